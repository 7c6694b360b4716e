/*
 * Gives its base class the key rulesStephanoisePref and the options_rules_stephanoise XML, and
 * returns pref_steph_coinche_type as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesStephanoiseFragment extends BaseOptionsFragment {
	public OptionsRulesStephanoiseFragment() {
		super("rulesStephanoisePref", R.xml.options_rules_stephanoise);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_steph_coinche_type;
	}
}
