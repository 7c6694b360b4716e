/*
 * Dialog that takes one of five forms by mode: a Wi-Fi or Bluetooth choice for local network play
 * (0), export (1) or import (2) of the stats database to the device or the cloud drive, a low or
 * high chelem choice during a game (3), and a password prompt for joining an online game (any
 * other mode). show() builds the custom view and stores its inputs in firstOption and
 * secondOption, which onYesClick later reads, so show() must run before any click. ownerRef holds
 * the activity, or the game view in mode 3.
 */
package app.jallalor.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cloud.CloudHost;
import app.compat.ViewCompatHelper;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;
import multiplayer.LocalMultiplayerGame;
import app.jallalor.social.GDriveAdapter;
import storage.StatsExporter;
import app.util.DialogTheme;
import app.util.StringIds;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.stats.StatsActivity;
import com.jallalor.base.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class OptionsDialog extends com.valtavik.library.view.ConfirmDialog {

	/**
	 * Fixed at construction; values above 3 take the default branch of every switch.
	 */
	public final int mode;

	/**
	 * Typed as TextView so it can hold a RadioButton in modes 0 to 3 and an EditText in the
	 * default mode.
	 */
	public TextView firstOption;
	/**
	 * A RadioButton in modes 0 to 3; in the default mode the caller must set it to a String, which
	 * onYesClick passes to joinGame.
	 */
	public Object secondOption;
	public WeakReference ownerRef;

	public OptionsDialog(Context context, int theme, boolean showCloseIcon, int mode) {
		super(context, theme, showCloseIcon);
		this.mode = mode;
	}

	public OptionsDialog(Activity activity, int mode) {
		// Mode 2 gets the transparent theme and the close icon; any other mode, for example 1,
		// gets theme 0 and no icon.
		super(activity, (mode != 2) ? 0 : DialogTheme.ThemeHoloTransparent, (mode == 2));
		this.mode = mode;
		ownerRef = new WeakReference(activity);
	}

	/**
	 * Always mode 3, and the owner is the game view, not the activity.
	 */
	public OptionsDialog(AbstractJallalorActivity activity, JallalorGameView gameView) {
		super(activity, DialogTheme.ThemeHoloTransparent, true);
		this.mode = 3;
		ownerRef = new WeakReference(gameView);
	}

	@Override
	public final void show() {
		switch (mode) {
		case 0: {
			JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) ownerRef.get();
			if (activity != null) {
				setMessage(R.string.connectionMessage);

				// Connections options
				final int dpToPx2px = 2;
				final RadioGroup radioGroup = new RadioGroup(activity.getApplicationContext());
				radioGroup.setOrientation(RadioGroup.VERTICAL);
				radioGroup.setPadding(dpToPx2px, 0, dpToPx2px, 15);

				int styleId;
				// Bluetooth is added first so it sits above Wi-Fi; secondOption is Bluetooth and
				// firstOption is Wi-Fi, which onYesClick relies on.
				secondOption = new RadioButton(activity.getApplicationContext());
				((RadioButton) secondOption).setText(R.string.connectionBluetooth);
				styleId = R.style.RadioButtonDialogTextStyle;
				ViewCompatHelper.setTextAppearanceSafely(((RadioButton) secondOption), styleId);
				RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.bottomMargin = JallalorUtils.dpToPx(15, getContext());
				param.topMargin = JallalorUtils.dpToPx(10, getContext());
				radioGroup.addView(((RadioButton) secondOption), param);

				firstOption = new RadioButton(activity.getApplicationContext());
				((RadioButton) firstOption).setText(R.string.connectionWifi);
				ViewCompatHelper.setTextAppearanceSafely(((RadioButton) firstOption), styleId);
				final RadioGroup.LayoutParams param2 = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param2.topMargin = JallalorUtils.dpToPx(15, getContext());
				radioGroup.addView(((RadioButton) firstOption), param2);
				customView = radioGroup;

				// Defaults to Wi-Fi when the preference has never been saved.
				final boolean isWifi = activity.getBooleanPref("CONNECTION_TYPE_WIFI", true);
				if (isWifi) {
					((RadioButton) firstOption).setChecked(true);
				} else {
					((RadioButton) secondOption).setChecked(true);
				}
				setYesButton(R.string.validate, null);
				setNoButton(R.string.cancel, null);
				// Cancelling finishes the activity through the same weak reference; onYesClick
				// uses dismiss() instead, which does not call this listener.
				final CancelFinishListener listener = new CancelFinishListener();
				listener.activityRef = ownerRef;
				setOnCancelListener(listener);
				super.show();
			}
			break;
		}
		case 1: {
			setMessage(statsMessageId());

			// 0 means device and 1 means drive, as saved by onYesClick; 0 when nothing has been
			// saved.
			int state = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(
					statsPrefKey(), 0);

			final RadioGroup group = new RadioGroup(getContext());
			firstOption = new RadioButton(getContext());
			addOption(group, (RadioButton) firstOption, R.string.export_stats_device);
			secondOption = new RadioButton(getContext());
			addOption(group, (RadioButton) secondOption, R.string.export_stats_drive);
			Activity activity = (Activity) ownerRef.get();
			// instanceof is false for null, so a collected activity also hides the drive option. A
			// saved 1 is then turned into 0, so the visible device button is checked rather than
			// the hidden one.
			if (!(activity instanceof CloudHost)) {
				// hide the Drive option if the activity has no cloud access
				((RadioButton) secondOption).setVisibility(View.GONE);
				if (state == 1) {
					state = 0;
				}
			}
			if (state != 1) {
				((RadioButton) firstOption).setChecked(true);
			} else {
				((RadioButton) secondOption).setChecked(true);
			}

			customView = group;

			setCancelable(false);
			setYesButton(R.string.yes, null);
			setNoButton(R.string.no, null);
			super.show();
			break;
		}
		case 2: {
			// Same layout as mode 1 with import texts; statsMessageId and statsPrefKey give import
			// its own message and its own remembered choice.
			setMessage(statsMessageId());

			int state = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(
					statsPrefKey(), 0);

			final RadioGroup group = new RadioGroup(getContext());
			firstOption = new RadioButton(getContext());
			addOption(group, (RadioButton) firstOption, R.string.import_stats_device);
			secondOption = new RadioButton(getContext());
			addOption(group, (RadioButton) secondOption, R.string.import_stats_drive);
			Activity activity = (Activity) ownerRef.get();
			if (!(activity instanceof CloudHost)) {
				// hide the Drive option if the activity has no cloud access
				((RadioButton) secondOption).setVisibility(View.GONE);
				if (state == 1) {
					state = 0;
				}
			}
			if (state != 1) {
				((RadioButton) firstOption).setChecked(true);
			} else {
				((RadioButton) secondOption).setChecked(true);
			}

			customView = group;

			setCancelable(false);
			setYesButton(R.string.yes, null);
			setNoButton(R.string.no, null);
			super.show();
			break;
		}
		case 3: {
			final RadioGroup radioGroup = new RadioGroup(getContext());
			radioGroup.setOrientation(RadioGroup.VERTICAL);

			final TextView message = new TextView(getContext());
			message.setText(R.string.chelemMessage);
			message.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
					android.R.color.white));
			ViewCompatHelper.setTextAppearanceSafely(message, R.style.ScoreTableTitleTextStyle);

			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Raw pixel margins, not converted from dp.
			param.leftMargin = 15;
			param.topMargin = 10;
			param.bottomMargin = 25;

			radioGroup.addView(message, param);

			final int styleId = R.style.RadioButtonDialogTextStyle;

			firstOption = new RadioButton(getContext());
			((RadioButton) firstOption).setText(getContext().getText(R.string.lowChelem));
			ViewCompatHelper.setTextAppearanceSafely(((RadioButton) firstOption), styleId);
			// Added without layout params, so it gets the group's default spacing.
			radioGroup.addView(((RadioButton) firstOption));

			secondOption = new RadioButton(getContext());
			((RadioButton) secondOption).setText(getContext().getText(R.string.highChelem));
			ViewCompatHelper.setTextAppearanceSafely(((RadioButton) secondOption), styleId);
			param = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.bottomMargin = 15;
			radioGroup.addView(((RadioButton) secondOption), param);

			customView = radioGroup;

			// Neither chelem button is checked beforehand, so yes may arrive with no choice made.
			setCancelable(false);
			setYesButton(R.string.yes, null);
			setNoButton(R.string.no, null);
			super.show();
			break;
		}
		default: {
			final JallalorInternetActivity activity = (JallalorInternetActivity) ownerRef.get();
			if (activity != null) {
				fullWidth = true;

				final int padding = JallalorUtils.dpToPx(3, getContext());

				final LinearLayout parentLayout = new LinearLayout(getContext()
						.getApplicationContext());
				parentLayout.setOrientation(LinearLayout.VERTICAL);
				// These two settings let the parent layout take focus before the password
				// EditText.
				parentLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				parentLayout.setFocusableInTouchMode(true);

				final LinearLayout myLayout = new LinearLayout(getContext().getApplicationContext());
				myLayout.setPadding(0, padding, 0, padding);

				myLayout.setOrientation(LinearLayout.HORIZONTAL);

				final TextView passwordLabel = new TextView(getContext().getApplicationContext());
				passwordLabel.setText(R.string.serverGamePassword);
				passwordLabel.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
						R.color.White));
				ViewCompatHelper.setTextAppearanceSafely(passwordLabel, R.style.NamesStyle);
				myLayout.addView(passwordLabel, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				firstOption = new EditText(getContext().getApplicationContext());
				((EditText) firstOption).setText("");
				((EditText) firstOption).setTextColor(ViewCompatHelper.getColorCompat(getContext(),
						R.color.White));

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = JallalorUtils.dpToPx(15, getContext());

				myLayout.addView(((EditText) firstOption), lp2);

				parentLayout.addView(myLayout);

				setYesButton(R.string.validate, null);
				setNoButton(R.string.cancel, null);

				// A touch outside the dialog does not close it.
				setCanceledOnTouchOutside(false);

				customView = parentLayout;
				super.show();
			}
			break;
		}
		}
	}

	/**
	 * Sets the label and text style, then appends the button with a 15 px left margin and a 15 dp
	 * bottom margin.
	 */
	public void addOption(RadioGroup group, RadioButton button, int stringId) {
		switch (mode) {
		case 1: {
			button.setText(stringId);
			ViewCompatHelper.setTextAppearanceSafely(button, R.style.RadioButtonDialogTextStyle);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.leftMargin = 15;
			param.bottomMargin = JallalorUtils.dpToPx(15, getContext());
			group.addView(button, param);
			break;
		}
		default: {
			button.setText(stringId);
			ViewCompatHelper.setTextAppearanceSafely(button, R.style.RadioButtonDialogTextStyle);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.leftMargin = 15;
			param.bottomMargin = JallalorUtils.dpToPx(15, getContext());
			group.addView(button, param);
		}
		}
	}

	/**
	 * Only modes 1 and 2 call this; 1 means export and any other value means import.
	 */
	public int statsMessageId() {
		switch (mode) {
		case 1:
			return R.string.export_stats_message;
		default:
			return R.string.pref_import_stats_message;
		}
	}

	/**
	 * Separate keys let export and import each remember their own last choice.
	 */
	public String statsPrefKey() {
		switch (mode) {
		case 1:
			return "previouslySelectedExportStats";
		default:
			return "previouslySelectedImportStats";
		}
	}

	@Override
	public void onYesClick(View v) {
		switch (mode) {
		case 0: {
			final JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) ownerRef.get();
			if (activity != null) {
				// connection type: 1 for Bluetooth, 2 for Wi-Fi
				if (((RadioButton) secondOption).isChecked()) {
					((LocalMultiplayerGame) activity.multiplayerHelper).connectionType = 1;
					activity.putBooleanPref("CONNECTION_TYPE_WIFI", false);
				} else {
					((LocalMultiplayerGame) activity.multiplayerHelper).connectionType = 2;
					activity.putBooleanPref("CONNECTION_TYPE_WIFI", true);
				}
				// Closed with dismiss() before connecting, so the CancelFinishListener set in
				// show() does not finish the activity.
				dismiss();
				activity.connect();
			}
			break;
		}
		case 1:
		case 2: {
			Activity activity = (Activity) ownerRef.get();
			if (activity != null) {
				final SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getContext());
				// store selected value in preferences for the next time
				SharedPreferences.Editor editor = pref.edit();
				// The choice is saved before the work starts. show() always checks one button, so
				// one of these branches runs.
				if (((RadioButton) firstOption).isChecked()) {
					editor.putInt(statsPrefKey(), 0);
					editor.apply();
					exportStats(activity);
				} else if (((RadioButton) secondOption).isChecked()) {
					editor.putInt(statsPrefKey(), 1);
					editor.apply();
					syncStatsWithCloud(activity);
				}
			}
			cancel();
			break;
		}
		case 3: {
			JallalorUtils.clearDialogListeners(this);
			JallalorGameView gameView = (JallalorGameView) ownerRef.get();
			// A game view that is not a JallalorGameView2 gets no announcement and no message; the
			// dialog just closes.
			if (gameView != null && gameView instanceof JallalorGameView2) {
				GameContext context = gameView.getGameContext();
				// Both flags come from the buttons; with neither checked both become false and no
				// announcement is added. For example, a checked firstOption gives low true, high
				// false and an announcement of 150.
				context.setLowChelem(((RadioButton) firstOption).isChecked());
				context.setHighChelem(((RadioButton) secondOption).isChecked());
				if (((RadioButton) firstOption).isChecked()) {
					gameView.getGameCtrl().addAnnouncement(150,
							((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer());
				} else if (((RadioButton) secondOption).isChecked()) {
					gameView.getGameCtrl().addAnnouncement(200,
							((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer());
				}
				((JallalorGameView2) gameView).sendDelayedMessage(16, -1, 0);
			}
			dismiss();
			break;
		}
		default: {
			JallalorInternetActivity activity = (JallalorInternetActivity) ownerRef.get();
			if (activity != null) {
				// An empty or missing password joins nothing, but the dialog still closes.
				if ((((EditText) firstOption) != null)
						&& !TextUtils.isEmpty(((EditText) firstOption).getText())) {
					NetworkAdminManager onlineManager = activity.getOnlineManager();
					if (onlineManager != null) {
						final String password = ((EditText) firstOption).getText().toString();
						// secondOption must already hold a String set by the caller, or this cast
						// throws.
						onlineManager.joinGame((String) secondOption, password);
					}
				}
			}
			dismiss();
		}
		}

	}

	@Override
	public void onNoClick(View v) {
		switch (mode) {
		case 3: {
			JallalorUtils.clearDialogListeners(this);
			// Closes first, then posts the same delayed message as yes, so both answers send
			// message 16 to a JallalorGameView2.
			cancel();
			JallalorGameView gameView = (JallalorGameView) ownerRef.get();
			if (gameView != null && gameView instanceof JallalorGameView2) {
				((JallalorGameView2) gameView).sendDelayedMessage(16, -1, 0);
			}
			break;
		}
		default:
			cancel();
		}

	}

	public void exportStats(Activity activity) {
		switch (mode) {
		case 1:
			// Without write permission, the permission is requested with code 203 and nothing is
			// exported on this call.
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				try {
					StatsExporter.exportTo(StatsActivity.getStatsDbPath(activity).toString());
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getString(R.string.stats_exported,
									"JallalorAndr/JallalorStats"),
							Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					// On failure only a log line is written, and no toast is shown.
					Log.e("Stats", "Cannot export stats", e);
				}
			} else {
				activity.requestPermissions(
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						203);
			}

			break;
		default:
			// The second argument tells importStatsFile whether it is being called from the stats
			// screen itself.
			StatsActivity.importStatsFile(activity, activity instanceof StatsActivity);
		}
	}

	public void syncStatsWithCloud(final Activity activity) {
		switch (mode) {
		case 1: {
			final ProgressDialog progress = new ProgressDialog(activity);
			progress.setMessage(activity.getText(StringIds.saving_data_to_cloud));
			progress.setCancelable(true);
			progress.show();
			// The cast holds when the drive option could be chosen, because show() hides that
			// option unless the activity is a CloudHost.
			final GDriveAdapter drive = ((CloudHost) activity).getDriveAdapter();
			// The progress dialog and the stats database file are handed to the drive adapter
			// under the name "Jallalor_STATS".
			drive.startWrite(progress, "Jallalor_STATS", new File(StatsActivity.getStatsDbPath(activity)
					.toString()));
			break;
		}
		default: {
			final ProgressDialog progress = new ProgressDialog(activity);
			progress.setMessage(activity.getText(StringIds.restoring_data_from_cloud));
			progress.setCancelable(true);
			progress.show();
			GDriveAdapter drive = ((CloudHost) activity).getDriveAdapter();
			StatsDriveReader readCallback = new StatsDriveReader();
			// The read callback holds the activity and progress dialog only weakly, so a pending
			// read does not keep them from being collected.
			readCallback.activityRef = new WeakReference<>(activity);
			readCallback.progressRef = new WeakReference<>(progress);
			drive.startRead(progress, "Jallalor_STATS", readCallback);
		}
		}
	}

}
