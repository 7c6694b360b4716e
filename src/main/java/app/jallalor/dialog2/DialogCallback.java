/*
 * Two callbacks: one takes the activity once it is ready, the other takes a dialog's boolean
 * result.
 */
package app.jallalor.dialog2;

import android.app.Activity;

import com.valtavik.jallalor.AbstractJallalorActivity;

public interface DialogCallback {
	void onActivityReady(AbstractJallalorActivity activity);

	void onDialogResult(Activity activity, boolean result);
}
