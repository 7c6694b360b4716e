package app.jallalor.social;

/**
 * Receives the outcome of a sign-in attempt: success or failure.
 */
public interface SignInCallback {
    void onSignedIn();

    void onSignInFailed();
}
