/*
 * Holds a bid as a color and a signed value, exposed through several alias getters. describe
 * prints -250, -270 and -500 as named contracts and any other value as a number, followed by " à "
 * and the color name.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;

public class Auction implements Serializable {

  private static final long serialVersionUID = -1039654583220718479L;

  private int value;

  private int color;

  public Auction(int color, int value) {
    super();
    this.value = value;
    this.color = color;
  }

  /**
   * @return the number of points awarded for winning the auction
   */
  public final int getPoints(GameRules rules) {
    // In Stephanoise coinche an 80 bid scores 82 whatever the round-bet setting; any other case
    // goes through getPointValue.
    if (rules.isStephanoiseCoinch() && (value == 80)) {
      return 82;
    } else {
      return getPointValue(rules.isRoundBet());
    }
  }

  /**
   * @return the color
   */
  public final int getColor() {
    return color;
  }

  public final void subtract(int value) {
    this.value -= value;
  }

  public final int getPointValue(boolean roundBet) {
    // Taking the absolute value makes the negative special contracts score their magnitude, and 2
    // is added without round bets. For example -250 gives 252 and 80 gives 82.
    int result = Math.abs(value);
    if (!roundBet) {
      result += 2;
    }
    return result;
  }

  /**
   * @return the value
   */
  public final int getValue() {
    return value;
  }

  public final void increaseByTen() {
    this.value = value + 10;
  }

  public final boolean isValid() {
    // Only -1 marks an invalid auction; every other value, negatives included, counts as valid.
    if (value != -1) { return true; }
    return false;
  }

  public final void setValue(int in_value) {
    value = in_value;
  }

  public final StringBuilder describe() {
    StringBuilder result = new StringBuilder(10);
    if (value == -250) {
      result.append("Capot");
    } else if (value == -270) {
      result.append("Capot Beloté");
    } else if (value == -500) {
      result.append("Générale");
    } else {
      result.append(value);
    }
    result.append(" à ");
    result.append(Color.getName(color));
    return result;
  }

  @Override
  public final String toString() {
    return describe().toString();
  }

  // Other names that callers use for members of this class.
  public int getBetColor() {
    return getColor();
  }

  public int getBetValue() {
    return getValue();
  }

  public int getDisplayValue(boolean roundBet) {
    return getPointValue(roundBet);
  }

  public int getBetPoints(boolean roundBet) {
    return getPointValue(roundBet);
  }

  public int getValue(boolean roundBet) {
    return getPointValue(roundBet);
  }

  /**
   * Unlike getPoints(GameRules), this returns the raw signed value with no adjustment.
   */
  public int getPoints() {
    return getValue();
  }

  public void addValue(int delta) {
    setValue(getValue() + delta);
  }
}
