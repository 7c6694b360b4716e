/*
 * Completion listener for a leaderboard score load. It finds the screen through a weak reference,
 * so a closed screen is not kept alive. It then either adds the scores to the screen's list and
 * adapter or shows a sign-in prompt. activityRef must be set before the task completes; left null,
 * the result is dropped.
 */
package leaderboard;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jallalor.base.R;
import com.valtavik.jallalor.social.JallalorLeaderBoardActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import actions.AchievementClearAction;
import app.jallalor.social.BaseGamesManager;

/**
 * Receives a leaderboard's scores for the leaderboard screen, held weakly: the rows are listed,
 * or, when the load failed, the screen offers to sign in again.
 */
public final class LeaderboardCallback implements OnCompleteListener {

    public WeakReference activityRef;

    @Override
    public void onComplete(Task task) {
        JallalorLeaderBoardActivity activity = activityRef == null ? null
                : (JallalorLeaderBoardActivity) activityRef.get();
        // A finishing screen, or one whose list is not built yet, gets nothing, so no views that
        // are going away are updated.
        if (activity == null || activity.isFinishing() || activity.scoreList == null) {
            return;
        }
        if (!task.isSuccessful()) {
            activity.showErrorMessage(R.string.ErrorLeaderboardNotSignedIn, R.string.ClickToSignIn,
                    new AchievementClearAction(16, activity));
            activity.setListVisible(true);
            return;
        }
        // The id is worked out again from the current selection; score type 1 and rank type 1 are
        // passed as true, and any other value as false.
        String leaderboardId = JallalorLeaderBoardActivity.getLeaderboardIdForIndex(activity.selectedLeaderboard,
                activity.selectedScoreType == 1, activity.selectedRankType == 1);
        BaseGamesManager manager = activity.getGamesManager(false);
        // The player id is null when there is no games manager; it is passed to buildScoreRow with
        // every score.
        String me = manager == null ? null : manager.getCurrentPlayerId();
        // The result is cast to AnnotatedData holding a list. Rows are appended to scoreList, so
        // earlier rows stay unless the screen cleared them.
        List<LeaderboardScore> scores = ((AnnotatedData<List<LeaderboardScore>>) task.getResult()).get();
        for (LeaderboardScore score : scores) {
            activity.scoreList.add(activity.buildScoreRow(leaderboardId, me, score));
        }
        activity.scoreAdapter.notifyDataSetChanged();
        activity.setListVisible(false);
    }
}
