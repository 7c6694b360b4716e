package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account (play-services-auth). Sign-in never succeeds here, so
 * no instance is ever handed out.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
