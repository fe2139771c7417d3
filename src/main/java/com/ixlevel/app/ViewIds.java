/*
 * Holds 773 named int constants, running from ALT = 2131296256 up to zoom = 2131297028, each one
 * greater than the field listed before it, so no two fields share a value. Each value is set by
 * the field's position in the listing, not by its spelling: a field's value minus ALT gives its
 * zero-based position. Being static final fields with literal values, they are compile-time
 * constants. javac copies the numbers into every class that reads them, so a changed value reaches
 * already compiled callers only once those are rebuilt, and any field may serve as a switch case
 * label. The class keeps no state and defines no methods; callers only read it.
 */
package com.ixlevel.app;

/** @noinspection ALL*/
public final class ViewIds {
    /**
     * ALT takes the lowest value, which makes it the base for the position rule. For example,
     * SHIFT gives 2131296263 - 2131296256 = 7, so it is the eighth field. The ten upper-case names
     * ALT through TTB come before every lower-case name. That matches String.compareTo ordering,
     * where 'T' (84) ranks below 'a' (97).
     */
    public static final int ALT = 2131296256;
    public static final int BTT = 2131296257;
    public static final int CTRL = 2131296258;
    public static final int FUNCTION = 2131296259;
    /**
     * LTR and RTL, 2131296260 and 2131296262, are two apart with META between them. BTT and TTB,
     * 2131296257 and 2131296265, are eight apart. Paired names carry no fixed distance, so code
     * that maps one member of a pair to the other has to name both fields rather than add an
     * offset.
     */
    public static final int LTR = 2131296260;
    public static final int META = 2131296261;
    public static final int RTL = 2131296262;
    public static final int SHIFT = 2131296263;
    public static final int SYM = 2131296264;
    public static final int TTB = 2131296265;
    /**
     * The about-us trio of ImageView, LinearLayout and RecyclerView holds 2131296266, 2131296267
     * and 2131296268. The same suffix pattern recurs for account (2131296302 to 2131296304),
     * setting (2131296861 to 2131296863) and support (2131296907 to 2131296909). Inside each group
     * the three values are adjacent, but the gaps between groups differ, so one group's values
     * cannot be derived from another's with a fixed offset.
     */
    public static final int aboutUsImageView = 2131296266;
    public static final int aboutUsLinearLayout = 2131296267;
    public static final int aboutUsRecyclerView = 2131296268;
    /**
     * This field, at 2131296269, sits directly before the custom action run. A range test from
     * 2131296270 to 2131296301 therefore picks out exactly the 32 accessibility_custom_action_
     * fields. It excludes this field and accountImageView at 2131296302.
     */
    public static final int accessibility_action_clickable_span = 2131296269;
    /**
     * The 32 accessibility_custom_action_ fields cover 2131296270 to 2131296301, but their values
     * follow the text order of the names, not the numeric suffix. _0 is 2131296270 and _1 is
     * 2131296271, then _10 comes at 2131296272, and _19 at 2131296281, before _2 arrives. Code
     * wanting the field for suffix n cannot use 2131296270 + n: for n = 2 that sum, 2131296272,
     * lands on _10.
     */
    public static final int accessibility_custom_action_0 = 2131296270;
    public static final int accessibility_custom_action_1 = 2131296271;
    public static final int accessibility_custom_action_10 = 2131296272;
    public static final int accessibility_custom_action_11 = 2131296273;
    public static final int accessibility_custom_action_12 = 2131296274;
    public static final int accessibility_custom_action_13 = 2131296275;
    public static final int accessibility_custom_action_14 = 2131296276;
    public static final int accessibility_custom_action_15 = 2131296277;
    public static final int accessibility_custom_action_16 = 2131296278;
    public static final int accessibility_custom_action_17 = 2131296279;
    public static final int accessibility_custom_action_18 = 2131296280;
    public static final int accessibility_custom_action_19 = 2131296281;
    /**
     * _2 follows the ten fields _10 to _19, so it holds 2131296282, an offset of 12 from _0 rather
     * than 2. _20 to _29 then fill 2131296283 to 2131296292.
     */
    public static final int accessibility_custom_action_2 = 2131296282;
    public static final int accessibility_custom_action_20 = 2131296283;
    public static final int accessibility_custom_action_21 = 2131296284;
    public static final int accessibility_custom_action_22 = 2131296285;
    public static final int accessibility_custom_action_23 = 2131296286;
    public static final int accessibility_custom_action_24 = 2131296287;
    public static final int accessibility_custom_action_25 = 2131296288;
    public static final int accessibility_custom_action_26 = 2131296289;
    public static final int accessibility_custom_action_27 = 2131296290;
    public static final int accessibility_custom_action_28 = 2131296291;
    public static final int accessibility_custom_action_29 = 2131296292;
    /**
     * _3 takes 2131296293, an offset of 23 from _0. _30 and _31 follow at 2131296294 and
     * 2131296295. Only the tail _4 to _9, at 2131296296 to 2131296301, rises by one per suffix
     * step.
     */
    public static final int accessibility_custom_action_3 = 2131296293;
    public static final int accessibility_custom_action_30 = 2131296294;
    public static final int accessibility_custom_action_31 = 2131296295;
    public static final int accessibility_custom_action_4 = 2131296296;
    public static final int accessibility_custom_action_5 = 2131296297;
    public static final int accessibility_custom_action_6 = 2131296298;
    public static final int accessibility_custom_action_7 = 2131296299;
    public static final int accessibility_custom_action_8 = 2131296300;
    public static final int accessibility_custom_action_9 = 2131296301;
    public static final int accountImageView = 2131296302;
    public static final int accountLinearLayout = 2131296303;
    public static final int accountRecyclerView = 2131296304;
    /**
     * action0, at 2131296305, shares "action" and a 0 with accessibility_custom_action_0 at
     * 2131296270, yet the two are 35 apart and not interchangeable. A switch that mixes them needs
     * both labels spelled out.
     */
    public static final int action0 = 2131296305;
    public static final int actionBtn = 2131296306;
    /**
     * action_add_to_wallet (2131296307) and action_remove_from_wallet (2131296324) differ by 17,
     * with 16 other fields between them. Code treating the two as a pair cannot step from one to
     * the other.
     */
    public static final int action_add_to_wallet = 2131296307;
    /**
     * The seven action_bar fields are contiguous from 2131296308 to 2131296314. A check from
     * action_bar to action_bar_title inclusive therefore matches exactly these seven in this
     * listing and no other field.
     */
    public static final int action_bar = 2131296308;
    public static final int action_bar_activity_content = 2131296309;
    public static final int action_bar_container = 2131296310;
    public static final int action_bar_root = 2131296311;
    public static final int action_bar_spinner = 2131296312;
    public static final int action_bar_subtitle = 2131296313;
    public static final int action_bar_title = 2131296314;
    public static final int action_container = 2131296315;
    public static final int action_context_bar = 2131296316;
    public static final int action_divider = 2131296317;
    public static final int action_image = 2131296318;
    public static final int action_menu_divider = 2131296319;
    public static final int action_menu_presenter = 2131296320;
    public static final int action_mode_bar = 2131296321;
    public static final int action_mode_bar_stub = 2131296322;
    public static final int action_mode_close_button = 2131296323;
    public static final int action_remove_from_wallet = 2131296324;
    public static final int action_text = 2131296325;
    public static final int actions = 2131296326;
    public static final int activity_chooser_view_content = 2131296327;
    public static final int add = 2131296328;
    public static final int addressEdt = 2131296329;
    public static final int addressLinearLayout = 2131296330;
    public static final int addressTv = 2131296331;
    public static final int adjust_height = 2131296332;
    public static final int adjust_width = 2131296333;
    public static final int alertBottomTv = 2131296334;
    public static final int alertTitle = 2131296335;
    public static final int all = 2131296336;
    public static final int alpha = 2131296337;
    public static final int always = 2131296338;
    public static final int anaBtn = 2131296339;
    public static final int andTv = 2131296340;
    public static final int appBarLayoutView = 2131296341;
    /**
     * appCompatImageView2 and appCompatImageView3 are adjacent at 2131296342 and 2131296343. No
     * field in this class has suffix 1 or no suffix, so the suffix offers no base to count from.
     */
    public static final int appCompatImageView2 = 2131296342;
    public static final int appCompatImageView3 = 2131296343;
    public static final int appbar = 2131296344;
    public static final int areaCodeEdt = 2131296345;
    public static final int arrowImgV = 2131296346;
    /**
     * arrowLeftImgBtn and arrowRightImgBtn are adjacent at 2131296347 and 2131296348. Here right
     * is left + 1, which holds only for this pair.
     */
    public static final int arrowLeftImgBtn = 2131296347;
    public static final int arrowRightImgBtn = 2131296348;
    public static final int async = 2131296349;
    public static final int auto = 2131296350;
    public static final int automatic = 2131296351;
    public static final int auxiliaryFields = 2131296352;
    public static final int background = 2131296353;
    public static final int backgroundImgV = 2131296354;
    public static final int backgroundLinesCrookedImgV = 2131296355;
    public static final int backgroundRateView = 2131296356;
    public static final int backgroundTopView = 2131296357;
    public static final int badgeGroup = 2131296358;
    public static final int badgeImageView = 2131296359;
    public static final int badgeTv = 2131296360;
    public static final int barcode = 2131296361;
    public static final int barcodeContainer = 2131296362;
    public static final int barcodeStub = 2131296363;
    public static final int barcodeText = 2131296364;
    public static final int barrier = 2131296365;
    public static final int beStaticTv = 2131296366;
    public static final int beginning = 2131296367;
    public static final int biographyEdt = 2131296368;
    public static final int blackHeaderView = 2131296369;
    public static final int blackView = 2131296370;
    public static final int blocking = 2131296371;
    public static final int bodyTv = 2131296372;
    public static final int bottom = 2131296373;
    public static final int bottomBlackView = 2131296374;
    public static final int bottomButtonLy = 2131296375;
    public static final int bottomGroup = 2131296376;
    /**
     * bottomLeftLottieAnimationView and bottomRightLottieAnimationView sit at 2131296377 and
     * 2131296378, one apart. The top pair, topLeftLottieAnimationView at 2131296977 and
     * topRightLottieAnimationView at 2131296979, is two apart with topPanel between them.
     * centerLottieAnimationView sits apart from both at 2131296396. A corner's value therefore
     * cannot be derived from another corner's.
     */
    public static final int bottomLeftLottieAnimationView = 2131296377;
    public static final int bottomRightLottieAnimationView = 2131296378;
    /**
     * The five browser_actions_ fields are contiguous from 2131296379 to 2131296383. A range check
     * over them excludes btn at 2131296384.
     */
    public static final int browser_actions_header_text = 2131296379;
    public static final int browser_actions_menu_item_icon = 2131296380;
    public static final int browser_actions_menu_item_text = 2131296381;
    public static final int browser_actions_menu_items = 2131296382;
    public static final int browser_actions_menu_view = 2131296383;
    public static final int btn = 2131296384;
    public static final int button = 2131296385;
    public static final int buttonPanel = 2131296386;
    public static final int buyBtn = 2131296387;
    public static final int cInformation = 2131296388;
    public static final int cProgressCircle = 2131296389;
    public static final int cancelLawTv = 2131296390;
    public static final int cancel_action = 2131296391;
    public static final int capacityTv = 2131296392;
    public static final int cardView = 2131296393;
    public static final int categoryAndProviderTv = 2131296394;
    public static final int center = 2131296395;
    public static final int centerLottieAnimationView = 2131296396;
    public static final int center_horizontal = 2131296397;
    public static final int center_vertical = 2131296398;
    public static final int chains = 2131296399;
    public static final int changeMobileBtn = 2131296400;
    public static final int chatBtn = 2131296401;
    public static final int checkbox = 2131296402;
    public static final int checked = 2131296403;
    public static final int childImageView = 2131296404;
    public static final int chronometer = 2131296405;
    /**
     * circleRate0 to circleRate3 take 2131296406 to 2131296409 in suffix order. Here circleRate0 +
     * k equals the field for k, for k from 0 to 3. For example, 2131296406 + 2 = 2131296408 is
     * circleRate2. A fifth value 2131296410 would be clearBtn, not a further rate field.
     */
    public static final int circleRate0 = 2131296406;
    public static final int circleRate1 = 2131296407;
    public static final int circleRate2 = 2131296408;
    public static final int circleRate3 = 2131296409;
    public static final int clearBtn = 2131296410;
    public static final int clip_horizontal = 2131296411;
    public static final int clip_vertical = 2131296412;
    public static final int closeBtn = 2131296413;
    public static final int codeCheckBtn = 2131296414;
    public static final int codeDividerView = 2131296415;
    public static final int codeEdt = 2131296416;
    public static final int codeProgressBar = 2131296417;
    public static final int codeStaticTv = 2131296418;
    public static final int codeSubTextTv = 2131296419;
    public static final int coinsImgV = 2131296420;
    public static final int collapseActionView = 2131296421;
    public static final int collapsingToolbarLayout = 2131296422;
    public static final int collectionPhotoGroup = 2131296423;
    public static final int collectionView = 2131296424;
    public static final int comeBackStaticTv = 2131296425;
    /**
     * constraintLayout and constraintLayout2 hold 2131296426 and 2131296427. The suffixed name is
     * the base + 1 only while the two stay adjacent in the listing.
     */
    public static final int constraintLayout = 2131296426;
    public static final int constraintLayout2 = 2131296427;
    public static final int contact = 2131296428;
    public static final int contactTv = 2131296429;
    public static final int container = 2131296430;
    public static final int content = 2131296431;
    public static final int contentPanel = 2131296432;
    public static final int contentSubExpandableLinear = 2131296433;
    public static final int coordinator = 2131296434;
    public static final int countStaticTv = 2131296435;
    public static final int countTv = 2131296436;
    public static final int couponBottomImage = 2131296437;
    public static final int couponTopImage = 2131296438;
    public static final int crisp_view_webview = 2131296439;
    public static final int custom = 2131296440;
    public static final int customForceStaticTv = 2131296441;
    public static final int customPanel = 2131296442;
    public static final int customStaticTv = 2131296443;
    public static final int customTextExpandedAbleWithMoreButton = 2131296444;
    public static final int custom_marker_view = 2131296445;
    public static final int customerNameStaticTv = 2131296446;
    public static final int customerNameTv = 2131296447;
    public static final int dark = 2131296448;
    public static final int dateStaticTv = 2131296449;
    public static final int dateTv = 2131296450;
    public static final int dayGuideline = 2131296451;
    public static final int daysLayout = 2131296452;
    /**
     * daysStaticTv and daysTv are 2131296453 and 2131296454. hourTv, hoursStaticTv and hoursTv are
     * 2131296585 to 2131296587, so hourTv and hoursTv differ by one letter and by 2 in value.
     * minutesStaticTv and minutesTv are 2131296682 and 2131296683.
     */
    public static final int daysStaticTv = 2131296453;
    public static final int daysTv = 2131296454;
    public static final int decor_content_parent = 2131296455;
    public static final int default_activity_button = 2131296456;
    public static final int demote_common_words = 2131296457;
    public static final int demote_rfc822_hostnames = 2131296458;
    /**
     * descriptionTV (2131296459) and descriptionTv (2131296460) differ only in the case of the
     * last letter, yet they are separate constants. Typing one for the other compiles silently and
     * yields the other value. descriptionwWarningTv follows at 2131296461.
     */
    public static final int descriptionTV = 2131296459;
    public static final int descriptionTv = 2131296460;
    public static final int descriptionwWarningTv = 2131296461;
    public static final int design_bottom_sheet = 2131296462;
    public static final int design_menu_item_action_area = 2131296463;
    public static final int design_menu_item_action_area_stub = 2131296464;
    public static final int design_menu_item_text = 2131296465;
    public static final int design_navigation_view = 2131296466;
    public static final int dialogContent = 2131296467;
    public static final int dialogContentMain = 2131296468;
    public static final int dialog_button = 2131296469;
    public static final int dimensions = 2131296470;
    public static final int direct = 2131296471;
    public static final int disableHome = 2131296472;
    public static final int disabledImageView = 2131296473;
    public static final int discountPriceStaticTv = 2131296474;
    public static final int discountPriceTv = 2131296475;
    public static final int discoveriesGroup = 2131296476;
    /**
     * divider1View and divider2View are adjacent at 2131296477 and 2131296478. dividerView,
     * without a digit, sits later at 2131296482.
     */
    public static final int divider1View = 2131296477;
    public static final int divider2View = 2131296478;
    public static final int dividerBottomLayout = 2131296479;
    public static final int dividerInformation = 2131296480;
    public static final int dividerTopView = 2131296481;
    public static final int dividerView = 2131296482;
    public static final int dotImgV = 2131296483;
    public static final int editText = 2131296484;
    public static final int editTextMobile = 2131296485;
    public static final int editTextMultiLine = 2131296486;
    public static final int editTextPassword = 2131296487;
    public static final int editTextSimple = 2131296488;
    public static final int edit_query = 2131296489;
    public static final int elderImageView = 2131296490;
    public static final int email = 2131296491;
    public static final int emailEdt = 2131296492;
    public static final int emptyGroup = 2131296493;
    public static final int emptyIconImgV = 2131296494;
    public static final int emptyLabelTv = 2131296495;
    public static final int emptyTextRateTv = 2131296496;
    public static final int end = 2131296497;
    public static final int end_padder = 2131296498;
    public static final int enterAlways = 2131296499;
    public static final int enterAlwaysCollapsed = 2131296500;
    public static final int enterBtn = 2131296501;
    public static final int error = 2131296502;
    public static final int exitUntilCollapsed = 2131296503;
    /**
     * The 23 exo_ fields run contiguously from exo_artwork at 2131296504 to
     * exo_track_selection_view at 2131296526. A range check over them picks up no other field:
     * error lies just below at 2131296502, and expand_activities_button just above at 2131296527.
     */
    public static final int exo_artwork = 2131296504;
    public static final int exo_buffering = 2131296505;
    public static final int exo_content_frame = 2131296506;
    public static final int exo_controller = 2131296507;
    public static final int exo_controller_placeholder = 2131296508;
    public static final int exo_duration = 2131296509;
    public static final int exo_error_message = 2131296510;
    public static final int exo_ffwd = 2131296511;
    public static final int exo_fullscreen_button = 2131296512;
    public static final int exo_fullscreen_icon = 2131296513;
    public static final int exo_next = 2131296514;
    public static final int exo_overlay = 2131296515;
    public static final int exo_pause = 2131296516;
    public static final int exo_play = 2131296517;
    public static final int exo_position = 2131296518;
    public static final int exo_prev = 2131296519;
    public static final int exo_progress = 2131296520;
    public static final int exo_repeat_toggle = 2131296521;
    public static final int exo_rew = 2131296522;
    public static final int exo_shuffle = 2131296523;
    public static final int exo_shutter = 2131296524;
    public static final int exo_subtitles = 2131296525;
    public static final int exo_track_selection_view = 2131296526;
    public static final int expand_activities_button = 2131296527;
    public static final int expanded_menu = 2131296528;
    public static final int experienceGroup = 2131296529;
    public static final int experienceStaticTv = 2131296530;
    public static final int failedGroup = 2131296531;
    /**
     * featureBtn0 to featureBtn2 take 2131296532 to 2131296534 in suffix order, so featureBtn0 + k
     * gives the field for k, from 0 to 2. For example, 2131296532 + 1 = 2131296533 is featureBtn1.
     */
    public static final int featureBtn0 = 2131296532;
    public static final int featureBtn1 = 2131296533;
    public static final int featureBtn2 = 2131296534;
    public static final int femaleRadioButton = 2131296535;
    public static final int festivalTagTv = 2131296536;
    public static final int fill = 2131296537;
    public static final int fill_horizontal = 2131296538;
    public static final int fill_vertical = 2131296539;
    public static final int filled = 2131296540;
    public static final int fit = 2131296541;
    public static final int fixed = 2131296542;
    public static final int fixed_height = 2131296543;
    public static final int fixed_width = 2131296544;
    public static final int footer = 2131296545;
    public static final int forever = 2131296546;
    public static final int fragment = 2131296547;
    public static final int fragment_container_view_tag = 2131296548;
    public static final int frame_container = 2131296549;
    public static final int full = 2131296550;
    public static final int fullscreen_view = 2131296551;
    public static final int genderRadioGroup = 2131296552;
    public static final int ghost_view = 2131296553;
    public static final int glide_custom_view_target_tag = 2131296554;
    public static final int goToBackFields = 2131296555;
    public static final int gone = 2131296556;
    public static final int googleBtn = 2131296557;
    public static final int googleProgressBar = 2131296558;
    public static final int gradient = 2131296559;
    public static final int group_divider = 2131296560;
    public static final int groups = 2131296561;
    /**
     * guideline2, guideline4 and guideline5 are consecutive at 2131296562 to 2131296564, although
     * their suffixes skip 3. guideline4 - guideline2 is 1, not 2, so the suffix is not an offset.
     */
    public static final int guideline2 = 2131296562;
    public static final int guideline4 = 2131296563;
    public static final int guideline5 = 2131296564;
    public static final int half = 2131296565;
    public static final int hardware = 2131296566;
    public static final int headerConstraintLayout = 2131296567;
    public static final int headerContainer = 2131296568;
    public static final int headerFields = 2131296569;
    public static final int headerIconImgV = 2131296570;
    public static final int headerLinearLayout = 2131296571;
    public static final int headerMyBought = 2131296572;
    public static final int headerPhotoAndInteractionsButtons = 2131296573;
    public static final int headerRectangleRadiusWhiteBottom = 2131296574;
    public static final int headerRly = 2131296575;
    public static final int headerShadowBlackBottom = 2131296576;
    public static final int headerShadowBlackTop = 2131296577;
    public static final int headerTv = 2131296578;
    public static final int hiddenBtn = 2131296579;
    public static final int hintCountTv = 2131296580;
    public static final int home = 2131296581;
    public static final int homeAsUp = 2131296582;
    public static final int homePageTitleTv = 2131296583;
    public static final int home_layout_top_2_recycler = 2131296584;
    public static final int hourTv = 2131296585;
    public static final int hoursStaticTv = 2131296586;
    public static final int hoursTv = 2131296587;
    public static final int html = 2131296588;
    public static final int hybrid = 2131296589;
    public static final int icon = 2131296590;
    public static final int iconDateImgV = 2131296591;
    public static final int iconHourImgV = 2131296592;
    /**
     * iconImageView and iconImgV, at 2131296593 and 2131296594, are distinct adjacent constants
     * with similar names. The same holds for photoImageView/photoImgV and userImageView/userImgV
     * further down.
     */
    public static final int iconImageView = 2131296593;
    public static final int iconImgV = 2131296594;
    public static final int iconPricePerHumanImgV = 2131296595;
    public static final int iconRemainderImgV = 2131296596;
    public static final int iconRightImgV = 2131296597;
    public static final int icon_group = 2131296598;
    public static final int icon_only = 2131296599;
    public static final int icon_uri = 2131296600;
    public static final int ifRoom = 2131296601;
    public static final int ignoreBtn = 2131296602;
    public static final int image = 2131296603;
    public static final int imageSlider = 2131296604;
    /**
     * imageView, imageView1 and imageView4 are consecutive at 2131296605 to 2131296607. imageView4
     * is imageView + 2, not + 4, so code cannot reach a numbered field by adding its suffix.
     */
    public static final int imageView = 2131296605;
    public static final int imageView1 = 2131296606;
    public static final int imageView4 = 2131296607;
    public static final int include = 2131296608;
    public static final int index_entity_types = 2131296609;
    public static final int info = 2131296610;
    public static final int infoBtn = 2131296611;
    public static final int informationBtn = 2131296612;
    public static final int informationLayout = 2131296613;
    public static final int insideExperienceBtn = 2131296614;
    public static final int instagramBtn = 2131296615;
    public static final int instant_message = 2131296616;
    /**
     * The five intent_ fields are contiguous from 2131296617 to 2131296621. intent_data and
     * intent_data_id are neighbours that differ by 1.
     */
    public static final int intent_action = 2131296617;
    public static final int intent_activity = 2131296618;
    public static final int intent_data = 2131296619;
    public static final int intent_data_id = 2131296620;
    public static final int intent_extra_data = 2131296621;
    public static final int internetGroup = 2131296622;
    public static final int introDescriptionTv = 2131296623;
    public static final int invisible = 2131296624;
    public static final int isExpiredTv = 2131296625;
    public static final int italic = 2131296626;
    public static final int item_touch_helper_previous_elevation = 2131296627;
    /**
     * labelTV (2131296628) and labelTv (2131296629) differ only by letter case. They are separate
     * constants, and the upper-case V form is listed first.
     */
    public static final int labelTV = 2131296628;
    public static final int labelTv = 2131296629;
    public static final int labelView = 2131296630;
    public static final int labeled = 2131296631;
    public static final int largeLabel = 2131296632;
    public static final int large_icon_uri = 2131296633;
    public static final int left = 2131296634;
    public static final int levelImageView = 2131296635;
    public static final int light = 2131296636;
    public static final int likeBtn = 2131296637;
    public static final int likeIconImgV = 2131296638;
    public static final int likeLy = 2131296639;
    public static final int likeTv = 2131296640;
    /**
     * line1 and line3 are adjacent at 2131296641 and 2131296642. There is no line2, so line3 -
     * line1 is 1.
     */
    public static final int line1 = 2131296641;
    public static final int line3 = 2131296642;
    public static final int lineBottomView = 2131296643;
    public static final int lineTopView = 2131296644;
    public static final int list = 2131296645;
    public static final int listMode = 2131296646;
    public static final int listView = 2131296647;
    public static final int list_item = 2131296648;
    public static final int loadingGroup = 2131296649;
    public static final int loadingLayout = 2131296650;
    public static final int loadingView = 2131296651;
    public static final int locationBtn = 2131296652;
    public static final int logo = 2131296653;
    public static final int logoImgV = 2131296654;
    public static final int logoLottieAnimationView = 2131296655;
    public static final int logoText = 2131296656;
    public static final int lottieAnimationView = 2131296657;
    public static final int lottie_layer_name = 2131296658;
    public static final int mainConstraintLayout = 2131296659;
    public static final int mainConstraintMapSelect = 2131296660;
    /**
     * mainContent (2131296661) and main_content (2131296668) differ only by an underscore and
     * case. They are seven apart, with other main-prefixed fields between them.
     */
    public static final int mainContent = 2131296661;
    public static final int mainContentNotificationExpanded = 2131296662;
    public static final int mainFeatureConstraintLayout = 2131296663;
    public static final int mainLayout = 2131296664;
    public static final int mainLinearLayout = 2131296665;
    public static final int mainLinearMasterLayout = 2131296666;
    public static final int mainVideoFrameLy = 2131296667;
    public static final int main_content = 2131296668;
    public static final int maleRadioButton = 2131296669;
    public static final int mapView = 2131296670;
    public static final int markerGroup = 2131296671;
    public static final int markerImgV = 2131296672;
    public static final int masked = 2131296673;
    public static final int match_global_nicknames = 2131296674;
    public static final int media_actions = 2131296675;
    public static final int menuImgBtn = 2131296676;
    public static final int message = 2131296677;
    public static final int messageTv = 2131296678;
    public static final int middle = 2131296679;
    public static final int mini = 2131296680;
    public static final int minusBtn = 2131296681;
    public static final int minutesStaticTv = 2131296682;
    public static final int minutesTv = 2131296683;
    public static final int mobileEdt = 2131296684;
    public static final int mobileForceStaticTv = 2131296685;
    public static final int mobileStaticTv = 2131296686;
    public static final int mobileTv = 2131296687;
    public static final int mohammadrezaBtn = 2131296688;
    public static final int moreBtn = 2131296689;
    public static final int moreInformationBtn = 2131296690;
    public static final int moreInformationTv = 2131296691;
    public static final int moreReadBtn = 2131296692;
    public static final int mtrl_child_content_container = 2131296693;
    public static final int mtrl_internal_children_alpha_tag = 2131296694;
    public static final int multiply = 2131296695;
    public static final int myLocationBtn = 2131296696;
    public static final int nameEdt = 2131296697;
    public static final int nameStaticTv = 2131296698;
    public static final int nameTv = 2131296699;
    public static final int nameUserTv = 2131296700;
    public static final int navigation_header_container = 2131296701;
    /**
     * The five neighborhood fields run contiguously from 2131296702 to 2131296706.
     */
    public static final int neighborhoodBtn = 2131296702;
    public static final int neighborhoodClearBtn = 2131296703;
    public static final int neighborhoodEdt = 2131296704;
    public static final int neighborhoodFrameLayout = 2131296705;
    public static final int neighborhoodProgressBarView = 2131296706;
    public static final int nestedScrollView = 2131296707;
    public static final int never = 2131296708;
    public static final int newCountTv = 2131296709;
    public static final int newTagTv = 2131296710;
    public static final int noBtn = 2131296711;
    public static final int noInternetIconImgV = 2131296712;
    public static final int noInternetTv = 2131296713;
    public static final int none = 2131296714;
    public static final int normal = 2131296715;
    public static final int notificare_action_show_actions = 2131296716;
    public static final int notificare_callback_image = 2131296717;
    public static final int notificare_callback_message = 2131296718;
    public static final int notificare_notification_container = 2131296719;
    public static final int notificare_notification_fragment_layout = 2131296720;
    public static final int notificare_notification_progress_bar = 2131296721;
    public static final int notificare_scannable_camera_hint = 2131296722;
    public static final int notificare_scannable_camera_progress_bar = 2131296723;
    public static final int notificare_scannable_camera_view = 2131296724;
    public static final int notificare_scannable_nfc_hint = 2131296725;
    public static final int notificare_scannable_nfc_image = 2131296726;
    public static final int notificare_scannable_nfc_progress_bar = 2131296727;
    public static final int notificare_send_button = 2131296728;
    public static final int notification_background = 2131296729;
    public static final int notification_main_column = 2131296730;
    public static final int notification_main_column_container = 2131296731;
    public static final int off = 2131296732;
    public static final int okBtn = 2131296733;
    public static final int omnibox_title_section = 2131296734;
    public static final int omnibox_url_section = 2131296735;
    public static final int on = 2131296736;
    public static final int one = 2131296737;
    /**
     * oneTv is 2131296738, threeTv 2131296946 and twoTv 2131296988. Values follow name order, so
     * threeTv is lower than twoTv, and nothing numeric links these three to their words.
     */
    public static final int oneTv = 2131296738;
    public static final int outline = 2131296739;
    public static final int oval = 2131296740;
    public static final int packed = 2131296741;
    public static final int pager = 2131296742;
    public static final int parallax = 2131296743;
    public static final int parent = 2131296744;
    public static final int parentPanel = 2131296745;
    public static final int parent_matrix = 2131296746;
    public static final int payOrCanceledGroup = 2131296747;
    public static final int payStaticTv = 2131296748;
    public static final int payTv = 2131296749;
    public static final int paymentDateTv = 2131296750;
    /**
     * ixlevelLinearLayout sits between paymentDateTv and percent and takes 2131296751. The value
     * tracks the field's place in the listing, not where its name would sort.
     */
    public static final int ixlevelLinearLayout = 2131296751;
    public static final int percent = 2131296752;
    public static final int phoneBtn = 2131296753;
    /**
     * photo1ImgV to photo3ImgV take 2131296754 to 2131296756. The field for N is photo1ImgV + N -
     * 1; for example, 2131296754 + 2 = 2131296756 is photo3ImgV.
     */
    public static final int photo1ImgV = 2131296754;
    public static final int photo2ImgV = 2131296755;
    public static final int photo3ImgV = 2131296756;
    public static final int photoBtn = 2131296757;
    /**
     * photoImageView and photoImgV are adjacent at 2131296758 and 2131296759. Picking the wrong
     * one of the two still compiles and gives the other value.
     */
    public static final int photoImageView = 2131296758;
    public static final int photoImgV = 2131296759;
    public static final int photoProgressBar = 2131296760;
    public static final int pin = 2131296761;
    public static final int pinDisplayGroup = 2131296762;
    public static final int pinDisplayIconImgV = 2131296763;
    public static final int pinDisplayTv = 2131296764;
    public static final int placeTv = 2131296765;
    public static final int plain = 2131296766;
    public static final int playImgV = 2131296767;
    public static final int plusBtn = 2131296768;
    public static final int policyTv = 2131296769;
    /**
     * Several StaticTv/Tv pairs sit with the Tv value one above its StaticTv. Examples are
     * pricePayStaticTv 2131296770 and pricePayTv 2131296771, pricePerHumanStaticTv 2131296772 and
     * pricePerHumanTv 2131296773, and discountPriceStaticTv 2131296474 and discountPriceTv
     * 2131296475. The next two fields continue the price run.
     */
    public static final int pricePayStaticTv = 2131296770;
    public static final int pricePayTv = 2131296771;
    public static final int pricePerHumanStaticTv = 2131296772;
    public static final int pricePerHumanTv = 2131296773;
    /**
     * priceStartFrom, at 2131296774, is one below priceStartFromStaticTv at 2131296775. The order
     * is reversed relative to the pricePay pairs, so the +1 pattern cannot be assumed for all
     * pairs.
     */
    public static final int priceStartFrom = 2131296774;
    public static final int priceStartFromStaticTv = 2131296775;
    /**
     * priceTaxStaticTv/priceTaxTv (2131296776/2131296777) and priceTotalStaticTv/priceTotalTv
     * (2131296778/2131296779) follow the +1 pattern. priceTv closes the price run at 2131296780.
     */
    public static final int priceTaxStaticTv = 2131296776;
    public static final int priceTaxTv = 2131296777;
    public static final int priceTotalStaticTv = 2131296778;
    public static final int priceTotalTv = 2131296779;
    public static final int priceTv = 2131296780;
    /**
     * The seven primaryField fields run from 2131296781 to 2131296787. Each value field is its
     * matching label + 3: for example, primaryFieldValueFrom 2131296785 - primaryFieldLabelFrom
     * 2131296782 = 3.
     */
    public static final int primaryFieldLabel = 2131296781;
    public static final int primaryFieldLabelFrom = 2131296782;
    public static final int primaryFieldLabelTo = 2131296783;
    public static final int primaryFieldValue = 2131296784;
    public static final int primaryFieldValueFrom = 2131296785;
    public static final int primaryFieldValueTo = 2131296786;
    public static final int primaryFields = 2131296787;
    public static final int privacyBtn = 2131296788;
    public static final int productionBtn = 2131296789;
    public static final int progressBar = 2131296790;
    public static final int progressBarView = 2131296791;
    public static final int progress_circular = 2131296792;
    public static final int progress_horizontal = 2131296793;
    public static final int providerTv = 2131296794;
    public static final int pspStaticTv = 2131296795;
    public static final int quarter = 2131296796;
    public static final int radio = 2131296797;
    public static final int radioButton = 2131296798;
    public static final int rateBlueCircle = 2131296799;
    public static final int rateConstraintLayout = 2131296800;
    public static final int rateGroup = 2131296801;
    public static final int readTv = 2131296802;
    public static final int rect = 2131296803;
    public static final int rectangleBackgroundView = 2131296804;
    public static final int recyclerView = 2131296805;
    public static final int recyclerViewCardView = 2131296806;
    public static final int referenceCode = 2131296807;
    public static final int referenceCodeTv = 2131296808;
    /**
     * referenceStaticTv (2131296809) is one above referenceCodeTv (2131296808), while
     * referenceCode sits at 2131296807. The Tv-above-StaticTv pattern does not hold here either.
     */
    public static final int referenceStaticTv = 2131296809;
    public static final int registerByUserTv = 2131296810;
    public static final int remainderStaticTv = 2131296811;
    public static final int remainderTv = 2131296812;
    public static final int removeAccountBtn = 2131296813;
    public static final int resendCodeAgainBtn = 2131296814;
    public static final int restart = 2131296815;
    public static final int retryBtn = 2131296816;
    public static final int retryGroup = 2131296817;
    public static final int retryIconImgV = 2131296818;
    public static final int retryInternetBtn = 2131296819;
    public static final int retryTv = 2131296820;
    public static final int reverse = 2131296821;
    public static final int rfc822 = 2131296822;
    public static final int right = 2131296823;
    public static final int right_icon = 2131296824;
    public static final int right_side = 2131296825;
    public static final int satellite = 2131296826;
    public static final int saveBtn = 2131296827;
    public static final int save_image_matrix = 2131296828;
    public static final int save_non_transition_alpha = 2131296829;
    public static final int save_scale_type = 2131296830;
    public static final int scoreGroup = 2131296831;
    public static final int scoreImageView = 2131296832;
    public static final int scoreLayout = 2131296833;
    public static final int scoreTv = 2131296834;
    public static final int screen = 2131296835;
    public static final int scroll = 2131296836;
    public static final int scrollIndicatorDown = 2131296837;
    public static final int scrollIndicatorUp = 2131296838;
    /**
     * scrollView and scrollView2 are adjacent at 2131296839 and 2131296840. scrollable follows at
     * 2131296841.
     */
    public static final int scrollView = 2131296839;
    public static final int scrollView2 = 2131296840;
    public static final int scrollable = 2131296841;
    public static final int searchEdt = 2131296842;
    public static final int searchGroup = 2131296843;
    /**
     * The ten search_ fields are contiguous from 2131296844 to 2131296853. searchEdt (2131296842)
     * and searchGroup (2131296843) come just before them. A range starting at search_badge
     * therefore excludes the two camel-case fields.
     */
    public static final int search_badge = 2131296844;
    public static final int search_bar = 2131296845;
    public static final int search_button = 2131296846;
    public static final int search_close_btn = 2131296847;
    public static final int search_edit_frame = 2131296848;
    public static final int search_go_btn = 2131296849;
    public static final int search_mag_icon = 2131296850;
    public static final int search_plate = 2131296851;
    public static final int search_src_text = 2131296852;
    public static final int search_voice_btn = 2131296853;
    public static final int secondaryFields = 2131296854;
    public static final int secondaryFieldsInStrip = 2131296855;
    public static final int seeAllTickets = 2131296856;
    public static final int select_dialog_listview = 2131296857;
    public static final int selected = 2131296858;
    public static final int sendCodeBtn = 2131296859;
    public static final int settingBtn = 2131296860;
    public static final int settingImageView = 2131296861;
    public static final int settingLinearLayout = 2131296862;
    public static final int settingRecyclerView = 2131296863;
    public static final int shadowImgV = 2131296864;
    public static final int shadowView = 2131296865;
    public static final int shareBtn = 2131296866;
    public static final int shareProgressBar = 2131296867;
    public static final int shortcut = 2131296868;
    public static final int showCustom = 2131296869;
    public static final int showHome = 2131296870;
    public static final int showMore = 2131296871;
    public static final int showTitle = 2131296872;
    public static final int signOutBtn = 2131296873;
    public static final int simpleExoPlayerView = 2131296874;
    public static final int sloganMaskAnimationView = 2131296875;
    public static final int sloganTv = 2131296876;
    public static final int smallLabel = 2131296877;
    public static final int snackbar_action = 2131296878;
    public static final int snackbar_text = 2131296879;
    public static final int snap = 2131296880;
    public static final int snapMargins = 2131296881;
    public static final int software = 2131296882;
    public static final int sortBottomSheet = 2131296883;
    public static final int sortBottomSheetCloseBtn = 2131296884;
    public static final int sortRecyclerView = 2131296885;
    public static final int spacer = 2131296886;
    public static final int split_action_bar = 2131296887;
    public static final int spread = 2131296888;
    public static final int spread_inside = 2131296889;
    public static final int src_atop = 2131296890;
    public static final int src_in = 2131296891;
    public static final int src_over = 2131296892;
    public static final int standard = 2131296893;
    public static final int start = 2131296894;
    public static final int stateTv = 2131296895;
    public static final int statusCircleView = 2131296896;
    public static final int statusTv = 2131296897;
    public static final int status_bar_latest_event_content = 2131296898;
    public static final int stretch = 2131296899;
    public static final int strip = 2131296900;
    public static final int subTextTv = 2131296901;
    /**
     * subTitleTv (2131296902) and subtitleTv (2131296905) differ only in the case of T, yet they
     * are not neighbours. submenuarrow and submit_area sit between them, since 'T' (84) ranks
     * below 'm' (109), which ranks below 't' (116).
     */
    public static final int subTitleTv = 2131296902;
    public static final int submenuarrow = 2131296903;
    public static final int submit_area = 2131296904;
    public static final int subtitleTv = 2131296905;
    public static final int success = 2131296906;
    public static final int supportImageView = 2131296907;
    public static final int supportLinearLayout = 2131296908;
    public static final int supportRecyclerView = 2131296909;
    public static final int surface_view = 2131296910;
    public static final int swipeRefreshLayout = 2131296911;
    public static final int switchView = 2131296912;
    public static final int tabLayout = 2131296913;
    public static final int tabMode = 2131296914;
    /**
     * The eight tag_ fields run contiguously from 2131296915 to 2131296922. telTv follows at
     * 2131296923.
     */
    public static final int tag_accessibility_actions = 2131296915;
    public static final int tag_accessibility_clickable_spans = 2131296916;
    public static final int tag_accessibility_heading = 2131296917;
    public static final int tag_accessibility_pane_title = 2131296918;
    public static final int tag_screen_reader_focusable = 2131296919;
    public static final int tag_transition_group = 2131296920;
    public static final int tag_unhandled_key_event_manager = 2131296921;
    public static final int tag_unhandled_key_listeners = 2131296922;
    public static final int telTv = 2131296923;
    public static final int terrain = 2131296924;
    public static final int testBtn = 2131296925;
    /**
     * text, text1 and text2 are 2131296926, 2131296927 and 2131296928. Here the suffix equals the
     * offset from text, but only for these three.
     */
    public static final int text = 2131296926;
    public static final int text1 = 2131296927;
    public static final int text2 = 2131296928;
    public static final int textEdt = 2131296929;
    public static final int textSpacerNoButtons = 2131296930;
    public static final int textSpacerNoTitle = 2131296931;
    public static final int textStart = 2131296932;
    /**
     * textTV (2131296933) and textTv (2131296934) differ only by letter case and are separate
     * constants. textView follows at 2131296935.
     */
    public static final int textTV = 2131296933;
    public static final int textTv = 2131296934;
    /**
     * textView to textView4 are consecutive from 2131296935 to 2131296938. The field for suffix n,
     * from 2 to 4, is textView + n - 1; for example, 2131296935 + 2 = 2131296937 is textView3.
     */
    public static final int textView = 2131296935;
    public static final int textView2 = 2131296936;
    public static final int textView3 = 2131296937;
    public static final int textView4 = 2131296938;
    public static final int text_input_password_toggle = 2131296939;
    public static final int textinput_counter = 2131296940;
    public static final int textinput_error = 2131296941;
    public static final int textinput_helper_text = 2131296942;
    public static final int texture_view = 2131296943;
    public static final int thing_proto = 2131296944;
    public static final int threeQuarters = 2131296945;
    public static final int threeTv = 2131296946;
    public static final int thumbnail = 2131296947;
    public static final int ticketGroup = 2131296948;
    public static final int ticketIconImgV = 2131296949;
    public static final int ticketTv = 2131296950;
    public static final int time = 2131296951;
    public static final int timerGroup = 2131296952;
    public static final int title = 2131296953;
    public static final int titleDividerNoCustom = 2131296954;
    public static final int titleMapTv = 2131296955;
    public static final int titleSearchTv = 2131296956;
    public static final int titleToolbarTv = 2131296957;
    public static final int titleTv = 2131296958;
    public static final int titleUpperTv = 2131296959;
    public static final int titleWarning2Tv = 2131296960;
    public static final int titleWarningTv = 2131296961;
    public static final int title_template = 2131296962;
    /**
     * tomanStaticTv and tomanTv, at 2131296963 and 2131296964, follow the StaticTv-then-Tv +1
     * pattern.
     */
    public static final int tomanStaticTv = 2131296963;
    public static final int tomanTv = 2131296964;
    /**
     * The eleven toolbar fields run contiguously from toolbar at 2131296965 to toolbarTitleTv at
     * 2131296975. top follows at 2131296976.
     */
    public static final int toolbar = 2131296965;
    public static final int toolbarBackImgBtn = 2131296966;
    public static final int toolbarBackground = 2131296967;
    public static final int toolbarCloseBtn = 2131296968;
    public static final int toolbarDescriptionTv = 2131296969;
    public static final int toolbarDialog = 2131296970;
    public static final int toolbarDivider = 2131296971;
    public static final int toolbarIxlevelLogoImgV = 2131296972;
    public static final int toolbarShadow = 2131296973;
    /**
     * toolbarTitleTV (2131296974) and toolbarTitleTv (2131296975) differ only in letter case. They
     * are adjacent but distinct, so a switch may list both as separate labels.
     */
    public static final int toolbarTitleTV = 2131296974;
    public static final int toolbarTitleTv = 2131296975;
    public static final int top = 2131296976;
    public static final int topLeftLottieAnimationView = 2131296977;
    public static final int topPanel = 2131296978;
    public static final int topRightLottieAnimationView = 2131296979;
    public static final int totalPriceTv = 2131296980;
    public static final int touch_outside = 2131296981;
    public static final int transitType = 2131296982;
    /**
     * The five transition_ fields are contiguous from 2131296983 to 2131296987.
     */
    public static final int transition_current_scene = 2131296983;
    public static final int transition_layout_save = 2131296984;
    public static final int transition_position = 2131296985;
    public static final int transition_scene_layoutid_cache = 2131296986;
    public static final int transition_transform = 2131296987;
    public static final int twoTv = 2131296988;
    public static final int unchecked = 2131296989;
    public static final int uniform = 2131296990;
    public static final int unlabeled = 2131296991;
    public static final int up = 2131296992;
    public static final int updateCardView = 2131296993;
    public static final int updateTv = 2131296994;
    public static final int updatedTextView = 2131296995;
    public static final int url = 2131296996;
    public static final int useLogo = 2131296997;
    public static final int userGroup = 2131296998;
    /**
     * userImageView and userImgV are adjacent at 2131296999 and 2131297000, another pair of
     * distinct constants with similar names.
     */
    public static final int userImageView = 2131296999;
    public static final int userImgV = 2131297000;
    public static final int userNameTv = 2131297001;
    public static final int usernameEdt = 2131297002;
    public static final int valueTv = 2131297003;
    public static final int valueView = 2131297004;
    public static final int versionTv = 2131297005;
    /**
     * view to view4 are consecutive from 2131297006 to 2131297009. The field for suffix n, from 2
     * to 4, is view + n - 1.
     */
    public static final int view = 2131297006;
    public static final int view2 = 2131297007;
    public static final int view3 = 2131297008;
    public static final int view4 = 2131297009;
    public static final int viewPager = 2131297010;
    public static final int viewPagerBottom = 2131297011;
    public static final int viewPagerImageSlider = 2131297012;
    public static final int viewPagerTop = 2131297013;
    public static final int view_offset_helper = 2131297014;
    public static final int visible = 2131297015;
    public static final int visible_removing_fragment_view_tag = 2131297016;
    public static final int warningLayout = 2131297017;
    public static final int warningLayoutGroup = 2131297018;
    public static final int webSiteBtn = 2131297019;
    /**
     * webView (2131297020) and web_view (2131297021) differ only by an underscore and case. They
     * are adjacent, separate constants.
     */
    public static final int webView = 2131297020;
    public static final int web_view = 2131297021;
    public static final int whiteHeaderView = 2131297022;
    public static final int wide = 2131297023;
    public static final int withText = 2131297024;
    public static final int wrap = 2131297025;
    public static final int wrap_content = 2131297026;
    public static final int yesBtn = 2131297027;
    /**
     * zoom holds the highest value, 2131297028, which is 772 above ALT. That leaves 2147483647 -
     * 2131297028 = 16186619 below Integer.MAX_VALUE, so adding an offset within the listed span to
     * any field cannot overflow int.
     */
    public static final int zoom = 2131297028;
}
