/*
 * An adapter that implements both listener interfaces. Every GameListener call is passed on
 * unchanged to holder, while the four auction callbacks of CoincheListener do nothing. The
 * controller can therefore take it as a coinche listener, and holder still receives the game
 * events without having to implement CoincheListener itself. The class keeps no state beyond
 * holder.
 */
package app.jallalor.score;

import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.Player;

import java.util.LinkedList;
import java.util.List;

import listener.CoincheListener;
import listener.GameListener;

/**
 * The coinche game view's listener: a coinche controller takes only coinche listeners, so this
 * passes the game events on to the view's own listener. The bids themselves are shown by the
 * view as it runs the auction.
 */
public final class BetPanelHelper implements GameListener, CoincheListener {

    /**
     * Receives every forwarded call; a null holder makes each forwarded call throw
     * NullPointerException.
     */
    public final GameListener holder;

    public BetPanelHelper(GameListener holder) {
        this.holder = holder;
    }

    /**
     * Each method below passes its arguments on in the same order, with no filtering, change or
     * buffering.
     */
    @Override public void setDealer(Player dealer) { holder.setDealer(dealer); }
    @Override public void resetTrump() { holder.resetTrump(); }
    @Override public void onBidPlaced(int bidValue, Player bidder) { holder.onBidPlaced(bidValue, bidder); }
    @Override public void onTrumpChosen(int trumpColor, Player taker) { holder.onTrumpChosen(trumpColor, taker); }
    @Override public void onPlayerPassed(Player player, boolean normalPass) { holder.onPlayerPassed(player, normalPass); }
    @Override public void onAnnouncements(Player player, List announcements, boolean shown) { holder.onAnnouncements(player, announcements, shown); }
    @Override public void onAnnouncementsShown(Player player, List hand) { holder.onAnnouncementsShown(player, hand); }
    @Override public void onRoundResult(Player player, int value, int magistral, int team, boolean validated) { holder.onRoundResult(player, value, magistral, team, validated); }
    @Override public void onCardReceived(Card turnedCard) { holder.onCardReceived(turnedCard); }
    /**
     * The round result goes on with all seven values: both team totals, whether the game ended,
     * which team won, and the win counts.
     */
    @Override public void onRoundScored(GameRound round, int northSouthTotal, int eastWestTotal, boolean gameFinished,
            boolean northSouthWon, int northSouthWins, int eastWestWins) {
        holder.onRoundScored(round, northSouthTotal, eastWestTotal, gameFinished, northSouthWon, northSouthWins, eastWestWins);
    }
    @Override public void onCardPlayedBy(Player player, Card card) { holder.onCardPlayedBy(player, card); }
    @Override public void onTrickWon(Player winner, Card winningCard) { holder.onTrickWon(winner, winningCard); }
    @Override public void onOwnCardPlayed(Card turnedCard) { holder.onOwnCardPlayed(turnedCard); }
    @Override public void onTrickStarted(Player player, Card card, boolean belote, boolean rebelote) { holder.onTrickStarted(player, card, belote, rebelote); }
    @Override public void onTrickCompleted(Player winner, Card winningCard, LinkedList trick, boolean lastTrick) { holder.onTrickCompleted(winner, winningCard, trick, lastTrick); }
    @Override public void onGameStart() { holder.onGameStart(); }
    @Override public void deductPoints(int northSouthPoints, int eastWestPoints) { holder.deductPoints(northSouthPoints, eastWestPoints); }
    @Override public void onTurnStart(Player player) { holder.onTurnStart(player); }
    @Override public void reset(boolean stopped) { holder.reset(stopped); }
    @Override public void onPlayerSeated(Player player) { holder.onPlayerSeated(player); }

    /**
     * Auction events stop here and are never passed to holder.
     */
    @Override public void onAuctionPlaced(Player player, Auction auction) { }
    @Override public void onCoinched(Player player, Auction auction) { }
    @Override public void onAuctionAnnounced(Player player, Auction auction) { }
    /**
     * The bet history list is neither read nor kept.
     */
    @Override public void onAuctionsEnded(LinkedList<BetHistory> betHistory) { }
}
