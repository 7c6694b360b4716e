/*
 * Runs the save side of the Drive flow as a task-chain step chosen by kind. Kind 0 receives a File
 * resource: with no id it submits a BackgroundTask of kind 0 with the file name, otherwise a
 * GdriveWriteTask that writes adapter.writeData into that id. Any other kind needs a signed-in
 * account, registers it through GDriveAdapter.onSignedIn and returns adapter.readFile().
 * onComplete maps the chain's outcome to a status code for the adapter and restarts sign-in on
 * auth errors.
 */
package app.jallalor.social;

import android.app.Activity;
import android.util.Log;

import com.valtavik.library.common.gdrive.GdriveException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.File;

import java.util.concurrent.ExecutorService;

public final class GdriveSaveTask implements Continuation, OnCompleteListener {

    public final GDriveAdapter adapter;
    /**
     * Selects the branch in then: 0 writes, and every other value takes the account-check branch.
     */
    public final int kind;

    public GdriveSaveTask(final GDriveAdapter ad, final int _kind) {
        adapter = ad;
        kind = _kind;
    }

    @Override
    public Object then(final Task task) {
        switch (kind) {
            case 0:
                final File resource = (File) task.getResult();
                // GdriveSignOutTask's lookup yields a new empty File when no name matches, so a
                // null id here means no existing file was found.
                final String resId = resource.getId();

                final Task writeTask;
                if(resId == null) {
                    writeTask = Tasks.call(adapter.driveResClient.executor,
                            new BackgroundTask(0, adapter.driveResClient, adapter.fileName));
                    writeTask.continueWithTask(t -> {return null;});
                }else {
                    // The existing id becomes existingId, so GdriveWriteTask updates that file
                    // rather than creating one.
                    writeTask = Tasks.call(adapter.driveResClient.executor,
                            new GdriveWriteTask(adapter.driveResClient, adapter.fileName, adapter.writeData,
                            ((File) task.getResult()).getId()));
                }

                // Returns the write running on the executor, so its outcome is awaited.
                return writeTask;
            default:
                // A missing activity fails the step before GoogleSignIn is queried.
                final Activity activity = adapter.getActivity();
                if (activity == null) {
                    return Tasks.forException(new Exception(">>> No activity !"));
                }
                final GoogleSignInAccount gSignIn = GoogleSignIn.getLastSignedInAccount(activity);
                // Without a last signed-in account the step fails with GdriveException(-999),
                // which onComplete reports through its GdriveException branch unless
                // isAuthException accepts it.
                if(gSignIn != null) {
                    GDriveAdapter.onSignedIn(adapter, gSignIn);
                    return adapter.readFile();
                }else {
                    return Tasks.forException(new GdriveException(-999));
                }
        }
    }


    @Override
    public void onComplete(final Task task) {

        String message = null;
        int errorCode = 0;

        if (task.isSuccessful()) {
            Log.i("Jallalor_GDriveAdapt", ">>> Saving " + adapter.fileName + " done.");
            errorCode = 20;
        } else {

            final Exception e = task.getException();

            Log.i("Jallalor_GDriveAdapt", ">>> Saving " + adapter.fileName +
                    " error : " + e.getMessage());

            if (GDriveAdapter.isAuthException(e)) {
                adapter.startSignInIntent(3);
                return;
            } else if (e instanceof GdriveException) {
                final GdriveException ge = (GdriveException) e;
                errorCode = ge.getErrorCode();
            } else {
                message = e.getMessage();
                errorCode = -26;
            }

            Log.e("Jallalor_GDriveAdapt", "Cannot finish saving process", e);
        }
        adapter.showStatusMessage(errorCode, message);
    }
}
