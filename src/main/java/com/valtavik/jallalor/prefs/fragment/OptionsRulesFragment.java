/*
 * Gives its base class the key rulesPref and the options_rules XML, and returns pref_game_cat as
 * its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesFragment extends BaseOptionsFragment {
	public OptionsRulesFragment() {
		super("rulesPref", R.xml.options_rules);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_game_cat;
	}
}
