package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for the player's own entry in one leaderboard variant (play-services-games, not
 * served), with the short member names LeaderboardScoreEntry reads: z0 rank, N0 displayed rank,
 * w displayed score, M0 raw score, l1 score tag.
 */
public interface LeaderboardVariant {

    long z0();

    String N0();

    String w();

    long M0();

    String l1();
}
