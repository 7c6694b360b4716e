/*
 * Gives its base class the key IHMCardsPref and the options_ihm_cards_sub XML, and returns
 * pref_ihm_cards as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsIHMCardsFragment extends BaseOptionsFragment {
	public OptionsIHMCardsFragment() {
		super("IHMCardsPref", R.xml.options_ihm_cards_sub);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_ihm_cards;
	}
}
