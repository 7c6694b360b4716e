/*
 * Background thread that finishes sign-in for the BaseGamesManager held through ownerRef and does
 * nothing if that manager has been collected. It marks the manager connected, loads the
 * leaderboard key, records firstConnected, starts an achievement sync and resumes the waiting
 * action. It then notifies pendingActivity and pendingCallback. ownerRef must be set before start,
 * since run reads it without a null check.
 */
package app.jallalor.social;

import android.util.Log;

import app.achievements.AchievementManager;
import app.achievements.ConnectAction;
import app.jallalor.dispatch.ActionRunnable;
import app.common.Logger;

import com.valtavik.jallalor.AbstractJallalorActivity;

import java.lang.ref.WeakReference;

public final class SignInSuccessThread extends Thread {
    public WeakReference ownerRef;

    @Override
    public final void run() {
        BaseGamesManager baseGamesManager = (BaseGamesManager) this.ownerRef.get();
        if (baseGamesManager != null) {
            try {
                baseGamesManager.connected = true;
                AbstractJallalorActivity abstractJallalorActivity = baseGamesManager.activity;
                baseGamesManager.loadLeaderboardKey();
                abstractJallalorActivity.putBooleanPref("firstConnected", true);
                // Passing false asks the client not to force a reload, so a cached list may come
                // back; the sync listener copies unlocked achievements into the save data.
                baseGamesManager.helper.getAchievementsClient().load(false).addOnCompleteListener(new AchievementSyncListener(baseGamesManager, 1));
                Log.w("GoogleAPI", "onSignInSucceeded (action :" + baseGamesManager.pendingResult + ")");
                // Resume the action that was waiting for the sign-in
                Logger action = baseGamesManager.pendingResult;
                if (action != null) {
                    int mapsId = action.type;
                    // Types 1 and 2 are posted to the UI thread as ActionRunnable codes 10 and 11,
                    // each holding the manager weakly; types 103 and 104 run directly on this
                    // thread.
                    if (mapsId == 1) {
                        ActionRunnable actionRunnable = new ActionRunnable(10);
                        actionRunnable.target = new WeakReference<>(baseGamesManager);
                        abstractJallalorActivity.runOnUiThread(actionRunnable);
                    } else {
                        if (mapsId == 2) {
                            ActionRunnable actionRunnable2 = new ActionRunnable(11);
                            actionRunnable2.target = new WeakReference<>(baseGamesManager);
                            abstractJallalorActivity.runOnUiThread(actionRunnable2);
                        } else {
                            // Any type other than 1 or 2 casts the manager to AchievementManager,
                            // so even an unhandled type needs that subclass; types besides 103 and
                            // 104 are then dropped.
                            AchievementManager achievementManager = (AchievementManager) baseGamesManager;
                            if (mapsId == 103) {
                                achievementManager.handleConnectAction((ConnectAction) action);
                            } else if (mapsId == 104) {
                                achievementManager.handleScoreMaps((ScoreMaps) action);
                            }
                        }
                    }
                }
                AbstractJallalorActivity abstractJallalorActivity2 = baseGamesManager.pendingActivity;
                if (abstractJallalorActivity2 != null) {
                    ((SignInCallback) abstractJallalorActivity2).onSignedIn();
                }
                // Unlike pendingActivity, the callback is cleared after use, so it fires once.
                SignInCallback signInCallback = baseGamesManager.pendingCallback;
                if (signInCallback != null) {
                    signInCallback.onSignedIn();
                    baseGamesManager.pendingCallback = null;
                }
            } catch (Exception e) {
                Log.e("GoogleAPI", "Error on sign in success", e);
            }
            // Any exception in the try stops the remaining steps, but pendingResult is still
            // cleared here so a later run does not see it.
            baseGamesManager.pendingResult = null;
        }
    }
}
