/*
 * Shows two theme lists, one for table backgrounds and one for card backs, and only one of them is
 * visible at a time. Tapping a row checks the theme, saves it as a preference and highlights it.
 * onStart builds the layout, fills the visible list through populateThemeLists and places a bottom
 * banner. A delayed SelectThemeRunnable later highlights the saved theme through selectThemeItem.
 * Leaving goes through handleGoBack, which may show an interstitial first. The backPressed flag
 * then makes onStart skip setup and onResume finish the screen.
 */
package com.valtavik.jallalor.theme;

import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.achievements.AchievementManager;
import app.jallalor.dispatch.ActivityAction;
import app.jallalor.ui2.JallalorUtils;
import app.compat.ViewCompatHelper;
import themelist.SelectThemeRunnable;
import themelist.ThemeListAdapter;

import ads.AdsManager;
import ads.AdsProvider;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.jallalor.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeActivity extends AbstractJallalorActivity implements AdapterView.OnItemClickListener {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Tag of the highlighted row. It is shared by both lists, so switching lists keeps the last
	 * tag chosen in either one.
	 */
	public String selectedTag;
	/**
	 * Once true, it stays true for the life of the activity: onStart no longer rebuilds the screen
	 * and onResume finishes it.
	 */
	public boolean backPressed;

	/**
	 * Resolves a drawable by looking up a field named key_themeCode on R.drawable by reflection.
	 * For example, key "cardback" with themeCode "x" looks up "cardback_x". A null themeCode looks
	 * up key alone.
	 */
	public static int getDrawableId(String key, String themeCode) {
		try {
			StringBuilder builder = new StringBuilder(50);
			builder.append(key);
			if(themeCode != null) {
				builder.append("_").append(themeCode);
			}
			return R.drawable.class.getField(builder.toString()).getInt(null);
		} catch (Throwable t) {
			
			Log.w("GameUtils", "Cannot get reflected drawable as string " + themeCode);
			
			// rollback
			if(themeCode != null) {
				// If the themed field is missing or unreadable, it retries with the bare key. A
				// second failure skips this branch and returns -1.
				return getDrawableId(key, null);
			}

			return -1;
		}
	}

	@Override
	public final void addMenuItems(LinearLayout buttonLayout, int padding) {
		View reset = createButton(R.string.pref_reset_theme, new ActivityAction(ThemeActivity.this, 11));
		buttonLayout.addView(reset);
	}

	@Override
	public void closeAutoInterstitial(View inter) {
		super.closeAutoInterstitial(inter);
		finish();
	}

	/**
	 * The view argument is not used, so onKeyDown can pass null.
	 */
	public void handleGoBack(View v) {
		backPressed = true;
		
		boolean press = true;
		AdsProvider manager = AdsManager.adsManager;
		if(manager != null) {
			// If the ads provider consumes the back press, the interstitial is skipped and the
			// screen finishes at once.
			press = !manager.onBackPressed(this);
		}

		// back press not consumed by the ads provider
		if(press) {

			// show an auto interstitial when we go back from theme screen
			boolean hasShowInterstitial = AdsManager.showLowPriorityAds(this, "THEME");
			// It returns without finishing only when an interstitial was shown. The screen then
			// finishes later, either in closeAutoInterstitial or in onResume through backPressed.
			if(hasShowInterstitial && AdsManager.hasAds()) {
				return;
			}
		}

		finish();
	}

	/**
	 * Toggles which list is visible and swaps the icon to show the other mode. It then refills the
	 * list that just became visible. Nothing happens if the layout has no table list.
	 */
	public void handleShowTableCards(View v) {
		final View table = findViewById(R.id.themeTableList);
		final View card = findViewById(R.id.themeCardList);

		if(table != null) {
			if(table.getVisibility() == View.GONE) {
				table.setVisibility(View.VISIBLE);
				card.setVisibility(View.GONE);

				((ImageView)findViewById(R.id.showTableCards)).setImageResource(R.drawable.trick_icon);
			}
			else {
				table.setVisibility(View.GONE);
				card.setVisibility(View.VISIBLE);

				((ImageView)findViewById(R.id.showTableCards)).setImageResource(R.drawable.table_icon);
			}

			populateThemeLists();
		}
	}

	/**
	 * The three challenge themes map to challenge numbers in reverse order: challenge1 needs
	 * challenge 3 and challenge3 needs challenge 1. Without an achievement manager, they are
	 * accepted only if they appear in the plain value array.
	 */
	public final boolean isValidCardTheme(String theme) {
		AchievementManager manager = getAchievementManager(false);
		if(manager != null) {
			if("challenge1".equals(theme)) {
				return manager.isChallengeUnlocked(3);
			}
			if("challenge2".equals(theme)) {
				return manager.isChallengeUnlocked(2);
			}
			if("challenge3".equals(theme)) {
				return manager.isChallengeUnlocked(1);
			}
		}

		String[] values = getResources().getStringArray(R.array.cardBackThemeValues);
		for (String v : values) {
			if(v.equals(theme)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Does nothing unless the list is visible and a row with this tag currently exists. It unmarks
	 * the previous row, scrolls to and marks the new one, and then records the tag.
	 */
	public final void selectThemeItem(int listId, String key) {
		ListView themeList = (ListView) findViewById(listId);
		if(themeList != null && themeList.getVisibility() == View.VISIBLE) {
			View view = themeList.findViewWithTag(key);

			if (view != null) {
				if (selectedTag != null) {
					ThemeListAdapter currentAdapter = (ThemeListAdapter) themeList.getAdapter();
					currentAdapter.updateSelection(themeList.findViewWithTag(selectedTag), false, false);
				}

				// getPositionForView gives the row's list position, not its child index. The row ends up
				// 30dp below the top.
				themeList.setSelectionFromTop(themeList.getPositionForView(view), JallalorUtils.dpToPx(30, this));
				((ThemeListAdapter) themeList.getAdapter()).updateSelection(view, true, false);

				selectedTag = key;
			}
		}
	}

	/**
	 * Rebuilds the adapter only for the list that is visible. Each row map carries an icon id, a
	 * title and the raw theme value as its tag.
	 */
	public final void populateThemeLists() {

		if(findViewById(R.id.themeTableList).getVisibility() == View.VISIBLE) {
			String[] titles = getResources().getStringArray(R.array.tableBackTheme);
			String[] themes = getResources().getStringArray(R.array.tableBackThemeValues);

			String userTheme = getPreference("tableBackTheme", "green");
			ArrayList<Map<String, String>> data = new ArrayList<Map<String,String>>();

			// Extra entries in the longer array are ignored, so titles and values are paired by
			// index.
			int len = Math.min(titles.length, themes.length);

			for(int i=0;i<len;i++) {
				Map<String, String> map = new HashMap<String, String>();
				String key = themes[i];
				// The default theme maps to a null key, so its icon is the unsuffixed
				// table_background drawable. Its tag still keeps "green".
				if("green".equals(key)) {
					key = null;
				}

				map.put("themeBackIcon", Integer.toString(getDrawableId("table_background", key)));
				map.put("themeTitleText", titles[i]);
				map.put("tag", themes[i]);
				data.add(map);
			}

			ThemeListAdapter mSchedule = new ThemeListAdapter(this, data, R.layout.theme_table_item,
					new String[] {"themeBackIcon", "themeTitleText"}, new int[] {R.id.themeBackIcon, R.id.themeTitleText}, 1);

			int listId = R.id.themeTableList;
			ListView lv = (ListView) findViewById(listId);
			lv.setAdapter(mSchedule);
			lv.setOnItemClickListener(this);

			// selectThemeItem finds rows with findViewWithTag, which only sees rows the list has
			// already created. For that reason the selection is posted with a delay instead of
			// running at once.
			getHandler().postDelayed(new SelectThemeRunnable(this, listId, userTheme), 400);
		}

		if(findViewById(R.id.themeCardList).getVisibility() == View.VISIBLE) {
			String[] titles = getResources().getStringArray(R.array.cardBackTheme);
			String[] themes = getResources().getStringArray(R.array.cardBackThemeValues);

			String userTheme = getPreference("cardBackTheme", "red");
			ArrayList<Map<String, String>> data = new ArrayList<Map<String,String>>();

			int len = Math.min(titles.length, themes.length);

			for(int i=0;i<len;i++) {
				Map<String, String> map = new HashMap<String, String>();
				String key = themes[i];

				// As with the table list, the default "red" card theme uses the bare cardback
				// drawable.
				if("red".equals(key)) {
					key = null;
				}

				map.put("themeBackIcon", Integer.toString(getDrawableId("cardback", key)));
				map.put("themeTitleText", titles[i]);
				map.put("tag", themes[i]);
				data.add(map);
			}

			ThemeListAdapter mSchedule = new ThemeListAdapter(this, data, R.layout.theme_card_item,
					new String[] {"themeBackIcon", "themeTitleText"}, new int[] {R.id.themeBackIcon, R.id.themeTitleText}, 0);


			int listId = R.id.themeCardList;
			ListView lv = (ListView) findViewById(listId);
			lv.setAdapter(mSchedule);
			lv.setOnItemClickListener(this);

			getHandler().postDelayed(new SelectThemeRunnable(this, listId, userTheme), 200);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if(getAchievementManager(false) != null) {
			getAchievementManager(true).onActivityDestroy(this);
		}

		JallalorUtils.detachView(findViewById(R.id.ThemeContainer));
	}

	/**
	 * The theme key comes from the row's view tag. A click from any other list leaves authorized
	 * false, so nothing is saved.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = (String) view.getTag();
		boolean authorized = false;
		if(parent.getId() == R.id.themeTableList) {
			String[] themes = getResources().getStringArray(R.array.tableBackThemeValues);
			for (String v : themes) {
				if(v.equals(key)) {
					authorized = true;
					break;
				}
			}
		}
		else if(parent.getId() == R.id.themeCardList) {
			authorized = isValidCardTheme(key);
		}

		if(authorized) {
			if(parent.getId() == R.id.themeCardList) {
				setPreference("cardBackTheme", key);
			}
			else if(parent.getId() == R.id.themeTableList) {
				setPreference("tableBackTheme", key);
			}

			selectThemeItem(parent.getId(), key);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so the system never finishes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleGoBack(null);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onResume() {
		super.onResume();

		if(backPressed) {
			finish();
		}
	}

	/**
	 * Setup runs on every start, not only on the first, so returning to the screen rebuilds the
	 * layout. Window features are applied before setContentView, and the lists are filled after it
	 * because they are found by id.
	 */
	@Override
	public final void onStart() {
		super.onStart();

		if(!backPressed) {
			initActivity();
			getAchievementManager(true).onActivityStart(this);

			// load wanna see interstitial
			AdsManager.loadInterstitialAds(this, false);

			applyWindowFeatures();
			setContentView(R.layout.theme);
			ViewCompatHelper.setStatusBarColor(getWindow(), ViewCompatHelper.getColorCompat(ThemeActivity.this, R.color.AppearanceStatusBarColor));

			populateThemeLists();

			if (AdsManager.hasAds()) {
				RelativeLayout.LayoutParams params = null;
				// The banner is placed only in portrait or on at least large screens. In landscape
				// on smaller screens, loadAds still runs, but no banner view is added here.
				if(!app.jallalor.util.JallalorUtils.isLandscape(this) || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, this)) {
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this));
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

					AdsManager.createAds(this, (ViewGroup) findViewById(R.id.ThemeContainer), params);

					// add margin
					RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams) findViewById(R.id.themeCardList).getLayoutParams();
					pr.bottomMargin = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);
					pr = (RelativeLayout.LayoutParams) findViewById(R.id.themeTableList).getLayoutParams();
					pr.bottomMargin = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);
				}

				AdsManager.loadAds(this);
			}
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		if(getAchievementManager(false) != null) {
			getAchievementManager(true).onActivityStop(this);
		}
	}
}
