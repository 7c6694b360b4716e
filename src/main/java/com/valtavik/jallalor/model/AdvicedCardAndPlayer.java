package com.valtavik.jallalor.model;

import com.valtavik.jallalor.ctrl.PlayerController;

public class AdvicedCardAndPlayer extends AdvicedCard {

  private static final long serialVersionUID = 1L;

  private PlayerController playerCtrl;

  public AdvicedCardAndPlayer(PlayerController playerCtrl, AdvicedCard advicedCard) {
    // Shares the source's Advice instance. dontSayJallalor is not copied and stays false.
    super(advicedCard.getAdvice(), advicedCard.card);
    this.playerCtrl = playerCtrl;
  }

  public final PlayerController getPlayerCtrl() {
    return playerCtrl;
  }

  // Other names that callers use for members of this class.
  public PlayerController getPlayer() {
    return getPlayerCtrl();
  }
}
