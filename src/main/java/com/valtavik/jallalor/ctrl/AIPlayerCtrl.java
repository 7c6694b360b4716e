/*
 * Drives a computer-controlled seat by answering the game controller's callbacks for auctions,
 * trump choice, announcements and card play. Card-play and event callbacks are forwarded to a
 * NormalAIPlayerBrain held in brain. Bidding decisions are computed here from the hand plus the
 * turned card, using AuctionAdvisor static helpers. Score callbacks (onRoundScored, deductPoints)
 * keep the team and opponent totals and a losing-taker streak; the gap getters turn these into
 * inputs for the bidding helpers. setDealer promotes the streak into numSuitedLoss at each new
 * deal, so a deal's bids all see the same streak.
 */
package com.valtavik.jallalor.ctrl;

import app.jallalor.advice.AuctionAdvisor;
import ai.rules.JallalorRules;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.ai.AIStrategy;
import com.valtavik.jallalor.ctrl.ai.NormalAIPlayerBrain;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Extends AbstractPlayerCtrl, from which it inherits the player, teammate, rules, dealer and the
 * trumpColor field used below.
 */
public class AIPlayerCtrl extends AbstractPlayerCtrl
{
  private static final long serialVersionUID = 5301556206734582217L;

  /**
   * True when the last scored round was non-null, had no bet and had a win state of 2; cleared on
   * every other scored round and by reset. Passed to the auction helpers.
   */
  private boolean hasCurrentLitigious;
  /**
   * Losing-taker streak computed at scoring time. It becomes zero after this player took and
   * succeeded, numSuitedLoss + 1 after this player took and failed, and is unchanged when someone
   * else took. It reaches numSuitedLoss only when setDealer runs.
   */
  private int nextSuitedLoss;
  /**
   * Streak value read by the bidding methods during the current deal; copied from nextSuitedLoss
   * in setDealer and zeroed by reset.
   */
  private int numSuitedLoss;
  /**
   * Opponent total as set by the last onRoundScored, reduced by any later deductPoints call.
   */
  private int opponentPoints;
  /**
   * The previous* totals are snapshots taken at the start of onRoundScored, before the new totals
   * overwrite the current ones; only getPreviousGap reads them.
   */
  private int previousOpponentPoints;
  private int previousTeamPoints;
  private int teamPoints;

  /** The player who plays before this one */
  private Player previousPlayer;

  /** The player who plays after this one */
  private Player nextPlayer;

  /**
   * Built once by createBrain. Most callbacks cast it to NormalAIPlayerBrain, so an override of
   * createBrain must return that class or a subclass for those calls to work.
   */
  private AIStrategy brain;

  /**
   * Create a new artificial intelligence player controller for a game of
   * Jallalor.
   * 
   * @param cardPackage The card package used for this game.
   * @param player The player controlled by this controller.
   * @param teammate The player's partner.
   * @param nextPlayer The player who plays after this one
   * @param previousPlayer The player who plays before this one
   * @param rules The game rules
   */
  public AIPlayerCtrl( CardPackage cardPackage,
      Player player,
      Player teammate,
      Player nextPlayer,
      Player previousPlayer,
      int seatId,
      int dealerSeat,
      GameRules rules, AIConfiguration AIConfiguration )

  {
    // The superclass receives seatId but not dealerSeat or the neighbours; dealerSeat is only
    // handed on to createBrain.
    super( cardPackage, player, teammate, seatId, rules, AIConfiguration );
    this.previousPlayer = previousPlayer;
    this.nextPlayer = nextPlayer;
    // The neighbour fields are assigned first, so an override of createBrain can already read
    // getPreviousPlayer and getNextPlayer, though brain itself is still null while it runs.
    this.brain = createBrain( player, teammate, nextPlayer, previousPlayer,
        dealerSeat, rules, AIConfiguration );
  }

  @Override
  public AdvicedCard adviseCard( int trump, LinkedList trick )
  {
    // Delegates both the card and its explanation text to the brain; chooseCard consumes this
    // result.
    return ( ( NormalAIPlayerBrain ) this.brain ).adviseCard( trump, trick );
  }

  /**
   * @return the points the opponent still needed at the previous round,
   *         rounded to tens, or Integer.MAX_VALUE
   */
  public final int getPreviousGap()
  {
    final int res;
    // Returns MAX_VALUE when isTurnNumber is set, or when our team led the opponents by at least
    // 50 before the last scoring. For example, 600 against 540 passes the test because 600 - 50 =
    // 550 is at least 540.
    if ( getGameRules().isTurnNumber() ||
        ( this.previousTeamPoints - 50 >= this.previousOpponentPoints ) )
    {
      res = Integer.MAX_VALUE;
    }
    else
    {
      int absoluteDifference =
          Math.abs( getGameRules().getMaxPoints() - this.previousOpponentPoints );
      // The division is integer division, so the units digit is dropped before Math.round sees the
      // value: with a target of 1000 and 863 opponent points, 137 / 10 = 13, giving 130.
      int roundedDifference = Math.round( absoluteDifference / 10 );
      res = roundedDifference * 10;
    }
    return res;
  }

  @Override
  public void onAnnouncements( Player aPlayer,
      List a,
      boolean aNew )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onAnnouncements( aPlayer, a, aNew );
    return;
  }

  public final Player getPreviousPlayer()
  {
    return this.previousPlayer;
  }

  /**
   * Forwards the per-player round result to the brain's onAnnouncement handler.
   */
  @Override
  public void onRoundResult( Player aPlayer,
      int fromAnnouncements,
      int fromTricks,
      int reward,
      boolean teamHasAllTricks )

  {
    ( ( NormalAIPlayerBrain ) this.brain ).onAnnouncement( aPlayer,
        fromAnnouncements, fromTricks, reward, teamHasAllTricks );
    return;
  }

  public final Random getRandom()
  {
    // Shares the brain's seeded generator, the same source the bidding methods use, so bidding and
    // this accessor draw from one sequence.
    return ( ( NormalAIPlayerBrain ) this.brain ).getSeededRandom( false );
  }

  /**
   * Evaluate the turned card of the deal
   * 
   * @param aCard The card on the table
   */
  @Override
  public int scoreCard( final Card aCard )
  {
    // The score comes from AuctionAdvisor.chooseBestBidColor. It receives the hand and turned
    // card, and whether the dealer sits just before or just after this seat. It also receives both
    // gaps, the loss streak and the litigious flag.
    return AuctionAdvisor.chooseBestBidColor( getPlayer(),
        ( ( NormalAIPlayerBrain ) this.brain ).getSeededRandom( false ),
        getAiConfiguration(),
        getGameRules(), aCard, getGameRules().isAllowAllTrumps(),
        this.getDealer() == this.previousPlayer,
        this.getDealer() == this.nextPlayer, this.getOpponentGap(),
        this.getTeamGap(), this.numSuitedLoss, this.hasCurrentLitigious );
  }

  /**
   * @return the points our team still needs, rounded to tens, or
   *         Integer.MAX_VALUE
   */
  public final int getTeamGap()
  {
    final int res;
    if ( getGameRules().isTurnNumber() )
    {
      res = Integer.MAX_VALUE;
    }
    else
    {
      // Works like getPreviousGap but uses the current teamPoints and has no lead test. Math.abs
      // gives a positive gap even past the target: with a target of 1000 and 1040 points, 40 / 10
      // = 4, giving 40.
      int absoluteGap = Math.abs( getGameRules().getMaxPoints() - this.teamPoints );
      int roundedGap = Math.round( absoluteGap / 10 );
      res = roundedGap * 10;
    }
    return res;
  }

  /** The points of this seat's team, and of its opponents, as the last scored round gave them. */
  public final int getTeamPoints()
  {
    return this.teamPoints;
  }

  public final int getOpponentPoints()
  {
    return this.opponentPoints;
  }

  public boolean isAnnouncing()
  {
    // filterAnnouncements calls this and cancels a tierce topped by figure type 6 when it returns
    // false.
    return ( ( NormalAIPlayerBrain ) this.brain ).isTeammateBehindOnAnnouncements();
  }

  /**
   * Each received card is reported to the brain as the turned card.
   */
  @Override
  public void onCardReceived( Card aCard )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onTurnedCard( aCard );
    return;
  }

  /**
   * @param iTrump The trump color
   * @return How many points to expect from announcements with the current hand
   */
  public final int countAnnouncementPoints( int iTrump )
  {
    // Gather information on what this player has in his hand
    final Player p = getPlayer();
    // Only the hand is used below; the other locals read state but do not affect the result.
    final Random s = getRandom();
    final boolean isDealer = this.getDealer() == this.previousPlayer;
    final int opponentGap = this.getOpponentGap();
    final ArrayList myHand = p.hand;

    // res counts hand features for the given trump and feeds only the final check. The method
    // itself returns only 200, 150 or 0.
    final int res;
    final int numTrumps =
        AuctionAdvisor.countSuitHolding( iTrump, myHand );
    // For color 4, each non-trump card counts once if it is figure type 3, or type 5 with type 3
    // of its color held, or type 0 with types 3 and 5 held, or type 4 with 3, 5 and 0 held. A card
    // also counts if all four of those types are held in its color. For example, types 3, 5 and 0
    // of one color count 3, while a lone type 0 counts nothing.
    if ( iTrump == 4 )
    {
      int finRes = 0;
      final Iterator it = myHand.iterator();
      while ( it.hasNext() )
      {
        final Card aCard = ( Card ) it.next();
        final int cardColor = aCard.color;
        final Figure cardFigure = aCard.figure;
        if ( ( cardColor != iTrump ) &&
          ( ( cardFigure.getType() == 3 ) ||
              ( ( cardFigure.getType() == 5 ) &&
                  ( myHand.contains( CardPackage.findCard( 3, cardColor ) ) ) ) ||
              ( ( cardFigure.getType() == 0 ) &&
                  ( myHand.contains( CardPackage.findCard( 3, cardColor ) ) ) &&
                  ( myHand.contains( CardPackage.findCard( 5, cardColor ) ) ) ) ||
              ( ( cardFigure.getType() == 4 ) &&
                  ( myHand.contains( CardPackage.findCard( 3, cardColor ) ) ) &&
                  ( myHand.contains( CardPackage.findCard( 5, cardColor ) ) ) &&
                  ( myHand.contains( CardPackage.findCard( 0, cardColor ) ) ) ) ||
              ( ( myHand.contains( CardPackage.findCard( 3, cardColor ) ) ) &&
                  ( myHand.contains( CardPackage.findCard( 5, cardColor ) ) ) &&
                  ( myHand.contains( CardPackage.findCard( 0, cardColor ) ) ) &&
                  ( myHand.contains( CardPackage.findCard( 4, cardColor ) ) ) ) ) )
          finRes++;
      }
      res = finRes;
    } // if is color 4
    else
    {
      AuctionAdvisor.countCardsOfFigure( myHand, iTrump, 0, true );
      int tempRes = 0;
      final int[] allSeats = Color.allColors();
      // For other trumps, each non-trump color adds 1 for figure type 0, a further 1 if type 4 is
      // also held, and a further 1 if type 1 is also held. It then adds the length beyond three
      // cards. A five-card color holding types 0, 4 and 1 adds 3 + 2 = 5.
      for ( int i = 0; i < 4; i++ )
      {
        final int otherColor = allSeats[i];
        if ( otherColor != iTrump )
        {
          final int holdingLength = AuctionAdvisor.countSuitHolding( otherColor, myHand );
          if ( myHand.contains( CardPackage.findCard( 0, otherColor ) ) )
          {
            tempRes++;
            if ( myHand.contains( CardPackage.findCard( 4, otherColor ) ) )
            {
              tempRes++;
              if ( myHand.contains( CardPackage.findCard( 1, otherColor ) ) )
              {
                tempRes++;
                if ( holdingLength > 3 )
                  tempRes += holdingLength - 3;
                else if ( holdingLength > 4 )
                {
                  tempRes += holdingLength - 4;
                }
              } // if holds figure 1 of the color
            } // if holds figure 4 of the color
          } // if holds figure 0 of the color
        } // if not trump
      } // for each other color
      res = tempRes;
    } // if not color 4

    // Strong hands of the dealer's neighbour in color 5
    if ( ( iTrump == 5 ) && ( isDealer ) )
    {
      int sureTricks = AuctionAdvisor.countSafeCards( myHand );
      if ( sureTricks == 8 )
        return 200;
      if ( sureTricks == 7 )
        return 150;
      if ( sureTricks == 6 )
      {
        int numAces = AuctionAdvisor.countCardsOfFigure( myHand, -1, 0, true );
        int[] allSeats = Color.allColors();
        int colorsInHand = 0;
        for ( int i = 0; i < 4; i++ )
        {
          if ( AuctionAdvisor.countSuitHolding( allSeats[i], myHand ) > 0 )
            colorsInHand++;
        }
        if ( numAces == colorsInHand )
          return 150;
      }
    }

    // Strong hands holding figures 3 and 5 of the trump
    if ( ( myHand.contains( CardPackage.findCard( 3, iTrump ) ) ) &&
      ( myHand.contains( CardPackage.findCard( 5, iTrump ) ) ) &&
      ( numTrumps >= 4 ) )
    {
      final int overallRes = res + numTrumps;
      if ( overallRes == 8 )
        return 200;
      if ( overallRes == 7 )
        return 150;
    }
    return 0;
  }

  /**
   * Determine if we are willing to bid, and on which color
   * 
   * @param turnedCard The card turned over the deck
   * @param iBidder The controller of the current bidder
   * @param iColor The color currently bid
   * @return the color to bid, or -1 to pass
   */
  @Override
  public int rateCard( Card turnedCard, PlayerController iBidder, int iColor )
  {
    // Bids only under the bridged variant; otherwise it always passes with -1. The hand plus the
    // turned card is scored on each color that differs from the turned card's color and for which
    // JallalorRules.comparator returns exactly -1 against the current bid. Color 4 and color 5 are
    // then scored, and the highest score wins.
    if ( this.getGameRules().isBridgedJallalor() )
    {
      // find out how we should try to bid
      final Player player = getPlayer();
      final Random randomGenerator = ( ( NormalAIPlayerBrain ) this.brain ).getSeededRandom( false );
      final AIConfiguration configuration = this.getAiConfiguration();
      final GameRules gameRules = this.getGameRules();
      final boolean askingPartner = iBidder == this.getTeammate();
      final boolean thinkingAllTrump = this.getGameRules().isAllowAllTrumps();
      final boolean startAuction = this.getDealer() == this.previousPlayer;
      final boolean noQuickFire = this.getDealer() == this.nextPlayer;
      final int opponentGap = this.getOpponentGap();
      final int teamGap = this.getTeamGap();
      final int numSuitedLoss = this.numSuitedLoss;

      // find which trumps we should evaluate
      int res = -1;
      final int currentTrump = iColor;
      // Without a turned card, res stays -1 and the seat passes.
      if ( turnedCard != null )
      {
        final int cardColor = turnedCard.color;
        // evaluate all the other colors
        final ArrayList tempHand = new ArrayList( player.hand );
        tempHand.add( turnedCard );
        int aggressiveness =
            AuctionAdvisor.randomizeClassicOffensive( randomGenerator, configuration,
                false, opponentGap, teamGap, numSuitedLoss, false );

        if ( askingPartner )
        {
          // Bidding over the teammate lowers aggressiveness by 4. The method passes at once if the
          // real hand, without the turned card, holds more than two cards of the teammate's color
          // or that color's figure type 3 or 5.
          aggressiveness -= 4;
          // Don't bid over the partner when holding cards in his color
          if ( ( AuctionAdvisor.countSuitHolding( currentTrump, player.hand ) > 2 ) ||
              ( player.hand.contains( CardPackage.findCard( 3, currentTrump ) ) ) ||
              ( player.hand.contains( CardPackage.findCard( 5, currentTrump ) ) ) )
          {
            return -1;
          }
        }

        int trumpScore = -1;
        int bestTrump = -1;
        // Colors are visited in a seeded random order, and only a strictly higher score replaces
        // the best, so among equal scores the first color visited wins.
        final ArrayList seats = Color.shuffledColors( randomGenerator );
        final int seatCount = seats.size();
        for ( int otherSeat = 0; otherSeat < seatCount; otherSeat++ )
        {
          final int otherColor = ( ( Integer ) seats.get( otherSeat ) ).intValue();
          if ( ( cardColor != otherColor ) &&
              ( JallalorRules.comparator.compare( Integer.valueOf( otherColor ),
                  Integer.valueOf( currentTrump ) ) == -1 ) )
          {
            final int betPoints = AuctionAdvisor.evaluateTrumpBid( configuration, gameRules, tempHand,
                otherColor, startAuction,
                noQuickFire, aggressiveness, 60, askingPartner, 2 );
            // This applies when the teammate bid the turned card's color, that card is worth 14 or
            // more in it, and the hand with the card holds that color's figure type 0. In that
            // case any color of three or fewer cards is skipped entirely.
            if ( askingPartner && ( currentTrump == cardColor ) &&
                ( turnedCard.getCardValue( currentTrump ) >= 14 ) &&
                ( AuctionAdvisor.countCardsOfFigure( tempHand, currentTrump, 0, true ) >= 1 ) &&
                ( AuctionAdvisor.countSuitHolding( otherColor, tempHand ) <= 3 ) )
            {
              continue;
            }
            if ( betPoints > trumpScore )
            {
              trumpScore = betPoints;
              bestTrump = otherColor;
            }
          }
        }
        int betPoints = AuctionAdvisor.chooseBid( gameRules, tempHand, false, -1,
            true, startAuction, aggressiveness, opponentGap, teamGap );
        if ( betPoints > trumpScore )
        {
          trumpScore = betPoints;
          // Color 4 is scored with chooseBid and replaces the best color only on a strictly higher
          // score.
          bestTrump = 4;
        }
        // Color 5 is tried only when the current bid is not already 5 and the bidder is not the
        // teammate. It returns at once when it beats every score so far, including color 4's.
        if ( ( currentTrump != 5 ) && ( askingPartner == false ) )
        {
          final int colorStrength = AuctionAdvisor.evaluateAllTrumpBid( configuration,
              gameRules, tempHand,
              false, startAuction,
              aggressiveness, opponentGap );
          if ( colorStrength > trumpScore )
          {
            return 5;
          }
        }
        res = bestTrump;
      } // if the turned card exists

      // bestTrump stays -1, a pass, when no candidate scored above -1.
      return res;
    } // if rule variant activated
    else
    {
      return -1;
    }
  }

  public boolean isReady()
  {
    // When this returns false, filterAnnouncements cancels a tierce topped by figure type 7.
    return this.brain.isReady();
  }

  @Override
  public void onTrumpChosen( int trump, Player iPlayer )
  {
    // The inherited trumpColor is stored first, and bidTrump later reads it as the current trump.
    this.trumpColor = trump;
    ( ( NormalAIPlayerBrain ) this.brain ).onTrumpChanged( trump, iPlayer );
    return;
  }

  @Override
  public boolean wantsFirstTurn( Card turnedCard )
  {
    final boolean res;
    // No turned card, nothing to take
    if ( turnedCard == null )
    {
      // A missing turned card is always declined.
      res = false;
    }
    else
    {
      // When isShouldForceTurnedJack is set, a turned card of figure type 3 is always taken
      // without consulting the advisor.
      if ( ( this.getGameRules().isShouldForceTurnedJack() ) &&
        ( turnedCard.figure.getType() == 3 ) )
      {
        res = true;
      }
      else
      {
        final Player currentPlayer = this.getPlayer();
        final Random randomGenerator = ( ( NormalAIPlayerBrain ) this.brain ).getSeededRandom( false );
        final AIConfiguration configuration = this.getAiConfiguration();
        final GameRules gameRules = this.getGameRules();
        final boolean startAuction;
        // startAuction is true when the dealer sits just before this seat, and noQuickFire when
        // the dealer sits just after; the other bidding methods derive the same flags inline.
        if ( this.getDealer() == this.previousPlayer )
        {
          startAuction = true;
        }
        else
        {
          startAuction = false;
        }
        final boolean noQuickFire;
        if ( this.getDealer() == this.nextPlayer )
        {
          noQuickFire = true;
        }
        else
        {
          noQuickFire = false;
        }
        final int opponentGap = this.getOpponentGap();
        final int teamGap = this.getTeamGap();
        final int numSuitedLoss = this.numSuitedLoss;
        final boolean hasCurrentLitigious = this.hasCurrentLitigious;
        res = AuctionAdvisor.shouldTakeAuction( currentPlayer,
            randomGenerator,
            configuration,
            gameRules,
            turnedCard, startAuction,
            noQuickFire,
            opponentGap, teamGap,
            numSuitedLoss,
            hasCurrentLitigious );
      }
    }
    return res;
  }

  @Override
  public final boolean hasValidAnnouncement( LinkedList trick )
  {
    // Answered by the brain's canWinAllTricks for the given trick.
    return ( ( NormalAIPlayerBrain ) this.brain ).canWinAllTricks( trick );
  }

  /**
   * A computer seat has no timeout to set, so the call does nothing and never throws.
   */
  @Override
  public void setTimeout( int time ) throws IOException
  {}

  @Override
  public Card chooseCard( int trump, LinkedList trick )
  {
    final AdvicedCard advice = adviseCard( trump, trick );
    // In debug mode the advice text goes to standard output before the card is returned.
    if ( getGameRules().isDebugMode() )
      System.out.println( advice.getAdvice() );
    return advice.card;
  }

  @Override
  public void onRoundScored( GameRound round, int northSouthScore, int eastWestScore,
      boolean wasCapot, boolean succeededBid,
      int coincheed, int capot )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onRoundScored( round, northSouthScore, eastWestScore,
        wasCapot,
        succeededBid,
        coincheed,
        capot );

    // The litigious flag is set only for a non-null round with no bet and win state 2, and cleared
    // otherwise, including for a null round.
    if ( ( round != null ) &&
      ( round.getBet() == null ) &&
      ( round.getWinstate() == 2 ) )
    {
      this.hasCurrentLitigious = true;
    }
    else
    {
      this.hasCurrentLitigious = false;
    }
    // The totals are snapshotted before being replaced, so getPreviousGap sees the standings from
    // before this round.
    this.previousOpponentPoints = this.opponentPoints;
    this.previousTeamPoints = this.teamPoints;

    // Team and opponent totals are taken from this seat's side. The streak changes only when this
    // player was the taker, so a round taken by another player, or with a null taker id, leaves
    // nextSuitedLoss as it was.
    if ( isNorthSouthTeam() )
    {
      // we store the points for future reference in strategy elaboration
      this.teamPoints = northSouthScore;
      this.opponentPoints = eastWestScore;
      if ( ( round != null ) && ( round.getTakerId() != null ) &&
        ( round.getTakerId().equals( getPlayer().getPlayerId() ) ) )
      {
        // count the rounds in a row lost by this player as taker
        if ( succeededBid )
        {
          this.nextSuitedLoss = 0;
        }
        else
        {
          // Builds on numSuitedLoss, the streak in force for this deal. For example, 2 becomes 3,
          // which only takes effect at the next setDealer.
          this.nextSuitedLoss = this.numSuitedLoss + 1;
        }
      }
    }
    else
    {
      // we revert the team and opponents in case the team we play for is
      // eastWestScore
      this.teamPoints = eastWestScore;
      this.opponentPoints = northSouthScore;
      if ( ( round != null ) && ( round.getTakerId() != null ) &&
        ( round.getTakerId().equals( getPlayer().getPlayerId() ) ) )
      {
        if ( succeededBid )
        {
          this.nextSuitedLoss = 0;
        }
        else
        {
          this.nextSuitedLoss = this.numSuitedLoss + 1;
        }
      }
    }
    ( ( NormalAIPlayerBrain ) getBrain() ).onRoundScored( round, northSouthScore, eastWestScore,
        wasCapot,
        succeededBid,
        coincheed,
        capot );
    ( ( NormalAIPlayerBrain ) getBrain() ).setPointsLeftToWin( this.getTeamGap(), this.getOpponentGap() );
  }

  /** @return the trump color I should use for this card */
  @Override
  public int getCardColor( final Card aCard )
  {
    final int res;
    if ( aCard == null )
    {
      // A null card yields -1.
      res = -1;
    }
    else
    {
      final int aColor = aCard.color;
      final Player p = getPlayer();
      final ArrayList tempHand = new ArrayList( p.hand );
      tempHand.add( aCard );

      final int numTrumps = AuctionAdvisor.countTrumps( tempHand );
      final int numNonTrumpLadders = AuctionAdvisor.countCardsOfType5( tempHand, true );
      final int numLocalTricks = AuctionAdvisor.countSuitHolding( aColor, tempHand );
      final int numAces = AuctionAdvisor.countCardsOfFigure( tempHand, aColor, 0, true );
      // The counts come from the hand with the card added. Color 4 is returned when three
      // conditions hold: the figure-0 count in the card's color is at most countTrumps, the two
      // counts are not both 1, and either countCardsOfType5 plus countTrumps exceeds 2 or the
      // card's color length is below that sum. Otherwise the card's own color is returned. For
      // example, no figure 0, 2 trumps and one type 5 give 4.
      if ( ( numAces <= numTrumps ) && ( ( numAces != 1 ) || ( numTrumps != 1 ) ) &&
          ( ( numNonTrumpLadders + numTrumps > 2 ) || ( numLocalTricks < numTrumps +
              numNonTrumpLadders ) ) )
      {
        res = 4;
      }
      else
      {
        res = aColor;
      }
    }
    return res;
  }

  @Override
  public void onCardPlayedBy( Player iPlayer, Card aCard )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onPlayerPlayed( iPlayer, aCard );
    return;
  }

  @Override
  public boolean disconnect()
  {
    return true;
  }

  @Override
  public void onTrickWon( Player iPlayer, Card randomCard )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onTrickWon( iPlayer, randomCard );
    return;
  }

  @Override
  public void onOwnCardPlayed( Card ownCard )
  {
    ( ( NormalAIPlayerBrain ) getBrain() ).onCardPlayed( ownCard );
  }

  /**
   * Ask the player to choose a trump for the current round.
   * 
   * @param excludedColor The color to avoid.
   */
  @Override
  public int askInt( int excludedColor )
  {
    final Player p = getPlayer();
    final Random s = getRandom();
    final AIConfiguration c = getAiConfiguration();
    final GameRules r = getGameRules();
    final boolean canUseAllTrumps = getGameRules().isAllowAllTrumps();
    final boolean isDealer = getDealer() == this.previousPlayer;
    final boolean noQuickFire = getDealer() == this.nextPlayer;

    // test each color to find which one is the most adapted
    final ArrayList<Card> myHand = new ArrayList<Card>( p.hand );
    // Every color except excludedColor is scored with evaluateTrumpBid with aggressiveness 8,
    // visiting colors in seeded random order; a strictly higher score is needed to replace the
    // best.
    final ArrayList<Integer> allSeats = Color.shuffledColors( s );
    int bestRes = -1;
    int bestColor = -1;
    Iterator<Integer> seats = allSeats.iterator();
    while ( seats.hasNext() )
    {
      final int aColor = seats.next();
      if ( excludedColor != aColor )
      {
        final int seatStrength =
          AuctionAdvisor.evaluateTrumpBid( c, r, myHand, aColor,
              isDealer, noQuickFire,
              8, 1000,
              false, 3 );
        if ( seatStrength > bestRes )
        {
          bestRes = seatStrength;
          bestColor = aColor;
        }
      } // if the current color is not the excluded one
    } // for each color

    // test colors 4 and 5
    if ( canUseAllTrumps )
    {
      int allTrumpStrength =
        AuctionAdvisor.chooseBid( r, myHand, false, -1, true,
            isDealer, 8, 1000,
            1500 );
      if ( allTrumpStrength > bestRes )
      {
        bestRes = allTrumpStrength;
        bestColor = 4;
      }
      allTrumpStrength =
        AuctionAdvisor.evaluateAllTrumpBid( c, r, myHand, false,
            isDealer,
            8, 1000 );
      if ( allTrumpStrength > bestRes )
      {
        bestRes = allTrumpStrength;
        bestColor = 5;
      }
    } // if all trump is allowed

    // This fallback runs when nothing scored above -1. It picks by sumPoints, subtracting 5 from a
    // color with fewer than three cards that holds figure type 0 without type 3.
    if ( bestColor == -1 )
    {
      // no color scored: find the color with the most points
      bestRes = -1;
      bestColor = -1;
      int maxNumTricks = -1;
      final ArrayList<Integer> availableSeats = Color.shuffledColors( s );
      final int numSeats = availableSeats.size();
      for ( int i = 0; i < numSeats; i++ )
      {
        final int aColor = ( ( Integer ) availableSeats.get( i ) ).intValue();
        if ( excludedColor != aColor )
        {
          int colorStrength = AuctionAdvisor.sumPoints( aColor, myHand );
          final int numTricks = AuctionAdvisor.countSuitHolding( aColor, myHand );
          if ( ( numTricks < 3 ) &&
            ( !myHand.contains( CardPackage.findCard( 3, aColor ) ) ) &&
            ( myHand.contains( CardPackage.findCard( 0, aColor ) ) ) )
          {
            colorStrength -= 5;
          }
          // A higher score replaces the best only if it is the first candidate, has more than two
          // cards, is longer than the best's length minus 2, or holds figure type 3. An equal
          // score wins only with more cards. For example, with a best of 20 on 5 cards, a 2-card
          // color at 25 without type 3 loses, since 2 is not above 3.
          if ( ( ( colorStrength > bestRes ) &&
            ( ( bestRes == -1 ) || ( numTricks > 2 ) || ( numTricks > maxNumTricks -
              2 ) || ( myHand.contains( CardPackage.findCard( 3,
                  aColor ) ) ) ) ) ||
            ( ( colorStrength == bestRes ) && ( numTricks > maxNumTricks ) ) )
          {
            bestRes = colorStrength;
            bestColor = aColor;
            maxNumTricks = numTricks;
          }
        } // if the current color is not the excluded one
      } // for each color
    }

    // This is still -1 if no color other than excludedColor scored above -1 in either pass.
    return bestColor;
  }

  @Override
  public boolean isConfirmed()
  {
    return ( ( NormalAIPlayerBrain ) getBrain() ).isConfirmed();
  }

  @Override
  public boolean isPlayingAllColors()
  {
    // Returns false only for an instance of HumanPlayerCtrl.
    return !( this instanceof HumanPlayerCtrl );
  }

  @Override
  public void onTrickStarted( Player foldStarter,
      Card foldStarterCard,
      boolean jallalor,
      boolean rebelote )

  {
    this.brain.onTrickStarted( foldStarter, foldStarterCard, jallalor,
        rebelote );
  }

  @Override
  public void onTrickCompleted( Player foldWinner, Card foldWinnerCard, LinkedList trick,
      boolean geneBlocked )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onFoldCompleted( foldWinner,
        foldWinnerCard, trick, geneBlocked );
  }

  @Override
  public void setDealer( Player iDealer )
  {
    super.setDealer( iDealer );
    // Each new deal promotes the streak computed at the last scoring into numSuitedLoss before
    // telling the brain the deal started; later bids in this deal read that value.
    this.numSuitedLoss = this.nextSuitedLoss;
    this.getBrain().startDeal( iDealer );
  }

  @Override
  public void onGameStart()
  {
    ( ( NormalAIPlayerBrain ) getBrain() ).reset();
  }

  @Override
  public List filterAnnouncements( List announcements )
  {
    // Starts from the superclass result and may cancel one type-3 announcement per top figure,
    // marking it both cancelled and not shown. The first is one whose first card is figure type 7,
    // when isReady is false; the second is one topped by figure type 6, when isAnnouncing is
    // false. The objects in the list are changed in place, and each loop stops after its first
    // match.
    List res = super.filterAnnouncements( announcements );
    if ( ( res != null ) && AuctionAdvisor.hasTierceTopRank( 7, res ) )
    {
      if ( !isReady() )
      {
        // find the announcement and cancel it
        final Iterator it = res.iterator();
        while ( it.hasNext() )
        {
          final Announcement currentAnnouncement = ( Announcement ) it.next();
          if ( currentAnnouncement.getType() == 3 )
          {
            final Figure rankedHighestFigure =
                ( ( Card ) currentAnnouncement.cards.get( 0 ) ).figure;
            if ( rankedHighestFigure.getType() == 7 )
            {
              currentAnnouncement.setCancelled( true );
              currentAnnouncement.setShown( false );
              break;
            }
          }
        }
      }
    }
    if ( ( res != null ) && AuctionAdvisor.hasTierceTopRank( 6, res ) )
    {
      if ( !isAnnouncing() )
      {
        // find the announcement and cancel it
        final Iterator it = res.iterator();
        while ( it.hasNext() )
        {
          final Announcement currentAnnouncement = ( Announcement ) it.next();
          if ( currentAnnouncement.getType() == 3 )
          {
            final Figure rankedHighestFigure =
                ( ( Card ) currentAnnouncement.cards.get( 0 ) ).figure;
            if ( rankedHighestFigure.getType() == 6 )
            {
              currentAnnouncement.setCancelled( true );
              currentAnnouncement.setShown( false );
              break;
            }
          }
        }
      }
    }
    return res;
  }

  @Override
  public void deductPoints( int team1, int team2 )
  {
    // team1 is applied to north-south and team2 to east-west, mirrored the same way as in
    // onRoundScored. The brain's round state is then reset and given the new gaps.
    if ( isNorthSouthTeam() )
    {
      this.teamPoints -= team1;
      this.opponentPoints -= team2;
    }
    else
    {
      this.teamPoints -= team2;
      this.opponentPoints -= team1;
    }
    ( ( NormalAIPlayerBrain ) getBrain() ).resetRound();
    ( ( NormalAIPlayerBrain ) getBrain() ).setPointsLeftToWin( this.getTeamGap(), this.getOpponentGap() );
  }

  @Override
  public void onTurnStart( Player aReceiver )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onRoundEnd( aReceiver );
    return;
  }

  @Override
  public void resetTrump()
  {
    // -1 marks that no trump is chosen; bidTrump passes this field to chooseBid as the current
    // trump.
    this.trumpColor = -1;
    ( ( NormalAIPlayerBrain ) this.brain ).resetRound();
  }

  @Override
  public boolean isConnected()
  {
    return true;
  }

  @Override
  public List getAnnouncements()
  {
    final Player p = getPlayer();
    final GameRules r = getGameRules();
    // Built fresh from the current hand and rules on every call.
    return AuctionAdvisor.buildAnnouncements( p.hand, r );
  }

  @Override
  public void onAnnouncementsShown( Player aPlayer, List iE )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).onRoundStart( aPlayer, iE );
  }

  @Override
  public void reset( boolean resetOpponent )
  {
    this.brain.getClass();
    // Clears the current totals, the flag and both streaks; the previous-round snapshots and the
    // brain are left as they are, and resetOpponent is not read.
    this.teamPoints = 0;
    this.opponentPoints = 0;
    this.hasCurrentLitigious = false;
    this.numSuitedLoss = 0;
    this.nextSuitedLoss = 0;
  }

  public final void appendState( final StringBuilder res )
  {
    ( ( NormalAIPlayerBrain ) this.brain ).appendDebugInfo( res );
    return;
  }

  /**
   * Create an AI brain for the current player controller. This function can be
   * overriden to customize this first level of the brain.
   * 
   * @param player the player underlying this controller
   * @param teammate the player's partner for this game
   */
  public AIStrategy createBrain( Player player, Player teammate, Player nextPlayer,
      Player previousPlayer,
      int dealerSeat,
      GameRules rules, AIConfiguration AIConfiguration )
  {
    // The default ignores dealerSeat. This runs inside the constructor, before the brain field is
    // assigned.
    return new NormalAIPlayerBrain( getCardPackage(), player, teammate,
        nextPlayer, previousPlayer,
        rules, AIConfiguration );
  }

  public AIStrategy getBrain()
  {
    return this.brain;
  }

  @Override
  public void onPlayerSeated( Player p )
  {
    this.brain.getClass();
  }

  public final Player getNextPlayer()
  {
    return this.nextPlayer;
  }

  public final int getNumSuitedLoss()
  {
    return this.numSuitedLoss;
  }

  /** Bid on colors 4 or 5 */
  @Override
  public int bidTrump( Card turnedCard, Player aBidder, boolean iCantChooseAllTrump )
  {
    // Only colors 4 and 5 are offered, and only when isAllowAllTrumps is set; otherwise, or with
    // no turned card, the seat passes with -1.
    if ( getGameRules().isAllowAllTrumps() == false )
    {
      return -1;
    }
    else
    {
      final Player currentPlayer = getPlayer();
      final Random randomGenerator = ( ( NormalAIPlayerBrain ) this.brain ).getSeededRandom( false );
      final AIConfiguration configuration = getAiConfiguration();
      final GameRules gameRules = getGameRules();
      final boolean askingPartner = getTeammate() == aBidder;
      final int currentTrump = this.trumpColor;
      final boolean thinkingAllTrump = getGameRules().isAllowAllTrumps();
      final boolean startAuction = getDealer() == this.previousPlayer;
      final int opponentGap = this.getOpponentGap();
      final int teamGap = this.getTeamGap();
      final int numSuitedLoss = this.numSuitedLoss;
      final boolean hasCurrentLitigious = this.hasCurrentLitigious;
      if ( turnedCard == null )
      {
        return -1;
      }
      else
      {
        final ArrayList tempHand = new ArrayList( currentPlayer.hand );
        tempHand.add( turnedCard );
        final int aggressiveness = AuctionAdvisor.randomizeClassicOffensive(
            randomGenerator, configuration, true,
            opponentGap, teamGap,
            numSuitedLoss,
            hasCurrentLitigious );
        if ( thinkingAllTrump )
        {
          final int seatStrength = AuctionAdvisor.chooseBid( gameRules, tempHand,
              askingPartner, currentTrump,
              iCantChooseAllTrump, startAuction,
              aggressiveness, opponentGap, teamGap );
          int bestStrength = -1;
          int trumpChoice;
          // A chooseBid score of -1 or less leaves no color-4 choice. Color 5 is then tried only
          // when iCantChooseAllTrump is true, and wins when its score beats color 4's score, or -1
          // when color 4 was not chosen.
          if ( seatStrength > -1 )
          {
            bestStrength = seatStrength;
            trumpChoice = 4;
          }
          else
          {
            trumpChoice = -1;
          }

          if ( iCantChooseAllTrump &&
            ( AuctionAdvisor.evaluateAllTrumpBid( configuration, gameRules,
                tempHand, askingPartner,
                startAuction,
                aggressiveness, opponentGap ) > bestStrength ) )
          {
            trumpChoice = 5;
          }
          return trumpChoice;
        } // if thinking about all trump
      } // if the turned card is actually provided
    }

    // at this point, it means we can't bid
    return -1;
  }

  /** @return the points the opponent still needs, or Integer.MAX_VALUE */
  public final int getOpponentGap()
  {
    final int res;
    if ( getGameRules().isTurnNumber() )
    {
      res = Integer.MAX_VALUE;
    }
    else
    {
      // Unlike the other gap getters, this value is not cut to tens: a target of 1000 and 863
      // points give 137.
      res = Math.abs( getGameRules().getMaxPoints() - this.opponentPoints );
    }
    return res;
  }
}
