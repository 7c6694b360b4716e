/*
 * Opens a Session given a time-out in milliseconds, may throw IOException.
 */
package network;

import java.io.IOException;

public interface SessionFactory {
    Session openSession(int timeoutMillis) throws IOException;
}
