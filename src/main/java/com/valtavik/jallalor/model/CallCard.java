package com.valtavik.jallalor.model;

import jallalor.helpers.JallalorHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A played card with its master flag and wanted color. The card is serialized as its id.
 */
public class CallCard implements Serializable {

  private static final long serialVersionUID = 837635423361249148L;

  /** The played card **/
  public transient Card card;

  /** Is the card a "Master" card **/
  private boolean master;

  /** The color the player wants to force **/
  private int wantedColor;

  public CallCard(Card card, boolean master, int wantedColor) {
    this.card = card;
    this.master = master;
    this.wantedColor = wantedColor;
  }

  /**
   * The card is read back from its id.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Must mirror writeObject: default fields first, then the card id.
    in.defaultReadObject();
    card = JallalorHelper.getCardById((Integer) in.readObject());
  }

  /**
   * The card is written as its id.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(JallalorHelper.getCardIdOrNull(card));
  }

  public final int getWantedColor() {
    return wantedColor;
  }

  public final boolean isMaster() {
    return master;
  }

  @Override
  public final String toString() {
    // card must be non-null, or this throws NullPointerException.
    return card.toString() + " - Master call : " + master + " - Wanted Color : " + wantedColor;
  }
}
