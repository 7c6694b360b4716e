/*
 * Coinche-specific side of the network client controller: every bidding decision comes back as a
 * fixed value, and every auction event is accepted without effect. There is no advice and no
 * chosen auction, it never coinches or surcoinches, and the bid score is 0. All other player
 * behaviour and the state set at construction come from NetworkClientPlayerController, to which
 * the constructor hands its six arguments unchanged. Each override is final, so a subclass cannot
 * change these answers.
 */
package com.valtavik.jallalor.online.ctrl;

import coinche.CoinchePlayerController;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import java.util.LinkedList;

public class NetworkClientCoinchePlayerController extends
	NetworkClientPlayerController implements CoinchePlayerController {
    private static final long	serialVersionUID	= -4666654379394477429L;

    @Override
    public final AdvicedAuction computeAdvicedAuction(final LinkedList turn) {
	return null;
    }

    @Override
    public final void onAuctionPlaced(final Player player, final Auction auction) {
    }

    @Override
    public final void onCoinched(final Player player, final Auction auction) {
    }

    @Override
    public final void onAuctionsEnded(final LinkedList announcements) {
    }

    @Override
    public final Auction chooseAuction(final LinkedList possible) {
	return null;
    }

    @Override
    public final boolean shouldCoinche(final boolean isTrump,
	    final Player coincher, final Auction auction) {
	return false;
    }

    @Override
    public final boolean shouldSurcoinche(final Player coinched,
	    final Player surcoincher, final Auction auction) {
	return false;
    }

    @Override
    public final int getBidScore(final LinkedList players, final Auction auction) {
	return 0;
    }

    @Override
    public final void onAuctionAnnounced(final Player taker, final Auction auction) {
    }

    /**
     * Arguments reach the parent in the order received, and the parent passes them the same way to
     * AbstractPlayerCtrl, so the positions here must match that chain.
     */
    public NetworkClientCoinchePlayerController(final CardPackage cardPackage,
	    final Player me, final Player myPartner, final int partnerMode,
	    final GameRules rules, final AIConfiguration aiConfiguration) {
	super(cardPackage, me, myPartner, partnerMode, rules, aiConfiguration);
    }
}
