/*
 * Holds a fixed table of int identifiers, one per named drawable, as public static final fields on
 * a class with only static members. Callers read the fields directly by name. No method ties them
 * together, and nothing changes after class initialization. Most fields are compile-time
 * constants, which the Java compiler copies into each class that uses them. The last three are set
 * in the static initializer and are read from this class at run time.
 */
package app.resource;

/**
 * Being abstract with only static fields, the class acts purely as a namespace, and writing new
 * DrawableIds() will not compile.
 */
public abstract class DrawableIds{

  /**
   * Every value here shares the high half 0x7f07 and differs only in the low 16 bits. No two
   * fields in the table share a value, so comparing ids for equality tells names apart.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  /**
   * From 0x7f070006 through 0x7f07005b the values rise by one per field in declaration order, and
   * that order follows the names alphabetically.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;

  public static final int abc_btn_borderless_material = 0x7f070008;

  public static final int abc_btn_check_material = 0x7f070009;

  public static final int abc_btn_check_material_anim = 0x7f07000a;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

  public static final int abc_btn_colored_material = 0x7f07000d;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

  public static final int abc_btn_radio_material = 0x7f07000f;

  public static final int abc_btn_radio_material_anim = 0x7f070010;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

  public static final int abc_cab_background_internal_bg = 0x7f070015;

  public static final int abc_cab_background_top_material = 0x7f070016;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

  public static final int abc_control_background_material = 0x7f070018;

  public static final int abc_dialog_material_background = 0x7f070019;

  public static final int abc_edit_text_material = 0x7f07001a;

  public static final int abc_ic_ab_back_material = 0x7f07001b;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

  public static final int abc_ic_clear_material = 0x7f07001d;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

  public static final int abc_ic_go_search_api_material = 0x7f07001f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

  public static final int abc_ic_menu_overflow_material = 0x7f070022;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

  public static final int abc_ic_search_api_material = 0x7f070026;

  public static final int abc_ic_star_black_16dp = 0x7f070027;

  public static final int abc_ic_star_black_36dp = 0x7f070028;

  public static final int abc_ic_star_black_48dp = 0x7f070029;

  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

  public static final int abc_ic_voice_search_api_material = 0x7f07002d;

  public static final int abc_item_background_holo_dark = 0x7f07002e;

  public static final int abc_item_background_holo_light = 0x7f07002f;

  public static final int abc_list_divider_material = 0x7f070030;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;

  public static final int abc_list_focused_holo = 0x7f070032;

  public static final int abc_list_longpressed_holo = 0x7f070033;

  public static final int abc_list_pressed_holo_dark = 0x7f070034;

  public static final int abc_list_pressed_holo_light = 0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

  public static final int abc_list_selector_holo_dark = 0x7f07003a;

  public static final int abc_list_selector_holo_light = 0x7f07003b;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;

  public static final int abc_ratingbar_indicator_material = 0x7f07003e;

  public static final int abc_ratingbar_material = 0x7f07003f;

  public static final int abc_ratingbar_small_material = 0x7f070040;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

  public static final int abc_seekbar_thumb_material = 0x7f070046;

  public static final int abc_seekbar_tick_mark_material = 0x7f070047;

  public static final int abc_seekbar_track_material = 0x7f070048;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;

  public static final int abc_spinner_textfield_background_material = 0x7f07004a;

  public static final int abc_switch_thumb_material = 0x7f07004b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;

  public static final int abc_tab_indicator_material = 0x7f07004d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

  public static final int abc_text_cursor_material = 0x7f07004f;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;

  public static final int abc_textfield_search_material = 0x7f07005a;

  /**
   * This ends the dense run. The next field jumps to 0x7f070066, so adding an offset to an id is
   * not a way to reach another one: abc_vector_test + 1 gives 0x7f07005c, which matches no field
   * in this class.
   */
  public static final int abc_vector_test = 0x7f07005b;

  public static final int avd_hide_password = 0x7f070066;

  public static final int avd_show_password = 0x7f070067;

  /**
   * Another gap sits before this value: 0x7f070067 is followed by 0x7f070075. The eight btn_
   * fields then run consecutively up to 0x7f07007c.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070075;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070076;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070077;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070078;

  public static final int btn_radio_off_mtrl = 0x7f070079;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07007a;

  public static final int btn_radio_on_mtrl = 0x7f07007b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07007c;

  /**
   * The values jump from 0x7f07007c to 0x7f0700dc here. The circle value assigned in the static
   * block, 0x7f0700ab, falls inside that gap, so sorting the fields by value does not match their
   * declaration order.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0700dc;

  public static final int design_fab_background = 0x7f0700dd;

  public static final int design_ic_visibility = 0x7f0700de;

  public static final int design_ic_visibility_off = 0x7f0700df;

  public static final int design_password_eye = 0x7f0700e0;

  public static final int design_snackbar_background = 0x7f0700e1;

  /**
   * The ic_ fields are sparse. 0x7f070104, 0x7f070106 and 0x7f070108 each skip a value, and the
   * run then jumps to 0x7f07010c.
   */
  public static final int ic_calendar_black_24dp = 0x7f070104;

  public static final int ic_clear_black_24dp = 0x7f070106;

  public static final int ic_edit_black_24dp = 0x7f070108;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f07010c;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f07010d;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f070111;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f070112;

  /**
   * These four ic_mtrl fields are consecutive, 0x7f07011b to 0x7f07011e. The two ic_selected
   * values set below, 0x7f070120 and 0x7f070121, come next with 0x7f07011f skipped.
   */
  public static final int ic_mtrl_checked_circle = 0x7f07011b;

  public static final int ic_mtrl_chip_checked_black = 0x7f07011c;

  public static final int ic_mtrl_chip_checked_circle = 0x7f07011d;

  public static final int ic_mtrl_chip_close_circle = 0x7f07011e;

  /**
   * The mtrl_ fields run consecutively from 0x7f070194 to 0x7f07019c, after a gap from 0x7f070121.
   */
  public static final int mtrl_dialog_background = 0x7f070194;

  public static final int mtrl_dropdown_arrow = 0x7f070195;

  public static final int mtrl_ic_arrow_drop_down = 0x7f070196;

  public static final int mtrl_ic_arrow_drop_up = 0x7f070197;

  public static final int mtrl_ic_cancel = 0x7f070198;

  public static final int mtrl_ic_error = 0x7f070199;

  public static final int mtrl_popupmenu_background = 0x7f07019a;

  public static final int mtrl_popupmenu_background_dark = 0x7f07019b;

  public static final int mtrl_tabs_default_indicator = 0x7f07019c;

  /**
   * This lone value sits between the mtrl_ run ending at 0x7f07019c and the notification run
   * starting at 0x7f0701ae.
   */
  public static final int navigation_empty_icon = 0x7f0701a5;

  /**
   * The notification fields form one consecutive block, 0x7f0701ae through 0x7f0701b9, in name
   * order.
   */
  public static final int notification_action_background = 0x7f0701ae;

  public static final int notification_bg = 0x7f0701af;

  public static final int notification_bg_low = 0x7f0701b0;

  public static final int notification_bg_low_normal = 0x7f0701b1;

  public static final int notification_bg_low_pressed = 0x7f0701b2;

  public static final int notification_bg_normal = 0x7f0701b3;

  public static final int notification_bg_normal_pressed = 0x7f0701b4;

  public static final int notification_icon_background = 0x7f0701b5;

  public static final int notification_template_icon_bg = 0x7f0701b6;

  public static final int notification_template_icon_low_bg = 0x7f0701b7;

  public static final int notification_tile_bg = 0x7f0701b8;

  public static final int notify_panel_notification_icon_bg = 0x7f0701b9;

  /**
   * The last three inline constants are 0x7f070217, 0x7f07021c and 0x7f07021d. 0x7f07021d is the
   * highest value in the class.
   */
  public static final int test_custom_background = 0x7f070217;

  public static final int tooltip_frame_dark = 0x7f07021c;

  public static final int tooltip_frame_light = 0x7f07021d;

  /**
   * This and the next two fields are blank finals. The language requires each to be assigned
   * exactly once in the static initializer, and dropping or repeating an assignment is a compile
   * error.
   */
  public static final int circle;

  public static final int ic_selected_black;

  public static final int ic_selected_white;

  // assigned here rather than inline so these are not compile-time constants
  static {
    // Since these three are not constant expressions, they cannot serve as switch case labels or
    // annotation element values, unlike the inline fields above. Callers' compiled code reads them
    // from this class when it runs, so a change here reaches callers without recompiling them.
    circle = 0x7f0700ab;
    // The black and white variants take adjacent values, 0x7f070120 and 0x7f070121, which keeps
    // them in name order after ic_mtrl_chip_close_circle.
    ic_selected_black = 0x7f070120;
    ic_selected_white = 0x7f070121;
  }
}
