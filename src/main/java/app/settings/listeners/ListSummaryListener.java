/*
 * Keeps a list preference's summary in step with the chosen entry and toggles two dependent
 * preferences.
 */
package app.settings.listeners;

import android.preference.ListPreference;
import android.preference.Preference;

public final class ListSummaryListener implements Preference.OnPreferenceChangeListener {

	public final Preference firstDependent;
	public final Preference secondDependent;
	public final ListPreference listPref;
	
	public ListSummaryListener(final ListPreference listPref,
			final Preference firstDependent,
			final Preference secondDependent) {
		this.listPref = listPref;
		this.firstDependent = firstDependent;
		this.secondDependent = secondDependent;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast requires a String; any other type throws ClassCastException.
		String value = (String) newValue;
		int index = listPref.findIndexOfValue(value);
		// findIndexOfValue returns -1 for an unknown value, and the length check guards the
		// entries array, so an unmatched value leaves the summary unchanged.
		if (index != -1 && index < listPref.getEntries().length) {
			listPref.setSummary(listPref.getEntries()[index]);
		}
		// A new value of "3" gives false and disables both dependents. Any other value, such as
		// "2", enables them.
		boolean result = !Integer.toString(3).equals("" + newValue);
		
		firstDependent.setEnabled(result);
		secondDependent.setEnabled(result);
		return true;
	}

}
