package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

/**
 * Stand-in for the Google account credential of the Google API client (google-api-client-android):
 * the account and scopes a Drive request would use. Its own package brings Play services sign-in,
 * which stands in here too: no token is ever added, so the Drive server refuses each request.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {

    private final Collection<String> scopes;
    private String selectedAccountName;

    GoogleAccountCredential(Collection<String> scopes) {
        this.scopes = scopes;
    }

    /**
     * Context is ignored here; the real credential uses it to get tokens for the account.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(scopes);
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.selectedAccountName = accountName;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        // no account is signed in: the request goes out without a token
    }
}
