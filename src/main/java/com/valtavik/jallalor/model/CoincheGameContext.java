/*
 * Extends the game state with the auction: the current bet, the list of bets made, and the players
 * who coinched, overcoinched or coinched after the next bid. setBet also sets the trump color from
 * the bet, and addBet records each bid and clears the coincher when a new bet arrives. reset
 * clears the bet, the history and the three coinch players before the next deal. The bet history
 * feeds the taker lookup, the cancel rule and the round summary.
 */
package com.valtavik.jallalor.model;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class CoincheGameContext extends GameContext {

	private static final long serialVersionUID = -1483465650425032245L;
	private Auction bet;
	private LinkedList<BetHistory> betHistory;
	private PlayerController coinchAfterNextPlayer;
	private PlayerController coincherPlayer;
	private PlayerController overCoincherPlayer;
	/**
	 * Returned unchanged by getJallalorThreshold.
	 */
	private int gameType;
	private boolean isWaitingForPreviousPlayerCoinch;

	public CoincheGameContext(int gameId, int gameType, CardPackage packet,
                              GameRules rules, PlayerController north,
                              PlayerController east, PlayerController south,
                              PlayerController west) {
		super(gameId, packet, rules, north, east, south, west);
		betHistory = new LinkedList<>();
		this.gameType = gameType;
	}

	public final boolean hasCoincherPlayer() {
		return this.coincherPlayer != null;
	}

	public final boolean hasOverCoincherPlayer() {
		return this.overCoincherPlayer != null;
	}

	public final boolean isWaitingForPreviousPlayerCoinch() {
		return this.isWaitingForPreviousPlayerCoinch;
	}

	@Override
	public final int getJallalorThreshold() {
		return this.gameType;
	}

	/**
	 * A null bet leaves the current trump color as it was.
	 */
	public final void setBet(Auction bet) {
		this.bet = bet;
		if (bet != null)
			this.setTrumpColor(bet.getColor());
	}

	public final void setCoinchAfterNextPlayer(PlayerController coinchAfterNextPlayer) {
		this.coinchAfterNextPlayer = coinchAfterNextPlayer;
	}

	public final void setCoincherPlayer(PlayerController coincherPlayer) {
		this.coincherPlayer = coincherPlayer;
	}

	public final void setOverCoincherPlayer(PlayerController overCoincherPlayer) {
		this.overCoincherPlayer = overCoincherPlayer;
	}

	public final void setWaitingForPreviousPlayerCoinch(boolean isWaitingForPreviousPlayerCoinch) {
		this.isWaitingForPreviousPlayerCoinch = isWaitingForPreviousPlayerCoinch;
	}

	@Override
	public final void appendTakerSummary(StringBuilder sb) {
        for (BetHistory h : this.betHistory) {
            sb.append(h);
            sb.append("\n");
        }
        sb.append(" TrumpColor : ");
        sb.append(Color.getColorName(this.getTrumpColor()));
        sb.append("\n Bet : ");
        sb.append(this.bet.getValue());
        if (this.hasCoincherPlayer()) {
            sb.append(" Coinched by ");
            sb.append(((AbstractPlayerCtrl) this.coincherPlayer).getPlayer().getName());
        }
        if (this.hasOverCoincherPlayer()) {
            sb.append(" Overcoinched by ");
            sb.append(((AbstractPlayerCtrl) this.overCoincherPlayer).getPlayer().getName());
        }
        sb.append("  Taker : ");
        sb.append(((AbstractPlayerCtrl) this.getTaker()).getPlayer().getName());
        sb.append("\n");
    }

	@Override
	public final void reset() {
		// isWaitingForPreviousPlayerCoinch and gameType keep their values across reset.
		super.reset();
		this.bet = null;
		this.coincherPlayer = null;
		this.overCoincherPlayer = null;
		this.coinchAfterNextPlayer = null;
		this.getBetHistory().clear();
	}

	@Override
	public final PlayerController getTakerCtrl() {
		// When a bet exists and the rules ask to update the taker, scans the history from oldest
		// to newest for the first bet in the current bet's color made by the taker or a teammate,
		// and returns that bettor's controller. For example, if the taker's partner named this
		// color first, the partner's controller is returned. With no match, or with the rule off,
		// the plain taker is returned.
		if (this.bet == null || !this.getGameRules().isUpdateActualTaker() || super.getTakerCtrl() == null) {
			return super.getTakerCtrl();
		}

		PlayerController takerCtrl = super.getTakerCtrl();
        if (takerCtrl == null) {
            return null;
        }
        Player player = ((AbstractPlayerCtrl) takerCtrl).getPlayer();
		Iterator iterator = this.betHistory.iterator();
		while (iterator.hasNext()) {
			BetHistory betHistory = (BetHistory) iterator.next();
			if (betHistory.getBet() == null || betHistory.getBet().getColor() != this.bet.getColor()) continue;
			// the bettor counts as taker if it is the taker or its teammate
			if (player == betHistory.getPlayer()
					|| ((AbstractPlayerCtrl) this.getCtrlForPlayer(player)).isTeammate(betHistory.getPlayer())) {
				return this.getCtrlForPlayer(betHistory.getPlayer());
			}
		}
		return super.getTakerCtrl();
	}

	@Override
	public final boolean canCancelWithLessThan11Pts() {
		// Refuses a cancel when the bet value is negative and the rules forbid cancelling then, or
		// when a coincher is set and the rules forbid cancelling after a coinch; otherwise defers
		// to the base rule.
		if (!this.getGameRules().isCancelIfFull() && this.bet != null && this.bet.getValue() < 0) {
			return false;
		}
		if (!this.getGameRules().isCancelIfCoinched() && this.hasCoincherPlayer()) {
			return false;
		}
		return super.canCancelWithLessThan11Pts();
	}

    public final void addBet(Player player, Auction bet) {
		// A null bet is still recorded. A non-null bet made after a coinch clears the coincher, so
		// hasCoincherPlayer turns false.
		this.getBetHistory().add(new BetHistory(player, bet));
		if (bet != null && this.coincherPlayer != null) {
			this.coincherPlayer = null;
		}
	}

	public final Auction getBet() {
		return this.bet;
	}

	public final LinkedList getBetHistory() {
		// Creates the list when the field is null, so callers always get a list.
		if (this.betHistory == null) {
			this.betHistory = new LinkedList();
		}
		return this.betHistory;
	}

	public final PlayerController getCoinchAfterNextPlayer() {
		return this.coinchAfterNextPlayer;
	}

	public final PlayerController getCoincherPlayer() {
		return this.coincherPlayer;
	}

	public final BetHistory getLastBetHistory() {
		// Copies and reverses the history so the newest entry is checked first, and returns the
		// latest entry whose bet is non-null and valid, or null if there is none.
		LinkedList latestBet = new LinkedList(this.getBetHistory());
		Collections.reverse(latestBet);
		Iterator iterator = latestBet.iterator();
		while (iterator.hasNext()) {
			BetHistory betHistory = (BetHistory) iterator.next();
			if (betHistory.getBet() == null || !betHistory.getBet().isValid()) continue;
			return betHistory;
		}
		return null;
	}

	public final PlayerController getOverCoincherPlayer() {
		return this.overCoincherPlayer;
	}

	// Other names that callers use for members of this class.
	public PlayerController getCoinchePlayer() {
		return getCoincherPlayer();
	}

	public PlayerController getSurcoinchePlayer() {
		return getOverCoincherPlayer();
	}
}
