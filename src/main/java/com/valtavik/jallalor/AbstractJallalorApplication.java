/*
 * Base application that prepares shared state when the process starts. It fills preference
 * defaults from each options XML, replaces a bot tempo sentinel with a computed default, and
 * installs a SeedSource as RandomProvider's source; if either of the last two steps throws, it
 * logs the failure and carries on. It also holds objects that activities share: the current game
 * controller and an achievements helper that createAchievementHelper rebuilds for each activity.
 * onCreate is final, so subclasses cannot reorder this startup.
 */
package com.valtavik.jallalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.library.common.AbstractGameApplication;
import com.jallalor.base.R;

import app.achievements.AchievementManager;
import app.jallalor.platform.OptionsUtils;
import protocol.RandomProvider;
import seed.SeedSource;
import app.util.ActionUtils;
import app.util.DeviceSeed;

public abstract class AbstractJallalorApplication extends AbstractGameApplication {

    public GameCtrl gameCtrl;

    public AchievementManager achievementHelper;

    public boolean seeded;

    @Override
    public final void onCreate() {
        super.onCreate();

        // options
        final Context context = this.getApplicationContext();
        // Each file's defaults fill only the keys not yet set, so values the user changed are never
        // overwritten. The framework's "already set" flag is one for all files: after the first
        // file, readAgain must be true or the other files' defaults are never read.
        PreferenceManager.setDefaultValues(context, R.xml.options_about, false);
        PreferenceManager.setDefaultValues(context, R.xml.options_ai, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_general, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_ihm, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_multi, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_player_names, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_rules, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_social, true);
        PreferenceManager.setDefaultValues(context, R.xml.options_stats, true);
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // "-2" is the sentinel for "no tempo chosen", and it is also returned when the key is
            // absent.
            final String botThinkingTime = prefs.getString("def_BotTempo__", "-2");

            // An empty string counts as the sentinel too. For example, "" or a missing key becomes
            // -2 and gets the default, "3" is kept, and a non-number throws and is logged below,
            // leaving the stored value unchanged.
            if (Integer.parseInt("".equals(botThinkingTime) ? "-2" : botThinkingTime) == -2) {
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("def_BotTempo__", Integer.toString(OptionsUtils.defaultBotTempo()));
                editor.apply();
            }
        } catch (Exception e) {
            Log.w("OptionsUtils", "Cannot update default bot tempo", e);
        }

        // Any Throwable from reading DeviceSeed.seed or building the SeedSource is logged at debug
        // level, and startup continues without replacing RandomProvider.source.
        try {
            byte[] seedBytes = DeviceSeed.seed;
            RandomProvider.source = new SeedSource();
        } catch (Throwable t) {
            Log.d("JallalorApp", "Cannot generate seed : ", t);
        }
    }

    /**
     * Replaces the achievements helper so it is tied to the given activity, first detaching the
     * previous helper from that activity.
     */
    public final void createAchievementHelper(final AbstractJallalorActivity context) {
        if (achievementHelper != null) {
            achievementHelper.detachActivity(context);
        }
        try {
            final AchievementManager helper = new AchievementManager();
            helper.pendingCallback = null;
            helper.activity = context;
            // connect only when the Google account option is on
            if (context.getPrefs().getBoolean("shouldUseGoogleAccount", false)) {
                helper.connect(context);
            }

            // The helper is stored only after setup and the optional connect succeed; if anything
            // throws, the field keeps the previous helper, which is already detached.
            this.achievementHelper = helper;

            Log.i("JallalorApp", "Achievement helper created");
        } catch (Exception e) {
            Log.e("JallalorApp", "Cannot create achievements helper");
        }
    }

    /**
     * Null is accepted and clears the stored controller.
     */
    public final void setGameCtrl(final GameCtrl gameController) {
        this.gameCtrl = gameController;
        if (gameController != null) {
            Integer.toString(gameController.getGameType());
            int mode = ActionUtils.mode;
        }
    }

    // Other names that callers use for members of this class.
    public boolean isSeeded() {
        return seeded;
    }
}
