/*
 * Maps style and theme names to fixed int values, one public static final field per name, inside a
 * final class with a private constructor so it is only used through its static fields. The fields
 * form one contiguous run from 2131623936 to 2131624458, 523 values for 523 fields, so no two
 * names share a value. Fields mostly appear in value order, but a few groups are listed in a
 * different order than their numbers. Callers refer to a style by field name, such as
 * R$style.Theme_Jallalor, rather than by its number.
 */
package com.valtavik.jallalor;

/**
 * Every field is a compile-time constant (static final int with a literal initializer), so the
 * Java compiler copies the number into any class that reads it. Changing a value here therefore
 * changes nothing in a caller until that caller is recompiled as well. The class is final and
 * holds no instance state.
 */
public final class R$style {
    /**
     * Lowest value in the class. The line order and the values move together from here:
     * AlertDialog_AppCompat, one line down, is 2131623937.
     */
    public static final int AccessibilityBetStyle = 2131623936;
    public static final int AlertDialog_AppCompat = 2131623937;
    public static final int AlertDialog_AppCompat_Light = 2131623938;
    public static final int Animation_AppCompat_Dialog = 2131623939;
    public static final int Animation_AppCompat_DropDownUp = 2131623940;
    public static final int Animation_AppCompat_Tooltip = 2131623941;
    public static final int AskButtonTextStyle = 2131623942;
    public static final int AutoPlayButtonStyle = 2131623943;
    /**
     * The Base_ prefixed fields continue the same run. Base_AlertDialog_AppCompat is 2131623944,
     * eight above AccessibilityBetStyle because eight fields precede it.
     */
    public static final int Base_AlertDialog_AppCompat = 2131623944;
    public static final int Base_AlertDialog_AppCompat_Light = 2131623945;
    public static final int Base_Animation_AppCompat_Dialog = 2131623946;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131623947;
    public static final int Base_Animation_AppCompat_Tooltip = 2131623948;
    public static final int Base_DialogWindowTitle_AppCompat = 2131623949;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131623950;
    /**
     * The Base_TextAppearance_ fields take consecutive values, 2131623951 through 2131623998. Each
     * is a separate number from the matching unprefixed TextAppearance_ field further down, so the
     * two can't be used in place of each other.
     */
    public static final int Base_TextAppearance_AppCompat = 2131623951;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131623952;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131623953;
    public static final int Base_TextAppearance_AppCompat_Button = 2131623954;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131623955;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131623956;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131623957;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131623958;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131623959;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131623960;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131623961;
    public static final int Base_TextAppearance_AppCompat_Large = 2131623962;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131623963;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131623964;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131623965;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131623966;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131623967;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131623968;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131623969;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131623970;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131623971;
    public static final int Base_TextAppearance_AppCompat_Small = 2131623972;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131623973;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131623974;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131623975;
    public static final int Base_TextAppearance_AppCompat_Title = 2131623976;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131623977;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131623978;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131623979;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131623980;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131623981;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131623982;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131623983;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131623984;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131623985;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131623986;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131623987;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131623988;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131623989;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131623990;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131623991;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131623992;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131623993;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131623994;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131623995;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131623996;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131623997;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131623998;
    /**
     * Base_Theme_ fields start at 2131623999. Within the Dialog subgroups below, the listing order
     * and the numeric order split apart.
     */
    public static final int Base_Theme_AppCompat = 2131623999;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131624000;
    public static final int Base_Theme_AppCompat_Dialog = 2131624001;
    /**
     * DialogWhenLarge is listed before the three Dialog_ entries but holds 2131624005, one above
     * Base_Theme_AppCompat_Dialog_MinWidth (2131624004). Its number follows Dialog_Alert
     * 2131624002, Dialog_FixedSize 2131624003 and Dialog_MinWidth 2131624004. Reading values off
     * line order would give the wrong number here.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131624005;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131624002;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131624003;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131624004;
    public static final int Base_Theme_AppCompat_Light = 2131624006;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131624007;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131624008;
    /**
     * Same split as in the dark group: Light_DialogWhenLarge holds 2131624012, after
     * Light_Dialog_Alert 2131624009, Light_Dialog_FixedSize 2131624010 and Light_Dialog_MinWidth
     * 2131624011. Base_Theme_SplashScreen then resumes at 2131624013, so the split leaves no gap.
     */
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131624012;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131624009;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131624010;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131624011;
    /**
     * Three SplashScreen base variants with consecutive values 2131624013 to 2131624015. The
     * lowercase Base_v21_ and Base_v27_ SplashScreen fields further down are separate numbers.
     */
    public static final int Base_Theme_SplashScreen = 2131624013;
    public static final int Base_Theme_SplashScreen_DayNight = 2131624014;
    public static final int Base_Theme_SplashScreen_Light = 2131624015;
    /**
     * Base_ThemeOverlay_ fields run from 2131624016 to 2131624022, directly after the SplashScreen
     * base group.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131624016;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624017;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624018;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624019;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624020;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624021;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131624022;
    /**
     * Version-tagged fields (V21, V22, V23, V26, V28, V7) are ordered by name as text, not by the
     * digit value, so V7 comes last. Values still climb by one per line, from 2131624023 for
     * Base_V21_Theme_AppCompat to 2131624044 for Base_V7_Widget_AppCompat_Toolbar.
     */
    public static final int Base_V21_Theme_AppCompat = 2131624023;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131624024;
    public static final int Base_V21_Theme_AppCompat_Light = 2131624025;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624026;
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131624027;
    public static final int Base_V22_Theme_AppCompat = 2131624028;
    public static final int Base_V22_Theme_AppCompat_Light = 2131624029;
    public static final int Base_V23_Theme_AppCompat = 2131624030;
    public static final int Base_V23_Theme_AppCompat_Light = 2131624031;
    public static final int Base_V26_Theme_AppCompat = 2131624032;
    public static final int Base_V26_Theme_AppCompat_Light = 2131624033;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131624034;
    public static final int Base_V28_Theme_AppCompat = 2131624035;
    public static final int Base_V28_Theme_AppCompat_Light = 2131624036;
    public static final int Base_V7_Theme_AppCompat = 2131624037;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131624038;
    public static final int Base_V7_Theme_AppCompat_Light = 2131624039;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131624040;
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131624041;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131624042;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131624043;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131624044;
    /**
     * Base_Widget_ fields start at 2131624045, one above Base_V7_Widget_AppCompat_Toolbar. They
     * run without a split to 2131624101.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131624045;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131624046;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131624047;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131624048;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131624049;
    public static final int Base_Widget_AppCompat_ActionButton = 2131624050;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131624051;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131624052;
    public static final int Base_Widget_AppCompat_ActionMode = 2131624053;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131624054;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131624055;
    public static final int Base_Widget_AppCompat_Button = 2131624056;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131624057;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131624058;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624059;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131624060;
    public static final int Base_Widget_AppCompat_Button_Small = 2131624061;
    public static final int Base_Widget_AppCompat_ButtonBar = 2131624062;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131624063;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131624064;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131624065;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131624066;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131624067;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131624068;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131624069;
    public static final int Base_Widget_AppCompat_EditText = 2131624070;
    public static final int Base_Widget_AppCompat_ImageButton = 2131624071;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131624072;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131624073;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131624074;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131624075;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624076;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131624077;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131624078;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131624079;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131624080;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131624081;
    public static final int Base_Widget_AppCompat_ListView = 2131624082;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131624083;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131624084;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131624085;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131624086;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131624087;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131624088;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131624089;
    public static final int Base_Widget_AppCompat_RatingBar = 2131624090;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131624091;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131624092;
    public static final int Base_Widget_AppCompat_SearchView = 2131624093;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131624094;
    public static final int Base_Widget_AppCompat_SeekBar = 2131624095;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131624096;
    public static final int Base_Widget_AppCompat_Spinner = 2131624097;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131624098;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131624099;
    public static final int Base_Widget_AppCompat_Toolbar = 2131624100;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131624101;
    /**
     * The lowercase v21 and v27 names come after every Base_Widget_ name in both listing and
     * value. Base_Widget_AppCompat_Toolbar_Button_Navigation is 2131624101 and
     * Base_v21_Theme_SplashScreen is 2131624102.
     */
    public static final int Base_v21_Theme_SplashScreen = 2131624102;
    public static final int Base_v21_Theme_SplashScreen_Light = 2131624103;
    public static final int Base_v27_Theme_SplashScreen = 2131624104;
    public static final int Base_v27_Theme_SplashScreen_Light = 2131624105;
    /**
     * The two Jallalor fields sit ahead of the Bet names yet still follow by value.
     * Base_v27_Theme_SplashScreen_Light is 2131624105, JallalorSayStyle 2131624106 and
     * JallalorTokenStyle 2131624107. The run then goes on at 2131624108 with
     * BetActionTextAccessibilityStyle.
     */
    public static final int JallalorSayStyle = 2131624106;
    public static final int JallalorTokenStyle = 2131624107;
    public static final int BetActionTextAccessibilityStyle = 2131624108;
    public static final int BetActionTextStyle = 2131624109;
    /**
     * From the Bet group on, fields without a library-style prefix take consecutive values in
     * listing order. For example, BetBarStyle is 2131624110 and BetStyle, three lines later, is
     * 2131624113.
     */
    public static final int BetBarStyle = 2131624110;
    public static final int BetButtonStyle = 2131624111;
    public static final int BetListPosition = 2131624112;
    public static final int BetStyle = 2131624113;
    public static final int BetTextStyle = 2131624114;
    public static final int ButtonBarMenuStyle = 2131624115;
    public static final int ButtonBarStyle = 2131624116;
    public static final int ButtonStyle = 2131624117;
    public static final int ButtonTextStyle = 2131624118;
    public static final int ChooseTrumpDialogCard = 2131624119;
    public static final int CoinchButton = 2131624120;
    public static final int ColorStyle = 2131624121;
    public static final int ContentTextSize = 2131624122;
    public static final int CustomActionBarIcon = 2131624123;
    public static final int CustomActionBarMenuIcon = 2131624124;
    public static final int CustomActionBarStyle = 2131624125;
    public static final int DealerStyle = 2131624126;
    /**
     * DealerStyle_Jallalor is its own field, 2131624127, one above DealerStyle 2131624126; its
     * value is not derived from DealerStyle.
     */
    public static final int DealerStyle_Jallalor = 2131624127;
    public static final int DefaultButtonBarStyle = 2131624128;
    public static final int DefaultCustomActionBarMenuIcon = 2131624129;
    public static final int DefaultCustomActionBarStyle = 2131624130;
    public static final int DefaultCustomBarText = 2131624131;
    public static final int DefaultSayStyle = 2131624132;
    public static final int DefaultStatsChoiceStyle = 2131624133;
    public static final int DefaultTrumpButton = 2131624134;
    public static final int DialogStyle = 2131624135;
    public static final int DisabledMenuButtonStyle = 2131624136;
    public static final int DropDownItemSpinnerTheme = 2131624137;
    /**
     * EWZone (2131624138) and MarginEWZone (2131624177) are unrelated numbers despite the shared
     * suffix; each name resolves only to its own field.
     */
    public static final int EWZone = 2131624138;
    public static final int EastBetStyle = 2131624139;
    public static final int FoldHistoryArrowStyle = 2131624140;
    public static final int FoldHistoryCardStyle = 2131624141;
    public static final int FoldHistoryCardZoneStyle = 2131624142;
    public static final int FoldHistoryCheckStyle = 2131624143;
    public static final int FoldHistoryDefaultCardStyle = 2131624144;
    public static final int FoldHistoryTextStyle = 2131624145;
    public static final int FoldHistoryTopBarStyle = 2131624146;
    public static final int FoldHistoryTrumpIconStyle = 2131624147;
    public static final int FoldWonStyle = 2131624148;
    /**
     * Score and stats text styles such as GameScoreStatsText (2131624149) and
     * IndentedGameScoreStatsText (2131624156) are distinct values seven apart, matching the seven
     * fields between them.
     */
    public static final int GameScoreStatsText = 2131624149;
    public static final int GenericProgressIndicator = 2131624150;
    public static final int GraphStyle = 2131624151;
    public static final int GreyButtonStyle = 2131624152;
    public static final int GreyScoreTableTotalTextStyle = 2131624153;
    public static final int HelpPrefStyle = 2131624154;
    public static final int HelpStyle = 2131624155;
    public static final int IndentedGameScoreStatsText = 2131624156;
    public static final int LandTabButtonTextStyle = 2131624157;
    public static final int LastFoldCardStyle = 2131624158;
    public static final int LastFoldTitleTextStyle = 2131624159;
    public static final int LauncherCustomActionBarIcon = 2131624160;
    public static final int LauncherLightCustomActionBarIcon = 2131624161;
    public static final int LeaderboardDefaultStyle = 2131624162;
    public static final int LeaderboardImageStyle = 2131624163;
    public static final int LeaderboardNameStyle = 2131624164;
    public static final int LeaderboardRankStyle = 2131624165;
    public static final int LeaderboardScoreStyle = 2131624166;
    public static final int LeaderboardWeightedStyle = 2131624167;
    public static final int LightCustomActionBarIcon = 2131624168;
    public static final int LightCustomActionBarStyle = 2131624169;
    public static final int LightPrefCustomBarText = 2131624170;
    public static final int ListViewSpinnerTheme = 2131624171;
    /**
     * ListViewSpinnerTheme_White, 2131624172, is one above ListViewSpinnerTheme; the suffix gives
     * it a separate number, not a variant of the same one.
     */
    public static final int ListViewSpinnerTheme_White = 2131624172;
    public static final int MainViewTextStyle = 2131624173;
    public static final int MainViewTextStyle_Stats = 2131624174;
    public static final int MainViewTextStyle_Stats_Streak = 2131624175;
    public static final int MainViewTextStyle_Version = 2131624176;
    public static final int MarginEWZone = 2131624177;
    public static final int MarginMenuButtonStyle = 2131624178;
    public static final int MenuButtonStyle = 2131624179;
    public static final int MenuButtonWithGPlusStyle = 2131624180;
    public static final int MenuButtonWithWifiBTStyle = 2131624181;
    public static final int NamesStyle = 2131624182;
    public static final int NorthBetStyle = 2131624183;
    public static final int NorthZoneCurrentScoreStyle = 2131624184;
    public static final int NorthZoneScoreStyle = 2131624185;
    public static final int PauseDialog = 2131624186;
    public static final int PauseListTextItem = 2131624187;
    /**
     * Platform_ fields take 2131624188 to 2131624197 and sit between PauseListTextItem and
     * PopupHelpCheckStyle in both order and value.
     */
    public static final int Platform_AppCompat = 2131624188;
    public static final int Platform_AppCompat_Light = 2131624189;
    public static final int Platform_ThemeOverlay_AppCompat = 2131624190;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131624191;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131624192;
    public static final int Platform_V21_AppCompat = 2131624193;
    public static final int Platform_V21_AppCompat_Light = 2131624194;
    public static final int Platform_V25_AppCompat = 2131624195;
    public static final int Platform_V25_AppCompat_Light = 2131624196;
    public static final int Platform_Widget_AppCompat_Spinner = 2131624197;
    public static final int PopupHelpCheckStyle = 2131624198;
    public static final int PopupHelpStyle = 2131624199;
    /**
     * PopupHelpStyle_SimulationReport, 2131624200, follows PopupHelpStyle 2131624199 as a separate
     * value.
     */
    public static final int PopupHelpStyle_SimulationReport = 2131624200;
    public static final int PopupMessageHelpStyle = 2131624201;
    public static final int PopupMessageHelpTitleStyle = 2131624202;
    public static final int PrefCustomBarText = 2131624203;
    public static final int PreferenceContainerStyle = 2131624204;
    public static final int PreferenceInformationTextStyle = 2131624205;
    public static final int PreferenceTextStyle = 2131624206;
    public static final int ProgressBar = 2131624207;
    public static final int ProgressBar_Vertical = 2131624208;
    public static final int ProgressStyle = 2131624209;
    public static final int RadioButtonDialogTextStyle = 2131624210;
    public static final int ReplaceScoreTextStyle = 2131624211;
    public static final int RoundedButtonStyle = 2131624212;
    /**
     * RtlOverlay_ and RtlUnderlay_ fields run from 2131624213 to 2131624229 with no split.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624213;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624214;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624215;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624216;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624217;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131624218;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131624219;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624220;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131624221;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624222;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624223;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624224;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624225;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624226;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624227;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624228;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624229;
    /**
     * SayStyle (2131624230) and DefaultSayStyle (2131624132) are separate values 98 apart, so a
     * caller picks one or the other by name.
     */
    public static final int SayStyle = 2131624230;
    public static final int ScoreButtonBarStyle = 2131624231;
    public static final int ScoreHelpStyle = 2131624232;
    public static final int ScoreTabContentStyle = 2131624233;
    public static final int ScoreTableSingleRoundTitleTextStyle = 2131624234;
    public static final int ScoreTableTextStyle = 2131624235;
    public static final int ScoreTableTitleTextStyle = 2131624236;
    public static final int ScoreTableTotalTextStyle = 2131624237;
    public static final int ScoreTextStyle = 2131624238;
    public static final int SecondTurnButtonBarStyle = 2131624239;
    public static final int SeekBarPreferenceValueTextStyle = 2131624240;
    public static final int SeparatorStyle = 2131624241;
    public static final int ServerAiConfigTextStyle = 2131624242;
    public static final int ServerButtonTextStyle = 2131624243;
    /**
     * Server-prefixed fields take 2131624242 to 2131624250 in listing order.
     */
    public static final int ServerGameDetailIcon = 2131624244;
    public static final int ServerGameDetailIconButton = 2131624245;
    public static final int ServerGameDetailNameStyle = 2131624246;
    public static final int ServerGameDetailPositionStyle = 2131624247;
    public static final int ServerGameListButton = 2131624248;
    public static final int ServerRulesSeparatorTextStyle = 2131624249;
    public static final int ServerRulesTextStyle = 2131624250;
    public static final int ShareListTextItem = 2131624251;
    public static final int ShareListTextItemWithIcon = 2131624252;
    public static final int SmallButtonStyle = 2131624253;
    public static final int SpinnerItemTheme = 2131624254;
    public static final int SpinnerTextStyle = 2131624255;
    public static final int SpinnerTheme = 2131624256;
    public static final int SpinnerTheme_DropDown = 2131624257;
    public static final int StatsCardStyle = 2131624258;
    public static final int StatsChoiceStyle = 2131624259;
    public static final int StatsLeftColumnStyle = 2131624260;
    public static final int StatsLeftOnTwoColumnStyle = 2131624261;
    public static final int StatsMiddleColumnStyle = 2131624262;
    public static final int StatsRightColumnStyle = 2131624263;
    public static final int StatsTextColumnStyle = 2131624264;
    public static final int StatsTitleColumnStyle = 2131624265;
    public static final int TabButtonTextStyle = 2131624266;
    public static final int TabIndicatorStyle = 2131624267;
    public static final int TakerStyle = 2131624268;
    /**
     * Unprefixed TextAppearance_AppCompat is 2131624269, while Base_TextAppearance_AppCompat is
     * 2131623951. The two differ by 318, so every Base_ twin above is a different number from its
     * counterpart here.
     */
    public static final int TextAppearance_AppCompat = 2131624269;
    public static final int TextAppearance_AppCompat_Body1 = 2131624270;
    public static final int TextAppearance_AppCompat_Body2 = 2131624271;
    public static final int TextAppearance_AppCompat_Button = 2131624272;
    public static final int TextAppearance_AppCompat_Caption = 2131624273;
    public static final int TextAppearance_AppCompat_Display1 = 2131624274;
    public static final int TextAppearance_AppCompat_Display2 = 2131624275;
    public static final int TextAppearance_AppCompat_Display3 = 2131624276;
    public static final int TextAppearance_AppCompat_Display4 = 2131624277;
    public static final int TextAppearance_AppCompat_Headline = 2131624278;
    public static final int TextAppearance_AppCompat_Inverse = 2131624279;
    public static final int TextAppearance_AppCompat_Large = 2131624280;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131624281;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131624282;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131624283;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131624284;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131624285;
    public static final int TextAppearance_AppCompat_Medium = 2131624286;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131624287;
    public static final int TextAppearance_AppCompat_Menu = 2131624288;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131624289;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131624290;
    public static final int TextAppearance_AppCompat_Small = 2131624291;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131624292;
    public static final int TextAppearance_AppCompat_Subhead = 2131624293;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131624294;
    public static final int TextAppearance_AppCompat_Title = 2131624295;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131624296;
    public static final int TextAppearance_AppCompat_Tooltip = 2131624297;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624298;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624299;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624300;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624301;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624302;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624303;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131624304;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131624305;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131624306;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131624307;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131624308;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131624309;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131624310;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131624311;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131624312;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624313;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624314;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131624315;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131624316;
    /**
     * The TextAppearance_Compat_Notification_ group, 2131624317 to 2131624326, alternates plain
     * and _Media names. Each has its own consecutive value.
     */
    public static final int TextAppearance_Compat_Notification = 2131624317;
    public static final int TextAppearance_Compat_Notification_Info = 2131624318;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131624319;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624320;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624321;
    public static final int TextAppearance_Compat_Notification_Media = 2131624322;
    public static final int TextAppearance_Compat_Notification_Time = 2131624323;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131624324;
    public static final int TextAppearance_Compat_Notification_Title = 2131624325;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131624326;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624327;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624328;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624329;
    public static final int TextShadowStyle = 2131624330;
    /**
     * Theme_ fields begin at 2131624331. The DayNight, plain and Light dialog subgroups below
     * repeat the listing split seen in the Base_Theme_ group.
     */
    public static final int Theme_App_Starting = 2131624331;
    public static final int Theme_AppCompat = 2131624332;
    public static final int Theme_AppCompat_CompactMenu = 2131624333;
    public static final int Theme_AppCompat_DayNight = 2131624334;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131624335;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131624336;
    /**
     * DayNight_DialogWhenLarge is 2131624339 though listed before DayNight_Dialog_Alert 2131624337
     * and DayNight_Dialog_MinWidth 2131624338. DayNight_NoActionBar resumes at 2131624340.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131624339;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131624337;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131624338;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131624340;
    public static final int Theme_AppCompat_Dialog = 2131624341;
    /**
     * Theme_AppCompat_DialogWhenLarge is 2131624344, after Dialog_Alert 2131624342 and
     * Dialog_MinWidth 2131624343. Theme_AppCompat_Light picks up at 2131624345.
     */
    public static final int Theme_AppCompat_DialogWhenLarge = 2131624344;
    public static final int Theme_AppCompat_Dialog_Alert = 2131624342;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131624343;
    public static final int Theme_AppCompat_Light = 2131624345;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131624346;
    public static final int Theme_AppCompat_Light_Dialog = 2131624347;
    /**
     * Light_DialogWhenLarge is 2131624350, after Light_Dialog_Alert 2131624348 and
     * Light_Dialog_MinWidth 2131624349. Light_NoActionBar continues at 2131624351.
     */
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131624350;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131624348;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131624349;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131624351;
    public static final int Theme_AppCompat_NoActionBar = 2131624352;
    /**
     * Theme_Games_Transparent through Theme_Transparent take 2131624353 to 2131624358 in listing
     * order.
     */
    public static final int Theme_Games_Transparent = 2131624353;
    public static final int Theme_IAPTheme = 2131624354;
    public static final int Theme_SplashScreen = 2131624355;
    public static final int Theme_SplashScreen_Common = 2131624356;
    public static final int Theme_SplashScreen_IconBackground = 2131624357;
    public static final int Theme_Transparent = 2131624358;
    public static final int ThemeAlertDialog = 2131624359;
    public static final int ThemeAlertDialog2 = 2131624360;
    public static final int ThemeBackCardIcon = 2131624361;
    public static final int ThemeDialogTransparent = 2131624362;
    public static final int ThemeHoloGrey = 2131624363;
    public static final int ThemeHoloTransparent = 2131624364;
    /**
     * ThemeOverlay_AppCompat_ fields take 2131624365 to 2131624371. Each is distinct from its
     * Base_ThemeOverlay_ twin above, for example Base_ThemeOverlay_AppCompat at 2131624016.
     */
    public static final int ThemeOverlay_AppCompat = 2131624365;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131624366;
    public static final int ThemeOverlay_AppCompat_Dark = 2131624367;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624368;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131624369;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624370;
    public static final int ThemeOverlay_AppCompat_Light = 2131624371;
    /**
     * Theme_Appearance, Theme_Jallalor, Theme_Jallalor_NoActionBar and Theme_Pause are listed
     * after the ThemeOverlay_ names and take the next values. ThemeOverlay_AppCompat_Light is
     * 2131624371 and Theme_Appearance is 2131624372.
     */
    public static final int Theme_Appearance = 2131624372;
    public static final int Theme_Jallalor = 2131624373;
    public static final int Theme_Jallalor_NoActionBar = 2131624374;
    public static final int Theme_Pause = 2131624375;
    public static final int TitleTextStyle = 2131624376;
    public static final int TopMenuCardsImageStyle = 2131624377;
    public static final int TopMenuImageStyle = 2131624378;
    public static final int TopMenuShareButtons = 2131624379;
    public static final int TrumpButton = 2131624380;
    public static final int WarningStyle = 2131624381;
    public static final int WestBetStyle = 2131624382;
    public static final int WideCoincheButtonBar = 2131624383;
    /**
     * Widget_AppCompat_ fields start at 2131624384, one above WideCoincheButtonBar 2131624383, and
     * run without a split to 2131624455.
     */
    public static final int Widget_AppCompat_ActionBar = 2131624384;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131624385;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131624386;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131624387;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131624388;
    public static final int Widget_AppCompat_ActionButton = 2131624389;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131624390;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131624391;
    public static final int Widget_AppCompat_ActionMode = 2131624392;
    public static final int Widget_AppCompat_ActivityChooserView = 2131624393;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131624394;
    public static final int Widget_AppCompat_Button = 2131624395;
    public static final int Widget_AppCompat_Button_Borderless = 2131624396;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131624397;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624398;
    public static final int Widget_AppCompat_Button_Colored = 2131624399;
    public static final int Widget_AppCompat_Button_Small = 2131624400;
    public static final int Widget_AppCompat_ButtonBar = 2131624401;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131624402;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131624403;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131624404;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131624405;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131624406;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131624407;
    public static final int Widget_AppCompat_EditText = 2131624408;
    public static final int Widget_AppCompat_ImageButton = 2131624409;
    public static final int Widget_AppCompat_Light_ActionBar = 2131624410;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624411;
    /**
     * The _Inverse names are separate fields placed right after their plain forms.
     * Widget_AppCompat_Light_ActionBar_Solid is 2131624411 and its _Inverse variant is 2131624412.
     */
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131624412;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131624413;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131624414;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131624415;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624416;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131624417;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131624418;
    public static final int Widget_AppCompat_Light_ActionButton = 2131624419;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131624420;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131624421;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131624422;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131624423;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131624424;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131624425;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131624426;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131624427;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131624428;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131624429;
    public static final int Widget_AppCompat_Light_SearchView = 2131624430;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131624431;
    public static final int Widget_AppCompat_ListMenuView = 2131624432;
    public static final int Widget_AppCompat_ListPopupWindow = 2131624433;
    public static final int Widget_AppCompat_ListView = 2131624434;
    public static final int Widget_AppCompat_ListView_DropDown = 2131624435;
    public static final int Widget_AppCompat_ListView_Menu = 2131624436;
    public static final int Widget_AppCompat_PopupMenu = 2131624437;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131624438;
    public static final int Widget_AppCompat_PopupWindow = 2131624439;
    public static final int Widget_AppCompat_ProgressBar = 2131624440;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131624441;
    public static final int Widget_AppCompat_RatingBar = 2131624442;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131624443;
    public static final int Widget_AppCompat_RatingBar_Small = 2131624444;
    public static final int Widget_AppCompat_SearchView = 2131624445;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131624446;
    public static final int Widget_AppCompat_SeekBar = 2131624447;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131624448;
    public static final int Widget_AppCompat_Spinner = 2131624449;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131624450;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624451;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131624452;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131624453;
    public static final int Widget_AppCompat_Toolbar = 2131624454;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131624455;
    /**
     * Last three fields; Widget_Support_CoordinatorLayout holds the highest value, 2131624458.
     * Checked from the lowest: 2131624458 minus 2131623936 is 522, so the 523 fields fill the
     * range with no gap and no repeat. A field given any number inside that range would collide
     * with an existing name.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131624456;
    public static final int Widget_Compat_NotificationActionText = 2131624457;
    public static final int Widget_Support_CoordinatorLayout = 2131624458;

    /**
     * The only constructor is private and the class never calls it, so no instance is created and
     * fields are read statically.
     */
    private R$style() {
    }
}
