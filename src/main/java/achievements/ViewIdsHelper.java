/*
 * Turns a game's settings into one leaderboard id string. The class javadoc gives the number
 * ranges. The method keeps no state and gives the same id for the same arguments.
 */
package achievements;

import java.util.Locale;

/**
 * The leaderboard ids, LEADERBOARD_ID_01 to _37, one per game mode, announcement and AI choice and
 * way of ranking. Classic (mode 1) has 01 to 16 (announcements, risky AI, weighted, second rank
 * type); then three per mode and announcement choice (plain, weighted, second rank type): coinche
 * (2) 17 to 22, bridged coinche (4) 23 to 25, bridged classic (0) 26 to 28, Stephanoise (5) 29 to
 * 31, modern (11) 32 to 37.
 */
public final class ViewIdsHelper {

    private ViewIdsHelper() {
    }

    public static String buildLeaderboardId(int gameMode, boolean announcements, boolean risky, boolean weighted,
            boolean secondRankType) {
        // Second rank type takes precedence over weighted: with both set the variant is 2, the
        // same as with second rank type alone.
        int variant = secondRankType ? 2 : (weighted ? 1 : 0);
        int number;
        switch (gameMode) {
            case 1:
                // The four flags form a 4-bit number with announcements as the highest bit;
                // announcements and weighted give 1 + 8 + 2 = 11.
                number = 1 + ((announcements ? 8 : 0) | (risky ? 4 : 0) | (weighted ? 2 : 0) | (secondRankType ? 1 : 0));
                break;
            case 2:
                number = 17 + (announcements ? 3 : 0) + variant;
                break;
            case 4:
                number = 23 + variant;
                break;
            case 0:
                number = 26 + variant;
                break;
            case 5:
                number = 29 + variant;
                break;
            // Every mode other than 0, 1, 2, 4 and 5 lands here and gets the modern numbers, 32 to
            // 37.
            default:
                number = 32 + (announcements ? 3 : 0) + variant;
                break;
        }
        // Zero-padded to two digits, so 5 gives "LEADERBOARD_ID_05"; Locale.ROOT keeps the digits
        // ASCII whatever the device locale.
        return String.format(Locale.ROOT, "LEADERBOARD_ID_%02d", number);
    }
}
