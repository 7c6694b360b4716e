/*
 * An Auction subtype built with -1 for both constructor values.
 */
package com.valtavik.jallalor.model;

public class OverCoinchAuction extends Auction {

   private static final long serialVersionUID = 5764948796510979437L;

   public OverCoinchAuction() {

      super(-1, -1);
   }
}
