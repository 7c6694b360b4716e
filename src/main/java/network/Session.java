/*
 * Exposes a session's Connection and closing, both may throw IOException.
 */
package network;

import java.io.IOException;

public interface Session {
    void close() throws IOException;

    Connection getConnection() throws IOException;
}
