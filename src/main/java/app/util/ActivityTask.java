package app.util;

import android.app.Activity;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

import app.jallalor.dispatch.SavedGameResumer;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import jobs.JobHandle;
import jobs.JobListener;
import jobs.JobProcessor;
import jobs.JobRuntime;
import jobstate.JobFailure;
import jobstate.JobLogger;
import jobstate.JobResult;
import jobstore.JobSpecStore;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Three modes, fixed by the constructor. 0 runs runOnActivity on a weakly held Activity. 1 runs
 * runOnMultiplayer on a weakly held multiplayer activity. 2 runs execute() and reports to a
 * completer. Modes 0 and 1 skip the call once the activity is collected.
 */
public abstract class ActivityTask implements Runnable {
    public final int mode;
    public final Object target;

    public ActivityTask(Activity activity) {
        mode = 0;
        target = new WeakReference<>(activity);
    }

    public ActivityTask(AbstractMultiplayerJallalorActivity activity) {
        mode = 1;
        target = new WeakReference<>(activity);
    }

    public ActivityTask() {
        mode = 2;
        // Mode 2 keeps the completer itself, not a weak reference, and run() casts target to it.
        target = new androidx.appcompat.app.k_2(13);
    }

    public void runOnActivity(Activity activity) {
    }

    public void runOnMultiplayer(AbstractMultiplayerJallalorActivity activity) {
    }

    /**
     * Only SavedGameResumer tasks skip a finishing activity. All others still run on it.
     */
    public boolean isFinishingSafe() {
        return this instanceof SavedGameResumer;
    }

    public void execute() {
    }

    /**
     * Cancels the work and everything depending on it, skipping nodes already SUCCEEDED or FAILED.
     * Then, under the processor lock, it stops the worker and finally notifies the listeners
     * outside the lock.
     */
    public static void cancelWorkTree(JobRuntime workManagerImpl, final String _uuid) {
        WorkDatabase workDatabase = workManagerImpl.database;
        final JobSpecStore workSpecDao = workDatabase.n();
        final androidx.appcompat.app.k_2 dependencyDao = workDatabase.i();
        LinkedList nodes = new LinkedList();
        nodes.add(_uuid);
        
        // Cancel the work and, breadth first, everything depending on it
        while (!nodes.isEmpty()) {
            String nextNode = (String) nodes.remove();
            WorkInfo.State state = workSpecDao.getState(nextNode);
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, nextNode);
            }
            nodes.addAll(dependencyDao.v(nextNode));
        }
        
        JobProcessor processor = workManagerImpl.processor;
        synchronized (processor.lock) {
            JobLogger.get().log(JobProcessor.TAG, "Processor cancelling " + _uuid);
            processor.cancelledIds.add(_uuid);
            // The worker is looked up in the active map first, then in the queued one.
            // onActiveWorkerRemoved runs only for an active worker. interrupt may receive null if
            // neither map held the id.
            JobHandle worker = (JobHandle) processor.activeWorkers.remove(_uuid);
            boolean wasInActive = worker != null;
            if (worker == null) {
                worker = (JobHandle) processor.queuedWorkers.remove(_uuid);
            }
            JobProcessor.interrupt(_uuid, worker);
            if (wasInActive) {
                processor.onActiveWorkerRemoved();
            }
        }
        
        for (JobListener listener : workManagerImpl.listeners) {
            listener.cancel(_uuid);
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Activity activity = (Activity) ((WeakReference) target).get();
                if (activity != null && (!this.isFinishingSafe() || !activity.isFinishing())) {
                    this.runOnActivity(activity);
                }
                break;
            }
            case 1: {
                AbstractMultiplayerJallalorActivity mobileActivity = (AbstractMultiplayerJallalorActivity) ((WeakReference) target).get();
                if (mobileActivity != null) {
                    this.runOnMultiplayer(mobileActivity);
                }
                break;
            }
            default: {
                androidx.appcompat.app.k_2 completer = (androidx.appcompat.app.k_2) target;
                // Any Throwable from execute, Errors included, is reported as a JobFailure and
                // does not leave run().
                try {
                    this.execute();
                    JobResult result = JobResult.SUCCESS;
                    completer.R(result);
                } catch (Throwable t) {
                    completer.R(new JobFailure(t));
                }
                break;
            }
        }
    }
}
