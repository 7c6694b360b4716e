/*
 * Asks whether to import saved statistics and/or preferences, depending on importStats and
 * importPrefs. Both flags, dismissListener and activityRef must be set before show. With both
 * flags, show builds a radio group (both, preferences only, stats only; both preselected) and
 * onYesClick imports by the checked button. With one flag it shows a message and imports that
 * kind. Yes then resets the ads refresh time and recreates the activity; No prompts for a Google
 * account.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ads.AdsManager;
import app.compat.ViewCompatHelper;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorUtils;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.stats.StatsActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class ImportDialog extends com.valtavik.library.view.ConfirmDialog {
	
	/**
	 * Must refer to a DialogInterface.OnDismissListener, because show casts its referent and
	 * installs it; VersionDialog passes itself.
	 */
	public WeakReference dismissListener;
	public WeakReference activityRef;
	public boolean importStats;
	public boolean importPrefs;
	/**
	 * Created by show only when both flags are set, and read by onYesClick only in that case;
	 * otherwise they stay null.
	 */
	public RadioButton prefsButton, statsButton;
	public RadioButton bothButton;

	public ImportDialog(Context context, int theme, boolean cancelable) {
		super(context, theme, cancelable);
	}

	@Override
	public final void onNoClick(View v) {
		JallalorActivity activity;
		
		JallalorUtils.clearDialogListeners(this);
		// The dialog is cancelled first. A cleared activity reference then skips the
		// Google-account prompt.
		super.cancel();

		activity = (JallalorActivity) activityRef.get();
		if (activity != null) {
			activity.promptGoogleAccount();
		}
	}
	
	@Override
	public final void onYesClick(View v) {
		JallalorActivity activity;
		
		JallalorUtils.clearDialogListeners(this);
		activity = (JallalorActivity) activityRef.get();
		if (activity != null) {
			if (importStats && importPrefs) {
				// bothButton satisfies both tests, so choosing it imports stats and then
				// preferences.
				if (statsButton.isChecked() || bothButton.isChecked()) {
					StatsActivity.importStatsFile(activity, false);
				}
				
				if (prefsButton.isChecked() || bothButton.isChecked()) {
					OptionsUtils.importPreferences(activity, false);
				}

				activity.savePreference("IMPORTED", true);
			}
			else {
				// With a single flag, importStats wins. Preferences are imported whenever
				// importStats is false, even if importPrefs is false too.
				if (importStats)
					StatsActivity.importStatsFile(activity, false);
				else {
					OptionsUtils.importPreferences(activity, false);
					// After the preference import, the activity's SharedPreferences handle is
					// fetched again from the default preferences before IMPORTED is saved.
					activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
					activity.savePreference("IMPORTED", true);
				}
			}
		}
		
		super.cancel();
		
		Log.i("Ads", "Reset refresh time... ");
		// The refresh time is set to -1 only after the dialog is cancelled and just before the
		// activity is recreated.
		AdsManager.lastRefreshTime = -1;

		activity.recreate();
	}
	
	@Override
	public final void show() {
		setCancelable(false);
		setOnDismissListener((DialogInterface.OnDismissListener) dismissListener.get());
		setNoButton(R.string.no, null);
		if (importStats && importPrefs) {
			RadioGroup group = new RadioGroup(getContext());
			group.setOrientation(RadioGroup.VERTICAL);
			TextView view = new TextView(getContext());
			
			view.setText(R.string.savedPrefsAndStats);
			view.setTextColor(ViewCompatHelper.getColorCompat(getContext(), android.R.color.white));
			ViewCompatHelper.setTextAppearanceSafely(view, R.style.ScoreTableTitleTextStyle);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 15;
			lp.topMargin = 10;
			lp.bottomMargin = 25;
			group.addView(view, lp);
			bothButton = new RadioButton(getContext());
			bothButton.setTextColor(ViewCompatHelper.getColorCompat(getContext(), android.R.color.white));
			ViewCompatHelper.setTextAppearanceSafely(bothButton, R.style.ScoreTableTitleTextStyle);
			bothButton.setText(getContext().getText(R.string.importBoth));
			lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 15;
			group.addView(bothButton, lp);
			bothButton.setChecked(true);
			prefsButton = new RadioButton(getContext());
			prefsButton.setText(getContext().getText(R.string.importOnlyPreferences));
			prefsButton.setTextColor(ViewCompatHelper.getColorCompat(getContext(), android.R.color.white));
			ViewCompatHelper.setTextAppearanceSafely(prefsButton, R.style.ScoreTableTitleTextStyle);
			lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 15;
			group.addView(prefsButton, lp);
			statsButton = new RadioButton(getContext());
			statsButton.setText(getContext().getText(R.string.importOnlyStats));
			statsButton.setTextColor(ViewCompatHelper.getColorCompat(getContext(), android.R.color.white));
			ViewCompatHelper.setTextAppearanceSafely(statsButton, R.style.ScoreTableTitleTextStyle);
			lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 15;
			lp.bottomMargin = 15;
			group.addView(statsButton, lp);

			customView = group;
		}
		else if (importStats) {
			// In the single-flag case no radio buttons are built; a text message replaces the
			// custom view.
			message = getContext().getText(R.string.savedStats);
		} else {
			message = getContext().getText(R.string.savedPrefs);
		}

		setYesButton(R.string.yes, null);
		
		super.show();
	}
}
