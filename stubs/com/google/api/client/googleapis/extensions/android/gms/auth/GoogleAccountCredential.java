package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import java.util.Collection;

/**
 * Stand-in for the Google account credential of the Google API client (google-api-client-android):
 * the account and scopes a Drive request would use.
 */
public class GoogleAccountCredential {

    private final Collection<String> scopes;
    private String selectedAccountName;

    GoogleAccountCredential(Collection<String> scopes) {
        this.scopes = scopes;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(scopes);
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.selectedAccountName = accountName;
        return this;
    }

    public String getSelectedAccountName() {
        return selectedAccountName;
    }

    public Collection<String> getScopes() {
        return scopes;
    }
}
