/*
 * Gives its base class the key multiPref and the options_multi XML, and returns pref_multi as its
 * title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsMultiFragment extends BaseOptionsFragment {
	public OptionsMultiFragment() {
		super("multiPref", R.xml.options_multi);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_multi;
	}
}
