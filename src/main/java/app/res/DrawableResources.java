/*
 * Holds a table of named int values as public static final fields, with no methods and no instance
 * state; nothing in the class reads them, so they serve only code that refers to them by name.
 * Every value lies between 0x7f070006 and 0x7f07021f. The values rise in the order of the names
 * compared character by character, which matches declaration order except for one adjacent pair.
 * Every field except img_bkg28 gets its value from a hex literal in its declaration; img_bkg28 is
 * assigned in the static initializer at the end of the class.
 */
package app.res;

/**
 * Declared abstract, so new DrawableResources() does not compile, and since every field is static,
 * callers read them through the class name without an instance. The implicit public no-argument
 * constructor still exists, so a subclass can be declared.
 */
public abstract class DrawableResources {
  /**
   * A static final int with a constant initializer is a constant variable, so javac copies its
   * value into each class that reads it, and such a read does not trigger this class's
   * initialization. A changed value here therefore reaches a caller only after that caller is
   * recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f070006;

  /**
   * No two fields share a value, because the values rise strictly from one declaration to the next
   * apart from the swapped add24dp pair. A switch whose case labels are these constant fields
   * therefore has no duplicate labels.
   */
  public static final int abc_action_bar_item_background_material=0x7f070007;

  public static final int abc_btn_borderless_material=0x7f070008;

  public static final int abc_btn_check_material=0x7f070009;

  public static final int abc_btn_check_material_anim=0x7f07000a;

  /**
   * Names that differ only in the trailing number, 000 against 015, get consecutive values
   * 0x7f07000b and 0x7f07000c; the radio pair just below repeats the pattern with 0x7f070011 and
   * 0x7f070012.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f07000c;

  public static final int abc_btn_colored_material=0x7f07000d;

  public static final int abc_btn_default_mtrl_shape=0x7f07000e;

  public static final int abc_btn_radio_material=0x7f07000f;

  public static final int abc_btn_radio_material_anim=0x7f070010;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f070012;

  /**
   * The suffixes 00001 and 00012 compare as text, and at the fourth digit '0' ranks below '1', so
   * this name takes the lower value, 0x7f070013 against 0x7f070014.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f070014;

  public static final int abc_cab_background_internal_bg=0x7f070015;

  public static final int abc_cab_background_top_material=0x7f070016;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f070017;

  public static final int abc_control_background_material=0x7f070018;

  public static final int abc_dialog_material_background=0x7f070019;

  public static final int abc_edit_text_material=0x7f07001a;

  public static final int abc_ic_ab_back_material=0x7f07001b;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f07001c;

  public static final int abc_ic_clear_material=0x7f07001d;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f07001e;

  public static final int abc_ic_go_search_api_material=0x7f07001f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f070020;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f070021;

  public static final int abc_ic_menu_overflow_material=0x7f070022;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f070023;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f070024;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f070025;

  public static final int abc_ic_search_api_material=0x7f070026;

  public static final int abc_ic_star_black_16dp=0x7f070027;

  public static final int abc_ic_star_black_36dp=0x7f070028;

  public static final int abc_ic_star_black_48dp=0x7f070029;

  public static final int abc_ic_star_half_black_16dp=0x7f07002a;

  public static final int abc_ic_star_half_black_36dp=0x7f07002b;

  public static final int abc_ic_star_half_black_48dp=0x7f07002c;

  public static final int abc_ic_voice_search_api_material=0x7f07002d;

  public static final int abc_item_background_holo_dark=0x7f07002e;

  public static final int abc_item_background_holo_light=0x7f07002f;

  public static final int abc_list_divider_material=0x7f070030;

  public static final int abc_list_divider_mtrl_alpha=0x7f070031;

  public static final int abc_list_focused_holo=0x7f070032;

  public static final int abc_list_longpressed_holo=0x7f070033;

  public static final int abc_list_pressed_holo_dark=0x7f070034;

  public static final int abc_list_pressed_holo_light=0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark=0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light=0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark=0x7f070038;

  public static final int abc_list_selector_disabled_holo_light=0x7f070039;

  public static final int abc_list_selector_holo_dark=0x7f07003a;

  public static final int abc_list_selector_holo_light=0x7f07003b;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f07003c;

  public static final int abc_popup_background_mtrl_mult=0x7f07003d;

  public static final int abc_ratingbar_indicator_material=0x7f07003e;

  public static final int abc_ratingbar_material=0x7f07003f;

  public static final int abc_ratingbar_small_material=0x7f070040;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f070044;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f070045;

  public static final int abc_seekbar_thumb_material=0x7f070046;

  public static final int abc_seekbar_tick_mark_material=0x7f070047;

  public static final int abc_seekbar_track_material=0x7f070048;

  public static final int abc_spinner_mtrl_am_alpha=0x7f070049;

  public static final int abc_spinner_textfield_background_material=0x7f07004a;

  public static final int abc_switch_thumb_material=0x7f07004b;

  public static final int abc_switch_track_mtrl_alpha=0x7f07004c;

  public static final int abc_tab_indicator_material=0x7f07004d;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f07004e;

  public static final int abc_text_cursor_material=0x7f07004f;

  public static final int abc_text_select_handle_left_mtrl_dark=0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_light=0x7f070051;

  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_light=0x7f070053;

  public static final int abc_text_select_handle_right_mtrl_dark=0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_light=0x7f070055;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f070056;

  public static final int abc_textfield_default_mtrl_alpha=0x7f070057;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f070058;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f070059;

  public static final int abc_textfield_search_material=0x7f07005a;

  /**
   * The abc_ names form one unbroken run from 0x7f070006 at the top of the class to 0x7f07005b
   * here: 86 declarations for 86 consecutive values, each one above the last.
   */
  public static final int abc_vector_test=0x7f07005b;

  /**
   * The two gradient names follow the abc_ run directly, and the name without _land takes
   * 0x7f07005c because a name that is a prefix of another sorts first.
   */
  public static final int activity_full_player_bg_gradient=0x7f07005c;

  public static final int activity_full_player_bg_gradient_land=0x7f07005d;

  /**
   * This is the only place where declaration order and value order disagree. add24dp is declared
   * first but holds 0x7f07005f, one above ad_back_353dp's 0x7f07005e. At the third character '_'
   * (0x5f) ranks below 'd' (0x64), so ad_back_353dp sorts lower, which matches the values.
   */
  public static final int add24dp=0x7f07005f;

  public static final int ad_back_353dp=0x7f07005e;

  /**
   * artist24dp through artist_branco72dp take 0x7f070060 to 0x7f070065 in six steps. Names with a
   * digit straight after artist come first because every digit ranks below '_'.
   */
  public static final int artist24dp=0x7f070060;

  public static final int artist72dp=0x7f070061;

  public static final int artist86dp=0x7f070062;

  public static final int artist_31dp_dark=0x7f070063;

  public static final int artist_branco180dp=0x7f070064;

  public static final int artist_branco72dp=0x7f070065;

  /**
   * The ten background_ names run without a break from 0x7f070068 to 0x7f070071.
   */
  public static final int background_fullplayer_botoes=0x7f070068;

  public static final int background_fullplayer_more_transp=0x7f070069;

  public static final int background_fullplayer_toolbar=0x7f07006a;

  public static final int background_gradient_black=0x7f07006b;

  public static final int background_gradient_blue=0x7f07006c;

  public static final int background_gradient_green=0x7f07006d;

  public static final int background_gradient_pink=0x7f07006e;

  public static final int background_gradient_purple=0x7f07006f;

  public static final int background_gradient_red=0x7f070070;

  public static final int background_main_rodape=0x7f070071;

  public static final int bar_img411dp=0x7f070072;

  /**
   * The eight btn_checkbox_ and btn_radio_ names run from 0x7f070075 to 0x7f07007c. After the
   * shared btn_checkbox_checked_, 'm' ranks below 't', so the _mtrl name precedes the
   * _to_unchecked one.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f070075;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f070076;

  public static final int btn_checkbox_unchecked_mtrl=0x7f070077;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f070078;

  public static final int btn_radio_off_mtrl=0x7f070079;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f07007a;

  public static final int btn_radio_on_mtrl=0x7f07007b;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f07007c;

  /**
   * This name follows the btn_ group although both start with btn, because at the fourth character
   * 'e' (0x65) ranks above '_' (0x5f); it takes the next value, 0x7f07007d.
   */
  public static final int btnequalizer28dp_largura=0x7f07007d;

  public static final int btnpesquisar_30dp=0x7f07007e;

  public static final int btnpesquisar_30dp_fino=0x7f07007f;

  public static final int btnpesquisar_sombra_30dp=0x7f070080;

  public static final int btnplay24dp_gray=0x7f070081;

  /**
   * The three btnpromo_ names hold 0x7f070082, 0x7f070083 and 0x7f070084 in the order none, one,
   * two, which is the alphabetical order of those words.
   */
  public static final int btnpromo_none_30dp=0x7f070082;

  public static final int btnpromo_one_30dp=0x7f070083;

  public static final int btnpromo_two_30dp=0x7f070084;

  /**
   * The 26 card_ names cover 0x7f070085 to 0x7f07009e with no break. Some end in 188dp and some in
   * 188d, and the text before the size sets the order: card_reggae_188d (0x7f070097) precedes
   * card_reggaeton_188d (0x7f070098) because '_' ranks below 't'.
   */
  public static final int card_blues_188dp=0x7f070085;

  public static final int card_christian_188dp=0x7f070086;

  public static final int card_classic_188d=0x7f070087;

  public static final int card_dance_188dp=0x7f070088;

  public static final int card_eletronic_188dp=0x7f070089;

  public static final int card_flashback_188d=0x7f07008a;

  public static final int card_folk_188dp=0x7f07008b;

  public static final int card_funk_188dp=0x7f07008c;

  public static final int card_gospel_188d=0x7f07008d;

  public static final int card_indie_188dp=0x7f07008e;

  public static final int card_jazz_188d=0x7f07008f;

  public static final int card_love_188dp=0x7f070090;

  public static final int card_malhacao_188dp=0x7f070091;

  public static final int card_metal_188dp=0x7f070092;

  public static final int card_newreleases_188d=0x7f070093;

  public static final int card_party_188dp=0x7f070094;

  public static final int card_pop_188dp=0x7f070095;

  public static final int card_rap_188d=0x7f070096;

  public static final int card_reggae_188d=0x7f070097;

  public static final int card_reggaeton_188d=0x7f070098;

  public static final int card_relax_188d=0x7f070099;

  public static final int card_rnb_188d=0x7f07009a;

  public static final int card_rock_188dp=0x7f07009b;

  public static final int card_salsa_188d=0x7f07009c;

  public static final int card_samba_188d=0x7f07009d;

  public static final int card_sertanejo_188d=0x7f07009e;

  /**
   * cd24dp through cd_menor_24dp take seven consecutive values, 0x7f07009f to 0x7f0700a5.
   */
  public static final int cd24dp=0x7f07009f;

  public static final int cd31dp_dark=0x7f0700a0;

  public static final int cd72dp=0x7f0700a1;

  public static final int cd86dp=0x7f0700a2;

  public static final int cd_branco_180dp=0x7f0700a3;

  public static final int cd_branco_72dp=0x7f0700a4;

  public static final int cd_menor_24dp=0x7f0700a5;

  public static final int check_31dp_check=0x7f0700a6;

  public static final int check_31dp_uncheck=0x7f0700a7;

  public static final int checkbox_checked_31dp=0x7f0700a8;

  public static final int checkbox_checked_31dp_fortint=0x7f0700a9;

  public static final int checkbox_unchecked_31dp=0x7f0700aa;

  /**
   * Neighbouring fields need not hold consecutive values: checkbox_unchecked_31dp holds 0x7f0700aa
   * and this one holds 0x7f0700ae. Adding an offset to one field does not in general give another
   * field's value.
   */
  public static final int close24dp_notification=0x7f0700ae;

  public static final int close28dp_notification_v2=0x7f0700af;

  public static final int close_30dp=0x7f0700b0;

  public static final int close_branco28dp_notification_v2=0x7f0700b1;

  public static final int close_fino_30dp=0x7f0700b2;

  /**
   * This value, 0x7f0700b4, is followed by the 18 common_google_signin_btn_ names at 0x7f0700b5
   * through 0x7f0700c6. Icon names come before text names, and within each, dark precedes
   * disabled, which precedes light.
   */
  public static final int common_full_open_on_phone=0x7f0700b4;

  public static final int common_google_signin_btn_icon_dark=0x7f0700b5;

  public static final int common_google_signin_btn_icon_dark_focused=0x7f0700b6;

  public static final int common_google_signin_btn_icon_dark_normal=0x7f0700b7;

  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f0700b8;

  public static final int common_google_signin_btn_icon_disabled=0x7f0700b9;

  public static final int common_google_signin_btn_icon_light=0x7f0700ba;

  public static final int common_google_signin_btn_icon_light_focused=0x7f0700bb;

  public static final int common_google_signin_btn_icon_light_normal=0x7f0700bc;

  public static final int common_google_signin_btn_icon_light_normal_background=0x7f0700bd;

  public static final int common_google_signin_btn_text_dark=0x7f0700be;

  public static final int common_google_signin_btn_text_dark_focused=0x7f0700bf;

  public static final int common_google_signin_btn_text_dark_normal=0x7f0700c0;

  public static final int common_google_signin_btn_text_dark_normal_background=0x7f0700c1;

  public static final int common_google_signin_btn_text_disabled=0x7f0700c2;

  public static final int common_google_signin_btn_text_light=0x7f0700c3;

  public static final int common_google_signin_btn_text_light_focused=0x7f0700c4;

  public static final int common_google_signin_btn_text_light_normal=0x7f0700c5;

  public static final int common_google_signin_btn_text_light_normal_background=0x7f0700c6;

  public static final int compartilhar24dp=0x7f0700c7;

  public static final int compartilhar30dp=0x7f0700c8;

  public static final int compartilhar_31dp_dark=0x7f0700c9;

  public static final int config_24dp=0x7f0700ca;

  public static final int config_31dp_dark=0x7f0700cb;

  /**
   * The six coracao names take 0x7f0700cc to 0x7f0700d1, again with the digit-led names before the
   * underscore-led ones.
   */
  public static final int coracao24dp=0x7f0700cc;

  public static final int coracao72dp=0x7f0700cd;

  public static final int coracao_branco72dp=0x7f0700ce;

  public static final int coracao_cheio30dp=0x7f0700cf;

  public static final int coracao_preto_24dp=0x7f0700d0;

  public static final int coracao_vazio30dp=0x7f0700d1;

  public static final int delete_31dp=0x7f0700da;

  public static final int delete_31dp_dark=0x7f0700db;

  public static final int desligado89dp=0x7f0700e2;

  public static final int edit_art_31dp_dark=0x7f0700e4;

  public static final int edit_file_31dp_dark=0x7f0700e6;

  public static final int energia30dp=0x7f0700e7;

  public static final int equalizer24dp_drawer=0x7f0700e8;

  public static final int equalizer30dp=0x7f0700e9;

  /**
   * equalizer_liga_desliga and equalizer_liga_desliga2 take adjacent values, 0x7f0700ea and
   * 0x7f0700eb; the name without the trailing 2 is a prefix of the other and comes first.
   */
  public static final int equalizer_liga_desliga=0x7f0700ea;

  public static final int equalizer_liga_desliga2=0x7f0700eb;

  public static final int folder24dp=0x7f0700ef;

  public static final int folder72dp=0x7f0700f0;

  public static final int folder86dp=0x7f0700f1;

  public static final int folder_31dp_dark=0x7f0700f2;

  public static final int folder_branco_72dp=0x7f0700f3;

  public static final int forma_branca=0x7f0700f4;

  public static final int forma_cinza=0x7f0700f5;

  public static final int fullscreen2_30dp=0x7f0700f6;

  public static final int fullscreen30dp=0x7f0700f7;

  public static final int fullscreen_toolbar_bg_gradient=0x7f0700f8;

  public static final int genre24dp=0x7f0700f9;

  public static final int genre72dp=0x7f0700fa;

  public static final int genre86dp=0x7f0700fb;

  public static final int genre_branco72dp=0x7f0700fc;

  public static final int googleg_disabled_color_18=0x7f0700fd;

  public static final int googleg_standard_color_18=0x7f0700fe;

  public static final int gray_circle=0x7f0700ff;

  public static final int history2_72dp=0x7f070101;

  public static final int history_30dp=0x7f070102;

  /**
   * The ic_ names hold 0x7f070105, 0x7f070107, 0x7f070109, 0x7f07010b, 0x7f07010e and 0x7f07010f,
   * stepping by two or three rather than by one.
   */
  public static final int ic_check_white_24dp=0x7f070105;

  public static final int ic_clear_white_24dp=0x7f070107;

  public static final int ic_error_outline_white_24dp=0x7f070109;

  public static final int ic_info_outline_white_24dp=0x7f07010b;

  public static final int ic_lock_open_black_24dp=0x7f07010e;

  public static final int ic_lock_outline_black_24dp=0x7f07010f;

  /**
   * The img_bkg names show that order is by text, not by number: img_bkg1 is 0x7f070122, img_bkg10
   * is 0x7f070123 and img_bkg2 is 0x7f070124. img_bkg20 to img_bkg28, img_bkg3 and img_bkg5 to
   * img_bkg9 follow, giving 18 names for the 18 values up to 0x7f070133.
   */
  public static final int img_bkg1=0x7f070122;

  public static final int img_bkg10=0x7f070123;

  public static final int img_bkg2=0x7f070124;

  public static final int img_bkg20=0x7f070125;

  public static final int img_bkg21=0x7f070126;

  public static final int img_bkg22=0x7f070127;

  public static final int img_bkg23=0x7f070128;

  public static final int img_bkg24=0x7f070129;

  public static final int img_bkg25=0x7f07012a;

  public static final int img_bkg26=0x7f07012b;

  public static final int img_bkg27=0x7f07012c;

  /**
   * This is a blank final with no initializer, so the static block at the end of the class must
   * assign it exactly once; dropping that assignment or adding a second one stops the class
   * compiling. Its value, 0x7f07012d, sits between img_bkg27 (0x7f07012c) and img_bkg3
   * (0x7f07012e), as the text order of the names requires.
   */
  public static final int img_bkg28;

  public static final int img_bkg3=0x7f07012e;

  public static final int img_bkg5=0x7f07012f;

  public static final int img_bkg6=0x7f070130;

  public static final int img_bkg7=0x7f070131;

  public static final int img_bkg8=0x7f070132;

  public static final int img_bkg9=0x7f070133;

  /**
   * img_pack1 to img_pack4 take 0x7f070134 to 0x7f070137, and img_pack_pd follows at 0x7f070138
   * because '_' ranks above every digit.
   */
  public static final int img_pack1=0x7f070134;

  public static final int img_pack2=0x7f070135;

  public static final int img_pack3=0x7f070136;

  public static final int img_pack4=0x7f070137;

  public static final int img_pack_pd=0x7f070138;

  public static final int img_skin_loading=0x7f070139;

  public static final int img_skin_no_internet=0x7f07013a;

  public static final int img_skin_retry=0x7f07013b;

  /**
   * img_user (0x7f07013c) precedes imgpremium (0x7f07013d) because at the fourth character '_'
   * (0x5f) ranks below 'p' (0x70).
   */
  public static final int img_user=0x7f07013c;

  public static final int imgpremium=0x7f07013d;

  /**
   * knob is a prefix of knob_large, so it takes the lower of the two values, 0x7f07013e against
   * 0x7f07013f.
   */
  public static final int knob=0x7f07013e;

  public static final int knob_large=0x7f07013f;

  /**
   * The launcher_yt names hold 0x7f070144 to 0x7f070146. Here 100dp sorts first because its
   * leading '1' is the lowest digit, even though 100 is the largest number.
   */
  public static final int launcher_yt100dp=0x7f070144;

  public static final int launcher_yt24dp_notification=0x7f070145;

  public static final int launcher_yt48dp=0x7f070146;

  public static final int ligado89dp=0x7f070179;

  public static final int lockexample=0x7f07017a;

  /**
   * The four loop30dp_ names (0x7f07017b to 0x7f07017e) precede the four loop_branco30dp_ names
   * (0x7f07017f to 0x7f070182) because '3' ranks below '_'. Both groups list their suffixes in the
   * same order: disabled, enabled_1, enabled_all, nextlist.
   */
  public static final int loop30dp_disabled=0x7f07017b;

  public static final int loop30dp_enabled_1=0x7f07017c;

  public static final int loop30dp_enabled_all=0x7f07017d;

  public static final int loop30dp_nextlist=0x7f07017e;

  public static final int loop_branco30dp_disabled=0x7f07017f;

  public static final int loop_branco30dp_enabled_1=0x7f070180;

  public static final int loop_branco30dp_enabled_all=0x7f070181;

  public static final int loop_branco30dp_nextlist=0x7f070182;

  public static final int lyrics_31dp_dark=0x7f070183;

  public static final int mark_31dp_check=0x7f070184;

  public static final int mark_31dp_uncheck=0x7f070185;

  /**
   * The 13 md_ names cover 0x7f070186 through 0x7f070192 without a break.
   */
  public static final int md_btn_selected=0x7f070186;

  public static final int md_btn_selected_dark=0x7f070187;

  public static final int md_btn_selector=0x7f070188;

  public static final int md_btn_selector_dark=0x7f070189;

  public static final int md_btn_selector_ripple=0x7f07018a;

  public static final int md_btn_selector_ripple_dark=0x7f07018b;

  public static final int md_btn_shape=0x7f07018c;

  public static final int md_item_selected=0x7f07018d;

  public static final int md_item_selected_dark=0x7f07018e;

  public static final int md_nav_back=0x7f07018f;

  public static final int md_selector=0x7f070190;

  public static final int md_selector_dark=0x7f070191;

  public static final int md_transparent=0x7f070192;

  public static final int movie40dp=0x7f070193;

  /**
   * music225dp (0x7f07019d) precedes music24dp (0x7f07019e): the names agree up to music2, then
   * '2' ranks below '4', so the larger number sorts first.
   */
  public static final int music225dp=0x7f07019d;

  public static final int music24dp=0x7f07019e;

  public static final int music72dp=0x7f07019f;

  public static final int music86dp=0x7f0701a0;

  public static final int music96dp=0x7f0701a1;

  public static final int music_branco72dp=0x7f0701a2;

  public static final int music_maior_24dp=0x7f0701a3;

  public static final int musictop135dp=0x7f0701a4;

  public static final int newfiles24dp=0x7f0701a6;

  public static final int newfiles72dp=0x7f0701a7;

  /**
   * next24dp_notification through next_branco30dp_notification_v2 take the five values 0x7f0701a8
   * to 0x7f0701ac.
   */
  public static final int next24dp_notification=0x7f0701a8;

  public static final int next30dp=0x7f0701a9;

  public static final int next30dp_notification_v2=0x7f0701aa;

  public static final int next_branco24dp_notification_v2=0x7f0701ab;

  public static final int next_branco30dp_notification_v2=0x7f0701ac;

  public static final int no_internet72dp=0x7f0701ad;

  /**
   * The eleven notification_ names run from 0x7f0701ae to 0x7f0701b8.
   * notify_panel_notification_icon_bg follows at 0x7f0701b9 because at the sixth character 'y'
   * ranks above 'i'.
   */
  public static final int notification_action_background=0x7f0701ae;

  public static final int notification_bg=0x7f0701af;

  public static final int notification_bg_low=0x7f0701b0;

  public static final int notification_bg_low_normal=0x7f0701b1;

  public static final int notification_bg_low_pressed=0x7f0701b2;

  public static final int notification_bg_normal=0x7f0701b3;

  public static final int notification_bg_normal_pressed=0x7f0701b4;

  public static final int notification_icon_background=0x7f0701b5;

  public static final int notification_template_icon_bg=0x7f0701b6;

  public static final int notification_template_icon_low_bg=0x7f0701b7;

  public static final int notification_tile_bg=0x7f0701b8;

  public static final int notify_panel_notification_icon_bg=0x7f0701b9;

  /**
   * Among the optionsdots names, only this one has a digit straight after optionsdots, so it takes
   * 0x7f0701ba ahead of the six underscore-led names, which end at 0x7f0701c0.
   */
  public static final int optionsdots31dp=0x7f0701ba;

  public static final int optionsdots_30dp_sem_sombra=0x7f0701bb;

  public static final int optionsdots_4dp_branco=0x7f0701bc;

  public static final int optionsdots_4dp_cinza=0x7f0701bd;

  public static final int optionsdots_4dp_preto=0x7f0701be;

  public static final int optionsdots_fullplayer30dp=0x7f0701bf;

  public static final int optionsdots_pd_no_shadow_31dp=0x7f0701c0;

  public static final int order_31dp_dark=0x7f0701c1;

  /**
   * The pause names take ten consecutive values, 0x7f0701c2 to 0x7f0701cb.
   */
  public static final int pause30dp_notification=0x7f0701c2;

  public static final int pause34dp_notification_v2=0x7f0701c3;

  public static final int pause55dpborda=0x7f0701c4;

  public static final int pause75dpborda=0x7f0701c5;

  public static final int pause_branco30dp_notification=0x7f0701c6;

  public static final int pause_branco34dp_notification_v2=0x7f0701c7;

  public static final int pause_branco70dp_v2=0x7f0701c8;

  public static final int pause_branco75dpborda=0x7f0701c9;

  public static final int pause_branco75dpborda_fortint_v2=0x7f0701ca;

  public static final int pause_branco_expandido_75dp_v2=0x7f0701cb;

  public static final int permission_knob=0x7f0701cc;

  /**
   * placeholder2 to placeholder_fullp hold 0x7f0701cd to 0x7f0701d2, with placeholder_fullp last
   * because '_' ranks above the digits.
   */
  public static final int placeholder2=0x7f0701cd;

  public static final int placeholder4=0x7f0701ce;

  public static final int placeholder5=0x7f0701cf;

  public static final int placeholder6=0x7f0701d0;

  public static final int placeholder8=0x7f0701d1;

  public static final int placeholder_fullp=0x7f0701d2;

  /**
   * The 13 play names cover 0x7f0701d3 to 0x7f0701df. Both '_' and the digits rank below 'l', so
   * every play name sorts before every playlist name.
   */
  public static final int play30dp_notification=0x7f0701d3;

  public static final int play34dp_notification_v2=0x7f0701d4;

  public static final int play55dpborda=0x7f0701d5;

  public static final int play75dpborda=0x7f0701d6;

  public static final int play_31dp=0x7f0701d7;

  public static final int play_31dp_dark=0x7f0701d8;

  public static final int play_bord_30dp=0x7f0701d9;

  public static final int play_branco30dp_notification=0x7f0701da;

  public static final int play_branco34dp_notification_v2=0x7f0701db;

  public static final int play_branco70dp_v2=0x7f0701dc;

  public static final int play_branco75dpborda=0x7f0701dd;

  public static final int play_branco75dpborda_fortint_v2=0x7f0701de;

  public static final int play_branco_expandido_75dp_v2=0x7f0701df;

  /**
   * The 13 playlist names continue straight on from 0x7f0701e0 to 0x7f0701ec.
   */
  public static final int playlist24dp=0x7f0701e0;

  public static final int playlist30dp=0x7f0701e1;

  public static final int playlist72dp=0x7f0701e2;

  public static final int playlist_add_31dp=0x7f0701e3;

  public static final int playlist_add_31dp_dark=0x7f0701e4;

  public static final int playlist_add_playlist_31dp=0x7f0701e5;

  public static final int playlist_add_playlist_31dp_dark=0x7f0701e6;

  public static final int playlist_black24dp=0x7f0701e7;

  public static final int playlist_branco72dp=0x7f0701e8;

  public static final int playlist_delete_item_31dp=0x7f0701e9;

  public static final int playlist_delete_item_31dp_dark=0x7f0701ea;

  public static final int playlist_delete_playlist_31dp_dark=0x7f0701eb;

  public static final int playlist_edit_playlist_31dp_dark=0x7f0701ec;

  /**
   * premium_1 is a prefix of premium_1_small and takes the lower value, 0x7f0701ed; the six
   * premium_ names end at 0x7f0701f2.
   */
  public static final int premium_1=0x7f0701ed;

  public static final int premium_1_small=0x7f0701ee;

  public static final int premium_download=0x7f0701ef;

  public static final int premium_ok=0x7f0701f0;

  public static final int premium_v2_24dp=0x7f0701f1;

  public static final int premium_v2_gross_30dp=0x7f0701f2;

  /**
   * The five previus names take 0x7f0701f3 to 0x7f0701f7; reorder31dp, declared next, holds
   * 0x7f0701fb.
   */
  public static final int previus24dp_notification=0x7f0701f3;

  public static final int previus30dp=0x7f0701f4;

  public static final int previus30dp_notification_v2=0x7f0701f5;

  public static final int previus_branco_24dp_notification_v2=0x7f0701f6;

  public static final int previus_branco_30dp_notification_v2=0x7f0701f7;

  public static final int reorder31dp=0x7f0701fb;

  public static final int reorder_4dp_cinza=0x7f0701fc;

  public static final int ringtone_31dp_dark=0x7f0701fe;

  public static final int roundshapebtn=0x7f0701ff;

  /**
   * save31dp, save38dp and save38dp_disabled take 0x7f070201 to 0x7f070203; save38dp is a prefix
   * of save38dp_disabled and comes first.
   */
  public static final int save31dp=0x7f070201;

  public static final int save38dp=0x7f070202;

  public static final int save38dp_disabled=0x7f070203;

  public static final int sdcardpermission=0x7f070205;

  /**
   * The shunfle names hold 0x7f070207 to 0x7f07020a, with disabled before enabled for the 30dp
   * size.
   */
  public static final int shunfle30dp_disabled=0x7f070207;

  public static final int shunfle30dp_enabled=0x7f070208;

  public static final int shunfle_31dp=0x7f070209;

  public static final int shunfle_branco30dp_disabled=0x7f07020a;

  public static final int skin_icon_24dp=0x7f07020b;

  public static final int sort30_2dp=0x7f07020c;

  public static final int sort30dp=0x7f07020d;

  /**
   * The star names hold 0x7f070210 to 0x7f070214. star24dp precedes star24dp_black by the prefix
   * rule, and star40dp precedes star_2_24dp because '4' ranks below '_'.
   */
  public static final int star24dp=0x7f070210;

  public static final int star24dp_black=0x7f070211;

  public static final int star40dp=0x7f070212;

  public static final int star_2_24dp=0x7f070213;

  public static final int star_2_72dp=0x7f070214;

  public static final int stop_branco24dp_notification_v2=0x7f070215;

  public static final int support_icon_24dp=0x7f070216;

  /**
   * timer_30_2dp (0x7f070218) precedes timer_31dp (0x7f070219): the names agree through timer_3,
   * then '0' ranks below '1'.
   */
  public static final int timer_30_2dp=0x7f070218;

  public static final int timer_31dp=0x7f070219;

  public static final int timer_31dp_dark=0x7f07021a;

  public static final int toast_frame=0x7f07021b;

  public static final int tooltip_frame_dark=0x7f07021c;

  public static final int tooltip_frame_light=0x7f07021d;

  public static final int update24dp=0x7f07021e;

  /**
   * This is the largest value in the class, 0x7f07021f; the smallest is
   * abc_ab_share_pack_mtrl_alpha at 0x7f070006.
   */
  public static final int update_31dp_dark=0x7f07021f;

  // Assigned at class initialization, so it is not a compile-time constant.
  static {
    // Since img_bkg28 is not a constant variable, it cannot appear as a switch case label or an
    // annotation element value, and each read fetches the field at run time. Such a read triggers
    // this class's initialization if that has not yet happened, which runs this block once;
    // reading only the other fields does not run it.
    img_bkg28=0x7f07012d;
  }
}
