/*
 * Sets up the options screen without fragments. It first calls AdsManager.initAds and
 * OptionsUtils.fixStringPrefs and sets the title. It then either loads one sub-screen named by the
 * launch extras and hands its group to OptionsUtils.setupPreferenceGroup, or loads the top-level
 * screen and gives each entry a numbered SettingsClickListener. On destroy, the listeners under
 * the rootPref group are cleared.
 */
package com.valtavik.jallalor.prefs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.valtavik.library.common.AbstractPreferenceActivity;
import com.jallalor.base.R;

import ads.AdsManager;

import app.jallalor.platform.OptionsUtils;

import app.jallalor.social.BaseGamesManager;

import app.settings.listeners.SettingsClickListener;

public class OptionsActivityCompatibility extends AbstractPreferenceActivity {
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (prefs != null) {
			prefs.getBoolean("debugAds", false);
		}

		AdsManager.initAds(this);

		OptionsUtils.fixStringPrefs(this);

		// The app name is passed as the format argument of the optionsLabel string.
		this.setTitle(this.getString(R.string.optionsLabel, this.getString(R.string.app_name)));

		String prefPage = null;
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String selectedApp2 = extras.getString("subScreen");
			prefPage = selectedApp2;
		}

		if (prefPage != null) {
			// extras cannot be null here, because prefPage is only set from them. The
			// subScreenLayout XML must hold a group whose key equals prefPage.
			this.addPreferencesFromResource(extras.getInt("subScreenLayout"));
			PreferenceGroup rootPref = (PreferenceGroup) this.findPreference(prefPage);
			OptionsUtils.setupPreferenceGroup(this, rootPref);
		}
		else {
			// Each entry gets its own number from 0 to 8, and the numbers do not follow lookup
			// order (rulesPref gets 8). If a key is missing from the XML, pref is null and the
			// next call throws.
			this.addPreferencesFromResource(R.xml.options_compatibility);
			PreferenceScreen pref = (PreferenceScreen) this.findPreference("rulesPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 8));

			pref = (PreferenceScreen) this.findPreference("ihmPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 0));

			pref = (PreferenceScreen) this.findPreference("aiPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 1));

			pref = (PreferenceScreen) this.findPreference("multiPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 2));

			pref = (PreferenceScreen) this.findPreference("aboutPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 3));

			pref = (PreferenceScreen) this.findPreference("statsPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 4));

			pref = (PreferenceScreen) this.findPreference("namesPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 5));

			pref = (PreferenceScreen) this.findPreference("generalPref");
			pref.setOnPreferenceClickListener(new SettingsClickListener(this, 6));

			pref = (PreferenceScreen) this.findPreference("socialPref");
			// When isPlayServicesAvailable returns false, the social entry stays on screen but is
			// disabled and gets no listener.
			if (BaseGamesManager.isPlayServicesAvailable(this)) {
				pref.setOnPreferenceClickListener(new SettingsClickListener(this, 7));
			} else {
				pref.setEnabled(false);
			}
		}

        final Intent intent1 = getIntent();
        final String message1 = intent1.getStringExtra("prefPageExtra");

        // Any non-null value, even an empty string, sets the inherited dialogShowing flag.
        if (message1 != null) {
            dialogShowing = true;
        }
	}

	@Override
    public final void onDestroy() {
        super.onDestroy();

        // The group is looked up by the fixed rootPref key, whichever screen was loaded, after the
        // base teardown has run.
        PreferenceGroup mainPref = (PreferenceGroup) this.findPreference("rootPref");
        OptionsUtils.clearAllPreferenceListeners(mainPref);
    }
}
