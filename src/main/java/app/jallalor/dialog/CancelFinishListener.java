/*
 * Cancel listener that finishes the activity in activityRef when its dialog is cancelled, and does
 * nothing if that activity is gone.
 */
package app.jallalor.dialog;

import android.content.DialogInterface;

import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;

import java.lang.ref.WeakReference;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {

	public WeakReference activityRef;

	@Override
	public final void onCancel(DialogInterface dialog) {
		// activityRef must hold a JallalorLocalNetworkActivity, or this cast throws.
		JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) activityRef.get();
		if (activity != null) {
			activity.finish();
		}
	}

}
