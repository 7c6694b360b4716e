/*
 * Limits which fragments the header-based options screen may load, and makes any click this class
 * handles close the screen.
 */
package com.valtavik.library.common;

import android.view.View;

import com.valtavik.jallalor.prefs.OptionsActivityWithFragment;

/**
 * Base of the options screen made of header pages: only the game's options pages may be shown,
 * and the icon of its top bar closes the screen.
 */
public abstract class AbstractOptionsActivityWithFragment extends AbstractPreferenceActivity
		implements View.OnClickListener {

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Full class names are compared, so a fragment named in the launching intent loads only
		// when it is one of FRAGMENT_CLASSES; any other name, null included, returns false.
		for (Class fragment : OptionsActivityWithFragment.FRAGMENT_CLASSES) {
			if (fragment.getName().equals(fragmentName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
