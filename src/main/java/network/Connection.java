package network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Text link to one remote client: requests go out as strings and each reply comes back as one
 * line.
 */
public interface Connection {
    void send(String message) throws IOException;

    String readResponse() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close();

    InputStream getInputStream();

    void connect(int timeout) throws IOException;

    void setTimeout(int delay) throws SocketException;

    /**
     * The read time-out in ms, under the name java.net.Socket gives it.
     */
    default void setSoTimeout(int timeout) throws SocketException {
        setTimeout(timeout);
    }

    boolean isClosed();

    boolean isConnected();

    String readLine() throws IOException;

    void writeLine(String line) throws IOException;

    // Other names that callers use for members of this class.
    default void disconnect() {
        close();
    }
}
