/*
 * Routes a click to the view's context when that context is a GamesViewHandler: action type 0
 * opens achievements and every other type opens the leaderboard. Otherwise the click does nothing.
 */
package com.valtavik.library.view;

import android.view.View;

import app.jallalor.social.GamesViewHandler;

public final class GameServicesClickListener implements View.OnClickListener {

    public final int actionType;
    public GameServicesClickListener(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View v) {
        switch(actionType){
            case 0:
                if(v.getContext() instanceof GamesViewHandler) {
                    ((GamesViewHandler) v.getContext()).handleAchievements(v);
                }
                break;

            default:
                if(v.getContext() instanceof GamesViewHandler) {
                    ((GamesViewHandler) v.getContext()).handleLeaderboard(v);
                }
                break;
        }
    }
}
