/*
 * Holds int identifiers for named colors as public static final fields of a class that can be
 * neither instantiated nor extended. Most fields take their value from a literal initializer and
 * are compile-time constants. A later group is declared blank and filled in by the static
 * initializer. Other code reads both kinds the same way, but they behave differently at compile
 * and load time. The numbers form one sequence ordered by name, uppercase before lowercase, so
 * AppearanceStatusBarColor gets 2131099648 and the lowercase names begin after White at
 * 2131099721.
 */
package com.jallalor.base;

/**
 * Declared final so no subclass can exist; with the private constructor below, the type serves
 * only as a holder for static fields reached through the class name.
 */
public final class R$color
{
    /**
     * Private and empty so that no code outside the class can create an instance, and nothing
     * inside calls it, so there is never an object of this type and every field is read
     * statically.
     */
    private R$color() {
    }
    
    /**
     * Every field from here to LightRed has a constant initializer, which makes it a compile-time
     * constant. The compiler copies the literal into each class that reads it, so changing a
     * number here only reaches callers once they are recompiled. Reading such a field never
     * triggers initialization of this class, and the field may be used as a case label in a
     * switch.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099722;
    /**
     * The lowercase sequence picks up right after the capitalised one:
     * abc_background_cache_hint_selector_material_dark is 2131099722, one above White at
     * 2131099721 in the static block, and this entry is 2131099723.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099723;
    public static final int abc_btn_colored_borderless_text_material = 2131099724;
    public static final int abc_btn_colored_text_material = 2131099725;
    public static final int abc_color_highlight_material = 2131099726;
    public static final int abc_hint_foreground_material_dark = 2131099727;
    public static final int abc_hint_foreground_material_light = 2131099728;
    public static final int abc_input_method_navigation_guard = 2131099729;
    public static final int abc_primary_text_disable_only_material_dark = 2131099730;
    public static final int abc_primary_text_disable_only_material_light = 2131099731;
    public static final int abc_primary_text_material_dark = 2131099732;
    public static final int abc_primary_text_material_light = 2131099733;
    public static final int abc_search_url_text = 2131099734;
    public static final int abc_search_url_text_normal = 2131099735;
    public static final int abc_search_url_text_pressed = 2131099736;
    public static final int abc_search_url_text_selected = 2131099737;
    public static final int abc_secondary_text_material_dark = 2131099738;
    public static final int abc_secondary_text_material_light = 2131099739;
    public static final int abc_tint_btn_checkable = 2131099740;
    public static final int abc_tint_default = 2131099741;
    public static final int abc_tint_edittext = 2131099742;
    public static final int abc_tint_seek_thumb = 2131099743;
    public static final int abc_tint_spinner = 2131099744;
    public static final int abc_tint_switch_track = 2131099745;
    public static final int accent_material_dark = 2131099746;
    public static final int accent_material_light = 2131099747;
    public static final int alert_dialog_back_color = 2131099748;
    public static final int alert_dialog_back_transparency = 2131099749;
    public static final int androidx_core_ripple_material_light = 2131099750;
    public static final int androidx_core_secondary_text_default_material_light = 2131099751;
    public static final int background_floating_material_dark = 2131099752;
    public static final int background_floating_material_light = 2131099753;
    public static final int background_material_dark = 2131099754;
    public static final int background_material_light = 2131099755;
    public static final int blackTransparency = 2131099756;
    /**
     * Names sort as text, character by character, with a shorter prefix first: blue2 is
     * 2131099757, blue25 is 2131099758, and blueTwitter is 2131099759 because '2' comes before
     * 'T'.
     */
    public static final int blue2 = 2131099757;
    public static final int blue25 = 2131099758;
    public static final int blueTwitter = 2131099759;
    public static final int bottomCustomBarDark = 2131099760;
    public static final int bright_foreground_disabled_material_dark = 2131099761;
    public static final int bright_foreground_disabled_material_light = 2131099762;
    public static final int bright_foreground_inverse_material_dark = 2131099763;
    public static final int bright_foreground_inverse_material_light = 2131099764;
    public static final int bright_foreground_material_dark = 2131099765;
    public static final int bright_foreground_material_light = 2131099766;
    public static final int button_material_dark = 2131099771;
    public static final int button_material_light = 2131099772;
    public static final int call_notification_answer_color = 2131099773;
    public static final int call_notification_decline_color = 2131099774;
    public static final int card_shadow = 2131099775;
    public static final int clickable_text_selector = 2131099776;
    /**
     * These entries share one prefix and run consecutively from 2131099777 to 2131099787, with the
     * dark variants before the light ones and the tint entry last, following the same alphabetical
     * order.
     */
    public static final int common_google_signin_btn_text_dark = 2131099777;
    public static final int common_google_signin_btn_text_dark_default = 2131099778;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099779;
    public static final int common_google_signin_btn_text_dark_focused = 2131099780;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099781;
    public static final int common_google_signin_btn_text_light = 2131099782;
    public static final int common_google_signin_btn_text_light_default = 2131099783;
    public static final int common_google_signin_btn_text_light_disabled = 2131099784;
    public static final int common_google_signin_btn_text_light_focused = 2131099785;
    public static final int common_google_signin_btn_text_light_pressed = 2131099786;
    public static final int common_google_signin_btn_tint = 2131099787;
    public static final int customBarDark = 2131099788;
    public static final int dialog_button_stroke_color = 2131099789;
    public static final int dim_foreground_disabled_material_dark = 2131099791;
    public static final int dim_foreground_disabled_material_light = 2131099792;
    public static final int dim_foreground_material_dark = 2131099793;
    public static final int dim_foreground_material_light = 2131099794;
    public static final int drawColor = 2131099795;
    public static final int error_color_material_dark = 2131099796;
    public static final int error_color_material_light = 2131099797;
    public static final int foreground_material_dark = 2131099799;
    public static final int foreground_material_light = 2131099800;
    public static final int green = 2131099801;
    public static final int greenJallalor = 2131099802;
    public static final int greyDarker = 2131099804;
    public static final int highlighted_text_material_dark = 2131099805;
    public static final int highlighted_text_material_light = 2131099806;
    public static final int material_blue_grey_800 = 2131099809;
    public static final int material_blue_grey_900 = 2131099810;
    public static final int material_blue_grey_950 = 2131099811;
    public static final int material_deep_teal_200 = 2131099812;
    public static final int material_deep_teal_500 = 2131099813;
    /**
     * Digits inside names also sort as text, not as numbers: material_grey_100 is 2131099814,
     * material_grey_300 is 2131099815, then material_grey_50 is 2131099816 before
     * material_grey_600 at 2131099817, because "5" sorts between "3" and "6".
     */
    public static final int material_grey_100 = 2131099814;
    public static final int material_grey_300 = 2131099815;
    public static final int material_grey_50 = 2131099816;
    public static final int material_grey_600 = 2131099817;
    public static final int material_grey_800 = 2131099818;
    public static final int material_grey_850 = 2131099819;
    public static final int material_grey_900 = 2131099820;
    public static final int menu_button_text_selector = 2131099821;
    public static final int notification_action_color_filter = 2131099822;
    public static final int notification_icon_bg_color = 2131099823;
    public static final int notification_material_background_media_default_color = 2131099824;
    public static final int orange5 = 2131099827;
    public static final int orangeShare = 2131099828;
    public static final int primary_dark_material_dark = 2131099829;
    public static final int primary_dark_material_light = 2131099830;
    public static final int primary_material_dark = 2131099831;
    public static final int primary_material_light = 2131099832;
    public static final int primary_text_default_material_dark = 2131099833;
    public static final int primary_text_default_material_light = 2131099834;
    public static final int primary_text_disabled_material_dark = 2131099835;
    public static final int primary_text_disabled_material_light = 2131099836;
    public static final int progress_end = 2131099837;
    public static final int progress_start = 2131099838;
    public static final int ripple_material_dark = 2131099840;
    public static final int ripple_material_light = 2131099841;
    public static final int rounded_button_text_selector = 2131099843;
    /**
     * The score entries run by name in consecutive values from scoreContentBackColor at 2131099844
     * to scoreUnselectedTabBackColor at 2131099851, with scoreGreyUnSelectedStrokeColor before
     * scoreGreyUnselectedInnerStrokeColor because uppercase 'S' sorts before lowercase 's'.
     */
    public static final int scoreContentBackColor = 2131099844;
    public static final int scoreContentContrastedBackColor = 2131099845;
    public static final int scoreContentStrokeColor = 2131099846;
    public static final int scoreGreyStrokeColor = 2131099847;
    public static final int scoreGreyUnSelectedStrokeColor = 2131099848;
    public static final int scoreGreyUnSelectedTabColor = 2131099849;
    public static final int scoreGreyUnselectedInnerStrokeColor = 2131099850;
    public static final int scoreUnselectedTabBackColor = 2131099851;
    public static final int second_grey = 2131099852;
    public static final int secondary_text_default_material_dark = 2131099853;
    public static final int secondary_text_default_material_light = 2131099854;
    public static final int secondary_text_disabled_material_dark = 2131099855;
    public static final int secondary_text_disabled_material_light = 2131099856;
    public static final int shareback = 2131099857;
    public static final int spinner_selected_color = 2131099858;
    public static final int switch_thumb_disabled_material_dark = 2131099859;
    public static final int switch_thumb_disabled_material_light = 2131099860;
    public static final int switch_thumb_material_dark = 2131099861;
    public static final int switch_thumb_material_light = 2131099862;
    public static final int switch_thumb_normal_material_dark = 2131099863;
    public static final int switch_thumb_normal_material_light = 2131099864;
    public static final int tableEndGradientColor = 2131099865;
    public static final int tableStartGradientColor = 2131099866;
    public static final int tooltip_background_dark = 2131099867;
    public static final int tooltip_background_light = 2131099868;
    public static final int topCustomBarDark = 2131099869;
    public static final int transparent = 2131099870;
    public static final int yellow1 = 2131099872;
    public static final int yellow2 = 2131099873;
    /**
     * The capitalised constants from here on have lower values than the lowercase ones above.
     * CoinchButtonDisabledBack is 2131099653, directly after BrownStatusBarColor at 2131099652 in
     * the static block. The order of declarations in this file does not follow the numbers, so a
     * value cannot be inferred from a field's position.
     */
    public static final int CoinchButtonDisabledBack = 2131099653;
    public static final int CoinchButtonNormalBack = 2131099654;
    public static final int CoinchButtonNormalStroke = 2131099655;
    public static final int CoinchButtonPressedBack = 2131099656;
    public static final int DarkGrey = 2131099657;
    public static final int DarkRed = 2131099658;
    public static final int DisabledTextColor = 2131099661;
    public static final int EnabledTextColor = 2131099662;
    public static final int Focus2Color = 2131099663;
    public static final int FocusColor = 2131099664;
    public static final int Green2 = 2131099667;
    public static final int MenuButtonCenterColor = 2131099674;
    public static final int MenuButtonDisabledCenterColor = 2131099675;
    public static final int MenuButtonDisabledEndColor = 2131099676;
    public static final int MenuButtonDisabledMask = 2131099677;
    public static final int MenuButtonDisabledStartColor = 2131099678;
    public static final int MenuButtonDisabledTextColor = 2131099679;
    public static final int MenuButtonEndColor = 2131099680;
    public static final int MenuButtonFocusedColor = 2131099681;
    public static final int MenuButtonGPlusPressedCenterColor = 2131099682;
    public static final int MenuButtonGPlusPressedEndColor = 2131099683;
    public static final int MenuButtonGPlusPressedStartColor = 2131099684;
    public static final int MenuButtonPressedCenterColor = 2131099685;
    public static final int MenuButtonPressedEndColor = 2131099686;
    public static final int MenuButtonPressedMask = 2131099687;
    public static final int MenuButtonPressedStartColor = 2131099688;
    public static final int MenuButtonPressedTextColor = 2131099689;
    public static final int MenuButtonPressedWhiteShadow = 2131099690;
    public static final int MenuButtonStartColor = 2131099691;
    public static final int MenuButtonWhiteShadow = 2131099692;
    /**
     * MenuFocusColor is 2131099693, after the last MenuButton entry MenuButtonWhiteShadow at
     * 2131099692, because "MenuB" sorts before "MenuF".
     */
    public static final int MenuFocusColor = 2131099693;
    public static final int MultiTopBarBackColor = 2131099694;
    public static final int SayBackground = 2131099695;
    public static final int ScoreBackColor = 2131099696;
    public static final int ScoreBorderColor = 2131099698;
    public static final int ScorePanelColor = 2131099700;
    public static final int SelectedCardBackSolidColor = 2131099701;
    public static final int SelectedCardBackStrokeColor = 2131099702;
    public static final int SemiTransparentBlue = 2131099703;
    public static final int SpinnerTextColor = 2131099704;
    public static final int ThemeCardBackCenterColor = 2131099708;
    public static final int ThemeCardBackDisabledMask = 2131099709;
    public static final int ThemeCardBackEndColor = 2131099710;
    public static final int ThemeCardBackPressedMask = 2131099711;
    public static final int ThemeCardBackSelectedMask = 2131099712;
    public static final int ThemeCardBackStartColor = 2131099713;
    public static final int ThemeCardDisabledTextColor = 2131099714;
    public static final int ThemeCardSelectedTextColor = 2131099715;
    public static final int ThemeCardSummaryTextColor = 2131099716;
    public static final int ThemeCardTextColor = 2131099717;
    public static final int VerticalProgressBackCenter = 2131099718;
    public static final int VerticalProgressBackEnd = 2131099719;
    public static final int VerticalProgressBackStart = 2131099720;
    /**
     * Declared after VerticalProgressBackStart at 2131099720, yet its value 2131099671 lies
     * between GreyScoreBack at 2131099670 and LineSelectColor at 2131099673 in the static block, a
     * further case where position in the file and numeric order differ.
     */
    public static final int LightFocusColor = 2131099671;
    public static final int LightRed = 2131099672;
    /**
     * Every field from here to winColor is a blank final with no initializer, so it is not a
     * constant expression even though its value never changes. Other classes read it from this
     * class at run time, and the first such read runs the static block below. None of these fields
     * can be used as a switch case label, and a new value here reaches callers without recompiling
     * them.
     */
    public static final int AppearanceStatusBarColor;
    public static final int Black;
    public static final int BlueStatusBarColor;
    public static final int BrownSeparatorColor;
    public static final int BrownStatusBarColor;
    public static final int DarkerGreyScorePanelColor;
    public static final int DarkerScorePanelColor;
    public static final int GraphBlue;
    public static final int Green;
    public static final int GreenPauseStatusColor;
    public static final int GreenStatusColor;
    /**
     * Capitalised and lowercase names are mixed in this group; GreyScoreBack gets 2131099670, one
     * above GreenStatusColor at 2131099669, in the same single sequence the constants above use.
     */
    public static final int GreyScoreBack;
    public static final int LineSelectColor;
    public static final int ScoreBackTopColor;
    public static final int ScoreGreen;
    public static final int TableTextColor;
    public static final int TableTextColorBlue;
    public static final int TableTextColorBrown;
    public static final int White;
    /**
     * Although lowercase, this blank final takes 2131099790, between dialog_button_stroke_color at
     * 2131099789 and dim_foreground_disabled_material_dark at 2131099791. Its value belongs to the
     * shared name-ordered sequence, not to a separate range.
     */
    public static final int dialog_stroke_color;
    public static final int firstHandBlue;
    public static final int grey05;
    public static final int lightGrey;
    public static final int looseColor;
    public static final int orange3;
    public static final int orange4;
    public static final int red;
    public static final int rose;
    public static final int winColor;
    
    static {
        // Java requires each blank final above to be assigned exactly once by the end of this
        // block, so adding a field to that group without a line here, or assigning one twice,
        // fails to compile. The block runs once when the class is initialized, and each line is an
        // independent literal, so reordering these lines does not change any value.
        AppearanceStatusBarColor = 2131099648;
        Black = 2131099649;
        BlueStatusBarColor = 2131099650;
        BrownSeparatorColor = 2131099651;
        BrownStatusBarColor = 2131099652;
        DarkerGreyScorePanelColor = 2131099659;
        DarkerScorePanelColor = 2131099660;
        GraphBlue = 2131099665;
        Green = 2131099666;
        GreenPauseStatusColor = 2131099668;
        GreenStatusColor = 2131099669;
        GreyScoreBack = 2131099670;
        LineSelectColor = 2131099673;
        ScoreBackTopColor = 2131099697;
        ScoreGreen = 2131099699;
        TableTextColor = 2131099705;
        TableTextColorBlue = 2131099706;
        TableTextColorBrown = 2131099707;
        // White at 2131099721 is the highest capitalised value; the next number, 2131099722,
        // belongs to the first lowercase field, abc_background_cache_hint_selector_material_dark.
        White = 2131099721;
        dialog_stroke_color = 2131099790;
        firstHandBlue = 2131099798;
        grey05 = 2131099803;
        lightGrey = 2131099807;
        looseColor = 2131099808;
        orange3 = 2131099825;
        orange4 = 2131099826;
        red = 2131099839;
        rose = 2131099842;
        // winColor gets 2131099871, one below yellow1 at 2131099872, the largest value in the
        // class, since "w" sorts before "y" among the lowercase names.
        winColor = 2131099871;
    }
}
