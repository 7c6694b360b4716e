/*
 * Restarts a Drive operation after a successful sign-in. The account goes to
 * GDriveAdapter.onSignedIn, then the read or write the adapter recorded as pending runs again,
 * with the file name and the resolver or data the adapter kept from the first attempt.
 */
package app.messaging;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

import app.jallalor.social.GDriveAdapter;

/**
 * Drive sign-in by the account screen succeeded (kind 8): the Drive client is made for the account,
 * then the read (pending action 2) or the write (3) that needed the sign-in starts again.
 */
public final class SignInCallback implements OnSuccessListener {

    public final int kind;
    public final GDriveAdapter adapter;
    public final Activity activity;

    public SignInCallback(int kind, GDriveAdapter adapter, Activity activity) {
        this.kind = kind;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object account) {
        // The adapter is signed in first, so the read or write restarted below already has its
        // Drive client.
        GDriveAdapter.onSignedIn(adapter, (GoogleSignInAccount) account);
        // The progress dialog is held weakly; if it was never set or has been collected, the
        // restart runs with null.
        ProgressDialog progress = adapter.progressDialogRef == null ? null
                : (ProgressDialog) adapter.progressDialogRef.get();
        // Any other pending value leaves nothing to restart.
        if (adapter.pendingAction == 2) {
            adapter.startRead(progress, adapter.fileName, adapter.resourceResolver);
        } else if (adapter.pendingAction == 3) {
            adapter.startWrite(progress, adapter.fileName, adapter.writeData);
        }
    }
}
