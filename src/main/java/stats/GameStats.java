package stats;

import java.util.HashMap;

/**
 * Counters of the embedded server, sent as JSON by getGameStats. entries maps a counter name to
 * its value.
 */
public final class GameStats {
    public final int kind;
    public HashMap entries;

    public GameStats(int kind) {
        this.kind = kind;
    }

    public synchronized void onTableCreated() {
        add("createdTables", 1);
    }

    /**
     * Records how many seats of a table of gameType are not held by a connected human.
     */
    public synchronized void onSeatsUpdated(int botSeats, String gameType) {
        entries.put("botSeats_" + gameType, botSeats);
    }

    public synchronized void onGameFinished() {
        add("finishedGames", 1);
    }

    private void add(String key, int count) {
        Object value = entries.get(key);
        entries.put(key, (value == null ? 0 : (Integer) value) + count);
    }
}
