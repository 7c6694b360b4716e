/*
 * Ordered list of advice strings attached to bids and cards, with null strings dropped on add.
 * toString joins the entries with " - ", so ["a", "b"] gives "a - b" and an empty list gives an
 * empty string.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Advice implements Serializable {

  private static final long serialVersionUID = -238157228384755976L;

  private List<String> adviceList = new ArrayList<String>();

  public Advice() { super(); }

  public Advice(String advice) {
    addAdvice(advice);
  }

  public final void addAdvice(String advice) {
    if(advice == null) return;
    adviceList.add(advice);
  }

  public final List<String> getAdviceList() {
    // Returns the live list, so any change a caller makes alters this advice.
    return adviceList;
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(adviceList.size() * 10);
    for (String adviceStr : adviceList) {
      if (result.length() > 0) {
        result.append(" - ");
      }
      result.append(adviceStr);
    }
    return result.toString();
  }

  // Other names that callers use for members of this class.
  public void addMessage(String advice) {
    addAdvice(advice);
  }
}
