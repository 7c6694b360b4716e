/*
 * Adds the coinche decisions to a seat. The game asks it to bid from the auction history, to
 * coinche or surcoinche a bid, and to announce a chelem; each method returns the seat's choice.
 */
package coinche;

import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Player;

import java.util.LinkedList;

import listener.CoincheListener;

/**
 * A seat of a coinche game: a player controller that also bids, coinches and surcoinches.
 */
public interface CoinchePlayerController extends PlayerController, CoincheListener {

	/** The bid of this seat, a CoinchAuction-type auction, or null to pass. */
	Auction chooseAuction(LinkedList<BetHistory> betHistory);

	boolean shouldCoinche(boolean afterNextPlayer, Player bidder, Auction auction);

	boolean shouldSurcoinche(Player coincher, Player bidder, Auction auction);

	/** 200 for a high chelem, 150 for a low one, anything else for none. */
	int getBidScore(LinkedList<BetHistory> betHistory, Auction auction);

	AdvicedAuction computeAdvicedAuction(LinkedList<BetHistory> betHistory);

	// Other names that callers use for members of this class.
	default AdvicedAuction getAdvicedAuction(LinkedList<BetHistory> betHistory) {
		// The other names forward to computeAdvicedAuction and shouldSurcoinche, so an implementer
		// writes only those two.
		return computeAdvicedAuction(betHistory);
	}

	default boolean shouldOverCoinche(Player coincher, Player bidder, Auction auction) {
		return shouldSurcoinche(coincher, bidder, auction);
	}
}
