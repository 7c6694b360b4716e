/*
 * Gives its base class the key ihmPref and the options_ihm XML, and returns pref_ihm_cat as its
 * title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsIHMFragment extends BaseOptionsFragment {
	public OptionsIHMFragment() {
		super("ihmPref", R.xml.options_ihm);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_ihm_cat;
	}
}
