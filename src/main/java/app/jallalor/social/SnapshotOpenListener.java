/*
 * On success, launches the Intent returned by a Play Games call from the owner's activity; on
 * failure, logs the error and records it in the activity's preferences.
 */
package app.jallalor.social;

import android.content.Intent;
import android.util.Log;

import com.valtavik.library.common.AbstractGameActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SnapshotOpenListener implements OnSuccessListener, OnFailureListener {
    public final BaseGamesManager owner;

    public SnapshotOpenListener(BaseGamesManager baseGamesManager) {
        this.owner = baseGamesManager;
    }

    @Override
    public final void onSuccess(Object obj) {
        Intent intent = (Intent) obj;
        // Request code 5002 marks this launch for the activity's result handling; unlike
        // onFailure, this path does not check activity for null.
        this.owner.activity.startActivityForResult(intent, 5002);
    }

    @Override
    public final void onFailure(Exception exc) {
        Log.e("GoogleAPI", ">>> Error while opening Snapshot.", exc);
        AbstractGameActivity abstractGameActivity = this.owner.activity;
        if (abstractGameActivity != null) {
            abstractGameActivity.putStringPref("lastSnapshotResult", "ERROR");
        }
        AbstractGameActivity abstractGameActivity2 = this.owner.activity;
        if (abstractGameActivity2 != null) {
            // Reads numSnapshotErrors through getIntPref(0, ...) and stores it plus one, so each
            // failure raises the count by one.
            this.owner.activity.putIntPref(abstractGameActivity2.getIntPref(0, "numSnapshotErrors") + 1, "numSnapshotErrors");
        }
    }
}
