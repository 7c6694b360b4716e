package com.valtavik.server.jallalor.game;

/**
 * This exception is thrown when the game has been stopped.
 */
public class GameStoppedException extends RuntimeException {

	private String gameId;
	
	/**
	 * Keeps the stopped game's id. The exception message stays null.
	 */
	public GameStoppedException(final String gameId) {
		super();
		this.gameId = gameId;
	}
}
