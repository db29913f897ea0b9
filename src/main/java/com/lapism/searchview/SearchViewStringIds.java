/*
 * Holds a flat table of named int constants that other code reads by field name, with no methods
 * and no instance state. Nearly every field is a compile-time constant, so javac copies its
 * literal into each class that reads it, and a changed value reaches those readers only after they
 * are recompiled. Three fields, delete_item, dialog_No and dialog_Yes, are blank finals filled in
 * by the static initializer at the bottom. Reads of those three go to the field at runtime and
 * first run that initializer. Names are listed in code-point order, uppercase before lowercase,
 * and values rise in that same order.
 */
package com.lapism.searchview;

/**
 * Marked abstract, so new SearchViewStringIds() does not compile. Since every member is static,
 * callers reach values through the class name and never need an instance. The only code that runs
 * is the static initializer, once, when the JVM first initializes the class.
 */
public abstract class SearchViewStringIds {
    /**
     * Lowest value in the table. Most later fields sit exactly one above the field before them,
     * e.g. AlbunsofArtist = 2131820544 + 1 = 2131820545. The step is larger in several places, so
     * code must use the names and never derive one value by adding an offset to another.
     */
    public static final int AlbumName = 2131820544;
    public static final int AlbunsofArtist = 2131820545;
    public static final int ArtistName = 2131820546;
    public static final int Close = 2131820547;
    public static final int CurrentPlaylist = 2131820548;
    /**
     * EQ_Preset sorts before EQmax because '_' (95) comes before 'm' (109) in code-point order.
     * EQmin precedes EmDestaque because 'Q' (81) precedes 'm'. The values follow that order,
     * 2131820549 through 2131820553.
     */
    public static final int EQ_Preset = 2131820549;
    public static final int EQ_PresetReverb = 2131820550;
    public static final int EQmax = 2131820551;
    public static final int EQmin = 2131820552;
    public static final int EmDestaque = 2131820553;
    public static final int EqHDRequest = 2131820554;
    public static final int EqHDTranslation = 2131820555;
    public static final int Folder = 2131820556;
    public static final int Genre = 2131820557;
    public static final int LoveMusic = 2131820558;
    public static final int MusicName = 2131820559;
    public static final int MusicsofAlbum = 2131820560;
    public static final int MusicsofArtist = 2131820561;
    public static final int MusicsofFolder = 2131820562;
    public static final int MusicsofGenre = 2131820563;
    public static final int MyPlaylistName = 2131820564;
    public static final int NoPlaylist = 2131820565;
    public static final int NoRecents1 = 2131820566;
    public static final int NoRecents2 = 2131820567;
    public static final int NoRecents3 = 2131820568;
    public static final int PlaylistName = 2131820569;
    public static final int RelaxMusic = 2131820570;
    public static final int Shuffle = 2131820571;
    public static final int Shuffledisabled = 2131820572;
    public static final int Shuffleenabled = 2131820573;
    public static final int String_Musicas_Tot_Mus = 2131820574;
    public static final int TopMusic = 2131820575;
    public static final int TopWorld = 2131820576;
    public static final int TopWorldMusic = 2131820577;
    public static final int WorkoutMusic = 2131820578;
    /**
     * First lowercase name: it follows WorkoutMusic because every uppercase letter has a lower
     * code point than every lowercase one. Its value 2131820579 continues the run from 2131820578
     * without a jump.
     */
    public static final int abc_action_bar_home_description = 2131820579;
    public static final int abc_action_bar_up_description = 2131820580;
    public static final int abc_action_menu_overflow_description = 2131820581;
    public static final int abc_action_mode_done = 2131820582;
    /**
     * abc_activity_chooser_view_see_all comes before abc_activitychooserview_choose_application
     * because at the first difference '_' (95) is lower than 'c' (99). Its value is accordingly
     * the smaller one, 2131820583 against 2131820584.
     */
    public static final int abc_activity_chooser_view_see_all = 2131820583;
    public static final int abc_activitychooserview_choose_application = 2131820584;
    public static final int abc_capital_off = 2131820585;
    public static final int abc_capital_on = 2131820586;
    public static final int abc_menu_alt_shortcut_label = 2131820587;
    public static final int abc_menu_ctrl_shortcut_label = 2131820588;
    public static final int abc_menu_delete_shortcut_label = 2131820589;
    public static final int abc_menu_enter_shortcut_label = 2131820590;
    public static final int abc_menu_function_shortcut_label = 2131820591;
    public static final int abc_menu_meta_shortcut_label = 2131820592;
    public static final int abc_menu_shift_shortcut_label = 2131820593;
    public static final int abc_menu_space_shortcut_label = 2131820594;
    public static final int abc_menu_sym_shortcut_label = 2131820595;
    public static final int abc_prepend_shortcut_label = 2131820596;
    public static final int abc_search_hint = 2131820597;
    public static final int abc_searchview_description_clear = 2131820598;
    public static final int abc_searchview_description_query = 2131820599;
    public static final int abc_searchview_description_search = 2131820600;
    public static final int abc_searchview_description_submit = 2131820601;
    public static final int abc_searchview_description_voice = 2131820602;
    public static final int abc_shareactionprovider_share_with = 2131820603;
    public static final int abc_shareactionprovider_share_with_application = 2131820604;
    public static final int abc_toolbar_collapse_description = 2131820605;
    public static final int act_desc_hideclips = 2131820606;
    public static final int act_desc_lockscreen = 2131820607;
    public static final int act_folder1 = 2131820608;
    public static final int act_folder2 = 2131820609;
    public static final int act_hide = 2131820610;
    public static final int act_hide_folder = 2131820611;
    public static final int act_premium = 2131820612;
    public static final int act_rebuild = 2131820613;
    public static final int act_rebuild_complete_description = 2131820614;
    public static final int act_rescan = 2131820615;
    public static final int act_rescan_complete_description = 2131820616;
    public static final int act_restaurar = 2131820617;
    public static final int act_showVideo1 = 2131820618;
    public static final int act_support = 2131820619;
    public static final int act_translate = 2131820620;
    public static final int act_translate_title = 2131820621;
    public static final int act_view_order = 2131820622;
    public static final int ads_new = 2131820623;
    public static final int ads_offer = 2131820624;
    public static final int album_desconhecido = 2131820625;
    public static final int anual = 2131820626;
    /**
     * Steps by 2 here: 2131820628 follows anual's 2131820626, one more than the usual step of 1.
     */
    public static final int app_name_youtube = 2131820628;
    public static final int app_name_youtube_small = 2131820629;
    public static final int app_version_name = 2131820630;
    public static final int app_version_youtube = 2131820631;
    /**
     * appbar_scrolling_view_behavior follows app_version_youtube because after the shared prefix
     * app, '_' (95) is lower than 'b' (98).
     */
    public static final int appbar_scrolling_view_behavior = 2131820632;
    public static final int artista_desconhecido = 2131820633;
    public static final int blues = 2131820634;
    public static final int bottom_sheet_behavior = 2131820635;
    /**
     * Steps by 5: 2131820640 - 2131820635 (bottom_sheet_behavior) = 5.
     */
    public static final int character_counter_content_description = 2131820640;
    public static final int character_counter_overflowed_content_description = 2131820641;
    public static final int character_counter_pattern = 2131820642;
    public static final int chip_text = 2131820643;
    public static final int choice_music = 2131820644;
    public static final int christian = 2131820645;
    public static final int classic = 2131820646;
    public static final int clear_text_end_icon_content_description = 2131820647;
    public static final int colors = 2131820648;
    public static final int colors_desc = 2131820649;
    /**
     * dance = 2131820670 is 21 above colors_desc (2131820649).
     */
    public static final int dance = 2131820670;

    /**
     * Blank final with no initializer here, so it is not a constant variable. Definite-assignment
     * rules require the static block to assign it exactly once, and deleting that assignment or
     * adding a second one is a compile error. Readers load this field at runtime instead of
     * inlining a literal. It therefore cannot be a case label in a switch, unlike dance or
     * dialog_Ano.
     */
    public static final int delete_item;
    /**
     * Its value 2131820675 is one above the 2131820674 that the static block gives delete_item.
     * The rising sequence thus runs through the blank final as if it were initialized inline.
     */
    public static final int dialog_Ano = 2131820675;
    public static final int dialog_Create_New_Playlist = 2131820676;
    public static final int dialog_Create_New_Playlist2 = 2131820677;
    public static final int dialog_Edit = 2131820678;
    public static final int dialog_Edit_Dados_Musica = 2131820679;
    public static final int dialog_Empty_Name = 2131820680;
    public static final int dialog_Enter_Name_Here = 2131820681;
    public static final int dialog_Impossible_Edit_Metadata = 2131820682;
    public static final int dialog_MoreInfo = 2131820683;
    public static final int dialog_Name = 2131820684;
    /**
     * Second blank final. The static block sets it to 2131820685, which fits between dialog_Name
     * (2131820684) and dialog_NumeroMusica (2131820686). A read from another class first
     * initializes this class, so such a caller sees the assigned value rather than the default 0.
     */
    public static final int dialog_No;
    public static final int dialog_NumeroMusica = 2131820686;
    /**
     * Compile-time constant: a reader such as int id = SearchViewStringIds.dialog_OK; compiles to
     * the literal 2131820687 and does not initialize this class. Reading its neighbour dialog_No
     * does initialize it.
     */
    public static final int dialog_OK = 2131820687;
    public static final int dialog_PermissionSdCard = 2131820688;
    public static final int dialog_Premium_Low = 2131820689;
    public static final int dialog_Premium_YT = 2131820690;
    public static final int dialog_Rating_DoLater = 2131820691;
    public static final int dialog_Rating_DoNever = 2131820692;
    public static final int dialog_Rating_DoNow = 2131820693;
    public static final int dialog_Rating_Info = 2131820694;
    public static final int dialog_Rating_email_opinion = 2131820695;
    public static final int dialog_Search = 2131820696;
    public static final int dialog_Search_Searching = 2131820697;
    public static final int dialog_Select_Playlist = 2131820698;
    public static final int dialog_Updating = 2131820699;
    public static final int dialog_Used_Playlist_Name = 2131820700;
    /**
     * Third blank final, set to 2131820701 in the static block, between dialog_Used_Playlist_Name
     * (2131820700) and dialog_cancel (2131820702). It sorts before dialog_cancel because 'Y' (89)
     * is lower than 'c' (99).
     */
    public static final int dialog_Yes;
    public static final int dialog_cancel = 2131820702;
    public static final int dialog_confirm = 2131820703;
    public static final int dialog_create_new = 2131820704;
    public static final int dialog_delete_file = 2131820705;
    public static final int dialog_delete_playlist = 2131820706;
    public static final int dialog_downloading = 2131820707;
    public static final int dialog_entendi = 2131820708;
    public static final int dialog_free_or_Premium_OR = 2131820709;
    public static final int dialog_free_or_Premium_OR_Free = 2131820710;
    public static final int dialog_free_or_Premium_buy = 2131820711;
    public static final int dialog_free_or_Premium_error_video = 2131820712;
    public static final int dialog_free_or_Premium_error_video_no_internet = 2131820713;
    public static final int dialog_free_or_Premium_error_video_not_complete = 2131820714;
    public static final int dialog_free_or_Premium_free = 2131820715;
    public static final int dialog_free_or_Premium_freetext = 2131820716;
    public static final int dialog_free_or_Premium_one_time_image = 2131820717;
    public static final int dialog_free_or_Premium_title = 2131820718;
    public static final int dialog_free_or_Premium_title_upcoming = 2131820719;
    public static final int dialog_from_history = 2131820720;
    public static final int dialog_img_picker = 2131820721;
    public static final int dialog_img_picker1 = 2131820722;
    public static final int dialog_img_picker2 = 2131820723;
    public static final int dialog_img_picker3 = 2131820724;
    public static final int dialog_img_picker_checkbox = 2131820725;
    public static final int dialog_no_image = 2131820726;
    public static final int dialog_no_internet = 2131820727;
    public static final int dialog_no_lyric = 2131820728;
    public static final int dialog_no_text_search = 2131820729;
    public static final int dialog_progress = 2131820730;
    public static final int dialog_progress2 = 2131820731;
    public static final int dialog_resume = 2131820732;
    public static final int dialog_saving = 2131820733;
    public static final int dialog_send_now = 2131820734;
    public static final int dialog_set_countdowntimer = 2131820735;
    public static final int dialog_set_ringtone = 2131820736;
    public static final int dialog_shop_now = 2131820737;
    public static final int dialog_show_video = 2131820738;
    public static final int dialog_used_default_preset = 2131820739;
    public static final int dialog_used_name_playlist = 2131820740;
    public static final int dialog_used_name_preset = 2131820741;
    public static final int dialog_ythd_download = 2131820742;
    public static final int dialog_ythd_download2 = 2131820743;
    public static final int dialog_ythd_download3 = 2131820744;
    public static final int economyscreen = 2131820745;
    public static final int economyscreen_yt_message = 2131820746;
    public static final int economyscreenswipe = 2131820747;
    public static final int eletronic = 2131820748;
    public static final int empty_no_data = 2131820749;
    public static final int empty_no_data_favorite = 2131820750;
    public static final int empty_no_data_history = 2131820751;
    public static final int empty_no_data_playlists = 2131820752;
    public static final int empty_no_data_search = 2131820753;
    /**
     * eqPresetYT_ precedes eqPreset_ because 'Y' (89) is lower than '_' (95). eq_dialog_title
     * follows both because 'P' (80) is lower than '_'. The values 2131820754, 2131820755 and
     * 2131820756 keep that order.
     */
    public static final int eqPresetYT_ = 2131820754;
    public static final int eqPreset_ = 2131820755;
    public static final int eq_dialog_title = 2131820756;
    public static final int eq_dialog_title2 = 2131820757;
    public static final int equalizer_bass_boost = 2131820758;
    public static final int equalizer_comming = 2131820759;
    public static final int equalizer_reverb0 = 2131820760;
    public static final int equalizer_reverb1 = 2131820761;
    public static final int equalizer_reverb2 = 2131820762;
    public static final int equalizer_reverb3 = 2131820763;
    public static final int equalizer_reverb4 = 2131820764;
    public static final int equalizer_reverb5 = 2131820765;
    public static final int equalizer_reverb6 = 2131820766;
    public static final int equalizer_save_preset_success = 2131820767;
    public static final int equalizer_save_preset_title = 2131820768;
    public static final int equalizer_surround = 2131820769;
    public static final int equalizer_user_preset1 = 2131820770;
    public static final int equalizer_volume = 2131820771;
    public static final int error_icon_content_description = 2131820772;
    public static final int error_loading = 2131820773;
    public static final int error_loading_media = 2131820774;
    public static final int error_loading_much_media = 2131820775;
    public static final int exposed_dropdown_menu_content_description = 2131820776;
    public static final int fab_transformation_scrim_behavior = 2131820777;
    public static final int fab_transformation_sheet_behavior = 2131820778;
    /**
     * Steps by 4: favorite is 2131820782, while fab_transformation_sheet_behavior is 2131820778.
     */
    public static final int favorite = 2131820782;
    public static final int fimdalista = 2131820783;
    public static final int fimdalistaautomatico = 2131820784;
    /**
     * Steps by 2 after fimdalistaautomatico (2131820784).
     */
    public static final int flashback = 2131820786;
    public static final int floatingpermission = 2131820787;
    public static final int floatingpermission_allow = 2131820788;
    public static final int floatingpermission_example = 2131820789;
    public static final int folk = 2131820790;
    public static final int funk = 2131820791;
    /**
     * Steps by 3 from funk (2131820791); the next field, gospel, steps again by 5 to 2131820799.
     */
    public static final int genre_desconhecido = 2131820794;
    public static final int gospel = 2131820799;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820800;
    public static final int hide_folder_example = 2131820801;
    public static final int icon_content_description = 2131820802;
    public static final int img_pack1_autumn = 2131820803;
    public static final int img_pack2_beach = 2131820804;
    public static final int img_pack3_cities = 2131820805;
    public static final int img_pack4_nature = 2131820806;
    public static final int img_premium_buyed = 2131820807;
    public static final int indie = 2131820808;
    public static final int iniciodalista = 2131820809;
    public static final int jazz = 2131820810;
    public static final int keyPrivateForPublicBroadCast = 2131820811;
    /**
     * Steps by 39, from keyPrivateForPublicBroadCast's 2131820811 to 2131820850. This is the
     * largest step between neighbours in the table.
     */
    public static final int link_par3 = 2131820850;
    /**
     * link_par32 sorts directly after link_par3 because a string that is a prefix of another comes
     * first; link_par4 then follows both.
     */
    public static final int link_par32 = 2131820851;
    public static final int link_par4 = 2131820852;
    public static final int link_par42 = 2131820853;
    public static final int link_par5 = 2131820854;
    public static final int link_par52 = 2131820855;
    public static final int link_toAlbuns = 2131820856;
    public static final int link_toAlbuns2 = 2131820857;
    public static final int link_toMusics = 2131820858;
    public static final int link_toMusics2 = 2131820859;
    public static final int loading = 2131820860;
    public static final int lockmessage = 2131820861;
    public static final int lockmessagemenor = 2131820862;
    public static final int lockmessagenaoexibir = 2131820863;
    public static final int lockmessagetitle = 2131820864;
    public static final int loopCompletePlayList = 2131820865;
    public static final int loopMusicOnly = 2131820866;
    public static final int loopNextPlaylist = 2131820867;
    public static final int loopdisabled = 2131820868;
    public static final int malhacao = 2131820869;
    public static final int md_back_label = 2131820870;
    public static final int md_cancel_label = 2131820871;
    public static final int md_choose_label = 2131820872;
    public static final int md_custom_label = 2131820873;
    public static final int md_done_label = 2131820874;
    public static final int md_error_label = 2131820875;
    public static final int md_presets_label = 2131820876;
    public static final int md_storage_perm_error = 2131820877;
    public static final int mensal = 2131820878;
    public static final int menu_add_to_playlist = 2131820879;
    public static final int menu_add_to_queue = 2131820880;
    public static final int menu_add_to_queue_asnext = 2131820881;
    public static final int menu_change_image = 2131820882;
    public static final int menu_config = 2131820883;
    public static final int menu_delete = 2131820884;
    public static final int menu_delete_item_playlist = 2131820885;
    public static final int menu_delete_playlist = 2131820886;
    public static final int menu_edit_metadata = 2131820887;
    public static final int menu_edit_playlist = 2131820888;
    public static final int menu_lyrics = 2131820889;
    public static final int menu_open_album = 2131820890;
    public static final int menu_open_artist = 2131820891;
    public static final int menu_open_folder = 2131820892;
    public static final int menu_pesquisar = 2131820893;
    public static final int menu_play_now = 2131820894;
    public static final int menu_ringtone = 2131820895;
    public static final int menu_save_playlist = 2131820896;
    public static final int menu_temporizador = 2131820897;
    public static final int metal = 2131820898;
    public static final int minutos = 2131820899;
    public static final int msg_advertCancel_schendule = 2131820900;
    public static final int msg_advertEdit_Lyric = 2131820901;
    public static final int msg_cancel_schendule = 2131820902;
    public static final int msg_cant_take_permission = 2131820903;
    public static final int msg_cant_take_permission1 = 2131820904;
    public static final int msg_compra_erro = 2131820905;
    public static final int msg_compra_nao_realizada = 2131820906;
    public static final int msg_done = 2131820907;
    public static final int msg_erro_contact_play_store = 2131820908;
    public static final int msg_erro_no_premium = 2131820909;
    /**
     * msg_erro_contact_play_store and msg_erro_no_premium come before msg_error_delete_file
     * because after the shared prefix msg_erro, '_' (95) is lower than 'r' (114).
     */
    public static final int msg_error_delete_file = 2131820910;
    public static final int msg_error_delete_partial = 2131820911;
    public static final int msg_error_downloading_image = 2131820912;
    public static final int msg_error_edit_file = 2131820913;
    public static final int msg_error_set_ringtone = 2131820914;
    public static final int msg_headphone = 2131820915;
    public static final int msg_img_bck_filenotsuported = 2131820916;
    public static final int msg_img_bck_nofound = 2131820917;
    public static final int msg_img_no_image_browser = 2131820918;
    public static final int msg_img_not_download = 2131820919;
    public static final int msg_img_not_get = 2131820920;
    public static final int msg_new_features = 2131820921;
    public static final int msg_new_features_subtitle = 2131820922;
    public static final int msg_no_control = 2131820923;
    public static final int msg_no_delete_sucess = 2131820924;
    public static final int msg_no_musics_in_playlist = 2131820925;
    public static final int msg_no_playlist = 2131820926;
    public static final int msg_no_selection = 2131820927;
    public static final int msg_no_sucesso_edit_Metadata = 2131820928;
    public static final int msg_pause_schendule = 2131820929;
    public static final int msg_popup_permission = 2131820930;
    public static final int msg_premium_feature = 2131820931;
    public static final int msg_purchase = 2131820932;
    public static final int msg_purchase_no_reboot = 2131820933;
    public static final int msg_purchase_peding = 2131820934;
    public static final int msg_select_rating = 2131820935;
    public static final int msg_service_erro = 2131820936;
    public static final int msg_success_downloading_image = 2131820937;
    public static final int msg_success_favorite_item_error_add = 2131820938;
    public static final int msg_success_favorite_item_error_remove = 2131820939;
    public static final int msg_success_favorite_item_success_add = 2131820940;
    public static final int msg_success_favorite_item_success_remove = 2131820941;
    public static final int msg_success_rescan = 2131820942;
    public static final int msg_success_schendule = 2131820943;
    public static final int msg_success_video_for_ads_remove = 2131820944;
    public static final int msg_success_video_for_image_pick = 2131820945;
    public static final int msg_sucesso_enqueue = 2131820946;
    public static final int msg_sucesso_enqueue_to_current = 2131820947;
    public static final int msg_syncing = 2131820948;
    public static final int msg_take_permission_internalsdcard = 2131820949;
    public static final int msg_take_permission_notfound = 2131820950;
    public static final int msg_take_permission_ok = 2131820951;
    public static final int msg_take_permission_subfolder = 2131820952;
    public static final int msg_tem_premium = 2131820953;
    public static final int msg_tem_premium_restaurar = 2131820954;
    public static final int msg_tem_premium_suspend = 2131820955;
    public static final int msg_tem_premium_try_restore = 2131820956;
    public static final int msg_widget_premium = 2131820957;
    /**
     * Starts a run of 34 consecutive values with no jump, ending at
     * mtrl_picker_toggle_to_year_selection. The count checks out: 2131820991 - 2131820958 + 1 =
     * 34.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820958;
    public static final int mtrl_chip_close_icon_content_description = 2131820959;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820960;
    public static final int mtrl_picker_a11y_next_month = 2131820961;
    public static final int mtrl_picker_a11y_prev_month = 2131820962;
    public static final int mtrl_picker_announce_current_selection = 2131820963;
    public static final int mtrl_picker_cancel = 2131820964;
    public static final int mtrl_picker_confirm = 2131820965;
    public static final int mtrl_picker_date_header_selected = 2131820966;
    public static final int mtrl_picker_date_header_title = 2131820967;
    public static final int mtrl_picker_date_header_unselected = 2131820968;
    public static final int mtrl_picker_day_of_week_column_header = 2131820969;
    public static final int mtrl_picker_invalid_format = 2131820970;
    public static final int mtrl_picker_invalid_format_example = 2131820971;
    public static final int mtrl_picker_invalid_format_use = 2131820972;
    public static final int mtrl_picker_invalid_range = 2131820973;
    public static final int mtrl_picker_navigate_to_year_description = 2131820974;
    public static final int mtrl_picker_out_of_range = 2131820975;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820976;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820977;
    public static final int mtrl_picker_range_header_selected = 2131820978;
    public static final int mtrl_picker_range_header_title = 2131820979;
    public static final int mtrl_picker_range_header_unselected = 2131820980;
    public static final int mtrl_picker_save = 2131820981;
    public static final int mtrl_picker_text_input_date_hint = 2131820982;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820983;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820984;
    public static final int mtrl_picker_text_input_day_abbr = 2131820985;
    public static final int mtrl_picker_text_input_month_abbr = 2131820986;
    public static final int mtrl_picker_text_input_year_abbr = 2131820987;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820988;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820989;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820990;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820991;
    /**
     * Continues that run by exactly one, 2131820991 + 1 = 2131820992, so the block before it
     * leaves no gap.
     */
    public static final int musicas = 2131820992;
    public static final int musicvideo = 2131820993;
    public static final int navigation_drawer_close = 2131820994;
    public static final int navigation_drawer_open = 2131820995;
    public static final int new_folder = 2131820996;
    public static final int new_musics = 2131820997;
    public static final int newreleases = 2131820998;
    public static final int next = 2131820999;
    public static final int no_effects = 2131821000;
    public static final int no_internet_connection = 2131821001;
    public static final int no_internet_connection2 = 2131821002;
    public static final int no_more_data = 2131821003;
    public static final int no_webview = 2131821004;
    public static final int no_webview2 = 2131821005;
    public static final int notificationchannel = 2131821006;
    public static final int notificationchannel2 = 2131821007;
    public static final int notificationchannelinfo = 2131821008;
    public static final int notificationchannelinfo2 = 2131821009;
    public static final int offer_screen = 2131821010;
    /**
     * Steps by 2 after offer_screen's 2131821010.
     */
    public static final int order_add_date = 2131821012;
    public static final int order_inverse = 2131821013;
    public static final int order_nome_file = 2131821014;
    public static final int order_title = 2131821015;
    public static final int order_types = 2131821016;
    public static final int para_min_size = 2131821017;
    /**
     * para_show_eqReverb comes before para_show_eqvolume because uppercase 'R' (82) is lower than
     * 'v' (118).
     */
    public static final int para_show_eqReverb = 2131821018;
    public static final int para_show_eqvolume = 2131821019;
    public static final int para_show_lockscreen = 2131821020;
    public static final int para_show_playall = 2131821021;
    public static final int para_show_videofiles = 2131821022;
    /**
     * party sorts after every para_ name because at the fourth character 'a' (97) is lower than
     * 't' (116).
     */
    public static final int party = 2131821023;
    public static final int password_toggle_content_description = 2131821024;
    public static final int path_password_eye = 2131821025;
    public static final int path_password_eye_mask_strike_through = 2131821026;
    public static final int path_password_eye_mask_visible = 2131821027;
    public static final int path_password_strike_through = 2131821028;
    public static final int pause = 2131821029;
    public static final int permission_card_music = 2131821030;
    public static final int permission_denided = 2131821031;
    public static final int permission_message = 2131821032;
    public static final int permission_ringtone = 2131821033;
    public static final int permission_ringtone_android = 2131821034;
    public static final int play = 2131821035;
    /**
     * play_item sits between play and playinglist: a prefix sorts first, and '_' (95) is lower
     * than 'i' (105).
     */
    public static final int play_item = 2131821036;
    public static final int playinglist = 2131821037;
    public static final int pop = 2131821038;
    public static final int pref_about = 2131821039;
    public static final int pref_license = 2131821040;
    public static final int pref_player = 2131821041;
    public static final int pref_player_title = 2131821042;
    public static final int pref_storage_advanced = 2131821043;
    public static final int pref_storage_title = 2131821044;
    public static final int premium_2images = 2131821045;
    public static final int premium_4images = 2131821046;
    public static final int premium_5images = 2131821047;
    public static final int premium_click_download = 2131821048;
    public static final int premium_pack_full = 2131821049;
    public static final int premium_pack_small = 2131821050;
    public static final int previous = 2131821051;
    /**
     * Steps by 2 after previous (2131821051).
     */
    public static final int rap = 2131821053;
    public static final int reggae = 2131821054;
    public static final int reggaeton = 2131821055;
    public static final int relax = 2131821056;
    public static final int rnb = 2131821057;
    public static final int rock = 2131821058;
    public static final int romance = 2131821059;
    /**
     * Steps by 8: salsa is 2131821067, romance 2131821059.
     */
    public static final int salsa = 2131821067;
    public static final int samba = 2131821068;
    public static final int search = 2131821069;
    public static final int search_app_name = 2131821070;
    public static final int search_behavior = 2131821071;
    public static final int search_behavior2 = 2131821072;
    public static final int search_menu_title = 2131821073;
    public static final int sertanejo = 2131821074;
    public static final int share = 2131821075;
    public static final int shareMsg = 2131821076;
    public static final int shareMsgMusic = 2131821077;
    public static final int shareMsgMusicYoutube = 2131821078;
    public static final int shareMsgYoutube = 2131821079;
    public static final int shareMsgYoutube2 = 2131821080;
    public static final int shareMusicFile = 2131821081;
    public static final int shareMusicName = 2131821082;
    /**
     * shareVia comes before shareVideo since 'a' (97) is lower than 'd' (100). shareplayer follows
     * both because lowercase 'p' is above uppercase 'V'.
     */
    public static final int shareVia = 2131821083;
    public static final int shareVideo = 2131821084;
    public static final int shareplayer = 2131821085;
    public static final int skin_gallery = 2131821086;
    public static final int skin_more = 2131821087;
    public static final int skin_notificacao = 2131821088;
    public static final int skin_notificacao_desc = 2131821089;
    public static final int skin_yourPicture = 2131821090;
    public static final int soul = 2131821091;
    public static final int status_bar_notification_info_overflow = 2131821092;
    public static final int stop_ads = 2131821093;
    public static final int stop_ads_1day = 2131821094;
    public static final int stop_ads_getNow = 2131821095;
    public static final int stop_ads_getNow_only = 2131821096;
    public static final int stop_ads_getTeste = 2131821097;
    public static final int stop_ads_more = 2131821098;
    public static final int stop_ads_more_yt = 2131821099;
    public static final int stop_ads_offer = 2131821100;
    public static final int stop_ads_offer_see = 2131821101;
    public static final int stop_ads_regular = 2131821102;
    public static final int stop_ads_warning_pd = 2131821103;
    public static final int stop_ads_warning_yt = 2131821104;
    public static final int stop_ads_warning_yt2 = 2131821105;
    public static final int tabActivityName = 2131821106;
    public static final int tabAlbunsName = 2131821107;
    public static final int tabArtistasName = 2131821108;
    public static final int tabGenerosName = 2131821109;
    public static final int tabMoreListened = 2131821110;
    public static final int tabMusicasName = 2131821111;
    public static final int tabPastasName = 2131821112;
    public static final int tabPlaylistName = 2131821113;
    public static final int tabRecentsName = 2131821114;
    public static final int tabSuggestionName = 2131821115;
    public static final int title_desconhecido = 2131821116;
    /**
     * Steps by 2 after title_desconhecido (2131821116).
     */
    public static final int top_playlists = 2131821118;
    /**
     * Highest value, 2131821119. It is 575 above the first field and still 15662528 below
     * Integer.MAX_VALUE, so every value in the table is a positive int.
     */
    public static final int videos = 2131821119;

    static {
        // Runs once, during class initialization, before a read of these three fields from another
        // class completes. The value 2131820674 lies between dance (2131820670) and dialog_Ano
        // (2131820675). Readers load it from this class, so changing it here reaches them without
        // recompiling them, unlike the literal fields.
        delete_item = 2131820674;
        // Lies between dialog_Name (2131820684) and dialog_NumeroMusica (2131820686). This keeps
        // the sequence strictly rising, so no two fields share a value.
        dialog_No = 2131820685;
        // After this assignment all three blank finals hold their values. The three assignments
        // can appear in any order here because none of them reads another field.
        dialog_Yes = 2131820701;
    }
}
