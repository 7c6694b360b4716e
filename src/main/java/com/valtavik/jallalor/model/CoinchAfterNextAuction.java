/*
 * An Auction built with -1 for both constructor arguments.
 */
package com.valtavik.jallalor.model;

public class CoinchAfterNextAuction extends Auction {

	private static final long serialVersionUID = 5764948796510979437L;

	public CoinchAfterNextAuction() {
		super(-1, -1);
	}

}
