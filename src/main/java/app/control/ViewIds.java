/*
 * Re-exposes Android view resource ids from the build-generated app.R.id class as constants of
 * this class, each under the same name as its source field. There are no methods and no mutable
 * state: every field is a static final int copied once from app.R.id. Callers can therefore refer
 * to an id as ViewIds.name instead of app.R.id.name, for example in findViewById or as a key for
 * tagging a view. The fields are sorted by raw character code, which is why some neighbours look
 * out of order to a human reader.
 */
package app.control;

/**
 * Resource ids of views.
 */
public final class ViewIds {
    /**
     * Each field here is static final. If the app.R.id field it copies is a compile-time constant,
     * this field is one too, and javac inlines its value into every class that reads it. Callers
     * then keep the old number until they are recompiled, and the field can serve as a switch case
     * label. If the source field is not a constant, the value is read once when ViewIds is
     * initialized, and the field cannot be used as a case label.
     */
    public static final int accessibility_action_clickable_span = app.R.id.accessibility_action_clickable_span;
    /**
     * The 32 indexed custom-action ids, suffixes 0 through 31, follow plain string order rather
     * than numeric order. After "_1" comes "_10", because the comparison goes character by
     * character and the shorter prefix sorts first.
     */
    public static final int accessibility_custom_action_0 = app.R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = app.R.id.accessibility_custom_action_1;
    /**
     * Suffixes 10 through 19 sit between _1 and _2 because '1' (code 49) is less than '2' (code
     * 50) at the first differing character. A numeric sort would put _2 here instead.
     */
    public static final int accessibility_custom_action_10 = app.R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = app.R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = app.R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = app.R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = app.R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = app.R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = app.R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = app.R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = app.R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = app.R.id.accessibility_custom_action_19;
    /**
     * _2 follows _19 because its first suffix character '2' is greater than '1'. The same rule
     * places _20 through _29 after it, then _3, _30 and _31 before _4. The fields contain no
     * arithmetic relation between index n and its id, so the id for index n comes from the field
     * with suffix n, not from offsetting _0.
     */
    public static final int accessibility_custom_action_2 = app.R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = app.R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = app.R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = app.R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = app.R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = app.R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = app.R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = app.R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = app.R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = app.R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = app.R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = app.R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = app.R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = app.R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = app.R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = app.R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = app.R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = app.R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = app.R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = app.R.id.accessibility_custom_action_9;
    /**
     * action0 precedes action_bar because the digit '0' (code 48) sorts before '_' (code 95). This
     * is the same raw character-code rule the whole list follows.
     */
    public static final int action0 = app.R.id.action0;
    public static final int action_bar = app.R.id.action_bar;
    public static final int action_bar_activity_content = app.R.id.action_bar_activity_content;
    public static final int action_bar_container = app.R.id.action_bar_container;
    public static final int action_bar_root = app.R.id.action_bar_root;
    public static final int action_bar_spinner = app.R.id.action_bar_spinner;
    public static final int action_bar_subtitle = app.R.id.action_bar_subtitle;
    public static final int action_bar_title = app.R.id.action_bar_title;
    public static final int action_container = app.R.id.action_container;
    public static final int action_context_bar = app.R.id.action_context_bar;
    public static final int action_divider = app.R.id.action_divider;
    public static final int action_image = app.R.id.action_image;
    public static final int action_menu_divider = app.R.id.action_menu_divider;
    public static final int action_menu_presenter = app.R.id.action_menu_presenter;
    public static final int action_mode_bar = app.R.id.action_mode_bar;
    public static final int action_mode_bar_stub = app.R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = app.R.id.action_mode_close_button;
    public static final int action_text = app.R.id.action_text;
    public static final int actions = app.R.id.actions;
    public static final int activity_chooser_view_content = app.R.id.activity_chooser_view_content;
    public static final int add = app.R.id.add;
    /**
     * alertTitle comes before always because the two names share "al" and 'e' is less than 'w'.
     * Mixed camelCase and snake_case names are kept exactly as the resource names are spelled.
     */
    public static final int alertTitle = app.R.id.alertTitle;
    public static final int always = app.R.id.always;
    public static final int async = app.R.id.async;
    public static final int auto = app.R.id.auto;
    public static final int beginning = app.R.id.beginning;
    public static final int blocking = app.R.id.blocking;
    public static final int bottom = app.R.id.bottom;
    public static final int browser_actions_header_text = app.R.id.browser_actions_header_text;
    public static final int browser_actions_menu_item_icon = app.R.id.browser_actions_menu_item_icon;
    public static final int browser_actions_menu_item_text = app.R.id.browser_actions_menu_item_text;
    public static final int browser_actions_menu_items = app.R.id.browser_actions_menu_items;
    public static final int browser_actions_menu_view = app.R.id.browser_actions_menu_view;
    public static final int buttonPanel = app.R.id.buttonPanel;
    public static final int cancel_action = app.R.id.cancel_action;
    public static final int center = app.R.id.center;
    public static final int center_horizontal = app.R.id.center_horizontal;
    public static final int center_vertical = app.R.id.center_vertical;
    public static final int checkbox = app.R.id.checkbox;
    public static final int checked = app.R.id.checked;
    public static final int chronometer = app.R.id.chronometer;
    public static final int clip_horizontal = app.R.id.clip_horizontal;
    public static final int clip_vertical = app.R.id.clip_vertical;
    public static final int collapseActionView = app.R.id.collapseActionView;
    public static final int container = app.R.id.container;
    public static final int content = app.R.id.content;
    public static final int contentPanel = app.R.id.contentPanel;
    public static final int coordinator = app.R.id.coordinator;
    public static final int custom = app.R.id.custom;
    public static final int customPanel = app.R.id.customPanel;
    public static final int decor_content_parent = app.R.id.decor_content_parent;
    public static final int default_activity_button = app.R.id.default_activity_button;
    public static final int design_bottom_sheet = app.R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = app.R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = app.R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = app.R.id.design_menu_item_text;
    public static final int design_navigation_view = app.R.id.design_navigation_view;
    public static final int dialog_button = app.R.id.dialog_button;
    public static final int disableHome = app.R.id.disableHome;
    /**
     * The four editText* ids precede edit_query because uppercase 'T' (code 84) sorts below '_'
     * (code 95). A new name is inserted by comparing character codes, so uppercase letters come
     * before the underscore, which comes before lowercase letters.
     */
    public static final int editTextMobile = app.R.id.editTextMobile;
    public static final int editTextMultiLine = app.R.id.editTextMultiLine;
    public static final int editTextPassword = app.R.id.editTextPassword;
    public static final int editTextSimple = app.R.id.editTextSimple;
    public static final int edit_query = app.R.id.edit_query;
    /**
     * end precedes end_padder because a name that is a prefix of another sorts first. The same
     * rule puts text before text2, visible before visible_removing_fragment_view_tag, and wrap
     * before wrap_content.
     */
    public static final int end = app.R.id.end;
    public static final int end_padder = app.R.id.end_padder;
    public static final int enterAlways = app.R.id.enterAlways;
    public static final int enterAlwaysCollapsed = app.R.id.enterAlwaysCollapsed;
    public static final int error = app.R.id.error;
    public static final int exitUntilCollapsed = app.R.id.exitUntilCollapsed;
    public static final int expand_activities_button = app.R.id.expand_activities_button;
    public static final int expanded_menu = app.R.id.expanded_menu;
    public static final int fill = app.R.id.fill;
    public static final int fill_horizontal = app.R.id.fill_horizontal;
    public static final int fill_vertical = app.R.id.fill_vertical;
    public static final int filled = app.R.id.filled;
    public static final int fixed = app.R.id.fixed;
    public static final int forever = app.R.id.forever;
    public static final int fragment_container_view_tag = app.R.id.fragment_container_view_tag;
    public static final int ghost_view = app.R.id.ghost_view;
    public static final int glide_custom_view_target_tag = app.R.id.glide_custom_view_target_tag;
    public static final int gone = app.R.id.gone;
    public static final int group_divider = app.R.id.group_divider;
    public static final int home = app.R.id.home;
    public static final int homeAsUp = app.R.id.homeAsUp;
    public static final int icon = app.R.id.icon;
    public static final int icon_group = app.R.id.icon_group;
    public static final int ifRoom = app.R.id.ifRoom;
    public static final int image = app.R.id.image;
    public static final int info = app.R.id.info;
    public static final int invisible = app.R.id.invisible;
    public static final int italic = app.R.id.italic;
    public static final int item_touch_helper_previous_elevation = app.R.id.item_touch_helper_previous_elevation;
    public static final int labeled = app.R.id.labeled;
    public static final int largeLabel = app.R.id.largeLabel;
    public static final int left = app.R.id.left;
    public static final int line1 = app.R.id.line1;
    public static final int line3 = app.R.id.line3;
    public static final int listMode = app.R.id.listMode;
    public static final int list_item = app.R.id.list_item;
    public static final int masked = app.R.id.masked;
    public static final int media_actions = app.R.id.media_actions;
    public static final int message = app.R.id.message;
    public static final int middle = app.R.id.middle;
    public static final int mini = app.R.id.mini;
    public static final int mtrl_child_content_container = app.R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = app.R.id.mtrl_internal_children_alpha_tag;
    public static final int multiply = app.R.id.multiply;
    public static final int navigation_header_container = app.R.id.navigation_header_container;
    public static final int never = app.R.id.never;
    public static final int none = app.R.id.none;
    public static final int normal = app.R.id.normal;
    public static final int notification_background = app.R.id.notification_background;
    public static final int notification_main_column = app.R.id.notification_main_column;
    public static final int notification_main_column_container = app.R.id.notification_main_column_container;
    public static final int off = app.R.id.off;
    public static final int on = app.R.id.on;
    public static final int outline = app.R.id.outline;
    public static final int packed = app.R.id.packed;
    public static final int parallax = app.R.id.parallax;
    public static final int parent = app.R.id.parent;
    public static final int parentPanel = app.R.id.parentPanel;
    public static final int parent_matrix = app.R.id.parent_matrix;
    public static final int percent = app.R.id.percent;
    public static final int pin = app.R.id.pin;
    public static final int progress_circular = app.R.id.progress_circular;
    public static final int progress_horizontal = app.R.id.progress_horizontal;
    public static final int radio = app.R.id.radio;
    public static final int right = app.R.id.right;
    public static final int right_icon = app.R.id.right_icon;
    public static final int right_side = app.R.id.right_side;
    public static final int save_image_matrix = app.R.id.save_image_matrix;
    public static final int save_non_transition_alpha = app.R.id.save_non_transition_alpha;
    public static final int save_scale_type = app.R.id.save_scale_type;
    public static final int screen = app.R.id.screen;
    public static final int scroll = app.R.id.scroll;
    /**
     * Under the "scroll" prefix, scrollIndicatorDown and scrollIndicatorUp ('I', code 73) come
     * first. scrollView ('V', code 86) follows, then scrollable ('a', code 97). This shows
     * uppercase letters sorting below lowercase ones.
     */
    public static final int scrollIndicatorDown = app.R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = app.R.id.scrollIndicatorUp;
    public static final int scrollView = app.R.id.scrollView;
    public static final int scrollable = app.R.id.scrollable;
    /**
     * The search_* names are ordered by the first character after "search_", from badge through
     * voice_btn. Their order carries no meaning beyond that sort.
     */
    public static final int search_badge = app.R.id.search_badge;
    public static final int search_bar = app.R.id.search_bar;
    public static final int search_button = app.R.id.search_button;
    public static final int search_close_btn = app.R.id.search_close_btn;
    public static final int search_edit_frame = app.R.id.search_edit_frame;
    public static final int search_go_btn = app.R.id.search_go_btn;
    public static final int search_mag_icon = app.R.id.search_mag_icon;
    public static final int search_plate = app.R.id.search_plate;
    public static final int search_src_text = app.R.id.search_src_text;
    public static final int search_voice_btn = app.R.id.search_voice_btn;
    public static final int select_dialog_listview = app.R.id.select_dialog_listview;
    public static final int selected = app.R.id.selected;
    public static final int shortcut = app.R.id.shortcut;
    public static final int showCustom = app.R.id.showCustom;
    public static final int showHome = app.R.id.showHome;
    public static final int showTitle = app.R.id.showTitle;
    public static final int smallLabel = app.R.id.smallLabel;
    public static final int snackbar_action = app.R.id.snackbar_action;
    public static final int snackbar_text = app.R.id.snackbar_text;
    public static final int snap = app.R.id.snap;
    public static final int spacer = app.R.id.spacer;
    public static final int split_action_bar = app.R.id.split_action_bar;
    public static final int spread = app.R.id.spread;
    public static final int spread_inside = app.R.id.spread_inside;
    /**
     * src_atop, src_in and src_over differ only after "src_", where 'a' < 'i' < 'o' sets their
     * order.
     */
    public static final int src_atop = app.R.id.src_atop;
    public static final int src_in = app.R.id.src_in;
    public static final int src_over = app.R.id.src_over;
    public static final int start = app.R.id.start;
    public static final int status_bar_latest_event_content = app.R.id.status_bar_latest_event_content;
    public static final int stretch = app.R.id.stretch;
    public static final int submenuarrow = app.R.id.submenuarrow;
    public static final int submit_area = app.R.id.submit_area;
    public static final int success = app.R.id.success;
    public static final int tabMode = app.R.id.tabMode;
    /**
     * The tag_* names form a contiguous run because they share the "tag_" prefix. Within the run,
     * the order is fixed by the character after it, from accessibility through unhandled.
     */
    public static final int tag_accessibility_actions = app.R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = app.R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = app.R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = app.R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = app.R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = app.R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = app.R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = app.R.id.tag_unhandled_key_listeners;
    /**
     * From text onward, the order is text, text2, textSpacerNoButtons, textSpacerNoTitle,
     * text_input_password_toggle, then textinput_*. At the first character after "text" this
     * tracks the codes: end of name first, then '2' (50), 'S' (83), '_' (95) and 'i' (105).
     */
    public static final int text = app.R.id.text;
    public static final int text2 = app.R.id.text2;
    public static final int textSpacerNoButtons = app.R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = app.R.id.textSpacerNoTitle;
    /**
     * text_input_password_toggle sits before textinput_counter although both read as "text input".
     * The underscore (95) sorts below 'i' (105), so the two spellings are not grouped together.
     */
    public static final int text_input_password_toggle = app.R.id.text_input_password_toggle;
    public static final int textinput_counter = app.R.id.textinput_counter;
    public static final int textinput_error = app.R.id.textinput_error;
    public static final int textinput_helper_text = app.R.id.textinput_helper_text;
    public static final int time = app.R.id.time;
    public static final int title = app.R.id.title;
    public static final int titleDividerNoCustom = app.R.id.titleDividerNoCustom;
    public static final int title_template = app.R.id.title_template;
    public static final int top = app.R.id.top;
    public static final int topPanel = app.R.id.topPanel;
    public static final int touch_outside = app.R.id.touch_outside;
    public static final int transition_current_scene = app.R.id.transition_current_scene;
    public static final int transition_layout_save = app.R.id.transition_layout_save;
    public static final int transition_position = app.R.id.transition_position;
    public static final int transition_scene_layoutid_cache = app.R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = app.R.id.transition_transform;
    /**
     * unchecked, uniform and unlabeled are ordered by their third character: 'c' < 'i' < 'l'.
     */
    public static final int unchecked = app.R.id.unchecked;
    public static final int uniform = app.R.id.uniform;
    public static final int unlabeled = app.R.id.unlabeled;
    public static final int up = app.R.id.up;
    public static final int useLogo = app.R.id.useLogo;
    public static final int view_offset_helper = app.R.id.view_offset_helper;
    public static final int visible = app.R.id.visible;
    /**
     * visible_removing_fragment_view_tag follows visible because a shorter name that is a prefix
     * of a longer one sorts first.
     */
    public static final int visible_removing_fragment_view_tag = app.R.id.visible_removing_fragment_view_tag;
    public static final int withText = app.R.id.withText;
    public static final int wrap = app.R.id.wrap;
    /**
     * wrap_content is the last field. A new id that sorts after it by character code would be
     * appended below this line.
     */
    public static final int wrap_content = app.R.id.wrap_content;
}
