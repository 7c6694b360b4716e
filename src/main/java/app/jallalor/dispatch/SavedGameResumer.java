/*
 * Runs on the activity to bring back a game in progress, or to show the board when there is none.
 * If a carpet view or game view already exists, it stops at once. Otherwise it takes the
 * controller from the application, else from the fragment, else from storage. A controller that
 * fails the version check is dropped, with a toast and a background task, while an accepted one is
 * stored in the application. A view matching the game type is built in the fragment, then the
 * activity restores the game if a view exists or shows the board.
 */
package app.jallalor.dispatch;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.jallalor.base.R;

import app.async.ActionTask;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.CoincheBidView;
import app.jallalor.ui2.CoincheGameView;
import app.compat.ViewCompatHelper;
import tasks.TaskRunner;
import app.util.ActivityTask;

public final class SavedGameResumer extends ActivityTask {
    public SavedGameResumer(final Activity activity) {
        super(activity);
    }

    @Override
    public final void runOnActivity(Activity activity) {
        JallalorActivity jallalorActivity = (JallalorActivity) activity;
        View carpetView = jallalorActivity.findViewById(R.id.CarpetView);
        // A carpet view or an existing game view means the screen is already set up.
        if (carpetView != null || jallalorActivity.getGameView() != null) {
            return;
        }
        GameFragment gameFragment = jallalorActivity.gameFragment;
        JallalorGameView2 savedGame = jallalorActivity.getGameView();
        // An in-memory controller in the application takes precedence over the fragment's.
        if (jallalorActivity.getApplication() instanceof AbstractJallalorApplication &&
                jallalorActivity.getJallalorApplication().gameCtrl != null) {
            gameFragment.gameCtrl = jallalorActivity.getJallalorApplication().gameCtrl;
        }
        GameCtrl gameCtrl = gameFragment.gameCtrl;
        // Storage is read only when no controller is held in memory.
        if (gameCtrl == null &&
                (savedGame == null || savedGame.getGameCtrl() == null)) {
            GameCtrl savedGameCtrl = ViewCompatHelper.loadGameCtrl(jallalorActivity, true);
            if (savedGameCtrl != null) {
                // Fewer than four player controllers is only logged; the loaded controller is
                // still used.
                if (savedGameCtrl.getPlayerCtrls().size() < 4) {
                    Exception e = new Exception("[SILENT] GAME CTRL Readen : not enough playerCtrl...");
                    Log.e("Error", e.getMessage(), e);
                }
                // The stats handler is not saved with the controller.
                savedGameCtrl.statsHandler = jallalorActivity.getStatsHandler();
                gameCtrl = savedGameCtrl;
                gameFragment.gameCtrl = savedGameCtrl;
            }
        }

        // A game saved by an older version cannot be resumed: drop it and tell the user
        if (gameCtrl != null) {
            // If the check itself throws, only the fragment's reference is cleared here.
            try {
                if (!gameCtrl.isLatestVersion()) {
                    gameFragment.gameCtrl = null;
                    jallalorActivity.getJallalorApplication().gameCtrl = null;
                    try {
                        TaskRunner.execute(new ActionTask(jallalorActivity));
                    } catch (Exception e) {
                        Log.e("JallalorAct", "Cannot execute remove saved game", e);
                    }
                    Toast toast = Toast.makeText(jallalorActivity,
                            R.string.cannotResumePreviousVersionGame, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // An accepted controller is stored in the application, so later runs find it
                    // in memory.
                    jallalorActivity.getJallalorApplication().setGameCtrl(gameCtrl);
                }
            } catch (Exception e) {
                Log.e("JallalorAct", "Error in check saved game version", e);
                gameFragment.gameCtrl = null;
            }
        }

        // Pick the game view matching the game type
        if (jallalorActivity.getGameView() == null &&
                (gameFragment != null ? gameFragment.gameCtrl : null) != null) {
            GameCtrl localGameCtrl = gameFragment != null ? gameFragment.gameCtrl : null;
            if (gameFragment.currentGame == null && gameFragment.getActivity() != null &&
                    localGameCtrl != null) {
                // Game type 5 uses CoincheBidView, types 2 to 4 use CoincheGameView, and any other
                // type uses the plain JallalorGameView2; each cast must match the controller's
                // real class.
                if (localGameCtrl.getGameContext().getGameType() == 5) {
                    gameFragment.setCurrentGame(gameFragment.getActivity(),
                            new CoincheBidView(gameFragment, (StephanoiseCoincheGameCtrl) localGameCtrl));
                } else if (localGameCtrl.getGameContext().getGameType() == 2 ||
                        localGameCtrl.getGameContext().getGameType() == 3 ||
                        localGameCtrl.getGameContext().getGameType() == 4) {
                    gameFragment.setCurrentGame(gameFragment.getActivity(),
                            new CoincheGameView(gameFragment, (CoincheGameCtrl) localGameCtrl));
                } else {
                    gameFragment.setCurrentGame(gameFragment.getActivity(),
                            new JallalorGameView2(gameFragment, localGameCtrl));
                }
            }
        }

        // No view means there was no usable controller, so the board is shown instead.
        if (jallalorActivity.getGameView() == null) {
            jallalorActivity.showGameBoard();
        } else {
            // The fragment's controller is cleared before restoring; the controller stays
            // reachable through the view.
            gameFragment.gameCtrl = null;
            jallalorActivity.restoreGame();
        }
    }
}
