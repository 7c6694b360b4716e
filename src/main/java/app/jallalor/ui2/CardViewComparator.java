/*
 * Sorts card views by handing their cards to a comparator that the game view builds for a given
 * player, position and direction. The four-argument constructor sets mode 0, which asks for the
 * trick comparator; the no-argument constructor sets mode 1, which takes the lead comparator.
 */
package app.jallalor.ui2;

import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.view.CardView;

import java.lang.ref.WeakReference;
import java.util.Comparator;

public final class CardViewComparator implements Comparator {
  public WeakReference handRef;
  public WeakReference playerRef;
  public int position;
  public boolean descending;
  public final int mode;

  /**
   * Leaves handRef, playerRef, position and descending unset; they are public and must be assigned
   * before compare runs, since compare dereferences handRef.
   */
  public CardViewComparator() {
    this.mode = 1;
  }

  public CardViewComparator(final JallalorGameView jallalorGameView, final Player player, final int position,
      final boolean descending) {
    this.mode = 0;
    this.handRef = new WeakReference(jallalorGameView);
    this.playerRef = new WeakReference(player);
    this.position = position;
    this.descending = descending;
  }

  @Override
  public final int compare(final Object lhs, final Object rhs) {
    final CardView lCardView = (CardView) lhs;
    final CardView rCardView = (CardView) rhs;
    switch (this.mode) {
      case 0:
        // If either the view or the player has been collected, the pair compares equal.
        JallalorGameView jallalorGameView = (JallalorGameView) this.handRef.get();
        if(jallalorGameView!=null) {
          final Player player = (Player) this.playerRef.get();
          if(player!=null) {
            return jallalorGameView.getTrickComparator(player, this.position, this.descending).compare(
                lCardView.getCard(), rCardView.getCard());
          }
        }
      return 0;
      default:
        final JallalorGameView jallalorGameView2 = (JallalorGameView) this.handRef.get();
        if(jallalorGameView2!=null) {
          final Player player = (Player) this.playerRef.get();
          if(player!=null) {
            return jallalorGameView2.getLeadComparator(player, this.position, this.descending).compare(
                lCardView.getCard(), rCardView.getCard());
          }
        }
      return 0;
    }
  }
}
