/*
 * A one-shot callback that holds its activity and progress dialog weakly, so a screen closed
 * meanwhile is simply skipped. Only sync does work; resolveId passes the lookup on.
 */
package app.jallalor.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import app.jallalor.ui2.JallalorUtils;
import app.util.ResourceResolver;

import com.valtavik.jallalor.stats.StatsActivity;

import java.lang.ref.WeakReference;

/**
 * Called back once the statistics file has been read from Drive: the progress dialog goes and the
 * statistics are imported into the activity that asked.
 */
public final class StatsDriveReader implements ResourceResolver {

	public WeakReference<Activity> activityRef;
	public WeakReference<ProgressDialog> progressRef;

	@Override
	public int resolveId(String name) {
		// String resource lookup is handed to JallalorUtils.
		return JallalorUtils.getStringResourceId(name);
	}

	@Override
	public void sync() {
		final ProgressDialog progress = progressRef == null ? null : progressRef.get();
		// Only a dialog still on screen is dismissed; one already gone or collected is left alone.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		final Activity activity = activityRef == null ? null : activityRef.get();
		if (activity != null) {
			// The flag tells the import whether the activity that asked is itself the statistics
			// screen.
			StatsActivity.importStatsFile(activity, activity instanceof StatsActivity);
		}
	}
}
