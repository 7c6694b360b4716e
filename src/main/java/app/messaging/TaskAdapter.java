/*
 * Serves as a step in a Tasks chain. As a Continuation it turns the Drive file found by name into
 * a background read on the adapter's Drive client; as a success listener it starts the returned
 * intent. Neither method checks kind, so the owner must match the method that is called.
 */
package app.messaging;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.File;
import com.valtavik.library.common.gdrive.GdriveException;

import app.jallalor.social.BackgroundTask;
import app.jallalor.social.GDriveAdapter;

/**
 * A step of a games-service or Drive task, by kind. 11 (owner: a GDriveAdapter): reads the Drive
 * file found by name, or fails with -12 when there is none. 12 (owner: an activity): opens the
 * screen the task returned.
 */
public final class TaskAdapter implements Continuation, OnSuccessListener {

    public final int kind;
    public final Object owner;

    public TaskAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object then(Task task) {
        GDriveAdapter adapter = (GDriveAdapter) owner;
        File file = (File) task.getResult();
        // A missing file, a file without an id, or an adapter with no Drive client fails the chain
        // with code -12 instead of reading.
        if (file == null || file.getId() == null || adapter.driveResClient == null) {
            return Tasks.forException(new GdriveException(-12));
        }
        // The read runs on the Drive client's own executor, and BackgroundTask kind 1 receives the
        // client and the file id.
        return Tasks.call(adapter.driveResClient.executor, new BackgroundTask(1, adapter.driveResClient, file.getId()));
    }

    /**
     * The screen answers through onActivityResult under request code 5004.
     */
    @Override
    public void onSuccess(Object result) {
        ((Activity) owner).startActivityForResult((Intent) result, 5004);
    }
}
