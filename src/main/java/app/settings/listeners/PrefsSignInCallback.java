/*
 * Handles the outcome of a social sign-in on a preference screen. When sign-in succeeds and the
 * activity is not destroyed, it queues an AchievementClearAction built with 13 and this callback
 * onto the UI thread. The action gets the whole callback, so it can reach the activity, group,
 * sign-in and sign-out preferences and the dependents stored here. When sign-in fails, it shows a
 * short toast.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.library.common.AbstractPreferenceActivity;
import com.jallalor.base.R;

import actions.AchievementClearAction;
import app.jallalor.social.SignInCallback;

public final class PrefsSignInCallback implements SignInCallback {

	/**
	 * The fields are public and final so that the action given this object can read the
	 * preferences it has to update.
	 */
	public final Preference signOutPref;
	public final Preference signInPref;
	public final PreferenceGroup group;
	public final AbstractPreferenceActivity activity;
	public final CheckBoxPreference socialSignInToggle;
	public final Preference firstDependent;
	public final Preference secondDependent;
	public final Preference thirdDependent;
	public final Preference fourthDependent;
	public final Preference fifthDependent;
	public final CheckBoxPreference secondToggle;
	public final Preference sixthDependent;
	public final Preference seventhDependent;
	public final ListPreference listDependent;
	public final Preference ninthDependent;
	public final Preference tenthDependent;

	public PrefsSignInCallback(final AbstractPreferenceActivity activity,
			final PreferenceGroup group,
			final Preference signOutPref,
			final Preference signInPref,
			final CheckBoxPreference socialSignInToggle,
			final Preference firstDependent,
			final Preference secondDependent,
			final Preference thirdDependent,
			final Preference fourthDependent,
			final Preference fifthDependent,
			final CheckBoxPreference secondToggle,
			final Preference sixthDependent,
			final Preference seventhDependent,
			final ListPreference listDependent,
			final Preference ninthDependent,
			final Preference tenthDependent) {
		super();
		this.activity = activity;
		this.group = group;
		this.signOutPref = signOutPref;
		this.signInPref = signInPref;
		this.socialSignInToggle = socialSignInToggle;
		this.firstDependent = firstDependent;
		this.secondDependent = secondDependent;
		this.thirdDependent = thirdDependent;
		this.fourthDependent = fourthDependent;
		this.fifthDependent = fifthDependent;
		this.secondToggle = secondToggle;
		this.sixthDependent = sixthDependent;
		this.seventhDependent = seventhDependent;
		this.listDependent = listDependent;
		this.ninthDependent = ninthDependent;
		this.tenthDependent = tenthDependent;
	}

	@Override
	public void onSignedIn() {
		try {
			boolean destroyed;
			try {
				// If isDestroyed throws an Exception, the check falls back to isFinishing. The
				// error is logged and the flow continues.
				destroyed = activity.isDestroyed();
			} catch (Exception e) {
				Log.e("CompUtils", "isActivityFinished : ", e);
				destroyed = activity.isFinishing();
			}
			if (destroyed == false) {
				AchievementClearAction run = new AchievementClearAction(13, this);
				// runOnUiThread runs the action at once when already on the UI thread, and
				// otherwise posts it to that thread's queue.
				activity.runOnUiThread(run);
			}
		} catch (Exception e) {
			// Any Exception from the checks or the scheduling is logged and swallowed, so the
			// callback does not throw to its caller.
			Log.e("OptionsUtils", ">>> Error on signin success in prefs", e);
		}
	}

	@Override
	public void onSignInFailed() {
		// A failed sign-in changes no preferences. It only reports the failure.
		Toast.makeText(activity, R.string.pref_signin_failed, Toast.LENGTH_SHORT).show();
	}

}
