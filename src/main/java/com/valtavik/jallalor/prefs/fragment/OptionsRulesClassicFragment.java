/*
 * Gives its base class the key rulesClassicPref and the options_rules_classic XML, and returns
 * pref_classic_type as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsRulesClassicFragment extends BaseOptionsFragment {
	public OptionsRulesClassicFragment() {
		super("rulesClassicPref", R.xml.options_rules_classic);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_classic_type;
	}
}
