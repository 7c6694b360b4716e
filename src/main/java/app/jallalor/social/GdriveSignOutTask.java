/*
 * Serves two roles in the Drive flow. As an OnCompleteListener it reports a finished Google
 * sign-out with a short toast and, when the activity is a cloud.CloudHost, calls onGdriveSignOut
 * with the adapter's requestCode. As a Continuation, kind 1 re-reads the signed-in account,
 * registers it through GDriveAdapter.onSignedIn and returns adapter.writeFile(). Any other kind
 * searches a FileList for the entry named adapter.fileName and yields it, or an empty File, for
 * GdriveSaveTask kind 0 to read.
 */
package app.jallalor.social;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.util.StringIds;

import com.valtavik.library.common.gdrive.GdriveException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.List;

public final class GdriveSignOutTask implements OnCompleteListener, Continuation {

    public final GDriveAdapter adapter;
    public final int kind;

    public GdriveSignOutTask(final GDriveAdapter ad, final int _kind) {
        adapter = ad;
        kind = _kind;
    }


    @Override
    public void onComplete(final Task task) {
        Log.d("Jallalor_GDriveAdapt", ">>> G.DRIVE signout completed : " + task.isSuccessful());

        // Without an activity no toast is shown and no host is notified.
        final Context context = adapter.getActivity();
        if (context != null) {
            if(task.isSuccessful()) {
                Toast.makeText(context, StringIds.init_gdrive_ok, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, context.getString(StringIds.init_gdrive_error),
                        Toast.LENGTH_SHORT).show();
            }
            // The host is notified on both success and failure, after the toast.
            if(context instanceof cloud.CloudHost) {
                ((cloud.CloudHost)context).onGdriveSignOut(adapter.requestCode);
            }
        }
    }

    @Override
    public Object then(final Task task) {
        switch (kind) {
            case 1:
                final Activity activity = adapter.getActivity();
                // A missing activity fails the step before the account lookup; a missing account
                // fails it with GdriveException(-999).
                if (activity == null) {
                    return Tasks.forException(new Exception(">>> No activity !"));
                }
                System.out.println(">>>> Signed in ? "+ task.isSuccessful());
                final GoogleSignInAccount gSignIn = GoogleSignIn.getLastSignedInAccount(activity);
                if(gSignIn != null) {
                    GDriveAdapter.onSignedIn(adapter, gSignIn);
                    return adapter.writeFile();
                }else {
                    return Tasks.forException(new GdriveException(-999));
                }
            default:
                // locate the save file by its name
                final FileList metas = (FileList) task.getResult();
                File result = null;

                // The first entry whose name equals fileName exactly is taken; later duplicates
                // are ignored.
                for (File meta2 : (List<File>) metas.getFiles()) {
                    if (meta2.getName().equals(adapter.fileName)) {
                        Log.i("Jallalor_GDriveAdapt", ">>> file " + meta2.getName() + " - " + meta2.getId()
                                + "  FOUND");
                        result = meta2;
                        break;
                    }
                }
                if (result == null) {
                    // An empty File instead of null keeps the result non-null, so the next step
                    // can call getId() and get null for the not-found case.
                    return Tasks.forResult(new File());
                } else {
                    return Tasks.forResult(result);
                }
        }
    }
}
