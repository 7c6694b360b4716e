/*
 * Handles a preference click in one of two ways chosen by actionId: it counts clicks toward
 * unlocking the debug preferences, or it starts an activity from a stored Intent.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.Toast;

import com.valtavik.library.common.AbstractPreferenceActivity;

import jallalor.helpers.JallalorHelper;

public final class DebugUnlockListener implements Preference.OnPreferenceClickListener {
	public final int actionId;
	public final Activity activity;
	public final Object action;

	public DebugUnlockListener(final AbstractPreferenceActivity activity,
			final Object action, int actionId) {
		super();
		this.actionId = actionId;
		this.activity = activity;
		this.action = action;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// What action holds depends on actionId: a SharedPreferences for 0 and an Intent for any
		// other value, so a mismatched pair fails its cast with ClassCastException.
		switch (actionId) {
		case 0: {
			// the third click unlocks the debug preferences
			final SharedPreferences settings = (SharedPreferences) action;
			// The counter is a static field, so it counts clicks across listener instances; only
			// the exact value 3 writes the flag, so the fourth and later clicks do nothing
			// visible.
			JallalorHelper.loadedCount++;
			if (JallalorHelper.loadedCount == 3) {
				Toast.makeText(activity, "Debug unlocked, relaunch options",
						Toast.LENGTH_SHORT).show();
				final SharedPreferences.Editor ed = settings.edit();
				ed.putBoolean("showDebugPrefs", true);
				ed.apply();
			}
		}
			break;
		default:
			((AbstractPreferenceActivity) activity)
					.startActivity((Intent) action);
			break;
		}

		return true;
	}
}
