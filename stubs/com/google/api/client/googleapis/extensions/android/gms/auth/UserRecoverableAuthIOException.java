package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

/**
 * Stand-in for the error of a Drive request that the user can fix by granting access
 * (google-api-client-android): it carries the screen that asks.
 */
public class UserRecoverableAuthIOException extends IOException {

    private final Intent intent;

    /**
     * Takes an Intent; the real one wraps a UserRecoverableAuthException.
     */
    public UserRecoverableAuthIOException(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
