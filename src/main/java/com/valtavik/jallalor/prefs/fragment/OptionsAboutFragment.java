/*
 * Gives its base class the key aboutPref and the options_about XML, and returns pref_about as its
 * title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsAboutFragment extends BaseOptionsFragment {
	public OptionsAboutFragment() {
		super("aboutPref", R.xml.options_about);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_about;
	}
}
