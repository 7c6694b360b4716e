/*
 * Orders a player's hand, with null cards last. Cards of different colors follow the controller's
 * color index, and the index is built first if it is missing. Cards of one color go higher rank
 * first, using trump ranks when the rules call the card trump.
 */
package com.valtavik.jallalor.ctrl;

import ai.rules.JallalorRules;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.Figure;

import java.util.Comparator;

public final class CardOrderComparator implements Comparator {

   public final AbstractPlayerCtrl controller;

   public CardOrderComparator(AbstractPlayerCtrl controller) {
      this.controller = controller;
   }

   @Override
   public final int compare(Object obj1, Object obj2) {
      Card card1 = (Card) obj1;
      Card card2 = (Card) obj2;

      if (card1 == null)
         return 1;
      Figure figure1 = card1.figure;
      int seat1 = card1.color;

      if (card2 == null)
         return -1;
      Figure figure2 = card2.figure;
      int seat2 = card2.color;

      AbstractPlayerCtrl ctrl = this.controller;
      ctrl.updateColorIndex(false);

      // Example: index 2, 3, 0 puts a color-2 card before a color-0 card (0 - 2 = -2). A color
      // missing from the index gets -1 and sorts first.
      int value1 = (seat1 == seat2) ? (JallalorRules.isTrump(ctrl.getTrumpColor(), card1)
            ? figure2.getTrumpRank() - figure1.getTrumpRank()
            : figure2.getNormalRank() - figure1.getNormalRank())
            : AbstractPlayerCtrl.getColorIndex(ctrl).indexOf(seat1)
                  - AbstractPlayerCtrl.getColorIndex(ctrl).indexOf(seat2);

      return value1;
   }
}
