/*
 * Orders cards for the hand display, resolving the game view through a weak reference on every
 * compare so the comparator does not keep the view alive. In normal mode cards group by the view's
 * colorOrder and, within a suit, sort by trump or normal rank, high first unless the cardSorting
 * preference is 1. In fixes mode cards of the trump color are pulled to one end, chosen by the
 * hand trump position, and every other pair falls back to the south player's own card comparator.
 */
package app.jallalor.ui2;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.CardOrderComparator;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.Figure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;

import ai.rules.JallalorRules;

public final class CardSortComparator implements Comparator {

  public final boolean fixesMode;
  public final WeakReference handRef;

  public CardSortComparator(final JallalorGameView jallalorGameView, final boolean fixesMode) {
    handRef = new WeakReference(jallalorGameView);
    this.fixesMode = fixesMode;
  }
   
  @Override
  public final int compare(Object lhs, Object rhs) {
    Card lCard = (Card) lhs;
    Card rCard = (Card) rhs;

    // Once the view is collected every pair compares equal, so a sort leaves the order unchanged.
    final JallalorGameView jallalorGameView = (JallalorGameView) handRef.get();
    if(jallalorGameView==null) {
      return 0;
    }
    final ArrayList colorOrder = jallalorGameView.colorOrder;
    final int cardSuit = lCard.color;
    final Figure cardFigure = lCard.figure;
    final int cardSuit1 = rCard.color;
    final Figure cardFigure1 = rCard.figure;
    final int dealer = jallalorGameView.getGameContext().getTrumpColor();
    final boolean trumpHand = jallalorGameView.getHandTrumpPosition()==2;
    if(!this.fixesMode) {
      if(cardSuit==cardSuit1) {
        int cardSorting = jallalorGameView.getPrefInt(0, "cardSorting");
        // A preference of 1 flips the sign to put low ranks first; any other value keeps high
        // ranks first.
        if(cardSorting==1) {
          cardSorting = -1;
        } else {
          cardSorting = 1;
        }
        System.out.println(">>> CARD SORTING : " + cardSorting);
        // Only lCard is checked because both cards share a suit here. Example: ranks 3 for lCard
        // and 7 for rCard give 7-3=4, so the higher-ranked rCard sorts first.
        if(JallalorRules.isTrump(dealer, lCard)) {
          return (cardFigure1.getTrumpRank()-cardFigure.getTrumpRank())*cardSorting;
        }
        return (cardFigure1.getNormalRank()-cardFigure.getNormalRank())*cardSorting;
      }
      return colorOrder.indexOf(cardSuit)-colorOrder.indexOf(cardSuit1);
    }
    System.out.println(">>> CARD SORTING on fixes");
    // A dealer value of 4 or more skips the trump rule. With trumpHand true a card of the trump
    // color sorts before any other suit, otherwise after it.
    if(cardSuit!=cardSuit1&&dealer<4) {
      if(cardSuit==dealer) {
        if(trumpHand) {
          return -1;
        }
        return 1;
      } else if(cardSuit1==dealer) {
        if(trumpHand) {
          return 1;
        }
        return -1;
      }
      return colorOrder.indexOf(cardSuit)-colorOrder.indexOf(cardSuit1);
    }
    return ((CardOrderComparator) ((AbstractPlayerCtrl) jallalorGameView.getSouthPlayer()).getCardComparator()).compare(
        lCard, rCard);
  }
}
