/*
 * Walks the options screens and the theme screen from the menu, and checks that a choice made
 * there reaches the next game started. open clicks a menu button found by its text and builds the
 * activity from the intent it started. page builds the options host directly on one fragment, with
 * headers hidden, and returns that fragment. startGame goes through the start dialog to a new game
 * view. Values are stored in the default SharedPreferences, so a page built later, or a game
 * started after a change, reads what an earlier step stored. run(ms), find and item come from
 * LocalGameTest and are called after each action, before views are read.
 */
package com.valtavik.jallalor;

import static com.valtavik.jallalor.LocalGameTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.jallalor.base.R;
import com.valtavik.jallalor.prefs.OptionsActivityWithFragment;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.prefs.fragment.OptionsAIStephanoiseFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsAboutFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsGeneralFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesCutFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesFragment;
import com.valtavik.jallalor.prefs.fragment.OptionsRulesStephanoiseFragment;
import com.valtavik.jallalor.theme.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;


import app.jallalor.dialog2.StartGameDialog;
import app.jallalor.ui2.JallalorGameView2;
import app.options.BaseOptionsFragment;

/** The options pages and the theme screen, from the menu to the next game. */
@RunWith(RobolectricTestRunner.class)
public class OptionsAndThemeTest {

    /** Clicks the menu's button of this text and builds the activity it starts. */
    private static <T extends Activity> T open(JallalorActivity menu, int text, Class<T> type) {
        // The button is found by its displayed text in the decor view, so a changed string breaks
        // the lookup. The started intent must name the expected class before the activity is built
        // from it, and building from that intent passes its extras along.
        LocalGameTest.find(menu.getWindow().getDecorView(), menu.getString(text)).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(500);
        return activity;
    }

    private static BaseOptionsFragment page(Class<?> fragment) {
        // EXTRA_SHOW_FRAGMENT together with EXTRA_NO_HEADERS makes the PreferenceActivity open
        // that fragment directly, without the header list. The fragment manager then holds it as
        // its first fragment, which is returned. Each call builds a new host, so the page reads
        // the values stored at that moment.
        Intent intent = new Intent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName())
            .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        OptionsActivityWithFragment host = Robolectric.buildActivity(OptionsActivityWithFragment.class, intent)
            .setup().get();
        run(0);
        return (BaseOptionsFragment) host.getFragmentManager().getFragments().get(0);
    }

    /**
     * The menu's Start button opens the start dialog, and the dialog's own start button begins a
     * game with whatever the dialog preselected. The menu's current game view is returned.
     */
    private static JallalorGameView2 startGame(JallalorActivity activity) {
        activity.findViewById(R.id.StartButton).performClick();
        run(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartGameDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.startButton).performClick();
        run(0);
        return activity.getCurrentGame();
    }

    @Test
    public void everyOptionsPageOpensAndARuleReachesTheNextGame() {
        JallalorActivity menu = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        OptionsActivityWithFragment options = open(menu, R.string.options, OptionsActivityWithFragment.class);
        // The options host lists 9 headers.
        assertEquals(9, options.getListAdapter().getCount());
        // Every fragment class the host declares must open as that class, have a root preference
        // under its rootKey, and show a value on every row.
        for (Class<?> fragment : OptionsActivityWithFragment.FRAGMENT_CLASSES) {
            BaseOptionsFragment page = page(fragment);
            assertEquals(fragment, page.getClass());
            assertNotNull(fragment.getName(), page.findPreference(page.rootKey));
            assertEveryRowShowsItsValue((PreferenceGroup) page.findPreference(page.rootKey));
        }
        CheckBoxPreference forceToCut = (CheckBoxPreference) page(OptionsRulesCutFragment.class)
            .findPreference("forceToCut");
        // The change listener must accept true. setChecked then stores the value, because calling
        // a listener by hand does not persist anything.
        assertTrue(forceToCut.getOnPreferenceChangeListener().onPreferenceChange(forceToCut, true));
        forceToCut.setChecked(true);
        // The game started afterwards takes forceToCut from the stored value.
        assertTrue(startGame(menu).getGameContext().getGameRules().isForceToCut());
    }

    /** Fails when a row of the group (or of a group in it) shows "null" or a list shows no entry. */
    private static void assertEveryRowShowsItsValue(PreferenceGroup group) {
        // Recurses into nested groups. For a ListPreference, getEntry is null when the stored
        // value matches none of its entry values.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference row = group.getPreference(i);
            // String.valueOf turns a null summary into "null", so the second check exempts rows
            // with no summary. Only a summary whose text really contains "null" fails.
            assertFalse(row.getKey(), String.valueOf(row.getSummary()).contains("null") && row.getSummary() != null);
            if (row instanceof ListPreference) {
                assertNotNull(row.getKey(), ((ListPreference) row).getEntry());
            }
            if (row instanceof PreferenceGroup) {
                assertEveryRowShowsItsValue((PreferenceGroup) row);
            }
        }
    }

    private static void click(BaseOptionsFragment page, String key) {
        // The click listener is called directly and must report that it handled the click. run(0)
        // follows so any dialog or toast the listener raises is present.
        Preference pref = page.findPreference(key);
        assertTrue(pref.getOnPreferenceClickListener().onPreferenceClick(pref));
        run(0);
    }

    @Test
    public void theChosenGameTypeIsPreselectedAndItsStephanoiseRuleReachesTheGame() {
        JallalorActivity menu = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        ListPreference type = (ListPreference) page(OptionsRulesFragment.class).findPreference("gameTypeRules");
        assertEquals("Game type: Classic", type.getSummary().toString());
        // The stored value for Stéphanoise is found by position, because entries and entry values
        // are parallel arrays.
        String stephanoise = type.getEntryValues()[Arrays.asList(type.getEntries()).indexOf("Stéphanoise")].toString();
        assertTrue(type.getOnPreferenceChangeListener().onPreferenceChange(type, stephanoise));
        type.setValue(stephanoise);
        ((CheckBoxPreference) page(OptionsRulesStephanoiseFragment.class).findPreference("allowAllTrumpsStephanoise"))
            .setChecked(true);
        GameRules rules = startGame(menu).getGameContext().getGameRules();
        assertTrue("the start dialog preselected the chosen type", rules.isStephanoiseCoinch());
        assertTrue(rules.isAllowAllTrumpsInStephanoise());
        // A newly built page reads the stored type again, so its summary shows the new choice.
        type = (ListPreference) page(OptionsRulesFragment.class).findPreference("gameTypeRules");
        assertEquals("Game type: Stéphanoise", type.getSummary().toString());
    }

    @Test
    public void aboutPageShowsThePolicyResetsConsentAndHidesTheDebugRows() throws Exception {
        BaseOptionsFragment about = page(OptionsAboutFragment.class);
        // The debug row is absent until showDebugPrefs is on.
        assertNull(about.findPreference("forcedAdSystem"));
        click(about, "resetConsent");
        assertEquals(about.getString(app.util.StringIds.pref_consent_reset_OK), ShadowToast.getTextOfLatestToast());
        click(about, "privacyPolicy");
        assertTrue(MiscFeaturesTest.shownPage(ShadowDialog.getLatestDialog()).contains("Privacy policy"));
        // Three clicks on "creator" turn showDebugPrefs on. A page built again then includes the
        // debug row that was missing before.
        for (int i = 0; i < 3; i++) {
            click(about, "creator");
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(about.getActivity()).getBoolean("showDebugPrefs", false));
        assertNotNull(page(OptionsAboutFragment.class).findPreference("forcedAdSystem"));
    }

    @Test
    public void computerPlayersHelpOpensItsPageInFrench() throws Exception {
        // The old locale is restored in finally, so later tests run with it even when an assertion
        // fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            click(page(OptionsAIStephanoiseFragment.class), "helpAIStephanoise");
            assertTrue(MiscFeaturesTest.shownPage(ShadowDialog.getLatestDialog()).contains("id=\"stephanoise\">Coinche"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Clicks the preference of this key on the page and says yes to the dialog it opens. */
    private static void confirm(BaseOptionsFragment page, String key) {
        click(page, key);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        run(0);
    }

    @Test
    public void exportedPreferencesComeBackOnImport() {
        BaseOptionsFragment general = page(OptionsGeneralFragment.class);
        // Both storage permissions are granted so that export and import can write and read their
        // file.
        shadowOf(general.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(general.getActivity());
        // The values are exported as 2000/true, then overwritten with 900/false before import. The
        // final checks can only pass if import restored the exported values.
        prefs.edit().putString("gamePoints", "2000").putBoolean("forceToCut", true).commit();
        confirm(general, "exportPrefs");
        prefs.edit().putString("gamePoints", "900").putBoolean("forceToCut", false).commit();
        confirm(general, "importPrefs");
        assertEquals("2000", prefs.getString("gamePoints", null));
        assertTrue(prefs.getBoolean("forceToCut", false));
    }

    @Test
    public void aChosenTableIsSavedAndCoversTheNextGame() {
        JallalorActivity menu = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        ThemeActivity theme = open(menu, R.string.themeTitle, ThemeActivity.class);
        ListView tables = theme.findViewById(R.id.themeTableList);
        // The adapter's view for row 1 is clicked as a user would click it. Choosing row 1 stores
        // "blue".
        View blue = tables.getAdapter().getView(1, null, tables);
        tables.performItemClick(blue, 1, 1);
        assertEquals("blue", PreferenceManager.getDefaultSharedPreferences(theme).getString("tableBackTheme", null));
        startGame(menu);
        View carpet = menu.findViewById(R.id.CarpetView);
        // The new game's carpet and fold zone both take their backgrounds from the blue drawables.
        assertEquals(R.drawable.table_background_blue, shadowOf(carpet.getBackground()).getCreatedFromResId());
        View folds = menu.findViewById(R.id.FoldZone);
        assertEquals(R.drawable.foldback_blue, shadowOf(folds.getBackground()).getCreatedFromResId());
    }
}
