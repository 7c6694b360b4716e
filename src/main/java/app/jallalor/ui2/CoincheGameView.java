/*
 * Runs the bidding phase of a coinche game view by turning controller callbacks into delayed
 * handler messages (codes 101 to 104). handleMessage then asks the south player through an auction
 * dialog, lets a computer player bid or coinche, or closes a round that nobody took. playFirstTurn
 * runs after every bid: it updates the coinche button, stores the next player to choose trump in
 * the CoincheGameContext, and then either ends bidding or schedules that player's message. Shared
 * state lives in the coinche context (bet history, coincher, next player, waiting-for-coinche
 * flag) and in pendingTrumpChoice. The view also builds the taker label, creates the coinche
 * player controllers and exposes the bet panel helper as score holder.
 */
package app.jallalor.ui2;

import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.jallalor.bid.BidDialogExtras;
import coinche.CoinchePlayerController;
import app.jallalor.dialog2.AskBetDialog;
import app.jallalor.dialog2.AuctionDialog;
import app.jallalor.dialog2.BetHistoryDialog;
import app.jallalor.dialog2.GameConfirmDialog;
import app.jallalor.dialog2.LastFoldDialog;
import app.jallalor.dialog2.RoundCancelledDialog;
import app.jallalor.dispatch.GameFragment;
import app.jallalor.extras.DialogExtras;
import app.jallalor.score.BetPanelHelper;
import listener.GameListener;
import app.compat.ViewCompatHelper;
import app.util.DialogTheme;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.HumanCoinchePlayerCtrl;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Coinche view, also registered as click listener on the bet label so that a tap opens the bid
 * history.
 */
public class CoincheGameView extends JallalorGameView2 implements View.OnClickListener {

	/**
	 * Set by onCoincheRequested after south coinches from the button; the next 101 or 103 message
	 * clears it and restarts playFirstTurn from south instead of doing its own work.
	 */
	public boolean pendingTrumpChoice = false;
	/**
	 * Built from scorePanelHolder at field initialisation; getScoreHolder returns it, and it
	 * becomes null after releaseViews.
	 */
	public BetPanelHelper betPanelHelper = new BetPanelHelper(scorePanelHolder);

	public CoincheGameView(GameFragment fragment, int gameId) {
	    super(fragment, gameId);
    }

	public CoincheGameView(GameFragment fragment, CoincheGameCtrl gameCtrl) {
	    super(fragment, gameCtrl);
    }

	public final CoincheGameContext getCoincheContext() {
		return (CoincheGameContext) super.getGameContext();
	}

	public boolean isCoinchAllowedAfterNext() {
		return getGameRules().isCanCoinchAfterNextPlayer();
	}

	/**
	 * Walks the bet history from newest to oldest and returns the bet of the first entry whose
	 * player is ctrl's player, which can itself be null for a pass; returns null if ctrl never
	 * bid. Example: history [A 80, B pass, A 90] gives 90 for A.
	 */
	public final Auction getLastAuctionOf(PlayerController ctrl) {
		for (int i=getCoincheContext().getBetHistory().size()-1; i>=0; --i) {
			BetHistory history = (BetHistory) getCoincheContext().getBetHistory().get(i);
			if (history.getPlayer() == ((AbstractPlayerCtrl) ctrl).getPlayer()) {
				return history.getBet();
			}
		}
		return null;
	}

	@Override
	public void playSecondTurnAfterFold(PlayerController ctrl) {
		// Queues message 103 so the handler lets ctrl bid without a dialog, after the trump-choice
		// delay.
		sendDelayedMessageWithObject(ctrl, 103, -1, getTrumpChoiceSpeed());
	}

	@Override
	public final void playFirstTurnAfterDeal(PlayerController ctrl) {
		// Step 11 is set before message 104, which shows the rabbit or replay dialog or closes the
		// round; it waits half the usual delay.
		getCoincheContext().setGameStep(11);
		sendDelayedMessage(104, -1, getTrumpChoiceSpeed() /2);
	}

	/**
	 * ctrl is the player who just acted; first is true only when resuming from playCurrentCard,
	 * and it removes the delay before south's dialog and keeps trump choice open for the dealer.
	 */
	@Override
	public void playFirstTurn(PlayerController ctrl, boolean first) {
		showLastTurnMessage(first);

		((CoincheGameCtrl) gameCtrl).balanceHands();

		// Ends up holding the most recent non-null bet; reversing a copy leaves the context's
		// history untouched.
		Auction firstAuction = null;
		if (!getCoincheContext().getBetHistory().isEmpty()) {
			ArrayList<BetHistory> reverseHistory = new ArrayList<>(getCoincheContext().getBetHistory());
			Collections.reverse(reverseHistory);
			for (BetHistory history : reverseHistory) {
				if (history.getBet() != null) {
					firstAuction = history.getBet();
					break;
				}
			}
		}

		// Coinche is offered only if a bet exists, nobody has over-coinched, and full bets may be
		// coinched or the value is above -250. If someone has already coinched, that coincher must
		// be west or east. Otherwise the bet must not be 80 unless isCoinchOn80, and the last
		// announcer must be west or east. Example: west bid 80, no coincher, isCoinchOn80 false
		// gives false, so the button is hidden.
		boolean canCoinche = firstAuction != null
				&& !getCoincheContext().hasOverCoincherPlayer()
				&& (getCoincheContext().getGameRules().isCanCoinchFullBet() || firstAuction.getValue() > -250)
				&& (getCoincheContext().hasCoincherPlayer()
						? getCoincheContext().getCoincherPlayer() == westPlayer || getCoincheContext().getCoincherPlayer() == eastPlayer
						: (getCoincheContext().getGameRules().isCoinchOn80() || firstAuction.getValue() != 80)
								&& (((CoincheGameCtrl) gameCtrl).getLastAnnouncer() == westPlayer || ((CoincheGameCtrl) gameCtrl).getLastAnnouncer() == eastPlayer));

		Button e = (Button) findViewByIdSafe(R.id.ExtCoincheButton);
		if (e != null) {
			e.setVisibility(canCoinche ? View.VISIBLE : View.GONE);
			// A jallalor threshold of 3 switches the button label to the counter string; any other
			// value keeps the coinche label.
			if (((CoincheGameCtrl) gameCtrl).getCoincheContext().getJallalorThreshold() == 3) {
				e.setText(R.string.toCounter);
			} else {
				e.setText(R.string.toCoinch);
			}
		}

		// The 101 and 103 handlers compare their player against this stored value and drop
		// messages for anyone else.
		CoinchePlayerController next = ((CoincheGameCtrl) gameCtrl).nextCoinchePlayer(ctrl);
		getCoincheContext().setNextPlayerToChooseTrump(next);

		// Bidding is capped once an over-coinche exists, or when full bets cannot be coinched and
		// the current bet is at or below -250.
		boolean hasReachedMaximumBet = ((CoincheGameCtrl) gameCtrl).getCoincheContext().hasOverCoincherPlayer()
				|| (!getCoincheContext().getGameRules().isCanCoinchFullBet() && (getCoincheContext().getBet() != null && getCoincheContext().getBet().getValue() <= -250));

		// nobody can bid any more: close the bidding round
		if (hasReachedMaximumBet || !isCoincheWaitingFor(next) && !canOverBet(next) && !isTrumpChoiceOpen(ctrl, first)) {
			// With no announcer everyone passed: the dealer becomes last player and message 104
			// ends the round. Otherwise the button is hidden, the bid state is updated and play
			// starts. Bidding goes on only while next is awaited for a coinche, may overbid, or
			// trump choice is still open.
			if (((CoincheGameCtrl) gameCtrl).getLastAnnouncer() == null) {
				getCoincheContext().setLastPlayer(getCoincheContext().getCurrentDealer());
				playFirstTurnAfterDeal(ctrl);
			} else {
				if (e != null) {
					e.setVisibility(View.GONE);
				}

				((CoincheGameCtrl) gameCtrl).updateBidState();
				scheduleNextTurn(0);
			}

			return;
		}

		// ask the next player for his bid
		if (!next.isPlayingAllColors() && !autoPlay) {

			// if someone has coinched already, the bet was not overcoinched and the coincher is a teammate,
			// play the next turn.
			if (getCoincheContext().getCoincherPlayer() != null && !getCoincheContext().hasOverCoincherPlayer()) {
				PlayerController teamSouth = southPlayer;
				PlayerController hasCoinchedController = getCoincheContext().getCoincherPlayer();
				if (((AbstractPlayerCtrl) teamSouth).isTeammate(((AbstractPlayerCtrl) hasCoinchedController).getPlayer())) {
					// Sends message 103 for next, so the turn is handled without south's dialog.
					playSecondTurnAfterFold(next);
					return;
				}
			}

			// No delay on a resumed turn, so the dialog reappears at once.
			sendDelayedMessageWithObject(next, 101, -1, first ? 0 : getTrumpChoiceSpeed());
			return;
		}

		// Every other player bids through message 103.
		playSecondTurnAfterFold(next);
	}

	/**
	 * Resumes bidding after the view is rebuilt. The acting player defaults to the one before the
	 * stored next player, or to the last bettor in the history. It redraws the last bets of north,
	 * east and west. If a coinche wait was pending and south sits before that player, the coinche
	 * dialog is reopened; otherwise playFirstTurn resumes with first set.
	 */
	@Override
	public final void playCurrentCard() {
		PlayerController coinchePlayer = ((CoincheGameCtrl) gameCtrl).getPreviousCtrl(getCoincheContext().getNextPlayerToChooseTrump());
		if (!getCoincheContext().getBetHistory().isEmpty()) {
			coinchePlayer = findPlayerCtrl(((BetHistory) getCoincheContext().getBetHistory().getLast()).getPlayer());
		}

		sendBetMessage(northPlayer, getLastAuctionOf(northPlayer), false, false, 0);
		sendBetMessage(eastPlayer, getLastAuctionOf(eastPlayer), false, false, 0);
		sendBetMessage(westPlayer, getLastAuctionOf(westPlayer), false, false, 0);
		if (getCoincheContext().isWaitingForPreviousPlayerCoinch() && coinchePlayer != null && ((CoincheGameCtrl) gameCtrl).getPreviousCtrl(coinchePlayer) == southPlayer) {
			tryCoinch((CoinchePlayerController) coinchePlayer);
			return;
		}

		playFirstTurn(coinchePlayer, true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the message code; codes not handled here go to the parent, and a case that
		// breaks reaches the final return true.
		switch (msg.arg1) {
			case 101: {
				final CoinchePlayerController ctrl = (CoinchePlayerController) msg.obj;
				// Stale messages are ignored when the game has stopped or no next player is set.
				if (ctrl != null && getCoincheContext().getNextPlayerToChooseTrump() != null && isGameRunning() && !((CoincheGameCtrl) gameCtrl).isStopped()) {
					// A coinche already pressed by south takes priority over showing the bid
					// dialog.
					if (pendingTrumpChoice) {
						pendingTrumpChoice = false;
						playFirstTurn(southPlayer, false);
						return true;
					}

					// Only south gets the dialog; a mismatch is logged and the message is
					// consumed.
					if (getCoincheContext().getNextPlayerToChooseTrump() != southPlayer) {
						Log.w("GameView", "Bad player on trump choice : Should be" + ((AbstractPlayerCtrl) getCoincheContext().getNextPlayerToChooseTrump()).getPlayer().getName() + " -- Actual : " + ((AbstractPlayerCtrl) southPlayer).getPlayer().getName());
						return true;
					}

					hideScorePanel();

					final AskBetDialog dialog = new AuctionDialog(this, ((CoincheGameCtrl) gameCtrl).getLastBet(), ((CoincheGameCtrl) gameCtrl).getLastAnnouncer(), false);
					DialogExtras extras = new DialogExtras(18);
					// A weak reference does not keep the controller reachable while the dialog is
					// open.
					extras.player = new WeakReference<>(ctrl);
					dialog.callback = extras;
					showDialog(dialog);
				}
			} break;
			// Sent by tryCoinch for a computer player that decided to coinche: the coinche is
			// recorded and shown, and bidding continues from that player.
			case 102: {
				final CoinchePlayerController ctrl = (CoinchePlayerController) msg.obj;
				if (isGameRunning() && !((CoincheGameCtrl) gameCtrl).isStopped() && ctrl != null) {
					((CoincheGameCtrl) gameCtrl).processBid(ctrl, null, true, false, false);
					sendPlayerText(ctrl, getBetText(null, true, false), 10);
					sendBetMessage(ctrl, null, true, false, 1000);

					playFirstTurn(ctrl, false);
					return true;
				}
			} break;
			case 103: {
				final CoinchePlayerController ctrl = (CoinchePlayerController) msg.obj;
				if (isGameRunning() && !((CoincheGameCtrl) gameCtrl).isStopped() && ctrl != null && getCoincheContext().getNextPlayerToChooseTrump() != null) {

					if (pendingTrumpChoice) {
						pendingTrumpChoice = false;
						playFirstTurn(southPlayer, false);
						return true;
					}

					// Drops messages for a player that is no longer the stored next player.
					if (getCoincheContext().getNextPlayerToChooseTrump() != ctrl) {
						Log.w("GameView", "!!!> Bad player on trump choice : Should be " + ((AbstractPlayerCtrl) getCoincheContext().getNextPlayerToChooseTrump()).getPlayer().getName() + " -- Actual : " + ((AbstractPlayerCtrl) ctrl).getPlayer().getName());
						return true;
					}

					// Drops the message when ctrl made the last bid and nobody coinched, so a
					// player cannot act twice in a row.
					if (!getCoincheContext().getBetHistory().isEmpty() && getCoincheContext().getCoincherPlayer() == null && ctrl == findPlayerCtrl(((BetHistory) getCoincheContext().getBetHistory().getLast()).getPlayer())) {
						Log.w("GameView", "!!!> Bad player on trump choice (" + ((AbstractPlayerCtrl) ctrl).getPlayer().getName() + " already bet)");
						return true;
					}

					Auction bet = null;
					boolean coinche = false;
					boolean surcoinche = false;
					// With a coincher and an announcer only a surcoinche is asked; otherwise, if a
					// bet exists, a coinche is asked. A bid is chosen only when nobody coinched.
					// Example: north bid 100, no coincher, and east's shouldCoinche is true, so
					// coinche is true and bet stays null.
					if (getCoincheContext().hasCoincherPlayer() && (((CoincheGameCtrl) gameCtrl).getLastAnnouncer()) != null) {
						surcoinche = ctrl.shouldSurcoinche(((AbstractPlayerCtrl) getCoincheContext().getCoincherPlayer()).getPlayer(), ((AbstractPlayerCtrl) ((CoincheGameCtrl) gameCtrl).getLastAnnouncer()).getPlayer(), ((CoincheGameCtrl) gameCtrl).getLastBet());
					} else if (((CoincheGameCtrl) gameCtrl).getLastBet() != null) {
						coinche = ctrl.shouldCoinche(false, ((AbstractPlayerCtrl) ((CoincheGameCtrl) gameCtrl).getLastAnnouncer()).getPlayer(), ((CoincheGameCtrl) gameCtrl).getLastBet());
					}

					if (!getCoincheContext().hasCoincherPlayer() && !coinche) {
						bet = ctrl.chooseAuction(getCoincheContext().getBetHistory());
					}

					// Records ctrl as the current actor before processBid; playFirstTurn later
					// moves the value to the following player.
					getCoincheContext().setNextPlayerToChooseTrump(ctrl);
					((CoincheGameCtrl) gameCtrl).processBid(ctrl, bet, coinche, surcoinche, false);

					// Falls back to the pass text when ctrl neither bid nor coinched.
					CharSequence text = getActivity().getString(R.string.pass);
					if (bet != null || coinche || surcoinche) {
						text = getBetText(bet, coinche, surcoinche);
					}

					// Clears ctrl's shown bet before the new one is drawn, unless a coinche is in
					// place.
					if (!getCoincheContext().hasCoincherPlayer()) {
						sendBetMessage(ctrl, null, false, false, 0);
					}

					sendPlayerMessage(ctrl, text, 0, betColorFor(bet), -1);
					sendBetMessage(ctrl, bet, coinche, surcoinche, 1000);

					// When ctrl passes and a deferred coinche is stored, the player before ctrl
					// gets it now, the stored value is cleared and bidding continues from that
					// player.
					if (bet == null && getCoincheContext().getCoinchAfterNextPlayer() != null) {
						final CoinchePlayerController controller = (CoinchePlayerController) ((CoincheGameCtrl) gameCtrl).getPreviousCtrl(ctrl);
						((CoincheGameCtrl) gameCtrl).processBid(controller, null, true, false, false);
						getCoincheContext().setCoinchAfterNextPlayer(null);

						sendPlayerText(controller, getBetText(null, true, false), 10);
						playFirstTurn(controller, false);
						return true;
					}

					// check if there is a remaining player that can bet a coinche
					if (bet != null && isCoinchAllowedAfterNext() && (getCoincheContext().getGameRules().isCoinchOn80() || bet.getValue() != 80)) {
						// True means a dialog or message 102 now owns the turn, so breaking skips
						// playFirstTurn and still returns true.
						if (tryCoinch(ctrl)) {
							break;
						}
					}

					playFirstTurn(ctrl, false);
					return true;
				}
			} break;
			// Ends bidding. With no taker, the rabbit preference matching the rule variant on, and
			// autoPlay off, the rabbit dialog is shown. In replay mode the replace-score dialog is
			// shown. Otherwise the package is finished and a toast says nobody took.
			case 104: {
				if (isGameRunning() && !((CoincheGameCtrl) gameCtrl).isStopped()) {
					final GameContext savedContext = getCoincheContext();
					if (savedContext.getTaker() == null
									&& ((getCoincheContext().getGameRules().isStephanoiseCoinch() && getPrefBoolean("rabbitCam", false))
									|| (!getCoincheContext().getGameRules().isStephanoiseCoinch() && getPrefBoolean("coinchRabbitCam", false)))
									&& !autoPlay) {
						showRabbitDialog();
						return true;
					}

					if (savedContext.isReplayMode()) {
						showReplaceScoreDialog(true);
						return true;
					}

					((CoincheGameCtrl) gameCtrl).finishPackage(true);
					showNobodyTookToast();
				}
			} break;
			default: {
				return super.handleMessage(msg);
			}
		}

		return true;
	}

	/**
	 * Offers a coinche to the player sitting before playerToCoinchCtrl. For a human, not autoPlay,
	 * it sets the waiting flag so playCurrentCard can reopen the dialog, then opens the coinche
	 * dialog. A computer player that agrees gets message 102. Returns false when no coinche
	 * follows, so the caller continues bidding.
	 */
	public final boolean tryCoinch(CoinchePlayerController playerToCoinchCtrl) {
		CoinchePlayerController previousCtrl = (CoinchePlayerController) ((CoincheGameCtrl) gameCtrl).getPreviousCtrl(playerToCoinchCtrl);

		// if we're not playing all colors
		if (!previousCtrl.isPlayingAllColors() && !autoPlay) {
			getCoincheContext().setWaitingForPreviousPlayerCoinch(true);

			final AskBetDialog dialog = new AuctionDialog(this, ((CoincheGameCtrl) gameCtrl).getLastBet(), ((CoincheGameCtrl) gameCtrl).getLastAnnouncer(), true);
			BidDialogExtras extras = new BidDialogExtras(18, false);
			extras.player = new WeakReference<>(playerToCoinchCtrl);
			dialog.callback = extras;
			showDialog(dialog);

			return true;
		}

		if (previousCtrl.shouldCoinche(true, ((AbstractPlayerCtrl) ((CoincheGameCtrl) gameCtrl).getLastAnnouncer()).getPlayer(), ((CoincheGameCtrl) gameCtrl).getLastBet())) {
			sendDelayedMessageWithObject(previousCtrl, 102, -1, getTrumpChoiceSpeed());
			return true;
		}

		return false;
	}

	/**
	 * True while a coinche exists and ctrl is not the coincher.
	 */
	public final boolean isCoincheWaitingFor(CoinchePlayerController ctrl) {
		return ((CoincheGameCtrl) gameCtrl).getCoincheContext().hasCoincherPlayer() && ((CoincheGameCtrl) gameCtrl).getCoincheContext().getCoincherPlayer() != ctrl;
	}

	/**
	 * Open only while nobody has announced and ctrl is not the dealer, unless first; after all
	 * passes the round closes once the dealer has acted.
	 */
	public final boolean isTrumpChoiceOpen(PlayerController ctrl, boolean first) {
		return ((CoincheGameCtrl) gameCtrl).getLastAnnouncer() == null && (ctrl != getCoincheContext().getCurrentDealer() || first);
	}

	/**
	 * Returns false when the bet is coinched, nobody announced, or the history is empty. If both
	 * own-bet rules are off, the last announcer may never overbid himself. Otherwise other limits
	 * apply to the player after the announcer and to the announcer himself.
	 */
	public final boolean canOverBet(CoinchePlayerController ctrl) {
		final CoincheGameContext savedContext = getCoincheContext();
		CoinchePlayerController lastPlayer = ((CoincheGameCtrl) gameCtrl).getLastAnnouncer();
		BetHistory lastPlayerBet = savedContext.getBetHistory().isEmpty() ? null : (BetHistory) savedContext.getBetHistory().getLast();

		// a coinched or surcoinched bet cannot be overbet
		if (savedContext.hasCoincherPlayer() || lastPlayer == null || lastPlayerBet == null) {
			return false;
		}

		if (!savedContext.getGameRules().isCanOverBetOnOwnBetChangingColor() && !savedContext.getGameRules().isCanOverBetOnOwnBetby20()) {
			if (((CoincheGameCtrl) gameCtrl).getLastAnnouncer() == ctrl) {
				return false;
			}

		} else {
			// After a pass, the player following the announcer may not bid.
			if (lastPlayerBet.getBet() == null && ((CoincheGameCtrl) gameCtrl).nextCoinchePlayer(lastPlayer) == ctrl) {
				return false;
			}

			// the last player cannot go over his own bet once it reached the highest possible threshold
			int maximumBetThreshold = !getGameRules().isBridgedJallalor() && getGameRules().isAllowGenerale() ? -500 : (!getGameRules().isBridgedJallalor() && getGameRules().isAnnounceJallalor() ? -270 : -250);
			if (lastPlayer == ctrl && getCoincheContext().getLastBetHistory().getBet().getValue() == maximumBetThreshold) {
				return false;
			}

			// The last player can't over bet on its own highest bet
			if ((lastPlayer == ctrl && !savedContext.getGameRules().isCanOverBetOnOwnBetChangingColor() && getCoincheContext().getLastBetHistory().getBet().getValue() <= -250)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Handles a press on the coinche button. It cancels any open dialog and acts only if the
	 * button is visible and bids exist. If the coincher is someone other than south or south's
	 * teammate, this is an over-coinche; otherwise a coinche. The game state is saved before the
	 * bid is applied.
	 */
	public final void onCoincheRequested() {
		if (!isGameRunning() || ((CoincheGameCtrl) gameCtrl).isStopped()) {
			return;
		}

		if (currentDialog != null) {
			currentDialog.cancel();
		}

		boolean canCoinche = findViewByIdSafe(R.id.ExtCoincheButton).getVisibility() == View.VISIBLE && !getCoincheContext().getBetHistory().isEmpty();
		if (canCoinche) {
			boolean overcoinche = getCoincheContext().hasCoincherPlayer() && getCoincheContext().getCoincherPlayer() != southPlayer && !((AbstractPlayerCtrl) southPlayer).isTeammate(((AbstractPlayerCtrl) getCoincheContext().getCoincherPlayer()).getPlayer());
			saveGameState();

			((CoincheGameCtrl) gameCtrl).processBid((CoinchePlayerController) southPlayer, null, !overcoinche, overcoinche, false);
			sendPlayerText(southPlayer, getBetText(null, !overcoinche, overcoinche), 0);

			// The next 101 or 103 message sees this and restarts playFirstTurn from south.
			pendingTrumpChoice = true;
		}
	}

	@Override
	public final FrameLayout getFoldZone() {
		hideBetViews();
		FrameLayout zone = super.getFoldZone();
		if (zone == null) {
			return null;
		}

		return zone;
	}

	@Override
	public final void onClick(View v) {
		// Opens the bid history only from the bet label, when a bet exists and no history,
		// last-fold, round-cancelled or other dialog is open.
		if (v.getId() == R.id.bet && getCoincheContext().getBet() != null && !(currentDialog instanceof BetHistoryDialog)
						&& !(currentDialog instanceof LastFoldDialog)
						&& !isDialogOpen()
						&& !(currentDialog instanceof RoundCancelledDialog)) {
			BetHistoryDialog betHistoryDialog = new BetHistoryDialog(this, R.layout.ingame_dialog_betlistwindow);
			betHistoryDialog.setDimAlpha(240);
			showDialog(betHistoryDialog);
		}
	}

	@Override
	public final void layoutPlayerCards(FrameLayout pileZone) {
		refreshPlayerCards(southPlayer);
		refreshLayout();
		updateButtons();
	}

	@Override
	public final boolean canShowChelemDialog() {
		// Only bets above 80 qualify; the negative special values such as -250 return false.
		return getCoincheContext().getBet() != null && getCoincheContext().getBet().getValue() > 80;
	}

	@Override
	public final void showTakerIcon(int takerIcon, int lockIcon) {

		// With firstTakerItem on, the icon moves to the taker's teammate who first bid the trump
		// colour. Entries with no bet or another colour are skipped. If the first matching entry
		// is the taker or not a teammate, the icon stays. Example: north bid 80 hearts, then south
		// 90 hearts; if north is south's teammate, takerNorth is shown.
		if (getPrefBoolean("firstTakerItem", false)) {
			Auction bet = getCoincheContext().getBet();
			PlayerController taker = getCoincheContext().getTaker();
			if (bet != null && (takerIcon != -1)) {
				for (BetHistory history : (java.util.List<BetHistory>) getCoincheContext().getBetHistory()) {
					if (history.getBet() == null || history.getBet().getColor() != bet.getColor()) {
						continue;
					}

					if (history.getPlayer() == ((AbstractPlayerCtrl) taker).getPlayer() || !((AbstractPlayerCtrl) taker).isTeammate(history.getPlayer())) {
						break;
					}

					if (history.getPlayer() == ((AbstractPlayerCtrl) northPlayer).getPlayer()) {
						takerIcon = R.id.takerNorth;
					} else if (history.getPlayer() == ((AbstractPlayerCtrl) southPlayer).getPlayer()) {
						takerIcon = R.id.takerSouth;
					} else if (history.getPlayer() == ((AbstractPlayerCtrl) westPlayer).getPlayer()) {
						takerIcon = R.id.takerWest;
					} else if (history.getPlayer() == ((AbstractPlayerCtrl) eastPlayer).getPlayer()) {
						takerIcon = R.id.takerEast;
					}

					break;
				}
			}
		}

		super.showTakerIcon(takerIcon, lockIcon);

		hideBetViews();
		boolean showIcon = takerIcon != -1;

		TextView takerInfo = (TextView) findViewByIdSafe(R.id.bet);
		if (takerInfo == null) {
			return;
		}

		takerInfo.setOnClickListener(this);

		String takerBet;
		if (getCoincheContext().getBet() != null) {
			// The values -270, -250 and -500 get fixed labels; any other value shows its points
			// under the current rules.
			switch (getCoincheContext().getBet().getValue()) {
				case -270:
					takerBet = getActivity().getString(R.string.full_jallalor_mini);
					break;
				case -250:
					takerBet = getActivity().getString(R.string.full);
					break;
				case -500:
					takerBet = getActivity().getString(R.string.generalmini);
					break;
				default:
					takerBet = Integer.toString(getCoincheContext().getBet().getPoints(getCoincheContext().getGameRules()));
					break;
			}
		} else {
			takerBet = null;
		}

		if (!showIcon) {
			takerInfo.setVisibility(View.GONE);
		} else {
			String text = takerBet + " ";
			// Trump values 5 and 4 have their own short strings; other colours use
			// Color.getShortName.
			switch (getCoincheContext().getTrumpColor()) {
				case 5:
					text += getActivity().getString(R.string.NoTrumpMini);
					break;
				case 4:
					text += getActivity().getString(R.string.allTrumpMini);
					break;
				default:
					text += Color.getShortName(getCoincheContext().getTrumpColor());
					break;
			}

			// Over-coinche is checked first, so its prefix wins when both are present; on phones
			// spaces are removed to shorten the label.
			if (getCoincheContext().hasOverCoincherPlayer()) {
				text = getActivity().getString(R.string.overcoinchedmini) + text;
				ViewCompatHelper.setBackgroundCompat(takerInfo, ViewCompatHelper.getDrawableCompat(getActivity(), R.drawable.coinchedbetback_selector));
				if (!isTablet()) {
					text = text.replaceAll("\\s", "");
				}
			} else if (getCoincheContext().hasCoincherPlayer()) {
				text = getActivity().getString(R.string.coinchedmini) + text;
				ViewCompatHelper.setBackgroundCompat(takerInfo, ViewCompatHelper.getDrawableCompat(getActivity(), R.drawable.coinchedbetback_selector));
				if (!isTablet()) {
					text = text.replaceAll("\\s", "");
				}
			} else {
				ViewCompatHelper.setBackgroundCompat(takerInfo, ViewCompatHelper.getDrawableCompat(getActivity(), R.drawable.betback_selector));
			}

			takerInfo.setText(text);
			// Four-colour tinting applies only when the bet is not coinched.
			takerInfo.setTextColor(JallalorGameView.betColor(getCoincheContext().getBet(), isFourColours() && !getCoincheContext().hasCoincherPlayer()));
			takerInfo.setVisibility(View.VISIBLE);

			if (PreferenceManager.getDefaultSharedPreferences(takerInfo.getContext()).getBoolean("betAccessibility", false)) {
				ViewCompatHelper.setTextAppearanceSafely(takerInfo, R.style.AccessibilityBetStyle);
			}

			((ViewGroup) takerInfo.getParent().getParent()).forceLayout();
		}
	}

	@Override
	public final void releaseViews() {
		super.releaseViews();
		betPanelHelper = null;
	}


	@Override
    public final void hideScorePanel() {
		// Does nothing when the panel is absent or already gone.
		ScorePanel panel = getScorePanel();
		if (panel == null || panel.getVisibility() == View.GONE) {
			return;
		}

		panel.hideScore(false);
	}

	@Override
	public final void showRabbitDialog() {
		try {
			AbstractJallalorActivity activity = getActivity();
			if (activity == null) {
				return;
			}

			if (getCoincheContext().getGameRules().isStephanoiseCoinch()) {
				super.showRabbitDialog();
				return;
			}

			getCoincheContext().setGameStep(18);
			GameConfirmDialog confirmDialog = new GameConfirmDialog(activity, DialogTheme.ThemeHoloTransparent, true, 0);
			confirmDialog.owner = new WeakReference<>(this);
			showDialog(confirmDialog);
		} catch (Exception e) {
			Log.e("GameView", "Cannot show coinche rabbit dialog", e);
			Exception silentError = new Exception("[SILENT] Cannot show coinche rabbit dialog", e);
			Log.e("Error", silentError.getMessage(), silentError);
		}

	}

	@Override
	public final PlayerController createAIPlayer(CardPackage piles, GameRules gameRules, Player northPlayer, Player eastPlayer, Player southPlayer, Player westPlayer, int pos) {
		AIConfiguration aiConf;
		if (pos == R.string.east) {
			aiConf = gameRules.getEastAIConfiguration();
		} else if (pos == R.string.west) {
			aiConf = gameRules.getWestAIConfiguration();
		} else {
			aiConf = gameRules.getNorthAIConfiguration();
		}

		return new AICoinchePlayerCtrl(piles, northPlayer, eastPlayer, southPlayer, westPlayer, pos,
						aiConf.getAiLevel(), gameRules, aiConf);
	}

	@Override
	public final PlayerController createHumanPlayer(CardPackage piles, GameRules gameRules, Player northPlayer, Player eastPlayer, Player southPlayer, Player westPlayer, int pos) {
		AIConfiguration humanConf = gameRules.getNorthAIConfiguration();
		return new HumanCoinchePlayerCtrl(piles, northPlayer, eastPlayer, southPlayer, westPlayer, pos,
						3, gameRules, humanConf);
	}

	@Override
	public final GameCtrl getGameCtrl() {
		return (CoincheGameCtrl) gameCtrl;
	}

	@Override
	public final void scheduleNextTurn(int msg) {
		hideBetViews();
		super.scheduleNextTurn(msg);
	}

	@Override
	public GameCtrl createGameCtrl() {
		GameCtrl gameCtrl = new CoincheGameCtrl(gameId);
		gameCtrl.startTimer();
		gameCtrl.statsHandler = getActivity().getStatsHandler();
		return gameCtrl;
	}

    @Override
    public final GameContext getGameContext() {
        return (CoincheGameContext) super.getGameContext();
    }

	@Override
	public final GameListener getScoreHolder() {
		return betPanelHelper;
	}
}
