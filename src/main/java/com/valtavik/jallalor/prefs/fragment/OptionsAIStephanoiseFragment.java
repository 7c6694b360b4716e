/*
 * Gives its base class the key aiStephanoisePref and the options_ai_stephanoise XML, and returns
 * pref_ai_stephanoise as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsAIStephanoiseFragment extends BaseOptionsFragment {
	public OptionsAIStephanoiseFragment() {
		super("aiStephanoisePref", R.xml.options_ai_stephanoise);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_ai_stephanoise;
	}
}
