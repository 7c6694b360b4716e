/*
 * Opens one sub-page of the options when its entry is clicked. The entry key and the XML page are
 * picked by screen number from two parallel tables.
 */
package app.settings.listeners;

import android.preference.Preference;

import com.jallalor.base.R;
import com.valtavik.library.common.AbstractPreferenceActivity;

import app.jallalor.platform.OptionsUtils;

/**
 * An entry of the single-activity options list: it opens its page, by screen number: 0 display,
 * 1 computer players, 2 multiplayer, 3 about, 4 statistics, 5 player names, 6 general, 7 games
 * service, 8 rules.
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * KEYS and PAGES are read at the same index, so a new entry in one needs its partner at the
	 * same position in the other. A screen outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] KEYS = {"ihmPref", "aiPref", "multiPref", "aboutPref", "statsPref", "namesPref",
			"generalPref", "socialPref", "rulesPref"};
	private static final int[] PAGES = {R.xml.options_ihm, R.xml.options_ai, R.xml.options_multi, R.xml.options_about,
			R.xml.options_stats, R.xml.options_player_names, R.xml.options_general, R.xml.options_social,
			R.xml.options_rules};

	public final AbstractPreferenceActivity activity;
	public final int screen;

	public SettingsClickListener(final AbstractPreferenceActivity activity, final int screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		OptionsUtils.openSubScreen(activity, KEYS[screen], PAGES[screen]);
		// Returning true marks the click as handled.
		return true;
	}
}
