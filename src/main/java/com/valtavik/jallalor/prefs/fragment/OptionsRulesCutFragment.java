/*
 * Gives its base class the key rulesCutPref and the options_rules_cut XML, and returns
 * pref_cut_type as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesCutFragment extends BaseOptionsFragment {
	public OptionsRulesCutFragment() {
		super("rulesCutPref", R.xml.options_rules_cut);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_cut_type;
	}
}
