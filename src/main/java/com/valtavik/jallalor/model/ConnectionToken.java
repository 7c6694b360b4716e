package com.valtavik.jallalor.model;

import androidx.appcompat.app.k_2;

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
        // If any step throws, the exception is swallowed and token stays null.
        try {
            k_2 r = new k_2(4);
            String separator = (String) r.y;
            long ts = System.currentTimeMillis();
            int randomPart = ((SecureRandom) r.q).nextInt();
            // The cast keeps only the low 32 bits of the millisecond timestamp.
            String left = k_2.C((int) ts);
            String right = k_2.C(randomPart);
            result = left +
                    separator +
                    right;
        } catch (Exception ignored) {
        }
        this.token = result;
        this.name = name;
        this.createdAt = System.currentTimeMillis();
    }

}
