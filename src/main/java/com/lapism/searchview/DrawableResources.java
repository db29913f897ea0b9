/*
 * Holds a flat table of named int ids, one public static final field per drawable name, so other
 * code can refer to an id by name instead of by its raw number. Most fields are given their value
 * where they are declared, which makes them compile-time constants. The five ic_..._black_24dp
 * fields are blank finals that the static block at the end fills in, so the first read of any of
 * them runs that block. There are no methods and nothing can be reassigned, so there is no shared
 * mutable state and no call order to keep.
 */
package com.lapism.searchview;

/**
 * Declared abstract but with no abstract members, so the class cannot be instantiated directly.
 * Every field is static, so callers reach it as DrawableResources.name and never need an instance.
 * A subclass would inherit the same fields and could not change their values.
 */
public abstract class DrawableResources {
	/**
	 * Values ascend strictly in declaration order from here to the end of the list, and the blank
	 * finals assigned in the static block also fit that order. As a result, no two names share an
	 * id. A new entry keeps this property only if its value lies strictly between the values of
	 * its neighbours. From this first field up to bar_img411dp the value rises by exactly one per
	 * line, from 2131165190 to 2131165298.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	/**
	 * Every field in this class is an int constant read directly by name. A reading class compiles
	 * the number itself into its own code, so changing a value here also needs every reader to be
	 * rebuilt.
	 */
	public static final int abc_action_bar_item_background_material = 2131165191;
	public static final int abc_btn_borderless_material = 2131165192;
	public static final int abc_btn_check_material = 2131165193;
	public static final int abc_btn_check_material_anim = 2131165194;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static final int abc_btn_colored_material = 2131165197;
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	public static final int abc_btn_radio_material = 2131165199;
	public static final int abc_btn_radio_material_anim = 2131165200;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static final int abc_cab_background_internal_bg = 2131165205;
	public static final int abc_cab_background_top_material = 2131165206;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static final int abc_control_background_material = 2131165208;
	public static final int abc_dialog_material_background = 2131165209;
	public static final int abc_edit_text_material = 2131165210;
	public static final int abc_ic_ab_back_material = 2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static final int abc_ic_clear_material = 2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static final int abc_ic_go_search_api_material = 2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static final int abc_ic_menu_overflow_material = 2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static final int abc_ic_search_api_material = 2131165222;
	public static final int abc_ic_star_black_16dp = 2131165223;
	public static final int abc_ic_star_black_36dp = 2131165224;
	public static final int abc_ic_star_black_48dp = 2131165225;
	public static final int abc_ic_star_half_black_16dp = 2131165226;
	public static final int abc_ic_star_half_black_36dp = 2131165227;
	public static final int abc_ic_star_half_black_48dp = 2131165228;
	public static final int abc_ic_voice_search_api_material = 2131165229;
	public static final int abc_item_background_holo_dark = 2131165230;
	public static final int abc_item_background_holo_light = 2131165231;
	public static final int abc_list_divider_material = 2131165232;
	public static final int abc_list_divider_mtrl_alpha = 2131165233;
	public static final int abc_list_focused_holo = 2131165234;
	public static final int abc_list_longpressed_holo = 2131165235;
	public static final int abc_list_pressed_holo_dark = 2131165236;
	public static final int abc_list_pressed_holo_light = 2131165237;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
	public static final int abc_list_selector_background_transition_holo_light = 2131165239;
	public static final int abc_list_selector_disabled_holo_dark = 2131165240;
	public static final int abc_list_selector_disabled_holo_light = 2131165241;
	public static final int abc_list_selector_holo_dark = 2131165242;
	public static final int abc_list_selector_holo_light = 2131165243;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	public static final int abc_popup_background_mtrl_mult = 2131165245;
	public static final int abc_ratingbar_indicator_material = 2131165246;
	public static final int abc_ratingbar_material = 2131165247;
	public static final int abc_ratingbar_small_material = 2131165248;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
	public static final int abc_seekbar_thumb_material = 2131165254;
	public static final int abc_seekbar_tick_mark_material = 2131165255;
	public static final int abc_seekbar_track_material = 2131165256;
	public static final int abc_spinner_mtrl_am_alpha = 2131165257;
	public static final int abc_spinner_textfield_background_material = 2131165258;
	public static final int abc_switch_thumb_material = 2131165259;
	public static final int abc_switch_track_mtrl_alpha = 2131165260;
	public static final int abc_tab_indicator_material = 2131165261;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
	public static final int abc_text_cursor_material = 2131165263;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
	public static final int abc_textfield_default_mtrl_alpha = 2131165271;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
	public static final int abc_textfield_search_material = 2131165274;
	public static final int abc_vector_test = 2131165275;
	/**
	 * Names without the abc_ prefix continue the same ascending sequence with no break.
	 * abc_vector_test is 2131165275 and this field is 2131165276, so the prefix of a name has no
	 * effect on how its value is placed.
	 */
	public static final int activity_full_player_bg_gradient = 2131165276;
	public static final int activity_full_player_bg_gradient_land = 2131165277;
	public static final int ad_back_353dp = 2131165278;
	public static final int add24dp = 2131165279;
	public static final int artist24dp = 2131165280;
	public static final int artist72dp = 2131165281;
	public static final int artist86dp = 2131165282;
	public static final int artist_31dp_dark = 2131165283;
	public static final int artist_branco180dp = 2131165284;
	public static final int artist_branco72dp = 2131165285;
	public static final int avd_hide_password = 2131165286;
	public static final int avd_show_password = 2131165287;
	public static final int background_fullplayer_botoes = 2131165288;
	public static final int background_fullplayer_more_transp = 2131165289;
	public static final int background_fullplayer_toolbar = 2131165290;
	public static final int background_gradient_black = 2131165291;
	public static final int background_gradient_blue = 2131165292;
	public static final int background_gradient_green = 2131165293;
	public static final int background_gradient_pink = 2131165294;
	public static final int background_gradient_purple = 2131165295;
	public static final int background_gradient_red = 2131165296;
    /**
     * Indentation switches from tabs to spaces from this line on. This is layout only and changes
     * nothing about the fields or their values.
     */
    public static final int background_main_rodape = 2131165297;
    public static final int bar_img411dp = 2131165298;
    /**
     * The btn_ entries keep the ascending order. btn_checkbox_checked_mtrl is 2131165301, which is
     * larger than bar_img411dp at 2131165298, so the strict rise still holds even though the step
     * here is larger than one.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165301;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165302;
    public static final int btn_checkbox_unchecked_mtrl = 2131165303;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165304;
    public static final int btn_radio_off_mtrl = 2131165305;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165306;
    public static final int btn_radio_on_mtrl = 2131165307;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165308;
    public static final int btnequalizer28dp_largura = 2131165309;
    public static final int btnpesquisar_30dp = 2131165310;
    public static final int btnpesquisar_30dp_fino = 2131165311;
    public static final int btnpesquisar_sombra_30dp = 2131165312;
    public static final int btnplay24dp_gray = 2131165313;
    public static final int btnpromo_none_30dp = 2131165314;
    public static final int btnpromo_one_30dp = 2131165315;
    public static final int btnpromo_two_30dp = 2131165316;
    /**
     * Names in the card_ group end in either _188dp or _188d, and callers must use the exact
     * spelling declared here. For example, card_classic_188d compiles, while a name ending in
     * _188dp for that entry would not.
     */
    public static final int card_blues_188dp = 2131165317;
    public static final int card_christian_188dp = 2131165318;
    public static final int card_classic_188d = 2131165319;
    public static final int card_dance_188dp = 2131165320;
    public static final int card_eletronic_188dp = 2131165321;
    public static final int card_flashback_188d = 2131165322;
    public static final int card_folk_188dp = 2131165323;
    public static final int card_funk_188dp = 2131165324;
    public static final int card_gospel_188d = 2131165325;
    public static final int card_indie_188dp = 2131165326;
    public static final int card_jazz_188d = 2131165327;
    public static final int card_love_188dp = 2131165328;
    public static final int card_malhacao_188dp = 2131165329;
    public static final int card_metal_188dp = 2131165330;
    public static final int card_newreleases_188d = 2131165331;
    public static final int card_party_188dp = 2131165332;
    public static final int card_pop_188dp = 2131165333;
    public static final int card_rap_188d = 2131165334;
    public static final int card_reggae_188d = 2131165335;
    public static final int card_reggaeton_188d = 2131165336;
    public static final int card_relax_188d = 2131165337;
    public static final int card_rnb_188d = 2131165338;
    public static final int card_rock_188dp = 2131165339;
    public static final int card_salsa_188d = 2131165340;
    public static final int card_samba_188d = 2131165341;
    public static final int card_sertanejo_188d = 2131165342;
    public static final int cd24dp = 2131165343;
    public static final int cd31dp_dark = 2131165344;
    public static final int cd72dp = 2131165345;
    public static final int cd86dp = 2131165346;
    public static final int cd_branco_180dp = 2131165347;
    public static final int cd_branco_72dp = 2131165348;
    public static final int cd_menor_24dp = 2131165349;
    public static final int check_31dp_check = 2131165350;
    public static final int check_31dp_uncheck = 2131165351;
    public static final int checkbox_checked_31dp = 2131165352;
    public static final int checkbox_checked_31dp_fortint = 2131165353;
    public static final int checkbox_unchecked_31dp = 2131165354;
    /**
     * The close entries start at 2131165358, above checkbox_unchecked_31dp at 2131165354. Any
     * value inserted between these two would have to fall in that range to keep the order.
     */
    public static final int close24dp_notification = 2131165358;
    public static final int close28dp_notification_v2 = 2131165359;
    public static final int close_30dp = 2131165360;
    public static final int close_branco28dp_notification_v2 = 2131165361;
    public static final int close_fino_30dp = 2131165362;
    public static final int compartilhar24dp = 2131165383;
    public static final int compartilhar30dp = 2131165384;
    public static final int compartilhar_31dp_dark = 2131165385;
    public static final int config_24dp = 2131165386;
    public static final int config_31dp_dark = 2131165387;
    public static final int coracao24dp = 2131165388;
    public static final int coracao72dp = 2131165389;
    public static final int coracao_branco72dp = 2131165390;
    public static final int coracao_cheio30dp = 2131165391;
    public static final int coracao_preto_24dp = 2131165392;
    public static final int coracao_vazio30dp = 2131165393;
    public static final int delete_31dp = 2131165402;
    public static final int delete_31dp_dark = 2131165403;
    /**
     * The design_ entries sit in the same table and the same numeric sequence as the other names.
     * From the code's point of view they are ordinary constants, just like the rest.
     */
    public static final int design_bottom_navigation_item_background = 2131165404;
    public static final int design_fab_background = 2131165405;
    public static final int design_ic_visibility = 2131165406;
    public static final int design_ic_visibility_off = 2131165407;
    public static final int design_password_eye = 2131165408;
    public static final int design_snackbar_background = 2131165409;
    public static final int desligado89dp = 2131165410;
    public static final int edit_art_31dp_dark = 2131165412;
    public static final int edit_file_31dp_dark = 2131165414;
    public static final int energia30dp = 2131165415;
    public static final int equalizer24dp_drawer = 2131165416;
    public static final int equalizer30dp = 2131165417;
    public static final int equalizer_liga_desliga = 2131165418;
    public static final int equalizer_liga_desliga2 = 2131165419;
    public static final int fasfa = 2131165421;
    public static final int filter_empty_divider = 2131165422;
    public static final int folder24dp = 2131165423;
    public static final int folder72dp = 2131165424;
    public static final int folder86dp = 2131165425;
    public static final int folder_31dp_dark = 2131165426;
    public static final int folder_branco_72dp = 2131165427;
    public static final int forma_branca = 2131165428;
    public static final int forma_cinza = 2131165429;
    public static final int fullscreen2_30dp = 2131165430;
    public static final int fullscreen30dp = 2131165431;
    public static final int fullscreen_toolbar_bg_gradient = 2131165432;
    public static final int genre24dp = 2131165433;
    public static final int genre72dp = 2131165434;
    public static final int genre86dp = 2131165435;
    public static final int genre_branco72dp = 2131165436;
    public static final int gray_circle = 2131165439;
    public static final int hbf = 2131165440;
    public static final int history2_72dp = 2131165441;
    public static final int history_30dp = 2131165442;
    /**
     * A blank final with no initializer. Its value, 2131165443, is assigned in the static block
     * below and lies between history_30dp (2131165442) and ic_calendar_black_24dp (2131165444).
     * Because it is not a constant variable, it cannot be used as a switch case label or as an
     * annotation element value. Reading it from another class triggers initialization of this
     * class first, so the reader sees the assigned value and not 0.
     */
    public static final int ic_arrow_back_black_24dp;
    public static final int ic_calendar_black_24dp = 2131165444;
    /**
     * A blank final assigned 2131165446 in the static block. That value keeps the ascending order
     * between ic_calendar_black_24dp (2131165444) and ic_edit_black_24dp (2131165448).
     */
    public static final int ic_clear_black_24dp;
    public static final int ic_edit_black_24dp = 2131165448;
    /**
     * A blank final assigned 2131165450 in the static block. That value fits between
     * ic_edit_black_24dp (2131165448) and ic_keyboard_arrow_left_black_24dp (2131165452).
     */
    public static final int ic_history_black_24dp;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165452;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165453;
    public static final int ic_lock_open_black_24dp = 2131165454;
    public static final int ic_lock_outline_black_24dp = 2131165455;
    public static final int ic_logo = 2131165456;
    public static final int ic_menu_arrow_down_black_24dp = 2131165457;
    public static final int ic_menu_arrow_up_black_24dp = 2131165458;
    /**
     * ic_mic (2131165465) and ic_mic_black_24dp (2131165466) are two different ids that sit next
     * to each other in value. The first is a constant. The second is assigned in the static block
     * and so behaves as a runtime read.
     */
    public static final int ic_mic = 2131165465;
    /**
     * A blank final assigned 2131165466 in the static block. That value falls between ic_mic
     * (2131165465) and ic_mtrl_checked_circle (2131165467).
     */
    public static final int ic_mic_black_24dp;
    public static final int ic_mtrl_checked_circle = 2131165467;
    public static final int ic_mtrl_chip_checked_black = 2131165468;
    public static final int ic_mtrl_chip_checked_circle = 2131165469;
    public static final int ic_mtrl_chip_close_circle = 2131165470;
    /**
     * A blank final assigned 2131165471 in the static block. That value is above
     * ic_mtrl_chip_close_circle (2131165470) and below img_bkg1 (2131165474), so the order holds.
     */
    public static final int ic_search_black_24dp;
    /**
     * The img_bkg entries are declared in text order, not numeric order, and their ids follow the
     * declaration order. img_bkg1 is 2131165474, img_bkg10 is 2131165475 and img_bkg2 is
     * 2131165476. The number inside a name therefore cannot be used to compute the id of another
     * entry.
     */
    public static final int img_bkg1 = 2131165474;
    public static final int img_bkg10 = 2131165475;
    public static final int img_bkg2 = 2131165476;
    public static final int img_bkg20 = 2131165477;
    public static final int img_bkg21 = 2131165478;
    public static final int img_bkg22 = 2131165479;
    public static final int img_bkg23 = 2131165480;
    public static final int img_bkg24 = 2131165481;
    public static final int img_bkg25 = 2131165482;
    public static final int img_bkg26 = 2131165483;
    public static final int img_bkg27 = 2131165484;
    public static final int img_bkg28 = 2131165485;
    public static final int img_bkg3 = 2131165486;
    public static final int img_bkg5 = 2131165487;
    public static final int img_bkg6 = 2131165488;
    public static final int img_bkg7 = 2131165489;
    public static final int img_bkg8 = 2131165490;
    public static final int img_bkg9 = 2131165491;
    /**
     * As with img_bkg, the suffix in an img_pack name is not an offset. img_pack1 through
     * img_pack4 happen to run from 2131165492 to 2131165495, but img_pack_pd follows at 2131165496
     * simply because of text order.
     */
    public static final int img_pack1 = 2131165492;
    public static final int img_pack2 = 2131165493;
    public static final int img_pack3 = 2131165494;
    public static final int img_pack4 = 2131165495;
    public static final int img_pack_pd = 2131165496;
    public static final int img_skin_loading = 2131165497;
    public static final int img_skin_no_internet = 2131165498;
    public static final int img_skin_retry = 2131165499;
    public static final int img_user = 2131165500;
    public static final int imgpremium = 2131165501;
    public static final int knob = 2131165502;
    public static final int knob_large = 2131165503;
    public static final int launcher_yt100dp = 2131165508;
    public static final int launcher_yt24dp_notification = 2131165509;
    public static final int launcher_yt48dp = 2131165510;
    public static final int ligado89dp = 2131165561;
    public static final int lockexample = 2131165562;
    /**
     * The loop entries differ only in their suffixes, and each has its own id in the ascending run
     * from 2131165563 to 2131165570. A caller has to pick the exact name, because similar names
     * never share a value.
     */
    public static final int loop30dp_disabled = 2131165563;
    public static final int loop30dp_enabled_1 = 2131165564;
    public static final int loop30dp_enabled_all = 2131165565;
    public static final int loop30dp_nextlist = 2131165566;
    public static final int loop_branco30dp_disabled = 2131165567;
    public static final int loop_branco30dp_enabled_1 = 2131165568;
    public static final int loop_branco30dp_enabled_all = 2131165569;
    public static final int loop_branco30dp_nextlist = 2131165570;
    public static final int lyrics_31dp_dark = 2131165571;
    public static final int mark_31dp_check = 2131165572;
    public static final int mark_31dp_uncheck = 2131165573;
    /**
     * The md_ entries run without a break from 2131165574 to 2131165586. Like the rest of the
     * table, they are plain constants with no behaviour attached.
     */
    public static final int md_btn_selected = 2131165574;
    public static final int md_btn_selected_dark = 2131165575;
    public static final int md_btn_selector = 2131165576;
    public static final int md_btn_selector_dark = 2131165577;
    public static final int md_btn_selector_ripple = 2131165578;
    public static final int md_btn_selector_ripple_dark = 2131165579;
    public static final int md_btn_shape = 2131165580;
    public static final int md_item_selected = 2131165581;
    public static final int md_item_selected_dark = 2131165582;
    public static final int md_nav_back = 2131165583;
    public static final int md_selector = 2131165584;
    public static final int md_selector_dark = 2131165585;
    public static final int md_transparent = 2131165586;
    public static final int movie40dp = 2131165587;
    /**
     * The mtrl_ entries continue the sequence from 2131165588 to 2131165596. Their prefix groups
     * them only by name, not by any different treatment in code.
     */
    public static final int mtrl_dialog_background = 2131165588;
    public static final int mtrl_dropdown_arrow = 2131165589;
    public static final int mtrl_ic_arrow_drop_down = 2131165590;
    public static final int mtrl_ic_arrow_drop_up = 2131165591;
    public static final int mtrl_ic_cancel = 2131165592;
    public static final int mtrl_ic_error = 2131165593;
    public static final int mtrl_popupmenu_background = 2131165594;
    public static final int mtrl_popupmenu_background_dark = 2131165595;
    public static final int mtrl_tabs_default_indicator = 2131165596;
    public static final int music225dp = 2131165597;
    public static final int music24dp = 2131165598;
    public static final int music72dp = 2131165599;
    public static final int music86dp = 2131165600;
    public static final int music96dp = 2131165601;
    public static final int music_branco72dp = 2131165602;
    public static final int music_maior_24dp = 2131165603;
    public static final int musictop135dp = 2131165604;
    public static final int navigation_empty_icon = 2131165605;
    public static final int newfiles24dp = 2131165606;
    public static final int newfiles72dp = 2131165607;
    public static final int next24dp_notification = 2131165608;
    public static final int next30dp = 2131165609;
    public static final int next30dp_notification_v2 = 2131165610;
    public static final int next_branco24dp_notification_v2 = 2131165611;
    public static final int next_branco30dp_notification_v2 = 2131165612;
    public static final int no_internet72dp = 2131165613;
    /**
     * The notification_ entries and notify_panel_notification_icon_bg run from 2131165614 to
     * 2131165625. Each one is a separate constant even where the names differ only slightly.
     */
    public static final int notification_action_background = 2131165614;
    public static final int notification_bg = 2131165615;
    public static final int notification_bg_low = 2131165616;
    public static final int notification_bg_low_normal = 2131165617;
    public static final int notification_bg_low_pressed = 2131165618;
    public static final int notification_bg_normal = 2131165619;
    public static final int notification_bg_normal_pressed = 2131165620;
    public static final int notification_icon_background = 2131165621;
    public static final int notification_template_icon_bg = 2131165622;
    public static final int notification_template_icon_low_bg = 2131165623;
    public static final int notification_tile_bg = 2131165624;
    public static final int notify_panel_notification_icon_bg = 2131165625;
    public static final int optionsdots31dp = 2131165626;
    public static final int optionsdots_30dp_sem_sombra = 2131165627;
    public static final int optionsdots_4dp_branco = 2131165628;
    public static final int optionsdots_4dp_cinza = 2131165629;
    public static final int optionsdots_4dp_preto = 2131165630;
    public static final int optionsdots_fullplayer30dp = 2131165631;
    public static final int optionsdots_pd_no_shadow_31dp = 2131165632;
    public static final int order_31dp_dark = 2131165633;
    public static final int pause30dp_notification = 2131165634;
    public static final int pause34dp_notification_v2 = 2131165635;
    public static final int pause55dpborda = 2131165636;
    public static final int pause75dpborda = 2131165637;
    public static final int pause_branco30dp_notification = 2131165638;
    public static final int pause_branco34dp_notification_v2 = 2131165639;
    public static final int pause_branco70dp_v2 = 2131165640;
    public static final int pause_branco75dpborda = 2131165641;
    public static final int pause_branco75dpborda_fortint_v2 = 2131165642;
    public static final int pause_branco_expandido_75dp_v2 = 2131165643;
    public static final int permission_knob = 2131165644;
    /**
     * The numbers inside these names do not predict their ids. placeholder2 is 2131165645 and
     * placeholder4 is 2131165646, so going from 2 to 4 in the name moves the id by only one.
     */
    public static final int placeholder2 = 2131165645;
    public static final int placeholder4 = 2131165646;
    public static final int placeholder5 = 2131165647;
    public static final int placeholder6 = 2131165648;
    public static final int placeholder8 = 2131165649;
    public static final int placeholder_fullp = 2131165650;
    public static final int play30dp_notification = 2131165651;
    public static final int play34dp_notification_v2 = 2131165652;
    public static final int play55dpborda = 2131165653;
    public static final int play75dpborda = 2131165654;
    public static final int play_31dp = 2131165655;
    public static final int play_31dp_dark = 2131165656;
    public static final int play_bord_30dp = 2131165657;
    public static final int play_branco30dp_notification = 2131165658;
    public static final int play_branco34dp_notification_v2 = 2131165659;
    public static final int play_branco70dp_v2 = 2131165660;
    public static final int play_branco75dpborda = 2131165661;
    public static final int play_branco75dpborda_fortint_v2 = 2131165662;
    public static final int play_branco_expandido_75dp_v2 = 2131165663;
    public static final int playlist24dp = 2131165664;
    public static final int playlist30dp = 2131165665;
    public static final int playlist72dp = 2131165666;
    public static final int playlist_add_31dp = 2131165667;
    public static final int playlist_add_31dp_dark = 2131165668;
    public static final int playlist_add_playlist_31dp = 2131165669;
    public static final int playlist_add_playlist_31dp_dark = 2131165670;
    public static final int playlist_black24dp = 2131165671;
    public static final int playlist_branco72dp = 2131165672;
    public static final int playlist_delete_item_31dp = 2131165673;
    public static final int playlist_delete_item_31dp_dark = 2131165674;
    public static final int playlist_delete_playlist_31dp_dark = 2131165675;
    public static final int playlist_edit_playlist_31dp_dark = 2131165676;
    /**
     * The premium entries run from 2131165677 to 2131165682 in text order. For example,
     * premium_1_small comes right after premium_1.
     */
    public static final int premium_1 = 2131165677;
    public static final int premium_1_small = 2131165678;
    public static final int premium_download = 2131165679;
    public static final int premium_ok = 2131165680;
    public static final int premium_v2_24dp = 2131165681;
    public static final int premium_v2_gross_30dp = 2131165682;
    public static final int previus24dp_notification = 2131165683;
    public static final int previus30dp = 2131165684;
    public static final int previus30dp_notification_v2 = 2131165685;
    public static final int previus_branco_24dp_notification_v2 = 2131165686;
    public static final int previus_branco_30dp_notification_v2 = 2131165687;
    /**
     * reorder31dp is 2131165691, which is larger than the last previus value, 2131165687. This
     * step is still consistent with the strict ascending order.
     */
    public static final int reorder31dp = 2131165691;
    public static final int reorder_4dp_cinza = 2131165692;
    public static final int ringtone_31dp_dark = 2131165694;
    public static final int roundshapebtn = 2131165695;
    public static final int save31dp = 2131165697;
    public static final int save38dp = 2131165698;
    public static final int save38dp_disabled = 2131165699;
    public static final int sdcardpermission = 2131165701;
    /**
     * The shunfle entries are ordered by their full names. shunfle30dp_disabled (2131165703) comes
     * before shunfle30dp_enabled (2131165704), which comes before shunfle_31dp (2131165705).
     */
    public static final int shunfle30dp_disabled = 2131165703;
    public static final int shunfle30dp_enabled = 2131165704;
    public static final int shunfle_31dp = 2131165705;
    public static final int shunfle_branco30dp_disabled = 2131165706;
    public static final int skin_icon_24dp = 2131165707;
    public static final int sort30_2dp = 2131165708;
    public static final int sort30dp = 2131165709;
    public static final int star24dp = 2131165712;
    public static final int star24dp_black = 2131165713;
    public static final int star40dp = 2131165714;
    public static final int star_2_24dp = 2131165715;
    public static final int star_2_72dp = 2131165716;
    public static final int stop_branco24dp_notification_v2 = 2131165717;
    public static final int support_icon_24dp = 2131165718;
    public static final int test_custom_background = 2131165719;
    public static final int timer_30_2dp = 2131165720;
    public static final int timer_31dp = 2131165721;
    public static final int timer_31dp_dark = 2131165722;
    public static final int tooltip_frame_dark = 2131165724;
    public static final int tooltip_frame_light = 2131165725;
    /**
     * update_31dp_dark holds the largest value in the table, 2131165727. That is 16317920 below
     * Integer.MAX_VALUE (2147483647), so every id here fits in an int as a positive value.
     */
    public static final int update24dp = 2131165726;
    public static final int update_31dp_dark = 2131165727;

    // Assigned here rather than inline so these ids are not compile-time constants.
    static {
        // Each of the five blank finals must be assigned exactly once in this block. Deleting an
        // assignment, or adding a second one, makes the class fail to compile. None of these lines
        // reads another field, so their order inside the block does not matter.
        ic_arrow_back_black_24dp = 2131165443;
        ic_clear_black_24dp = 2131165446;
        ic_history_black_24dp = 2131165450;
        ic_mic_black_24dp = 2131165466;
        // Once this last assignment runs, the static block is complete and class initialization is
        // done. From then on, all five late fields hold their final values.
        ic_search_black_24dp = 2131165471;
    }
}
