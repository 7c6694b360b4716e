/*
 * Holds a fixed table of named int constants and nothing else: the class has no methods or state,
 * so every use is a plain static field read. Down the list the values are positive and strictly
 * ascending, and the names run in Java string (code-point) order, so upper-case initials sort
 * ahead of lower-case ones. Each field is static final with a literal initializer, which makes it
 * a compile-time constant that the compiler copies into any class reading it. A changed value
 * therefore reaches callers only once those callers are recompiled.
 */
package app.util;

/**
 * Being abstract stops direct instantiation with new. Since it declares no abstract methods, a
 * subclass needs no body and just inherits these same static fields, which are also readable
 * through the subclass name.
 */
public abstract class StringIds {
    /**
     * These two come first because 'E' (69) and 'N' (78) sort before every lower-case letter (97
     * and up). Their values, 2131558416 and 2131558470, are also the two smallest, so name order
     * and value order stay in step from the very first entry.
     */
    public static final int ErrorLeaderboard = 2131558416;
    /**
     * The values are strictly ascending and so all distinct, and all are constant expressions, so
     * any of them can serve together as case labels in one switch without a duplicate-label error.
     */
    public static final int NoLeaderboard = 2131558470;
    /**
     * The 39 names on this line through abc_toolbar_collapse_description take every value from
     * 2131558527 to 2131558565 (2131558565 − 2131558527 + 1 = 39), so inside this run each value
     * is its predecessor plus one.
     */
    public static final int abc_action_bar_home_description = 2131558527;
    public static final int abc_action_bar_up_description = 2131558528;
    public static final int abc_action_menu_overflow_description = 2131558529;
    public static final int abc_action_mode_done = 2131558530;
    public static final int abc_activity_chooser_view_see_all = 2131558531;
    /**
     * This name precedes abc_activitychooserview_choose_application because, at the first
     * character where they differ, '_' (95) sorts before 'c' (99).
     */
    public static final int abc_activitychooserview_choose_application = 2131558532;
    public static final int abc_capital_off = 2131558533;
    public static final int abc_capital_on = 2131558534;
    public static final int abc_font_family_body_1_material = 2131558535;
    public static final int abc_font_family_body_2_material = 2131558536;
    public static final int abc_font_family_button_material = 2131558537;
    public static final int abc_font_family_caption_material = 2131558538;
    public static final int abc_font_family_display_1_material = 2131558539;
    public static final int abc_font_family_display_2_material = 2131558540;
    public static final int abc_font_family_display_3_material = 2131558541;
    public static final int abc_font_family_display_4_material = 2131558542;
    public static final int abc_font_family_headline_material = 2131558543;
    public static final int abc_font_family_menu_material = 2131558544;
    public static final int abc_font_family_subhead_material = 2131558545;
    public static final int abc_font_family_title_material = 2131558546;
    public static final int abc_menu_alt_shortcut_label = 2131558547;
    public static final int abc_menu_ctrl_shortcut_label = 2131558548;
    public static final int abc_menu_delete_shortcut_label = 2131558549;
    public static final int abc_menu_enter_shortcut_label = 2131558550;
    public static final int abc_menu_function_shortcut_label = 2131558551;
    public static final int abc_menu_meta_shortcut_label = 2131558552;
    public static final int abc_menu_shift_shortcut_label = 2131558553;
    public static final int abc_menu_space_shortcut_label = 2131558554;
    public static final int abc_menu_sym_shortcut_label = 2131558555;
    public static final int abc_prepend_shortcut_label = 2131558556;
    public static final int abc_search_hint = 2131558557;
    public static final int abc_searchview_description_clear = 2131558558;
    public static final int abc_searchview_description_query = 2131558559;
    public static final int abc_searchview_description_search = 2131558560;
    public static final int abc_searchview_description_submit = 2131558561;
    public static final int abc_searchview_description_voice = 2131558562;
    public static final int abc_shareactionprovider_share_with = 2131558563;
    public static final int abc_shareactionprovider_share_with_application = 2131558564;
    public static final int abc_toolbar_collapse_description = 2131558565;
    /**
     * The step from ace (2131558566) to achievement_unlocked (2131558616) is 50. Gaps like this
     * recur, so an id can't be found by adding to a neighbour's value, and the field count doesn't
     * give the span of values.
     */
    public static final int ace = 2131558566;
    public static final int achievement_unlocked = 2131558616;
    public static final int achievements = 2131558618;
    public static final int achievements_not_available = 2131558619;
    /**
     * Smaller gaps appear inside runs too: 2131558619 jumps to 2131558621 here, and 2131558625
     * jumps to 2131558627 two lines below.
     */
    public static final int adConsentTitle = 2131558621;
    public static final int adFreeButton = 2131558622;
    public static final int adUserConsentNonPersonalized = 2131558623;
    public static final int adUserConsentPersonalized = 2131558624;
    public static final int adUserConsentUnknown = 2131558625;
    public static final int addCommentMessage = 2131558627;
    public static final int addCommentTitle = 2131558628;
    /**
     * At 560 (2131559188 − 2131558628), the step from addCommentTitle to app_creator is the widest
     * anywhere in the table.
     */
    public static final int app_creator = 2131559188;
    public static final int app_name = 2131559190;
    public static final int arrayAllTime = 2131559205;
    public static final int arrayDaily = 2131559246;
    /**
     * The five arrayDelay names take the unbroken values 2131559248 to 2131559252, while the other
     * array names around them are spread out, for example 2131559205 then 2131559246.
     */
    public static final int arrayDelayFaster = 2131559248;
    public static final int arrayDelayFastest = 2131559249;
    public static final int arrayDelayNormal = 2131559250;
    public static final int arrayDelaySlow = 2131559251;
    public static final int arrayDelayVerySlow = 2131559252;
    public static final int arrayFriends = 2131559256;
    public static final int arrayLocaleDefault = 2131559275;
    public static final int arrayLocaleEnglish = 2131559276;
    public static final int arrayLocaleFrench = 2131559277;
    public static final int arrayMonthly = 2131559282;
    public static final int arrayOrientationDefault = 2131559288;
    public static final int arrayOrientationLandscape = 2131559289;
    public static final int arrayOrientationPortrait = 2131559290;
    public static final int arrayPublic = 2131559295;
    public static final int arrayWeekly = 2131559329;
    /**
     * These seven names fill 2131559341 to 2131559347 with no gaps.
     */
    public static final int askSigninGoogleAccountMessage = 2131559341;
    public static final int askSigninGoogleAccountShowAchievements = 2131559342;
    public static final int askSigninGoogleAccountShowLeaderBoard = 2131559343;
    public static final int askSigninGoogleAccountTitle = 2131559344;
    public static final int askSigninGoogleAccountUpdateAchievement = 2131559345;
    public static final int askSigninGoogleAccountUpdateLeaderBoard = 2131559346;
    public static final int askSigninGoogleAccountWithoutOnlineMessage = 2131559347;
    /**
     * The seven call_notification names likewise fill 2131559371 to 2131559377 in a single
     * unbroken block.
     */
    public static final int call_notification_answer_action = 2131559371;
    public static final int call_notification_answer_video_action = 2131559372;
    public static final int call_notification_decline_action = 2131559373;
    public static final int call_notification_hang_up_action = 2131559374;
    public static final int call_notification_incoming_text = 2131559375;
    public static final int call_notification_ongoing_text = 2131559376;
    public static final int call_notification_screening_text = 2131559377;
    public static final int cannotResumePreviousVersionGame = 2131559389;
    public static final int cannotShare = 2131559391;
    public static final int cannot_read_drive_app_folder = 2131559393;
    public static final int cannot_sign_in_account = 2131559394;
    public static final int cardBackNotAvailable = 2131559395;
    public static final int clickToSelect = 2131559409;
    public static final int close = 2131559410;
    /**
     * This line through common_signin_button_text_long makes 18 names on the contiguous values
     * 2131559423 to 2131559440. The run carries across the change of prefix at
     * common_open_on_phone.
     */
    public static final int common_google_play_services_enable_button = 2131559423;
    public static final int common_google_play_services_enable_text = 2131559424;
    public static final int common_google_play_services_enable_title = 2131559425;
    public static final int common_google_play_services_install_button = 2131559426;
    public static final int common_google_play_services_install_text = 2131559427;
    public static final int common_google_play_services_install_title = 2131559428;
    public static final int common_google_play_services_notification_channel_name = 2131559429;
    public static final int common_google_play_services_notification_ticker = 2131559430;
    public static final int common_google_play_services_unknown_issue = 2131559431;
    public static final int common_google_play_services_unsupported_text = 2131559432;
    public static final int common_google_play_services_update_button = 2131559433;
    public static final int common_google_play_services_update_text = 2131559434;
    public static final int common_google_play_services_update_title = 2131559435;
    public static final int common_google_play_services_updating_text = 2131559436;
    public static final int common_google_play_services_wear_update_text = 2131559437;
    public static final int common_open_on_phone = 2131559438;
    public static final int common_signin_button_text = 2131559439;
    public static final int common_signin_button_text_long = 2131559440;
    /**
     * The six consent names take 2131559447 to 2131559452. After them, currentChoice jumps to
     * 2131559466.
     */
    public static final int consent_big_msg = 2131559447;
    public static final int consent_change_msg = 2131559448;
    public static final int consent_choice_done = 2131559449;
    public static final int consent_choice_removed = 2131559450;
    public static final int consent_little_msg = 2131559451;
    public static final int consent_privacy_msg = 2131559452;
    public static final int currentChoice = 2131559466;
    /**
     * When one name is a prefix of another, the shorter sorts first. That puts
     * data_error_saving_on_cloud (2131559471) just before data_error_saving_on_cloud_param
     * (2131559472).
     */
    public static final int data_error_saving_on_cloud = 2131559471;
    public static final int data_error_saving_on_cloud_param = 2131559472;
    public static final int data_saved_on_cloud = 2131559473;
    public static final int data_saving_cannot_create_file = 2131559474;
    public static final int data_saving_cannot_openfile = 2131559475;
    public static final int data_saving_cannot_write_in_file = 2131559476;
    public static final int data_saving_commit = 2131559477;
    public static final int dealerTokenText = 2131559480;
    public static final int errorOpeningMarket = 2131559502;
    /**
     * exportStats precedes export_prefs_message because 'S' (83) sorts before '_' (95). Its value,
     * 2131559550, is one less.
     */
    public static final int exportStats = 2131559550;
    public static final int export_prefs_message = 2131559551;
    public static final int facebook = 2131559555;
    public static final int fcm_fallback_notification_channel_label = 2131559560;
    public static final int gamePaused = 2131559590;
    public static final int gdrive_clean_error = 2131559597;
    public static final int gdrive_clean_ok = 2131559598;
    public static final int gdrive_sync_error = 2131559599;
    public static final int gdrive_sync_ok = 2131559600;
    public static final int goToWebSite = 2131559620;
    public static final int gplus = 2131559625;
    /**
     * help is a prefix of help_close_check, so it comes first, but their values are 2131559636 and
     * 2131559639: the values are not contiguous even here.
     */
    public static final int help = 2131559636;
    public static final int help_close_check = 2131559639;
    public static final int html_back = 2131559649;
    public static final int importBoth = 2131559653;
    public static final int importOnlyPreferences = 2131559654;
    public static final int importOnlyStats = 2131559655;
    public static final int importStats = 2131559656;
    public static final int init_gdrive_error = 2131559659;
    public static final int init_gdrive_ok = 2131559660;
    public static final int jack = 2131559664;
    public static final int king = 2131559665;
    /**
     * The four leaderboard names fill 2131559671 to 2131559674. The bare name leads because it is
     * a prefix of the other three.
     */
    public static final int leaderboard = 2131559671;
    public static final int leaderboardPlayer = 2131559672;
    public static final int leaderboardPlayers = 2131559673;
    public static final int leaderboardRank = 2131559674;
    public static final int less_relevant_ads_button = 2131559714;
    public static final int loading = 2131559718;
    public static final int loadingData = 2131559719;
    public static final int locale = 2131559720;
    /**
     * Code-point order places loosingStreakWithSocial (2131559723) between loosingStreak
     * (2131559722) and loosingStreaks (2131559724), because 'W' (87) sorts before 's' (115).
     */
    public static final int loosingStreak = 2131559722;
    public static final int loosingStreakWithSocial = 2131559723;
    public static final int loosingStreaks = 2131559724;
    public static final int loosingStreaksWithSocial = 2131559725;
    public static final int mailToSupport = 2131559732;
    public static final int multiPlayerInvitationReceived = 2131559747;
    public static final int newAvailableQuest = 2131559764;
    public static final int no = 2131559768;
    public static final int notConnected = 2131559780;
    public static final int ofClover = 2131559790;
    public static final int ofHeart = 2131559791;
    public static final int ofSpade = 2131559792;
    public static final int ofSquare = 2131559793;
    public static final int options = 2131559813;
    public static final int optionsLabel = 2131559814;
    public static final int playGamesError = 2131559836;
    /**
     * The pref_ names run from this line to pref_warn_game_started_sum: 72 fields spread over 504
     * values (2131560349 − 2131559846 + 1). Most values in that span belong to no name in this
     * class.
     */
    public static final int pref_about = 2131559846;
    public static final int pref_achievements_fixed = 2131559851;
    public static final int pref_ads_privacy = 2131559861;
    public static final int pref_allow_crash_report = 2131559895;
    public static final int pref_allow_crash_report_sum = 2131559896;
    public static final int pref_ask_clear_achievements = 2131559916;
    public static final int pref_ask_use_google_account = 2131559920;
    public static final int pref_buy = 2131559933;
    public static final int pref_cannot_fix_achievements = 2131559949;
    public static final int pref_cannot_send_social_data = 2131559950;
    public static final int pref_change_ads_user_consent = 2131559966;
    public static final int pref_clean_gdrive = 2131559971;
    public static final int pref_clean_gdrive_sum = 2131559972;
    public static final int pref_consent_reset_OK = 2131559984;
    public static final int pref_creator = 2131559990;
    public static final int pref_data_privacy = 2131559993;
    public static final int pref_debug_ad_system = 2131559997;
    public static final int pref_debug_category = 2131559998;
    /**
     * The pref_debug entries step from 2131559999 on this line to 2131560001 on the next, leaving
     * 2131560000 unused.
     */
    public static final int pref_debug_events = 2131559999;
    public static final int pref_debug_mode = 2131560001;
    public static final int pref_debug_opponents = 2131560002;
    public static final int pref_debug_options = 2131560003;
    public static final int pref_debug_send_mail = 2131560004;
    public static final int pref_debug_show_trump_rand = 2131560005;
    /**
     * pref_disableCrashReport sorts before pref_disable_arrows because 'C' (67) sorts before '_'
     * (95).
     */
    public static final int pref_disableCrashReport = 2131560015;
    public static final int pref_disableCrashReport_sum = 2131560016;
    public static final int pref_disable_arrows = 2131560017;
    public static final int pref_disable_arrows_sum = 2131560018;
    public static final int pref_disable_quest_announce = 2131560023;
    public static final int pref_dont_share_score = 2131560032;
    public static final int pref_export_prefs = 2131560038;
    public static final int pref_export_prefs_sum = 2131560039;
    public static final int pref_fix_achievements = 2131560043;
    public static final int pref_fix_achievements_sum = 2131560044;
    public static final int pref_fix_leaderboardId = 2131560045;
    public static final int pref_gdrive = 2131560078;
    public static final int pref_general = 2131560079;
    public static final int pref_general_sum = 2131560080;
    public static final int pref_help = 2131560082;
    public static final int pref_import_export = 2131560102;
    public static final int pref_import_prefs = 2131560103;
    public static final int pref_import_prefs_message = 2131560104;
    public static final int pref_init_gdrive_connection_prefs = 2131560109;
    public static final int pref_lessVideoAds = 2131560114;
    public static final int pref_miscellaneous_cat = 2131560121;
    public static final int pref_no_social_available = 2131560138;
    public static final int pref_note_it = 2131560142;
    public static final int pref_orientation = 2131560154;
    public static final int pref_orientation_sum = 2131560155;
    public static final int pref_play_achievement = 2131560166;
    public static final int pref_privacyPolicy = 2131560174;
    public static final int pref_remove_consent = 2131560182;
    public static final int pref_resetConsent = 2131560187;
    public static final int pref_send_mail = 2131560226;
    public static final int pref_send_social_data = 2131560227;
    public static final int pref_send_social_data_sum = 2131560228;
    /**
     * For the same reason, pref_showPlayerIcons (2131560270) precedes pref_show_achievements
     * (2131560280): 'P' (80) sorts before '_'.
     */
    public static final int pref_showPlayerIcons = 2131560270;
    public static final int pref_showPlayerIcons_sum = 2131560271;
    public static final int pref_show_achievements = 2131560280;
    public static final int pref_show_leaderboard = 2131560287;
    public static final int pref_signout = 2131560307;
    public static final int pref_social_gaming = 2131560308;
    public static final int pref_sync_gdrive = 2131560329;
    public static final int pref_topScoreNumber = 2131560334;
    public static final int pref_topScoreNumber_sum = 2131560335;
    public static final int pref_use_app_folder = 2131560339;
    public static final int pref_use_app_folder_sum = 2131560340;
    public static final int pref_use_google_account = 2131560341;
    public static final int pref_use_google_account_sum = 2131560342;
    public static final int pref_version = 2131560344;
    public static final int pref_warn_game_started = 2131560348;
    public static final int pref_warn_game_started_sum = 2131560349;
    /**
     * The ten values 2131560368 to 2131560377 run unbroken across the pull_to_refresh names, queen
     * and the first three quest names. Contiguous runs therefore don't follow prefix groups.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131560368;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131560369;
    public static final int pull_to_refresh_from_bottom_release_label = 2131560370;
    public static final int pull_to_refresh_pull_label = 2131560371;
    public static final int pull_to_refresh_refreshing_label = 2131560372;
    public static final int pull_to_refresh_release_label = 2131560373;
    public static final int queen = 2131560374;
    public static final int questAccepted = 2131560375;
    public static final int questFinished = 2131560376;
    public static final int questNotifTitle = 2131560377;
    /**
     * quests (2131560508) follows questNotifTitle (2131560377) after a gap of 131, since 'N' (78)
     * sorts before 's' (115).
     */
    public static final int quests = 2131560508;
    public static final int rateGame = 2131560515;
    public static final int relevant_ads_button = 2131560520;
    public static final int restoring_data_cannot_open_file = 2131560528;
    public static final int restoring_data_cannot_read = 2131560529;
    public static final int restoring_data_from_cloud = 2131560530;
    public static final int restoring_data_from_cloud_error = 2131560531;
    public static final int restoring_data_from_cloud_error_param = 2131560532;
    public static final int restoring_data_no_drive_file = 2131560533;
    public static final int restoring_data_no_method = 2131560534;
    public static final int restoring_data_ok = 2131560535;
    public static final int savedPrefs = 2131560552;
    public static final int savedPrefsAndStats = 2131560553;
    public static final int savedStats = 2131560554;
    public static final int saving_data_to_cloud = 2131560556;
    public static final int search_menu_title = 2131560615;
    public static final int share_error_empty_list = 2131560636;
    public static final int shouldNotShow = 2131560646;
    public static final int signinGServices = 2131560663;
    public static final int signin_other_error = 2131560664;
    public static final int signingIsMandatoryForMultiplayer = 2131560665;
    /**
     * The four stats names fill 2131560680 to 2131560683. statsSeconds comes before
     * status_bar_notification_info_overflow because 's' (115) sorts before 'u' (117).
     */
    public static final int statsDays = 2131560680;
    public static final int statsHours = 2131560681;
    public static final int statsMinutes = 2131560682;
    public static final int statsSeconds = 2131560683;
    public static final int status_bar_notification_info_overflow = 2131560720;
    public static final int themeTitle = 2131560744;
    public static final int twitter = 2131560757;
    public static final int unamedPlayer = 2131560758;
    public static final int versionDialog = 2131560767;
    public static final int waitForSignin = 2131560773;
    public static final int waitLeaderboard = 2131560774;
    public static final int waitStats = 2131560775;
    public static final int warningTokenText = 2131560781;
    /**
     * The winningStreak names repeat the loosingStreak ordering exactly, on the contiguous values
     * 2131560788 to 2131560791.
     */
    public static final int winningStreak = 2131560788;
    public static final int winningStreakWithSocial = 2131560789;
    public static final int winningStreaks = 2131560790;
    public static final int winningStreaksWithSocial = 2131560791;
    /**
     * At 2131560798 this is the largest value. From 2131558416 up to here the span is 2383 values,
     * yet the table holds 293 fields, so roughly one value in eight has a name. The top value sits
     * 15922849 below Integer.MAX_VALUE (2147483647 − 2131560798), so adding more than that to it
     * wraps to a negative int.
     */
    public static final int yes = 2131560798;

}
