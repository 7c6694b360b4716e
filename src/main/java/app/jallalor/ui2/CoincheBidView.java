/*
 * Coinche game view that runs bidding with a Stephanoise coinche controller through a loop of
 * delayed messages. playFirstTurn decides whether the next seat still has something to do. If so,
 * it records that seat as the next to choose and posts a message. handleMessage with code 201
 * makes that seat's decision, processes it, shows the result as player text, and calls
 * playFirstTurn again. The recorded next player is shared state, and the handler checks it so that
 * stale messages are dropped.
 */
package app.jallalor.ui2;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.jallalor.dispatch.GameFragment;
import coinche.CoinchePlayerController;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.jallalor.base.R;

public final class CoincheBidView extends CoincheGameView {

    public CoincheBidView(GameFragment fragment, CoincheGameCtrl gameCtrl) {
        super(fragment,
              gameCtrl);
    }

    public CoincheBidView(GameFragment fragment, int variant) {
        super(fragment,
              variant);
    }

    @Override
    public final GameCtrl createGameCtrl() {
        // The timer is started and the stats handler attached before the controller is returned,
        // so callers get a controller that is already running.
        final GameCtrl gameCtrl = new StephanoiseCoincheGameCtrl();

        gameCtrl.startTimer();
        gameCtrl.statsHandler = (getActivity()).getStatsHandler();
        return gameCtrl;
    }

    @Override
    public final boolean isCoinchAllowedAfterNext() {
        return false;
    }

    @Override
    public final void playFirstTurn(PlayerController playerCtrl, boolean playerBid) {
        updateBidPanel(playerBid);
        ((CoincheGameCtrl) gameCtrl).balanceHands();

        final Button adviceButton = (Button) findViewByIdSafe(R.id.ExtCoincheButton);

        if (adviceButton != null) {
            adviceButton.setVisibility(View.GONE);
        }

        final CoinchePlayerController playerToCall = ((CoincheGameCtrl) gameCtrl).nextCoinchePlayer(playerCtrl);

        // Recorded before any message is posted, so handleMessage can check the sender against it.
        getCoincheContext().setNextPlayerToChooseTrump(playerToCall);
        // Bidding continues only with no over-coincher and one of: coinching a full bet is
        // allowed, there is no bet yet, or the bet value is above -250. For example, a bet of -250
        // with the full-bet rule off ends bidding here.
        if (!((CoincheGameCtrl) gameCtrl).getCoincheContext().hasOverCoincherPlayer() && (getCoincheContext().getGameRules().isCanCoinchFullBet() || getCoincheContext().getBet() == null || (getCoincheContext().getBet()).getValue() > -250)) {
            // Even when the previous condition holds, the seat only gets a turn if it is waiting
            // on a coinche, can over-bet, or still has the trump choice open.
            if (isCoincheWaitingFor(playerToCall) || canOverBet(playerToCall) || isTrumpChoiceOpen(playerCtrl, playerBid)) {
                if (!playerToCall.isPlayingAllColors() && !simulationMode) {
                    // The delay is 0 when this call follows the player's own bid, and the
                    // trump-choice speed otherwise.
                    sendDelayedMessageWithObject(playerToCall,
                                                 101,
                                                 -1,
                                                 playerBid ? 0L : getTrumpChoiceSpeed());
                } else {
                    // Seats playing all colours, and every seat in simulation mode, go through the
                    // delayed 201 path instead.
                    playSecondTurnAfterFold(playerToCall);
                }
                return;
            }
        }

        // With no last announcer, the dealer is recorded as last player and play moves to the
        // first turn after the deal. Otherwise the bid state is updated and the next turn is
        // scheduled with no delay.
        if (((CoincheGameCtrl) gameCtrl).getLastAnnouncer() == null) {
            getCoincheContext().setLastPlayer(getCoincheContext().getCurrentDealer());
            playFirstTurnAfterDeal(playerCtrl);
        } else {
            if (adviceButton != null) {
                adviceButton.setVisibility(View.GONE);
            }

            ((CoincheGameCtrl) gameCtrl).updateBidState();
            scheduleNextTurn(0);
        }
    }

    @Override
    public final void playSecondTurnAfterFold(PlayerController nextPlayer) {
        // Posts code 201 with the controller as the message object. handleMessage turns that
        // object back into the acting player.
        final long delay = getTrumpChoiceSpeed();

        sendDelayedMessageWithObject(nextPlayer,
                                     201,
                                     -1,
                                     delay);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only code 201 is handled here. Every other message goes to the superclass.
        if (msg.arg1 == 201) {
            final CoinchePlayerController sourceCtrl = (CoinchePlayerController) msg.obj;

            // If the game is stopped, the sender is null or no seat is waiting, the message is
            // still consumed (true) but has no effect.
            if (isGameRunning() && !((CoincheGameCtrl) gameCtrl).isStopped() && sourceCtrl != null && getCoincheContext().getNextPlayerToChooseTrump() != null) {
                final CoincheGameContext coincheContext = getCoincheContext();
                final CoincheGameCtrl coincheCtrl = (CoincheGameCtrl) gameCtrl;

                // Drops a message from a seat that is no longer the recorded next player, which
                // can happen when an older delayed message arrives late.
                if (coincheContext.getNextPlayerToChooseTrump() != sourceCtrl) {
                    Log.w("GameView",
                          "Bad player on trump choice : Should be" + ((AbstractPlayerCtrl) getCoincheContext().getNextPlayerToChooseTrump()).getPlayer().getName() + " -- Actual : " + ((AbstractPlayerCtrl) sourceCtrl).getPlayer().getName());
                    return true;
                }

                Auction coincheBid = null;
                boolean coincheTrigger = false;
                boolean surcoincheTrigger = false;

                // At most one trigger is set. Surcoinche is considered when there is a coincher
                // and a last announcer. Coinche is considered otherwise, but only when a last bet
                // exists.
                if (coincheContext.hasCoincherPlayer() && coincheCtrl.getLastAnnouncer() != null) {
                    surcoincheTrigger = sourceCtrl.shouldSurcoinche(((AbstractPlayerCtrl) coincheContext.getCoincherPlayer()).getPlayer(),
                                                                    ((AbstractPlayerCtrl) coincheCtrl.getLastAnnouncer()).getPlayer(),
                                                                    coincheCtrl.getLastBet());
                } else if (coincheCtrl.getLastBet() != null) {
                    coincheTrigger = sourceCtrl.shouldCoinche(false,
                                                              ((AbstractPlayerCtrl) coincheCtrl.getLastAnnouncer()).getPlayer(),
                                                              coincheCtrl.getLastBet());
                }

                // A new auction is chosen only when no trigger fired and the seat is not the last
                // announcer of a coinched bet. Otherwise coincheBid stays null, which is shown as
                // a pass.
                if (coincheCtrl.getLastAnnouncer() != sourceCtrl || !coincheContext.hasCoincherPlayer()) {
                    if (!surcoincheTrigger && !coincheTrigger) {
                        coincheBid = sourceCtrl.chooseAuction(coincheContext.getBetHistory());
                    }
                }

                // Set again before processing, so the context names this seat while processBid
                // runs.
                coincheContext.setNextPlayerToChooseTrump(sourceCtrl);
                coincheCtrl.processBid(sourceCtrl,
                                       coincheBid,
                                       coincheTrigger,
                                       surcoincheTrigger,
                                       false);

                final CharSequence toastText = getActivity().getText(R.string.pass);
                CharSequence text = toastText;

                if (coincheBid != null || surcoincheTrigger || coincheTrigger) {
                    text = getBetText(coincheBid, coincheTrigger, surcoincheTrigger);
                }

                // With no coincher, a bet message with no bid and no delay goes out first. The
                // real bet message follows after 1000.
                if (!coincheContext.hasCoincherPlayer()) {
                    sendBetMessage(sourceCtrl,
                                   null,
                                   false,
                                   false,
                                   0);
                }

                sendPlayerMessage(sourceCtrl,
                                  text,
                                  0,
                                  betColorFor(coincheBid),
                                  -1);
                sendBetMessage(sourceCtrl,
                               coincheBid,
                               coincheTrigger,
                               surcoincheTrigger,
                               1000);

                // When this seat passes and a coinch-after-next player is recorded, the previous
                // seat's coinche is processed now and the marker is cleared. That coinche is shown
                // after 10, and the loop continues from that seat instead of this one.
                if (coincheBid == null && coincheContext.getCoinchAfterNextPlayer() != null) {
                    final CoinchePlayerController coinchePlayer = (CoinchePlayerController) coincheCtrl.getPreviousCtrl(sourceCtrl);

                    coincheCtrl.processBid(coinchePlayer,
                                           null,
                                           true,
                                           false,
                                           false);
                    coincheContext.setCoinchAfterNextPlayer(null);

                    final CharSequence coincheText = getBetText(null,
                                                                true,
                                                                false);

                    sendPlayerText(coinchePlayer,
                                   coincheText,
                                   10);

                    playFirstTurn(coinchePlayer, false);
                } else {
                    playFirstTurn(sourceCtrl, false);
                }
            }

            return true;
        }
        return super.handleMessage(msg);
    }
}
