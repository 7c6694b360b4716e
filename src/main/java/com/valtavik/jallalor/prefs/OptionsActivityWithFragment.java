/*
 * Runs the header-based options screen, loading its headers from preference_headers and building
 * its own top bar when the layout has none. The launching intent's originExtra is stored, returned
 * as the result and copied into every intent this activity starts. Activity results reach the
 * games helper before the base class. Granted permissions are mapped by request code to importing
 * or exporting stats or preferences.
 */
package com.valtavik.jallalor.prefs;

import app.compat.ViewCompatHelper;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdsManager;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.prefs.fragment.OptionsAIClassicFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsAICoincheFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsAIFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsAIStephanoiseFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsAboutFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsGeneralFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsIHMCardsFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsIHMFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsMultiFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsNamesFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesAnnouncementsFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesClassicFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesCoincheFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesCutFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesDealFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesStephanoiseFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsSocialFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsStatsFragment;
import com.valtavik.jallalor.stats.StatsActivity;
import com.valtavik.library.common.AbstractOptionsActivityWithFragment;
import com.jallalor.base.R;

import storage.StatsExporter;

import app.util.DimenRes;
import app.util.ViewIds;
import app.util.LayoutRes;
import app.util.StringIds;

import java.io.IOException;
import java.util.List;

import app.jallalor.social.BaseGamesManager;

import app.jallalor.platform.OptionsUtils;

public class OptionsActivityWithFragment extends AbstractOptionsActivityWithFragment {
	/**
	 * Lists all 19 fragment classes of the fragment package. The first nine use the same keys as
	 * the nine top-level entries of the compatibility screen.
	 */
	public static final Class[] FRAGMENT_CLASSES = new Class[]{
			OptionsAboutFragment.class,
			OptionsAIFragment.class,
			OptionsGeneralFragment.class,
			OptionsIHMFragment.class,
			OptionsMultiFragment.class,
			OptionsNamesFragment.class,
			OptionsRulesFragment.class,
			OptionsSocialFragment.class,
			OptionsStatsFragment.class,

			OptionsIHMCardsFragment.class,
			OptionsRulesDealFragment.class,
			OptionsRulesCoincheFragment.class,
			OptionsRulesClassicFragment.class,
			OptionsRulesCutFragment.class,
			OptionsRulesAnnouncementsFragment.class,
			OptionsRulesStephanoiseFragment.class,
			OptionsAIClassicFragment.class,
			OptionsAIStephanoiseFragment.class,
			OptionsAICoincheFragment.class
	};
	/**
	 * Set in onCreate from the launching intent and null when the intent carried none;
	 * startActivity reads it.
	 */
	public String originExtra;

	@Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The helper is taken from the application and may be null. When present, it handles the
		// result before the base class does.
		BaseGamesManager achievementsHelper = ((AbstractJallalorApplication) getApplication()).achievementHelper;

		if (achievementsHelper != null) {
			achievementsHelper.handleActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public final void onBuildHeaders(List<Header> headers) {
		this.loadHeadersFromResource(R.xml.preference_headers, headers);
	}

	@Override
    public final void onCreate(final Bundle savedInstanceState) {
		// getDecorView creates the window decor if it does not exist yet, so the decor is in place
		// before super.onCreate runs.
		this.getWindow().getDecorView();

		super.onCreate(savedInstanceState);
		ViewCompatHelper.updateWindowInsets(getWindow());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (prefs != null) {
			prefs.getBoolean("debugAds", false);
		}

		AdsManager.initAds(this);

		OptionsUtils.fixStringPrefs(this);

		// A header is built by hand only when the layout lacks topBarIconContainer. It goes into
		// the first child of the decor root, and only if that child is a LinearLayout or
		// RelativeLayout; any other layout gets no header.
		if (this.findViewById(ViewIds.topBarIconContainer) == null) {
			try {
				// findViewById may return null here. The resulting exception is caught and logged,
				// and the header is still built.
				this.findViewById(android.R.id.title).setVisibility(View.GONE);
			} catch (Exception e) {
				Log.w("Options", "Cannot hide prefs title bar : " + e.getMessage());
			}

			if (this.getWindow().getDecorView().getRootView() instanceof ViewGroup) {

				ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView().getRootView();
				if (decorView.getChildCount() > 0 && decorView.getChildAt(0) instanceof ViewGroup) {
					ViewGroup root = (ViewGroup) decorView.getChildAt(0);

					if (root instanceof LinearLayout || root instanceof RelativeLayout) {
						View headerView = this.getWindow().getLayoutInflater().inflate(LayoutRes.pref_layout_fragment_header, root, false);

						TextView titleText = (TextView) headerView.findViewById(ViewIds.topBarText);
						titleText.setText(this.getString(StringIds.optionsLabel, this.getString(StringIds.app_name)));

					View searchButton = headerView.findViewById(ViewIds.topBarIconContainer);
					// The activity itself is the click listener for the header icon.
					searchButton.setOnClickListener(this);

					if (root instanceof RelativeLayout) {
						// In a RelativeLayout, the header is pinned to the top at the action bar
						// height, and the existing first child is placed below the view with id
						// prefsTopBar.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(DimenRes.action_bar_default_height));
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						if (root.getChildCount() > 0) {
							View child = (View) root.getChildAt(0);
							// Only the first child is shifted. The cast assumes its params are
							// RelativeLayout params, and null params leave the child where it was.
							RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) child.getLayoutParams();

							if (params2 != null) {
								params2.addRule(RelativeLayout.BELOW, ViewIds.prefsTopBar);
								child.setLayoutParams(params2);
							}
						}

						root.addView(headerView, layoutParams);
					}
					else {
						// In a LinearLayout, index 0 puts the header ahead of all existing
						// children.
						root.addView(headerView, 0);
					}
				}
			}
		}
		}

		String originExtra = this.getIntent().getStringExtra("originExtra");

		// The result is set at once, so the caller gets originExtra back with RESULT_OK unless a
		// later setResult replaces it.
		if (originExtra != null) {
			Intent data = new Intent();
			data.putExtra("originExtra", originExtra);
			this.setResult(RESULT_OK, data);

			this.originExtra = originExtra;
		}

		String prefPage = this.getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT);
		String message = this.getIntent().getStringExtra("originExtra");

		// dialogShowing is set only when both the fragment extra and originExtra are present;
		// either one alone leaves it unchanged.
		if (prefPage != null && message != null) {
			dialogShowing = true;
		}
	}

	@Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only the first grant result is checked. A granted, known code is handled and returns
		// without calling super. An empty array, a denial or any other code falls through to
		// super. For example, code 102 with {PERMISSION_GRANTED} runs importPreferences(this,
		// true).
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case 201:
					// Codes 201 and 202 differ only in the boolean passed to importStatsFile, just
					// as 102 and 103 do for importPreferences.
					StatsActivity.importStatsFile(this, true);
					return;
				case 202:
					StatsActivity.importStatsFile(this, false);
					return;
				case 203:
					// Export runs only if write access is granted. Otherwise it asks again under
					// code 203, so the answer comes back to this case.
					if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

						try {
							StatsExporter.exportStats(StatsActivity.getStatsDbPath(this).toString());
							// The folder named in the toast is a fixed string and is not derived
							// from the path given to exportStats.
							Toast.makeText(this.getApplicationContext(), this.getString(R.string.stats_exported, "JallalorAndr/JallalorStats"), Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							Log.e("Stats", "Cannot export stats", e);
						}
					} else {
						this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
					}
					return;
				case 101:
					OptionsUtils.exportPreferences(this);
					return;
				case 102:
					OptionsUtils.importPreferences(this, true);
					return;
				case 103:
					OptionsUtils.importPreferences(this, false);
					return;
				default:
					break;
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public final void startActivity(Intent intent) {
		String originExtra = this.originExtra;

		if (originExtra != null) {
			// The extra is written into the caller's own intent object, which keeps it after this
			// call.
			intent.putExtra("originExtra", originExtra);
		}

		super.startActivity(intent);
	}
}
