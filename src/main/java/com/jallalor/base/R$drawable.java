/*
 * Holds one public static final int id per drawable resource of the app, so that code can pass a
 * drawable to the Android resource APIs as a plain int. There are no methods and no mutable state,
 * so no call order applies; callers only read the constants. Every value lies between 2131230720
 * (0x7F080000) and 2131231400 (0x7F0802A8), so all share the upper half 0x7F08 and differ only in
 * the low 16 bits. Values rise strictly from each field to the next, so no two fields share an id.
 * Java inlines these constant variables into the classes that read them, so a changed value
 * reaches a caller only when that caller is recompiled.
 */
package com.jallalor.base;

/**
 * Final, and the only constructor is private, so the class can be neither subclassed nor
 * instantiated from outside. Its 672 int fields are its whole content and are read statically, for
 * example R$drawable.card_heart_as. Because each field is a compile-time constant, it may appear
 * as a case label in a switch over drawable ids. Any two labels in one switch must still be
 * distinct, which holds here because the values strictly increase down the class.
 */
public final class R$drawable {
	/**
	 * Private and empty, so no instance of the class is ever created and the fields are only ever
	 * reached through the class name.
	 */
	private R$drawable() {
    }

    /**
     * The abc_ block runs from here through abc_vector_test, 84 consecutive ids from 2131230720 to
     * 2131230803 (0x7F080000 to 0x7F080053). This first field holds the lowest value in the class,
     * 2131230720, which is exactly 0x7F080000. The next field is one higher, and so on down the
     * block with no gap. A check such as id == abc_ab_share_pack_mtrl_alpha therefore matches only
     * this one drawable, since no other field in the class reuses its value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230720;
    public static final int abc_action_bar_item_background_material = 2131230721;
    public static final int abc_btn_borderless_material = 2131230722;
    public static final int abc_btn_check_material = 2131230723;
    /**
     * The _000 and _015 pairs for check, radio and scrubber, and the _00001 and _00012 pair for
     * switch, sit on adjacent ids. For example abc_btn_check_to_on_mtrl_000 is 2131230724 and
     * abc_btn_check_to_on_mtrl_015 is 2131230725. Each frame is a separate resource with its own
     * id, so code that shows both frames must name both fields; it cannot derive one from the
     * other through any rule kept by this class.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230724;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230725;
    public static final int abc_btn_colored_material = 2131230726;
    public static final int abc_btn_default_mtrl_shape = 2131230727;
    public static final int abc_btn_radio_material = 2131230728;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230729;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230730;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230731;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230732;
    public static final int abc_cab_background_internal_bg = 2131230733;
    public static final int abc_cab_background_top_material = 2131230734;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230735;
    public static final int abc_control_background_material = 2131230736;
    public static final int abc_dialog_material_background = 2131230737;
    public static final int abc_edit_text_material = 2131230738;
    public static final int abc_ic_ab_back_material = 2131230739;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230740;
    public static final int abc_ic_clear_material = 2131230741;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230742;
    public static final int abc_ic_go_search_api_material = 2131230743;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230744;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230745;
    public static final int abc_ic_menu_overflow_material = 2131230746;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230747;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230748;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230749;
    public static final int abc_ic_search_api_material = 2131230750;
    public static final int abc_ic_star_black_16dp = 2131230751;
    public static final int abc_ic_star_black_36dp = 2131230752;
    public static final int abc_ic_star_black_48dp = 2131230753;
    public static final int abc_ic_star_half_black_16dp = 2131230754;
    public static final int abc_ic_star_half_black_36dp = 2131230755;
    public static final int abc_ic_star_half_black_48dp = 2131230756;
    public static final int abc_ic_voice_search_api_material = 2131230757;
    public static final int abc_item_background_holo_dark = 2131230758;
    public static final int abc_item_background_holo_light = 2131230759;
    public static final int abc_list_divider_material = 2131230760;
    public static final int abc_list_divider_mtrl_alpha = 2131230761;
    public static final int abc_list_focused_holo = 2131230762;
    public static final int abc_list_longpressed_holo = 2131230763;
    public static final int abc_list_pressed_holo_dark = 2131230764;
    public static final int abc_list_pressed_holo_light = 2131230765;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230766;
    public static final int abc_list_selector_background_transition_holo_light = 2131230767;
    public static final int abc_list_selector_disabled_holo_dark = 2131230768;
    public static final int abc_list_selector_disabled_holo_light = 2131230769;
    public static final int abc_list_selector_holo_dark = 2131230770;
    public static final int abc_list_selector_holo_light = 2131230771;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230772;
    public static final int abc_popup_background_mtrl_mult = 2131230773;
    public static final int abc_ratingbar_indicator_material = 2131230774;
    public static final int abc_ratingbar_material = 2131230775;
    public static final int abc_ratingbar_small_material = 2131230776;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230777;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230778;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230779;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230781;
    public static final int abc_seekbar_thumb_material = 2131230782;
    public static final int abc_seekbar_tick_mark_material = 2131230783;
    public static final int abc_seekbar_track_material = 2131230784;
    public static final int abc_spinner_mtrl_am_alpha = 2131230785;
    public static final int abc_spinner_textfield_background_material = 2131230786;
    public static final int abc_switch_thumb_material = 2131230787;
    public static final int abc_switch_track_mtrl_alpha = 2131230788;
    public static final int abc_tab_indicator_material = 2131230789;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230790;
    public static final int abc_text_cursor_material = 2131230791;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230792;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230793;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230794;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230795;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230796;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230797;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230798;
    public static final int abc_textfield_default_mtrl_alpha = 2131230799;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_material = 2131230802;
    public static final int abc_vector_test = 2131230803;
    /**
     * The fields from here to action_bar_light_icon_background continue the same run.
     * action_bar_light_icon_background ends it at 2131230807, and the following field, addbot,
     * starts a new run.
     */
    public static final int achievements_icon = 2131230804;
    public static final int action_bar_icon_background = 2131230805;
    public static final int action_bar_icon_focused = 2131230806;
    public static final int action_bar_light_icon_background = 2131230807;
    /**
     * addbot is 2131230810, so 2131230808 and 2131230809 belong to no field here. arrow_back_left,
     * the next field, is 2131230816, so 2131230811 through 2131230815 are also unused. Code that
     * steps from one id to the next by adding 1 would land on one of these unused values: for
     * example, 2131230807 + 1 = 2131230808 names nothing in this class. Always refer to the field
     * by name.
     */
    public static final int addbot = 2131230810;
    /**
     * The four corner arrows come as base, _blue and _brown triples on consecutive ids. For
     * example arrow_left_bottom is 2131230819, arrow_left_bottom_blue is 2131230820 and
     * arrow_left_bottom_brown is 2131230821. arrow_up and arrow_down have no colour variants.
     * foldback, the little suit marks and table_background follow the same base, _blue, _brown
     * naming, so code that picks a variant by colour name must also handle the drawables that lack
     * one.
     */
    public static final int arrow_back_left = 2131230816;
    public static final int arrow_back_right = 2131230817;
    public static final int arrow_down = 2131230818;
    public static final int arrow_left_bottom = 2131230819;
    public static final int arrow_left_bottom_blue = 2131230820;
    public static final int arrow_left_bottom_brown = 2131230821;
    public static final int arrow_left_top = 2131230822;
    public static final int arrow_left_top_blue = 2131230823;
    public static final int arrow_left_top_brown = 2131230824;
    public static final int arrow_right_bottom = 2131230825;
    public static final int arrow_right_bottom_blue = 2131230826;
    public static final int arrow_right_bottom_brown = 2131230827;
    public static final int arrow_right_top = 2131230828;
    public static final int arrow_right_top_blue = 2131230829;
    public static final int arrow_right_top_brown = 2131230830;
    public static final int arrow_up = 2131230831;
    public static final int auto_notif = 2131230832;
    public static final int autoplaybutton = 2131230833;
    public static final int back_icon = 2131230834;
    public static final int banniere_jallalor = 2131230835;
    /**
     * jallalor_button_shape, 2131230836, lies between banniere_jallalor (2131230835) and bet
     * (2131230837). Here the order of values does not follow the alphabetical order of the names.
     * Sorting field names is therefore no way to predict or find an id. The numeric value is the
     * only key the code can match on.
     */
    public static final int jallalor_button_shape = 2131230836;
    /**
     * Here bet, bet_pressed and betselector each have their own id (2131230837, 2131230838 and
     * 2131230842). betback and coinchedbetback repeat the base, _pressed, _selector pattern, as do
     * plus and moins under the names plus, plus_pressed and plusselector. Code must pass the id of
     * the exact drawable it wants. Passing bet where betselector was meant gives a different
     * resource, because the two values differ.
     */
    public static final int bet = 2131230837;
    public static final int bet_pressed = 2131230838;
    public static final int betback = 2131230839;
    public static final int betback_pressed = 2131230840;
    public static final int betback_selector = 2131230841;
    public static final int betselector = 2131230842;
    public static final int blue_medal = 2131230843;
    public static final int blue_medal_star = 2131230844;
    public static final int blue_share_background_normal = 2131230845;
    public static final int blue_share_background_pressed = 2131230846;
    public static final int blue_share_background_selector = 2131230847;
    public static final int bluetwitter_share_background_normal = 2131230848;
    public static final int bluetwitter_share_background_pressed = 2131230849;
    public static final int bluetwitter_share_background_selector = 2131230850;
    public static final int border = 2131230851;
    public static final int bot = 2131230852;
    /**
     * The btn_google_signin_dark set has four distinct ids, 2131230853 to 2131230856: the base
     * name plus _focus, _normal and _pressed. A maintainer changing this button's look must check
     * which of the four ids a given view actually refers to.
     */
    public static final int btn_google_signin_dark = 2131230853;
    public static final int btn_google_signin_dark_focus = 2131230854;
    public static final int btn_google_signin_dark_normal = 2131230855;
    public static final int btn_google_signin_dark_pressed = 2131230856;
    public static final int button = 2131230857;
    public static final int button_disabled = 2131230858;
    public static final int button_pressed = 2131230859;
    public static final int buttoncolorselector = 2131230860;
    public static final int buttonselector = 2131230861;
    /**
     * The card_ block has 4 suits × 8 ranks × 2 sizes = 64 fields, 2131230862 to 2131230925. Each
     * full card is followed directly by its _little twin, so inside this block little = full + 1.
     * Suits run clover, heart, spade, square, 16 ids apart. Ranks run by name (as, eight, jack,
     * king, nine, queen, seven, ten), not by card strength. For example card_spade_king =
     * 2131230862 + 16·2 + 2·3 = 2131230900, which matches the field. Do not depend on that
     * arithmetic.
     */
    public static final int card_clover_as = 2131230862;
    public static final int card_clover_as_little = 2131230863;
    public static final int card_clover_eight = 2131230864;
    public static final int card_clover_eight_little = 2131230865;
    public static final int card_clover_jack = 2131230866;
    public static final int card_clover_jack_little = 2131230867;
    public static final int card_clover_king = 2131230868;
    public static final int card_clover_king_little = 2131230869;
    public static final int card_clover_nine = 2131230870;
    public static final int card_clover_nine_little = 2131230871;
    public static final int card_clover_queen = 2131230872;
    public static final int card_clover_queen_little = 2131230873;
    public static final int card_clover_seven = 2131230874;
    public static final int card_clover_seven_little = 2131230875;
    public static final int card_clover_ten = 2131230876;
    public static final int card_clover_ten_little = 2131230877;
    public static final int card_heart_as = 2131230878;
    public static final int card_heart_as_little = 2131230879;
    public static final int card_heart_eight = 2131230880;
    public static final int card_heart_eight_little = 2131230881;
    public static final int card_heart_jack = 2131230882;
    public static final int card_heart_jack_little = 2131230883;
    public static final int card_heart_king = 2131230884;
    public static final int card_heart_king_little = 2131230885;
    public static final int card_heart_nine = 2131230886;
    public static final int card_heart_nine_little = 2131230887;
    public static final int card_heart_queen = 2131230888;
    public static final int card_heart_queen_little = 2131230889;
    public static final int card_heart_seven = 2131230890;
    public static final int card_heart_seven_little = 2131230891;
    public static final int card_heart_ten = 2131230892;
    public static final int card_heart_ten_little = 2131230893;
    public static final int card_spade_as = 2131230894;
    public static final int card_spade_as_little = 2131230895;
    public static final int card_spade_eight = 2131230896;
    public static final int card_spade_eight_little = 2131230897;
    public static final int card_spade_jack = 2131230898;
    public static final int card_spade_jack_little = 2131230899;
    public static final int card_spade_king = 2131230900;
    public static final int card_spade_king_little = 2131230901;
    public static final int card_spade_nine = 2131230902;
    public static final int card_spade_nine_little = 2131230903;
    public static final int card_spade_queen = 2131230904;
    public static final int card_spade_queen_little = 2131230905;
    public static final int card_spade_seven = 2131230906;
    public static final int card_spade_seven_little = 2131230907;
    public static final int card_spade_ten = 2131230908;
    public static final int card_spade_ten_little = 2131230909;
    public static final int card_square_as = 2131230910;
    public static final int card_square_as_little = 2131230911;
    public static final int card_square_eight = 2131230912;
    public static final int card_square_eight_little = 2131230913;
    public static final int card_square_jack = 2131230914;
    public static final int card_square_jack_little = 2131230915;
    public static final int card_square_king = 2131230916;
    public static final int card_square_king_little = 2131230917;
    public static final int card_square_nine = 2131230918;
    public static final int card_square_nine_little = 2131230919;
    public static final int card_square_queen = 2131230920;
    public static final int card_square_queen_little = 2131230921;
    public static final int card_square_seven = 2131230922;
    public static final int card_square_seven_little = 2131230923;
    public static final int card_square_ten = 2131230924;
    public static final int card_square_ten_little = 2131230925;
    /**
     * card_style stands alone between the card_ block and the card backs, at 2131230926. It has no
     * suit, rank or size variant.
     */
    public static final int card_style = 2131230926;
    /**
     * The cardback set has 14 fields, 2131230927 to 2131230940: plain cardback plus blue,
     * challenge1 to challenge3, fall, green, grey, halloween, old, orange, spring, summer and
     * winter. The xhd_cardback set near the end has 13 fields and no old entry. Code that maps a
     * back name to its xhd_ twin must handle cardback_old on its own, because no xhd_cardback_old
     * field exists here.
     */
    public static final int cardback = 2131230927;
    public static final int cardback_blue = 2131230928;
    public static final int cardback_challenge1 = 2131230929;
    public static final int cardback_challenge2 = 2131230930;
    public static final int cardback_challenge3 = 2131230931;
    public static final int cardback_fall = 2131230932;
    public static final int cardback_green = 2131230933;
    public static final int cardback_grey = 2131230934;
    public static final int cardback_halloween = 2131230935;
    public static final int cardback_old = 2131230936;
    public static final int cardback_orange = 2131230937;
    public static final int cardback_spring = 2131230938;
    public static final int cardback_summer = 2131230939;
    public static final int cardback_winter = 2131230940;
    /**
     * The suit and contract marks carreau, coeur, pique, trefle, sansatout, toutatout and none
     * each come as a pair on adjacent ids, a base and a _coinch variant. For example carreau is
     * 2131230941 and carreau_coinch is 2131230942. All seven pairs are repeated with the xhd_
     * prefix near the end. Code choosing between the plain and the _coinch look must keep both ids
     * of each pair, because the two values differ by 1 and neither field refers to the other.
     */
    public static final int carreau = 2131230941;
    public static final int carreau_coinch = 2131230942;
    public static final int cartes_accueil = 2131230943;
    public static final int check = 2131230944;
    public static final int check_forced = 2131230945;
    public static final int clickable_text_background = 2131230946;
    public static final int close = 2131230947;
    public static final int close_forced = 2131230948;
    public static final int close_grey = 2131230949;
    public static final int coeur = 2131230950;
    public static final int coeur_coinch = 2131230951;
    /**
     * coinche_button has five ids, disabled, normal, pressed, selected and selector, from
     * 2131230952 to 2131230956. grey_button (2131231006 to 2131231009) and theme_card_back
     * (2131231291 to 2131231295) use the same state names, grey_button without a selected entry.
     * Each state is its own field, and views should reference the one id they need.
     */
    public static final int coinche_button_disabled = 2131230952;
    public static final int coinche_button_normal = 2131230953;
    public static final int coinche_button_pressed = 2131230954;
    public static final int coinche_button_selected = 2131230955;
    public static final int coinche_button_selector = 2131230956;
    public static final int coinchedbetback = 2131230957;
    public static final int coinchedbetback_pressed = 2131230958;
    public static final int coinchedbetback_selector = 2131230959;
    public static final int color_back = 2131230960;
    /**
     * The common_ sign-in drawables split into icon and text, each with dark and light variants.
     * Each variant has _focused, _normal and _normal_background forms, and each of icon and text
     * has one _disabled form. That gives 18 fields from 2131230962 to 2131230979, with
     * common_full_open_on_phone just before them at 2131230961. Two googleg_ entries, disabled and
     * standard, sit apart at 2131231004 and 2131231005.
     */
    public static final int common_full_open_on_phone = 2131230961;
    public static final int common_google_signin_btn_icon_dark = 2131230962;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230963;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230964;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230965;
    public static final int common_google_signin_btn_icon_disabled = 2131230966;
    public static final int common_google_signin_btn_icon_light = 2131230967;
    public static final int common_google_signin_btn_icon_light_focused = 2131230968;
    public static final int common_google_signin_btn_icon_light_normal = 2131230969;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230970;
    public static final int common_google_signin_btn_text_dark = 2131230971;
    public static final int common_google_signin_btn_text_dark_focused = 2131230972;
    public static final int common_google_signin_btn_text_dark_normal = 2131230973;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230974;
    public static final int common_google_signin_btn_text_disabled = 2131230975;
    public static final int common_google_signin_btn_text_light = 2131230976;
    public static final int common_google_signin_btn_text_light_focused = 2131230977;
    public static final int common_google_signin_btn_text_light_normal = 2131230978;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230979;
    /**
     * compat_splash_screen and compat_splash_screen_no_icon_background are two separate ids,
     * 2131230980 and 2131230981. Referring to one never selects the other.
     */
    public static final int compat_splash_screen = 2131230980;
    public static final int compat_splash_screen_no_icon_background = 2131230981;
    public static final int custom_action_bar_background = 2131230982;
    public static final int custom_action_bar_light_background = 2131230983;
    public static final int dealer_button_shape = 2131230984;
    public static final int declaration_icon = 2131230985;
    public static final int default_ptr_drawable = 2131230986;
    public static final int dialog_background = 2131230987;
    public static final int empty_img = 2131230988;
    public static final int equal = 2131230989;
    public static final int equal_forced = 2131230990;
    public static final int exchangesit = 2131230991;
    public static final int first_player_grey_total_back = 2131230992;
    public static final int first_player_total_back = 2131230993;
    public static final int fold_history_anticlockwise_background = 2131230994;
    public static final int fold_history_clockwise_background = 2131230995;
    public static final int foldback = 2131230996;
    public static final int foldback_blue = 2131230997;
    public static final int foldback_brown = 2131230998;
    public static final int gapps_menu_icon = 2131230999;
    public static final int go_back = 2131231000;
    public static final int go_bottom = 2131231001;
    public static final int go_next = 2131231002;
    public static final int go_up = 2131231003;
    public static final int googleg_disabled_color_18 = 2131231004;
    public static final int googleg_standard_color_18 = 2131231005;
    public static final int grey_button_disabled = 2131231006;
    public static final int grey_button_normal = 2131231007;
    public static final int grey_button_pressed = 2131231008;
    public static final int grey_button_selector = 2131231009;
    public static final int hand = 2131231010;
    public static final int help = 2131231011;
    public static final int helplittle = 2131231012;
    public static final int home_icon = 2131231013;
    public static final int human = 2131231014;
    /**
     * The ic_call_ icons come in pairs of a base and a _low variant: answer, answer_video and
     * decline, six ids from 2131231015 to 2131231020. A caller picks the _low form only by naming
     * that field.
     */
    public static final int ic_call_answer = 2131231015;
    public static final int ic_call_answer_low = 2131231016;
    public static final int ic_call_answer_video = 2131231017;
    public static final int ic_call_answer_video_low = 2131231018;
    public static final int ic_call_decline = 2131231019;
    public static final int ic_call_decline_low = 2131231020;
    public static final int ic_launcher = 2131231021;
    public static final int ic_popup_sync_1 = 2131231022;
    public static final int icon = 2131231023;
    public static final int icon_background = 2131231024;
    public static final int indicator_bg_bottom = 2131231025;
    public static final int indicator_bg_top = 2131231026;
    public static final int indicatorback = 2131231027;
    public static final int indicatorselectedback = 2131231028;
    public static final int info2 = 2131231029;
    public static final int info_icon = 2131231030;
    public static final int infoback = 2131231031;
    public static final int jeton = 2131231032;
    public static final int king = 2131231033;
    public static final int last_menu_icon_background_selector = 2131231034;
    public static final int lastfold = 2131231035;
    public static final int lastfoldmenu = 2131231036;
    public static final int layer_banniere_jallalor = 2131231037;
    public static final int leaderboard_icon = 2131231038;
    public static final int leaderboard_unloaded = 2131231039;
    public static final int light_back_icon = 2131231040;
    public static final int list_activated_holo = 2131231041;
    public static final int list_focused_holo = 2131231042;
    public static final int list_longpressed_holo = 2131231043;
    public static final int list_pressed_holo = 2131231044;
    public static final int list_selector_disabled_holo = 2131231045;
    public static final int list_selector_holo = 2131231046;
    /**
     * The little suit marks form 12 fields, 2131231047 to 2131231058: clover, heart, spade and
     * square, each as base, _blue and _brown on three consecutive ids. For example littlespade is
     * 2131231053, littlespade_blue is 2131231054 and littlespade_brown is 2131231055. Suit names
     * here are the English clover, heart, spade and square. The _coinch marks above use carreau,
     * coeur, pique and trefle instead.
     */
    public static final int littleclover = 2131231047;
    public static final int littleclover_blue = 2131231048;
    public static final int littleclover_brown = 2131231049;
    public static final int littleheart = 2131231050;
    public static final int littleheart_blue = 2131231051;
    public static final int littleheart_brown = 2131231052;
    public static final int littlespade = 2131231053;
    public static final int littlespade_blue = 2131231054;
    public static final int littlespade_brown = 2131231055;
    public static final int littlesquare = 2131231056;
    public static final int littlesquare_blue = 2131231057;
    public static final int littlesquare_brown = 2131231058;
    public static final int loading = 2131231059;
    public static final int lock = 2131231060;
    /**
     * The logo group spans 2131231061 to 2131231071, eleven separate ids, including logo_splash
     * and logo_splash_2. These are distinct from the compat_splash_screen ids above, so each
     * screen must reference the exact field it draws.
     */
    public static final int logo = 2131231061;
    public static final int logo_email = 2131231062;
    public static final int logo_facebook = 2131231063;
    public static final int logo_gplus = 2131231064;
    public static final int logo_gplus_white = 2131231065;
    public static final int logo_playnywhere = 2131231066;
    public static final int logo_playnywhere_site = 2131231067;
    public static final int logo_splash = 2131231068;
    public static final int logo_splash_2 = 2131231069;
    public static final int logo_web = 2131231070;
    public static final int logo_wifibt_white = 2131231071;
    /**
     * The low_card_ block has 44 fields, 2131231072 to 2131231115: for each of the four suits,
     * eight ranks plus an _en variant for jack, king and queen only. An _en field directly follows
     * its base, so low_card_clover_jack is 2131231074 and low_card_clover_jack_en is 2131231075.
     * Code that builds an _en name for as, eight, nine, seven or ten finds no such field here and
     * must fall back to the base.
     */
    public static final int low_card_clover_as = 2131231072;
    public static final int low_card_clover_eight = 2131231073;
    public static final int low_card_clover_jack = 2131231074;
    public static final int low_card_clover_jack_en = 2131231075;
    public static final int low_card_clover_king = 2131231076;
    public static final int low_card_clover_king_en = 2131231077;
    public static final int low_card_clover_nine = 2131231078;
    public static final int low_card_clover_queen = 2131231079;
    public static final int low_card_clover_queen_en = 2131231080;
    public static final int low_card_clover_seven = 2131231081;
    public static final int low_card_clover_ten = 2131231082;
    public static final int low_card_heart_as = 2131231083;
    public static final int low_card_heart_eight = 2131231084;
    public static final int low_card_heart_jack = 2131231085;
    public static final int low_card_heart_jack_en = 2131231086;
    public static final int low_card_heart_king = 2131231087;
    public static final int low_card_heart_king_en = 2131231088;
    public static final int low_card_heart_nine = 2131231089;
    public static final int low_card_heart_queen = 2131231090;
    public static final int low_card_heart_queen_en = 2131231091;
    public static final int low_card_heart_seven = 2131231092;
    public static final int low_card_heart_ten = 2131231093;
    public static final int low_card_spade_as = 2131231094;
    public static final int low_card_spade_eight = 2131231095;
    public static final int low_card_spade_jack = 2131231096;
    public static final int low_card_spade_jack_en = 2131231097;
    public static final int low_card_spade_king = 2131231098;
    public static final int low_card_spade_king_en = 2131231099;
    public static final int low_card_spade_nine = 2131231100;
    public static final int low_card_spade_queen = 2131231101;
    public static final int low_card_spade_queen_en = 2131231102;
    public static final int low_card_spade_seven = 2131231103;
    public static final int low_card_spade_ten = 2131231104;
    public static final int low_card_square_as = 2131231105;
    public static final int low_card_square_eight = 2131231106;
    public static final int low_card_square_jack = 2131231107;
    public static final int low_card_square_jack_en = 2131231108;
    public static final int low_card_square_king = 2131231109;
    public static final int low_card_square_king_en = 2131231110;
    public static final int low_card_square_nine = 2131231111;
    public static final int low_card_square_queen = 2131231112;
    public static final int low_card_square_queen_en = 2131231113;
    public static final int low_card_square_seven = 2131231114;
    public static final int low_card_square_ten = 2131231115;
    public static final int margin_dialog_background = 2131231116;
    public static final int megaphone = 2131231117;
    /**
     * menu_button has a plain set (disabled, disabled_focused, focused, normal, pressed, selector)
     * and two named sets, gplus and wifibt. Each named set has focused, normal, pressed and
     * selector forms. That makes 14 ids in all, from 2131231118 to 2131231131. Because the two
     * named sets have no disabled form, code that disables a gplus or wifibt button has no
     * matching disabled id among these fields.
     */
    public static final int menu_button_disabled = 2131231118;
    public static final int menu_button_disabled_focused = 2131231119;
    public static final int menu_button_focused = 2131231120;
    public static final int menu_button_gplus_focused = 2131231121;
    public static final int menu_button_gplus_normal = 2131231122;
    public static final int menu_button_gplus_pressed = 2131231123;
    public static final int menu_button_gplus_selector = 2131231124;
    public static final int menu_button_normal = 2131231125;
    public static final int menu_button_pressed = 2131231126;
    public static final int menu_button_selector = 2131231127;
    public static final int menu_button_wifibt_focused = 2131231128;
    public static final int menu_button_wifibt_normal = 2131231129;
    public static final int menu_button_wifibt_pressed = 2131231130;
    public static final int menu_button_wifibt_selector = 2131231131;
    public static final int menu_dropdown_panel = 2131231132;
    public static final int menu_icon_background_selector = 2131231133;
    public static final int menu_item_background = 2131231134;
    public static final int menu_land = 2131231135;
    public static final int menu_moreoverflow = 2131231136;
    public static final int moins = 2131231137;
    public static final int moins_pressed = 2131231138;
    public static final int moinsselector = 2131231139;
    public static final int more = 2131231140;
    public static final int name = 2131231141;
    public static final int nameback = 2131231142;
    public static final int namelight = 2131231143;
    /**
     * new_card_ holds 32 fields, 2131231144 to 2131231175: four suits × eight ranks, with no
     * _little and no _en variants. The suit order is clover, heart, spade, square, and ranks
     * follow name order. For example new_card_clover_as is 2131231144 and new_card_square_ten is
     * 2131231175, the last id of this block.
     */
    public static final int new_card_clover_as = 2131231144;
    public static final int new_card_clover_eight = 2131231145;
    public static final int new_card_clover_jack = 2131231146;
    public static final int new_card_clover_king = 2131231147;
    public static final int new_card_clover_nine = 2131231148;
    public static final int new_card_clover_queen = 2131231149;
    public static final int new_card_clover_seven = 2131231150;
    public static final int new_card_clover_ten = 2131231151;
    public static final int new_card_heart_as = 2131231152;
    public static final int new_card_heart_eight = 2131231153;
    public static final int new_card_heart_jack = 2131231154;
    public static final int new_card_heart_king = 2131231155;
    public static final int new_card_heart_nine = 2131231156;
    public static final int new_card_heart_queen = 2131231157;
    public static final int new_card_heart_seven = 2131231158;
    public static final int new_card_heart_ten = 2131231159;
    public static final int new_card_spade_as = 2131231160;
    public static final int new_card_spade_eight = 2131231161;
    public static final int new_card_spade_jack = 2131231162;
    public static final int new_card_spade_king = 2131231163;
    public static final int new_card_spade_nine = 2131231164;
    public static final int new_card_spade_queen = 2131231165;
    public static final int new_card_spade_seven = 2131231166;
    public static final int new_card_spade_ten = 2131231167;
    public static final int new_card_square_as = 2131231168;
    public static final int new_card_square_eight = 2131231169;
    public static final int new_card_square_jack = 2131231170;
    public static final int new_card_square_king = 2131231171;
    public static final int new_card_square_nine = 2131231172;
    public static final int new_card_square_queen = 2131231173;
    public static final int new_card_square_seven = 2131231174;
    public static final int new_card_square_ten = 2131231175;
    public static final int none = 2131231176;
    public static final int none_coinch = 2131231177;
    public static final int normal_banniere_jallalor = 2131231178;
    /**
     * The notification_ entries and notify_panel_notification_icon_bg run from 2131231179 to
     * 2131231192. After them, 2131231193 and 2131231194 belong to no field. That is the third and
     * last gap in the class.
     */
    public static final int notification_action_background = 2131231179;
    public static final int notification_back = 2131231180;
    public static final int notification_bg = 2131231181;
    public static final int notification_bg_low = 2131231182;
    public static final int notification_bg_low_normal = 2131231183;
    public static final int notification_bg_low_pressed = 2131231184;
    public static final int notification_bg_normal = 2131231185;
    public static final int notification_bg_normal_pressed = 2131231186;
    public static final int notification_icon_background = 2131231187;
    public static final int notification_oversize_large_icon_bg = 2131231188;
    public static final int notification_template_icon_bg = 2131231189;
    public static final int notification_template_icon_low_bg = 2131231190;
    public static final int notification_tile_bg = 2131231191;
    public static final int notify_panel_notification_icon_bg = 2131231192;
    /**
     * old_card_ resumes at 2131231195 with the same 32-field layout as new_card_, ending at
     * 2131231226. Within both blocks a card's offset from the first id is the same. For example
     * old_card_heart_ten minus old_card_clover_as is 15, just as new_card_heart_ten minus
     * new_card_clover_as is 15. Still, reference each field by name rather than by offset.
     */
    public static final int old_card_clover_as = 2131231195;
    public static final int old_card_clover_eight = 2131231196;
    public static final int old_card_clover_jack = 2131231197;
    public static final int old_card_clover_king = 2131231198;
    public static final int old_card_clover_nine = 2131231199;
    public static final int old_card_clover_queen = 2131231200;
    public static final int old_card_clover_seven = 2131231201;
    public static final int old_card_clover_ten = 2131231202;
    public static final int old_card_heart_as = 2131231203;
    public static final int old_card_heart_eight = 2131231204;
    public static final int old_card_heart_jack = 2131231205;
    public static final int old_card_heart_king = 2131231206;
    public static final int old_card_heart_nine = 2131231207;
    public static final int old_card_heart_queen = 2131231208;
    public static final int old_card_heart_seven = 2131231209;
    public static final int old_card_heart_ten = 2131231210;
    public static final int old_card_spade_as = 2131231211;
    public static final int old_card_spade_eight = 2131231212;
    public static final int old_card_spade_jack = 2131231213;
    public static final int old_card_spade_king = 2131231214;
    public static final int old_card_spade_nine = 2131231215;
    public static final int old_card_spade_queen = 2131231216;
    public static final int old_card_spade_seven = 2131231217;
    public static final int old_card_spade_ten = 2131231218;
    public static final int old_card_square_as = 2131231219;
    public static final int old_card_square_eight = 2131231220;
    public static final int old_card_square_jack = 2131231221;
    public static final int old_card_square_king = 2131231222;
    public static final int old_card_square_nine = 2131231223;
    public static final int old_card_square_queen = 2131231224;
    public static final int old_card_square_seven = 2131231225;
    public static final int old_card_square_ten = 2131231226;
    public static final int orange_progress_back = 2131231227;
    public static final int pause_item_background = 2131231228;
    public static final int pique = 2131231229;
    public static final int pique_coinch = 2131231230;
    public static final int plus = 2131231231;
    public static final int plus_pressed = 2131231232;
    public static final int plusselector = 2131231233;
    public static final int quests = 2131231234;
    public static final int quests_current = 2131231235;
    public static final int red_medal = 2131231236;
    public static final int red_medal_star = 2131231237;
    public static final int removeplayer = 2131231238;
    public static final int revert_icon = 2131231239;
    public static final int sandclock = 2131231240;
    public static final int sansatout = 2131231241;
    public static final int sansatout_coinch = 2131231242;
    /**
     * The score_ backgrounds have 15 ids, 2131231243 to 2131231257, with a plain and a grey family
     * of content, tab and unselected-tab forms. score_icon sits among them at 2131231255.
     * Switching a screen between the plain and grey look means swapping each id for its grey
     * counterpart by name. The counterparts are not at a fixed distance from one another.
     */
    public static final int score_background = 2131231243;
    public static final int score_content_background = 2131231244;
    public static final int score_contrasted_content_background = 2131231245;
    public static final int score_contrasted_tab_background = 2131231246;
    public static final int score_focused_unselected_tab_background = 2131231247;
    public static final int score_grey_background = 2131231248;
    public static final int score_grey_content_background = 2131231249;
    public static final int score_grey_focused_tab_background = 2131231250;
    public static final int score_grey_focused_unselected_tab_background = 2131231251;
    public static final int score_grey_tab_background = 2131231252;
    public static final int score_grey_tab_selector = 2131231253;
    public static final int score_grey_unselected_tab_background = 2131231254;
    public static final int score_icon = 2131231255;
    public static final int score_tab_background = 2131231256;
    public static final int score_unselected_tab_background = 2131231257;
    public static final int scoresmenu = 2131231258;
    public static final int seek = 2131231259;
    public static final int selected_blue_card_back = 2131231260;
    public static final int selected_tab_back = 2131231261;
    public static final int send_message = 2131231262;
    public static final int server_players_icon = 2131231263;
    public static final int settings_icon = 2131231264;
    public static final int share = 2131231265;
    public static final int share_background_normal = 2131231266;
    public static final int share_background_pressed = 2131231267;
    public static final int share_background_selector = 2131231268;
    /**
     * The spinner drawables pair a dark and a _light form for default, disabled, focused and
     * pressed. spinner_background_holo and spinner_item_background_selector have no _light twin.
     * That is ten ids, 2131231269 to 2131231278.
     */
    public static final int spinner_background_holo = 2131231269;
    public static final int spinner_default_holo = 2131231270;
    public static final int spinner_default_holo_light = 2131231271;
    public static final int spinner_disabled_holo = 2131231272;
    public static final int spinner_disabled_holo_light = 2131231273;
    public static final int spinner_focused_holo = 2131231274;
    public static final int spinner_focused_holo_light = 2131231275;
    public static final int spinner_item_background_selector = 2131231276;
    public static final int spinner_pressed_holo = 2131231277;
    public static final int spinner_pressed_holo_light = 2131231278;
    public static final int stats_icon = 2131231279;
    /**
     * table has blue and brown variants, table_blue and table_brown, and so does table_background.
     * table_icon is separate. The blue and brown ids are not one apart from their base in both
     * pairs: table is 2131231280 but table_blue is 2131231284, while table_background is
     * 2131231281 and table_background_blue is 2131231282. Map each variant by field name.
     */
    public static final int table = 2131231280;
    public static final int table_background = 2131231281;
    public static final int table_background_blue = 2131231282;
    public static final int table_background_brown = 2131231283;
    public static final int table_blue = 2131231284;
    public static final int table_brown = 2131231285;
    public static final int table_icon = 2131231286;
    public static final int talk = 2131231287;
    public static final int talk_icon = 2131231288;
    public static final int talk_right = 2131231289;
    public static final int talk_top = 2131231290;
    public static final int theme_card_back_disabled = 2131231291;
    public static final int theme_card_back_normal = 2131231292;
    public static final int theme_card_back_pressed = 2131231293;
    public static final int theme_card_back_selected = 2131231294;
    public static final int theme_card_back_selector = 2131231295;
    public static final int theme_icon = 2131231296;
    /**
     * The six token_ fields, all_trump, clover, heart, no_trump, spade and square, run from
     * 2131231297 to 2131231302. The xhd_token_ fields near the end repeat all six in the same
     * order, from 2131231391 to 2131231396. So in the values shown, each xhd_token id is exactly
     * 94 above its plain twin.
     */
    public static final int token_all_trump = 2131231297;
    public static final int token_clover = 2131231298;
    public static final int token_heart = 2131231299;
    public static final int token_no_trump = 2131231300;
    public static final int token_spade = 2131231301;
    public static final int token_square = 2131231302;
    public static final int tooltip_frame_dark = 2131231303;
    public static final int tooltip_frame_light = 2131231304;
    public static final int top_left_corner_background = 2131231305;
    public static final int top_right_corner_background = 2131231306;
    public static final int toutatout = 2131231307;
    public static final int toutatout_coinch = 2131231308;
    public static final int trefle = 2131231309;
    public static final int trefle_coinch = 2131231310;
    public static final int trick_icon = 2131231311;
    public static final int twitter = 2131231312;
    public static final int twitter_big = 2131231313;
    public static final int undo_icon = 2131231314;
    public static final int unselected_tab_back = 2131231315;
    public static final int update = 2131231316;
    public static final int user_image = 2131231317;
    public static final int vertical_progress_back = 2131231318;
    /**
     * The vlow_card_ block repeats low_card_'s 44-field layout, from 2131231319 to 2131231362.
     * Each suit holds the eight ranks plus _en variants for jack, king and queen only. For example
     * vlow_card_clover_jack is 2131231321 and vlow_card_clover_jack_en is 2131231322. The distance
     * from a low_card_ field to its vlow_card_ twin is 247 for every pair shown, for example
     * 2131231072 to 2131231319.
     */
    public static final int vlow_card_clover_as = 2131231319;
    public static final int vlow_card_clover_eight = 2131231320;
    public static final int vlow_card_clover_jack = 2131231321;
    public static final int vlow_card_clover_jack_en = 2131231322;
    public static final int vlow_card_clover_king = 2131231323;
    public static final int vlow_card_clover_king_en = 2131231324;
    public static final int vlow_card_clover_nine = 2131231325;
    public static final int vlow_card_clover_queen = 2131231326;
    public static final int vlow_card_clover_queen_en = 2131231327;
    public static final int vlow_card_clover_seven = 2131231328;
    public static final int vlow_card_clover_ten = 2131231329;
    public static final int vlow_card_heart_as = 2131231330;
    public static final int vlow_card_heart_eight = 2131231331;
    public static final int vlow_card_heart_jack = 2131231332;
    public static final int vlow_card_heart_jack_en = 2131231333;
    public static final int vlow_card_heart_king = 2131231334;
    public static final int vlow_card_heart_king_en = 2131231335;
    public static final int vlow_card_heart_nine = 2131231336;
    public static final int vlow_card_heart_queen = 2131231337;
    public static final int vlow_card_heart_queen_en = 2131231338;
    public static final int vlow_card_heart_seven = 2131231339;
    public static final int vlow_card_heart_ten = 2131231340;
    public static final int vlow_card_spade_as = 2131231341;
    public static final int vlow_card_spade_eight = 2131231342;
    public static final int vlow_card_spade_jack = 2131231343;
    public static final int vlow_card_spade_jack_en = 2131231344;
    public static final int vlow_card_spade_king = 2131231345;
    public static final int vlow_card_spade_king_en = 2131231346;
    public static final int vlow_card_spade_nine = 2131231347;
    public static final int vlow_card_spade_queen = 2131231348;
    public static final int vlow_card_spade_queen_en = 2131231349;
    public static final int vlow_card_spade_seven = 2131231350;
    public static final int vlow_card_spade_ten = 2131231351;
    public static final int vlow_card_square_as = 2131231352;
    public static final int vlow_card_square_eight = 2131231353;
    public static final int vlow_card_square_jack = 2131231354;
    public static final int vlow_card_square_jack_en = 2131231355;
    public static final int vlow_card_square_king = 2131231356;
    public static final int vlow_card_square_king_en = 2131231357;
    public static final int vlow_card_square_nine = 2131231358;
    public static final int vlow_card_square_queen = 2131231359;
    public static final int vlow_card_square_queen_en = 2131231360;
    public static final int vlow_card_square_seven = 2131231361;
    public static final int vlow_card_square_ten = 2131231362;
    /**
     * wait_icon_background has three ids, normal, pressed and selector, at 2131231363 to
     * 2131231365. warning and warning_button_shape follow as separate drawables.
     */
    public static final int wait_icon_background_normal = 2131231363;
    public static final int wait_icon_background_pressed = 2131231364;
    public static final int wait_icon_background_selector = 2131231365;
    public static final int warning = 2131231366;
    public static final int warning_button_shape = 2131231367;
    /**
     * The xhd_ block closes the class with 33 fields, 2131231368 to 2131231400. There are 13 card
     * backs (no old), seven suit and contract pairs with their _coinch forms, and six tokens.
     * xhd_trefle_coinch holds 2131231400, the highest value in the class. A new field added after
     * it needs a value above 2131231400, and every other field's value stays unchanged, so that
     * callers compiled earlier still match.
     */
    public static final int xhd_cardback = 2131231368;
    public static final int xhd_cardback_blue = 2131231369;
    public static final int xhd_cardback_challenge1 = 2131231370;
    public static final int xhd_cardback_challenge2 = 2131231371;
    public static final int xhd_cardback_challenge3 = 2131231372;
    public static final int xhd_cardback_fall = 2131231373;
    public static final int xhd_cardback_green = 2131231374;
    public static final int xhd_cardback_grey = 2131231375;
    public static final int xhd_cardback_halloween = 2131231376;
    public static final int xhd_cardback_orange = 2131231377;
    public static final int xhd_cardback_spring = 2131231378;
    public static final int xhd_cardback_summer = 2131231379;
    public static final int xhd_cardback_winter = 2131231380;
    public static final int xhd_carreau = 2131231381;
    public static final int xhd_carreau_coinch = 2131231382;
    public static final int xhd_coeur = 2131231383;
    public static final int xhd_coeur_coinch = 2131231384;
    public static final int xhd_none = 2131231385;
    public static final int xhd_none_coinch = 2131231386;
    public static final int xhd_pique = 2131231387;
    public static final int xhd_pique_coinch = 2131231388;
    public static final int xhd_sansatout = 2131231389;
    public static final int xhd_sansatout_coinch = 2131231390;
    public static final int xhd_token_all_trump = 2131231391;
    public static final int xhd_token_clover = 2131231392;
    public static final int xhd_token_heart = 2131231393;
    public static final int xhd_token_no_trump = 2131231394;
    public static final int xhd_token_spade = 2131231395;
    public static final int xhd_token_square = 2131231396;
    public static final int xhd_toutatout = 2131231397;
    public static final int xhd_toutatout_coinch = 2131231398;
    public static final int xhd_trefle = 2131231399;
    public static final int xhd_trefle_coinch = 2131231400;
}
