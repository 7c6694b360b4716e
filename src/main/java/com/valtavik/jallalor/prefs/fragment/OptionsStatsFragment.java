/*
 * Gives its base class the key statsPref and the options_stats XML, and returns pref_stats as its
 * title.
 */
package com.valtavik.jallalor.prefs.fragment;

import com.jallalor.base.R;

import app.options.BaseOptionsFragment;

public class OptionsStatsFragment extends BaseOptionsFragment {
	public OptionsStatsFragment() {
		super("statsPref", R.xml.options_stats);
	}

	@Override
    public final int getTitleResId() {
		return R.string.pref_stats;
	}
}
