/*
 * Handles a preference change in one of three ways chosen by kind, with value holding the object
 * acted on. Kind 0 sets a ListPreference summary to the chosen entry. Kind 1 enables or disables a
 * Preference from the new boolean. Any other kind switches a preference activity's language and
 * recreates it. Every change is accepted, since it returns true.
 */
package app.settings;

import android.content.res.Configuration;
import android.preference.ListPreference;
import android.preference.Preference;

import com.valtavik.library.common.AbstractPreferenceActivity;

import java.util.Locale;

public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {
	
	// 0: list summary, 1: enable a preference, other: switch the app language
	public final int kind;
	public final Object value;
	
	public SettingChangeListener(int kind, Object value) {
		super();
		this.kind = kind;
		this.value = value;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		switch(kind) {
		case 0:
			ListPreference lp = ((ListPreference) value);
			int valueIndex = lp.findIndexOfValue((String) newValue);
			
			// findIndexOfValue returns -1 for an unknown value; the summary is then left
			// unchanged.
			if (valueIndex != -1 && valueIndex < lp.getEntries().length) {
				lp.setSummary(lp.getEntries()[valueIndex]);
			}
			break;
		case 1:
			((Preference) value).setEnabled(Boolean.parseBoolean(newValue+""));
			break;
		default:
			Locale locale = null;
			AbstractPreferenceActivity activity = (AbstractPreferenceActivity) value;
			String lang = newValue+"";
			// Only "fr" and "en" are mapped; any other value keeps the current default locale.
			if("fr".equals(lang)){
				locale = Locale.FRENCH;
			} else if("en".equals(lang)){
				locale = Locale.ENGLISH;
			} else {
				locale = Locale.getDefault();
			}
			Locale.setDefault(locale);
			Configuration config = new Configuration(); 
			config.locale = locale;
			activity.getBaseContext().getResources().updateConfiguration(config, 
			   activity.getBaseContext().getResources().getDisplayMetrics());

			// Recreating the activity reloads its views with the updated resource configuration.
			activity.recreate();
			break;
		}
		return true;
	}

}
