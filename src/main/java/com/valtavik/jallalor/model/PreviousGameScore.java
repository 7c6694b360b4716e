/*
 * Stores the north-south and east-west scores of an earlier game; the constructor fixes them and
 * getters read them back.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;

public class PreviousGameScore implements Serializable {

   private static final long serialVersionUID = -7780293791075346362L;
   private int nsScore;
   private int ewScore;

   public PreviousGameScore(final int nsScore, final int ewScore) {

      this.nsScore = nsScore;
      this.ewScore = ewScore;
   }

   public final int getEwScore() {

      return ewScore;
   }

   public final int getNsScore() {

      return nsScore;
   }
}
