/*
 * Counters kept in six maps, each keyed by the string that buildKey makes from a mode and its
 * options. Every change also refreshes timestamp. Games, rounds and wins are counted through
 * increment; the best streak is stored under the leaderboard form of the key. readFrom and writeTo
 * pass each map through a JsonMessage as JSON text under its own field. clone gives a copy whose
 * maps can change independently of the original.
 */
package app.achievements;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.jallalor.social.SaveData;

/**
 * The games-service save: per game mode, games played (items), games won (scores), best values
 * (bests), the current win streak (itemLevels), rounds played (flags) and the achievements already
 * unlocked (switches). A mode's key is built by buildKey.
 */
public final class AchievementStats extends SaveData implements Cloneable {

    /**
     * The keys whose win counts make the points of a won game's leaderboard score: every coinche
     * mode (2 to 5), with and without announcements.
     */
    public static final List<String> trackedKeys;

    static {
        // Eight keys, in order "m2", "m2_a", "m3", "m3_a" and so on up to mode 5, never with the
        // risky or leaderboard flags.
        List<String> keys = new ArrayList<>();
        for (int mode = 2; mode <= 5; mode++) {
            keys.add(buildKey(mode, false, false, false));
            keys.add(buildKey(mode, true, false, false));
        }
        // Wrapped as unmodifiable, so callers cannot change the set of tracked keys.
        trackedKeys = Collections.unmodifiableList(keys);
    }

    /**
     * The key of the mode the streak line of the main menu shows.
     */
    public String leaderboardId;

    public AchievementStats() {
        // All six maps exist from construction, so increment, readMap and clone never find a null
        // map.
        scores = new HashMap();
        bests = new HashMap();
        items = new HashMap();
        itemLevels = new HashMap();
        flags = new HashMap();
        switches = new HashMap();
    }

    /**
     * For example mode 2 with announcements, risky AI, for the leaderboard: "m2_a_r_l".
     */
    public static String buildKey(int gameMode, boolean announcements, boolean risky, boolean leaderboard) {
        // Flags are always appended in the same order (announcements, risky, leaderboard), so each
        // combination has exactly one key; mode 3 with no flags gives "m3".
        StringBuilder key = new StringBuilder("m").append(gameMode);
        if (announcements) {
            key.append("_a");
        }
        if (risky) {
            key.append("_r");
        }
        if (leaderboard) {
            key.append("_l");
        }
        return key.toString();
    }

    public static String buildStatsKey(int gameType, boolean announcements, boolean risky, boolean leaderboard) {
        // Gives exactly the same key as buildKey, with gameType taking the place of the mode.
        return buildKey(gameType, announcements, risky, leaderboard);
    }

    private static void increment(HashMap map, String key) {
        // A missing key counts as 0, so the first increment stores 1; stored values are read as
        // Integer.
        Integer value = (Integer) map.get(key);
        map.put(key, value == null ? 1 : value + 1);
    }

    /**
     * One more game played in the mode.
     */
    public void update(int gameMode, boolean announcements, boolean risky) {
        // The key never has the leaderboard flag, so games are counted separately for each mode,
        // announcement setting and AI setting.
        increment(items, buildKey(gameMode, announcements, risky, false));
        timestamp = System.currentTimeMillis();
    }

    /**
     * One more game won in the mode; the best streak keeps the longest one reached.
     */
    public void resetStreak(int gameMode, boolean announcements, boolean risky) {
        // The win is counted under the plain key; the best streak is kept apart, under the key
        // with the leaderboard flag.
        String key = buildKey(gameMode, announcements, risky, false);
        increment(scores, key);
        // The streak is read under the key without risky, so both AI settings share one streak
        // while their bests are kept separately. One is added for this win: a stored 3 gives 4.
        // The method itself never writes itemLevels.
        int streak = getStreak(gameMode, announcements) + 1;
        String bestKey = buildKey(gameMode, announcements, risky, true);
        // Only a strictly greater streak replaces the best: 4 replaces a best of 3, but leaves a
        // best of 4 as it is.
        if (streak > getBest(bestKey)) {
            bests.put(bestKey, streak);
        }
        timestamp = System.currentTimeMillis();
    }

    /**
     * One more round played in the mode.
     */
    public void recordRound(int gameMode, boolean announcements, boolean risky) {
        increment(flags, buildKey(gameMode, announcements, risky, false));
        timestamp = System.currentTimeMillis();
    }

    public int getStreak(int gameMode, boolean announcements) {
        // Risky and leaderboard are always false in this key, so the streak does not depend on the
        // AI setting.
        return getItemLevel(buildKey(gameMode, announcements, false, false));
    }

    public int getStreak(String key) {
        return getItemLevel(key);
    }

    public int getNumGames(String key) {
        return getScore(key);
    }

    public int getNumWins(String key) {
        return getItem(key);
    }

    /**
     * Games played in every mode.
     */
    public long getTotalGames() {
        // Adds up items over every key, so all modes and options count; the long total cannot
        // overflow the way an int sum could.
        long total = 0;
        for (Object value : items.values()) {
            total += (Integer) value;
        }
        return total;
    }

    /**
     * Games played, games won and the current streak of the mode.
     */
    public int[] computeStats(int gameMode, boolean announcements) {
        // Uses the key without risky or leaderboard, so games played against the risky AI, which
        // are counted under their own "_r" key, are not included in these numbers.
        String key = buildKey(gameMode, announcements, false, false);
        return new int[] {getNumGames(key), getNumWins(key), getStreak(key)};
    }

    public boolean hasAchievement(String achievementId) {
        return getSwitch(achievementId);
    }

    @Override
    public void readFrom(json.JsonMessage jo) {
        try {
            String player = jo.optString("player", "");
            // An empty or missing player name becomes null, and writeTo then leaves the field out.
            playerName = player.isEmpty() ? null : player;
            // The timestamp is stored as text; text that is not a number throws
            // NumberFormatException, and a missing value reads as 0.
            timestamp = Long.parseLong(jo.optString("timestamp", "0"));
            readMap(jo, "scores", scores);
            readMap(jo, "bests", bests);
            readMap(jo, "items", items);
            readMap(jo, "itemLevels", itemLevels);
            readMap(jo, "flags", flags);
            readMap(jo, "switches", switches);
        } catch (JSONException e) {
            // JSON errors are rethrown as NumberFormatException, so bad map text and a bad
            // timestamp both reach the caller as the same exception type.
            throw new NumberFormatException("Bad save data: " + e.getMessage());
        }
    }

    private static void readMap(json.JsonMessage jo, String name, HashMap map) throws JSONException {
        // A missing field reads as an empty object, so a save without one of the maps loads with
        // that map empty.
        JSONObject values = new JSONObject(jo.optString(name, "{}"));
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Entries are added to what the map already holds: reading into a used object keeps
            // keys that the new save does not contain.
            map.put(key, values.get(key));
        }
    }

    @Override
    public void writeTo(json.JsonMessage jo) {
        if (playerName != null) {
            // JsonMessage.put takes the value first and the field name second, here and in the
            // lines below.
            jo.put(playerName, "player");
        }
        jo.put(Long.toString(timestamp), "timestamp");
        // Each map is stored as JSON text inside a string field rather than as a nested object;
        // readMap parses that text back.
        jo.put(new JSONObject((Map) scores).toString(), "scores");
        jo.put(new JSONObject((Map) bests).toString(), "bests");
        jo.put(new JSONObject((Map) items).toString(), "items");
        jo.put(new JSONObject((Map) itemLevels).toString(), "itemLevels");
        jo.put(new JSONObject((Map) flags).toString(), "flags");
        jo.put(new JSONObject((Map) switches).toString(), "switches");
    }

    @Override
    public AchievementStats clone() {
        // A new object with its own fresh maps; putAll copies the entries, so later increments on
        // either object leave the other unchanged.
        AchievementStats copy = new AchievementStats();
        copy.playerName = playerName;
        copy.timestamp = timestamp;
        copy.leaderboardId = leaderboardId;
        copy.scores.putAll(scores);
        copy.bests.putAll(bests);
        copy.items.putAll(items);
        copy.itemLevels.putAll(itemLevels);
        copy.flags.putAll(flags);
        copy.switches.putAll(switches);
        return copy;
    }

    // Other names that callers use for members of this class.
    public long getPlayedCount() {
        return getTotalGames();
    }

    public int getStreakLength(int gameMode, boolean announcements) {
        return getStreak(gameMode, announcements);
    }
}
