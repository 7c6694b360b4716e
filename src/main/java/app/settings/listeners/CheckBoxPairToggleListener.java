/*
 * Turns a preference change into the enabled state of two checkboxes. The new value's string form
 * is parsed, so a null value or any text other than "true" (ignoring case) disables both.
 * Returning true lets the change be saved.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

public final class CheckBoxPairToggleListener implements Preference.OnPreferenceChangeListener {

	public final CheckBoxPreference firstCheckBox;
	public final CheckBoxPreference secondCheckBox;

	public CheckBoxPairToggleListener(final CheckBoxPreference firstCheckBox,
			final CheckBoxPreference secondCheckBox) {
		this.firstCheckBox = firstCheckBox;
		this.secondCheckBox = secondCheckBox;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		boolean enabled = Boolean.parseBoolean(""+newValue);
		firstCheckBox.setEnabled(enabled);
		enabled = Boolean.parseBoolean(""+newValue);
		secondCheckBox.setEnabled(enabled);
		return true;
	}
	
}
