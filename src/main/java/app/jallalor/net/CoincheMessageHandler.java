/*
 * Turns coinche server operations into game-state changes and view updates. handleServerOperation
 * reads each operation's arguments (index 1 the player id, index 2 the payload). It records bids,
 * coinches and trump in the CoincheGameContext, posts a numbered message (101 to 110) and answers
 * the server with "OK". handleMessage maps those numbers to dialogs, bubbles and auction
 * animations on the OnlineGameView, and passes other codes to the superclass. The pending request
 * saved before a dialog message lets restoreView reopen that dialog when the view is rebuilt, and
 * sendBetStatus sends the local player's answer back.
 */
package app.jallalor.net;

import android.graphics.Color;
import android.os.Message;

import app.codec.JallalorCodec;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.ctrl.NetworkClientCoinchePlayerController;
import com.valtavik.jallalor.online.ctrl.NetworkClientPlayerController;
import com.valtavik.jallalor.online.ctrl.NetworkPointManager;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.jallalor.base.R;
import multiplayer.GameHelper;
import json.JsonArray;
import protocol.RandomProvider;
import app.jallalor.ui.OnlineGameView;

import java.util.Collections;

public final class CoincheMessageHandler extends NetworkIngameThread {

    public CoincheMessageHandler(GameHelper uiHelper, String playerId, String gameId, GameTable table) {
        super(uiHelper, playerId, gameId, table);
    }

    @Override
    public final void showTrumpLabel(OnlineGameView gameView) {
        GameContext gameContext = gameView.gameContext;
        if(gameContext != null) {
            int trump = gameContext.getTrumpColor();
            gameView.showTrumpAndBet(null, gameContext.getTaker(), trump);
            gameView.setWaiting(false);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // The field is read once, so the null check and every call below use the same view.
        OnlineGameView gameView = this.gameView;
        if (gameView != null) {
            NetworkClientPlayerController player;
            // These codes are the ones posted by handleServerOperation; msg.arg1 carries the index
            // from getControllerIndex, turned back into a controller here.
            switch (msg.what) {
                case 101:
                    gameView.showBidDialog();
                    return true;
                case 102:
                    gameView.showCoincheDialog();
                    return true;
                case 103:
                    gameView.showOverCoincheDialog();
                    return true;
                case 104:
                    player = this.getControllerByIndex(msg.arg1);
                    // The flag pair (true, false) selects the coinche text; case 110 passes
                    // (false, true) for an over-coinche.
                    gameView.showPlayerBubble(player, gameView.getAuctionText(null, true, false), Color.BLACK);
                    gameView.onPlayerAuction(player, null, true, false, 1000);
                    return true;
                case 105:
                    player = this.getControllerByIndex(msg.arg1);
                    // msg.obj is the Auction attached by sendMessageWithObject in the playerBet
                    // branch.
                    Auction auction = (Auction) msg.obj;
                    int bgColor = gameView.getAuctionColor(auction);
                    gameView.showPlayerBubble(player, gameView.getAuctionText(auction, false, false), bgColor);
                    gameView.onPlayerAuction(player, auction, false, false, 1000);
                    return true;
                case 106:
                    player = this.getControllerByIndex(msg.arg1);
                    gameView.showPlayerMessage(R.string.pass, player);
                    // A pass calls onPlayerAuction with 0 as its last argument, where the bid and
                    // coinche cases pass 1000.
                    gameView.onPlayerAuction(player, null, false, false, 0);
                    return true;
                case 107:
                    showTrumpLabel(gameView);
                    return true;
                case 108:
                    refreshView(gameView);
                    return true;
                case 109:
                    gameView.closeAuctionDialogs();
                    return true;
                case 110:
                    player = this.getControllerByIndex(msg.arg1);
                    gameView.showPlayerBubble(player, gameView.getAuctionText(null, false, true), Color.BLACK);
                    gameView.onPlayerAuction(player, null, false, true, 1000);
                    return true;
                default:
                    break;
            }
        }
        // Unknown codes reach the superclass, and so do codes 101 to 110 when no view is attached.
        return super.handleMessage(msg);
    }

    @Override
    public final void handleServerOperation(String operation, JsonArray reservedBid) {
        NetworkClientPlayerController player;
        if("wantToBet".equals(operation)) {
            // The request is stored before the dialog message is posted, so restoreView can show
            // the dialog again if the view is recreated before the player answers.
            this.setPendingRequest(operation);
            this.sendMessageWhat(101);
        } else if("wantToCoinche".equals(operation)) {
            this.setPendingRequest(operation);
            this.sendMessageWhat(102);
        } else if("wantToOverCoinche".equals(operation)) {
            this.setPendingRequest(operation);
            this.sendMessageWhat(103);
        } else if("playerCoinched".equals(operation)) {
            // The coincher is stored in the context before the view is told, so the view sees the
            // new state.
            player = this.findController(reservedBid.getString(1));
            ((CoincheGameContext)this.gameContext).setCoincherPlayer(player);
            this.sendMessageArgs(104, this.getControllerIndex(player), 0);
            // Each handled operation is acknowledged with "OK" after its local update.
            this.sendMessage(operation, "OK");
        } else if("playerOverCoinched".equals(operation)) {
            player = this.findController(reservedBid.getString(1));
            ((CoincheGameContext)this.gameContext).setOverCoincherPlayer(player);
            this.sendMessageArgs(110, this.getControllerIndex(player), 0);
            this.sendMessage(operation, "OK");
        } else if("playerBet".equals(operation)) {
            player = this.findController(reservedBid.getString(1));
            // A bid appends to the bet history and becomes the current bet. Its player becomes the
            // taker, its colour becomes the trump, and the coincher is cleared, so a coinche
            // stored for an earlier bid is not kept for this one.
            Auction auction = JallalorCodec.parseAuction(reservedBid.getString(2));
            ((CoincheGameContext)this.gameContext).getBetHistory().add(new BetHistory(player.getPlayer(), auction));
            ((CoincheGameContext)this.gameContext).setBet(auction);
            ((CoincheGameContext)this.gameContext).setTaker(player);
            ((CoincheGameContext)this.gameContext).setTrumpColor(((CoincheGameContext)this.gameContext).getBet().getColor());
            ((CoincheGameContext)this.gameContext).setCoincherPlayer(null);
            this.sendMessageWithObject(105, auction, this.getControllerIndex(player), 0);
            this.sendMessage(operation, "OK");
        } else if("playerPassed".equals(operation)) {
            player = this.findController(reservedBid.getString(1));
            ((CoincheGameContext)this.gameContext).getBetHistory().add(new BetHistory(player.getPlayer(), null));
            this.sendMessageArgs(106, this.getControllerIndex(player), 0);
            this.sendMessage(operation, "OK");
        } else if("trumpSelected".equals(operation)) {
            // The trump arrives as a decimal string at index 2; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            int trumpColor = Integer.parseInt(reservedBid.getString(2));
            player = this.findController(reservedBid.getString(1));
            ((CoincheGameContext)this.gameContext).setTrumpColor(trumpColor);
            ((CoincheGameContext)this.gameContext).setTaker(player);
            this.southController.onTrumpChosen(trumpColor, player.getPlayer());
            // The local hand is re-sorted with the controller's comparator only after
            // onTrumpChosen has been told the trump.
            Collections.sort(this.southController.getPlayer().hand, this.southController.getCardComparator());
            this.sendMessageWhat(107);
            this.sendMessage(operation, "OK");
        } else if("gameAboutToStart".equals(operation)) {
            ((CoincheGameContext)this.gameContext).resetCurrentFold();
            // The current fold is reset before message 108 makes refreshView enable the cards for
            // play.
            this.sendMessageWhat(108);
            this.sendMessage(operation, "OK");
        } else if(!"cancelledForLessThan11Pts".equals(operation) && !"nobodyTook".equals(operation) && !"cancelledByAnnounce".equals(operation)) {
            super.handleServerOperation(operation, reservedBid);
        } else {
            this.sendMessageWhat(109);
            super.handleServerOperation(operation, reservedBid);
        }

    }

    @Override
    public final void refreshView(OnlineGameView gameView) {
        // Clears auction dialogs and any selected card, then enables the cards so the local player
        // can play.
        gameView.closeAuctionDialogs();
        gameView.setSelectedCard(null);
        gameView.setWaiting(false);
        gameView.setCardsEnabled(true);
    }

    @Override
    public final NetworkPointManager createPointManager(Player player1, Player player2, Player player3, Player player4) {
        return new NetworkPointManager(player1, player2, player3, player4);
    }

    @Override
    public final GameContext createGameContext(GameRules rules, NetworkClientPlayerController p1, NetworkClientPlayerController p2, NetworkClientPlayerController p3, NetworkClientPlayerController p4) {
        return new CoincheGameContext(53, 2, this.cardPackage, rules, p1, p2, p3, p4);
    }

    @Override
    public final NetworkClientPlayerController createController(Player player, Player player1, GameRules rules, AIConfiguration configuration) {
        return new NetworkClientCoinchePlayerController(this.cardPackage, player, player1, -1, rules, configuration);
    }

    @Override
    public final void restoreView(AbstractMultiplayerJallalorActivity activity) {
        // The superclass restores its own state first; only a still-pending bid, coinche or
        // over-coinche request reopens its dialog here.
        super.restoreView(activity);
        OnlineGameView gameView = this.gameView;
        if(gameView != null) {
            if("wantToBet".equals(this.getPendingRequest())) {
                gameView.showBidDialog();
            } else if("wantToCoinche".equals(this.getPendingRequest())) {
                gameView.showCoincheDialog();
            } else if("wantToOverCoinche".equals(this.getPendingRequest())) {
                gameView.showOverCoincheDialog();
            }
        }

    }

    @Override
    public final GameContext getGameContext() {
        // The cast throws ClassCastException if the context is not a CoincheGameContext;
        // createGameContext builds one.
        return (CoincheGameContext)this.gameContext;
    }

    /**
     * Flags are checked in a fixed order: over-coinche, coinche, coinche-after, a bid, and
     * otherwise "NO" for a pass. For example, isCoinched true with a non-null auction sends
     * "COINCHED", not the encoded bid.
     */
    public final void sendBetStatus(String playerName, Auction auction, boolean isCoinched, boolean isOverCoinched, boolean coincheAfter) {
        if(isOverCoinched) {
            this.sendToServer(playerName, "OVER");
        } else if(isCoinched) {
            this.sendToServer(playerName, "COINCHED");
        } else if(coincheAfter) {
            this.sendToServer(playerName, "COINCHAFTER");
        } else if(auction != null) {
            this.sendToServer(playerName, RandomProvider.encodeAuction(auction).toString());
        } else {
            this.sendToServer(playerName, "NO");
        }

    }

}
