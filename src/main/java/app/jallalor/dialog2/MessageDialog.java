/*
 * Shows a titled HTML message in an HtmlDialog, with the theme picked from the activity and the
 * portrait flag. The two constructors differ only in an extra int parameter.
 */
package app.jallalor.dialog2;

import android.app.Activity;

import app.jallalor.ui2.JallalorUtils;
import com.valtavik.library.view.HtmlDialog;

/**
 * The theme always comes from JallalorUtils.getDialogTheme for the activity and portrait flag.
 */
public class MessageDialog extends HtmlDialog {

	public MessageDialog(Activity activity, String title, String message,
			boolean portrait, int theme) {
		super(activity, title, JallalorUtils.getDialogTheme(activity, portrait), message);
	}

	public MessageDialog(Activity activity, String title, String message,
			boolean portrait) {
		super(activity, title, JallalorUtils.getDialogTheme(activity, portrait), message);
	}
}
