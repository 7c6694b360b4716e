/*
 * Builds a player's connection token when constructed: the low 32 bits of the current millisecond
 * clock and a SecureRandom int, each in unsigned hex, joined by a hyphen. The token is stored with
 * the player's name and a creation time.
 */
package com.valtavik.jallalor.model;

import java.security.SecureRandom;

/**
 * Represents a connection token.
 */
public final class ConnectionToken {

    public final String token;
    public final String name;
    public long createdAt;

    /**
     * Constructor 1.
     *
     * @param name Player's name.
     */
    public ConnectionToken(String name) {

        // Computes the token
        String result = null;
        try {
            SecureRandom random = new SecureRandom();
            String separator = "-";
            long ts = System.currentTimeMillis();
            int randomPart = random.nextInt();
            // The int cast keeps only the low 32 bits of the time, so this part repeats about
            // every 49.7 days.
            String left = Integer.toHexString((int) ts);
            String right = Integer.toHexString(randomPart);
            result = left +
                    separator +
                    right;
        } catch (Exception ignored) {
        }
        // Stays null if anything in the try block threw.
        this.token = result;
        this.name = name;
        this.createdAt = System.currentTimeMillis();
    }

}
