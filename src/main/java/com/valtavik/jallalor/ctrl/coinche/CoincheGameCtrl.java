/*
 * Runs a coinche deal on top of GameCtrl, from the deal and an optional redeal through the auction
 * loop to fixing the contract. startRound clears the bid lists, restores or saves the deck, picks
 * the dealer and deals; startBidding then moves to step 20, and playBidding asks each controller
 * in turn until the auction closes, storing the last bid and taker in the CoincheGameContext.
 * Every accepted bid goes into two parallel lists, betHistory and announcerHistory, whose last
 * entries give the current contract and its holder. Listener callbacks run under this controller's
 * monitor and end with notifyAll. Every seat must hold a CoinchePlayerController and every
 * listener must be a CoincheListener, or the casts throughout fail.
 */
package com.valtavik.jallalor.ctrl.coinche;

import coinche.CoinchePlayerController;

import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoinchAfterNextAuction;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.CycleList;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.OverCoinchAuction;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;

import app.jallalor.advice.AuctionAdvisor;

import ai.rules.JallalorRules;

import listener.CoincheListener;
import listener.GameListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import protocol.RandomProvider;

/**
 * initGame and addListener reject any other controller or listener type up front, so the unchecked
 * casts in the methods below are expected to succeed.
 */
public class CoincheGameCtrl extends GameCtrl {

   private static final long serialVersionUID = -3422132056297611185L;

   /**
    * Index i of a split is the number of cards each player draws in pass i of dealCards. Every
    * split sums to 8, for example 3 + 3 + 2 = 8, so four players draw 32 cards in all.
    */
   public static final int[] DEAL_SPLIT_332 = new int[] {3, 3, 2};
   public static final int[] DEAL_SPLIT_323 = new int[] {3, 2, 3};
   public static final int[] DEAL_SPLIT_233 = new int[] {2, 3, 3};

   /** Liste de toutes les enchères de la manche de jeu */
   private LinkedList<Auction> betHistory = new LinkedList<Auction>();
   /** Liste des joueurs qui ont annoncé à chaque enchère */
   private LinkedList<CoinchePlayerController> announcerHistory =
         new LinkedList<CoinchePlayerController>();

   /**
    * Hands the int straight to GameCtrl; this class does not read it.
    */
   public CoincheGameCtrl(int paramInt) {
      super(paramInt);
   }

   /**
    * A hand counts as cancellable if the base rule says so; otherwise the four suits are checked
    * in turn. Because && binds tighter than ||, a suit qualifies when it has more than 3 cards
    * holding both findCard(3, c) and findCard(5, c), or more than 4 cards holding either of them
    * plus findCard(0, c). Example: 4 cards with both cards 3 and 5 returns true. 5 cards with card
    * 5 and card 0 but not card 3 returns true. 4 cards with only card 3 returns false.
    */
   @Override
   public final boolean isHandCancellable(PlayerController playerCtrl) {
      final boolean handCancellable = super.isHandCancellable(playerCtrl);
      if (handCancellable) {
         return true;
      }

      // The loop reads indexes 0 to 3 only, so getAllColors must return at least four colors.
      final int[] allColors = Color.getAllColors();
      for (int i = 0; i < 4; i++) {
         final int color = allColors[i];
         final AbstractPlayerCtrl abstractPlayerCtrl =
               (AbstractPlayerCtrl) playerCtrl;
         final int size = AuctionAdvisor.countSuitCards(color, abstractPlayerCtrl
               .getPlayer().hand);
         final boolean hasTierce =
               abstractPlayerCtrl.getPlayer().hand.contains(CardPackage
                     .findCard(3, color));
         final boolean hasCinquante =
               abstractPlayerCtrl.getPlayer().hand.contains(CardPackage
                     .findCard(5, color));
         if (size > 3 && hasTierce && hasCinquante || size > 4
               && (hasTierce || hasCinquante)
               && abstractPlayerCtrl.getPlayer().hand.contains(CardPackage
                     .findCard(0, color))) {
            return true;
         }
      }

      return false;
   }

   /**
    * The narrowing cast holds because createGameContext always builds a CoincheGameContext.
    */
   @Override
   public final GameContext getGameContext() {
      return (CoincheGameContext) super.getGameContext();
   }

   /**
    * Empty hook. It runs after every processBid and after a chelem broadcast in playBidding, so a
    * subclass can react to each auction step.
    */
   @Override
   public void onRoundStart() {
   }

   /**
    * Sets up one deal. A replay keeps the dealer and restores the saved deck; a fresh round saves
    * the deck, advances the turn counter and picks a new dealer. It then deals, resets
    * announcements, moves to step 10 and names the player after the dealer as the first to choose
    * trump.
    */
   @Override
   public void startRound(boolean replay) {
      // The bid lists are cleared first, so nothing from the previous deal leaks into
      // canOpenBidding or getLastBet.
      this.betHistory.clear();
      this.announcerHistory.clear();

      // A finished game followed by a fresh round (not a replay) starts a new game: points and
      // turn number go back to their initial state before the turn number is incremented below.
      if (((CoincheGameContext) this.getGameContext()).isFinished() && !replay) {
         this.getPointManager().resetForNewGame();
         ((CoincheGameContext) this.getGameContext()).resetTurnNumber();
         this.saveNewGameStats();
      }

      if (!replay) {
         // The deck is saved before dealing so that a later replay can put the same card order
         // back.
         this.getPackage().saveDeck();
         ((CoincheGameContext) this.getGameContext()).incrementTurnNumber();
         ((CoincheGameContext) this.getGameContext())
               .setCurrentDealer(this.chooseDealer());
      }
      else {
         final CardPackage pack = this.getPackage();
         // The deck is only restored when a saved copy exists; otherwise a replay deals from
         // whatever the deck holds now.
         if (pack.savedDeck != null) {
            pack.deck.clear();
            pack.addCards(pack.savedDeck);
         }
      }
      ((CoincheGameContext) this.getGameContext()).reset();

      // With replay-without-rand, the clock time stored in the context is put back, so time-driven
      // behaviour matches the first play of the deal.
      if (replay && this.getGameRules().isReplayWithoutRand()) {
         this.getGameRules().setClockTime(
               ((CoincheGameContext) this.getGameContext()).getLastClockTime());
      }

      ((CoincheGameContext) this.getGameContext()).setReplayMode(replay);
      ((CoincheGameContext) this.getGameContext()).setFinished(false);
      ((CoincheGameContext) this.getGameContext()).setGameStep(0);
      this
            .broadcastGivingCards(((AbstractPlayerCtrl) ((CoincheGameContext) this
                  .getGameContext()).getCurrentDealer()).getPlayer());

      // Cards must be in the hands before initAnnouncements runs on each controller.
      this.dealCards(this.getPackage(), replay);
      for (final Iterator iterator = this.getCtrlList().iterator(); iterator
            .hasNext();) {
         final AbstractPlayerCtrl playerCtrl = (AbstractPlayerCtrl) iterator.next();
         playerCtrl.initAnnouncements();
      }
      ((CoincheGameContext) this.getGameContext()).setGameStep(10);
      // The player after the dealer gets the first choice of trump.
      final CoinchePlayerController nextPlayerCtrl =
            (CoinchePlayerController) super
                  .getNextCtrl(((CoincheGameContext) this.getGameContext())
                        .getCurrentDealer());
      ((CoincheGameContext) this.getGameContext())
            .setNextPlayerToChooseTrump(nextPlayerCtrl);
      this.recordHands();
   }

   @Override
   public void startBidding() {
      // Bumps the timestamp, then moves the game to step 20.
      this.incrementTimestamp();
      ((CoincheGameContext) this.getGameContext()).setGameStep(20);
   }

   @Override
   public final PointManager createPointManager(PlayerController northCtrl,
         PlayerController southCtrl, PlayerController eastCtrl,
         PlayerController westCtrl) {
      // Scores are kept per Player, so each controller is unwrapped to its Player.
      return new CoinchePointManager(((AbstractPlayerCtrl) northCtrl)
            .getPlayer(), ((AbstractPlayerCtrl) southCtrl).getPlayer(),
            ((AbstractPlayerCtrl) eastCtrl).getPlayer(),
            ((AbstractPlayerCtrl) westCtrl).getPlayer());
   }

   /**
    * Asks the taker, if there is one, for a bid score. 200 sets high chelem and clears low chelem,
    * 150 does the reverse, and each is broadcast; any other score leaves both flags as they are.
    * The timestamp is bumped even when there is no taker.
    */
   @Override
   public final void pollAIBidding() {
      if (((CoincheGameContext) this.getGameContext()).getTaker() != null) {
         final int bidScore =
               ((CoinchePlayerController) ((CoincheGameContext) this.getGameContext())
                     .getTaker()).getBidScore(((CoincheGameContext) this
                     .getGameContext()).getBetHistory(), ((CoincheGameContext) this
                     .getGameContext()).getBet());
         if (bidScore == 200) {
            ((CoincheGameContext) this.getGameContext()).setHighChelem(true);
            ((CoincheGameContext) this.getGameContext()).setLowChelem(false);
            this.broadcastBidResult(bidScore,
                  ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                        .getTaker()).getPlayer());
         }
         else if (bidScore == 150) {
            ((CoincheGameContext) this.getGameContext()).setHighChelem(false);
            ((CoincheGameContext) this.getGameContext()).setLowChelem(true);
            this.broadcastBidResult(bidScore,
                  ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                        .getTaker()).getPlayer());
         }
      }
      this.incrementTimestamp();
   }

   @Override
   public final PlayerController getNextCtrl(PlayerController playerCtrl) {
      // Narrows the base result to the coinche controller type; the cast holds because initGame
      // admits only coinche controllers.
      return (CoinchePlayerController) super.getNextCtrl(playerCtrl);
   }

   /**
    * Refills hands that are short, using cards from the current fold and then from the fold
    * history, until each hand holds getHandSize cards. Each hand is refilled from its own seat's
    * cards, as held in the context and filed in the fold history.
    */
   public final void balanceHands() {
      final CoincheGameContext context = (CoincheGameContext) this.getGameContext();
      final PlayerController northCtrl = context.getNorthPlayerCtrl();
      final PlayerController southCtrl = context.getSouthPlayerCtrl();
      final PlayerController eastCtrl = context.getEastPlayerCtrl();
      final PlayerController westCtrl = context.getWestPlayerCtrl();

      final int handSize = this.getHandSize();
      // A refill happens only when at least one of the four hands differs from getHandSize; if all
      // are full, nothing is touched.
      boolean needToReorder =
            ((AbstractPlayerCtrl) northCtrl).getPlayer().hand.size() != handSize
                  || ((AbstractPlayerCtrl) westCtrl).getPlayer().hand.size() != handSize
                  || ((AbstractPlayerCtrl) southCtrl).getPlayer().hand.size() != handSize
                  || ((AbstractPlayerCtrl) eastCtrl).getPlayer().hand.size() != handSize;
      if (needToReorder) {
         // on reconstitue le pli courant
         if (!((CoincheGameContext) this.getGameContext()).getCurrentFold()
               .isEmpty()) {
            final LinkedList<AdvicedCardAndPlayer> currentFold =
                  (LinkedList<AdvicedCardAndPlayer>) ((CoincheGameContext) this
                        .getGameContext()).getCurrentFold();
            for (final Iterator<AdvicedCardAndPlayer> iterator =
                  currentFold.iterator(); iterator.hasNext();) {
               final AdvicedCardAndPlayer foldCard = iterator.next();
               final AbstractPlayerCtrl playerCtrl =
                     (AbstractPlayerCtrl) foldCard.getPlayerCtrl();
               final ArrayList phand = playerCtrl.getPlayer().hand;
               // A card goes back only if its owner's hand is still short and does not already
               // hold it, so a card that is both in hand and in the fold is not doubled.
               if (phand.size() < handSize && !phand.contains(foldCard.card)) {
                  playerCtrl.addCard(foldCard.card);
               }
            }
         }

         // on reconstitue les plis entiers
         if (!((CoincheGameContext) this.getGameContext()).getHistory()
               .isEmpty()) {
            final LinkedList<FoldHistory> pileHistory =
                  (LinkedList<FoldHistory>) ((CoincheGameContext) this
                        .getGameContext()).getHistory();
            // Folds are walked in list order, and each short seat takes its card from each fold
            // until its hand reaches handSize. A seat with no card in that fold is skipped. In
            // this pass, only the hand size limits what is added.
            for (final Iterator<FoldHistory> iterator = pileHistory.iterator(); iterator
                  .hasNext();) {
               final FoldHistory foldHistory = iterator.next();
               if (((AbstractPlayerCtrl) northCtrl).getPlayer().hand.size() < handSize
                     && foldHistory.getNorthCard() != null) {
                  ((AbstractPlayerCtrl) northCtrl).addCard(foldHistory.getNorthCard().card);
               }
               if (((AbstractPlayerCtrl) southCtrl).getPlayer().hand.size() < handSize
                     && foldHistory.getSouthCard() != null) {
                  ((AbstractPlayerCtrl) southCtrl).addCard(foldHistory.getSouthCard().card);
               }
               if (((AbstractPlayerCtrl) eastCtrl).getPlayer().hand.size() < handSize
                     && foldHistory.getEastCard() != null) {
                  ((AbstractPlayerCtrl) eastCtrl).addCard(foldHistory.getEastCard().card);
               }
               if (((AbstractPlayerCtrl) westCtrl).getPlayer().hand.size() < handSize
                     && foldHistory.getWestCard() != null) {
                  ((AbstractPlayerCtrl) westCtrl).addCard(foldHistory.getWestCard().card);
               }
            }
         }
      }
   }

   /**
    * Returns the live list, not a copy, so callers share its state with processBid.
    */
   public final LinkedList getAnnouncerHistory() {
      return this.announcerHistory;
   }

   /**
    * Empty on purpose: in this class AI controllers are driven by playBidding rather than through
    * a notification.
    */
   @Override
   public final void notifyAIPlayers() {
   }

   /**
    * Returns the live list that processBid appends to and that the round, package and replay
    * methods clear.
    */
   public final LinkedList<Auction> getBetHistory() {
      return this.betHistory;
   }

   @Override
   public final void addListener(GameListener game) {
      // The check runs before registration so that the notify methods can cast every listener to
      // CoincheListener.
      if (!(game instanceof CoincheListener)) {
         throw new RuntimeException("Not a coinche listener");
      }
      super.addListener(game);
   }

   public final CoinchePlayerController getLastAnnouncer() {
      // Null means no player has bid in this auction; canOpenBidding relies on that.
      if (this.announcerHistory.isEmpty()) {
         return null;
      }
      else {
         return this.announcerHistory.getLast();
      }
   }

   @Override
   public final void finishPackage(boolean isLastPackage) {
      // The bid lists are cleared after the base class finishes the package, so the next package
      // starts with an empty auction.
      super.finishPackage(isLastPackage);
      this.betHistory.clear();
      this.announcerHistory.clear();
   }

   public final Auction getLastBet() {
      // Null when nobody has bid; isValidOverbid and updateBidState receive that null as is.
      if (this.betHistory.isEmpty()) {
         return null;
      }
      else {
         return this.betHistory.getLast();
      }
   }

   @Override
   public final void cancelByAnnounce(PlayerController cancelCtrl) {
      // Once a coinche is on record, cancelling by announce is refused and the base handling is
      // not reached.
      if (((CoincheGameContext) this.getGameContext()).hasCoincherPlayer()) {
         return;
      }
      super.cancelByAnnounce(cancelCtrl);
   }

   public final CoincheGameContext getCoincheContext() {
      return (CoincheGameContext) this.getGameContext();
   }

   /**
    * dealCards always deals 8 cards per player from the split arrays, whatever this returns;
    * balanceHands refills hands to this value.
    */
   public int getHandSize() {
      return 8;
   }

   /**
    * Same step as getNextCtrl, but typed as a coinche controller for bidding calls.
    */
   public final CoinchePlayerController nextCoinchePlayer(PlayerController ctrl) {
      return (CoinchePlayerController) super.getNextCtrl(ctrl);
   }

   /**
    * Deals three passes to the four players, starting with the player after the dealer. Each pass
    * draws the count given by one index of the chosen split. In replay, saved-game or challenge
    * modes the deal is final; otherwise it may redeal recursively.
    */
   public void dealCards(CardPackage pack, boolean replay) {
      // An invalid deck is rebuilt. It is saved only when this is not a replay, so a replay's
      // saved deck stays as it was.
      if (!CardPackage.isValidDeck(this.getPackage().deck)) {
         this.getPackage().reset();
         if (!replay) {
            this.getPackage().saveDeck();
         }
      }

      // Saved games and challenges always use 3-2-3, so their deals can be reproduced. A replay
      // reuses the last split when one was stored. Otherwise nextInt(3) picks one: 0 gives 2-3-3,
      // 1 gives 3-3-2, and 2 matches no case and keeps 3-2-3.
      int[] modifiedSplitMethod = DEAL_SPLIT_323;
      if (!((CoincheGameContext) this.getGameContext()).isSavedGame()
            && !((CoincheGameContext) this.getGameContext()).isChallenge()) {
         if (replay && this.getLastUsedMethod() != null) {
            modifiedSplitMethod = this.getLastUsedMethod();
         }
         else {
            switch (RandomProvider.getRandom().nextInt(3)) {
            case 0:
               modifiedSplitMethod = DEAL_SPLIT_233;
               break;
            case 1:
               modifiedSplitMethod = DEAL_SPLIT_332;
            }

            // Stored so that a replay of this deal reuses the same split.
            this.setLastUsedMethod(modifiedSplitMethod);
         }
      }
      PlayerController nextCtrl =
            ((CoincheGameContext) this.getGameContext()).getCurrentDealer();

      int i;
      // Hands are cleared only in the first pass, right before each player's first draw; the later
      // passes add to them.
      for (i = 0; i < 4; i++) {
         nextCtrl = (CoinchePlayerController) super.getNextCtrl(nextCtrl);
         ((AbstractPlayerCtrl) nextCtrl).getPlayer().hand.clear();
         nextCtrl.receiveCards(CardPackage.drawCards(
               modifiedSplitMethod[0], pack.deck));
      }

      for (i = 0; i < 4; i++) {
         nextCtrl = (CoinchePlayerController) super.getNextCtrl(nextCtrl);
         nextCtrl.receiveCards(CardPackage.drawCards(
               modifiedSplitMethod[1], pack.deck));
      }

      for (i = 0; i < 4; i++) {
         nextCtrl = (CoinchePlayerController) super.getNextCtrl(nextCtrl);
         nextCtrl.receiveCards(CardPackage.drawCards(
               modifiedSplitMethod[2], pack.deck));
      }

      // Deals in replay, saved-game or challenge mode are kept as dealt, with no redeal checks.
      if (((CoincheGameContext) this.getGameContext()).isReplayMode()
            || ((CoincheGameContext) this.getGameContext()).isSavedGame()
            || ((CoincheGameContext) this.getGameContext()).isChallenge()) {
         return;
      }
      // When the AI auction simulation asks for a redeal, the round is marked relaunched and the
      // cards are gathered with a random cut. The deck is reset, shuffled and saved, then dealt
      // again through recursion.
      if (this.shouldRedeal(pack)) {
         ((CoincheGameContext) this.getGameContext()).markRelaunched();
         pack.collectFromPlayers(
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getNorthPlayerCtrl()).getPlayer(),
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getWestPlayerCtrl()).getPlayer(),
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getSouthPlayerCtrl()).getPlayer(),
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getEastPlayerCtrl()).getPlayer(),
               ((CoincheGameContext) this.getGameContext()).turnedCard,
               CardPackage.randomCutIndex());
         pack.reset();
         pack.shuffle();
         pack.saveDeck();
         this.dealCards(pack, replay);
      }
      else if ((this.hasSecureGivingsPartner()
            || !this.isHandCancellable(((CoincheGameContext) this.getGameContext())
                  .getNorthPlayerCtrl()) && !this
            .isHandCancellable(((CoincheGameContext) this.getGameContext())
                  .getSouthPlayerCtrl()))
            && (this.hasSecureGivings()
                  || !this.isHandCancellable(((CoincheGameContext) this
                        .getGameContext()).getEastPlayerCtrl())
                  && !this
                        .isHandCancellable(((CoincheGameContext) this
                              .getGameContext()).getWestPlayerCtrl()))) {
         return;
      }
      else {
         pack.collectFromPlayers(
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getNorthPlayerCtrl()).getPlayer(),
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getWestPlayerCtrl()).getPlayer(),
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getSouthPlayerCtrl()).getPlayer(),
               ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                     .getEastPlayerCtrl()).getPlayer(),
               ((CoincheGameContext) this.getGameContext()).turnedCard,
               CardPackage.randomCutIndex());
         pack.reset();
         pack.shuffle();
         pack.saveDeck();
         this.dealCards(pack, replay);
      }
   }

   @Override
   public boolean shouldRedeal(CardPackage pack) {
      final int offset = this.computeOptimizedDealOffset();
      if (offset != 0) {
         final boolean plusOffset = offset > 0;
         final CoincheGameContext gameContext =
               (CoincheGameContext) this.getGameContext();

         PlayerController startBidder =
               ((CoincheGameContext) this.getGameContext()).getCurrentDealer();
         CoinchePlayerController bidder = this.nextCoinchePlayer(startBidder);

         final LinkedList<BetHistory> betHistory = new LinkedList<BetHistory>();
         CoinchePlayerController lastAnnouncer = null;

         // simulate the whole auction round with the AI players
         while (lastAnnouncer != bidder
               && (betHistory.size() < 4 || lastAnnouncer != null || bidder != startBidder)) {
            final Auction bet = ((AICoinchePlayerCtrl) bidder).chooseAuction(betHistory);
            betHistory.add(new BetHistory(((AbstractPlayerCtrl) bidder)
                  .getPlayer(), bet));
            if (bet != null) {
               lastAnnouncer = bidder;
            }

            bidder = this.nextCoinchePlayer(bidder);
         }

         // A positive offset asks for a redeal when the simulated taker sits East/West; a negative
         // one when the taker is North/South. With no bidder at all the deal is kept.
         if (lastAnnouncer != null) {
            final boolean bidderIsOnNS =
                  lastAnnouncer == gameContext.getNorthPlayerCtrl()
                        || lastAnnouncer == gameContext.getSouthPlayerCtrl();
            if (bidderIsOnNS && !plusOffset || !bidderIsOnNS && plusOffset) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Records one action, in this order of priority: a non-null bet, then coinche, then surcoinche,
    * then coinche-after-next, then a pass. A bet is appended to both lists and to the context,
    * then announced. Coinche and surcoinche notify with betHistory.getLast, which needs at least
    * one recorded bid. Coinche-after-next only stores the player. A pass is broadcast and stored
    * in the context as a null bet.
    */
   public void processBid(PlayerController announcingCtrl,
         Auction announcedBet, boolean isCoinch, boolean isSurcoinch,
         boolean isCoinchAfterNext) {
      if (announcedBet != null) {
         this.betHistory.addLast(announcedBet);
         this.announcerHistory.addLast((CoinchePlayerController) announcingCtrl);
         ((CoincheGameContext) this.getGameContext()).addBet(
               ((AbstractPlayerCtrl) announcingCtrl).getPlayer(),
               announcedBet);
         this.notifyAnnouncement(((AbstractPlayerCtrl) announcingCtrl)
               .getPlayer(), announcedBet);
      }
      else if (isCoinch) {
         ((CoincheGameContext) this.getGameContext())
               .setCoincherPlayer(announcingCtrl);
         this.notifyCoinched(((AbstractPlayerCtrl) announcingCtrl).getPlayer(),
               this.betHistory.getLast());
      }
      else if (isSurcoinch) {
         ((CoincheGameContext) this.getGameContext())
               .setOverCoincherPlayer(announcingCtrl);
         this.notifyOverCoinched(((AbstractPlayerCtrl) announcingCtrl)
               .getPlayer(), this.betHistory.getLast());
      }
      else if (isCoinchAfterNext) {
         ((CoincheGameContext) this.getGameContext())
               .setCoinchAfterNextPlayer(announcingCtrl);
      }
      else {
         this.broadcastPlayerPassed(((AbstractPlayerCtrl) announcingCtrl)
               .getPlayer(), true);
         ((CoincheGameContext) this.getGameContext()).addBet(
               ((AbstractPlayerCtrl) announcingCtrl).getPlayer(),
               null);
      }
      this.onRoundStart();
      this.incrementTimestamp();
   }

   /**
    * Fixes the contract from the lists: the last bid becomes the bet, the last announcer becomes
    * the taker, and the dealer becomes the last player. Under the start-on-generale rule, a last
    * bid of value -500 makes the player before the taker the last player instead.
    */
   public final void updateBidState() {
      this.collectAnnouncements();
      ((CoincheGameContext) this.getGameContext()).setBet(this.getLastBet());
      ((CoincheGameContext) this.getGameContext())
            .setTaker(this.getLastAnnouncer());
      ((CoincheGameContext) this.getGameContext())
            .setLastPlayer(((CoincheGameContext) this.getGameContext())
                  .getCurrentDealer());
      if (this.getLastBet() != null
            && ((CoincheGameContext) this.getGameContext()).getGameRules()
                  .isStartOnGenerale()
            && this.getLastBet().getValue() == -500) {
         ((CoincheGameContext) this.getGameContext())
               .setLastPlayer(this.getPreviousCtrl(this.getLastAnnouncer()));
      }
      this.incrementTimestamp();
   }

   /**
    * The auction closes as soon as a surcoinche player is on record.
    */
   public final boolean isBiddingOpen() {
      return !((CoincheGameContext) this.getGameContext())
            .hasOverCoincherPlayer();
   }

   @Override
   public final void broadcastGameStart() {
      super.broadcastGameStart();
      final ArrayList listeners2 = this.listeners;
      int n = listeners2.size();
      int i = 0;
      while (i < n) {
         final GameListener next = (GameListener) listeners2.get(i);
         ++i;
         ((CoincheListener) next).onAuctionsEnded(((CoincheGameContext) this
               .getGameContext()).getBetHistory());
      }

      final Iterator<PlayerController> iterator =
            ((CycleList<PlayerController>) this.getCtrlList()).iterator();
      while (iterator.hasNext()) {
         final PlayerController next2 = iterator.next();
         if (next2 instanceof AIPlayerCtrl) {
            ((CoincheGameContext) this.getGameContext())
                  .appendKnownList((AIPlayerCtrl) next2);
         }
      }
   }

   /**
    * True only while a coinche stands and the asked controller is not the one who coinched.
    */
   public final boolean mustAnswerCoinche(CoinchePlayerController ctrl) {
      return ((CoincheGameContext) this.getGameContext()).hasCoincherPlayer()
            && ((CoincheGameContext) this.getGameContext()).getCoincherPlayer() != ctrl;
   }

   @Override
   public final void broadcastCancelledByAnnounces(Player player) {
      // Clears betHistory after the base broadcast, so a cancelled deal leaves no current bid.
      super.broadcastCancelledByAnnounces(player);
      if (this.betHistory != null) {
         this.betHistory.clear();
      }
   }

   /**
    * Opening is possible only while nobody has bid. The dealer may open only on the first loop,
    * which is what ends an auction where everyone passes.
    */
   public final boolean canOpenBidding(PlayerController ctrl,
         boolean isFirstLoop) {
      return this.getLastAnnouncer() == null
            && (ctrl != ((CoincheGameContext) this.getGameContext())
                  .getCurrentDealer() || isFirstLoop);
   }

   @Override
   public final boolean isAnnouncementValid(GameRound round,
         boolean isNorthSouth, int playerScore, int opponentScore) {
      if (super.isAnnouncementValid(round, isNorthSouth, playerScore,
            opponentScore)) {
         int diffPoints =
               this.getPointManager().getNorthSouthTotalPoints()
                     - this.getPointManager().getEastWestTotalPoints();
         if (!isNorthSouth) {
            diffPoints = -diffPoints;
         }
         if (!this.getGameRules().isTurnNumber()
               || ((CoincheGameContext) this.getGameContext()).getTurnNumber() < this
                     .getGameRules().getMaxTurnNumber()) {
            if (!this.getGameRules().isTurnNumber()) {
               final int absDiffInitNS =
                     Math.abs(this.getGameRules().getMaxPoints()
                           - this.getPointManager().getNorthSouthTotalPoints());
               final int absDiffInitWE =
                     Math.abs(this.getGameRules().getMaxPoints()
                           - this.getPointManager().getEastWestTotalPoints());
               if (absDiffInitNS < 120 && absDiffInitWE < 120) {
                  return true;
               }
            }

            // Margin: 3 by default, 4 when ahead by more than 500, 2 when behind by more than 200,
            // 1 when behind by more than 400. Example: diffPoints -300 gives 2. With playerScore
            // 10, opponentScore 11 and teamPoints 130, 10 >= 9 holds and the announcement is
            // refused.
            int advantageDiffValue = 3;
            if (diffPoints > 500) {
               advantageDiffValue = 4;
            }
            else if (diffPoints < -400) {
               advantageDiffValue = 1;
            }
            else if (diffPoints < -200) {
               advantageDiffValue = 2;
            }

            final int teamPoints =
                  isNorthSouth ? round.getNorthSouthTeamPoints() : round
                        .getEastWestTeamPoints();
            if (playerScore >= opponentScore - advantageDiffValue
                  && teamPoints > 125) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Logs the bid, then calls onAuctionPlaced on each listener while holding this controller's
    * monitor. notifyAll then wakes any thread waiting on the controller.
    */
   public final void notifyAnnouncement(Player player, Auction bet) {
      ServerLogger.debug("notifyPlayerAnnouncement " + player.getName()
            + " : " + bet);
      synchronized (this) {
         final ArrayList listeners2 = this.listeners;
         int n = listeners2.size();
         int i = 0;
         while (i < n) {
            final GameListener next = (GameListener) listeners2.get(i);
            ++i;
            ((CoincheListener) next).onAuctionPlaced(player, bet);
         }
         this.notifyAll();
      }
   }

   @Override
   public final void broadcastGameReplayed(int round, int turn) {
      super.broadcastGameReplayed(round, turn);
      if (this.betHistory != null) {
         this.betHistory.clear();
      }
      this.announcerHistory.clear();
   }

   /**
    * Same pattern as notifyAnnouncement, calling onCoinched with the contract being coinched.
    */
   public final void notifyCoinched(Player player, Auction bet) {
      ServerLogger.debug("notifyPlayerHasCoinched " + player.getName());
      synchronized (this) {
         final ArrayList listeners2 = this.listeners;
         int n = listeners2.size();
         int i = 0;
         while (i < n) {
            final GameListener next = (GameListener) listeners2.get(i);
            ++i;
            ((CoincheListener) next).onCoinched(player, bet);
         }
         this.notifyAll();
      }
   }

   @Override
   public void playBidding() {
      CoinchePlayerController startBidder =
            (CoinchePlayerController) ((CoincheGameContext) this.getGameContext())
                  .getCurrentDealer();
      CoinchePlayerController bidder = this.nextCoinchePlayer(startBidder);

      boolean isFirstLoop = true;
      while (this.isBiddingOpen()
            && (this.mustAnswerCoinche(bidder) || this
                  .hasOtherAnnouncer(bidder) || this.canOpenBidding(
                  startBidder, isFirstLoop)) && this.isRunning()) {
         Auction announcedBet = null;
         boolean mustCoinche = false;
         boolean mustOverCoinche = false;
         // After a coinche, only the coincher's opponents are asked about a surcoinche. A
         // teammate's turn leaves every flag false, so processBid records it as a pass.
         if (((CoincheGameContext) this.getGameContext()).hasCoincherPlayer()) {
            final PlayerController coincherCtrl =
                  ((CoincheGameContext) this.getGameContext()).getCoincherPlayer();
            final Player bidderPlayer = ((AbstractPlayerCtrl) bidder).getPlayer();
            // only the opponents of the coincher may answer with a surcoinche
            final boolean canAnswerToCoinche =
                  !((AbstractPlayerCtrl) coincherCtrl).isTeammate(bidderPlayer);
            if (canAnswerToCoinche) {
               mustOverCoinche =
                     bidder.shouldSurcoinche(
                           ((AbstractPlayerCtrl) ((CoincheGameContext) this
                                 .getGameContext()).getCoincherPlayer()).getPlayer(),
                           ((AbstractPlayerCtrl) this.getLastAnnouncer()).getPlayer(),
                           this.getLastBet());
            }
         }
         else {
            // Bots, and every player in a simulation, are first asked whether to coinche the
            // standing bid. chooseAuction is called only if they decline. Other players go
            // straight to chooseAuction, which may itself return a coinche-type auction.
            if ((((AbstractPlayerCtrl) bidder).getPlayer().isBot() || ((CoincheGameContext) this
                  .getGameContext()).isSimulation())
                  && this.getLastBet() != null && this.getLastAnnouncer() != null) {
               mustCoinche =
                     bidder.shouldCoinche(false,
                           ((AbstractPlayerCtrl) this.getLastAnnouncer())
                                 .getPlayer(), this.getLastBet());
            }

            if (!mustCoinche) {
               announcedBet = bidder.chooseAuction(((CoincheGameContext) this.getGameContext()).getBetHistory());
            }
         }

         boolean isCoinchAfterNext = false;
         // Coinche-type auctions are turned into flags and the bet is set to null, so processBid
         // takes the matching branch; OverCoinchAuction is tested first. A bid that fails
         // isValidOverbid becomes a pass.
         if (announcedBet instanceof OverCoinchAuction) {
            startBidder = bidder;
            mustOverCoinche = true;
            announcedBet = null;
         }
         else if (announcedBet instanceof CoinchAuction) {
            startBidder = bidder;
            mustCoinche = true;
            announcedBet = null;
         }
         else if (announcedBet instanceof CoinchAfterNextAuction) {
            startBidder = bidder;
            isCoinchAfterNext = true;
            announcedBet = null;
         }
         else if (announcedBet != null
               && !JallalorRules.isValidOverbid(this.getLastBet(), announcedBet,
                     ((CoincheGameContext) this.getGameContext())
                           .getGameRules())) {
            startBidder = bidder;
            announcedBet = null;
         }
         else {
            startBidder = bidder;
         }

         this.processBid(startBidder, announcedBet, mustCoinche,
               mustOverCoinche, isCoinchAfterNext);

         // After a real bid (value not -1) under the coinche-after-next rule, the player seated
         // before the bidder is asked at once whether to coinche; a bid of 80 is skipped unless
         // coinche-on-80 is allowed. If instead this turn was a plain pass while a
         // coinche-after-next is pending, the pending mark is cleared and the coinche takes effect
         // now.
         boolean mustCoinchAfterNext = false;
         if (announcedBet != null
               && announcedBet.getValue() != -1
               && ((CoincheGameContext) this.getGameContext()).getGameRules()
                     .isCanCoinchAfterNextPlayer()) {
            if (((CoincheGameContext) this.getGameContext()).getGameRules()
                  .isCoinchOn80()
                  || announcedBet.getValue() != 80) {
               CoinchePlayerController previousPlayer =
                     (CoinchePlayerController) this.getPreviousCtrl(startBidder);
               mustCoinchAfterNext =
                     previousPlayer.shouldCoinche(true,
                           ((AbstractPlayerCtrl) startBidder).getPlayer(),
                           announcedBet);
            }
         }
         else if (announcedBet == null && !mustCoinche && !mustOverCoinche
               && this.getCoincheContext().getCoinchAfterNextPlayer() != null) {
            this.getCoincheContext().setCoinchAfterNextPlayer(null);
            mustCoinchAfterNext = true;
         }

         // The coinche is recorded for the player before startBidder, and the next turn goes to
         // the player after that coincher.
         if (mustCoinchAfterNext) {
            startBidder = (CoinchePlayerController) this.getPreviousCtrl(startBidder);
            this.processBid(startBidder, null, mustCoinchAfterNext, false, false);
            bidder = (CoinchePlayerController) super.getNextCtrl(startBidder);
         }
         else {
            bidder = (CoinchePlayerController) super.getNextCtrl(startBidder);
         }
         isFirstLoop = false;
      }
      // Once the loop ends, the contract is fixed from the last bid and announcer, as in
      // updateBidState but without moving the last player.
      this.collectAnnouncements();
      ((CoincheGameContext) this.getGameContext()).setBet(this.getLastBet());
      ((CoincheGameContext) this.getGameContext()).setTaker(this.getLastAnnouncer());
      if (((CoincheGameContext) this.getGameContext()).getTaker() != null) {
         final Player taker = ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
               .getTaker()).getPlayer();
         this.broadcastTrumpSelected(
               ((CoincheGameContext) this.getGameContext()).getTrumpColor(), taker);
         // Chelem flags are set from the taker's bid score only under bridged jallalor. Scores other
         // than 200 and 150 set nothing.
         if (((CoincheGameContext) this.getGameContext()).getGameRules().isBridgedJallalor()) {
            final int bidScore =
                  ((CoinchePlayerController) ((CoincheGameContext) this.getGameContext())
                        .getTaker()).getBidScore(
                        ((CoincheGameContext) this.getGameContext()).getBetHistory(),
                        this.getLastBet());
            // Each score sets only its own flag here; the other chelem flag is left unchanged.
            if (bidScore == 200) {
               ((CoincheGameContext) this.getGameContext()).setHighChelem(true);
               this.broadcastBidResult(200,
                     ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                           .getTaker()).getPlayer());
               this.onRoundStart();
            }
            else if (bidScore == 150) {
               ((CoincheGameContext) this.getGameContext()).setLowChelem(true);
               this.broadcastBidResult(150,
                     ((AbstractPlayerCtrl) ((CoincheGameContext) this.getGameContext())
                           .getTaker()).getPlayer());
               this.onRoundStart();
            }
         }
      }

      // Bumped whether or not a taker was found.
      this.incrementTimestamp();
   }

   /**
    * Same pattern as notifyCoinched, but calls onAuctionAnnounced for a surcoinche.
    */
   public final void notifyOverCoinched(Player player, Auction bet) {
      ServerLogger.debug("notifyPlayerHasOverCoinched " + player.getName());
      synchronized (this) {
         final ArrayList listeners2 = this.listeners;
         int n = listeners2.size();
         int i = 0;
         while (i < n) {
            final GameListener next = (GameListener) listeners2.get(i);
            ++i;
            ((CoincheListener) next).onAuctionAnnounced(player, bet);
         }
         this.notifyAll();
      }
   }

   /**
    * False once a coinche stands. Otherwise true when someone other than ctrl holds the last bid,
    * so the turn must go on.
    */
   public final boolean hasOtherAnnouncer(CoinchePlayerController ctrl) {
      return !((CoincheGameContext) this.getGameContext()).hasCoincherPlayer()
            && this.getLastAnnouncer() != null && this.getLastAnnouncer() != ctrl;
   }

   @Override
   public final void initGame(String mPackageInfo, GameRules gameRules,
         PlayerController northCtrl, PlayerController southCtrl,
         PlayerController eastCtrl, PlayerController westCtrl) {
      if (!(northCtrl instanceof CoinchePlayerController)) {
         throw new RuntimeException("North not a coinche player !");
      }
      if (!(southCtrl instanceof CoinchePlayerController)) {
         throw new RuntimeException("South not a coinche player !");
      }
      if (!(eastCtrl instanceof CoinchePlayerController)) {
         throw new RuntimeException("East not a coinche player !");
      }
      if (!(westCtrl instanceof CoinchePlayerController)) {
         throw new RuntimeException("West not a coinche player !");
      }
      super.initGame(mPackageInfo, gameRules, northCtrl, southCtrl, eastCtrl,
            westCtrl);
   }

   @Override
   public final GameContext createGameContext(CardPackage mPackage,
         GameRules gameRules, PlayerController northCtrl,
         PlayerController southCtrl, PlayerController eastCtrl,
         PlayerController westCtrl) {
      return new CoincheGameContext(this.getVersion(), this.getGameType(),
            mPackage, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
   }
}
