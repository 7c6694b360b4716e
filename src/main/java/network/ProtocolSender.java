/*
 * Static helper that writes one line on a server-side Connection. When ack is set, it then blocks
 * until the client's next line arrives and returns it as the reply.
 */
package network;

import java.io.IOException;

/**
 * Sends one protocol line from the server to a client.
 */
public final class ProtocolSender {

    private ProtocolSender() {
    }

    /**
     * Sends message; with ack, then reads the client's acknowledgement line ("operation##OK").
     * Returns that line, or null without ack.
     */
    public static String sendMessage(Connection connection, String message, boolean ack) throws IOException {
        connection.send(message);
        return ack ? connection.readResponse() : null;
    }
}
