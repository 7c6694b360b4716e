package com.google.android.gms.games.achievement;

/**
 * Stand-in for a Play Games achievement (play-services-games, not served). State 0 is unlocked.
 */
public interface Achievement {

    String getAchievementId();

    int getState();
}
