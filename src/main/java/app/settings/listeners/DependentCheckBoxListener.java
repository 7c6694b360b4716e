/*
 * Enables or disables one dependent preference each time a checkbox changes, going by the incoming
 * value rather than the box's stored state.
 */
package app.settings.listeners;

import android.preference.Preference;

/**
 * Enables a dependent preference from a checkbox: modes 0 and 1 while the box is checked, mode 2
 * while it is unchecked. The change is always accepted.
 */
public final class DependentCheckBoxListener implements Preference.OnPreferenceChangeListener {

	public final Preference dependent;
	public final int mode;

	public DependentCheckBoxListener(final Preference dependent, final int mode) {
		this.dependent = dependent;
		this.mode = mode;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// String.valueOf lets a Boolean or a string parse the same way, and null becomes "null",
		// which counts as unchecked. Example: mode 2 with the box being checked disables the
		// dependent.
		final boolean checked = Boolean.parseBoolean(String.valueOf(newValue));
		dependent.setEnabled(mode == 2 ? !checked : checked);
		return true;
	}
}
