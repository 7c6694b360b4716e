/*
 * Runs one of several small jobs, chosen by taskType, against a target whose type depends on that
 * choice. Type 0 saves a StoreWriter's queued entries into one preferences string. Type 1 logs
 * that an intent took too long and completes its task. Type 4 submits a follow-up TaskAdapter to
 * the scheduler held by a table manager.
 */
package app.messaging;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.activity.ComponentActivity;

import app.jallalor.table.TableManager;
import scheduler.SchedulerHolder;
import scheduling.SchedulerTask;

import java.util.ArrayDeque;

public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public TaskRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                StoreWriter storeWriter = (StoreWriter) this.target;
                // Locking the entries deque keeps it from changing while it is joined and saved.
                synchronized ((ArrayDeque) storeWriter.entries) {
                    SharedPreferences.Editor editor = ((SharedPreferences) storeWriter.preferences).edit();
                    String key = (String) storeWriter.key;
                    StringBuilder builder = new StringBuilder();
                    // Each entry is followed by the separator, including the last, so entries "a"
                    // and "b" with "," are saved as "a,b,".
                    for (String entry : (ArrayDeque<String>) storeWriter.entries) {
                        builder.append(entry);
                        builder.append((String) storeWriter.separator);
                    }
                    // commit writes synchronously on this thread, unlike apply.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            case 1:
                IntentServiceTask intentServiceTask = (IntentServiceTask) this.target;
                // The intent's action is included in the warning before the task's completion is
                // signalled with null.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentServiceTask.intent.getAction() + " finishing.");
                intentServiceTask.completion.d(null);
                break;
            case 2:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                break;
            case 3:
                androidx.activity.g_2.a((androidx.activity.g_2) this.target);
                break;
            case 4:
                TableManager tableManager = (TableManager) this.target;
                // The table manager's listener is cast to a SchedulerHolder and used as the
                // SchedulerTask that receives the new TaskAdapter.
                SchedulerHolder schedulerHolder = (SchedulerHolder) tableManager.listener;
                ((SchedulerTask) schedulerHolder).submit(new TaskAdapter(9, tableManager));
                break;
            default:
                ((androidx.appcompat.widget.a0_2) this.target).getClass();
                break;
        }
    }
}
