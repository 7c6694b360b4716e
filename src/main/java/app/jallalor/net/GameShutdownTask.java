/*
 * Runs one game-ending step on the multiplayer activity. Action 0 calls refreshPlayers and every
 * other value calls cancelGame; an exception from either call is logged and does not leave the
 * task.
 */
package app.jallalor.net;

import android.util.Log;

import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import app.util.ActivityTask;

public final class GameShutdownTask extends ActivityTask {

	/**
	 * Selects the branch in runOnMultiplayer: 0 closes the game, any other value cancels it.
	 */
	public final int action;

	public GameShutdownTask(AbstractMultiplayerJallalorActivity activity, int action) {
		super(activity);
		this.action = action;
	}
	
	@Override
	public final void runOnMultiplayer(AbstractMultiplayerJallalorActivity activity) {
        // 0 closes the game, any other action stops it
        switch (action) {
        case 0:
	        try {
	            activity.refreshPlayers();
	        } catch (Exception e) {
	            Log.e("JallalorMultiIngame", ">>>> Error closing game", e);
	        } 
			break;
		default:
	        try {
	            activity.cancelGame();
	        } catch (Exception e) {
	            Log.e("JallalorMultiIngame", ">>>> Error stopping game", e);
	        }
		}
		
	}

}
