/*
 * Base for preference screens. onCreate loads the subclass's XML preferences, passes the group
 * under rootKey to OptionsUtils for setup, and writes "Options / " plus the subclass's title into
 * the activity's top bar. onDestroy clears the listeners on that same group. The host activity is
 * cast to both AbstractPreferenceActivity and OptionsActivityWithFragment, so it must be of both
 * types or a ClassCastException follows.
 */
package app.options;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.util.Log;
import android.widget.TextView;

import com.valtavik.jallalor.prefs.OptionsActivityWithFragment;
import com.valtavik.library.common.AbstractPreferenceActivity;

import app.util.StringIds;
import app.util.ViewIds;

import app.jallalor.platform.OptionsUtils;

public abstract class BaseOptionsFragment extends PreferenceFragment {

	public final int preferencesResId;
	public final String rootKey;

	public BaseOptionsFragment(String rootKey, int xmlPreferences) {
		this.rootKey = rootKey;
		preferencesResId = xmlPreferences;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(preferencesResId);
		PreferenceGroup rootPref = ((PreferenceGroup) findPreference(rootKey));
		// A missing root group is logged rather than thrown and setup is skipped, but the title is
		// still set.
		if (rootPref == null) {
			Throwable e = new Exception(
					"[SILENT] Cannot find root option : " + rootKey);
			Log.e("Error", e.getMessage(), e);
		} else {
			OptionsUtils.setupPreferenceGroup((AbstractPreferenceActivity) getActivity(), rootPref);
		}
		OptionsActivityWithFragment prefsActivity = (OptionsActivityWithFragment) getActivity();
		final int TITLE_RES_ID = getTitleResId();
		TextView text = (TextView) prefsActivity.findViewById(ViewIds.topBarText);

		// The top bar view is optional; without it no title is written.
		if (text != null) {
			text.setText(prefsActivity.getText(StringIds.options) + " / " + prefsActivity.getText(TITLE_RES_ID));
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onDestroy() {
		// Listeners are cleared on the rootKey group after super.onDestroy; if that group was
		// missing, null is passed.
		super.onDestroy();

		// clear all listeners
		OptionsUtils.clearAllPreferenceListeners((PreferenceGroup) findPreference(rootKey));
	}

	public abstract int getTitleResId();

}
