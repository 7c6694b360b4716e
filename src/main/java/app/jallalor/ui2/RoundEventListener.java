/*
 * Game listener that reaches the game view through a weak reference and reacts to three events.
 * When a round is scored, it updates the score panel. At the end of a game it also starts the save
 * and stats tasks, shows an ad and notifies the activity. Otherwise it may save a restore point
 * and may show an ad on a fixed round schedule. When a card is played or a trick is won, it shows
 * a token at the player's seat outside simulations. All other callbacks are empty.
 */
package app.jallalor.ui2;

import android.util.Log;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import app.async.SaveGameTask;
import app.async.StatsUpdateTask;
import listener.GameListener;
import tasks.TaskRunner;
import ads.AdsManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class RoundEventListener implements GameListener {

    /**
     * Must be set before any callback arrives. Once the view is collected, every callback does
     * nothing.
     */
    public WeakReference<JallalorGameView2> gameRef;

    @Override
    public final void reset(boolean dealing) {
    }

    @Override
    public final void onRoundScored(GameRound gameRound, int team1Score, int team2Score, boolean endGame, boolean coinched, int totalTeam1Points, int totalTeam2Points) {
        final JallalorGameView2 maybeGameView = gameRef.get();

        if (maybeGameView != null && gameRound != null) {
            final GameContext gameContext = maybeGameView.getGameContext();
            final GameCtrl gameCtrl = maybeGameView.getGameCtrl();
            final AbstractJallalorActivity activity = maybeGameView.getActivity();

            // The round is added to the score panel's list of rounds, when there is a panel.
            if (activity != null && maybeGameView.getScorePanel() != null) {
                maybeGameView.getScorePanel().fillRoundsList(gameContext, gameCtrl.getPointManager(), gameRound);
            }

            // The game-end path needs endGame, a winstate other than 6 and a taker id. Any other
            // case, including a game end with winstate 6 or with no taker, takes the restore-point
            // branch.
            if (endGame && gameRound.getWinstate() != 6 && gameRound.getTakerId() != null) {
                if (activity != null) {
                    // The preference defaults to true, so games are saved to the database unless
                    // it is turned off.
                    final boolean useDB = activity.getBooleanPreference("shouldSaveInDB",
                                                                        true);

                    // Each task is started in its own try block, so a failure to start the save
                    // task does not stop the stats task or the ad.
                    try {
                        TaskRunner.execute(new SaveGameTask(activity,
                                                            gameCtrl,
                                                            false,
                                                            false,
                                                            useDB));
                    } catch (Exception e) {
                        Log.e("BelGameList",
                              "Cannot save game",
                              e);
                    }
                    try {
                        TaskRunner.execute(new StatsUpdateTask(activity,
                                                               -1));
                    } catch (Exception e) {
                        Log.e("BelGameList",
                              "Cannot launch save stats async task",
                              e);
                    }
                    AdsManager.showInterstitialAds(activity);

                    if (maybeGameView.getActivity() != null) {
                        maybeGameView.getActivity().onGameEnded();
                        maybeGameView.getGameContext().getJallalorThreshold();
                    }
                }
            } else {
                // A restore point is saved only for a JallalorActivity and only when
                // "shouldSaveonlyOnClose" is false, which is its default.
                if (activity != null && activity instanceof JallalorActivity
                        && !maybeGameView.getActivity().getBooleanPreference("shouldSaveonlyOnClose",
                                                                             false)) {
                    ((JallalorActivity) activity).saveRestorePoint();
                }

                if (gameContext != null && activity != null) {
                    final GameRules gameRules = gameContext.getGameRules();

                    // Java evaluates && before ||, so a round qualifies when its winstate is
                    // neither 6 nor 4, it was not replayed, and the game is long: either limited
                    // by turns with a maximum of at least 30, or limited by points with a maximum
                    // of at least 4000.
                    if (gameRound.getWinstate() != 6
                            && (gameRules.isTurnNumber()
                                        && gameRules.getMaxTurnNumber() >= 30
                                        || !gameRules.isTurnNumber()
                                        && gameRules.getMaxPoints() >= 4000)
                            && gameRound.getWinstate() != 4
                            && !gameRound.isReplayed()) {
                        final PointManager pointManager = gameCtrl.getPointManager();
                        final int roundCount = pointManager.getRoundCount();
                        final int higherScore = Math.max(pointManager.getNorthSouthTotalPoints(),
                                                         pointManager.getEastWestTotalPoints());

                        // The ad shows on every 12th round. In a points game the leading total
                        // must lie strictly between 1500 and max - 1500; with a 4000 maximum that
                        // means 1501 to 2499. In a turns game the round must be more than 11
                        // rounds from the maximum; with a 30-turn maximum, round 12 qualifies (18
                        // away) and round 24 does not (6 away).
                        if (roundCount > 2
                                && roundCount % 12 == 0
                                && (!gameRules.isTurnNumber()
                                            && higherScore > 1500
                                            && higherScore < gameRules.getMaxPoints() - 1500
                                            || gameRules.isTurnNumber()
                                            && Math.abs(gameRules.getMaxTurnNumber() - roundCount) > 11)) {
                            AdsManager.showInterstitialAds(activity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void resetTrump() {}

    @Override
    public final void onGameStart() {}

    /**
     * Maps the Player to a seat controller by identity. South gets no token. A player matching no
     * seat leaves the controller null, and null is still passed to showJallalorToken.
     */
    @Override
    public final void onCardPlayedBy(Player player, Card card) {
        final JallalorGameView2 maybeGameView = gameRef.get();

        if (maybeGameView != null) {
            final GameCtrl maybeCtrl = maybeGameView.getGameCtrl();

            if (maybeCtrl != null && !maybeCtrl.getGameContext().isSimulation()) {
                PlayerController jallalorPlayerCtrl = null;

                if (player == ((AbstractPlayerCtrl) maybeGameView.northPlayer).getPlayer()) {
                    jallalorPlayerCtrl = maybeGameView.northPlayer;
                } else if (player == ((AbstractPlayerCtrl) maybeGameView.westPlayer).getPlayer()) {
                    jallalorPlayerCtrl = maybeGameView.westPlayer;
                } else if (player == ((AbstractPlayerCtrl) maybeGameView.eastPlayer).getPlayer()) {
                    jallalorPlayerCtrl = maybeGameView.eastPlayer;
                } else if (player == ((AbstractPlayerCtrl) maybeGameView.southPlayer).getPlayer()) {
                    return;
                }

                // Passes false when a card is played; onTrickWon passes true for the same
                // seat.
                maybeGameView.showJallalorToken(1,
                                              jallalorPlayerCtrl,
                                              false);
            }
        }
    }

    @Override
    public final void onTrickWon(Player player, Card card) {
        final JallalorGameView2 maybeGameView = gameRef.get();

        if (maybeGameView != null) {
            final GameCtrl maybeCtrl = maybeGameView.getGameCtrl();

            if (maybeCtrl != null && !maybeCtrl.getGameContext().isSimulation()) {
                PlayerController jallalorPlayerCtrl = null;

                if (player == ((AbstractPlayerCtrl) maybeGameView.northPlayer).getPlayer()) {
                    jallalorPlayerCtrl = maybeGameView.northPlayer;
                } else if (player == ((AbstractPlayerCtrl) maybeGameView.westPlayer).getPlayer()) {
                    jallalorPlayerCtrl = maybeGameView.westPlayer;
                } else if (player == ((AbstractPlayerCtrl) maybeGameView.eastPlayer).getPlayer()) {
                    jallalorPlayerCtrl = maybeGameView.eastPlayer;
                } else if (player == ((AbstractPlayerCtrl) maybeGameView.southPlayer).getPlayer()) {
                    return;
                }

                maybeGameView.showJallalorToken(1,
                                              jallalorPlayerCtrl,
                                              true);
            }
        }
    }

    @Override
    public final void onBidPlaced(int seatIndex, Player player) {}

    @Override
    public final void onAnnouncements(Player previousPlayer, List cards, boolean allowPass) {}

    @Override
    public final void onRoundResult(Player player, int bidColor, int bidNumber, int bidIndex, boolean cancelled) {}

    @Override
    public final void onTrickStarted(Player player, Card card, boolean partnersBid, boolean takerHints) {}

    @Override
    public final void setDealer(Player player) {}

    @Override
    public final void onTurnStart(Player player) {}

    @Override
    public final void onPlayerSeated(Player player) {}

    @Override
    public final void onCardReceived(Card card) {}

    @Override
    public final void onPlayerPassed(Player player, boolean infinite) {}

    @Override
    public final void onAnnouncementsShown(Player player, List cards) {}

    @Override
    public final void onOwnCardPlayed(Card card) {
        final JallalorGameView2 maybeGameView = gameRef.get();

        if (maybeGameView == null) {
            return;
        }
        maybeGameView.getGameContext();
    }

    @Override
    public final void onTrumpChosen(int team1Score, Player player) {}

    @Override
    public final void deductPoints(int totalTeam1Score, int totalTeam2Score) {}

    @Override
    public final void onTrickCompleted(Player player, Card card, LinkedList bids, boolean allowTakerInvert) {
    }
}
