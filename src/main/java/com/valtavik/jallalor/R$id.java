/*
 * Holds the integer identifiers that the rest of the program uses to name views, widgets and view
 * tags; the class has no behavior, only constants. Each field is a public static final int
 * compile-time constant, so callers pass it to lookups such as findViewById or compare it with
 * View.getId(), and javac copies the number into the calling code. The values start at 0x7f090000
 * and rise by one per field down to 0x7f0903c1, which keeps every ID distinct. A private
 * constructor and the final modifier mean the class cannot be instantiated or extended, so the
 * constants are its whole interface.
 */
package com.valtavik.jallalor;

/**
 * Every member is static, so callers reach each ID through the class name, for example
 * R$id.StartButton, and never need an instance. Code in other packages must import the class or
 * qualify the name with com.valtavik.jallalor.
 */
public final class R$id {
  /**
   * ALT holds the base value 0x7f090000, which prints as 2131296256 when an ID is logged in
   * decimal. Any later field's decimal form is this number plus its hex offset, so AutoPlayButton
   * at 0x7f090002 prints as 2131296258. Resources.getResourceEntryName(int) turns such a logged
   * number back into a name like ALT, which is quicker than searching this file by value.
   */
  public static final int ALT = 0x7f090000;

  /**
   * Because each field is a compile-time constant, javac copies the number itself into any class
   * that reads it. If a value here is changed, classes compiled against the old number keep
   * searching for the old one until they are recompiled, so this class and its callers must be
   * rebuilt together.
   */
  public static final int AutoInterstitial = 0x7f090001;

  public static final int AutoPlayButton = 0x7f090002;

  /**
   * The names from ALT to WestPlayerZone start with a capital letter and hold the lowest values,
   * 0x7f090000 to 0x7f090027; the first lowercase name, acceptButton, follows at 0x7f090028.
   * Capitalized and lowercase names are not separate namespaces: both kinds are looked up the same
   * way, and neither may reuse a value held by the other.
   */
  public static final int CTRL = 0x7f090003;

  public static final int CarpetView = 0x7f090004;

  /**
   * EastPlayerZone, NorthPlayerZone, SouthPlayerZone and WestPlayerZone are four unrelated
   * constants rather than an indexed set. Their values 0x7f090005, 0x7f09001c, 0x7f090023 and
   * 0x7f090027 are not evenly spaced, so code that picks a zone by seat needs an explicit mapping
   * from each seat to its constant.
   */
  public static final int EastPlayerZone = 0x7f090005;

  public static final int EndFoldButton = 0x7f090006;

  public static final int ExtCoincheButton = 0x7f090007;

  public static final int FUNCTION = 0x7f090008;

  public static final int FoldZone = 0x7f090009;

  public static final int FullMasterButton = 0x7f09000a;

  /**
   * InfoMessageIcon, InfoMessageText and InfoMessageWidget have look-alike counterparts with a
   * leaderboard prefix at 0x7f0901cb to 0x7f0901cd. The two sets hold different values, so one
   * routine that fills both widgets must be handed the set of IDs to use; it cannot derive one set
   * from the other.
   */
  public static final int InfoMessageIcon = 0x7f09000b;

  public static final int InfoMessageText = 0x7f09000c;

  public static final int InfoMessageWidget = 0x7f09000d;

  public static final int InternetButton = 0x7f09000e;

  /**
   * The four Last...Card seats are not contiguous: LastEastCard is 0x7f09000f while LastNorthCard
   * is 0x7f090012, with LastFoldCardsZone and LastFoldView in between. LastEastCard + 1 is
   * therefore 0x7f090010, which is LastFoldCardsZone, not a card, so seat arithmetic on these
   * values gives the wrong view.
   */
  public static final int LastEastCard = 0x7f09000f;

  public static final int LastFoldCardsZone = 0x7f090010;

  public static final int LastFoldView = 0x7f090011;

  public static final int LastNorthCard = 0x7f090012;

  public static final int LastSouthCard = 0x7f090013;

  public static final int LastWestCard = 0x7f090014;

  public static final int ListInfoMessageText = 0x7f090015;

  public static final int LocalNetworkButton = 0x7f090016;

  public static final int LocalServerNetworkButton = 0x7f090017;

  public static final int META = 0x7f090018;

  /**
   * A lookup with one of these IDs returns the first matching view in the searched hierarchy, or
   * null when no view there carries it. A constant being declared here does not mean the current
   * layout contains it, so a call such as findViewById(R$id.MainContainer) must be ready for null.
   */
  public static final int MainContainer = 0x7f090019;

  /**
   * The values are all distinct, which is what allows any group of these constants to act together
   * as case labels in one switch over View.getId(). javac rejects a switch whose labels share a
   * value; a switch over MultiButton and MultiContainer compiles because 0x7f09001a and 0x7f09001b
   * differ.
   */
  public static final int MultiButton = 0x7f09001a;

  public static final int MultiContainer = 0x7f09001b;

  public static final int NorthPlayerZone = 0x7f09001c;

  public static final int PlayingZone = 0x7f09001d;

  public static final int Resume = 0x7f09001e;

  public static final int SHIFT = 0x7f09001f;

  public static final int SYM = 0x7f090020;

  public static final int SimulationModeButton = 0x7f090021;

  public static final int SouthPlayerPlayingZone = 0x7f090022;

  public static final int SouthPlayerZone = 0x7f090023;

  /**
   * StartButton (0x7f090024) and startButton (0x7f090322) differ only in the case of the first
   * letter and are separate IDs. A view carrying one is not found by a lookup with the other, so
   * the capital matters wherever the name is written.
   */
  public static final int StartButton = 0x7f090024;

  public static final int Stats = 0x7f090025;

  public static final int ThemeContainer = 0x7f090026;

  public static final int WestPlayerZone = 0x7f090027;

  public static final int acceptButton = 0x7f090028;

  /**
   * The thirty-two accessibility_custom_action_ constants, suffixes 0 to 31, are not numbered in
   * value order: _0 is 0x7f09002a and _1 is 0x7f09002b, but the next value, 0x7f09002c, belongs to
   * _10. Turning an index into an ID therefore needs a lookup table; base plus index gives the
   * right field only for 0 and 1.
   */
  public static final int accessibility_action_clickable_span = 0x7f090029;

  public static final int accessibility_custom_action_0 = 0x7f09002a;

  public static final int accessibility_custom_action_1 = 0x7f09002b;

  public static final int accessibility_custom_action_10 = 0x7f09002c;

  public static final int accessibility_custom_action_11 = 0x7f09002d;

  public static final int accessibility_custom_action_12 = 0x7f09002e;

  public static final int accessibility_custom_action_13 = 0x7f09002f;

  public static final int accessibility_custom_action_14 = 0x7f090030;

  public static final int accessibility_custom_action_15 = 0x7f090031;

  public static final int accessibility_custom_action_16 = 0x7f090032;

  public static final int accessibility_custom_action_17 = 0x7f090033;

  public static final int accessibility_custom_action_18 = 0x7f090034;

  public static final int accessibility_custom_action_19 = 0x7f090035;

  /**
   * Worked case: index 2 by arithmetic would give 0x7f09002a + 2 = 0x7f09002c, which is
   * accessibility_custom_action_10. The real _2 is 0x7f090036, twelve places past _0, because _10
   * through _19 take the values in between.
   */
  public static final int accessibility_custom_action_2 = 0x7f090036;

  public static final int accessibility_custom_action_20 = 0x7f090037;

  public static final int accessibility_custom_action_21 = 0x7f090038;

  public static final int accessibility_custom_action_22 = 0x7f090039;

  public static final int accessibility_custom_action_23 = 0x7f09003a;

  public static final int accessibility_custom_action_24 = 0x7f09003b;

  public static final int accessibility_custom_action_25 = 0x7f09003c;

  public static final int accessibility_custom_action_26 = 0x7f09003d;

  public static final int accessibility_custom_action_27 = 0x7f09003e;

  public static final int accessibility_custom_action_28 = 0x7f09003f;

  public static final int accessibility_custom_action_29 = 0x7f090040;

  public static final int accessibility_custom_action_3 = 0x7f090041;

  public static final int accessibility_custom_action_30 = 0x7f090042;

  public static final int accessibility_custom_action_31 = 0x7f090043;

  public static final int accessibility_custom_action_4 = 0x7f090044;

  public static final int accessibility_custom_action_5 = 0x7f090045;

  public static final int accessibility_custom_action_6 = 0x7f090046;

  public static final int accessibility_custom_action_7 = 0x7f090047;

  public static final int accessibility_custom_action_8 = 0x7f090048;

  public static final int accessibility_custom_action_9 = 0x7f090049;

  /**
   * action, action0, actions and the action_bar_ names are plain identifiers like every other
   * field; the class groups nothing, so a prefix shared by several names marks no value range that
   * code could test with a comparison. action_bar runs from 0x7f09004c to 0x7f090052, but
   * action_container at 0x7f090053 sits right after it.
   */
  public static final int action = 0x7f09004a;

  public static final int action0 = 0x7f09004b;

  public static final int action_bar = 0x7f09004c;

  public static final int action_bar_activity_content = 0x7f09004d;

  public static final int action_bar_container = 0x7f09004e;

  public static final int action_bar_root = 0x7f09004f;

  public static final int action_bar_spinner = 0x7f090050;

  public static final int action_bar_subtitle = 0x7f090051;

  public static final int action_bar_title = 0x7f090052;

  public static final int action_container = 0x7f090053;

  public static final int action_context_bar = 0x7f090054;

  public static final int action_divider = 0x7f090055;

  public static final int action_image = 0x7f090056;

  public static final int action_menu_divider = 0x7f090057;

  public static final int action_menu_presenter = 0x7f090058;

  public static final int action_mode_bar = 0x7f090059;

  public static final int action_mode_bar_stub = 0x7f09005a;

  public static final int action_mode_close_button = 0x7f09005b;

  public static final int action_text = 0x7f09005c;

  public static final int actions = 0x7f09005d;

  public static final int activity_chooser_view_content = 0x7f09005e;

  public static final int actualAnnounceLabel = 0x7f09005f;

  public static final int adPlaceHolder = 0x7f090060;

  public static final int add = 0x7f090061;

  /**
   * The add, configure and kick bot IDs each come in East, North and West forms only; there is no
   * addBotSouth, configureBotSouth or kickSouth field. Code that builds such a name for each of
   * four seats and resolves it with Resources.getIdentifier gets 0 for the south name, so that
   * seat has to be handled separately.
   */
  public static final int addBotEast = 0x7f090062;

  public static final int addBotNorth = 0x7f090063;

  public static final int addBotWest = 0x7f090064;

  public static final int adjust_height = 0x7f090065;

  public static final int adjust_width = 0x7f090066;

  public static final int admobAdBanner = 0x7f090067;

  public static final int adsFreeButton = 0x7f090068;

  public static final int adviceButton = 0x7f090069;

  /**
   * The ai settings come in pairs from here to 0x7f090081: a control ID and the same name with
   * Label appended, the label one value higher, for example 0x7f09006a and 0x7f09006b.
   * aiConfigScrollContent at 0x7f090074 and aiLevel at 0x7f090075 have no Label partner, so a pass
   * over these pairs cannot assume every control has one.
   */
  public static final int aiAllowToBet90OrMoreWithout34 = 0x7f09006a;

  public static final int aiAllowToBet90OrMoreWithout34Label = 0x7f09006b;

  public static final int aiAllowToOverTakeOn80WithAsThird = 0x7f09006c;

  public static final int aiAllowToOverTakeOn80WithAsThirdLabel = 0x7f09006d;

  public static final int aiAlwaysStartTrumpWhenTeammateTook = 0x7f09006e;

  public static final int aiAlwaysStartTrumpWhenTeammateTookLabel = 0x7f09006f;

  public static final int aiBetMethod = 0x7f090070;

  public static final int aiBetMethodLabel = 0x7f090071;

  public static final int aiCall = 0x7f090072;

  public static final int aiCallLabel = 0x7f090073;

  public static final int aiConfigScrollContent = 0x7f090074;

  public static final int aiLevel = 0x7f090075;

  public static final int aiShouldAnnounceLonelyNine = 0x7f090076;

  public static final int aiShouldAnnounceLonelyNineLabel = 0x7f090077;

  public static final int aiShouldConsiderSecondTeammateAnnounceAs90 = 0x7f090078;

  public static final int aiShouldConsiderSecondTeammateAnnounceAs90Label = 0x7f090079;

  public static final int aiShouldFollowCallOnlyIfAsIsAnnounced = 0x7f09007a;

  public static final int aiShouldFollowCallOnlyIfAsIsAnnouncedLabel = 0x7f09007b;

  public static final int aiShouldOnlyAnnounceAsOnThirdTurn = 0x7f09007c;

  public static final int aiShouldOnlyAnnounceAsOnThirdTurnLabel = 0x7f09007d;

  public static final int aiShouldStartSmallTrumpIfTeammateHasNine = 0x7f09007e;

  public static final int aiShouldStartSmallTrumpIfTeammateHasNineLabel = 0x7f09007f;

  public static final int aiShouldStartWithTrumpWhenTeammateBet80 = 0x7f090080;

  public static final int aiShouldStartWithTrumpWhenTeammateBet80Label = 0x7f090081;

  public static final int alertDialogContainter = 0x7f090082;

  public static final int alertTitle = 0x7f090083;

  public static final int all = 0x7f090084;

  public static final int allRounds = 0x7f090085;

  public static final int allRoundsData = 0x7f090086;

  public static final int allRoundsDataHeader = 0x7f090087;

  public static final int allRoundsLoading = 0x7f090088;

  public static final int allTrumpButton = 0x7f090089;

  public static final int allTrumpNoTrump = 0x7f09008a;

  public static final int allTrumpNoTrumpRow = 0x7f09008b;

  public static final int allTrumpTurn = 0x7f09008c;

  public static final int allTrumpTurnAfterNoTrump = 0x7f09008d;

  public static final int all_stats_label = 0x7f09008e;

  public static final int always = 0x7f09008f;

  public static final int alwaysScoreJallalor = 0x7f090090;

  public static final int announceLabel = 0x7f090091;

  public static final int announcementClassicRow = 0x7f090092;

  public static final int announcementRow = 0x7f090093;

  public static final int announcementTable = 0x7f090094;

  public static final int announcementTitle = 0x7f090095;

  public static final int announcementTitleSeparator = 0x7f090096;

  public static final int announcementValidateButton = 0x7f090097;

  public static final int announcements = 0x7f090098;

  public static final int announcesScrollView = 0x7f090099;

  public static final int app_version = 0x7f09009a;

  public static final int async = 0x7f09009b;

  public static final int auto = 0x7f09009c;

  public static final int autoInterstitialImage = 0x7f09009d;

  public static final int averageBetRow = 0x7f09009e;

  public static final int averageBetRowLabel = 0x7f09009f;

  public static final int averageBetRowLine = 0x7f0900a0;

  public static final int averageDiffWithBetRow = 0x7f0900a1;

  public static final int averageDiffWithBetRowLabel = 0x7f0900a2;

  public static final int averageDiffWithBetRowLine = 0x7f0900a3;

  public static final int averageDiffWithBetRowLoses = 0x7f0900a4;

  public static final int avgBetRowSeparatorBar = 0x7f0900a5;

  public static final int avgWonFoldsLabel = 0x7f0900a6;

  public static final int avgWonFoldsSeparatorBar = 0x7f0900a7;

  public static final int back = 0x7f0900a8;

  public static final int backIcon = 0x7f0900a9;

  public static final int beginning = 0x7f0900aa;

  /**
   * jallalorAdBanner through jallalorWithKing sit between beginning and bestListTitle, and later
   * lonelyJallalorCard comes before lonelyCardLabel, so field order is not alphabetical. Code that
   * needs the names sorted must sort them itself; reflection through Class.getFields does not
   * promise any order either.
   */
  public static final int jallalorAdBanner = 0x7f0900ab;

  public static final int jallalorEast = 0x7f0900ac;

  public static final int jallalorNorth = 0x7f0900ad;

  public static final int jallalorSouth = 0x7f0900ae;

  public static final int jallalorWest = 0x7f0900af;

  public static final int jallalorWithKing = 0x7f0900b0;

  public static final int bestListTitle = 0x7f0900b1;

  public static final int bet = 0x7f0900b2;

  public static final int betBar = 0x7f0900b3;

  public static final int betGraph = 0x7f0900b4;

  public static final int betGraphCard = 0x7f0900b5;

  public static final int betGraphTeamSpinner = 0x7f0900b6;

  public static final int betGraphTitle = 0x7f0900b7;

  public static final int betListCloseButton = 0x7f0900b8;

  public static final int betPanel = 0x7f0900b9;

  public static final int betRowSeparatorBar = 0x7f0900ba;

  public static final int betValue = 0x7f0900bb;

  public static final int bigMessage = 0x7f0900bc;

  public static final int blocking = 0x7f0900bd;

  public static final int botTempo = 0x7f0900be;

  public static final int both = 0x7f0900bf;

  public static final int bottom = 0x7f0900c0;

  public static final int browser_actions_header_text = 0x7f0900c1;

  public static final int browser_actions_menu_item_icon = 0x7f0900c2;

  public static final int browser_actions_menu_item_text = 0x7f0900c3;

  public static final int browser_actions_menu_items = 0x7f0900c4;

  public static final int browser_actions_menu_view = 0x7f0900c5;

  /**
   * buttonAllTrumps through buttonSquare and the set allTrumpButton, cloverButton, heartButton,
   * spadeButton, squareButton and noTrumpButton have similar names but separate values:
   * buttonHeart is 0x7f0900ce and heartButton is 0x7f0901a9. A view registered under one name will
   * not be found with the other.
   */
  public static final int buttonAllTrumps = 0x7f0900c6;

  public static final int buttonBar = 0x7f0900c7;

  public static final int buttonBarBottomSeparator = 0x7f0900c8;

  public static final int buttonBarPanel = 0x7f0900c9;

  public static final int buttonBarZone = 0x7f0900ca;

  public static final int buttonBottomSeparator = 0x7f0900cb;

  public static final int buttonClover = 0x7f0900cc;

  public static final int buttonFake = 0x7f0900cd;

  public static final int buttonHeart = 0x7f0900ce;

  public static final int buttonNoTrumps = 0x7f0900cf;

  public static final int buttonNone = 0x7f0900d0;

  public static final int buttonPanel = 0x7f0900d1;

  public static final int buttonSpade = 0x7f0900d2;

  public static final int buttonSquare = 0x7f0900d3;

  public static final int buttonsContainer = 0x7f0900d4;

  public static final int cancel = 0x7f0900d5;

  public static final int cancelAllowed = 0x7f0900d6;

  public static final int cancelAllowedRow = 0x7f0900d7;

  public static final int cancel_action = 0x7f0900d8;

  public static final int cancelledName = 0x7f0900d9;

  public static final int cancelledNum = 0x7f0900da;

  /**
   * cardOne to cardEight are ordered by their spelled-out names, not by number: cardEight has the
   * lowest value, 0x7f0900db, and cardTwo the highest, 0x7f0900e2. Mapping card n to an ID needs
   * an explicit table; cardOne + 1 is 0x7f0900df, which is cardSeven.
   */
  public static final int cardEight = 0x7f0900db;

  public static final int cardFive = 0x7f0900dc;

  public static final int cardFour = 0x7f0900dd;

  public static final int cardOne = 0x7f0900de;

  public static final int cardSeven = 0x7f0900df;

  public static final int cardSix = 0x7f0900e0;

  public static final int cardThree = 0x7f0900e1;

  public static final int cardTwo = 0x7f0900e2;

  /**
   * cardsEast, cardsNorth and cardsWest each have a Name partner one value higher, from 0x7f0900e3
   * to 0x7f0900e9, with cardsImg between East and North. As with the bot IDs, no cardsSouth or
   * cardsSouthName field exists.
   */
  public static final int cardsEast = 0x7f0900e3;

  public static final int cardsEastName = 0x7f0900e4;

  public static final int cardsImg = 0x7f0900e5;

  public static final int cardsNorth = 0x7f0900e6;

  public static final int cardsNorthName = 0x7f0900e7;

  public static final int cardsWest = 0x7f0900e8;

  public static final int cardsWestName = 0x7f0900e9;

  public static final int center = 0x7f0900ea;

  public static final int center_horizontal = 0x7f0900eb;

  public static final int center_vertical = 0x7f0900ec;

  public static final int challengerScore160 = 0x7f0900ed;

  public static final int challengersScoreBet = 0x7f0900ee;

  /**
   * changeEastSit, changeNorthSit and changeWestSit again cover three seats only, and
   * changeMessage at 0x7f0900f0 sits between East and North, so the seat values are 0x7f0900ef,
   * 0x7f0900f1 and 0x7f0900f2, not a run.
   */
  public static final int changeEastSit = 0x7f0900ef;

  public static final int changeMessage = 0x7f0900f0;

  public static final int changeNorthSit = 0x7f0900f1;

  public static final int changeWestSit = 0x7f0900f2;

  public static final int checkServersButton = 0x7f0900f3;

  public static final int checkbox = 0x7f0900f4;

  public static final int choosePosition = 0x7f0900f5;

  public static final int chronometer = 0x7f0900f6;

  public static final int clip_horizontal = 0x7f0900f7;

  public static final int clip_vertical = 0x7f0900f8;

  public static final int clockWise = 0x7f0900f9;

  public static final int closeAutoInterstitial = 0x7f0900fa;

  public static final int closeButton = 0x7f0900fb;

  public static final int closeGame = 0x7f0900fc;

  public static final int closeToEndMessage = 0x7f0900fd;

  public static final int cloverButton = 0x7f0900fe;

  public static final int coinchCountFullNotAnnounced = 0x7f0900ff;

  public static final int coinchLabel = 0x7f090100;

  public static final int coinchOn80 = 0x7f090101;

  public static final int coinchOnFull = 0x7f090102;

  public static final int coinchWindow = 0x7f090103;

  public static final int coincheButton = 0x7f090104;

  public static final int coincheEWRow = 0x7f090105;

  public static final int coincheLabel = 0x7f090106;

  public static final int coincheLine = 0x7f090107;

  public static final int coincheNSRow = 0x7f090108;

  public static final int collapseActionView = 0x7f090109;

  public static final int color = 0x7f09010a;

  public static final int configureBotEast = 0x7f09010b;

  public static final int configureBotNorth = 0x7f09010c;

  public static final int configureBotWest = 0x7f09010d;

  public static final int consentScrollContainer = 0x7f09010e;

  public static final int content = 0x7f09010f;

  public static final int contentPanel = 0x7f090110;

  public static final int cowMode = 0x7f090111;

  public static final int createGameButton = 0x7f090112;

  public static final int createGameMenu = 0x7f090113;

  public static final int createRoomButton = 0x7f090114;

  public static final int curentgameplayerstats = 0x7f090115;

  public static final int curentgameplayerstatstable = 0x7f090116;

  public static final int currentBetStep = 0x7f090117;

  public static final int currentCheckMessage = 0x7f090118;

  public static final int currentEWScore = 0x7f090119;

  public static final int currentGameStatsView = 0x7f09011a;

  public static final int currentGameStatsViewContent = 0x7f09011b;

  public static final int currentNSScore = 0x7f09011c;

  public static final int currentRound = 0x7f09011d;

  public static final int currentRoundContent = 0x7f09011e;

  public static final int currentRoundLine = 0x7f09011f;

  public static final int currentScore = 0x7f090120;

  public static final int currentStreak = 0x7f090121;

  public static final int currentStreakLabel = 0x7f090122;

  public static final int currentStreakValue = 0x7f090123;

  public static final int current_streak = 0x7f090124;

  public static final int custom = 0x7f090125;

  public static final int customPanel = 0x7f090126;

  public static final int customTopBar = 0x7f090127;

  public static final int cutEvenfOnTeammateCut = 0x7f090128;

  public static final int dark = 0x7f090129;

  /**
   * dealerEast, dealerNorth, dealerSouth and dealerWest do form a run of four consecutive values,
   * 0x7f09012a to 0x7f09012d, in the order East, North, South, West. Code that steps from one to
   * the next therefore visits seats in that order, whatever order it expects.
   */
  public static final int dealerEast = 0x7f09012a;

  public static final int dealerNorth = 0x7f09012b;

  public static final int dealerSouth = 0x7f09012c;

  public static final int dealerWest = 0x7f09012d;

  public static final int debugGameText = 0x7f09012e;

  public static final int debugRow = 0x7f09012f;

  public static final int declineButton = 0x7f090130;

  public static final int decor_content_parent = 0x7f090131;

  public static final int decreaseBet = 0x7f090132;

  public static final int default_activity_button = 0x7f090133;

  public static final int deleteButton = 0x7f090134;

  public static final int deviceName = 0x7f090135;

  public static final int dialogButtonBar = 0x7f090136;

  public static final int dialog_button = 0x7f090137;

  public static final int disableHome = 0x7f090138;

  public static final int disabled = 0x7f090139;

  /**
   * The e-, n-, s- and w-prefixed statistics IDs lie far apart: eAsPercent is 0x7f09013a,
   * nAsPercent 0x7f0901fa, sAsPercent 0x7f0902ad and wAsPercent 0x7f090399. eFullTookNum and
   * nFullTookNum, with their Won and SuccessLabel companions, have no s- or w-prefixed
   * counterpart.
   */
  public static final int eAsPercent = 0x7f09013a;

  public static final int eFullTookNum = 0x7f09013b;

  public static final int eFullTookWonNum = 0x7f09013c;

  public static final int eFullTookWonNumSuccessLabel = 0x7f09013d;

  public static final int eJackPercent = 0x7f09013e;

  public static final int eTook = 0x7f09013f;

  public static final int eTookPercent = 0x7f090140;

  public static final int eTookPercentSuccess = 0x7f090141;

  public static final int eTookWin = 0x7f090142;

  public static final int eTookWinPercent = 0x7f090143;

  public static final int east = 0x7f090144;

  public static final int eastAverageWonFolds = 0x7f090145;

  /**
   * eastBet, northBet and westBet exist but there is no southBet; likewise eastPosition and
   * eastReady have north and west forms only. Seat-indexed code for bets, positions or ready marks
   * therefore has three IDs to work with, not four.
   */
  public static final int eastBet = 0x7f090146;

  public static final int eastBot = 0x7f090147;

  public static final int eastCard = 0x7f090148;

  public static final int eastFoldName = 0x7f090149;

  public static final int eastName = 0x7f09014a;

  public static final int eastNameForCards = 0x7f09014b;

  public static final int eastNameForFolds = 0x7f09014c;

  public static final int eastPosition = 0x7f09014d;

  public static final int eastReady = 0x7f09014e;

  public static final int eastSay = 0x7f09014f;

  public static final int eastStart = 0x7f090150;

  public static final int eastWestFullAnnName = 0x7f090151;

  public static final int eastWestFullName = 0x7f090152;

  public static final int eastWestName = 0x7f090153;

  public static final int eastWestNameForAnnounces = 0x7f090154;

  public static final int eastWestNameForCoinch = 0x7f090155;

  public static final int eastWin = 0x7f090156;

  public static final int edit_query = 0x7f090157;

  public static final int edit_text_id = 0x7f090158;

  public static final int end = 0x7f090159;

  public static final int endOfGame = 0x7f09015a;

  public static final int endRoundTimeout = 0x7f09015b;

  public static final int end_padder = 0x7f09015c;

  /**
   * ewAnnouncesTotal here and nsAnnouncesTotal at 0x7f090249 are distinct from
   * stats_ew_announcements_total and stats_ns_announcements_total at 0x7f090336 and 0x7f090338.
   * Each pair holds its own values, so writing to the views of one pair leaves the views of the
   * other unchanged.
   */
  public static final int ewAnnouncesTotal = 0x7f09015d;

  public static final int ewAverageBet = 0x7f09015e;

  public static final int ewAverageDiffWithBet = 0x7f09015f;

  public static final int ewAverageDiffWithBetOnLose = 0x7f090160;

  public static final int ewCoincheNum = 0x7f090161;

  public static final int ewCoincheWonNum = 0x7f090162;

  public static final int ewCoincheWonNumLabel = 0x7f090163;

  public static final int ewFullNum = 0x7f090164;

  /**
   * The ew team-name IDs come in three forms, ForAvgBet, ForBetDiff and ForBetDiffOnLoss, while
   * the ns side has only nsTeamNameForAvgBet. One routine that fills both sides has to allow for
   * the two missing ns names.
   */
  public static final int ewTeamNameForAvgBet = 0x7f090165;

  public static final int ewTeamNameForBetDiff = 0x7f090166;

  public static final int ewTeamNameForBetDiffOnLoss = 0x7f090167;

  public static final int ewTookPercent = 0x7f090168;

  public static final int ewWinNum = 0x7f090169;

  public static final int ewWinPercent = 0x7f09016a;

  public static final int expand_activities_button = 0x7f09016b;

  public static final int expanded_menu = 0x7f09016c;

  public static final int fill = 0x7f09016d;

  public static final int fill_horizontal = 0x7f09016e;

  public static final int fill_vertical = 0x7f09016f;

  public static final int firstCard = 0x7f090170;

  public static final int firstHeaderRow = 0x7f090171;

  public static final int firstPlayerText = 0x7f090172;

  public static final int firstPlayerToken = 0x7f090173;

  public static final int foldArrowLeft = 0x7f090174;

  public static final int foldArrowRight = 0x7f090175;

  public static final int foldHistoryRoot = 0x7f090176;

  public static final int foldPoints = 0x7f090177;

  public static final int foldWinner = 0x7f090178;

  public static final int foldWonCards = 0x7f090179;

  public static final int forcePiss = 0x7f09017a;

  public static final int forceToCut = 0x7f09017b;

  public static final int forcedJack = 0x7f09017c;

  public static final int forcedThirdTurn = 0x7f09017d;

  public static final int forever = 0x7f09017e;

  public static final int fragment_container_view_tag = 0x7f09017f;

  public static final int fullAnnouncedCard = 0x7f090180;

  public static final int fullBet = 0x7f090181;

  public static final int fullCard = 0x7f090182;

  public static final int fullRowLabel = 0x7f090183;

  public static final int fullSeparatorBar = 0x7f090184;

  public static final int fullbeloteBet = 0x7f090185;

  public static final int gameDate = 0x7f090186;

  public static final int gameGraph = 0x7f090187;

  public static final int gameGraphCard = 0x7f090188;

  public static final int gameGraphTeamSpinner = 0x7f090189;

  public static final int gameGraphTitle = 0x7f09018a;

  public static final int gameListContainer = 0x7f09018b;

  public static final int gameName = 0x7f09018c;

  public static final int gameServerList = 0x7f09018d;

  public static final int gameStatsData = 0x7f09018e;

  public static final int gameStatsLoading = 0x7f09018f;

  public static final int gameType = 0x7f090190;

  public static final int gappsMenuIcon = 0x7f090191;

  public static final int general = 0x7f090192;

  public static final int generalBet = 0x7f090193;

  public static final int globalGameRoundEW = 0x7f090194;

  public static final int globalGameRoundLabel = 0x7f090195;

  public static final int globalGameRoundNS = 0x7f090196;

  public static final int graph = 0x7f090197;

  public static final int graphAllLegend = 0x7f090198;

  public static final int graphBetLegend = 0x7f090199;

  public static final int graphBetLossDiffLegend = 0x7f09019a;

  public static final int graphBetWinDiffLegend = 0x7f09019b;

  public static final int graphContentView = 0x7f09019c;

  public static final int graphEWLegend = 0x7f09019d;

  public static final int graphLegend = 0x7f09019e;

  public static final int graphNSLegend = 0x7f09019f;

  public static final int graphNSWinLegend = 0x7f0901a0;

  public static final int graphRatioLegend = 0x7f0901a1;

  public static final int graphSuccessPercent = 0x7f0901a2;

  public static final int graphTitle = 0x7f0901a3;

  public static final int graphTookPercent = 0x7f0901a4;

  public static final int gridview = 0x7f0901a5;

  public static final int group_divider = 0x7f0901a6;

  public static final int hasBots = 0x7f0901a7;

  public static final int hasPassword = 0x7f0901a8;

  public static final int heartButton = 0x7f0901a9;

  public static final int help = 0x7f0901aa;

  public static final int helpImage = 0x7f0901ab;

  public static final int hide_ime_id = 0x7f0901ac;

  public static final int historyTrump = 0x7f0901ad;

  public static final int home = 0x7f0901ae;

  public static final int homeAsUp = 0x7f0901af;

  public static final int icon = 0x7f0901b0;

  public static final int iconBar = 0x7f0901b1;

  public static final int icon_group = 0x7f0901b2;

  public static final int icon_help = 0x7f0901b3;

  public static final int icon_only = 0x7f0901b4;

  public static final int icon_warn = 0x7f0901b5;

  public static final int ifRoom = 0x7f0901b6;

  public static final int image = 0x7f0901b7;

  public static final int increaseBet = 0x7f0901b8;

  public static final int info = 0x7f0901b9;

  public static final int infoMessageButton = 0x7f0901ba;

  public static final int invitationDetail = 0x7f0901bb;

  public static final int italic = 0x7f0901bc;

  public static final int kickEast = 0x7f0901bd;

  public static final int kickNorth = 0x7f0901be;

  public static final int kickWest = 0x7f0901bf;

  public static final int lastFold = 0x7f0901c0;

  public static final int lastFoldCloseButton = 0x7f0901c1;

  public static final int lastFoldIcon = 0x7f0901c2;

  public static final int lastFoldTitle = 0x7f0901c3;

  public static final int launch = 0x7f0901c4;

  public static final int layout = 0x7f0901c5;

  public static final int leaderIcon = 0x7f0901c6;

  public static final int leaderboardBar = 0x7f0901c7;

  public static final int leaderboardChoice = 0x7f0901c8;

  public static final int leaderboardContent = 0x7f0901c9;

  public static final int leaderboardIcon = 0x7f0901ca;

  public static final int leaderboardInfoMessageIcon = 0x7f0901cb;

  public static final int leaderboardInfoMessageText = 0x7f0901cc;

  public static final int leaderboardInfoMessageWidget = 0x7f0901cd;

  public static final int leaderboardPonderedChoice = 0x7f0901ce;

  public static final int leaderboardView = 0x7f0901cf;

  public static final int left = 0x7f0901d0;

  public static final int lessRelevantAdsButton = 0x7f0901d1;

  public static final int light = 0x7f0901d2;

  public static final int line1 = 0x7f0901d3;

  public static final int line3 = 0x7f0901d4;

  public static final int listAnnounces = 0x7f0901d5;

  public static final int listAnnouncesLabel = 0x7f0901d6;

  public static final int listAnnouncesScroll = 0x7f0901d7;

  public static final int listAnnouncesSeparator = 0x7f0901d8;

  public static final int listBetsLabel = 0x7f0901d9;

  public static final int listDevices = 0x7f0901da;

  public static final int listGames = 0x7f0901db;

  public static final int listGamesRow = 0x7f0901dc;

  public static final int listMode = 0x7f0901dd;

  public static final int listPanel = 0x7f0901de;

  public static final int listRounds = 0x7f0901df;

  public static final int listTitleText = 0x7f0901e0;

  public static final int list_item = 0x7f0901e1;

  public static final int listbets = 0x7f0901e2;

  public static final int listfolds = 0x7f0901e3;

  public static final int litigiousLabel = 0x7f0901e4;

  public static final int littleMessage = 0x7f0901e5;

  public static final int lonelyJallalorCard = 0x7f0901e6;

  public static final int lonelyCardLabel = 0x7f0901e7;

  public static final int mainImg = 0x7f0901e8;

  public static final int markOnlyBet = 0x7f0901e9;

  public static final int markRow = 0x7f0901ea;

  public static final int markType = 0x7f0901eb;

  public static final int maxLooseStreakLabel = 0x7f0901ec;

  public static final int maxLooseStreakValue = 0x7f0901ed;

  public static final int maxPoints = 0x7f0901ee;

  public static final int maxPointsRow = 0x7f0901ef;

  public static final int maxWinStreakLabel = 0x7f0901f0;

  public static final int maxWinStreakValue = 0x7f0901f1;

  public static final int media_actions = 0x7f0901f2;

  public static final int menu_icon = 0x7f0901f3;

  public static final int message = 0x7f0901f4;

  public static final int middle = 0x7f0901f5;

  public static final int min80 = 0x7f0901f6;

  public static final int moreRulesLink = 0x7f0901f7;

  public static final int multiplayerNotifClose = 0x7f0901f8;

  public static final int multiply = 0x7f0901f9;

  public static final int nAsPercent = 0x7f0901fa;

  public static final int nFullTookNum = 0x7f0901fb;

  public static final int nFullTookWonNum = 0x7f0901fc;

  public static final int nFullTookWonNumSuccessLabel = 0x7f0901fd;

  public static final int nJackPercent = 0x7f0901fe;

  public static final int nTook = 0x7f0901ff;

  public static final int nTookPercent = 0x7f090200;

  public static final int nTookPercentSuccess = 0x7f090201;

  public static final int nTookWin = 0x7f090202;

  public static final int nTookWinPercent = 0x7f090203;

  /**
   * The nb statistics come in blocks of four with a shared stem and the suffixes All, OnOppTook,
   * OnTeamTook and OnTook at offsets 0 to 3. Eight stems follow each other every four values from
   * nbAcesAll, 0x7f090204, to nbWonPointsOnTook, 0x7f090223. Worked case: nbTrumpPointsOnTeamTook
   * is stem 6 and offset 2, so 0x7f090204 + 6 * 4 + 2 = 0x7f09021e.
   */
  public static final int nbAcesAll = 0x7f090204;

  public static final int nbAcesOnOppTook = 0x7f090205;

  public static final int nbAcesOnTeamTook = 0x7f090206;

  public static final int nbAcesOnTook = 0x7f090207;

  public static final int nbFoldsAll = 0x7f090208;

  public static final int nbFoldsOnOppTook = 0x7f090209;

  public static final int nbFoldsOnTeamTook = 0x7f09020a;

  public static final int nbFoldsOnTook = 0x7f09020b;

  public static final int nbHandPointsAll = 0x7f09020c;

  public static final int nbHandPointsOnOppTook = 0x7f09020d;

  public static final int nbHandPointsOnTeamTook = 0x7f09020e;

  public static final int nbHandPointsOnTook = 0x7f09020f;

  public static final int nbPointsToOpponentsAll = 0x7f090210;

  public static final int nbPointsToOpponentsOnOppTook = 0x7f090211;

  public static final int nbPointsToOpponentsOnTeamTook = 0x7f090212;

  public static final int nbPointsToOpponentsOnTook = 0x7f090213;

  public static final int nbPointsToTeammateAll = 0x7f090214;

  public static final int nbPointsToTeammateOnOppTook = 0x7f090215;

  public static final int nbPointsToTeammateOnTeamTook = 0x7f090216;

  public static final int nbPointsToTeammateOnTook = 0x7f090217;

  public static final int nbSafeAcesAll = 0x7f090218;

  public static final int nbSafeAcesOnOppTook = 0x7f090219;

  public static final int nbSafeAcesOnTeamTook = 0x7f09021a;

  public static final int nbSafeAcesOnTook = 0x7f09021b;

  public static final int nbTrumpPointsAll = 0x7f09021c;

  public static final int nbTrumpPointsOnOppTook = 0x7f09021d;

  public static final int nbTrumpPointsOnTeamTook = 0x7f09021e;

  public static final int nbTrumpPointsOnTook = 0x7f09021f;

  public static final int nbWonPointsAll = 0x7f090220;

  public static final int nbWonPointsOnOppTook = 0x7f090221;

  public static final int nbWonPointsOnTeamTook = 0x7f090222;

  public static final int nbWonPointsOnTook = 0x7f090223;

  public static final int neutralButton = 0x7f090224;

  public static final int never = 0x7f090225;

  public static final int neverForceOverCutTeammate = 0x7f090226;

  public static final int newsNotifClose = 0x7f090227;

  public static final int news_notif_icon = 0x7f090228;

  public static final int news_notif_text = 0x7f090229;

  public static final int noAnnouncements = 0x7f09022a;

  public static final int noButton = 0x7f09022b;

  public static final int noTrumpButton = 0x7f09022c;

  public static final int nobodyTookName = 0x7f09022d;

  public static final int nobodyTookNum = 0x7f09022e;

  /**
   * none is an ordinary ID, 0x7f09022f, not a missing value. Like every value here it is positive,
   * so it never equals View.NO_ID (-1), the value getId returns for a view without an ID. The same
   * holds for never, always and disabled.
   */
  public static final int none = 0x7f09022f;

  public static final int normal = 0x7f090230;

  public static final int north = 0x7f090231;

  public static final int northAverageWonFolds = 0x7f090232;

  public static final int northBet = 0x7f090233;

  public static final int northBot = 0x7f090234;

  public static final int northCard = 0x7f090235;

  public static final int northFoldName = 0x7f090236;

  public static final int northName = 0x7f090237;

  public static final int northNameForCards = 0x7f090238;

  public static final int northNameForFolds = 0x7f090239;

  public static final int northPosition = 0x7f09023a;

  public static final int northReady = 0x7f09023b;

  public static final int northSay = 0x7f09023c;

  public static final int northSouthFullAnnName = 0x7f09023d;

  public static final int northSouthFullName = 0x7f09023e;

  public static final int northSouthName = 0x7f09023f;

  public static final int northSouthNameForAnnounces = 0x7f090240;

  public static final int northSouthNameForCoinch = 0x7f090241;

  public static final int northStart = 0x7f090242;

  public static final int northWin = 0x7f090243;

  public static final int northZone = 0x7f090244;

  public static final int notificationContent = 0x7f090245;

  public static final int notification_background = 0x7f090246;

  public static final int notification_main_column = 0x7f090247;

  public static final int notification_main_column_container = 0x7f090248;

  public static final int nsAnnouncesTotal = 0x7f090249;

  public static final int nsAverageBet = 0x7f09024a;

  public static final int nsAverageDiffWithBet = 0x7f09024b;

  /**
   * nsAverageDiffWithBetLabel and nsAverageDiffWithBetOnLoseLabel have no ew counterpart with
   * Label, while the ew side instead has the team-name IDs noted above. The two sides are not
   * mirror images, so code should not build one side's name from the other by swapping the prefix.
   */
  public static final int nsAverageDiffWithBetLabel = 0x7f09024c;

  public static final int nsAverageDiffWithBetOnLose = 0x7f09024d;

  public static final int nsAverageDiffWithBetOnLoseLabel = 0x7f09024e;

  public static final int nsCoincheNum = 0x7f09024f;

  public static final int nsCoincheWonNum = 0x7f090250;

  public static final int nsCoincheWonNumLabel = 0x7f090251;

  public static final int nsFullNum = 0x7f090252;

  public static final int nsTeamNameForAvgBet = 0x7f090253;

  public static final int nsTookPercent = 0x7f090254;

  public static final int nsWinNum = 0x7f090255;

  public static final int nsWinPercent = 0x7f090256;

  public static final int numCoincheCard = 0x7f090257;

  public static final int numPlayers = 0x7f090258;

  public static final int numReplayedTurn = 0x7f090259;

  /**
   * Most round counters pair a Label with a Value one higher, such as numRoundPlayedLabel
   * 0x7f09025a and numRoundPlayedValue 0x7f09025b. numRoundReplayedLabel at 0x7f09025c has no
   * matching Value field; the nearest count, numRoundsReplayed, is at 0x7f09025f.
   */
  public static final int numRoundPlayedLabel = 0x7f09025a;

  public static final int numRoundPlayedValue = 0x7f09025b;

  public static final int numRoundReplayedLabel = 0x7f09025c;

  public static final int numRoundWonLabel = 0x7f09025d;

  public static final int numRoundWonValue = 0x7f09025e;

  public static final int numRoundsReplayed = 0x7f09025f;

  public static final int numTookCard = 0x7f090260;

  public static final int numTookFirstTurn = 0x7f090261;

  public static final int numUndo = 0x7f090262;

  public static final int numWinningGames = 0x7f090263;

  public static final int num_games = 0x7f090264;

  public static final int offensiveMode = 0x7f090265;

  public static final int offensiveModeLabel = 0x7f090266;

  public static final int offensiveModeRow = 0x7f090267;

  public static final int offline_dialog_advertiser_name = 0x7f090268;

  public static final int offline_dialog_image = 0x7f090269;

  public static final int offline_dialog_text = 0x7f09026a;

  public static final int on_opp_took_stats_label = 0x7f09026b;

  public static final int on_team_took_stats_label = 0x7f09026c;

  public static final int on_took_stats_label = 0x7f09026d;

  public static final int onlineButtonBar = 0x7f09026e;

  public static final int onlineList = 0x7f09026f;

  public static final int onlineMainView = 0x7f090270;

  public static final int onlyFirstTurn = 0x7f090271;

  public static final int onlySecondTurn = 0x7f090272;

  public static final int parentPanel = 0x7f090273;

  public static final int passCondition = 0x7f090274;

  public static final int passConditionRow = 0x7f090275;

  public static final int passWith82 = 0x7f090276;

  public static final int passWithAnnouncementsClassic = 0x7f090277;

  public static final int passWithJallalor = 0x7f090278;

  public static final int pausedTitle = 0x7f090279;

  public static final int playerActionTimeout = 0x7f09027a;

  public static final int playerIcon = 0x7f09027b;

  public static final int playerName = 0x7f09027c;

  public static final int playerPosition = 0x7f09027d;

  public static final int playerScore = 0x7f09027e;

  public static final int playerScoreDetail = 0x7f09027f;

  public static final int playerZone = 0x7f090280;

  public static final int playersScrollContent = 0x7f090281;

  public static final int prefsTopBar = 0x7f090282;

  public static final int previousScorePoints = 0x7f090283;

  public static final int previousScoreRow = 0x7f090284;

  public static final int previousScoreSeparator = 0x7f090285;

  public static final int privacyMessage = 0x7f090286;

  public static final int progress_circular = 0x7f090287;

  public static final int progress_horizontal = 0x7f090288;

  public static final int pullDownFromTop = 0x7f090289;

  public static final int pullUpFromBottom = 0x7f09028a;

  public static final int pull_to_refresh_image = 0x7f09028b;

  public static final int pull_to_refresh_sub_text = 0x7f09028c;

  public static final int pull_to_refresh_text = 0x7f09028d;

  public static final int questNotifClose = 0x7f09028e;

  public static final int rabbitCheck = 0x7f09028f;

  public static final int radio = 0x7f090290;

  public static final int rank = 0x7f090291;

  public static final int rankTypeChoice = 0x7f090292;

  public static final int refreshConnection = 0x7f090293;

  public static final int relevantAdsButton = 0x7f090294;

  public static final int replayLastRoundButton = 0x7f090295;

  public static final int reportAnnouncesOnLitigious = 0x7f090296;

  public static final int right = 0x7f090297;

  public static final int rightLabelView = 0x7f090298;

  public static final int right_icon = 0x7f090299;

  public static final int right_side = 0x7f09029a;

  public static final int riskyStart = 0x7f09029b;

  public static final int riskyStartLabel = 0x7f09029c;

  public static final int riskyStartRow = 0x7f09029d;

  public static final int round170 = 0x7f09029e;

  public static final int roundCancelledTitle = 0x7f09029f;

  public static final int roundPoints = 0x7f0902a0;

  public static final int roundState = 0x7f0902a1;

  public static final int roundTitle = 0x7f0902a2;

  public static final int roundsBet = 0x7f0902a3;

  public static final int roundsCard = 0x7f0902a4;

  public static final int rulesAllowCarre7 = 0x7f0902a5;

  public static final int rulesAllowCarre8 = 0x7f0902a6;

  public static final int rulesAnnouncement = 0x7f0902a7;

  public static final int rulesAnnouncementCountToPass = 0x7f0902a8;

  public static final int rulesCancel = 0x7f0902a9;

  public static final int rulesCardInManyAnnouncement = 0x7f0902aa;

  public static final int rulesNoTrumpsAnnouncement = 0x7f0902ab;

  public static final int rulesScrollContent = 0x7f0902ac;

  public static final int sAsPercent = 0x7f0902ad;

  public static final int sJackPercent = 0x7f0902ae;

  public static final int sTook = 0x7f0902af;

  public static final int sTookPercent = 0x7f0902b0;

  public static final int sTookPercentSuccess = 0x7f0902b1;

  public static final int sTookWin = 0x7f0902b2;

  public static final int sTookWinPercent = 0x7f0902b3;

  public static final int scoreActualAnnouncePointsRow = 0x7f0902b4;

  public static final int scoreActualPoints = 0x7f0902b5;

  public static final int scoreActualPointsRow = 0x7f0902b6;

  public static final int scoreAnnouncePointsRow = 0x7f0902b7;

  public static final int scoreButtonBar = 0x7f0902b8;

  public static final int scoreCloseButton = 0x7f0902b9;

  public static final int scoreCoinchExtraRow = 0x7f0902ba;

  public static final int scoreGlobalRoundsRow = 0x7f0902bb;

  public static final int scoreHeader = 0x7f0902bc;

  public static final int scoreLitigiousExtraRow = 0x7f0902bd;

  public static final int scoreResultEWPoints = 0x7f0902be;

  public static final int scoreResultLabel = 0x7f0902bf;

  public static final int scoreResultNSPoints = 0x7f0902c0;

  public static final int scoreResultRow = 0x7f0902c1;

  public static final int scoreRightBar = 0x7f0902c2;

  /**
   * scoreRound1 to scoreRound8 do follow their numbers: scoreRound1 is 0x7f0902c3 and each next
   * round is one higher, so round n maps to 0x7f0902c3 + (n - 1). Round 5 gives 0x7f0902c3 + 4 =
   * 0x7f0902c7, which is scoreRound5. This holds only for n from 1 to 8; n = 9 gives 0x7f0902cb,
   * scoreRoundResultLabel.
   */
  public static final int scoreRound1 = 0x7f0902c3;

  public static final int scoreRound2 = 0x7f0902c4;

  public static final int scoreRound3 = 0x7f0902c5;

  public static final int scoreRound4 = 0x7f0902c6;

  public static final int scoreRound5 = 0x7f0902c7;

  public static final int scoreRound6 = 0x7f0902c8;

  public static final int scoreRound7 = 0x7f0902c9;

  public static final int scoreRound8 = 0x7f0902ca;

  public static final int scoreRoundResultLabel = 0x7f0902cb;

  public static final int scoreRoundResultRow = 0x7f0902cc;

  public static final int scoreTitle = 0x7f0902cd;

  public static final int scoreTitleSeparator = 0x7f0902ce;

  public static final int scoreTopBar = 0x7f0902cf;

  public static final int scoreTotal = 0x7f0902d0;

  public static final int scoreTotalEWPoints = 0x7f0902d1;

  public static final int scoreTotalNSPoints = 0x7f0902d2;

  public static final int scoreTotalRow = 0x7f0902d3;

  public static final int scoreView = 0x7f0902d4;

  public static final int screen = 0x7f0902d5;

  public static final int scrollIndicatorDown = 0x7f0902d6;

  public static final int scrollIndicatorUp = 0x7f0902d7;

  /**
   * scrollView (0x7f0902d8) and scrollview (0x7f0902d9) differ only in letter case and are
   * separate IDs, so a lookup with one never returns a view that carries the other.
   */
  public static final int scrollView = 0x7f0902d8;

  public static final int scrollview = 0x7f0902d9;

  public static final int searchBlueToothServer = 0x7f0902da;

  public static final int searchLine = 0x7f0902db;

  public static final int searchServer = 0x7f0902dc;

  public static final int searchServerMessage = 0x7f0902dd;

  public static final int searchServerTitle = 0x7f0902de;

  public static final int search_badge = 0x7f0902df;

  public static final int search_bar = 0x7f0902e0;

  public static final int search_button = 0x7f0902e1;

  public static final int search_close_btn = 0x7f0902e2;

  public static final int search_edit_frame = 0x7f0902e3;

  public static final int search_go_btn = 0x7f0902e4;

  public static final int search_mag_icon = 0x7f0902e5;

  public static final int search_plate = 0x7f0902e6;

  public static final int search_src_text = 0x7f0902e7;

  public static final int search_voice_btn = 0x7f0902e8;

  public static final int secondCard = 0x7f0902e9;

  public static final int secondSeparator = 0x7f0902ea;

  public static final int seek = 0x7f0902eb;

  public static final int seekBarPrefBarContainer = 0x7f0902ec;

  public static final int seekBarPrefValue = 0x7f0902ed;

  public static final int select_dialog_listview = 0x7f0902ee;

  public static final int sendHistoryAction = 0x7f0902ef;

  public static final int separator = 0x7f0902f0;

  public static final int separatorBottom = 0x7f0902f1;

  public static final int separatorTop = 0x7f0902f2;

  public static final int serverClassicAiConfigurationScroll = 0x7f0902f3;

  public static final int serverClassicAiConfigurationWindow = 0x7f0902f4;

  public static final int serverCoincheAiConfigurationScroll = 0x7f0902f5;

  public static final int serverCoincheAiConfigurationWindow = 0x7f0902f6;

  public static final int serverGameDetailContainer = 0x7f0902f7;

  public static final int serverGameDetailPlayerTab = 0x7f0902f8;

  public static final int serverGameDetailRulesTab = 0x7f0902f9;

  /**
   * setEast, setNorth and setWest cover three seats, with setIpButton and setIpText between East
   * and North, so their values are 0x7f0902fa, 0x7f0902fd and 0x7f0902fe.
   */
  public static final int setEast = 0x7f0902fa;

  public static final int setIpButton = 0x7f0902fb;

  public static final int setIpText = 0x7f0902fc;

  public static final int setNorth = 0x7f0902fd;

  public static final int setWest = 0x7f0902fe;

  public static final int settings = 0x7f0902ff;

  public static final int share = 0x7f090300;

  public static final int shortcut = 0x7f090301;

  public static final int showBetTricks = 0x7f090302;

  public static final int showCustom = 0x7f090303;

  public static final int showHistory = 0x7f090304;

  public static final int showHome = 0x7f090305;

  public static final int showRulesMenu = 0x7f090306;

  public static final int showTableCards = 0x7f090307;

  public static final int showTitle = 0x7f090308;

  public static final int showVideoButtonId = 0x7f090309;

  public static final int socialPrefHeader = 0x7f09030a;

  public static final int solitaireBattleTitle = 0x7f09030b;

  /**
   * The south fields cover fewer roles than east: there is no southBet, southPosition or
   * southReady, while southAverageWonFolds, southBot, southCard, southName and the rest do have
   * east, north and west counterparts.
   */
  public static final int south = 0x7f09030c;

  public static final int southAverageWonFolds = 0x7f09030d;

  public static final int southBot = 0x7f09030e;

  public static final int southCard = 0x7f09030f;

  public static final int southFoldName = 0x7f090310;

  public static final int southName = 0x7f090311;

  public static final int southNameForCards = 0x7f090312;

  public static final int southNameForFolds = 0x7f090313;

  public static final int southSay = 0x7f090314;

  public static final int southStart = 0x7f090315;

  public static final int southWin = 0x7f090316;

  public static final int spacer = 0x7f090317;

  public static final int spadeButton = 0x7f090318;

  public static final int special_effects_controller_view_tag = 0x7f090319;

  public static final int splashscreen_icon_view = 0x7f09031a;

  public static final int split_action_bar = 0x7f09031b;

  public static final int squareButton = 0x7f09031c;

  public static final int src_atop = 0x7f09031d;

  public static final int src_in = 0x7f09031e;

  public static final int src_over = 0x7f09031f;

  public static final int standard = 0x7f090320;

  public static final int start = 0x7f090321;

  public static final int startButton = 0x7f090322;

  public static final int startButtonBar = 0x7f090323;

  public static final int startGame = 0x7f090324;

  public static final int startGameContainer = 0x7f090325;

  public static final int startOnGeneral = 0x7f090326;

  public static final int statChoice = 0x7f090327;

  public static final int statPeriodChoice = 0x7f090328;

  public static final int statsAllContainer = 0x7f090329;

  public static final int statsCardAdvantage = 0x7f09032a;

  public static final int statsCardAdvantageRow = 0x7f09032b;

  public static final int statsCurrentStreakRow = 0x7f09032c;

  public static final int statsScrollContainer = 0x7f09032d;

  public static final int statsTimeRow = 0x7f09032e;

  public static final int statsTimeValue = 0x7f09032f;

  public static final int statsView = 0x7f090330;

  public static final int stats_announced_full_label = 0x7f090331;

  public static final int stats_announced_full_separator = 0x7f090332;

  public static final int stats_coinche_label = 0x7f090333;

  public static final int stats_coinche_separator_bar = 0x7f090334;

  public static final int stats_ew_announcements_avg = 0x7f090335;

  public static final int stats_ew_announcements_total = 0x7f090336;

  public static final int stats_ns_announcements_avg = 0x7f090337;

  public static final int stats_ns_announcements_total = 0x7f090338;

  public static final int stats_took_num = 0x7f090339;

  public static final int stats_took_num_label = 0x7f09033a;

  public static final int stats_took_num_separator = 0x7f09033b;

  public static final int status_bar_latest_event_content = 0x7f09033c;

  public static final int streakSeparatorBar = 0x7f09033d;

  public static final int streaksCard = 0x7f09033e;

  public static final int submenuarrow = 0x7f09033f;

  public static final int submit_area = 0x7f090340;

  public static final int tabIndicatorsBar = 0x7f090341;

  public static final int tabMode = 0x7f090342;

  /**
   * tab_all, tab_detail and tab_stats each have an indicator one value higher, such as
   * tab_all_indicator at 0x7f090344 after tab_all at 0x7f090343. The seat tabs have none, and
   * tab_west at 0x7f09034c follows tab_stats_indicator rather than the other seat tabs.
   */
  public static final int tab_all = 0x7f090343;

  public static final int tab_all_indicator = 0x7f090344;

  public static final int tab_detail = 0x7f090345;

  public static final int tab_detail_indicator = 0x7f090346;

  public static final int tab_east = 0x7f090347;

  public static final int tab_north = 0x7f090348;

  public static final int tab_south = 0x7f090349;

  public static final int tab_stats = 0x7f09034a;

  public static final int tab_stats_indicator = 0x7f09034b;

  public static final int tab_west = 0x7f09034c;

  /**
   * Any constant in this class can serve as a key for View.setTag(int, Object): that method
   * rejects keys whose top eight bits are below 2, and each value here has top bits 0x7f. For
   * tag_accessibility_actions, 0x7f09034d >>> 24 gives 127, so the key is accepted.
   */
  public static final int tag_accessibility_actions = 0x7f09034d;

  public static final int tag_accessibility_clickable_spans = 0x7f09034e;

  public static final int tag_accessibility_heading = 0x7f09034f;

  public static final int tag_accessibility_pane_title = 0x7f090350;

  public static final int tag_on_apply_window_listener = 0x7f090351;

  public static final int tag_on_receive_content_listener = 0x7f090352;

  public static final int tag_on_receive_content_mime_types = 0x7f090353;

  public static final int tag_screen_reader_focusable = 0x7f090354;

  public static final int tag_state_description = 0x7f090355;

  public static final int tag_transition_group = 0x7f090356;

  public static final int tag_unhandled_key_event_manager = 0x7f090357;

  public static final int tag_unhandled_key_listeners = 0x7f090358;

  public static final int tag_window_insets_animation_callback = 0x7f090359;

  /**
   * The four taker seats are all present but interleaved with other names: takerEast 0x7f09035b,
   * takerNorth 0x7f09035d, takerSouth 0x7f09035e and takerWest 0x7f090360, with takerList and
   * takerText among them.
   */
  public static final int takerColor = 0x7f09035a;

  public static final int takerEast = 0x7f09035b;

  public static final int takerList = 0x7f09035c;

  public static final int takerNorth = 0x7f09035d;

  public static final int takerSouth = 0x7f09035e;

  public static final int takerText = 0x7f09035f;

  public static final int takerWest = 0x7f090360;

  public static final int text = 0x7f090361;

  public static final int text2 = 0x7f090362;

  public static final int textSpacerNoButtons = 0x7f090363;

  public static final int textSpacerNoTitle = 0x7f090364;

  public static final int themColor = 0x7f090365;

  public static final int themScore = 0x7f090366;

  public static final int themeBackIcon = 0x7f090367;

  public static final int themeCardItemButton = 0x7f090368;

  public static final int themeCardList = 0x7f090369;

  public static final int themeIcon = 0x7f09036a;

  public static final int themeSummaryText = 0x7f09036b;

  public static final int themeTableList = 0x7f09036c;

  public static final int themeTitleText = 0x7f09036d;

  public static final int thirdCard = 0x7f09036e;

  public static final int time = 0x7f09036f;

  public static final int title = 0x7f090370;

  public static final int titleDividerNoCustom = 0x7f090371;

  public static final int title_template = 0x7f090372;

  public static final int tookFirstTurnRow = 0x7f090373;

  public static final int tookGraph = 0x7f090374;

  public static final int tookGraphCard = 0x7f090375;

  public static final int tookGraphTeamSpinner = 0x7f090376;

  public static final int tookGraphTitle = 0x7f090377;

  public static final int tookPercentEastWestTeamName = 0x7f090378;

  public static final int tookPercentNorthSouthTeamName = 0x7f090379;

  public static final int tookRisk = 0x7f09037a;

  public static final int top = 0x7f09037b;

  public static final int topBar = 0x7f09037c;

  public static final int topBarIconContainer = 0x7f09037d;

  public static final int topBarText = 0x7f09037e;

  public static final int topPanel = 0x7f09037f;

  public static final int totalEWScore = 0x7f090380;

  public static final int totalFinished = 0x7f090381;

  public static final int totalFinishedLabel = 0x7f090382;

  public static final int totalNSScore = 0x7f090383;

  public static final int totalPlayedLabel = 0x7f090384;

  public static final int totalPlayedValue = 0x7f090385;

  public static final int totalPoints = 0x7f090386;

  public static final int totalScoreBar = 0x7f090387;

  public static final int trumpIcon = 0x7f090388;

  public static final int turnNumber = 0x7f090389;

  public static final int turnNumberRow = 0x7f09038a;

  public static final int turnedCard = 0x7f09038b;

  public static final int uniform = 0x7f09038c;

  public static final int up = 0x7f09038d;

  public static final int usColor = 0x7f09038e;

  public static final int usScore = 0x7f09038f;

  public static final int useLogo = 0x7f090390;

  public static final int userScoreWaitProgress = 0x7f090391;

  public static final int userWaitProgress = 0x7f090392;

  public static final int validate = 0x7f090393;

  /**
   * View.generateViewId() hands out values no greater than 0x00FFFFFF, so an ID made at run time
   * can never equal one of these constants, the smallest of which is 0x7f090000.
   */
  public static final int view_tree_lifecycle_owner = 0x7f090394;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f090395;

  public static final int view_tree_saved_state_registry_owner = 0x7f090396;

  public static final int view_tree_view_model_store_owner = 0x7f090397;

  public static final int visible_removing_fragment_view_tag = 0x7f090398;

  public static final int wAsPercent = 0x7f090399;

  public static final int wJackPercent = 0x7f09039a;

  public static final int wTook = 0x7f09039b;

  public static final int wTookPercent = 0x7f09039c;

  public static final int wTookPercentSuccess = 0x7f09039d;

  public static final int wTookWin = 0x7f09039e;

  public static final int wTookWinPercent = 0x7f09039f;

  public static final int waitForUser = 0x7f0903a0;

  /**
   * waitInvitedEast, waitInvitedNorth and waitInvitedWest are three consecutive values, 0x7f0903a1
   * to 0x7f0903a3, with no south member.
   */
  public static final int waitInvitedEast = 0x7f0903a1;

  public static final int waitInvitedNorth = 0x7f0903a2;

  public static final int waitInvitedWest = 0x7f0903a3;

  public static final int webview = 0x7f0903a4;

  public static final int west = 0x7f0903a5;

  public static final int westAverageWonFolds = 0x7f0903a6;

  public static final int westBet = 0x7f0903a7;

  public static final int westBot = 0x7f0903a8;

  public static final int westCard = 0x7f0903a9;

  public static final int westFoldName = 0x7f0903aa;

  public static final int westName = 0x7f0903ab;

  public static final int westNameForCards = 0x7f0903ac;

  public static final int westNameForFolds = 0x7f0903ad;

  public static final int westPosition = 0x7f0903ae;

  public static final int westReady = 0x7f0903af;

  public static final int westSay = 0x7f0903b0;

  public static final int westStart = 0x7f0903b1;

  public static final int westWin = 0x7f0903b2;

  public static final int wide = 0x7f0903b3;

  public static final int wideCoinchButtonBar = 0x7f0903b4;

  public static final int winAnnouncesOnFull = 0x7f0903b5;

  public static final int winNumLabel = 0x7f0903b6;

  public static final int winNumSeparatorBar = 0x7f0903b7;

  public static final int winType = 0x7f0903b8;

  public static final int winTypeRow = 0x7f0903b9;

  public static final int windowBack = 0x7f0903ba;

  public static final int windowContent = 0x7f0903bb;

  public static final int windowTitle = 0x7f0903bc;

  public static final int windowTitleSeparator = 0x7f0903bd;

  public static final int winnerToken = 0x7f0903be;

  public static final int withText = 0x7f0903bf;

  public static final int wrap_content = 0x7f0903c0;

  /**
   * yesButton holds the highest value, 0x7f0903c1, which is 961 above the base 0x7f090000 and
   * prints as 2131297217 in decimal. The 962 fields thus cover 0x7f090000 through 0x7f0903c1 with
   * one value each.
   */
  public static final int yesButton = 0x7f0903c1;

  /**
   * The private constructor is the only one, so no code outside this class can create an instance.
   */
  private R$id() {}
}
