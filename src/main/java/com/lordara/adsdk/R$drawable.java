/*
 * Maps drawable resource names to fixed int identifiers, so other code can name a drawable by a
 * compile-time constant instead of looking it up by string. Each member is a public static final
 * int with no behavior. A caller passes one of these values to the Android resource APIs, which
 * find the drawable in the packaged resource table. The values rise with the alphabetical order of
 * the field names but skip in places, so an identifier must be read from its own field and never
 * computed from a neighbour. There is no mutable state and no required call order.
 */
package com.lordara.adsdk;

/**
 * Holds no instance data and declares no methods, so it is used only through its static fields,
 * and being final it cannot be subclassed. Each field is a compile-time constant, so javac copies
 * the literal into every class that reads it. Changing a value here therefore has no effect on
 * already-compiled callers until they are recompiled. A value that no longer matches the packaged
 * resource table makes the lookup throw Resources.NotFoundException or return a different
 * drawable.
 */
public final class R$drawable {
    /**
     * First of the abc_ entries. Like every field here its value is positive, well below
     * Integer.MAX_VALUE (2147483647), and never zero, so a caller that keeps 0 to mean no drawable
     * can never confuse it with one of these constants.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

    public static final int abc_action_bar_item_background_material = 2131165191;

    public static final int abc_btn_borderless_material = 2131165192;

    public static final int abc_btn_check_material = 2131165193;

    /**
     * The value jumps from 2131165193 on abc_btn_check_material to 2131165195 here, skipping
     * 2131165194, which no field in this class holds. Code that takes a neighbour plus one as an
     * identifier would land on that unlisted value, not on this one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

    /**
     * Exactly one above abc_btn_check_to_on_mtrl_000. The suffixes compare as strings, so 000
     * precedes 015 both in name order and in value order.
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

    public static final int abc_btn_colored_material = 2131165197;

    public static final int abc_btn_default_mtrl_shape = 2131165198;

    public static final int abc_btn_radio_material = 2131165199;

    /**
     * Skips 2131165200 after abc_btn_radio_material's 2131165199, the same one-step gap as in the
     * check-button pair above, so the radio and check groups do not line up at equal offsets.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

    /**
     * Numeric suffixes do not predict spacing: 00001 holds 2131165203 and 00012 holds 2131165204,
     * adjacent values although the suffixes differ by 11.
     */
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

    /**
     * The star icons come in 16, 36 and 48 dp sizes at 2131165223, 2131165224 and 2131165225.
     * Choosing a size means choosing the field, since nothing here maps a dp number to an
     * identifier.
     */
    public static final int abc_ic_star_black_16dp = 2131165223;

    public static final int abc_ic_star_black_36dp = 2131165224;

    public static final int abc_ic_star_black_48dp = 2131165225;

    /**
     * The half-star set continues straight on at 2131165226 through 2131165228, in the same 16,
     * 36, 48 order as the full stars.
     */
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

    /**
     * Last abc_ entry at 2131165275. The appdownloader_ entries follow with no gap, starting at
     * 2131165276.
     */
    public static final int abc_vector_test = 2131165275;

    public static final int appdownloader_action_bg = 2131165276;

    public static final int appdownloader_ad_detail_download_progress = 2131165277;

    public static final int appdownloader_detail_download_progress_bar_horizontal = 2131165278;

    public static final int appdownloader_detail_download_success_bg = 2131165279;

    public static final int appdownloader_download_progress_bar_horizontal = 2131165280;

    /**
     * The _night variant sits one value above its plain counterpart (2131165281 against
     * 2131165280). Switching between the two is the caller's choice of field; nothing in this
     * class selects a variant by theme.
     */
    public static final int appdownloader_download_progress_bar_horizontal_night = 2131165281;

    /**
     * The avd_ hide and show entries are adjacent (2131165282, 2131165283) but distinct, and each
     * must be referenced by its own name.
     */
    public static final int avd_hide_password = 2131165282;

    public static final int avd_show_password = 2131165283;

    public static final int ba_circle_button = 2131165284;

    public static final int ba_loading = 2131165285;

    /**
     * The design_ entries begin at 2131165303, 18 above ba_loading's 2131165285. The values
     * 2131165286 through 2131165302 in between are held by no field in this class.
     */
    public static final int design_bottom_navigation_item_background = 2131165303;

    public static final int design_fab_background = 2131165304;

    public static final int design_ic_visibility = 2131165305;

    public static final int design_ic_visibility_off = 2131165306;

    public static final int design_password_eye = 2131165307;

    public static final int design_snackbar_background = 2131165308;

    /**
     * The gdt_ entries start at 2131165310, skipping 2131165309, and then run without gaps through
     * 2131165333 on gdt_ic_volume_on.
     */
    public static final int gdt_ic_back = 2131165310;

    public static final int gdt_ic_browse = 2131165311;

    public static final int gdt_ic_download = 2131165312;

    public static final int gdt_ic_enter_fullscreen = 2131165313;

    public static final int gdt_ic_exit_fullscreen = 2131165314;

    /**
     * The express, native and plain icon sets are separate identifiers even for the same action.
     * For example, gdt_ic_express_play (2131165319) and gdt_ic_play (2131165327) are different
     * drawables to the resource lookup.
     */
    public static final int gdt_ic_express_back_to_port = 2131165315;

    public static final int gdt_ic_express_close = 2131165316;

    public static final int gdt_ic_express_enter_fullscreen = 2131165317;

    public static final int gdt_ic_express_pause = 2131165318;

    public static final int gdt_ic_express_play = 2131165319;

    /**
     * Volume off and on come as adjacent pairs within each set, with off one below on because of
     * name order, here 2131165320 and 2131165321.
     */
    public static final int gdt_ic_express_volume_off = 2131165320;

    public static final int gdt_ic_express_volume_on = 2131165321;

    public static final int gdt_ic_native_back = 2131165322;

    public static final int gdt_ic_native_download = 2131165323;

    public static final int gdt_ic_native_volume_off = 2131165324;

    public static final int gdt_ic_native_volume_on = 2131165325;

    public static final int gdt_ic_pause = 2131165326;

    public static final int gdt_ic_play = 2131165327;

    public static final int gdt_ic_progress_thumb_normal = 2131165328;

    public static final int gdt_ic_replay = 2131165329;

    public static final int gdt_ic_seekbar_background = 2131165330;

    public static final int gdt_ic_seekbar_progress = 2131165331;

    public static final int gdt_ic_volume_off = 2131165332;

    public static final int gdt_ic_volume_on = 2131165333;

    /**
     * Resumes at 2131165342 after gdt_ic_volume_on's 2131165333, leaving 2131165334 through
     * 2131165341 unassigned in this class.
     */
    public static final int ic_mtrl_chip_checked_black = 2131165342;

    public static final int ic_mtrl_chip_checked_circle = 2131165343;

    public static final int ic_mtrl_chip_close_circle = 2131165344;

    /**
     * Holds 2131165395, a different value from ksad_photo_hot_enter's 2131165500 further down. The
     * two names differ only in letter order, so a reference must use the exact name of the
     * drawable wanted. The kasd_ name sorts ahead of every ksad_ name, which is why it appears
     * here.
     */
    public static final int kasd_photo_hot_enter = 2131165395;

    /**
     * The ksad_ entries run from 2131165396 to 2131165543 with no gaps, one value per field in
     * name order.
     */
    public static final int ksad_ad_dislike_bottom = 2131165396;

    public static final int ksad_ad_dislike_gray = 2131165397;

    public static final int ksad_ad_dislike_white = 2131165398;

    public static final int ksad_ad_label = 2131165399;

    public static final int ksad_ad_label_black = 2131165400;

    public static final int ksad_ad_label_gray = 2131165401;

    public static final int ksad_ad_label_immerse = 2131165402;

    public static final int ksad_ad_label_white = 2131165403;

    public static final int ksad_ad_label_white_padding = 2131165404;

    public static final int ksad_app_download_icon = 2131165405;

    public static final int ksad_app_score_gray = 2131165406;

    public static final int ksad_app_score_half = 2131165407;

    public static final int ksad_app_score_yellow = 2131165408;

    public static final int ksad_arrow_left = 2131165409;

    public static final int ksad_btn_arrow_gray = 2131165410;

    public static final int ksad_btn_arrow_light = 2131165411;

    public static final int ksad_content_gray_bg = 2131165412;

    public static final int ksad_content_navi_back = 2131165413;

    public static final int ksad_content_network_error = 2131165414;

    public static final int ksad_content_no_data = 2131165415;

    public static final int ksad_content_no_network = 2131165416;

    public static final int ksad_default_ad_author_icon = 2131165417;

    public static final int ksad_default_app_icon = 2131165418;

    public static final int ksad_download_progress_mask_bg = 2131165419;

    public static final int ksad_draw_bottom_bg = 2131165420;

    public static final int ksad_draw_card_close = 2131165421;

    public static final int ksad_draw_card_white_bg = 2131165422;

    public static final int ksad_draw_concert_light_bg = 2131165423;

    public static final int ksad_draw_convert_light_press = 2131165424;

    public static final int ksad_draw_convert_light_unpress = 2131165425;

    public static final int ksad_draw_convert_normal_bg = 2131165426;

    public static final int ksad_draw_download_progress = 2131165427;

    public static final int ksad_duration_bg = 2131165428;

    public static final int ksad_entry_arrow = 2131165429;

    public static final int ksad_entry_like = 2131165430;

    public static final int ksad_entry_play = 2131165431;

    public static final int ksad_entry_play_pressed = 2131165432;

    /**
     * The plain, pressed and selector entries form a trio at 2131165431, 2131165432 and
     * 2131165433. The selector is its own identifier, separate from either state, and is what a
     * caller passes to get both states in one drawable.
     */
    public static final int ksad_entry_play_selector = 2131165433;

    public static final int ksad_entrybig_play = 2131165434;

    public static final int ksad_entrybig_play_pressed = 2131165435;

    public static final int ksad_entrybig_play_selector = 2131165436;

    public static final int ksad_entryitem4_play = 2131165437;

    public static final int ksad_entryitem_top_bg = 2131165438;

    public static final int ksad_entrytitle_arrow = 2131165439;

    public static final int ksad_feed_app_download_before_bg = 2131165440;

    public static final int ksad_feed_download_progress = 2131165441;

    public static final int ksad_feed_immerse_image_bg = 2131165442;

    public static final int ksad_func_button_photo_share = 2131165443;

    public static final int ksad_func_button_photo_share_2 = 2131165444;

    public static final int ksad_h5_detail_icon = 2131165445;

    /**
     * Base entry at 2131165446, immediately ahead of the numbered frames, because a name with no
     * suffix sorts before any name that extends it.
     */
    public static final int ksad_loading = 2131165446;

    /**
     * Frames are ordered as strings, not numbers. ksad_loading_1 is 2131165447 and ksad_loading_10
     * is 2131165448, and ksad_loading_2 through ksad_loading_9 follow at 2131165449 through
     * 2131165456. So ksad_loading_1 + 1 gives frame 10, not frame 2, and a frame animation must
     * list the fields one by one in the order wanted.
     */
    public static final int ksad_loading_1 = 2131165447;

    public static final int ksad_loading_10 = 2131165448;

    public static final int ksad_loading_2 = 2131165449;

    public static final int ksad_loading_3 = 2131165450;

    public static final int ksad_loading_4 = 2131165451;

    public static final int ksad_loading_5 = 2131165452;

    public static final int ksad_loading_6 = 2131165453;

    public static final int ksad_loading_7 = 2131165454;

    public static final int ksad_loading_8 = 2131165455;

    /**
     * Highest value among the numbered frames (2131165456), although frame 10 is numerically last.
     */
    public static final int ksad_loading_9 = 2131165456;

    public static final int ksad_loading_btn_bg = 2131165457;

    public static final int ksad_loading_btn_rect_bg = 2131165458;

    public static final int ksad_loading_entry = 2131165459;

    public static final int ksad_lookmore_black_bg = 2131165460;

    public static final int ksad_message_toast_2_bg = 2131165461;

    public static final int ksad_message_toast_bg = 2131165462;

    public static final int ksad_native_video_duration_bg = 2131165463;

    /**
     * The back and close selectors (2131165464, 2131165465) sort ahead of the state drawables they
     * pair with (2131165466 to 2131165469), because navi_ sorts before navigation_. Values follow
     * name order, not the grouping by role.
     */
    public static final int ksad_navi_back_selector = 2131165464;

    public static final int ksad_navi_close_selector = 2131165465;

    public static final int ksad_navigation_back = 2131165466;

    public static final int ksad_navigation_back_pressed = 2131165467;

    public static final int ksad_navigation_close = 2131165468;

    public static final int ksad_navigation_close_pressed = 2131165469;

    /**
     * These notification entries carry the ksad_ prefix and are distinct from the unprefixed
     * notification_ entries further down, which hold values from 2131165699 on.
     */
    public static final int ksad_notification_default_icon = 2131165470;

    public static final int ksad_notification_install_bg = 2131165471;

    /**
     * Sits between the install background (2131165471) and the small icon (2131165473), again
     * purely by name order.
     */
    public static final int ksad_notification_progress = 2131165472;

    public static final int ksad_notification_small_icon = 2131165473;

    public static final int ksad_page_close = 2131165474;

    public static final int ksad_photo_bottom_panel_2_bg = 2131165475;

    public static final int ksad_photo_bottom_panel_bg = 2131165476;

    public static final int ksad_photo_comment_button_2 = 2131165477;

    public static final int ksad_photo_comment_button_bg = 2131165478;

    public static final int ksad_photo_comment_button_normal = 2131165479;

    public static final int ksad_photo_comment_button_pressed = 2131165480;

    public static final int ksad_photo_comment_fire = 2131165481;

    public static final int ksad_photo_comment_item_self = 2131165482;

    public static final int ksad_photo_comment_like_button_2_normal = 2131165483;

    public static final int ksad_photo_comment_like_button_2_selected = 2131165484;

    public static final int ksad_photo_comment_like_button_normal = 2131165485;

    public static final int ksad_photo_comment_like_button_selected = 2131165486;

    public static final int ksad_photo_comment_list_panel_close_bg = 2131165487;

    public static final int ksad_photo_comment_list_panel_close_btn_2 = 2131165488;

    public static final int ksad_photo_comment_list_panel_close_normal = 2131165489;

    public static final int ksad_photo_comment_list_panel_close_pressed = 2131165490;

    public static final int ksad_photo_comment_no_data = 2131165491;

    public static final int ksad_photo_comment_retry_load_button_bg = 2131165492;

    public static final int ksad_photo_comment_retry_load_button_normal = 2131165493;

    public static final int ksad_photo_comment_retry_load_button_pressed = 2131165494;

    public static final int ksad_photo_default_author_icon = 2131165495;

    public static final int ksad_photo_default_author_icon_2 = 2131165496;

    public static final int ksad_photo_detail_bottom_mask_bg = 2131165497;

    public static final int ksad_photo_detail_top_mask_bg = 2131165498;

    public static final int ksad_photo_hot_bg = 2131165499;

    public static final int ksad_photo_hot_enter = 2131165500;

    public static final int ksad_photo_like_button_2_normal = 2131165501;

    public static final int ksad_photo_like_button_2_selected = 2131165502;

    public static final int ksad_photo_like_button_normal = 2131165503;

    public static final int ksad_photo_like_button_selected = 2131165504;

    public static final int ksad_photo_more_button_2_bg = 2131165505;

    public static final int ksad_photo_more_button_bg = 2131165506;

    public static final int ksad_photo_more_button_normal = 2131165507;

    public static final int ksad_photo_more_button_pressed = 2131165508;

    public static final int ksad_photo_name_shape_circle = 2131165509;

    public static final int ksad_photo_newui_record = 2131165510;

    public static final int ksad_photo_video_play_icon = 2131165511;

    public static final int ksad_photo_video_play_icon_2 = 2131165512;

    public static final int ksad_reward_call_bg = 2131165513;

    public static final int ksad_reward_icon_detail = 2131165514;

    public static final int ksad_reward_icon_end = 2131165515;

    public static final int ksad_sdk_logo = 2131165516;

    public static final int ksad_toast_text = 2131165517;

    public static final int ksad_trend_title_bg = 2131165518;

    public static final int ksad_video_actionbar_app_progress = 2131165519;

    public static final int ksad_video_actionbar_cover_bg = 2131165520;

    public static final int ksad_video_actionbar_cover_normal = 2131165521;

    public static final int ksad_video_actionbar_cover_pressed = 2131165522;

    public static final int ksad_video_actionbar_h5_bg = 2131165523;

    /**
     * The 12, 16 and 20 backgrounds sit at 2131165524, 2131165525 and 2131165526. As with the
     * stars above, the number in the name is not used to compute anything.
     */
    public static final int ksad_video_app_12_bg = 2131165524;

    public static final int ksad_video_app_16_bg = 2131165525;

    public static final int ksad_video_app_20_bg = 2131165526;

    public static final int ksad_video_btn_bg = 2131165527;

    public static final int ksad_video_closedialog_bg = 2131165528;

    public static final int ksad_video_install_bg = 2131165529;

    public static final int ksad_video_play = 2131165530;

    public static final int ksad_video_play_continue_bg = 2131165531;

    public static final int ksad_video_progress = 2131165532;

    public static final int ksad_video_progress_normal = 2131165533;

    public static final int ksad_video_reward_icon = 2131165534;

    public static final int ksad_video_seek_line = 2131165535;

    public static final int ksad_video_seek_thumb = 2131165536;

    public static final int ksad_video_skip_icon = 2131165537;

    /**
     * Sound close, open and selector form a trio at 2131165538 through 2131165540. A caller that
     * toggles sound state either swaps between the first two fields or sets the selector once.
     */
    public static final int ksad_video_sound_close = 2131165538;

    public static final int ksad_video_sound_open = 2131165539;

    public static final int ksad_video_sound_selector = 2131165540;

    public static final int ksad_video_water_mark_icon = 2131165541;

    public static final int ksad_webview_titlebar_back = 2131165542;

    /**
     * Last ksad_ entry at 2131165543.
     */
    public static final int ksad_webview_titlebar_back_normal = 2131165543;

    /**
     * Resumes at 2131165595, leaving 2131165544 through 2131165594 unassigned in this class, so no
     * arithmetic across this boundary can reach a valid identifier.
     */
    public static final int mtrl_tabs_default_indicator = 2131165595;

    public static final int navigation_empty_icon = 2131165596;

    /**
     * The unprefixed notification_ entries start at 2131165699, a jump of 103 from
     * navigation_empty_icon's 2131165596, and then run without gaps to 2131165710.
     */
    public static final int notification_action_background = 2131165699;

    public static final int notification_bg = 2131165700;

    public static final int notification_bg_low = 2131165701;

    public static final int notification_bg_low_normal = 2131165702;

    public static final int notification_bg_low_pressed = 2131165703;

    public static final int notification_bg_normal = 2131165704;

    public static final int notification_bg_normal_pressed = 2131165705;

    public static final int notification_icon_background = 2131165706;

    public static final int notification_template_icon_bg = 2131165707;

    public static final int notification_template_icon_low_bg = 2131165708;

    public static final int notification_tile_bg = 2131165709;

    public static final int notify_panel_notification_icon_bg = 2131165710;

    /**
     * The tooltip pair resumes at 2131165723 after 2131165710, and the tt_ entries follow right
     * after tooltip_frame_light.
     */
    public static final int tooltip_frame_dark = 2131165723;

    public static final int tooltip_frame_light = 2131165724;

    /**
     * The tt_ entries run from 2131165725 to 2131165824 with no gaps, one value per field in name
     * order.
     */
    public static final int tt_ad_backup_bk = 2131165725;

    public static final int tt_ad_backup_bk2 = 2131165726;

    public static final int tt_ad_cover_btn_begin_bg = 2131165727;

    public static final int tt_ad_cover_btn_draw_begin_bg = 2131165728;

    public static final int tt_ad_download_progress_bar_horizontal = 2131165729;

    public static final int tt_ad_logo = 2131165730;

    public static final int tt_ad_logo_background = 2131165731;

    public static final int tt_ad_logo_reward_full = 2131165732;

    public static final int tt_ad_logo_small = 2131165733;

    public static final int tt_ad_skip_btn_bg = 2131165734;

    public static final int tt_back_video = 2131165735;

    public static final int tt_backup_btn_1 = 2131165736;

    public static final int tt_backup_btn_2 = 2131165737;

    public static final int tt_browser_download_selector = 2131165738;

    public static final int tt_browser_progress_style = 2131165739;

    public static final int tt_circle_solid_mian = 2131165740;

    public static final int tt_close_move_detail = 2131165741;

    public static final int tt_close_move_details_normal = 2131165742;

    public static final int tt_close_move_details_pressed = 2131165743;

    public static final int tt_comment_tv = 2131165744;

    public static final int tt_custom_dialog_bg = 2131165745;

    public static final int tt_detail_video_btn_bg = 2131165746;

    public static final int tt_dislike_bottom_seletor = 2131165747;

    public static final int tt_dislike_cancle_bg_selector = 2131165748;

    public static final int tt_dislike_dialog_bg = 2131165749;

    public static final int tt_dislike_icon = 2131165750;

    public static final int tt_dislike_icon2 = 2131165751;

    public static final int tt_dislike_middle_seletor = 2131165752;

    public static final int tt_dislike_son_tag = 2131165753;

    public static final int tt_dislike_top_bg = 2131165754;

    public static final int tt_dislike_top_seletor = 2131165755;

    public static final int tt_download_corner_bg = 2131165756;

    public static final int tt_draw_back_bg = 2131165757;

    public static final int tt_enlarge_video = 2131165758;

    public static final int tt_forward_video = 2131165759;

    public static final int tt_install_bk = 2131165760;

    public static final int tt_install_btn_bk = 2131165761;

    public static final int tt_leftbackbutton_titlebar_photo_preview = 2131165762;

    /**
     * Light and _for_dark variants of the back icon are separate identifiers, and the selector and
     * its press states are separate again. A themed title bar must pick the matching field for
     * each.
     */
    public static final int tt_leftbackicon_selector = 2131165763;

    public static final int tt_leftbackicon_selector_for_dark = 2131165764;

    public static final int tt_lefterbackicon_titlebar = 2131165765;

    public static final int tt_lefterbackicon_titlebar_for_dark = 2131165766;

    public static final int tt_lefterbackicon_titlebar_press = 2131165767;

    public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131165768;

    public static final int tt_mute = 2131165769;

    public static final int tt_mute_btn_bg = 2131165770;

    public static final int tt_new_pause_video = 2131165771;

    public static final int tt_new_pause_video_press = 2131165772;

    public static final int tt_new_play_video = 2131165773;

    public static final int tt_normalscreen_loading = 2131165774;

    public static final int tt_play_movebar_textpage = 2131165775;

    public static final int tt_playable_btn_bk = 2131165776;

    public static final int tt_playable_l_logo = 2131165777;

    public static final int tt_playable_progress_style = 2131165778;

    public static final int tt_refreshing_video_textpage = 2131165779;

    public static final int tt_refreshing_video_textpage_normal = 2131165780;

    public static final int tt_refreshing_video_textpage_pressed = 2131165781;

    public static final int tt_reward_countdown_bg = 2131165782;

    public static final int tt_reward_dislike_icon = 2131165783;

    public static final int tt_reward_full_new_bar_bg = 2131165784;

    public static final int tt_reward_full_new_bar_btn_bg = 2131165785;

    public static final int tt_reward_full_video_backup_btn_bg = 2131165786;

    public static final int tt_reward_video_download_btn_bg = 2131165787;

    public static final int tt_seek_progress = 2131165788;

    public static final int tt_seek_thumb = 2131165789;

    public static final int tt_seek_thumb_fullscreen = 2131165790;

    public static final int tt_seek_thumb_fullscreen_press = 2131165791;

    /**
     * The fullscreen seek-thumb selector (2131165792) sorts after its press state (2131165791) but
     * before the normal thumb (2131165793), since fullscreen_selector sorts ahead of normal. The
     * grouping by role is not contiguous.
     */
    public static final int tt_seek_thumb_fullscreen_selector = 2131165792;

    public static final int tt_seek_thumb_normal = 2131165793;

    public static final int tt_seek_thumb_press = 2131165794;

    public static final int tt_shadow_btn_back = 2131165795;

    public static final int tt_shadow_btn_back_withoutnight = 2131165796;

    public static final int tt_shadow_fullscreen_top = 2131165797;

    public static final int tt_shadow_lefterback_titlebar = 2131165798;

    public static final int tt_shadow_lefterback_titlebar_press = 2131165799;

    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131165800;

    public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131165801;

    public static final int tt_shrink_fullscreen = 2131165802;

    public static final int tt_shrink_video = 2131165803;

    public static final int tt_skip_text_bg = 2131165804;

    /**
     * The splash mute and unmute entries are adjacent (2131165805, 2131165806) and separate from
     * tt_mute (2131165769) and tt_unmute (2131165817), which sit elsewhere because of their
     * shorter names.
     */
    public static final int tt_splash_mute = 2131165805;

    public static final int tt_splash_unmute = 2131165806;

    public static final int tt_star_empty_bg = 2131165807;

    public static final int tt_star_full_bg = 2131165808;

    public static final int tt_stop_movebar_textpage = 2131165809;

    public static final int tt_suggestion_logo = 2131165810;

    public static final int tt_titlebar_close_drawable = 2131165811;

    public static final int tt_titlebar_close_for_dark = 2131165812;

    public static final int tt_titlebar_close_press = 2131165813;

    public static final int tt_titlebar_close_press_for_dark = 2131165814;

    /**
     * Selector entries for light and dark title bars (2131165815, 2131165816) follow the four
     * state drawables they combine.
     */
    public static final int tt_titlebar_close_seletor = 2131165815;

    public static final int tt_titlebar_close_seletor_for_dark = 2131165816;

    public static final int tt_unmute = 2131165817;

    public static final int tt_video_black_desc_gradient = 2131165818;

    public static final int tt_video_close_drawable = 2131165819;

    public static final int tt_video_loading_progress_bar = 2131165820;

    public static final int tt_video_progress_drawable = 2131165821;

    public static final int tt_video_traffic_continue_play_bg = 2131165822;

    public static final int tt_white_lefterbackicon_titlebar = 2131165823;

    /**
     * Last and highest identifier in the class at 2131165824. A range check on drawable
     * identifiers that uses these bounds would still accept the unassigned values noted above.
     */
    public static final int tt_white_lefterbackicon_titlebar_press = 2131165824;
}
