/*
 * Enables or disables one checkbox from a preference's new value and always accepts the change. In
 * mode 0 the value is parsed from its string form, so null gives false.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

public final class CheckBoxToggleListener implements Preference.OnPreferenceChangeListener {

	public final CheckBoxPreference checkBox;
	public final int mode;
	
	public CheckBoxToggleListener(final CheckBoxPreference checkBox, final int mode) {
		this.mode = mode;
		this.checkBox = checkBox;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
	switch(mode) {
			case 0 :
				boolean enabled = Boolean.parseBoolean(""+newValue);
				checkBox.setEnabled(enabled);
				break;
			default :
				// In any mode other than 0 the value must be a Boolean. Any other type throws
				// ClassCastException, and null throws NullPointerException.
				checkBox.setEnabled(((Boolean) newValue).booleanValue());
				break;
		}
		return true;
	}

}
