/*
 * Shows version notes and, once dismissed, continues the import flow. onDismiss records IMPORTED,
 * then opens an ImportDialog if importStats or importPrefs is set, or prompts for a Google account
 * otherwise. activity must be set before the dialog is dismissed.
 */
package app.jallalor.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import app.util.DialogTheme;
import app.jallalor.ui2.JallalorUtils;
import com.valtavik.jallalor.JallalorActivity;

import java.lang.ref.WeakReference;

public final class VersionDialog extends MessageDialog implements DialogInterface.OnDismissListener {
	
	public boolean importStats, importPrefs;
	public JallalorActivity activity;

	public VersionDialog(final Activity context, String text, String version, boolean standalone, int theme) {
		super(context, text, version, standalone, theme);
	}

	@Override
	public final void dismiss() {
		// An IllegalArgumentException from the base dismiss is logged as a warning and not
		// rethrown.
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			Log.w("VersionDialog", "Error closing version dialog : " + e.getMessage());
		}
	}

	public static String buildUrl(String race, String version) {
		StringBuilder builder;
		
		builder = new StringBuilder("file:///android_asset/");
		builder.append(race);
		builder.append("/");
		
		// Keep only the first two parts of the version number
		int i = version.indexOf('.');
		// Race "fr" with version "4.1.12" gives the path fr/4.1/version.html under the asset root.
		// Versions "4.1" and "4" have no second dot and are kept whole.
		if (i > -1) {
			i = version.indexOf('.', i + 1);
			if (i > 0) {
				version = version.substring(0, i);
			}
		}
		
		builder.append(version);
		builder.append("/version.html");
		
		return builder.toString();
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		JallalorActivity activity = this.activity;
		
		JallalorUtils.clearDialogListeners(dialog);
		// Listeners are cleared for any dialog passed in, but the follow-up runs only for this
		// one.
		if (dialog == this) {
			activity.savePreference("IMPORTED", true);
			
			if (importStats || importPrefs) {
				ImportDialog dlg = new ImportDialog(activity, DialogTheme.ThemeHoloTransparent, true);
				dlg.importStats = importStats;
				dlg.importPrefs = importPrefs;
				dlg.dismissListener = new WeakReference(this) ;
				dlg.activityRef = new WeakReference(activity);
				dlg.show();
			}
			else
				activity.promptGoogleAccount();
		}
	}
}
