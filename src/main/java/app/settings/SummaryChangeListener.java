/*
 * Keeps a dialog preference's summary in step with its new value. The constructor used fixes kind:
 * the list form puts the chosen entry text into the resId format string, and the edit-text form
 * shows the typed text, formatted with resId unless resId is -1. Only an exception in the
 * edit-text branch makes it return false, rejecting the change.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

public final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
	public final DialogPreference preference;
	public final Context context;
	public final int resId;
	// 0: list preference, 1: edit text preference
	public final int kind;
	
	public SummaryChangeListener(int resId, EditTextPreference preference, Context context) {
		this.kind = 1;
		this.resId = resId;
		this.preference = preference;
		this.context = context;
	}

	/**
	 * The list form needs an Activity, since onPreferenceChange casts the context to one before
	 * formatting.
	 */
	public SummaryChangeListener(ListPreference preference, Activity context, int resId) {
		this.kind = 0;
		this.preference = preference;
		this.context = context;
		this.resId = resId;
	}

	@Override
	public final boolean onPreferenceChange(Preference pref, Object newValue) {
		boolean res = true;
		switch (kind) {
		case 0:
	        ListPreference preference = (ListPreference) this.preference;
	        Activity activity = (Activity) context;
	        int index = preference.findIndexOfValue((String) newValue);
	        // An unknown value (index -1) or an index past the entries leaves the summary
	        // unchanged.
	        if ((index != -1) && (index < preference.getEntries().length)) {
	            preference.setSummary(activity.getString(resId, 
	            	preference.getEntries()[index]));
	        }
			break;
		default:
	        EditTextPreference etp = (EditTextPreference) this.preference;
	        try {
	            // -1 means no format resource, so the raw text becomes the summary.
	            if (resId != -1) {
		            etp.setSummary(context.getString(resId, 
		            	(String) newValue));
	            } else {
		            etp.setSummary((String) newValue);
	            }
	        } catch (Exception e) {
	            res = false;
	            Log.d("OptionsUtils", "Cannot set summary", e);
	        }
		}

        return res;
	}

}
