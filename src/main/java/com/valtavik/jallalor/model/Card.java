package com.valtavik.jallalor.model;

import java.util.Iterator;
import java.util.List;

/**
 * Card does not implement Serializable, and Player writes its hand as ids instead. Equality and
 * hashing use uniqueId only.
 */
public final class Card {

   /**
    * La couleur de la carte.
    */
   public final int color;

   /**
    * La figure de la carte.
    */
   public final Figure figure;

   /**
    * Identifiant unique de cette carte représentant sa couleur et sa {@link #figure}.
    */
   public final int uniqueId;

   /**
    * Construit une carte selon la couleur et la figure indiquees.
    * 
    * @param color
    * @param figure
    * @see #getColor()
    * @see #getFigure()
    */
   public Card(final int color, final Figure figure) {

      this.color = color;
      this.figure = figure;

      // AS, ROI, DAME, VALET, DIX, NEUF, HUIT, SEPT
      uniqueId = (color + 1) * 10 + figure.getType() + 1;
   }

   /**
    * Every element must be a Card. The separator goes only between cards, so an empty list gives
    * an empty string.
    */
   public static String joinCards(final List deck) {

      final StringBuilder buf = new StringBuilder(deck.size() * 7);

      for (final Iterator i = deck.iterator(); i.hasNext();) {

         final Card card = (Card) i.next();

         if (buf.length() > 0) {
            buf.append(" | ");
         }

         buf.append(card.toString());
      }

      return buf.toString();
   }

   /**
    * @return la couleur de Carte
    */
   public final int getColor() {

      return color;
   }

   /**
    * @return la figure de Carte
    */
   public final Figure getFigure() {

      return figure;
   }

   /**
    * @param trump Une couleur, ou 4 pour tout atout.
    * @return Le rang de cette carte prenant en compte l'atout.
    */
   public final int getRankInTrump(final int trump) {

      final int color = this.color;
      final Figure figure = this.figure;

      // With 4, every card takes its trump rank.
      if (color == trump || 4 == trump) {

         // Prend le rang d'atout
         return figure.getTrumpRank();
      }

      return figure.getNormalRank();
   }

   /**
    * Attribue les points d'atout de la carte.
    * 
    * @param trump
    * @return points de la carte pour la couleur donnee qui peut etre 4 (tout atout), 5 (sans atout)
    *         ou une couleur non atout
    */
   public final int getPointsForTrump(final int trump) {

      final Figure figure = this.figure;

      // Modes 4 and 5 are checked before the suit comparison, so they apply to every card whatever
      // its suit.
      if (trump == 4) {

         return figure.getAllTrumpPoints();
      } else if (trump == 5) {

         return figure.getNoTrumpPoints();
      } else if (this.color == trump) {

         return figure.getTrumpPoints();
      } else {

         return figure.getNormalPoints();
      }
   }

   /**
    * @param color Une couleur.
    * @param type Un type de figure.
    * @return <code>true</code> si la couleur et la figure concordent
    */
   public final boolean matchesColorAndFigure(final int color, final int type) {

      return this.color == color && type == this.figure.getType();
   }

   /**
    * @see java.lang.Object#equals(Object)
    */
   @Override
   public final boolean equals(final Object obj) {

      // Two cards with the same color and figure type are equal, even when their Figure objects
      // differ.
      return obj instanceof Card && ((Card) obj).uniqueId == this.uniqueId;
   }

   /**
    * @param type Un type de figure.
    * @return <code>true</code> si la figure de la carte correspond a celle donnee
    */
   public final boolean hasFigureIndex(final int type) {

      return this.figure.getType() == type;
   }

   /**
    * @param color Une couleur.
    * @return <code>true</code> si la couleur de la carte correspond a celle donnee
    */
   public final boolean isColor(final int color) {

      return this.color == color;
   }

   public final String describe() {

      return new StringBuilder(5).append(figure.toString()).append(" ").append(Color.getLabel(color)).toString();
   }

   /**
    * @see java.lang.Object#hashCode()
    */
   @Override
   public final int hashCode() {

      return uniqueId;
   }

   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public final String toString() {

      return new StringBuilder(5).append(figure.toString()).append(" ").append(Color.getSymbol(color)).toString();
   }

   // Other names that callers use for members of this class.
   public int getCardValue(int trump) {
      return getRankInTrump(trump);
   }

   public String getCode() {
      return describe();
   }

   public int getPoints(int trump) {
      return getPointsForTrump(trump);
   }

   public int getOrder(int trump) {
      return getPointsForTrump(trump);
   }
}
