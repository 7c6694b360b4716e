/*
 * Links a player to their bid in the auction record, where a null bet means a pass; toString
 * prints the name followed by "pass" or the bet.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;

public class BetHistory implements Serializable {

  private static final long serialVersionUID = -8300047887153387418L;

  private Player player;
  private Auction bet;

  public BetHistory(Player player, Auction bet) {
    this.player = player;
    this.bet = bet;
  }

  /**
   * @return the bet
   */
  public final Auction getBet() {
    return bet;
  }

  /**
   * @return the player
   */
  public final Player getPlayer() {
    return player;
  }

  @Override
  public final String toString() {
    // player must be non-null here.
    StringBuilder message = new StringBuilder().append(player.getName()).append(" ");
    message.append(bet == null ? "pass" : bet);
    return message.toString();
  }
}
