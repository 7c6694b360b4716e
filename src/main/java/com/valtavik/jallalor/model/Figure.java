/*
 * Describes one card figure by a type code and six values used for scoring and ordering under
 * normal, trump, all-trump and no-trump play. The getters return these values unchanged. getName
 * and toString turn type codes 0 to 7 into a word or a short label, and the alias getters at the
 * end all return the type code.
 */
package com.valtavik.jallalor.model;

import java.io.Serializable;

public class Figure implements Serializable {

	private static final long serialVersionUID = 2997540367049425776L;
	private int type;
	private int normalPoints;
	private int normalRank;
	private int trumpPoints;
	private int trumpRank;
	private int allTrumpPoints;
	private int noTrumpPoints;

	/**
	 * Arguments come in the order type, normal points, trump points, normal rank, trump rank,
	 * all-trump points, no-trump points, which differs from the field order. For example, new
	 * Figure(3, 2, 20, 4, 16, 14, 2) gives type 3, worth 2 points normally and 20 as trump, with
	 * normal rank 4 and trump rank 16.
	 */
	public Figure(int type, int normalPoints, int trumpPoints, int normalRank, int trumpRank, int allTrumpPoints, int noTrumpPoints) {
		this.type = type;
		this.normalPoints = normalPoints;
		this.trumpPoints = trumpPoints;
		this.normalRank = normalRank;
		this.trumpRank = trumpRank;
		this.allTrumpPoints = allTrumpPoints;
		this.noTrumpPoints = noTrumpPoints;
	}

	public final int getAllTrumpPoints() {
		return this.allTrumpPoints;
	}

	public final int getNoTrumpPoints() {
		return this.noTrumpPoints;
	}

	public final int getNormalPoints() {
		return this.normalPoints;
	}

	public final int getNormalRank() {
		return this.normalRank;
	}

	public final int getTrumpPoints() {
		return this.trumpPoints;
	}

	public final int getTrumpRank() {
		return this.trumpRank;
	}

	public final int getType() {
		return this.type;
	}

	public final String getName() {
		StringBuilder sb = new StringBuilder(6);
		// Maps type 0 to "as" and so on up to 7 for "seven"; any other type gives an empty string.
		switch (this.type) {
		case 7: {
			sb.append("seven");
			break;
		}
		case 6: {
			sb.append("eight");
			break;
		}
		case 5: {
			sb.append("nine");
			break;
		}
		case 4: {
			sb.append("ten");
			break;
		}
		case 3: {
			sb.append("jack");
			break;
		}
		case 2: {
			sb.append("queen");
			break;
		}
		case 1: {
			sb.append("king");
			break;
		}
		case 0: {
			sb.append("as");
			break;
		}
		default:
            break;
		}
		return sb.toString();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(6);
		// Same mapping as getName, but as a label; single digits get a leading space so they are
		// two characters wide, like "10".
		switch (this.type) {
		case 7: {
			sb.append(" 7");
			break;
		}
		case 6: {
			sb.append(" 8");
			break;
		}
		case 5: {
			sb.append(" 9");
			break;
		}
		case 4: {
			sb.append("10");
			break;
		}
		case 3: {
			sb.append("JACK");
			break;
		}
		case 2: {
			sb.append("QUEEN");
			break;
		}
		case 1: {
			sb.append("KING");
			break;
		}
		case 0: {
			sb.append("AS");
			break;
		}
		default:
            break;
		}
		return sb.toString();
	}

	// Other names that callers use for members of this class.
	public int getFigureIndex() {
		// Each alias here returns the type code, whatever its name suggests.
		return getType();
	}

	public int getId() {
		return getType();
	}

	public int getIndex() {
		return getType();
	}

	public int getOrder() {
		return getType();
	}

	public int getRank() {
		return getType();
	}
}
