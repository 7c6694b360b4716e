/*
 * Pairs a played Card with its Advice and a flag that only createHumanCard sets. The card field is
 * transient and goes through custom serialization as a card id, which JallalorHelper turns back
 * into a card on read; the other fields use default serialization. getColor and getRank are
 * aliases for getValue and getFigure.
 */
package com.valtavik.jallalor.model;

import jallalor.helpers.JallalorHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AdvicedCard implements Serializable {

  private static final long serialVersionUID = -6897977313584326448L;

  private Advice advice;

  public transient Card card;

  private boolean dontSayJallalor;

  public AdvicedCard(Advice advice, Card card) {
    super();
    this.advice = advice;
    this.card = card;
  }

  public AdvicedCard(String advice, Card card) {
    super();
    this.advice = new Advice(advice);
    this.card = card;
  }

  public AdvicedCard(String advice, String note, Card card) {
    super();
    this.advice = new Advice(advice);
    // addAdvice drops a null note, so only the first message is kept in that case.
    this.advice.addAdvice(note);
    this.card = card;
  }

  /**
   * The card is read back from its id.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // Reading must mirror writeObject: default fields first, then the single id object.
    card = JallalorHelper.getCardById((Integer) in.readObject());
  }

  /**
   * The card is written as its id.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(JallalorHelper.getCardIdOrNull(card));
  }

  public final Advice getAdvice() {
    return advice;
  }

  public final Card getCard() {
    return card;
  }

  /**
   * Returns the card's color, or -1 when there is no card.
   */
  public final int getValue() {
    if (card != null) {
      return card.color;
    }
    return -1;
  }

  public final Figure getFigure() {
    if (card != null) { return card.figure; }
    return null;
  }

  public static AdvicedCard createHumanCard(Card card, boolean dontSayJallalor) {
    // Human plays are tagged with the fixed advice text "HumanCard", and this is the only place
    // dontSayJallalor becomes true.
    AdvicedCard advicedCard = new AdvicedCard("HumanCard", card);
    advicedCard.dontSayJallalor = dontSayJallalor;
    return advicedCard;
  }

  public final boolean isDontSayJallalor() {
    return dontSayJallalor;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder(20);
    if (card != null) {
      sb.append(card.toString());
    }
    if (advice != null) {
      sb.append(" [ ");
      sb.append(advice.toString());
      sb.append(" ] ");
    }
    return sb.toString();
  }

  // Other names that callers use for members of this class.
  public int getColor() {
    return getValue();
  }

  public Figure getRank() {
    return getFigure();
  }
}
