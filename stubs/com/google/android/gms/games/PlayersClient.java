package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games players client (play-services-games, not served): loads fail, as
 * nobody is signed in.
 */
public class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return Games.unavailable();
    }

    public Task<Intent> getSettingsIntent() {
        return Games.unavailable();
    }
}
