/*
 * Drives the app's main menu under Robolectric to check that the help, version and news dialogs
 * show the right text, that the leaderboard screen opens and reports it cannot serve the user,
 * that the ad banner is placed while leaving the menu visible, and that the declared push services
 * and backup agent can be created. menu() builds the menu activity and drains the main looper so
 * that posted start-up work is finished before any check. shownPage reads back, from the packaged
 * assets, the page that a dialog's WebView last loaded, so tests compare real page text rather
 * than a URL. Each test builds its own activity, and they share only the ad manager held
 * statically by AdsManager.
 */
package com.valtavik.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallalor.base.R;
import com.valtavik.jallalor.backup.JallalorBackUpAgent;
import com.valtavik.jallalor.social.JallalorLeaderBoardActivity;
import com.valtavik.jallalor.utils.ads.impl.AndroidAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import ads.AdsManager;
import app.jallalor.dialog2.MessageDialog;
import app.util.HttpResult;

/** Help, version and news; leaderboard; ads; background services. */
@RunWith(RobolectricTestRunner.class)
public class MiscFeaturesTest {

    /**
     * setup() creates, starts and resumes the activity. Idling the main looper then runs every
     * task queued during start-up, so dialogs or views posted there exist when the caller looks.
     */
    private static JallalorActivity menu() {
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String asset(String url) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()).replaceFirst("#.*", ""))) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Fails unless the dialog is on screen, then returns the text of the asset page its webview
     * last loaded. OptionsAndThemeTest reuses it.
     */
    static String shownPage(Dialog dialog) throws Exception {
        assertTrue(dialog.isShowing());
        return asset(shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void helpVersionAndNewsDialogsOpenWithTheirText() throws Exception {
        JallalorActivity activity = menu();
        // The read uses a default of true, so getting false shows that a stored default turned
        // showNews off.
        assertFalse("news off by default: no server is asked", activity.getBooleanPreference("showNews", true));
        activity.handleHelp(null);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof MessageDialog);
        assertEquals("Jallalor help", ((TextView) help.findViewById(R.id.topBarText)).getText().toString());
        assertTrue(shownPage(help).contains("trump"));

        activity.findViewById(R.id.app_version).performClick();
        assertTrue(shownPage(ShadowDialog.getLatestDialog()).contains("version"));

        // Code 3 with a text is handed straight to ActivityAction as if it were a server reply, so
        // no network is used. Idling the looper lets the posted news dialog show.
        HttpResult news = new HttpResult();
        news.code = 3;
        news.text = "A new table is open";
        new app.util.ActivityAction(activity, news, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.newsDialog.isShowing());
        assertEquals(news.text, ((TextView) activity.newsDialog.contentView.findViewById(R.id.news_notif_text)).getText().toString());
    }

    @Test
    public void leaderboardOpensAndSaysTheServiceIsUnavailable() {
        // The preference is written before the activity is built, so the menu reads it on
        // creation. Even so, the icon stays hidden.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("shouldUseGoogleAccount", true).commit();
        JallalorActivity activity = menu();
        assertEquals(View.GONE, activity.findViewById(R.id.gappsMenuIcon).getVisibility());
        activity.handleLeaderboard(null);
        // handleLeaderboard only records the start intent. The test builds the leaderboard
        // activity from that intent itself, since Robolectric does not launch it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JallalorLeaderBoardActivity.class.getName(), started.getComponent().getClassName());

        JallalorLeaderBoardActivity board = Robolectric.buildActivity(JallalorLeaderBoardActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView info = board.findViewById(R.id.leaderboardInfoMessageText);
        assertEquals(board.getString(R.string.ErrorLeaderboardNotSignedIn), info.getText().toString());
        assertTrue(info.isShown());
        board.handleGoBack(null);
        assertTrue(board.isFinishing());
    }

    @Test
    public void theApplicationsAdManagerShowsNoAdBelowTheMenu() {
        JallalorActivity activity = menu();
        // The cast fails if a manager other than AndroidAdManager was installed in the static
        // field during start-up.
        AndroidAdManager ads = (AndroidAdManager) AdsManager.adsManager;
        assertNotNull("banner placed on the menu", ads.banner.getView().getParent());
        assertEquals(0, ads.banner.getNumLoadedAds());
        // No ad has loaded and shouldForceBannerLoad reports true, so low-priority ads for "MENU"
        // are refused.
        assertTrue("the failed load is over", ads.banner.shouldForceBannerLoad());
        assertFalse(AdsManager.showLowPriorityAds(activity, "MENU"));

        View buttons = activity.findViewById(R.id.buttonBar);
        // The button bar's bottom margin equals the ad height, which keeps the bar above the
        // banner's space even though no ad loaded.
        assertEquals("menu kept above the banner", (int) AdsManager.getAdHeight(activity),
                ((android.view.ViewGroup.MarginLayoutParams) buttons.getLayoutParams()).bottomMargin);
        assertTrue(buttons.isShown());
    }

    @Test
    public void pushServicesAndBackupAgentAreDeclaredAndCreated() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // For each messaging action, exactly one service in the app's own package must answer. Its
        // class is then loaded by name and taken through create and destroy, so a service that
        // throws while being built fails the test.
        for (String action : new String[] {"com.google.firebase.MESSAGING_EVENT", "com.google.firebase.INSTANCE_ID_EVENT"}) {
            java.util.List<ResolveInfo> found = app.getPackageManager()
                    .queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0);
            assertEquals(action, 1, found.size());
            Robolectric.buildService(Class.forName(found.get(0).serviceInfo.name)
                    .asSubclass(android.app.Service.class)).create().destroy();
        }
        // The manifest must name the backup agent, and Robolectric must be able to set it up.
        assertEquals(JallalorBackUpAgent.class.getName(), app.getApplicationInfo().backupAgentName);
        assertNotNull(Robolectric.setupBackupAgent(JallalorBackUpAgent.class));
    }
}
