/*
 * Player reached over a network connection; it reports itself as a bot once its connection is
 * closed, and its ready flag can be set but never cleared.
 */
package com.valtavik.server.jallalor.model;

import com.valtavik.jallalor.model.Player;

import network.Connection;

public class NetworkPlayer extends Player {

	private static final long serialVersionUID = -7397753478299122347L;
	
	public transient Connection connection;
	private boolean isReady;
	
	public NetworkPlayer(String playerPublicId, String playerServerId) {
		super(playerPublicId, playerServerId);
	}
	
	@Override
	public final boolean isBot() {
		// A player with no connection yet counts as human.
		return connection != null ? connection.isClosed() : false;
	}
	
	public final boolean isReady() {
		return isReady;
	}
	
	public final void setReady() {
		isReady = true;
	}
}
