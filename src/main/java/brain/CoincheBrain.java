package brain;

/**
 * Marks a card-play brain that also follows the coinche auction.
 */
public interface CoincheBrain {
}
