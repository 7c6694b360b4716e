package listener;

import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Player;

import java.util.LinkedList;

/**
 * Auction events of a coinche game, sent by CoincheGameCtrl to every listener.
 */
public interface CoincheListener {

	/** A player bid ("playerBet"). */
	void onAuctionPlaced(Player player, Auction auction);

	/** A player coinched the last bid ("playerCoinched"). */
	void onCoinched(Player player, Auction auction);

	/** A player surcoinched the last bid ("playerOverCoinched"). */
	void onAuctionAnnounced(Player player, Auction auction);

	/** The auction is over; card play starts. */
	void onAuctionsEnded(LinkedList<BetHistory> betHistory);
}
