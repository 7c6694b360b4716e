/*
 * Enables or disables every dependent preference from the checkbox's state on each click.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * The Google account checkbox: the social preferences are usable only while it is checked.
 */
public final class SocialToggleListener implements Preference.OnPreferenceClickListener {

	public final Preference[] dependents;

	public SocialToggleListener(final Preference... dependents) {
		this.dependents = dependents;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// A checkbox toggles itself before its click listener runs, so isChecked already holds the
		// new state.
		final boolean checked = ((CheckBoxPreference) preference).isChecked();
		for (final Preference dependent : dependents) {
			dependent.setEnabled(checked);
		}
		// Returning false lets the default click handling continue.
		return false;
	}
}
