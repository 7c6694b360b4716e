/*
 * Records one declared combination: its type, its base value, the cards that form it, and flags
 * for cancellation and display, with display starting true. The cards are transient and are
 * written as an int array of ids, then rebuilt on read. getScore returns the stored value except
 * for type 3 under trump 5, where the figure type of the first card sets the score.
 */
package com.valtavik.jallalor.model;

import jallalor.helpers.JallalorHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;

public class Announcement implements Serializable {

  private static final long serialVersionUID = -4928779739591026171L;

  private boolean cancelled;

  public transient AbstractList cards;

  private int type;

  private int value;

  private boolean shouldShow;


  public Announcement(int type, int value, AbstractList cards) {
    super();
    this.value = value;
    this.cards = cards;
    this.type = type;
    this.shouldShow = true;
  }

  /**
   * The cards are read back from their ids.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The order matches writeObject: default fields first, then the id array.
    cards = JallalorHelper.getCardsByIds((int[]) in.readObject());
  }

  /**
   * The cards are written as their ids.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(JallalorHelper.toCardIds(cards));
  }

  public final int getType() {
    return type;
  }

  public final int getScore(int trump) {
    // Pour l'atout 5, la valeur d'un carre depend de la figure
    if (trump == 5 && type == 3 && !cards.isEmpty()) {
      if (((Card) cards.get(0)).figure.getType() == 3
          || ((Card) cards.get(0)).figure.getType() == 5) {
        return 100;
      } else if (((Card) cards.get(0)).figure.getType() == 0) {
        return 200;
      } else if (((Card) cards.get(0)).figure.getType() == 4) {
        return 150;
      } else {
        return value;
      }
    }
    return value;
  }

  public final boolean isCancelled() {
    return cancelled;
  }

  public final boolean isShown() {
    return shouldShow;
  }

  public final void setCancelled(boolean cantAnnounce) {
    this.cancelled = cantAnnounce;
  }

  public final void setShown(boolean shouldShow) {
    this.shouldShow = shouldShow;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder(30);
    // Types 0 to 3 get a label and any other type prints without one. The number shown is the
    // stored value, not the result of getScore.
    switch (type) {
      case 0:
        sb.append("TIERCE");
        break;
      case 2:
        sb.append("CENT");
        break;
      case 1:
        sb.append("CINQUANTE");
        break;
      case 3:
        sb.append("CARRE");
        break;
      default:
    }
    sb.append(" (");
    for (Card card : (AbstractList<Card>) cards) {
      sb.append(" ");
      sb.append(card);
    }
    sb.append(" ) : ");
    sb.append(value);
    if (cancelled) {
      sb.append(" cancelled ");
    }
    if (!shouldShow) {
      sb.append(" hidden ");
    }
    return sb.toString();
  }

  // Other names that callers use for members of this class.
  public boolean isDeclared() {
    return isShown();
  }
}
