/*
 * Sorts announcements on three keys in turn (score, height, trump suit), each one reversed so the
 * larger value comes first.
 */
package app.jallalor.advice;

import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;

import java.util.Comparator;

/**
 * Orders announcements best first for the given trump: a negative result means the first one beats
 * the second. The higher score wins; on equal scores the higher cards win, then the one in the
 * trump suit.
 */
public final class AnnouncementComparator implements Comparator<Announcement> {

	private final int trump;

	public AnnouncementComparator(int trump) {
		this.trump = trump;
	}

	@Override
	public int compare(Announcement first, Announcement second) {
		// Subtracting first from second puts the larger score first: 100 against 50 gives 50 - 100
		// = -50, so the first one wins.
		int byScore = second.getScore(trump) - first.getScore(trump);
		if (byScore != 0) {
			return byScore;
		}
		int byHeight = height(second) - height(first);
		if (byHeight != 0) {
			return byHeight;
		}
		return (isInTrump(second) ? 1 : 0) - (isInTrump(first) ? 1 : 0);
	}

	// A square is as high as its figure (ace, ten, king, queen...); a sequence as its top card in
	// sequence order (ace, king, queen, jack, ten, nine, eight, seven: the lowest figure type).
	private static int height(Announcement announcement) {
		// An announcement with no cards has height 0 and is never counted as being in trump.
		if (announcement.cards.isEmpty()) {
			return 0;
		}
		// For type 3 the height is the normal rank of the first card; every other type is treated
		// as a sequence.
		if (announcement.getType() == 3) {
			return ((Card) announcement.cards.get(0)).figure.getNormalRank();
		}
		// Starts above every figure type so the minimum finds the top card. A top card of type 0
		// gives height 8; one of type 5 gives 3.
		int topType = 8;
		for (Object card : announcement.cards) {
			topType = Math.min(topType, ((Card) card).figure.getType());
		}
		return 8 - topType;
	}

	private boolean isInTrump(Announcement announcement) {
		// Only the first card's color is checked against the trump.
		return !announcement.cards.isEmpty() && ((Card) announcement.cards.get(0)).color == trump;
	}
}
