package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Stand-in for the Play Games leaderboards client (play-services-games, not served): scores go
 * nowhere and loads fail, as nobody is signed in.
 */
public class LeaderboardsClient {

    LeaderboardsClient() {
    }

    /**
     * Drops the score here; the real client sends it to the leaderboard.
     */
    public void submitScore(String leaderboardId, long score, String scoreTag) {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Games.unavailable();
    }

    /**
     * The top scores of a leaderboard, in the time span given (0 daily, 1 weekly, 2 all time).
     */
    public Task<AnnotatedData<List<LeaderboardScore>>> loadTopScores(String leaderboardId, int timeSpan) {
        return Games.unavailable();
    }
}
