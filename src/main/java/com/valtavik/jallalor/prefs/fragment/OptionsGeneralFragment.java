/*
 * Gives its base class the key generalPref and the options_general XML, and returns pref_general
 * as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsGeneralFragment extends BaseOptionsFragment {
	public OptionsGeneralFragment() {
		super("generalPref", R.xml.options_general);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_general;
	}
}
