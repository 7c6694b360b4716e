package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.Player;

import listener.GameListener;

/**
 * Every strategy is also a GameListener. isReady reports its readiness state.
 */
public interface AIStrategy extends GameListener {
	public boolean isReady();

	/** A new deal starts with this dealer. */
	public void startDeal(Player dealer);
}
