/*
 * Plain holder of a score's source value and timestamp; timestamp starts at -1 to mean unknown.
 */
package scores;

/**
 * A leaderboard score's tag: the value it was made of and when (-1 when unknown).
 */
public final class ScoreEntry {
    public Integer value;
    public long timestamp = -1L;
}
