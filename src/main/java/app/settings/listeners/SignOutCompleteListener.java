/*
 * Updates a preference screen after a sign-out task finishes. On success it shows a toast and
 * swaps the sign-out preference for the sign-in preference. It then unchecks the sign-in toggle
 * and disables all eleven dependent preferences. A task that did not succeed leaves the screen
 * unchanged. It takes the same preferences as PrefsSignInCallback, in the same constructor order.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.valtavik.library.common.AbstractPreferenceActivity;
import com.jallalor.base.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignOutCompleteListener implements OnCompleteListener {

	/**
	 * Each field is set once in the constructor. Every one is dereferenced on success, so none may
	 * be null.
	 */
	public final CheckBoxPreference socialSignInToggle;
	public final Preference signOutPref;
	public final Preference signInPref;
	public final PreferenceGroup group;
	public final AbstractPreferenceActivity activity;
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

	public SignOutCompleteListener(final AbstractPreferenceActivity activity,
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
	public void onComplete(Task task) {
		// isSuccessful is false for a failed or cancelled task, and in that case nothing below
		// runs.
		if (task.isSuccessful()) {
			Toast.makeText(activity, R.string.pref_signOut_done, Toast.LENGTH_SHORT).show();
			// Removing the sign-out entry first and then adding the sign-in entry leaves only one
			// of the two in the group.
			group.removePreference(signOutPref);
			// The sign-in preference is added only when the group holds no preference keyed
			// socialSignIn, which keeps a second completion from adding it twice.
			if (group.findPreference("socialSignIn") == null) {
				group.addPreference(signInPref);
			}
			// The toggle is unchecked before the loop of setEnabled calls. Each isChecked below
			// therefore returns false and disables its preference.
			socialSignInToggle.setChecked(false);
			this.firstDependent.setEnabled(socialSignInToggle.isChecked());
			this.secondDependent.setEnabled(socialSignInToggle.isChecked());
			this.thirdDependent.setEnabled(socialSignInToggle.isChecked());
			this.fourthDependent.setEnabled(socialSignInToggle.isChecked());
			this.fifthDependent.setEnabled(socialSignInToggle.isChecked());
			this.secondToggle.setEnabled(socialSignInToggle.isChecked());
			this.sixthDependent.setEnabled(socialSignInToggle.isChecked());
			this.seventhDependent.setEnabled(socialSignInToggle.isChecked());
			this.listDependent.setEnabled(socialSignInToggle.isChecked());
			this.ninthDependent.setEnabled(socialSignInToggle.isChecked());
			this.tenthDependent.setEnabled(socialSignInToggle.isChecked());
		}
	}
}
