/*
 * Gives every game screen lazy access to shared services: the games helper kept on the
 * application, statistics and saved-game databases kept on the screen, and a main-thread handler
 * that feeds game stats to the statistics database. Each getter opens or creates its service on
 * first need and returns the same instance afterwards. closeSaveDatabase closes and forgets the
 * save database, so the next call opens a fresh one.
 */
package com.valtavik.jallalor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.valtavik.library.common.AbstractGameActivity;

import app.achievements.AchievementManager;
import jallalor.stats.JallalorStatsDatabase;
import jallalor.stats.SavedGameDbAdapter;
import listener.GameListener;

import java.lang.ref.WeakReference;

/**
 * Base of the game's screens: the application, the games services helper and the two databases.
 */
public abstract class AbstractJallalorActivity extends AbstractGameActivity {

    /**
     * Decoded card bitmaps, sized in kilobytes.
     */
    public LruCache<String, Bitmap> bitmapCache;

    /**
     * A service connection bound by the ads, unbound on destroy.
     */
    public WeakReference serviceConnectionRef;

    /**
     * Null until getStatsDatabase(true) opens it.
     */
    public JallalorStatsDatabase statsDatabase;

    public SavedGameDbAdapter saveDatabase;

    public final AbstractJallalorApplication getJallalorApplication() {
        return (AbstractJallalorApplication) getApplication();
    }

    /**
     * The application's games services helper; with create, it is made when missing.
     */
    public final AchievementManager getGamesManager(boolean create) {
        // The helper lives on the application, so the first screen that asks with create makes it
        // and later screens reuse it. Without create, the result can be null.
        AbstractJallalorApplication app = getJallalorApplication();
        if (app.achievementHelper == null && create) {
            app.createAchievementHelper(this);
        }
        return app.achievementHelper;
    }

    /**
     * The statistics database; with create, it is opened when missing.
     */
    public final JallalorStatsDatabase getStatsDatabase(boolean create) {
        if (statsDatabase == null && create) {
            statsDatabase = new JallalorStatsDatabase(getApplicationContext());
        }
        return statsDatabase;
    }

    /**
     * The handler of the game controller's stats messages, which the statistics database acts on.
     */
    public final Handler getStatsHandler() {
        // Makes a new Handler on every call, with the statistics database as its callback.
        // Messages from GameCtrl's statsHandler are therefore handled on the main thread, and the
        // database is opened if needed.
        return new Handler(Looper.getMainLooper(), getStatsDatabase(true));
    }

    public final SavedGameDbAdapter getSaveDatabase() {
        if (saveDatabase == null) {
            saveDatabase = new SavedGameDbAdapter(getApplicationContext());
        }
        return saveDatabase;
    }

    /**
     * The field is cleared after closing, so the next getSaveDatabase opens a new adapter instead
     * of returning a closed one.
     */
    public final void closeSaveDatabase() {
        if (saveDatabase != null) {
            saveDatabase.closeDatabases();
            saveDatabase = null;
        }
    }

    /**
     * True once a cloud save was read back: the last snapshot load stored a result that is not an
     * error (see SnapshotOpenListener).
     */
    public final boolean isImportDone() {
        String result = getStringPref("lastSnapshotResult", null);
        // A missing result gives false, "ERROR" gives false, and any other value, such as "OK",
        // gives true.
        return result != null && !"ERROR".equals(result);
    }

    public boolean isNotInGame() {
        return true;
    }

    /**
     * Called when a low-priority interstitial shown on leaving the screen is closed.
     */
    public void closeAutoInterstitial(View v) {
    }

    /**
     * The listener of the game shown on this screen, told of the game events; none by default.
     */
    public GameListener getGameListener() {
        return null;
    }

    /**
     * Called when the game shown on this screen is over.
     */
    public void onGameEnded() {
    }

    // Other names that callers use for members of this class.
    public AchievementManager getGamesManager() {
        // These forwarding names create missing services: the no-argument games manager and both
        // stats getters always pass true.
        return getGamesManager(true);
    }

    public AchievementManager getAchievementManager(boolean create) {
        return getGamesManager(create);
    }

    public AchievementManager getSocialManager(boolean create) {
        return getGamesManager(create);
    }

    public AchievementManager getGamesHelper(boolean create) {
        return getGamesManager(create);
    }

    public AchievementManager startGameDialog(boolean create) {
        return getGamesManager(create);
    }

    /**
     * Both of these return the application itself.
     */
    public AbstractJallalorApplication getFoldHistory() {
        return getJallalorApplication();
    }

    public AbstractJallalorApplication getHistoryView() {
        return getJallalorApplication();
    }

    public JallalorStatsDatabase getStatsDb() {
        return getStatsDatabase(true);
    }

    public JallalorStatsDatabase getStatsAdapter() {
        return getStatsDatabase(true);
    }
}
