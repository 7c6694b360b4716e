/*
 * Declares two operations: mapping a name to an int id, and syncing.
 */
package app.util;

public interface ResourceResolver {
    int resolveId(String name);

    void sync();
}
