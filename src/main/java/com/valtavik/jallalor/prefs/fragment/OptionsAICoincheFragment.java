/*
 * Gives its base class the key aiCoinchePref and the options_ai_coinche XML, and returns
 * pref_ai_coinche as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsAICoincheFragment extends BaseOptionsFragment {
	public OptionsAICoincheFragment() {
		super("aiCoinchePref", R.xml.options_ai_coinche);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_ai_coinche;
	}
}
