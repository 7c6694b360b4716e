/*
 * Extends GameRules with three network settings: player action timeout, tempo time and
 * end-of-round timeout. They default to 25, 200 and 10, and only their setters change them.
 */
package com.valtavik.jallalor.model;

public class NetworkGameRules extends GameRules {

   private static final long serialVersionUID = -6972346428267305291L;

   /**
    * Both constructors keep these defaults, since neither one assigns the three fields.
    */
   private int playerActionTimeout = 25;
   private int tempoTime = 200;
   private int endRoundTimeout = 10;

   public NetworkGameRules() {
   }

   /**
    * @return the endRoundTimeout
    */
   public int getEndRoundTimeout() {

      return endRoundTimeout;
   }

   /**
    * @return the playerActionTimeout
    */
   public int getPlayerActionTimeout() {

      return playerActionTimeout;
   }

   /**
    * @return the tempoTime
    */
   public int getTempoTime() {

      return tempoTime;
   }

   /**
    * @param endRoundTimeout the endRoundTimeout to set
    */
   public void setEndRoundTimeout(final int endRoundTimeout) {

      this.endRoundTimeout = endRoundTimeout;
   }

   /**
    * @param playerActionTimeout the playerActionTimeout to set
    */
   public void setPlayerActionTimeout(final int playerActionTimeout) {

      this.playerActionTimeout = playerActionTimeout;
   }

   /**
    * @param tempoTime the tempoTime to set
    */
   public void setTempoTime(final int tempoTime) {

      this.tempoTime = tempoTime;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public NetworkGameRules clone() {

      // Casts the result of GameRules.clone, so that call must return an object of this runtime
      // class or the cast throws ClassCastException.
      return (NetworkGameRules) super.clone();
   }

   /**
    * Forwards every flag unchanged and in the same order to the GameRules constructor; the network
    * settings keep their defaults.
    */
   public NetworkGameRules(final int iglooGame,
      final boolean testMode,
      final boolean allPlayersAreBots,
      final boolean botAnnounceButtons,
      final boolean hiddenBets,
      final boolean randomBots,
      final boolean fastGame,
      final boolean customSeatSelection,
      final boolean sideAddBots,
      final boolean usesJallalorFrench,
      final boolean has10Of10) {

      super(iglooGame,
         testMode,
         allPlayersAreBots,
         botAnnounceButtons,
         hiddenBets,
         randomBots,
         fastGame,
         customSeatSelection,
         sideAddBots,
         usesJallalorFrench,
         has10Of10);
   }
}
