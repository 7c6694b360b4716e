package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games achievements client (play-services-games, not served): every request
 * fails, as nobody is signed in.
 */
public class AchievementsClient {

    AchievementsClient() {
    }

    /**
     * Does nothing here; the real client sends the unlock to Play Games.
     */
    public void unlock(String achievementId) {
    }

    public Task<Void> unlockImmediate(String achievementId) {
        return Games.unavailable();
    }

    public Task<Boolean> incrementImmediate(String achievementId, int steps) {
        return Games.unavailable();
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Games.unavailable();
    }

    public Task<Intent> getAchievementsIntent() {
        return Games.unavailable();
    }
}
