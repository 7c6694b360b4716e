/*
 * Gives its base class the key socialPref and the options_social XML, and returns
 * pref_social_gaming as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsSocialFragment extends BaseOptionsFragment {
	public OptionsSocialFragment() {
		super("socialPref", R.xml.options_social);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_social_gaming;
	}
}
