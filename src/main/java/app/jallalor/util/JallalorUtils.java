package app.jallalor.util;

import analytics.AnalyticsConnector;
import analytics.AnalyticsConnectorImpl;

import ads.AdsManager;

import adservices.AdServicesInfo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.privacysandbox.ads.adservices.java.measurement.MeasurementManagerFutures$Api33Ext5JavaImpl;

import app.util.ActionUtils;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.jallalor.base.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.reporting.MessagingClientEvent$MessageType;

import app.compat.ViewCompatHelper;

import installations.FirebaseInstallationsApi;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipException;

import measurement.MeasurementClient;

import reporting.BigQueryEvent;
import reporting.EventWrapper;

import runner.TaskRunner;

import shared.ObjectHolder;

import app.jallalor.social.BaseGamesManager;
import app.jallalor.social.SaveData;

import support.DialogExtras;
import support.EnqueueTask;

import transport.PayloadTransformer;
import transport.SettingsHolder;
import transport.TransportFactoryImpl;

import transportapi.Encoding;
import transportapi.ProductId;
import transportapi.TransportFactory;
import transportapi.TransportPayload;

import work.Logger;
import work.WorkRequest;

import workmanager.WorkEnqueuer;
import workmanager.WorkManagerImpl;

import zip.CentralDirectory;

/**
 * Shared static helpers for the Jallalor game, messaging, files and device information.
 */
public abstract class JallalorUtils {

    /**
     * Logs the receive event of a message and, when enabled, exports its delivery metrics to Big Query.
     *
     * @param intent Data message that was received by the application.
     **/
    public static void exportDeliveryMetrics(Intent intent) {
        // Logging to analytics is independent of the Big Query export below. It needs only the
        // "google.c.a.e" flag set to "1".
        if (hasAnalyticsFlag(intent)) {
            logToScion("_nr", intent.getExtras());
        }
        // The && binds tighter than ?:, so this reads as (intent not null and not a direct-boot
        // receive) ? isExportEnabled() : false. The preference lookup is never made for a null or
        // direct-boot intent.
        boolean enabled =
                intent != null
                        && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())
                        ? isExportEnabled()
                        : false;
        if (enabled) {
            // Without a transport factory nothing can be sent, so the method returns after logging
            // an error and builds no event.
            TransportFactory transportFactory = (TransportFactory) FirebaseMessaging.l.get();
            if (transportFactory == null) {
                android.util.Log.e(
                        "FirebaseMessaging",
                        "TransportFactory is null. Skip exporting message delivery metrics to Big Query");
                return;
            }
            BigQueryEvent bigQueryEvent = null;
            if (intent != null) {
                String to;
                Bundle b = intent.getExtras();
                if (b == null) {
                    b = Bundle.EMPTY;
                }
                // The TTL may arrive as an Integer or as a String. A missing or non-numeric value
                // is reported as 0, and the bad case also logs a warning.
                Object ttlObject = b.get("google.ttl");
                int ttl = 0;
                if (ttlObject instanceof Integer) {
                    ttl = (Integer) ttlObject;
                } else if (ttlObject instanceof String) {
                    try {
                        ttl = Integer.parseInt((String) ttlObject);
                    } catch (NumberFormatException e) {
                        android.util.Log.w("FirebaseMessaging", "Invalid TTL: " + ttlObject);
                    }
                }

                to = b.getString("google.to");
                // With no "google.to" in the message, the installation id is fetched instead. A
                // failure here is rethrown as RuntimeException and leaves this method, because the
                // catch further down covers only the send.
                if (TextUtils.isEmpty(to)) {
                    try {
                        FirebaseApp installationsApp = FirebaseApp.b();
                        // Static field read kept as compiled; the value is not used.
                        Object staticField = FirebaseInstallations.m;
                        installationsApp.a();
                        to = (String) Tasks.a(((FirebaseInstallations) installationsApp.d.a(FirebaseInstallationsApi.class)).d());
                    } catch (ExecutionException | InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

                String projectNumberKey = "google.c.sender.id";
                FirebaseApp fApp = FirebaseApp.b();
                long projectNumberAsLong = 0;
                fApp.a();
                String packageName = fApp.a.getPackageName();
                MessagingClientEvent$MessageType messageType = DialogExtras.isNotificationMessage(b)
                        ? MessagingClientEvent$MessageType.DISPLAY_NOTIFICATION
                        : MessagingClientEvent$MessageType.DATA_MESSAGE;
                int priority = 0;
                String priorityString = b.getString("google.delivered_priority");
                // The reduced flag is only checked when no delivered priority is present, and only
                // then does the plain priority key get a say. A bundle with delivered_priority
                // "high" and priority_reduced "1" is reported as high.
                if (priorityString == null) {
                    if ("1".equals(b.getString("google.priority_reduced"))) {
                        priority = 2;
                    } else {
                        priorityString = b.getString("google.priority");
                    }
                }
                if ("high".equals(priorityString)) {
                    priority = 1;
                } else if ("normal".equals(priorityString)) {
                    priority = 2;
                }
                // Maps the internal codes onto the reported values: "high" becomes 1 and then 10,
                // "normal" or a reduced priority becomes 2 and then 5, and anything else stays 0.
                if (priority == 2) {
                    priority = 5;
                } else if (priority == 1) {
                    priority = 10;
                }

                String packageNameKey = "google.c.a.c_l";
                String idKey = "google.message_id";
                String messageId = b.getString(idKey);
                if (messageId == null) {
                    messageId = b.getString("message_id");
                }
                if (messageId == null) {
                    messageId = "";
                }
                String from = b.getString("from");
                // Only topic senders are reported. Any other sender, or none, is sent as an empty
                // string, the same as the other absent fields below.
                if (from == null || !from.startsWith("/topics/")) {
                    from = null;
                }
                if (from == null) {
                    from = "";
                }
                String collapseKey = b.getString("collapse_key");
                if (collapseKey == null) {
                    collapseKey = "";
                }
                String instanceId = b.getString("google.c.a.m_l");
                if (instanceId == null) {
                    instanceId = "";
                }
                String composerLabel = b.getString(packageNameKey);
                if (composerLabel == null) {
                    composerLabel = "";
                }

                // Project number: message sender id, then options sender id, then app id.
                boolean parsed = false;
                if (b.containsKey(projectNumberKey)) {
                    try {
                        projectNumberAsLong = Long.parseLong(b.getString(projectNumberKey));
                        parsed = true;
                    } catch (NumberFormatException e) {
                        android.util.Log.w("FirebaseMessaging", "error parsing project number", e);
                    }
                }
                if (!parsed) {
                    FirebaseApp app = FirebaseApp.b();
                    FirebaseOptions options = app.c;
                    app.a();
                    String senderId = options.e;
                    if (senderId != null) {
                        try {
                            projectNumberAsLong = Long.parseLong(senderId);
                            parsed = true;
                        } catch (NumberFormatException e) {
                            android.util.Log.w("FirebaseMessaging", "error parsing sender ID", e);
                        }
                    }
                    if (!parsed) {
                        app.a();
                        String appId = options.b;
                        // An app id such as "1:1234:android:abc" gives 1234 from its second
                        // segment. An id without the "1:" prefix must be a plain number, otherwise
                        // it becomes 0.
                        if (!appId.startsWith("1:")) {
                            try {
                                projectNumberAsLong = Long.parseLong(appId);
                            } catch (NumberFormatException e) {
                                android.util.Log.w("FirebaseMessaging", "error parsing app ID", e);
                                projectNumberAsLong = 0;
                            }
                        } else {
                            String[] segments = appId.split(":");
                            if (segments.length >= 2) {
                                String projectNumberString = segments[1];
                                if (!projectNumberString.isEmpty()) {
                                    try {
                                        projectNumberAsLong = Long.parseLong(projectNumberString);
                                    } catch (NumberFormatException e) {
                                        android.util.Log.w("FirebaseMessaging", "error parsing app ID", e);
                                        projectNumberAsLong = 0;
                                    }
                                }
                            }
                        }
                    }
                }

                // Negative parses are clamped, so the event never carries a project number below
                // 0.
                if (projectNumberAsLong <= 0) projectNumberAsLong = 0;

                bigQueryEvent = new BigQueryEvent(
                        projectNumberAsLong, messageId, to, messageType, packageName,
                        collapseKey, priority, ttl, from, instanceId, composerLabel
                );
            }
            if (bigQueryEvent != null) {
                try {
                    int productId = intent.getIntExtra("google.product_id", 111881503);
                    ProductId pId = new ProductId(productId);
                    Encoding e = new Encoding("proto");
                    PayloadTransformer t = new PayloadTransformer(6);
                    TransportFactoryImpl transportFactoryImpl = (TransportFactoryImpl) transportFactory;
                    Set<Encoding> encodings = transportFactoryImpl.supportedEncodings;
                    // The event is only sent when the factory supports the "proto" encoding.
                    // Otherwise the exception thrown here is caught below and logged, so metrics
                    // export never fails the caller for this reason.
                    if (!encodings.contains(e)) {
                        throw new IllegalArgumentException(
                                String.format("%s is not supported byt this factory. Supported encodings are: %s.", e, encodings)
                        );
                    } else {
                        SettingsHolder settingsHolder = new SettingsHolder(
                                transportFactoryImpl.b, e, t,
                                transportFactoryImpl.c
                        );
                        EventWrapper wrapper = new EventWrapper(bigQueryEvent);
                        settingsHolder.send(
                                new TransportPayload(wrapper, pId)
                        );
                    }
                } catch (RuntimeException e) {
                    android.util.Log.w(
                            "FirebaseMessaging", "Failed to send big query analytics payload.", e
                    );
                }
            }
        }
    }

    /**
     * Logs metrics related to a FCM message to FCM analytics logging
     *
     * @param event  Event name to be logged.
     * @param b Bundle containing the data expected on the event by Scion / Clearcut
     */
    public static void logToScion(String event, Bundle b) {
        // Used only as an initialization check. Without a default FirebaseApp no event is logged.
        try {
            FirebaseApp.b();
        } catch (IllegalStateException e) {
            android.util.Log.e(
                    "FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.");
            return;
        }
        // A null bundle is treated as empty, so only "_nmc" can still be filled in, and only for
        // the "_nr" and "_nf" events.
        if (b == null) {
            b = new Bundle();
        }

        Bundle scionPayload = new Bundle();

        // Campaign id and name are copied whenever present, even if empty. Label and channel below
        // are copied only when non-empty.
        String s = b.getString("google.c.a.c_id");
        if (s != null) {
            scionPayload.putString("_nmid", s);
        }

        s = b.getString("google.c.a.c_l");
        if (s != null) {
            scionPayload.putString("_nmn", s);
        }

        s = b.getString("google.c.a.m_l");
        if (!TextUtils.isEmpty(s)) {
            scionPayload.putString("label", s);
        }

        s = b.getString("google.c.a.m_c");
        if (!TextUtils.isEmpty(s)) {
            scionPayload.putString("message_channel", s);
        }

        s = b.getString("from");
        if (s == null || !s.startsWith("/topics/")) {
            s = null;
        }
        if (s != null) {
            scionPayload.putString("_nt", s);
        }

        // Timestamp and device-time values must parse as int. A malformed value is left out of the
        // payload with a warning and does not stop the event.
        s = b.getString("google.c.a.ts");
        if (s != null) {
            try {
                scionPayload.putInt("_nmt", Integer.parseInt(s));
            } catch (NumberFormatException e) {
                android.util.Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e);
            }
        }

        s = null;
        if (b.containsKey("google.c.a.udt")) {
            s = b.getString("google.c.a.udt");
        }
        if (s != null) {
            try {
                scionPayload.putInt("_ndt", Integer.parseInt(s));
            } catch (NumberFormatException e) {
                android.util.Log.w(
                        "FirebaseMessaging", "Error while parsing use_device_time in GCM event", e);
            }
        }

        s = DialogExtras.isNotificationMessage(b) ? "display" : "data";
        if ("_nr".equals(event) || "_nf".equals(event)) {
            scionPayload.putString("_nmc", s);
        }

        if (android.util.Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            android.util.Log.d(
                    "FirebaseMessaging",
                    "Logging to scion event="
                            + event
                            + " scionPayload="
                            + scionPayload);
        }

        FirebaseApp app = FirebaseApp.b();
        app.a();
        AnalyticsConnector analyticsConnector =
                (AnalyticsConnector) app.d.a(AnalyticsConnector.class);
        // With no analytics connector registered, the event is dropped and a warning is logged.
        if (analyticsConnector != null) {
            ((AnalyticsConnectorImpl) analyticsConnector).a(event, scionPayload);
            return;
        }
        Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing");
    }

    public static MappedByteBuffer mapUriToBuffer(final Context context, final Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r", null)) {
            // A missing descriptor or any IOException gives null rather than an exception.
            if (parcelFileDescriptor == null) return null;

            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                final FileChannel fileChannel = fileInputStream.getChannel();
                final long declaredLength = fileChannel.size();

                // The returned mapping stays valid after the channel and stream are closed by the
                // try-with-resources. FileChannel.map rejects sizes above Integer.MAX_VALUE with
                // an IllegalArgumentException, which is not caught here.
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, declaredLength);
            }
        } catch (final IOException ignored) {
            //do nothing
        }
        return null;
    }

    public static void rethrowAsRuntime(IOException e) {
        // Static field read kept as compiled; the value is not used.
        Object value = ObjectHolder.value;
        // Always throws, so a call never returns normally.
        throw new RuntimeException(e);
    }

    public static boolean hasAnalyticsFlag(Intent intent) {
        // Direct-boot receives and intents without extras never count as flagged.
        if (intent == null
                || "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        return "1".equals(bundle.getString("google.c.a.e"));
    }

    public static void loadRules(JallalorInternetActivity activity, int gameType, NetworkGameRules networkGameRules) {
        // Every rule looks up the "Net_" key first and falls back to the plain key. A stored
        // network value of -1 is treated as absent.
        int winType = activity.getIntPreference(-1, "Net_".concat("R.id.winType"));
        if (winType == -1) {
            winType = activity.getIntPreference(0, "R.id.winType");
        }
        // A winType of 1 means the game ends after a number of turns. Any other value means it
        // ends at a point total. This flag also decides which setter receives the limit further
        // down.
        boolean isTurnNumber = winType == 1;

        int maxPointsOrTurns;
        if (isTurnNumber) {
            maxPointsOrTurns = JallalorUtils.getIntRule(activity, "R.id.turnNumber", 12);
        } else {
            maxPointsOrTurns = JallalorUtils.getIntRule(activity, "gamePoints", 1000);
        }
        int numWinningGames = JallalorUtils.getIntRule(activity, "R.id.numGamesWin", 1);

        // Game types: 0 and 4 bridged, 1 classic, 2 coinche, 3 counter, 5 stephanoise, 11 modern
        boolean bridgedJallalor = gameType == 4
                || gameType == 0;
        boolean genericJallalor = gameType == 5;
        boolean modernJallalor = gameType == 11;
        boolean cowMode = gameType == 1
                && JallalorUtils.getBooleanRule(activity, "ruleCowMode", false);
        boolean onlyFirstTurn = gameType == 1
                && JallalorUtils.getBooleanRule(activity, "ruleOnlyFirstTurn", false);
        // The two classic turn restrictions are exclusive: onlySecondTurn is forced false when
        // onlyFirstTurn is set. Both are false outside game type 1.
        boolean onlySecondTurn = !onlyFirstTurn
                && gameType == 1
                && JallalorUtils.getBooleanRule(activity, "ruleOnlySecondTurn", false);
        boolean roundPoints = JallalorUtils.getBooleanRule(activity, "roundPoints", true);
        // Rounding points implies rounding bets. The roundBet preference is only read when
        // roundPoints is false.
        boolean roundBet = roundPoints || JallalorUtils.getBooleanRule(activity, "roundBet", true);

        boolean showJallalor20;
        boolean scoreOnlyBetPoints;
        boolean enableScoreOnlyActualPoints;
        boolean allTrumpsAfterNoTrumpsTaken;
        boolean showAnnouncements;
        boolean shouldPassWithAnnouncesClassic;

        // Bridged types 0 and 4 always allow all trumps. Types 3 and 5 never do. Other types
        // follow the preference.
        boolean allowAllTrumps =
                (!genericJallalor && (gameType != 3)
                        && JallalorUtils.getBooleanRule(activity, "allTrumpRule", false)) || bridgedJallalor;
        if (gameType == 1) {
            shouldPassWithAnnouncesClassic =
                    JallalorUtils.getBooleanRule(activity, "R.id.passWithAnnouncementsClassic", true);
            showAnnouncements = JallalorUtils.getBooleanRule(activity, "R.id.announcements", true);

            showJallalor20 = allowAllTrumps && JallalorUtils.getBooleanRule(activity, "allTrumpRound", false);
            allTrumpsAfterNoTrumpsTaken = JallalorUtils.getBooleanRule(activity, "allTrumpsAfterNoTrumps",
                    false);
            scoreOnlyBetPoints = true;
            enableScoreOnlyActualPoints = false;
        } else if (genericJallalor) {
            //Stephanoise
            shouldPassWithAnnouncesClassic = true;
            showAnnouncements = true;
            showJallalor20 = false;
            allTrumpsAfterNoTrumpsTaken = false;
            scoreOnlyBetPoints = false;
            enableScoreOnlyActualPoints = false;
        } else if (gameType == 2) {
            // An odd passConditionRule enables passing with announcements. A value above 1 enables
            // passWithMoreThanBackRule below. So 1 sets only the first, 2 only the second, and 3
            // both.
            shouldPassWithAnnouncesClassic =
                    JallalorUtils.getIntRule(activity, "passConditionRule", 0) % 2 == 1;
            // betPointScoreRule 1 and 2 select mutually exclusive scoring modes. Any other value
            // leaves both off.
            scoreOnlyBetPoints =
                    JallalorUtils.getIntRule(activity, "betPointScoreRule", 0) == 1;
            enableScoreOnlyActualPoints =
                    JallalorUtils.getIntRule(activity, "betPointScoreRule", 0) == 2;

            showJallalor20 = false;
            showAnnouncements = JallalorUtils.getBooleanRule(activity, "R.id.announcements", true);
            allTrumpsAfterNoTrumpsTaken = false;
        } else {
            scoreOnlyBetPoints = true;
            enableScoreOnlyActualPoints = false;
            allTrumpsAfterNoTrumpsTaken = false;
            showAnnouncements = false;
            shouldPassWithAnnouncesClassic = false;
            showJallalor20 = false;
        }

        boolean passWithMoreThanBackRule =
                genericJallalor ||
                        JallalorUtils.getIntRule(activity, "passConditionRule", 0) > 1;
        boolean shouldShuffleCards =
                !JallalorUtils.getBooleanRule(activity, "dontShuffleCards", false);
        boolean round170Points =
                JallalorUtils.getBooleanRule(activity, "round170Points", false);
        boolean clockWise =
                JallalorUtils.getBooleanRule(activity, "clockWise", false);
        boolean pissTrumpRule =
                JallalorUtils.getBooleanRule(activity, "pissTrump_", true);
        boolean forceToOvertakeTeammateTrumpOnCut =
                JallalorUtils.getBooleanRule(activity, "forceToOvertakeTeammateCut", true);
        boolean forceToPlayTrumpOnOpponentMasterTrump =
                JallalorUtils.getBooleanRule(activity, "forceToOvertakeOpponentCut", true);
        boolean neverForceRiseOnTeammateTrump =
                JallalorUtils.getBooleanRule(activity, "neverForceOverCutTeammate", false);
        boolean shouldForceTurnedJack =
                JallalorUtils.getBooleanRule(activity, "forcedJack", false);
        boolean cancelJallalor =
                JallalorUtils.getBooleanRule(activity, "countBeloteToCancelWith11pts", true);
        int coinchCoeff =
                JallalorUtils.getIntRule(activity, "coinchCoeff", 2);
        int overCoinchCoeff =
                JallalorUtils.getIntRule(activity, "overCoinchCoeff", 4);
        boolean eightSquareShouldCancelAnnounces =
                JallalorUtils.getBooleanRule(activity, "squareEightCancel", false);
        boolean sevenSquareShouldCancel =
                JallalorUtils.getBooleanRule(activity, "squareSevenCancel", false);
        boolean updateActualTaker =
                JallalorUtils.getBooleanRule(activity, "firstTakerItem", false);
        boolean cardsInManyAnnounces =
                JallalorUtils.getBooleanRule(activity, "cardInManyAnnounces", false);
        boolean coinchOn80 =
                JallalorUtils.getBooleanRule(activity, "coinchOn80", true);
        boolean countAllTrumpsUsualPoints =
                (gameType == 1)
                        && JallalorUtils.getBooleanRule(activity, "defaultAllTrumpCount", false);
        // Double no-trump scoring needs countAllTrumpsUsualPoints, which itself only applies to
        // game type 1.
        boolean doubleNoTrumpScore = countAllTrumpsUsualPoints
                && JallalorUtils.getBooleanRule(activity, "doubleNoTrumpScore", false);
        boolean shouldForceThirdTurn =
                JallalorUtils.getBooleanRule(activity, "forcedThirdTurn", false);
        boolean allowGenerale =
                !genericJallalor && gameType != 3
                        && JallalorUtils.getBooleanRule(activity, "allowGeneral", false);
        boolean startOnGenerale =
                JallalorUtils.getBooleanRule(activity, "startOnGeneral", false);
        boolean shouldPassWithJallalor =
                JallalorUtils.getBooleanRule(activity, "passWithJallalor", true)
                        && !bridgedJallalor;
        boolean allowAllTrumpsJallalor =
                JallalorUtils.getBooleanRule(activity, "allowAllTrumpsJallalor", false)
                        && !bridgedJallalor;
        boolean forceToCutEvenIfTeammateCut =
                JallalorUtils.getBooleanRule(activity, "forceToCutEvenIfTeammateCut", false);
        boolean cannotWinWithCapotLoose =
                JallalorUtils.getBooleanRule(activity, "cannotWinOnFullLoose", false);
        boolean winAnnouncesOnFull =
                JallalorUtils.getBooleanRule(activity, "winAnnouncesOnFull", false);
        boolean canCoinchAfterNextPlayer =
                !genericJallalor
                        && !JallalorUtils.getBooleanRule(activity, "coinchOnlyAtYourTurn", false)
                        && JallalorUtils.getBooleanRule(activity, "showCoinchDialogAfterNextPlayer", false);
        boolean canCancelWithLessThan11Pts =
                !genericJallalor
                        && JallalorUtils.getBooleanRule(activity, "lessThan11PtsShouldCancel", true);
        // Challengers scoring only the bet needs scoreOnlyBetPoints, so it is false for
        // Stephanoise and for coinche unless betPointScoreRule is 1.
        boolean challengersScoreOnlyBet =
                JallalorUtils.getBooleanRule(activity, "challengersScoreBet", false) && scoreOnlyBetPoints;
        boolean challengersScore160 =
                JallalorUtils.getBooleanRule(activity, "challengersScore160", false);
        boolean keepSameDealer =
                JallalorUtils.getBooleanRule(activity, "keepSameDealer", false);
        boolean shouldForceToCutter =
                JallalorUtils.getBooleanRule(activity, "forceToCut", false);
        boolean cancelIfCoinched =
                JallalorUtils.getBooleanRule(activity, "cancelIfCoinched", false);
        boolean cancelIfFull =
                JallalorUtils.getBooleanRule(activity, "cancelIfFull", true);
        boolean jallalorWithKing =
                JallalorUtils.getBooleanRule(activity, "jallalorWithKing", false);
        boolean canCoinchFullBet =
                JallalorUtils.getBooleanRule(activity, "canCoinchFullBet", true);
        boolean canOverBetOnOwnBet =
                JallalorUtils.getBooleanRule(activity, "canOverBetOnOwnBet", false);
        boolean canOverBetOnOwnBet20 =
                JallalorUtils.getBooleanRule(activity, "canOverBetOnOwnBet20", false);
        boolean announcementsAtNoTrumps =
                JallalorUtils.getBooleanRule(activity, "announcementsAtNoTrumps", true);
        boolean keepJallalorOnLitigious =
                JallalorUtils.getBooleanRule(activity, "keepJallalorOnLitige", true);
        boolean reportAnnouncesOnLitigious =
                JallalorUtils.getBooleanRule(activity, "reportAnnouncesOnLitigious", true);
        boolean litigiousLoose =
                JallalorUtils.getBooleanRule(activity, "litigiousLoose", false);
        boolean updatedFullScoring =
                JallalorUtils.getBooleanRule(activity, "fullScore10", false);

        boolean updateTakerItem =
                JallalorUtils.getBooleanRule(activity, "scoreFullIfNotAnnounced", false);
        // The stored flag is negated, so with nothing stored the default is that jallalor cannot be
        // stolen.
        boolean canStealJallalor =
                !JallalorUtils.getBooleanRule(activity, "cantStealJallalor", true);

        networkGameRules.setStartedAppVersion(ActionUtils.getVersionCode(activity));
        networkGameRules.setCanStealJallalor(canStealJallalor);
        networkGameRules.setCoinchCountFullNotAnnounced(updateTakerItem);
        networkGameRules.setCountJallalorToCancelWith11pts(cancelJallalor);
        networkGameRules.setAnnouncementsAtNoTrumps(announcementsAtNoTrumps);
        networkGameRules.setAllTrumpsAfterNoTrumps(allTrumpsAfterNoTrumpsTaken);
        networkGameRules.setAllowAllTrumps(allowAllTrumps);
        networkGameRules.setRoundPoints(roundPoints);
        networkGameRules.setRoundBet(roundBet);
        networkGameRules.setAnnouncements(showAnnouncements);
        networkGameRules.setAnnouncementCountToPass(shouldPassWithAnnouncesClassic);
        networkGameRules.setShouldPassWithMoreThanOpponent(passWithMoreThanBackRule);
        networkGameRules.setShuffleCards(shouldShuffleCards);
        networkGameRules.setPlayClockWise(clockWise);
        networkGameRules.setCanOverBetOnOwnBetChangingColor(canOverBetOnOwnBet);
        networkGameRules.setScoreCapot172(updatedFullScoring);
        networkGameRules.setCanOverBetOnOwnBetby20(canOverBetOnOwnBet20);
        networkGameRules.setCancelIfCoinched(cancelIfCoinched);
        networkGameRules.setCancelIfFull(cancelIfFull);
        networkGameRules.setJallalorWithKing(jallalorWithKing);
        networkGameRules.setForceToPlayTrumpOnOpponentMasterTrump(pissTrumpRule);
        // A separate AIConfiguration is created for each of the three seats, so they do not share
        // one object.
        AIConfiguration aic = new AIConfiguration();
        aic.setMinClassicOffensive(4);
        networkGameRules.setNorthAIConfiguration(aic);
        aic = new AIConfiguration();
        aic.setMinClassicOffensive(4);
        networkGameRules.setEastAIConfiguration(aic);
        aic = new AIConfiguration();
        aic.setMinClassicOffensive(4);
        networkGameRules.setWestAIConfiguration(aic);
        networkGameRules.setAllTrumpTurn(showJallalor20);
        networkGameRules.setTurnNumber(isTurnNumber);
        networkGameRules.setShouldSecureTen(true);
        networkGameRules.setNumWinningGame(numWinningGames);
        networkGameRules.setLitigiousLoose(litigiousLoose);
        networkGameRules.setDoubleNoTrumpScore(doubleNoTrumpScore);
        networkGameRules.setCowMode(cowMode);
        networkGameRules.setKeepJallalorOnLitigious(keepJallalorOnLitigious);
        networkGameRules.setOptimizeDeal(false);
        networkGameRules.setClassicOnlyFirstTurn(onlyFirstTurn);
        networkGameRules.setClassicOnlySecondTurn(onlySecondTurn);
        networkGameRules.setModernJallalor(modernJallalor);
        networkGameRules.setReportAnnouncesOnLitigious(reportAnnouncesOnLitigious);
        if (isTurnNumber) {
            networkGameRules.setMaxTurnNumber(maxPointsOrTurns);
        } else {
            networkGameRules.setMaxPoints(maxPointsOrTurns);
        }
        networkGameRules.setScoreOnlyBetPoints(scoreOnlyBetPoints);
        networkGameRules.setNeverForceRiseOnTeammateTrump(neverForceRiseOnTeammateTrump);
        networkGameRules.setCanCoinchFullBet(canCoinchFullBet);
        networkGameRules.setChallengersScoreOnlyBet(challengersScoreOnlyBet);
        networkGameRules.setAllowACardToBeUsedInManyAnnounces(cardsInManyAnnounces);
        networkGameRules.setCoinchOn80(coinchOn80);
        networkGameRules.setForceToCutEvenIfTeammateCut(forceToCutEvenIfTeammateCut);
        networkGameRules.setCanCoinchAfterNextPlayer(canCoinchAfterNextPlayer);
        networkGameRules.setForceToOvertakeTeammateTrumpOnCut(forceToOvertakeTeammateTrumpOnCut);
        networkGameRules.setForceToPlayTrumpOnOpponentMasterTrump(forceToPlayTrumpOnOpponentMasterTrump);
        networkGameRules.setShouldForceTurnedJack(shouldForceTurnedJack);
        networkGameRules.setBridgedJallalor(bridgedJallalor);
        networkGameRules.setStephanoiseCoinch(genericJallalor);
        networkGameRules.setAllowGenerale(allowGenerale);
        networkGameRules.setScoreOnlyActualPoints(enableScoreOnlyActualPoints);
        networkGameRules.setEightSquareShouldCancelAnnounces(eightSquareShouldCancelAnnounces);
        networkGameRules.setSevenSquareShouldCancel(sevenSquareShouldCancel);
        networkGameRules.setCountAllTrumpsUsualPoints(countAllTrumpsUsualPoints);
        networkGameRules.setRound170Points(round170Points);
        networkGameRules.setShouldForceThirdTurn(shouldForceThirdTurn);
        networkGameRules.setStartOnGenerale(startOnGenerale);
        networkGameRules.setPassWithJallalor(shouldPassWithJallalor);
        networkGameRules.setAllowAllTrumpsJallalor(allowAllTrumpsJallalor);
        networkGameRules.setCannotWinWithCapotLoose(cannotWinWithCapotLoose);
        networkGameRules.setKeepSameDealer(keepSameDealer);
        networkGameRules.setForceToCut(shouldForceToCutter);
        networkGameRules.setCoinchCoeff(coinchCoeff);
        networkGameRules.setOverCoinchCoeff(overCoinchCoeff);
        networkGameRules.setWinAnnouncesOnFull(winAnnouncesOnFull);
        networkGameRules.setCanCancelWithLessThan11Pts(canCancelWithLessThan11Pts);
        networkGameRules.setUpdateActualTaker(updateActualTaker);

        // Runs after every setter above, so the fixed modern values replace the ones derived from
        // preferences.
        if (modernJallalor) {
            applyModernJallalor(networkGameRules);
        }
    }

    public static void applyModernJallalor(GameRules rules) {
        rules.setModernJallalor(true);
        rules.setAllowAllTrumps(true);
        rules.setAllTrumpTurn(true);
        rules.setCountAllTrumpsUsualPoints(true);
        rules.setAllTrumpsAfterNoTrumps(false);
        rules.setClassicOnlyFirstTurn(false);
        rules.setClassicOnlySecondTurn(false);
    }

    public static void appendGameState(StringBuilder out, GameCtrl gameCtrl) {
        try {
            LinkedList<Card> cardHistory = gameCtrl.getBoard().getPlayedCards();
            List<AdvicedCardAndPlayer> currFold = gameCtrl.getBoard().getCurrentFold();

            out.append("\nClockWise : ").append(gameCtrl.getRules().isPlayClockWise());

            // Starts from the full pack and removes played cards and every card in the fold
            // histories. Whatever is left is printed as unplayed.
            ArrayList<Card> unplayedCards = new ArrayList<>(CardPackage.ALL_CARDS);
            unplayedCards.removeAll(cardHistory);

            int i = 1;
            for (FoldHistory h : gameCtrl.getBoard().getFoldHistories()) {
                if(h.getEast() != null){
                    unplayedCards.remove(h.getEast().card);
                }
                if(h.getWest() != null){
                    unplayedCards.remove(h.getWest().card);
                }
                if(h.getSouth() != null){
                    unplayedCards.remove(h.getSouth().card);
                }
                if(h.getNorth() != null){
                    unplayedCards.remove(h.getNorth().card);
                }
                out.append("\nFold ").append(i)
                        .append(" : ")
                        .append(" - Nord : ").append(h.getNorth() == null ? "None" : h.getNorth().card)
                        .append(" - Est : ").append(h.getEast() == null ? "None" : h.getEast().card)
                        .append(" - Sud : ").append(h.getSouth() == null ? "None" : h.getSouth().card)
                        .append(" - Ouest : ").append(h.getWest() == null ? "None" : h.getWest().card)
                        .append(" -- First : ").append(h.getFirst());
                i++;
            }

            out.append("\nCurrent Fold ").append(gameCtrl.getBoard().getFoldNumber()).append(" : ");
            for (AdvicedCardAndPlayer fc : currFold) {
                out.append(fc.card).append("(").append(((AbstractPlayerCtrl) fc.getPlayer()).getModel().getName()).append(") - ");
            }

            for (PlayerController playerCtlr : gameCtrl.getPlayers()) {
                out.append("\nHand ").append(((AbstractPlayerCtrl) playerCtlr).getModel().getName()).append(" : ");
                for (Card c : ((AbstractPlayerCtrl) playerCtlr).getModel().hand) {
                    out.append(" ").append(c.toString());
                }
            }
            out.append("\nUNPLAYED : ").append(Card.joinCards(unplayedCards));
        } catch (Exception e) {
            android.util.Log.w("GameView", "Error during error message creation", e);
        }
    }

    public static void appendDeviceInfo(StringBuilder message, Activity context) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());

        message.append("\n\n-------------------------------------------------\n\n")
                .append(context.getString(R.string.app_name))
                .append(" - ").append(ActionUtils.getVersionName(context))
                .append("_B").append(ActionUtils.getVersionCode(context));
        message.append(" -- ").append(AdsManager.interstitialCounter).append("&").append(AdsManager.loadCounter).append("--\n");
        message.append("Android : ").append(Build.VERSION.SDK_INT).append(" - ");
        message.append("Version: ").append(Build.VERSION.RELEASE).append("\n");
        message.append("Manufacturer: ").append(Build.MANUFACTURER).append(" - ");
        message.append("Dev: ").append(Build.DEVICE).append(" - ");
        message.append("Mod: ").append(Build.MODEL).append("\n");
        message.append("FullScr: ").append(prefs.getBoolean("fullscreen", false)).append("\n");

        message.append("Land: ").append(prefs.getString("orientation", "-")).append("\n");
        Display display = context.getWindowManager().getDefaultDisplay();
        Point p = ViewCompatHelper.getDisplaySize(display);

        message.append("ForceCln: ").append(AdsManager.isAdsSupported()).append("\n");
        message.append("Display : ").append(p.x).append("x").append(p.y);
        DisplayMetrics m = new DisplayMetrics();
        display.getMetrics(m);
        message.append(" _dens ").append(m.density);
        message.append(" _dpi ").append(m.densityDpi).append("\n");

        long installTime = TaskRunner.getInstallTime(context);
        // Days since install are truncated: 36 hours reports 1. java.sql.Date prints the install
        // date as yyyy-mm-dd.
        message.append("Inst : ").append(new Date(installTime)).append(" -- ").append((int) ((System.currentTimeMillis() - TaskRunner.getInstallTime(context)) / (1000 * 60 * 60 * 24))).append("j\n");
        message.append("RepCounter : ").append(prefs.getInt("replayCounter", 0)).append("\n");
        message.append("OppLvl : ").append(prefs.getString("AIOpponentsLevel", "2")).append("\n");
        message.append("OptDeal : ").append(shouldOptimizeDeal(context)).append(" - ");
        // Reports the giving advantage relative to the default of 5, clamped to the range -5 to
        // 10. The default gives 0, 20 gives 10, and 0 gives -5.
        message.append("GivAdv : ").append(Math.max(-5, Math.min(10, prefs.getInt("advantageOnGiving", 5) - 5))).append("\n");
        message.append("WinPoints : ").append(prefs.getString("gamePoints", "1500")).append("\n");

        message.append("Err : ").append(prefs.getInt("errorCount", 0)).append("\n");
        message.append("G_Games : ").append(prefs.getBoolean("shouldUseGoogleAccount", false)).append("\n");

        int playServicesResponse;
        try {
            GoogleApiAvailability gaa = GoogleApiAvailability.e;
            playServicesResponse = gaa.c(context, GoogleApiAvailabilityLight.a);
        } catch (Throwable t) {
            Log.d("BelGameUtils", "Error retrieving Google API", t);
            // -999 marks that the availability check threw, as distinct from any real result code.
            playServicesResponse = -999;
        }
        message.append("PlayServicesAvailability : ").append(playServicesResponse).append("\n");
        if (context.getApplicationContext() instanceof AbstractJallalorApplication) {
            try {
                BaseGamesManager bgm = ((AbstractJallalorApplication) context.getApplicationContext()).achievementHelper;
                if (bgm != null) {
                    message.append("G_Games_Avail : ").append(BaseGamesManager.isPlayServicesAvailable(bgm.activity)).append("\n");
                    message.append("GPlay Version : ");
                    int playServicesVersion = -1;
                    try {
                        playServicesVersion = GoogleApiAvailability.c;
                    } catch (Throwable t) {
                        // keep -1 when the version cannot be read
                    }
                    message.append(playServicesVersion).append("\n");
                    message.append("GPlay S-In : ").append(bgm.isSignedIn()).append("\n");
                    message.append("LB played : ").append(bgm.savedGame.getPlayedCount()).append("\n");

                    SaveData sg = bgm.savedGame;
                    Map.Entry<String, Integer> bestAch = null;

                    try {
                        for (Map.Entry<String, Integer> ach : sg.itemLevels.entrySet()) {
                            // Strict comparison keeps the first entry among equal highest values.
                            // A failure during iteration keeps the best found so far.
                            if (bestAch == null
                                    || (bestAch.getValue() < ach.getValue())) {
                                bestAch = ach;
                            }
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                    if (bestAch != null) {
                        message.append("BestStrk : ").append(bestAch.getKey())
                                .append(" = ").append(bestAch.getValue()).append("\n");
                    }
                }
            } catch (Throwable t) {
                Log.d("BelGameUtils", "Error retrieving Google Games values", t);
            }
        }
        message.append("\nTheme : ").append(prefs.getString("cardBackTheme", "red"));
        message.append(" -- ").append(prefs.getString("tableBackTheme", "green")).append("\n");
        message.append("WinPer : ").append(prefs.getFloat("lastPercentValue", 0.0f)).append("\n");

        message.append("\nStyle : R: ").append(prefs.getInt("SClassicCounter", 0));
        message.append(" # C: ").append(prefs.getInt("SCoincheCounter", 0));
        message.append(" # SC: ").append(prefs.getInt("SStephanoiseCounter", 0));
        message.append("\n\n-------------------------------------------------\n");
    }

    public static void requireNonNull(Object object, final String message) {
        if (object == null) throw new NullPointerException(message);
    }

    abstract public void writeBytes(int version, byte[] writeBytes, int byteOffset);

    abstract public Method findMethod(Class<?> aClass, Field field);

    abstract public Constructor findConstructor(Class<?> aClass);

    abstract public String[] getDeclaredFieldNames(Class<?> aClass);

    abstract public boolean isSupportedClass(Class<?> aClass);

    public void enqueue(WorkRequest workRequest){
        List<? extends WorkRequest> requests = Collections.singletonList(workRequest);
        // This method only works when the instance is a WorkManagerImpl. The singleton list always
        // holds exactly one request here.
        WorkManagerImpl workManagerImpl = (WorkManagerImpl) this;
        if (requests.isEmpty()) {
            throw new IllegalArgumentException(
                    "enqueue needs at least one WorkRequest."
            );
        }
        WorkEnqueuer operation = new WorkEnqueuer(
                workManagerImpl,
                requests);
        // Work is scheduled only if the operation is not already marked enqueued. Otherwise the
        // existing work ids are logged.
        if (!operation.enqueued) {
            EnqueueTask runnable = new EnqueueTask(operation);
            workManagerImpl.d.f(runnable);
        } else {
            Logger.c().f(
                    WorkEnqueuer.TAG,
                    androidx.privacysandbox.ads.adservices.java.internal.a_2.i("Already enqueued work ids (",
                            TextUtils.join(", ", operation.workIds), ")"));
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is swallowed. Other exceptions still
        // propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    public static boolean isNonStandardDensity(Context context) {
        boolean somethingStrange = false;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int density_dpi = metrics.densityDpi;
            // Any density other than low, medium or high counts as non-standard, for example 320
            // dpi. If the metrics cannot be read, the result is false.
            somethingStrange = (density_dpi != DisplayMetrics.DENSITY_LOW)
                    && (density_dpi != DisplayMetrics.DENSITY_MEDIUM)
                    && (density_dpi != DisplayMetrics.DENSITY_HIGH);
        } catch (Exception exc) {
        }
        return somethingStrange;
    }

    /**
     * Returns whether the device does not report the absence of a touchscreen.
     */
    public static boolean hasTouchscreen(Context context) {
        // An undefined touchscreen value also counts as having one.
        return context.getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLayoutSizeAtLeast2(int size, Context context) {
        // A null context gives false instead of throwing.
        if (context != null) {
            return context.getResources().getConfiguration().isLayoutSizeAtLeast(size);
        }

        return false;
    }

    public static boolean referencesEqual(Object ref1, Object ref2) {
        // Two nulls are equal. Otherwise equality is decided by ref1.equals.
        return ref1 == ref2 || ref1 != null && ref1.equals(ref2);
    }

    public static boolean copyResource(File destFile, Resources resources, int resId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resId);
            return copyStream(destFile, inputStream);
        } finally {
            // The input stream is closed even when the copy throws or returns false.
            closeQuietly(inputStream);
        }
    }

    public static boolean copyStream(File destFile, InputStream inputStream) {
        // Disk writes are allowed temporarily under StrictMode. The previous policy is restored in
        // the finally block on every path.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        boolean result = false;

        FileOutputStream out = null;
        try {
            // Truncates any existing content. After an IOException a partially written file may
            // remain while false is returned.
            out = new FileOutputStream(destFile, false);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            result = true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(policy);
        }
        return result;
    }

    public static File createFontCacheFile(Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The name includes process and thread ids, so pid 1234 on thread 5678 first tries
        // ".font1234-5678-0" and then up to suffix 99.
        final String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        // Check up to 100 files.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile only succeeds when the file did not exist, so a name already in
                // use is skipped. The result is null when all 100 names are taken.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // Failed to create file, keep searching.
            }
        }
        return null;
    }

    public static CentralDirectory findCentralDirectory(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        // The record is at least 22 bytes long, so a file shorter than 22 bytes cannot hold it and
        // is rejected before any seek.
        long scanOffset = length - 22L;
        long stopOffset = 0L;
        if (scanOffset < 0L) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }
        // The scan never goes further back than this many bytes from the end. For a 100000-byte
        // file it scans from offset 99978 down to 34442; for a 1000-byte file the bound is
        // negative, so it scans down to offset 0.
        long lowestOffset = length - 65558L;
        if (lowestOffset >= 0L) {
            stopOffset = lowestOffset;
        }
        // RandomAccessFile.readInt reads big-endian, while the signature is stored little-endian,
        // so the constant is byte-swapped once here rather than swapping every value read in the
        // loop.
        int endSignature = Integer.reverseBytes(101010256);
        // Scan backwards for the end of central directory signature.
        do {
            raf.seek(scanOffset);
            if (raf.readInt() == endSignature) {
                // Skips four 2-byte fields so the next read lands on the directory size, which is
                // followed by its offset.
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                CentralDirectory dir = new CentralDirectory();
                // Both values are unsigned 32-bit little-endian. Masking with 0xffffffffL stops
                // sign extension, so a stored value with the top bit set becomes a large positive
                // long instead of a negative one.
                dir.size = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                dir.offset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                return dir;
            }
            // Moves back one byte at a time, because a trailing comment of any length may sit
            // between the record and the end of the file.
            scanOffset -= 1L;
        } while (scanOffset >= stopOffset);
        throw new ZipException("End Of Central Directory signature not found");
    }

    public static String adviceToString(AbstractJallalorActivity activity, Advice advice) {
        StringBuilder sb = new StringBuilder();

        for (String s : advice.getAdviceList()) {
            // Entries marked "[NoAdv]" are never shown. Every other entry must be the name of a
            // string resource field.
            if (s != null && s.startsWith("[NoAdv]")) {
                continue;
            }
            try {
                final Field field = R.string.class.getField(s);
                if (field != null) {
                    // Entries are newline-separated, with no leading or trailing newline.
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(activity.getString((Integer) field.get(null)));
                }
            } catch (Throwable t) {
                android.util.Log.e("GameUtils", "Cannot get reflected advice as string", t);
            }
        }
        return sb.toString();
    }

    public static StringBuilder describeAnnouncements(Context context, List<Announcement> announcements, int trumpColor, boolean showAll) {
        StringBuilder sb = new StringBuilder();
        for (Announcement announcement : announcements) {
            // Undeclared announcements are only listed when showAll is set.
            if (!announcement.isDeclared() && !showAll) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            int type = announcement.getType();
            int cardNameRes = -1;
            // Types 0 to 3 choose the format. Any other type leaves -1, which getString does not
            // accept.
            int formatRes = type != 0
                    ? type != 1 ? type != 2 ? type != 3 ? -1 : R.string.ann_Carre : R.string.ann_Cent : R.string.ann_Cinquante
                    : R.string.ann_Tierce;
            // The first card's rank order selects its name, from 0 for the ace to 7 for the seven.
            switch (((Card) announcement.cards.get(0)).rank.getOrder()) {
                case 0:
                    cardNameRes = R.string.ann_As;
                    break;
                case 1:
                    cardNameRes = R.string.ann_King;
                    break;
                case 2:
                    cardNameRes = R.string.ann_Queen;
                    break;
                case 3:
                    cardNameRes = R.string.ann_Jack;
                    break;
                case 4:
                    cardNameRes = R.string.ann_Ten;
                    break;
                case 5:
                    cardNameRes = R.string.ann_Nine;
                    break;
                case 6:
                    cardNameRes = R.string.ann_Eight;
                    break;
                case 7:
                    cardNameRes = R.string.ann_Seven;
                    break;
                default:
                    break;
            }
            String cardName = context.getString(cardNameRes);
            // A square is never marked as trump, while the other types are marked when their first
            // card is of the trump colour.
            if (announcement.getType() != 3 && ((Card) announcement.cards.get(0)).color == trumpColor) {
                cardName = cardName + " - " + context.getString(R.string.ann_Trump);
            }
            sb.append(context.getString(formatRes, cardName));
        }
        return sb;
    }

    public static int getGameTypeNameRes(int gameType) {
        // Any type not listed, including 1, uses the regular Jallalor name.
        switch (gameType) {
            case 0:
                return R.string.RegularBridgedGameType;
            case 11:
                return R.string.RegularModernGameType;
            case 99:
                return R.string.GenericJallalorName;
            case 2:
                return R.string.CoincheGameType;
            case 3:
                return R.string.CounterGameType;
            case 4:
                return R.string.BridgedCoincheGameType;
            case 5:
                return R.string.StephanoiseCoincheGameType;
            default:
                return R.string.RegularJallalorGameType;
        }
    }

    public static MeasurementManagerFutures$Api33Ext5JavaImpl createMeasurementManager(Context context1) {
        int versionSdkExtension = 0;
        AdServicesInfo adServicesInfo = AdServicesInfo.a;
        // The extension version is only queried on SDK 30 and above. Below that it stays 0, so no
        // manager is created.
        if (Build.VERSION.SDK_INT >= 30) {
            versionSdkExtension = adServicesInfo.a();
        }
        Log.d(
                "MeasurementManager",
                "AdServicesInfo.version=" + versionSdkExtension
        );
        MeasurementClient measurementManager =
                null;
        // Needs extension version 5 or higher. Otherwise the method returns null.
        if (versionSdkExtension >= 5) {
            measurementManager = new MeasurementClient(context1);
        }

        if (measurementManager != null) {
            return new MeasurementManagerFutures$Api33Ext5JavaImpl(measurementManager);
        } else {
            return null;
        }
    }

    public static boolean isExportEnabled() {
        // Throws when the default FirebaseApp is not initialized, for example in direct boot. The
        // method then returns false without touching preferences.
        try {
            FirebaseApp.b();
        } catch (IllegalStateException e) {
            android.util.Log.i(
                    "FirebaseMessaging",
                    "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query");
            return false;
        }
        FirebaseApp fApp = FirebaseApp.b();
        fApp.a();
        Context applicationContext = fApp.a;
        SharedPreferences preferences =
                applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);
        // An explicitly stored preference wins over the manifest metadata. If neither is present,
        // export is off.
        if (preferences.contains("export_to_big_query")) {
            return preferences.getBoolean("export_to_big_query", false);
        }
        try {
            PackageManager pm = applicationContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai =
                        pm.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null
                        && ai.metaData != null
                        && ai.metaData.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                    return ai.metaData.getBoolean("delivery_metrics_exported_to_big_query_enabled", false);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }
        return false;
    }

    public static boolean shouldOptimizeDeal(Activity context){
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());

        // Once the giving advantage differs from 5, a missing preference means optimize.
        int advantageOnGiving = prefs.getInt("advantageOnGiving", 5);
        if(advantageOnGiving != 5){
            return prefs.getBoolean("optimizeDeal_", true);
        }

        float lPercent = prefs.getFloat("lastPercentValue", 0.0f);

        // At the default advantage, a stored value still wins. Otherwise optimization is on only
        // for a last win rate strictly between 0 and 45: 30 gives true, while 0 (never recorded)
        // and 50 give false.
        boolean shouldOptimize = prefs.getBoolean("optimizeDeal_", lPercent > 0.0f && lPercent < 45.0f);

        return shouldOptimize;

    }

    public static boolean getBooleanRule(JallalorInternetActivity activity, String prefKey, boolean defaultVal) {
        // The local preference, or the default, becomes the fallback for the "Net_" key.
        return activity.getBooleanPreference("Net_".concat(prefKey), activity.getBooleanPreference(prefKey, defaultVal));
    }

    public static int getIntRule(JallalorInternetActivity activity, String prefKey, int defaultVal) {
        // -1 is the "not set" sentinel, so a network value of -1 falls through to the local
        // preference or the default.
        int networkValue = activity.getIntPreference(-1, "Net_".concat(prefKey));
        if (networkValue == -1) {
            return activity.getIntPreferenceOrDefault(defaultVal, prefKey);
        }
        return networkValue;
    }
}
