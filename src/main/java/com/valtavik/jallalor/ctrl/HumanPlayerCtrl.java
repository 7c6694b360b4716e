/*
 * Puts a remote client in front of the inherited AI controller for one seat. With an adapter set,
 * game events are forwarded to the remote client and then passed to the superclass. Decisions such
 * as bids, announcements, card choices and integer answers are asked of the remote side. A
 * JallalorPlayerAdapterException, or a card the rules do not allow, makes the method fall back to
 * the inherited AI answer. Without an adapter the controller behaves like its superclass, except
 * for the callbacks that only talk to the remote side.
 */
package com.valtavik.jallalor.ctrl;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.errors.JallalorPlayerAdapterException;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.server.jallalor.model.NetworkPlayer;
import com.google.gson.Gson;
import network.RemotePlayerAdapter;
import protocol.RandomProvider;
import app.codec.JallalorCodec;
import ai.rules.JallalorRules;

import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HumanPlayerCtrl extends AIPlayerCtrl {

   private static final long serialVersionUID = -7707371663609004627L;

   /**
    * Null until setAdapter runs. Only a RemotePlayerAdapter is stored through setAdapter, which is
    * why the casts below hold.
    */
   private PlayerAdapter adapter;

   public HumanPlayerCtrl(CardPackage cardPackage, Player player, Player teammate, Player nextPlayer, Player previousPlayer,
         int playerName, int playerId, GameRules gameRules, AIConfiguration aiConfiguration) {
      super(cardPackage, player, teammate, nextPlayer, previousPlayer, playerName, playerId, gameRules, aiConfiguration);
   }

   /**
    * The remote answer is returned as is; only an adapter exception drops through to the AI bid.
    */
   @Override
   public final int bidTrump(Card bottomCard, Player dealer, boolean turn2) {
      if (adapter != null) {
         try {
            return ((RemotePlayerAdapter) adapter).askAllTrumpsChoice(bottomCard, turn2);
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.bidTrump(bottomCard, dealer, turn2);
   }

   /**
    * As with the other forwarders below, the remote client hears of the event before the inherited
    * state is updated.
    */
   @Override
   public final void setDealer(Player dealer) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).setDealer(dealer);
      }
      super.setDealer(dealer);
   }

   @Override
   public final void onGameStart() {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onGameStart();
      }
      super.onGameStart();
   }

   @Override
   public final void resetTrump() {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).resetTrump();
      }
      super.resetTrump();
   }

   @Override
   public final void onTurnStart(Player last) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onTurnStart(last);
      }
      super.onTurnStart(last);
   }

   /**
    * Reports whether the remote client is ready for the next round. With no adapter the seat
    * always counts as connected.
    */
   @Override
   public final boolean isConnected() {
      if (adapter != null) {
         return ((RemotePlayerAdapter) adapter).isNextRoundReady();
      }
      return true;
   }

   @Override
   public final void onRoundScored(GameRound roundResult, int teamScore, int opponentScore, boolean isCoinche,
         boolean isSurcoinche, int teamBonus, int opponentBonus) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onRoundFinished(roundResult, teamScore, opponentScore, isCoinche, isSurcoinche, teamBonus, opponentBonus);
      }
      super.onRoundScored(roundResult, teamScore, opponentScore, isCoinche, isSurcoinche, teamBonus, opponentBonus);
   }

   /**
    * The remote list is returned unfiltered, and filterAnnouncements in the base class may later
    * empty that same list in place.
    */
   @Override
   public final List getAnnouncements() {
      if (adapter != null) {
         try {
            return ((RemotePlayerAdapter) adapter).askAnnouncements();
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.getAnnouncements();
   }

   @Override
   public final void onAnnouncements(Player sender, List announcements, boolean shown) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onAnnouncements(sender, announcements, shown);
      }
      super.onAnnouncements(sender, announcements, shown);
   }

   @Override
   public final void onAnnouncementsShown(Player sender, List announcements) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onAnnouncementsShown(sender, announcements);
      }
      super.onAnnouncementsShown(sender, announcements);
   }

   @Override
   public final void onOwnCardPlayed(Card playedCard) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onOwnCardPlayed(playedCard);
      }
      super.onOwnCardPlayed(playedCard);
   }

   @Override
   public final void onRoundResult(Player sender, int teamScore, int opponentScore, int roundPoints, boolean isCapod) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onRoundResult(sender, teamScore, opponentScore, roundPoints, isCapod);
      }
      super.onRoundResult(sender, teamScore, opponentScore, roundPoints, isCapod);
   }

   /**
    * checkGameState runs first. The cards are then encoded with JallalorCodec and sent as an
    * addCardsToHand action, and only after that are they added to the local hand and sorted.
    */
   @Override
   public final void receiveCards(List cardsList) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).checkGameState();
         ((RemotePlayerAdapter) adapter).sendAction(RandomProvider.format("addCardsToHand", null, JallalorCodec.cardsToString(cardsList)));
      }
      super.receiveCards(cardsList);
   }

   @Override
   public final void onCardReceived(Card card) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onCardReceived(card);
      }
      super.onCardReceived(card);
   }

   @Override
   public final void reset(boolean restart) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).reset(restart);
      }
      super.reset(restart);
   }

   @Override
   public final boolean isAnnouncing() {
      return true;
   }

   /**
    * Only sends a stop action and waits for its response. The inherited stop is not called, and
    * nothing happens without an adapter.
    */
   @Override
   public final void stop() {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).sendActionWithResponse(RandomProvider.format("stop", ""));
      }
   }

   @Override
   public final void onTrickStarted(Player leading, Card firstCard, boolean isLeader, boolean isAnnouncingTeam) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onTrickStarted(leading, firstCard, isLeader, isAnnouncingTeam);
      }
      super.onTrickStarted(leading, firstCard, isLeader, isAnnouncingTeam);
   }

   @Override
   public final void onTrickCompleted(Player winner, Card leadingCard, LinkedList cardsList, boolean isEnd) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onTrickCompleted(winner, leadingCard, cardsList, isEnd);
      }
      super.onTrickCompleted(winner, leadingCard, cardsList, isEnd);
   }

   /**
    * Serves the AI paths and chooseCardToPlay's fallback. A legal card from the remote wins;
    * otherwise the inherited AI picks.
    */
   @Override
   public final Card chooseCard(int i, LinkedList cardsList) {
      Card card = getAdapterCard(cardsList);
      return card == null ? super.chooseCard(i, cardsList) : card;
   }

   /**
    * A remote card is kept only if it is among the legal cards for the current hand, trick, trump
    * and rules. Otherwise chooseCard runs with the trump color as its first argument, and it asks
    * the remote once more before the AI decides.
    */
   @Override
   public final Card chooseCardToPlay(int i, LinkedList cardsList) {
      if (adapter != null) {
         try {
            Card card = ((RemotePlayerAdapter) adapter).askCardToPlay(cardsList);
            if (JallalorRules.legalCardsToPlay(getPlayer().hand, cardsList, trumpColor, getGameRules()).contains(card)) {
               return card;
            }
         } catch (JallalorPlayerAdapterException unused) {

         }
      }
      return this.chooseCard(trumpColor, cardsList);
   }

   /**
    * Returns null when there is no adapter, the remote call throws the adapter exception, or the
    * answer is not a legal card. Callers treat null as a signal to let the AI choose.
    */
   public final Card getAdapterCard(LinkedList cardsList) {
      if (adapter != null) {
         try {
            Card card = ((RemotePlayerAdapter) adapter).askCardToPlay(cardsList);
            if (JallalorRules.legalCardsToPlay(getPlayer().hand, cardsList, trumpColor, getGameRules()).contains(card)) {
               return card;
            }
         } catch (JallalorPlayerAdapterException e) {

         }
      }
      return null;
   }

   public final void setAdapter(RemotePlayerAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The superclass stores the trump first, so the rebuilt color index and the re-sort use the new
    * trump ranks. -1 (no trump) skips the re-sort, and the remote is told only after the local
    * hand is in order.
    */
   @Override
   public final void onTrumpChosen(int trumpCol, Player player) {
      super.onTrumpChosen(trumpCol, player);
      if (trumpCol != -1) {
         updateColorIndex(true);
         Collections.sort(getPlayer().hand, getCardComparator());
      }
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onTrumpChosen(trumpCol, player);
      }
   }

   /**
    * Like onPlayerPassed, onRulesSet and onGamePaused, this only reaches the remote client; the
    * inherited handler is not run.
    */
   @Override
   public final void onBidPlaced(int bidValue, Player bidder) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onBidPlaced(bidValue, bidder);
      }
   }

   @Override
   public final int getCardColor(Card card) {
      return card.color;
   }

   @Override
   public final int askInt(int upperBound) {
      if (adapter != null) {
         try {
            return adapter.askInt(upperBound);
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.askInt(upperBound);
   }

   /**
    * rateCard and scoreCard return the remote answers to askBridgedTurn and askSecondTurn, falling
    * back to the AI only on an adapter exception.
    */
   @Override
   public final int rateCard(Card card, PlayerController sender, int value) {
      if (adapter != null) {
         try {
            return ((RemotePlayerAdapter) adapter).askBridgedTurn(card, sender, value);
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.rateCard(card, sender, value);
   }

   @Override
   public final int scoreCard(Card card) {
      if (adapter != null) {
         try {
            return ((RemotePlayerAdapter) adapter).askSecondTurn(card);
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.scoreCard(card);
   }

   /**
    * Boolean.parseBoolean yields true only for the text true in any letter case. Any other reply,
    * null included, means the first turn is declined.
    */
   @Override
   public final boolean wantsFirstTurn(Card card) {
      if (adapter != null) {
         try {
            ((RemotePlayerAdapter) adapter).checkGameState();
            return Boolean.parseBoolean(((RemotePlayerAdapter) adapter).sendAndReceive(RandomProvider.format("wantToTakeFirstTurn", null, card.describe())));
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.wantsFirstTurn(card);
   }

   /**
    * Without an adapter the timeout is ignored. A SocketException from the connection reaches the
    * caller.
    */
   @Override
   public final void setTimeout(int timeout) throws SocketException {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).player.connection.setTimeout(timeout);
      }
   }

   /**
    * With an adapter, this returns true after closing an open connection and false if it was
    * already closed or closing threw. Without one there is nothing to close, and it reports true.
    */
   @Override
   public final boolean disconnect() {
      if (adapter != null) {
         NetworkPlayer networkPlayer = ((RemotePlayerAdapter) adapter).player;
         if (!networkPlayer.connection.isClosed()) {
            try {
               networkPlayer.connection.disconnect();
               return true;
            } catch (Exception e) {
            }
         }
         return false;
      }
      return true;
   }

   /**
    * The AI advice is always computed first; a legal card from the remote replaces it, labelled
    * HumanCard.
    */
   @Override
   public final AdvicedCard adviseCard(int trumpCol, LinkedList advisableCards) {
      AdvicedCard advisedCard = super.adviseCard(trumpCol, advisableCards);
      Card card = getAdapterCard(advisableCards);
      return card == null ? advisedCard : new AdvicedCard("HumanCard", card);
   }

   /**
    * With an adapter set, rules must be a NetworkGameRules or the cast throws ClassCastException.
    * The rules are sent as one JSON string in a gameCreated action.
    */
   @Override
   public final void onRulesSet(GameRules rules) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).checkGameState();
         ((RemotePlayerAdapter) adapter).sendAction(
               RandomProvider.format("gameCreated", null, new String[] { new Gson().toJson((NetworkGameRules) rules) }));
      }
   }

   /**
    * Returns the remote answer to askCancelGame; the AI answer is used only after an adapter
    * exception.
    */
   @Override
   public final boolean isConfirmed() {
      if (adapter != null) {
         try {
            return ((RemotePlayerAdapter) adapter).askCancelGame();
         } catch (JallalorPlayerAdapterException e) {
         }
      }
      return super.isConfirmed();
   }

   @Override
   public final void onPlayerPassed(Player sender, boolean hasLeft) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onPlayerPassed(sender, hasLeft);
      }
   }

   @Override
   public final void onPlayerSeated(Player player) {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).onPlayerSeated(player);
      }
      super.onPlayerSeated(player);
   }

   @Override
   public final void onGamePaused() {
      if (adapter != null) {
         ((RemotePlayerAdapter) adapter).checkGameState();
         ((RemotePlayerAdapter) adapter).sendActionWithResponse(RandomProvider.format("gamePaused", null));
      }
   }

   @Override
   public final boolean isReady() {
      return true;
   }
}
