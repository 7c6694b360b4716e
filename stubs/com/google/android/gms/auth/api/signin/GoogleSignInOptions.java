package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google sign-in options (play-services-auth): the scopes a sign-in would ask for.
 */
public class GoogleSignInOptions {

    /**
     * Holds no scopes here, while the real default sign-in asks for the user's ID and basic
     * profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Collections.<Scope>emptySet());
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(
            Collections.singleton(new Scope("https://www.googleapis.com/auth/games_lite")));

    private final Set<Scope> scopes;

    GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new HashSet<>(options.scopes);
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            Collections.addAll(scopes, more);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
