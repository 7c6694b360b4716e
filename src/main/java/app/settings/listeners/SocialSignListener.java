/*
 * Handles a click on the sign-in or sign-out entry. It fetches the games manager kept on the
 * application and passes every preference it holds to a callback that updates the options screen
 * once the games service answers. Nothing happens while the application has no games manager.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.library.common.AbstractPreferenceActivity;

import app.jallalor.social.BaseGamesManager;

/**
 * The sign-in (mode 0) and sign-out (mode 1) entries of the social options. Sign-in turns the
 * Google account on and signs in, PrefsSignInCallback then updates the screen; sign-out signs out,
 * and SignOutCompleteListener updates the screen. pref is the clicked entry, other the opposite
 * one.
 */
public final class SocialSignListener implements Preference.OnPreferenceClickListener {

	public final AbstractPreferenceActivity activity;
	public final PreferenceGroup group;
	public final Preference pref;
	public final Preference other;
	public final CheckBoxPreference useGoogleAccount;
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
	public final int mode;

	/**
	 * Only stores the preferences; each click passes them unchanged to the callback it creates.
	 */
	public SocialSignListener(final AbstractPreferenceActivity activity, final PreferenceGroup group,
			final Preference pref, final Preference other, final CheckBoxPreference useGoogleAccount,
			final Preference firstDependent, final Preference secondDependent, final Preference thirdDependent,
			final Preference fourthDependent, final Preference fifthDependent, final CheckBoxPreference secondToggle,
			final Preference sixthDependent, final Preference seventhDependent, final ListPreference listDependent,
			final Preference ninthDependent, final Preference tenthDependent, final int mode) {
		this.activity = activity;
		this.group = group;
		this.pref = pref;
		this.other = other;
		this.useGoogleAccount = useGoogleAccount;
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
		this.mode = mode;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// The manager belongs to the application, so it outlives this screen; it is never created
		// here.
		final BaseGamesManager manager = ((AbstractJallalorApplication) activity.getApplication()).achievementHelper;
		if (manager == null) {
			return true;
		}
		// The Google account box is checked before the sign-in starts, not when its result
		// arrives.
		if (mode == 0) {
			useGoogleAccount.setChecked(true);
			// PrefsSignInCallback takes other before pref, while SignOutCompleteListener below
			// takes pref before other; keep each order when changing either callback.
			manager.signInThen(activity, new PrefsSignInCallback(activity, group, other, pref, useGoogleAccount,
					firstDependent, secondDependent, thirdDependent, fourthDependent, fifthDependent, secondToggle,
					sixthDependent, seventhDependent, listDependent, ninthDependent, tenthDependent));
		} else if (manager.helper != null) {
			// Sign-out needs the manager's helper; without one, the click starts nothing.
			manager.helper.signOut(new SignOutCompleteListener(activity, group, pref, other, useGoogleAccount,
					firstDependent, secondDependent, thirdDependent, fourthDependent, fifthDependent, secondToggle,
					sixthDependent, seventhDependent, listDependent, ninthDependent, tenthDependent));
		}
		// The click is reported as handled in every case, including when nothing was started.
		return true;
	}
}
