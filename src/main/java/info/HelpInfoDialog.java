/*
 * Adds nothing to InfoDialog: the mode passed in chooses export (1) or import (any other value).
 */
package info;

import android.app.Activity;

/**
 * Asks before replacing the preferences by the ones saved in shared storage (mode 2) and loads
 * them on yes; the screen is then rebuilt.
 */
public final class HelpInfoDialog extends InfoDialog {

	public HelpInfoDialog(Activity activity, int mode) {
		super(activity, mode);
	}
}
