/*
 * Completion listener for a Play Games snapshot commit: it writes a debug line on success and an
 * error line with the task's exception otherwise, and changes no state.
 */
package handlers;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs how committing the games-service save ended.
 */
public final class DefaultHandler2 implements OnCompleteListener {

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("GoogleAPI", ">>> Snapshot committed");
        } else {
            Log.e("GoogleAPI", ">>> Cannot commit snapshot", task.getException());
        }
    }
}
