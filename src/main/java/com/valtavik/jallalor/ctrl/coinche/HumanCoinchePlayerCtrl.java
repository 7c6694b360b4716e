/*
 * Lets a remote adapter stand in for a human at a seat whose decisions otherwise come from the AI
 * coinche player. The adapter field stays null until setAdapter is called, and while it is null
 * every overridden method behaves as the AI parent. Once it is set, each call casts it to
 * RemotePlayerAdapter or AuctionPlayerAdapter depending on the request. Most questions either
 * return an answer or throw a JallalorPlayerAdapterException, while the coinche and over-coinche
 * questions get raw strings that are matched here. Several events go only to the adapter and skip
 * the AI: passes, bids, pauses, rule setup, stop and timeouts.
 */
package com.valtavik.jallalor.ctrl.coinche;

import app.codec.JallalorCodec;

import com.valtavik.jallalor.ctrl.PlayerAdapter;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.errors.JallalorPlayerAdapterException;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.google.gson.Gson;

import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import protocol.RandomProvider;
import network.AuctionPlayerAdapter;
import network.RemotePlayerAdapter;
import ai.rules.JallalorRules;

/**
 * Each decision asks the remote adapter first and falls back to the AI on a
 * JallalorPlayerAdapterException or when no adapter is set. Most notifications reach the adapter
 * before the AI.
 */
public class HumanCoinchePlayerCtrl extends AICoinchePlayerCtrl {

	private static final long serialVersionUID = 5956813015608053863L;
	private PlayerAdapter adapter;

	public HumanCoinchePlayerCtrl(CardPackage gc, Player player,
			Player player1, Player player2, Player player3,
			int i1, int i2, GameRules ngr, AIConfiguration configuration) {
		super(gc, player, player1, player2, player3, i1, i2, ngr, configuration);
	}
	
	@Override
	public final void onTurnStart(Player player) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onTurnStart(player);
		super.onTurnStart(player);
	}
	
	@Override
	public final void onCardReceived(Card card) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onCardReceived(card);
		super.onCardReceived(card);
	}
	
	@Override
	public final List getAnnouncements() {
		if (this.adapter != null) {
			try {
				return ((RemotePlayerAdapter)this.adapter).askAnnouncements();
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.getAnnouncements();
	}

	@Override
	public final boolean isReady() {
		// Always true. With an adapter, isConnected reports the adapter's next-round readiness
		// instead.
		return true;
	}

	@Override
	public final boolean isConnected() {
		if (this.adapter != null)
			return ((RemotePlayerAdapter)this.adapter).isNextRoundReady();
		return true;
	}

	@Override
	public final void receiveCards(List cards) {
		if (this.adapter != null) {
			RemotePlayerAdapter ccpa = (RemotePlayerAdapter)this.adapter;
			// The game state is checked before the cards are sent, encoded as one string by
			// JallalorCodec under addCardsToHand. The AI parent then takes the same cards.
			ccpa.checkGameState();
			ccpa.sendAction(RandomProvider.createMessage("addCardsToHand", null, new String[] {JallalorCodec.cardsToString(cards)}));
		}
		super.receiveCards(cards);
	}
	
	@Override
	public final void setDealer(Player player) {
		if (this.adapter != null) 
			((RemotePlayerAdapter)this.adapter).setDealer(player);
		super.setDealer(player);
	}

	@Override
	public final void onRoundResult(Player player, int i1, int i2, int i3, boolean flag) {
		// Round results reach only the AI parent; the adapter hears about the round through
		// onRoundScored.
		super.onRoundResult(player, i1, i2, i3, flag);
	}

	@Override
	public final void onRoundScored(GameRound nr, int i, int i1, boolean flag1, boolean flag2, int i2, int i3) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onRoundFinished(nr, i, i1, flag1, flag2, i2, i3);
		super.onRoundScored(nr, i, i1, flag1, flag2, i2, i3);
	}

	@Override
	public final int getBidScore(LinkedList list, Auction auction) {
		if (this.adapter != null) {
			try {
				// The adapter is asked for a chelem announcement without the list or the auction,
				// which reach only the AI fallback.
				return ((RemotePlayerAdapter)this.adapter).askChelemAnnouncement();
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.getBidScore(list, auction);
	}

	@Override
	public final void onAnnouncements(Player player, List list, boolean flag) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onAnnouncements(player, list, flag);
		super.onAnnouncements(player, list, flag);
	}

	@Override
	public final void onAnnouncementsShown(Player player, List list) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onAnnouncementsShown(player, list);
		super.onAnnouncementsShown(player, list);
	}

	@Override
	public final void onTrumpChosen(int trump, Player player) {
		// The AI parent learns the trump first. For any trump other than -1, the colour index is
		// refreshed and the hand is resorted with the current comparator, and only then is the
		// adapter told.
		super.onTrumpChosen(trump, player);
		if (trump != -1) {
			this.updateColorIndex(true);
			Collections.sort(this.getPlayer().hand, this.getCardComparator());
		}
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onTrumpChosen(trump, player);
	}

	@Override
	public final void onOwnCardPlayed(Card c) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onOwnCardPlayed(c);
		super.onOwnCardPlayed(c);
	}

	@Override
	public final void onGameStart() {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onGameStart();
		super.onGameStart();
	}

	@Override
	public final void reset(boolean flag) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).reset(flag);
		super.reset(flag);
	}

	@Override
	public final void onGamePaused() {
		if (this.adapter != null) {
			RemotePlayerAdapter ccpa = ((RemotePlayerAdapter)this.adapter);
			ccpa.checkGameState();
			// This waits for the adapter's response, and the AI parent is never notified of the
			// pause.
			ccpa.sendActionWithResponse(RandomProvider.createMessage("gamePaused", null));
		}
	}

	@Override
	public final void onTrickStarted(Player player, Card c, boolean flag1, boolean flag2) {
		if (this.adapter != null) 
			((RemotePlayerAdapter)this.adapter).onTrickStarted(player, c, flag1, flag2);
		super.onTrickStarted(player, c, flag1, flag2);
	}

	@Override
	public final void onTrickCompleted(Player player, Card c, LinkedList list, boolean flag) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onTrickCompleted(player, c, list, flag);
		super.onTrickCompleted(player, c, list, flag);
	}

	@Override
	public final void stop() {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).sendActionWithResponse(RandomProvider.createMessage("stop", ""));
	}

	@Override
	public final void resetTrump() {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).resetTrump();
		super.resetTrump();
	}

	@Override
	public final void setTimeout(int i) throws SocketException {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).player.connection.setTimeout(i);
	}

	@Override
	public final void onPlayerSeated(Player player) {
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onPlayerSeated(player);
		super.onPlayerSeated(player);
	}

	@Override
	public final void onPlayerPassed(Player player, boolean flag) {
		// Passes go only to the adapter.
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onPlayerPassed(player, flag);
	}

	@Override
	public final boolean isConfirmed() {
		if (this.adapter != null) {
			try {
				// Confirmation comes from the adapter's cancel-game answer.
				return ((RemotePlayerAdapter)this.adapter).askCancelGame();
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.isConfirmed();
	}

	@Override
	public final boolean isPlayingAllColors() {
		// Never plays all colours, and getCardColor reads each card's own color field directly.
		return false;
	}

	@Override
	public final int getCardColor(Card c) {
		return c.color;
	}

	@Override
	public final AdvicedCard adviseCard(int i, LinkedList list) {
		// The AI advice is always computed first, even when the adapter answers. A legal adapter
		// card replaces it, labelled HumanCard.
		AdvicedCard ac = super.adviseCard(i, list);
		Card card = this.askAdapterCard(list);
		if (card != null)
			return new AdvicedCard("HumanCard", card);
		return ac;
	}

	@Override
	public final Card chooseCardToPlay(int i, LinkedList list) {
		if (this.adapter != null) {
			try {
				Card card = ((RemotePlayerAdapter)this.adapter).askCardToPlay(list);
				// An adapter card is kept only if it is among the legal cards for the hand, trick,
				// trump and rules. Otherwise chooseCard runs, which asks the adapter once more
				// through askAdapterCard before the AI picks.
				if (JallalorRules.legalCardsToPlay(this.getPlayer().hand, list, this.getTrumpColor(), this.getGameRules()).contains(card))
					return card;
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return this.chooseCard(i, list);
	}

	/**
	 * Returns null when there is no adapter, when the adapter throws, or when its card is illegal,
	 * so callers can fall back to the AI.
	 */
	public final Card askAdapterCard(LinkedList list) {
		if (this.adapter != null) {
			try {
				Card card = ((RemotePlayerAdapter)this.adapter).askCardToPlay(list);
				if (JallalorRules.legalCardsToPlay(this.getPlayer().hand, list, this.getTrumpColor(), this.getGameRules()).contains(card))
								return card;
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return null;
	}

	@Override
	public final boolean wantsFirstTurn(Card card) {
		if (this.adapter != null) {
			try {
				RemotePlayerAdapter ccpa = (RemotePlayerAdapter)this.adapter;
				ccpa.checkGameState();
				// The card's description is sent and the reply is parsed with
				// Boolean.parseBoolean, so any reply other than true, in any letter case, means
				// no.
				return Boolean.parseBoolean(ccpa.sendAndReceive(RandomProvider.createMessage("wantToTakeFirstTurn", null, new String[] {card.describe()})));
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.wantsFirstTurn(card);
	}

	public final void setAdapter(AuctionPlayerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final Card chooseCard(int i, LinkedList list) {
		Card card = this.askAdapterCard(list);
		if (card == null)
			card = super.chooseCard(i, list);
		return card;
	}

	@Override
	public final boolean disconnect() {
		// Returns true when the connection is closed here, or when the cast or a null reference
		// fails. Returns false when the connection was already closed or closing threw. Without an
		// adapter it returns true.
		if (this.adapter != null) {
			try {
				RemotePlayerAdapter ccpa = (RemotePlayerAdapter)this.adapter;
				if (!ccpa.player.connection.isClosed()) {
					try {
						ccpa.player.connection.close();
						return true;
					} catch (Exception exception) {
						/* empty */
					}
				}
			} catch (ClassCastException | NullPointerException exception) {
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public final Auction chooseAuction(LinkedList list) {
		if (this.adapter != null) {
			try {
				Auction c = ((AuctionPlayerAdapter)this.adapter).askAuction(list);
				return c;
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.chooseAuction(list);
	}

	@Override
	public final int bidTrump(Card c, Player player, boolean flag) {
		if (this.adapter != null) {
			try {
				// The adapter gets only the card and the flag; the player argument reaches only
				// the AI fallback.
				int choice = ((RemotePlayerAdapter)this.adapter).askAllTrumpsChoice(c, flag);
				return choice;
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.bidTrump(c, player, flag);
	}

	@Override
	public final void onAuctionPlaced(Player player, Auction auction) {
		if (this.adapter != null)
			((AuctionPlayerAdapter)this.adapter).onAuctionPlaced(player, auction);
		// A reference comparison picks out auctions placed by this controller's own player, which
		// are recorded before the AI parent sees them.
		if (player == this.getPlayer())
			this.recordPreviousAuction(auction);
		super.onAuctionPlaced(player, auction);
	}

	@Override
	public final int askInt(int i) {
		if (this.adapter != null) {
			try {
				int value = ((AuctionPlayerAdapter)this.adapter).askInt(i);
				return value;
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.askInt(i);
	}

	@Override
	public final void onBidPlaced(int i, Player player) {
		// Bids go only to the adapter; the AI parent is not told.
		if (this.adapter != null)
			((RemotePlayerAdapter)this.adapter).onBidPlaced(i, player);
	}

	@Override
	public final boolean isAnnouncing() {
		return true;
	}

	@Override
	public final boolean shouldCoinche(boolean flag, Player player, Auction auction) {
		if (this.adapter != null) {
			try {
				// Only the exact replies NO and COINCHED are accepted. Any other reply, null
				// included, throws a JallalorPlayerAdapterException that the outer catch swallows,
				// so a reply such as YES ends in super.shouldCoinche.
				String answer = ((AuctionPlayerAdapter)this.adapter).sendAndReceive(RandomProvider.createMessage("wantToCoinche", null));
				try {	
					if ("NO".equals(answer))
						return false;
					if ("COINCHED".equals(answer))
						return true;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				throw new JallalorPlayerAdapterException("wantToCoinche", 98);
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.shouldCoinche(flag, player, auction);
	}

	@Override
	public final void onCoinched(Player player, Auction auction) {
		if (this.adapter != null)
			((AuctionPlayerAdapter)this.adapter).onCoinched(player, auction);
		super.onCoinched(player, auction);
	}

	@Override
	public final boolean shouldSurcoinche(Player player, Player player2, Auction auction) {
		if (this.adapter != null) {
			try {
				// This follows the same reply protocol as shouldCoinche, with OVER meaning yes.
				String answer = ((AuctionPlayerAdapter)this.adapter).sendAndReceive(RandomProvider.createMessage("wantToOverCoinche", null));
				try {
					if ("NO".equals(answer))
						return false;							
					if ("OVER".equals(answer))
						return true;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				throw new JallalorPlayerAdapterException("wantToOverCoinche", 98);
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.shouldSurcoinche(player, player2, auction);
	}

	@Override
	public final void onAuctionAnnounced(Player player, Auction auction) {
		if (this.adapter != null)
			((AuctionPlayerAdapter)this.adapter).onAuctionAnnounced(player, auction);
		super.onAuctionAnnounced(player, auction);
	}

	@Override
	public final void onRulesSet(GameRules ngr) {
		if (this.adapter != null) {
			RemotePlayerAdapter ccpa = (RemotePlayerAdapter)this.adapter;
			ccpa.checkGameState();
			// The rules must be a NetworkGameRules, since they are cast before Gson serialises
			// them into the gameCreated message. The AI parent does not receive them here.
			ccpa.sendAction(RandomProvider.createMessage("gameCreated", null, new String[] {new Gson().toJson((NetworkGameRules)ngr)}));
		}
	}

	@Override
	public final int scoreCard(Card card) {
		if (this.adapter != null) {
			try {
				// The card score is asked of the adapter, and any adapter failure falls back to
				// the AI score.
				return ((RemotePlayerAdapter)this.adapter).askCardChoice(card);
			} catch (JallalorPlayerAdapterException exception) {
				/* empty */
			}
		}
		return super.scoreCard(card);
	}
}
