/*
 * Packs many deferred UI and network actions into one Runnable, chosen by an integer kind and
 * aimed at a weakly held target. run switches on kind and takes the target back out of the
 * WeakReference. Most kinds then do nothing if the target has been collected, so a posted action
 * does not keep an activity, dialog or view alive. Callers that use the int-only constructor must
 * set target before the runnable runs. Some kinds block, with a network read or a two-second
 * sleep, while others open dialogs, so the right thread depends on the kind.
 */
package app.jallalor.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.jallalor.dialog.ConfirmDialog;
import app.jallalor.dialog.GameMenuDialog;
import app.jallalor.dialog.OptionsDialog;
import app.jallalor.dialog2.AbstractPauseDialog;
import app.jallalor.dialog2.JallalorDialog;
import app.jallalor.dialog2.LastFoldDialog;
import app.jallalor.dialog2.MenuDialog;
import app.jallalor.dialog2.SaveGameDialog;
import app.jallalor.ui2.AnnouncementDialog;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.FoldRoundAction;
import history.SendHistoryDialog;
import json.JsonArray;
import network.Connection;
import app.jallalor.ui.OnlineGameView;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.social.BaseGamesManager;
import app.jallalor.social.PlayGamesHelper;
import app.jallalor.social.SnapshotOpenListener;
import server.ServerState;
import app.messaging.TaskAdapter;
import app.util.ActionUtils;
import app.util.DialogTheme;
import app.util.HttpResult;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.FoldHistoryActivity;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.valtavik.jallalor.social.JallalorLeaderBoardActivity;
import com.valtavik.jallalor.stats.StatsActivity;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.common.AbstractGameActivity;
import com.jallalor.base.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ActionRunnable implements Runnable {

	/**
	 * Selects the branch in run. Values 0 to 26 have their own cases, and any other value falls to
	 * the score-panel refresh in default.
	 */
	public final int kind;
	/**
	 * The object the chosen branch acts on, held weakly. Its expected type depends on kind, and a
	 * mismatch fails with ClassCastException when run casts it.
	 */
	public WeakReference target;

	/**
	 * Leaves target unset, so the creator must assign it before the runnable runs.
	 */
	public ActionRunnable(int kind) {
		this.kind = kind;
	}

	public ActionRunnable(JallalorActivity activity) {
		kind = 0;
		target = new WeakReference(activity);
	}

	/**
	 * Kind 25 reopens the given menu dialog. Cases 22 and 23 build one of these as the callback
	 * that brings the menu back after the dialog they open closes.
	 */
	public ActionRunnable(MenuDialog target) {
		kind = 25;
		this.target = new WeakReference<>(target);
	}

	/**
	 * Kind 19 is the self-reposting auto-cancel check for a JallalorDialog.
	 */
	public ActionRunnable(JallalorDialog dialog) {
		kind = 19;
		target = new WeakReference<>(dialog);
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0: {
			JallalorActivity activity = (JallalorActivity) target.get();
			if (activity != null) {
				// The toast is only a warning; sign-in below still proceeds when no network is
				// available.
				if (!ActionUtils.isNetworkAvailable(activity, true)) {
					Toast.makeText(activity, R.string.notConnected, Toast.LENGTH_LONG).show();
				}
				activity.leavingApp = false;
				BaseGamesManager gManager = activity.getGamesManager(true);
				// getGamesManager(true) can still hand back null, and then sign-in is skipped.
				if (gManager != null) {
					gManager.initHelper(activity);
					gManager.pendingActivity = activity;
					gManager.startSignIn(activity);
				}
			}
			return;
		}
		case 1: {
			FoldHistoryActivity activity = (FoldHistoryActivity) target.get();
			if (activity != null) {
				GameContext gameContext = activity.gameContext;
				PointManager pointManager = activity.pointManager;
				long resumedAt = activity.resumedAt;
				// The save dialog gets weak references to the activity, its game context and its
				// point manager, and resumedAt becomes the game id.
				SaveGameDialog dialog = new SaveGameDialog(activity, DialogTheme.ThemeHoloTransparent, false);
				dialog.activityRef = new WeakReference<>(activity);
				dialog.gameContextRef = new WeakReference<>(gameContext);
				dialog.managerRef = new WeakReference<>(pointManager);
				dialog.gameId = resumedAt;
				dialog.show();
			}
			return;
		}
		case 2: {
			FoldHistoryActivity activity = (FoldHistoryActivity) target.get();
			if (activity != null) {
				GameContext gameContext = activity.gameContext;
				PointManager pointManager = activity.pointManager;
				long resumedAt = activity.resumedAt;
				String savedMessage = activity.savedMessage;
				// Stored on the activity before show, replacing any earlier reference held there.
				activity.sendHistoryDialog = new SendHistoryDialog(activity, gameContext,
						pointManager, resumedAt, savedMessage);
				activity.sendHistoryDialog.show();
			}
			return;
		}
		case 3: {
			GameMenuDialog dialog = (GameMenuDialog) target.get();
			if (dialog != null)
				dialog.cancel();
			return;
		}
		case 4: {
			GameMenuDialog dialog = (GameMenuDialog) target.get();
			if (dialog != null) {
				// The menu's game is treated as an OnlineGameView. The activity is read before the
				// menu is cancelled, and the confirm dialog is offered only while a game runs.
				AbstractMultiplayerJallalorActivity activity = ((OnlineGameView) dialog.game).getMultiplayerActivity();
				dialog.cancel();
				if (activity != null && activity.isGameRunning()) {
					ConfirmDialog confirmDialog = new ConfirmDialog(activity, DialogTheme.ThemeHoloTransparent,
							true, 0);
					confirmDialog.ownerRef = new WeakReference<>(activity);
					confirmDialog.show();
				}
			}
			return;
		}
		case 5: {
			GameMenuDialog dialog = (GameMenuDialog) target.get();
			if (dialog != null) {
				AbstractMultiplayerJallalorActivity activity = ((OnlineGameView) dialog.game).getMultiplayerActivity();
				// Toggles the shared pause flag. A running, unpaused game is paused under a lock
				// on ServerState.class, and a running, paused game is resumed. When no game runs
				// neither branch fires, but the menu still closes.
				if (activity.isGameRunning() && !ServerState.isPaused()) {
					synchronized (ServerState.class) {
						ServerState.paused = true;
					}
					activity.showCenteredToast(dialog.getContext().getString(R.string.GameJustPaused));
				} else if (activity.isGameRunning() && ServerState.isPaused()) {
					ServerState.resume();
					activity.showCenteredToast(dialog.getContext().getString(R.string.GameJustRestarted));
				}
				dialog.cancel();
			}
			return;
		}
		case 6: {
			GameMenuDialog dialog = (GameMenuDialog) target.get();
			if (dialog != null) {
				((OnlineGameView) dialog.game).handleLastFoldClick(null);
				dialog.cancel();
			}
			return;
		}
		// Fetches a news list over HTTP and shows the first item whose code is not blocked. The
		// read blocks, so this kind has to run off the Android UI thread; only the final display
		// is posted back with runOnUiThread.
		case 7:
			try {
				Fragment fragment = (Fragment) target.get();
				if (fragment != null) {
					FragmentActivity activity = fragment.getActivity();
					if (activity != null && activity instanceof AbstractGameActivity) {
						AbstractGameActivity host = (AbstractGameActivity) activity;
						String packageName = host.getPackageName();
						int versionCode = ActionUtils.getVersionCode(host);

						// The query carries the language, the debug flag, the app version code,
						// the platform SDK level and the package name.
						StringBuilder url = new StringBuilder("https://news.cardgame.example/listnews?");
						url.append("lang=").append(OptionsUtils.getLanguageCode())
								.append("&debug=").append(host.getBooleanPref("showDebugPrefs", false))
								.append("&appversion=").append(versionCode)
								.append("&version=").append(Build.VERSION.SDK_INT)
								.append("&app=").append(packageName);

						URL urlObject = new URL(url.toString());
						HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
						InputStream inputStream = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader(inputStream);
						BufferedReader reader = new BufferedReader(isr);

						// available() only sizes the builder. The loop reads until readLine
						// returns null and drops the line breaks, which JSON parsing does not
						// need.
						StringBuilder jsonBuilder = new StringBuilder(inputStream.available());
						for (String line = reader.readLine(); line != null; line = reader.readLine()) {
							jsonBuilder.append(line);
						}

						JsonArray newsList = new JsonArray(jsonBuilder.toString());
						for (int i = 0; i < newsList.values.size(); i++) {
							HttpResult news = HttpResult.fromParams(newsList.getItem(i));
							Log.d("jallalorFrag", ">>> Received News : " + news);
							boolean blocked = false;
							try {
								// The blocked list is a comma-separated string of integer codes;
								// "3, 7" blocks codes 3 and 7 after trimming. Any entry that is
								// not an integer throws, and the catch leaves the item unblocked.
								// With "3,x,7" and code 7, the x throws before 7 is reached.
								String prefValue = host.getStringPref("blockedNews_", "");
								String[] blockedArray = prefValue.split(",");
								int length = blockedArray.length;
								for (int index = 0; index < length; index++) {
									int num = Integer.valueOf(blockedArray[index].trim());
									if (num == news.code) {
										blocked = true;
										break;
									}
								}
							} catch (Exception exception) {
								blocked = false;
								Log.d("NewsManagerFrag", "Cannot check blocked news", exception);
							}

							// blocked news are skipped, the first other one is shown
							if (blocked) {
								Log.d("jallalorFrag", ">>> News " + news.code + " blocked");
								continue;
							}
							// Display happens on the UI thread, and break stops the loop, so at
							// most one news item appears per run.
							host.runOnUiThread(new app.util.ActivityAction(host, news, 0));
							break;
						}

					}
				}
			} catch (Exception exception) {
				// Any failure while building the URL, reading or parsing JSON ends this kind with
				// a log entry and nothing shown.
				Log.e("Ads", "Error getting news : " + exception.getMessage(), exception);
			}
			return;
		case 8: {
			Connection connection = (Connection) target.get();
			try {
				// Waits two seconds on the calling thread before closing. Exceptions, including
				// interruption of the sleep, are only logged.
				Thread.sleep(2000L);
				Log.d("BelAndrNetAdminManager", "CLOSE ADMIN SOCKET");
				connection.close();
			} catch (Exception exception) {
				Log.e("BelAndrNetAdminManager", "Cannot close admin socket...");
			}
			return;
		}
		case 9: {
			NetworkIngameThread ingameThread = (NetworkIngameThread) target.get();
			if (ingameThread != null) {
				try {
					// Same two-second delay, then the in-game thread's writer is closed.
					Thread.sleep(2000L);
					Log.i("JallalorMultiIngame", "CLOSE INGAME SOCKET");
					ingameThread.writer.close();
				} catch (Exception exception) {
					Log.e("JallalorMultiIngame", "Error closing connection", exception);
				}
			}
			return;
		}
		case 10: {
			BaseGamesManager gamesManager = (BaseGamesManager) target.get();
			if (gamesManager != null)
				gamesManager.fetchCurrentPlayer();
			return;
		}
		case 11: {
			BaseGamesManager gamesManager = (BaseGamesManager) target.get();
			if (gamesManager != null) {
				if (gamesManager.isSignedIn()) {
					// The leaderboards intent is requested only when signed in, and its result
					// goes to a SnapshotOpenListener bound to the manager.
					gamesManager.helper.getLeaderboardsClient().getAllLeaderboardsIntent()
							.addOnSuccessListener(new SnapshotOpenListener(gamesManager));
				}
			}
			return;
		}
		case 12: {
			JallalorLeaderBoardActivity activity = (JallalorLeaderBoardActivity) target.get();
			if (activity != null) {
				activity.handleHelp(null);
			}
			return;
		}
		case 13: {
			JallalorLeaderBoardActivity activity = (JallalorLeaderBoardActivity) target.get();
			if (activity != null) {
				BaseGamesManager gamesManager = activity.getGamesManager(true);
				try {
					// Any exception here, including one from a null manager, is caught and logged.
					if (gamesManager.isSignedIn()) {
						PlayGamesHelper helper = gamesManager.helper;
						// Creates the clients lazily when playersClient is missing but an account
						// exists. If playersClient stays null, the next call throws and the catch
						// logs it.
						if (helper.playersClient == null && helper.hasAccount()) {
							helper.createClients();
						}
						helper.playersClient.getSettingsIntent()
								.addOnSuccessListener(new TaskAdapter(12, activity));
					}
				} catch (Exception exception) {
					Log.e("JallalorGoogleAPIUtils", "Cannot launch settings intent", exception);
				}
			}
			return;
		}
		case 14: {
			StatsActivity activity = (StatsActivity) target.get();
			// Kinds 14 and 15 differ only in the mode number passed to OptionsDialog.
			if (activity != null)
				new OptionsDialog(activity, 1).show();
			return;
		}
		case 15: {
			StatsActivity activity = (StatsActivity) target.get();
			if (activity != null)
				new OptionsDialog(activity, 2).show();
			return;
		}
		case 16: {
			StatsActivity activity = (StatsActivity) target.get();
			if (activity != null) {
				// ConfirmDialog in mode 1 with the owner held weakly; kind 4 uses mode 0 for the
				// online activity.
				ConfirmDialog dialog = new ConfirmDialog(activity, DialogTheme.ThemeHoloTransparent, true, 1);
				dialog.ownerRef = new WeakReference<>(activity);
				dialog.show();
			}
			return;
		}
		case 17: {
			// The target is cast to StatsActivity, so it must be one even though only base-class
			// methods are used; kind 18 has the same requirement.
			AbstractJallalorActivity jallalorActivity = (StatsActivity) target.get();
			if (jallalorActivity != null) {
				BaseGamesManager gamesManager = jallalorActivity.getGamesManager(true);
				if (gamesManager != null) {
					gamesManager.showAchievements(jallalorActivity);
				}
			}
			return;
		}
		case 18: {
			Context context = (StatsActivity) target.get();
			if (context != null)
				context.startActivity(new Intent(context, JallalorLeaderBoardActivity.class));
			return;
		}
		case 19: {
			// Each run cancels the dialog once the game is no longer active. Otherwise, if the
			// dialog is still showing, it reposts this same runnable for 2000 ms later. The loop
			// ends when the dialog is dismissed while the game is active, or when it is collected.
			JallalorDialog dialog = (JallalorDialog) target.get();
			if (dialog != null) {
				if (!dialog.isGameActive()) {
					try {
						// A failing cancel is logged and also ends the loop, since nothing reposts
						// in that branch.
						dialog.cancel();
					} catch (Exception exception) {
						Log.e("JallalorDialog", "Cannot auto cancel dialog", exception);
					}
				} else if (dialog.isShowing()) {
					dialog.postDelayed2(this, 2000L);
				}
			}
			return;
		}
		case 20: {
			MenuDialog dialog = (MenuDialog) target.get();
			if (dialog != null) {
				// Cancels with actionTaken false, unlike kinds 22 to 24 and 26, which set it true
				// before cancelling.
				dialog.actionTaken = false;
				dialog.cancel();
			}
			return;
		}
		case 21: {
			MenuDialog dialog = (MenuDialog) target.get();
			if (dialog != null) {
				dialog.onGoBackClicked();
			}
			return;
		}
		case 22: {
			MenuDialog dialog = (MenuDialog) target.get();
			if (dialog != null) {
				JallalorGameView2 gameView = (JallalorGameView2) dialog.game;
				if (gameView != null) {
					dialog.actionTaken = true;
					dialog.cancel();
					// The kind-25 runnable reopens this menu after the announcement dialog is
					// dismissed. The dialog is shown only in the announcement phase with no other
					// dialog open; otherwise the menu just closes.
					ActionRunnable reopenMenu = new ActionRunnable(dialog);
					if (gameView.isAnnouncementPhase() && !gameView.isDialogOpen()) {
						gameView.getActivity();
						AnnouncementDialog announcementDialog = new AnnouncementDialog(gameView,
								R.layout.ingame_dialog_showannouncements, 0);
						announcementDialog.onDismissCallback = reopenMenu;
						gameView.showDialog(announcementDialog);
					}
				}
			}
			return;
		}
		case 23: {
			MenuDialog dialog = (MenuDialog) target.get();
			if (dialog != null) {
				JallalorGameView2 gameView = (JallalorGameView2) dialog.game;
				if (gameView != null) {
					dialog.actionTaken = true;
					dialog.cancel();
					ActionRunnable reopenMenu = new ActionRunnable(dialog);
					// Shows the previous fold only when one exists, the current dialog is not
					// already a LastFoldDialog and no dialog is open. The fold action reopens the
					// menu through onFoldCallback.
					if (gameView.getGameContext().getPreviousFold() != null && !(gameView.currentDialog instanceof LastFoldDialog) && !gameView.isDialogOpen()) {
						GameContext gameContext = gameView.getGameContext();
						int remainingCards = gameContext.getRemainingCardsCount();
						FoldHistory fold = gameContext.getPreviousFold();
						FoldRoundAction foldAction = new FoldRoundAction(gameView, remainingCards, fold);
						foldAction.onFoldCallback = reopenMenu;
						gameView.showDialog(foldAction);
					}
				}
			}
			return;
		}
		case 24: {
			MenuDialog dialog = (MenuDialog) target.get();
			if (dialog != null) {
				JallalorGameView2 gameView = (JallalorGameView2) dialog.game;
				if (gameView != null) {
					dialog.actionTaken = true;
					dialog.cancel();
					((JallalorActivity) gameView.getActivity()).handleShowScoresClick(null);
				}
			}
			return;
		}
		case 25: {
			// showDialog(-1) is called through the pause-dialog base type. The reopen callbacks
			// built in kinds 22 and 23 end up here.
			AbstractPauseDialog dialog = (MenuDialog) target.get();
			if (dialog != null)
				dialog.showDialog(-1);
			return;
		}
		case 26: {
			MenuDialog dialog = (MenuDialog) target.get();
			if (dialog != null) {
				JallalorGameView2 gameView = (JallalorGameView2) dialog.game;
				if (gameView != null) {
					dialog.actionTaken = true;
					dialog.cancel();
					// undoLastMove(true) runs only after the menu has been cancelled.
					gameView.undoLastMove(true);
				}
			}
			return;
		}
		default: {
			// Every unmatched kind lands here, so the target must be a ScorePanel. Stats are
			// filled only when the panel, its game view and that view's context all exist.
			ScorePanel scorePanel = (ScorePanel) target.get();
			if (scorePanel != null && scorePanel.getGameView() != null && scorePanel.getGameView().getGameContext() != null) {
				scorePanel.fillGameStats(scorePanel.getGameView(), scorePanel.getGameView().getGameContext());
			}
		}
		}
	}
}
