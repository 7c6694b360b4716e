/*
 * Gives its base class the key rulesCoinchePref and the options_rules_coinche XML, and returns
 * pref_coinche_type as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesCoincheFragment extends BaseOptionsFragment {
	public OptionsRulesCoincheFragment() {
		super("rulesCoinchePref", R.xml.options_rules_coinche);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_coinche_type;
	}
}
