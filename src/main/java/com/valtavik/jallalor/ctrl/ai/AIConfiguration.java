/*
 * Holds one AI player's tunable settings as plain fields: integer codes for call handling, AI
 * level, lonely jallalor mode and an offensive range, plus many independent boolean switches, with
 * getters and setters. A few getters work something out instead of just returning a field.
 * isDirectCall treats two call codes as one, isClassicRiskyMode tests the offensive minimum, and
 * the isPlays* checks compare the lonely jallalor code. The offensive range is the only linked
 * state: setting the minimum also rewrites the maximum, so a custom maximum must be set after it.
 * The class is Serializable, has a copy constructor that copies field by field, and
 * toStringBuilder renders the settings as a name-and-value listing.
 */
package com.valtavik.jallalor.ctrl.ai;

import java.io.Serializable;

public class AIConfiguration implements Serializable {

	/**
	 * The six call codes are the values callManagement and tASAcallManagement are meant to hold,
	 * but their setters store any int unchecked. isDirectCall treats DIRECT_CALL (0) and
	 * DIRECT_LOW_CALL (5) alike, so either code returns true, while codes 1 to 4 return false.
	 */
	public static final int DIRECT_CALL = 0;
	public static final int INDIRECT_CALL = 1;
	public static final int CROSS_CALL = 2;
	public static final int BRIDGE_CALL = 3;
	public static final int MODERN_CALL = 4;
	public static final int DIRECT_LOW_CALL = 5;

	/**
	 * Lonely jallalor codes run from 1 to 3, and NO_LONELY_JALLALOR is 3, not 0. A stored 0 or any
	 * out-of-range value makes all three isPlays* methods return false.
	 */
	public static final int NO_LONELY_JALLALOR = 3;
	public static final int QUEEN_LONELY_JALLALOR = 1;
	public static final int KING_LONELY_JALLALOR = 2;

	/**
	 * AI level codes run from 0 to 3 and are meant for aiLevel. setAiLevel does not check the
	 * range, and a new instance starts at ADVANCED_RANDOM_AI_LEVEL (2).
	 */
	public static final int LOW_AI_LEVEL = 0;
	public static final int MEDIUM_AI_LEVEL = 1;
	public static final int ADVANCED_RANDOM_AI_LEVEL = 2;
	public static final int ADVANCED_AI_LEVEL = 3;

	/**
	 * This is the highest version code defined here. A new instance's aiVersion starts at 0, below
	 * it, and stays there until setAiVersion or the copy constructor sets another value.
	 */
	public static final int LAST_AI_VERSION = 1;

	/**
	 * This is the fixed stream identifier for Java serialization. Saved instances read back only
	 * while this number matches, so changing it makes earlier serialized configurations fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = -6950881347460095581L;

	/**
	 * Both call fields default to DIRECT_CALL, but only callManagement feeds isDirectCall.
	 * tASAcallManagement is reached only through its own getter and setter.
	 */
	private int callManagement = DIRECT_CALL;
	private int tASAcallManagement = DIRECT_CALL;
	/**
	 * The default level is 2, not the lowest, so a bare new instance plays at the advanced random
	 * level unless setAiLevel changes it.
	 */
	private int aiLevel = ADVANCED_RANDOM_AI_LEVEL;
	private boolean allowToOverTakeOn80WithAsThird = false;
	private boolean shouldStartWithTrumpWhenTeammateBet80 = false;
	private boolean allowToBet90OrMoreWithout34 = false;
	private boolean shouldSecureOverBet = true;
	private boolean shouldStartSmallTrumpIfTeammateHasNine = false;
	private boolean shouldOnlyAnnounceAsOnThirdTurn = true;
	private boolean shouldConsiderSecondTeammateAnnounceAs90 = false;
	private boolean shouldAnnounceLonely9 = true;
	private boolean shouldPlayLonely9 = true;
	private boolean shouldFollowCallOnlyIfAnnounced = true;
	private boolean preferToPlayMaster = false;
	private boolean shouldAnnounceAcesIfAnnounceIs110Ormore = false;
	private boolean masterTrumpBetConfiguration = false;
	private boolean acesBetConfiguration = false;
	private boolean oddAndPairBetConfiguration = false;
	private boolean offensiveMode = false;
	private boolean reduceChangingColor = false;
	private boolean shouldStartAtTrumpIfTeammateTook = true;
	private boolean shouldStartHigherTrump = false;
	private boolean shouldPlaySingletonFirst = true;
	private boolean shouldPlayLastFoldColorFirst = true;
	private boolean shouldCoincheMoreOnGameFinishing = false;
	private boolean shouldNotOverBetAtTheEnd = true;
	/**
	 * The default is the queen code (1), so a freshly built instance answers true to
	 * isPlaysLonelyJallalorWithQueen and false to the other two checks.
	 */
	private int lonelyJallalor = QUEEN_LONELY_JALLALOR;
	/**
	 * The defaults 0 and 12 form a pair that setMinClassicOffensive cannot produce: calling it
	 * with 0 sets the maximum to min(12, 0 + 6) = 6, not 12.
	 */
	private int minClassicOffensive = 0;
	private int maxClassicOffensive = 12;
	private boolean secureFull = true;
	/**
	 * The fields in this block that have no initializer start false through Java's defaults, so
	 * options such as shouldNotMakeTeammateCut are off until set.
	 */
	private boolean shouldNotMakeTeammateCut;
	private int aiVersion = 0;
	private boolean stephanoiseCoincheAnnounceTwoAcesWithNoTrump;
	private boolean stephanoiseCoincheStartTrumpOn80;
	private boolean shouldAnnounceStrictly;
	private boolean startHighTrumpOnOpponent82;
	private boolean startMoreRisky;
	private boolean startLowAtNoTrump;
	private boolean dontOverBetOn90WithoutTrump;
	private boolean preferGoBackToLastColorOnDefense;

	/**
	 * Every field keeps its initializer or Java default here. To start from an existing setup, use
	 * the copy constructor instead.
	 */
	public AIConfiguration() {
	}

	public boolean allowToOverTakeOn80WithAsThird() {
		return allowToOverTakeOn80WithAsThird;
	}

	public int getAiLevel() {
		return aiLevel;
	}

	public int getAiVersion() {
		return aiVersion;
	}

	public int getCallManagement() {
		return callManagement;
	}

	/**
	 * Returns the raw stored code, which setLonelyJallalor never checks, so callers may see values
	 * outside 1 to 3.
	 */
	public int getLonelyJallalor() {
		return lonelyJallalor;
	}

	/**
	 * Nothing keeps this value at or above the minimum. setMaxClassicOffensive stores any int, and
	 * only setMinClassicOffensive pulls the two together.
	 */
	public int getMaxClassicOffensive() {
		return maxClassicOffensive;
	}

	public int getMinClassicOffensive() {
		return minClassicOffensive;
	}

	public int getTASAcallManagement() {
		return tASAcallManagement;
	}

	public boolean isAcesBetConfiguration() {
		return acesBetConfiguration;
	}

	public boolean isAllowToBet90OrMoreWithout34() {
		return allowToBet90OrMoreWithout34;
	}

	/**
	 * Reads only the minimum, not the maximum. For example, a minimum of 8 gives true (and after
	 * setMinClassicOffensive(8) the maximum is min(12, 14) = 12), while a minimum of 7 gives
	 * false.
	 */
	public boolean isClassicRiskyMode() {
		return getMinClassicOffensive() >= 8;
	}

	/**
	 * Looks only at callManagement. For example, code 5 (DIRECT_LOW_CALL) returns true, and code 3
	 * (BRIDGE_CALL) returns false, whatever tASAcallManagement holds.
	 */
	public boolean isDirectCall() {
		return callManagement == DIRECT_CALL || callManagement == DIRECT_LOW_CALL;
	}

	public boolean isDontOverBetOn90WithoutTrump() {
		return dontOverBetOn90WithoutTrump;
	}

	public boolean isMasterTrumpBetConfiguration() {
		return masterTrumpBetConfiguration;
	}

	public boolean isOddAndPairBetConfiguration() {
		return oddAndPairBetConfiguration;
	}

	public boolean isOffensiveMode() {
		return offensiveMode;
	}

	/**
	 * Exactly one of these three checks is true only when lonelyJallalor holds 1, 2 or 3.
	 */
	public boolean isPlaysLonelyJallalorWithKing() {
		return lonelyJallalor == KING_LONELY_JALLALOR;
	}

	public boolean isPlaysLonelyJallalorWithQueen() {
		return lonelyJallalor == QUEEN_LONELY_JALLALOR;
	}

	public boolean isPlaysNoLonelyJallalor() {
		return lonelyJallalor == NO_LONELY_JALLALOR;
	}

	public boolean isPreferGoBackToLastColorOnDefense() {
		return preferGoBackToLastColorOnDefense;
	}

	public boolean isPreferToPlayMaster() {
		return preferToPlayMaster;
	}

	public boolean isReduceChangingColor() {
		return reduceChangingColor;
	}

	public boolean isSecureFull() {
		return secureFull;
	}

	public boolean isShouldAnnounceAcesIfAnnounceIs110Ormore() {
		return shouldAnnounceAcesIfAnnounceIs110Ormore;
	}

	public boolean isShouldAnnounceLonely9() {
		return shouldAnnounceLonely9;
	}

	public boolean isShouldAnnounceStrictly() {
		return shouldAnnounceStrictly;
	}

	public boolean isShouldCoincheMoreOnGameFinishing() {
		return shouldCoincheMoreOnGameFinishing;
	}

	public boolean isShouldConsiderSecondTeammateAnnounceAs90() {
		return shouldConsiderSecondTeammateAnnounceAs90;
	}

	public boolean isShouldFollowCallOnlyIfAnnounced() {
		return shouldFollowCallOnlyIfAnnounced;
	}

	public boolean isShouldNotMakeTeammateCut() {
		return shouldNotMakeTeammateCut;
	}

	public boolean isShouldNotOverBetAtTheEnd() {
		return shouldNotOverBetAtTheEnd;
	}

	public boolean isShouldOnlyAnnounceAsOnThirdTurn() {
		return shouldOnlyAnnounceAsOnThirdTurn;
	}

	public boolean isShouldPlayLastFoldColorFirst() {
		return shouldPlayLastFoldColorFirst;
	}

	public boolean isShouldPlayLonely9() {
		return shouldPlayLonely9;
	}

	public boolean isShouldPlaySingletonFirst() {
		return shouldPlaySingletonFirst;
	}

	public boolean isShouldSecureOverBet() {
		return shouldSecureOverBet;
	}

	public boolean isShouldStartAtTrumpIfTeammateTook() {
		return shouldStartAtTrumpIfTeammateTook;
	}

	public boolean isShouldStartHigherTrump() {
		return shouldStartHigherTrump;
	}

	public boolean isShouldStartSmallTrumpIfTeammateHasNine() {
		return shouldStartSmallTrumpIfTeammateHasNine;
	}

	public boolean isShouldStartWithTrumpWhenTeammateBet80() {
		return shouldStartWithTrumpWhenTeammateBet80;
	}

	public boolean isStartHighTrumpOnOpponent82() {
		return startHighTrumpOnOpponent82;
	}

	public boolean isStartLowAtNoTrump() {
		return startLowAtNoTrump;
	}

	public boolean isStartMoreRisky() {
		return startMoreRisky;
	}

	public boolean isStephanoiseCoincheAnnounceTwoAcesWithNoTrump() {
		return stephanoiseCoincheAnnounceTwoAcesWithNoTrump;
	}

	public boolean isStephanoiseCoincheStartTrumpOn80() {
		return stephanoiseCoincheStartTrumpOn80;
	}

	public void setAcesBetConfiguration(boolean acesBetConfiguration) {
		this.acesBetConfiguration = acesBetConfiguration;
	}

	/**
	 * Stores the level unchecked, so values outside the four level codes are kept as given.
	 */
	public void setAiLevel(int aiLevel) {
		this.aiLevel = aiLevel;
	}

	public void setAiVersion(int aiVersion) {
		this.aiVersion = aiVersion;
	}

	public void setAllowToBet90OrMoreWithout34(boolean allowToBet90OrMoreWithout34) {
		this.allowToBet90OrMoreWithout34 = allowToBet90OrMoreWithout34;
	}

	public void setAllowToOverTakeOn80WithAsThird(boolean allowToOverTakeOn80WithAsThird) {
		this.allowToOverTakeOn80WithAsThird = allowToOverTakeOn80WithAsThird;
	}

	/**
	 * Any int is accepted. Only 0 and 5 make isDirectCall true.
	 */
	public void setCallManagement(int callManagement) {
		this.callManagement = callManagement;
	}

	public void setDontOverBetOn90WithoutTrump(boolean dontOverBetOn90WithoutTrump) {
		this.dontOverBetOn90WithoutTrump = dontOverBetOn90WithoutTrump;
	}

	/**
	 * The value is stored unchecked; see the lonely jallalor codes for what out-of-range values do.
	 */
	public void setLonelyJallalor(int lonelyJallalor) {
		this.lonelyJallalor = lonelyJallalor;
	}

	public void setMasterTrumpBetConfiguration(boolean masterTrumpBetConfiguration) {
		this.masterTrumpBetConfiguration = masterTrumpBetConfiguration;
	}

	/**
	 * Stores the value directly without comparing it to the minimum. A later
	 * setMinClassicOffensive call overwrites it, so call this last when a specific maximum is
	 * wanted.
	 */
	public void setMaxClassicOffensive(int maxClassicOffensive) {
		this.maxClassicOffensive = maxClassicOffensive;
	}

	/**
	 * The maximum is recomputed as min(12, minimum + 6). For example, 4 gives 4 and 10, 5 gives 5
	 * and 11, and 8 gives 8 and 12, which also makes isClassicRiskyMode true. A negative minimum
	 * such as -10 yields a maximum of -4, because no range check is made.
	 */
	public void setMinClassicOffensive(int minClassicOffensive) {
		this.minClassicOffensive = minClassicOffensive;
		// The maximum follows the minimum, capped at 12
		setMaxClassicOffensive(Math.min(12, minClassicOffensive + 6));
	}

	public void setOddAndPairBetConfiguration(boolean oddAndPairBetConfiguration) {
		this.oddAndPairBetConfiguration = oddAndPairBetConfiguration;
	}

	public void setOffensiveMode(boolean offensiveMode) {
		this.offensiveMode = offensiveMode;
	}

	public void setPreferGoBackToLastColorOnDefense(boolean preferGoBackToLastColorOnDefense) {
		this.preferGoBackToLastColorOnDefense = preferGoBackToLastColorOnDefense;
	}

	public void setPreferToPlayMaster(boolean preferToPlayMaster) {
		this.preferToPlayMaster = preferToPlayMaster;
	}

	public void setReduceChangingColor(boolean reduceChangingColor) {
		this.reduceChangingColor = reduceChangingColor;
	}

	public void setSecureFull(boolean secureFull) {
		this.secureFull = secureFull;
	}

	public void setShouldAnnounceAcesIfAnnounceIs110Ormore(boolean shouldAnnounceAcesIfAnnounceIs110Ormore) {
		this.shouldAnnounceAcesIfAnnounceIs110Ormore = shouldAnnounceAcesIfAnnounceIs110Ormore;
	}

	public void setShouldAnnounceLonely9(boolean shouldAnnounceLonely9) {
		this.shouldAnnounceLonely9 = shouldAnnounceLonely9;
	}

	public void setShouldAnnounceStrictly(boolean shouldAnnounceStrictly) {
		this.shouldAnnounceStrictly = shouldAnnounceStrictly;
	}

	public void setShouldCoincheMoreOnGameFinishing(boolean shouldCoincheMoreOnGameFinishing) {
		this.shouldCoincheMoreOnGameFinishing = shouldCoincheMoreOnGameFinishing;
	}

	public void setShouldConsiderSecondTeammateAnnounceAs90(boolean shouldConsiderSecondTeammateAnnounceAs90) {
		this.shouldConsiderSecondTeammateAnnounceAs90 = shouldConsiderSecondTeammateAnnounceAs90;
	}

	public void setShouldFollowCallOnlyIfAnnounced(boolean shouldFollowCallOnlyIfAnnounced) {
		this.shouldFollowCallOnlyIfAnnounced = shouldFollowCallOnlyIfAnnounced;
	}

	public void setShouldNotMakeTeammateCut(boolean shouldNotMakeTeammateCut) {
		this.shouldNotMakeTeammateCut = shouldNotMakeTeammateCut;
	}

	public void setShouldNotOverBetAtTheEnd(boolean shouldNotOverBetAtTheEnd) {
		this.shouldNotOverBetAtTheEnd = shouldNotOverBetAtTheEnd;
	}

	public void setShouldOnlyAnnounceAsOnThirdTurn(boolean shouldOnlyAnnounceAsOnThirdTurn) {
		this.shouldOnlyAnnounceAsOnThirdTurn = shouldOnlyAnnounceAsOnThirdTurn;
	}

	public void setShouldPlayLastFoldColorFirst(boolean shouldPlayLastFoldColorFirst) {
		this.shouldPlayLastFoldColorFirst = shouldPlayLastFoldColorFirst;
	}

	public void setShouldPlayLonely9(boolean shouldPlayLonely9) {
		this.shouldPlayLonely9 = shouldPlayLonely9;
	}

	public void setShouldPlaySingletonFirst(boolean shouldPlaySingletonFirst) {
		this.shouldPlaySingletonFirst = shouldPlaySingletonFirst;
	}

	public void setShouldSecureOverBet(boolean shouldSecureOverBet) {
		this.shouldSecureOverBet = shouldSecureOverBet;
	}

	public void setShouldStartAtTrumpIfTeammateTook(boolean shouldStartAtTrumpIfTeammateTook) {
		this.shouldStartAtTrumpIfTeammateTook = shouldStartAtTrumpIfTeammateTook;
	}

	public void setShouldStartHigherTrump(boolean shouldStartHigherTrump) {
		this.shouldStartHigherTrump = shouldStartHigherTrump;
	}

	public void setShouldStartSmallTrumpIfTeammateHasNine(boolean shouldStartSmallTrumpIfTeammateHasNine) {
		this.shouldStartSmallTrumpIfTeammateHasNine = shouldStartSmallTrumpIfTeammateHasNine;
	}

	public void setShouldStartWithTrumpWhenTeammateBet80(boolean shouldStartWithTrumpWhenTeammateBet80) {
		this.shouldStartWithTrumpWhenTeammateBet80 = shouldStartWithTrumpWhenTeammateBet80;
	}

	public void setStartHighTrumpOnOpponent82(boolean startHighTrumpOnOpponent82) {
		this.startHighTrumpOnOpponent82 = startHighTrumpOnOpponent82;
	}

	public void setStartLowAtNoTrump(boolean startLowAtNoTrump) {
		this.startLowAtNoTrump = startLowAtNoTrump;
	}

	public void setStartMoreRisky(boolean startMoreRisky) {
		this.startMoreRisky = startMoreRisky;
	}

	public void setStephanoiseCoincheAnnounceTwoAcesWithNoTrump(boolean stephanoiseCoincheAnnounceTwoAcesWithNoTrump) {
		this.stephanoiseCoincheAnnounceTwoAcesWithNoTrump = stephanoiseCoincheAnnounceTwoAcesWithNoTrump;
	}

	public void setStephanoiseCoincheStartTrumpOn80(boolean stephanoiseCoincheStartTrumpOn80) {
		this.stephanoiseCoincheStartTrumpOn80 = stephanoiseCoincheStartTrumpOn80;
	}

	/**
	 * The value is stored unchecked and does not change isDirectCall, which reads only
	 * callManagement.
	 */
	public void setTASACallManagement(int tASAcallManagement) {
		this.tASAcallManagement = tASAcallManagement;
	}

	/**
	 * Delegates to toStringBuilder and converts its result once, so both always produce the same
	 * text.
	 */
	@Override
	public String toString() {
		return toStringBuilder().toString();
	}

	/**
	 * Writes a header line, then one "name : value" line per setting read through its getter, and
	 * ends with a blank line. Integer settings appear as raw codes, so the default lonelyJallalor
	 * prints 1 and the default aiLevel prints 2. The builder is presized to 1500 characters to
	 * limit reallocation while the lines are appended. It is returned unconverted so a caller can
	 * append more text first.
	 */
	public StringBuilder toStringBuilder() {
		return new StringBuilder(1500)
				.append("\nAIConfiguration : \n")
				.append("shouldOnlyAnnounceAsOnThirdTurn : ").append(isShouldOnlyAnnounceAsOnThirdTurn())
				.append("\nshouldStartSmallTrumpIfTeammateHasNine : ").append(isShouldStartSmallTrumpIfTeammateHasNine())
				.append("\nallowToBet90OrMoreWithout34 : ").append(isAllowToBet90OrMoreWithout34())
				.append("\nshouldStartWithTrumpWhenTeammateBet80 : ").append(isShouldStartWithTrumpWhenTeammateBet80())
				.append("\nallowToOverTakeOn80WithAsThird : ").append(allowToOverTakeOn80WithAsThird())
				.append("\nshouldSecureOverBet : ").append(isShouldSecureOverBet())
				.append("\nshouldConsiderSecondTeammateAnnounceAs90 : ").append(isShouldConsiderSecondTeammateAnnounceAs90())
				.append("\nshouldStartAtTrumpIfTeammateTook : ").append(isShouldStartAtTrumpIfTeammateTook())
				.append("\nshouldStartHigherTrump : ").append(isShouldStartHigherTrump())
				.append("\nshouldAnnounceLonely9 : ").append(isShouldAnnounceLonely9())
				.append("\nshouldPlayLonely9 : ").append(isShouldPlayLonely9())
				.append("\nshouldFollowCallOnlyIfAnnounced : ").append(isShouldFollowCallOnlyIfAnnounced())
				.append("\nminClassicOffensive : ").append(getMinClassicOffensive())
				.append("\nmaxClassicOffensive : ").append(getMaxClassicOffensive())
				.append("\ncallManagement : ").append(getCallManagement())
				.append("\nTASACallManagement : ").append(getTASAcallManagement())
				.append("\npreferToPlayMaster : ").append(isPreferToPlayMaster())
				.append("\nshouldCoincheMoreOnGameFinishing : ").append(isShouldCoincheMoreOnGameFinishing())
				.append("\nshouldNotOverBetAtTheEnd : ").append(isShouldNotOverBetAtTheEnd())
				.append("\nlonelyJallalor : ").append(getLonelyJallalor())
				.append("\nshouldAnnounceAcesIfAnnounceIs110Ormore : ").append(isShouldAnnounceAcesIfAnnounceIs110Ormore())
				.append("\nmasterTrumpBetConfiguration : ").append(isMasterTrumpBetConfiguration())
				.append("\nacesBetConfiguration : ").append(isAcesBetConfiguration())
				.append("\noddAndPairBetConfiguration : ").append(isOddAndPairBetConfiguration())
				.append("\noffensiveMode : ").append(isOffensiveMode())
				.append("\nstartMoreRisky : ").append(isStartMoreRisky())
				.append("\nsecureFull : ").append(isSecureFull())
				.append("\nshouldAnnounceStrictly : ").append(isShouldAnnounceStrictly())
				.append("\naiLevel : ").append(getAiLevel())
				.append("\nstartLowAtNoTrump : ").append(isStartLowAtNoTrump())
				.append("\nstephanoiseCoincheAnnounceTwoAcesWithNoTrump : ").append(isStephanoiseCoincheAnnounceTwoAcesWithNoTrump())
				.append("\nstephanoiseCoincheStartTrumpOn80 : ").append(isStephanoiseCoincheStartTrumpOn80())
				.append("\nshouldNotMakeTeammateCut : ").append(isShouldNotMakeTeammateCut())
				.append("\nstartHighTrumpOnOpponent82 : ").append(isStartHighTrumpOnOpponent82())
				.append("\ndontOverBetOn90WithoutTrump : ").append(isDontOverBetOn90WithoutTrump())
				.append("\npreferGoBackToLastColorOnDefense : ").append(isPreferGoBackToLastColorOnDefense())
				.append("\nreduceChangingColor : ").append(isReduceChangingColor())
				.append("\naiVersion : ").append(getAiVersion()).append("\n\n");
	}

	/**
	 * Assigns each field straight from the source instead of calling setters. This keeps
	 * maxClassicOffensive exactly as stored and does not recompute it from the minimum: a source
	 * holding 4 and 12 copies as 4 and 12, whereas setMinClassicOffensive(4) would give 10. Every
	 * field is a primitive, so later changes to either object do not affect the other. A null
	 * argument throws NullPointerException on the first field access. A new field must be added
	 * here, or copies will silently keep its default.
	 */
	public AIConfiguration(AIConfiguration configuration) {
		callManagement = configuration.callManagement;
		tASAcallManagement = configuration.tASAcallManagement;
		minClassicOffensive = configuration.minClassicOffensive;
		maxClassicOffensive = configuration.maxClassicOffensive;
		stephanoiseCoincheAnnounceTwoAcesWithNoTrump = configuration.stephanoiseCoincheAnnounceTwoAcesWithNoTrump;
		lonelyJallalor = configuration.lonelyJallalor;
		shouldNotOverBetAtTheEnd = configuration.shouldNotOverBetAtTheEnd;
		shouldCoincheMoreOnGameFinishing = configuration.shouldCoincheMoreOnGameFinishing;
		shouldPlayLastFoldColorFirst = configuration.shouldPlayLastFoldColorFirst;
		shouldPlaySingletonFirst = configuration.shouldPlaySingletonFirst;
		shouldStartHigherTrump = configuration.shouldStartHigherTrump;
		shouldStartAtTrumpIfTeammateTook = configuration.shouldStartAtTrumpIfTeammateTook;
		offensiveMode = configuration.offensiveMode;
		oddAndPairBetConfiguration = configuration.oddAndPairBetConfiguration;
		acesBetConfiguration = configuration.acesBetConfiguration;
		masterTrumpBetConfiguration = configuration.masterTrumpBetConfiguration;
		shouldAnnounceAcesIfAnnounceIs110Ormore = configuration.shouldAnnounceAcesIfAnnounceIs110Ormore;
		preferToPlayMaster = configuration.preferToPlayMaster;
		shouldFollowCallOnlyIfAnnounced = configuration.shouldFollowCallOnlyIfAnnounced;
		aiLevel = configuration.aiLevel;
		allowToOverTakeOn80WithAsThird = configuration.allowToOverTakeOn80WithAsThird;
		shouldStartWithTrumpWhenTeammateBet80 = configuration.shouldStartWithTrumpWhenTeammateBet80;
		allowToBet90OrMoreWithout34 = configuration.allowToBet90OrMoreWithout34;
		shouldSecureOverBet = configuration.shouldSecureOverBet;
		shouldStartSmallTrumpIfTeammateHasNine = configuration.shouldStartSmallTrumpIfTeammateHasNine;
		shouldOnlyAnnounceAsOnThirdTurn = configuration.shouldOnlyAnnounceAsOnThirdTurn;
		shouldConsiderSecondTeammateAnnounceAs90 = configuration.shouldConsiderSecondTeammateAnnounceAs90;
		shouldAnnounceLonely9 = configuration.shouldAnnounceLonely9;
		shouldPlayLonely9 = configuration.shouldPlayLonely9;
		shouldAnnounceStrictly = configuration.shouldAnnounceStrictly;
		startHighTrumpOnOpponent82 = configuration.startHighTrumpOnOpponent82;
		startMoreRisky = configuration.startMoreRisky;
		startLowAtNoTrump = configuration.startLowAtNoTrump;
		dontOverBetOn90WithoutTrump = configuration.dontOverBetOn90WithoutTrump;
		preferGoBackToLastColorOnDefense = configuration.preferGoBackToLastColorOnDefense;
		aiVersion = configuration.aiVersion;
		secureFull = configuration.secureFull;
		reduceChangingColor = configuration.reduceChangingColor;
		shouldNotMakeTeammateCut = configuration.shouldNotMakeTeammateCut;
		stephanoiseCoincheStartTrumpOn80 = configuration.stephanoiseCoincheStartTrumpOn80;
	}
}
