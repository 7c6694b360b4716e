/*
 * Gives its base class the key namesPref and the options_player_names XML, and returns
 * pref_names_category as its title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsNamesFragment extends BaseOptionsFragment {
	public OptionsNamesFragment() {
		super("namesPref", R.xml.options_player_names);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_names_category;
	}
}
