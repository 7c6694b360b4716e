/*
 * Pairs a trump color with the PlayerController that took it. The taker field is not transient, so
 * serializing this object also serializes that controller and throws NotSerializableException if
 * the controller is not Serializable.
 */
package com.valtavik.jallalor.model;

import com.valtavik.jallalor.ctrl.PlayerController;
import java.io.Serializable;

public class TakerHistory implements Serializable {

   private static final long serialVersionUID = 6354384378711697079L;

   private PlayerController taker;
   private int trumpColor;

   public TakerHistory(final int trumpColor, final PlayerController taker) {

      this.taker = taker;
      this.trumpColor = trumpColor;
   }

   public final PlayerController getTaker() {

      return taker;
   }

   public final int getTrumpColor() {

      return trumpColor;
   }
}
