/*
 * Runs dealing and bidding for a coinche variant in which hands are built in stages. dealCards
 * gives three cards to each of four successive players twice, for six each. Before bidding it may
 * call shouldRedeal, which simulates the auction with the AI controllers and requests a fresh
 * shuffle and deal when the contract would land on the side not wanted. startBidding then adds two
 * cards to each of four players. playBidding walks the table from the player after the dealer,
 * lets each one coinche, overcoinche, bid or pass, hands every decision to processBid, and at the
 * end stores the last bet and its announcer as the contract and taker.
 */
package com.valtavik.jallalor.ctrl.coinche;

import ai.rules.JallalorRules;
import coinche.CoinchePlayerController;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoinchAfterNextAuction;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.OverCoinchAuction;

import java.util.LinkedList;

public class StephanoiseCoincheGameCtrl extends CoincheGameCtrl {

  private static final long serialVersionUID = 6123085719902488870L;

  public StephanoiseCoincheGameCtrl() {
    super(5);
  }

  @Override
  public final void startBidding() {
    // Starting from the dealer means the first extra cards go to the next player; four steps give
    // two cards to each of four successive players.
    PlayerController pc = getCoincheContext().getCurrentDealer();
    for (int i = 0; i < 4; i++) {
      pc = nextCoinchePlayer(pc);
      pc.receiveCards(CardPackage.drawCards(2, getCardPackage().deck));
    }
    getCoincheContext().setGameStep(20);
  }

  @Override
  public final int getHandSize() {
    // Six cards per hand at deal time, so the first loop of dealCards runs 2*6/3 = 4 times.
    return 2 * 3;
  }

  @Override
  public final boolean checkCancelledByLowPoints(PlayerController auctionWinner) {
    // In this variant a contract is never cancelled for low points.
    return false;
  }

  @Override
  public final void dealCards(CardPackage cardDeck, boolean initialShuffle) {
    // The check and the reset act on the controller's own package, while saveDeck and the draws
    // below use the cardDeck argument.
    if(!CardPackage.isValidDeck(getCardPackage().deck)){
      getCardPackage().reset();
      cardDeck.saveDeck();
    }
    PlayerController pc = getCoincheContext().getCurrentDealer();
    // 2*getHandSize()/3 is 2*6/3 = 4, so this loop visits four players once each.
    for (int i = 0; i < 2*getHandSize()/3; i++) {
      pc = nextCoinchePlayer(pc);
      
      AbstractPlayerCtrl abstractCtrl = ((AbstractPlayerCtrl) pc);
      // The hand is cleared only in this first round, which drops any cards from a previous deal;
      // the cast requires every controller to be an AbstractPlayerCtrl.
      abstractCtrl.getPlayer().hand.clear();
      
      pc.receiveCards(CardPackage.drawCards(3, cardDeck.deck));
    }
    // Second round: three more cards to each of the same four players, giving six each, which
    // matches getHandSize.
    for (int i = 0; i < 4; i++) {
      pc = nextCoinchePlayer(pc);
      pc.receiveCards(CardPackage.drawCards(3, cardDeck.deck));
    }
    
    // Redistribue si la simulation des encheres l'exige
    if (!getCoincheContext().isReplayMode()
        && !getCoincheContext().isSavedGame() 
        && !getCoincheContext().isChallenge() 
        && shouldRedeal(cardDeck)) {
      // The guard above excludes replays, saved games and challenges, so their decks are dealt as
      // given and only fresh deals are rerolled.
      getCoincheContext().markRelaunched();
      // revenir dans la pile
      cardDeck.collectFromPlayers(getCoincheContext().getNorthPlayerCtrl().getPlayer(),
          getCoincheContext().getWestPlayerCtrl().getPlayer(),
          getCoincheContext().getSouthPlayerCtrl().getPlayer(),
          getCoincheContext().getEastPlayerCtrl().getPlayer(),
          getCoincheContext().turnedCard,
          CardPackage.randomCutIndex());
      // After the cards are gathered back, the package is reset, shuffled and saved before the
      // recursive call. Each recursive deal runs shouldRedeal again, so dealing repeats until the
      // simulated contract suits the target side.
      cardDeck.reset();
      cardDeck.shuffle();
      cardDeck.saveDeck();
      dealCards(cardDeck, initialShuffle);
    }
  }

  @Override
  public final boolean shouldRedeal(CardPackage cardDeck) {
    // Simule les encheres et redistribue si le contrat ne revient pas au camp vise
    int optimizationTarget = computeOptimizedDealOffset();
    // A zero offset means no preferred side, so there is no simulation and no redeal. A positive
    // offset wants North-South to hold the contract and a negative one wants East-West.
    if (optimizationTarget != 0) {
      boolean optimizeUp = optimizationTarget > 0;
      PlayerController biddingSim = getCoincheContext().getCurrentDealer();
      biddingSim = nextCoinchePlayer(biddingSim);

      // The dealer speaks last in the first round, so an all-pass auction ends when the turn comes
      // back to it.
      PlayerController stopPlayer = getCoincheContext().getCurrentDealer();
      LinkedList<BetHistory> betHistory = new LinkedList<BetHistory>();
      Auction bet = null;
      PlayerController betAnnouncerPlayerCtrl = null;

      // The loop stops when the turn returns to the last player who bid, meaning the next three
      // all passed. It also stops when four entries exist, nobody has bid and the turn is back at
      // the dealer. Example: dealer D and players A, B, C after it; if A, B, C and D pass, then
      // after four entries biddingSim is D and the loop ends.
      while (betAnnouncerPlayerCtrl != biddingSim
          && (betHistory.size() < 4 || betAnnouncerPlayerCtrl != null || biddingSim != stopPlayer)) {
        // The cast requires every seat to be an AICoinchePlayerCtrl during the simulation. A null
        // auction counts as a pass and is still recorded, so later choices can see it.
        bet = ((AICoinchePlayerCtrl) biddingSim).chooseAuction(betHistory);
        betHistory.add(new BetHistory(((AbstractPlayerCtrl) biddingSim).getPlayer(), bet));
        
        if (bet != null) {
          betAnnouncerPlayerCtrl = biddingSim;
        }

        biddingSim = nextCoinchePlayer(biddingSim);
      }
      if (betAnnouncerPlayerCtrl != null) {
        GameContext coincheContext = getCoincheContext();
        // Despite its name, this flag tests the seat of the last simulated bidder, not the
        // dealer's.
        boolean dealerIsNorthSouth = (betAnnouncerPlayerCtrl == coincheContext.getNorthPlayerCtrl() 
            || betAnnouncerPlayerCtrl == coincheContext.getSouthPlayerCtrl());
        // contrat nord-sud non souhaite
        if (dealerIsNorthSouth && !optimizeUp) {
          return true;
        }

        // contrat est-ouest non souhaite
        if (!dealerIsNorthSouth && optimizeUp) {
          return true;
        }
      }
    }
    // The deal is kept when the simulation had no bid at all or gave the contract to the wanted
    // side.
    return false;
  }
  
  
  
  @Override
  public final void processBid(PlayerController playerCtrl, Auction newBet, 
      boolean coinched, boolean overCoinched, boolean nextWillBeCoinched) {
    // A real bet is appended to both histories together, which keeps getLastBet and
    // getLastAnnouncer pointing at the same turn.
    if(newBet != null){
      getBetHistory().addLast(newBet);
      getAnnouncerHistory().addLast(playerCtrl);
      getCoincheContext().addBet(((AbstractPlayerCtrl)playerCtrl).getPlayer(), newBet);
      notifyAnnouncement(((AbstractPlayerCtrl)playerCtrl).getPlayer(),newBet);
    } else if(coinched) {
      // A coinche adds nothing to the bet history. It targets the last real bet, and a
      // CoinchAuction marker goes into the context's bet list.
      Auction coinchedBet = getBetHistory().getLast();
      getCoincheContext().addBet(((AbstractPlayerCtrl)playerCtrl).getPlayer(), new CoinchAuction());
      getCoincheContext().setCoincherPlayer(playerCtrl);
      notifyCoinched(((AbstractPlayerCtrl)playerCtrl).getPlayer(), coinchedBet);
    } else if(overCoinched) {
      // An overcoinche only records the player and notifies; nothing is added to the context's bet
      // list.
      getCoincheContext().setOverCoincherPlayer(playerCtrl);
      notifyOverCoinched(((AbstractPlayerCtrl)playerCtrl).getPlayer(),getBetHistory().getLast());
    } else if(nextWillBeCoinched) {
      // A coinche announced for the next turn only records the player, with no notification.
      getCoincheContext().setCoinchAfterNextPlayer(playerCtrl);
    } else {
      // A pass is broadcast and stored as a null bet in the context.
      broadcastPlayerPassed(((AbstractPlayerCtrl)playerCtrl).getPlayer(), true);
      getCoincheContext().addBet(((AbstractPlayerCtrl)playerCtrl).getPlayer(), null);
    }
    // onRoundStart runs after every decision, whichever branch was taken.
    onRoundStart();
  }
  
  
  @Override
  public final void playBidding() {
    PlayerController biddingDealer = (PlayerController) getCoincheContext().getCurrentDealer();
    CoinchePlayerController biddingPc = nextCoinchePlayer(biddingDealer);
    // firstAnnouncerRound is true only for the first loop test, so canOpenBidding can treat the
    // opening turn differently.
    boolean firstAnnouncerRound = true;
    while (isBiddingOpen() && (mustAnswerCoinche(biddingPc)
          || hasOtherAnnouncer(biddingPc)
          || canOpenBidding(biddingDealer, firstAnnouncerRound))) {

      Auction newBet = null;
      boolean nextWillBeCoinched = false;
      boolean coinched = false;
      boolean overCoinched = false;
      firstAnnouncerRound = false;
      // A player on the team opposite the coincher is offered only an overcoinche; the coinche
      // branch below is skipped for them.
      if (getCoincheContext().hasCoincherPlayer()
          && !((AbstractPlayerCtrl) getCoincheContext().getCoincherPlayer())
              .isTeammate(((AbstractPlayerCtrl) biddingPc).getPlayer())) {
        overCoinched = biddingPc.shouldSurcoinche(
            ((AbstractPlayerCtrl) getCoincheContext().getCoincherPlayer()).getPlayer(),
            ((AbstractPlayerCtrl) getLastAnnouncer()).getPlayer(), getLastBet());
      } else if (!overCoinched && getCoincheContext().getOverCoincherPlayer() == null
          && getCoincheContext().getTaker() != null
          && getCoincheContext().getTaker() != biddingPc) {

        // A player is asked whether to coinche only when they oppose the taker, are a bot or are
        // in a simulation, and a bet already exists.
        if (!((AbstractPlayerCtrl) biddingPc).isTeammate(((AbstractPlayerCtrl) getCoincheContext().getTaker()).getPlayer())
            && (((AbstractPlayerCtrl) biddingPc).getPlayer().isBot() || getCoincheContext().isSimulation())
            && getLastBet() != null) {
          coinched = biddingPc.shouldCoinche(coinched, ((AbstractPlayerCtrl) getCoincheContext().getTaker()).getPlayer(),
              getLastBet());
        }
      }
      // A player who coinched or overcoinched above does not choose a bet this turn.
      if (!coinched && !overCoinched) {
        newBet = biddingPc.chooseAuction(getCoincheContext().getBetHistory());
      }
      // chooseAuction may also return marker auctions. Each marker is turned into its flag and
      // newBet is cleared, so processBid gets either a flag or a real bet, never both.
      if (newBet instanceof OverCoinchAuction) {
        overCoinched = true;
        newBet = null;
        coinched = false;
      } else if (newBet instanceof CoinchAuction) {
        coinched = true;
        overCoinched = false;
        newBet = null;
      } else if (newBet instanceof CoinchAfterNextAuction) {
        nextWillBeCoinched = true;
        newBet = null;
      } else if (newBet != null) {
        // A bet that does not outbid the last one under the current rules becomes a pass instead
        // of being rejected.
        if (!JallalorRules.isValidOverbid(getLastBet(), newBet, getCoincheContext().getGameRules())) {
          newBet = null;
        }
      }
      processBid(biddingPc, newBet, coinched, overCoinched, nextWillBeCoinched);
      // Le joueur courant devient la reference du tour suivant
      biddingDealer = biddingPc;
      biddingPc = nextCoinchePlayer(biddingPc);
    }
    // After bidding ends, the last real bet and its announcer become the contract and the taker.
    collectAnnouncements();
    getCoincheContext().setBet(getLastBet());
    getCoincheContext().setTaker(getLastAnnouncer());
    // No trump is broadcast when nobody took the contract.
    if(getCoincheContext().getTaker() != null){
      broadcastTrumpSelected(getCoincheContext().getTrumpColor(), ((AbstractPlayerCtrl)getCoincheContext().getTaker()).getPlayer());
    }
  }

}
