package app.jallalor.social;

/**
 * Receives the outcome of a sign-in attempt: success or failure.
 */
public interface SignInCallback {
    void onSignedIn();

    void onSignInFailed();

    // Other names that callers use for members of this class.
    default void onSignInSucceeded() {
        onSignedIn();
    }
}
