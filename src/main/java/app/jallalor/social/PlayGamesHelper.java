/*
 * Manages Google sign-in for the games services and the Play Games clients built from the
 * signed-in account. Sign-in runs either silently through signInSilently or interactively through
 * startSignIn, whose result comes back through onActivityResult with request code 21002. On
 * success both paths clear signingIn, load the current player and call listener.onSignedIn; on
 * failure they record errorMessage and call onSignInFailed. The client getters build the clients
 * lazily through createClients, and signOut nulls them so that a later getter call rebuilds them.
 */
package app.jallalor.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.util.StringIds;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PlayGamesHelper {

    public AchievementsClient achievementsClient;
    public LeaderboardsClient leaderboardsClient;
    public PlayersClient playersClient;
    public EventsClient eventsClient;
    public SnapshotsClient gamesClient;

    /**
     * Set while a sign-in is outstanding; signInSilently returns early while it is true, and both
     * outcome branches clear it.
     */
    public boolean signingIn;
    /**
     * Keeps signOut from overlapping itself; cleared in the sign-out callback after the listener
     * has run.
     */
    public boolean signingOut;

    public AbstractJallalorActivity activity;

    public BaseGamesManager listener;
    /**
     * Filled asynchronously by loadPlayer; keeps its previous value if the lookup fails.
     */
    public Player player;
    /**
     * Null after a successful sign-in, otherwise the text of the last failure.
     */
    public String errorMessage;
    /**
     * The sign-in progress toast, kept so later results can cancel it before showing their own.
     */
    public Toast toast;



    /**
     * This and the two getters below return null while no account is signed in and no client has
     * been built yet; the first call with an account builds all clients at once.
     */
    public final AchievementsClient getAchievementsClient() {
        if(achievementsClient == null && hasAccount()) {
            createClients();
        }

        return achievementsClient;
    }

    public final LeaderboardsClient getLeaderboardsClient() {
        if(leaderboardsClient == null && hasAccount()) {
            createClients();
        }

        return leaderboardsClient;
    }

    public final SnapshotsClient getGamesClient() {
        if(gamesClient == null && hasAccount()) {
            createClients();
        }
        return gamesClient;
    }

    /**
     * All five clients come from one account lookup; with no account nothing changes, so
     * previously built clients stay.
     */
    public final void createClients() {
        final GoogleSignInAccount signIn = GoogleSignIn.getLastSignedInAccount(activity);
        if(signIn != null) {
            gamesClient = Games.getSnapshotsClient(activity, signIn);
            achievementsClient = Games.getAchievementsClient(activity, signIn);
            leaderboardsClient = Games.getLeaderboardsClient(activity, signIn);
            eventsClient = Games.getEventsClient(activity, signIn);
            playersClient = Games.getPlayersClient(activity, signIn);
        }
    }



    /**
     * Consulted by every getter, by isSignedIn and by signOut.
     */
    public final boolean hasAccount() {
        try {
            return GoogleSignIn.getLastSignedInAccount(activity) != null;
        }catch(Exception e) {
            // a failing lookup means no usable account
            return false;
        }
    }

    public final void onActivityResult(final int requestCode, final Intent intent) {
        // Only 21002, the code startSignIn uses, is handled; results for other codes are ignored
        // and signingIn stays set.
        if(requestCode == 21002) {
            signingIn = false;

            final GoogleSignInResult result = GoogleSignInResult.fromIntent(intent);
            final Status status = result.getStatus();

            if(status.isSuccess()) {// ok
                final GoogleSignInAccount signIn = result.getSignInAccount();

                errorMessage = null;
                Log.i("BasGamHelp", ">>> PlayGames signed in OK ( ID : "+ signIn.getId()+ " )");
                if(toast != null) {
                    toast.cancel();
                }

                loadPlayer();

                // call signin callback
                if(listener != null) {
                    listener.onSignedIn();
                }

            }else {// signin failed
                String code = status.getStatusMessage();

                // An empty or missing status message falls back to the signin_other_error string,
                // which is stored and shown.
                if(code == null || code.isEmpty()) {
                    code = activity.getString(StringIds.signin_other_error);
                }
                errorMessage = code;
                Log.e("BasGamHelp", ">>> PlayGames signed in error : "+ code);
                final String error = activity.getString(StringIds.playGamesError, code);
                if(toast !=null) {
                    toast.cancel();
                }
                // This error toast is not stored in toast, so a later result cannot cancel it.
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();

                if(listener != null) {
                    listener.onSignInFailed();
                }
            }
        }
    }

    public final void loadPlayer() {
        // request the current player
        final GoogleSignInAccount signIn = GoogleSignIn.getLastSignedInAccount(activity);
        // checkNotNull throws when no account is signed in, so this must run only after a
        // successful sign-in, as both sign-in paths do.
        Preconditions.checkNotNull(signIn, "GoogleSignInAccount must not be null");
        final Task task = Games.getPlayersClient(activity, signIn).getCurrentPlayer();
        // Failures are swallowed, leaving player unchanged.
        task.addOnFailureListener(e -> {});
        task.addOnSuccessListener(p -> {
            this.player = (Player) p;
        });
    }

    public final void signInSilently() {
        // Returns at once while another sign-in is pending; the Drive app-folder scope is
        // requested along with the games scope, as in signOut and startSignIn.
        if(signingIn) {
            return;
        }

        final GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();
        Log.i("BasGamHelp", ">>> signInSilently....");
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, gso);

        signingIn = true;

        final Task task = signInClient.silentSignIn();

        // Bound to activity, so the listener is removed if that activity stops before the task
        // completes.
        task.addOnCompleteListener(activity, tsk -> {
            if (tsk.isSuccessful()) {
                signingIn = false;
                errorMessage = null;
                loadPlayer();
                if(listener != null) {
                    listener.onSignedIn();
                }
            }else {
                errorMessage = activity.getString(StringIds.signin_other_error);
                signingIn = false;
                if(listener != null) {
                    listener.onSignInFailed();
                }
            }
        });
    }

    public final void signOut(final OnCompleteListener signoutListener) {
        // Returns without effect when there is no activity, no account, or a sign-out already
        // running.
        if (activity == null || !hasAccount() || signingOut) {
            return;
        }
        signingOut = true;

        final GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, gso);
        final Task<Void> task = signInClient.signOut();
        task.addOnCompleteListener(activity, tsk -> {
            if (signoutListener != null) {
                signoutListener.onComplete(tsk);
            }
            signingOut = false;
        });
        Log.i("BasGamHelp", ">>> signOut launched");

        // The clients are cleared as soon as the request is launched, before it completes; a
        // getter called in between rebuilds them only if an account is still reported.
        gamesClient = null;
        achievementsClient = null;
        leaderboardsClient = null;
        eventsClient = null;
        playersClient = null;
    }

    /**
     * Starts the intent with the activity passed in, not the field; the result has to reach
     * onActivityResult with code 21002 for signingIn to be cleared.
     */
    public final void startSignIn(final Activity activity) {
        Log.i("BasGamHelp", ">>> Start signin intent");
        final GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, gso);
        final Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, 21002);

        signingIn = true;
        if(toast != null) { toast.cancel(); }
        toast = Toast.makeText(activity, StringIds.signinGServices,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    // Other names that callers use for members of this class.
    public void beginUserInitiatedSignIn() {
        startSignIn(activity);
    }

    public SnapshotsClient getSnapshotsClient() {
        return getGamesClient();
    }

    public boolean isSignedIn() {
        return hasAccount();
    }

    public void onSignedIn() {
        loadPlayer();
    }
}
