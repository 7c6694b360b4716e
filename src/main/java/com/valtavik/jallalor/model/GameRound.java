/*
 * Records the outcome of one dealt round and derives per-seat card statistics from its played
 * folds. The constructor fixes the bid, taker, trump, team totals, announcement points, coinche
 * and jallalor flags. Afterwards only the replay flags and this round's litigious points change,
 * through setters. updateCardStats walks the fold list once and sorts each fold's four cards into
 * per-seat counters for trump points, aces, jacks, hand points, won points and points given to
 * partners or opponents. Seats are numbered 0 north, 1 west, 2 south, 3 east, so north-south are
 * the even seats.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;
import java.util.List;

/**
 * One round's outcome: bet, taker, trump, team points before and after rounding, announcements,
 * jallalor and coinche flags. All per-seat card stats start at zero and are filled only by
 * updateCardStats.
 */
public class GameRound implements Serializable {

   private static final long serialVersionUID = 4952453367919220772L;

   /**
    * Zero after construction; only setThisRoundLitigiousPoints changes it, unlike
    * previousLitigiousPoints, which the constructor fills.
    */
   private int thisRoundLitigiousPoints;
   private int previousLitigiousPoints;
   private Auction bet;
   private String takerId;
   private int trumpColor;
   private int winstate;

   private int northSouthAnnouncementPoints;
   private int eastWestAnnouncementPoints;

   private int northSouthTeamPoints;
   private int eastWestTeamPoints;

   private int northSouthTeamRoundedPoints;
   private int eastWestTeamRoundedPoints;

   private boolean northSouthTook;
   private int nsJallalor;
   private int ewJallalor;
   private boolean stolenJallalor;

   private boolean NSCoinched;
   private boolean EWCoinched;
   private boolean NSOverCoinched;
   private boolean EWOverCoinched;
   
   private boolean isReplayed;
   private boolean tookFirstTurn;
   private boolean forcedTook;
   
   /*
    * Card Stats
    */
   private boolean tookWithoutJackNine;
   /**
    * Starts equal to tookWithoutJackNine in updateCardStats and is cleared when south plays trump
    * in one of the first four folds that north or south led.
    */
   private boolean winWithoutStartingTrumpOnFirstRounds;
   /**
    * Set only when south plays the trump jack in the eighth fold of a qualifying round; nothing
    * clears it once set.
    */
   private boolean endsWithJackTrump;

   /**
    * Holds the sum of trump points of the trump-colored cards this seat played rather than a
    * count, and stays zero for trump values of 4 and above.
    */
   private int numNorthTrumps;
   private int numSouthTrumps;
   private int numEastTrumps;
   private int numWestTrumps;

   /**
    * Counts non-trump aces this seat played; no ace is counted when trump is 4.
    */
   private int numNorthAs;
   private int numSouthAs;
   private int numEastAs;
   private int numWestAs;

   /**
    * Counts jacks of any color, trump included, that this seat played.
    */
   private int numNorthJack;
   private int numSouthJack;
   private int numEastJack;
   private int numWestJack;

   /**
    * Subset of the ace counts: aces whose fold went to the player's own team.
    */
   private int numNorthSavedAs;
   private int numSouthSavedAs;
   private int numEastSavedAs;
   private int numWestSavedAs;

   /**
    * Sum of the points of every card this seat played, scored under the round's trump value.
    */
   private int numNorthHandPoints;
   private int numSouthHandPoints;
   private int numEastHandPoints;
   private int numWestHandPoints;

   /**
    * Points of all four cards in each fold this seat won, plus 10 when it won the last fold in the
    * list.
    */
   private int numNorthWonPoints;
   private int numSouthWonPoints;
   private int numEastWonPoints;
   private int numWestWonPoints;

   /**
    * Points of this seat's cards in folds its partner won.
    */
   private int numNorthPointsToTeammate;
   private int numSouthPointsToTeammate;
   private int numEastPointsToTeammate;
   private int numWestPointsToTeammate;

   /**
    * Points of this seat's cards in folds an opponent won; folds the seat won itself add to
    * neither this total nor the teammate total.
    */
   private int numNorthPointsToOpponents;
   private int numSouthPointsToOpponents;
   private int numEastPointsToOpponents;
   private int numWestPointsToOpponents;

   /**
    * Number of folds this seat won, counted for every listed fold up to and including the first
    * incomplete one.
    */
   private int numNorthFolds;
   private int numSouthFolds;
   private int numEastFolds;
   private int numWestFolds;

   /**
    * Defaults to false and only changes through setReplayCancelled.
    */
   private boolean replayCancelled;
   
   // Seats: 0 = north, 1 = west, 2 = south, 3 = east
   private boolean isNorthSouthWin(FoldHistory lastFoldHistory) {

      // True when seat 0 or 2 took the fold, meaning the north-south team.
      return lastFoldHistory.getWinnerPosition() == 0 || lastFoldHistory.getWinnerPosition() == 2;
   }

   /**
    * Copies every argument into its field without checks; the rounded team totals come before the
    * raw nsPoints and ewPoints in the argument list, so callers must keep that order.
    */
   public GameRound(final boolean isReplayed, final String takerId, final int trumpColor, final boolean tookFirstTurn, final boolean forcedTook, final int winstate, Auction bet, final int northSouthTeamRoundedPoints, final int eastWestTeamRoundedPoints, final int nsPoints, final int ewPoints,
         final int nsAnnouncementsPoints, final int ewAnnouncementsPoints, final int previousLitigiousPoints, final boolean northSouthTook, final boolean NSCoinched, final boolean EWCoinched, final boolean NSOverCoinched, final boolean EWOverCoinched, final int nsJallalor, final int ewJallalor,
         final boolean stolenJallalor) {

      this.winstate = winstate;
      this.takerId = takerId;
       this.isReplayed = isReplayed;
      this.tookFirstTurn = tookFirstTurn;
      this.forcedTook = forcedTook;

      this.nsJallalor = nsJallalor;
      this.ewJallalor = ewJallalor;
      this.stolenJallalor = stolenJallalor;

      this.previousLitigiousPoints = previousLitigiousPoints;
      this.bet = bet;
      this.trumpColor = trumpColor;

      this.northSouthAnnouncementPoints = nsAnnouncementsPoints;
      this.eastWestAnnouncementPoints = ewAnnouncementsPoints;
      this.northSouthTeamPoints = nsPoints;
      this.eastWestTeamPoints = ewPoints;

      this.northSouthTeamRoundedPoints = northSouthTeamRoundedPoints;
      this.eastWestTeamRoundedPoints = eastWestTeamRoundedPoints;

      this.northSouthTook = northSouthTook;

      this.NSCoinched = NSCoinched;
      this.EWCoinched = EWCoinched;
      this.NSOverCoinched = NSOverCoinched;
      this.EWOverCoinched = EWOverCoinched;
   }

   public Auction getBet() {

      return bet;
   }

   public int getEastWestAnnouncementPoints() {

      return eastWestAnnouncementPoints;
   }

   public int getEastWestTeamPoints() {

      return eastWestTeamPoints;
   }

   public int getEastWestTeamRoundedPoints() {

      return eastWestTeamRoundedPoints;
   }

   public int getEwJallalor() {

      return ewJallalor;
   }

   public int getNorthSouthAnnouncementPoints() {

      return northSouthAnnouncementPoints;
   }

   public int getNorthSouthTeamPoints() {

      return northSouthTeamPoints;
   }

   public int getNorthSouthTeamRoundedPoints() {

      return northSouthTeamRoundedPoints;
   }

   public int getNsJallalor() {

      return nsJallalor;
   }

   public int getNumEastAs() {

      return numEastAs;
   }

   public int getNumEastFolds() {

      return numEastFolds;
   }

   public int getNumEastHandPoints() {

      return numEastHandPoints;
   }

   public int getNumEastJack() {

      return numEastJack;
   }

   public int getNumEastPointsToOpponents() {

      return numEastPointsToOpponents;
   }

   public int getNumEastPointsToTeammate() {

      return numEastPointsToTeammate;
   }

   public int getNumEastSavedAs() {

      return numEastSavedAs;
   }

   public int getNumEastTrumps() {

      return numEastTrumps;
   }

   public int getNumEastWonPoints() {

      return numEastWonPoints;
   }

   public int getNumNorthAs() {

      return numNorthAs;
   }

   public int getNumNorthFolds() {

      return numNorthFolds;
   }

   public int getNumNorthHandPoints() {

      return numNorthHandPoints;
   }

   public int getNumNorthJack() {

      return numNorthJack;
   }

   public int getNumNorthPointsToOpponents() {

      return numNorthPointsToOpponents;
   }

   public int getNumNorthPointsToTeammate() {

      return numNorthPointsToTeammate;
   }

   public int getNumNorthSavedAs() {

      return numNorthSavedAs;
   }

   public int getNumNorthTrumps() {

      return numNorthTrumps;
   }

   public int getNumNorthWonPoints() {

      return numNorthWonPoints;
   }

   public int getNumSouthAs() {

      return numSouthAs;
   }

   public int getNumSouthFolds() {

      return numSouthFolds;
   }

   public int getNumSouthHandPoints() {

      return numSouthHandPoints;
   }

   public int getNumSouthJack() {

      return numSouthJack;
   }

   public int getNumSouthPointsToOpponents() {

      return numSouthPointsToOpponents;
   }

   public int getNumSouthPointsToTeammate() {

      return numSouthPointsToTeammate;
   }

   public int getNumSouthSavedAs() {

      return numSouthSavedAs;
   }

   public int getNumSouthTrumps() {

      return numSouthTrumps;
   }

   public int getNumSouthWonPoints() {

      return numSouthWonPoints;
   }

   public int getNumWestAs() {

      return numWestAs;
   }

   public int getNumWestFolds() {

      return numWestFolds;
   }

   public int getNumWestHandPoints() {

      return numWestHandPoints;
   }

   public int getNumWestJack() {

      return numWestJack;
   }

   public int getNumWestPointsToOpponents() {

      return numWestPointsToOpponents;
   }

   public int getNumWestPointsToTeammate() {

      return numWestPointsToTeammate;
   }

   public int getNumWestSavedAs() {

      return numWestSavedAs;
   }

   public int getNumWestTrumps() {

      return numWestTrumps;
   }

   public int getNumWestWonPoints() {

      return numWestWonPoints;
   }

   public int getPreviousLitigiousPoints() {

      return previousLitigiousPoints;
   }

   public String getTakerId() {

      return takerId;
   }

   public int getThisRoundLitigiousPoints() {

      return thisRoundLitigiousPoints;
   }

   public int getTrumpColor() {

      return trumpColor;
   }

   public int getWinstate() {

      return winstate;
   }

   public boolean isEWCoinched() {

      return EWCoinched;
   }

   public boolean isEWOverCoinched() {

      return EWOverCoinched;
   }

   public boolean isEndsWithJackTrump() {

      return endsWithJackTrump;
   }

   public boolean isForcedTook() {

      return forcedTook;
   }

   public boolean isNSCoinched() {

      return NSCoinched;
   }

   public boolean isNSOverCoinched() {

      return NSOverCoinched;
   }

   public boolean isNorthSouthTook() {

      return northSouthTook;
   }

   public boolean isReplayCancelled() {

      return replayCancelled;
   }

   public boolean isReplayed() {

      return isReplayed;
   }

   public boolean isStolenJallalor() {

      return stolenJallalor;
   }

   public boolean isTookFirstTurn() {

      return tookFirstTurn;
   }

   public boolean isTookWithoutJackNine() {

      return tookWithoutJackNine;
   }

   public boolean isWinWithoutStartingTrumpOnFirstRounds() {

      return winWithoutStartingTrumpOnFirstRounds;
   }

   public void setReplayCancelled(boolean replayCancelled) {

      this.replayCancelled = replayCancelled;
   }

   public void setReplayed(boolean isReplayed) {

      this.isReplayed = isReplayed;
   }

   public void setThisRoundLitigiousPoints(int thisRoundLitigiousPoints) {

      this.thisRoundLitigiousPoints = thisRoundLitigiousPoints;
   }

   /**
    * Accumulates per-seat card statistics from the folds in list order, using its bet and
    * trumpColor parameters rather than the stored bet and trumpColor fields. Counters are only
    * added to and never reset here, so each call adds on top of earlier ones. Trump values below 4
    * are a single trump color; 4 and 5 are passed through to Card.getPointsForTrump, which scores
    * every card as trump for 4 and as no-trump for 5.
    */
   public void updateCardStats(int bet, int trumpColor, List<FoldHistory> folds) {

      // trump colors 4 and above are the all trump / no trump modes
      boolean tookWhitoutJackNine = bet == 2 && trumpColor < 4;
      // The jack-nine flags apply only to a bet value of 2 with a real trump color; the local copy
      // keeps gating the south checks below even after the field is cleared.
      this.tookWithoutJackNine = tookWhitoutJackNine;
      this.winWithoutStartingTrumpOnFirstRounds = tookWhitoutJackNine;

      // One-based position of the current fold, incremented before anything else so that the first
      // fold is 1 and the eighth is 8.
      int foldCount = 0;

      for (final FoldHistory fold : folds) {

         foldCount++;

         // Seats: 0 = north, 1 = west, 2 = south, 3 = east
         switch (fold.getWinnerPosition()) {

            // Winner counts happen before the completeness check, so an incomplete fold is still
            // credited to its winner; winner values outside 0 to 3 add to no counter here.
            case 0 :
               numNorthFolds++;
               break;
            case 3 :
               numEastFolds++;
               break;
            case 2 :
               numSouthFolds++;
               break;
            case 1 :
               numWestFolds++;
               break;
         }

         // A fold with any missing card ends the whole scan: this fold and every later one add
         // nothing beyond the winner count above.
         if (fold.getNorthCard() == null || fold.getSouthCard() == null || fold.getWestCard() == null || fold.getEastCard() == null) {

            break;
         }

         // Only a real trump color feeds the trump totals; for example, with trump 1 a west card
         // of color 1 adds its trump points to numWestTrumps.
         if (trumpColor < 4) {

            if (fold.getNorthCard().getColor() == trumpColor) {

               numNorthTrumps += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            }

            if (fold.getWestCard().getColor() == trumpColor) {

               numWestTrumps += fold.getWestCard().card.getPointsForTrump(trumpColor);
            }

            if (fold.getSouthCard().getColor() == trumpColor) {

               numSouthTrumps += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            }

            if (fold.getEastCard().getColor() == trumpColor) {

               numEastTrumps += fold.getEastCard().card.getPointsForTrump(trumpColor);
            }
         }

         // Figure types: 0 = ace, 3 = jack, 5 = nine
         if (fold.getSouthCard().getColor() == trumpColor && tookWhitoutJackNine) {

            // These checks run only for south's trump-colored cards while the local flag holds; a
            // trump jack or nine from south clears tookWithoutJackNine.
            if (fold.getSouthCard().getFigure().getType() == 3 || fold.getSouthCard().getFigure().getType() == 5) {

               tookWithoutJackNine = false;
            }

            // foldCount == 2 * 4 is the eighth fold, so a trump jack from south there sets
            // endsWithJackTrump.
            if (fold.getSouthCard().getFigure().getType() == 3 && foldCount == 2 * 4) {

               endsWithJackTrump = true;
            }

            // South playing trump in folds 1 to 4 that north or south led clears
            // winWithoutStartingTrumpOnFirstRounds.
            if (foldCount < 5 && (fold.getFirstPlayerPosition() == 2 || fold.getFirstPlayerPosition() == 0)) {

               winWithoutStartingTrumpOnFirstRounds = false;
            }
         }

         // Each seat's own card adds to its hand points whoever wins the fold; in mode 4, for
         // example, every card counts with its all-trump points.
         numNorthHandPoints += fold.getNorthCard().card.getPointsForTrump(trumpColor);
         numWestHandPoints += fold.getWestCard().card.getPointsForTrump(trumpColor);
         numSouthHandPoints += fold.getSouthCard().card.getPointsForTrump(trumpColor);
         numEastHandPoints += fold.getEastCard().card.getPointsForTrump(trumpColor);

         // The winner takes the values of all four cards; of the other three, the partner's card
         // goes to that partner's points-to-teammate total and the two opponents' cards to their
         // points-to-opponents totals.
         if (fold.getWinnerPosition() == 0) {

            numNorthWonPoints += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numNorthWonPoints += fold.getWestCard().card.getPointsForTrump(trumpColor);
            numNorthWonPoints += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numNorthWonPoints += fold.getEastCard().card.getPointsForTrump(trumpColor);

            numSouthPointsToTeammate += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numEastPointsToOpponents += fold.getEastCard().card.getPointsForTrump(trumpColor);
            numWestPointsToOpponents += fold.getWestCard().card.getPointsForTrump(trumpColor);

            // indexOf finds the first element equal to this fold; when that is the last position,
            // the winner gets 10 extra points, which never happens if the scan stopped at an
            // incomplete fold.
            if (folds.indexOf(fold) == folds.size() - 1) {

               numNorthWonPoints += 10;
            }

         } else if (fold.getWinnerPosition() == 1) {

            // West (seat 1) won: north and south feed their points-to-opponents totals, and east
            // feeds its points-to-teammate total.
            numWestWonPoints += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numWestWonPoints += fold.getWestCard().card.getPointsForTrump(trumpColor);
            numWestWonPoints += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numWestWonPoints += fold.getEastCard().card.getPointsForTrump(trumpColor);

            numSouthPointsToOpponents += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numNorthPointsToOpponents += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numEastPointsToTeammate += fold.getEastCard().card.getPointsForTrump(trumpColor);

            if (folds.indexOf(fold) == folds.size() - 1) {

               numWestWonPoints += 10;
            }

         } else if (fold.getWinnerPosition() == 2) {

            // South (seat 2) won: north is the partner, and east and west are the opponents.
            numSouthWonPoints += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numSouthWonPoints += fold.getWestCard().card.getPointsForTrump(trumpColor);
            numSouthWonPoints += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numSouthWonPoints += fold.getEastCard().card.getPointsForTrump(trumpColor);

            numNorthPointsToTeammate += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numEastPointsToOpponents += fold.getEastCard().card.getPointsForTrump(trumpColor);
            numWestPointsToOpponents += fold.getWestCard().card.getPointsForTrump(trumpColor);

            if (folds.indexOf(fold) == folds.size() - 1) {

               numSouthWonPoints += 10;
            }
         } else {

            // Any winner value other than 0, 1 or 2 is treated as east winning, with west as the
            // partner.
            numEastWonPoints += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numEastWonPoints += fold.getWestCard().card.getPointsForTrump(trumpColor);
            numEastWonPoints += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numEastWonPoints += fold.getEastCard().card.getPointsForTrump(trumpColor);

            numSouthPointsToOpponents += fold.getSouthCard().card.getPointsForTrump(trumpColor);
            numNorthPointsToOpponents += fold.getNorthCard().card.getPointsForTrump(trumpColor);
            numWestPointsToTeammate += fold.getWestCard().card.getPointsForTrump(trumpColor);

            if (folds.indexOf(fold) == folds.size() - 1) {

               numEastWonPoints += 10;
            }
         }

         // A north ace counts only when the mode is not 4 and the ace is not of the trump color. A
         // trump ace fails this test and also the jack test, so it counts nowhere. In mode 5 an
         // ace counts unless its color equals 5.
         if (fold.getNorthCard().getFigure().getType() == 0 && trumpColor != 4 && trumpColor != fold.getNorthCard().getColor()) {

            numNorthAs++;

            // Saved means north's own team took the fold.
            if (isNorthSouthWin(fold)) {

               numNorthSavedAs++;
            }
         } else if (fold.getNorthCard().getFigure().getType() == 3) {

            numNorthJack++;
         }

         // South follows the same ace and jack rules as north.
         if (fold.getSouthCard().getFigure().getType() == 0 && trumpColor != 4 && trumpColor != fold.getSouthCard().getColor()) {

            numSouthAs++;

            if (isNorthSouthWin(fold)) {

               numSouthSavedAs++;
            }
         } else if (fold.getSouthCard().getFigure().getType() == 3) {

            numSouthJack++;
         }

         if (fold.getEastCard().getFigure().getType() == 0 && trumpColor != 4 && trumpColor != fold.getEastCard().getColor()) {

            numEastAs++;

            // East's ace is saved when the fold's winner is neither seat 0 nor seat 2.
            if (!isNorthSouthWin(fold)) {

               numEastSavedAs++;
            }
         } else if (fold.getEastCard().getFigure().getType() == 3) {

            numEastJack++;
         }

         // West uses the same rule as east: its ace is saved whenever the winner is neither seat 0
         // nor seat 2.
         if (fold.getWestCard().getFigure().getType() == 0 && trumpColor != 4 && trumpColor != fold.getWestCard().getColor()) {

            numWestAs++;

            if (!isNorthSouthWin(fold)) {

               numWestSavedAs++;
            }
         } else if (fold.getWestCard().getFigure().getType() == 3) {

            numWestJack++;
         }
      }
   }
}
