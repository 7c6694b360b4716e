/*
 * Pairs an Auction with the Advice that explains it, built from an existing Advice, a single
 * message, or a color and a value.
 */
package com.valtavik.jallalor.model;

import tasks.TaskRunner;

import java.io.Serializable;

public class AdvicedAuction implements Serializable {

  private static final long serialVersionUID = -9104770404292919459L;

  private Advice advice;

  private Auction auction;

  public AdvicedAuction(Advice advice, Auction auction) {
    super();
    this.advice = advice;
    this.auction = auction;
  }

  public AdvicedAuction(String advice, Auction auction) {
    super();
    this.advice = new Advice(advice);
    this.auction = auction;
  }

  public AdvicedAuction(String advice, int color, int auctionValue) {
    super();
    this.advice = new Advice(advice);
    this.auction = new Auction(color, auctionValue);
  }

  public AdvicedAuction(Advice advice, String note, int color, int auctionValue) {
    super();
    this.advice = advice;
    if (TaskRunner.isNotEmpty(note)) {
      // The note is appended to the caller's Advice object itself, so that shared instance
      // changes. advice must be non-null whenever the note is non-empty.
      advice.addAdvice(note);
    }
    this.auction = new Auction(color, auctionValue);
  }

  public final Advice getAdvice() {
    return advice;
  }

  public final Auction getAuction() {
    return auction;
  }

  @Override
  public final String toString() {
    // Prints the auction and then the advice in brackets, for example "80 à <color> [ a - b ] "; a
    // null part is left out.
    StringBuilder sb = new StringBuilder(30);
    if (auction != null) {
      sb.append(auction.toString());
    }
    if (advice != null) {
      sb.append(" [ ");
      sb.append(advice.toString());
      sb.append(" ] ");
    }
    return sb.toString();
  }

}
