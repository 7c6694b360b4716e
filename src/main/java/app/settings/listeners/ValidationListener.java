/*
 * Checks a new text value before it is stored. Without an activity the value must be non-empty;
 * with one it must match an IP address pattern. A refused value leaves the stored one unchanged.
 */
package app.settings.listeners;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.Patterns;
import android.widget.Toast;

import com.jallalor.base.R;

/**
 * Refuses an empty player name, or, with an activity, a local server address that is not an IP
 * address. An accepted value becomes the summary.
 */
public final class ValidationListener implements Preference.OnPreferenceChangeListener {

	public final EditTextPreference pref;
	public final Activity activity;

	public ValidationListener(final EditTextPreference pref) {
		this(pref, null);
	}

	public ValidationListener(final EditTextPreference pref, final Activity activity) {
		this.pref = pref;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// Surrounding spaces are ignored, so a value of only spaces counts as empty. When
		// accepted, the value stored is the untrimmed one, while the summary shows it trimmed.
		final String value = newValue == null ? "" : newValue.toString().trim();
		final boolean valid = activity == null ? !value.isEmpty() : Patterns.IP_ADDRESS.matcher(value).matches();
		// Only the address check warns the user with a toast; an empty name is refused silently.
		if (!valid) {
			if (activity != null) {
				Toast.makeText(activity, R.string.pref_invalid_ip, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		pref.setSummary(value);
		return true;
	}
}
