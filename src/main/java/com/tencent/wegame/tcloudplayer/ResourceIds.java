/*
 * Holds a flat table of named int constants and nothing else: the class has no methods and no
 * instance state, and every field is public, static and final, so callers can only read values
 * from it. Most fields get their value inline, which makes them compile-time constants that the
 * compiler copies into each class that reads them. The six video_quality_ fields are instead left
 * blank and assigned in the static initializer, so other classes read their values from this class
 * at run time. All values are distinct. They rise in the same order as the declarations, which are
 * sorted by name in character-code order, so uppercase-initial names come first and '_' sorts
 * before letters.
 */
package com.tencent.wegame.tcloudplayer;

/**
 * The class is final, so no subclass can add or shadow constants. With no declared constructor,
 * Java supplies a public no-argument one, but an instance would carry nothing because every member
 * is static.
 */
public final class ResourceIds {
    /**
     * N_A holds the lowest value in the table, 2131689472, and every later constant is larger.
     * Changing any inline value such as this one means recompiling every class that reads it,
     * because those classes hold their own copy of the number rather than looking it up here.
     */
    public static final int N_A = 2131689472;
    /**
     * The six TrackType_ constants take consecutive values, 2131689473 through 2131689478, one
     * apart. A new name added to this run in name order would need a value not already taken,
     * because the next number, 2131689479, already belongs to VideoView_ar_16_9_fit_parent.
     */
    public static final int TrackType_audio = 2131689473;
    public static final int TrackType_metadata = 2131689474;
    public static final int TrackType_subtitle = 2131689475;
    public static final int TrackType_timedtext = 2131689476;
    public static final int TrackType_unknown = 2131689477;
    public static final int TrackType_video = 2131689478;
    /**
     * The VideoView_ run has sixteen constants with consecutive values from 2131689479 to
     * 2131689494, so together with N_A and TrackType_ the table starts with an unbroken block of
     * 23 numbers.
     */
    public static final int VideoView_ar_16_9_fit_parent = 2131689479;
    public static final int VideoView_ar_4_3_fit_parent = 2131689480;
    public static final int VideoView_ar_aspect_fill_parent = 2131689481;
    public static final int VideoView_ar_aspect_fit_parent = 2131689482;
    public static final int VideoView_ar_aspect_wrap_content = 2131689483;
    public static final int VideoView_ar_match_parent = 2131689484;
    public static final int VideoView_error_button = 2131689485;
    public static final int VideoView_error_text_invalid_progressive_playback = 2131689486;
    public static final int VideoView_error_text_unknown = 2131689487;
    public static final int VideoView_player_AndroidMediaPlayer = 2131689488;
    public static final int VideoView_player_IjkExoMediaPlayer = 2131689489;
    public static final int VideoView_player_IjkMediaPlayer = 2131689490;
    public static final int VideoView_player_none = 2131689491;
    public static final int VideoView_render_none = 2131689492;
    public static final int VideoView_render_surface_view = 2131689493;
    public static final int VideoView_render_texture_view = 2131689494;
    /**
     * a_cache ends that unbroken block at 2131689495. The next value, 2131689499, skips three
     * numbers, so values across the table are not contiguous, and one ID cannot be reached by
     * adding a fixed offset to another outside a single run.
     */
    public static final int a_cache = 2131689495;
    /**
     * The abc_ run has 39 constants with consecutive values 2131689499 through 2131689537. The one
     * after it, addtomsg_fail, jumps to 2131689625.
     */
    public static final int abc_action_bar_home_description = 2131689499;
    public static final int abc_action_bar_up_description = 2131689500;
    public static final int abc_action_menu_overflow_description = 2131689501;
    public static final int abc_action_mode_done = 2131689502;
    public static final int abc_activity_chooser_view_see_all = 2131689503;
    public static final int abc_activitychooserview_choose_application = 2131689504;
    public static final int abc_capital_off = 2131689505;
    public static final int abc_capital_on = 2131689506;
    public static final int abc_font_family_body_1_material = 2131689507;
    public static final int abc_font_family_body_2_material = 2131689508;
    public static final int abc_font_family_button_material = 2131689509;
    public static final int abc_font_family_caption_material = 2131689510;
    public static final int abc_font_family_display_1_material = 2131689511;
    public static final int abc_font_family_display_2_material = 2131689512;
    public static final int abc_font_family_display_3_material = 2131689513;
    public static final int abc_font_family_display_4_material = 2131689514;
    public static final int abc_font_family_headline_material = 2131689515;
    public static final int abc_font_family_menu_material = 2131689516;
    public static final int abc_font_family_subhead_material = 2131689517;
    public static final int abc_font_family_title_material = 2131689518;
    public static final int abc_menu_alt_shortcut_label = 2131689519;
    public static final int abc_menu_ctrl_shortcut_label = 2131689520;
    public static final int abc_menu_delete_shortcut_label = 2131689521;
    public static final int abc_menu_enter_shortcut_label = 2131689522;
    public static final int abc_menu_function_shortcut_label = 2131689523;
    public static final int abc_menu_meta_shortcut_label = 2131689524;
    public static final int abc_menu_shift_shortcut_label = 2131689525;
    public static final int abc_menu_space_shortcut_label = 2131689526;
    public static final int abc_menu_sym_shortcut_label = 2131689527;
    public static final int abc_prepend_shortcut_label = 2131689528;
    public static final int abc_search_hint = 2131689529;
    public static final int abc_searchview_description_clear = 2131689530;
    public static final int abc_searchview_description_query = 2131689531;
    public static final int abc_searchview_description_search = 2131689532;
    public static final int abc_searchview_description_submit = 2131689533;
    public static final int abc_searchview_description_voice = 2131689534;
    public static final int abc_shareactionprovider_share_with = 2131689535;
    public static final int abc_shareactionprovider_share_with_application = 2131689536;
    public static final int abc_toolbar_collapse_description = 2131689537;
    /**
     * From here the values keep rising but with uneven steps. For example, addtomsg_succ is
     * 2131689626 and app_call_scheme is 2131689635, so the only thing the order guarantees is that
     * each value is larger than the one declared before it.
     */
    public static final int addtomsg_fail = 2131689625;
    public static final int addtomsg_succ = 2131689626;
    public static final int app_call_scheme = 2131689635;
    public static final int app_name = 2131689637;
    public static final int app_name_alias = 2131689638;
    public static final int app_page_scheme = 2131689639;
    public static final int app_page_scheme_old = 2131689640;
    public static final int appbar_scrolling_view_behavior = 2131689642;
    public static final int bit_rate = 2131689697;
    public static final int bottom_sheet_behavior = 2131689705;
    public static final int canceltomsg_fail = 2131689712;
    public static final int canceltomsg_succ = 2131689713;
    public static final int character_counter_content_description = 2131689720;
    public static final int character_counter_pattern = 2131689721;
    public static final int china_mobile = 2131689744;
    public static final int china_telecom = 2131689745;
    public static final int china_union = 2131689746;
    public static final int close = 2131689757;
    public static final int define_roundedimageview = 2131689911;
    public static final int dialog_download_hint_layout_1 = 2131689927;
    public static final int downloaded = 2131689947;
    public static final int drawer_edge_view = 2131689951;
    /**
     * The nine error_cache_http_ constants are consecutive, 2131689996 through 2131690004. The run
     * crosses 2131690000 midway, which shows the values are ordered only numerically and follow no
     * decimal pattern.
     */
    public static final int error_cache_http_connext_exception = 2131689996;
    public static final int error_cache_http_disconnect = 2131689997;
    public static final int error_cache_http_no_cache = 2131689998;
    public static final int error_cache_http_response_failed = 2131689999;
    public static final int error_cache_http_response_null = 2131690000;
    public static final int error_cache_http_self_get = 2131690001;
    public static final int error_cache_http_self_post = 2131690002;
    public static final int error_cache_http_socket_timeout = 2131690003;
    public static final int error_cache_http_unknown = 2131690004;
    public static final int error_youtube_player = 2131690006;
    public static final int exit = 2131690010;
    public static final int fab_transformation_scrim_behavior = 2131690036;
    public static final int fab_transformation_sheet_behavior = 2131690037;
    public static final int feature_launcher = 2131690048;
    public static final int format_time_day = 2131690109;
    public static final int format_time_hour = 2131690110;
    public static final int format_time_min = 2131690111;
    public static final int fps = 2131690114;
    public static final int game_edge_view = 2131690147;
    public static final int game_order_view_controller_1 = 2131690172;
    public static final int game_pull_down_controller_1 = 2131690175;
    public static final int game_title_total = 2131690200;
    public static final int hide_bottom_view_on_scroll_behavior = 2131690262;
    public static final int host_chat_room = 2131690268;
    public static final int host_im_1v1 = 2131690269;
    public static final int host_im_chatroom = 2131690270;
    public static final int host_im_msgbox = 2131690271;
    public static final int host_im_new_friend = 2131690272;
    public static final int host_search_friend = 2131690273;
    public static final int host_search_user = 2131690274;
    public static final int host_selectroom = 2131690275;
    public static final int host_system_msg = 2131690276;
    public static final int host_web = 2131690278;
    /**
     * The nine http_error_ constants, 2131690283 through 2131690291, pair up by name with the
     * error_cache_http_ ones but hold different values. A value from one set therefore never
     * compares equal to a value from the other.
     */
    public static final int http_error_connect_exception = 2131690283;
    public static final int http_error_disconnect = 2131690284;
    public static final int http_error_no_cache = 2131690285;
    public static final int http_error_rsp_failed = 2131690286;
    public static final int http_error_rsp_null = 2131690287;
    public static final int http_error_self_get_request = 2131690288;
    public static final int http_error_self_post_request = 2131690289;
    public static final int http_error_socket_timeout = 2131690290;
    public static final int http_error_unknow = 2131690291;
    public static final int ijkplayer_dummy = 2131690299;
    public static final int illegal_url = 2131690300;
    public static final int item_gamestore_newitem_2 = 2131690374;
    /**
     * The ten language_ constants are consecutive, 2131690437 through 2131690446, in the same name
     * order as their suffixes.
     */
    public static final int language_en = 2131690437;
    public static final int language_es = 2131690438;
    public static final int language_hi_IN = 2131690439;
    public static final int language_in_ID = 2131690440;
    public static final int language_ko_KR = 2131690441;
    public static final int language_pt = 2131690442;
    public static final int language_ru_RU = 2131690443;
    public static final int language_vi_VN = 2131690444;
    public static final int language_zh_CN = 2131690445;
    public static final int language_zh_TW = 2131690446;
    public static final int layout_wg_empty_state_view = 2131690507;
    public static final int layout_wg_empty_state_view_1 = 2131690508;
    public static final int layout_wg_hit_bottom_item = 2131690509;
    public static final int layout_wg_page_helper_loading = 2131690510;
    /**
     * The nine library_roundedimageview_ constants take consecutive values 2131690512 through
     * 2131690520.
     */
    public static final int library_roundedimageview_author = 2131690512;
    public static final int library_roundedimageview_authorWebsite = 2131690513;
    public static final int library_roundedimageview_isOpenSource = 2131690514;
    public static final int library_roundedimageview_libraryDescription = 2131690515;
    public static final int library_roundedimageview_libraryName = 2131690516;
    public static final int library_roundedimageview_libraryVersion = 2131690517;
    public static final int library_roundedimageview_libraryWebsite = 2131690518;
    public static final int library_roundedimageview_licenseId = 2131690519;
    public static final int library_roundedimageview_repositoryLink = 2131690520;
    public static final int live_has_finish = 2131690553;
    public static final int live_not_start = 2131690567;
    public static final int load_cost = 2131690594;
    public static final int media_information = 2131690653;
    /**
     * messagebox_ starts an unbroken run of 25 values, 2131690659 through 2131690683. The
     * mi__selected_, mi_ and middle_bottom_sheet_behavior names continue it without a gap, because
     * '_' sorts before letters and so places mi__ ahead of mi_b.
     */
    public static final int messagebox_comment = 2131690659;
    public static final int messagebox_fans = 2131690660;
    public static final int messagebox_like = 2131690661;
    public static final int messagebox_new_friends = 2131690662;
    public static final int messagebox_personal = 2131690663;
    public static final int messagebox_system = 2131690664;
    public static final int messagebox_tree = 2131690665;
    public static final int mi__selected_audio_track = 2131690666;
    public static final int mi__selected_subtitle_track = 2131690667;
    public static final int mi__selected_video_track = 2131690668;
    public static final int mi_bit_rate = 2131690669;
    public static final int mi_channels = 2131690670;
    public static final int mi_codec = 2131690671;
    public static final int mi_frame_rate = 2131690672;
    public static final int mi_language = 2131690673;
    public static final int mi_length = 2131690674;
    public static final int mi_media = 2131690675;
    public static final int mi_pixel_format = 2131690676;
    public static final int mi_player = 2131690677;
    public static final int mi_profile_level = 2131690678;
    public static final int mi_resolution = 2131690679;
    public static final int mi_sample_rate = 2131690680;
    public static final int mi_stream_fmt1 = 2131690681;
    public static final int mi_type = 2131690682;
    public static final int middle_bottom_sheet_behavior = 2131690683;
    public static final int mtrl_chip_close_icon_content_description = 2131690708;
    public static final int networkerror_please_retry = 2131690721;
    public static final int no_data = 2131690726;
    public static final int no_data_info = 2131690728;
    public static final int page_helper_loading_hint = 2131690771;
    public static final int password_toggle_content_description = 2131690775;
    public static final int path_password_eye = 2131690777;
    public static final int path_password_eye_mask_strike_through = 2131690778;
    public static final int path_password_eye_mask_visible = 2131690779;
    public static final int path_password_strike_through = 2131690780;
    /**
     * The thirteen permission_ constants from permission_SMS to permission_storage are
     * consecutive, 2131690782 through 2131690794. permission_SMS comes first because uppercase
     * letters sort before lowercase ones. permission_title then jumps to 2131690798.
     */
    public static final int permission_SMS = 2131690782;
    public static final int permission_calendar = 2131690783;
    public static final int permission_camera = 2131690784;
    public static final int permission_cancel = 2131690785;
    public static final int permission_contacts = 2131690786;
    public static final int permission_content = 2131690787;
    public static final int permission_jump_to_setting = 2131690788;
    public static final int permission_location = 2131690789;
    public static final int permission_phone = 2131690790;
    public static final int permission_record_audio = 2131690791;
    public static final int permission_set = 2131690792;
    public static final int permission_split = 2131690793;
    public static final int permission_storage = 2131690794;
    public static final int permission_title = 2131690798;
    public static final int recent = 2131690860;
    public static final int refresh = 2131690868;
    public static final int reserved_txt = 2131690907;
    public static final int right_now_txt = 2131690911;
    public static final int sample = 2131690916;
    public static final int screenshot_content_observer = 2131690922;
    public static final int search_menu_title = 2131690928;
    public static final int seek_cost = 2131690932;
    public static final int seek_load_cost = 2131690933;
    public static final int settings = 2131690962;
    public static final int show_info = 2131690984;
    /**
     * status_bar_notification_info_overflow, at 2131691020, is the first value in the table above
     * 2131691000. All later values stay in the 21316910xx to 21316913xx range.
     */
    public static final int status_bar_notification_info_overflow = 2131691020;
    public static final int stream_play_failed = 2131691024;
    public static final int subscribe_txt = 2131691037;
    public static final int subscribed_txt = 2131691038;
    public static final int tcp_speed = 2131691097;
    public static final int toggle_player = 2131691134;
    public static final int toggle_ratio = 2131691135;
    public static final int toggle_render = 2131691136;
    public static final int toolate_offline = 2131691137;
    public static final int tracks = 2131691143;
    public static final int u_i_controller_collection = 2131691155;
    public static final int u_i_controller_collection_1 = 2131691156;
    /**
     * unknown_video_source, at 2131691168, is followed by v_cache at 2131691187 and vdec at
     * 2131691188. Declaration order still matches numeric order even where names change prefix.
     */
    public static final int unknown_video_source = 2131691168;
    public static final int v_cache = 2131691187;
    public static final int vdec = 2131691188;
    public static final int video_buffering = 2131691205;
    public static final int video_danmu_send = 2131691206;
    /**
     * The four video_err_des_ constants are consecutive, 2131691211 through 2131691214.
     * video_error_codeis follows at 2131691215, since "video_err_" sorts before "video_erro".
     */
    public static final int video_err_des_1 = 2131691211;
    public static final int video_err_des_2 = 2131691212;
    public static final int video_err_des_3 = 2131691213;
    public static final int video_err_des_4 = 2131691214;
    public static final int video_error_codeis = 2131691215;
    public static final int video_no_wifi = 2131691220;
    public static final int video_no_wifi_goon = 2131691221;
    public static final int video_no_wifi_stop = 2131691222;
    /**
     * These six fields have no initializer, so they are not compile-time constants. Java requires
     * the static block to assign each exactly once and rejects the class if an assignment is
     * missing or repeated. Other classes read these values at run time instead of copying them in,
     * and the fields cannot be used as switch case labels. Reading one from outside first triggers
     * initialization of this class.
     */
    public static final int video_quality_fhd;
    public static final int video_quality_hd;
    public static final int video_quality_msd;
    public static final int video_quality_sd;
    public static final int video_quality_shd;
    public static final int video_quality_undefn;
    /**
     * video_retry is 2131691232, directly after the last static-block value, 2131691231. The
     * video_quality_ values therefore fill the slot between video_no_wifi_stop (2131691222) and
     * here, so the table stays in ascending order.
     */
    public static final int video_retry = 2131691232;
    public static final int video_retry_click = 2131691233;
    public static final int video_retry_play = 2131691234;
    public static final int video_send = 2131691235;
    public static final int video_too_long = 2131691239;
    /**
     * The four video_type_name_ constants are consecutive, 2131691240 through 2131691243.
     */
    public static final int video_type_name_1 = 2131691240;
    public static final int video_type_name_2 = 2131691241;
    public static final int video_type_name_3 = 2131691242;
    public static final int video_type_name_4 = 2131691243;
    public static final int video_watch = 2131691246;
    /**
     * The three vote_card_ constants, 2131691273 through 2131691275, follow the same day, hour,
     * min name order as the format_time_ run near 2131690109. The two runs hold different values,
     * so they never compare equal.
     */
    public static final int vote_card_day = 2131691273;
    public static final int vote_card_hour = 2131691274;
    public static final int vote_card_min = 2131691275;
    /**
     * The w_g_ names sort last because 'w' is the highest leading letter in the table.
     */
    public static final int w_g_jump_page_handler = 2131691290;
    public static final int w_g_page_helper = 2131691297;
    /**
     * The five w_g_time_util constants are consecutive, 2131691299 through 2131691303. The last,
     * w_g_time_util_4, holds the highest value in the table.
     */
    public static final int w_g_time_util = 2131691299;
    public static final int w_g_time_util_1 = 2131691300;
    public static final int w_g_time_util_2 = 2131691301;
    public static final int w_g_time_util_3 = 2131691302;
    public static final int w_g_time_util_4 = 2131691303;

    static {
        // Runs once when the class is initialized, before any outside read of these fields
        // completes. It assigns consecutive values 2131691226 through 2131691231, which keeps them
        // between 2131691222 and 2131691232 in the table's ascending order. The assignment order
        // here does not affect the result, because no field's value depends on another's.
        video_quality_fhd = 2131691226;
        video_quality_hd = 2131691227;
        video_quality_msd = 2131691228;
        video_quality_sd = 2131691229;
        video_quality_shd = 2131691230;
        video_quality_undefn = 2131691231;
    }
}
