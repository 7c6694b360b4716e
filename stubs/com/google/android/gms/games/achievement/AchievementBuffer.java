package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the list of loaded achievements (play-services-games, not served).
 */
public class AchievementBuffer {

    private final List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = new ArrayList<>(achievements);
    }

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(int position) {
        return achievements.get(position);
    }

    public void release() {
        achievements.clear();
    }
}
