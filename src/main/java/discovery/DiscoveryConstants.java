/*
 * Holds a single constant, a random player id made when the class loads.
 */
package discovery;

import java.util.UUID;

/**
 * Values of the local-network play.
 */
public final class DiscoveryConstants {
    /**
     * This device's player id on a local network, which the host's server keys the session on:
     * drawn once per run, so that two devices never share it.
     */
    public static final String LOCAL_PLAYER_ID = "local-" + UUID.randomUUID();

    /**
     * Private, so no instance is ever made; the class only carries its constant.
     */
    private DiscoveryConstants() {
    }
}
