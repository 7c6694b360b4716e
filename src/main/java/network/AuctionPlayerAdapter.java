/*
 * Specialises the remote player adapter for bidding. Bid prompts go out through the inherited
 * sendAndReceive, and the text reply becomes an Auction. Other players' bids, coinches and
 * over-coinches are forwarded with the inherited sendActionWithResponse, which drops send errors.
 * Seat names come from the inherited seatOf. None of the methods here call checkGameState before
 * talking to the client.
 */
package network;

import com.valtavik.jallalor.errors.JallalorPlayerAdapterException;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.CoinchAfterNextAuction;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.OverCoinchAuction;
import com.valtavik.jallalor.model.Player;
import com.valtavik.server.jallalor.model.NetworkPlayer;
import protocol.RandomProvider;
import app.codec.JallalorCodec;

import java.util.LinkedList;

import listener.CoincheListener;

/**
 * Adaptateur distant pour les joueurs lors de la phase d'enchères.
 *
 * <p>Étend RemotePlayerAdapter et implémente CoincheListener.
 *
 * @see CoincheListener
 * @see RemotePlayerAdapter
 */
public final class AuctionPlayerAdapter extends RemotePlayerAdapter implements CoincheListener {

    /**
     * Construit un adaptateur enchère.
     *
     * @param controller controller joueur
     * @param game       table de jeu
     */
    public AuctionPlayerAdapter(NetworkPlayer controller, GameTable game) {
        // The parent keeps the player and table; every message below uses them for the connection
        // and the seat lookup.
        super(controller, game);
    }

    /* ---- Enchères ---- */

    @Override
    public final void onAuctionsEnded(LinkedList playerDeck) {
        //skip not required
    }

    /**
     * NO returns null. COINCHED, OVER and COINCHAFTER map to their coinche auctions. Anything else
     * must parse through JallalorCodec.parseAuction, and a null or failed parse throws.
     */
    public final Auction askAuction(LinkedList playerDeck) throws JallalorPlayerAdapterException {
        // Blocks until the client answers; a closed connection or an I/O failure is raised by
        // sendAndReceive before any check below runs.
        String response = sendAndReceive(RandomProvider.buildMessage("wantToBet", null));
        try {
            // Keywords are matched exactly and case-sensitively before any parsing, so a reply of
            // "no" falls through to parseAuction.
            if ("NO".equals(response)) {
                return null;
            }

            if ("COINCHED".equals(response)) {
                return new CoinchAuction();
            }

            if ("OVER".equals(response)) {
                return new OverCoinchAuction();
            }

            if ("COINCHAFTER".equals(response)) {
                return new CoinchAfterNextAuction();
            }

            Auction auction = JallalorCodec.parseAuction(response);

            if (auction == null) {
                throw new JallalorPlayerAdapterException("announce", 1004);
            } else {
                return auction;
            }
        } catch (Exception e) {
            // Any exception inside the block, including a parse failure, is reported under the
            // "announce" label.
            throw new JallalorPlayerAdapterException("announce", 98);
        }
    }

    @Override
    public final void onAuctionPlaced(Player owner, Auction auction) {
        // The auction is encoded by RandomProvider.encodeAuction and sent as text after the
        // owner's id and seat.
        sendActionWithResponse(RandomProvider.buildMessage("playerBet", null, owner.getPlayerId(), seatOf(owner.getPlayerId()), RandomProvider.encodeAuction(auction).toString()));
    }

    @Override
    public final int askInt(int choiceLimit) throws JallalorPlayerAdapterException {
        String response = sendAndReceive(RandomProvider.buildMessage("forceToTake", null));
        try {
            // Accepts 0 to 5 inclusive: "3" returns 3, while "6", "-1" or non-numeric text fails.
            // Unlike the inherited askInt, the table is not checked first.
            int choice = Integer.parseInt(response);
            if (choice < 0 || choice > 5) {
                throw new JallalorPlayerAdapterException("forceToTakeTurn", 1002);
            } else {
                return choice;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("forceToTakeTurn", 98);
        }
    }


    /* ---- Coinche ---- */

    @Override
    public final void onAuctionAnnounced(Player owner, Auction auction) {
        // Only the owner's id and seat are sent; the auction argument is not part of the message.
        sendActionWithResponse(RandomProvider.buildMessage("playerOverCoinched", null, owner.getPlayerId(), seatOf(owner.getPlayerId())));
    }

    @Override
    public final void onCoinched(Player owner, Auction auction) {
        sendActionWithResponse(RandomProvider.buildMessage("playerCoinched", null, owner.getPlayerId(), seatOf(owner.getPlayerId())));
    }
}
