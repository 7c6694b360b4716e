/*
 * Orders card views by where their cards sit in the south player's hand list, so the display
 * mirrors that list.
 */
package app.jallalor.ui2;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.view.CardView;

import java.lang.ref.WeakReference;
import java.util.Comparator;

public final class CardViewOrderComparator implements Comparator {
  /**
   * Not set by the constructor; it must be assigned before compare, which reads it first.
   */
  public WeakReference handRef;

  public CardViewOrderComparator() {
  }

  @Override
  public final int compare(final Object lhs, final Object rhs) {
    final CardView lCardView = (CardView) lhs;
    final CardView rCardView = (CardView) rhs;
    final JallalorGameView jallalorGameView = (JallalorGameView) handRef.get();
    if(jallalorGameView==null) {
      return 0;
    }
    // Views without a card go to the end.
    if(lCardView.getCard()==null) {
      return 1;
    } else if(rCardView.getCard()==null) {
      return -1;
    }
    final int cardSuit = lCardView.getCard().color;
    final int cardSuit2 = rCardView.getCard().color;
    int lOrdinal = ((AbstractPlayerCtrl) jallalorGameView.getSouthPlayer()).getPlayer().hand.indexOf(lCardView.getCard());
    int rOrdinal = ((AbstractPlayerCtrl) jallalorGameView.getSouthPlayer()).getPlayer().hand.indexOf(rCardView.getCard());
    // Within one suit a cardSorting preference of 1 reverses the hand order: indexes 2 and 5 give
    // -3 normally and 3 when reversed.
    if(!((cardSuit==cardSuit2)&&(jallalorGameView.getPrefInt(0, "cardSorting")==1))) {
      return lOrdinal-rOrdinal;
    } else {
      return (lOrdinal-rOrdinal)*-1;
    }
  }
}
