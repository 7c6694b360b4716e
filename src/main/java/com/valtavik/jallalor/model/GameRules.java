/*
 * Holds the rule options of a card game as one mutable settings object: the win target (points or
 * turns), bidding, coinche and cancellation options, trump-playing duties, scoring, jallalor
 * variants, deal behaviour, and one AIConfiguration each for north, east and west. Defaults come
 * from the field initializers, including those declared after the methods. Either constructor then
 * overwrites a subset of them, and after that the values change only through the setters.
 * appendHistoryAsText writes a labelled text dump of most settings, clone makes a shallow copy
 * that shares the three AIConfiguration objects, and updateClockTime stamps the current time.
 */
package com.valtavik.jallalor.model;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;

import java.io.Serializable;
import java.util.Date;

/**
 * Setters store values exactly as given, with no range checks and no cross-field checks. A
 * combination such as turn mode with an untouched maxTurnNumber is therefore accepted silently.
 */
public class GameRules implements Serializable, Cloneable {
    /**
     * With an explicit UID, a stream whose field set differs can still be read as long as this
     * number matches. Deserialization runs no constructor or initializer of this class, so a field
     * absent from the stream comes back as false, 0 or null rather than its declared default, even
     * when that default is true.
     */
    private static final long serialVersionUID = -8306618329050646880L;

    /**
     * This is the target used while isTurnNumber is false. It is 1000 unless the constructor
     * argument or setMaxPoints replaces it, and switching to turn mode does not reset it.
     */
    private int maxPoints = 1000;
    /**
     * This is the target used while isTurnNumber is true. Each constructor call writes only one of
     * the two targets, so new GameRules() leaves this at 12 while the mode is points.
     */
    private int maxTurnNumber = 12;
    private boolean shouldForceTurnedJack;
    private boolean roundPoints;
    private boolean allowAllTrumps;
    private boolean allowAllTrumpsJallalor;
    private boolean announcements;
    private boolean announcementCountToPass;
    private boolean shouldPassWithMoreThanOpponent;
    private boolean shuffleCards;
    private boolean playClockWise;
    /**
     * The default is 2, and setCoinchCoeff stores any int. Its companion overCoinchCoeff is
     * declared near the end of the class and defaults to 4; both are printed by
     * appendHistoryAsText.
     */
    private int coinchCoeff = 2;
    private boolean forceToCut;
    private boolean forceToCutEvenIfTeammateCut;
    /**
     * Overtaking a trump on a cut is required by default against both a teammate and an opponent,
     * while every other cut and trump duty in this group starts false unless a constructor sets
     * it.
     */
    private boolean forceToOvertakeTeammateTrumpOnCut = true;
    private boolean forceToOvertakeOppponentTrumpOnCut = true;
    private boolean forceToPlayTrumpOnOpponentMasterTrump;
    private boolean neverForceRiseOnTeammateTrump;
    private boolean cannotWinWithCapotLoose;
    /**
     * The constructors give each of the three positions its own new object, so none is null after
     * construction unless a setter stores null. appendHistoryAsText reads only the east one.
     */
    private AIConfiguration northAIConfiguration;
    private AIConfiguration eastAIConfiguration;
    private AIConfiguration westAIConfiguration;
    /**
     * The value is zero until set. updateClockTime stores the current time in milliseconds since
     * the epoch, while setClockTime accepts any long.
     */
    private long clockTime;
    /**
     * allowGenerale, passWithJallalor, coinchOn80, roundBet and cancelIfFull start true here. A
     * deserialized instance lacking these fields would instead hold false.
     */
    private boolean allowGenerale = true;
    private boolean shouldForceThirdTurn;
    private boolean scoreCapot172;
    private boolean passWithJallalor = true;
    private boolean round170Points;
    private boolean coinchOn80 = true;
    private boolean roundBet = true;
    private boolean cancelOnlyWithoutTrumps;
    private boolean cancelIfCoinched;
    private boolean cancelIfFull = true;
    private boolean winAnnouncesOnFull;
    private boolean allowACardToBeUsedInManyAnnounces;
    /**
     * The field is written only by setStartedAppVersion and read only by appendHistoryAsText; no
     * getter exists for it.
     */
    private int startedAppVersion;
    /**
     * shouldPreserveLastFold and secureGivings both default to true and have getters, but
     * appendHistoryAsText does not print either of them.
     */
    private boolean shouldPreserveLastFold = true;
    private boolean secureGivings = true;
    private boolean doubleNoTrumpScore;
    private boolean modernJallalor;
    /**
     * Litigious handling keeps the jallalor and reports announces by default, while litigiousLoose
     * below starts false.
     */
    private boolean keepJallalorOnLitigious = true;
    private boolean reportAnnouncesOnLitigious = true;
    private boolean autoOptimize;
    private boolean improvedAllTrumpAI;
    private boolean isStephanoiseCoinch;
    private boolean litigiousLoose;
    private boolean countAllTrumpsUsualPoints;
    private boolean startOnGenerale;
    /**
     * This selects which target counts: true uses maxTurnNumber and false uses maxPoints. It is
     * set by the constructor's second argument or by setTurnNumber, and appendHistoryAsText
     * branches on it to print exactly one target.
     */
    private boolean isTurnNumber;
    /**
     * The default is 1, and setNumWinningGame stores any int unchecked.
     */
    private int numWinningGame = 1;
    private boolean optimizeDeal;
    private boolean isBridgedJallalor;
    private boolean replayWithoutRand;
    /**
     * The field itself starts false and both constructors assign it. The no-argument constructor
     * ends with it true even though it passes false down.
     */
    private boolean scoreOnlyBetPoints;

    /**
     * Delegates with a points target of 1000. It sets round points, passing with more than the
     * opponent, shuffling, and forcing trump on an opponent master trump to true, and sets
     * announcements, all trumps, counting announcements, clockwise play and scoring only bet
     * points to false. maxTurnNumber keeps 12 from its initializer.
     */
    public GameRules() {
        this(1000, false, true, false, false, false, true, true, false, false, true);
        // This override has to follow the delegated call, which assigned the field from its ninth
        // argument (false). The default instance therefore scores only bet points.
        this.scoreOnlyBetPoints = true;
    }

    /**
     * Copies the boolean arguments into their fields, with countAnnouncementsToWin landing in
     * announcementCountToPass, then gives each position a new AIConfiguration. Every field without
     * a parameter keeps its initializer value. For example, (8, true, ...) yields isTurnNumber
     * true, maxTurnNumber 8 and maxPoints still 1000.
     */
    public GameRules(final int maxNumberofTurn, final boolean isNumberTurn, final boolean roundPoints, final boolean allowAllTrumps,
            final boolean announcements, final boolean countAnnouncementsToWin, final boolean shouldPassWithMoreThanOpponent,
            final boolean shuffleCards, final boolean scoreOnlyBetPoints, final boolean playClockWise,
            final boolean forceToPlayTrumpOnOpponentMasterTrump) {
        this.allowAllTrumps = allowAllTrumps;
        this.roundPoints = roundPoints;
        this.announcements = announcements;
        this.announcementCountToPass = countAnnouncementsToWin;
        this.shouldPassWithMoreThanOpponent = shouldPassWithMoreThanOpponent;
        this.shuffleCards = shuffleCards;
        this.playClockWise = playClockWise;
        this.forceToPlayTrumpOnOpponentMasterTrump = forceToPlayTrumpOnOpponentMasterTrump;
        // Each position gets a separate object, so changing one through its getter leaves the
        // other two unchanged. A clone, by contrast, shares these same objects with the original.
        this.northAIConfiguration = new AIConfiguration();
        this.eastAIConfiguration = new AIConfiguration();
        this.westAIConfiguration = new AIConfiguration();
        // The first argument goes to one target only, chosen by isNumberTurn. The other target
        // keeps its initializer, which becomes the live target if setTurnNumber later flips the
        // mode.
        if (isNumberTurn) {
            this.isTurnNumber = true;
            this.maxTurnNumber = maxNumberofTurn;
        } else {
            this.isTurnNumber = false;
            this.maxPoints = maxNumberofTurn;
        }
        this.scoreOnlyBetPoints = scoreOnlyBetPoints;
    }

    /**
     * Appends one newline-prefixed "label : value" line per setting to the caller's builder,
     * starting with the win target. Nothing is cleared or returned, and the builder must not be
     * null. Labels do not always match field names, and secureGivings, shouldPreserveLastFold,
     * debugMode, keepSameDealer, shouldPlayLessCard, shouldSecureTen, canCoinchAfterNextPlayer and
     * the north and west AI configurations are not written.
     */
    public void appendHistoryAsText(final StringBuilder builder) {
        // The default instance produces "Win : 1000 points". A turn-mode instance built with 12
        // produces "Win : 12 turns".
        if (isTurnNumber()) {
            builder.append("\nWin : " + getMaxTurnNumber());
            builder.append(" turns");
        } else {
            builder.append("\nWin : " + getMaxPoints());
            builder.append(" points");
        }
        builder.append("\nStartedAppVersion : ");
        // The field is read directly here because it has no getter.
        builder.append(this.startedAppVersion);
        builder.append("\nClockWise : ");
        // Boolean getters go through StringBuilder.append(boolean), so each value appears as the
        // literal text true or false.
        builder.append(isPlayClockWise());
        builder.append("\nRound : ");
        builder.append(isRoundPoints());
        builder.append("\nRoundBet : ");
        builder.append(isRoundBet());
        builder.append("\nShuffle : ");
        builder.append(isShuffleCards());
        builder.append("\nShuffleCardsAfter3RoundsNotTook : ");
        builder.append(isShuffleCardsAfter3RoundsNotTook());
        builder.append("\nAllow all trumps : ");
        builder.append(isAllowAllTrumps());
        builder.append("\nRound170 : ");
        builder.append(isRound170Points());
        builder.append("\nAllowGenerale : ");
        builder.append(isAllowGenerale());
        builder.append("\nStart on Generale : ");
        builder.append(isStartOnGenerale());
        builder.append("\nAll trump turn : ");
        builder.append(isAllTrumpTurn());
        builder.append("\nAllTrumpsAfterNoTrumps : ");
        builder.append(isAllTrumpsAfterNoTrumps());
        builder.append("\nClassicOnlySecondTurn : ");
        builder.append(isClassicOnlySecondTurn());
        builder.append("\nClassicOnlyFirstTurn : ");
        builder.append(isClassicOnlyFirstTurn());
        builder.append("\nShould force jack : ");
        builder.append(isShouldForceTurnedJack());
        builder.append("\nAllow all trump on force jack : ");
        builder.append(isAllowAllTrumpOnForcedJack());
        builder.append("\nShould force 3rd turn : ");
        builder.append(isShouldForceThirdTurn());
        builder.append("\nCoinchOn80 : ");
        builder.append(isCoinchOn80());
        builder.append("\nChallengersScoreOnlyBet : ");
        builder.append(isChallengersScoreOnlyBet());
        builder.append("\nChallengersScoreOnly160 : ");
        builder.append(isChallengersScoreOnly160());
        builder.append("\nAllowAllTrumpsJallalor : ");
        builder.append(isAllowAllTrumpsJallalor());
        builder.append("\nOnlyFirstAllTrumpJallalor : ");
        builder.append(isOnlyFirstAllTrumpJallalor());
        builder.append("\nAnnouncementsAtNoTrumps : ");
        builder.append(isAnnouncementsAtNoTrumps());
        builder.append("\nAnnouncements : ");
        builder.append(isAnnouncements());
        builder.append("\nCanCancelWithLessThan11Pts : ");
        builder.append(isCanCancelWithLessThan11Pts());
        builder.append("\nCancelOnlyWithoutTrumps : ");
        builder.append(isCancelOnlyWithoutTrumps());
        builder.append("\nCountJallalorToCancelWith11pts : ");
        builder.append(isCountJallalorToCancelWith11pts());
        builder.append("\nCanCoinchFull : ");
        builder.append(isCanCoinchFullBet());
        builder.append("\nWinAnnouncesOnFull : ");
        builder.append(isWinAnnouncesOnFull());
        builder.append("\nminimum80 : ");
        builder.append(isMinimum80());
        builder.append("\nCaport172 : ");
        builder.append(isScoreCapot172());
        builder.append("\nCoinch coeff : ");
        // Both coefficients are printed as plain ints. With the defaults they read 2 and 4.
        builder.append(getCoinchCoeff());
        builder.append("\nOverCoinchCoeff : ");
        builder.append(getOverCoinchCoeff());
        builder.append("\nCannotWinWithCapotLoose : ");
        builder.append(isCannotWinWithCapotLoose());
        builder.append("\nAllowACardToBeUsedInManyAnnounces : ");
        builder.append(isAllowACardToBeUsedInManyAnnounces());
        builder.append("\nAnnounce Jallalor : ");
        builder.append(isAnnounceJallalor());
        builder.append("\nCanStealJallalor : ");
        builder.append(isCanStealJallalor());
        builder.append("\nAlwaysScoreJallalor : ");
        builder.append(isAlwaysScoreJallalor());
        builder.append("\nClassicPassWith82 : ");
        builder.append(isClassicPassWith82());
        builder.append("\nPass with jallalor : ");
        builder.append(isPassWithJallalor());
        builder.append("\nPass with more than opponents : ");
        builder.append(isShouldPassWithMoreThanOpponent());
        builder.append("\nPass with announcements : ");
        builder.append(isAnnouncementCountToPass());
        builder.append("\nForce to cut : ");
        builder.append(isForceToCut());
        builder.append("\nForce to play trump on opponent master : ");
        builder.append(isForceToPlayTrumpOnOpponentMasterTrump());
        builder.append("\nForce to overtake Teammate trump : ");
        builder.append(isForceToOvertakeTeammateTrumpOnCut());
        builder.append("\nForce to overtake Opponent trump : ");
        builder.append(isForceToOvertakeOppponentTrumpOnCut());
        builder.append("\nForce to cut even if teammate cut : ");
        builder.append(isForceToCutEvenIfTeammateCut());
        builder.append("\nNever force to rise teammate trump : ");
        builder.append(isNeverForceRiseOnTeammateTrump());
        builder.append("\nScore actual points : ");
        builder.append(isScoreOnlyActualPoints());
        builder.append("\nScore only bet : ");
        builder.append(isScoreOnlyBetPoints());
        builder.append("\nCount All/No trumps as usual : ");
        builder.append(isCountAllTrumpsUsualPoints());
        builder.append("\nFour Of Kind 8 : ");
        builder.append(isEightSquareShouldCancelAnnounces());
        builder.append("\nFour Of Kind 7 : ");
        builder.append(isSevenSquareShouldCancel());
        builder.append("\nCancel if coinched : ");
        builder.append(isCancelIfCoinched());
        builder.append("\nCancel if full : ");
        builder.append(isCancelIfFull());
        builder.append("\nCan overbet on own other color : ");
        builder.append(isCanOverBetOnOwnBetChangingColor());
        builder.append("\nCan overbet on own +20 : ");
        builder.append(isCanOverBetOnOwnBetby20());
        builder.append("\nUpdate Actual Taker : ");
        builder.append(isUpdateActualTaker());
        builder.append("\nJallalor with king : ");
        builder.append(isJallalorWithKing());
        builder.append("\nBridged Jallalor : ");
        builder.append(isBridgedJallalor());
        builder.append("\nModern Jallalor : ");
        builder.append(isModernJallalor());
        builder.append("\nCoinche Stephanoise : ");
        builder.append(isStephanoiseCoinch());
        builder.append("\nAllTrumps Stephanoise : ");
        builder.append(isAllowAllTrumpsInStephanoise());
        builder.append("\nOpponentsLevel : ");
        // This dereferences the east configuration. If a null was stored through
        // setEastAIConfiguration, a NullPointerException is thrown here after the earlier lines
        // have already been appended, leaving a partial dump in the builder.
        builder.append(getEastAIConfiguration().getAiLevel());
        builder.append("\nClockTime : ");
        // The raw long is printed, which is 0 until setClockTime or updateClockTime has run.
        builder.append(getClockTime());
        builder.append("\nCoinchCountFullNotAnnounced : ");
        builder.append(isCoinchCountFullNotAnnounced());
        builder.append("\nshowNoTrumpAnnouncementsAtThirdTurn : ");
        builder.append(isShowNoTrumpAnnouncementsAtThirdTurn());
        builder.append("\nLitigiousLoose : ");
        builder.append(isLitigiousLoose());
        builder.append("\nKeepJallalorOnLitigious : ");
        builder.append(isKeepJallalorOnLitigious());
        builder.append("\nReportAnnouncesOnLitigious : ");
        builder.append(isReportAnnouncesOnLitigious());
        builder.append("\nNumWinningGame : ");
        builder.append(getNumWinningGame());
        builder.append("\nDoubleNoTrumpScore : ");
        builder.append(isDoubleNoTrumpScore());
        builder.append("\nOptDeal : ");
        builder.append(isOptimizeDeal());
        builder.append("\nAutoOpt : ");
        builder.append(isAutoOptimize());
        builder.append("\nGiveAdv : ");
        builder.append(getGiveAdv());
        builder.append("\nCowMode : ");
        builder.append(isCowMode());
        builder.append("\nimprovedAllTrumpAI : ");
        builder.append(isImprovedAllTrumpAI());
        builder.append("\nReplayWithoutRand : ");
        builder.append(isReplayWithoutRand());
    }

    /**
     * Returns the stored value without refreshing it. Call updateClockTime first if the current
     * time is needed.
     */
    public long getClockTime() {
        return this.clockTime;
    }

    public int getCoinchCoeff() {
        return this.coinchCoeff;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter these rules. After
     * clone, they also alter every copy that shares the object.
     */
    public AIConfiguration getEastAIConfiguration() {
        return this.eastAIConfiguration;
    }

    /**
     * Reads a field declared at the bottom of the class, which stays 0 until setGiveAdv changes
     * it.
     */
    public int getGiveAdv() {
        return this.giveAdv;
    }

    /**
     * The value is returned in either mode, but it is the win target only while isTurnNumber() is
     * false.
     */
    public int getMaxPoints() {
        return this.maxPoints;
    }

    /**
     * The value is returned in either mode, but it is the win target only while isTurnNumber() is
     * true.
     */
    public int getMaxTurnNumber() {
        return this.maxTurnNumber;
    }

    /**
     * The sharing rules are the same as for getEastAIConfiguration. This configuration is not
     * included in appendHistoryAsText.
     */
    public AIConfiguration getNorthAIConfiguration() {
        return this.northAIConfiguration;
    }

    public int getNumWinningGame() {
        return this.numWinningGame;
    }

    /**
     * Defaults to 4 through the late initializer, which runs before any constructor body.
     */
    public int getOverCoinchCoeff() {
        return this.overCoinchCoeff;
    }

    /**
     * This is also a shared reference that appendHistoryAsText does not print.
     */
    public AIConfiguration getWestAIConfiguration() {
        return this.westAIConfiguration;
    }

    public boolean isAllTrumpTurn() {
        return this.allTrumpTurn;
    }

    public boolean isAllTrumpsAfterNoTrumps() {
        return this.allTrumpsAfterNoTrumps;
    }

    public boolean isAllowACardToBeUsedInManyAnnounces() {
        return this.allowACardToBeUsedInManyAnnounces;
    }

    public boolean isAllowAllTrumpOnForcedJack() {
        return this.allowAllTrumpOnForcedJack;
    }

    public boolean isAllowAllTrumps() {
        return this.allowAllTrumps;
    }

    public boolean isAllowAllTrumpsJallalor() {
        return this.allowAllTrumpsJallalor;
    }

    public boolean isAllowAllTrumpsInStephanoise() {
        return this.allowAllTrumpsInStephanoise;
    }

    public boolean isAllowGenerale() {
        return this.allowGenerale;
    }

    public boolean isAlwaysScoreJallalor() {
        return this.alwaysScoreJallalor;
    }

    public boolean isAnnounceJallalor() {
        return this.announceJallalor;
    }

    public boolean isAnnouncementCountToPass() {
        return this.announcementCountToPass;
    }

    public boolean isAnnouncements() {
        return this.announcements;
    }

    public boolean isAnnouncementsAtNoTrumps() {
        return this.announcementsAtNoTrumps;
    }

    public boolean isAutoOptimize() {
        return this.autoOptimize;
    }

    public boolean isJallalorWithKing() {
        return this.jallalorWithKing;
    }

    /**
     * The field and this getter share the name isBridgedJallalor, and the setter is named
     * setBridgedJallalor.
     */
    public boolean isBridgedJallalor() {
        return this.isBridgedJallalor;
    }

    /**
     * Starts true, as does countJallalorToCancelWith11pts.
     */
    public boolean isCanCancelWithLessThan11Pts() {
        return this.canCancelWithLessThan11Pts;
    }

    /**
     * The setting can be read and set, but it does not appear in the history text.
     */
    public boolean isCanCoinchAfterNextPlayer() {
        return this.canCoinchAfterNextPlayer;
    }

    public boolean isCanCoinchFullBet() {
        return this.canCoinchFullBet;
    }

    public boolean isCanOverBetOnOwnBetChangingColor() {
        return this.canOverBetOnOwnBetChangingColor;
    }

    public boolean isCanOverBetOnOwnBetby20() {
        return this.canOverBetOnOwnBetby20;
    }

    public boolean isCanStealJallalor() {
        return this.canStealJallalor;
    }

    public boolean isCancelIfCoinched() {
        return this.cancelIfCoinched;
    }

    public boolean isCancelIfFull() {
        return this.cancelIfFull;
    }

    public boolean isCancelOnlyWithoutTrumps() {
        return this.cancelOnlyWithoutTrumps;
    }

    public boolean isCannotWinWithCapotLoose() {
        return this.cannotWinWithCapotLoose;
    }

    public boolean isChallengersScoreOnly160() {
        return this.challengersScoreOnly160;
    }

    public boolean isChallengersScoreOnlyBet() {
        return this.challengersScoreOnlyBet;
    }

    public boolean isClassicOnlyFirstTurn() {
        return this.classicOnlyFirstTurn;
    }

    public boolean isClassicOnlySecondTurn() {
        return this.classicOnlySecondTurn;
    }

    public boolean isClassicPassWith82() {
        return this.classicPassWith82;
    }

    public boolean isCoinchCountFullNotAnnounced() {
        return this.coinchCountFullNotAnnounced;
    }

    public boolean isCoinchOn80() {
        return this.coinchOn80;
    }

    public boolean isCountAllTrumpsUsualPoints() {
        return this.countAllTrumpsUsualPoints;
    }

    public boolean isCountJallalorToCancelWith11pts() {
        return this.countJallalorToCancelWith11pts;
    }

    public boolean isCowMode() {
        return this.cowMode;
    }

    /**
     * The value is not printed by appendHistoryAsText, so a dump does not reveal whether debug
     * mode was on.
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }

    public boolean isDoubleNoTrumpScore() {
        return this.doubleNoTrumpScore;
    }

    public boolean isEightSquareShouldCancelAnnounces() {
        return this.eightSquareShouldCancelAnnounces;
    }

    public boolean isForceToCut() {
        return this.forceToCut;
    }

    public boolean isForceToCutEvenIfTeammateCut() {
        return this.forceToCutEvenIfTeammateCut;
    }

    public boolean isForceToOvertakeOppponentTrumpOnCut() {
        return this.forceToOvertakeOppponentTrumpOnCut;
    }

    public boolean isForceToOvertakeTeammateTrumpOnCut() {
        return this.forceToOvertakeTeammateTrumpOnCut;
    }

    public boolean isForceToPlayTrumpOnOpponentMasterTrump() {
        return this.forceToPlayTrumpOnOpponentMasterTrump;
    }

    public boolean isImprovedAllTrumpAI() {
        return this.improvedAllTrumpAI;
    }

    public boolean isKeepJallalorOnLitigious() {
        return this.keepJallalorOnLitigious;
    }

    /**
     * The setting defaults to false and is not part of the history text.
     */
    public boolean isKeepSameDealer() {
        return this.keepSameDealer;
    }

    public boolean isLitigiousLoose() {
        return this.litigiousLoose;
    }

    public boolean isMinimum80() {
        return this.minimum80;
    }

    public boolean isModernJallalor() {
        return this.modernJallalor;
    }

    public boolean isNeverForceRiseOnTeammateTrump() {
        return this.neverForceRiseOnTeammateTrump;
    }

    public boolean isOnlyFirstAllTrumpJallalor() {
        return this.onlyFirstAllTrumpJallalor;
    }

    public boolean isOptimizeDeal() {
        return this.optimizeDeal;
    }

    public boolean isPassWithJallalor() {
        return this.passWithJallalor;
    }

    public boolean isPlayClockWise() {
        return this.playClockWise;
    }

    public boolean isReplayWithoutRand() {
        return this.replayWithoutRand;
    }

    public boolean isReportAnnouncesOnLitigious() {
        return this.reportAnnouncesOnLitigious;
    }

    public boolean isRound170Points() {
        return this.round170Points;
    }

    public boolean isRoundBet() {
        return this.roundBet;
    }

    public boolean isRoundPoints() {
        return this.roundPoints;
    }

    public boolean isScoreCapot172() {
        return this.scoreCapot172;
    }

    /**
     * This is a separate flag from scoreOnlyBetPoints, and the two are printed on adjacent lines.
     * No code here stops both from being true at once.
     */
    public boolean isScoreOnlyActualPoints() {
        return this.scoreOnlyActualPoints;
    }

    public boolean isScoreOnlyBetPoints() {
        return this.scoreOnlyBetPoints;
    }

    public boolean isSecureGivings() {
        return this.secureGivings;
    }

    public boolean isSevenSquareShouldCancel() {
        return this.sevenSquareShouldCancel;
    }

    public boolean isShouldForceThirdTurn() {
        return this.shouldForceThirdTurn;
    }

    public boolean isShouldForceTurnedJack() {
        return this.shouldForceTurnedJack;
    }

    public boolean isShouldPassWithMoreThanOpponent() {
        return this.shouldPassWithMoreThanOpponent;
    }

    /**
     * shouldPlayLessCard and shouldSecureTen are readable but are left out of the history text.
     */
    public boolean isShouldPlayLessCard() {
        return this.shouldPlayLessCard;
    }

    public boolean isShouldPreserveLastFold() {
        return this.shouldPreserveLastFold;
    }

    public boolean isShouldSecureTen() {
        return this.shouldSecureTen;
    }

    public boolean isShowNoTrumpAnnouncementsAtThirdTurn() {
        return this.showNoTrumpAnnouncementsAtThirdTurn;
    }

    public boolean isShuffleCards() {
        return this.shuffleCards;
    }

    public boolean isShuffleCardsAfter3RoundsNotTook() {
        return this.shuffleCardsAfter3RoundsNotTook;
    }

    public boolean isStartOnGenerale() {
        return this.startOnGenerale;
    }

    /**
     * The field is named isStephanoiseCoinch like this getter, while the setter drops the prefix.
     */
    public boolean isStephanoiseCoinch() {
        return this.isStephanoiseCoinch;
    }

    /**
     * The getter shares its name with the field, and setTurnNumber is its setter. This flag alone
     * decides which target field is meaningful.
     */
    public boolean isTurnNumber() {
        return this.isTurnNumber;
    }

    public boolean isUpdateActualTaker() {
        return this.updateActualTaker;
    }

    public boolean isWinAnnouncesOnFull() {
        return this.winAnnouncesOnFull;
    }

    public void setAllTrumpTurn(final boolean allTrumpTurn) {
        this.allTrumpTurn = allTrumpTurn;
    }

    public void setAllTrumpsAfterNoTrumps(final boolean allTrumpsAfterNoTrumps) {
        this.allTrumpsAfterNoTrumps = allTrumpsAfterNoTrumps;
    }

    public void setAllowACardToBeUsedInManyAnnounces(final boolean allowACardToBeUsedInManyAnnounces) {
        this.allowACardToBeUsedInManyAnnounces = allowACardToBeUsedInManyAnnounces;
    }

    public void setAllowAllTrumpOnForcedJack(final boolean allowAllTrumpOnForcedJack) {
        this.allowAllTrumpOnForcedJack = allowAllTrumpOnForcedJack;
    }

    public void setAllowAllTrumps(final boolean allowAllTrumps) {
        this.allowAllTrumps = allowAllTrumps;
    }

    public void setAllowAllTrumpsJallalor(final boolean allowAllTrumpsJallalor) {
        this.allowAllTrumpsJallalor = allowAllTrumpsJallalor;
    }

    public void setAllowAllTrumpsInStephanoise(final boolean allowAllTrumpsInStephanoise) {
        this.allowAllTrumpsInStephanoise = allowAllTrumpsInStephanoise;
    }

    public void setAllowGenerale(final boolean allowGenerale) {
        this.allowGenerale = allowGenerale;
    }

    public void setAlwaysScoreJallalor(final boolean alwaysScoreJallalor) {
        this.alwaysScoreJallalor = alwaysScoreJallalor;
    }

    public void setAnnounceJallalor(final boolean announceJallalor) {
        this.announceJallalor = announceJallalor;
    }

    public void setAnnouncementCountToPass(final boolean countAnnouncementsToWin) {
        this.announcementCountToPass = countAnnouncementsToWin;
    }

    public void setAnnouncements(final boolean announcements) {
        this.announcements = announcements;
    }

    public void setAnnouncementsAtNoTrumps(final boolean announcementsAtNoTrumps) {
        this.announcementsAtNoTrumps = announcementsAtNoTrumps;
    }

    public void setAutoOptimize(final boolean autoOptimize) {
        this.autoOptimize = autoOptimize;
    }

    public void setJallalorWithKing(final boolean jallalorWithKing) {
        this.jallalorWithKing = jallalorWithKing;
    }

    public void setBridgedJallalor(final boolean isBridgedJallalor) {
        this.isBridgedJallalor = isBridgedJallalor;
    }

    public void setCanCancelWithLessThan11Pts(final boolean canCancelWithLessThan11Pts) {
        this.canCancelWithLessThan11Pts = canCancelWithLessThan11Pts;
    }

    public void setCanCoinchAfterNextPlayer(final boolean canCoinchAfterNextPlayer) {
        this.canCoinchAfterNextPlayer = canCoinchAfterNextPlayer;
    }

    public void setCanCoinchFullBet(final boolean canCoinchFullBet) {
        this.canCoinchFullBet = canCoinchFullBet;
    }

    public void setCanOverBetOnOwnBetChangingColor(final boolean canOverBetOnOwnBetChangingColor) {
        this.canOverBetOnOwnBetChangingColor = canOverBetOnOwnBetChangingColor;
    }

    public void setCanOverBetOnOwnBetby20(final boolean canOverBetOnOwnBetby20) {
        this.canOverBetOnOwnBetby20 = canOverBetOnOwnBetby20;
    }

    public void setCanStealJallalor(final boolean canStealJallalor) {
        this.canStealJallalor = canStealJallalor;
    }

    public void setCancelIfCoinched(final boolean cancelIfCoinched) {
        this.cancelIfCoinched = cancelIfCoinched;
    }

    public void setCancelIfFull(final boolean cancelAnnouncesIfFull) {
        this.cancelIfFull = cancelAnnouncesIfFull;
    }

    public void setCancelOnlyWithoutTrumps(final boolean cancelOnlyWithoutTrumps) {
        this.cancelOnlyWithoutTrumps = cancelOnlyWithoutTrumps;
    }

    public void setCannotWinWithCapotLoose(final boolean cannotWinWithCapotLoose) {
        this.cannotWinWithCapotLoose = cannotWinWithCapotLoose;
    }

    public void setChallengersScoreOnly160(final boolean challengersScoreOnly160) {
        this.challengersScoreOnly160 = challengersScoreOnly160;
    }

    public void setChallengersScoreOnlyBet(final boolean challengersScoreOnlyBet) {
        this.challengersScoreOnlyBet = challengersScoreOnlyBet;
    }

    public void setClassicOnlyFirstTurn(final boolean classicOnlyFirstTurn) {
        this.classicOnlyFirstTurn = classicOnlyFirstTurn;
    }

    public void setClassicOnlySecondTurn(final boolean classicOnlySecondTurn) {
        this.classicOnlySecondTurn = classicOnlySecondTurn;
    }

    public void setClassicPassWith82(final boolean classicPassWith82) {
        this.classicPassWith82 = classicPassWith82;
    }

    /**
     * Stores any long as given, whereas updateClockTime writes the current time in milliseconds.
     */
    public void setClockTime(final long clockTime) {
        this.clockTime = clockTime;
    }

    /**
     * No range check is made, so zero or negative values are stored and printed unchanged.
     */
    public void setCoinchCoeff(final int coinchCoeff) {
        this.coinchCoeff = coinchCoeff;
    }

    public void setCoinchCountFullNotAnnounced(final boolean coinchCountFullNotAnnounced) {
        this.coinchCountFullNotAnnounced = coinchCountFullNotAnnounced;
    }

    public void setCoinchOn80(final boolean coinchOn80) {
        this.coinchOn80 = coinchOn80;
    }

    public void setCountAllTrumpsUsualPoints(final boolean countAllTrumpsUsualPoints) {
        this.countAllTrumpsUsualPoints = countAllTrumpsUsualPoints;
    }

    public void setCountJallalorToCancelWith11pts(final boolean countJallalorToCancelWith11pts) {
        this.countJallalorToCancelWith11pts = countJallalorToCancelWith11pts;
    }

    public void setCowMode(final boolean cowMode) {
        this.cowMode = cowMode;
    }

    public void setDebugMode(final boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setDoubleNoTrumpScore(final boolean doubleNoTrumpScore) {
        this.doubleNoTrumpScore = doubleNoTrumpScore;
    }

    /**
     * @param eastAIConfiguration the eastAIConfiguration to set
     */
    public void setEastAIConfiguration(final AIConfiguration eastAIConfiguration) {
        // Stores the given reference without copying it, so later changes made by the caller show
        // through these rules. A null here makes appendHistoryAsText throw.
        this.eastAIConfiguration = eastAIConfiguration;
    }

    public void setEightSquareShouldCancelAnnounces(final boolean bool) {
        this.eightSquareShouldCancelAnnounces = bool;
    }

    public void setForceToCut(final boolean forceToCut) {
        this.forceToCut = forceToCut;
    }

    public void setForceToCutEvenIfTeammateCut(final boolean forceToCutEvenIfTeammateCut) {
        this.forceToCutEvenIfTeammateCut = forceToCutEvenIfTeammateCut;
    }

    public void setForceToOvertakeOppponentTrumpOnCut(final boolean forceToOvertakeOppponentTrumpOnCut) {
        this.forceToOvertakeOppponentTrumpOnCut = forceToOvertakeOppponentTrumpOnCut;
    }

    public void setForceToOvertakeTeammateTrumpOnCut(final boolean forceToOvertakeTeammateTrumpOnCut) {
        this.forceToOvertakeTeammateTrumpOnCut = forceToOvertakeTeammateTrumpOnCut;
    }

    public void setForceToPlayTrumpOnOpponentMasterTrump(final boolean forceToPlayTrumpOnOpponentMasterTrump) {
        this.forceToPlayTrumpOnOpponentMasterTrump = forceToPlayTrumpOnOpponentMasterTrump;
    }

    /**
     * Any int is stored, and appendHistoryAsText prints it under the label GiveAdv.
     */
    public void setGiveAdv(final int giveAdv) {
        this.giveAdv = giveAdv;
    }

    public void setImprovedAllTrumpAI(final boolean improvedAllTrumpAI) {
        this.improvedAllTrumpAI = improvedAllTrumpAI;
    }

    public void setKeepJallalorOnLitigious(final boolean keepJallalorOnLitigious) {
        this.keepJallalorOnLitigious = keepJallalorOnLitigious;
    }

    public void setKeepSameDealer(final boolean keepSameDealer) {
        this.keepSameDealer = keepSameDealer;
    }

    public void setLitigiousLoose(final boolean litigiousLoose) {
        this.litigiousLoose = litigiousLoose;
    }

    /**
     * Does not change the mode; the value takes effect only while isTurnNumber is false.
     */
    public void setMaxPoints(final int maxPoints) {
        this.maxPoints = maxPoints;
    }

    /**
     * Does not change the mode either. Pair it with setTurnNumber(true) so that this value is the
     * one used.
     */
    public void setMaxTurnNumber(final int maxTurnNumber) {
        this.maxTurnNumber = maxTurnNumber;
    }

    public void setMinimum80(final boolean minimum80) {
        this.minimum80 = minimum80;
    }

    public void setModernJallalor(final boolean modernJallalor) {
        this.modernJallalor = modernJallalor;
    }

    public void setNeverForceRiseOnTeammateTrump(final boolean neverForceRiseOnTeammateTrump) {
        this.neverForceRiseOnTeammateTrump = neverForceRiseOnTeammateTrump;
    }

    /**
     * @param northAIConfiguration the northAIConfiguration to set
     */
    public void setNorthAIConfiguration(final AIConfiguration northAIConfiguration) {
        // Stores the given reference as is, matching setEastAIConfiguration, and a null here is
        // not detected by any shown code.
        this.northAIConfiguration = northAIConfiguration;
    }

    /**
     * Any int is stored, starting from the default of 1.
     */
    public void setNumWinningGame(final int nbWinningGame) {
        this.numWinningGame = nbWinningGame;
    }

    public void setOnlyFirstAllTrumpJallalor(final boolean onlyFirstAllTrumpJallalor) {
        this.onlyFirstAllTrumpJallalor = onlyFirstAllTrumpJallalor;
    }

    public void setOptimizeDeal(final boolean optimizeDeal) {
        this.optimizeDeal = optimizeDeal;
    }

    /**
     * The value is stored unchecked and replaces the default of 4 from the late initializer.
     */
    public void setOverCoinchCoeff(final int overcoinchCoeff) {
        this.overCoinchCoeff = overcoinchCoeff;
    }

    public void setPassWithJallalor(final boolean passWithJallalor) {
        this.passWithJallalor = passWithJallalor;
    }

    public void setPlayClockWise(final boolean playClockWise) {
        this.playClockWise = playClockWise;
    }

    public void setReplayWithoutRand(final boolean replayWithoutRand) {
        this.replayWithoutRand = replayWithoutRand;
    }

    public void setReportAnnouncesOnLitigious(final boolean reportAnnouncesOnLitigious) {
        this.reportAnnouncesOnLitigious = reportAnnouncesOnLitigious;
    }

    public void setRound170Points(final boolean round170Points) {
        this.round170Points = round170Points;
    }

    public void setRoundBet(final boolean roundBet) {
        this.roundBet = roundBet;
    }

    public void setRoundPoints(final boolean roundPoints) {
        this.roundPoints = roundPoints;
    }

    public void setScoreCapot172(final boolean scoreCapot172) {
        this.scoreCapot172 = scoreCapot172;
    }

    public void setScoreOnlyActualPoints(final boolean isScoreActualPoints) {
        this.scoreOnlyActualPoints = isScoreActualPoints;
    }

    public void setScoreOnlyBetPoints(final boolean scoreOnlyBetPoints) {
        this.scoreOnlyBetPoints = scoreOnlyBetPoints;
    }

    public void setSecureGivings(final boolean secureGivings) {
        this.secureGivings = secureGivings;
    }

    public void setSevenSquareShouldCancel(final boolean bool) {
        this.sevenSquareShouldCancel = bool;
    }

    public void setShouldForceThirdTurn(final boolean shouldForceThirdTurn) {
        this.shouldForceThirdTurn = shouldForceThirdTurn;
    }

    public void setShouldForceTurnedJack(final boolean shouldForceJackRule) {
        this.shouldForceTurnedJack = shouldForceJackRule;
    }

    public void setShouldPassWithMoreThanOpponent(final boolean countPoints) {
        this.shouldPassWithMoreThanOpponent = countPoints;
    }

    public void setShouldPlayLessCard(final boolean shouldPlayLessCard) {
        this.shouldPlayLessCard = shouldPlayLessCard;
    }

    public void setShouldPreserveLastFold(final boolean shouldPreserveLastFold) {
        this.shouldPreserveLastFold = shouldPreserveLastFold;
    }

    public void setShouldSecureTen(final boolean shouldSecureTen) {
        this.shouldSecureTen = shouldSecureTen;
    }

    public void setShowNoTrumpAnnouncementsAtThirdTurn(final boolean showNoTrumpAnnouncementsAtThirdTurn) {
        this.showNoTrumpAnnouncementsAtThirdTurn = showNoTrumpAnnouncementsAtThirdTurn;
    }

    public void setShuffleCards(final boolean shuffleCards) {
        this.shuffleCards = shuffleCards;
    }

    public void setShuffleCardsAfter3RoundsNotTook(final boolean shuffleCardsAfter3RoundsNotTook) {
        this.shuffleCardsAfter3RoundsNotTook = shuffleCardsAfter3RoundsNotTook;
    }

    public void setStartOnGenerale(final boolean startOnGenerale) {
        this.startOnGenerale = startOnGenerale;
    }

    /**
     * This is the only way to set the value, and it is only ever read back by appendHistoryAsText.
     */
    public void setStartedAppVersion(final int startedAppVersion) {
        this.startedAppVersion = startedAppVersion;
    }

    public void setStephanoiseCoinch(final boolean isStephanoiseCoinch) {
        this.isStephanoiseCoinch = isStephanoiseCoinch;
    }

    /**
     * Flips the mode only and moves no value between targets. A default-built instance switched to
     * turns targets 12, not 1000, because the constructor wrote 1000 into maxPoints.
     */
    public void setTurnNumber(final boolean isTurn) {
        this.isTurnNumber = isTurn;
    }

    public void setUpdateActualTaker(final boolean updateActualTaker) {
        this.updateActualTaker = updateActualTaker;
    }

    /**
     * @param westAIConfiguration the westAIConfiguration to set
     */
    public void setWestAIConfiguration(final AIConfiguration westAIConfiguration) {
        // Stores the reference without copying it, the same way the north and east setters do.
        this.westAIConfiguration = westAIConfiguration;
    }

    public void setWinAnnouncesOnFull(final boolean winAnnouncesOnFull) {
        this.winAnnouncesOnFull = winAnnouncesOnFull;
    }

    /**
     * The assignment expression returns the value it stored, so the result equals getClockTime()
     * at that point. The value is milliseconds since the epoch, taken from a new Date.
     */
    public long updateClockTime() {
        return this.clockTime = (new Date()).getTime();
    }

    /**
     * The copy is shallow. Primitives are independent afterwards, but the AIConfiguration
     * references are shared.
     */
    @Override
    public GameRules clone() {
        // Object.clone declares the checked CloneNotSupportedException, so a catch is needed.
        // Because GameRules implements Cloneable, super.clone completes normally.
        try {
            // Object.clone copies every field value, including the late-declared ones. Changing an
            // AI configuration reached through a copy's getter therefore also changes the
            // original.
            return (GameRules) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * These fields are declared after the methods but are initialized like the rest. Java runs
     * their initializers in textual order before any constructor body. Defaults such as
     * overCoinchCoeff 4, canCoinchFullBet true and announceJallalor true therefore hold in every
     * newly constructed instance.
     */
    private boolean canOverBetOnOwnBetby20;
    private boolean canOverBetOnOwnBetChangingColor;
    private boolean jallalorWithKing;

    /**
     * This is the companion to coinchCoeff (2). Like it, it is printed by appendHistoryAsText and
     * set without a range check.
     */
    private int overCoinchCoeff = 4;

    private boolean updateActualTaker;

    private boolean canCoinchFullBet = true;
    /**
     * debugMode and cowMode start false, and only cowMode is printed in the history text.
     */
    private boolean debugMode;
    private boolean cowMode;
    /**
     * Defaults to true, like countJallalorToCancelWith11pts on the next line. Both hold for
     * constructed instances, but not for a deserialized stream lacking them.
     */
    private boolean canCancelWithLessThan11Pts = true;
    private boolean countJallalorToCancelWith11pts = true;

    private boolean shouldPlayLessCard;
    private boolean shouldSecureTen;

    private boolean onlyFirstAllTrumpJallalor;
    private boolean challengersScoreOnly160;
    private boolean challengersScoreOnlyBet;
    private boolean classicOnlyFirstTurn;
    private boolean classicOnlySecondTurn;
    private boolean allTrumpTurn;
    private boolean allTrumpsAfterNoTrumps;
    private boolean coinchCountFullNotAnnounced;

    /**
     * This flag has a getter and a setter but is not part of the history text.
     */
    private boolean canCoinchAfterNextPlayer;

    private boolean allowAllTrumpOnForcedJack;
    private boolean scoreOnlyActualPoints;

    /**
     * giveAdv is the only int in this late block apart from overCoinchCoeff, and it defaults to 0.
     */
    private int giveAdv;
    private boolean sevenSquareShouldCancel;
    private boolean eightSquareShouldCancelAnnounces;

    private boolean alwaysScoreJallalor;

    /**
     * keepSameDealer is readable and settable but is left out of appendHistoryAsText.
     */
    private boolean keepSameDealer;

    private boolean minimum80;

    private boolean canStealJallalor;

    private boolean announceJallalor = true;

    private boolean classicPassWith82;

    private boolean allowAllTrumpsInStephanoise;
    /**
     * Defaults to true, while showNoTrumpAnnouncementsAtThirdTurn and
     * shuffleCardsAfter3RoundsNotTook below start false. All three are printed in the history
     * text.
     */
    private boolean announcementsAtNoTrumps = true;
    private boolean showNoTrumpAnnouncementsAtThirdTurn;
    private boolean shuffleCardsAfter3RoundsNotTook;

}
