/*
 * Builds a text with device details and hands it to the feedback email helper when the preference
 * is clicked, returning true to mark the click handled.
 */
package app.settings.listeners;

import android.preference.Preference;

import com.valtavik.library.common.AbstractPreferenceActivity;
import app.jallalor.util.JallalorUtils;
import app.util.ActionUtils;

// Report feedback email
public final class ReportClickListener implements Preference.OnPreferenceClickListener {

	public final AbstractPreferenceActivity activity;
	
	public ReportClickListener(final AbstractPreferenceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// 500 is only the starting capacity; the builder grows if the device info is longer.
		StringBuilder builder = new StringBuilder(500);
		JallalorUtils.appendDeviceInfo(builder, activity);
		ActionUtils.sendFeedbackEmail(activity, builder);
		return true;
	}

}
