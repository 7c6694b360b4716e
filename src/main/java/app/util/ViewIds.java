/*
 * Holds a flat table of named int identifiers as public static final fields, so other code refers
 * to each value by its field name instead of repeating the number. Most fields get their value in
 * the declaration, which makes them compile-time constants that javac copies into every class that
 * reads them. The other 25 are blank finals that the static block at the end assigns. Callers read
 * those 25 from this class when it is initialized, so they are not copied into the caller. There
 * are no methods and no mutable state; the class only holds these values.
 */
package app.util;

/**
 * Being abstract stops direct construction with new, but the implicit constructor still exists.
 * Every member is static, so callers read the fields as ViewIds.name without an instance.
 */
public abstract class ViewIds {
    /**
     * Blank final: without an initializer it is not a constant variable, so it cannot be a switch
     * case label, and callers see whatever the static block assigns without being recompiled. The
     * compiler requires the static block to assign it exactly once.
     */
    public static final int buttonBar;
    /**
     * A literal initializer makes this a compile-time constant. javac inlines the number into each
     * reader, so if the value changes here, callers keep the old number until they are recompiled.
     * It can be used as a switch case label.
     */
    public static final int adsFreeButton                       = 2131296360;
    public static final int lessRelevantAdsButton               = 2131296721;
    public static final int relevantAdsButton                   = 2131296916;
    public static final int themeCardItemButton                 = 2131297128;
    /**
     * Set in the static block like buttonBar, so code that matches on it must use if/else
     * comparisons, because a case label needs a constant.
     */
    public static final int webview;
    public static final int privacyMessage                      = 2131296902;
    public static final int consentScrollContainer              = 2131296526;
    /**
     * noButton and yesButton are both blank finals. The static block assigns them far apart, and
     * the order has no effect because no assignment there reads another field.
     */
    public static final int noButton;
    public static final int yesButton;
    public static final int topPanel                            = 2131297151;
    public static final int content                             = 2131296527;
    public static final int default_activity_button              = 2131296563;
    public static final int action_text                         = 2131296348;
    public static final int action_divider                      = 2131296341;
    public static final int action_image                        = 2131296342;
    public static final int activity_chooser_view_content       = 2131296350;
    public static final int image                               = 2131296695;
    public static final int expand_activities_button            = 2131296619;
    public static final int expanded_menu                       = 2131296620;
    public static final int up                                  = 2131297165;
    public static final int home                                = 2131296686;
    public static final int separatorBottom                     = 2131297009;
    /**
     * Callers reach the value only through this exact spelling. Renaming the field means changing
     * every reader and the matching assignment in the static block, or the build fails.
     */
    public static final int alertDialogContainter;
    public static final int alertTitle                          = 2131296387;
    /**
     * From here through windowContent, every field is a blank final except backIcon, which has an
     * inline value. Moving a value between the declaration and the static block changes whether
     * callers inline it.
     */
    public static final int topBarText;
    public static final int topBarIconContainer;
    public static final int windowTitle;
    public static final int windowTitleSeparator;
    public static final int closeButton;
    public static final int neutralButton;
    public static final int backIcon                            = 2131296425;
    public static final int windowContent;
    public static final int scrollIndicatorUp                   = 2131296983;
    public static final int scrollView                          = 2131296984;
    public static final int textSpacerNoTitle                   = 2131297124;
    public static final int parentPanel                         = 2131296883;
    public static final int customPanel                         = 2131296550;
    public static final int textSpacerNoButtons                 = 2131297123;
    public static final int scrollIndicatorDown                 = 2131296982;
    public static final int customTopBar                        = 2131296551;
    public static final int titleDividerNoCustom                = 2131297137;
    public static final int title_template                      = 2131297138;
    /**
     * themeTitleText, themeSummaryText and prefsTopBar are blank finals. The static block assigns
     * themeSummaryText before themeTitleText, which is allowed because assignment order there need
     * not follow declaration order.
     */
    public static final int themeTitleText;
    public static final int themeSummaryText;
    public static final int prefsTopBar;
    public static final int pausedTitle                         = 2131296889;
    public static final int changeMessage                       = 2131296496;
    public static final int bigMessage                          = 2131296444;
    public static final int littleMessage                       = 2131296741;
    public static final int gridview;
    public static final int jallalorAdBanner                      = 2131296427;
    /**
     * scrollview, gridview above and scrollView at the top of the class are separate fields. Java
     * names are case-sensitive, so scrollView (2131296984) and scrollview (2131296985) hold
     * different values, and mixing up the case silently picks the other one.
     */
    public static final int scrollview;
    public static final int title                               = 2131297136;
    /**
     * news_notif_icon, news_notif_text and newsNotifClose are blank finals, while questNotifClose
     * just below has an inline value. Only the latter can serve as a case label.
     */
    public static final int news_notif_icon;
    public static final int news_notif_text;
    public static final int newsNotifClose;
    public static final int questNotifClose                     = 2131296910;
    public static final int notificationContent                 = 2131296837;
    /**
     * A blank final, separate from the inline constants backIcon and themeBackIcon.
     */
    public static final int back;
    public static final int pull_to_refresh_image;
    public static final int pull_to_refresh_sub_text;
    public static final int pull_to_refresh_text;
    public static final int themeBackIcon                       = 2131297127;
    /**
     * From here to the end of the declarations, every field except message has an inline value.
     * All of them are compile-time constants that callers inline.
     */
    public static final int action0              = 2131296331;
    public static final int action_bar           = 2131296332;
    public static final int action_bar_activity_content = 2131296333;
    public static final int action_bar_container = 2131296334;
    public static final int action_bar_root      = 2131296335;
    public static final int action_bar_spinner   = 2131296336;
    public static final int action_bar_subtitle  = 2131296337;
    public static final int action_bar_title     = 2131296338;
    public static final int action_container     = 2131296339;
    public static final int action_context_bar   = 2131296340;
    public static final int action_menu_divider  = 2131296343;
    public static final int action_menu_presenter = 2131296344;
    public static final int action_mode_bar      = 2131296345;
    public static final int action_mode_bar_stub = 2131296346;
    public static final int action_mode_close_button = 2131296347;
    public static final int actions       = 2131296349;
    public static final int add     = 2131296353;
    public static final int adjust_height = 2131296357;
    public static final int adjust_width  = 2131296358;
    public static final int all           = 2131296388;
    public static final int buttonPanel   = 2131296465;
    public static final int async          = 2131296411;
    public static final int auto           = 2131296412;
    public static final int blocking  = 2131296445;
    public static final int bottom    = 2131296448;
    public static final int top       = 2131297147;
    public static final int cancel_action = 2131296472;
    public static final int center = 2131296490;
    public static final int center_horizontal = 2131296491;
    public static final int center_vertical   = 2131296492;
    public static final int checkbox = 2131296500;
    public static final int chronometer = 2131296502;
    public static final int start         = 2131297057;
    public static final int end           = 2131296601;
    public static final int end_padder    = 2131296604;
    public static final int left          = 2131296720;
    public static final int right         = 2131296919;
    public static final int clip_horizontal = 2131296503;
    public static final int clip_vertical   = 2131296504;
    public static final int closeAutoInterstitial = 2131296506;
    public static final int contentPanel  = 2131296528;
    public static final int custom        = 2131296549;
    public static final int dark          = 2131296553;
    public static final int light         = 2131296722;
    public static final int decor_content_parent = 2131296561;
    public static final int dialog_button   = 2131296567;
    public static final int edit_query      = 2131296599;
    public static final int edit_text_id    = 2131296600;
    public static final int forever         = 2131296638;
    public static final int fill           = 2131296621;
    public static final int fill_horizontal = 2131296622;
    public static final int fill_vertical   = 2131296623;
    public static final int fragment_container_view_tag = 2131296639;
    public static final int group_divider      = 2131296678;
    public static final int hide_ime_id     = 2131296684;
    public static final int icon        = 2131296688;
    public static final int icon_group  = 2131296690;
    public static final int icon_help  = 2131296691;
    public static final int icon_warn  = 2131296693;
    public static final int icon_only     = 2131296692;
    public static final int info          = 2131296697;
    public static final int italic        = 2131296700;
    public static final int line1         = 2131296723;
    public static final int line3         = 2131296724;
    public static final int list_item              = 2131296737;
    public static final int listMode       = 2131296733;
    public static final int media_actions               = 2131296754;
    /**
     * The only blank final in this later run of declarations. Its value comes from the static
     * block.
     */
    public static final int message;
    public static final int multiply      = 2131296761;
    public static final int none          = 2131296815;
    public static final int normal        = 2131296816;
    public static final int notification_background     = 2131296838;
    public static final int notification_main_column    = 2131296839;
    public static final int notification_main_column_container   = 2131296840;
    public static final int right_icon    = 2131296921;
    public static final int right_side    = 2131296922;
    public static final int progress_circular    = 2131296903;
    public static final int progress_horizontal  = 2131296904;
    public static final int radio         = 2131296912;
    public static final int screen        = 2131296981;
    public static final int select_dialog_listview      = 2131297006;
    public static final int search_badge  = 2131296991;
    public static final int search_bar    = 2131296992;
    public static final int search_button = 2131296993;
    public static final int search_close_btn   = 2131296994;
    public static final int search_edit_frame  = 2131296995;
    public static final int search_go_btn      = 2131296996;
    public static final int search_mag_icon    = 2131296997;
    public static final int search_plate       = 2131296998;
    public static final int search_src_text    = 2131296999;
    public static final int search_voice_btn   = 2131297000;
    public static final int shortcut   = 2131297025;
    public static final int spacer   = 2131297047;
    public static final int split_action_bar        = 2131297051;
    public static final int src_atop = 2131297053;
    public static final int src_in = 2131297054;
    public static final int src_over = 2131297055;
    public static final int standard     = 2131297056;
    public static final int uniform      = 2131297164;
    public static final int status_bar_latest_event_content    = 2131297084;
    public static final int submit_area       = 2131297088;
    public static final int submenuarrow    = 2131297087;
    public static final int tabMode    = 2131297090;
    public static final int text       = 2131297121;
    public static final int text2      = 2131297122;
    public static final int time       = 2131297135;
    /**
     * The tag_ values are not listed in ascending order: tag_screen_reader_focusable is
     * 2131297108, while the next field, tag_accessibility_actions, is 2131297101. Code must name
     * each field rather than derive one from another by adding an offset.
     */
    public static final int tag_screen_reader_focusable           = 2131297108;
    public static final int tag_accessibility_actions             = 2131297101;
    public static final int tag_unhandled_key_event_manager       = 2131297111;
    public static final int tag_accessibility_pane_title          = 2131297104;
    public static final int tag_unhandled_key_listeners           = 2131297112;
    public static final int tag_accessibility_clickable_spans     = 2131297102;
    public static final int tag_accessibility_heading             = 2131297103;
    public static final int tag_on_apply_window_listener          = 2131297105;
    public static final int tag_transition_group                  = 2131297110;
    public static final int tag_window_insets_animation_callback  = 2131297113;
    public static final int tag_on_receive_content_listener       = 2131297106;
    public static final int tag_state_description                 = 2131297109;
    public static final int tag_on_receive_content_mime_types     = 2131297107;
    /**
     * One below accessibility_custom_action_0 (2131296298), but it is a separate field and not
     * part of the numbered series.
     */
    public static final int accessibility_action_clickable_span = 2131296297;
    /**
     * The accessibility_custom_action_N values do not rise with N; they rise in the text order of
     * the suffix: 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. Action_0 is 2131296298 and
     * action_1 is 2131296299, but action_2 is 2131296310, while 2131296300 belongs to action_10.
     * Computing action_0 + N therefore gives the wrong field for every N from 2 to 31.
     */
    public static final int accessibility_custom_action_0 = 2131296298;
    public static final int accessibility_custom_action_1 = 2131296299;
    public static final int accessibility_custom_action_2 = 2131296310;
    public static final int accessibility_custom_action_3 = 2131296321;
    public static final int accessibility_custom_action_4 = 2131296324;
    public static final int accessibility_custom_action_5 = 2131296325;
    public static final int accessibility_custom_action_6 = 2131296326;
    public static final int accessibility_custom_action_7 = 2131296327;
    public static final int accessibility_custom_action_8 = 2131296328;
    public static final int accessibility_custom_action_9 = 2131296329;
    /**
     * action_10 through action_19 take the consecutive values 2131296300 to 2131296309, which lie
     * between action_1 and action_2.
     */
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
    public static final int accessibility_custom_action_30 = 2131296322;
    public static final int accessibility_custom_action_31 = 2131296323;
    /**
     * These view_tree_ fields are also out of numeric order: lifecycle is 2131297172,
     * view_model_store 2131297175, on_back_pressed 2131297173 and saved_state_registry 2131297174.
     */
    public static final int visible_removing_fragment_view_tag = 2131297176;
    public static final int special_effects_controller_view_tag = 2131297049;
    public static final int view_tree_lifecycle_owner  = 2131297172;
    public static final int view_tree_view_model_store_owner  = 2131297175;
    public static final int view_tree_on_back_pressed_dispatcher_owner  = 2131297173;
    public static final int view_tree_saved_state_registry_owner  = 2131297174;
    public static final int wide          = 2131297203;
    public static final int windowBack    = 2131297210;
    /**
     * The last inline constant. Reading any inline field from another class does not initialize
     * ViewIds at all, because the reader already holds the copied number.
     */
    public static final int wrap_content  = 2131297216;

    static {
        // Runs once, when the class is initialized. The first outside read of any of the 25 blank
        // finals triggers it. Each blank final gets exactly one assignment here, as
        // definite-assignment rules require, and the lines are sorted by field name rather than by
        // declaration order.
        alertDialogContainter = 2131296386;
        back = 2131296424;
        // buttonBar is declared first but assigned third, because this block follows name order.
        // Swapping lines here changes nothing, since no line reads another field.
        buttonBar = 2131296455;
        closeButton = 2131296507;
        gridview = 2131296677;
        // message is the one blank final declared among the later inline constants, and its value
        // is set only here.
        message = 2131296756;
        neutralButton = 2131296804;
        newsNotifClose = 2131296807;
        news_notif_icon = 2131296808;
        news_notif_text = 2131296809;
        noButton = 2131296811;
        prefsTopBar = 2131296898;
        pull_to_refresh_image = 2131296907;
        pull_to_refresh_sub_text = 2131296908;
        pull_to_refresh_text = 2131296909;
        scrollview = 2131296985;
        themeSummaryText = 2131297131;
        themeTitleText = 2131297133;
        topBarIconContainer = 2131297149;
        topBarText = 2131297150;
        webview = 2131297188;
        windowContent = 2131297211;
        windowTitle = 2131297212;
        windowTitleSeparator = 2131297213;
        // The final assignment. Dropping any line in this block leaves a blank final unassigned,
        // and the class no longer compiles; adding a second assignment to the same field fails
        // too.
        yesButton = 2131297217;
    }
}
