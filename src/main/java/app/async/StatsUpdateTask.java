/*
 * Refreshes game-count and win-rate values in the activity's SharedPreferences off the UI thread,
 * in one of two modes fixed by the constructor. Mode 0 copies per-type game counts from the stats
 * database, and optionally an error counter. Mode 1 records the last game's type and a streak
 * value, and, when any games are counted, the number of games and the win percentage. It reads
 * these from the social save data when social streaks are shown and the player is signed in, and
 * from the local stats database otherwise. Each mode stores its edits with a single blocking
 * commit(), which runs on the worker thread here.
 */
package app.async;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.PlayerTag;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.stats.StatsActivity;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

import app.achievements.AchievementStats;
import app.jallalor.social.SaveData;
import jallalor.stats.JallalorStatsDatabase;
import app.jallalor.ui2.JallalorGameView;

public final class StatsUpdateTask extends AsyncTask {
    public WeakReference activityRef;
    public final int mode;
    /**
     * Mode 0 writes it as belErrorCounter only when it is above -1; mode 1 always writes it as
     * lastStreakValue. The no-argument constructor leaves it at 0 unless it is assigned.
     */
    public int errorCounter;

    public StatsUpdateTask(AbstractJallalorActivity jallalorActivity, int errorCounter) {
        this.mode = 0;
        this.activityRef = new WeakReference<>(jallalorActivity);
        this.errorCounter = errorCounter;
    }

    /**
     * Leaves activityRef null, so it must be assigned, to a JallalorGameView, before execute();
     * otherwise mode 1 throws at activityRef.get().
     */
    public StatsUpdateTask() {
        this.mode = 1;
    }

    @Override
    public final Object doInBackground(Object[] request) {
        switch (mode) {
            case 0:
                final AbstractJallalorActivity jallalorActivity = (AbstractJallalorActivity) this.activityRef.get();
                if (jallalorActivity != null) {
                    try {
                        final PlayerTag db = jallalorActivity.getStatsDatabase(true);
                        final SharedPreferences.Editor editor = jallalorActivity.getPreferences().edit();
                        // Game types 1, 2 and 3 each get their own preference key, with the long
                        // counts narrowed to int.
                        editor.putInt("SClassicCounter", (int) ((JallalorStatsDatabase) db).countGamesWithTurns(1, -1));
                        editor.putInt("SCoincheCounter", (int) ((JallalorStatsDatabase) db).countGamesWithTurns(2, -1));
                        editor.putInt("SStephanoiseCounter", (int) ((JallalorStatsDatabase) db).countGamesWithTurns(3, -1));
                        int elc = this.errorCounter;
                        // Passing -1 keeps whatever belErrorCounter is already stored.
                        if (elc > -1) {
                            editor.putInt("belErrorCounter", elc);
                        }
                        editor.commit();
                    } catch (final Exception e) {
                        Log.e("AsyncBel", "Cannot upgrade counter", e);
                    }
                }
                return null;
            case 1:
                JallalorGameView activity = (JallalorGameView) activityRef.get();
                if (activity == null) {
                    return null;
                }
                try {
                    final GameContext context = activity.getGameContext();
                    final int gameType = activity.getGameCtrl().getGameType();
                    final SharedPreferences.Editor editor = activity.getActivity().getPreferences().edit();
                    editor.putInt("lastGameType", gameType);
                    editor.putInt("lastStreakValue", errorCounter);
                    float numberOfGames = 0;
                    float numberOfWins = 0;
                    // The social path needs all three conditions; otherwise the else branch counts
                    // from the local stats database.
                    if (ScorePanel.isShowSocialStreaks(activity)
                            && activity.getActivity().getSocialManager(true) != null
                            && activity.getActivity().getSocialManager(true).isSignedIn()) {
                        final boolean riskyMode = context.getGameRules().getEastAIConfiguration().isClassicRiskyMode();
                        final SaveData data = activity.getActivity().getSocialManager(true).savedGame;
                        // With no saved data, both values stay 0, so neither lastNumGamesValue nor
                        // lastPercentValue is written.
                        if (data != null) {
                            final boolean announcements = context.getGameRules().isAnnouncements();
                            try {
                                // getScore and getItem are looked up with the same key built from
                                // identical arguments; a failed lookup leaves that value at 0.
                                numberOfGames = data.getScore(AchievementStats.buildStatsKey(gameType, announcements, riskyMode, false));
                            } catch (final Exception ignored) {
                            }
                            final boolean announcements2 = context.getGameRules().isAnnouncements();
                            try {
                                numberOfWins = data.getItem(AchievementStats.buildStatsKey(gameType, announcements2, riskyMode, false));
                            } catch (final Exception ignored) {
                            }
                        }
                    } else {
                        // The stats index is derived from gameType, and wins are counted for the
                        // team identified by R.string.northsouthteam.
                        final JallalorStatsDatabase stats = (JallalorStatsDatabase) activity.getActivity().getStatsDatabase(true);
                        numberOfGames = stats.countFinishedGames(StatsActivity.getStatsTypeIndex(gameType), -1);
                        numberOfWins = stats.countTeamGameWins(StatsActivity.getStatsTypeIndex(gameType),
                                R.string.northsouthteam, -1);
                    }
                    // For example, 20 games and 7 wins store 20 and 7 / 20 * 100 = 35.0; with zero
                    // games the division is skipped and the previous values remain.
                    if (numberOfGames > 0) {
                        editor.putInt("lastNumGamesValue", (int) numberOfGames);
                        editor.putFloat("lastPercentValue", numberOfWins / numberOfGames * 100.0f);
                    }
                    editor.commit();
                } catch (Exception e) {
                    Log.e("JallalorScore",
                            "Cannot set values for main view : ", e);
                }
                return null;
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // Mode 0 returns without calling the superclass, while mode 1 falls through to AsyncTask's
        // default onPostExecute.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                break;
        }
        super.onPostExecute(result);
    }
}
