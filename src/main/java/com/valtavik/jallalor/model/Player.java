/*
 * Holds a player's id, display name and current hand of cards, and serializes the hand itself. The
 * hand list is transient: writeObject stores it after the default fields as an int array of card
 * ids from JallalorHelper, and readObject reads the same two parts in the same order to rebuild
 * the list. Whether a player is a bot depends only on its runtime type.
 */
package com.valtavik.jallalor.model;

import jallalor.helpers.JallalorHelper;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Player implements Serializable {

   private static final long serialVersionUID = 1515222242935384206L;
   /**
    * The player hand :
    */
   public transient ArrayList<Card> hand;
   /**
    * The player name :
    */
   private String name;
   private String playerId;

   /**
    * socketId becomes the player id; the hand starts empty with room for 8 cards.
    */
   public Player(final String socketId, final String pName) {

      // Init the hand :
      hand = new ArrayList<Card>(8);
      name = pName;
      this.playerId = socketId;
   }

   private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException {

      ois.defaultReadObject();

      // Must mirror writeObject: the id array is the object written right after the default
      // fields, so changing either order breaks reading.
      final int[] handAsInt = (int[]) ois.readObject();
      hand = JallalorHelper.getCardsByIds(handAsInt);
   }

   private void writeObject(final ObjectOutputStream oos) throws IOException {

      oos.defaultWriteObject();

      final int[] handInt = JallalorHelper.toCardIds(hand);
      oos.writeObject(handInt);
   }

   /**
    * Returns the hand field itself as a raw List, so changes a caller makes show up in this
    * player's hand.
    */
   public final List getHand() {

      return hand;
   }

   public final String getName() {

      return name;
   }

   public final String getPlayerId() {

      return playerId;
   }

   /**
    * True for instances of BotPlayer or any subclass of it.
    */
   public boolean isBot() {

      return this instanceof BotPlayer;
   }

   public final void setName(final String pName) {

      name = pName;
   }

   @Override
   public final String toString() {

      final StringBuilder result = new StringBuilder(50);

      result.append("Player : ").append(name).append(" (AI : ").append(isBot()).append(") \nHand : ");

      for (final Iterator i = hand.iterator(); i.hasNext();) {

         result.append(" | ").append(((Card) i.next()).toString());
      }

      return result.toString();
   }

   // Other names that callers use for members of this class.
   public String getId() {
      return getPlayerId();
   }
}
