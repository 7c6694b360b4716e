/*
 * Wires up the app's preference screens, moves settings in and out of an XML file on shared
 * storage, and turns game values into display text. setupPreferenceGroup picks a branch from the
 * key of the PreferenceGroup it is given. Each branch looks up preferences by key, sets their
 * summaries and enabled states, and attaches listener objects. The smaller setup helpers do the
 * repeated summary and listener work for those branches. Import goes from importPreferences or
 * importFromReader to parseXmlPrefs, which gives a PrefsXmlHandler the default SharedPreferences.
 * The reflective handles at the top are shared, and each is looked up once and then reused on
 * every later call.
 */
package app.jallalor.platform

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.preference.CheckBoxPreference
import android.preference.EditTextPreference
import android.preference.ListPreference
import android.preference.PreferenceGroup
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import android.text.InputType
import android.util.Log
import android.util.LongSparseArray
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valtavik.jallalor.AbstractJallalorActivity
import com.valtavik.jallalor.AbstractJallalorApplication
import com.valtavik.jallalor.JallalorActivity
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl
import com.valtavik.jallalor.ctrl.PlayerController
import com.valtavik.jallalor.model.Auction
import com.valtavik.jallalor.model.Color
import com.valtavik.jallalor.model.Player
import com.valtavik.jallalor.online.ctrl.NetworkClientPlayerController
import com.valtavik.jallalor.prefs.OptionsActivityCompatibility
import com.valtavik.jallalor.prefs.OptionsActivityWithFragment
import com.valtavik.jallalor.prefs.fragment.OptionsAIFragment
import com.valtavik.jallalor.prefs.fragment.OptionsAboutFragment
import com.valtavik.jallalor.prefs.fragment.OptionsGeneralFragment
import com.valtavik.jallalor.prefs.fragment.OptionsIHMFragment
import com.valtavik.jallalor.prefs.fragment.OptionsMultiFragment
import com.valtavik.jallalor.prefs.fragment.OptionsNamesFragment
import com.valtavik.jallalor.prefs.fragment.OptionsRulesFragment
import com.valtavik.jallalor.prefs.fragment.OptionsSocialFragment
import com.valtavik.jallalor.prefs.fragment.OptionsStatsFragment
import com.valtavik.jallalor.stats.StatsActivity
import com.valtavik.jallalor.utils.StringBuilderWriter
import com.valtavik.library.common.AbstractPreferenceActivity
import com.jallalor.base.R
import app.jallalor.social.BaseGamesManager
import app.jallalor.ui2.JallalorGameView
import app.jallalor.util.JallalorUtils
import app.settings.DebugUnlockListener
import app.settings.PolicyClickListener
import app.settings.PrefsXmlHandler
import app.settings.SettingChangeListener
import app.settings.SettingsClickListener
import app.settings.SummaryChangeListener
import app.settings.listeners.CheckBoxPairToggleListener
import app.settings.listeners.CheckBoxToggleListener
import app.settings.listeners.DependentCheckBoxListener
import app.settings.listeners.ListSummaryListener
import app.settings.listeners.PreferenceSummaryListener
import app.settings.listeners.ReportClickListener
import app.settings.listeners.RuleToggleListener
import app.settings.listeners.SocialSignListener
import app.settings.listeners.SocialToggleListener
import app.settings.listeners.ValidationListener
import app.util.ActionUtils
import app.util.LocaleUtils
import jallalor.helpers.JallalorHelper
import ads.AdsManager
import cloud.CloudHost
import storage.StatsExporter
import tasks.TaskRunner
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.reflect.KClass
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.SAXException

object OptionsUtils {
    @JvmField
    var cacheField: Field? = null
    @JvmField
    var cacheFieldFetched = false
    /**
     * Holds the ThemedResourceCache class once flushThemedResourceCache has looked it up; it stays
     * null if the class was not found.
     */
    @JvmField
    var themedCacheClass: Class<*>? = null
    /**
     * Set after the first lookup attempt, whether or not it found the class, so a failed
     * Class.forName is never repeated.
     */
    @JvmField
    var themedCacheLookedUp = false
    /**
     * Holds the accessible mUnthemedEntries field of themedCacheClass, or null if that field could
     * not be found.
     */
    @JvmField
    var themedEntriesField: Field? = null
    /**
     * Set after the first attempt to get the field, whether or not it succeeded, so the reflective
     * lookup runs at most once per process.
     */
    @JvmField
    var themedEntriesFieldLookedUp = false
    @JvmField
    var implField: Field? = null
    @JvmField
    var implFieldFetched = false
    @JvmField
    var sMenuKeyMethodLookedUp = false
    @JvmField
    var sOnMenuKeyEventMethod: Method? = null
    @JvmField
    var sDialogKeyListenerLookedUp = false
    @JvmField
    var sDialogKeyListener: Field? = null

    /**
     * Reads settings.xml under JallalorAndr/preferences on external storage and applies it through
     * importFromReader. Read permission has to be granted before anything is read. Any failure
     * here, including a missing or unreadable storage root, ends as a toast that shows the
     * exception message.
     */
    @JvmStatic
    fun importPreferences(activity: Activity, recreateOnImport: Boolean) {
        // Without the permission nothing is read; the method only asks for it and returns.
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                val file = Environment.getExternalStorageDirectory()
                // An unreadable storage root and a missing file both raise the same IOException,
                // which the catch below turns into the error toast.
                if (file.canRead()) {
                    val prefFile = File(file, "JallalorAndr/preferences/settings.xml")
                    if (prefFile.exists()) {
                        importFromReader(activity, FileReader(prefFile), recreateOnImport)
                    } else {
                        throw IOException("No pref file to export")
                    }
                } else {
                    throw IOException("No pref file to export")
                }
            } catch (e: Exception) {
                Toast.makeText(activity.applicationContext, activity.getString(R.string.prefs_import_error, e.message), Toast.LENGTH_SHORT).show()
                Log.e("JallalorPrefs", "Error Importing preferences, e")
            }

        } else {
            // The request code is 102 when recreateOnImport is true and 103 otherwise, so the
            // permission-result handler can tell which kind of import was asked for. The import
            // does not run in this call.
            activity.requestPermissions(arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE), if (recreateOnImport) 102 else 103)
        }
    }

    /**
     * Sets up one preference screen for a given group key. Every key looked up inside a branch has
     * to exist in the group: casting a missing preference to a concrete type, or calling a method
     * on it, throws. A key that matches no branch leaves the group unchanged.
     */
    @JvmStatic
    fun setupPreferenceGroup(
        activity: AbstractPreferenceActivity,
        group: PreferenceGroup
    ) {
        // Branches test the group key in order and stop at the first match, so generalPref and
        // rootPref share one setup.
        when {
            "rulesPref" == group.key -> {
                // Each rules branch first runs removeRulesAdvertisement, which may drop the
                // rulesAdvertisement entry from this group.
                removeRulesAdvertisement(activity, group)

                // regular prefs
                setupEditTextPref(activity, group, "gamePoints", R.string.pref_game_points_summary)
                // Passing -1 makes setupEditTextPref show the raw stored text as the summary, with
                // no format string around it.
                setupEditTextPref(activity, group, "gameWinsNum", -1)
                var pref: ListPreference = group.findPreference("betPointScoreRule") as ListPreference
                // The summary starts as the displayed entry of the stored value; later changes go
                // through JallalorHelper.bindPreferenceChangeListener.
                pref.setSummary(pref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(pref)
                // depending prefs
                val shouldCancelPref = group.findPreference("lessThan11PtsShouldCancel") as CheckBoxPreference
                val shouldCancelJackPref =
                    group.findPreference("shouldCancelOnlyWithoutTrump") as CheckBoxPreference
                val countJallalorWith11ptsPref =
                    group.findPreference("countBeloteToCancelWith11pts") as CheckBoxPreference
                // Both dependent checkboxes start enabled only while lessThan11PtsShouldCancel is
                // checked; the pair listener gets both so it can update them when the parent
                // changes.
                shouldCancelJackPref.setEnabled(shouldCancelPref.isChecked())
                countJallalorWith11ptsPref.setEnabled(shouldCancelPref.isChecked())
                shouldCancelPref.setOnPreferenceChangeListener(
                    CheckBoxPairToggleListener(
                        shouldCancelJackPref,
                        countJallalorWith11ptsPref
                    )
                )

                val allJallalorPref = group.findPreference("allowAllTrumpsJallalor") as CheckBoxPreference
                val preventJackTrumpPref = group.findPreference("onlyOneAllTrumpJallalor") as CheckBoxPreference
                // onlyOneAllTrumpJallalor starts enabled only while allowAllTrumpsJallalor is
                // checked.
                preventJackTrumpPref.setEnabled(allJallalorPref.isChecked())
                allJallalorPref.setOnPreferenceChangeListener(
                    CheckBoxToggleListener(
                        preventJackTrumpPref,
                        0
                    )
                )
                // game type
                val gameTypePref = group.findPreference("gameTypeRules") as ListPreference
                // The summary is the pref_game_type_sum format filled with the current entry, and
                // setupListPrefChange installs a listener given the same format id.
                gameTypePref.setSummary(
                    activity.getString(
                        R.string.pref_game_type_sum,
                        gameTypePref.getEntry()
                    )
                )
                setupListPrefChange(activity, gameTypePref, R.string.pref_game_type_sum)
                // announces
                val announcePref = group.findPreference("rulesAnnouncesPref") as PreferenceScreen
                // Reads the stored value straight from the default SharedPreferences under the key
                // R.id.announcements, the same key the checkbox in the rulesAnnouncesPref branch
                // uses. It defaults to true when that key was never written.
                var enabled = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("R.id.announcements", true)
                if (enabled) announcePref.setSummary(R.string.announcementsEnabled) else announcePref.setSummary(
                    R.string.announcementsDisabled
                )

            }
            "aiPref" == group.key -> {
                // aiAdvertisement is removed only when the application is an
                // AbstractJallalorApplication with no game controller; with any other application
                // class it stays.
                if (activity.application is AbstractJallalorApplication && (activity.application  as AbstractJallalorApplication).gameCtrl == null) {
                    group.removePreference(group.findPreference("aiAdvertisement"))
                }
                //help
                var pref = group.findPreference("helpAIGeneral")
                // The help entry is enabled in code, so this setup decides whether it is
                // clickable.
                pref.setEnabled(true)
                pref.setOnPreferenceClickListener(SettingsClickListener(activity, 5))

                // AI levels
                var levelPref: ListPreference = group.findPreference("AIOpponentsLevel") as ListPreference
                levelPref.setSummary(levelPref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(levelPref)
                var pref2 = group.findPreference("AICallConf") as ListPreference
                // AICallConf shows its entry inside the pref_call_conf_sum format, unlike the two
                // level lists around it, which show the bare entry.
                pref2.setSummary(activity.getString(R.string.pref_call_conf_sum, pref2.getEntry()))
                pref2.setOnPreferenceChangeListener(PreferenceSummaryListener(pref2, activity, 1))
                levelPref = group.findPreference("AITeammateLevel") as ListPreference
                levelPref.setSummary(levelPref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(levelPref)
                levelPref = group.findPreference("lonelyJallalorCard") as ListPreference
                levelPref.setSummary(levelPref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(levelPref)
            }
            "ihmPref" == group.key -> {
                var pref: ListPreference = group.findPreference("vibratePower") as ListPreference
                pref.setSummary(pref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(pref)
                // Only the enabled state is set here; no listener is attached to holoTheme.
                var holoThemePref = group.findPreference("holoTheme") as CheckBoxPreference
                holoThemePref.setEnabled(true)
                val pref2 = group.findPreference("autoPlaySpeed") as ListPreference
                // Each speed list below follows the same pattern: its summary starts as its own
                // format string filled with the current entry, and setupListPrefChange gets that
                // same format id for later changes.
                pref2.setSummary(activity.getString(R.string.pref_autoplay_speed_sum, pref2.getEntry()))
                setupListPrefChange(activity, pref2, R.string.pref_autoplay_speed_sum)
                val pref3 = group.findPreference("vibrateOnCutModeB") as ListPreference
                pref3.setSummary(activity.getString(R.string.pref_vibrateOnCut_sum, pref3.getEntry()))
                setupListPrefChange(activity, pref3, R.string.pref_vibrateOnCut_sum)

                val pref4 = group.findPreference("gameSpeed") as ListPreference
                pref4.setSummary(activity.getString(R.string.pref_game_speed_sum, pref4.getEntry()))
                setupListPrefChange(activity, pref4, R.string.pref_game_speed_sum)

                val pref5 = group.findPreference("cardSpeed") as ListPreference
                pref5.setSummary(activity.getString(R.string.pref_card_speed_sum, pref5.getEntry()))
                setupListPrefChange(activity, pref5, R.string.pref_card_speed_sum)

                val pref6 = group.findPreference("trumpChoiceSpeed") as ListPreference
                pref6.setSummary(activity.getString(R.string.pref_trump_speed_sum, pref6.getEntry()))
                setupListPrefChange(activity, pref6, R.string.pref_trump_speed_sum)

                pref = group.findPreference("scorePanelIHM") as ListPreference
                pref.setSummary(pref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(pref)

                pref = group.findPreference("animationSpeed") as ListPreference
                pref.setSummary(activity.getString(R.string.pref_animation_speed_sum, pref.getEntry()))
                setupListPrefChange(activity, pref, R.string.pref_animation_speed_sum)

                pref = group.findPreference("actionOnPause") as ListPreference
                pref.setSummary(activity.getString(R.string.pref_back_on_pause_sum, pref.getEntry()))
                setupListPrefChange(activity, pref, R.string.pref_back_on_pause_sum)

                val fullscreenPref = group.findPreference("fullscreen")
                fullscreenPref.setEnabled(true)
                fullscreenPref.setOnPreferenceClickListener(SettingsClickListener(activity, 14))
            }
            "multiPref" == group.key -> {
                var pref: EditTextPreference = group.findPreference("playerOnlineName") as EditTextPreference
                // The online name summary wraps the stored text in pref_multi_pseudo_sum.
                pref.setSummary(activity.getString(R.string.pref_multi_pseudo_sum, pref.getText()))
                pref.setOnPreferenceChangeListener(PreferenceSummaryListener(pref, activity, 0))
                // debug
                setupEditTextPref(activity, group, "def_BotTempo__", R.string.pref_botTempoSum)
                setupEditTextPref(activity, group, "_scoreTimeout_", R.string.pref_scoreTimeoutSum)
                setupEditTextPref(
                    activity,
                    group,
                    "_defaultPlayerActionTimeout_",
                    R.string.pref_scoreTimeoutSum
                )
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                // showDebugPrefs defaults to false, so the debugMulti section is removed unless
                // that flag was set.
                val debugMode = sharedPrefs.getBoolean("showDebugPrefs", false)
                if (!debugMode) {
                    group.removePreference(group.findPreference("debugMulti"))
                } else {
                    // In debug mode debugLocalIP shows its raw text, and a ValidationListener
                    // built with the activity handles its changes.
                    pref = group.findPreference("debugLocalIP") as EditTextPreference
                    pref.setSummary(pref.getText())
                    pref.setOnPreferenceChangeListener(
                        ValidationListener(
                            pref,
                            activity
                        )
                    )
                }
            }
            "statsPref" == group.key -> {
                var pref = group.findPreference("showStats")
                val intent = Intent(activity.applicationContext, StatsActivity::class.java)
                // The stats entry gets a DebugUnlockListener that holds an intent for
                // StatsActivity rather than starting the activity directly.
                pref.setOnPreferenceClickListener(DebugUnlockListener(activity, intent, 1))

                group.findPreference("resetStats")
                    .setOnPreferenceClickListener(SettingsClickListener(activity, 4))

                var pref2 = group.findPreference("exportStats")
                pref2.setEnabled(true)
                pref2.setOnPreferenceClickListener(SettingsClickListener(activity, 6))

                pref2 = group.findPreference("importStats")
                pref2.setEnabled(true)
                pref2.setOnPreferenceClickListener(SettingsClickListener(activity, 7))

                pref2 = group.findPreference("sendHandStats")
                pref2.setEnabled(true)
                pref2.setOnPreferenceClickListener(SettingsClickListener(activity, 8))
            }
            "aboutPref" == group.key -> {
                // buyTheFull is fetched before any removal so the same object can be reconfigured
                // further down.
                val buyTheFullPref = group.findPreference("buyTheFull")
                // Without ads the IsVideoLessInt and resetConsent entries are removed, so the
                // block below never touches a missing resetConsent.
                if (!AdsManager.hasAds()) {
                    group.removePreference(group.findPreference("IsVideoLessInt"))
                    group.removePreference(group.findPreference("resetConsent"))
                }
                if (AdsManager.hasAds()) {
                    buyTheFullPref.setEnabled(true)
                    buyTheFullPref.setOnPreferenceClickListener(PolicyClickListener(activity, 0))
                    // This listener on noteTheGame is replaced at the second noteTheGame block
                    // below, which runs in every case.
                    group.findPreference("noteTheGame").apply {
                        setEnabled(true)
                        setOnPreferenceClickListener(PolicyClickListener(activity, 1))
                    }
                    group.findPreference("resetConsent").apply {
                        setEnabled(true)
                        setOnPreferenceClickListener(PolicyClickListener(activity, 2))
                    }
                }
                group.findPreference("privacyPolicy").apply {
                    setEnabled(true)
                    setOnPreferenceClickListener(PolicyClickListener(activity, 3))
                }

                // Runs whether or not ads exist, so the click listener left on noteTheGame is
                // always the one built with 4.
                group.findPreference("noteTheGame").apply {
                    setOnPreferenceClickListener(PolicyClickListener(activity, 4))
                }

                // Sets JallalorHelper.loadedCount back to 0 on every setup of the about screen.
                JallalorHelper.loadedCount = 0
                try {
                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                    val debugMode = sharedPrefs.getBoolean("showDebugPrefs", false)
                    // Without debug mode the debug category is hidden and creator gets the
                    // DebugUnlockListener that holds the shared preferences. In debug mode
                    // forcedAdSystem is dropped when there are no ads, and bound with its entry as
                    // summary when there are.
                    if (!debugMode) {
                        group.removePreference(group.findPreference("debugCategory"))
                        group.findPreference("creator")
                            .setOnPreferenceClickListener(DebugUnlockListener(activity, sharedPrefs, 0))
                    } else if (!AdsManager.hasAds()) {
                        group.removePreference(group.findPreference("forcedAdSystem"))
                    } else {
                        val pref = group.findPreference("forcedAdSystem") as ListPreference
                        pref.summary = pref.entry
                        JallalorHelper.bindPreferenceChangeListener(pref)

                    }
                } catch (e: Exception) {
                    // A failure in the debug block is only logged, so the sendMail and version
                    // setup below still run.
                    Log.d("Options", "Cannot init about prefs fragment", e)
                }

                group.findPreference("sendMail").setOnPreferenceClickListener(ReportClickListener(activity))

                // This replaces the PolicyClickListener given to buyTheFull earlier, so with ads
                // the listener left on it is a SettingsClickListener.
                if (AdsManager.hasAds()) {
                    buyTheFullPref.setEnabled(true)
                    buyTheFullPref.setOnPreferenceClickListener(SettingsClickListener(activity, 2))
                }

                val pref2 = group.findPreference("version")
                // The summary has the form v<versionName>_B<versionCode>, built from ActionUtils.
                pref2.setSummary("v" + ActionUtils.getVersionName(activity) + "_B" + ActionUtils.getVersionCode(activity))
                pref2.setOnPreferenceClickListener(SettingsClickListener(activity, 3))
            }
            "generalPref" == group.key || "rootPref" == group.key -> {
                val localePref = group.findPreference("locale") as ListPreference
                localePref.setSummary(localePref.getEntry())
                // The locale list shows its current entry; changes go to a SettingChangeListener
                // built with 2 and the activity.
                localePref.setOnPreferenceChangeListener(
                    SettingChangeListener(
                        2,
                        activity
                    )
                )

                group.findPreference("help")
                    .setOnPreferenceClickListener(SettingsClickListener(activity, 16))

                var pref2 = group.findPreference("exportPrefs")
                pref2.setEnabled(true)
                pref2.setOnPreferenceClickListener(SettingsClickListener(activity, 17))

                pref2 = group.findPreference("importPrefs")
                pref2.setEnabled(true)
                pref2.setOnPreferenceClickListener(SettingsClickListener(activity, 18))

                group.findPreference("shouldNotMassNotify").setOnPreferenceClickListener(SettingsClickListener(activity, 19))

                var pref3 = group.findPreference("initGDriveConnection")
                val pref4 = group.findPreference("cleanGdriveFiles")
                // Both cloud entries are clickable only when the activity implements CloudHost;
                // otherwise they stay disabled with no listener.
                if (activity is CloudHost) {
                    pref3.setOnPreferenceClickListener(SettingsClickListener(activity, 0))
                    pref4.setOnPreferenceClickListener(SettingsClickListener(activity, 1))
                    pref3.setEnabled(true)
                    pref4.setEnabled(true)
                } else {
                    pref3.setEnabled(false)
                    pref4.setEnabled(false)
                }
            }
            "namesPref" == group.key -> {
                // Each seat name shows either its stored name or a hint when the stored name still
                // equals the seat's default label, and each gets a ValidationListener.
                setupNameSummary(activity, group, "northName", R.string.north)
                setupNameSummary(activity, group, "southName", R.string.south)
                setupNameSummary(activity, group, "eastName", R.string.east)
                setupNameSummary(activity, group, "westName", R.string.west)
                setupNameValidator(group, "northName")
                setupNameValidator(group, "southName")
                setupNameValidator(group, "westName")
                setupNameValidator(group, "eastName")
            }
            "socialPref" == group.key -> {
                val disableLeaderboardPref = group.findPreference("disableLeaderboard")
                val disableAchievementPref = group.findPreference("disableAchievement")
                val disableQuestPref = group.findPreference("disableQuestAnnounce")
                val useGoogleAccountPrefs = group.findPreference("shouldUseGoogleAccount") as CheckBoxPreference
                val showSocialStreakPref = group.findPreference("showSocialStreaks") as CheckBoxPreference
                val topScoresNumberPref = group.findPreference("topScoreNumber") as ListPreference
                val debugSocialPref = group.findPreference("debugSocial")
                val fixAchPref = group.findPreference("fixAchievements")
                val sendDebugPref = group.findPreference("sendDebugData")
                val cloudPref = group.findPreference("cloudSavingCat")
                val showIconsPref = group.findPreference("showPlayerIcons")
                val fixLeaderboardId = group.findPreference("fixLeaderboardId")
                val signOutPref = group.findPreference("socialSignOut")
                val signInPref = group.findPreference("socialSignIn")
                // With Play services every social entry is wired up. Without them, the social
                // entries, the cloud category and the sign-in and sign-out entries are removed.
                if (BaseGamesManager.isPlayServicesAvailable(activity)) {
                    // Casting the application context assumes the application is an
                    // AbstractJallalorApplication; achievementHelper may be null, and the sign-in
                    // check below allows for that.
                    val gamesManager = (activity.applicationContext as AbstractJallalorApplication).achievementHelper
                    // set default values
                    group.removePreference(group.findPreference("socialDisabledPlaceHolder"))
                    setupListPrefChange(activity, topScoresNumberPref, R.string.pref_topScoreNumber_sum)
                    topScoresNumberPref.setSummary(
                        activity.getString(
                            R.string.pref_topScoreNumber_sum,
                            topScoresNumberPref.getEntry()
                        )
                    )
                    val saveOnCloudPref = group.findPreference("saveOnCloud")
                    val restoreFromCloudPref = group.findPreference("restoreFromCloud")
                    // Clicking shouldUseGoogleAccount gives the SocialToggleListener the eleven
                    // dependent entries, in the same order the sign listeners receive them.
                    useGoogleAccountPrefs.setOnPreferenceClickListener(
                        SocialToggleListener(
                            fixAchPref,
                            disableQuestPref,
                            disableLeaderboardPref,
                            disableAchievementPref,
                            sendDebugPref,
                            showSocialStreakPref,
                            saveOnCloudPref,
                            showIconsPref,
                            topScoresNumberPref,
                            fixLeaderboardId,
                            restoreFromCloudPref
                        )
                    )

                    fixAchPref.setOnPreferenceClickListener(SettingsClickListener(activity, 10))
                    // Sign-in and sign-out get the same listener type, each with itself first and
                    // the other button second. The final argument, 0 for sign-in and 1 for
                    // sign-out, tells them apart.
                    signInPref.setOnPreferenceClickListener(
                        SocialSignListener(
                            activity,
                            group,
                            signInPref,
                            signOutPref,
                            useGoogleAccountPrefs,
                            fixAchPref,
                            disableQuestPref,
                            disableLeaderboardPref,
                            disableAchievementPref,
                            sendDebugPref,
                            showSocialStreakPref,
                            saveOnCloudPref,
                            showIconsPref,
                            topScoresNumberPref,
                            fixLeaderboardId,
                            restoreFromCloudPref,
                            0
                        )
                    )
                    signOutPref.setOnPreferenceClickListener(
                        SocialSignListener(
                            activity,
                            group,
                            signOutPref,
                            signInPref,
                            useGoogleAccountPrefs,
                            fixAchPref,
                            disableQuestPref,
                            disableLeaderboardPref,
                            disableAchievementPref,
                            sendDebugPref,
                            showSocialStreakPref,
                            saveOnCloudPref,
                            showIconsPref,
                            topScoresNumberPref,
                            fixLeaderboardId,
                            restoreFromCloudPref,
                            1
                        )
                    )
                    // Exactly one of the two buttons is left in the group. Each is put back with
                    // addPreference if an earlier pass removed it, since both objects were fetched
                    // before any removal.
                    if (gamesManager != null && gamesManager.isSignedIn()) {
                        if (group.findPreference("socialSignOut") == null) {
                            group.addPreference(signOutPref)
                        }
                        // The sign-out summary shows the signed-in player's name from the
                        // application's achievementHelper.
                        signOutPref.setSummary((activity.application as AbstractJallalorApplication).achievementHelper.getPlayerName())
                        group.removePreference(signInPref)
                    } else {
                        group.removePreference(signOutPref)

                        if (group.findPreference("socialSignIn") == null) {
                            group.addPreference(signInPref)
                        }
                    }
                    sendDebugPref.setOnPreferenceClickListener(SettingsClickListener(activity, 11))
                    // Every dependent social entry starts enabled only while
                    // shouldUseGoogleAccount is checked.
                    fixAchPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    disableQuestPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    disableLeaderboardPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    disableAchievementPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    sendDebugPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    showSocialStreakPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    saveOnCloudPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    showIconsPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    topScoresNumberPref.isEnabled = useGoogleAccountPrefs.isChecked()
                    fixLeaderboardId.isEnabled = useGoogleAccountPrefs.isChecked()
                    restoreFromCloudPref.isEnabled = useGoogleAccountPrefs.isChecked()
                } else {
                    group.removePreference(useGoogleAccountPrefs)
                    group.removePreference(disableLeaderboardPref)
                    group.removePreference(disableAchievementPref)
                    group.removePreference(disableQuestPref)
                    group.removePreference(debugSocialPref)
                    group.removePreference(topScoresNumberPref)
                    group.removePreference(showSocialStreakPref)
                    group.removePreference(cloudPref)
                    group.removePreference(showIconsPref)
                    group.removePreference(signOutPref)
                    group.removePreference(signInPref)
                    // askShouldUseGoogleAccount may be absent, so any error from removing it is
                    // logged and ignored.
                    try {
                        group.removePreference(group.findPreference("askShouldUseGoogleAccount"))
                    } catch (e: Exception) {
                        Log.d("OptionsUtils", "Remove gPlay preferences error", e)
                    }

                }
            }
            "IHMCardsPref" == group.key -> {
                val animStylePref = group.findPreference("animationStyle_") as ListPreference
                animStylePref.setSummary(animStylePref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(animStylePref)
                val cardSortingPref = group.findPreference("cardSorting") as ListPreference
                cardSortingPref.setSummary(cardSortingPref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(cardSortingPref)
                val verticalPref = group.findPreference("showVerticalCards") as CheckBoxPreference
                verticalPref.setOnPreferenceChangeListener(
                    PreferenceSummaryListener(
                        activity,
                        verticalPref
                    )
                )
                // The summary text depends on whether showVerticalCards is checked.
                if (verticalPref.isChecked()) {
                    verticalPref.setSummary(activity.getString(R.string.pref_showVertical_cards_sum))
                } else {
                    verticalPref.setSummary(activity.getString(R.string.pref_showNotVertical_cards_sum))
                }

                val cardThemePref = group.findPreference("cardTheme_") as ListPreference
                cardThemePref.setSummary(cardThemePref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(cardThemePref)
                group.findPreference("goToTheme").setOnPreferenceClickListener(SettingsClickListener(activity, 15))
                val pref = group.findPreference("foldCardsSize") as ListPreference
                pref.setSummary(pref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(pref)
                val cardSizePref = group.findPreference("cardsSize") as ListPreference
                cardSizePref.setSummary(cardSizePref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(cardSizePref)
                val handTrumpPositionPref = group.findPreference("handTrumpPosition") as ListPreference
                handTrumpPositionPref.setSummary(handTrumpPositionPref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(handTrumpPositionPref)
            }
            "rulesDealPref" == group.key -> {
                removeRulesAdvertisement(activity, group)
                val shuffleCardsPref = group.findPreference("dontShuffleCards") as CheckBoxPreference
                val shuffleCardsAfter3CoinchesPref =
                    group.findPreference("shuffleCardsAfter3RoundsNotTook") as CheckBoxPreference
                // shuffleCardsAfter3RoundsNotTook starts enabled only while dontShuffleCards is
                // checked.
                shuffleCardsAfter3CoinchesPref.setEnabled(shuffleCardsPref.isChecked())
                shuffleCardsPref.setOnPreferenceChangeListener(
                    DependentCheckBoxListener(
                        shuffleCardsAfter3CoinchesPref,
                        0
                    )
                )
                val chiarettePref = group.findPreference("optimizeDeal_") as CheckBoxPreference
                // The checked state is overwritten from JallalorUtils.shouldOptimizeDeal each time,
                // not only taken from the stored value.
                chiarettePref.setChecked(JallalorUtils.shouldOptimizeDeal(activity))
                chiarettePref.setOnPreferenceChangeListener(RuleToggleListener(group, 0))
                val advantageOnGivingPref = group.findPreference("advantageOnGiving")
                // advantageOnGiving follows the checked state that was just set from
                // JallalorUtils.shouldOptimizeDeal, not the stored value.
                advantageOnGivingPref.setEnabled(chiarettePref.isChecked())

            }
            "rulesCoinchePref" == group.key -> {
                removeRulesAdvertisement(activity, group)
                val passConditionPref = group.findPreference("passConditionRule") as ListPreference
                passConditionPref.setSummary(passConditionPref.getEntry())
                JallalorHelper.bindPreferenceChangeListener(passConditionPref)
                val roundPointsPref = group.findPreference("roundBet") as CheckBoxPreference
                // roundBet is enabled only when roundPoints is stored as false. roundPoints
                // defaults to true, so roundBet stays disabled until roundPoints is saved as
                // false.
                roundPointsPref.setEnabled(!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("roundPoints", true))

            }
            "rulesClassicPref" == group.key -> {
                removeRulesAdvertisement(activity, group)
                val forcedJackPref = group.findPreference("forcedJack") as CheckBoxPreference
                val jackTrumpPref = group.findPreference("forcedJackWithAllTrumps") as CheckBoxPreference
                // forcedJackWithAllTrumps starts enabled only while forcedJack is checked.
                jackTrumpPref.setEnabled(forcedJackPref.isChecked())
                forcedJackPref.setOnPreferenceChangeListener(
                    CheckBoxToggleListener(
                        jackTrumpPref,
                        1
                    )
                )
                val allTrumpAfterNoTrumpsPref = group.findPreference("allTrumpsAfterNoTrumps")
                val allTrumpRoundPref = group.findPreference("allTrumpRound") as CheckBoxPreference
                allTrumpRoundPref.setOnPreferenceChangeListener(
                    SettingChangeListener(
                        1,
                        allTrumpAfterNoTrumpsPref
                    )
                )
                // allTrumpsAfterNoTrumps follows allTrumpRound, whose SettingChangeListener is
                // given this dependent entry.
                allTrumpAfterNoTrumpsPref.setEnabled(allTrumpRoundPref.isChecked())
                val allTrumpDoubleScorePref = group.findPreference("doubleNoTrumpScore") as CheckBoxPreference
                val alwaysTrumpPref = group.findPreference("defaultAllTrumpCount") as CheckBoxPreference
                // doubleNoTrumpScore starts enabled only while defaultAllTrumpCount is checked.
                allTrumpDoubleScorePref.setEnabled(alwaysTrumpPref.isChecked())
                alwaysTrumpPref.setOnPreferenceChangeListener(
                    DependentCheckBoxListener(
                        allTrumpDoubleScorePref,
                        1
                    )
                )
                (group.findPreference("ruleOnlyFirstTurn") as CheckBoxPreference).setOnPreferenceChangeListener(RuleToggleListener(group, 1))
                (group.findPreference("ruleOnlySecondTurn") as CheckBoxPreference).setOnPreferenceChangeListener(RuleToggleListener(group, 2))
                (group.findPreference("ruleCowMode") as CheckBoxPreference).setOnPreferenceChangeListener(RuleToggleListener(group, 3))
                (group.findPreference("forcedThirdTurn") as CheckBoxPreference).setOnPreferenceChangeListener(RuleToggleListener(group, 4))

            }
            "rulesStephanoisePref" == group.key -> {
                removeRulesAdvertisement(activity, group)
            }
            "rulesCutPref" == group.key -> {
                removeRulesAdvertisement(activity, group)
                val forcedCutPref = group.findPreference("forceToCut") as CheckBoxPreference
                forcedCutPref.setOnPreferenceChangeListener(RuleToggleListener(group, 5))
                val dontForcePref =
                    group.findPreference("neverForceOverCutTeammate") as CheckBoxPreference
                val dontOvercutPref =
                    group.findPreference("forceToOvertakeTeammateCut") as CheckBoxPreference
                // The enabled state is inverted here: forceToOvertakeTeammateCut is enabled only
                // while neverForceOverCutTeammate is unchecked.
                dontOvercutPref.setEnabled(!dontForcePref.isChecked())
                dontForcePref.setOnPreferenceChangeListener(
                    DependentCheckBoxListener(
                        dontOvercutPref,
                        2
                    )
                )
            }

            "rulesAnnouncesPref" == group.key -> {
                removeRulesAdvertisement(activity, group)
                val enableAnnounce = group.findPreference("R.id.announcements") as CheckBoxPreference
                enableAnnounce.setOnPreferenceChangeListener(RuleToggleListener(group, 6))

                // The five announcement sub-options start enabled only while the announcements
                // checkbox is checked.
                setAnnouncementOptionsEnabled(group, enableAnnounce.isChecked())
            }
            "aiCoinchePref" == group.key -> {
                val pref = group.findPreference("helpAICoinche")
                pref.setEnabled(true)
                pref.setOnPreferenceClickListener(SettingsClickListener(activity, 13))

                val betMethodPref = group.findPreference("aiBetMethod") as ListPreference
                betMethodPref.setSummary(betMethodPref.getEntry())
                val pref2 = group.findPreference("startMoreRisky")
                val pref3 = group.findPreference("offensiveMode")
                // ListPreference values are strings, so the stored value is compared with the text
                // 3. While it matches, both dependent entries are disabled.
                pref3.setEnabled(!Integer.toString(3).equals(betMethodPref.getValue()))
                pref2.setEnabled(!Integer.toString(3).equals(betMethodPref.getValue()))

                betMethodPref.setOnPreferenceChangeListener(
                    ListSummaryListener(
                        betMethodPref,
                        pref3,
                        pref2
                    )
                )
            }
            "aiClassicPref" == group.key -> {
                val pref = group.findPreference("helpAIClassic")
                pref.setEnabled(true)
                pref.setOnPreferenceClickListener(SettingsClickListener(activity, 9))
            }
            "aiStephanoisePref" == group.key -> {
                val pref = group.findPreference("helpAIStephanoise")
                pref.setEnabled(true)
                pref.setOnPreferenceClickListener(SettingsClickListener(activity, 12))
            }
        }
    }

    /**
     * Attaches a ValidationListener, built from the preference alone, to the name field under the
     * given key.
     */
    @JvmStatic
    fun setupNameValidator(
        group: PreferenceGroup,
        name: String?
    ) {
        val pref = group.findPreference(name) as EditTextPreference
        pref.setOnPreferenceChangeListener(ValidationListener(pref))
    }

    /**
     * Sets a seat name's summary. The name is compared with the default label for resId; when they
     * are equal the pref_change_name_sum hint is shown instead. For example, a north field still
     * holding the north label shows the hint.
     */
    @JvmStatic
    fun setupNameSummary(
        activity: AbstractPreferenceActivity,
        group: PreferenceGroup,
        key: String,
        resId: Int
    ) {
        val pref = group.findPreference(key) as EditTextPreference
        val northName = activity.getString(resId)
        val name = pref.getText()
        // String.equals is null-safe, so a field with no text fails the comparison and gets a null
        // summary.
        if (northName.equals(name)) pref.setSummary(activity.getString(R.string.pref_change_name_sum)) else pref.setSummary(
            name
        )
    }

    /**
     * Configures a numeric EditTextPreference. With sumResId set to -1 the summary is the stored
     * text; for any other id it is that format filled with the text.
     */
    @JvmStatic
    fun setupEditTextPref(
        activity: AbstractPreferenceActivity,
        group: PreferenceGroup,
        key: String,
        sumResId: Int
    ) {
        val pref = group.findPreference(key) as EditTextPreference
        if (sumResId != -1) pref.setSummary(
            activity.getString(
                sumResId,
                pref.getText()
            )
        ) else pref.setSummary(pref.getText())
        // Only the keyboard type is set; the stored value is still a string.
        pref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER)
        // The same sumResId, including -1, goes to the SummaryChangeListener, which receives it
        // with the preference and the activity.
        pref.setOnPreferenceChangeListener(SummaryChangeListener(sumResId, pref, activity))
    }

    /**
     * Sets the same enabled state on all five announcement sub-options. It is used at setup, and
     * every key has to exist in the group.
     */
    @JvmStatic
    fun setAnnouncementOptionsEnabled(group: PreferenceGroup, enabled: Boolean) {
        val manyAnnouncesPref = group.findPreference("cardInManyAnnounces")
        val squareEightPref = group.findPreference("squareEightCancel")
        val squareSevenPref = group.findPreference("squareSevenCancel")
        val noTrumpsPref = group.findPreference("announcementsAtNoTrumps")
        val thirdTurnPref = group.findPreference("showNoTrumpAnnouncementsAtThirdTurn")
        manyAnnouncesPref.setEnabled(enabled)
        squareEightPref.setEnabled(enabled)
        squareSevenPref.setEnabled(enabled)
        noTrumpsPref.setEnabled(enabled)
        thirdTurnPref.setEnabled(enabled)
    }

    /**
     * Only installs the listener; callers set the starting summary themselves. It uses the (pref,
     * activity, resId) constructor, not the (resId, pref, activity) one that setupEditTextPref
     * calls.
     */
    @JvmStatic
    fun setupListPrefChange(
        activity: AbstractPreferenceActivity,
        pref: ListPreference,
        resId: Int
    ) {
        pref.setOnPreferenceChangeListener(SummaryChangeListener(pref, activity, resId))
    }

    /**
     * A null group or a missing key is skipped. Otherwise both the change and the click listener
     * of that preference are set to null.
     */
    @JvmStatic
    fun clearPreferenceListeners(prefGroup: PreferenceGroup?, prefKey: String) {
        if (prefGroup != null) {
            val pref = prefGroup.findPreference(prefKey)
            if (pref != null) {
                pref.onPreferenceChangeListener = null
                pref.onPreferenceClickListener = null
            }
        }
    }

    /**
     * Strips listeners from a fixed list of keys. Because missing keys are skipped, it can run on
     * any group, including ones that hold only a few of these keys.
     */
    @JvmStatic
    fun clearAllPreferenceListeners(prefGroup: PreferenceGroup) {
        clearPreferenceListeners(prefGroup, "northName")
        clearPreferenceListeners(prefGroup, "southName")
        clearPreferenceListeners(prefGroup, "westName")
        clearPreferenceListeners(prefGroup, "eastName")
        clearPreferenceListeners(prefGroup, "playerOnlineName")

        clearPreferenceListeners(prefGroup, "gamePoints")

        clearPreferenceListeners(prefGroup, "def_BotTempo__")
        clearPreferenceListeners(prefGroup, "_scoreTimeout_")
        clearPreferenceListeners(prefGroup, "_defaultPlayerActionTimeout_")

        clearPreferenceListeners(prefGroup, "cardTheme_")
        clearPreferenceListeners(prefGroup, "foldCardsSize")
        clearPreferenceListeners(prefGroup, "cardsSize")
        clearPreferenceListeners(prefGroup, "forceToCut")
        clearPreferenceListeners(prefGroup, "vibratePower")
        clearPreferenceListeners(prefGroup, "showVerticalCards")

        clearPreferenceListeners(prefGroup, "adcode")
        clearPreferenceListeners(prefGroup, "importStats")
        clearPreferenceListeners(prefGroup, "exportStats")
        clearPreferenceListeners(prefGroup, "importPrefs")
        clearPreferenceListeners(prefGroup, "exportPrefs")
        clearPreferenceListeners(prefGroup, "version")
        clearPreferenceListeners(prefGroup, "sendMail")
        clearPreferenceListeners(prefGroup, "noteTheGame")
        clearPreferenceListeners(prefGroup, "buyTheFull")
        clearPreferenceListeners(prefGroup, "resetStats")
        clearPreferenceListeners(prefGroup, "showStats")
        clearPreferenceListeners(prefGroup, "buyTheFull")

        clearPreferenceListeners(prefGroup, "locale")

        clearPreferenceListeners(prefGroup, "AIOpponentsLevel")
        clearPreferenceListeners(prefGroup, "AITeammateLevel")
        clearPreferenceListeners(prefGroup, "lonelyJallalorCard")
        clearPreferenceListeners(prefGroup, "aiBetMethod")
        clearPreferenceListeners(prefGroup, "offensiveMode")

        clearPreferenceListeners(prefGroup, "shouldUseGoogleAccount")

        clearPreferenceListeners(prefGroup, "saveAndExit")
        clearPreferenceListeners(prefGroup, "help")
        clearPreferenceListeners(prefGroup, "fullscreen")
    }

    /**
     * Parses an XML settings document from reader into the default SharedPreferences through
     * PrefsXmlHandler. Parser setup and I/O errors are thrown to the caller, who has to close the
     * reader.
     */
    @JvmStatic
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun parseXmlPrefs(activity: Activity, reader: Reader?) {
        val spf = SAXParserFactory.newInstance()
        // PrefsXmlHandler matches the elements by their local name, which only a namespace-aware parser gives
        spf.isNamespaceAware = true
        val sp = spf.newSAXParser()
        val xr = sp.getXMLReader()
        // the imported file comes from shared storage, so external entities are never resolved
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false)
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false)

        // The handler writes into the application's default SharedPreferences and receives the
        // activity as hostActivity; entryName starts out null.
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
        val prefsHandler = PrefsXmlHandler().apply {
            entryName = null
            this.prefs = prefs
            hostActivity = activity
        }
        xr.setContentHandler(prefsHandler)


        // Parsing is synchronous, so every handler callback has run by the time this returns.
        xr.parse(InputSource(reader))
    }

    /**
     * Drops the rulesAdvertisement entry from a rules group under the condition described inside.
     */
    @JvmStatic
    fun removeRulesAdvertisement(activity: AbstractPreferenceActivity, rulesGroup: PreferenceGroup) {
        val app = activity.application
        // The advertisement is kept unless a dialog is showing, or the app is an
        // AbstractJallalorApplication with no game controller that is not seeded.
        if ((app !is AbstractJallalorApplication || app.gameCtrl != null || app.isSeeded) && !activity.dialogShowing) {
            return
        }
        // Removal happens only when the early return above was not taken.
        rulesGroup.removePreference(rulesGroup.findPreference("rulesAdvertisement"))
    }


    /**
     * Starts the options activity for result with request code 100, opening a single fragment when
     * a group key or extra is given.
     */
    @JvmStatic
    fun openOptions(activity: JallalorActivity, preferenceGroup: String?, extra: String?) {
        val intent = Intent(
            activity,
            OptionsActivityWithFragment::class.java
        )
        if (preferenceGroup != null || extra != null) {
            // Known group keys map to their fragment class names; any other key, or a null group
            // with a non-null extra, gives null.
            val fragClass: String? = if ("rulesPref" == preferenceGroup) OptionsRulesFragment::class.java.name else if ("ihmPref" == preferenceGroup) OptionsIHMFragment::class.java.name else if ("aboutPref" == preferenceGroup) OptionsAboutFragment::class.java.name else if ("generalPref" == preferenceGroup) OptionsGeneralFragment::class.java.name else if ("namesPref" == preferenceGroup) OptionsNamesFragment::class.java.name else if ("socialPref" == preferenceGroup) OptionsSocialFragment::class.java.name else if ("statsPref" == preferenceGroup) OptionsStatsFragment::class.java.name else if ("multiPref" == preferenceGroup) OptionsMultiFragment::class.java.name else if ("aiPref" == preferenceGroup) OptionsAIFragment::class.java.name else null
            // :android:show_fragment and :android:no_headers are the extra keys that
            // android.preference.PreferenceActivity defines for opening one fragment without its
            // header list.
            intent.putExtra(":android:show_fragment", fragClass)
            intent.putExtra(":android:no_headers", true)
            intent.putExtra(":android:no_headers", true)
            // originExtra is added only when an extra was passed.
            if (extra != null) intent.putExtra("originExtra", extra)
        }
        activity.startActivityForResult(intent, 100)
    }

    /**
     * Opens the compatibility options activity with the sub-screen key and layout id as extras; no
     * result is expected.
     */
    @JvmStatic
    fun openSubScreen(activity: AbstractPreferenceActivity, subScreen: String?, subScreenLayout: Int)
    {
        val intent = Intent(activity.applicationContext,
                OptionsActivityCompatibility::class.java)
        intent.putExtra("subScreen", subScreen)
        intent.putExtra("subScreenLayout", subScreenLayout)
        activity.startActivity(intent)
    }

    /**
     * Resolves a theme attribute to a resource id by reading it from the platform
     * Animation_Activity style.
     */
    @JvmStatic
    fun getResourceIdFromAttr(attr: Int, context: Context): Int {
        val array = context.obtainStyledAttributes(
            android.R.style.Animation_Activity,
            intArrayOf(attr)
        )
        // Index 0 is the only attribute asked for; -1 comes back when the style does not define
        // it. The TypedArray has to be recycled after reading.
        val id = array.getResourceId(0, -1) //default
        array.recycle()
        return id
    }

    /**
     * Applies the locale chosen in preferences to configuration and to the base context's
     * resources, but only when it differs from the configuration's current locale.
     */
    @JvmStatic
    fun updateLocale(
        activity: AbstractJallalorActivity,
        configuration: Configuration
    ) {
        val c = getLocaleFromPrefs(activity)
        // Comparing first avoids updating the resources again when the locale already matches.
        if (c != null && !c.equals(LocaleUtils.getLocale(configuration))
        ) {
            Locale.setDefault(c)
            configuration.locale = c
            configuration.setLocale(c)
            Locale.setDefault(c)
            // The change is written to the base context's resources using their current display
            // metrics.
            activity.baseContext

                    .resources
                    .updateConfiguration(
                            configuration,
                            activity.baseContext
                                    .resources
                                    .displayMetrics
                    )
        }
    }

    /**
     * Maps the stored locale preference to a Locale and never returns null.
     */
    @JvmStatic
    fun getLocaleFromPrefs(context: Context): Locale {
        // local prefs
        val activityPrefs = PreferenceManager.getDefaultSharedPreferences(context)

        // The default is a dash, which matches neither code, so with no stored choice the system
        // default locale is returned.
        val prefLocale = activityPrefs.getString("locale", "-")
        var targetLocale: Locale
        // fr gives Locale.FRANCE and en gives Locale.ENGLISH; any other value falls back to
        // Locale.getDefault().
        if ("fr" == prefLocale) targetLocale = Locale.FRANCE else if ("en" == prefLocale) targetLocale =
            Locale.ENGLISH else targetLocale = Locale.getDefault()
        return targetLocale
    }

    /**
     * Returns false for a null context or a missing flag; otherwise returns the stored debugEvents
     * boolean.
     */
    @JvmStatic
    fun isDebugEvents(context: Context?): Boolean {
        if (context != null) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (sharedPrefs != null) {
                return sharedPrefs.getBoolean("debugEvents", false)
            }
        }
        return false
    }

    @JvmStatic
    fun getAiParameterHelpUrl(lang: String?, parameterKey: String?): String {
        val key = arrayOf("file:///android_asset/", lang, "/help/aiParameter.html").joinToString(separator = "")
        val helpValue: String = key
        // With a null parameterKey the URL has no fragment at all.
        val helpUrl = (if (parameterKey != null) "$helpValue#$parameterKey" else helpValue)
        return helpUrl
    }

    /**
     * Derives a default bot tempo from StatsExporter.botTempoValue, falling back to 300 if reading
     * it or the logarithm step throws.
     */
    @JvmStatic
    fun defaultBotTempo(): Int {
        val tempo: Double
        val ratio: Double
        try {
            // The raw value is scaled down by 100. For example, 100 gives tempo 1.0 and ratio
            // 100·ln(1.0) = 0.
            tempo = StatsExporter.botTempoValue() / 100.0
            ratio = 100 * Math.log(tempo)
        } catch (e: Exception) {
            Log.e("OptionsUtils", "Cannot get default bot tempo", e)
            return 300
        }
        // Continuing the example, 0 − 2·1.0 = −2, so the method returns −2. toInt truncates toward
        // zero.
        return (ratio - 2 * tempo).toInt()
    }

    /**
     * Gives the display name for a seat controller, cropped to nameLen characters.
     */
    @JvmStatic
    fun getPlayerNameFor(
        context: Context?,
        amCtrl: PlayerController,
        nameLen: Int
    ): String {
        var playerName: String
        // Network players keep their own name from the model. For example, abcdef with nameLen 3
        // becomes abc.
        if (amCtrl is NetworkClientPlayerController) {
            playerName = (amCtrl as AbstractPlayerCtrl).getPlayer().getName()
            if (playerName.length > nameLen) {
                playerName =
                    playerName.substring(0, nameLen) // crop
            }
        } else {
            // Local controllers hold a string resource id as playerName, which getPlayerName turns
            // into the stored or default seat name.
            playerName = getPlayerName(
                (amCtrl as AbstractPlayerCtrl).playerName,
                context,
                nameLen
            )
        }
        return playerName
    }

    /**
     * Finds which of the view's four seats holds the player by reference identity and asks the
     * view for that seat's name.
     */
    @JvmStatic
    fun getPlayerNameOf(
        player: Player?,
        gameView: JallalorGameView
    ): String {
        // A player that matches no seat falls back to its own name; a null player that matches no
        // seat throws at the non-null assertion.
        return if (player === (gameView.northPlayer as AbstractPlayerCtrl).player) gameView.getPlayerName(gameView.northPlayer) else if (player === (gameView.southPlayer as AbstractPlayerCtrl).player) gameView.getPlayerName(gameView.southPlayer) else if (player === (gameView.eastPlayer as AbstractPlayerCtrl).player) gameView.getPlayerName(gameView.eastPlayer) else if (player === (gameView.westPlayer as AbstractPlayerCtrl).player) gameView.getPlayerName(
            gameView.westPlayer
        ) else player!!.name
    }

    /**
     * Turns a seat label resource id into the stored seat name, falling back to the label itself,
     * and crops the result to nameLen.
     */
    @JvmStatic
    fun getPlayerName(
        playerName: Int,
        context: Context?,
        nameLen: Int
    ): String {
        // A null context gives an empty string before any preference is read.
        if (context == null) return ""
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        var defaultPlayerName: String? = null
        // Only the north, south, east and west ids have a stored name. Any other id leaves the
        // name null, and the fallback below then uses that id's own string.
        if (playerName == R.string.north)
            defaultPlayerName = prefs.getString("northName", context.getString(playerName)) else if (playerName == R.string.south) defaultPlayerName =
            prefs.getString(
                "southName",
                context.getString(playerName)
            ) else if (playerName == R.string.east) defaultPlayerName =
            prefs.getString(
                "eastName",
                context.getString(playerName)
            ) else if (playerName == R.string.west) defaultPlayerName =
            prefs.getString(
                "westName",
                context.getString(playerName)
            )

        // A blank stored name is replaced by the resource text; if getString throws, the
        // placeholder set just above stays.
        if (defaultPlayerName == null || "" == defaultPlayerName.trim()) {
            defaultPlayerName = "Unamed"
            try {
                defaultPlayerName = context.getString(playerName)
            } catch (e: Exception) {
                // keep value
            }
        }
        // Crops to the first nameLen characters. For example, westerly with nameLen 4 gives west.
        if (defaultPlayerName.length > nameLen) {
            defaultPlayerName =
                defaultPlayerName.substring(0, nameLen) // crop
        }

        return defaultPlayerName
    }

    /**
     * Builds a team label from two seat names joined by a slash; any other team id is returned as
     * its resource text.
     */
    @JvmStatic
    fun getTeamName(
        teamName: Int,
        context: Context,
        nameLen: Int
    ): CharSequence {
        // Each part is at most nameLen characters, so nameLen·2+1 holds both names and the slash.
        // For example, nameLen 5 gives capacity 11.
        val sb = StringBuilder(nameLen * 2 + 1)
        if (teamName == R.string.northsouthteam) {
            return sb.append(getPlayerName(R.string.north, context, nameLen)).append("/")
                .append(getPlayerName(R.string.south, context, nameLen))
        } else if (teamName == R.string.eastwestteam) {
            return sb.append(getPlayerName(R.string.east, context, nameLen)).append("/")
                .append(getPlayerName(R.string.west, context, nameLen))
        } else return context.getText(teamName)
    }

    /**
     * Maps a colour code 0–5 to its label text; any other code gives an empty label.
     */
    @JvmStatic
    fun getColorLabel(color: Int, context: Context): CharSequence {
        var strC: CharSequence = ""
        when (color) {
            0 -> strC = context.getText(R.string.square)
            1 -> strC = context.getText(R.string.spade)
            2 -> strC = context.getText(R.string.heart)
            3 -> strC = context.getText(R.string.clover)
            4 -> strC = context.getText(R.string.allTrumps)
            5 -> strC = context.getText(R.string.noTrumps)
        }
        return strC
    }


    /**
     * Chooses singular or plural streak text from the signed streak value.
     */
    @JvmStatic
    fun getStreakText(
        streakVal: Int,
        context: Context
    ): String {
        var streakText: String
        // 0 gives empty text, −1 the singular losing string and anything below −1 the plural. Only
        // 1 reaches the singular winning string, and 2 or more the plural. For example, −3 gives
        // loosingStreaks filled with 3.
        if (streakVal == 0) streakText = "" else if (streakVal < -1) streakText =
            context.getString(R.string.loosingStreaks, abs(streakVal)) else if (streakVal == -1) streakText =
            context.getString(R.string.loosingStreak, abs(streakVal)) else if (streakVal < 2) streakText =
            context.getString(R.string.winningStreak, abs(streakVal)) else streakText =
            context.getString(R.string.winningStreaks, abs(streakVal))
        return streakText
    }

    /**
     * Applies an XML settings reader. Success shows a toast and, when recreateOnImport is true,
     * sets result 1 and recreates the activity so the screens reload the new values.
     */
    @JvmStatic
    fun importFromReader(
        activity: Activity,
        reader: FileReader,
        recreateOnImport: Boolean
    ) {
        try {
            // The reader is closed right after a successful parse.
            parseXmlPrefs(activity, reader)
            reader.close()
            Toast.makeText(activity.applicationContext, activity.getString(R.string.prefs_import_ok), Toast.LENGTH_SHORT).show()
            if (recreateOnImport) {
                activity.setResult(1)
                activity.recreate()
            }
        } catch (e: Exception) {
            Toast.makeText(activity.applicationContext, activity.getString(R.string.prefs_import_error, e.message), Toast.LENGTH_SHORT).show()
            Log.e("JallalorPrefs", "Error Importing preferences, e")
        }

    }

    /**
     * Gathers preference values into a string through TaskRunner and writes it to settings.xml
     * under JallalorAndr/preferences on external storage.
     */
    @JvmStatic
    fun exportPreferences(activity: Activity) {
        try {
            // These four keys are passed to TaskRunner.joinPreferenceValues along with the default
            // preferences.
            val keys = arrayOf("lastPercentValue", "lastGameType", "lastStreakValue", "lastNumGamesValue")
            val sb = TaskRunner.joinPreferenceValues(PreferenceManager.getDefaultSharedPreferences(activity), keys)
            // A null or empty result counts as a failure, which is only logged.
            if (sb == null || sb.length == 0) throw IOException("error")
            // The text is built before the permission check, so without permission it is dropped;
            // the request uses code 101 and the export has to be started again after it is
            // granted.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                StatsExporter.exportToFile(sb, "JallalorAndr/preferences/settings.xml")
                Toast.makeText(activity.applicationContext,
                        activity.getString(R.string.prefs_exported,
                                "JallalorAndr/preferences/settings.xml"),
                        Toast.LENGTH_SHORT).show()
            } else {
                activity.requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
            }
        } catch (e: IOException) {
            Log.e("Options", "Cannot export preferences", e)
        }

    }

    /**
     * Reads one optional Parcelable written by writeTypedObject: a 0 marker gives null and
     * anything else runs creator on the bytes that follow.
     */
    @JvmStatic
    fun readTypedObject(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel)
        }
        return null
    }

    /**
     * Writes a presence marker, 1 followed by the object's own data or a lone 0 for null.
     * readTypedObject has to read it back at the same position with a matching creator.
     */
    @JvmStatic
    fun writeTypedObject(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
        if (parcelable != null) {
            parcel.writeInt(1)
            parcelable.writeToParcel(parcel, flags)
            return
        }
        parcel.writeInt(0)
    }

    /**
     * Throws NullPointerException with the given message when value is null and does nothing
     * otherwise.
     */
    @JvmStatic
    fun throwIfNull(value: Any?, message: String?) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * Returns Collections.singletonList, an immutable one-element list that may hold null.
     */
    @JvmStatic
    fun singletonListOf(element: Any?): List<Any?> {
        val listOf = Collections.singletonList(element)
        return listOf
    }

    /**
     * Removing its own key from a single context element leaves the empty context; any other key
     * leaves the element unchanged.
     */
    @JvmStatic
    fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        return if (element.key == key) EmptyCoroutineContext else element
    }

    /**
     * A single element matches only its own key, so any other key gives null.
     */
    @JvmStatic
    fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
        if (element.key == key) {
            return element
        }
        return null
    }

    /**
     * Returns the boxed Java class for a primitive KClass and the class unchanged otherwise. For
     * example, the int class gives java.lang.Integer.
     */
    @JvmStatic
    fun javaObjectType(kClass: KClass<*>): Class<*> {
        val javaClass = (kClass as ClassBasedDeclarationContainer).jClass
        // Only primitive classes are mapped, by their Java name; void maps to java.lang.Void.
        if (javaClass.isPrimitive) {
            when (javaClass.name) {
                "double" -> return java.lang.Double::class.java
                "int" -> return java.lang.Integer::class.java
                "byte" -> return java.lang.Byte::class.java
                "char" -> return java.lang.Character::class.java
                "long" -> return java.lang.Long::class.java
                "void" -> return java.lang.Void::class.java
                "boolean" -> return java.lang.Boolean::class.java
                "float" -> return java.lang.Float::class.java
                "short" -> return java.lang.Short::class.java
            }
        }
        return javaClass
    }

    /**
     * Rewrites three int keys in the settings file on disk, then moves the old trumpsOnRight flag
     * into handTrumpPosition. The two steps are independent: a failed file step does not stop the
     * second.
     */
    @JvmStatic
    fun fixStringPrefs(activity: AbstractPreferenceActivity) {
        try {
            // update file
            val prefFile = StatsExporter.settingsFile(activity)
            val stream = StatsExporter.openInputStream(prefFile)
            val prefString: String
            try {
                val writer = StringBuilderWriter()
                val reader: Reader = InputStreamReader(stream)
                // Reads the whole file in chunks of 4096 characters until read returns −1.
                val buffer = CharArray(4096)
                while (true) {
                    val read = reader.read(buffer)
                    if (-1 == read) {
                        break
                    }
                    writer.write(buffer, 0, read)
                }
                prefString = writer.toString()
            } finally {
                StatsExporter.closeQuietly(stream)
            }
            // Each rename adds a leading underscore. For example, <int name="_scoreTimeout_"
            // becomes <int name="__scoreTimeout_">. Text that is already renamed no longer
            // matches, so running it again changes nothing.
            val fixedString = prefString.replace("<int name=\"_defaultBotTempo_\"", "<int name=\"__defaultBotTempo_\"").replace("<int name=\"_defaultPlayerActionTimeout_\"", "<int name=\"__defaultPlayerActionTimeout_\"").replace("<int name=\"_scoreTimeout_\"", "<int name=\"__scoreTimeout_\"")
            // The file is written back only when a rename changed the text, using the same default
            // charset the reader decoded with.
            if (!fixedString.equals(prefString)) {
                val charset = Charset.defaultCharset()
                var output: FileOutputStream? = null
                try {
                    output = StatsExporter.openOutputStream(prefFile)
                    output.write(fixedString.toByteArray(charset))
                    output.close()
                } finally {
                    StatsExporter.closeQuietly(output)
                }
            }
        } catch (e: Exception) {
            Log.w("Options", "Cannot fix string prefs")
        }

        // The flag move runs only when trumpsOnRight is true and handTrumpPosition is still "0".
        // It then stores "1" and clears the flag in one edit; with any other position the flag
        // stays set.
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
        val trumpsOnRight = prefs.getBoolean("trumpsOnRight", false)
        if (trumpsOnRight) {
            val alignment = prefs.getString("handTrumpPosition", "0")
            if (alignment.equals("0")) {
                val spe = prefs.edit()
                spe.putString("handTrumpPosition", Integer.toString(1))
                spe.putBoolean("trumpsOnRight", false)
                spe.apply()
            }
        }
    }

    // Clears the unthemed entries of a platform ThemedResourceCache, looked up through reflection
    @JvmStatic
    fun flushThemedResourceCache(cache: Any?) {
        // Both reflective lookups run once per process; a missing class or field turns every later
        // call into a no-op.
        if (!themedCacheLookedUp) {
            try {
                themedCacheClass = Class.forName("android.content.res.ThemedResourceCache")
            } catch (e: ClassNotFoundException) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e)
            }
            themedCacheLookedUp = true
        }
        val cacheClass = themedCacheClass
        if (cacheClass != null) {
            if (!themedEntriesFieldLookedUp) {
                try {
                    val field = cacheClass.getDeclaredField("mUnthemedEntries")
                    themedEntriesField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e)
                }
                themedEntriesFieldLookedUp = true
            }
            val entriesField = themedEntriesField
            if (entriesField != null) {
                // An inaccessible field is logged and treated as having no entries.
                val entries: LongSparseArray<*>? = try {
                    entriesField.get(cache) as LongSparseArray<*>?
                } catch (e: IllegalAccessException) {
                    Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e)
                    null
                }
                // Clears the unthemed entries in place, emptying that part of the cache.
                entries?.clear()
            }
        }
    }

    /**
     * Returns the default locale's language when it is fr or en and en otherwise. For example, de
     * gives en.
     */
    @JvmStatic
    fun getLanguageCode(): String {
        val lang = Locale.getDefault().getLanguage().lowercase(Locale.getDefault())
        val defaultLang = if ("fr".equals(lang) || "en".equals(lang)) lang else "en"
        return defaultLang
    }

    @JvmStatic
    fun auctionToText(
        context: Context,
        auction: Auction
    ): StringBuilder {
        val message = StringBuilder()
        // The three negative values are special contracts shown by name. Any other value is
        // printed as a number followed by the colour label, for example 80 followed by
        // Color.getSymbol(color).
        if (auction.value == -250) {
            message.append(context.getText(R.string.full))
        } else if (auction.value == -270) {
            message.append(context.getText(R.string.full_jallalor))
        } else if (auction.value == -500) {
            message.append(context.getText(R.string.general))
        } else {
            message.append(auction.value)
        }
        // The symbol from Color.symbolOf is used unless the colour is 4 or 5, which show the
        // all-trumps or no-trumps text, as getColorLabel does. For example, 80 with colour 4 gives
        // 80 followed by a space and the all-trumps label.
        var colorLabel: CharSequence? = Color.symbolOf(auction.color)
        if (auction.color == 4) {
            colorLabel =
                context.getText(R.string.allTrumps)
        } else if (auction.color == 5) {
            colorLabel = context.getText(R.string.noTrumps)
        }
        message.append(" ").append(colorLabel)
        return message
    }

    /**
     * Resolves the Up-navigation intent: the activity's own parent intent first, then the parent
     * named in the manifest.
     */
    @JvmStatic
    fun getParentIntent(activity: AppCompatActivity): Intent? {
        val intent = activity.getParentActivityIntent()
        if (intent != null) {
            return intent
        }

        var parentActivity: String? = null
        try {
            // A NameNotFoundException for the activity's own component is rethrown as
            // IllegalArgumentException.
            parentActivity = getParentActivityName(activity, activity.componentName)
        } catch (e: PackageManager.NameNotFoundException) {
            throw IllegalArgumentException(e)
        }

        if (parentActivity == null) {
            return null
        }
        // The parent component is resolved in the activity's own package.
        val target = ComponentName(activity, parentActivity)
        try {
            val grandparentActivity = getParentActivityName(activity, target)
            // A parent with no parent of its own gets a main launcher intent; otherwise the intent
            // only names the component. A bad parent name in the manifest is logged and gives
            // null.
            if (grandparentActivity == null) {
                return Intent.makeMainActivity(target)
            }
            return Intent().setComponent(target)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" +
                    parentActivity + "' in manifest")
            return null
        }
    }

    /**
     * Like getParentIntent but for any target component, resolving the parent in the target's
     * package and letting NameNotFoundException reach the caller.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getParentIntentForName(activity: AppCompatActivity,
                                        target: ComponentName): Intent? {
        var parentName: String? = getParentActivityName(activity, target)
        if (parentName == null) {
            return null
        }
        val component = ComponentName(target.packageName, parentName)
        if (getParentActivityName(activity, component) == null) {
            return Intent.makeMainActivity(component)
        } else {
            return Intent().setComponent(component)
        }
    }

    /**
     * Reads a component's parent activity name from the manifest, preferring the
     * parentActivityName attribute over the android.support.PARENT_ACTIVITY meta-data.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getParentActivityName(activity: Activity, componentName: ComponentName): String? {
        val pm = activity.packageManager
        // The PackageManager flags passed to getActivityInfo depend on the SDK level, with one
        // value for 29 and up, one for 24 to 28 and one below 24.
        val flags = (if (Build.VERSION.SDK_INT >= 29) 269222528
        else (if (Build.VERSION.SDK_INT >= 24) 787072
        else 640))
        val info: ActivityInfo = pm.getActivityInfo(componentName, flags)

        var parentName = info.parentActivityName
        if (parentName != null) {
            return parentName
        }
        // The meta-data entry is consulted only when the attribute is null, and no meta-data gives
        // null.
        val metaData = info.metaData
        if (metaData != null) {
            parentName = metaData.getString("android.support.PARENT_ACTIVITY")
            if (parentName != null) {
                // A name starting with a dot is relative, so the activity's package is put in
                // front. For example, .Main becomes the package name followed by .Main.
                if (parentName.get(0) == '.') {
                    parentName = activity.packageName + parentName
                }
                return parentName
            }
        }
        return null
    }

    // Other names that callers use for members of this object.
    @JvmStatic
    fun colorToText(color: Int, context: Context): CharSequence = getColorLabel(color, context)

    @JvmStatic
    fun trumpModeText(color: Int, context: Context): CharSequence = getColorLabel(color, context)

    @JvmStatic
    fun defaultTempo(): Int = defaultBotTempo()

    /**
     * This overload takes a Player and a game view, unlike the one that takes a resource id, a
     * context and a length; it gives the same result as getPlayerNameOf.
     */
    @JvmStatic
    fun getPlayerName(player: Player?, gameView: JallalorGameView): String = getPlayerNameOf(player, gameView)
}
