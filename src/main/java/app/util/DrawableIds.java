/*
 * Maps drawable names to fixed int identifiers through public static final int fields and does
 * nothing else: there are no methods, no instances and no mutable state. Most identifiers are
 * compile-time constants written in their declarations, while fifteen are blank finals that the
 * static initializer at the end assigns when the class is first initialized. Across both groups no
 * value repeats, and when the two are merged in name order the values rise steadily, with the
 * static-initializer values filling holes left in the first list. Callers only read fields, and
 * the abstract modifier rules out creating an instance with new.
 */
package app.util;

/**
 * Resource IDs of the application's drawables.
 */
@SuppressWarnings("unused")
public abstract class DrawableIds {

    /**
     * Each field in this first list is a constant variable, so the compiler copies its value into
     * every class that reads it, and a changed number here reaches those readers only when they
     * are recompiled. The list is sorted by name and the numbers rise with it:
     * abc_ab_share_pack_mtrl_alpha holds the smallest value, 2131230720, and each abc_ entry after
     * it is one more, up to abc_vector_test at 2131230803.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230720;
    public final static int abc_action_bar_item_background_material = 2131230721;
    public final static int abc_btn_borderless_material = 2131230722;
    public final static int abc_btn_check_material = 2131230723;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230724;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230725;
    public final static int abc_btn_colored_material = 2131230726;
    public final static int abc_btn_default_mtrl_shape = 2131230727;
    public final static int abc_btn_radio_material = 2131230728;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230729;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230730;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230731;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230732;
    public final static int abc_cab_background_internal_bg = 2131230733;
    public final static int abc_cab_background_top_material = 2131230734;
    public final static int abc_cab_background_top_mtrl_alpha = 2131230735;
    public final static int abc_control_background_material = 2131230736;
    public final static int abc_dialog_material_background = 2131230737;
    public final static int abc_edit_text_material = 2131230738;
    public final static int abc_ic_ab_back_material = 2131230739;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230740;
    public final static int abc_ic_clear_material = 2131230741;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230742;
    public final static int abc_ic_go_search_api_material = 2131230743;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230744;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230745;
    public final static int abc_ic_menu_overflow_material = 2131230746;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230747;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230748;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131230749;
    public final static int abc_ic_search_api_material = 2131230750;
    public final static int abc_ic_star_black_16dp = 2131230751;
    public final static int abc_ic_star_black_36dp = 2131230752;
    public final static int abc_ic_star_black_48dp = 2131230753;
    public final static int abc_ic_star_half_black_16dp = 2131230754;
    public final static int abc_ic_star_half_black_36dp = 2131230755;
    public final static int abc_ic_star_half_black_48dp = 2131230756;
    public final static int abc_ic_voice_search_api_material = 2131230757;
    public final static int abc_item_background_holo_dark = 2131230758;
    public final static int abc_item_background_holo_light = 2131230759;
    public final static int abc_list_divider_material = 2131230760;
    public final static int abc_list_divider_mtrl_alpha = 2131230761;
    public final static int abc_list_focused_holo = 2131230762;
    public final static int abc_list_longpressed_holo = 2131230763;
    public final static int abc_list_pressed_holo_dark = 2131230764;
    public final static int abc_list_pressed_holo_light = 2131230765;
    public final static int abc_list_selector_background_transition_holo_dark = 2131230766;
    public final static int abc_list_selector_background_transition_holo_light = 2131230767;
    public final static int abc_list_selector_disabled_holo_dark = 2131230768;
    public final static int abc_list_selector_disabled_holo_light = 2131230769;
    public final static int abc_list_selector_holo_dark = 2131230770;
    public final static int abc_list_selector_holo_light = 2131230771;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230772;
    public final static int abc_popup_background_mtrl_mult = 2131230773;
    public final static int abc_ratingbar_indicator_material = 2131230774;
    public final static int abc_ratingbar_material = 2131230775;
    public final static int abc_ratingbar_small_material = 2131230776;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230777;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230778;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230779;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230780;
    public final static int abc_scrubber_track_mtrl_alpha = 2131230781;
    public final static int abc_seekbar_thumb_material = 2131230782;
    public final static int abc_seekbar_tick_mark_material = 2131230783;
    public final static int abc_seekbar_track_material = 2131230784;
    public final static int abc_spinner_mtrl_am_alpha = 2131230785;
    public final static int abc_spinner_textfield_background_material = 2131230786;
    public final static int abc_switch_thumb_material = 2131230787;
    public final static int abc_switch_track_mtrl_alpha = 2131230788;
    public final static int abc_tab_indicator_material = 2131230789;
    public final static int abc_tab_indicator_mtrl_alpha = 2131230790;
    public final static int abc_text_cursor_material = 2131230791;
    public final static int abc_text_select_handle_left_mtrl_dark = 2131230792;
    public final static int abc_text_select_handle_left_mtrl_light = 2131230793;
    public final static int abc_text_select_handle_middle_mtrl_dark = 2131230794;
    public final static int abc_text_select_handle_middle_mtrl_light = 2131230795;
    public final static int abc_text_select_handle_right_mtrl_dark = 2131230796;
    public final static int abc_text_select_handle_right_mtrl_light = 2131230797;
    public final static int abc_textfield_activated_mtrl_alpha = 2131230798;
    public final static int abc_textfield_default_mtrl_alpha = 2131230799;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230800;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131230801;
    public final static int abc_textfield_search_material = 2131230802;
    public final static int abc_vector_test = 2131230803;
    /**
     * The jump from 2131230803 to 2131230805 is not a hole in the full set, because 2131230804
     * belongs to achievements_icon, which the static initializer assigns and whose name sorts
     * between abc_vector_test and action_bar_icon_background.
     */
    public final static int action_bar_icon_background = 2131230805;
    public final static int action_bar_icon_focused = 2131230806;
    public final static int action_bar_light_icon_background = 2131230807;
    /**
     * Values 2131230808 through 2131230815 appear in no field of this class, so scanning these
     * fields for any of them finds no match.
     */
    public final static int arrow_back_left = 2131230816;
    public final static int arrow_back_right = 2131230817;
    /**
     * Between arrow_back_right at 2131230817 and back_icon at 2131230834, only 2131230818 and
     * 2131230831 are taken, by arrow_down and arrow_up in the static initializer; the numbers
     * between them belong to no field here.
     */
    public final static int back_icon = 2131230834;
    public final static int blue_share_background_normal = 2131230845;
    public final static int blue_share_background_pressed = 2131230846;
    public final static int blue_share_background_selector = 2131230847;
    public final static int bluetwitter_share_background_normal = 2131230848;
    public final static int bluetwitter_share_background_pressed = 2131230849;
    public final static int bluetwitter_share_background_selector = 2131230850;
    public final static int btn_google_signin_dark = 2131230853;
    public final static int btn_google_signin_dark_focus = 2131230854;
    public final static int btn_google_signin_dark_normal = 2131230855;
    public final static int btn_google_signin_dark_pressed = 2131230856;
    public final static int button = 2131230857;
    public final static int button_disabled = 2131230858;
    public final static int button_pressed = 2131230859;
    public final static int buttoncolorselector = 2131230860;
    public final static int buttonselector = 2131230861;
    /**
     * card_style at 2131230926 follows buttonselector at 2131230861, the widest gap in this class;
     * no field of either group holds any of the 64 values from 2131230862 to 2131230925.
     */
    public final static int card_style = 2131230926;
    public final static int clickable_text_background = 2131230946;
    public final static int close = 2131230947;
    public final static int close_grey = 2131230949;
    public final static int common_full_open_on_phone = 2131230961;
    public final static int common_google_signin_btn_icon_dark = 2131230962;
    public final static int common_google_signin_btn_icon_dark_focused = 2131230963;
    public final static int common_google_signin_btn_icon_dark_normal = 2131230964;
    public final static int common_google_signin_btn_icon_dark_normal_background = 2131230965;
    public final static int common_google_signin_btn_icon_disabled = 2131230966;
    public final static int common_google_signin_btn_icon_light = 2131230967;
    public final static int common_google_signin_btn_icon_light_focused = 2131230968;
    public final static int common_google_signin_btn_icon_light_normal = 2131230969;
    public final static int common_google_signin_btn_icon_light_normal_background = 2131230970;
    public final static int common_google_signin_btn_text_dark = 2131230971;
    public final static int common_google_signin_btn_text_dark_focused = 2131230972;
    public final static int common_google_signin_btn_text_dark_normal = 2131230973;
    public final static int common_google_signin_btn_text_dark_normal_background = 2131230974;
    public final static int common_google_signin_btn_text_disabled = 2131230975;
    public final static int common_google_signin_btn_text_light = 2131230976;
    public final static int common_google_signin_btn_text_light_focused = 2131230977;
    public final static int common_google_signin_btn_text_light_normal = 2131230978;
    public final static int common_google_signin_btn_text_light_normal_background = 2131230979;
    public final static int custom_action_bar_background = 2131230982;
    public final static int custom_action_bar_light_background = 2131230983;
    public final static int dealer_button_shape = 2131230984;
    /**
     * empty_img at 2131230988 follows dealer_button_shape at 2131230984; the static initializer
     * gives 2131230986 and 2131230987 to default_ptr_drawable and dialog_background, whose names
     * fall in that same alphabetical slot, and 2131230985 has no field.
     */
    public final static int empty_img = 2131230988;
    public final static int fold_history_anticlockwise_background = 2131230994;
    public final static int fold_history_clockwise_background = 2131230995;
    public final static int gapps_menu_icon = 2131230999;
    public final static int googleg_disabled_color_18 = 2131231004;
    public final static int googleg_standard_color_18 = 2131231005;
    public final static int grey_button_disabled = 2131231006;
    public final static int grey_button_normal = 2131231007;
    public final static int grey_button_pressed = 2131231008;
    /**
     * The value 2131231009 between grey_button_pressed at 2131231008 and help at 2131231011 is
     * held by grey_button_selector in the static initializer, and 2131231010 has no field.
     */
    public final static int help = 2131231011;
    public final static int ic_call_answer = 2131231015;
    public final static int ic_call_answer_low = 2131231016;
    public final static int ic_call_answer_video = 2131231017;
    public final static int ic_call_answer_video_low = 2131231018;
    public final static int ic_call_decline = 2131231019;
    public final static int ic_call_decline_low = 2131231020;
    /**
     * Between ic_call_decline_low at 2131231020 and this entry, ic_launcher takes 2131231021 and
     * indicator_bg_bottom and indicator_bg_top take 2131231025 and 2131231026, all three assigned
     * in the static initializer; 2131231022 to 2131231024 have no field.
     */
    public final static int indicatorback = 2131231027;
    public final static int indicatorselectedback = 2131231028;
    public final static int info_icon = 2131231030;
    public final static int infoback = 2131231031;
    public final static int last_menu_icon_background_selector = 2131231034;
    /**
     * leaderboard_icon, a blank final, holds 2131231038, which lies between
     * last_menu_icon_background_selector at 2131231034 and this value, matching its place in name
     * order.
     */
    public final static int light_back_icon = 2131231040;
    public final static int list_activated_holo = 2131231041;
    public final static int list_focused_holo = 2131231042;
    public final static int list_longpressed_holo = 2131231043;
    public final static int list_pressed_holo = 2131231044;
    public final static int list_selector_disabled_holo = 2131231045;
    public final static int list_selector_holo = 2131231046;
    public final static int logo = 2131231061;
    /**
     * logo_email, assigned in the static initializer, takes 2131231062, the single value between
     * logo at 2131231061 and logo_facebook at 2131231063.
     */
    public final static int logo_facebook = 2131231063;
    public final static int logo_gplus = 2131231064;
    public final static int logo_gplus_white = 2131231065;
    public final static int logo_playnywhere = 2131231066;
    /**
     * logo_playnywhere_site takes 2131231067 in the static initializer, so logo_splash sits two
     * above logo_playnywhere rather than one.
     */
    public final static int logo_splash = 2131231068;
    public final static int logo_splash_2 = 2131231069;
    public final static int logo_web = 2131231070;
    public final static int logo_wifibt_white = 2131231071;
    public final static int margin_dialog_background = 2131231116;
    public final static int menu_button_disabled = 2131231118;
    public final static int menu_button_disabled_focused = 2131231119;
    public final static int menu_button_focused = 2131231120;
    public final static int menu_button_gplus_focused = 2131231121;
    public final static int menu_button_gplus_normal = 2131231122;
    public final static int menu_button_gplus_pressed = 2131231123;
    public final static int menu_button_gplus_selector = 2131231124;
    public final static int menu_button_normal = 2131231125;
    public final static int menu_button_pressed = 2131231126;
    public final static int menu_button_selector = 2131231127;
    public final static int menu_button_wifibt_focused = 2131231128;
    public final static int menu_button_wifibt_normal = 2131231129;
    public final static int menu_button_wifibt_pressed = 2131231130;
    public final static int menu_button_wifibt_selector = 2131231131;
    /**
     * The value 2131231132 skipped here belongs to menu_dropdown_panel, whose name sorts between
     * menu_button_wifibt_selector and menu_icon_background_selector.
     */
    public final static int menu_icon_background_selector = 2131231133;
    public final static int menu_item_background = 2131231134;
    public final static int menu_moreoverflow = 2131231136;
    public final static int more = 2131231140;
    public final static int notification_action_background = 2131231179;
    public final static int notification_back = 2131231180;
    public final static int notification_bg = 2131231181;
    public final static int notification_bg_low = 2131231182;
    public final static int notification_bg_low_normal = 2131231183;
    public final static int notification_bg_low_pressed = 2131231184;
    public final static int notification_bg_normal = 2131231185;
    public final static int notification_bg_normal_pressed = 2131231186;
    public final static int notification_icon_background = 2131231187;
    public final static int notification_oversize_large_icon_bg = 2131231188;
    public final static int notification_template_icon_bg = 2131231189;
    public final static int notification_template_icon_low_bg = 2131231190;
    public final static int notification_tile_bg = 2131231191;
    public final static int notify_panel_notification_icon_bg = 2131231192;
    public final static int pause_item_background = 2131231228;
    public final static int quests = 2131231234;
    public final static int quests_current = 2131231235;
    public final static int selected_tab_back = 2131231261;
    public final static int settings_icon = 2131231264;
    public final static int share = 2131231265;
    public final static int share_background_normal = 2131231266;
    public final static int share_background_pressed = 2131231267;
    public final static int share_background_selector = 2131231268;
    public final static int spinner_background_holo = 2131231269;
    public final static int spinner_default_holo = 2131231270;
    public final static int spinner_default_holo_light = 2131231271;
    public final static int spinner_disabled_holo = 2131231272;
    public final static int spinner_disabled_holo_light = 2131231273;
    public final static int spinner_focused_holo = 2131231274;
    public final static int spinner_focused_holo_light = 2131231275;
    public final static int spinner_item_background_selector = 2131231276;
    public final static int spinner_pressed_holo = 2131231277;
    public final static int spinner_pressed_holo_light = 2131231278;
    public final static int stats_icon = 2131231279;
    public final static int table = 2131231280;
    public final static int table_background = 2131231281;
    public final static int table_background_blue = 2131231282;
    public final static int table_background_brown = 2131231283;
    public final static int table_blue = 2131231284;
    public final static int table_brown = 2131231285;
    public final static int table_icon = 2131231286;
    public final static int talk = 2131231287;
    public final static int talk_right = 2131231289;
    public final static int talk_top = 2131231290;
    public final static int theme_card_back_disabled = 2131231291;
    public final static int theme_card_back_normal = 2131231292;
    public final static int theme_card_back_pressed = 2131231293;
    /**
     * theme_card_back_selected and theme_card_back_selector, both blank finals, hold 2131231294
     * and 2131231295, which sit between theme_card_back_pressed at 2131231293 and theme_icon at
     * 2131231296.
     */
    public final static int theme_icon = 2131231296;
    public final static int tooltip_frame_dark = 2131231303;
    public final static int tooltip_frame_light = 2131231304;
    public final static int top_left_corner_background = 2131231305;
    public final static int top_right_corner_background = 2131231306;
    public final static int trick_icon = 2131231311;
    public final static int twitter = 2131231312;
    public final static int twitter_big = 2131231313;
    public final static int unselected_tab_back = 2131231315;
    public final static int user_image = 2131231317;
    public final static int vertical_progress_back = 2131231318;
    /**
     * warning_button_shape holds 2131231367, the largest value in the class, and no field covers
     * 2131231319 through 2131231366 between it and vertical_progress_back at 2131231318.
     */
    public final static int warning_button_shape = 2131231367;

    // Assigned in the static initializer below, so these are not compile-time constants.
    public final static int achievements_icon;
    /**
     * Because none of these fifteen fields is a constant expression, none of them can serve as a
     * case label in a switch, and a read from another class is a real field access that first
     * triggers this class's static initialization rather than a value copied in at compile time.
     */
    public final static int arrow_down;
    public final static int arrow_up;
    public final static int default_ptr_drawable;
    public final static int dialog_background;
    public final static int grey_button_selector;
    public final static int ic_launcher;
    public final static int indicator_bg_bottom;
    public final static int indicator_bg_top;
    public final static int leaderboard_icon;
    public final static int logo_email;
    public final static int logo_playnywhere_site;
    public final static int menu_dropdown_panel;
    public final static int theme_card_back_selected;
    public final static int theme_card_back_selector;

    static {
        // Java requires each blank final static field to be definitely assigned exactly once by
        // the end of the static initializer, so dropping any of these fifteen assignments, or
        // assigning one of the fields twice, is a compile error. Every value assigned here fills a
        // gap in the first list, as traced at the matching entries above.
        achievements_icon = 2131230804;
        arrow_down = 2131230818;
        arrow_up = 2131230831;
        default_ptr_drawable = 2131230986;
        dialog_background = 2131230987;
        grey_button_selector = 2131231009;
        ic_launcher = 2131231021;
        indicator_bg_bottom = 2131231025;
        indicator_bg_top = 2131231026;
        leaderboard_icon = 2131231038;
        logo_email = 2131231062;
        logo_playnywhere_site = 2131231067;
        menu_dropdown_panel = 2131231132;
        theme_card_back_selected = 2131231294;
        theme_card_back_selector = 2131231295;
    }
}
