/*
 * Dispatches a settings-screen preference click to an action chosen by the integer actionId given
 * at construction. The actions include confirmation, options, info and HTML help dialogs, the
 * theme screen, a store page, Drive sign-in and sign-out, clearing achievements, and feedback or
 * debug mails built from recent hand statistics or saved achievement data. The host activity
 * serves as the context; some ids also cast it to CloudHost or use its shared dialog field. Most
 * ids return true, 10 and 11 return false, and an unknown id shows a warning toast.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.stats.StatsActivity;
import com.valtavik.jallalor.theme.ThemeActivity;
import com.valtavik.library.common.AbstractPreferenceActivity;
import com.valtavik.library.view.ConfirmDialog;
import com.valtavik.library.view.HtmlDialog;
import com.jallalor.base.R;

import actions.AchievementClearAction;

import cloud.CloudHost;

import app.util.ActionUtils;
import app.util.DialogTheme;
import app.util.StringIds;

import jallalor.stats.JallalorStatsDatabase;


import app.jallalor.dialog2.MessageDialog;
import app.jallalor.dialog2.VersionDialog;

import app.jallalor.social.GDriveAdapter;
import app.jallalor.social.GdriveSignOutTask;

import info.HelpInfoDialog;
import info.InfoDialog;

import app.settings.listeners.DismissClickListener;
import app.settings.listeners.RunAndDismissListener;

import app.jallalor.platform.OptionsUtils;

import app.jallalor.dialog.OptionsDialog;

import app.jallalor.ui2.JallalorUtils;

import java.lang.ref.WeakReference;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
	public final int actionId;
	public final AbstractPreferenceActivity activity;

	public SettingsClickListener(AbstractPreferenceActivity activity,
			int action) {
		super();
		actionId = action;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		switch (actionId) {
		// This ConfirmDialog is the app's own class, not the library one used for id 10; it refers
		// to the activity only through a weak reference, so the dialog does not keep the activity
		// reachable.
		case 4: {
			final int defaultValue = StatsActivity.DEFAULT_VALUE;
			final app.jallalor.dialog.ConfirmDialog dialog = new app.jallalor.dialog.ConfirmDialog(activity,
					DialogTheme.ThemeHoloTransparent, true, 1);
			dialog.ownerRef = new WeakReference<>(activity);
			dialog.show();
		}
			break;
		case 6: {
			final int defaultValue = StatsActivity.DEFAULT_VALUE;
			// Ids 6 and 7 open the same options dialog and differ only in the mode argument, 1 or
			// 2.
			final OptionsDialog dialog = new OptionsDialog(activity, 1);
			dialog.show();
		}
			break;
		case 7: {
			final int defaultValue = StatsActivity.DEFAULT_VALUE;
			final OptionsDialog dialog = new OptionsDialog(activity, 2);
			dialog.show();
		}
			break;
		case 8: {
			// Collects up to 200 recent hand rows, newest first, for the feedback mail; if the
			// database cannot be opened, the mail still goes out with device info only.
			final StringBuilder stringBuilder = new StringBuilder(500);
			final JallalorStatsDatabase database = new JallalorStatsDatabase(
					activity);
			final boolean dbOpened = database.openDB(database.openHelper, false);
			if (dbOpened) {
				Cursor cursor = null;
				try {
					final String queryBuilder = new StringBuilder(300)
							.append(
									"SELECT player_num, hand, time, trump FROM jallalor_hand_stat ORDER BY time DESC LIMIT 200")
							.toString();
					cursor = database.getDatabase(false).rawQuery(queryBuilder,
							new String[0]);
					long prevTime = -1;
					while (cursor.moveToNext()) {
						final long svTime = cursor.getLong(2);
						// Rows are grouped by time, and -1 means no row has been seen yet; when
						// the time changes, a trump line is added using the current row's trump,
						// shown as UNKNOWN when null, so times 50, 50, 40 add one trump line
						// before the third row.
						if (prevTime != -1 && prevTime != svTime) {
							stringBuilder
									.append("\n Trump : ")
									.append(
											cursor.isNull(3) ? "UNKNOWN"
													: String.valueOf(
															cursor.getInt(3))
													.toString());
						}
						stringBuilder.append(cursor.getString(0)).append("  ")
								.append(cursor.getString(1)).append("\n");
						prevTime = svTime;
					}
				} catch (Exception e) {
					// Any query error is logged, and the text collected up to that point is still
					// sent.
					Log.e("StatsAdapter", "Error getting last hands : ", e);
				} finally {
					// The cursor is closed on every path, and closeHelper below runs even when
					// opening failed.
					if (null != cursor) {
						cursor.close();
					}
				}
			}
			database.closeHelper();
			app.jallalor.util.JallalorUtils.appendDeviceInfo(stringBuilder, activity);

			ActionUtils.sendFeedbackEmail(activity, stringBuilder);
		}
			break;
		case 12: {
			// Ids 9, 12, 13 and 5 show the same HTML help dialog, differing only in the AI topic
			// used to build the URL; id 5 passes null and calls setupViews(false) instead of true.
			final String stephUrl = OptionsUtils.getAiParameterHelpUrl(
					OptionsUtils.getLanguageCode(), "stephanoise");
			final int dialogStyle = JallalorUtils.getDialogTheme(activity, false);
			final String title = activity
					.getString(R.string.pref_ai_show_help);
			new HtmlDialog(activity, stephUrl, dialogStyle, title).setupViews(
					true);
		}
			break;
		case 13: {
			final String stephUrl = OptionsUtils.getAiParameterHelpUrl(
					OptionsUtils.getLanguageCode(), "coinche");
			final int dialogStyle = JallalorUtils.getDialogTheme(activity, false);
			final String title = activity
					.getString(R.string.pref_ai_show_help);
			new HtmlDialog(activity, stephUrl, dialogStyle, title).setupViews(
					true);
		}
			break;
		case 14: {
			// Sets result code 1 for the caller and returns at once without finishing the
			// activity.
			activity.setResult(1);
			return true;
		}
		case 15: {
			final Context ctx = activity.getApplicationContext();
			// The intent is built with the application context but started from the activity.
			final Intent i = new Intent(ctx, ThemeActivity.class);
			activity.startActivity(i);
		}
			break;
		case 16: {
			final String title = activity.getString(R.string.helpDialog,
					activity.getString(R.string.app_name));
			// The help page path is fixed and does not depend on the language code, unlike the
			// version dialog below.
			final MessageDialog dialog = new MessageDialog(activity,
					"file:///android_asset/fr/help/index.html", title, false);
			// Ids 16 and 3 keep one message dialog in the activity's dialog field: any earlier
			// dialog is dismissed before the new one replaces it.
			if (activity.dialog != null) {
				activity.dismissDialog();
			}
			activity.dialog = dialog;
			dialog.setupViews(false);
		}
			break;
		case 3: {
			final String versionName = ActionUtils.getVersionName(activity);
			final String languageCode = OptionsUtils.getLanguageCode();
			final String title = activity.getString(StringIds.versionDialog,
					versionName);
			// The version notes URL is built from the language code and the current version name.
			final String helpUrl = VersionDialog.buildUrl(languageCode,
					versionName);
			final MessageDialog dialog = new MessageDialog(activity, helpUrl,
					title, false, 0);
			if (activity.dialog != null) {
				activity.dismissDialog();
			}
			activity.dialog = dialog;
			dialog.setupViews(false);
		}
			break;
		case 9: {
			final String stephUrl = OptionsUtils.getAiParameterHelpUrl(
					OptionsUtils.getLanguageCode(), "classic");
			final int dialogStyle = JallalorUtils.getDialogTheme(activity, false);
			final String title = activity
					.getString(R.string.pref_ai_show_help);
			new HtmlDialog(activity, stephUrl, dialogStyle, title).setupViews(
					true);
		}
			break;
		case 2: {
			ActionUtils.ensureGameApplication(activity);
			final Uri store = Uri.parse("market://details?id=com.example.adless.jallalor");
			final Intent launchStore = new Intent(Intent.ACTION_VIEW, store);
			launchStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(launchStore);
		}
			break;
		case 17: {
			final InfoDialog dialog;
			dialog = new InfoDialog(activity, 1);
			// Not cancelable, so the back key and outside touches cannot close these info dialogs.
			dialog.setCancelable(false);
			dialog.show();
		}
			break;
		case 18: {
			final HelpInfoDialog dialog;
			dialog = new HelpInfoDialog(activity, 2);
			dialog.setCancelable(false);
			dialog.show();
		}
			break;
		case 5: {
			final String helpUrl = OptionsUtils.getAiParameterHelpUrl(
					OptionsUtils.getLanguageCode(), null);
			final int dialogStyle = JallalorUtils.getDialogTheme(activity, false);
			final String title = activity
					.getString(R.string.pref_ai_show_help);
			new HtmlDialog(activity, helpUrl, dialogStyle, title).setupViews(
					false);
		}
			break;
		case 1: {
			// Ids 0 and 1 cast the activity to CloudHost, so the host activity must implement it
			// or the click throws ClassCastException.
			final CloudHost cloudHost = (CloudHost) activity;
			final GDriveAdapter gDriveAdapter = cloudHost.getGDriveAdapter();
			final Activity context = gDriveAdapter.getActivity();
			// If the adapter has no activity, sign-in is skipped without any message.
			if (context != null) {
				// The pending action is stored on the adapter before the sign-in intent starts,
				// and the result returns to that activity under the adapter's request code.
				gDriveAdapter.pendingAction = 4;
				gDriveAdapter.signInClient = GDriveAdapter
						.getSignInClient(context);
				context.startActivityForResult(
						gDriveAdapter.signInClient.getSignInIntent(),
						gDriveAdapter.requestCode);
			}
		}
			break;
		case 0: {
			final CloudHost cloudHost = (CloudHost) activity;
			final GDriveAdapter gDriveAdapter = cloudHost.getGDriveAdapter();
			try {
				// Errors while getting the client or starting sign-out are logged and swallowed,
				// and the completion task runs only if sign-out was started.
				Log.d("Jallalor_GDriveAdapt", ">>> SIGN OUT from GDrive");

				// sign out and let the adapter know once it is done
				GDriveAdapter.getSignInClient(activity).signOut().addOnCompleteListener(activity,
						new GdriveSignOutTask(gDriveAdapter, 0));
			} catch (final Exception e) {
				Log.e("Jallalor_GDriveAdapt", ">>> Cannot sign out", e);
			}
		}
			break;
		case 10: {
			final int obtain = R.string.pref_ask_clear_achievements;

			// The clear action is created here but runs only when Yes is pressed; No just
			// dismisses the dialog.
			final AchievementClearAction clearAction = new AchievementClearAction(
					12, activity);

			final ConfirmDialog dialog = new ConfirmDialog(activity,
					DialogTheme.ThemeHoloTransparent, true);
			dialog.setMessage(obtain);
			// Not cancelable, so the user must answer Yes or No.
			dialog.setCancelable(false);
			dialog.setYesButton(R.string.yes, new RunAndDismissListener(
					clearAction, dialog));
			dialog.setNoButton(R.string.no, new DismissClickListener(dialog));

			dialog.show();
		}
			return false;
		case 11: {
			final StringBuilder stringBuilder;
			// Without an achievement helper, only a toast is shown and no mail is composed.
			if (((AbstractJallalorApplication) activity.getApplication()).achievementHelper != null) {
				String toExport = ((AbstractJallalorApplication) activity
						.getApplication()).achievementHelper.savedGame
						.toString();

				// replace with simple text
				toExport = toExport.replace("CgkIiLGep-UeEAIQPw",
						"BRIDGED_COINCHE_POND");
				// Each replace changes every occurrence of one identifier, and an identifier that
				// is absent leaves the text unchanged.
				toExport = toExport.replace("CgkIiLGep-UeEAIQQA",
						"BRIDGED_REGULAR_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQOg",
						"COINCHE_NO_DECLARATIONS_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQOw",
						"COINCHE_WITH_DECLARATIONS_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQPA",
						"REGULAR_NO_DECLARATIONS_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQPQ",
						"REGULAR_WITH_DECLARATIONS_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQcw",
						"REGULAR_RISKY_NO_DECLARATIONS_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQdA",
						"REGULAR_RISKY_WITH_DECLARATIONS_POND");
				toExport = toExport.replace("CgkIiLGep-UeEAIQcg",
						"REGULAR_RISKY_NO_DECLARATION");
				toExport = toExport.replace("CgkIiLGep-UeEAIQcQ",
						"REGULAR_RISKY_WITH_DECLARATION");

				// replace with simple text
				toExport = toExport.replace("CgkIiLGep-UeEAIQGw",
						"BRIDGED_COINCHE");
				toExport = toExport.replace("CgkIiLGep-UeEAIQHA",
						"BRIDGED_REGULAR");
				toExport = toExport.replace("CgkIiLGep-UeEAIQAw",
						"COINCHE_NO_DECLARATIONS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQBA",
						"COINCHE_WITH_DECLARATIONS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQFw",
						"REGULAR_NO_DECLARATIONS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQGA",
						"REGULAR_WITH_DECLARATIONS");
				toExport = toExport
						.replace("CgkIiLGep-UeEAIQRQ", "CUMUL_QUESTS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQIg", "NUM_GAMES");

				toExport = toExport.replace("CgkIiLGep-UeEAIQGg",
						"STEPHANOISE_COINCHE");
				toExport = toExport.replace("CgkIiLGep-UeEAIQuwM",
						"WINS_IN_A_ROW");

				toExport = toExport.replace("CgkIiLGep-UeEAIQOQ",
						"NET_WINS_IN_A_ROW");
				toExport = toExport.replace("CgkIiLGep-UeEAIQMw",
						"NET_BRIDGED_COINCHE");
				toExport = toExport.replace("CgkIiLGep-UeEAIQNA",
						"NET_BRIDGED_REGULAR");
				toExport = toExport.replace("CgkIiLGep-UeEAIQLg",
						"NET_COINCHE_NO_DECLARATIONS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQLw",
						"NET_COINCHE_WITH_DECLARATIONS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQMA",
						"NET_REGULAR_NO_DECLARATIONS");
				toExport = toExport.replace("CgkIiLGep-UeEAIQMQ",
						"NET_REGULAR_WITH_DECLARATIONS");

				final Intent stephIntent = new Intent(Intent.ACTION_SEND);
				stephIntent.setType("plain/text");
				stephIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Jallalor Andr DEBUG DATA");
				final SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(activity.getApplication());
				// The body starts with snapshot and toggle values from default preferences,
				// falling back to none, 0 and false when unset, followed by the exported data and
				// then the device info.
				stringBuilder = new StringBuilder(2000).append(
						"\n--\n\nLast Snap result : ").append(
						settings.getString("lastSnapshotResult", "none"))
						.append("\nSnap Errors : ").append(
								settings.getInt("numSnapshotErrors", 0))
						.append("\nDisable Leaderboard : ").append(
								settings.getBoolean("disableLeaderboard", false))
						.append("\nDisable Achievements : ").append(
								settings.getBoolean("disableAchievement", false))
						.append("\nDisable Challenge announces : ").append(
								settings.getBoolean("disableQuestAnnounce",
										false)).append("\n").append(toExport)
						.append("\n--\n\n");
				app.jallalor.util.JallalorUtils.appendDeviceInfo(stringBuilder, activity);
				stephIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@jallalor.example" });
				stephIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) stringBuilder);
				stephIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// A chooser lets the user pick the mail app, and NEW_TASK lets it start outside
				// the settings task.
				activity.startActivity(Intent.createChooser(stephIntent,
						activity.getString(R.string.pref_debug_send_mail)));
			} else {
				Toast.makeText(activity, R.string.pref_cannot_fix_achievements,
						Toast.LENGTH_SHORT).show();
			}
		}
			return false;
		default:
			// Unknown ids only show a warning toast and still return true.
			Toast.makeText(activity, R.string.should_mass_notify_warn,
					Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}
