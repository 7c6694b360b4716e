/*
 * Shows the top scores of a chosen online leaderboard in a list, driven by three spinners: which
 * leaderboard, which rank type, and weighted or plain score. onStart inflates the layout, places
 * ads and wires the spinners. onResume either waits for sign-in or starts it, and onSignedIn posts
 * activity action 10 to the UI thread. Each spinner change goes through onItemSelected to
 * loadLeaderboard, which maps the choice to an id with getLeaderboardIdForIndex, resets the list
 * adapter and requests scores through a LeaderboardCallback. The selected* fields cache the last
 * request and are reset to -1 in onPause, so the next selection reloads.
 */
package com.valtavik.jallalor.social;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.dispatch.ActivityAction;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.jallalor.base.R;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import actions.AchievementClearAction;

import ads.AdsManager;
import ads.AdsProvider;

import app.achievements.AchievementManager;
import achievements.ViewIdsHelper;

import app.compat.ViewCompatHelper;


import app.jallalor.dialog2.MessageDialog;

import app.jallalor.social.BaseGamesManager;
import app.jallalor.social.SaveData;
import app.jallalor.social.SignInCallback;

import leaderboard.LeaderboardCallback;
import leaderboard.ScoreAdapter;

import app.jallalor.platform.OptionsUtils;

import scores.ScoreEntry;

import app.jallalor.ui2.JallalorUtils;

/**
 * Implements SignInCallback so the games manager can report sign-in results here, and
 * OnItemSelectedListener so one handler serves all three spinners.
 */
public class JallalorLeaderBoardActivity extends AbstractJallalorActivity implements SignInCallback, AdapterView.OnItemSelectedListener {
	private static final String TAG = "JallalorLB";

	public Spinner leaderboardSpinner;
	public Spinner rankTypeSpinner;
	public Spinner ponderedSpinner;
	public ListView scoreListView;
	public View infoMessageWidget;
	/**
	 * Backing list for ScoreAdapter. loadLeaderboard replaces it with a new empty list on each
	 * request, so rows from the previous leaderboard do not remain.
	 */
	public ArrayList scoreList;// List<Map<String, String>>
	/**
	 * Filled lazily by loadPlayerIcon from the static ImageManager.i and cleared in onStop. The
	 * static instance itself is kept.
	 */
	public ImageManager imageManager;
	public ScoreAdapter scoreAdapter;
	/** the leaderboard selected */
	public int selectedLeaderboard = -1;
	/** choice for the rank type */
	public int selectedRankType = -1;
	/** choice for score type : weighted or not */
	public int selectedScoreType = -1;
	/** set when the back button was pressed */
	public boolean backPressed;
	/** time when the leaderboard was requested */
	public long requestTime;

	@Override
	public final void onSignedIn() {
		// The manager is looked up again on each use rather than held, and every step is skipped
		// when there is none.
		if ( getGamesManager(true) != null ) {
			BaseGamesManager baseGamesManager = getGamesManager(true);
			// The pending slot is cleared only if it still points at this activity, so another
			// activity waiting on sign-in keeps its registration.
			if ( baseGamesManager.pendingActivity == this )  {
				baseGamesManager.pendingActivity = null;
			}

			// runOnUiThread makes action 10 run on the UI thread whatever thread delivered the
			// callback.
			runOnUiThread( new ActivityAction(this, 10) );
		}
	}

	/**
	 * Detach this activity from the games manager if it is still waiting for it.
	 */
	@Override
	public final void onSignInFailed() {
		if ( getGamesManager(true) != null ) {
			BaseGamesManager baseGamesManager = getGamesManager(true);
			if ( baseGamesManager.pendingActivity == this )  {
				baseGamesManager.pendingActivity = null;
			}
		}
	}

	/**
	 * Load icon image from the Uri into the iconView
	 * 
	 * @param imageUri
	 *            Uri of the image to load
	 * @param iconView
	 *            the ImageView to load the image into
	 */
	public final void loadPlayerIcon(Uri imageUri, ImageView iconView) {
		// When the showPlayerIcons preference is off (default on), the ImageView is left
		// untouched.
		if ( getBooleanPref("showPlayerIcons", true) ) {
			// The shared static instance is created at most once and then reused by this and later
			// activities.
			if ( imageManager == null ) {
				if ( ImageManager.i == null ) {
					ImageManager.i = new ImageManager(this);
				}
				imageManager = ImageManager.i;
			}
			// A load failure is only logged as a warning, so a row whose icon fails still shows
			// its text.
			try {
				imageManager.a(imageUri, iconView);
			} catch (Exception e) {
				Log.w(TAG, "Cannot load image : " + e.getMessage());
			}
		}
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter state is shared between callers.
	 * The pattern depends on the default locale's language: year first when it matches "EN", day
	 * first otherwise.
	 */
	public static String formatDate(long date) {
		SimpleDateFormat df;
		if ("EN".equals(Locale.getDefault().getLanguage())) {
			df = new SimpleDateFormat("yy/MM/dd");
		} else {
			df = new SimpleDateFormat("dd/MM/yy");
		}

		return df.format(new Date(date));
	}

	/**
	 * Give the id of the leaderboard shown at the given position of the leaderboard choice.
	 */
	public static String getLeaderboardIdForIndex(int leaderboardIndex, boolean weighted, boolean secondRankType) {
		// Positions 1 to 11 are built by ViewIdsHelper from a mode number and two flags, plus the
		// caller's weighted and secondRankType. Position 0 and the default ignore both choices,
		// and 12 and 13 pick a fixed id by secondRankType alone. For example, index 6 with
		// weighted and the second rank type gives buildLeaderboardId(2, true, false, true, true),
		// and index 20 falls back to the same id as index 1.
		switch ( leaderboardIndex ) {
		case 0:
			return "CgkIiLGep-UeEAIQRQ";
		case 1:
			return ViewIdsHelper.buildLeaderboardId(1, false, false, weighted, secondRankType);
		case 2:
			return ViewIdsHelper.buildLeaderboardId(1, true, false, weighted, secondRankType);
		case 3:
			return ViewIdsHelper.buildLeaderboardId(1, false, true, weighted, secondRankType);
		case 4:
			return ViewIdsHelper.buildLeaderboardId(1, true, true, weighted, secondRankType);
		case 5:
			return ViewIdsHelper.buildLeaderboardId(2, false, false, weighted, secondRankType);
		case 6:
			return ViewIdsHelper.buildLeaderboardId(2, true, false, weighted, secondRankType);
		case 7:
			return ViewIdsHelper.buildLeaderboardId(4, false, false, weighted, secondRankType);
		case 8:
			return ViewIdsHelper.buildLeaderboardId(0, false, false, weighted, secondRankType);
		case 9:
			return ViewIdsHelper.buildLeaderboardId(5, false, false, weighted, secondRankType);
		case 10:
			return ViewIdsHelper.buildLeaderboardId(11, false, false, weighted, secondRankType);
		case 11:
			return ViewIdsHelper.buildLeaderboardId(11, true, false, weighted, secondRankType);
		case 12:
			if ( secondRankType ) {
				return "CgkIiLGep-UeEAIQNg";
			}
			return "CgkIiLGep-UeEAIQIg";
		case 13:
			if ( secondRankType ) {
				return "CgkIiLGep-UeEAIQOQ";
			}
			return "CgkIiLGep-UeEAIQuwM";
		default:
			return ViewIdsHelper.buildLeaderboardId(1, false, false, weighted, secondRankType);
		}
	}

	/**
	 * Converts one score into a row map whose keys playerPosition, playerName, playerScore and
	 * playerScoreDetail match the from-array given to ScoreAdapter in loadLeaderboard. The
	 * optional keys "me" and "playerIconURI" are added only when their data is present.
	 */
	public final HashMap buildScoreRow(String leaderboardId, String me, LeaderboardScore leaderboardScore) {
		HashMap map = new HashMap();
		// Applies only to the signed-in player's own entry, and needs both the score's player and
		// the "me" id to be non-null.
		if ( (leaderboardScore.y() != null) && (me != null) && me.equals(leaderboardScore.y().getPlayerId()) ) {
			map.put("me", "true");
			String leaderboard = leaderboardId;
			// The online value is truncated to int before it is compared with the saved values.
			int score = (int) leaderboardScore.Y();
			if ( getGamesManager(false) != null ) {
				SaveData saveData = getGamesManager(false).savedGame;
				// For the first group of ids the saved best is raised, and for the second group
				// the saved score. In both cases the update happens only when the stored value is
				// positive and lower. For example, a saved 120 against an online 150 becomes 150,
				// while a saved 0 stays 0. No games manager means nothing is synced.
				if ( ("CgkIiLGep-UeEAIQQA".equals(leaderboard)) || ("CgkIiLGep-UeEAIQPw".equals(leaderboard) || ("CgkIiLGep-UeEAIQmQI".equals(leaderboard)) 
				|| ("CgkIiLGep-UeEAIQmAI".equals(leaderboard)) || ("CgkIiLGep-UeEAIQPg".equals(leaderboard)) || ("CgkIiLGep-UeEAIQOw".equals(leaderboard)) 
				|| ("CgkIiLGep-UeEAIQOg".equals(leaderboard)) || ("CgkIiLGep-UeEAIQdA".equals(leaderboard)) || ("CgkIiLGep-UeEAIQPQ".equals(leaderboard)) 
				|| ("CgkIiLGep-UeEAIQcw".equals(leaderboard)) || ("CgkIiLGep-UeEAIQPA".equals(leaderboard)) ) ) {
					int best = saveData.getBest(leaderboard);
					if ( best > 0 && best < score ) {
						saveData.bests.put(leaderboard, score);
					}
				} else if ( ("CgkIiLGep-UeEAIQHA".equals(leaderboard)) || ("CgkIiLGep-UeEAIQGw".equals(leaderboard)) || ("CgkIiLGep-UeEAIQkwI".equals(leaderboard)) 
				|| ("CgkIiLGep-UeEAIQkgI".equals(leaderboard)) || ("CgkIiLGep-UeEAIQGg".equals(leaderboard)) || ("CgkIiLGep-UeEAIQBA".equals(leaderboard)) 
				|| ("CgkIiLGep-UeEAIQAw".equals(leaderboard)) || ("CgkIiLGep-UeEAIQcQ".equals(leaderboard)) || ("CgkIiLGep-UeEAIQGA".equals(leaderboard)) 
				|| ("CgkIiLGep-UeEAIQcg".equals(leaderboard)) || ("CgkIiLGep-UeEAIQFw".equals(leaderboard)) || ("CgkIiLGep-UeEAIQRQ".equals(leaderboard)) ) {
					int item = saveData.getItem(leaderboard);
					if ( item > 0 && item < score ) {
						saveData.scores.put(leaderboard, score);
					}
				}
			}
		}

		if ( leaderboardScore.J0() != null ) {
			map.put("playerIconURI", leaderboardScore.J0().toString());
		}
		
		map.put("playerPosition", leaderboardScore.W0());
		map.put("playerName", leaderboardScore.A0());
		StringBuilder scoreDetail = new StringBuilder();
		// Collects the main column text. A date is appended further down only when the tag yields
		// a ScoreEntry.
		StringBuilder score = new StringBuilder(leaderboardScore.K0());
		// the score tag holds the value and the time, separated by "---"
		String rawData = leaderboardScore.N();
		ScoreEntry scoreEntry;
		// A missing tag gives no ScoreEntry, so the row gets neither a date nor a detail.
		if ( rawData == null ) {
			scoreEntry = null;
		} else {
			// For example, "950---42" gives value 950 and timestamp 42, while a tag with no
			// separator keeps timestamp -1.
			String[] parts = rawData.split("---");
			long timestamp = -1L;
			Integer value = null;
			try {
				String rawValue = parts[0];
				// The inner catch lets a non-numeric value stay null while the timestamp is still
				// parsed. For example, "abc---7" gives a null value and timestamp 7.
				try {
					value = Integer.valueOf(rawValue);
				} catch (Exception e) {
					// no value in the tag
				}
				if ( parts.length > 1 ) {
					timestamp = Long.parseLong(parts[1]);
				}
			} catch (Exception e) {
				Log.e("JallalorScoreTag", "Cannot get data", e);
			}
			// A ScoreEntry is created for any non-null tag, even when both parts failed to parse.
			// Its value field is left untouched when no number was found.
			scoreEntry = new ScoreEntry();
			if ( value != null ) {
				scoreEntry.value = value;
			}
			scoreEntry.timestamp = timestamp;
		}
		if ( scoreEntry != null ) {
			String date;
			// X() returning 0 makes the tag's own timestamp the date source.
			if ( leaderboardScore.X() == 0 ) {
				date = formatDate(scoreEntry.timestamp);
			} else {
				date = formatDate(leaderboardScore.X());
			}

			// For this id the detail column shows a leaderboard name from R.array.leaderboards,
			// chosen by which group of ids matches. It stays empty when no group matches.
			if ( "CgkIiLGep-UeEAIQuwM".equals(leaderboardId) ) {
				String[] leaderboardNames = getResources().getStringArray(R.array.leaderboards);
				String leaderboardName = "";
				if ( "CgkIiLGep-UeEAIQFw".equals(leaderboardId) || "CgkIiLGep-UeEAIQPA".equals(leaderboardId) || "CgkIiLGep-UeEAIQMA".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[1];
				} else if ( "CgkIiLGep-UeEAIQGA".equals(leaderboardId) || "CgkIiLGep-UeEAIQPQ".equals(leaderboardId) || "CgkIiLGep-UeEAIQMQ".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[2];
				} else if ( "CgkIiLGep-UeEAIQcg".equals(leaderboardId) || "CgkIiLGep-UeEAIQcw".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[3];
				} else if ( "CgkIiLGep-UeEAIQcQ".equals(leaderboardId) || "CgkIiLGep-UeEAIQdA".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[4];
				} else if ( "CgkIiLGep-UeEAIQAw".equals(leaderboardId) || "CgkIiLGep-UeEAIQOg".equals(leaderboardId) || "CgkIiLGep-UeEAIQLg".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[5];
				} else if ( "CgkIiLGep-UeEAIQBA".equals(leaderboardId) || "CgkIiLGep-UeEAIQOw".equals(leaderboardId) || "CgkIiLGep-UeEAIQLw".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[6];
				} else if ( "CgkIiLGep-UeEAIQGw".equals(leaderboardId) || "CgkIiLGep-UeEAIQPw".equals(leaderboardId) || "CgkIiLGep-UeEAIQMw".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[7];
				} else if ( "CgkIiLGep-UeEAIQHA".equals(leaderboardId) || "CgkIiLGep-UeEAIQQA".equals(leaderboardId) || "CgkIiLGep-UeEAIQNA".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[8];
				} else if ( "CgkIiLGep-UeEAIQGg".equals(leaderboardId) || "CgkIiLGep-UeEAIQPg".equals(leaderboardId) || "CgkIiLGep-UeEAIQMg".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[9];
				} else if ( "CgkIiLGep-UeEAIQkgI".equals(leaderboardId) || "CgkIiLGep-UeEAIQmAI".equals(leaderboardId) || "CgkIiLGep-UeEAIQlAI".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[10];
				} else if ( "CgkIiLGep-UeEAIQkwI".equals(leaderboardId) || "CgkIiLGep-UeEAIQmQI".equals(leaderboardId) || "CgkIiLGep-UeEAIQlQI".equals(leaderboardId) ) {
					leaderboardName = leaderboardNames[10];
				}
				scoreDetail.append(leaderboardName);
			} else if ( !"CgkIiLGep-UeEAIQRQ".equals(leaderboardId) ) {
				if ( selectedScoreType == 0 ) {
					String p;
					try {
						// Any exception while reading the value falls back to an empty detail
						// instead of failing the row.
						float temp = scoreEntry.value.intValue();
						if ( temp > 100f ) {
								p = Float.toString(temp / 10f);
						} else {
							p = "";
						}
					} catch (Exception e) {
						Log.w(TAG, "Cannot get percent from leaderboard value ");
						p = "";
					}
					if ( !"".equals(p) ) {
						scoreDetail.append(p);
						scoreDetail.append("%");
					}
				}
			}
			// The date is joined to the score text with " - ".
			if ( date != null && !"".equals(date) ) {
				score.append(" - ");
				score.append(date);
			}
		}
		map.put("playerScore", score.toString());
		map.put("playerScoreDetail", scoreDetail.toString());
		return map;
	}

	/**
	 * After the back action, all setup is skipped so that onResume can finish the activity without
	 * rebuilding it.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		if ( !this.backPressed ) {
			prepareActivity();
			if ( getGamesManager(true) != null ) getGamesManager(true).startSignIn(this);
			
			AdsManager.loadInterstitialAds(this, false);

			applyWindowFlags();
			// setContentView has to come before every findViewById below, or the lookups would
			// find nothing.
			setContentView(R.layout.leaderboard);
			if ( AdsManager.hasAds() ) {
				// The banner is placed only in portrait or on a large enough screen layout. In
				// other cases ads are still loaded, but no margins are reserved.
				if ( !app.jallalor.util.JallalorUtils.isLandscape(this) || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(3, this) ) {
					int adHeight = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
					layoutParams.addRule(12, -1);
					layoutParams.addRule(14, -1);
					AdsManager.createAds(this, (ViewGroup) findViewById(R.id.leaderboardView), layoutParams);

					RelativeLayout.LayoutParams layoutParams2;
					// The list and the info widget get a bottom margin equal to the ad height so
					// the banner does not cover them.
					layoutParams2 = (RelativeLayout.LayoutParams) findViewById(R.id.leaderboardContent).getLayoutParams();
					layoutParams2.bottomMargin = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);

					layoutParams2 = (RelativeLayout.LayoutParams) findViewById(R.id.leaderboardInfoMessageWidget).getLayoutParams();
					layoutParams2.bottomMargin = adHeight;
				}

				AdsManager.loadAds(this);
			}
			
			leaderboardSpinner = (Spinner) findViewById(R.id.leaderboardChoice);
			rankTypeSpinner = (Spinner) findViewById(R.id.rankTypeChoice);

			ArrayAdapter<CharSequence> rankTypeesArrayAdapter =
					ArrayAdapter.createFromResource(getApplicationContext(), R.array.rankTypes, R.layout.spinner_dropdown_white_item);
			rankTypeesArrayAdapter.setDropDownViewResource(R.layout.spinner_white_style);
			rankTypeSpinner.setAdapter(rankTypeesArrayAdapter);

			ponderedSpinner = (Spinner) findViewById(R.id.leaderboardPonderedChoice);
			scoreListView = (ListView) findViewById(R.id.leaderboardContent);

			// All three spinners share this activity as listener. onItemSelected tells them apart
			// by view id.
			leaderboardSpinner.setOnItemSelectedListener(this);
			ArrayAdapter<CharSequence> leaderboardArrayAdapter =
					ArrayAdapter.createFromResource(this, R.array.leaderboards, R.layout.top_menu_spinner_dropdown_white_item);
			leaderboardArrayAdapter.setDropDownViewResource(R.layout.spinner_white_style);
			leaderboardSpinner.setAdapter(leaderboardArrayAdapter);
			rankTypeSpinner.setOnItemSelectedListener(this);
			ponderedSpinner.setOnItemSelectedListener(this);
			ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this, R.array.leaderboardScoreTypes, 
					R.layout.top_menu_spinner_dropdown_white_item);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_white_style);
			ponderedSpinner.setAdapter(spinnerArrayAdapter);
			
			infoMessageWidget = findViewById(R.id.leaderboardInfoMessageWidget);
		}
	}

	/**
	 * Stops sign-in and drops the pending registration so the manager holds no reference to a
	 * stopped activity.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		BaseGamesManager baseGamesManager = getGamesManager(false);
		if ( baseGamesManager != null ) { // could be null
			baseGamesManager.stopSignIn(this);
			if ( baseGamesManager.pendingActivity == this ) baseGamesManager.pendingActivity = null;
		}

		// Only the field is cleared. The static ImageManager.i stays for the next loadPlayerIcon.
		imageManager = null;
	}

	/**
	 * Removes spinner listeners and adapters and detaches the root view, so that views and
	 * adapters stop referring to the destroyed activity.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		BaseGamesManager baseGamesManager = getGamesManager(false);
		if ( baseGamesManager != null ) baseGamesManager.detachActivity(this);

		// clear resources
		leaderboardSpinner.setOnItemSelectedListener(null);
		leaderboardSpinner.setAdapter(null);
		leaderboardSpinner = null;
		ponderedSpinner.setOnItemSelectedListener(null);
		ponderedSpinner.setAdapter(null);
		ponderedSpinner = null;
		rankTypeSpinner.setOnItemSelectedListener(null);
		rankTypeSpinner.setAdapter(null);
		rankTypeSpinner = null;

		View viewGroup = findViewById(R.id.leaderboardView);
		JallalorUtils.detachView(viewGroup);
	}

	/**
	 * Each action keeps this activity only through a WeakReference, so the menu button does not
	 * keep it alive.
	 */
	@Override
	public final void addMenuItems(LinearLayout buttons, int i) {
		ActionRunnable optionsAction = new ActionRunnable(13);
		optionsAction.target = new WeakReference<>(this);
		buttons.addView(createMenuButton(R.string.options, optionsAction));
		ActionRunnable helpAction = new ActionRunnable(12);
		helpAction.target = new WeakReference<>(this);
		buttons.addView(createMenuButton(R.string.help, helpAction));
	}

	/**
	 * Show the info message instead of the score list, or the score list instead of the info message.
	 * 
	 * @param showMessage
	 *            true to show the info message and hide the score list
	 */
	public final void setListVisible(boolean showMessage) {
		// The separator and the rank header follow the list, so only the message is visible while
		// loading or on error.
		if ( showMessage ) {
			JallalorUtils.setViewVisibility(infoMessageWidget, View.VISIBLE);
			JallalorUtils.setViewVisibility(scoreListView, View.GONE);
			JallalorUtils.setViewVisibility(findViewById(R.id.separator), View.GONE);
			JallalorUtils.setViewVisibility(findViewById(R.id.rank), View.GONE);
		} else {
			JallalorUtils.setViewVisibility(infoMessageWidget, View.GONE);
			JallalorUtils.setViewVisibility(scoreListView, View.VISIBLE);
			JallalorUtils.setViewVisibility(findViewById(R.id.separator), View.VISIBLE);
			JallalorUtils.setViewVisibility(findViewById(R.id.rank), View.VISIBLE);
		}
	}

	/*
	 *
	 * ON CLICKS
	 *
	 */
	public void handleGoBack(View view) {
		// The flag is set first so that, if an ad covers the screen, the later onStart skips setup
		// and onResume finishes the activity.
		this.backPressed = true;
		AdsProvider adsProvider = AdsManager.adsManager;
		// Going back is allowed when there is no ad provider or the provider did not take the back
		// press itself.
		boolean shouldGoBack = adsProvider == null || !adsProvider.onBackPressed(this);
		// When a low-priority ad is shown, finishing is left to onResume after the ad closes.
		// Otherwise the activity finishes at once.
		if ( shouldGoBack && AdsManager.showLowPriorityAds(this, "LEADERBOARD") && AdsManager.hasAds() ) {
			return;
		}
		finish();
	}

	public void handleHelp(View view) {
		// The help page is read from the assets folder for the current language code, with the app
		// name inserted in the dialog title.
		showDialog(new MessageDialog(this, "file:///android_asset/" + OptionsUtils.getLanguageCode() + "/help/leaderboard.html",
						getString(R.string.helpDialog, new Object[] { getString( R.string.app_name) }),
						isFullscreen(), 0));
		// Window flags are applied again after the dialog opens.
		applyWindowFlags();
	}

	/**
	 * Synchronized, and returns early when the same three choices are already loaded, so repeated
	 * selection events do not send duplicate requests.
	 */
	public final synchronized void loadLeaderboard(int leaderboardIndex, int rankType, int scoreType) {
		boolean secondRankType;
		boolean weighted;
		if ( leaderboardIndex == this.selectedLeaderboard && this.selectedScoreType == scoreType && this.selectedRankType == rankType ) {
			return;
		}

		// The spinners are null after onDestroy, or when onStart skipped setup, so nothing can be
		// shown.
		if (leaderboardSpinner == null) {
			return;
		}

		// The weighted/plain choice is offered only for positions 1 to 11 with rank type other
		// than 1. Otherwise the spinner is hidden and disabled.
		if (rankType != 1 && leaderboardIndex != 0 && leaderboardIndex < 12) {
			ponderedSpinner.setVisibility(View.VISIBLE);
			ponderedSpinner.setEnabled(true);
		} else {
			ponderedSpinner.setEnabled(false);
			ponderedSpinner.setVisibility(View.INVISIBLE);
			selectedScoreType = 0;
		}

		// The cache is stored before the request, so selections that repeat while scores are
		// loading are ignored.
		selectedLeaderboard = leaderboardIndex;
		selectedRankType = rankType;
		selectedScoreType = scoreType;
		showInfoMessage(getText(R.string.waitLeaderboard), Boolean.valueOf(true));
		setListVisible(Boolean.valueOf(true));
		// Keys for the editor: selectedLeaderboard_, selectedRankType and selectedScoreWType.
		SharedPreferences.Editor edit = getSettings().edit();
		edit.putInt("selectedLeaderboard_", selectedLeaderboard);
		edit.putInt("selectedRankType", selectedRankType);
		edit.putInt("selectedScoreWType", selectedScoreType);
		requestTime = System.currentTimeMillis();
		// Rank type 1 selects the second rank type, and score type 1 selects weighted ids.
		if (selectedRankType == 1) {
			secondRankType = true;
		} else {
			secondRankType = false;
		}

		if (selectedScoreType == 1) {
			weighted = true;
		} else {
			weighted = false;
		}

		scoreList = new ArrayList();
		// The from-keys and the to-view ids pair up by position, so both arrays have to stay in
		// the same order.
		scoreAdapter = new ScoreAdapter(getApplicationContext(), scoreList, R.layout.leaderboard_list_item, new String[]{"playerPosition", "playerName", "playerScore", "playerScoreDetail"}, new int[]{R.id.playerPosition, R.id.playerName, R.id.playerScore, R.id.playerScoreDetail});
		// The adapter reaches the activity only weakly, so a slow list does not keep a finished
		// activity alive.
		scoreAdapter.activityRef = new WeakReference(this);
		scoreAdapter.selectionColor = ViewCompatHelper.getColorCompat(this, R.color.LineSelectColor);
		scoreListView.setAdapter(scoreAdapter);

		String leaderboardId = getLeaderboardIdForIndex(leaderboardIndex, weighted, secondRankType);
		Log.d(TAG, ">>> Request Leaderboard " + leaderboardId);
		AchievementManager dispatcher = getGamesManager(true);
		LeaderboardCallback cb = new LeaderboardCallback();
		cb.activityRef = new WeakReference(this);
		// The row count comes from the topScoreNumber int preference, read with 10. A false result
		// turns the info row into an error with a sign-in button that runs action 16.
		if ( ! dispatcher.requestLeaderboard(cb, leaderboardId,
				getIntPref(10, "topScoreNumber")) ) {
			Log.e(TAG, ">>>> Cannot request leaderboard");
			showErrorMessage(R.string.ErrorLeaderboardNotSignedIn, R.string.ClickToSignIn, new AchievementClearAction(16, this));
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through handleGoBack so that ads get their chance to show, and the
		// event is consumed.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			handleGoBack(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Reset to -1 so the unchanged-choice check in loadLeaderboard cannot skip the reload
		// after the activity returns.
		selectedLeaderboard = -1;
		selectedRankType = -1;
		selectedScoreType = -1;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// A back press made before an ad returns here and ends the activity.
		if ( backPressed ) {
			finish();
		} else if ( getGamesManager(true) != null ) {
			if ( getGamesManager(true).isSignedIn() ) {
				onSignedIn();
			} else {
				// While sign-in is running, the activity registers as pending and shows the wait
				// message, and onSignedIn clears the registration.
				if ( getGamesManager(true).signInInProgress ) {
					getGamesManager(true).pendingActivity = this;
					showInfoMessage(getText(R.string.waitForSignin), true);
				} else if ( getGamesManager(true) != null ) {
					// The user is asked about using the account only when not yet opted in and
					// still flagged to be asked. The answer arrives as action 9.
					if ( !getBooleanPref("shouldUseGoogleAccount", false) && getBooleanPref("askShouldUseGoogleAccount", true) ) {
						getGamesManager(true).askUseGoogleAccount(new ActivityAction(this, 9), false);
					} else {
						if ( getGamesManager(true) != null ) {
							getGamesManager(true).startSignIn(this);
							getGamesManager(true).pendingActivity = this;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the info text, hides the spinner icon and shows the button wired to the given
	 * action. It does nothing when the layout has no info text view.
	 */
	public final void showErrorMessage(int errorMessageID, int buttonMessageID, AchievementClearAction a) {
		int infoTextId = R.id.leaderboardInfoMessageText;
		if ( findViewById(infoTextId) != null ) {
			((TextView)findViewById(infoTextId)).setText(errorMessageID);
			findViewById(R.id.leaderboardInfoMessageIcon).setVisibility(View.GONE);
			Button button = (Button) findViewById(R.id.infoMessageButton);
			button.setVisibility(View.VISIBLE);
			button.setText(buttonMessageID);
			button.setOnClickListener(new app.util.ClickListener(this, a));
		}
	}
	
	/**
	 * Change the leaderboard displayed and update the interface.
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// Each spinner changes one of the three choices and keeps the other two cached values.
		int id_ = parent.getId();
		if ( id_ == R.id.leaderboardChoice ) {
			loadLeaderboard(pos, selectedRankType, selectedScoreType);
		} else if ( id_ == R.id.rankTypeChoice ) {
			loadLeaderboard(selectedLeaderboard, pos, selectedScoreType);
		} else if ( id_ == R.id.leaderboardPonderedChoice ) {
			loadLeaderboard(selectedLeaderboard, selectedRankType, pos);
		}
	}

	/**
	 * Show the message and icon in the info row.
	 * 
	 * @param text
	 *            the message to show
	 * @param showImage
	 *            should show the image
	 */
	public final void showInfoMessage(CharSequence text, boolean showImage) {
		// Hiding the button removes any earlier error button while the new message is shown.
		if ( findViewById(R.id.leaderboardInfoMessageText) != null ) {
			((TextView) findViewById(R.id.leaderboardInfoMessageText)).setText(text);
			findViewById(R.id.leaderboardInfoMessageIcon).setVisibility( showImage ? View.VISIBLE : View.GONE);
			findViewById(R.id.infoMessageButton).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Nothing to do: the previous choices stay cached.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {}
	
}
