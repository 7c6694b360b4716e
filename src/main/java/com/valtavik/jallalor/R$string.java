/*
 * Gives each user-visible text entry of the app a fixed integer handle that other code can pass
 * around instead of the text itself. Every field is a public static final int, so other classes
 * read it directly by name and nothing here keeps state or needs to be called in any order. All
 * values share the upper half 0x7f0d and differ only in the lower 16 bits, which climb by one per
 * field from 0x0000 to 0x0152 with no gaps or repeats. In Android's resource identifier layout the
 * top byte names the package and the next byte the resource type, so the lower half acts as the
 * entry index within this type.
 */
package com.valtavik.jallalor;

/**
 * Holds only constants and no methods, and the class is final, so it cannot be subclassed to add
 * or override entries. Each field is a compile-time constant, so the Java compiler copies its
 * number into every class that uses it rather than reading it from here at run time. If a value in
 * this file changes, any class compiled against the older file keeps the old number until it is
 * rebuilt. Anything that depends on these numbers must therefore be rebuilt together with this
 * class.
 */
public final class R$string {
	/**
	 * First entry and base of the block: its lower half is zero, and every later field adds one.
	 * For example, WifiNotEnabled at 0x7f0d007e is 126 steps past this value. Inserting or
	 * removing a field anywhere above the end shifts the number of every field after it. Code that
	 * stored one of these integers somewhere lasting, instead of looking it up by name, would then
	 * point at a different entry.
	 */
	public static final int BluetoothNotEnabled=0x7f0d0000;
    public static final int BluetoothNotSupported=0x7f0d0001;
    public static final int Bluetoothselect=0x7f0d0002;
    /**
     * The names ending in GameType (Coinche, Counter, Regular and the others further down) are not
     * grouped together in this list. They are spread across it, so code that picks among them
     * cannot rely on their numbers being next to each other or in any particular order. It has to
     * name each field it needs.
     */
    public static final int BridgedCoincheGameType=0x7f0d0003;
    public static final int ClickToSignIn=0x7f0d0004;
    public static final int ClockWise=0x7f0d0005;
    public static final int CoinchAfter=0x7f0d0006;
    public static final int CoinchNow=0x7f0d0007;
    public static final int CoinchNowDialogMessage=0x7f0d0008;
    public static final int CoincheGameType=0x7f0d0009;
    /**
     * Most names from here to 0x7f0d0044 start with Network. They are mixed with a few names that
     * start with other capitals, such as EmptyDeviceList and GamePaused. So a numeric range check
     * cannot tell a network entry from the others; only the field name marks the grouping.
     */
    public static final int ConnectionClosedByServer=0x7f0d000a;
    public static final int CounterGameType=0x7f0d000b;
    public static final int CounterNowDialogMessage=0x7f0d000c;
    public static final int CreateGame=0x7f0d000d;
    public static final int EmptyDeviceList=0x7f0d000e;
    public static final int EnterGame=0x7f0d000f;
    public static final int ErrorLeaderboard=0x7f0d0010;
    public static final int ErrorLeaderboardNotSignedIn=0x7f0d0011;
    public static final int ForcedJackExplanation=0x7f0d0012;
    public static final int GameGivingCards=0x7f0d0013;
    public static final int GameJustPaused=0x7f0d0014;
    public static final int GameJustRestarted=0x7f0d0015;
    public static final int GamePaused=0x7f0d0016;
    public static final int GameStarting=0x7f0d0017;
    public static final int GenericJallalorName=0x7f0d0018;
    public static final int LaunchScan=0x7f0d0019;
    public static final int LookingForBlueToothDevice=0x7f0d001a;
    /**
     * The Network entries run without a break from 0x7f0d001b to 0x7f0d0044, which is 42
     * consecutive values (0x44 minus 0x1b is 41, plus one). Several of them differ by a single
     * word, such as NetworkCannotUpdateRules and NetworkCannotUpdateRulesReady. Each is still its
     * own integer, so swapping one for its neighbour compiles cleanly but selects different text.
     */
    public static final int NetworkAlreadyConnectedToGame=0x7f0d001b;
    public static final int NetworkBadVersion=0x7f0d001c;
    public static final int NetworkBannedFromGame=0x7f0d001d;
    public static final int NetworkCanOnlyChangeBotConfig=0x7f0d001e;
    public static final int NetworkCanOnlyChangeTeammateConfig=0x7f0d001f;
    public static final int NetworkCannotAddBot=0x7f0d0020;
    public static final int NetworkCannotChangeSit=0x7f0d0021;
    public static final int NetworkCannotConnectSocket=0x7f0d0022;
    public static final int NetworkCannotConnectToGame=0x7f0d0023;
    public static final int NetworkCannotContinueWithoutName=0x7f0d0024;
    public static final int NetworkCannotCreateGame=0x7f0d0025;
    public static final int NetworkCannotGetGameList=0x7f0d0026;
    public static final int NetworkCannotKickPlayer=0x7f0d0027;
    public static final int NetworkCannotLogin=0x7f0d0028;
    public static final int NetworkCannotSayMessage=0x7f0d0029;
    public static final int NetworkCannotSetReady=0x7f0d002a;
    public static final int NetworkCannotUpdateAIConfiguration=0x7f0d002b;
    public static final int NetworkCannotUpdateRules=0x7f0d002c;
    public static final int NetworkCannotUpdateRulesReady=0x7f0d002d;
    public static final int NetworkCheckGameVersion=0x7f0d002e;
    public static final int NetworkCurrentlyConnecting=0x7f0d002f;
    public static final int NetworkErrorCannotStartGame=0x7f0d0030;
    public static final int NetworkErrorRefreshingGame=0x7f0d0031;
    public static final int NetworkErrorSettingPassword=0x7f0d0032;
    public static final int NetworkGameAlreadyStarted=0x7f0d0033;
    public static final int NetworkGameDoesNotExists=0x7f0d0034;
    public static final int NetworkIngameProtocolError=0x7f0d0035;
    public static final int NetworkInvalidPassword=0x7f0d0036;
    public static final int NetworkInvalidPosition=0x7f0d0037;
    public static final int NetworkInvalidSession=0x7f0d0038;
    public static final int NetworkLookForLocalServer=0x7f0d0039;
    public static final int NetworkLookForLocalServerBroadcast=0x7f0d003a;
    public static final int NetworkNoAvailableSlot=0x7f0d003b;
    public static final int NetworkNotConnectedToGame=0x7f0d003c;
    public static final int NetworkNotEnabled=0x7f0d003d;
    public static final int NetworkOnlyAdminCanChangeRules=0x7f0d003e;
    public static final int NetworkPlayerAlreadyAdminsAGame=0x7f0d003f;
    public static final int NetworkProtocolError=0x7f0d0040;
    public static final int NetworkRulesUpdated=0x7f0d0041;
    public static final int NetworkSendToServer=0x7f0d0042;
    public static final int NetworkServerNotFound=0x7f0d0043;
    public static final int NetworkUnknown=0x7f0d0044;
    /**
     * Entries whose names start with No sit between the Network and Online runs. The names NoTrump
     * and NoTrumpMini get two separate numbers, 0x47 and 0x48, so a short and a full form of what
     * the names suggest is related text are chosen separately by whichever field the caller names.
     */
    public static final int NoBluetoothAddress=0x7f0d0045;
    public static final int NoLeaderboard=0x7f0d0046;
    public static final int NoTrump=0x7f0d0047;
    public static final int NoTrumpMini=0x7f0d0048;
    /**
     * The Online entries run from 0x7f0d0049 to 0x7f0d006f, which is 39 consecutive values. Like
     * the rest of the file, each is a plain int with no link to any other field. Picking the wrong
     * one of two similar names, such as OnlineKickPlayer and OnlineKickPlayerMessage, is not
     * caught at compile time.
     */
    public static final int OnlineAcceptInvite=0x7f0d0049;
    public static final int OnlineAllTrumps=0x7f0d004a;
    public static final int OnlineAnnouncements=0x7f0d004b;
    public static final int OnlineAutoPlayers=0x7f0d004c;
    public static final int OnlineBots=0x7f0d004d;
    public static final int OnlineCannotCreateOnlineRoom=0x7f0d004e;
    public static final int OnlineCreateRoom=0x7f0d004f;
    public static final int OnlineCreateRoomRated=0x7f0d0050;
    public static final int OnlineDeclineInvite=0x7f0d0051;
    public static final int OnlineFriendshipMenu=0x7f0d0052;
    public static final int OnlineInviteButton=0x7f0d0053;
    public static final int OnlineInviteDetails=0x7f0d0054;
    public static final int OnlineInviteList=0x7f0d0055;
    public static final int OnlineInvitedPlayers=0x7f0d0056;
    public static final int OnlineKickBot=0x7f0d0057;
    public static final int OnlineKickPlayer=0x7f0d0058;
    public static final int OnlineKickPlayerMessage=0x7f0d0059;
    public static final int OnlineKickedFromGame=0x7f0d005a;
    public static final int OnlineLeaveRoom=0x7f0d005b;
    public static final int OnlineLoadingInvitations=0x7f0d005c;
    public static final int OnlineLoadingSearchs=0x7f0d005d;
    public static final int OnlineMenu=0x7f0d005e;
    public static final int OnlineNoInvitations=0x7f0d005f;
    public static final int OnlineNoSearch=0x7f0d0060;
    public static final int OnlineOpenInviteWindow=0x7f0d0061;
    public static final int OnlineOpenInviteWindowError=0x7f0d0062;
    public static final int OnlinePeerDeclined=0x7f0d0063;
    public static final int OnlineRated=0x7f0d0064;
    public static final int OnlineRulesUpdated=0x7f0d0065;
    public static final int OnlineSearchList=0x7f0d0066;
    public static final int OnlineSignInError=0x7f0d0067;
    public static final int OnlineSwitchPlayer=0x7f0d0068;
    public static final int OnlineTitle=0x7f0d0069;
    public static final int OnlineWarnCannotchangeAllTrump=0x7f0d006a;
    public static final int OnlineWarnCannotchangeAnnouncement=0x7f0d006b;
    public static final int OnlineWarnInvitedDeclined=0x7f0d006c;
    public static final int OnlineWarnMinRatedMaxPoint=0x7f0d006d;
    public static final int OnlineWarnMinRatedTurnNumber=0x7f0d006e;
    public static final int OnlineWarnOpponentsLeaveRoom=0x7f0d006f;
    /**
     * This run is not in strict alphabetical order: RegularJallalorGameType comes before
     * RegularBridgedGameType. The numbers follow the order of the lines as written, not a sorted
     * order of names. Code must not assume it can work out a field's value from its name or from
     * where it would fall in a sorted list.
     */
    public static final int RegularJallalor=0x7f0d0070;
    public static final int RegularJallalorGameType=0x7f0d0071;
    public static final int RegularBridgedGameType=0x7f0d0072;
    public static final int RegularModernGameType=0x7f0d0073;
    public static final int RetrievingLastGame=0x7f0d0074;
    public static final int RoundPoints=0x7f0d0075;
    public static final int RoundStarting=0x7f0d0076;
    public static final int StartOnlineGame=0x7f0d0077;
    public static final int StephanoiseCoincheGameType=0x7f0d0078;
    public static final int TurnNum=0x7f0d0079;
    public static final int UpdateAiLevel=0x7f0d007a;
    public static final int ValidateCapotJallalor=0x7f0d007b;
    public static final int ValidatingTurn=0x7f0d007c;
    public static final int WantToStopPlaying=0x7f0d007d;
    /**
     * Last of the names that start with a capital letter, at entry index 126 (0x7e). The next line
     * begins the lower-case names, so the two naming styles split into two ranges that meet
     * between 0x7e and 0x7f.
     */
    public static final int WifiNotEnabled=0x7f0d007e;
    /**
     * The names that start with abc_ fill a block from 0x7f0d007f to 0x7f0d00a5, which is 39
     * consecutive values (0xa5 minus 0x7f is 38, plus one). They follow exactly the same one-step
     * numbering as the game entries around them. A number in this range carries nothing that
     * separates these entries from the app's own.
     */
    public static final int abc_action_bar_home_description=0x7f0d007f;
    public static final int abc_action_bar_up_description=0x7f0d0080;
    public static final int abc_action_menu_overflow_description=0x7f0d0081;
    public static final int abc_action_mode_done=0x7f0d0082;
    public static final int abc_activity_chooser_view_see_all=0x7f0d0083;
    public static final int abc_activitychooserview_choose_application=0x7f0d0084;
    public static final int abc_capital_off=0x7f0d0085;
    public static final int abc_capital_on=0x7f0d0086;
    public static final int abc_font_family_body_1_material=0x7f0d0087;
    public static final int abc_font_family_body_2_material=0x7f0d0088;
    public static final int abc_font_family_button_material=0x7f0d0089;
    public static final int abc_font_family_caption_material=0x7f0d008a;
    public static final int abc_font_family_display_1_material=0x7f0d008b;
    public static final int abc_font_family_display_2_material=0x7f0d008c;
    public static final int abc_font_family_display_3_material=0x7f0d008d;
    public static final int abc_font_family_display_4_material=0x7f0d008e;
    public static final int abc_font_family_headline_material=0x7f0d008f;
    public static final int abc_font_family_menu_material=0x7f0d0090;
    public static final int abc_font_family_subhead_material=0x7f0d0091;
    public static final int abc_font_family_title_material=0x7f0d0092;
    public static final int abc_menu_alt_shortcut_label=0x7f0d0093;
    public static final int abc_menu_ctrl_shortcut_label=0x7f0d0094;
    public static final int abc_menu_delete_shortcut_label=0x7f0d0095;
    public static final int abc_menu_enter_shortcut_label=0x7f0d0096;
    public static final int abc_menu_function_shortcut_label=0x7f0d0097;
    public static final int abc_menu_meta_shortcut_label=0x7f0d0098;
    public static final int abc_menu_shift_shortcut_label=0x7f0d0099;
    public static final int abc_menu_space_shortcut_label=0x7f0d009a;
    public static final int abc_menu_sym_shortcut_label=0x7f0d009b;
    public static final int abc_prepend_shortcut_label=0x7f0d009c;
    public static final int abc_search_hint=0x7f0d009d;
    public static final int abc_searchview_description_clear=0x7f0d009e;
    public static final int abc_searchview_description_query=0x7f0d009f;
    public static final int abc_searchview_description_search=0x7f0d00a0;
    public static final int abc_searchview_description_submit=0x7f0d00a1;
    public static final int abc_searchview_description_voice=0x7f0d00a2;
    public static final int abc_shareactionprovider_share_with=0x7f0d00a3;
    public static final int abc_shareactionprovider_share_with_application=0x7f0d00a4;
    public static final int abc_toolbar_collapse_description=0x7f0d00a5;
    /**
     * A single entry that falls between the abc_ block and the achievement names, at index 0xa6.
     * Its number is only one step away from both neighbouring groups, so an off-by-one error on
     * either side lands here.
     */
    public static final int ace=0x7f0d00a6;
    /**
     * The achievement entries run from 0x7f0d00a7 to 0x7f0d00d9, followed by the plural
     * achievements at 0xda. The digits inside these names, such as 1000, 100 and 10, are part of
     * the identifier only. They have no link to the field's value: achievement_1000_parties is
     * 0xa7 and achievement_10_parties is 0xac.
     */
    public static final int achievement_1000_parties=0x7f0d00a7;
    public static final int achievement_100_dannonce=0x7f0d00a8;
    public static final int achievement_100_parties=0x7f0d00a9;
    public static final int achievement_100_victoires__la_coinche=0x7f0d00aa;
    public static final int achievement_100_victoires_jallalor_classique=0x7f0d00ab;
    public static final int achievement_10_parties=0x7f0d00ac;
    public static final int achievement_10_victoires__la_coinche=0x7f0d00ad;
    public static final int achievement_10_victoires__la_suite=0x7f0d00ae;
    public static final int achievement_10_victoires_jallalor_classique=0x7f0d00af;
    public static final int achievement_15_victoires_a_la_suite=0x7f0d00b0;
    public static final int achievement_3me_tour_forc=0x7f0d00b1;
    public static final int achievement_500_parties=0x7f0d00b2;
    public static final int achievement_500_victoires__la_coinche=0x7f0d00b3;
    public static final int achievement_500_victoires_jallalor_classique=0x7f0d00b4;
    public static final int achievement_50_dannonce=0x7f0d00b5;
    public static final int achievement_50pts_ou_moins_davance=0x7f0d00b6;
    public static final int achievement_5_victoires__la_suite=0x7f0d00b7;
    public static final int achievement_annoncer_et_raliser_un_capot__la_coinche=0x7f0d00b8;
    public static final int achievement_annoncer_et_raliser_un_capot_belot__la_coinche=0x7f0d00b9;
    public static final int achievement_avoir_beloterebelote=0x7f0d00ba;
    public static final int achievement_capot__jallalor_classique=0x7f0d00bb;
    public static final int achievement_capot__la_coinche=0x7f0d00bc;
    public static final int achievement_capot_dedans=0x7f0d00bd;
    public static final int achievement_carr_das=0x7f0d00be;
    public static final int achievement_carr_de_7=0x7f0d00bf;
    public static final int achievement_carr_de_8=0x7f0d00c0;
    public static final int achievement_carr_de_9=0x7f0d00c1;
    public static final int achievement_carr_de_valet=0x7f0d00c2;
    public static final int achievement_challenge_niveau_1=0x7f0d00c3;
    public static final int achievement_challenge_niveau_2=0x7f0d00c4;
    public static final int achievement_challenge_niveau_3=0x7f0d00c5;
    public static final int achievement_coincher_avec_succs=0x7f0d00c6;
    public static final int achievement_enchre_de_150=0x7f0d00c7;
    public static final int achievement_enchre_exacte=0x7f0d00c8;
    public static final int achievement_enchres_prcises=0x7f0d00c9;
    public static final int achievement_fanny=0x7f0d00ca;
    public static final int achievement_feu_dartifice=0x7f0d00cb;
    public static final int achievement_gagner_20x__sansatout=0x7f0d00cc;
    public static final int achievement_gagner_20x_en_toutatout=0x7f0d00cd;
    public static final int achievement_gagner_50_parties_de_jallalor_bridge=0x7f0d00ce;
    public static final int achievement_gagner_50_parties_de_jallalor_moderne=0x7f0d00cf;
    public static final int achievement_gagner_avec_avantage__la_donne_adverse=0x7f0d00d0;
    public static final int achievement_inespr=0x7f0d00d1;
    public static final int achievement_litige=0x7f0d00d2;
    public static final int achievement_pli__0_point=0x7f0d00d3;
    public static final int achievement_russir_10_challenges=0x7f0d00d4;
    public static final int achievement_russir_25_challenges=0x7f0d00d5;
    public static final int achievement_russir_50_challenges=0x7f0d00d6;
    public static final int achievement_surcoincher_et_gagner=0x7f0d00d7;
    /**
     * achievement_unlocked sits inside the achievement run, between the surcoincher and valet
     * names. So taking the range 0xa7 to 0xd9 as a whole also picks up this entry. The name
     * suggests it is not one of the individual achievements, and code that lists achievements by
     * numeric range would include it anyway.
     */
    public static final int achievement_unlocked=0x7f0d00d8;
    public static final int achievement_valet_forc=0x7f0d00d9;
    public static final int achievements=0x7f0d00da;
    public static final int achievements_not_available=0x7f0d00db;
    public static final int activate_autoplay_menu=0x7f0d00dc;
    /**
     * The ad-related names here start with a lower-case ad and are not grouped with adFreeButton's
     * neighbours by theme. Like every other field, each is simply the next integer after the one
     * before, from 0xdd to 0xe1 for the consent entries.
     */
    public static final int adConsentTitle=0x7f0d00dd;
    public static final int adFreeButton=0x7f0d00de;
    public static final int adUserConsentNonPersonalized=0x7f0d00df;
    public static final int adUserConsentPersonalized=0x7f0d00e0;
    public static final int adUserConsentUnknown=0x7f0d00e1;
    public static final int addComment=0x7f0d00e2;
    public static final int addCommentMessage=0x7f0d00e3;
    public static final int addCommentTitle=0x7f0d00e4;
    public static final int addPassword=0x7f0d00e5;
    public static final int advantage_label=0x7f0d00e6;
    /**
     * The three general advice names (advice, adviceDontTake and the two adviceTake entries) come
     * before the numbered advice_ series. They are numbered from 0xe7 to 0xea, so they are not
     * part of the range that starts at advice_0000.
     */
    public static final int advice=0x7f0d00e7;
    public static final int adviceDontTake=0x7f0d00e8;
    public static final int adviceTakeFirstTurn=0x7f0d00e9;
    public static final int adviceTakeSecondTurn=0x7f0d00ea;
    /**
     * The numbered advice_ entries run from 0x7f0d00eb to the last field at 0x7f0d0152. The number
     * inside each name, such as 0000, 010 or 088, is part of the identifier and not its value. For
     * example, advice_010_playfirst_all_masters is 0xf8, not 10. Some names reuse the same inner
     * number, so that number cannot serve as a unique key.
     */
    public static final int advice_0000_teammate_took=0x7f0d00eb;
    public static final int advice_0000_we_took=0x7f0d00ec;
    public static final int advice_0001_many_folds=0x7f0d00ed;
    public static final int advice_0002_as_many_trumps_as_num_folds=0x7f0d00ee;
    public static final int advice_0003_bis_next_opponent_should_not_have_trumps=0x7f0d00ef;
    public static final int advice_0003_opponents_should_not_have_trumps=0x7f0d00f0;
    public static final int advice_0004_took_but_no_master=0x7f0d00f1;
    public static final int advice_0005_teammate_took_but_no_trumps=0x7f0d00f2;
    public static final int advice_0006_teammate_took=0x7f0d00f3;
    public static final int advice_0007_should_play_for_capot=0x7f0d00f4;
    public static final int advice_0008_teammate_took_less_trumps=0x7f0d00f5;
    public static final int advice_0009_at_least_4card_for_color_and_no_cut=0x7f0d00f6;
    public static final int advice_0010_took_and_no_cut=0x7f0d00f7;
    public static final int advice_010_playfirst_all_masters=0x7f0d00f8;
    public static final int advice_011_playfirst_master=0x7f0d00f9;
    public static final int advice_012_playfirst_master=0x7f0d00fa;
    public static final int advice_013_playfirst_play_trump=0x7f0d00fb;
    public static final int advice_014_playfirst_steal_trump_points=0x7f0d00fc;
    public static final int advice_015_playfirst_fall_trumps=0x7f0d00fd;
    public static final int advice_016_playfirst_play_master_trump_to_get_last_trump=0x7f0d00fe;
    public static final int advice_017_playfirst_play_trump_before_masters=0x7f0d00ff;
    public static final int advice_018_playfirst_play_low_trump_before_masters=0x7f0d0100;
    public static final int advice_019_playfirst_took_opponent_has_many_trump_play_low_trump=0x7f0d0101;
    public static final int advice_020_playfirst_play_medium_trump_teammate_has_9=0x7f0d0102;
    public static final int advice_021_playfirst_opponent_has_same_trumps_num=0x7f0d0103;
    /**
     * Java identifiers are case-sensitive, so advice_023B_play_master_trumps_may_finish and
     * advice_023b_play_master_trumps, a few lines down, are separate fields with separate values,
     * 0x104 and 0x108. Three more fields also carry 023 in their names. Code that refers to them
     * must match the exact spelling and case.
     */
    public static final int advice_023B_play_master_trumps_may_finish=0x7f0d0104;
    public static final int advice_023_play_master_trumps=0x7f0d0105;
    public static final int advice_023_try_make_opponent_cut=0x7f0d0106;
    public static final int advice_023_try_to_make_everybody_cut=0x7f0d0107;
    public static final int advice_023b_play_master_trumps=0x7f0d0108;
    public static final int advice_024_play_low_trump=0x7f0d0109;
    public static final int advice_025_playfirst_teammate_has_nine_or_jack=0x7f0d010a;
    public static final int advice_026_teammate_took_and_we_have_9=0x7f0d010b;
    public static final int advice_027_teammate_has_nine_and_jack_can_play_as=0x7f0d010c;
    public static final int advice_028_play_nine=0x7f0d010d;
    public static final int advice_029_play_a_trump=0x7f0d010e;
    public static final int advice_030_prefer_to_play_jallalor_card=0x7f0d010f;
    public static final int advice_031_play_master_AS=0x7f0d0110;
    public static final int advice_032_play_master_no_trump_card=0x7f0d0111;
    public static final int advice_033_play_color_opponents_cut=0x7f0d0112;
    public static final int advice_034_play_known_master_teammate=0x7f0d0113;
    public static final int advice_035_play_another_color_no_trumps=0x7f0d0114;
    public static final int advice_036_follow_teammate_call=0x7f0d0115;
    public static final int advice_037_try_to_steal_trumps=0x7f0d0116;
    public static final int advice_038_only_one_opponent_have_color=0x7f0d0117;
    public static final int advice_039_teammate_should_not_cut=0x7f0d0118;
    public static final int advice_040__no_known_cut_on_as=0x7f0d0119;
    public static final int advice_040b__no_known_cut_on_ten=0x7f0d011a;
    public static final int advice_041_opp_should_cut_play_low=0x7f0d011b;
    public static final int advice_041_play_master_evenif_opp_should_cut_play_low=0x7f0d011c;
    public static final int advice_042_teammate_play_general_and_have_a_master=0x7f0d011d;
    public static final int advice_043_teammate_play_general_and_opp_should_not_have_master=0x7f0d011e;
    public static final int advice_044_opp_cut_this_color=0x7f0d011f;
    public static final int advice_045_opp_dont_have_this_color=0x7f0d0120;
    public static final int advice_046_teammate_have_a_known_master_card=0x7f0d0121;
    public static final int advice_047_follow_teammate_call=0x7f0d0122;
    public static final int advice_048_try_to_find_teammate_master=0x7f0d0123;
    public static final int advice_049_fake_trump_turn=0x7f0d0124;
    public static final int advice_050_try_to_keep_leader=0x7f0d0125;
    public static final int advice_051_no_trump_open_new_color=0x7f0d0126;
    public static final int advice_052_go_back_last_color=0x7f0d0127;
    public static final int advice_053_low_card_no_trump=0x7f0d0128;
    public static final int advice_054_play_uncut_master_card=0x7f0d0129;
    public static final int advice_055_try_to_play_a_color_teammate_have=0x7f0d012a;
    public static final int advice_056_teammate_has_no_as=0x7f0d012b;
    public static final int advice_057_play_singleton=0x7f0d012c;
    /**
     * advice_058_1_play_master_as and advice_058_random_card share the inner number 058 but get
     * consecutive values, 0x12d and 0x12e. In the same way, three names contain 082 (0x149 to
     * 0x14b) and two contain 076 with different suffixes. Picking an entry by that inner number
     * alone is ambiguous.
     */
    public static final int advice_058_1_play_master_as=0x7f0d012d;
    public static final int advice_058_random_card=0x7f0d012e;
    public static final int advice_059_play_medium_no_trump_card=0x7f0d012f;
    public static final int advice_059b_try_to_fall_ace=0x7f0d0130;
    public static final int advice_060_return_last_color=0x7f0d0131;
    public static final int advice_061_play_master_card=0x7f0d0132;
    public static final int advice_062_no_trump_play_master_card=0x7f0d0133;
    public static final int advice_063_low_cut_master=0x7f0d0134;
    public static final int advice_064_teammate_has_as_we_cannot_play=0x7f0d0135;
    public static final int advice_065_play_singleton_teammate_no_as=0x7f0d0136;
    public static final int advice_066_play_singleton_cut_teammate_no_as=0x7f0d0137;
    public static final int advice_067_open_new_color_opp_has_no_as=0x7f0d0138;
    public static final int advice_068_took_countered=0x7f0d0139;
    public static final int advice_069_opponents_dont_have_trumps=0x7f0d013a;
    public static final int advice_069_opponents_dont_have_trumps_plays_master=0x7f0d013b;
    public static final int advice_070_make_opponent_cut=0x7f0d013c;
    public static final int advice_071_low_level_play_master=0x7f0d013d;
    public static final int advice_072_teammate_has_master_trump_play_low_trump=0x7f0d013e;
    public static final int advice_073_teammate_took_but_no_trump_play_low=0x7f0d013f;
    public static final int advice_074_teammate_stopped_to_play_trump_play_master=0x7f0d0140;
    public static final int advice_075_try_to_find_teammate_color=0x7f0d0141;
    public static final int advice_076_go_back_to_make_teammate_cut=0x7f0d0142;
    public static final int advice_076b_go_back_to_make_teammate_cut=0x7f0d0143;
    public static final int advice_077_play_master_trump=0x7f0d0144;
    public static final int advice_078_get_masters=0x7f0d0145;
    public static final int advice_079_go_to_as=0x7f0d0146;
    public static final int advice_080_go_to_previouscolor=0x7f0d0147;
    public static final int advice_081_play_low_trump=0x7f0d0148;
    public static final int advice_082_givehand_teammate=0x7f0d0149;
    public static final int advice_082_no_trump_go_to_known_teammate_master=0x7f0d014a;
    public static final int advice_082_try_to_make_teammate_cut=0x7f0d014b;
    public static final int advice_083_no_trump_don_t_change_color=0x7f0d014c;
    public static final int advice_084_no_master_play_high_to_fall_master=0x7f0d014d;
    public static final int advice_084b_playmastertrump=0x7f0d014e;
    public static final int advice_085_play_unknown_master_trump=0x7f0d014f;
    public static final int advice_086_give_the_lead_to_teammate=0x7f0d0150;
    public static final int advice_087_play_leader_card=0x7f0d0151;
    /**
     * Last entry, at index 0x152, which is 338. Since numbering starts at 0 with no gaps, the
     * class holds 339 constants. A new entry added after this line would take 0x7f0d0153 and leave
     * every existing value unchanged. An entry inserted anywhere earlier would renumber everything
     * after it.
     */
    public static final int advice_088_capot_against_us_try_to_make_teammate_cut=0x7f0d0152;
}
