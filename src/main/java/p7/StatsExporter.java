package p7;

import java.io.IOException;

import network.Connection;

/**
 * Sends one protocol line from the server to a client.
 */
public final class StatsExporter {

    private StatsExporter() {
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
