package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * Stand-in for one leaderboard row (play-services-games, not served), with the short member names
 * the leaderboard screen and LeaderboardScoreEntry use: Z rank, W0 displayed rank, K0 displayed
 * score, Y raw score, X timestamp, N score tag, A0 holder name, J0 and P0 holder images, y the
 * holder.
 */
public interface LeaderboardScore {

    long Z();

    String W0();

    String K0();

    long Y();

    long X();

    String N();

    String A0();

    Uri J0();

    Uri P0();

    String getScoreHolderIconImageUrl();

    String getScoreHolderHiResImageUrl();

    Player y();
}
