/*
 * Shows the tricks, bids and announcements of the current deal, read from the application's game
 * controller. onStart sets the layout and theme flags and then calls populateViews, which builds
 * one map per complete trick and one per bid, and feeds them to list adapters. It then adds
 * announcement rows as views it creates itself. If no controller exists yet, onCreate starts an
 * async load (ActionTask 2), and populateViews shows a loading message or closes the screen. Text
 * typed in the send-history dialog is kept across pause and recreation through savedMessage.
 */
package com.valtavik.jallalor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.BetColorAdapter;
import app.adapter.FoldHistoryAdapter;
import app.async.ActionTask;
import history.SendHistoryDialog;
import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.platform.OptionsUtils;
import tasks.TaskRunner;
import app.jallalor.ui2.JallalorUtils;
import app.compat.ViewCompatHelper;

import ads.AdsManager;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.TakerHistory;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FoldHistoryActivity extends AbstractJallalorActivity implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Bid list: one row per trump choice in plain play, or per bet in coinche; it is rebuilt on
	 * each populateViews.
	 */
	public ListView betsList;
	public ImageView toggleImage;
	public FoldHistoryAdapter foldAdapter;
	public ListView foldsList;
	/**
	 * Text from the send-history dialog, copied in onPause, written to the saved state bundle and
	 * read back in onCreate.
	 */
	public String savedMessage;
	public PointManager pointManager;
	public GameContext gameContext;
	/**
	 * True on non-standard densities or large screens; set in onStart before populateViews because
	 * getCardDrawable reads it.
	 */
	public boolean compactLayout;
	/**
	 * True between onStart and onStop; populateViews does nothing while it is false.
	 */
	public boolean isStarted;
	public LinearLayout announcesLayout;
	public boolean isLoading;
	/**
	 * Set once the game controller of the history has been loaded (ActionTask 2).
	 */
	public boolean ctrlLoaded;
	public SendHistoryDialog sendHistoryDialog;

	public boolean useFourColours = false;
	public String cardTheme = "2";
	/**
	 * Time of the last onResume in milliseconds; nothing in this class reads it.
	 */
	public long resumedAt;

	/*
	 * - - - - - - - - - - - - - - - - - - - Lifecycle methods - - - - - - - - - - - - - - - - - - -
	 */

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores dialog text saved by onSaveInstanceState after the activity was recreated.
		if (savedInstanceState != null) {
			savedMessage = savedInstanceState.getString("savedMsg");
		}

		// Without a controller there is nothing to show, so a load task is started with a weak
		// reference to this activity, so a finished task does not keep a destroyed screen in
		// memory.
		if (getJallalorApplication().gameCtrl == null) {
			Log.w("FoldHistory", "Should create new ctrl ... (async)");
			try {
				getBooleanPreference("shouldSaveInDB", true);
				final ActionTask loadGame = new ActionTask(2);
				loadGame.activityRef = new WeakReference<>(this);
				TaskRunner.execute(loadGame);
			} catch (Exception e) {
				Log.e("FoldHistory", "Cannot load from async", e);
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Drops every reference to the game model and the views so the destroyed activity holds
		// nothing; the adapter's four seat hands and current player are cleared before the adapter
		// itself.
		gameContext = null;

		if (this.betsList != null) {
			this.betsList.setAdapter(null);
			this.betsList = null;
		}

		if (this.foldsList != null) {
			this.foldsList.removeAllViewsInLayout();
			this.foldsList.setAdapter(null);
			this.foldsList = null;

			if (this.foldAdapter != null) {
				this.foldAdapter.firstSeatHand = null;
				this.foldAdapter.secondSeatHand = null;
				this.foldAdapter.thirdSeatHand = null;
				this.foldAdapter.fourthSeatHand = null;
				this.foldAdapter.currentPlayer = null;

				this.foldAdapter = null;
			}
		}

		if (announcesLayout != null) {
			announcesLayout.removeAllViews();
			announcesLayout = null;
		}

		if (toggleImage != null) {
			toggleImage.setOnLongClickListener(null);
			toggleImage = null;
		}

		JallalorUtils.detachView(findViewById(R.id.foldHistoryRoot));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// The key is only written when dialog text was captured, so onCreate then reads null and
		// savedMessage stays unset.
		if (savedMessage != null) {
			outState.putCharSequence("savedMsg", savedMessage);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// If the send-history dialog is open, its text goes to the clipboard and to savedMessage,
		// so it is not lost when the screen is left; any failure is only logged.
		if (this.sendHistoryDialog != null && this.sendHistoryDialog.isShowing()) {
			try {
				final EditText text = this.sendHistoryDialog.findViewById(R.id.sendHistoryAction);

				if (text != null && !TextUtils.isEmpty(text.getText())) {
					final String fullActionHistory = text.getText().toString();

					final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					if (clipboard != null) {
						clipboard.setPrimaryClip(ClipData.newPlainText("JallalorComment", fullActionHistory));
					}
					this.savedMessage = text.getText().toString();
				}
			} catch (Exception e) {
				Log.e("FoldHistory", "Error copying data in clipboard", e);
			}
		}
	}

	@Override
	public final void onResume() {
		this.resumedAt = System.currentTimeMillis();
		super.onResume();
	}

	@Override
	public final void onStart() {
		super.onStart();
		setupActivity();

		this.isStarted = true;

		// These flags and the card theme must be set before populateViews, because the card
		// drawables it picks depend on them.
		this.compactLayout = app.jallalor.util.JallalorUtils.isNonStandardDensity(this)
				|| app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, this);
		this.cardTheme = JallalorUtils.getCardTheme(this);

		this.useFourColours = getBooleanPreference("fourColours", false);
		// Passing true lets a missing controller show the loading message instead of closing the
		// screen.
		populateViews(true);
	}

	@Override
	public final void onStop() {
		super.onStop();
		this.isStarted = false;
	}

    /*
     * - - - - - - - - - - - - - - - - - - - View construct methods - - - - - - - - - - - - - - - - - -
     */
	/**
	 * Load content views.
	 * @param tryReloadGame True if we want try reload game.
	 */
	public final void populateViews(final boolean tryReloadGame) {
		// Called from onStart and possibly before it, so a call before the screen is visible is
		// ignored.
		if (!isStarted) {
			// Too soon.
			return;
		}

		dismissLoadingMessage();
		if (getJallalorApplication().gameCtrl != null) {

			// Point manager and context are taken from the same controller, so the history and the
			// team jallalor points describe one deal.
			this.gameContext = getJallalorApplication().gameCtrl.getGameContext();
			this.pointManager = getJallalorApplication().gameCtrl.getPointManager();

			setContentView(R.layout.foldshistory);

			if (AdsManager.hasAds()) {
				// The banner is placed at the bottom in portrait or on large screens, and both the
				// trick list and the bet panel get a bottom margin of the ad height converted to
				// pixels so they are not covered.
				if (!app.jallalor.util.JallalorUtils.isLandscape(this)
						|| app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, this)) {
					final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					AdsManager.createAds(this, (ViewGroup) this.findViewById(R.id.foldHistoryRoot), layoutParams);

					final int bottom = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);
					((RelativeLayout.LayoutParams) findViewById(R.id.listfolds).getLayoutParams()).bottomMargin = bottom;
					((RelativeLayout.LayoutParams) findViewById(R.id.betPanel).getLayoutParams()).bottomMargin = bottom;
				}

				// Ads are loaded whenever they are enabled, even in landscape on small screens
				// where no banner container was created here.
				AdsManager.loadAds(this);
			}

			applyWindowFlags();

			toggleImage = findViewById(R.id.showBetTricks);
			toggleImage.setOnLongClickListener(this);

			final ImageView trumpImg = findViewById(R.id.historyTrump);
			// A trump colour of -1 means none is chosen, so the trump icon keeps its layout
			// default.
			if (gameContext.getTrumpColor() != -1) {
				trumpImg.setImageResource(JallalorUtils.getSuitDrawable(gameContext.getTrumpColor(), getBooleanPreference("fourColours", false)));
			}

			findViewById(R.id.topBarIconContainer).setOnClickListener(this);

			this.foldsList = findViewById(R.id.listfolds);

			final List<FoldHistory> folds = gameContext.getHistory();

			final List<HashMap<String, String>> foldList = new ArrayList<>();

			// Names are fetched with a length limit of 10 and kept in builders so the taker's name
			// can be wrapped in place.
			final StringBuilder northPlayerName = new StringBuilder(OptionsUtils.getPlayerNameFor(this,
					gameContext.getNorthPlayerCtrl(), 10));
			final StringBuilder southPlayerName = new StringBuilder(OptionsUtils.getPlayerNameFor(this,
					gameContext.getSouthPlayerCtrl(), 10));
			final StringBuilder eastPlayerName = new StringBuilder(OptionsUtils.getPlayerNameFor(this,
					gameContext.getEastPlayerCtrl(), 10));
			final StringBuilder westPlayerName = new StringBuilder(OptionsUtils.getPlayerNameFor(this,
					gameContext.getWestPlayerCtrl(), 10));


			// The taker's name gets the marker character on each side, separated by a space;
			// identity comparison decides which seat it is.
			if (gameContext.getTakerCtrl() != null) {
				if (gameContext.getTakerCtrl() == gameContext.getNorthPlayerCtrl()) {
					northPlayerName.insert(0, " ").insert(0, "\u25ca").append(" ").append("\u25ca");
				} else if (gameContext.getTakerCtrl() == gameContext.getSouthPlayerCtrl()) {
					southPlayerName.insert(0, " ").insert(0, "\u25ca").append(" ").append("\u25ca");
				} else if (gameContext.getTakerCtrl() == gameContext.getEastPlayerCtrl()) {
					eastPlayerName.insert(0, " ").insert(0, "\u25ca").append(" ").append("\u25ca");
				} else if (gameContext.getTakerCtrl() == gameContext.getWestPlayerCtrl()) {
					westPlayerName.insert(0, " ").insert(0, "\u25ca").append(" ").append("\u25ca");
				}
			}

			((TextView) findViewById(R.id.northFoldName)).setText(northPlayerName);
			((TextView) findViewById(R.id.southFoldName)).setText(southPlayerName);
			// In clockwise play the east and west labels are swapped, and the card columns below
			// are swapped the same way.
			if (gameContext.getGameRules().isPlayClockWise()) {
				((TextView) findViewById(R.id.eastFoldName)).setText(westPlayerName);
				((TextView) findViewById(R.id.westFoldName)).setText(eastPlayerName);
			} else {
				((TextView) findViewById(R.id.eastFoldName)).setText(eastPlayerName);
				((TextView) findViewById(R.id.westFoldName)).setText(westPlayerName);
			}

			// Numbering only counts complete folds
			int count = 1;
			// A trick missing any of its four cards is skipped, so an unfinished last trick is not
			// listed and does not take a number.
			for (final FoldHistory folde : folds) {
				if (folde.getNorthCard() == null || folde.getSouthCard() == null
						|| folde.getEastCard() == null || folde.getWestCard() == null) {
					continue;
				}

				final HashMap<String, String> map = new HashMap<>();

				// north row
				map.put ("northCard", String.valueOf
						(getCardDrawable(folde.getNorthCard().card)));

				// Each seat column gets go_bottom for the start and win marks only when that
				// seat's position matches; otherwise empty_img keeps the cell blank. Position 0 is
				// north and 2 is south.
				if (folde.getFirstPlayerPosition() == 0) {
					map.put ("northStart", String.valueOf
							(R.drawable.go_bottom));
				}
				else {
					map.put ("northStart", Integer.toString
							(R.drawable.empty_img));
				}

				if (folde.getWinnerPosition() == 0) {
					map.put ("northWin", String.valueOf
							(R.drawable.go_bottom));
				}
				else {
					map.put ("northWin", Integer.toString
							(R.drawable.empty_img));
				}

				// south row
				map.put ("southCard", String.valueOf
						(getCardDrawable(folde.getSouthCard().card)));

				if (folde.getFirstPlayerPosition() == 2) {
					map.put ("southStart", String.valueOf
							(R.drawable.go_bottom));
				}
				else {
					map.put ("southStart", Integer.toString
							(R.drawable.empty_img));
				}

				if (folde.getWinnerPosition() == 2) {
					map.put ("southWin", String.valueOf
							(R.drawable.go_bottom));
				}
				else {
					map.put ("southWin", Integer.toString
							(R.drawable.empty_img));
				}


				// west - east rows
				if (!gameContext.getGameRules().isPlayClockWise()) {
					map.put("westCard", String.valueOf
							(getCardDrawable(folde.getWestCard().card)));

					if (folde.getFirstPlayerPosition() == 1) {
						map.put("westStart", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put("westStart", Integer.toString
								(R.drawable.empty_img));
					}

					if (folde.getWinnerPosition() == 1) {
						map.put("westWin", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put("westWin", Integer.toString
								(R.drawable.empty_img));
					}

					map.put("eastCard", String.valueOf
							(getCardDrawable(folde.getEastCard().card)));

					if (folde.getFirstPlayerPosition() == 3) {
						map.put("eastStart", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put("eastStart", Integer.toString
								(R.drawable.empty_img));
					}

					if (folde.getWinnerPosition() == 3) {
						map.put("eastWin", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put("eastWin", Integer.toString
								(R.drawable.empty_img));
					}
				} else {
					// In clockwise play the east seat's card and marks go in the west column and
					// the reverse. This matches the swapped names set above.
					map.put ("westCard", String.valueOf
							(getCardDrawable(folde.getEastCard().card)));

					if (folde.getFirstPlayerPosition() == 3) {
						map.put ("westStart", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put ("westStart", Integer.toString
								(R.drawable.empty_img));
					}

					if (folde.getWinnerPosition() == 3) {
						map.put ("westWin", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put ("westWin", Integer.toString
								(R.drawable.empty_img));
					}

					map.put ("eastCard", String.valueOf
							(getCardDrawable(folde.getWestCard().card)));

					if (folde.getFirstPlayerPosition() == 1) {
						map.put ("eastStart", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put ("eastStart", Integer.toString
								(R.drawable.empty_img));
					}

					if (folde.getWinnerPosition() == 1) {
						map.put ("eastWin", String.valueOf
								(R.drawable.go_bottom));
					} else {
						map.put ("eastWin", Integer.toString
								(R.drawable.empty_img));
					}
				}

				// Positions 0 and 2 count as "us", 1 and 3 as "them"; for example, the third
				// complete trick won by south reads "#3  " followed by the "us" string. Any other
				// value leaves foldWinner unset.
				switch (folde.getWinnerPosition()) {
					case 0 :
						map.put("foldWinner", "#" + count + "  " + this.getString(R.string.us));
						break;
					case 1 :
						map.put("foldWinner", "#" + count + "  " + this.getString(R.string.them));
						break;
					case 2 :
						map.put("foldWinner", "#" + count + "  " + this.getString(R.string.us));
						break;
					case 3 :
						map.put("foldWinner", "#" + count + "  " + this.getString(R.string.them));
						break;
				}

				// Card order here is north, west, east, south; the last argument of sumCardPoints
				// is true only for the eighth complete trick.
				final ArrayList<Card> cards = new ArrayList<>();
				cards.add(folde.getNorthCard().card);
				cards.add(folde.getWestCard().card);
				cards.add(folde.getEastCard().card);
				cards.add(folde.getSouthCard().card);

				map.put("foldPoints", this.getString(R.string.foldPoints, "" + PointManager.sumCardPoints(
						gameContext, cards, gameContext.getTrumpColor(), count == 8)));

				// Maps the first player's position to the seat before it, wrapping into 0..3:
				// position 0 gives -1 % 4 = -1, fixed to 3; position 2 gives 1.
				int num = (folde.getFirstPlayerPosition() - 1) % 4;

				if (num < 0) {
					num += 4;
				}

				map.put("noarrow", Integer.toString(num));

				foldList.add(map);
				count++;
			}

			// The key array and the view id array are paired by index, so both must keep the same
			// order and length; noarrow is not bound here.
			this.foldAdapter = new FoldHistoryAdapter(
					getApplicationContext(), gameContext, (ArrayList) foldList, R.layout.foldhistoryitem,
					new String[]{
							"northCard",
							"northStart",
							"northWin",
							"westCard",
							"westStart",
							"westWin",
							"eastCard",
							"eastStart",
							"eastWin",
							"southCard",
							"southStart",
							"southWin",
							"foldWinner",
							"foldPoints"
					},
					new int[]{
							R.id.northCard,
							R.id.northStart,
							R.id.northWin,
							R.id.westCard,
							R.id.westStart,
							R.id.westWin,
							R.id.eastCard,
							R.id.eastStart,
							R.id.eastWin,
							R.id.southCard,
							R.id.southStart,
							R.id.southWin,
							R.id.foldWinner,
							R.id.foldPoints
					});

			this.foldsList.setAdapter(this.foldAdapter);
			this.betsList = findViewById(R.id.listbets);

			final List<HashMap<String, String>> betList = new ArrayList<>();

			// In plain jallalor there is one row per trump choice, with its suit icon.
			if (!(gameContext instanceof CoincheGameContext)) {
				// Jallalor Case
				for (final TakerHistory tkHist : (List<TakerHistory>) gameContext.getSelectedTrumpList()) {
					final HashMap<String, String> map = new HashMap<>();

					final String playerName = OptionsUtils.getPlayerNameFor(this, tkHist.getTaker(), 10);
					map.put("action", getString(R.string.playertook, playerName));
					map.put("color", String.valueOf(JallalorUtils.getSuitDrawable(tkHist.getTrumpColor(), useFourColours)));
					map.put("coinchedBy", "");

					betList.add(map);
				}

				// When announcements are on, the bid list gets weight 2 and the announcement
				// scroll view weight 4, giving announcements about two thirds of the shared
				// height.
				if (gameContext.getGameRules().isAnnouncements()) {
					((LinearLayout.LayoutParams) this.findViewById(R.id.listbets).getLayoutParams()).weight = 2f;
					((LinearLayout.LayoutParams) findViewById(R.id.announcesScrollView).getLayoutParams()).weight = 4f;
				}
			} else {
				// Coinche Case
				final CoincheGameContext coincheContext = (CoincheGameContext) gameContext;
				final List<BetHistory> betHistories = coincheContext.getBetHistory();

				final boolean isStephanoiseCoinch = coincheContext.getGameRules().isStephanoiseCoinch();

				// Coinche: a null bet is a pass and a CoinchAuction is a coinche, both shown
				// without a suit icon; any other bet shows its value and suit.
				for (final BetHistory betHistory : betHistories) {
					final HashMap<String, String> map = new HashMap<>();

					final String playerName = betHistory.getPlayer().getName();

					if (betHistory.getBet() == null) {
						map.put("action", getString(R.string.playerpassed, playerName));
						map.put("color", String.valueOf(R.drawable.empty_img));
						map.put("coinchedBy", "");
					} else if (betHistory.getBet() instanceof CoinchAuction) {
						map.put("action", getString(R.string.playercoinched, playerName));
						map.put("color", String.valueOf(R.drawable.empty_img));
					} else {
						final Auction auction = betHistory.getBet();

						String value;
						// The three negative values are named bids mapped to fixed strings; any
						// other value is printed as a number, and under Stephanoise rules 80 is
						// shown as "82", for example 100 is shown as "100".
						switch (auction.getValue()) {
							case -270:
								value = getString(R.string.full_jallalor);
								break;
							case -250:
								value = getString(R.string.full);
								break;
							case -500:
								value = getString(R.string.general);
								break;
							default:
								if (isStephanoiseCoinch && auction.getValue() == 80) {
									value = "82";
								} else {
									value = Integer.toString(auction.getValue());
								}
						}

						map.put("action", getString(R.string.playerbet, playerName, value));
						map.put("color", String.valueOf(JallalorUtils.getSuitDrawable(auction.getColor(), useFourColours)));
						map.put("coinchedBy", "");
					}
					betList.add(map);
				}

				// Outside Stephanoise rules, the coinche and surcoinche are added as extra rows
				// after all bets, coinche first.
				if (!coincheContext.getGameRules().isStephanoiseCoinch() && coincheContext.hasCoincherPlayer() && coincheContext
						.getCoincherPlayer() != null) {

					final HashMap<String, String> map = new HashMap<>();
					map.put("action", getString(R.string.playercoinched, OptionsUtils.getPlayerNameFor(this, coincheContext.getCoincherPlayer(),
							10)));
					map.put("color", String.valueOf(R.drawable.empty_img));
					betList.add(map);
				}

				if (coincheContext.hasOverCoincherPlayer() && coincheContext.getOverCoincherPlayer() != null) {
					final HashMap<String, String> map = new HashMap<>();
					map.put("action", getString(R.string.playerovercoinched, OptionsUtils.getPlayerNameFor(this, coincheContext.getOverCoincherPlayer(),
							10)));
					map.put("color", String.valueOf(R.drawable.empty_img));
					betList.add(map);
				}
			}

			// Only action and color are bound, so coinchedBy values are never shown by this
			// adapter.
			final BetColorAdapter betAdapt = new BetColorAdapter(getApplicationContext(), betList,
					R.layout.bethistoryitem, new String[]{"action", "color"},
					new int[]{R.id.action, R.id.color});

			this.betsList.setAdapter(betAdapt);

			// The announcements section is hidden only when announcements are off and neither team
			// has a jallalor.
			if (!gameContext.getGameRules().isAnnouncements()
					&& gameContext.countNorthSouthBelotes() == 0
					&& gameContext.countEastWestBelotes() == 0) {
				this.findViewById(R.id.listAnnouncesLabel).setVisibility(View.GONE);
                this.findViewById(R.id.listAnnounces).setVisibility(View.GONE);
				this.findViewById(R.id.listAnnouncesSeparator).setVisibility(View.GONE);
			} else {
                this.announcesLayout = findViewById(R.id.listAnnounces);

				// The team jallalor is shown only for a trump colour in 0..3. Rows are added in this
				// order: N/S jallalor, south, north, then E/W jallalor, west, east.
				if (gameContext.getTrumpColor() < 4 && gameContext.getTrumpColor() >= 0
						&& gameContext.countNorthSouthBelotes() > 0) {
					// Team jallalor noted
					addTeamJallalor(gameContext, pointManager, announcesLayout, true);
				}

				// Each controller is cast to AbstractPlayerCtrl to read its announcements, so
				// every seat controller must be of that type.
				for (final Announcement anc : (List<Announcement>) ((AbstractPlayerCtrl) gameContext.getSouthPlayerCtrl()).
						getAnnouncements2()) {
					this.addAnnouncement(gameContext.getSouthPlayerCtrl(), anc, gameContext.getTrumpColor(), announcesLayout);
				}

				for (final Announcement anc : (List<Announcement>) ((AbstractPlayerCtrl) gameContext.getNorthPlayerCtrl()).
						getAnnouncements2()) {
					this.addAnnouncement(gameContext.getNorthPlayerCtrl(), anc, gameContext.getTrumpColor(), announcesLayout);
				}

				if (gameContext.getTrumpColor() < 4 && gameContext.getTrumpColor() >= 0
						&& gameContext.countEastWestBelotes() > 0) {
					// Team jallalor noted
					addTeamJallalor(gameContext, pointManager, announcesLayout, false);
				}

				for (final Announcement anc : (List<Announcement>) ((AbstractPlayerCtrl) gameContext.getWestPlayerCtrl()).
						getAnnouncements2()) {
					this.addAnnouncement(gameContext.getWestPlayerCtrl(), anc, gameContext.getTrumpColor(), announcesLayout);
				}

				for (final Announcement anc : (List<Announcement>) ((AbstractPlayerCtrl) gameContext.getEastPlayerCtrl()).
						getAnnouncements2()) {
					this.addAnnouncement(gameContext.getEastPlayerCtrl(), anc, gameContext.getTrumpColor(), announcesLayout);
				}
                findViewById(R.id.listAnnouncesLabel).setVisibility(View.VISIBLE);
                announcesLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Without a controller: on the first call while no load is running, a loading message
			// is shown; any other call closes the screen.
			if (tryReloadGame && !isLoading) {
				showLoadingMessage(R.string.initializingData);
			} else {
				finish();
			}
		}
	}

	public final void addTeamJallalor(final GameContext ctx, final PointManager pointManager, final LinearLayout layout,
	                           final boolean teamNC) {
		// Without a card package or a chosen trump, no card images can be shown, so nothing is
		// added.
		if (ctx.getCardPackage() == null || ctx.getTrumpColor() == -1) {
			return;
		}

		final TextView textView = new TextView(this);
		ViewCompatHelper.setTextAppearanceSafely(textView, R.style.BetActionTextStyle);

		// The "stolen" suffix is added only when a last round exists and is marked as a stolen
		// jallalor; otherwise an empty string is inserted.
		final boolean stolen = pointManager.getLastRound() != null && pointManager.getLastRound().isStolenJallalor();
		textView.setText(this.getString(R.string.announcementTeamJallalor,
				OptionsUtils.getTeamName(teamNC ? R.string.northsouthteam : R.string.eastwestteam, this, 6),
				stolen ? this.getText(R.string.stolenJallalor) : ""));
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextColor(ViewCompatHelper.getColorCompat(this, R.color.White));

		final LinearLayout layoutcard = new LinearLayout(this);
		layoutcard.setOrientation(LinearLayout.HORIZONTAL);
		layoutcard.setGravity(Gravity.TOP);
		// Cards are 40 dp wide, or 75 dp on large screens; addCardImage derives the height from
		// this.
		int cardWidth = JallalorUtils.dpToPx(40, this);

		if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, this)) {
			cardWidth = JallalorUtils.dpToPx(75, this);
		}

		// Shows the cards found for indexes 2 and 1 in the trump suit, in that order.
		this.addCardImage(CardPackage.findCard(2, ctx.getTrumpColor()), layoutcard, cardWidth);
		this.addCardImage(CardPackage.findCard(1, ctx.getTrumpColor()), layoutcard, cardWidth);

		// Text and card row each get a 5 dp top margin and are appended below whatever the layout
		// already holds, so the call order sets the display order.
		LinearLayout.LayoutParams layoutInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutInfo.topMargin = JallalorUtils.dpToPx(5, this);
		layout.addView(textView, layoutInfo);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = JallalorUtils.dpToPx(5, this);
		layoutParams.gravity = Gravity.TOP;
		layout.addView(layoutcard, layoutParams);
	}

	public final void addAnnouncement(final PlayerController player, final Announcement anc, final int trumpColor,
	                             final LinearLayout layout) {
		final TextView textView = new TextView(this);

		ViewCompatHelper.setTextAppearanceSafely(textView, R.style.BetActionTextStyle);
		// The player's name (limit 10) and the single announcement text go into the template; a
		// cancelled announcement adds the cancelled note and is drawn in red instead of white.
		textView.setText(this.getString(R.string.announcementHistory,
				OptionsUtils.getPlayerNameFor(this, player, 10),
				app.jallalor.util.JallalorUtils.announcementsToString(this, Collections.singletonList(anc), trumpColor, true),
				anc.isCancelled() ? this.getString(R.string.announcementCancelled) : ""));
		textView.setTypeface(null, Typeface.BOLD);
		if (anc.isCancelled()) {
			textView.setTextColor(ViewCompatHelper.getColorCompat(this, R.color.red));
		} else {
			textView.setTextColor(ViewCompatHelper.getColorCompat(this, R.color.White));
		}

		final LinearLayout layoutcard = new LinearLayout(this);
		layoutcard.setOrientation(LinearLayout.HORIZONTAL);
		layoutcard.setGravity(Gravity.TOP);

		int cardWidth = JallalorUtils.dpToPx(40, this);

		if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, this)) {
			cardWidth = JallalorUtils.dpToPx(75, this);
		}

		// One image per card of the announcement, in the order of its card list.
		for (final Card card : (List<Card>) anc.cards) {
			this.addCardImage(card, layoutcard, cardWidth);
		}

		LinearLayout.LayoutParams layoutInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutInfo.topMargin = JallalorUtils.dpToPx(5, this);
		layout.addView(textView, layoutInfo);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = JallalorUtils.dpToPx(5, this);
		layoutParams.gravity = Gravity.TOP;
		layout.addView(layoutcard, layoutParams);
	}

	public final void addCardImage(final Card card, final LinearLayout layout, final int cardWidth) {
		// Height is 1.5 times the width with integer division, for example 75 px wide gives 225 /
		// 2 = 112 px high.
		final int cardHeight = cardWidth * 3 / 2;

		final ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(ViewCompatHelper.getDrawableCompat(this, getCardDrawable(card)));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
		params.leftMargin = JallalorUtils.dpToPx(3, this);
		params.rightMargin = JallalorUtils.dpToPx(3, this);
		layout.addView(imageView, params);
	}

	public final int getCardDrawable(final Card card) {
		// The drawable is chosen from the card, compactLayout, the card theme and the history card
		// height dimension, so those fields must be set first.
		final int cardHeight = this.getResources().getDimensionPixelSize(R.dimen.fold_history_card_height);
		return JallalorUtils.getCardDrawable(this, card, this.compactLayout, this.cardTheme, 0, cardHeight);
	}

	/**
	 * Returns to the previous screen.
	 */
	public void handleGoBack(final View v) {
		// RESULT_OK with the "normal" action tells the caller that the screen was left normally.
		final Intent result = new Intent("normal");
		this.setResult(Activity.RESULT_OK, result);
		this.finish();
	}

	/*
     * - - - - - - - - - - - - - - - - - - - Menu management methods - - - - - - - - - - - - - - - - - - -
     */
	@Override
	public void handleMenuMore(final View v) {
		// The popup is anchored below the tapped view; its buttons are supplied by addMenuItems.
		final PopupWindow popupWindow = super.createPopupMenu(this, 0, android.R.color.background_dark);

		this.initPopupMenu(popupWindow, "MENU");
		popupWindow.showAsDropDown(v);
	}

	@Override
	public final void addMenuItems(LinearLayout rowLayout, int buttonSize) {
		final int saveGameText = R.string.save_game;
		// Menu actions get a weak reference to this activity so a pending action does not keep it
		// alive.
		final ActionRunnable saveGameAction = new ActionRunnable(1);
		saveGameAction.target = new WeakReference<>(this);
		final TextView saveGame = createMenuButton(saveGameText, saveGameAction);
		// Saving is disabled for challenge games and for games that are already saved.
		saveGame.setEnabled(!gameContext.isChallenge() && !gameContext.isSavedGame());
		rowLayout.addView(saveGame);
		// other buttons
		final int reportErrorText = R.string.report_error;
		final ActionRunnable reportErrorAction = new ActionRunnable(2);
		reportErrorAction.target = new WeakReference<>(this);
		rowLayout.addView(createMenuButton(reportErrorText, reportErrorAction));
	}

	/**
	 * Toggles between the tricks list and the bets panel.
	 *
	 * @param v The toggle button.
	 */
	public void handleShowBetTricks(final View v) {
		final View betPanel = findViewById(R.id.betPanel);
		int drawable = R.drawable.talk_icon;
		// If the bet panel is hidden, it is shown and the trick list and top bar are hidden, and
		// the button shows the trick icon; otherwise the reverse, with the talk icon.
		if (betPanel.getVisibility() == View.GONE || betPanel.getVisibility() == View.INVISIBLE) {
			drawable = R.drawable.trick_icon;
			this.foldsList.setVisibility(View.GONE);
			betPanel.setVisibility(View.VISIBLE);
			findViewById(R.id.topBar).setVisibility(View.GONE);
		} else {
			betPanel.setVisibility(View.GONE);
			this.foldsList.setVisibility(View.VISIBLE);
			findViewById(R.id.topBar).setVisibility(View.VISIBLE);
		}

		this.toggleImage.setImageResource(drawable);
	}

	@Override
	public final boolean onLongClick(final View v) {
		// Shows a hint for the view with id topBarIconContainer: "show tricks" when the trick list
		// is missing or hidden, "show bets" otherwise. Other views are not handled.
		if (v.getId() == R.id.topBarIconContainer) {
			int message = R.string.showBets;
			if (foldsList == null || foldsList.getVisibility() == View.GONE
					|| foldsList.getVisibility() == View.INVISIBLE) {
				message = R.string.showTricks;
			}
			JallalorUtils.showToastNearView(v, message);
			return true;
		}

		return false;
	}

	@Override
	public void onClick(final View v) {
		// A click on the top bar icon container leaves the screen in the same way as handleGoBack.
		if (v.getId() == R.id.topBarIconContainer) {
			handleGoBack(v);
		}
	}

}
