/*
 * A Runnable whose work depends on kind, with owner cast to the type that kind needs. Both are
 * fixed at construction. An owner of the wrong type for its kind fails with a ClassCastException
 * when run is called. Kinds 12 and 13 read the games manager from the application.
 */
package actions;

import android.app.Activity;
import android.preference.PreferenceGroup;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.social.JallalorLeaderBoardActivity;

import app.jallalor.dispatch.ActivityAction;
import app.jallalor.social.BaseGamesManager;
import app.settings.listeners.PrefsSignInCallback;

/**
 * Games-service actions run from the options and the leaderboard. Kind 12 (owner: an activity)
 * forgets the achievements already sent, so they are sent again. Kind 13 (owner: the
 * PrefsSignInCallback of the social options) shows the signed-in state: sign-out in place of
 * sign-in, the account box checked and the social entries enabled. Kind 16 (owner: the
 * leaderboard screen) signs in again.
 */
public final class AchievementClearAction implements Runnable {

    /**
     * Selects the branch of run; any value other than 12 and 13 takes the leaderboard branch.
     */
    public final int kind;
    /**
     * Cast in run to Activity, PrefsSignInCallback or JallalorLeaderBoardActivity, depending on
     * kind.
     */
    public final Object owner;

    public AchievementClearAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                Activity activity = (Activity) owner;
                BaseGamesManager manager = ((AbstractJallalorApplication) activity.getApplication()).achievementHelper;
                // With no manager or no loaded save there is nothing to forget, and nothing is
                // written.
                if (manager != null && manager.savedGame != null) {
                    manager.savedGame.switches.clear();
                    // The emptied switch map is saved at once, so the cleared state persists.
                    manager.saveState(manager.activity);
                }
                return;
            }
            case 13: {
                PrefsSignInCallback callback = (PrefsSignInCallback) owner;
                PreferenceGroup group = callback.group;
                // The sign-in entry is removed. The lookup by key keeps the sign-out entry from
                // being added twice if this runs again while it is already shown.
                group.removePreference(callback.signInPref);
                if (group.findPreference("socialSignOut") == null) {
                    group.addPreference(callback.signOutPref);
                }
                BaseGamesManager manager = ((AbstractJallalorApplication) callback.activity.getApplication()).achievementHelper;
                if (manager != null) {
                    // The sign-out entry's summary shows the player's name; with no manager it
                    // keeps whatever summary it had.
                    callback.signOutPref.setSummary(manager.getPlayerName());
                }
                // The account box and every dependent entry are switched on in one pass; none is
                // switched off here.
                callback.socialSignInToggle.setChecked(true);
                callback.firstDependent.setEnabled(true);
                callback.secondDependent.setEnabled(true);
                callback.thirdDependent.setEnabled(true);
                callback.fourthDependent.setEnabled(true);
                callback.fifthDependent.setEnabled(true);
                callback.secondToggle.setEnabled(true);
                callback.sixthDependent.setEnabled(true);
                callback.seventhDependent.setEnabled(true);
                callback.listDependent.setEnabled(true);
                callback.ninthDependent.setEnabled(true);
                callback.tenthDependent.setEnabled(true);
                return;
            }
            default: {
                JallalorLeaderBoardActivity activity = (JallalorLeaderBoardActivity) owner;
                // The work runs on the activity's UI thread through ActivityAction kind 9,
                // whatever thread called run.
                activity.runOnUiThread(new ActivityAction(activity, 9));
            }
        }
    }
}
