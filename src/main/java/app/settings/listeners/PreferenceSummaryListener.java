/*
 * Rewrites one preference's summary from the value about to be stored, choosing the string
 * resource by mode; the change itself is never refused.
 */
package app.settings.listeners;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.jallalor.base.R;

/**
 * Keeps a preference's summary in step with its new value: mode 0 the online name, mode 1 the
 * AI call configuration entry, mode 2 whether cards are shown vertically.
 */
public final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

	public final Preference pref;
	public final Context context;
	public final int mode;

	public PreferenceSummaryListener(final Preference pref, final Context context, final int mode) {
		this.pref = pref;
		this.context = context;
		this.mode = mode;
	}

	public PreferenceSummaryListener(final Context context, final CheckBoxPreference pref) {
		// The checkbox form is always mode 2, the vertical-cards summary.
		this(pref, context, 2);
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		switch (mode) {
			case 0:
				pref.setSummary(context.getString(R.string.pref_multi_pseudo_sum, newValue));
				break;
			case 1: {
				final ListPreference list = (ListPreference) pref;
				// The summary shows the entry label that matches the new value; a value missing
				// from the list gives -1 and leaves the old summary in place.
				final int index = list.findIndexOfValue(String.valueOf(newValue));
				if (index >= 0) {
					pref.setSummary(context.getString(R.string.pref_call_conf_sum, list.getEntries()[index]));
				}
				break;
			}
			default:
				// Every mode other than 0 and 1 lands here. The value is parsed as a checkbox
				// state, so null or a non-boolean string picks the not-vertical text.
				pref.setSummary(context.getString(Boolean.parseBoolean(String.valueOf(newValue))
						? R.string.pref_showVertical_cards_sum : R.string.pref_showNotVertical_cards_sum));
				break;
		}
		return true;
	}
}
