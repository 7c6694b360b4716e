/*
 * Gives its base class the key aiClassicPref and the options_ai_classic XML, and returns
 * pref_ai_classic as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsAIClassicFragment extends BaseOptionsFragment {
	public OptionsAIClassicFragment() {
		super("aiClassicPref", R.xml.options_ai_classic);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_ai_classic;
	}
}
