/*
 * Collects static helpers for the Jallalor game: mapping a content URI into a read-only buffer,
 * testing a messaging intent for an extra flag, building network game rules from stored
 * preferences, writing game-state and device reports into a StringBuilder, copying streams into
 * files, reading display configuration, and resolving text for advice, announcements and game
 * types. loadRules is the main path: each setting is read through getBooleanRule or getIntRule,
 * which prefer a "Net_"-prefixed key over the plain key. The derived flags are then written into
 * NetworkGameRules, and applyModernJallalor runs last for type 11. The class holds no fields of
 * its own; it reads default shared preferences and AdsManager's static counters. The short methods
 * at the end delegate to the helpers above under other names.
 */
package app.jallalor.util;

import ads.AdsManager;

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
import tasks.TaskRunner;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.jallalor.base.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Tasks;

import app.compat.ViewCompatHelper;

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

import app.jallalor.social.BaseGamesManager;
import app.jallalor.social.SaveData;

/**
 * Shared static helpers for the Jallalor game, messaging, files and device information.
 */
public abstract class JallalorUtils {

    /**
     * Opens the URI read-only through the content resolver and maps the file from offset 0 to its
     * current size. It returns null when the resolver gives no descriptor or any IOException
     * occurs. The descriptor and stream are closed by try-with-resources after mapping, and a
     * mapped buffer stays usable after its channel is closed.
     */
    public static MappedByteBuffer mapUriToBuffer(final Context context, final Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r", null)) {
            if (parcelFileDescriptor == null) return null;

            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                final FileChannel fileChannel = fileInputStream.getChannel();
                // The mapping length is the channel's size when the call is made, so a zero-length
                // file yields an empty buffer.
                final long declaredLength = fileChannel.size();

                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, declaredLength);
            }
        } catch (final IOException ignored) {
            //do nothing
        }
        return null;
    }

    /**
     * Returns true only when four conditions hold: the intent is non-null, its action is not the
     * direct-boot receive action, it carries extras, and the extra "google.c.a.e" is the string
     * "1". For example, a value of "0", a missing key or a null bundle each give false.
     */
    public static boolean hasAnalyticsFlag(Intent intent) {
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

    /**
     * Builds every network rule from preferences in three steps: read raw values, derive the
     * dependent flags per game type, then push them all into networkGameRules. The win type is
     * looked up under the "Net_" key first, and -1 there means nothing is stored, so the plain key
     * with default 0 is used. With nothing stored, winType is 0, so points mode applies and the
     * limit comes from "gamePoints" with a default of 1000.
     */
    public static void loadRules(JallalorInternetActivity activity, int gameType, NetworkGameRules networkGameRules) {
        int winType = activity.getIntPreference(-1, "Net_".concat("R.id.winType"));
        if (winType == -1) {
            winType = activity.getIntPreference(0, "R.id.winType");
        }
        // Only win type 1 selects a turn limit; every other stored value means a points limit.
        boolean isTurnNumber = winType == 1;

        int maxPointsOrTurns;
        if (isTurnNumber) {
            maxPointsOrTurns = JallalorUtils.getIntRule(activity, "R.id.turnNumber", 12);
        } else {
            maxPointsOrTurns = JallalorUtils.getIntRule(activity, "gamePoints", 1000);
        }
        // The number of games needed to win defaults to 1.
        int numWinningGames = JallalorUtils.getIntRule(activity, "R.id.numGamesWin", 1);

        // Game types: 0 and 4 bridged, 1 classic, 2 coinche, 3 counter, 5 stephanoise, 11 modern
        boolean bridgedJallalor = gameType == 4
                || gameType == 0;
        boolean genericJallalor = gameType == 5;
        boolean modernJallalor = gameType == 11;
        // The cow mode and the two turn restrictions apply only to game type 1 and stay false for
        // every other type.
        boolean cowMode = gameType == 1
                && JallalorUtils.getBooleanRule(activity, "ruleCowMode", false);
        boolean onlyFirstTurn = gameType == 1
                && JallalorUtils.getBooleanRule(activity, "ruleOnlyFirstTurn", false);
        // onlySecondTurn is forced false whenever onlyFirstTurn is true, so at most one of the two
        // restrictions is set.
        boolean onlySecondTurn = !onlyFirstTurn
                && gameType == 1
                && JallalorUtils.getBooleanRule(activity, "ruleOnlySecondTurn", false);
        boolean roundPoints = JallalorUtils.getBooleanRule(activity, "roundPoints", true);
        // When roundPoints is true, roundBet is true without reading "roundBet"; the stored value
        // matters only when roundPoints is false.
        boolean roundBet = roundPoints || JallalorUtils.getBooleanRule(activity, "roundBet", true);

        boolean showJallalor20;
        boolean scoreOnlyBetPoints;
        boolean enableScoreOnlyActualPoints;
        boolean allTrumpsAfterNoTrumpsTaken;
        boolean showAnnouncements;
        boolean shouldPassWithAnnouncesClassic;

        // Bridged types 0 and 4 allow all-trumps regardless of the preference. Types 3 and 5 never
        // do, and the remaining types follow "allTrumpRule".
        boolean allowAllTrumps =
                (!genericJallalor && (gameType != 3)
                        && JallalorUtils.getBooleanRule(activity, "allTrumpRule", false)) || bridgedJallalor;
        // Each branch assigns all six flags declared above, as Java's definite-assignment rule
        // requires before they are used. Adding a branch means setting all six.
        if (gameType == 1) {
            shouldPassWithAnnouncesClassic =
                    JallalorUtils.getBooleanRule(activity, "R.id.passWithAnnouncementsClassic", true);
            showAnnouncements = JallalorUtils.getBooleanRule(activity, "R.id.announcements", true);

            // The all-trump round can be shown only when all-trumps is allowed at all.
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
            // For type 2, an odd "passConditionRule" enables passing on announcements. For
            // example, 1 or 3 gives true, while 0 or 2 gives false.
            shouldPassWithAnnouncesClassic =
                    JallalorUtils.getIntRule(activity, "passConditionRule", 0) % 2 == 1;
            // "betPointScoreRule" picks one of three modes: 1 scores only the bet, 2 scores only
            // the actual points, and 0 or any other value sets neither.
            scoreOnlyBetPoints =
                    JallalorUtils.getIntRule(activity, "betPointScoreRule", 0) == 1;
            enableScoreOnlyActualPoints =
                    JallalorUtils.getIntRule(activity, "betPointScoreRule", 0) == 2;

            showJallalor20 = false;
            showAnnouncements = JallalorUtils.getBooleanRule(activity, "R.id.announcements", true);
            allTrumpsAfterNoTrumpsTaken = false;
        } else {
            // Types 0, 3, 4, 11 and any unlisted type fall here: bet-only scoring, with
            // announcements and the related options off.
            scoreOnlyBetPoints = true;
            enableScoreOnlyActualPoints = false;
            allTrumpsAfterNoTrumpsTaken = false;
            showAnnouncements = false;
            shouldPassWithAnnouncesClassic = false;
            showJallalor20 = false;
        }

        // Forced true for type 5. Otherwise, "passConditionRule" values above 1 enable it.
        // Combined with the odd-value test above, a stored 3 for type 2 sets both this flag and
        // passing on announcements.
        boolean passWithMoreThanBackRule =
                genericJallalor ||
                        JallalorUtils.getIntRule(activity, "passConditionRule", 0) > 1;
        // The stored flag is negated, so with nothing stored the cards are shuffled.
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
        boolean forceToOvertakeOpponentTrumpOnCut =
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
        // doubleNoTrumpScore can be true only when countAllTrumpsUsualPoints is, which in turn
        // requires game type 1.
        boolean doubleNoTrumpScore = countAllTrumpsUsualPoints
                && JallalorUtils.getBooleanRule(activity, "doubleNoTrumpScore", false);
        boolean shouldForceThirdTurn =
                JallalorUtils.getBooleanRule(activity, "forcedThirdTurn", false);
        // The "générale" option is unavailable for types 3 and 5 whatever the preference says.
        boolean allowGenerale =
                !genericJallalor && gameType != 3
                        && JallalorUtils.getBooleanRule(activity, "allowGeneral", false);
        boolean startOnGenerale =
                JallalorUtils.getBooleanRule(activity, "startOnGeneral", false);
        // Bridged types 0 and 4 turn off both this flag and the next one regardless of the stored
        // values.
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
        // Type 5 disables coinching after the next player. Elsewhere, "coinchOnlyAtYourTurn" being
        // true also disables it, whatever "showCoinchDialogAfterNextPlayer" holds.
        boolean canCoinchAfterNextPlayer =
                !genericJallalor
                        && !JallalorUtils.getBooleanRule(activity, "coinchOnlyAtYourTurn", false)
                        && JallalorUtils.getBooleanRule(activity, "showCoinchDialogAfterNextPlayer", false);
        boolean canCancelWithLessThan11Pts =
                !genericJallalor
                        && JallalorUtils.getBooleanRule(activity, "lessThan11PtsShouldCancel", true);
        // Depends on scoreOnlyBetPoints from the per-type branch, so it is false for type 5 and
        // for type 2 unless the bet-only mode was selected.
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

        // Records the version code of the app that started the game alongside the rules.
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
        // North, east and west each receive a separate AIConfiguration with the same minimum of 4,
        // so later changes to one seat's configuration do not affect the other two.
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
        // Securing the ten and the deal optimisation below are fixed values, not read from
        // preferences.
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
        // Only one limit is set, matching the win type; the other keeps whatever value
        // networkGameRules already held.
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
        networkGameRules.setForceToOvertakeOppponentTrumpOnCut(forceToOvertakeOpponentTrumpOnCut);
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

        // This runs after all the setters above, so it overrides the all-trumps, all-trump turn,
        // usual-points count and turn-restriction flags that were just written. If it ran earlier,
        // those setters would overwrite the modern variant's values.
        if (modernJallalor) {
            applyModernJallalor(networkGameRules);
        }
    }

    /**
     * Forces the modern variant: all-trumps allowed, an all-trump turn, all-trumps counted with
     * usual points, and every classic turn restriction off. Any GameRules may be passed, not only
     * network rules.
     */
    public static void applyModernJallalor(GameRules rules) {
        rules.setModernJallalor(true);
        rules.setAllowAllTrumps(true);
        rules.setAllTrumpTurn(true);
        rules.setCountAllTrumpsUsualPoints(true);
        rules.setAllTrumpsAfterNoTrumps(false);
        rules.setClassicOnlyFirstTurn(false);
        rules.setClassicOnlySecondTurn(false);
    }

    /**
     * Appends a text dump of the board: the play direction, each finished fold with its four cards
     * and first player, the current fold with player names, every player's hand, and the cards not
     * yet seen. Any exception is logged and stops the dump, but text already appended stays in
     * out.
     */
    public static void appendGameState(StringBuilder out, GameCtrl gameCtrl) {
        try {
            LinkedList<Card> cardHistory = gameCtrl.getBoard().getPlayedCards();
            List<AdvicedCardAndPlayer> currFold = gameCtrl.getBoard().getCurrentFold();

            out.append("\nClockWise : ").append(gameCtrl.getRules().isPlayClockWise());

            // Works on a copy so that removing cards does not change CardPackage.ALL_CARDS.
            ArrayList<Card> unplayedCards = new ArrayList<>(CardPackage.ALL_CARDS);
            // removeAll drops every occurrence of each played card. The later remove calls drop
            // one occurrence each and do nothing when the card is already gone.
            unplayedCards.removeAll(cardHistory);

            // Folds are numbered from 1 in the order getFoldHistories returns them.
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
                // Each player is cast to AbstractPlayerCtrl to reach its name. A player of any
                // other type throws, which lands in the catch below and ends the dump at this
                // point.
                out.append(fc.card).append("(").append(((AbstractPlayerCtrl) fc.getPlayer()).getModel().getName()).append(") - ");
            }

            for (PlayerController playerCtlr : gameCtrl.getPlayers()) {
                out.append("\nHand ").append(((AbstractPlayerCtrl) playerCtlr).getModel().getName()).append(" : ");
                for (Card c : ((AbstractPlayerCtrl) playerCtlr).getModel().hand) {
                    out.append(" ").append(c.toString());
                }
            }
            // Whatever remains after removing played cards and fold cards is listed as unplayed.
            out.append("\nUNPLAYED : ").append(Card.joinCards(unplayedCards));
        } catch (Exception e) {
            android.util.Log.w("GameView", "Error during error message creation", e);
        }
    }

    /**
     * Appends a diagnostic block framed by dashed lines. It covers app name and version, ad
     * counters, OS and device build values, display size and density, install age, selected
     * preferences, Play services status, Games sign-in details, themes and per-style counters.
     */
    public static void appendDeviceInfo(StringBuilder message, Activity context) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());

        message.append("\n\n-------------------------------------------------\n\n")
                .append(context.getString(R.string.app_name))
                .append(" - ").append(ActionUtils.getVersionName(context))
                .append("_B").append(ActionUtils.getVersionCode(context));
        // Prints AdsManager's static interstitial and load counters joined by "&".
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
        // Install age in whole days: the elapsed milliseconds divided by 86,400,000 and truncated
        // by the int cast. For example, 36 hours gives 1. The install time is fetched a second
        // time for this subtraction.
        message.append("Inst : ").append(new Date(installTime)).append(" -- ").append((int) ((System.currentTimeMillis() - TaskRunner.getInstallTime(context)) / (1000 * 60 * 60 * 24))).append("j\n");
        message.append("RepCounter : ").append(prefs.getInt("replayCounter", 0)).append("\n");
        message.append("OppLvl : ").append(prefs.getString("AIOpponentsLevel", "2")).append("\n");
        // Reuses shouldOptimizeDeal, so the report shows the same decision the game makes,
        // including its fallback on the last win percentage.
        message.append("OptDeal : ").append(shouldOptimizeDeal(context)).append(" - ");
        // Reports the stored giving advantage shifted by 5 and clamped to the range -5 to 10. A
        // stored 5 (the default) prints 0, 0 prints -5, and 20 prints 10 because 15 is clamped.
        message.append("GivAdv : ").append(Math.max(-5, Math.min(10, prefs.getInt("advantageOnGiving", 5) - 5))).append("\n");
        message.append("WinPoints : ").append(prefs.getString("gamePoints", "1500")).append("\n");

        message.append("Err : ").append(prefs.getInt("errorCount", 0)).append("\n");
        message.append("G_Games : ").append(prefs.getBoolean("shouldUseGoogleAccount", false)).append("\n");

        int playServicesResponse;
        // Any Throwable is caught so the report is still produced when the Play services library
        // misbehaves; -999 is what gets printed in that case.
        try {
            GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
            playServicesResponse = gaa.isGooglePlayServicesAvailable(context);
        } catch (Throwable t) {
            Log.d("BelGameUtils", "Error retrieving Google API", t);
            playServicesResponse = -999;
        }
        message.append("PlayServicesAvailability : ").append(playServicesResponse).append("\n");
        // The Games section is written only when the application is an AbstractJallalorApplication
        // with a non-null achievementHelper. Any Throwable inside it is logged, and lines already
        // appended remain.
        if (context.getApplicationContext() instanceof AbstractJallalorApplication) {
            try {
                BaseGamesManager bgm = ((AbstractJallalorApplication) context.getApplicationContext()).achievementHelper;
                if (bgm != null) {
                    message.append("G_Games_Avail : ").append(BaseGamesManager.isPlayServicesAvailable(bgm.activity)).append("\n");
                    message.append("GPlay Version : ");
                    int playServicesVersion = -1;
                    try {
                        // Reads the library's version constant; if that throws, the -1 set above
                        // is printed.
                        playServicesVersion = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                    } catch (Throwable t) {
                        // keep -1 when the version cannot be read
                    }
                    message.append(playServicesVersion).append("\n");
                    message.append("GPlay S-In : ").append(bgm.isSignedIn()).append("\n");
                    // Reads bgm.savedGame directly, so a null saved game throws here and the outer
                    // catch skips the remaining Games lines.
                    message.append("LB played : ").append(bgm.savedGame.getPlayedCount()).append("\n");

                    SaveData sg = bgm.savedGame;
                    // Finds the entry with the highest value. The strict comparison keeps the
                    // first one met on a tie, and which entry comes first depends on the map's
                    // iteration order.
                    Map.Entry<String, Integer> bestAch = null;

                    try {
                        // itemLevels is cast to a map of strings to integers. Any exception during
                        // the scan is swallowed and leaves the best entry found so far, or null.
                        for (Map.Entry<String, Integer> ach : ((Map<String, Integer>) sg.itemLevels).entrySet()) {
                            if (bestAch == null
                                    || (bestAch.getValue() < ach.getValue())) {
                                bestAch = ach;
                            }
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                    // With no entries, or a scan that failed before any match, no streak line is
                    // written.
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

        // One counter per style, read as ints with 0 when missing.
        message.append("\nStyle : R: ").append(prefs.getInt("SClassicCounter", 0));
        message.append(" # C: ").append(prefs.getInt("SCoincheCounter", 0));
        message.append(" # SC: ").append(prefs.getInt("SStephanoiseCounter", 0));
        message.append("\n\n-------------------------------------------------\n");
    }

    public static void requireNonNull(Object object, final String message) {
        // Throws with the caller's message on null; for any non-null argument it does nothing.
        if (object == null) throw new NullPointerException(message);
    }

    abstract public void writeBytes(int version, byte[] writeBytes, int byteOffset);

    abstract public Method findMethod(Class<?> aClass, Field field);

    abstract public Constructor findConstructor(Class<?> aClass);

    abstract public String[] getDeclaredFieldNames(Class<?> aClass);

    abstract public boolean isSupportedClass(Class<?> aClass);

    public static void closeQuietly(Closeable closeable) {
        // Accepts null and swallows IOException from close. Other exceptions from close still
        // propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    /**
     * Returns true when the density bucket is anything other than low, medium or high. For
     * example, an xhdpi device at 320 dpi gives true and an mdpi device at 160 dpi gives false. If
     * reading the metrics throws, false is returned.
     */
    public static boolean isNonStandardDensity(Context context) {
        boolean somethingStrange = false;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int density_dpi = metrics.densityDpi;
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
        // An undefined touchscreen value also counts as having one, because only the explicit
        // no-touch value returns false.
        return context.getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
    }

    public static boolean isLandscape(Context context) {
        // Portrait, square and undefined orientations all return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLayoutSizeAtLeast2(int size, Context context) {
        // A null context returns false instead of throwing. size is compared through
        // Configuration.isLayoutSizeAtLeast, so it should be one of its screen-layout size
        // constants.
        if (context != null) {
            return context.getResources().getConfiguration().isLayoutSizeAtLeast(size);
        }

        return false;
    }

    public static boolean referencesEqual(Object ref1, Object ref2) {
        // Because && binds tighter than ||, this reads as: same reference, or ref1 non-null and
        // equal to ref2. Two nulls give true, and a null ref1 with a non-null ref2 gives false.
        return ref1 == ref2 || ref1 != null && ref1.equals(ref2);
    }

    /**
     * Opens the raw resource, copies it through copyStream, and closes the stream in finally.
     * copyStream does not close its input, so this close is the only one. An unknown resId throws
     * from openRawResource before any copying starts.
     */
    public static boolean copyResource(File destFile, Resources resources, int resId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resId);
            return copyStream(destFile, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Returns true only if the whole stream was copied into destFile, which is overwritten rather
     * than appended to. An IOException is logged and gives false, and any bytes already written
     * stay in the file. The caller owns inputStream and must close it.
     */
    public static boolean copyStream(File destFile, InputStream inputStream) {
        // Disk writes are allowed under StrictMode only for this copy; the previous policy is put
        // back in finally even when copying fails.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        boolean result = false;

        FileOutputStream out = null;
        try {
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
        // The process and thread ids in the prefix keep names apart between threads and processes
        // working in the same cache directory.
        final String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        // Check up to 100 files.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile succeeds only when the name does not exist yet, so the first free
                // name among the 100 is returned. If all are taken or fail, the result is null.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // Failed to create file, keep searching.
            }
        }
        return null;
    }

    /**
     * For each advice key, skips those starting with "[NoAdv]", finds the R.string field of that
     * exact name by reflection, and resolves its text through the activity. Results are joined
     * with newlines. A key with no matching field, or a null key, throws inside the try and is
     * logged and skipped, so the rest still appear.
     */
    public static String adviceToString(AbstractJallalorActivity activity, Advice advice) {
        StringBuilder sb = new StringBuilder();

        for (String s : advice.getAdviceList()) {
            if (s != null && s.startsWith("[NoAdv]")) {
                continue;
            }
            try {
                final Field field = R.string.class.getField(s);
                if (field != null) {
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

    /**
     * Builds one line per announcement, joined by newlines; undeclared ones are skipped unless
     * showAll is true. The type selects the format and the first card's figure order selects the
     * card name passed into it. For example, type 1 with a first card of order 2 formats
     * ann_Cinquante with the ann_Queen text.
     */
    public static StringBuilder describeAnnouncements(Context context, List<Announcement> announcements, int trumpColor, boolean showAll) {
        StringBuilder sb = new StringBuilder();
        for (Announcement announcement : announcements) {
            if (!announcement.isDeclared() && !showAll) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            int type = announcement.getType();
            int cardNameRes = -1;
            // Maps type 0 to Tierce, 1 to Cinquante, 2 to Cent and 3 to Carre; any other type
            // leaves -1. Likewise, figure orders outside 0 to 7 leave cardNameRes at -1 below.
            int formatRes = type != 0
                    ? type != 1 ? type != 2 ? type != 3 ? -1 : R.string.ann_Carre : R.string.ann_Cent : R.string.ann_Cinquante
                    : R.string.ann_Tierce;
            // Only the first card of the announcement is used, and the cards list is cast element
            // by element to Card.
            switch (((Card) announcement.cards.get(0)).figure.getOrder()) {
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
            // Squares (type 3) never get the trump suffix, even when their first card has the
            // trump color.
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

    /**
     * A stored "optimizeDeal_" always wins. When the giving advantage differs from 5, the default
     * for a missing value is true. At 5, the default depends on the last win percentage: true only
     * strictly between 0 and 45. For example, 30 gives true, while 0 (nothing stored) and 50 give
     * false.
     */
    public static boolean shouldOptimizeDeal(Activity context){
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());

        int advantageOnGiving = prefs.getInt("advantageOnGiving", 5);
        if(advantageOnGiving != 5){
            return prefs.getBoolean("optimizeDeal_", true);
        }

        float lPercent = prefs.getFloat("lastPercentValue", 0.0f);

        boolean shouldOptimize = prefs.getBoolean("optimizeDeal_", lPercent > 0.0f && lPercent < 45.0f);

        return shouldOptimize;

    }

    public static boolean getBooleanRule(JallalorInternetActivity activity, String prefKey, boolean defaultVal) {
        // The plain key's value, or defaultVal if missing, is computed first and serves as the
        // fallback when the "Net_" key is absent, so a network value overrides a local one.
        return activity.getBooleanPreference("Net_".concat(prefKey), activity.getBooleanPreference(prefKey, defaultVal));
    }

    public static int getIntRule(JallalorInternetActivity activity, String prefKey, int defaultVal) {
        // -1 serves as the "not stored" marker, so a network value of exactly -1 cannot be told
        // apart and falls back to the plain key. For example, Net_coinchCoeff 3 returns 3, while a
        // missing Net_coinchCoeff with nothing local returns defaultVal.
        int networkValue = activity.getIntPreference(-1, "Net_".concat(prefKey));
        if (networkValue == -1) {
            return activity.getIntPreferenceOrDefault(defaultVal, prefKey);
        }
        return networkValue;
    }

    // Other names that callers use for members of this class.
    public static StringBuilder announcementsToString(Context context, List<Announcement> announcements, int trumpColor, boolean showAll) {
        // Same result as describeAnnouncements, including its filtering by showAll.
        return describeAnnouncements(context, announcements, trumpColor, showAll);
    }

    public static void applyVariantRules(GameRules rules) {
        // Applies only the modern variant, the same as calling applyModernJallalor directly.
        applyModernJallalor(rules);
    }

    public static int gameTypeName(int gameType) {
        // Returns the same string resource id as getGameTypeNameRes, not the text itself.
        return getGameTypeNameRes(gameType);
    }

    public static boolean isLayoutSizeAtLeast(int size, Context context) {
        // Keeps the null-context behaviour of isLayoutSizeAtLeast2, returning false.
        return isLayoutSizeAtLeast2(size, context);
    }
}
