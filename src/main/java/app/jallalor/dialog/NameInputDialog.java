/*
 * Dialog with two modes sharing one set of handlers. Mode 0 asks for the player's online name in
 * an EditText and saves it as the "playerOnlineName" preference; every other mode asks whether to
 * use a Google account and stores the answer in two boolean preferences. The content field changes
 * type with mode: show() puts a new EditText there for mode 0, while for other modes the caller
 * may put a Runnable there, run on yes, or leave it null. ownerRef must hold a
 * JallalorInternetActivity in mode 0 and an AbstractGameActivity otherwise.
 */
package app.jallalor.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import ads.AdsManager;
import app.compat.ViewCompatHelper;
import app.jallalor.ui2.JallalorUtils;
import tasks.TaskRunner;
import app.util.StringIds;

import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.library.common.AbstractGameActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class NameInputDialog extends com.valtavik.library.view.ConfirmDialog {

	public final int mode;
	public WeakReference ownerRef;
	public Object content;

	public NameInputDialog(Context context, int theme, boolean showCloseIcon, int mode) {
		super(context, theme, showCloseIcon);
		this.mode = mode;
	}

	@Override
	public final void onYesClick(View v) {
		switch (mode) {
		case 0: {
			JallalorInternetActivity activity = (JallalorInternetActivity) ownerRef.get();
			if (activity != null) {
				// An empty name shows a toast and finishes the activity; the break skips saving
				// and the second dismiss() below.
				if (TextUtils.isEmpty(((EditText) content).getText())) {
					activity.showToast(R.string.NetworkCannotContinueWithoutName);
					activity.finish();
					this.dismiss();
					break;
				}
				final String oldName = activity.getPlayerOnlineName();
				activity.putStringPref("playerOnlineName",
						((EditText) content).getText().toString());
				// Comparing the name before and after the write means only a real change resets
				// the ad refresh time and recreates the activity; entering the same name just
				// closes the dialog.
				if (!java.util.Objects.equals(oldName, activity.getPlayerOnlineName())) {
					Log.i("Ads", "Reset refresh time... ");
					AdsManager.lastRefreshTime = -1L;
					activity.recreate();
				}
			}
			dismiss();
			break;
		}
		default: {
			JallalorUtils.clearDialogListeners(this);
			AbstractGameActivity activity = (AbstractGameActivity) ownerRef.get();
			if (activity != null) {
				activity.putBooleanPref("askShouldUseGoogleAccount", false);
				activity.putBooleanPref("shouldUseGoogleAccount", true);
				Runnable onGoodName = (Runnable) content;
				// content may be null here, in which case only the preferences are written.
				if (onGoodName != null) {
					onGoodName.run();
				}
			}
			cancel();
		}
		}
	}

	@Override
	public final void onNoClick(View v) {
		switch (mode) {
		case 0: {
			JallalorInternetActivity activity = (JallalorInternetActivity) ownerRef.get();
			if (activity != null) {
				final String playerName = activity.getPlayerOnlineName();
				// No ends the activity only when no name has been saved yet; with a stored name
				// the dialog just closes.
				if (playerName == null || "".equals(playerName)) {
					activity.showToast(R.string.NetworkCannotContinueWithoutName);
					AdsManager.moveAdsActivity(activity);
					activity.finish();
				}
			}
			cancel();
			break;
		}
		default: {
			AbstractGameActivity activity = (AbstractGameActivity) ownerRef.get();
			if (activity != null) {
				activity.putBooleanPref("askShouldUseGoogleAccount", false);
				activity.putBooleanPref("shouldUseGoogleAccount", false);
			}
			cancel();
		}
		}
	}

	@Override
	public final void show() {
		switch (mode) {
		case 0: {
			JallalorInternetActivity activity = (JallalorInternetActivity) ownerRef.get();
			if (activity != null) {
				setMessage(R.string.pref_onlineName);
				// A new EditText is made on each show(), replacing content, so its text always
				// starts from the saved name rather than earlier typing.
				content = new EditText(getContext().getApplicationContext());
				// copy current name if any
				if (activity.getPlayerOnlineName() != null) {
					((EditText) content).setText(activity.getPlayerOnlineName());
				}
				((EditText) content).setTextColor(ViewCompatHelper.getColorCompat(getContext(),
						R.color.White));
				this.customView = (EditText) content;
				setYesButton(R.string.validate, null);
				setNoButton(R.string.cancel, null);
				super.show();
			}
			break;
		}
		default: {
			fullWidth = true;
			setTitle(StringIds.askSigninGoogleAccountTitle);
			setMessage(StringIds.askSigninGoogleAccountMessage);
			setCancelable(false);
			setNoButton(StringIds.no, null);
			setYesButton(StringIds.yes, null);
			setCancelable(false);
			super.show();
		}
		}
	}

}
