/*
 * One yes/no dialog for two operations chosen by mode: 1 means export and every other value
 * import. The constructor picks the matching question, and onYesClick runs the matching
 * OptionsUtils call and then closes the dialog.
 */
package info;

import android.app.Activity;
import android.view.View;

import com.jallalor.base.R;

import app.jallalor.platform.OptionsUtils;
import app.util.DialogTheme;

/**
 * Asks before saving the preferences to shared storage (mode 1) and saves them on yes.
 */
public class InfoDialog extends com.valtavik.library.view.ConfirmDialog {

	public final Activity activity;
	public final int mode;

	public InfoDialog(Activity activity, int mode) {
		super(activity, DialogTheme.ThemeHoloTransparent, true);
		this.activity = activity;
		this.mode = mode;
		setMessage(mode == 1 ? R.string.pref_ask_export_prefs : R.string.pref_ask_import_prefs);
		setYesButton(R.string.yes, null);
		setNoButton(R.string.no, null);
	}

	@Override
	public void onYesClick(View v) {
		if (mode == 1) {
			OptionsUtils.exportPreferences(activity);
		} else {
			// Import is called with true; the dialog closes only after the call returns.
			OptionsUtils.importPreferences(activity, true);
		}
		dismiss();
	}
}
