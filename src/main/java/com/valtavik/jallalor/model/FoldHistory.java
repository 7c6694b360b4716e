/*
 * Records one trick: the card each of the four seats played, the seat that led and the seat that
 * won. Positions are plain ints, and getPositionName turns one into a seat word. The alias getters
 * at the end return the same fields under other names.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;

public class FoldHistory implements Serializable {

	private static final long serialVersionUID = -8300047887153387418L;
	private AdvicedCard northCard;
	private AdvicedCard eastCard;
	private AdvicedCard southCard;
	private AdvicedCard westCard;
	private int winnerPosition;
	private int firstPlayerPosition;

	public final AdvicedCard getEastCard() {
		return this.eastCard;
	}

	public final int getFirstPlayerPosition() {
		return this.firstPlayerPosition;
	}

	public final AdvicedCard getNorthCard() {
		return this.northCard;
	}

	public final AdvicedCard getSouthCard() {
		return this.southCard;
	}

	public final AdvicedCard getWestCard() {
		return this.westCard;
	}

	public final int getWinnerPosition() {
		return this.winnerPosition;
	}

	public final void setEastCard(AdvicedCard eastCard) {
		this.eastCard = eastCard;
	}

	public final void setFirstPlayerPosition(int firstPlayerPosition) {
		this.firstPlayerPosition = firstPlayerPosition;
	}

	public final void setNorthCard(AdvicedCard northCard) {
		this.northCard = northCard;
	}

	public final void setSouthCard(AdvicedCard southCard) {
		this.southCard = southCard;
	}

	public final void setWestCard(AdvicedCard westCard) {
		this.westCard = westCard;
	}

	public final void setWinnerPosition(int winnerPosition) {
		this.winnerPosition = winnerPosition;
	}

    public static String getPositionName(int position, boolean reverse) {
        // Seat 0 is north and 2 is south in both modes. Seat 1 gives west and 3 gives east, unless
        // reverse is set, which swaps them to east and west; any other position gives an empty
        // string.
        switch (position) {
            case 0:
                return "north";
            case 1:
                if (reverse) {
                    return "east";
                }
                return "west";
            case 2:
                return "south";
            case 3:
                if (reverse) {
                    return "west";
                }
                return "east";
        }
        return "";
    }

	// Other names that callers use for members of this class.
	public AdvicedCard getNorth() {
		// The Card-named getters, the short aliases and the Play aliases all return the same
		// stored AdvicedCard for each seat.
		return getNorthCard();
	}

	public AdvicedCard getSouth() {
		return getSouthCard();
	}

	public AdvicedCard getEast() {
		return getEastCard();
	}

	public AdvicedCard getWest() {
		return getWestCard();
	}

	public AdvicedCard getNorthPlay() {
		return getNorthCard();
	}

	public AdvicedCard getSouthPlay() {
		return getSouthCard();
	}

	public AdvicedCard getEastPlay() {
		return getEastCard();
	}

	public AdvicedCard getWestPlay() {
		return getWestCard();
	}

	public int getFirst() {
		// Returns the position of the seat that led the trick, not a card.
		return getFirstPlayerPosition();
	}

	public int getState() {
		// Returns the winning seat position.
		return getWinnerPosition();
	}
}
