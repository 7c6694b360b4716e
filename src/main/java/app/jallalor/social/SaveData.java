/*
 * Holds a player's progress as untyped key maps plus a timestamp; subclasses supply readFrom and
 * writeTo to move the fields in and out of a json.JsonMessage. load clears every map and parses a
 * JSON string whose "version" must be "1.1". save stores the toString() output, encrypted through
 * CryptoUtils, in SharedPreferences. merge combines this object with another AchievementStats: the
 * newer timestamp wins outright, and only on a tie are keys merged one by one. Both load and merge
 * use the maps without null checks, except flags in merge.
 */
package app.jallalor.social;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;

import app.achievements.AchievementStats;
import app.util.CryptoUtils;

/**
 * Container for user's progress and saved data.
 *
 */
public abstract class SaveData {

    public String playerName;
    public HashMap scores;
    public HashMap bests;
    public HashMap items;
    public HashMap itemLevels;
    public HashMap flags;
    public HashMap switches;

    /**
     * Decides merge: the snapshot with the larger timestamp is returned whole.
     */
    public long timestamp;



    /**
     * Reads the items map; a missing key counts as 0, and merge compares items through this
     * getter.
     */
    public final int getScore(final String scoreKey) {
        final Integer val = (Integer) items.get(scoreKey);
        return val == null ? 0 : val;
    }

    public final int getBest(final String key) {
        final Integer val = (Integer) bests.get(key);
        return val == null ? 0 : val;
    }

    /**
     * Reads the scores map; a missing key counts as 0.
     */
    public final int getItem(final String itemKey) {
        final Integer val = (Integer) scores.get(itemKey);
        return val == null ? 0 : val;
    }

    public final int getItemLevel(final String levelKey) {
        final Integer val = (Integer) itemLevels.get(levelKey);
        return val == null ? 0 : val;
    }

    /**
     * A missing switch counts as false.
     */
    public final boolean getSwitch(final String swKey) {
        final Boolean val = (Boolean) switches.get(swKey);
        return val == null ? false : val;
    }



    public abstract void readFrom(json.JsonMessage jo);

    public abstract void writeTo(json.JsonMessage jo);

    /**
     * Clears all six maps and playerName first, so null, empty or whitespace-only input leaves an
     * empty save rather than the previous data.
     */
    public final void load(final String jsonData) {
        scores.clear();
        switches.clear();
        items.clear();
        itemLevels.clear();
        bests.clear();
        flags.clear();
        playerName = null;

        if(jsonData == null || jsonData.trim().equals("")) {
            return; // nothing to read
        }

        try {
            final json.JsonMessage jsonObject = new json.JsonMessage(jsonData);

            final String version = jsonObject.getString("version");

            // A different version throws a RuntimeException, which the catches below do not
            // handle, so it reaches the caller.
            if(!version.equals("1.1")) {
                throw new RuntimeException("Unexpected loot format "+ version);
            }

            readFrom(jsonObject);


        } catch (JSONException e) {
            final Exception error = new Exception("Cannot load score&achievements\n" + jsonData, e);
            Log.e("Error", error.getMessage(), error);
            Log.e("SaveScore", ">>>> Cannot load score&achievements maps", e);
        }catch (NumberFormatException e) {
            final Exception error = new Exception("Cannot load score&achievements\n" + jsonData, e);
            Log.e("Error", error.getMessage(), error);
            Log.e("SaveScore", ">>>> Cannot load score&achievements maps", e);
        }
    }

    public final void save(final SharedPreferences prefs, final String key) {
        final SharedPreferences.Editor editor = prefs.edit();
        String printed = toString();
        try {
            printed = CryptoUtils.encrypt(printed);
        } catch (Exception e) {
            Log.e("SaveScore","Cannot encrypt", e);
        }
        System.out.println(">>> SAve prefs to key : "+ key+ " : "+ printed);
        String str = toString();
        // If encryption throws, str keeps the plain JSON, and that is what gets stored.
        try {
            str = CryptoUtils.encrypt(str);
        } catch (Exception e) {
            Log.e("SaveScore","Cannot encrypt", e);
        }
        editor.putString(key, str);

        // apply() writes in the background and reports no result.
        editor.apply();
    }

    public final AchievementStats merge(final AchievementStats otherStats) {

        // E.g. other at 200 and this at 100 returns a copy of other unchanged; each result is a
        // clone, so neither input is shared with it.
        if (otherStats.timestamp > timestamp) {
            return otherStats.clone();
        } else if (otherStats.timestamp < timestamp) {
            return ((AchievementStats) this).clone();
        }

        final AchievementStats merged = ((AchievementStats) this).clone();

        // For each stat key, keep the highest number.
        Set<String> currentKeys = otherStats.scores.keySet();
        // Keys present only in this object keep their cloned values; for a key in both, e.g. 5
        // here and 7 there, merged gets 7.
        for (String key : currentKeys) {
            final int val1 = merged.getItem(key);
            final int val2 = otherStats.getItem(key);
            if (val2 > val1) {
                merged.scores.put(key, val2);
            }
        }

        currentKeys = otherStats.bests.keySet();
        for (String key : currentKeys) {
            final int val1 = merged.getBest(key);
            final int val2 = otherStats.getBest(key);
            if (val2 > val1) {
                merged.bests.put(key, val2);
            }
        }

        // For each flag key, keep "true" if either has "true"
        if(otherStats.flags != null) {
            currentKeys = otherStats.flags.keySet();
            for (String key : currentKeys) {
                final boolean val1 = (merged.flags == null || merged.flags.get(key) == null) ?
                        false : (boolean) merged.flags.get(key);
                final boolean val2 = (otherStats.flags == null || otherStats.flags.get(key) == null) ?
                        false : (boolean) otherStats.flags.get(key);

                final boolean mergedVal = val1 || val2;
                if(merged.flags == null) {
                    merged.flags = new HashMap();
                }
                merged.flags.put(key, mergedVal);
            }
        }

        // for each item, keep the highest one
        currentKeys = otherStats.items.keySet();
        // When the other side's item is higher, e.g. 4 against 3, its level for that key is copied
        // too, even if merged's level was higher.
        for (String key: currentKeys) {
            final int val1 = merged.getScore(key);
            final int val2 = otherStats.getScore(key);
            if(val2 > val1) {
                merged.items.put(key, val2);
                // The level, also
                final int level = otherStats.getItemLevel(key);
                merged.itemLevels.put(key, level);
            }
        }

        // This object's name wins when it has one; otherwise the other's name fills in.
        if(playerName == null && otherStats.playerName != null) {
            merged.playerName = otherStats.playerName;
        }

        return merged;
    }



    @Override
    public final String toString() {
        try {
            final json.JsonMessage obj = new json.JsonMessage();

            final String version = "1.1";
            obj.put(version,"version");

            writeTo(obj);

            return obj.toString();

        } catch (JSONException e) {
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }
}
