/*
 * Gives its base class the key rulesDealPref and the options_rules_deal XML, and returns pref_deal
 * as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesDealFragment extends BaseOptionsFragment {
	public OptionsRulesDealFragment() {
		super("rulesDealPref", R.xml.options_rules_deal);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_deal;
	}
}
