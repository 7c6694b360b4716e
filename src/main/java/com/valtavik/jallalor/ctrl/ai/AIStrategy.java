package com.valtavik.jallalor.ctrl.ai;

import game.GameListener;

/**
 * Every strategy is also a GameListener. isReady reports its readiness state.
 */
public interface AIStrategy extends GameListener {
	public boolean isReady();
}
