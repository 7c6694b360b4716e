/*
 * Draws an online card game and takes the local south player's actions, while a
 * NetworkIngameThread in gameManager holds the game controller, the scores and the pending server
 * request. Seats are told apart by reference comparison with the four controller fields, which tie
 * players to say bubbles, hidden hands and taker icons. Almost every UI method first checks
 * isBidding, which is true only while the host reports a started game and the table layout is
 * present, so calls made outside a running game do nothing. The currentDialog, progressDialog and
 * alertDialog fields track open dialogs so later calls can replace or cancel them. A legal south
 * card tap is shown in the fold zone and then sent to the server.
 */
package app.jallalor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.ctrl.NetworkClientPlayerController;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.jallalor.view.HiddenHandView;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;

import coinche.CoinchePlayerController;
import app.jallalor.dialog.GameMenuDialog;
import app.jallalor.dialog2.AskBetDialog;
import app.jallalor.dialog2.JallalorDialog;
import app.jallalor.dialog2.LastFoldDialog;
import multiplayer.GameHelper;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.util.JallalorUtils;
import app.util.ActionUtils;
import app.util.ActivityTask;
import app.util.DialogTheme;
import ai.rules.JallalorRules;

import java.lang.ref.WeakReference;
import java.util.List;
import com.valtavik.jallalor.model.Auction;

/**
 * Online Game view
 */
public final class OnlineGameView extends JallalorGameView {

    /**
     * Seat controllers. getSayView and showTrumpAndBet tell seats apart only by comparing
     * references with these four fields, so a controller that is not stored here gets no say
     * bubble and no taker icon.
     */
    public NetworkClientPlayerController southController;
    public NetworkClientPlayerController northController;
    public NetworkClientPlayerController eastController;
    public NetworkClientPlayerController westController;
    /**
     * Network thread that holds the game controller, the point manager and the pending request.
     * getWestPlayer, getPointManager and onCardPlayed use it without a null check, so it must be
     * set before any of them runs.
     */
    public NetworkIngameThread gameManager;
    /**
     * The action dialog opened last (bet, coinche, announce, deal or game menu). isRoundOver opens
     * the waiting dialog only while this is null, and resetRound cancels it and clears it.
     */
    public Dialog currentDialog;
    /**
     * Current game state. getGameRules, the dialog builders and the fold handling read it without
     * a null check, and the bidding dialogs cast it to CoincheGameContext.
     */
    public GameContext gameContext;
    /**
     * When true, resetRound hides the taker icons, the score panel and the progress dialog, and
     * then sets it back to false.
     */
    public boolean takerShown;
    /**
     * Created lazily by isRoundOver and reused afterwards; isAnimating reports true while it is
     * showing.
     */
    public GameMenuDialog waitingDialog;
    public NetworkGameRules networkRules;
    /**
     * Holds at most one progress dialog. The show methods create one only when this is null, and
     * dismissProgressDialog clears it.
     */
    public ProgressDialog progressDialog;
    /**
     * The single alert kept by showAlertDialog; opening a new alert cancels the previous one
     * first.
     */
    public ConfirmDialog alertDialog;

    public OnlineGameView(Fragment host) {
        super(host);
    }

    @Override
    public final AbstractJallalorActivity getActivity() {
        // Narrows the host activity to the multiplayer type; the cast throws ClassCastException if
        // the fragment sits in any other activity.
        return (AbstractMultiplayerJallalorActivity) super.getActivity();
    }

    @Override
    public final void onRefreshed() {
        getMultiplayerActivity().canEditRules();
    }

    /**
     * Shows the waiting dialog when no other dialog is open
     */
    @Override
    public final boolean isRoundOver() {
    	// Returns true only when this call has just opened the waiting dialog. That needs no
    	// action dialog in currentDialog and the waiting dialog not already showing. A second call
    	// in a row therefore returns false, and so does any call while an action dialog is open;
    	// handleBack relies on this result.
    	if (currentDialog == null) {
	    	if (waitingDialog == null) {
	    		waitingDialog = new GameMenuDialog(getMultiplayerActivity(), this);
	    	}
	    	if (!waitingDialog.isShowing()) {
	    		waitingDialog.showDialog(-1);
	    		return true;
	    	}
    	}
    	return false;
    }

    @Override
    public final GameCtrl getGameCtrl() {
        // No GameCtrl is returned here, so callers get null; the controller this view does use is
        // gameManager.gameCtrl, as getWestPlayer shows.
        return null;
    }

    @Override
    public final PlayerController getEastPlayer() {
        return eastController;
    }

    @Override
    public final PlayerController getWestPlayer() {
        // Despite its name, this returns the controller that gameCtrl places after the current
        // dealer, not westController; getWestPlayer2 returns the west seat itself.
        final NetworkIngameThread gameManager = this.gameManager;
        return gameManager.gameCtrl.getNextCtrl(gameManager.getGameContext().getCurrentDealer());
    }

    /**
     * Clears the players' say views and sets the visibility of the playing zones
     */
    @Override
    public final void updateTrumpView(int visibility) {
    	// Each of the four say bubbles has its text emptied, its fade stopped and its view hidden.
    	// Then the playing, south and north zones take the given visibility. Nothing happens when
    	// isBidding is false.
    	if (isBidding()) {
			TextView says = getSayView(northController);
			if (says != null) {
				says.setText(""); //$NON-NLS-1$
				says.clearAnimation();
				says.setVisibility(View.INVISIBLE);
			}

			says = getSayView(eastController);
			if (says != null) {
				says.setText(""); //$NON-NLS-1$
				says.clearAnimation();
				says.setVisibility(View.INVISIBLE);
			}

			says = getSayView(westController);
			if (says != null) {
				says.setText(""); //$NON-NLS-1$
				says.clearAnimation();
				says.setVisibility(View.INVISIBLE);
			}

			says = getSayView(southController);
			if (says != null) {
				says.setText(""); //$NON-NLS-1$
				says.clearAnimation();
				says.setVisibility(View.INVISIBLE);
			}

			final View zone = findViewByIdSafe(R.id.PlayingZone);
			if (zone != null) {
			    zone.setVisibility(visibility);
			}
			final View southZone = findViewByIdSafe(R.id.SouthPlayerZone);
			if (southZone != null) {
			    southZone.setVisibility(visibility);
			}
			final View northZone = findViewByIdSafe(R.id.northZone);
			if (northZone != null) {
			    northZone.setVisibility(visibility);
			}
    	}
    }

    /**
     * Redraws the south zone so the hand is current behind the dialog, then opens a bet dialog
     * seeded with the current bet. The dialog is limited by the player action timeout from the
     * network rules.
     */
    public final void showBetDialog() {
    	if (isBidding()) {
	        // Reset hand views
	        final View zone = findViewByIdSafe(R.id.SouthPlayerZone);
	        if (zone != null) {
	            zone.invalidate();
	        }
	        // Throws ClassCastException outside coinche games; the coinche and over-coinche
	        // dialogs below make the same casts of gameContext and southController.
	        final CoincheGameContext coincheGameContext = (CoincheGameContext) gameContext;
	        final JallalorDialog betDialog = new BetAction(this, coincheGameContext.getBet(), (CoinchePlayerController) southController, false);
	        betDialog.showDialog(getGameRules().getPlayerActionTimeout(), true);
	        // Stored so that resetRound and closeAuctionDialogs can cancel it later, and so that
	        // isRoundOver holds the waiting dialog back while it is open.
	        currentDialog = betDialog;
    	}
    }

    /**
     * Follows the same steps as showBetDialog but uses the coinche action with its last flag set
     * to true, and does not redraw the south zone.
     */
    public final void showCoincheDialog() {
    	if (isBidding()) {
	        final CoincheGameContext coincheGameContext = (CoincheGameContext) gameContext;
	        final JallalorDialog coincheDialog = new CoincheAction(this, coincheGameContext.getBet(), (CoinchePlayerController) southController, true);
	        coincheDialog.showDialog(getGameRules().getPlayerActionTimeout(), true);
	        currentDialog = coincheDialog;
    	}
    }

    @Override
    public final PlayerController getNorthPlayer() {
        return northController;
    }

    public final void showOverCoincheDialog() {
    	if (isBidding()) {
	        final CoincheGameContext coincheGameContext = (CoincheGameContext) gameContext;
	        final JallalorDialog overCoincheDialog = new OverCoincheAction(this, coincheGameContext.getBet(), (CoinchePlayerController) southController, true);
	        overCoincheDialog.showDialog(getGameRules().getPlayerActionTimeout(), true);
	        currentDialog = overCoincheDialog;
    	}
    }

    /**
     * Opens the announce action with no bet, limited by the same action timeout as the bidding
     * dialogs.
     */
    public final void showAnnounceDialog(boolean rebelote) {
    	if (isBidding()) {
	    	// Passes 2 for a rebelote and 1 for a first jallalor.
	    	final JallalorDialog jallalorDialog = new TakeTurnAction(this, null, rebelote ? 2 : 1, false, 1);
			jallalorDialog.showDialog(getGameRules().getPlayerActionTimeout(), true);
			currentDialog = jallalorDialog;
    	}
    }

    @Override
    public final String getPlayerName(PlayerController teamPlayer) {
    	// Casting host throws if the host fragment is not a GameHelper; a null host gives an empty
    	// name.
    	final GameHelper iGame = (GameHelper) host;
    	if (iGame != null) {
    		return iGame.formatPlayerName(10, ((AbstractPlayerCtrl) teamPlayer).getPlayer());
    	} else {
    		return "";
    	}
    }

    /**
     * Show the deal dialog
     */
    public final void showDealDialog() {
    	// Opens the first-turn action and, like showBetDialog, redraws the south zone first.
    	if (isBidding()) {
	        // Reset hand views
	        final View zone = findViewByIdSafe(R.id.SouthPlayerZone);
	        if (zone != null) {
	            zone.invalidate();
	        }

	    	final JallalorDialog dealDialog = new FirstTurnAction(this, false, 0);
			dealDialog.showDialog(getGameRules().getPlayerActionTimeout(), true);
			currentDialog = dealDialog;
    	}
    }

    public final void showTable() {
        final NetworkClientPlayerController north = northController;
        final NetworkClientPlayerController east = eastController;
        final NetworkClientPlayerController west = westController;

        System.currentTimeMillis();
        // The inherited view is refreshed before the hidden hands are rebound, so the hand views
        // found below are the current ones.
        refreshView();

        if (isBidding()) {
            // Binds each opponent hand to its controller and seat index: north 0, west 1, east 3.
            // The casts and field writes assume these views exist whenever isBidding is true.
            final HiddenHandView westHand = (HiddenHandView) findViewByIdSafe(R.id.cardsWest);
            westHand.player = west;
            westHand.seatPosition = 1;
            final HiddenHandView eastHand = (HiddenHandView) findViewByIdSafe(R.id.cardsEast);
            eastHand.player = east;
            eastHand.seatPosition = 3;
            final HiddenHandView northHand = (HiddenHandView) findViewByIdSafe(R.id.cardsNorth);
            northHand.player = north;
            northHand.seatPosition = 0;
        }

        // handle the fold zone
        updateFoldZoneLayout();
        // update players names
        if (getPrefBoolean("showNamesOnline", true)) {
            setPlayerNameTexts(north, east, west);
        }
        getScorePanel().setupAd(this);
    }

    @Override
    public final PointManager getPointManager() {
        // Scores are kept on the network thread, so gameManager must be set before this is called.
        return gameManager.pointManager;
    }

	/**
	 * Builds a CardView laid out for the player's seat and passes it, with the fold layout, to
	 * highlightLeaderCard before making it visible. Nothing happens when the fold zone is missing
	 * or the game is not running.
	 */
	public final void addFoldCard(PlayerController player, Card card) {
		if (isBidding()) {
			final ViewGroup foldLayout = (ViewGroup) findViewByIdSafe(R.id.FoldZone);
			if (foldLayout != null) {
		        final FrameLayout.LayoutParams params = createFoldLayoutParams(getMultiplayerActivity(), player);
		        final CardView newCard = new CardView(this, card, params);
		        highlightLeaderCard(foldLayout, newCard);
		        newCard.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reset current round
	 */
    public final void resetRound() {
    	// The taker cleanup runs only when a taker has been shown and the game view is running.
    	// The dialog cancel further down runs either way.
    	if (takerShown && isBidding()) {
    	    final ScorePanel scorePanel = getScorePanel();
    	    if (scorePanel != null && scorePanel.getVisibility() == View.VISIBLE) {
    	        scorePanel.hideScore(false);
    	    }
    	    dismissProgressDialog();
    	    // This also empties every say bubble and makes the playing zones visible again.
    	    updateTrumpView(View.VISIBLE);
    		findViewByIdSafe(R.id.takerNorth).setVisibility(View.INVISIBLE);
    		findViewByIdSafe(R.id.takerWest).setVisibility(View.INVISIBLE);
    		findViewByIdSafe(R.id.takerEast).setVisibility(View.INVISIBLE);
    		findViewByIdSafe(R.id.takerSouth).setVisibility(View.INVISIBLE);

	    	takerShown = false;
    	}
    	// The field is read into a local so the type check and the cancel act on one reference.
    	// The field is cleared at the end so that isRoundOver can open the waiting dialog again.
    	final Dialog currentDialog = this.currentDialog;
    	if (currentDialog == null) {
    		return;
    	}
		// backPressed is set before cancel, so the flag is already in place when the dialog
		// handles its cancel.
		if (currentDialog instanceof JallalorDialog) {
			((JallalorDialog) currentDialog).backPressed = true;
			((JallalorDialog) currentDialog).cancel();
		} else {
			currentDialog.cancel();
		}
		this.currentDialog = null;
    }

	public final AbstractMultiplayerJallalorActivity getMultiplayerActivity() {
	    return (AbstractMultiplayerJallalorActivity) super.getActivity();
	}

    @Override
    public final NetworkGameRules getGameRules() {
        // Throws NullPointerException if gameContext is unset, and ClassCastException if its rules
        // are not network rules.
        return (NetworkGameRules) gameContext.getGameRules();
    }

    @Override
    public final PlayerController getSouthPlayer() {
        return southController;
    }

    public final TextView getSayView(PlayerController player) {
    	TextView sayView = null;
		// Matches by reference only. Any other controller, or null, gets null, and every caller in
		// this class checks for that before using the view.
		if (player == northController) {
			sayView = (TextView) findViewByIdSafe(R.id.northSay);
		} else if (player == southController) {
			sayView = (TextView) findViewByIdSafe(R.id.southSay);
		} else if (player == eastController) {
			sayView = (TextView) findViewByIdSafe(R.id.eastSay);
		} else if (player == westController) {
			sayView = (TextView) findViewByIdSafe(R.id.westSay);
		}

		return sayView;
    }

    @Override
    public final CharSequence getScoreText(PlayerController player1, PlayerController player2) {
    	// Builds "first/second" from the two player names as formatted by GameHelper, and returns
    	// an empty string when host is null. Both controllers must be AbstractPlayerCtrl instances
    	// or the cast throws.
    	final GameHelper iGame = (GameHelper) host;
    	if (iGame != null) {
	        final Player player1P = ((AbstractPlayerCtrl) player1).getPlayer();
	        final Player player2P = ((AbstractPlayerCtrl) player2).getPlayer();
	        final StringBuilder sb = new StringBuilder(20);
	        sb.append(iGame.formatPlayerName(6, player1P)).append("/")//$NON-NLS-1$
	          .append(iGame.formatPlayerName(6, player2P));
	        return sb.toString();
    	} else {
    		return "";
    	}
    }

    public final void dismissProgressDialog() {
    	// Does nothing when no dialog is held. A failing cancel is only logged, and the field is
    	// cleared either way so the next show call builds a fresh dialog.
    	final ProgressDialog view = progressDialog;
	    if (view == null) {
	        return;
	    }
    	try {
    	    view.cancel();
    	} catch (Exception e) {
    	    Log.w("Online", "Cannot close progress dialog " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	progressDialog = null;
    }

	/**
	 * Set fold zone visible or not
	 * @param visible
	 */
    public final void setFoldZoneVisible(boolean visible) {
    	// The fold zone is cast to FrameLayout, and the visible flag is handed to clearFoldCards.
    	// handleMessage calls this with false when it clears the zone.
    	if (isBidding()) {
	        final FrameLayout view = (FrameLayout) findViewByIdSafe(R.id.FoldZone);
	        if (view != null) {
	            clearFoldCards(view, visible);
	        }
    	}
    }

    @Override
    public final PlayerController getWestPlayer2() {
        // Unlike getWestPlayer, this returns the west seat's own controller.
        return westController;
    }

    /**
     * Shows a string resource in the player's bubble in black and fades it from fully opaque to
     * transparent over 2000 ms; AnimationEndListener receives the bubble for the end of the fade.
     * Unlike showSayMessage, it does not refresh the hidden hands.
     */
    public final void showSayResource(int resourceId, PlayerController player) {
    	if (isBidding()) {
	    	final TextView sayView = getSayView(player);
	    	if (sayView != null) {
	            final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
	            fadeOutAnimation.setDuration(2000);
	            fadeOutAnimation.setAnimationListener(new AnimationEndListener(this, sayView));
	            sayView.setText(resourceId);
	            sayView.setTextColor(android.graphics.Color.BLACK);
	            sayView.bringToFront();
	            sayView.setVisibility(View.VISIBLE);
	            sayView.startAnimation(fadeOutAnimation);
	    	}
    	}
    }

    public void handleLastFoldClick(View v) {
    	// Does nothing until a previous fold exists, that is, while getPreviousFold returns null.
    	if (isBidding() && gameContext.getPreviousFold() != null) {
    		FoldHistory foldHistory = gameContext.getPreviousFold();
    		final LastFoldDialog previousFold = new LastFoldDialog(this, gameContext.getRemainingCardsCount(), foldHistory);

    		previousFold.show();
    	}
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // 991 clears the fold zone
        if (msg.arg1 != 991) {
            return super.handleMessage(msg);
        }
        // For 991 the message counts as handled and returns true even when the fold zone is
        // missing; the won-cards view is hidden before the fold zone is cleared.
        if (findViewByIdSafe(R.id.FoldZone) != null) {
            final View lastFoldCards = findViewByIdSafe(R.id.foldWonCards);
            if (lastFoldCards != null) {
                lastFoldCards.setVisibility(View.GONE);
            }
            setFoldZoneVisible(false);
        }
        return true;
    }

	/**
	 * Call when a card is played
	 *
	 * @param cardView
	 *            The view of the played card
	 */
    @Override
    public final void onCardPlayed(CardView cardView) {
        final NetworkClientPlayerController player = southController;

        final NetworkIngameThread thread = gameManager;
        // A tap counts only while the network thread's pending request is "playCard"; any other
        // tap is ignored.
        if (isBidding() && "playCard".equals(thread.getPendingRequest())) { //$NON-NLS-1$
	        final Card card = cardView.getCard();
	        cardView.clearAnimation();

	        final ViewGroup foldZone = (ViewGroup) findViewByIdSafe(R.id.FoldZone);

	        // Legality is checked locally against the south hand, the cards already in this fold,
	        // the trump color and the rules. An illegal card leaves everything as it was and shows
	        // no message.
	        final boolean allowedCard = JallalorRules.legalCardsToPlay(player.getPlayer().hand,
	                gameContext.getCurrentFoldCards(), gameContext.getTrumpColor(), getGameRules()).contains(card);
	        if (allowedCard) {
	            final View waitForUser = findViewByIdSafe(R.id.waitForUser);
	            if (waitForUser != null) {
	            	waitForUser.setVisibility(View.GONE);
	            }

	            // The tapped hand card is hidden and a new CardView is put in the fold zone, so
	            // the play appears before anything is sent.
	            cardView.setVisibility(View.GONE);

	            final View lastFoldCards = getMultiplayerActivity().findViewById(R.id.foldWonCards);
	            if (lastFoldCards != null) {
	                lastFoldCards.setVisibility(View.GONE);
	            }

	            final FrameLayout.LayoutParams params = createFoldLayoutParams(getMultiplayerActivity(), player);
	            highlightLeaderCard(foldZone, new CardView(this, card, params)).setVisibility(View.VISIBLE);
	            // Send card to server
	            try {
	                // If sendToServer throws, pendingCard stays set while the hand removal and
	                // relayout below are skipped, even though the hand card view is already hidden
	                // and the fold card already shown.
	                thread.pendingCard = card;
	                // The card goes out in its describe() text form under the "playCard" command.
	                thread.sendToServer("playCard", card.describe()); //$NON-NLS-1$

	                // remove from hand (for layout)
                    thread.southController.getPlayer().hand.remove(card);

	                // Lays the south hand out again now that the card has left it, passing false
	                // on to sortAndLayoutHand.
	                thread.gameView.updatePlayerTurn(false);
	            } catch (Exception e) {
	                Log.e("JallalorMultiIngame", "Cannot play online card", e); //$NON-NLS-1$ //$NON-NLS-2$
	                final Exception silentError = new Exception("[SILENT]\u00a0Cannot play online card", e); //$NON-NLS-1$
	                final int logLevel = ActionUtils.logLevel;
	                Log.e("Error", silentError.getMessage(), silentError); //$NON-NLS-1$
	            }
	            if (isBidding()) {
	                // Hides the countdown bar that showUserWait started, whether or not the send
	                // succeeded.
	                final View progress = findViewByIdSafe(R.id.userWaitProgress);
	                if (progress != null) {
	                    progress.setVisibility(View.GONE);
	                }
	            }
	        }
        }
    }

    public final void showAnnouncements(NetworkClientPlayerController player, List cards) {
    	if (isBidding()) {
    		// Turns the announced cards into text, using the current trump color, and shows it in
    		// the player's bubble in black.
    		showSayMessage(player, JallalorUtils.announcementsToString(getMultiplayerActivity(), cards, gameContext.getTrumpColor(), false), android.graphics.Color.BLACK);
    	}
    }

    public final void showJallalorAnnouncement(PlayerController player, boolean rebelote) {
    	if (isBidding()) {
	        // Show Jallalor / ReJallalor
	        int rebeloteMessageResId = R.string.jallalor;
	        if (rebelote) {
	        	rebeloteMessageResId = R.string.rebelote;
	        }

	        showSayMessage(player, getMultiplayerActivity().getString(rebeloteMessageResId), android.graphics.Color.BLACK);
    	}
    }

    /**
     * Unlike showSayResource, the text and color come from the caller, and the hidden opponent
     * hands are refreshed before the fade starts. The fade runs from fully opaque to transparent
     * over 2000 ms.
     */
    public final void showSayMessage(PlayerController player, CharSequence message, int color) {
    	if (isBidding()) {
	        final TextView sayView = getSayView(player);
			if (sayView != null) {
				sayView.setTextColor(color);
	            final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
	            fadeOutAnimation.setDuration(2000);
	            fadeOutAnimation.setAnimationListener(new AnimationEndListener(this, sayView));
	            sayView.setText(message);
	            sayView.bringToFront();
	            sayView.setVisibility(View.VISIBLE);
	            resetHiddenHands();
	            sayView.startAnimation(fadeOutAnimation);
			}
    	}
    }

    /** Closes the open bidding dialog, if any. */
    public final void closeAuctionDialogs() {
        // Only an AskBetDialog is cancelled here; any other open dialog stays open and stays in
        // currentDialog.
        if (currentDialog instanceof AskBetDialog) {
            currentDialog.cancel();
            currentDialog = null;
        }
    }

    /** Marks card as the selected one of the south hand; null selects none. */
    public final void setSelectedCard(CardView card) {
        // Only cards in the inherited highlightedCards list are touched; views outside that list
        // keep their selected state.
        for (CardView view : highlightedCards) {
            view.setSelected(view == card);
        }
    }

    /** Shows or hides the south player's waiting mark. */
    public final void setWaiting(boolean waiting) {
        final View waitForUser = findViewByIdSafe(R.id.waitForUser);
        if (waitForUser != null) {
            waitForUser.setVisibility(waiting ? View.VISIBLE : View.GONE);
        }
    }

    /** Lets the south hand take clicks, or not. */
    public final void setCardsEnabled(boolean enabled) {
        final View hand = findViewByIdSafe(R.id.SouthPlayerPlayingZone);
        if (hand != null) {
            hand.setEnabled(enabled);
        }
    }

    /**
     * Names both teams on the total score bar (its description), as the score texts do.
     */
    public final void showTotalPlayerNames() {
        // The description has the form "S/N - E/W", with each letter standing for that seat's
        // formatted name. Nothing happens when the bar is not in the layout.
        final View bar = findViewByIdSafe(R.id.totalScoreBar);
        if (bar != null) {
            bar.setContentDescription(getScoreText(southController, northController) + " - "
                    + getScoreText(eastController, westController));
        }
    }

    @Override
    public final void onGameEnded() {

	}

    public final void showAlertDialog(int messageId, ActivityTask onCancel) {
    	// Does nothing when the activity is gone or finishing. Otherwise it cancels any previous
    	// alert so only one exists, stores the new one and shows it, with onCancel wired in as the
    	// dialog's onConfirm task. Failures are logged rather than thrown.
    	final Activity activity = getMultiplayerActivity();
    	if (activity == null || activity.isFinishing()) {
    		return;
    	}
		try {
			final Dialog previousDialog = alertDialog;
			if (previousDialog != null) {
				previousDialog.cancel();
				alertDialog = null;
			}
			final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.onConfirm = onCancel;
			confirmDialog.messageRes = messageId;
			alertDialog = confirmDialog;
			confirmDialog.show();
		} catch (Exception e) {
			Log.e("NetworkGameView", "Cannot show alert dialog", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
    }

    public final void showGameDialog() {
    	// Not guarded by isBidding. The menu is recorded as currentDialog so resetRound can cancel
    	// it. The owner is held through a WeakReference, so the dialog does not keep this view
    	// from being garbage-collected.
    	final app.jallalor.dialog.ConfirmDialog gameMenu = new app.jallalor.dialog.ConfirmDialog(getMultiplayerActivity(), DialogTheme.ThemeHoloTransparent, true, 2);

    	gameMenu.ownerRef = new WeakReference<>(this);

    	currentDialog = gameMenu;
		gameMenu.show();
    }

	@Override
	public final boolean isBidding() {
		// Despite its name, this is true whenever the host reports a started game and CarpetView
		// is in the layout, not only during bidding. isGameRunning returns the same value. Casting
		// host throws if it is not a GameHelper.
		final GameHelper gameHost = (GameHelper) host;
		return gameHost != null && gameHost.getGameState() != null && gameHost.getGameState().started && findViewByIdSafe(R.id.CarpetView) != null;
	}

    /**
     * Like showProgressDialog, but with a continue button. Neither method replaces an open
     * progress dialog, so a second call keeps the first message until dismissProgressDialog runs.
     */
    public final void showContinueProgressDialog(int resId) {
    	if (isBidding()) {
	    	if (progressDialog == null) {
	    		progressDialog = new ProgressDialog(getMultiplayerActivity());
	    		progressDialog.setMessage(getMultiplayerActivity().getString(resId));
	    		progressDialog.setCancelable(false);
	    		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMultiplayerActivity().getString(R.string.continueGame), new ResetFlagOnClickListener());
	    		progressDialog.show();
	    	}
    	}
    }

	@Override
	public final boolean isGameRunning() {
	    return isBidding();
	}

    /**
     * Show trump card and Announce
     * @param trumpCard trump card
     */
    public final void showTrumpAndBet(Card trumpCard, PlayerController taker, int trumpColor) {
    	// The trump card's view is found through its uniqueId as a view id, and that image is
    	// hidden at the end, once the taker icon and bet are shown.
    	if (isBidding()) {
	    	ImageView trumpImage = null;
	    	if (trumpCard == null) {
	    		trumpImage = null;
	    	} else {
	    		trumpImage = (ImageView) findViewByIdSafe(trumpCard.uniqueId);
	    	}

	    	// Display taker icon
	    	int drawableId;
	        // Colors 0 to 3 map to the four suit tokens, 4 to the all-trump token and 5 to the
	        // no-trump token. Any other value gives -1, which is passed unchanged to
	        // showTakerIcon.
	        switch (trumpColor) {
	            case 0:
	                drawableId = R.drawable.token_square;
	                break;
	            case 1:
	                drawableId = R.drawable.token_spade;
	                break;
	            case 2:
	                drawableId = R.drawable.token_heart;
	                break;
	            case 3:
	                drawableId = R.drawable.token_clover;
	                break;
	    	    case 4:
	                drawableId = R.drawable.token_all_trump;
	                break;
	    	    case 5:
	                drawableId = R.drawable.token_no_trump;
	                break;
	            default:
	                drawableId = -1;
	                break;
	        }

	    	int takerViewId;
	    	// A taker that matches none of the four seat controllers, including null, gives -1 as
	    	// the view id.
	    	if (taker == northController) {
	    		takerViewId = R.id.takerNorth;
	    	} else if (taker == southController) {
	    		takerViewId = R.id.takerSouth;
	    	} else if (taker == westController) {
	    		takerViewId = R.id.takerWest;
	    	} else if (taker == eastController) {
	    		takerViewId = R.id.takerEast;
	    	} else {
	    		takerViewId = -1;
	    	}

	    	showTakerIcon(takerViewId, drawableId);

	    	// The bet label is filled in only for coinche games.
	    	if (gameContext instanceof CoincheGameContext) {
		    	final CoincheGameContext coincheGameContext = (CoincheGameContext) gameContext;
		    	// Display Bet
		    	final TextView bet = (TextView) findViewByIdSafe(R.id.bet);
		    	String betText = null;
		    	if (coincheGameContext.getBet() != null) {
		    		// The values -500, -270 and -250 get their short labels; for example, -250
		    		// shows the fullmini string. With the Stephanoise rule a bet of 80 is shown as
		    		// "82". Any other value uses getDisplayValue with the round-bet rule.
		    		switch (coincheGameContext.getBet().getValue()) {
		            case -500:
		            	betText = getMultiplayerActivity().getString(R.string.generalmini);
		            	break;
		            case -270:
		            	betText = getMultiplayerActivity().getString(R.string.full_jallalor_mini);
		            	break;
		            case -250:
		            	betText = getMultiplayerActivity().getString(R.string.fullmini);
		            	break;
		            default:
		            	if (coincheGameContext.getGameRules().isStephanoiseCoinch() && coincheGameContext.getBet().getValue() == 80) {
		            		betText = "82";
		            	} else {
		            		betText = Integer.toString(coincheGameContext.getBet().getDisplayValue(gameContext.getGameRules().isRoundBet()));
		            	}
		                break;
		    		}
		    	} else {
		    		bet.setText("");
		    	}

		    	String trumpName;
		    	// Trump colors 4 and 5 get their short all-trump and no-trump labels; every other
		    	// color uses Color.getLabel.
		    	switch (gameContext.getTrumpColor()) {
	    			case 4:
	    				trumpName = getMultiplayerActivity().getString(R.string.allTrumpMini);
	    				break;
	    			case 5:
	    				trumpName = getMultiplayerActivity().getString(R.string.NoTrumpMini);
	    		    	break;
	    			default:
	    				trumpName = Color.getLabel(gameContext.getTrumpColor());
	    		    	break;
	    		}
		    	// Display trump card and bet
		    	String trumpBet = new StringBuilder().append(betText).append(" ").append(trumpName).toString();//$NON-NLS-1$
		    	// The label is the bet text, a space and the trump name. A coinche adds the
		    	// coinched prefix; otherwise an over-coinche adds the over-coinched prefix. When
		    	// both are set, the coinche check comes first.
		    	if (coincheGameContext.hasCoincherPlayer()) {
		    		trumpBet = getMultiplayerActivity().getString(R.string.coinchedmini) + trumpBet;
		    	} else if (coincheGameContext.hasOverCoincherPlayer()) {
		    		trumpBet = getMultiplayerActivity().getString(R.string.overcoinchedmini) + trumpBet;
		    	}
		    	bet.setTextColor(getBetColor(coincheGameContext.getBet()));
		        bet.setText(trumpBet);
		        bet.setVisibility(View.VISIBLE);
	    	}

	    	if (trumpImage != null) {
	    		trumpImage.setVisibility(View.GONE);
	    	}
    	}
    }

    public final void showProgressDialog(int resId) {
    	if (isBidding()) {
	    	// The dialog cannot be cancelled by the user, so only dismissProgressDialog closes it,
	    	// and a call while one is open is ignored.
	    	if (progressDialog == null) {
	    		progressDialog = new ProgressDialog(getMultiplayerActivity());
	    		progressDialog.setMessage(getMultiplayerActivity().getString(resId));
	    		progressDialog.setCancelable(false);
	    		progressDialog.show();
	    	}
    	}
    }

    public final void showRoundScores(PlayerController taker) {
    	if (isBidding()) {
	    	// Moves the dealer and taker markers, refreshes the current score, then applies the
	    	// display preferences, both of which default to true when unset. Hiding the total bar
	    	// shows the last-fold view instead. Setting showCurrentScore to false hides both
	    	// current score views.
	    	updateDealerMarkers(taker, southController, northController, eastController, westController);

	    	updateScoreBars();

        	if (getPrefBoolean("showTotalScore", true)) { //$NON-NLS-1$
        		updateTotalScores();
        	} else {
        		findViewByIdSafe(R.id.totalScoreBar).setVisibility(View.GONE);
        		final View lastFold = findViewByIdSafe(R.id.lastFold);
        		if (lastFold != null) {
        			lastFold.setVisibility(View.VISIBLE);
        		}
        	}

        	if (!getPrefBoolean("showCurrentScore", true)) { //$NON-NLS-1$
        		findViewByIdSafe(R.id.currentNSScore).setVisibility(View.GONE);
        		findViewByIdSafe(R.id.currentEWScore).setVisibility(View.GONE);
        	}
    	}
    }

    @Override
    public final boolean isAnimating() {
        // True only while the waiting dialog opened by isRoundOver is on screen.
        final Dialog dialog = waitingDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * Reset hidden hands
     */
    public final void resetHiddenHands() {
    	// Refreshes the three opponent hands one by one through refreshHiddenHand.
    	if (isBidding()) {
    		refreshHiddenHand("north");
    		refreshHiddenHand("west");
    		refreshHiddenHand("east");
    	}
    }

	@Override
	public final boolean isCardsVisible() {
		return false;
	}

	public final void refreshHiddenHand(String hand) {
    	if (isBidding()) {
			// "north" and "east" each refresh one hand view through invalidateIfChanged; any other
			// string refreshes all three.
			if ("north".equals(hand)) { //$NON-NLS-1$
				((HiddenHandView) findViewByIdSafe(R.id.cardsNorth)).invalidateIfChanged();
			} else if ("east".equals(hand)) { //$NON-NLS-1$
				((HiddenHandView) findViewByIdSafe(R.id.cardsEast)).invalidateIfChanged();
			} else if ("north".equals(hand)) { //$NON-NLS-1$
				((HiddenHandView) findViewByIdSafe(R.id.cardsWest)).invalidateIfChanged();
			} else {
				((HiddenHandView) findViewByIdSafe(R.id.cardsNorth)).invalidateIfChanged();
				((HiddenHandView) findViewByIdSafe(R.id.cardsEast)).invalidateIfChanged();
				((HiddenHandView) findViewByIdSafe(R.id.cardsWest)).invalidateIfChanged();
			}
    	}
	}

    public final void updatePlayerTurn(boolean layOut) {
        // Lays out the south player's cards, then sorts and lays out the hand; layOut is passed on
        // to sortAndLayoutHand.
        layoutPlayerCards(southController);
        sortAndLayoutHand(layOut);
    }

    @Override
    public final void showDialog(Context context, CharSequence message, Window window) {

    }

    public final void showUserWait() {
        if (isBidding()) {
            // Starts the countdown bar for the player action timeout and highlights the south
            // cards that may be played; onCardPlayed hides the bar again.
            final ProgressBar progressBar = (ProgressBar) findViewByIdSafe(R.id.userWaitProgress);
            startProgressBar(progressBar, getGameRules().getPlayerActionTimeout());
            final ViewGroup player = (ViewGroup) findViewByIdSafe(R.id.SouthPlayerPlayingZone);
            if (player != null) {
                // High-light cards that can be played
                highlightPlayableCards(player);
            }
        }
    }

    @Override
    public final TextView createDialogView(Context context, CharSequence message, int offsetX, int offsetY) {
        return null;
    }

    /**
     * Online, the server runs the game and pushes each next step; nothing is started here.
     */
    @Override
    public final void nextStep() {
    }

    @Override
    public final void setCurrentPlayer(JallalorDialog dialog) {

    }

	@Override
	public final GameContext getGameContext() {
		return gameContext;
	}

    // Other names that callers use for members of this class.
    public NetworkGameRules getRules() {
        return getGameRules();
    }

    public boolean isGameActive() {
        return isGameRunning();
    }

    /**
     * Returns true only when this call opened the waiting dialog, as isRoundOver decides.
     */
    public boolean handleBack() {
        return isRoundOver();
    }

    public void setTableVisibility(int visibility) {
        updateTrumpView(visibility);
    }

    public void showBidDialog() {
        showBetDialog();
    }

    public void showPlayerMessage(int resourceId, PlayerController player) {
        showSayResource(resourceId, player);
    }

    public void showTurnedCard(FrameLayout foldZone, Card card) {
        addFoldCard(foldZone, card);
    }

    public int getAuctionColor(Auction auction) {
        return betColorFor(auction);
    }

    /**
     * getAuctionColor and getBetColor both return betColorFor, so they always give the same color
     * for the same auction.
     */
    public int getBetColor(Auction auction) {
        return betColorFor(auction);
    }

    public CharSequence getAuctionText(Auction auction, boolean coinched, boolean overCoinched) {
        return getBetText(auction, coinched, overCoinched);
    }

    public void onPlayerAuction(PlayerController player, Auction auction, boolean coinched, boolean overCoinched, int delay) {
        sendBetMessage(player, auction, coinched, overCoinched, delay);
    }

    public void updateFoldZoneLayout() {
        resizeFoldZone();
    }

    public void updateScoreBars() {
        updateCurrentScore();
    }

    public void updateTotalScores() {
        updateTotalScore();
    }

    public void showPlayerBubble(PlayerController player, CharSequence message, int color) {
        showSayMessage(player, message, color);
    }
}
