/*
 * Runs the main menu, the multiplayer menu and the in-game screen of a card game in one activity,
 * swapping content layouts and handing the running game to a GameFragment that onCreate finds or
 * adds under the tag "gameFragment". Each button handler reads getCurrentGame(), which returns the
 * fragment's game only while that fragment is attached to this instance, so the handlers
 * null-check it before forwarding. onPause pauses the game and queues SaveGameTask and
 * StatsUpdateTask, onResume either resumes the game or rebuilds the main menu, and onDestroy
 * releases ads, the games-services helper and the bound service connection. The leavingApp flag is
 * cleared by the startActivity overrides and set again in onStart and onActivityResult, and onStop
 * reads it to decide whether to stop sign-in.
 */
package com.valtavik.jallalor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import android.util.LruCache;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.achievements.AchievementStats;

import ads.AdsManager;
import ads.AdsProvider;

import app.jallalor.advice.AuctionAdvisor;

import callbacks.DialogCallback;

import app.compat.ViewCompatHelper;

import app.db.AbstractDbAdapter;

import app.jallalor.dialog2.MessageDialog;
import app.jallalor.dialog2.StartGameDialog;
import app.jallalor.dialog2.VersionDialog;

import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.dispatch.ActivityAction;
import app.jallalor.dispatch.GameFragment;
import app.jallalor.dispatch.SavedGameResumer;
import app.jallalor.dispatch.WarnDialogOpener;

import app.jallalor.social.BaseGamesManager;
import app.jallalor.social.GamesViewHandler;
import app.jallalor.social.SignInCallback;

import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.CoincheGameView;

import app.jallalor.util.JallalorUtils;

import jallalor.helpers.JallalorHelper;

import app.jallalor.platform.OptionsUtils;

import tasks.TaskRunner;

import jallalor.stats.JallalorStatsDatabase;
import jallalor.stats.StatsTask;

import app.async.ActionTask;
import app.async.SaveGameTask;
import app.async.StatsUpdateTask;

import app.util.ActionUtils;
import app.util.DimenRes;
import app.util.DrawableIds;
import app.util.LayoutRes;
import app.util.StringIds;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.valtavik.jallalor.social.JallalorLeaderBoardActivity;
import com.valtavik.jallalor.stats.StatsActivity;
import com.valtavik.jallalor.theme.ThemeActivity;
import com.valtavik.jallalor.utils.Logger;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.view.ExternalLinkClickListener;
import com.valtavik.library.view.GameServicesClickListener;
import com.valtavik.library.view.SocialLinkClickListener;
import com.jallalor.base.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import listener.GameListener;

/**
 * Besides being the launcher screen, the activity receives games-services sign-in results through
 * SignInCallback and the dismiss event of the start-game dialog through OnDismissListener.
 */
@SuppressLint({ "CommitPrefEdits" })
public class JallalorActivity extends AbstractJallalorActivity
        implements GamesViewHandler, SignInCallback, DialogInterface.OnDismissListener {

    // onCreate looks this fragment up by tag before creating one, so a recreated activity reuses
    // the existing fragment instead of adding a second one. Nearly every game action goes through
    // it.
    public GameFragment gameFragment;

    // Snapshot of isAdsEnabled() taken in onPause. For request 100, onActivityResult compares the
    // current ads state with it and recreates the activity when the two differ.
    public boolean wasAdsShowing;

    // onStart loads it from the int pref "belErrorCounter", but only while it is still zero. It is
    // passed to StatsUpdateTask on every pause.
    public int errorCounter;

    // Re-entry guard that onResume sets around handleResume, while holding the game view's lock,
    // so that a nested resume during that call does not start a second one.
    public boolean isResuming;

    // handleStart and handleResume return early while this is true. closeStartGameDialog and
    // onDismiss reset it together with startGameDialog.
    public boolean isStartingGame = false;
    public Dialog startGameDialog = null;

    // startActivity and startActivityForResult set it to false, and onStart and onActivityResult
    // set it back to true. onStop only stops games-services sign-in while it is true, that is,
    // when the app itself is being left.
    public boolean leavingApp = true;

    // Multiplied onto the games-services menu icon to grey it out while no account is signed in.
    public static final int GREY_COLOR = Color.parseColor("#AAAAAA");

    /**
     * Shows or hides the share and game services buttons of the menu
     */
    public final void updateSocialButtons() {
        // findViewById returns null when the current layout has no share view, and the resulting
        // exception is only logged, so this call is harmless on any layout.
        if (!getBooleanPref("activateShare", true)) {
            try {
                findViewById(R.id.share).setVisibility(View.GONE);
            } catch (Exception ex) {
                Log.w("JallalorAct", "Error hiding share buttons", ex);
            }
        }
        try {
            boolean showGameButton = false;
            try {
                // The games button is shown only when Play services are available and the
                // manufacturer string does not contain a fixed text. Catching Throwable rather
                // than Exception means an error thrown by the check also just hides the button.
                showGameButton = BaseGamesManager.isPlayServicesAvailable(this)
                        && !Build.MANUFACTURER.contains("Amazon");
            } catch (Throwable ex) {
                showGameButton = false;
            }
            if (!showGameButton) {
                findViewById(R.id.gappsMenuIcon).setVisibility(View.GONE);
            } else {
                // When signed in, the icon's grey filter is removed and the streak text is
                // refreshed, because updateStreakText can only show the social streak numbers with
                // a signed-in helper.
                BaseGamesManager gameHelper = getGamesHelper(true);
                if (gameHelper == null || !gameHelper.isSignedIn()) {
                    ImageView b = ((ImageView) findViewById(R.id.gappsMenuIcon));
                    if (b != null) {
                        b.setColorFilter(GREY_COLOR, PorterDuff.Mode.MULTIPLY);
                        b.invalidate();
                    }
                } else {
                    ImageView b = ((ImageView) findViewById(R.id.gappsMenuIcon));
                    if (b != null) {
                        b.clearColorFilter();
                        b.invalidate();
                    }
                    updateStreakText();
                }

            }
        } catch (Exception ex) {
            Log.w("JallalorAct", "Error managing social buttons", ex);
        }
    }

    @Override
    public final void addMenuItems(LinearLayout menuView, int requestCode) {
        // Request code 1 is the in-game score menu built by handleScoreMenuMore through
        // createMenuPopup(this, 1, ...). Any other code adds no items.
        switch (requestCode) {
            case 1: {
                JallalorGameView2 currentGame = getCurrentGame();
                // The error-report item appears only once the game context counts at least 30
                // turns. The callback holds the controller through a WeakReference so that the
                // menu item does not keep a finished game alive.
                if (currentGame != null && currentGame.getGameCtrl() != null
                        && currentGame.getGameContext().getTurnCount() >= 30) {
                    DialogCallback reportCallback = new DialogCallback(this, 0);
                    reportCallback.gameCtrlRef = new WeakReference<>(currentGame.getGameCtrl());
                    menuView.addView(
                            createMenuItem(R.string.report_error, reportCallback));
                }
                menuView.addView(
                        createMenuItem(R.string.options,
                                new ActivityAction(this, 5)));
                menuView.addView(
                        createMenuItem(R.string.goToHome,
                                new ActivityAction(this, 4)));

                break;
            }
        }
    }

    @Override
    public final boolean isNotInGame() {
        // True when there is no game view attached to this activity or its game has not started
        // yet.
        return getCurrentGame() == null || !getCurrentGame().gameStarted;
    }

    @Override
    public void handleAchievements(View v) {
        // Without a signed-in account, and before the user has opted in through
        // "shouldUseGoogleAccount", the helper asks for consent with googleAccountListener as the
        // follow-up instead of showing anything.
        BaseGamesManager gameHelper = getGamesHelper(true);
        if (gameHelper != null) {
            if (!gameHelper.isSignedIn()
                    && !getBooleanPref("shouldUseGoogleAccount", false)) {
                gameHelper.askUseGoogleAccount(googleAccountListener, true);
                return;
            }
            dismissPopups();
            gameHelper.showAchievements(this);
        }
    }

    // A single listener instance shared by handleAchievements, handleLeaderboard,
    // promptGoogleAccount and onActivityResult, so every consent path runs the same follow-up
    // action.
    public final ActionRunnable googleAccountListener = new ActionRunnable(this);

    public void handleAutoPlay(View v) {
        // Forwarded only when the game reports ready, so taps that arrive while the table is still
        // being set up are dropped.
        if (getCurrentGame() != null && getCurrentGame().isReady()) {
            getCurrentGame().handleAutoPlay(v);
        }
    }

    public void handleCoinche(View v) {
        // Only game views of the CoincheGameView subclass react. On other game types the tap does
        // nothing.
        if (getCurrentGame() != null && getCurrentGame() instanceof CoincheGameView) {
            ((CoincheGameView) getCurrentGame()).onCoincheRequested();
        }
    }

    public void handleEndFold(View v) {
        if (getCurrentGame() != null && getCurrentGame().isReady()) {
            getCurrentGame().handleEndFold(v);
        }
    }

    public void handleExit(View v) {
        finish();
    }

    public void handleFullMaster(View v) {
        if (getCurrentGame() != null) {
            JallalorGameView2 game = getCurrentGame();
            // Full-master mode is switched off before auto-play is triggered with a null view,
            // which hands the remaining play back to auto-play.
            game.setFullMaster(false);
            game.handleAutoPlay(null);
        }
    }

    public void handleGAppsMenu(View view) {
        // The popup is built only on the first tap and kept in popupWindows under "GAPPS" by
        // registerPopup. Later taps reuse it and just show it again under the games icon.
        PopupWindow g = (PopupWindow) popupWindows.get("GAPPS");
        if (g == null) {
            g = new PopupWindow(this);
            g.setBackgroundDrawable(ViewCompatHelper.getDrawableCompat(this, DrawableIds.menu_dropdown_panel));

            LinearLayout l = new LinearLayout(this);
            l.setBackgroundColor(ViewCompatHelper.getColorCompat(this, android.R.color.background_dark));
            l.setOrientation(LinearLayout.VERTICAL);
            l.setPadding(0, 0, 0, 0);
            final int drawableSizeInPx = getResources().getDimensionPixelSize(DimenRes.share_menu_icon_size);

            TextView achievementView = (TextView) getLayoutInflater().inflate(
                    LayoutRes.sharelistitem_withicon, l, false);
            achievementView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            achievementView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            Drawable achievementDrawable = ViewCompatHelper.getDrawableCompat(this, DrawableIds.achievements_icon);
            // setCompoundDrawables draws a drawable at its own bounds, so each icon is given a
            // square bound of share_menu_icon_size pixels first. Without this the icon would not
            // show.
            achievementDrawable.setBounds(0, 0, drawableSizeInPx, drawableSizeInPx);
            achievementView.setCompoundDrawables(achievementDrawable,
                    null, null, null);
            achievementView.setText(StringIds.achievements);
            // Listener codes 0 and 1 select the achievements and leaderboard entries; their
            // meaning is decided inside GameServicesClickListener.
            achievementView.setOnClickListener(new GameServicesClickListener(0));
            l.addView(achievementView);

            TextView leaderBoardView = (TextView) getLayoutInflater().inflate(
                    LayoutRes.sharelistitem_withicon, l, false);
            leaderBoardView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            leaderBoardView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            Drawable leaderBoardDrawable = ViewCompatHelper.getDrawableCompat(this, DrawableIds.leaderboard_icon);
            leaderBoardDrawable.setBounds(0, 0, drawableSizeInPx, drawableSizeInPx);
            leaderBoardView.setCompoundDrawables(leaderBoardDrawable,
                    null, null, null);
            leaderBoardView.setText(StringIds.leaderboard);
            leaderBoardView.setOnClickListener(new GameServicesClickListener(1));
            l.addView(leaderBoardView);

            // Together with the background drawable set above, this lets a touch outside the popup
            // close it.
            g.setOutsideTouchable(true);
            g.setContentView(l);
            g.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            g.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            g.update();

            registerPopup(g, "GAPPS");
        }
        // The negative y offset of 8 dp (for example -16 px at density 2.0) lifts the dropdown so
        // it overlaps the bottom of the icon slightly.
        g.showAsDropDown(findViewById(R.id.gappsMenuIcon), 0,
                -app.jallalor.ui2.JallalorUtils.dpToPx(8, this));
    }

    // With no application-level controller, or with a clean controller, the game view is torn down
    // completely. Otherwise the fragment only pauses the game so it can be resumed later. In both
    // cases action 0 is posted afterwards.
    public void handleGoBack(View v) {
        if (getCurrentGame() != null
                && getApplication() instanceof AbstractJallalorApplication) {
            if (getJallalorApplication().gameCtrl == null || getCurrentGame().getGameCtrl().isClean()) {
                Log.d("JallalorAct", ">>> CLEAR GAME VIEW");
                GameFragment fragment = gameFragment;
                // Comparing the fragment's activity with this one skips the teardown when the
                // fragment belongs to another activity instance. The order matters: the view is
                // marked inactive, destroyed and released before the fragment's reference is
                // cleared.
                if (this == fragment.getActivity()) {
                    JallalorGameView2 game = fragment.currentGame;
                    if (game != null) {
                        game.active = false;
                        game.destroyGameView(false, true);
                        game.release();
                        fragment.setCurrentGame(this, null);
                    }
                }
            } else {
                gameFragment.pauseGame(this);
            }
        }

        // Posted to the handler rather than run directly, so the action runs after the current
        // click has finished dispatching.
        getHandler().post(new ActivityAction(this, 0));
    }

    public void handleHelp(View v) {
        String locale = OptionsUtils.getLanguageCode();
        String url = "file:///android_asset/" + locale + "/help/index.html";
        String title = getString(R.string.helpDialog,
                getString(R.string.app_name));
        displayDialog(new MessageDialog(this, url, title, isAdsEnabled(), 0));
        dismissPopups();
    }

    // Shows move advice only when the game has started, is ready, it is the player's turn, the
    // "activateHelp" pref is on and the south hand is not empty. Every failed step returns
    // silently.
    public void handleHelpToPlay(View v) {
        if (getCurrentGame() == null || !getCurrentGame().gameStarted) {
            return;
        }
        JallalorGameView2 game = getCurrentGame();
        if (!game.isReady()
                || !game.playerTurnActive
                || !game.getBooleanPref("activateHelp", true)
                || ((AbstractPlayerCtrl) game.southPlayer).getPlayer().getHand()
                .isEmpty()) {
            return;
        }

        PlayerController player = game.southPlayer;

        LinkedList folds = game
                .getGameContext().getFolds();
        // The advice is computed from the trump color and the list of folds already played, so it
        // reflects the current state of the hand.
        AdvicedCard advice = player.adviseCard(game.getGameContext()
                .getTrumpColor(), folds);
        if (advice == null) {
            return;
        }
        FrameLayout playerZone = (FrameLayout) game
                .findView(R.id.SouthPlayerPlayingZone);

        if (playerZone == null) {
            return;
        }
        // The loop looks for the first CardView in the south playing zone whose card equals the
        // advised card. If the card has no view there, nothing is shown.
        int chidlCount = playerZone.getChildCount();
        View result = null;
        Card c = advice.card;
        for (int i = 0; i < chidlCount; i++) {
            View child = playerZone.getChildAt(i);
            if (child instanceof CardView && ((CardView) child).getCard().equals(c)) {
                result = child;
                break;
            }
        }
        if (result == null) {
            return;
        }

        // Any message already on screen is hidden so the advice text replaces it rather than
        // stacking on it.
        game.hideMessages();
        String advMsg = JallalorUtils.adviceToString(game.getActivityContext(),
                advice.getAdvice());
        game.showMessage(game.getActivityContext(),
                advMsg,
                R.id.PlayingZone, 16);

        // The matched card view is blinked to point the player at the advised card.
        game.blinkCard(((CardView) result),
                1, 0);
    }

    public void handleLastFoldClick(View v) {
        if (getCurrentGame() != null) {
            getCurrentGame().handleLastFoldClick(v);
        }
    }

    @Override
    public void handleLeaderboard(View v) {
        // Same consent gate as handleAchievements. Opening the leaderboard goes through the
        // startActivity override, which clears leavingApp so onStop keeps sign-in running.
        BaseGamesManager gameHelper = getGamesHelper(true);
        if (gameHelper != null) {
            if (!gameHelper.isSignedIn()
                    && !getBooleanPref("shouldUseGoogleAccount", false)) {
                gameHelper.askUseGoogleAccount(googleAccountListener, true);
                return;
            }
            dismissPopups();
            startActivity(new Intent(this, JallalorLeaderBoardActivity.class));
        }
    }

    /*
     * Main menu buttons
     */
    public void handleMoreApp(View view) {
        dismissPopups();
        // The ads provider gets the first chance to show its more-apps page. The store page is
        // opened only when there is no provider or the provider declines.
        AdsProvider adsProvider = AdsManager.adsManager;
        if (adsProvider == null || !adsProvider.showMoreAppsAds(this)) {
            ActionUtils.ensureGameApplication(this);

            Uri uri = Uri
                    .parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity guards against devices with no app able to handle the VIEW intent,
            // where startActivity would throw.
            if (it.resolveActivity(getPackageManager()) != null) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        }
    }

    public void handleNetworkMenu(View v) {
        showMultiMenu();
    }

    public void handleOptions(View v) {
        OptionsUtils.openOptions(this, null, null);
    }

    public void handleResume(View vew) {
        // While a new game is being started, resume taps are ignored.
        if (isStartingGame) {
            return;
        }
        // Menu buttons are disabled at once so a second tap cannot start another resume.
        setButtonsEnabled(false);
        JallalorGameView2 game = getCurrentGame();
        // With no game view, the saved game must be loaded first. The view is cast to Button here,
        // which is safe from onResume because onResume only calls this with a null view when a
        // game view exists.
        if (game == null) {
            ((Button) vew).setText(R.string.loading);
            getHandler().post(new SavedGameResumer(this));
            return;
        }
        // A running controller is stopped under its own lock and the fragment paused, so
        // resumeGame always restarts from a stopped game.
        if (game != null && game.isReady()
                && game.getGameCtrl() != null
                && !game.getGameCtrl().isStopped()) {
            GameCtrl ctrl = game.getGameCtrl();
            synchronized (ctrl) {
                ctrl.stopped = true;
            }
            gameFragment.pauseGame(this);
        }
        resumeGame();
    }

    // Inflates the in-game layout and then asks the fragment to resume. On any failure the
    // fragment's controller is dropped, the game view is torn down the same way handleGoBack does
    // it, the menu comes back and a short toast is shown.
    public final void resumeGame() {
        showInGameLayout();
        try {
            gameFragment.resumeGame(this);
        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot resume game", e);
            Exception ex = new Exception("[SILENT] CANNOT RESUME GAME : "
                    + e.getMessage(), e);
            Log.e("Error", ex.getMessage(), ex);
            GameFragment fragment = gameFragment;
            fragment.gameCtrl = null;
            if (this == fragment.getActivity()) {
                JallalorGameView2 game = fragment.currentGame;
                if (game != null) {
                    game.active = false;
                    game.destroyGameView(false, true);
                    game.release();
                    fragment.setCurrentGame(this, null);
                }
            }
            handleGoBack(null);
            Toast.makeText(this,
                    R.string.cannotResumeGame, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleScoreMenuMore(View view) {
        // The "scorePanelIHM" pref, read from a string and defaulting to 0, picks the grey score
        // background when 0 and the top score color otherwise. Menu code 1 makes addMenuItems add
        // the in-game entries.
        int n = getIntFromStringPref(0, "scorePanelIHM") == 0 ? R.color.GreyScoreBack
                : R.color.ScoreBackTopColor;
        PopupWindow w = createMenuPopup(this, 1, n);
        // Unlike the share and games popups, this one is built again on every tap and registered
        // under "MENU", so dismissPopups can close it.
        registerPopup(w, "MENU");
        w.showAsDropDown(view, 0,
                -app.jallalor.ui2.JallalorUtils.dpToPx(10, this));
    }

    public void handleShare(View view) {
        // Built once and cached under "SHARE" like the games popup, with three entries: support
        // mail, rating and website.
        PopupWindow g = (PopupWindow) popupWindows.get("SHARE");
        if (g == null) {
            g = new PopupWindow(this);
            g.setBackgroundDrawable(ViewCompatHelper.getDrawableCompat(this, DrawableIds.menu_dropdown_panel));

            LinearLayout l = new LinearLayout(this);
            l.setBackgroundColor(ViewCompatHelper.getColorCompat(this, android.R.color.background_dark));
            l.setOrientation(LinearLayout.VERTICAL);

            l.setPadding(0, 0, 0, 0);
            final int drawableSizeInPx = getResources().getDimensionPixelSize(DimenRes.share_menu_icon_size);
            TextView mailTo = (TextView) getLayoutInflater().inflate(
                    LayoutRes.sharelistitem_withicon, l, false);
            mailTo.setOnClickListener(new ExternalLinkClickListener(0));
            mailTo.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            final Drawable mailTodrawable = ViewCompatHelper.getDrawableCompat(this, DrawableIds.logo_email);
            mailTodrawable.setBounds(
                    0,
                    0,
                    drawableSizeInPx,
                    drawableSizeInPx);
            mailTo.setCompoundDrawables(
                    mailTodrawable, null, null, null);

            mailTo.setText(StringIds.mailToSupport);
            l.addView(mailTo);

            TextView rate = (TextView) getLayoutInflater().inflate(
                    LayoutRes.sharelistitem_withicon, l, false);
            rate.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            Drawable dr = ViewCompatHelper.getDrawableCompat(this, DrawableIds.ic_launcher);
            dr.setBounds(
                    0,
                    0,
                    drawableSizeInPx,
                    drawableSizeInPx);
            rate.setCompoundDrawables(dr, null, null, null);
            rate.setText(StringIds.rateGame);
            // The rating entry uses link type 3 and reaches the activity through a WeakReference,
            // so the cached popup does not keep a destroyed activity alive.
            SocialLinkClickListener listener = new SocialLinkClickListener();
            listener.activityRef = new WeakReference<>(this);
            listener.linkType = 3;
            rate.setOnClickListener(listener);
            l.addView(rate);

            TextView website = (TextView) getLayoutInflater().inflate(
                    LayoutRes.sharelistitem_withicon, l, false);
            website.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.menu_item_icon_padding_right));
            Drawable website_dr = ViewCompatHelper.getDrawableCompat(this, DrawableIds.logo_playnywhere_site);
            website_dr.setBounds(
                    0,
                    0,
                    drawableSizeInPx,
                    drawableSizeInPx);
            website.setCompoundDrawables(website_dr, null, null, null);
            website.setText(StringIds.goToWebSite);
            website.setOnClickListener(new ExternalLinkClickListener(1));
            l.addView(website);

            g.setOutsideTouchable( true);
            g.setContentView(l);
            g.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            g.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            g.update();
            registerPopup(g, "SHARE");
        }

        g.showAsDropDown(findViewById(R.id.share), 0,
                -app.jallalor.ui2.JallalorUtils.dpToPx(8, this));
    }

    public void handleShowScoresClick(View v) {
        if (getCurrentGame() != null) {
            JallalorGameView2 g = getCurrentGame();
            // Scores are shown only for a started game. Taps before the deal are ignored.
            if (g.gameStarted) {
                g.showScores(true, true);
            }
        }
    }

    public void handleShowStats(View view) {
        try {
            // Ads are moved before the stats screen opens. Any failure, including the start
            // itself, is logged and the menu stays as it is.
            AdsManager.moveAdsActivity(this);
            Intent intent = new Intent(this, StatsActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot show stats", e);
        }
    }

    public void handleSimulationMode(View v) {
        if (getCurrentGame() != null && getCurrentGame().isReady()) {
            getCurrentGame().handleSimulationMode(v);
        }
    }

    public void handleStart(View v) {
        // Ignored while a start is already in progress or the current game view has already
        // started a game.
        if (isStartingGame) {
            return;
        }
        JallalorGameView2 g = getCurrentGame();
        if (g != null) {
            if (g.gameStarted) {
                return;
            }
        }
        // With the "warnGameStartedDialog" pref on, a warning replaces the new game whenever an
        // unfinished game would be overwritten.
        boolean backToGameDialog = getBooleanPref("warnGameStartedDialog",
                true);
        if (backToGameDialog) {
            // The saved-game status is used only when no controller exists. The controller of the
            // game view is preferred, then the application's, and its game type overrides the
            // status.
            int gt = ViewCompatHelper.getSavedGameStatus(this);
            GameCtrl ctrl = null;
            if (g != null) {
                ctrl = g.getGameCtrl();
            } else if (getApplication() instanceof AbstractJallalorApplication) {
                ctrl = getJallalorApplication().gameCtrl;
            }
            if (ctrl != null) {
                gt = ctrl.getGameType();
            }
            // Since && binds tighter than ||, the warning opens when there is no controller but a
            // saved status other than -1, or when a controller is neither clean nor finished. For
            // example, no view, no application controller and saved status 2 post WarnDialogOpener
            // with 2.
            if (ctrl == null && gt != -1
                    || (ctrl != null && (!ctrl.isClean() && !ctrl
                    .getGameContext().isGameFinished()))) {
                getHandler().post(new WarnDialogOpener(this, gt));
                return;
            }
        }

        // No unfinished game, or the warning is turned off: action 2 is posted to start a new
        // game.
        getHandler().post(new ActivityAction(this, 2));
    }

    public void handleStartInternet(View v) {
        dismissPopups();
        AdsManager.moveAdsActivity(this);
        // All three network entries move ads first and start with request code 0. onActivityResult
        // only acts on code 100, so their results change nothing but leavingApp.
        startActivityForResult(new Intent(this, JallalorInternetActivity.class),
                0);
    }

    public void handleStartLocalNetwork(View v) {
        dismissPopups();
        AdsManager.moveAdsActivity(this);
        startActivityForResult(
                new Intent(this, JallalorLocalNetworkActivity.class), 0);
    }

    public void handleStartLocalServerNetwork(View v) {
        dismissPopups();
        AdsManager.moveAdsActivity(this);
        final Intent intent = new Intent(this,
                JallalorLocalNetworkActivity.class);
        // The "localServer" extra set to true is the only difference from handleStartLocalNetwork.
        intent.putExtra("localServer", true);
        startActivityForResult(intent, 0);
    }

	/*
     * End Main menu buttons
	 */

    public void handleTheme(View view) {
        try {
            AdsManager.moveAdsActivity(this);
            Intent intent = new Intent(this, ThemeActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot show Theme", e);
        }
    }

    public void handleVersion(View view) {
        // Opened manually, with autoShow false, so the import-related dismiss listener is never
        // attached.
        showVersionDialog(false);
    }

    public final void unbindServiceConnection() {
        // Application resources are released even when there is nothing to unbind.
        getJallalorApplication().releaseResources();
        // An unbind is tried only when a reference exists and ads are supported. The reference is
        // cleared only after a successful unbindService, and any exception, for example for a
        // connection that is no longer bound, is only logged.
        if (serviceConnectionRef != null && AdsManager.isAdsSupported()) {
            ServiceConnection conn = (ServiceConnection) serviceConnectionRef.get();
            if (conn != null) {
                try {
                    Log.d("AbstractGameActivity", "Force unbinding service conn : " + conn);
                    unbindService(conn);
                    serviceConnectionRef.clear();
                } catch (Exception e) {
                    Log.w("AbstractGameActivity", "Error unbinding service conn", e);
                }
            }
        }
    }

    // Always clears isStartingGame and the dialog reference. When a showing dialog is cancelled
    // with saveInfos true, its simple class name is stored in autoClosedDialog so onResume or
    // onActivityResult can reopen it. With no dialog showing, the marker is erased instead.
    public final void closeStartGameDialog(boolean saveInfos) {
        isStartingGame = false;
        try {
            if (startGameDialog != null
                    && startGameDialog.isShowing()) {
                startGameDialog.cancel();
                if (saveInfos) {
                    autoClosedDialog = StartGameDialog.class
                            .getSimpleName();
                }
            } else {
                autoClosedDialog = null;
            }
        } catch (Exception ex) {
            Log.e("JallalorAct", "Cannot close start game dialog", ex);
        }
        startGameDialog = null;
    }

    // Saves nothing unless a game view has a controller that is not clean. Otherwise it queues a
    // SaveGameTask with the "shouldSaveInDB" pref, which defaults to true.
    public final void saveRestorePoint() {
        if (getCurrentGame() == null
                || getCurrentGame().getGameCtrl() == null
                || getCurrentGame().getGameCtrl().isClean()) {
            return;
        }
        GameCtrl gameCtrl = getCurrentGame().getGameCtrl();
        if (gameCtrl != null) {
            try {
                final boolean saveInDB = getBooleanPref(
                        "shouldSaveInDB", true);
                TaskRunner
                        .execute(new SaveGameTask(this,
                                gameCtrl, true, false,
                                saveInDB));
            } catch (Exception e) {
                Log.e("JallalorAct", "Cannot execute save restore point", e);
            }
        }
    }

    @Override
    public final void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

    public final void setupMainMenu() {
        // Popups are dismissed before the content view is replaced, while their anchor views still
        // exist.
        dismissPopups();
        setContentView(R.layout.main);
        // Removing the window background leaves the drawing of the screen to the layout's own
        // background.
        getWindow().setBackgroundDrawable(null);

        ViewCompatHelper.setStatusBarColor(getWindow(),
                ViewCompatHelper.getColorCompat(this, R.color.GreenStatusColor));

        // Records the current screen in the "lastScreen" pref; showMultiMenu writes "multiMenu"
        // the same way.
        putStringPref("lastScreen", "mainMenu");

        updateSocialButtons();
        setButtonsEnabled(true);
        setupMenuAds();
        if (findViewById(R.id.app_version) != null) {
            ((TextView) findViewById(R.id.app_version))
                    .setText(ActionUtils.getVersionName(this));

            SharedPreferences p = getPrefs();
            final String oldVersion = p.getString(
                    "version", null);
            final String newVersion = ActionUtils
                    .getVersionName(this);
            // The version dialog and the pref migration run only when the version name differs
            // from the stored "version" and the install is more than one whole day old. Integer
            // division by 86400000 ms gives whole days, so an install 36 hours old yields 1 and is
            // skipped.
            if (newVersion != null && !newVersion.equals(oldVersion)
                    && (int) ((System.currentTimeMillis() - ActionUtils.getInstallTime(this)) / 86400000L) > 1) {
                SharedPreferences.Editor ed = p.edit();
                ed.putString("version", newVersion);

				/* Migrate prefs of older versions */
                final SharedPreferences ps = getPrefs();
                // Each migration runs only when the new version name equals that exact value,
                // copying an old pref into its new key in the same editor as "version".
                if ("2.7.2.0".equals(newVersion)) { // Patch prefs for Auto
                    // sizes
                    try {
                        ed.putString(
                                "cardsSize",
                                Integer.toString(-1));
                    } catch (Exception e) {
                        Log.w("PrefsPatcher",
                                "Cannot reset auto card size : " + e.getMessage());
                    }
                } else if ("2.7.2.2".equals(newVersion)) { // Vibrate on unfold
                    // patch
                    try {
                        // Turns the old boolean into the new string pref: true, the default,
                        // becomes "3" and false becomes "0".
                        ed.putString(
                                "vibrateOnCutModeB",
                                ps.getBoolean(
                                        "vibrateOnCut",
                                        true) ? "3"
                                        : "0");
                    } catch (Exception e) {
                        Log.w("PrefsPatcher",
                                "Cannot  patch prefs for 2.7.2.2 : " + e.getMessage());
                    }
                } else if ("2.7.4.3".equals(newVersion)) { // Bet points
                    // patch
                    ed.putString(
                            "betPointScoreRule",
                            Integer.toString(
                                    ps.getInt(
                                            "R.id.markOnlyBet",
                                            0)));
                    // The old int prefs are stored as decimal strings, so 0 becomes "0", matching
                    // how string-backed prefs are read elsewhere.
                    ed.putString(
                            "passConditionRule",
                            Integer.toString(
                                    ps.getInt(
                                            "R.id.passCondition",
                                            0)));
                } else if ("2.7.4.6".equals(newVersion)) { // Pass
                    // announces
                    // patch
                    ed.putBoolean(
                            "passWithAnnouncesClassic",
                            ps.getBoolean(
                                    "R.id.passWithAnnouncementsClassic",
                                    true));

                } else {
                    if ("3.0.0.0".equals(newVersion)) { // All trump and round
                        // bet patch
                        try {
                            ed.putBoolean(
                                    "allTrumpRule",
                                    ps.getBoolean(
                                            "R.id.allTrumpNoTrump",
                                            false));
                            ed.putBoolean(
                                    "roundBet",
                                    ps.getBoolean(
                                            "roundPoints",
                                            true));

                        } catch (Exception e) {
                            Log.w("PrefsPatcher",
                                    "Cannot  patch  3_0_0_0 : "
                                            + e.getMessage());
                        }
                    }
                }

                p.edit().putLong("lastVersionTS",
                        System.currentTimeMillis());
                // apply() writes the new version together with the migrated keys in one commit
                // before the version dialog opens in auto mode.
                ed.apply();
                showVersionDialog(true);
            }
            // Resume button and streak text are refreshed on every menu build, whether or not the
            // version changed.
            updateResumeButton();
            updateStreakText();
            if (gameFragment != null) {
                Activity a = gameFragment.getActivity();
                if (a != null) {
                    SharedPreferences pf = PreferenceManager
                            .getDefaultSharedPreferences(a);

                    if (pf.getBoolean(
                            "showNews", true)) {

                        boolean debug = pf.getBoolean(
                                "showDebugPrefs", false);
                        if (!debug) {
                            // Unless the debug prefs are shown, the last check time is raised to
                            // the stored "checkNewsTS", so an earlier check survives a process
                            // restart.
                            JallalorHelper.lastCacheKeyId = Math
                                    .max(JallalorHelper.lastCacheKeyId,
                                            pf.getLong("checkNewsTS",
                                                    -1));
                        }
                        // The news check runs on a new thread when no time has been recorded (-1)
                        // or more than 3600 * 1000 * 12 = 43,200,000 ms, that is 12 hours, have
                        // passed. The runnable reaches the fragment only through a WeakReference.
                        if (JallalorHelper.lastCacheKeyId == -1
                                || System.currentTimeMillis()
                                - JallalorHelper.lastCacheKeyId > 3600 * 1000L * 12) {
                            Runnable checkBkNewsRunnable = new ActionRunnable(
                                    7);
                            ((ActionRunnable) checkBkNewsRunnable).target = new WeakReference<>(
                                    gameFragment);
                            Thread t = new Thread(checkBkNewsRunnable);
                            t.start();
                        }
                    }
                }
            }
            // The button bar goes horizontal in landscape when the resume button is visible or the
            // screen is smaller than large. Otherwise it stays vertical.
            if (JallalorUtils.isLandscape(this)
                    && ((findViewById(R.id.Resume) != null && findViewById(R.id.Resume)
                    .getVisibility() == View.VISIBLE) || !JallalorUtils
                    .isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, this))) {
                ((LinearLayout) findViewById(R.id.buttonBar))
                        .setOrientation(LinearLayout.HORIZONTAL);
                // A hidden resume button is made INVISIBLE rather than GONE, so it keeps its slot
                // in the horizontal bar.
                if (findViewById(R.id.Resume) != null
                        && findViewById(R.id.Resume).getVisibility() != View.VISIBLE) {
                    findViewById(R.id.Resume).setVisibility(View.INVISIBLE);
                }
            } else {
                ((LinearLayout) findViewById(R.id.buttonBar))
                        .setOrientation(LinearLayout.VERTICAL);
            }
        }
    }

    // Name of a start-game dialog that was closed automatically by closeStartGameDialog(true). It
    // is kept across recreation through onSaveInstanceState and onCreate, and when it matches, the
    // dialog is reopened.
    public String autoClosedDialog = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from an activity that this one started counts as being in the app again, so
        // onStop's sign-in handling is re-armed.
        leavingApp = true;
        switch (requestCode) {
            case 100:
                /*
				 * Request a backup of the preferences and recreate the
				 * activity if the ads state changed
				 */
                try {
                    BackupManager bm = new BackupManager(this);
                    bm.dataChanged();
                } catch (Exception e) {
                    Log.e("JallalorAct", "cannot backup preferences");
                    Exception ex = new Exception(
                            "[SILENT] Cannot backup prefs", e);
                    Log.e("Error", ex.getMessage(), ex);
                }

                // When the ads state changed while options were open, the refresh time is reset to
                // -1 and the activity is recreated so that layouts with and without ads are
                // rebuilt.
                if (isAdsEnabled() != this.wasAdsShowing) {
                    AdsProvider adm = AdsManager.adsManager;
                    Log.i("Ads", "Reset refresh time... ");
                    AdsManager.lastRefreshTime = -1;
                    recreate();
                } else {
                    BaseGamesManager gameHelper = getGamesHelper(true);
                    // Sign-in is brought in line with the "shouldUseGoogleAccount" pref. Opted in,
                    // with no sign-in running and Play services present, the consent listener
                    // runs. Opted out while signed in, the helper detaches and a toast confirms
                    // it.
                    boolean googleAccounts = gameHelper != null && !gameHelper.signInInProgress && getBooleanPref("shouldUseGoogleAccount",
                            false)
                            && BaseGamesManager.isPlayServicesAvailable(this);
                    if (googleAccounts) {
                        googleAccountListener.run();
                    } else if (gameHelper != null && gameHelper.isSignedIn()
                            && !getBooleanPref("shouldUseGoogleAccount", false)) {
                        try {
                            gameHelper.detachActivity(gameHelper.activity);
                            Toast.makeText(this,
                                    "Disconnected from google account",
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Log.e("JallalorAct", "Cannot stop achievement helper", ex);
                        }
                    }
                    // When options were opened from the start-game dialog, which is marked by the
                    // "originExtra" extra, that dialog is reopened through action 2 and the marker
                    // is cleared.
                    if (data != null
                            && StartGameDialog.class.getSimpleName().equals(
                            data.getStringExtra("originExtra"))) {
                        getHandler().post(new ActivityAction(this, 2));
                        autoClosedDialog = null;
                    }
                }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit RGBA window surface once the window is attached;
        // onConfigurationChanged sets it again.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public final void onBackPressed() {
        // Overlays, popups and in-game panels handle back first. The activity finishes only when
        // consumeBackPress reports nothing consumed.
        if (consumeBackPress()) {
            return;
        }
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        Log.d("JallalorAct", ">>> ON CONFIGURATION CHANGED");
        getWindow().setFormat(PixelFormat.RGBA_8888);
        JallalorGameView2 currentGameView = getCurrentGame();
        // A running game is stopped under its controller lock, paused, and the in-game layout
        // inflated again before resuming, so the board is rebuilt for the new configuration
        // without ending the game.
        if (currentGameView != null && currentGameView.gameStarted
                && currentGameView.getGameCtrl() != null
                && !currentGameView.getGameCtrl().isStopped()) {
            GameCtrl ctrl = currentGameView.getGameCtrl();
            synchronized (ctrl) {
                ctrl.stopped = true;
            }
            gameFragment.pauseGame(this);
            showInGameLayout();
            gameFragment.resumeGame(this);
            return;
        }
        // An open start dialog is closed without being marked and reopened through handleStart.
        // This works because closeStartGameDialog has reset isStartingGame.
        if (startGameDialog != null) {
            closeStartGameDialog(false);
            handleStart(null);
            return;
        }
        // No game and no dialog: only the menu needs rebuilding for the new configuration.
        setupMainMenu();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before super.onCreate, which is the order the androidx
        // SplashScreen API requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        try {
            // A failure to create the achievement helper is logged twice, once with a "[SILENT]"
            // prefix, and does not stop the activity from starting.
            getJallalorApplication().createAchievementHelper(this);
        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot create achievement helper : "
                    + getApplicationContext(), e);
            Exception ex = new Exception(
                    "[SILENT] Cannot create achievement helper : "
                            + getApplicationContext(), e);
            Log.e("Error", ex.getMessage(), ex);

        }


        gameFragment = (GameFragment) getSupportFragmentManager()
                .findFragmentByTag("gameFragment");

        if (gameFragment == null) {
            gameFragment = new GameFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Container id 0 adds the fragment without a view, keyed by the tag that the lookup
            // above uses.
            ft.add(0, gameFragment, "gameFragment");
            ft.commit();
        }
        if (savedInstanceState != null) {
            autoClosedDialog = savedInstanceState.getString("AutoClosedDialog");
        }
        // Registered with the dispatcher so that both dispatcher back events and onBackPressed go
        // through consumeBackPress first.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true
                /* enabled by default */
        ) {
            @Override
            public void handleOnBackPressed() {
                if (consumeBackPress()) {
                    return;
                }
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        try {
            Log.d("Ads", ">>>>>>>>>>> DESTROY ALL ADS !! <<<<<<<<<<<<<< " + this);
            // Ads are torn down and application resources released before super.onDestroy, while
            // the activity is still intact.
            AdsManager.resetAds(this);
            getJallalorApplication().releaseResources();
        } catch (Exception e) {
            Log.e("JallalorAct", "Error during jallalor on destroy (destroying Ads)", e);
        }

        super.onDestroy();
        try {
            AbstractJallalorApplication application = getJallalorApplication();
            BaseGamesManager achievementHelper = application.achievementHelper;
            // The achievement helper is detached from its activity and removed from the
            // application, so a new activity instance creates a fresh one in onCreate.
            if (achievementHelper != null) {
                try {
                    achievementHelper
                            .detachActivity(achievementHelper.activity);
                    application.achievementHelper = null;
                } catch (Exception ex) {
                    Log.e("JallalorApp", "Cannot create achievements helper");
                }
            }
            try {
                // ActionTask 0 is queued with only a weak reference to this activity, so the task
                // cannot keep the destroyed activity alive.
                ActionTask at = new ActionTask(0);
                at.activityRef = new WeakReference<>(this);
                TaskRunner.execute(at);
            } catch (Exception ex) {
                Log.e("JallalorAct", "Cannot clear temp files", ex);
            }
            unbindServiceConnection();
            // The main views are detached so that the destroyed activity's view tree is no longer
            // held by them.
            app.jallalor.ui2.JallalorUtils.detachView(findViewById(R.id.CarpetView));
            app.jallalor.ui2.JallalorUtils.detachView(findViewById(R.id.MainContainer));
            app.jallalor.ui2.JallalorUtils.detachView(findViewById(R.id.MultiContainer));
        } catch (Exception ex) {
            Log.e("JallalorAct", "Error during jallalor on destroy", ex);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only the start-game dialog is tracked. Its listeners are cleared and the start state
        // reset, so handleStart can open a new dialog.
        if (dialog == startGameDialog) {
            app.jallalor.ui2.JallalorUtils.clearDialogListeners(dialog);
            startGameDialog = null;
            isStartingGame = false;
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as handled, falling back to onBackPressed when
        // consumeBackPress does not take it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (consumeBackPress()) {
                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("JallalorAct", ">>> On PAUSE JALLALOR");
        // The ads state is captured here for the check in onActivityResult.
        wasAdsShowing = isAdsEnabled();
        // The "finished" pref is true when the current layout has no CarpetView. onResume only
        // resumes the game when it is false.
        putBooleanPref("finished",
                findViewById(R.id.CarpetView) == null);

        gameFragment.pauseGame(this);
        // The controller comes from the game view first and from the application otherwise. It is
        // saved with flags false, true, unlike saveRestorePoint's true, false.
        synchronized (this) {
            GameCtrl gameCtrl = getCurrentGame() != null
                    && getCurrentGame().getGameCtrl() != null ? getCurrentGame()
                    .getGameCtrl() : null;
            if (gameCtrl == null
                    && getApplication() instanceof AbstractJallalorApplication) {
                gameCtrl = getJallalorApplication().gameCtrl;
            }
            if (gameCtrl != null) {
                try {
                    final boolean saveInDB = getBooleanPref(
                            "shouldSaveInDB", true);
                    TaskRunner.execute(new SaveGameTask(this,
                            gameCtrl, false, true,
                            saveInDB));
                } catch (Exception e) {
                    Log.e("JallalorAct", "Cannot execute save game task", e);
                }
            }
        }
        // saveInfos is true, so an open start dialog is marked and reopened when the user comes
        // back.
        closeStartGameDialog(true);

        dismissPopups();

           /*
	         * Save stats
			 */
        try {
            // Stats are saved on every pause together with the current error counter.
            StatsUpdateTask statUT = new StatsUpdateTask(
                    this, errorCounter);
            TaskRunner.execute(statUT);

        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot launch save stats async task", e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("JallalorAct", ">>> On RESUME JALLALOR");

		/* Update stats database with normalized names */
        try {
            AbstractDbAdapter statsAdapter = (JallalorStatsDatabase) getStatsAdapter();
            try {
                // The update runs on the stats adapter's own executor and gets the adapter as its
                // argument, so it is ordered with the adapter's other database work.
                TaskRunner.executeOnExecutor(statsAdapter.getExecutor(), new StatsTask(1), statsAdapter);
            } catch (Exception e) {
                Log.e("StatsAdapter", "Cannot execute asyncUpdateDatabaseNames", e);
            }
        } catch (Exception ex) {
            Log.e("JallalorAct",
                    "Cannot update database names ", ex);
        }
        JallalorGameView2 gameView = getCurrentGame();
        // Resume only when a game view survived and the last pause did not record "finished".
        // Otherwise the main menu is rebuilt.
        boolean shouldResume = gameView != null
                && !getPrefs().getBoolean("finished", false);
        if (shouldResume) {
            // The game view lock plus isResuming keep handleResume from running twice at once. The
            // flag is reset after ads are loaded.
            synchronized (gameView) {
                if (!this.isResuming) {
                    this.isResuming = true;
                    handleResume(null);
                    AdsManager.loadAds(this);
                    this.isResuming = false;
                }
            }
        } else {
            setupMainMenu();
            // A start dialog closed by the last onPause is reopened by posting action 2, and the
            // marker is cleared so it opens only once.
            if (StartGameDialog.class.getSimpleName().equals(
                    autoClosedDialog)) {
                getHandler().post(new ActivityAction(this, 2));
                autoClosedDialog = null;
            }
        }
        dismissPopups();
        getBooleanPref("shouldNotMassNotify", false);
        dismissPopups();
        getBooleanPref("shouldUseGoogleAccount", false);

        dismissPopups();
        AdsProvider adm = AdsManager.adsManager;
        if (adm == null) {
            Log.w("Ads", "No ad manager  (hasAds) !!");
        } else {
            adm.getCurrentAdSystem();
        }
        dismissPopups();
        SharedPreferences p = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        p.getInt("SClassicCounter", 0);
        p.getInt("SCoincheCounter", 0);
        p.getInt("SStephanoiseCounter", 0);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // The marker is saved only when set, since onCreate restores it with getString, which
        // yields null when it is missing.
        if (autoClosedDialog != null) {
            savedInstanceState.putString("AutoClosedDialog", autoClosedDialog);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // From here on, only errors are sent to the server logger.
        ServerLogger.setLevel(Logger.LogLevel.ERROR);
        Log.d("JallalorAct", ">>> On START JALLALOR");
        setupActivity();
        // The bitmap cache gets an eighth of the maximum heap, measured in KiB, and sizeOf also
        // counts KiB, so the units match. A 256 MiB heap gives 262144 / 8 = 32768 KiB.
        int memClass = (((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8);
        bitmapCache = new LruCache<String, android.graphics.Bitmap>(memClass) {
            @Override
            protected int sizeOf(String key, android.graphics.Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        if (getIntent().getData() != null) {
            // The intent data is cleared after its path is read, so a later onStart with the same
            // intent does not load the game again.
            String path = getIntent().getData().getEncodedPath();
            getIntent().setData(null);
            // A game controller is built from the encoded path as log text and stored on the
            // fragment. When one is created, it is saved right away with the same flags as in
            // onPause.
            gameFragment.gameCtrl = AuctionAdvisor
                    .createGameFromLogText(this, path,
                            true);
            GameCtrl ctrl = gameFragment != null ? gameFragment.gameCtrl : null;
            if (ctrl != null) {
                final boolean saveInDB = getBooleanPref(
                        "shouldSaveInDB", true);
                ctrl = gameFragment != null ? gameFragment.gameCtrl : null;
                if (ctrl != null) {
                    try {
                        GameFragment gf = gameFragment;
                        GameCtrl gc = gf != null ? gf.gameCtrl : null;
                        TaskRunner.execute(new SaveGameTask(this,
                                gc, false, true,
                                saveInDB));
                    } catch (Exception e) {
                        Log.e("JallalorAct", "Cannot save Challenge game ctrl", e);
                    }
                }
            }
        }

        try {
            // The counter is read from prefs only while zero, so a value already counted in this
            // instance is not overwritten.
            if (errorCounter == 0) {
                errorCounter = getIntPref(0, "belErrorCounter");
            }
            Integer.toString(errorCounter);
        } catch (Exception ex) {
            Log.e("JallalorAct", "Cannot set counters");
        }
        // Games-services sign-in is started or consent asked on each start.
        promptGoogleAccount();

		/* Remove a leftover game helper fragment */
        {
            Fragment remoteFragmentHelper = getSupportFragmentManager()
                    .findFragmentByTag("GameHelperFragment");


            if (remoteFragmentHelper != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // A helper fragment left under the tag "GameHelperFragment" is removed so that it
                // does not stay attached to the new activity.
                ft.remove(remoteFragmentHelper);

                ft.commit();
            }
        }
        // Reset at the end of start, so a later stop without an in-app navigation counts as
        // leaving the app.
        leavingApp = true;
    }

    @Override
    public final void onStop() {
        try {
            Log.d("JallalorAct", ">>> On STOP JALLALOR");
            gameFragment.pauseGame(this);

            // resetState(-1) requests SCREEN_ORIENTATION_UNSPECIFIED, letting the system choose
            // the orientation again.
            resetState(-1);

            BaseGamesManager gameHelper = getGamesHelper(false);
            // The helper stops pointing at this activity as its pending one; promptGoogleAccount
            // sets that link.
            if (gameHelper != null
                    && gameHelper.pendingActivity == this) {
                gameHelper.pendingActivity = null;
            }

            // Stopped because another activity of the app was started: the auto-closed marker is
            // dropped and sign-in keeps running.
            if (!leavingApp) {
                autoClosedDialog = null;
                return;
            }
            gameHelper = getGamesHelper(false);
            if (gameHelper != null) {
                try {
                    gameHelper.stopSignIn(this);
                } catch (Exception e) {
                    Log.e("JallalorAct", "Cannot stop social features");
                }
            }
        } finally {
            // super.onStop runs in finally, so it is called even after the early return or an
            // exception, which Android requires of onStop.
            super.onStop();
        }
    }

    public final void setupMenuAds() {
        // Without ads nothing changes, so the layout keeps its margins from the XML.
        if (!AdsManager.hasAds()) {
            return;
        }
        try {
            // The ad gets full width and a height converted from dp, and is pinned to the bottom
            // center of the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    app.jallalor.ui2.JallalorUtils.dpToPx((int) AdsManager
                            .getAdHeight(this), this));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // Bottom margins lift the button bar and the version and game-count texts above the
            // ad. The two texts get an extra 10 dp.
            if (findViewById(R.id.buttonBar) != null) {
                (((ViewGroup.MarginLayoutParams) findViewById(R.id.buttonBar)
                        .getLayoutParams())).bottomMargin = (int) AdsManager
                        .getAdHeight(this);
            }
            if (findViewById(R.id.app_version) != null) {
                ((ViewGroup.MarginLayoutParams) findViewById(
                        R.id.app_version).getLayoutParams()).bottomMargin = app.jallalor.ui2.JallalorUtils
                        .dpToPx(
                                ((int) AdsManager.getAdHeight(this)) + 10, this);
            }
            if (findViewById(R.id.num_games) != null) {
                ((ViewGroup.MarginLayoutParams) findViewById(
                        R.id.num_games).getLayoutParams()).bottomMargin = app.jallalor.ui2.JallalorUtils
                        .dpToPx(
                                ((int) AdsManager.getAdHeight(this)) + 10, this);
            }

            // The ad goes into MultiContainer when it is visible, on the multiplayer menu, and
            // into MainContainer otherwise.
            ViewGroup container = findViewById(R.id.MultiContainer) != null
                    && findViewById(R.id.MultiContainer).getVisibility() == View.VISIBLE ? (ViewGroup) findViewById(R.id.MultiContainer)
                    : (ViewGroup) findViewById(R.id.MainContainer);
            AdsManager.createAds(this, container,
                    params);
            AdsManager.loadAds(this);
        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot create menu Ad", e);
            Exception ex = new Exception(
                    "[SILENT] Cannot create menu Ad", e);
            Log.e("Error", ex.getMessage(), ex);
        }
    }

    public final void showMultiMenu() {
        // Builds the multiplayer menu the same way setupMainMenu builds the main one, without the
        // version check, resume button or news check. consumeBackPress returns to the main menu
        // while MultiContainer is visible.
        setContentView(R.layout.multi_menu);
        putStringPref("lastScreen", "multiMenu");
        getWindow().setBackgroundDrawable(null);
        ViewCompatHelper.setStatusBarColor(getWindow(),
                ViewCompatHelper.getColorCompat(this, R.color.GreenStatusColor));

        updateSocialButtons();

        ((TextView) findViewById(R.id.app_version))
                .setText(ActionUtils.getVersionName(this));

        // Bar orientation depends only on landscape here, unlike the main menu's extra screen-size
        // rule.
        if (JallalorUtils.isLandscape(this)) {
            ((LinearLayout) findViewById(R.id.buttonBar))
                    .setOrientation(LinearLayout.HORIZONTAL);
        } else {
            ((LinearLayout) findViewById(R.id.buttonBar))
                    .setOrientation(LinearLayout.VERTICAL);
        }
        setupMenuAds();
    }

    @Override
    public final GameListener getGameListener() {
        JallalorGameView2 game = getCurrentGame();
        // Scores are observed through the game's score holder. Without a game view there is no
        // listener.
        return game != null ? game.getScoreHolder() : null;
    }

    public final JallalorGameView2 getCurrentGame() {
        // A fragment still attached to a previous activity instance yields null, so callers never
        // act on another activity's game view.
        if (gameFragment != null && this == gameFragment.getActivity()) {
            return gameFragment.currentGame;
        }

        return null;
    }

    @Override
    public final void onSignInFailed() {
    }

    @Override
    public final void onSignedIn() {
        // runOnUiThread runs the action at once on the UI thread and posts it otherwise, so a
        // sign-in callback from any thread is handled.
        runOnUiThread(new ActivityAction(this, 1));
    }

    public final boolean consumeBackPress() {
        AdsProvider adsProvider = AdsManager.adsManager;
        // The ads provider handles back first, for example to close a full-screen ad.
        if (adsProvider != null && adsProvider.onBackPressed(this)) {
            Log.d("JallalorAct", "Back pressed on Ads");
            return true;
        }
        final JallalorGameView2 currentGame = getCurrentGame();
        View container = this.findViewById(R.id.MultiContainer);
        final boolean showMainMenu = container != null
                && container.getVisibility() == View.VISIBLE;
        // On the multiplayer menu, back returns to the main menu.
        if (showMainMenu) {
            setupMainMenu();
            return true;
        } else if (currentGame != null && currentGame.gameStarted) {
            ScorePanel p = getCurrentGame().getScorePanel();
            // With the score panel visible, a finished or cancelled game, or step 40 on a
            // controller that is not clean, closes it through its close button. Any other
            // controller that is not clean closes only the score view. Back is consumed even when
            // this throws.
            if (p != null && p.getVisibility() == View.VISIBLE) {
                try {
                    if (currentGame.getGameContext() != null
                            && (currentGame.getGameCtrl()
                            .getGameContext().isGameFinished()
                            || currentGame
                            .getGameCtrl()
                            .isGameCancelled())) {
                        p.onCloseButton();
                    } else if (currentGame.getGameContext() != null
                            && currentGame.getGameContext()
                            .getGameStep() == 40
                            && !currentGame
                            .getGameCtrl().isClean()) {
                        p.onCloseButton();
                    } else if (currentGame.getGameContext() == null
                            || !currentGame.getGameCtrl().isClean()) {
                        p.closeScore(this, false);
                    }
                } catch (Exception ex) {
                    Log.d("JallalorAct", "Error onkey down", ex);
                }
                return true;
            } else if (!currentGame.isGameRunning()) {
                currentGame.destroyGameView(true, false);
                currentGame.showHome();
                return true;
            } else {
                // The "actionOnPause" pref at 0 cancels the pause dialog. Any other value triggers
                // the dialog's go-back action. Both consume back.
                boolean actionOnPause = getIntFromStringPref(0, "actionOnPause") == 0;
                if (actionOnPause) {
                    if (currentGame.pauseDialog != null) {
                        currentGame.pauseDialog.cancel();
                    }
                } else if (currentGame.pauseDialog != null) {
                    currentGame.pauseDialog
                            .onGoBackClicked();
                }
                return true;
            }
        } else {
            // Outside a game, an open start dialog is closed, but false is still returned, so the
            // back press also finishes the activity.
            if (isStartingGame && startGameDialog != null) {
                closeStartGameDialog(false);
                return false;
            }
            return false;
        }
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }

    @Override
    public final void startActivity(Intent intent) {
        // Marks the navigation as staying inside the app, so onStop keeps sign-in running.
        leavingApp = false;
        super.startActivity(intent);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        leavingApp = false;
        // A start that fails, such as a missing target activity, is logged instead of crashing the
        // menu.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            Log.e("JallalorAct", "Cannot start activity", ex);
        }
    }

    /**
     * Shows the version dialog
     */
    public final void showVersionDialog(boolean autoShow) {
        String locale = OptionsUtils.getLanguageCode();
        String newVersion = ActionUtils.getVersionName(this);
        boolean interneAvailable = isAdsEnabled();
        String url = VersionDialog.buildUrl(locale, newVersion);
        String title = getString(R.string.versionDialog, newVersion);
        VersionDialog versionDialog = new VersionDialog(this, url, title,
                interneAvailable, 0);
        versionDialog.activity = this;
        // Import is offered by checking for files left under external storage by a previous
        // install.
        versionDialog.importStats = new File(
                Environment.getExternalStorageDirectory(),
                "JallalorAndr/JallalorStats").exists();
        versionDialog.importPrefs = new File(
                Environment.getExternalStorageDirectory(),
                "JallalorAndr/preferences/settings.xml").exists();

        final boolean alreadyPrompted = getBooleanPref("IMPORTED", false);
        // The dialog becomes its own dismiss listener only when import was not yet done, the
        // import time is less than a whole day old, the dialog was shown automatically and at
        // least one of the listed conditions holds.
        if (!alreadyPrompted
                && (int) ((System.currentTimeMillis() - TaskRunner.getImportTime(this)) / 86400000L) < 1
                && autoShow
                && (versionDialog.importStats
                || versionDialog.importPrefs
                || (int) ((System.currentTimeMillis() - ActionUtils.getInstallTime(this)) / 86400000L) < 3600000)) {
            versionDialog.setOnDismissListener(versionDialog);
        }

        displayDialog(versionDialog);
    }

    public final void updateResumeButton() {
        Button resumeButton = (Button) findViewById(R.id.Resume);
        if (resumeButton != null) {
            resumeButton.setText(R.string.backTogame);
            final JallalorGameView2 currentGame = getCurrentGame();
            if (getApplication() instanceof AbstractJallalorApplication) {
                // The resume button shows when the current view's controller is not clean, or when
                // there is no view but a saved status other than -1. The application's seeded flag
                // follows the same result.
                if ((currentGame != null && currentGame.getGameCtrl() != null && !currentGame
                        .getGameCtrl().isClean())
                        || (currentGame == null && ViewCompatHelper
                        .getSavedGameStatus(this) != -1)) {
                    resumeButton.setVisibility(View.VISIBLE);
                    getJallalorApplication().seeded = true;
                } else {
                    resumeButton.setVisibility(View.GONE);
                    getJallalorApplication().seeded = false;
                }
            }
        }
    }

    public final void promptGoogleAccount() {
        boolean showGameButton = false;
        try {
            // Same availability check as updateSocialButtons. Without Play services nothing is
            // asked or started.
            showGameButton = BaseGamesManager.isPlayServicesAvailable(this)
                    && !Build.MANUFACTURER.contains("Amazon");
        } catch (Throwable ex) {
            showGameButton = false;
        }
        if (!showGameButton) {
            return;
        }
        boolean askGoogleAccount = false;
        // Consent is asked only when the user has not opted in and "askShouldUseGoogleAccount"
        // still allows asking, and then only after an import that is not done yet. Otherwise
        // nothing happens.
        askGoogleAccount = !getBooleanPref("shouldUseGoogleAccount",
                false)
                && getBooleanPref("askShouldUseGoogleAccount", true);

        if (askGoogleAccount) {
            boolean wasImported = getBooleanPref("IMPORTED",
                    false);
            if (wasImported && (!isImportDone())) {
                getGamesHelper(true).askUseGoogleAccount(googleAccountListener, false);
                return;
            }
        } else {
            // Opted in, or asking turned off: sign-in starts and the helper records this activity
            // as pending, which onStop clears.
            BaseGamesManager gameHelper = getGamesHelper(true);
            if (gameHelper != null) {
                gameHelper.startSignIn(this);
                gameHelper.pendingActivity = this;
            }
        }
    }

    public final void showInGameLayout() {
        // Only the layout is swapped. Starting or resuming the game is left to the fragment.
        setContentView(R.layout.ingame);
        getWindow().setBackgroundDrawable(null);
    }

    public final void setButtonsEnabled(boolean v) {
        try {
            // A missing StartButton means the menu layout is not shown, so nothing is toggled. The
            // other buttons are expected to sit next to it, and a failure is logged.
            if (findViewById(R.id.StartButton) == null) {
                return;
            }
            findViewById(R.id.StartButton).setEnabled(v);
            findViewById(R.id.Resume).setEnabled(v);
            findViewById(R.id.Stats).setEnabled(v);
            findViewById(R.id.MultiButton).setEnabled(v);
        } catch (Exception e) {
            Log.e("JallalorAct", "Cannot update buttons state", e);
        }
    }

    public final void updateStreakText() {
        View counterView = findViewById(R.id.num_games);
        if (counterView != null) {
            // Local stats come from prefs saved after the last game: game type -1, streak 0 and
            // game count 0 when missing.
            int remember = getIntPref(-1, "lastGameType");
            int streak = getIntPref(0, "lastStreakValue");
            int numGames = getIntPref(0, "lastNumGamesValue");
            float socialPercent = 0.0F;
            float percent = 0.0F;
            try {
                percent = getPrefs().getFloat(
                        "lastPercentValue", 0.0F);
            } catch (Exception ex) {
                ;
            }
            CharSequence streakName = getText(JallalorUtils.gameTypeName(remember));
            BaseGamesManager gameHelper = getGamesHelper(false);
            // With a signed-in helper and the "showSocialStreaks" pref on, the streak, game count
            // and win rate of the helper's current leaderboard replace the local ones. For
            // example, 12 wins in 40 games gives 12 * 100 / 40 = 30.0 percent.
            if (gameHelper != null
                    && getGamesHelper(true).isSignedIn()
                    && getBooleanPref("showSocialStreaks", false)) {
                AchievementStats savedGameSessionIds = gameHelper.savedGame;
                String d = savedGameSessionIds != null ? savedGameSessionIds.leaderboardId
                        : null;
                if ((d != null) && (!d.isEmpty())) {
                    float num = savedGameSessionIds.getNumGames(d);
                    float wins = savedGameSessionIds.getNumWins(d);
                    numGames = (int) num;
                    if (num > 0) {
                        socialPercent = wins * 100.0F / num;
                    }
                    streak = savedGameSessionIds.getStreak(d);
                    String[] leaderboards = getResources().getStringArray(
                            R.array.leaderboards);
                    // Known leaderboard ids map to entries 1, 5, 7, 8 or 9 of the leaderboards
                    // string array. Any other id gets an empty name.
                    if ("LEADERBOARD_ID_01".equals(d)
                            || "LEADERBOARD_ID_02".equals(d)
                            || "LEADERBOARD_ID_03".equals(d)
                            || "LEADERBOARD_ID_04".equals(d)
                            || "LEADERBOARD_ID_05".equals(d)
                            || "LEADERBOARD_ID_06".equals(d)
                            || "LEADERBOARD_ID_07".equals(d)
                            || "LEADERBOARD_ID_08".equals(d)
                            || "LEADERBOARD_ID_09".equals(d)
                            || "LEADERBOARD_ID_10".equals(d)
                            || "LEADERBOARD_ID_11".equals(d)
                            || "LEADERBOARD_ID_12".equals(d)
                            || "LEADERBOARD_ID_13".equals(d)
                            || "LEADERBOARD_ID_14".equals(d)
                            || "LEADERBOARD_ID_15".equals(d)
                            || "LEADERBOARD_ID_16".equals(d)) {
                        streakName = leaderboards[1];
                    } else if ("LEADERBOARD_ID_17".equals(d)
                            || "LEADERBOARD_ID_18".equals(d)
                            || "LEADERBOARD_ID_19".equals(d)
                            || "LEADERBOARD_ID_20".equals(d)
                            || "LEADERBOARD_ID_21".equals(d)
                            || "LEADERBOARD_ID_22".equals(d)) {
                        streakName = leaderboards[5];
                    } else if ("LEADERBOARD_ID_23".equals(d)
                            || "LEADERBOARD_ID_24".equals(d)
                            || "LEADERBOARD_ID_25".equals(d)) {
                        streakName = leaderboards[7];
                    } else if ("LEADERBOARD_ID_26".equals(d)
                            || "LEADERBOARD_ID_27".equals(d)
                            || "LEADERBOARD_ID_28".equals(d)) {
                        streakName = leaderboards[8];
                    } else if ("LEADERBOARD_ID_29".equals(d)
                            || "LEADERBOARD_ID_30".equals(d)
                            || "LEADERBOARD_ID_31".equals(d)) {
                        streakName = leaderboards[9];
                    } else {
                        streakName = "";
                    }
                    percent = socialPercent;
                }
            }
            // Text is shown only after at least one game. Otherwise both counter views are made
            // invisible.
            if (streakName != null && numGames > 0) {
                StringBuilder numstring = new StringBuilder(20);
                String streakString = this
                        .getString(
                                R.string.mainViewStreak,
                                streakName,
                                (OptionsUtils.getStreakText(
                                        streak, this)));
                if (streakString.isEmpty()) {
                    findViewById(R.id.current_streak).setVisibility(View.INVISIBLE);
                }
                // On smaller-than-large portrait screens the streak goes into its own view.
                // Elsewhere it is put before the count, joined with " - ".
                if (!JallalorUtils
                        .isLayoutSizeAtLeast2(
                                Configuration.SCREENLAYOUT_SIZE_LARGE, this)
                        && !JallalorUtils
                        .isLandscape(this)) {
                    ((TextView) findViewById(R.id.current_streak))
                            .setText(streakString);
                } else {
                    numstring.append(streakString);
                }
                if (numstring.length() > 0) {
                    numstring.append(" - ");
                }
                // The count line takes the number of games and the percent formatted with one
                // decimal, for example 40 and "30.0".
                numstring.append(getString(R.string.mainViewNumGames, numGames,
                        formatNumber(percent, 1)));
                ((TextView) findViewById(R.id.num_games))
                        .setText(numstring);
            } else {
                if (counterView != null) {
                    counterView.setVisibility(View.INVISIBLE);
                    findViewById(R.id.current_streak).setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    // Other names that callers use for members of this class.
    public JallalorGameView2 getGameView() {
        // Alias for getCurrentGame, with the same attached-fragment rule.
        return getCurrentGame();
    }

    public void prepareGame() {
        // Alias that only inflates the in-game layout.
        showInGameLayout();
    }

    public void restoreGame() {
        // Alias for resumeGame, including its fallback to the menu on failure.
        resumeGame();
    }

    public void showGameBoard() {
        // Despite its name, this alias rebuilds the main menu through setupMainMenu.
        setupMainMenu();
    }

    public void resetState(int requestedOrientation) {
        // Passes the value straight to setRequestedOrientation. onStop calls it with -1.
        setRequestedOrientation(requestedOrientation);
    }
}
