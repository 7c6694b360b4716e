/*
 * A one-method callback, so a small class or a lambda can implement it.
 */
package ads;

/**
 * Told when a watched rewarded ad earns the player the replacement of a lost game's score.
 */
public interface GameScoreListener {
    void grantScoreReplacement();
}
