/*
 * Maps a preference click to one fixed action, picked by the actionId given at construction. It
 * can open one of two store pages through an ACTION_VIEW intent, reset ad consent through the
 * static ads manager, or show the bundled privacy policy page for the current language in an HTML
 * dialog. Every branch consumes the click.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.valtavik.library.common.AbstractPreferenceActivity;
import com.valtavik.library.view.HtmlDialog;

import ads.AdsManager;
import ads.AdsProvider;

import app.util.ActionUtils;
import app.util.StringIds;

import app.jallalor.platform.OptionsUtils;

public final class PolicyClickListener implements Preference.OnPreferenceClickListener {
	public final int actionId;
	public final Activity activity;

	public PolicyClickListener(AbstractPreferenceActivity context, int action) {
		super();
		this.actionId = action;
		this.activity = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Ids 0 and 1 open different store URLs, and any unknown id behaves exactly like 1.
		switch (actionId) {
		case 0: {
			final Uri store = Uri.parse(ActionUtils.getAdlessAppUrl(activity));
			final Intent launchStore = new Intent(Intent.ACTION_VIEW, store);
			// FLAG_ACTIVITY_NEW_TASK starts the store view in its own task rather than on top of
			// the settings task.
			launchStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(launchStore);
		}
			break;
		case 1: {
			final Uri store = Uri.parse(ActionUtils.getStoreUrl(activity));
			final Intent launchStore = new Intent(Intent.ACTION_VIEW, store);
			launchStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(launchStore);
		}
			break;
		case 2: {
			AdsProvider ml = AdsManager.adsManager;
			// The ads manager is a static that may be null; then no consent is reset and no toast
			// appears, but the click still counts as handled.
			if (ml != null) {
				ml.resetConsent();
				Toast.makeText(activity, StringIds.pref_consent_reset_OK, Toast.LENGTH_SHORT)
						.show();
			}

		}
			break;
		case 3: {
			final String languageCode = OptionsUtils.getLanguageCode();
			final int mode = ActionUtils.mode;
			// The asset path follows the current language code, so a code of fr selects the
			// policy/fr/policy.html asset.
			final String helpUrl = "file:///android_asset/policy/"
					+ languageCode + "/policy.html";
			// The dialog uses a fixed Holo light theme instead of the app dialog theme used
			// elsewhere in settings.
			final int dialogStyle = android.R.style.Theme_Holo_Light_NoActionBar;
			final String title = activity.getString(StringIds.pref_privacyPolicy);
			new HtmlDialog(activity, helpUrl, dialogStyle, title).setupViews(false);

		}
			break;
		default: {
			final Uri store = Uri.parse(ActionUtils.getStoreUrl(activity));
			final Intent launchStore = new Intent(Intent.ACTION_VIEW, store);
			launchStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(launchStore);
		}
			break;
		}
		return true;
	}
}
