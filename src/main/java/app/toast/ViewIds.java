/*
 * Int constants used as view ids. Toaster.buildToast passes toast_icon and toast_text to
 * findViewById on the toast layout it inflates, to reach the icon and text views. If that layout
 * holds no view with the given id, findViewById returns null, and the calls buildToast then makes
 * on the view throw NullPointerException.
 */
package app.toast;

/**
 * Abstract, with only static fields, so it acts as a constant holder and cannot be instantiated
 * directly.
 */
public abstract class ViewIds {
	/**
	 * These are compile-time constants, so callers keep a copy of each value until they are
	 * recompiled.
	 */
	public static final int action_bar = 2131296310;
	public static final int action_bar_activity_content = 2131296311;
	public static final int action_bar_container = 2131296312;
	public static final int action_bar_root = 2131296313;
	public static final int action_bar_spinner = 2131296314;
	public static final int action_bar_subtitle = 2131296315;
	public static final int action_bar_title = 2131296316;
	public static final int action_container = 2131296317;
	public static final int action_context_bar = 2131296318;
	public static final int action_divider = 2131296319;
	/**
	 * Values rise in declaration order with gaps, for example from 2131296319 to 2131296323, so
	 * ids cannot be derived from their neighbours.
	 */
	public static final int action_image = 2131296323;
	public static final int action_menu_divider = 2131296324;
	public static final int action_menu_presenter = 2131296325;
	public static final int action_mode_bar = 2131296326;
	public static final int action_mode_bar_stub = 2131296327;
	public static final int action_mode_close_button = 2131296328;
	public static final int action_text = 2131296329;
	public static final int actions = 2131296330;
	public static final int activity_chooser_view_content = 2131296359;
	public static final int add = 2131296515;
	public static final int alertTitle = 2131296518;
	public static final int async = 2131296521;
	public static final int blocking = 2131296532;
	public static final int bottom = 2131296535;
	public static final int buttonPanel = 2131296552;
	public static final int checkbox = 2131296562;
	public static final int chronometer = 2131296566;
	public static final int content = 2131296576;
	public static final int contentPanel = 2131296577;
	public static final int custom = 2131296589;
	public static final int customPanel = 2131296590;
	public static final int decor_content_parent = 2131296594;
	public static final int default_activity_button = 2131296595;
	public static final int edit_query = 2131296713;
	public static final int end = 2131296715;
	public static final int expand_activities_button = 2131296774;
	public static final int expanded_menu = 2131296775;
	public static final int forever = 2131296797;
	public static final int group_divider = 2131296870;
	public static final int home = 2131296897;
	public static final int icon = 2131296901;
	public static final int icon_group = 2131296902;
	public static final int image = 2131296905;
	public static final int info = 2131296911;
	public static final int italic = 2131296919;
	public static final int left = 2131296970;
	public static final int line1 = 2131296972;
	public static final int line3 = 2131296973;
	public static final int listMode = 2131296975;
	public static final int list_item = 2131296976;
	public static final int message = 2131297081;
	public static final int multiply = 2131297112;
	public static final int none = 2131297131;
	public static final int normal = 2131297132;
	public static final int notification_background = 2131297133;
	public static final int notification_main_column = 2131297144;
	public static final int notification_main_column_container = 2131297145;
	public static final int parentPanel = 2131297161;
	public static final int progress_circular = 2131297181;
	public static final int progress_horizontal = 2131297182;
	public static final int radio = 2131297183;
	public static final int right = 2131297185;
	public static final int right_icon = 2131297186;
	public static final int right_side = 2131297187;
	public static final int screen = 2131297197;
	public static final int scrollIndicatorDown = 2131297199;
	public static final int scrollIndicatorUp = 2131297200;
	public static final int scrollView = 2131297201;
	public static final int search_badge = 2131297212;
	public static final int search_bar = 2131297213;
	public static final int search_button = 2131297214;
	public static final int search_close_btn = 2131297215;
	public static final int search_edit_frame = 2131297216;
	public static final int search_go_btn = 2131297217;
	public static final int search_mag_icon = 2131297218;
	public static final int search_plate = 2131297220;
	public static final int search_src_text = 2131297221;
	public static final int search_voice_btn = 2131297223;
	public static final int select_dialog_listview = 2131297225;
	public static final int shortcut = 2131297229;
	public static final int spacer = 2131297246;
	public static final int split_action_bar = 2131297248;
	public static final int src_atop = 2131297249;
	public static final int src_in = 2131297250;
	public static final int src_over = 2131297251;
	public static final int start = 2131297253;
	public static final int submenuarrow = 2131297258;
	public static final int submit_area = 2131297259;
	public static final int tabMode = 2131297261;
	public static final int tag_transition_group = 2131297304;
	public static final int tag_unhandled_key_event_manager = 2131297305;
	public static final int tag_unhandled_key_listeners = 2131297306;
	public static final int text = 2131297309;
	public static final int text2 = 2131297310;
	public static final int textSpacerNoButtons = 2131297312;
	public static final int textSpacerNoTitle = 2131297313;
	public static final int time = 2131297322;
	public static final int title = 2131297323;
	public static final int titleDividerNoCustom = 2131297324;
	public static final int title_template = 2131297327;
	/**
	 * Looked up as an ImageView. buildToast sets its background to the style icon when withIcon is
	 * true and hides it with View.GONE otherwise.
	 */
	public static final int toast_icon = 2131297329;
	public static final int toast_root = 2131297330;
	/**
	 * Looked up as a TextView. buildToast sets the message on it along with the text colour,
	 * Toaster's typeface and a size in SP units.
	 */
	public static final int toast_text = 2131297331;
	public static final int top = 2131297335;
	public static final int topPanel = 2131297336;
	public static final int uniform = 2131297348;
	public static final int up = 2131297350;
	public static final int wrap_content = 2131297392;
}
