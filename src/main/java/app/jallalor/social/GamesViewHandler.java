/*
 * Declares two handlers, leaderboard and achievements, each receiving the View that triggered it.
 */
package app.jallalor.social;

import android.view.View;

public interface GamesViewHandler {
   void handleLeaderboard(View view);

   void handleAchievements(View view);
}
