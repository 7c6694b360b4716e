/*
 * Holds an ordered pair of cards that compares by card identity and is serialized as two card ids.
 */
package com.valtavik.jallalor.model;

import jallalor.helpers.JallalorHelper;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CardPair implements Serializable {

	private static final long serialVersionUID = 8602848453370428578L;
	public transient Card first;
	public transient Card second;

	/**
	 * Reads the two ids in the order writeObject writes them, first then second.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		this.first = JallalorHelper.getCardById((Integer) in.readObject());
		this.second = JallalorHelper.getCardById((Integer) in.readObject());
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(JallalorHelper.getCardIdOrNull(this.first));
		out.writeObject(JallalorHelper.getCardIdOrNull(this.second));
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof CardPair)) {
			return false;
		}
		CardPair pair = (CardPair) obj;
		// Compares references, so order matters: (a, b) never equals (b, a) for distinct cards.
		return pair.first == this.first && pair.second == this.second;
	}

	@Override
	public final int hashCode() {
		// XOR of the two uniqueIds, with 0 for a null card: ids 11 and 34 give 41, and swapped
		// pairs hash alike even though they are not equal.
		return (this.first == null ? 0 : this.first.uniqueId)
				^ (this.second == null ? 0 : this.second.uniqueId);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(20);
		sb.append("Pair : ");
		sb.append(this.first);
		sb.append(" - ");
		sb.append(this.second);
		return sb.toString();
	}
}
