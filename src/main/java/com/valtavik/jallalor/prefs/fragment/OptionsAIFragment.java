/*
 * Gives its base class the key aiPref and the options_ai XML, and returns pref_ai_cat as its
 * title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsAIFragment extends BaseOptionsFragment {
	public OptionsAIFragment() {
		super("aiPref", R.xml.options_ai);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_ai_cat;
	}
}
