/*
 * Holds one chat message: sender and recipient player ids, text and a long timestamp. All of these
 * are set only by the constructor and read back through getters.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;

public class Message implements Serializable {

   private static final long serialVersionUID = -7047459006659574656L;
   private String fromPlayerId;
   private String toPlayerId;
   private String message;
   private long timeMessage;

   /**
    * The time comes first, then sender, recipient and text.
    */
   public Message(final long timeAction, final String from, final String to, final String text) {

      fromPlayerId = from;
      toPlayerId = to;
      message = text;
      timeMessage = timeAction;
   }

   public final String getFromPlayerId() {

      return fromPlayerId;
   }

   public final String getMessage() {

      return message;
   }

   public final long getTimeMessage() {

      return timeMessage;
   }

   public final String getToPlayerId() {

      return toPlayerId;
   }
}
