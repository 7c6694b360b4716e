package com.google.android.gms.games;

/**
 * Stand-in for the Play Games events client (play-services-games, not served): events go nowhere,
 * as nobody is signed in.
 */
public class EventsClient {

    EventsClient() {
    }

    /**
     * Drops the event here, unlike the real client.
     */
    public void increment(String eventId, int incrementAmount) {
    }
}
