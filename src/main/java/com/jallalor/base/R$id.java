/*
 * Holds int identifiers under readable names, one public static final field per name, and nothing
 * else: no methods, no changing state, no instances. Every initializer is an int literal, so each
 * field is a compile-time constant. Code elsewhere that names one gets the number inlined into its
 * own class and can use it as a switch case label, so a changed value takes effect there only
 * after that code is recompiled. Values rise down the file from CarpetView to yesButton, except
 * AutoPlayButton, the lowest, which is declared last, so no two fields share a value. Numbers are
 * skipped in places, and only some name families sit at fixed offsets from one another, so any
 * lookup done by arithmetic must be checked against the groups described below.
 */
package com.jallalor.base;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from outside, and all access goes through the static fields. The $ is a legal Java
 * identifier character, so the class name is R$id exactly as written.
 */
public final class R$id {
    /**
     * Private and empty. Nothing in the class needs an instance, and because no other constructor
     * exists, code outside cannot create one.
     */
    private R$id() {
    }

    /**
     * CarpetView is the first field but not the lowest value. AutoPlayButton, declared last, holds
     * 2131296258, and 2131296259 has no name here. Code that takes the first declared field as the
     * start of the range would begin two too high and never reach AutoPlayButton.
     */
    public static final int CarpetView = 2131296260;
    /**
     * The four *PlayerZone fields are far apart: East is 2131296261, North 2131296284, South
     * 2131296291 and West 2131296295. A seat cannot be turned into one of these by adding an
     * offset to EastPlayerZone, so each must be named or mapped explicitly.
     */
    public static final int EastPlayerZone = 2131296261;
    public static final int EndFoldButton = 2131296262;
    public static final int ExtCoincheButton = 2131296263;
    /**
     * Values are not contiguous: 2131296264 belongs to no name in this class, and neither does
     * 2131296399 (between all_stats_label and alwaysScoreJallalor). Walking a numeric range will
     * therefore hit numbers that match no field here.
     */
    public static final int FoldZone = 2131296265;
    public static final int FullMasterButton = 2131296266;
    public static final int InfoMessageIcon = 2131296267;
    public static final int InfoMessageText = 2131296268;
    public static final int InfoMessageWidget = 2131296269;
    public static final int InternetButton = 2131296270;
    /**
     * Of the Last*Card fields, only North, South and West are consecutive (2131296274 to
     * 2131296276). LastEastCard is 2131296271, with LastFoldCardsZone and LastFoldView between it
     * and LastNorthCard. So LastEastCard + 1 is LastFoldCardsZone, not another seat's card.
     */
    public static final int LastEastCard = 2131296271;
    public static final int LastFoldCardsZone = 2131296272;
    public static final int LastFoldView = 2131296273;
    public static final int LastNorthCard = 2131296274;
    public static final int LastSouthCard = 2131296275;
    public static final int LastWestCard = 2131296276;
    public static final int ListInfoMessageText = 2131296277;
    public static final int LocalNetworkButton = 2131296278;
    public static final int LocalServerNetworkButton = 2131296279;
    /**
     * 2131296280 is skipped just before MainContainer. LocalServerNetworkButton + 1 therefore
     * matches no field, and MainContainer is LocalServerNetworkButton + 2.
     */
    public static final int MainContainer = 2131296281;
    public static final int MultiButton = 2131296282;
    public static final int MultiContainer = 2131296283;
    public static final int NorthPlayerZone = 2131296284;
    public static final int PlayingZone = 2131296285;
    public static final int Resume = 2131296286;
    /**
     * Two numbers, 2131296287 and 2131296288, have no name between Resume and
     * SimulationModeButton, so those two fields differ by 3 rather than 1.
     */
    public static final int SimulationModeButton = 2131296289;
    public static final int SouthPlayerPlayingZone = 2131296290;
    public static final int SouthPlayerZone = 2131296291;
    /**
     * StartButton (2131296292) and startButton (2131297058) differ only in the case of the first
     * letter. Java treats them as separate fields with separate values, so using one in place of
     * the other compiles without error yet refers to a different id.
     */
    public static final int StartButton = 2131296292;
    public static final int Stats = 2131296293;
    public static final int ThemeContainer = 2131296294;
    public static final int WestPlayerZone = 2131296295;
    public static final int acceptButton = 2131296296;
    public static final int accessibility_action_clickable_span = 2131296297;
    /**
     * The accessibility_custom_action_N values follow the text order of the names, not N. Actions
     * 0 and 1 are 2131296298 and 2131296299, but 2131296300 is action_10, and action_2 is
     * 2131296310. For example, accessibility_custom_action_0 + 2 gives
     * accessibility_custom_action_10, so an index has to be resolved through the names rather than
     * added to the action_0 value.
     */
    public static final int accessibility_custom_action_0 = 2131296298;
    public static final int accessibility_custom_action_1 = 2131296299;
    public static final int accessibility_custom_action_10 = 2131296300;
    public static final int accessibility_custom_action_11 = 2131296301;
    public static final int accessibility_custom_action_12 = 2131296302;
    public static final int accessibility_custom_action_13 = 2131296303;
    public static final int accessibility_custom_action_14 = 2131296304;
    public static final int accessibility_custom_action_15 = 2131296305;
    public static final int accessibility_custom_action_16 = 2131296306;
    public static final int accessibility_custom_action_17 = 2131296307;
    public static final int accessibility_custom_action_18 = 2131296308;
    public static final int accessibility_custom_action_19 = 2131296309;
    public static final int accessibility_custom_action_2 = 2131296310;
    public static final int accessibility_custom_action_20 = 2131296311;
    public static final int accessibility_custom_action_21 = 2131296312;
    public static final int accessibility_custom_action_22 = 2131296313;
    public static final int accessibility_custom_action_23 = 2131296314;
    public static final int accessibility_custom_action_24 = 2131296315;
    public static final int accessibility_custom_action_25 = 2131296316;
    public static final int accessibility_custom_action_26 = 2131296317;
    public static final int accessibility_custom_action_27 = 2131296318;
    public static final int accessibility_custom_action_28 = 2131296319;
    public static final int accessibility_custom_action_29 = 2131296320;
    public static final int accessibility_custom_action_3 = 2131296321;
    public static final int accessibility_custom_action_30 = 2131296322;
    public static final int accessibility_custom_action_31 = 2131296323;
    public static final int accessibility_custom_action_4 = 2131296324;
    public static final int accessibility_custom_action_5 = 2131296325;
    public static final int accessibility_custom_action_6 = 2131296326;
    public static final int accessibility_custom_action_7 = 2131296327;
    public static final int accessibility_custom_action_8 = 2131296328;
    public static final int accessibility_custom_action_9 = 2131296329;
    public static final int action = 2131296330;
    public static final int action0 = 2131296331;
    public static final int action_bar = 2131296332;
    public static final int action_bar_activity_content = 2131296333;
    public static final int action_bar_container = 2131296334;
    public static final int action_bar_root = 2131296335;
    public static final int action_bar_spinner = 2131296336;
    public static final int action_bar_subtitle = 2131296337;
    public static final int action_bar_title = 2131296338;
    public static final int action_container = 2131296339;
    public static final int action_context_bar = 2131296340;
    public static final int action_divider = 2131296341;
    public static final int action_image = 2131296342;
    public static final int action_menu_divider = 2131296343;
    public static final int action_menu_presenter = 2131296344;
    public static final int action_mode_bar = 2131296345;
    public static final int action_mode_bar_stub = 2131296346;
    public static final int action_mode_close_button = 2131296347;
    public static final int action_text = 2131296348;
    public static final int actions = 2131296349;
    public static final int activity_chooser_view_content = 2131296350;
    public static final int actualAnnounceLabel = 2131296351;
    public static final int adPlaceHolder = 2131296352;
    public static final int add = 2131296353;
    /**
     * addBotEast, addBotNorth and addBotWest are consecutive (2131296354 to 2131296356) and have
     * no South member. Their seat offsets therefore differ from the dealer* and jallalor* groups:
     * West is +2 here but +3 there. configureBot*, kick* and waitInvited* follow this same
     * three-seat, no-South pattern.
     */
    public static final int addBotEast = 2131296354;
    public static final int addBotNorth = 2131296355;
    public static final int addBotWest = 2131296356;
    public static final int adjust_height = 2131296357;
    public static final int adjust_width = 2131296358;
    /**
     * 2131296359 is skipped between adjust_width and adsFreeButton, so they differ by 2.
     */
    public static final int adsFreeButton = 2131296360;
    public static final int adviceButton = 2131296361;
    /**
     * From here to aiShouldStartWithTrumpWhenTeammateBet80Label, each setting that has a *Label
     * field is followed by it at value + 1, for example aiCall 2131296370 and aiCallLabel
     * 2131296371. aiConfigScrollContent and aiLevel have no label and sit between the pairs, so
     * the pairing holds by name, not by a fixed stride from the first ai* field.
     */
    public static final int aiAllowToBet90OrMoreWithout34 = 2131296362;
    public static final int aiAllowToBet90OrMoreWithout34Label = 2131296363;
    public static final int aiAllowToOverTakeOn80WithAsThird = 2131296364;
    public static final int aiAllowToOverTakeOn80WithAsThirdLabel = 2131296365;
    public static final int aiAlwaysStartTrumpWhenTeammateTook = 2131296366;
    public static final int aiAlwaysStartTrumpWhenTeammateTookLabel = 2131296367;
    public static final int aiBetMethod = 2131296368;
    public static final int aiBetMethodLabel = 2131296369;
    public static final int aiCall = 2131296370;
    public static final int aiCallLabel = 2131296371;
    public static final int aiConfigScrollContent = 2131296372;
    public static final int aiLevel = 2131296373;
    public static final int aiShouldAnnounceLonelyNine = 2131296374;
    public static final int aiShouldAnnounceLonelyNineLabel = 2131296375;
    public static final int aiShouldConsiderSecondTeammateAnnounceAs90 = 2131296376;
    public static final int aiShouldConsiderSecondTeammateAnnounceAs90Label = 2131296377;
    public static final int aiShouldFollowCallOnlyIfAsIsAnnounced = 2131296378;
    public static final int aiShouldFollowCallOnlyIfAsIsAnnouncedLabel = 2131296379;
    public static final int aiShouldOnlyAnnounceAsOnThirdTurn = 2131296380;
    public static final int aiShouldOnlyAnnounceAsOnThirdTurnLabel = 2131296381;
    public static final int aiShouldStartSmallTrumpIfTeammateHasNine = 2131296382;
    public static final int aiShouldStartSmallTrumpIfTeammateHasNineLabel = 2131296383;
    public static final int aiShouldStartWithTrumpWhenTeammateBet80 = 2131296384;
    public static final int aiShouldStartWithTrumpWhenTeammateBet80Label = 2131296385;
    public static final int alertDialogContainter = 2131296386;
    public static final int alertTitle = 2131296387;
    public static final int all = 2131296388;
    public static final int allRounds = 2131296389;
    public static final int allRoundsData = 2131296390;
    public static final int allRoundsDataHeader = 2131296391;
    public static final int allRoundsLoading = 2131296392;
    /**
     * allTrumpButton (2131296393) and buttonAllTrumps (2131296454) are separate ids despite the
     * similar names, as are noTrumpButton and buttonNoTrumps. Code that matches one of a pair will
     * not match the other.
     */
    public static final int allTrumpButton = 2131296393;
    public static final int allTrumpNoTrump = 2131296394;
    public static final int allTrumpNoTrumpRow = 2131296395;
    public static final int allTrumpTurn = 2131296396;
    public static final int allTrumpTurnAfterNoTrump = 2131296397;
    /**
     * all_stats_label sits at 2131296398, far from the on_opp_took_stats_label,
     * on_team_took_stats_label and on_took_stats_label run. Unlike the nb*All fields, it is not
     * adjacent to its siblings.
     */
    public static final int all_stats_label = 2131296398;
    public static final int alwaysScoreJallalor = 2131296400;
    public static final int announceLabel = 2131296401;
    public static final int announcementClassicRow = 2131296402;
    public static final int announcementRow = 2131296403;
    public static final int announcementTable = 2131296404;
    public static final int announcementTitle = 2131296405;
    public static final int announcementTitleSeparator = 2131296406;
    public static final int announcementValidateButton = 2131296407;
    public static final int announcements = 2131296408;
    public static final int announcesScrollView = 2131296409;
    public static final int app_version = 2131296410;
    public static final int async = 2131296411;
    public static final int auto = 2131296412;
    /**
     * averageBetRow and averageDiffWithBetRow each have a Label field at +1 and a Line field at
     * +2, and the second set also has averageDiffWithBetRowLoses at +3. 2131296413, just before
     * averageBetRow, is skipped.
     */
    public static final int averageBetRow = 2131296414;
    public static final int averageBetRowLabel = 2131296415;
    public static final int averageBetRowLine = 2131296416;
    public static final int averageDiffWithBetRow = 2131296417;
    public static final int averageDiffWithBetRowLabel = 2131296418;
    public static final int averageDiffWithBetRowLine = 2131296419;
    public static final int averageDiffWithBetRowLoses = 2131296420;
    public static final int avgBetRowSeparatorBar = 2131296421;
    public static final int avgWonFoldsLabel = 2131296422;
    public static final int avgWonFoldsSeparatorBar = 2131296423;
    public static final int back = 2131296424;
    public static final int backIcon = 2131296425;
    /**
     * jallalorAdBanner and the jallalor* fields below it break the name order of the file, lying
     * between backIcon and bestListTitle, yet their values keep the rising order. 2131296426,
     * after backIcon, has no name.
     */
    public static final int jallalorAdBanner = 2131296427;
    /**
     * The four seat constants sort East, North, South, West and are consecutive (2131296428 to
     * 2131296431). jallalorWithKing follows at 2131296432, so seat arithmetic on this base is valid
     * only for offsets 0 to 3.
     */
    public static final int jallalorEast = 2131296428;
    public static final int jallalorNorth = 2131296429;
    public static final int jallalorSouth = 2131296430;
    public static final int jallalorWest = 2131296431;
    public static final int jallalorWithKing = 2131296432;
    public static final int bestListTitle = 2131296433;
    public static final int bet = 2131296434;
    public static final int betBar = 2131296435;
    /**
     * betGraph, gameGraph and tookGraph share one layout: the base id, then Card at +1,
     * TeamSpinner at +2 and Title at +3. For tookGraph (2131297140), tookGraph + 2 = 2131297142 =
     * tookGraphTeamSpinner, and betGraph + 3 = 2131296439 = betGraphTitle.
     */
    public static final int betGraph = 2131296436;
    public static final int betGraphCard = 2131296437;
    public static final int betGraphTeamSpinner = 2131296438;
    public static final int betGraphTitle = 2131296439;
    public static final int betListCloseButton = 2131296440;
    public static final int betPanel = 2131296441;
    public static final int betRowSeparatorBar = 2131296442;
    public static final int betValue = 2131296443;
    public static final int bigMessage = 2131296444;
    public static final int blocking = 2131296445;
    public static final int botTempo = 2131296446;
    /**
     * bottom is bracketed by skipped numbers: 2131296447 before it and 2131296449 to 2131296453
     * after it. buttonAllTrumps is therefore bottom + 6.
     */
    public static final int bottom = 2131296448;
    public static final int buttonAllTrumps = 2131296454;
    public static final int buttonBar = 2131296455;
    public static final int buttonBarBottomSeparator = 2131296456;
    public static final int buttonBarPanel = 2131296457;
    public static final int buttonBarZone = 2131296458;
    public static final int buttonBottomSeparator = 2131296459;
    /**
     * The buttonClover, buttonHeart, buttonSpade and buttonSquare ids are distinct from
     * cloverButton, heartButton, spadeButton and squareButton, and all eight values differ. Within
     * the button* set the suits are not evenly spaced: buttonHeart is buttonClover + 2,
     * buttonSpade is buttonClover + 6 and buttonSquare is buttonClover + 7.
     */
    public static final int buttonClover = 2131296460;
    public static final int buttonFake = 2131296461;
    public static final int buttonHeart = 2131296462;
    public static final int buttonNoTrumps = 2131296463;
    public static final int buttonNone = 2131296464;
    public static final int buttonPanel = 2131296465;
    public static final int buttonSpade = 2131296466;
    public static final int buttonSquare = 2131296467;
    public static final int buttonsContainer = 2131296468;
    public static final int cancel = 2131296469;
    public static final int cancelAllowed = 2131296470;
    public static final int cancelAllowedRow = 2131296471;
    public static final int cancel_action = 2131296472;
    public static final int cancelledName = 2131296473;
    public static final int cancelledNum = 2131296474;
    /**
     * The card* fields rise in name order, not in number-word order: cardEight 2131296475,
     * cardFive 2131296476, cardFour 2131296477, cardOne 2131296478, cardSeven 2131296479, cardSix
     * 2131296480, cardThree 2131296481, cardTwo 2131296482. So cardOne + 1 is cardSeven, and
     * mapping slot n to an id needs an explicit table rather than cardOne + n - 1.
     */
    public static final int cardEight = 2131296475;
    public static final int cardFive = 2131296476;
    public static final int cardFour = 2131296477;
    public static final int cardOne = 2131296478;
    public static final int cardSeven = 2131296479;
    public static final int cardSix = 2131296480;
    public static final int cardThree = 2131296481;
    public static final int cardTwo = 2131296482;
    /**
     * cardsEast, cardsNorth and cardsWest are each followed by a *Name field, and cardsImg
     * separates the East pair from the North pair. The steps between seats are +3 (East to North)
     * and +2 (North to West), and there is no cardsSouth.
     */
    public static final int cardsEast = 2131296483;
    public static final int cardsEastName = 2131296484;
    public static final int cardsImg = 2131296485;
    public static final int cardsNorth = 2131296486;
    public static final int cardsNorthName = 2131296487;
    public static final int cardsWest = 2131296488;
    public static final int cardsWestName = 2131296489;
    public static final int center = 2131296490;
    public static final int center_horizontal = 2131296491;
    public static final int center_vertical = 2131296492;
    public static final int challengerScore160 = 2131296493;
    public static final int challengersScoreBet = 2131296494;
    /**
     * changeEastSit, changeNorthSit and changeWestSit are not consecutive: changeMessage
     * (2131296496) lies between East and North. setEast, setNorth and setWest are likewise split,
     * by setIpButton and setIpText.
     */
    public static final int changeEastSit = 2131296495;
    public static final int changeMessage = 2131296496;
    public static final int changeNorthSit = 2131296497;
    public static final int changeWestSit = 2131296498;
    public static final int checkServersButton = 2131296499;
    public static final int checkbox = 2131296500;
    public static final int choosePosition = 2131296501;
    public static final int chronometer = 2131296502;
    public static final int clip_horizontal = 2131296503;
    public static final int clip_vertical = 2131296504;
    public static final int clockWise = 2131296505;
    public static final int closeAutoInterstitial = 2131296506;
    public static final int closeButton = 2131296507;
    public static final int closeGame = 2131296508;
    public static final int closeToEndMessage = 2131296509;
    public static final int cloverButton = 2131296510;
    /**
     * Names use both the coinch and coinche prefixes. A text search for coinche misses
     * coinchLabel, coinchOn80 and coinchWindow, while a search for coinch finds both sets.
     */
    public static final int coinchCountFullNotAnnounced = 2131296511;
    public static final int coinchLabel = 2131296512;
    public static final int coinchOn80 = 2131296513;
    public static final int coinchOnFull = 2131296514;
    public static final int coinchWindow = 2131296515;
    public static final int coincheButton = 2131296516;
    /**
     * coincheEWRow and coincheNSRow are three apart, with coincheLabel and coincheLine between
     * them, so one cannot be reached from the other by + 1.
     */
    public static final int coincheEWRow = 2131296517;
    public static final int coincheLabel = 2131296518;
    public static final int coincheLine = 2131296519;
    public static final int coincheNSRow = 2131296520;
    /**
     * 2131296521 is skipped between coincheNSRow and color.
     */
    public static final int color = 2131296522;
    public static final int configureBotEast = 2131296523;
    public static final int configureBotNorth = 2131296524;
    public static final int configureBotWest = 2131296525;
    public static final int consentScrollContainer = 2131296526;
    public static final int content = 2131296527;
    public static final int contentPanel = 2131296528;
    public static final int cowMode = 2131296529;
    public static final int createGameButton = 2131296530;
    public static final int createGameMenu = 2131296531;
    public static final int createRoomButton = 2131296532;
    public static final int curentgameplayerstats = 2131296533;
    public static final int curentgameplayerstatstable = 2131296534;
    public static final int currentBetStep = 2131296535;
    public static final int currentCheckMessage = 2131296536;
    public static final int currentEWScore = 2131296537;
    public static final int currentGameStatsView = 2131296538;
    public static final int currentGameStatsViewContent = 2131296539;
    public static final int currentNSScore = 2131296540;
    public static final int currentRound = 2131296541;
    public static final int currentRoundContent = 2131296542;
    public static final int currentRoundLine = 2131296543;
    public static final int currentScore = 2131296544;
    /**
     * currentStreak, currentStreakLabel, currentStreakValue and current_streak are four separate
     * ids (2131296545 to 2131296548) whose names differ only in suffix or in an underscore, so a
     * near-miss in spelling still compiles but names another id.
     */
    public static final int currentStreak = 2131296545;
    public static final int currentStreakLabel = 2131296546;
    public static final int currentStreakValue = 2131296547;
    public static final int current_streak = 2131296548;
    public static final int custom = 2131296549;
    public static final int customPanel = 2131296550;
    public static final int customTopBar = 2131296551;
    public static final int cutEvenfOnTeammateCut = 2131296552;
    public static final int dark = 2131296553;
    /**
     * Like the jallalor* group, these four are consecutive (2131296554 to 2131296557) in the order
     * East, North, South, West.
     */
    public static final int dealerEast = 2131296554;
    public static final int dealerNorth = 2131296555;
    public static final int dealerSouth = 2131296556;
    public static final int dealerWest = 2131296557;
    public static final int debugGameText = 2131296558;
    public static final int debugRow = 2131296559;
    public static final int declineButton = 2131296560;
    public static final int decor_content_parent = 2131296561;
    public static final int decreaseBet = 2131296562;
    public static final int default_activity_button = 2131296563;
    public static final int deleteButton = 2131296564;
    public static final int deviceName = 2131296565;
    public static final int dialogButtonBar = 2131296566;
    public static final int dialog_button = 2131296567;
    /**
     * 2131296568 and 2131296569 are skipped before eAsPercent. The per-seat stat fields keep one
     * name order, but the seats do not hold the same set: e* and n* each have ten fields,
     * including three FullTook ones, while s* and w* have seven. Offsets from *AsPercent therefore
     * differ by seat: eTook is eAsPercent + 5 (2131296575), but sTook is sAsPercent + 2
     * (2131296943).
     */
    public static final int eAsPercent = 2131296570;
    public static final int eFullTookNum = 2131296571;
    public static final int eFullTookWonNum = 2131296572;
    public static final int eFullTookWonNumSuccessLabel = 2131296573;
    public static final int eJackPercent = 2131296574;
    public static final int eTook = 2131296575;
    public static final int eTookPercent = 2131296576;
    public static final int eTookPercentSuccess = 2131296577;
    public static final int eTookWin = 2131296578;
    public static final int eTookWinPercent = 2131296579;
    /**
     * east, north, south and west are single-word ids spread across the range (2131296580,
     * 2131296817, 2131297036, 2131297189). Each heads its seat's block of east*, north*, south* or
     * west* fields.
     */
    public static final int east = 2131296580;
    public static final int eastAverageWonFolds = 2131296581;
    /**
     * The seat blocks differ in membership. south* has no Bet, Position or Ready field, and the
     * east and north blocks include the eastWest* and northSouth* team fields. The same suffix
     * therefore lands at different offsets: eastWin and northWin are their heads + 18, westWin is
     * west + 13 and southWin is south + 10.
     */
    public static final int eastBet = 2131296582;
    public static final int eastBot = 2131296583;
    public static final int eastCard = 2131296584;
    public static final int eastFoldName = 2131296585;
    public static final int eastName = 2131296586;
    public static final int eastNameForCards = 2131296587;
    public static final int eastNameForFolds = 2131296588;
    public static final int eastPosition = 2131296589;
    public static final int eastReady = 2131296590;
    public static final int eastSay = 2131296591;
    public static final int eastStart = 2131296592;
    public static final int eastWestFullAnnName = 2131296593;
    public static final int eastWestFullName = 2131296594;
    public static final int eastWestName = 2131296595;
    public static final int eastWestNameForAnnounces = 2131296596;
    public static final int eastWestNameForCoinch = 2131296597;
    public static final int eastWin = 2131296598;
    public static final int edit_query = 2131296599;
    public static final int edit_text_id = 2131296600;
    public static final int end = 2131296601;
    public static final int endOfGame = 2131296602;
    public static final int endRoundTimeout = 2131296603;
    public static final int end_padder = 2131296604;
    /**
     * The team stat blocks both hold fourteen fields, but they are not mirror images. ew* has
     * ewTeamNameForBetDiff and ewTeamNameForBetDiffOnLoss, while ns* has nsAverageDiffWithBetLabel
     * and nsAverageDiffWithBetOnLoseLabel instead. ewWinNum and nsWinNum both sit at +12 from
     * their AnnouncesTotal fields, yet ewCoincheNum is at +4 and nsCoincheNum at +6.
     */
    public static final int ewAnnouncesTotal = 2131296605;
    public static final int ewAverageBet = 2131296606;
    public static final int ewAverageDiffWithBet = 2131296607;
    public static final int ewAverageDiffWithBetOnLose = 2131296608;
    public static final int ewCoincheNum = 2131296609;
    public static final int ewCoincheWonNum = 2131296610;
    public static final int ewCoincheWonNumLabel = 2131296611;
    public static final int ewFullNum = 2131296612;
    public static final int ewTeamNameForAvgBet = 2131296613;
    public static final int ewTeamNameForBetDiff = 2131296614;
    public static final int ewTeamNameForBetDiffOnLoss = 2131296615;
    public static final int ewTookPercent = 2131296616;
    public static final int ewWinNum = 2131296617;
    public static final int ewWinPercent = 2131296618;
    public static final int expand_activities_button = 2131296619;
    public static final int expanded_menu = 2131296620;
    public static final int fill = 2131296621;
    public static final int fill_horizontal = 2131296622;
    public static final int fill_vertical = 2131296623;
    /**
     * firstCard, secondCard and thirdCard are far apart (2131296624, 2131297001, 2131297134), so
     * the position of a card cannot be derived from firstCard by adding an offset.
     */
    public static final int firstCard = 2131296624;
    public static final int firstHeaderRow = 2131296625;
    public static final int firstPlayerText = 2131296626;
    public static final int firstPlayerToken = 2131296627;
    public static final int foldArrowLeft = 2131296628;
    public static final int foldArrowRight = 2131296629;
    public static final int foldHistoryRoot = 2131296630;
    public static final int foldPoints = 2131296631;
    public static final int foldWinner = 2131296632;
    public static final int foldWonCards = 2131296633;
    public static final int forcePiss = 2131296634;
    public static final int forceToCut = 2131296635;
    public static final int forcedJack = 2131296636;
    public static final int forcedThirdTurn = 2131296637;
    public static final int forever = 2131296638;
    public static final int fragment_container_view_tag = 2131296639;
    public static final int fullAnnouncedCard = 2131296640;
    public static final int fullBet = 2131296641;
    public static final int fullCard = 2131296642;
    public static final int fullRowLabel = 2131296643;
    public static final int fullSeparatorBar = 2131296644;
    public static final int fullbeloteBet = 2131296645;
    public static final int gameDate = 2131296646;
    public static final int gameGraph = 2131296647;
    public static final int gameGraphCard = 2131296648;
    public static final int gameGraphTeamSpinner = 2131296649;
    public static final int gameGraphTitle = 2131296650;
    public static final int gameListContainer = 2131296651;
    public static final int gameName = 2131296652;
    public static final int gameServerList = 2131296653;
    public static final int gameStatsData = 2131296654;
    public static final int gameStatsLoading = 2131296655;
    public static final int gameType = 2131296656;
    public static final int gappsMenuIcon = 2131296657;
    public static final int general = 2131296658;
    public static final int generalBet = 2131296659;
    /**
     * globalGameRoundEW and globalGameRoundNS are two apart, with globalGameRoundLabel between
     * them.
     */
    public static final int globalGameRoundEW = 2131296660;
    public static final int globalGameRoundLabel = 2131296661;
    public static final int globalGameRoundNS = 2131296662;
    public static final int graph = 2131296663;
    public static final int graphAllLegend = 2131296664;
    public static final int graphBetLegend = 2131296665;
    public static final int graphBetLossDiffLegend = 2131296666;
    public static final int graphBetWinDiffLegend = 2131296667;
    public static final int graphContentView = 2131296668;
    public static final int graphEWLegend = 2131296669;
    public static final int graphLegend = 2131296670;
    public static final int graphNSLegend = 2131296671;
    public static final int graphNSWinLegend = 2131296672;
    public static final int graphRatioLegend = 2131296673;
    public static final int graphSuccessPercent = 2131296674;
    public static final int graphTitle = 2131296675;
    public static final int graphTookPercent = 2131296676;
    public static final int gridview = 2131296677;
    public static final int group_divider = 2131296678;
    public static final int hasBots = 2131296679;
    public static final int hasPassword = 2131296680;
    public static final int heartButton = 2131296681;
    public static final int help = 2131296682;
    public static final int helpImage = 2131296683;
    public static final int hide_ime_id = 2131296684;
    public static final int historyTrump = 2131296685;
    public static final int home = 2131296686;
    /**
     * 2131296687 is skipped between home and icon.
     */
    public static final int icon = 2131296688;
    public static final int iconBar = 2131296689;
    public static final int icon_group = 2131296690;
    public static final int icon_help = 2131296691;
    public static final int icon_only = 2131296692;
    public static final int icon_warn = 2131296693;
    /**
     * 2131296694 is skipped between icon_warn and image.
     */
    public static final int image = 2131296695;
    public static final int increaseBet = 2131296696;

    public static final int info = 2131296697;
    public static final int infoMessageButton = 2131296698;
    public static final int invitationDetail = 2131296699;
    public static final int italic = 2131296700;
    /**
     * Like addBot*, the kick* fields cover East, North and West only, at 2131296701 to 2131296703,
     * so kickEast + 2 is kickWest.
     */
    public static final int kickEast = 2131296701;
    public static final int kickNorth = 2131296702;
    public static final int kickWest = 2131296703;
    public static final int lastFold = 2131296704;
    public static final int lastFoldCloseButton = 2131296705;

    public static final int lastFoldIcon = 2131296706;
    public static final int lastFoldTitle = 2131296707;
    public static final int launch = 2131296708;
    /**
     * 2131296709 is skipped between launch and leaderIcon.
     */
    public static final int leaderIcon = 2131296710;
    public static final int leaderboardBar = 2131296711;
    public static final int leaderboardChoice = 2131296712;
    public static final int leaderboardContent = 2131296713;
    public static final int leaderboardIcon = 2131296714;
    public static final int leaderboardInfoMessageIcon = 2131296715;
    public static final int leaderboardInfoMessageText = 2131296716;
    public static final int leaderboardInfoMessageWidget = 2131296717;
    public static final int leaderboardPonderedChoice = 2131296718;
    public static final int leaderboardView = 2131296719;
    public static final int left = 2131296720;
    public static final int lessRelevantAdsButton = 2131296721;
    public static final int light = 2131296722;
    public static final int line1 = 2131296723;
    public static final int line3 = 2131296724;
    public static final int listAnnounces = 2131296725;
    public static final int listAnnouncesLabel = 2131296726;
    public static final int listAnnouncesScroll = 2131296727;
    public static final int listAnnouncesSeparator = 2131296728;
    public static final int listBetsLabel = 2131296729;
    public static final int listDevices = 2131296730;
    public static final int listGames = 2131296731;
    public static final int listGamesRow = 2131296732;
    public static final int listMode = 2131296733;
    public static final int listPanel = 2131296734;
    public static final int listRounds = 2131296735;
    public static final int listTitleText = 2131296736;
    public static final int list_item = 2131296737;
    public static final int listbets = 2131296738;
    public static final int listfolds = 2131296739;

    public static final int litigiousLabel = 2131296740;
    public static final int littleMessage = 2131296741;
    /**
     * lonelyJallalorCard comes before lonelyCardLabel although its name sorts after it. The values
     * still rise (2131296742, then 2131296743), so the field order here follows the numbers, not
     * the names.
     */
    public static final int lonelyJallalorCard = 2131296742;
    public static final int lonelyCardLabel = 2131296743;
    public static final int mainImg = 2131296744;
    public static final int markOnlyBet = 2131296745;
    public static final int markRow = 2131296746;
    public static final int markType = 2131296747;
    /**
     * maxLooseStreakLabel and maxLooseStreakValue, maxWinStreakLabel and maxWinStreakValue,
     * numRoundPlayed* and numRoundWon* each have Value = Label + 1, for example 2131296748 and
     * 2131296749. Two exceptions are noted at numRoundReplayedLabel and totalFinished.
     */
    public static final int maxLooseStreakLabel = 2131296748;
    public static final int maxLooseStreakValue = 2131296749;
    public static final int maxPoints = 2131296750;
    public static final int maxPointsRow = 2131296751;
    public static final int maxWinStreakLabel = 2131296752;
    public static final int maxWinStreakValue = 2131296753;
    public static final int media_actions = 2131296754;
    public static final int menu_icon = 2131296755;
    public static final int message = 2131296756;
    /**
     * 2131296757 is skipped between message and min80.
     */
    public static final int min80 = 2131296758;
    public static final int moreRulesLink = 2131296759;
    public static final int multiplayerNotifClose = 2131296760;
    public static final int multiply = 2131296761;
    public static final int nAsPercent = 2131296762;
    public static final int nFullTookNum = 2131296763;
    public static final int nFullTookWonNum = 2131296764;
    public static final int nFullTookWonNumSuccessLabel = 2131296765;
    public static final int nJackPercent = 2131296766;
    public static final int nTook = 2131296767;
    public static final int nTookPercent = 2131296768;
    public static final int nTookPercentSuccess = 2131296769;
    public static final int nTookWin = 2131296770;
    public static final int nTookWinPercent = 2131296771;
    /**
     * The nb* stats form eight blocks of four consecutive values, from nbAces to nbWonPoints, with
     * suffix offsets All +0, OnOppTook +1, OnTeamTook +2 and OnTook +3, and a stride of 4 between
     * blocks. For example, nbAcesAll + 4 × 2 + 3 = 2131296772 + 11 = 2131296783 =
     * nbHandPointsOnTook.
     */
    public static final int nbAcesAll = 2131296772;
    public static final int nbAcesOnOppTook = 2131296773;
    public static final int nbAcesOnTeamTook = 2131296774;
    public static final int nbAcesOnTook = 2131296775;
    public static final int nbFoldsAll = 2131296776;
    public static final int nbFoldsOnOppTook = 2131296777;
    public static final int nbFoldsOnTeamTook = 2131296778;
    public static final int nbFoldsOnTook = 2131296779;
    public static final int nbHandPointsAll = 2131296780;
    public static final int nbHandPointsOnOppTook = 2131296781;
    public static final int nbHandPointsOnTeamTook = 2131296782;
    public static final int nbHandPointsOnTook = 2131296783;
    public static final int nbPointsToOpponentsAll = 2131296784;
    public static final int nbPointsToOpponentsOnOppTook = 2131296785;
    public static final int nbPointsToOpponentsOnTeamTook = 2131296786;
    public static final int nbPointsToOpponentsOnTook = 2131296787;
    public static final int nbPointsToTeammateAll = 2131296788;
    public static final int nbPointsToTeammateOnOppTook = 2131296789;
    public static final int nbPointsToTeammateOnTeamTook = 2131296790;
    public static final int nbPointsToTeammateOnTook = 2131296791;
    public static final int nbSafeAcesAll = 2131296792;
    public static final int nbSafeAcesOnOppTook = 2131296793;
    public static final int nbSafeAcesOnTeamTook = 2131296794;
    public static final int nbSafeAcesOnTook = 2131296795;
    public static final int nbTrumpPointsAll = 2131296796;
    public static final int nbTrumpPointsOnOppTook = 2131296797;
    public static final int nbTrumpPointsOnTeamTook = 2131296798;
    public static final int nbTrumpPointsOnTook = 2131296799;
    public static final int nbWonPointsAll = 2131296800;
    public static final int nbWonPointsOnOppTook = 2131296801;
    public static final int nbWonPointsOnTeamTook = 2131296802;
    public static final int nbWonPointsOnTook = 2131296803;
    public static final int neutralButton = 2131296804;
    /**
     * 2131296805 is skipped between neutralButton and neverForceOverCutTeammate.
     */
    public static final int neverForceOverCutTeammate = 2131296806;
    public static final int newsNotifClose = 2131296807;
    public static final int news_notif_icon = 2131296808;
    public static final int news_notif_text = 2131296809;
    public static final int noAnnouncements = 2131296810;
    public static final int noButton = 2131296811;
    public static final int noTrumpButton = 2131296812;
    public static final int nobodyTookName = 2131296813;
    public static final int nobodyTookNum = 2131296814;
    public static final int none = 2131296815;
    public static final int normal = 2131296816;
    public static final int north = 2131296817;
    public static final int northAverageWonFolds = 2131296818;
    public static final int northBet = 2131296819;
    public static final int northBot = 2131296820;
    public static final int northCard = 2131296821;
    public static final int northFoldName = 2131296822;
    public static final int northName = 2131296823;
    public static final int northNameForCards = 2131296824;
    public static final int northNameForFolds = 2131296825;
    public static final int northPosition = 2131296826;
    public static final int northReady = 2131296827;
    public static final int northSay = 2131296828;
    public static final int northSouthFullAnnName = 2131296829;
    public static final int northSouthFullName = 2131296830;
    public static final int northSouthName = 2131296831;
    public static final int northSouthNameForAnnounces = 2131296832;
    public static final int northSouthNameForCoinch = 2131296833;
    public static final int northStart = 2131296834;
    public static final int northWin = 2131296835;
    public static final int northZone = 2131296836;
    public static final int notificationContent = 2131296837;
    public static final int notification_background = 2131296838;
    public static final int notification_main_column = 2131296839;
    public static final int notification_main_column_container = 2131296840;
    public static final int nsAnnouncesTotal = 2131296841;
    public static final int nsAverageBet = 2131296842;
    public static final int nsAverageDiffWithBet = 2131296843;
    public static final int nsAverageDiffWithBetLabel = 2131296844;
    public static final int nsAverageDiffWithBetOnLose = 2131296845;
    public static final int nsAverageDiffWithBetOnLoseLabel = 2131296846;
    public static final int nsCoincheNum = 2131296847;
    public static final int nsCoincheWonNum = 2131296848;
    public static final int nsCoincheWonNumLabel = 2131296849;
    public static final int nsFullNum = 2131296850;
    public static final int nsTeamNameForAvgBet = 2131296851;
    public static final int nsTookPercent = 2131296852;
    public static final int nsWinNum = 2131296853;
    public static final int nsWinPercent = 2131296854;
    public static final int numCoincheCard = 2131296855;
    public static final int numPlayers = 2131296856;
    public static final int numReplayedTurn = 2131296857;
    /**
     * numRoundReplayedLabel (2131296860) has no matching *Value field at + 1. The nearest count
     * field by name, numRoundsReplayed, is 2131296863, three higher, with numRoundWonLabel and
     * numRoundWonValue in between.
     */
    public static final int numRoundPlayedLabel = 2131296858;
    public static final int numRoundPlayedValue = 2131296859;
    public static final int numRoundReplayedLabel = 2131296860;
    public static final int numRoundWonLabel = 2131296861;
    public static final int numRoundWonValue = 2131296862;
    public static final int numRoundsReplayed = 2131296863;
    public static final int numTookCard = 2131296864;
    public static final int numTookFirstTurn = 2131296865;
    public static final int numUndo = 2131296866;
    public static final int numWinningGames = 2131296867;
    public static final int num_games = 2131296868;
    public static final int offensiveMode = 2131296869;
    public static final int offensiveModeLabel = 2131296870;
    public static final int offensiveModeRow = 2131296871;

    /**
     * 2131296872 to 2131296874 are skipped before on_opp_took_stats_label. These three labels
     * follow the same OppTook, TeamTook, Took order as the nb* suffixes, but all_stats_label is
     * not adjacent to them.
     */
    public static final int on_opp_took_stats_label = 2131296875;
    public static final int on_team_took_stats_label = 2131296876;
    public static final int on_took_stats_label = 2131296877;
    public static final int onlineButtonBar = 2131296878;
    public static final int onlineList = 2131296879;
    public static final int onlineMainView = 2131296880;
    public static final int onlyFirstTurn = 2131296881;
    public static final int onlySecondTurn = 2131296882;
    public static final int parentPanel = 2131296883;
    public static final int passCondition = 2131296884;
    public static final int passConditionRow = 2131296885;
    public static final int passWith82 = 2131296886;
    public static final int passWithAnnouncementsClassic = 2131296887;
    public static final int passWithJallalor = 2131296888;
    public static final int pausedTitle = 2131296889;
    public static final int playerActionTimeout = 2131296890;
    public static final int playerIcon = 2131296891;
    public static final int playerName = 2131296892;
    public static final int playerPosition = 2131296893;
    public static final int playerScore = 2131296894;
    public static final int playerScoreDetail = 2131296895;
    public static final int playerZone = 2131296896;
    public static final int playersScrollContent = 2131296897;
    public static final int prefsTopBar = 2131296898;
    public static final int previousScorePoints = 2131296899;
    public static final int previousScoreRow = 2131296900;
    public static final int previousScoreSeparator = 2131296901;
    public static final int privacyMessage = 2131296902;
    public static final int progress_circular = 2131296903;
    public static final int progress_horizontal = 2131296904;
    /**
     * 2131296905 and 2131296906 are skipped between progress_horizontal and pull_to_refresh_image.
     */
    public static final int pull_to_refresh_image = 2131296907;
    public static final int pull_to_refresh_sub_text = 2131296908;
    public static final int pull_to_refresh_text = 2131296909;
    public static final int questNotifClose = 2131296910;
    public static final int rabbitCheck = 2131296911;
    public static final int radio = 2131296912;
    public static final int rank = 2131296913;
    public static final int rankTypeChoice = 2131296914;
    public static final int refreshConnection = 2131296915;

    public static final int relevantAdsButton = 2131296916;
    public static final int replayLastRoundButton = 2131296917;
    public static final int reportAnnouncesOnLitigious = 2131296918;
    public static final int right = 2131296919;
    public static final int rightLabelView = 2131296920;
    public static final int right_icon = 2131296921;
    public static final int right_side = 2131296922;
    public static final int riskyStart = 2131296923;
    public static final int riskyStartLabel = 2131296924;
    public static final int riskyStartRow = 2131296925;
    public static final int round170 = 2131296926;
    public static final int roundCancelledTitle = 2131296927;
    public static final int roundPoints = 2131296928;
    public static final int roundState = 2131296929;
    public static final int roundTitle = 2131296930;
    public static final int roundsBet = 2131296931;
    public static final int roundsCard = 2131296932;
    public static final int rulesAllowCarre7 = 2131296933;
    public static final int rulesAllowCarre8 = 2131296934;
    public static final int rulesAnnouncement = 2131296935;
    public static final int rulesAnnouncementCountToPass = 2131296936;

    public static final int rulesCancel = 2131296937;
    public static final int rulesCardInManyAnnouncement = 2131296938;
    public static final int rulesNoTrumpsAnnouncement = 2131296939;
    public static final int rulesScrollContent = 2131296940;
    /**
     * sAsPercent to sTookWinPercent run from 2131296941 to 2131296947, and wAsPercent to
     * wTookWinPercent from 2131297177 to 2131297183. Both are seven consecutive values in the same
     * name order, so within these two seats a suffix has the same offset, for example sTookWin =
     * sAsPercent + 5 and wTookWin = wAsPercent + 5.
     */
    public static final int sAsPercent = 2131296941;
    public static final int sJackPercent = 2131296942;
    public static final int sTook = 2131296943;
    public static final int sTookPercent = 2131296944;
    public static final int sTookPercentSuccess = 2131296945;
    public static final int sTookWin = 2131296946;
    public static final int sTookWinPercent = 2131296947;
    public static final int scoreActualAnnouncePointsRow = 2131296948;
    public static final int scoreActualPoints = 2131296949;
    public static final int scoreActualPointsRow = 2131296950;
    public static final int scoreAnnouncePointsRow = 2131296951;
    public static final int scoreButtonBar = 2131296952;
    public static final int scoreCloseButton = 2131296953;
    public static final int scoreCoinchExtraRow = 2131296954;
    public static final int scoreGlobalRoundsRow = 2131296955;
    public static final int scoreHeader = 2131296956;
    public static final int scoreLitigiousExtraRow = 2131296957;
    public static final int scoreResultEWPoints = 2131296958;
    public static final int scoreResultLabel = 2131296959;
    public static final int scoreResultNSPoints = 2131296960;
    public static final int scoreResultRow = 2131296961;
    public static final int scoreRightBar = 2131296962;
    /**
     * scoreRound1 to scoreRound8 are consecutive (2131296963 to 2131296970), so scoreRound1 + n -
     * 1 gives scoreRoundN for n from 1 to 8. scoreRound1 + 8 is scoreRoundResultLabel, not a ninth
     * round.
     */
    public static final int scoreRound1 = 2131296963;
    public static final int scoreRound2 = 2131296964;
    public static final int scoreRound3 = 2131296965;
    public static final int scoreRound4 = 2131296966;
    public static final int scoreRound5 = 2131296967;
    public static final int scoreRound6 = 2131296968;
    public static final int scoreRound7 = 2131296969;
    public static final int scoreRound8 = 2131296970;
    public static final int scoreRoundResultLabel = 2131296971;
    public static final int scoreRoundResultRow = 2131296972;
    public static final int scoreTitle = 2131296973;
    public static final int scoreTitleSeparator = 2131296974;
    public static final int scoreTopBar = 2131296975;
    public static final int scoreTotal = 2131296976;
    public static final int scoreTotalEWPoints = 2131296977;
    public static final int scoreTotalNSPoints = 2131296978;
    public static final int scoreTotalRow = 2131296979;
    public static final int scoreView = 2131296980;
    public static final int screen = 2131296981;
    public static final int scrollIndicatorDown = 2131296982;
    public static final int scrollIndicatorUp = 2131296983;
    /**
     * scrollView (2131296984) and scrollview (2131296985) are adjacent ids whose names differ only
     * by case, so either compiles in place of the other but refers to a different id.
     */
    public static final int scrollView = 2131296984;
    public static final int scrollview = 2131296985;
    public static final int searchBlueToothServer = 2131296986;
    public static final int searchLine = 2131296987;
    public static final int searchServer = 2131296988;
    public static final int searchServerMessage = 2131296989;
    public static final int searchServerTitle = 2131296990;
    public static final int search_badge = 2131296991;
    public static final int search_bar = 2131296992;
    public static final int search_button = 2131296993;
    public static final int search_close_btn = 2131296994;
    public static final int search_edit_frame = 2131296995;
    public static final int search_go_btn = 2131296996;
    public static final int search_mag_icon = 2131296997;
    public static final int search_plate = 2131296998;
    public static final int search_src_text = 2131296999;
    public static final int search_voice_btn = 2131297000;
    public static final int secondCard = 2131297001;
    public static final int secondSeparator = 2131297002;
    public static final int seek = 2131297003;
    public static final int seekBarPrefBarContainer = 2131297004;
    public static final int seekBarPrefValue = 2131297005;

    public static final int select_dialog_listview = 2131297006;
    public static final int sendHistoryAction = 2131297007;
    public static final int separator = 2131297008;
    public static final int separatorBottom = 2131297009;
    public static final int separatorTop = 2131297010;
    public static final int serverClassicAiConfigurationScroll = 2131297011;
    public static final int serverClassicAiConfigurationWindow = 2131297012;
    public static final int serverCoincheAiConfigurationScroll = 2131297013;
    public static final int serverCoincheAiConfigurationWindow = 2131297014;
    public static final int serverGameDetailContainer = 2131297015;
    public static final int serverGameDetailPlayerTab = 2131297016;
    public static final int serverGameDetailRulesTab = 2131297017;
    /**
     * setEast, setNorth and setWest are 2131297018, 2131297021 and 2131297022, with setIpButton
     * and setIpText between East and North, unlike the consecutive addBot* group.
     */
    public static final int setEast = 2131297018;
    public static final int setIpButton = 2131297019;
    public static final int setIpText = 2131297020;
    public static final int setNorth = 2131297021;
    public static final int setWest = 2131297022;
    public static final int settings = 2131297023;
    public static final int share = 2131297024;
    public static final int shortcut = 2131297025;
    /**
     * From showBetTricks to showVideoButtonId, three numbers have no name: 2131297027, 2131297029
     * and 2131297032.
     */
    public static final int showBetTricks = 2131297026;
    public static final int showHistory = 2131297028;
    public static final int showRulesMenu = 2131297030;
    public static final int showTableCards = 2131297031;
    public static final int showVideoButtonId = 2131297033;
    public static final int socialPrefHeader = 2131297034;
    public static final int solitaireBattleTitle = 2131297035;
    public static final int south = 2131297036;
    public static final int southAverageWonFolds = 2131297037;
    public static final int southBot = 2131297038;
    public static final int southCard = 2131297039;
    public static final int southFoldName = 2131297040;
    public static final int southName = 2131297041;
    public static final int southNameForCards = 2131297042;

    public static final int southNameForFolds = 2131297043;
    public static final int southSay = 2131297044;
    public static final int southStart = 2131297045;
    public static final int southWin = 2131297046;
    public static final int spacer = 2131297047;
    public static final int spadeButton = 2131297048;
    public static final int special_effects_controller_view_tag = 2131297049;
    public static final int splashscreen_icon_view = 2131297050;
    public static final int split_action_bar = 2131297051;
    public static final int squareButton = 2131297052;
    public static final int src_atop = 2131297053;
    public static final int src_in = 2131297054;
    public static final int src_over = 2131297055;
    public static final int standard = 2131297056;
    public static final int start = 2131297057;
    public static final int startButton = 2131297058;
    public static final int startButtonBar = 2131297059;
    public static final int startGame = 2131297060;
    public static final int startGameContainer = 2131297061;
    public static final int startOnGeneral = 2131297062;
    public static final int statChoice = 2131297063;
    public static final int statPeriodChoice = 2131297064;
    public static final int statsAllContainer = 2131297065;
    public static final int statsCardAdvantage = 2131297066;
    public static final int statsCardAdvantageRow = 2131297067;
    public static final int statsCurrentStreakRow = 2131297068;
    public static final int statsScrollContainer = 2131297069;

    public static final int statsTimeRow = 2131297070;
    public static final int statsTimeValue = 2131297071;
    public static final int statsView = 2131297072;
    public static final int stats_announced_full_label = 2131297073;
    public static final int stats_announced_full_separator = 2131297074;
    public static final int stats_coinche_label = 2131297075;
    public static final int stats_coinche_separator_bar = 2131297076;
    public static final int stats_ew_announcements_avg = 2131297077;
    public static final int stats_ew_announcements_total = 2131297078;
    public static final int stats_ns_announcements_avg = 2131297079;
    public static final int stats_ns_announcements_total = 2131297080;
    public static final int stats_took_num = 2131297081;
    public static final int stats_took_num_label = 2131297082;
    public static final int stats_took_num_separator = 2131297083;
    public static final int status_bar_latest_event_content = 2131297084;
    public static final int streakSeparatorBar = 2131297085;
    public static final int streaksCard = 2131297086;
    public static final int submenuarrow = 2131297087;
    public static final int submit_area = 2131297088;
    public static final int tabIndicatorsBar = 2131297089;
    public static final int tabMode = 2131297090;
    public static final int tab_all = 2131297091;
    public static final int tab_all_indicator = 2131297092;
    public static final int tab_detail = 2131297093;
    public static final int tab_detail_indicator = 2131297094;
    /**
     * tab_east, tab_north and tab_south are consecutive (2131297095 to 2131297097), but tab_stats
     * and tab_stats_indicator come before tab_west, which is tab_east + 5. tab_all, tab_detail and
     * tab_stats each have an *_indicator at + 1, and the seat tabs have none.
     */
    public static final int tab_east = 2131297095;
    public static final int tab_north = 2131297096;
    public static final int tab_south = 2131297097;
    public static final int tab_stats = 2131297098;
    public static final int tab_stats_indicator = 2131297099;
    public static final int tab_west = 2131297100;
    public static final int tag_accessibility_actions = 2131297101;
    public static final int tag_accessibility_clickable_spans = 2131297102;
    public static final int tag_accessibility_heading = 2131297103;
    public static final int tag_accessibility_pane_title = 2131297104;
    public static final int tag_on_apply_window_listener = 2131297105;
    public static final int tag_on_receive_content_listener = 2131297106;
    public static final int tag_on_receive_content_mime_types = 2131297107;
    public static final int tag_screen_reader_focusable = 2131297108;
    public static final int tag_state_description = 2131297109;
    public static final int tag_transition_group = 2131297110;
    public static final int tag_unhandled_key_event_manager = 2131297111;
    public static final int tag_unhandled_key_listeners = 2131297112;
    public static final int tag_window_insets_animation_callback = 2131297113;
    public static final int takerColor = 2131297114;
    /**
     * The taker* seats are interleaved with other names: takerEast 2131297115, takerNorth
     * 2131297117, takerSouth 2131297118, takerWest 2131297120. takerEast + 1 is therefore
     * takerList, and takerEast + 3 is takerSouth, not takerWest.
     */
    public static final int takerEast = 2131297115;
    public static final int takerList = 2131297116;
    public static final int takerNorth = 2131297117;
    public static final int takerSouth = 2131297118;
    public static final int takerText = 2131297119;
    public static final int takerWest = 2131297120;
    public static final int text = 2131297121;
    public static final int text2 = 2131297122;
    public static final int textSpacerNoButtons = 2131297123;
    public static final int textSpacerNoTitle = 2131297124;
    public static final int themColor = 2131297125;
    public static final int themScore = 2131297126;
    public static final int themeBackIcon = 2131297127;
    public static final int themeCardItemButton = 2131297128;
    public static final int themeCardList = 2131297129;
    public static final int themeIcon = 2131297130;
    public static final int themeSummaryText = 2131297131;
    public static final int themeTableList = 2131297132;
    public static final int themeTitleText = 2131297133;
    public static final int thirdCard = 2131297134;
    public static final int time = 2131297135;
    public static final int title = 2131297136;
    public static final int titleDividerNoCustom = 2131297137;
    public static final int title_template = 2131297138;
    public static final int tookFirstTurnRow = 2131297139;
    public static final int tookGraph = 2131297140;
    public static final int tookGraphCard = 2131297141;
    public static final int tookGraphTeamSpinner = 2131297142;
    public static final int tookGraphTitle = 2131297143;
    public static final int tookPercentEastWestTeamName = 2131297144;
    public static final int tookPercentNorthSouthTeamName = 2131297145;
    public static final int tookRisk = 2131297146;
    public static final int top = 2131297147;
    public static final int topBar = 2131297148;
    public static final int topBarIconContainer = 2131297149;
    public static final int topBarText = 2131297150;
    public static final int topPanel = 2131297151;
    public static final int totalEWScore = 2131297152;
    /**
     * Here the label comes after its value: totalFinishedLabel is totalFinished + 1, the reverse
     * of totalPlayedLabel and totalPlayedValue just below, where the value is the label + 1.
     */
    public static final int totalFinished = 2131297153;
    public static final int totalFinishedLabel = 2131297154;
    public static final int totalNSScore = 2131297155;
    public static final int totalPlayedLabel = 2131297156;
    public static final int totalPlayedValue = 2131297157;
    public static final int totalPoints = 2131297158;
    public static final int totalScoreBar = 2131297159;
    public static final int trumpIcon = 2131297160;
    public static final int turnNumber = 2131297161;
    public static final int turnNumberRow = 2131297162;

    public static final int turnedCard = 2131297163;
    public static final int uniform = 2131297164;
    public static final int up = 2131297165;
    public static final int usColor = 2131297166;
    public static final int usScore = 2131297167;
    /**
     * 2131297168 is skipped between usScore and userScoreWaitProgress.
     */
    public static final int userScoreWaitProgress = 2131297169;
    public static final int userWaitProgress = 2131297170;
    public static final int validate = 2131297171;
    public static final int view_tree_lifecycle_owner = 2131297172;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297173;
    public static final int view_tree_saved_state_registry_owner = 2131297174;
    public static final int view_tree_view_model_store_owner = 2131297175;
    public static final int visible_removing_fragment_view_tag = 2131297176;
    public static final int wAsPercent = 2131297177;
    public static final int wJackPercent = 2131297178;
    public static final int wTook = 2131297179;
    public static final int wTookPercent = 2131297180;
    public static final int wTookPercentSuccess = 2131297181;
    public static final int wTookWin = 2131297182;
    public static final int wTookWinPercent = 2131297183;
    public static final int waitForUser = 2131297184;
    /**
     * waitInvitedEast, waitInvitedNorth and waitInvitedWest are consecutive (2131297185 to
     * 2131297187) with no South member, matching the addBot* layout.
     */
    public static final int waitInvitedEast = 2131297185;
    public static final int waitInvitedNorth = 2131297186;
    public static final int waitInvitedWest = 2131297187;
    public static final int webview = 2131297188;
    public static final int west = 2131297189;
    public static final int westAverageWonFolds = 2131297190;
    public static final int westBet = 2131297191;
    public static final int westBot = 2131297192;
    public static final int westCard = 2131297193;
    public static final int westFoldName = 2131297194;
    public static final int westName = 2131297195;
    public static final int westNameForCards = 2131297196;
    public static final int westNameForFolds = 2131297197;
    public static final int westPosition = 2131297198;
    public static final int westReady = 2131297199;
    public static final int westSay = 2131297200;
    public static final int westStart = 2131297201;
    public static final int westWin = 2131297202;
    public static final int wide = 2131297203;
    public static final int wideCoinchButtonBar = 2131297204;
    public static final int winAnnouncesOnFull = 2131297205;
    public static final int winNumLabel = 2131297206;
    public static final int winNumSeparatorBar = 2131297207;
    public static final int winType = 2131297208;
    public static final int winTypeRow = 2131297209;
    public static final int windowBack = 2131297210;
    public static final int windowContent = 2131297211;
    public static final int windowTitle = 2131297212;
    public static final int windowTitleSeparator = 2131297213;
    public static final int winnerToken = 2131297214;
    /**
     * 2131297215 is skipped between winnerToken and wrap_content. yesButton, right after, holds
     * 2131297217, the highest value in the class, which is 16186430 below Integer.MAX_VALUE.
     * Differences between any two ids here stay below 960, but adding two ids together overflows
     * int.
     */
    public static final int wrap_content = 2131297216;
    public static final int yesButton = 2131297217;

    /**
     * Declared last but holding the lowest value, 2131296258. It is the one field that breaks the
     * rising order, so code that assumes sorted fields or uses the last field as an upper bound
     * will go wrong here.
     */
    public static final int AutoPlayButton = 2131296258;
}
