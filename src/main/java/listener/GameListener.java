/*
 * Callback contract through which game events reach seat controllers and listeners, one method per
 * event. Implementers must provide every method except updateScores. Each method's doc comment,
 * not its name, says which event it carries: onPlayerSeated, for instance, receives the
 * four-eights cancellation and onTurnStart the four-sevens one. Events marked with no remote
 * message only serve local display. The list parameters are raw types, so implementers get their
 * elements without a declared type.
 */
package listener;

import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.Player;

import java.util.LinkedList;
import java.util.List;

/**
 * The game events that GameCtrl broadcasts to every seat controller and listener. The comment of
 * each method names the protocol operation that a remote seat receives for it.
 */
public interface GameListener {

	/** A new deal starts with this dealer ("givingCards"). */
	void setDealer(Player dealer);

	/** The round is over, the trump is cleared ("packageTerminated"). */
	void resetTrump();

	/** The taker announced a chelem: 150 (low) or 200 (high) ("playerAnnouncedChelem"). */
	void onBidPlaced(int bidValue, Player bidder);

	/** The trump is chosen by the taker ("trumpSelected"). */
	void onTrumpChosen(int trumpColor, Player taker);

	/** A player passed; the flag is true in the auction, false on a classic take turn ("playerPassed"). */
	void onPlayerPassed(Player player, boolean normalPass);

	/** A player's announcements, shown or only declared ("playerAnnounced"). */
	void onAnnouncements(Player player, List announcements, boolean shown);

	/** The round is cancelled because this player's hand is worth less than 11 points ("cancelledForLessThan11Pts"). */
	void onAnnouncementsShown(Player player, List hand);

	/** A player's score line changed (no remote message). */
	void onRoundResult(Player player, int value, int magistral, int team, boolean validated);

	/** The card turned up for the classic take ("turnedCard"). */
	void onCardReceived(Card turnedCard);

	/**
	 * The round is scored ("pointComputed"): the game totals, whether the game is over, whether
	 * north/south won the round, and the games won by each team.
	 */
	void onRoundScored(GameRound round, int northSouthTotal, int eastWestTotal, boolean gameFinished,
			boolean northSouthWon, int northSouthWins, int eastWestWins);

	/** A player played a card (no remote message; sent with onTrickStarted). */
	void onCardPlayedBy(Player player, Card card);

	/** A trick was won, with its winning card (no remote message; sent before onTrickCompleted). */
	void onTrickWon(Player winner, Card winningCard);

	/** The auction is over and card play is about to start, with the turned card or null ("gameAboutToStart"). */
	void onOwnCardPlayed(Card turnedCard);

	/** A card was played, with its belote and rebelote flags ("cardPlayed"). */
	void onTrickStarted(Player player, Card card, boolean belote, boolean rebelote);

	/** A trick is complete: winner, winning card, the four cards, last trick or not ("foldTerminated"). */
	void onTrickCompleted(Player winner, Card winningCard, LinkedList trick, boolean lastTrick);

	/** Nobody took: the cards are dealt again ("nobodyTook"). */
	void onGameStart();

	/** The team totals changed outside a round: north/south and east/west points taken off. */
	void deductPoints(int northSouthPoints, int eastWestPoints);

	/** The round is cancelled by this player's four sevens ("cancelledByAnnounce"). */
	void onTurnStart(Player player);

	/** The game is over; true when it was stopped before its end ("gameFinished"). */
	void reset(boolean stopped);

	/** The announcements are cancelled by this player's four eights ("announcesCancelled"). */
	void onPlayerSeated(Player player);

	// Other names that callers use for members of this class.
	default void updateScores(GameRound round, int northSouthTotal, int eastWestTotal, boolean gameFinished, boolean northSouthWon, int northSouthWins, int eastWestWins) {
		// Callers of updateScores reach onRoundScored with the same arguments in the same order.
		// Implementers override onRoundScored; overriding updateScores as well would make the two
		// names behave differently.
		onRoundScored(round, northSouthTotal, eastWestTotal, gameFinished, northSouthWon, northSouthWins, eastWestWins);
	}
}
