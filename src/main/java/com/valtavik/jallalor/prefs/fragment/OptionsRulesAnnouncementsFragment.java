/*
 * Gives its base class the key rulesAnnouncesPref and the options_rules_announcements XML, and
 * returns pref_announce_cat as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesAnnouncementsFragment extends BaseOptionsFragment {
	public OptionsRulesAnnouncementsFragment() {
		super("rulesAnnouncesPref", R.xml.options_rules_announcements);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_announce_cat;
	}
}
