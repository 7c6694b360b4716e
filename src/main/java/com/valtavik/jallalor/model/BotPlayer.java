/*
 * Player subclass with an AI level field that starts at 3 and is only read.
 */
package com.valtavik.jallalor.model;

public class BotPlayer extends Player {

  private static final long serialVersionUID = 869300137370967927L;

  /** The AI level **/
  private int aiLevel = 3;

  public BotPlayer(String playerName, String botName) {
    super(playerName, botName);
  }

  public final int getAiLevel() {
    return aiLevel;
  }

}
