/*
 * Holds one public int constant per style or theme name, in the shape of an Android R$style class,
 * so code elsewhere can refer to a style by a field name instead of a literal number. There are no
 * methods and no state beyond these constants. Every value shares the high half 0x7f0e and differs
 * only in the low 16 bits, which run from 0x0000 at the first field to 0x020a at the last. Fields
 * are declared in character-code order of their names, which often differs from the numeric order
 * of their values. Any lookup or comparison should therefore go by field name, never by a field's
 * position in the file.
 */
package com.jallalor.base;

/**
 * Being final, the class cannot be subclassed, so no other type can add or shadow style fields
 * under this name. Each field is a static final int set from a constant expression, which makes it
 * a compile-time constant. Java copies such values into the bytecode of every class that reads
 * them, and they can also serve as switch case labels. If a value here changes, classes compiled
 * against the old value keep the old number until they are compiled again.
 */
public final class R$style {
	/**
	 * The constructor is private and nothing in the class calls it, so no instance can ever be
	 * created. The class is only a holder for static constants.
	 */
	private R$style() {
	}
	/**
	 * This is the lowest value in the class, with a low half of 0x0000. The next seven fields
	 * count up by one each, so AutoPlayButtonStyle ends this run at 0x0007.
	 */
	public static final int AccessibilityBetStyle = 0x7f0e0000;
	public static final int AlertDialog_AppCompat = 0x7f0e0001;
	public static final int AlertDialog_AppCompat_Light = 0x7f0e0002;
	public static final int Animation_AppCompat_Dialog = 0x7f0e0003;
	public static final int Animation_AppCompat_DropDownUp = 0x7f0e0004;
	public static final int Animation_AppCompat_Tooltip = 0x7f0e0005;
	public static final int AskButtonTextStyle = 0x7f0e0006;
	public static final int AutoPlayButtonStyle = 0x7f0e0007;
	/**
	 * The Base_ entries pick up at 0x0008, one past AutoPlayButtonStyle's 0x0007. They rise by one
	 * through the AlertDialog and Animation entries to 0x000c.
	 */
	public static final int Base_AlertDialog_AppCompat = 0x7f0e0008;
	public static final int Base_AlertDialog_AppCompat_Light = 0x7f0e0009;
	public static final int Base_Animation_AppCompat_Dialog = 0x7f0e000a;
	public static final int Base_Animation_AppCompat_DropDownUp = 0x7f0e000b;
	public static final int Base_Animation_AppCompat_Tooltip = 0x7f0e000c;
	/**
	 * Here declaration order and numeric order part ways. This field holds 0x000e, but it is
	 * declared before the 0x000d field on the next line. Declaration follows character codes, and
	 * 'B' (0x42) sorts before '_' (0x5f), so "TitleBackground" comes ahead of "Title_". The values
	 * follow another order.
	 */
	public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f0e000e;
	public static final int Base_DialogWindowTitle_AppCompat = 0x7f0e000d;
	/**
	 * The Base_TextAppearance run is contiguous and in step with the declarations. It starts at
	 * 0x000f, right after the 0x000e above, and ends at 0x003e on the Toolbar_Title line.
	 */
	public static final int Base_TextAppearance_AppCompat = 0x7f0e000f;
	public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f0e0010;
	public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f0e0011;
	public static final int Base_TextAppearance_AppCompat_Button = 0x7f0e0012;
	public static final int Base_TextAppearance_AppCompat_Caption = 0x7f0e0013;
	public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f0e0014;
	public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f0e0015;
	public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f0e0016;
	public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f0e0017;
	public static final int Base_TextAppearance_AppCompat_Headline = 0x7f0e0018;
	public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f0e0019;
	public static final int Base_TextAppearance_AppCompat_Large = 0x7f0e001a;
	public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f0e001b;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0e001c;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0e001d;
	public static final int Base_TextAppearance_AppCompat_Medium = 0x7f0e001e;
	public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f0e001f;
	public static final int Base_TextAppearance_AppCompat_Menu = 0x7f0e0020;
	public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f0e0021;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0e0022;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f0e0023;
	public static final int Base_TextAppearance_AppCompat_Small = 0x7f0e0024;
	public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f0e0025;
	public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f0e0026;
	public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f0e0027;
	public static final int Base_TextAppearance_AppCompat_Title = 0x7f0e0028;
	public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f0e0029;
	public static final int Base_TextAppearance_AppCompat_Tooltip = 0x7f0e002a;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0e002b;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0e002c;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0e002d;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0e002e;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0e002f;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0e0030;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0e0031;
	public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f0e0032;
	public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f0e0033;
	public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x7f0e0034;
	public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0e0035;
	public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0e0036;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f0e0037;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0e0038;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0e0039;
	public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f0e003a;
	public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0e003b;
	public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0e003c;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0e003d;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0e003e;
	/**
	 * These seven ThemeOverlay fields hold 0x0050 to 0x0056, yet they are declared before the
	 * Base_Theme_ fields, which hold the lower 0x003f to 0x004f. The reason is character order:
	 * 'O' (0x4f) sorts before '_' (0x5f), so "ThemeOverlay" is declared ahead of "Theme_", while
	 * the values put Theme_ first.
	 */
	public static final int Base_ThemeOverlay_AppCompat = 0x7f0e0050;
	public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f0e0051;
	public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f0e0052;
	public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0e0053;
	public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x7f0e0054;
	public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x7f0e0055;
	public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f0e0056;
	/**
	 * Numerically, Base_Theme_AppCompat follows the last TextAppearance field: 0x003e at the
	 * Toolbar_Title line, plus one, gives the 0x003f here.
	 */
	public static final int Base_Theme_AppCompat = 0x7f0e003f;
	public static final int Base_Theme_AppCompat_CompactMenu = 0x7f0e0040;
	public static final int Base_Theme_AppCompat_Dialog = 0x7f0e0041;
	/**
	 * DialogWhenLarge holds 0x0045 but is declared before Dialog_Alert (0x0042), Dialog_FixedSize
	 * (0x0043) and Dialog_MinWidth (0x0044). In character order 'W' (0x57) comes before '_'
	 * (0x5f), but among the values the three Dialog_ variants come first.
	 */
	public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f0e0045;
	public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f0e0042;
	public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f0e0043;
	public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f0e0044;
	public static final int Base_Theme_AppCompat_Light = 0x7f0e0046;
	public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f0e0047;
	public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f0e0048;
	/**
	 * The Light family shows the same pattern as the non-Light DialogWhenLarge above. This field
	 * holds 0x004c and is declared ahead of Light_Dialog_Alert, FixedSize and MinWidth, which hold
	 * 0x0049 to 0x004b.
	 */
	public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f0e004c;
	public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f0e0049;
	public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f0e004a;
	public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0e004b;
	/**
	 * These three SplashScreen fields fill 0x004d to 0x004f. That closes the gap between the
	 * Base_Theme_ values and the ThemeOverlay values, which start at 0x0050.
	 */
	public static final int Base_Theme_SplashScreen = 0x7f0e004d;
	public static final int Base_Theme_SplashScreen_DayNight = 0x7f0e004e;
	public static final int Base_Theme_SplashScreen_Light = 0x7f0e004f;
	/**
	 * The V21 overlay holds 0x005b, one past the four V21 Theme_ fields (0x0057 to 0x005a)
	 * declared after it. The 'O' before '_' ordering from the unversioned Base_ fields applies
	 * again.
	 */
	public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 0x7f0e005b;
	public static final int Base_V21_Theme_AppCompat = 0x7f0e0057;
	public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f0e0058;
	public static final int Base_V21_Theme_AppCompat_Light = 0x7f0e0059;
	public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f0e005a;
	/**
	 * From this point the versioned Base_ fields rise in step with their declarations. V22 covers
	 * 0x005c to 0x005d, V23 covers 0x005e to 0x005f, V26 covers 0x0060 to 0x0062, and V28 covers
	 * 0x0063 to 0x0064.
	 */
	public static final int Base_V22_Theme_AppCompat = 0x7f0e005c;
	public static final int Base_V22_Theme_AppCompat_Light = 0x7f0e005d;
	public static final int Base_V23_Theme_AppCompat = 0x7f0e005e;
	public static final int Base_V23_Theme_AppCompat_Light = 0x7f0e005f;
	public static final int Base_V26_Theme_AppCompat = 0x7f0e0060;
	public static final int Base_V26_Theme_AppCompat_Light = 0x7f0e0061;
	/**
	 * This is the one Widget entry among the V26 fields, at 0x0062. It is declared after the two
	 * V26 Theme_ fields, and its value also follows theirs, so both orders agree here.
	 */
	public static final int Base_V26_Widget_AppCompat_Toolbar = 0x7f0e0062;
	public static final int Base_V28_Theme_AppCompat = 0x7f0e0063;
	public static final int Base_V28_Theme_AppCompat_Light = 0x7f0e0064;
	/**
	 * The V7 overlay holds 0x0069, but it is declared before the V7 Theme_ fields, which hold
	 * 0x0065 to 0x0068. This is the same overlay-before-theme inversion seen for V21.
	 */
	public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x7f0e0069;
	public static final int Base_V7_Theme_AppCompat = 0x7f0e0065;
	public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f0e0066;
	public static final int Base_V7_Theme_AppCompat_Light = 0x7f0e0067;
	public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f0e0068;
	/**
	 * The three V7 widget fields take 0x006a to 0x006c. They pick up directly after the V7
	 * overlay's 0x0069.
	 */
	public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f0e006a;
	public static final int Base_V7_Widget_AppCompat_EditText = 0x7f0e006b;
	public static final int Base_V7_Widget_AppCompat_Toolbar = 0x7f0e006c;
	/**
	 * The long Base_Widget_AppCompat run starts at 0x006d. Apart from the ButtonBar inversion
	 * below, it rises one by one through 0x00a5 at Toolbar_Button_Navigation.
	 */
	public static final int Base_Widget_AppCompat_ActionBar = 0x7f0e006d;
	public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0e006e;
	public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0e006f;
	public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f0e0070;
	public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f0e0071;
	public static final int Base_Widget_AppCompat_ActionButton = 0x7f0e0072;
	public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f0e0073;
	public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f0e0074;
	public static final int Base_Widget_AppCompat_ActionMode = 0x7f0e0075;
	public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0e0076;
	public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f0e0077;
	public static final int Base_Widget_AppCompat_Button = 0x7f0e0078;
	/**
	 * ButtonBar and ButtonBar_AlertDialog hold 0x007e and 0x007f, but they are declared before the
	 * five Button_ fields, which hold 0x0079 to 0x007d. 'B' sorts before '_', so "ButtonBar" comes
	 * ahead of "Button_" in declaration, while the values go the other way.
	 */
	public static final int Base_Widget_AppCompat_ButtonBar = 0x7f0e007e;
	public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0e007f;
	public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f0e0079;
	public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f0e007a;
	public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0e007b;
	public static final int Base_Widget_AppCompat_Button_Colored = 0x7f0e007c;
	public static final int Base_Widget_AppCompat_Button_Small = 0x7f0e007d;
	/**
	 * Once the ButtonBar fields have taken 0x007e and 0x007f, declaration and value order line up
	 * again. CompoundButton_CheckBox is 0x007f plus one, which is 0x0080.
	 */
	public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f0e0080;
	public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f0e0081;
	public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0e0082;
	public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f0e0083;
	public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f0e0084;
	public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f0e0085;
	public static final int Base_Widget_AppCompat_EditText = 0x7f0e0086;
	public static final int Base_Widget_AppCompat_ImageButton = 0x7f0e0087;
	public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0e0088;
	public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0e0089;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0e008a;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f0e008b;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0e008c;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f0e008d;
	public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f0e008e;
	public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0e008f;
	public static final int Base_Widget_AppCompat_ListMenuView = 0x7f0e0090;
	public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f0e0091;
	public static final int Base_Widget_AppCompat_ListView = 0x7f0e0092;
	public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f0e0093;
	public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f0e0094;
	public static final int Base_Widget_AppCompat_PopupMenu = 0x7f0e0095;
	public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f0e0096;
	public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0e0097;
	public static final int Base_Widget_AppCompat_ProgressBar = 0x7f0e0098;
	public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f0e0099;
	public static final int Base_Widget_AppCompat_RatingBar = 0x7f0e009a;
	public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x7f0e009b;
	public static final int Base_Widget_AppCompat_RatingBar_Small = 0x7f0e009c;
	public static final int Base_Widget_AppCompat_SearchView = 0x7f0e009d;
	public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f0e009e;
	public static final int Base_Widget_AppCompat_SeekBar = 0x7f0e009f;
	public static final int Base_Widget_AppCompat_SeekBar_Discrete = 0x7f0e00a0;
	public static final int Base_Widget_AppCompat_Spinner = 0x7f0e00a1;
	public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f0e00a2;
	public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f0e00a3;
	public static final int Base_Widget_AppCompat_Toolbar = 0x7f0e00a4;
	public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0e00a5;
	/**
	 * The Base_v fields with a lowercase 'v' are declared after Base_Widget and not with Base_V21
	 * and the other versioned groups. This is because 'v' (0x76) sorts after 'W' (0x57). Their
	 * values, 0x00a6 to 0x00a9, continue directly from Base_Widget's last value, 0x00a5.
	 */
	public static final int Base_v21_Theme_SplashScreen = 0x7f0e00a6;
	public static final int Base_v21_Theme_SplashScreen_Light = 0x7f0e00a7;
	public static final int Base_v27_Theme_SplashScreen = 0x7f0e00a8;
	public static final int Base_v27_Theme_SplashScreen_Light = 0x7f0e00a9;
	/**
	 * These two fields hold 0x00aa and 0x00ab, directly after Base_v27's 0x00a9. They are declared
	 * ahead of BetActionTextAccessibilityStyle, even though 'J' sorts after 'B'. In this spot,
	 * declaration follows numeric order and not character order.
	 */
	public static final int JallalorSayStyle = 0x7f0e00aa;
	public static final int JallalorTokenStyle = 0x7f0e00ab;
	/**
	 * The Bet fields run from 0x00ac up to BetTextStyle at 0x00b2. They are contiguous with the
	 * two preceding fields, and the values keep rising one by one through the unprefixed style
	 * names below.
	 */
	public static final int BetActionTextAccessibilityStyle = 0x7f0e00ac;
	public static final int BetActionTextStyle = 0x7f0e00ad;
	public static final int BetBarStyle = 0x7f0e00ae;
	public static final int BetButtonStyle = 0x7f0e00af;
	public static final int BetListPosition = 0x7f0e00b0;
	public static final int BetStyle = 0x7f0e00b1;
	public static final int BetTextStyle = 0x7f0e00b2;
	public static final int ButtonBarMenuStyle = 0x7f0e00b3;
	public static final int ButtonBarStyle = 0x7f0e00b4;
	public static final int ButtonStyle = 0x7f0e00b5;
	public static final int ButtonTextStyle = 0x7f0e00b6;
	/**
	 * From here to TextShadowStyle, each field is one more than the field before it. For example,
	 * ButtonTextStyle is 0x00b6, so this field is 0x00b7. That makes value order easy to check by
	 * eye across this block.
	 */
	public static final int ChooseTrumpDialogCard = 0x7f0e00b7;
	public static final int CoinchButton = 0x7f0e00b8;
	public static final int ColorStyle = 0x7f0e00b9;
	public static final int ContentTextSize = 0x7f0e00ba;
	public static final int CustomActionBarIcon = 0x7f0e00bb;
	public static final int CustomActionBarMenuIcon = 0x7f0e00bc;
	public static final int CustomActionBarStyle = 0x7f0e00bd;
	public static final int DealerStyle = 0x7f0e00be;
	public static final int DealerStyle_Jallalor = 0x7f0e00bf;
	public static final int DefaultButtonBarStyle = 0x7f0e00c0;
	public static final int DefaultCustomActionBarMenuIcon = 0x7f0e00c1;
	public static final int DefaultCustomActionBarStyle = 0x7f0e00c2;
	public static final int DefaultCustomBarText = 0x7f0e00c3;
	public static final int DefaultSayStyle = 0x7f0e00c4;
	public static final int DefaultStatsChoiceStyle = 0x7f0e00c5;
	public static final int DefaultTrumpButton = 0x7f0e00c6;
	public static final int DialogStyle = 0x7f0e00c7;
	public static final int DisabledMenuButtonStyle = 0x7f0e00c8;
	public static final int DropDownItemSpinnerTheme = 0x7f0e00c9;
	/**
	 * EWZone, at 0x00ca, and MarginEWZone, at 0x00f1 further down, are separate constants with
	 * unrelated values. One is not computed from the other.
	 */
	public static final int EWZone = 0x7f0e00ca;
	public static final int EastBetStyle = 0x7f0e00cb;
	public static final int FoldHistoryArrowStyle = 0x7f0e00cc;
	public static final int FoldHistoryCardStyle = 0x7f0e00cd;
	public static final int FoldHistoryCardZoneStyle = 0x7f0e00ce;
	public static final int FoldHistoryCheckStyle = 0x7f0e00cf;
	public static final int FoldHistoryDefaultCardStyle = 0x7f0e00d0;
	public static final int FoldHistoryTextStyle = 0x7f0e00d1;
	public static final int FoldHistoryTopBarStyle = 0x7f0e00d2;
	public static final int FoldHistoryTrumpIconStyle = 0x7f0e00d3;
	public static final int FoldWonStyle = 0x7f0e00d4;
	/**
	 * This field is 0x00d5, one past FoldWonStyle's 0x00d4, and the Fold and Game entries in
	 * between stay in single steps.
	 */
	public static final int GameScoreStatsText = 0x7f0e00d5;
	public static final int GenericProgressIndicator = 0x7f0e00d6;
	public static final int GraphStyle = 0x7f0e00d7;
	public static final int GreyButtonStyle = 0x7f0e00d8;
	public static final int GreyScoreTableTotalTextStyle = 0x7f0e00d9;
	public static final int HelpPrefStyle = 0x7f0e00da;
	public static final int HelpStyle = 0x7f0e00db;
	public static final int IndentedGameScoreStatsText = 0x7f0e00dc;
	public static final int LandTabButtonTextStyle = 0x7f0e00dd;
	public static final int LastFoldCardStyle = 0x7f0e00de;
	public static final int LastFoldTitleTextStyle = 0x7f0e00df;
	public static final int LauncherCustomActionBarIcon = 0x7f0e00e0;
	public static final int LauncherLightCustomActionBarIcon = 0x7f0e00e1;
	/**
	 * The six Leaderboard fields hold consecutive values, 0x00e2 to 0x00e7, and are declared in
	 * the same order.
	 */
	public static final int LeaderboardDefaultStyle = 0x7f0e00e2;
	public static final int LeaderboardImageStyle = 0x7f0e00e3;
	public static final int LeaderboardNameStyle = 0x7f0e00e4;
	public static final int LeaderboardRankStyle = 0x7f0e00e5;
	public static final int LeaderboardScoreStyle = 0x7f0e00e6;
	public static final int LeaderboardWeightedStyle = 0x7f0e00e7;
	public static final int LightCustomActionBarIcon = 0x7f0e00e8;
	public static final int LightCustomActionBarStyle = 0x7f0e00e9;
	public static final int LightPrefCustomBarText = 0x7f0e00ea;
	public static final int ListViewSpinnerTheme = 0x7f0e00eb;
	public static final int ListViewSpinnerTheme_White = 0x7f0e00ec;
	/**
	 * MainViewTextStyle and its three suffixed variants hold 0x00ed to 0x00f0. They are separate
	 * constants, so a suffixed name shares no value with its base name.
	 */
	public static final int MainViewTextStyle = 0x7f0e00ed;
	public static final int MainViewTextStyle_Stats = 0x7f0e00ee;
	public static final int MainViewTextStyle_Stats_Streak = 0x7f0e00ef;
	public static final int MainViewTextStyle_Version = 0x7f0e00f0;
	public static final int MarginEWZone = 0x7f0e00f1;
	public static final int MarginMenuButtonStyle = 0x7f0e00f2;
	public static final int MenuButtonStyle = 0x7f0e00f3;
	public static final int MenuButtonWithGPlusStyle = 0x7f0e00f4;
	public static final int MenuButtonWithWifiBTStyle = 0x7f0e00f5;
	public static final int NamesStyle = 0x7f0e00f6;
	public static final int NorthBetStyle = 0x7f0e00f7;
	public static final int NorthZoneCurrentScoreStyle = 0x7f0e00f8;
	public static final int NorthZoneScoreStyle = 0x7f0e00f9;
	public static final int PauseDialog = 0x7f0e00fa;
	public static final int PauseListTextItem = 0x7f0e00fb;
	/**
	 * The Platform_ group holds 0x00fc to 0x0105. These fields sit among the app-named styles
	 * because the class is sorted by field name, not grouped by prefix.
	 */
	public static final int Platform_AppCompat = 0x7f0e00fc;
	public static final int Platform_AppCompat_Light = 0x7f0e00fd;
	public static final int Platform_ThemeOverlay_AppCompat = 0x7f0e00fe;
	public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f0e00ff;
	public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f0e0100;
	public static final int Platform_V21_AppCompat = 0x7f0e0101;
	public static final int Platform_V21_AppCompat_Light = 0x7f0e0102;
	public static final int Platform_V25_AppCompat = 0x7f0e0103;
	public static final int Platform_V25_AppCompat_Light = 0x7f0e0104;
	public static final int Platform_Widget_AppCompat_Spinner = 0x7f0e0105;
	public static final int PopupHelpCheckStyle = 0x7f0e0106;
	public static final int PopupHelpStyle = 0x7f0e0107;
	public static final int PopupHelpStyle_SimulationReport = 0x7f0e0108;
	public static final int PopupMessageHelpStyle = 0x7f0e0109;
	public static final int PopupMessageHelpTitleStyle = 0x7f0e010a;
	public static final int PrefCustomBarText = 0x7f0e010b;
	public static final int PreferenceContainerStyle = 0x7f0e010c;
	public static final int PreferenceInformationTextStyle = 0x7f0e010d;
	public static final int PreferenceTextStyle = 0x7f0e010e;
	public static final int ProgressBar = 0x7f0e010f;
	public static final int ProgressBar_Vertical = 0x7f0e0110;
	public static final int ProgressStyle = 0x7f0e0111;
	public static final int RadioButtonDialogTextStyle = 0x7f0e0112;
	public static final int ReplaceScoreTextStyle = 0x7f0e0113;
	public static final int RoundedButtonStyle = 0x7f0e0114;
	/**
	 * The RtlOverlay fields start at 0x0115, one past RoundedButtonStyle's 0x0114.
	 */
	public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f0e0115;
	public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f0e0116;
	public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f0e0117;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f0e0118;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f0e0119;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 0x7f0e011a;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 0x7f0e011b;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f0e011c;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 0x7f0e011d;
	/**
	 * SearchView_MagIcon holds 0x0123 but is declared before the five Search_DropDown fields,
	 * which hold 0x011e to 0x0122. 'V' (0x56) sorts before '_' (0x5f), so "SearchView" is declared
	 * ahead of "Search_", while the values put the DropDown entries first.
	 */
	public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f0e0123;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f0e011e;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f0e011f;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f0e0120;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f0e0121;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f0e0122;
	/**
	 * The two RtlUnderlay fields hold 0x0124 and 0x0125. They continue the count from the MagIcon
	 * value, 0x0123, not from the Search_DropDown_Text value, 0x0122, that is declared just above
	 * them.
	 */
	public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f0e0124;
	public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f0e0125;
	/**
	 * After the Rtl fields, declaration and value agree again. SayStyle is 0x0126, and the Score,
	 * Server, Share, Spinner and Stats fields that follow rise by one each.
	 */
	public static final int SayStyle = 0x7f0e0126;
	public static final int ScoreButtonBarStyle = 0x7f0e0127;
	public static final int ScoreHelpStyle = 0x7f0e0128;
	public static final int ScoreTabContentStyle = 0x7f0e0129;
	public static final int ScoreTableSingleRoundTitleTextStyle = 0x7f0e012a;
	public static final int ScoreTableTextStyle = 0x7f0e012b;
	public static final int ScoreTableTitleTextStyle = 0x7f0e012c;
	public static final int ScoreTableTotalTextStyle = 0x7f0e012d;
	public static final int ScoreTextStyle = 0x7f0e012e;
	public static final int SecondTurnButtonBarStyle = 0x7f0e012f;
	public static final int SeekBarPreferenceValueTextStyle = 0x7f0e0130;
	public static final int SeparatorStyle = 0x7f0e0131;
	public static final int ServerAiConfigTextStyle = 0x7f0e0132;
	public static final int ServerButtonTextStyle = 0x7f0e0133;
	public static final int ServerGameDetailIcon = 0x7f0e0134;
	public static final int ServerGameDetailIconButton = 0x7f0e0135;
	public static final int ServerGameDetailNameStyle = 0x7f0e0136;
	public static final int ServerGameDetailPositionStyle = 0x7f0e0137;
	public static final int ServerGameListButton = 0x7f0e0138;
	public static final int ServerRulesSeparatorTextStyle = 0x7f0e0139;
	public static final int ServerRulesTextStyle = 0x7f0e013a;
	public static final int ShareListTextItem = 0x7f0e013b;
	public static final int ShareListTextItemWithIcon = 0x7f0e013c;
	public static final int SmallButtonStyle = 0x7f0e013d;
	public static final int SpinnerItemTheme = 0x7f0e013e;
	public static final int SpinnerTextStyle = 0x7f0e013f;
	public static final int SpinnerTheme = 0x7f0e0140;
	public static final int SpinnerTheme_DropDown = 0x7f0e0141;
	public static final int StatsCardStyle = 0x7f0e0142;
	public static final int StatsChoiceStyle = 0x7f0e0143;
	public static final int StatsLeftColumnStyle = 0x7f0e0144;
	public static final int StatsLeftOnTwoColumnStyle = 0x7f0e0145;
	public static final int StatsMiddleColumnStyle = 0x7f0e0146;
	public static final int StatsRightColumnStyle = 0x7f0e0147;
	public static final int StatsTextColumnStyle = 0x7f0e0148;
	public static final int StatsTitleColumnStyle = 0x7f0e0149;
	public static final int TabButtonTextStyle = 0x7f0e014a;
	public static final int TabIndicatorStyle = 0x7f0e014b;
	public static final int TakerStyle = 0x7f0e014c;
	/**
	 * The unprefixed TextAppearance_AppCompat fields start at 0x014d, one past TakerStyle's
	 * 0x014c. They stay contiguous through Widget_TextView_SpinnerItem at 0x017c.
	 */
	public static final int TextAppearance_AppCompat = 0x7f0e014d;
	public static final int TextAppearance_AppCompat_Body1 = 0x7f0e014e;
	public static final int TextAppearance_AppCompat_Body2 = 0x7f0e014f;
	public static final int TextAppearance_AppCompat_Button = 0x7f0e0150;
	public static final int TextAppearance_AppCompat_Caption = 0x7f0e0151;
	public static final int TextAppearance_AppCompat_Display1 = 0x7f0e0152;
	public static final int TextAppearance_AppCompat_Display2 = 0x7f0e0153;
	public static final int TextAppearance_AppCompat_Display3 = 0x7f0e0154;
	public static final int TextAppearance_AppCompat_Display4 = 0x7f0e0155;
	public static final int TextAppearance_AppCompat_Headline = 0x7f0e0156;
	public static final int TextAppearance_AppCompat_Inverse = 0x7f0e0157;
	public static final int TextAppearance_AppCompat_Large = 0x7f0e0158;
	public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0e0159;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0e015a;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0e015b;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0e015c;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0e015d;
	public static final int TextAppearance_AppCompat_Medium = 0x7f0e015e;
	public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0e015f;
	public static final int TextAppearance_AppCompat_Menu = 0x7f0e0160;
	public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0e0161;
	public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0e0162;
	public static final int TextAppearance_AppCompat_Small = 0x7f0e0163;
	public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0e0164;
	public static final int TextAppearance_AppCompat_Subhead = 0x7f0e0165;
	public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0e0166;
	public static final int TextAppearance_AppCompat_Title = 0x7f0e0167;
	public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0e0168;
	public static final int TextAppearance_AppCompat_Tooltip = 0x7f0e0169;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0e016a;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0e016b;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0e016c;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0e016d;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0e016e;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0e016f;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0e0170;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0e0171;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0e0172;
	public static final int TextAppearance_AppCompat_Widget_Button = 0x7f0e0173;
	public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f0e0174;
	public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f0e0175;
	public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0e0176;
	public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0e0177;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f0e0178;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0e0179;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0e017a;
	public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f0e017b;
	public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0e017c;
	/**
	 * The ten Compat_Notification fields hold 0x017d to 0x0186, right after the last
	 * TextAppearance_AppCompat value. They are followed by the three TextAppearance_Widget fields
	 * at 0x0187 to 0x0189.
	 */
	public static final int TextAppearance_Compat_Notification = 0x7f0e017d;
	public static final int TextAppearance_Compat_Notification_Info = 0x7f0e017e;
	public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e017f;
	public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e0180;
	public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e0181;
	public static final int TextAppearance_Compat_Notification_Media = 0x7f0e0182;
	public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0183;
	public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0184;
	public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0185;
	public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0186;
	public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0e0187;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0e0188;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0e0189;
	/**
	 * TextShadowStyle, at 0x018a, is the last field before the Theme names. Past this point,
	 * declaration order and value order diverge the most in the class.
	 */
	public static final int TextShadowStyle = 0x7f0e018a;
	/**
	 * The ThemeAlertDialog through ThemeOverlay fields hold 0x01a7 to 0x01b3, yet they are
	 * declared before the Theme_ fields that begin at 0x018b. Every name here continues "Theme"
	 * with a letter, and letters sort before '_'. The values, however, put the Theme_ group first.
	 */
	public static final int ThemeAlertDialog = 0x7f0e01a7;
	public static final int ThemeAlertDialog2 = 0x7f0e01a8;
	public static final int ThemeBackCardIcon = 0x7f0e01a9;
	public static final int ThemeDialogTransparent = 0x7f0e01aa;
	public static final int ThemeHoloGrey = 0x7f0e01ab;
	public static final int ThemeHoloTransparent = 0x7f0e01ac;
	public static final int ThemeOverlay_AppCompat = 0x7f0e01ad;
	public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f0e01ae;
	public static final int ThemeOverlay_AppCompat_Dark = 0x7f0e01af;
	public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0e01b0;
	public static final int ThemeOverlay_AppCompat_Dialog = 0x7f0e01b1;
	public static final int ThemeOverlay_AppCompat_Dialog_Alert = 0x7f0e01b2;
	public static final int ThemeOverlay_AppCompat_Light = 0x7f0e01b3;
	/**
	 * Theme_AppCompat holds 0x018c. The one lower Theme value, 0x018b, belongs to
	 * Theme_App_Starting, which is declared much further down, after all the Theme_AppCompat
	 * fields.
	 */
	public static final int Theme_AppCompat = 0x7f0e018c;
	public static final int Theme_AppCompat_CompactMenu = 0x7f0e018d;
	public static final int Theme_AppCompat_DayNight = 0x7f0e018e;
	public static final int Theme_AppCompat_DayNight_DarkActionBar = 0x7f0e018f;
	public static final int Theme_AppCompat_DayNight_Dialog = 0x7f0e0190;
	/**
	 * The same inversion as in the Base_ themes appears here. DialogWhenLarge holds 0x0193, while
	 * the Dialog_Alert and Dialog_MinWidth fields declared after it hold 0x0191 and 0x0192.
	 */
	public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 0x7f0e0193;
	public static final int Theme_AppCompat_DayNight_Dialog_Alert = 0x7f0e0191;
	public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 0x7f0e0192;
	public static final int Theme_AppCompat_DayNight_NoActionBar = 0x7f0e0194;
	public static final int Theme_AppCompat_Dialog = 0x7f0e0195;
	/**
	 * For the plain AppCompat dialogs, DialogWhenLarge holds 0x0198, and the Dialog_Alert and
	 * Dialog_MinWidth fields that follow it hold 0x0196 and 0x0197.
	 */
	public static final int Theme_AppCompat_DialogWhenLarge = 0x7f0e0198;
	public static final int Theme_AppCompat_Dialog_Alert = 0x7f0e0196;
	public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f0e0197;
	public static final int Theme_AppCompat_Light = 0x7f0e0199;
	public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0e019a;
	public static final int Theme_AppCompat_Light_Dialog = 0x7f0e019b;
	/**
	 * For the Light dialogs, DialogWhenLarge holds 0x019e, and the Alert and MinWidth fields that
	 * follow it hold 0x019c and 0x019d. The NoActionBar fields then resume the count at 0x019f and
	 * 0x01a0.
	 */
	public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f0e019e;
	public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f0e019c;
	public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0e019d;
	public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0e019f;
	public static final int Theme_AppCompat_NoActionBar = 0x7f0e01a0;
	/**
	 * Theme_App_Starting holds 0x018b, the lowest Theme_ value, yet it is declared after every
	 * Theme_AppCompat field. The reason is character order: after the shared "Theme_App", '_'
	 * (0x5f) sorts after 'C' (0x43).
	 */
	public static final int Theme_App_Starting = 0x7f0e018b;
	/**
	 * Theme_Appearance, Theme_Jallalor, Theme_Jallalor_NoActionBar and Theme_Pause take 0x1b4 to
	 * 0x1b7. That puts them after the ThemeOverlay_* IDs even though they are declared among the
	 * Theme_ names.
	 */
	public static final int Theme_Appearance = 0x7f0e01b4;
	public static final int Theme_Jallalor = 0x7f0e01b5;
	public static final int Theme_Jallalor_NoActionBar = 0x7f0e01b6;
	/**
	 * Theme_Games_Transparent holds 0x01a1, directly after Theme_AppCompat_NoActionBar's 0x01a0,
	 * even though it is declared between fields holding 0x01b6 and 0x01b7. Its value follows the
	 * AppCompat block, not its neighbours in the file.
	 */
	public static final int Theme_Games_Transparent = 0x7f0e01a1;
	public static final int Theme_Pause = 0x7f0e01b7;
	/**
	 * The three SplashScreen fields and Theme_Transparent hold 0x01a3 to 0x01a6. That places them
	 * just below ThemeAlertDialog's 0x01a7, although they are declared far below it.
	 */
	public static final int Theme_SplashScreen = 0x7f0e01a3;
	public static final int Theme_SplashScreen_Common = 0x7f0e01a4;
	public static final int Theme_SplashScreen_IconBackground = 0x7f0e01a5;
	public static final int Theme_Transparent = 0x7f0e01a6;
	/**
	 * TitleTextStyle holds 0x01b8, one past Theme_Pause's 0x01b7. From here to the end of the
	 * class, each declared field is exactly one more than the one before it.
	 */
	public static final int TitleTextStyle = 0x7f0e01b8;
	public static final int TopMenuCardsImageStyle = 0x7f0e01b9;
	public static final int TopMenuImageStyle = 0x7f0e01ba;
	public static final int TopMenuShareButtons = 0x7f0e01bb;
	public static final int TrumpButton = 0x7f0e01bc;
	public static final int WarningStyle = 0x7f0e01bd;
	public static final int WestBetStyle = 0x7f0e01be;
	public static final int WideCoincheButtonBar = 0x7f0e01bf;
	/**
	 * The unprefixed Widget_AppCompat fields start at 0x01c0, one past WideCoincheButtonBar's
	 * 0x01bf.
	 */
	public static final int Widget_AppCompat_ActionBar = 0x7f0e01c0;
	public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0e01c1;
	public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0e01c2;
	public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0e01c3;
	public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0e01c4;
	public static final int Widget_AppCompat_ActionButton = 0x7f0e01c5;
	public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0e01c6;
	public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0e01c7;
	public static final int Widget_AppCompat_ActionMode = 0x7f0e01c8;
	public static final int Widget_AppCompat_ActivityChooserView = 0x7f0e01c9;
	public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0e01ca;
	public static final int Widget_AppCompat_Button = 0x7f0e01cb;
	/**
	 * Widget_AppCompat_ButtonBar and ButtonBar_AlertDialog hold 0x01d1 and 0x01d2, but they are
	 * declared before the five Button_ fields at 0x01cc to 0x01d0. This matches the Base_Widget
	 * ButtonBar inversion further up.
	 */
	public static final int Widget_AppCompat_ButtonBar = 0x7f0e01d1;
	public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0e01d2;
	public static final int Widget_AppCompat_Button_Borderless = 0x7f0e01cc;
	public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f0e01cd;
	public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0e01ce;
	public static final int Widget_AppCompat_Button_Colored = 0x7f0e01cf;
	public static final int Widget_AppCompat_Button_Small = 0x7f0e01d0;
	/**
	 * After the ButtonBar pair, the count picks up at 0x01d3. It stays in step with the
	 * declarations through the CompoundButton, DrawerArrowToggle, DropDownItem, EditText and
	 * ImageButton fields.
	 */
	public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f0e01d3;
	public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f0e01d4;
	public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f0e01d5;
	public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f0e01d6;
	public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0e01d7;
	public static final int Widget_AppCompat_EditText = 0x7f0e01d8;
	public static final int Widget_AppCompat_ImageButton = 0x7f0e01d9;
	/**
	 * The Light widget fields hold 0x01da to 0x01ef. The Inverse variants each sit one above the
	 * field they follow; for example, TabBar is 0x01dd and TabBar_Inverse is 0x01de.
	 */
	public static final int Widget_AppCompat_Light_ActionBar = 0x7f0e01da;
	public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0e01db;
	public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0e01dc;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0e01dd;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0e01de;
	public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0e01df;
	public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0e01e0;
	public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0e01e1;
	public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0e01e2;
	public static final int Widget_AppCompat_Light_ActionButton = 0x7f0e01e3;
	public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0e01e4;
	public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0e01e5;
	public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0e01e6;
	public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0e01e7;
	public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0e01e8;
	public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0e01e9;
	public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0e01ea;
	public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0e01eb;
	public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0e01ec;
	public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0e01ed;
	public static final int Widget_AppCompat_Light_SearchView = 0x7f0e01ee;
	public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0e01ef;
	/**
	 * ListMenuView is 0x01f0, directly after Light_Spinner_DropDown_ActionBar's 0x01ef. The
	 * remaining Widget_AppCompat fields then rise by one through Toolbar_Button_Navigation at
	 * 0x0207.
	 */
	public static final int Widget_AppCompat_ListMenuView = 0x7f0e01f0;
	public static final int Widget_AppCompat_ListPopupWindow = 0x7f0e01f1;
	public static final int Widget_AppCompat_ListView = 0x7f0e01f2;
	public static final int Widget_AppCompat_ListView_DropDown = 0x7f0e01f3;
	public static final int Widget_AppCompat_ListView_Menu = 0x7f0e01f4;
	public static final int Widget_AppCompat_PopupMenu = 0x7f0e01f5;
	public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f0e01f6;
	public static final int Widget_AppCompat_PopupWindow = 0x7f0e01f7;
	public static final int Widget_AppCompat_ProgressBar = 0x7f0e01f8;
	public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0e01f9;
	public static final int Widget_AppCompat_RatingBar = 0x7f0e01fa;
	public static final int Widget_AppCompat_RatingBar_Indicator = 0x7f0e01fb;
	public static final int Widget_AppCompat_RatingBar_Small = 0x7f0e01fc;
	public static final int Widget_AppCompat_SearchView = 0x7f0e01fd;
	public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f0e01fe;
	public static final int Widget_AppCompat_SeekBar = 0x7f0e01ff;
	public static final int Widget_AppCompat_SeekBar_Discrete = 0x7f0e0200;
	public static final int Widget_AppCompat_Spinner = 0x7f0e0201;
	public static final int Widget_AppCompat_Spinner_DropDown = 0x7f0e0202;
	public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0e0203;
	public static final int Widget_AppCompat_Spinner_Underlined = 0x7f0e0204;
	public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f0e0205;
	public static final int Widget_AppCompat_Toolbar = 0x7f0e0206;
	public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0e0207;
	/**
	 * The two Compat notification widget fields hold 0x0208 and 0x0209. They fall between the
	 * AppCompat toolbar values and the final CoordinatorLayout value.
	 */
	public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0208;
	public static final int Widget_Compat_NotificationActionText = 0x7f0e0209;
	/**
	 * This field holds 0x020a, the highest low half of any constant in the class.
	 */
	public static final int Widget_Support_CoordinatorLayout = 0x7f0e020a;
}
