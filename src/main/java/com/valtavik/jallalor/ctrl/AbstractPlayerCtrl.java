/*
 * Keeps the per-seat state that player controllers share: the player, teammate, dealer, rules, the
 * current trump color and the announcements the player holds. Incoming cards are appended to the
 * player's hand. The color order is then rebuilt and the hand re-sorted with a
 * CardOrderComparator, which reads this controller's trump and color order back. Trump events
 * update the stored trump, and several listener callbacks are left empty. Decisions on
 * announcements and cards come from methods that subclasses supply.
 */
package com.valtavik.jallalor.ctrl;

import app.jallalor.advice.AnnouncementComparator;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import listener.GameListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractPlayerCtrl implements PlayerController, GameListener, Serializable {

   private static final long serialVersionUID = -5715579191854708452L;

   private GameRules gameRules;
   private CardPackage cardPackage;
   /**
    * Trump color as last reported to this controller. -1 means no trump, and resetTrump restores
    * it; the comparator reads this value to decide when trump ranks apply.
    */
   int trumpColor = -1;
   private Player player;
   /**
    * Transient, so it is null after deserialization. getCardComparator recreates it on first use,
    * so callers should use that getter rather than this field.
    */
   public transient CardOrderComparator cardComparator;
   /**
    * Order in which colors appear in the sorted hand. It is built lazily and rebuilt when forced;
    * see updateColorIndex.
    */
   private List<Integer> colorIndex;
   private List<Announcement> playerAnnouncements;
   private int playerName;
   private boolean isNorthSouthTeam;
   private AIConfiguration aiConfiguration;

   private Player teammate;
   private Player dealer;

   public AbstractPlayerCtrl(CardPackage cardPackage, Player player, Player teammate, int playerName, GameRules gameRules,
         AIConfiguration aiConfiguration) {
      this.cardPackage = cardPackage;
      this.player = player;
      this.playerName = playerName;
      this.gameRules = gameRules;
      this.teammate = teammate;
      this.aiConfiguration = aiConfiguration;
   }

   /**
    * Hands out the live list, not a copy, so the comparator sees each rebuild. It is null until
    * updateColorIndex has run once.
    */
   public static List getColorIndex(AbstractPlayerCtrl ctrl) {
      return ctrl.colorIndex;
   }

   @Override
   public void setDealer(Player dealer) {
      this.dealer = dealer;
   }

   @Override
   public void receiveCards(List cardsList) {
      this.player.hand.addAll(cardsList);
      // The rebuild must be forced and must come before sorting. The comparator only builds the
      // index when it is missing, so a stale index would give indexOf -1 for a newly received
      // color.
      updateColorIndex(true);
      Collections.sort(this.player.hand, this.getCardComparator());
   }

   public final void addCard(Card card) {
      this.player.hand.add(card);
      this.updateColorIndex(true);
      Collections.sort(this.player.hand, this.getCardComparator());
   }

   @Override
   public void resetTrump() {
      trumpColor = -1;
   }

   @Override
   public void onGamePaused() {
   }

   @Override
   public void onRulesSet(GameRules rules) {
   }

   public final void initAnnouncements() {
      this.playerAnnouncements = new ArrayList<>();
   }

   public final AIConfiguration getAiConfiguration() {
      return aiConfiguration;
   }

   @Override
   public boolean isPlayingAllColors() {
      return false;
   }

   /**
    * Returns a fresh list holding the same announcement objects, or an empty list when none are
    * stored.
    */
   public final ArrayList getAnnouncements2() {
      ArrayList announcementsCopy = new ArrayList();
      if (this.playerAnnouncements != null) {
         for (Announcement announcement : this.playerAnnouncements) {
            announcementsCopy.add(announcement);
         }
      }
      return announcementsCopy;
   }

   public final CardPackage getCardPackage() {
      return cardPackage;
   }

   public final Player getDealer() {
      return dealer;
   }

   public final GameRules getGameRules() {
      return gameRules;
   }

   public final Comparator getCardComparator() {
      if (this.cardComparator == null) {
         this.cardComparator = new CardOrderComparator(this);
      }
      return this.cardComparator;
   }

   public final Player getPlayer(){
      return player;
   }

   public final Player getTeammate() {
      return teammate;
   }

   /**
    * Takes this player's announcements from getAnnouncements and compares the first entry of the
    * given list against each one. If the comparator is negative for every one, the list is
    * emptied; a single zero or positive result keeps the whole list. A null or empty argument, or
    * a null own list, skips the check.
    */
   @Override
   public List filterAnnouncements(List announcements) {
      List validAnnouncements = this.getAnnouncements();
      Announcement highestAnnouncement = (announcements != null && !announcements.isEmpty()) ? (Announcement) announcements.get(0) : null;
      if (validAnnouncements != null && highestAnnouncement != null) {
         int index = 0;
         int len = validAnnouncements.size();
         for (; index < len; index++) {
            Announcement currentAnnouncement = (Announcement) validAnnouncements.get(index);
            int comparison = (new AnnouncementComparator(trumpColor)).compare(highestAnnouncement, currentAnnouncement);
            if (comparison < 0)
               continue;
            break;
         }
         if (index >= len)
            validAnnouncements.clear();
      }
      // The result is stored even when emptied or null, and hasPendingAnnouncement and
      // hasFinishedAnnouncement read that stored value.
      playerAnnouncements = validAnnouncements;
      return validAnnouncements;
   }

   public final int getTrumpColor() {
      return trumpColor;
   }

   @Override
   public void onBidPlaced(int bidValue, Player bidder) {

   }

   public final int getPlayerName() {
      return playerName;
   }

   public final boolean hasFinishedAnnouncement() {
      if (this.playerAnnouncements != null && !this.playerAnnouncements.isEmpty()) {
         for (Announcement announcement : this.playerAnnouncements) {
            if (announcement.isShown() && !announcement.isCancelled())
               return true;
         }
      }
      return false;
   }

   public final boolean hasMatchingCard(Card card) {
      // A figure of type 2 looks for a hand card of type 1 in the same color. Any other type looks
      // for type 2.
      int targetType = card.figure.getType() == 2 ? 1 : 2;
      for (Card handCard : this.player.hand) {
         if (handCard.matchesColorAndFigure(card.color, targetType))
            return true;
      }
      return false;
   }

   public final boolean hasPendingAnnouncement() {
      if (this.playerAnnouncements != null && !this.playerAnnouncements.isEmpty()) {
         for (Announcement announcement : this.playerAnnouncements) {
            if (!announcement.isCancelled())
               return true;
         }
      }
      return false;
   }

   public final boolean isNorthSouthTeam() {
      return isNorthSouthTeam;
   }

   public final boolean isTeammate(Player player) {
      return player == teammate;
   }

   public final void setPlayerName(int playerName) {
      this.playerName = playerName;
   }

   public final void setNorthSouthTeam(boolean isNorthSouthTeam) {
      this.isNorthSouthTeam = isNorthSouthTeam;
   }

   /**
    * Without forceUpdate an existing index is kept, so the comparator can call this on every
    * comparison without rebuilding.
    */
   public final void updateColorIndex(boolean forceUpdate) {
      if (this.colorIndex != null && !forceUpdate)
         return;
      this.colorIndex = new ArrayList<>();
      if (isPlayingAllColors()) {
         int[] colors = Color.getAllColors();
         for (int i = 0; i < 4; i++)
            this.colorIndex.add(colors[i]);
         return;
      }
      // Otherwise the index holds each distinct color in the hand, sorted ascending. An empty hand
      // gives an empty index.
      for (Card card : this.player.hand) {
         if (!this.colorIndex.contains(card.color))
            this.colorIndex.add(card.color);
      }
      Collections.sort(this.colorIndex);
      // With exactly three colors, the lowest one is moved. Example: colors 0, 2, 3 (1 missing)
      // become 2, 3, 0, and colors 0, 1, 3 (2 missing) become 1, 0, 3. If both 1 and 2 are
      // present, the sorted order stays.
      if (this.colorIndex.size() == 3) {
         if (!this.colorIndex.contains(1)) {
            this.colorIndex.add(this.colorIndex.remove(0));
         } else if (!this.colorIndex.contains(2))
            this.colorIndex.add(1, this.colorIndex.remove(0));
      }
   }

   @Override
   public Card chooseCardToPlay(int i, LinkedList cardsList) {
      return this.chooseCard(i, cardsList);
   }

   @Override
   public void onTrumpChosen(int trumpCol, Player player) {
      this.trumpColor = trumpCol;
   }

   @Override
   public void onPlayerPassed(Player sender, boolean hasLeft) {
   }

   @Override
   public void stop() {

   }

   @Override
   public final String toString() {
      return player.toString();
   }

   // Other names that callers use for members of this class.
   public Player getModel() {
      return getPlayer();
   }

   public boolean notifyPlayer() {
      return disconnect();
   }

   public AIConfiguration getSettings() {
      return getAiConfiguration();
   }

   public int getPositionNameId() {
      return getPlayerName();
   }
}
