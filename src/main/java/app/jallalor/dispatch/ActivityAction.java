/*
 * Runs one of several activity actions, chosen by an integer kind, through ActivityTask, which
 * hands the target activity to runOnActivity. Each kind casts that activity to the type it needs,
 * so kind and activity type must match. The kinds open dialogs, sync the UI with stored
 * preferences, toggle the shared pause state or load ads; any kind outside 0 to 11 prunes the
 * cache. isFinishingSafe gives kinds 1, 2 and 10 their own answer.
 */
package app.jallalor.dispatch;

import android.app.Activity;
import android.util.Log;
import android.widget.AdapterView;

import ads.AdsManager;

import app.jallalor.dialog.NameInputDialog;
import app.jallalor.dialog2.StartGameDialog;
import server.ServerState;
import storage.StatsExporter;
import app.util.ActivityTask;
import app.util.DialogTheme;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.social.JallalorLeaderBoardActivity;
import com.valtavik.jallalor.theme.ThemeActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class ActivityAction extends ActivityTask {

	/**
	 * Fixed at construction; selects both the branch in runOnActivity and the answer of
	 * isFinishingSafe.
	 */
	public final int kind;

	public ActivityAction(Activity target, int kind) {
		super(target);
		this.kind = kind;
	}

	@Override
	public final void runOnActivity(Activity target) {
		switch (kind) {
		case 0: {
			JallalorActivity jallalorActivity = (JallalorActivity) target;
			// Only an exact "multiMenu" value shows the multiplayer menu. A missing pref defaults
			// to "mainMenu", and that or any other value sets up the main menu.
			if ("multiMenu".equals(jallalorActivity.getStringPref("lastScreen", "mainMenu"))) {
				jallalorActivity.showMultiMenu();
			} else {
				jallalorActivity.setupMainMenu();
			}
			return;
		}
		case 1: {
			JallalorActivity jallalorActivity = (JallalorActivity) target;
			jallalorActivity.updateSocialButtons();
			return;
		}
		case 2: {
			JallalorActivity jallalorActivity = (JallalorActivity) target;
			try {
				// The flag is set before show, so another run while it is true opens no second
				// dialog. The activity itself is the dismiss listener.
				if (!jallalorActivity.isStartingGame) {
					jallalorActivity.isStartingGame = true;
					StartGameDialog startGameDialog = new StartGameDialog(jallalorActivity);
					startGameDialog.setOnDismissListener(jallalorActivity);
					jallalorActivity.startGameDialog = startGameDialog;
					startGameDialog.show();
				}
			} catch (Exception exception) {
				// Failures are logged twice: once wrapped under a [SILENT] message and once
				// directly.
				Exception silentException = new Exception("[SILENT] Cannot open start dialog", exception);
				Log.e("Error", silentException.getMessage(), silentException);
				Log.e("JallalorAct", "Cannot open start dialog", exception);
			}
			return;
		}
		case 3: {
			AdsManager.loadInterstitialAds(target, true);
			return;
		}
		case 4: {
			((JallalorActivity) target).handleGoBack(null);
			return;
		}
		case 5: {
			((JallalorActivity) target).handleOptions(null);
			return;
		}
		case 6: {
			JallalorInternetActivity internetActivity = (JallalorInternetActivity) target;
			if (!internetActivity.isGameRunning()) {
				NameInputDialog nameInputDialog = new NameInputDialog(internetActivity,
						DialogTheme.ThemeHoloTransparent, false, 0);
				nameInputDialog.ownerRef = new WeakReference<>(internetActivity);
				nameInputDialog.show();
			}
			return;
		}
		case 7: {
			JallalorInternetActivity internetActivity = (JallalorInternetActivity) target;
			if (internetActivity.isGameRunning()) {
				internetActivity.refreshPlayers();
			}
			return;
		}
		case 8: {
			JallalorInternetActivity internetActivity = (JallalorInternetActivity) target;
			// Same pause toggle as the online game menu. It pauses under the ServerState.class
			// lock or resumes, and does nothing when no game runs.
			if (internetActivity.isGameRunning() && !ServerState.isPaused()) {
				synchronized (ServerState.class) {
					ServerState.paused = true;
				}
				internetActivity.showToast(R.string.GameJustPaused);
			} else if (internetActivity.isGameRunning() && ServerState.isPaused()) {
				ServerState.resume();
				internetActivity.showToast(R.string.GameJustRestarted);
			}
			return;
		}
		case 9: {
			JallalorLeaderBoardActivity leaderBoardActivity = (JallalorLeaderBoardActivity) target;
			// getGamesManager(true) is called for each step, and here pendingActivity is assigned
			// after startSignIn.
			leaderBoardActivity.getGamesManager(true).initHelper(leaderBoardActivity);
			leaderBoardActivity.getGamesManager(true).startSignIn(leaderBoardActivity);
			leaderBoardActivity.getGamesManager(true).pendingActivity = leaderBoardActivity;
			return;
		}
		case 10: {
			JallalorLeaderBoardActivity leaderBoardActivity = (JallalorLeaderBoardActivity) target;
			// The three selections default to 0 when unset. The leaderboard loads with them, then
			// each existing spinner is moved to the same index, so the controls match what was
			// loaded.
			int selectedLeaderboard_ = leaderBoardActivity.getIntPref(0, "selectedLeaderboard_");
			int selectedRankType = leaderBoardActivity.getIntPref(0, "selectedRankType");
			int selectedScoreWType = leaderBoardActivity.getIntPref(0, "selectedScoreWType");
			leaderBoardActivity.loadLeaderboard(selectedLeaderboard_,
					selectedRankType, selectedScoreWType);
			AdapterView spinnerAdapter = leaderBoardActivity.leaderboardSpinner;
			if (spinnerAdapter != null) {
				spinnerAdapter.setSelection(selectedLeaderboard_);
			}

			spinnerAdapter = leaderBoardActivity.rankTypeSpinner;
			if (spinnerAdapter != null) {
				spinnerAdapter.setSelection(selectedRankType);
			}

			spinnerAdapter = leaderBoardActivity.ponderedSpinner;
			if (spinnerAdapter != null) {
				spinnerAdapter.setSelection(selectedScoreWType);
			}

			return;
		}
		case 11: {
			ThemeActivity jallalorActivity = (ThemeActivity) target;
			// Writes fixed theme values, then repopulates the lists so they reflect them.
			jallalorActivity.putStringPref("tableBackTheme", "green");
			jallalorActivity.putStringPref("cardBackTheme", "red");
			jallalorActivity.populateThemeLists();
			return;
		}
		default: {
			AbstractJallalorActivity jallalorActivity = (AbstractJallalorActivity) target;
			// Stays -1 when the pref is missing or reading it throws, which forces a prune.
			long lastCachePruneTime=-1;
			try {
				lastCachePruneTime = jallalorActivity.getPreferences().getLong("lastCachePruneTime", -1);
			}catch (Exception e){
				// ignore
			}
			// at most every 12 hours
			if (lastCachePruneTime == -1 || System.currentTimeMillis() - lastCachePruneTime > 12 * 60 * 60 * 1000) {
				// prune files older than 1 day
				int maxAgeInDays = 1;
				// Prunes when the cache has never been pruned or more than 12 h (43,200,000 ms)
				// have passed. For example, after a prune at T, a call at T+10 h is skipped and
				// one at T+13 h deletes cache files older than one day.
				Log.i("IOUtils", String.format("Starting cache prune, deleting files older than %d days", maxAgeInDays));
				int numFilesDeleted = StatsExporter.deleteOldFiles(jallalorActivity.getCacheDir(), maxAgeInDays);
				Log.i("IOUtils", String.format("Cache pruning completed, %d files deleted", numFilesDeleted));

				// The time is recorded only after a prune, so the 12-hour window counts from the
				// last real prune.
				jallalorActivity.putLongPref(System.currentTimeMillis(), "lastCachePruneTime");
			}
		}
		}
	}

	@Override
	public boolean isFinishingSafe() {
		// Kinds 1, 2 and 10 answer true; every other kind takes ActivityTask's answer.
		switch (kind) {
		case 1:
		case 2:
		case 10:
			return true;
		default:
			return super.isFinishingSafe();
		}
	}
}
