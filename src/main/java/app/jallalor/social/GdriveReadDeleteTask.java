/*
 * Runs one step of a Drive task chain, chosen by kind. With kind 0 it takes downloaded text and
 * passes it to StatsExporter.exportToFile, turning empty text or an export failure into a
 * GdriveException. With any other kind it walks a list of Drive file metadata and submits a
 * BackgroundTask of kind 2 for each file id. onComplete turns the chain's final outcome into a
 * status code for the shared GDriveAdapter, and onFailure handles auth-recovery intents.
 */
package app.jallalor.social;

import android.util.Log;
import android.util.Pair;

import com.valtavik.library.common.gdrive.GdriveException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;

import storage.StatsExporter;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class GdriveReadDeleteTask implements Continuation, OnCompleteListener, OnFailureListener {

    /**
     * Selects the branch in then: 0 handles downloaded text, and every other value takes the
     * file-list branch.
     */
    public final int kind;
    public final GDriveAdapter adapter;


    public GdriveReadDeleteTask(final GDriveAdapter adap, final int _kind) {
        kind = _kind;
        adapter = adap;
    }

    @Override
    public Object then(final Task task) {
        switch (kind) {
            case 0:

                Log.e("Jallalor_GDriveAdapt", ">>>> Reading file ");
                // getResult throws if the preceding task failed, which fails this step before any
                // check below runs; only the second element of the pair is read.
                final Pair pair = (Pair) task.getResult();
                final String content = (String) pair.second;

                int error = 0;
                // Null and empty content both give -14; non-empty content with no resourceResolver
                // on the adapter gives -13, and only with a resolver is the text exported.
                if(content == null || content.isEmpty()) {
                    error = -14;
                    Log.e("Jallalor_GDriveAdapt", ">>>> Content is Empty");
                }else if(adapter.resourceResolver != null) {
                    try {
                        Log.e("Jallalor_GDriveAdapt", ">>>> Reading string content " +
                                " --size : " + content.length());
                        StatsExporter.exportToFile(content, StatsExporter.STATS_EXPORT);
                        final int status = 0;
                        error = status == 0 ? 0 : -14;
                    } catch (IOException e) {
                        Log.e("Jallalor_GDriveAdapt", ">>>> Reading string content ERROR " + e.getMessage());
                        error = -13;
                    }
                }else {
                    error = -13;
                }
                // The outcome is returned as a Task: a failed one carrying GdriveException(error)
                // for any nonzero code, otherwise a completed one with a null result.
                return error != 0 ? Tasks.forException(new GdriveException(error)) : Tasks.forResult(null);

            default:
                final List<File> metas =
                        (List<File>) task.getResult();

                for (File meta : metas) {
                    Log.d("Jallalor_GDriveAdapt", ">>> Delete file " + meta.getName());

                    // The activity and driveResClient are checked for each file; when either is
                    // null that file is skipped and the loop moves on.
                    if(adapter.getActivity() == null || adapter.driveResClient == null) {
                        Log.e("Jallalor_GDriveAdapt", "Activity or mDriveResourceClient null, stopping");
                        Tasks.forException(new Exception(">>> Activity or mDriveResourceClient null, stopping"));
                        continue;
                    }

                    // The submitted call is not awaited, so the Task returned after the loop
                    // completes at once, whatever those calls do.
                    Tasks.call(adapter.driveResClient.executor,
                            new BackgroundTask(2, adapter.driveResClient, meta.getId()));

                }

                return Tasks.forResult(null);

        }
    }

    @Override
    public void onComplete(final Task task) {

        String message = null;
        int errorCode = 0;

        if(task.isSuccessful()) {
            Log.i("Jallalor_GDriveAdapt", ">>> Read "+ adapter.fileName + " done.");
            errorCode = 10;
        }else {
            final Exception e = task.getException();
            if (GDriveAdapter.isAuthException(e)) {
                adapter.startSignInIntent(2);
                return;
            }
            if (e instanceof GdriveException) {
                final GdriveException ge = (GdriveException) e;
                errorCode = ge.getErrorCode();
            } else {
                message = e.getMessage();
                errorCode = -26;
            }

            Log.e("Jallalor_GDriveAdapt", ">>> Cannot finish restore process", e);
        }
        adapter.showStatusMessage(errorCode, message);
    }

    @Override
    public void onFailure(final Exception e) {
        if (GDriveAdapter.isAuthException(e)) {
            return;
        }
        if (e instanceof UserRecoverableAuthIOException) {
            adapter.getActivity().startActivityForResult(
                    ((UserRecoverableAuthIOException) e).getIntent(), 888
            );
        }else {
            Log.i("Jallalor_GDriveAdapt", ">>> Saving " + adapter.fileName +
                    " error : "+ e.getMessage());
        }
    }
}
