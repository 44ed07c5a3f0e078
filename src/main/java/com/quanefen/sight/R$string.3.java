package com.quanefen.sight;

/**
 * Holds one integer identifier per string resource of the app. Each identifier is passed to calls
 * such as Context.getString(int) to fetch the text. Every field is a compile-time constant, so
 * Java copies its value into each class that reads it. A class compiled against an older copy
 * keeps the older numbers until it is recompiled. All values share the 0x7f13 prefix: 0x7f is the
 * package byte Android gives an app's own resources, and the next byte is the same for every
 * entry. The low 16 bits rise with the field names in alphabetical order. Adding or removing a
 * string therefore shifts the number of every string that sorts after it. An identifier saved to
 * storage or sent off the device may name a different string after such a change.
 */
public final class R$string {

    public static final int s014_title_absent = 0x7f1309e1;

    public static final int s014_title_present = 0x7f1309e2;

    public static final int s014_title_request = 0x7f1309e3;

    public static final int s014_title_wait_answer = 0x7f1309e4;

    public static final int s015_title = 0x7f1309e5;

    public static final int s017_dialog_delete_body = 0x7f1309e6;

    public static final int s017_dialog_delete_title = 0x7f1309e7;

    public static final int s018_button_change = 0x7f1309e8;

    public static final int s018_guide_entry_reset = 0x7f1309e9;

    public static final int s018_guide_share = 0x7f1309ea;

    public static final int s018_title = 0x7f1309eb;

    public static final int s018_title_change_to_group = 0x7f1309ec;

    public static final int s021_alert_discard = 0x7f1309ed;

    public static final int s021_alert_group_match = 0x7f1309ee;

    public static final int s021_alert_name = 0x7f1309ef;

    public static final int s021_button_confirm = 0x7f1309f0;

    public static final int s021_button_create = 0x7f1309f1;

    public static final int s021_button_group = 0x7f1309f2;

    public static final int s021_header_chat = 0x7f1309f3;

    public static final int s021_header_content = 0x7f1309f4;

    public static final int s021_header_description = 0x7f1309f5;

    public static final int s021_header_repeat = 0x7f1309f6;

    public static final int s021_header_share = 0x7f1309f7;

    public static final int s021_title = 0x7f1309f8;

    public static final int s025_button_setting_reset = 0x7f1309f9;

    public static final int s025_guide = 0x7f1309fa;

    public static final int s025_guide_repeat_count_increase = 0x7f1309fb;

    public static final int s025_guide_repeat_count_reduce = 0x7f1309fc;

    public static final int s025_guide_repeat_date_change = 0x7f1309fd;

    public static final int s025_guide_repeat_rule_change = 0x7f1309fe;

    public static final int s025_guide_repeat_rule_change_count_increase = 0x7f1309ff;

    public static final int s025_guide_repeat_rule_change_count_reduce = 0x7f130a00;

    public static final int s025_guide_repeat_rule_change_equal = 0x7f130a01;

    public static final int s025_header_repeat_change = 0x7f130a02;

    public static final int s025_header_repeat_count = 0x7f130a03;

    public static final int s025_header_repeat_pattern = 0x7f130a04;

    public static final int s025_title = 0x7f130a05;

    public static final int s026_alert_max = 0x7f130a06;

    public static final int s026_alert_min = 0x7f130a07;

    public static final int s026_button_choose = 0x7f130a08;

    public static final int s026_dialog_group_match_error = 0x7f130a09;

    public static final int s026_dialog_group_talk_error = 0x7f130a0a;

    public static final int s026_dialog_reset_confirm = 0x7f130a0b;

    public static final int s026_dialog_talk_match_error = 0x7f130a0c;

    public static final int s026_title = 0x7f130a0d;

    public static final int s027_button_new = 0x7f130a0e;

    public static final int s027_header_all_match = 0x7f130a0f;

    public static final int s027_header_group = 0x7f130a10;

    public static final int s027_header_part_match = 0x7f130a11;

    public static final int s027_header_talk = 0x7f130a12;

    public static final int s027_schedule_chat_none = 0x7f130a13;

    public static final int s027_title = 0x7f130a14;

    public static final int s028_button_create = 0x7f130a15;

    public static final int s028_guide_owner = 0x7f130a16;

    public static final int s028_header_group = 0x7f130a17;

    public static final int s028_title = 0x7f130a18;

    public static final int s029_button_create = 0x7f130a19;

    public static final int s029_title = 0x7f130a1a;

    public static final int s031_b_header_alarm_default = 0x7f130a1b;

    public static final int s031_c_join_schedule_alarm_description = 0x7f130a1c;

    public static final int s031_c_join_schedule_alarm_title = 0x7f130a1d;

    public static final int s031_c_owner_schedule_alarm_description = 0x7f130a1e;

    public static final int s031_c_owner_schedule_alarm_title = 0x7f130a1f;

    /**
     * The alarm-name suffixes sort as text, not as numbers. This gives 0, 10, 15, 30, 5, 60, then
     * off. Identifier order therefore does not follow the numeric order of the suffixes. For
     * example, _5 (0x7f130a24) is larger than _30 (0x7f130a23).
     */
    public static final int schedule_alarm_name_0 = 0x7f130a20;

    public static final int schedule_alarm_name_10 = 0x7f130a21;

    public static final int schedule_alarm_name_15 = 0x7f130a22;

    public static final int schedule_alarm_name_30 = 0x7f130a23;

    public static final int schedule_alarm_name_5 = 0x7f130a24;

    public static final int schedule_alarm_name_60 = 0x7f130a25;

    public static final int schedule_alarm_name_off = 0x7f130a26;

    public static final int schedule_chat_new = 0x7f130a27;

    public static final int schedule_chat_none = 0x7f130a28;

    public static final int schedule_entry_absent = 0x7f130a29;

    public static final int schedule_entry_no_answer = 0x7f130a2a;

    public static final int schedule_entry_present = 0x7f130a2b;

    public static final int schedule_group_none = 0x7f130a2c;

    public static final int schedule_guide_deleted = 0x7f130a2d;

    public static final int schedule_icon_category = 0x7f130a2e;

    /**
     * The icon names _00 to _20 now fill 21 consecutive values, 0x7f130a2f to 0x7f130a43 (0x43 -
     * 0x2f = 20). Their two-digit suffixes keep text order and numeric order the same. Even so, a
     * new string whose name sorts between two of them would break the run. Read each by its name
     * rather than by adding an offset to _00.
     */
    public static final int schedule_icon_name_00 = 0x7f130a2f;

    public static final int schedule_icon_name_01 = 0x7f130a30;

    public static final int schedule_icon_name_02 = 0x7f130a31;

    public static final int schedule_icon_name_03 = 0x7f130a32;

    public static final int schedule_icon_name_04 = 0x7f130a33;

    public static final int schedule_icon_name_05 = 0x7f130a34;

    public static final int schedule_icon_name_06 = 0x7f130a35;

    public static final int schedule_icon_name_07 = 0x7f130a36;

    public static final int schedule_icon_name_08 = 0x7f130a37;

    public static final int schedule_icon_name_09 = 0x7f130a38;

    public static final int schedule_icon_name_10 = 0x7f130a39;

    public static final int schedule_icon_name_11 = 0x7f130a3a;

    public static final int schedule_icon_name_12 = 0x7f130a3b;

    public static final int schedule_icon_name_13 = 0x7f130a3c;

    public static final int schedule_icon_name_14 = 0x7f130a3d;

    public static final int schedule_icon_name_15 = 0x7f130a3e;

    public static final int schedule_icon_name_16 = 0x7f130a3f;

    public static final int schedule_icon_name_17 = 0x7f130a40;

    public static final int schedule_icon_name_18 = 0x7f130a41;

    public static final int schedule_icon_name_19 = 0x7f130a42;

    public static final int schedule_icon_name_20 = 0x7f130a43;

    public static final int schedule_job_unspecified = 0x7f130a44;

    public static final int schedule_name_default = 0x7f130a45;

    public static final int schedule_name_text_guide = 0x7f130a46;

    public static final int schedule_owner_block = 0x7f130a47;

    public static final int schedule_owner_delete = 0x7f130a48;

    public static final int schedule_repeat_group_date = 0x7f130a49;

    public static final int schedule_repeat_group_date_cancel = 0x7f130a4a;

    public static final int schedule_repeat_group_date_close = 0x7f130a4b;

    public static final int schedule_repeat_group_date_new = 0x7f130a4c;

    public static final int schedule_repeat_group_date_once = 0x7f130a4d;

    public static final int schedule_repeat_title = 0x7f130a4e;

    public static final int schedule_status_absent = 0x7f130a4f;

    public static final int schedule_status_cancel = 0x7f130a50;

    public static final int schedule_status_closure = 0x7f130a51;

    public static final int schedule_status_delete = 0x7f130a52;

    public static final int schedule_status_present = 0x7f130a53;

    public static final int schedule_status_reject = 0x7f130a54;

    public static final int schedule_status_request = 0x7f130a55;

    public static final int schedule_status_reset = 0x7f130a56;

    public static final int schedule_time_detail = 0x7f130a57;

    public static final int schedule_time_hold = 0x7f130a58;

    public static final int schedule_time_hold_hour = 0x7f130a59;

    public static final int schedule_time_hold_hours = 0x7f130a5a;

    public static final int schedule_time_hold_unspecified = 0x7f130a5b;

    public static final int search_menu_title = 0x7f130a5c;

    public static final int searchbar_scrolling_view_behavior = 0x7f130a5d;

    public static final int searchview_clear_text_content_description = 0x7f130a5e;

    public static final int searchview_navigation_content_description = 0x7f130a5f;

    /**
     * select_alarm_se00 to se05 take six consecutive values, 0x7f130a60 to 0x7f130a65. That run
     * holds only while no new name sorts inside it.
     */
    public static final int select_alarm_se00 = 0x7f130a60;

    public static final int select_alarm_se01 = 0x7f130a61;

    public static final int select_alarm_se02 = 0x7f130a62;

    public static final int select_alarm_se03 = 0x7f130a63;

    public static final int select_alarm_se04 = 0x7f130a64;

    public static final int select_alarm_se05 = 0x7f130a65;

    public static final int select_display_character_full = 0x7f130a66;

    public static final int select_display_character_simple = 0x7f130a67;

    public static final int select_display_name_format_forename = 0x7f130a68;

    public static final int select_display_name_format_full = 0x7f130a69;

    public static final int select_display_name_format_initials = 0x7f130a6a;

    public static final int select_display_name_format_surname = 0x7f130a6b;

    public static final int select_display_scrip_crafter = 0x7f130a6c;

    public static final int select_display_scrip_gatherer = 0x7f130a6d;

    public static final int select_display_state_mask = 0x7f130a6e;

    public static final int select_display_state_visible = 0x7f130a6f;

    public static final int select_home_style_color_black = 0x7f130a70;

    public static final int select_home_style_color_blue = 0x7f130a71;

    public static final int select_home_style_color_white = 0x7f130a72;

    /**
     * select_schedule_repeat_count_none and _num are separate entries. Their identifiers sit next
     * to each other only because their names sort next to each other.
     */
    public static final int select_schedule_repeat_count_none = 0x7f130a73;

    public static final int select_schedule_repeat_count_num = 0x7f130a74;

    public static final int select_schedule_repeat_daily = 0x7f130a75;

    public static final int select_schedule_repeat_monthly = 0x7f130a76;

    public static final int select_schedule_repeat_monthly_choice_day = 0x7f130a77;

    public static final int select_schedule_repeat_monthly_choice_day_1st = 0x7f130a78;

    public static final int select_schedule_repeat_monthly_choice_day_2nd = 0x7f130a79;

    public static final int select_schedule_repeat_monthly_choice_day_3rd = 0x7f130a7a;

    public static final int select_schedule_repeat_monthly_choice_week = 0x7f130a7b;

    public static final int select_schedule_repeat_monthly_first_week = 0x7f130a7c;

    public static final int select_schedule_repeat_monthly_last_day = 0x7f130a7d;

    public static final int select_schedule_repeat_monthly_last_week = 0x7f130a7e;

    public static final int select_schedule_repeat_week_split = 0x7f130a7f;

    public static final int select_schedule_repeat_weekly = 0x7f130a80;

    public static final int select_schedule_repeat_weekly_format = 0x7f130a81;

    public static final int select_se_default = 0x7f130a82;

    /**
     * The two mog entries and the sixteen tell entries, _01 to _16 (0x7f130a86 to 0x7f130a95), are
     * each consecutive for now. select_se_none, 0x7f130a85, falls between the two groups because
     * of its name. Identifier order therefore does not keep related choices together.
     */
    public static final int select_se_mog_01 = 0x7f130a83;

    public static final int select_se_mog_02 = 0x7f130a84;

    public static final int select_se_none = 0x7f130a85;

    public static final int select_se_tell_01 = 0x7f130a86;

    public static final int select_se_tell_02 = 0x7f130a87;

    public static final int select_se_tell_03 = 0x7f130a88;

    public static final int select_se_tell_04 = 0x7f130a89;

    public static final int select_se_tell_05 = 0x7f130a8a;

    public static final int select_se_tell_06 = 0x7f130a8b;

    public static final int select_se_tell_07 = 0x7f130a8c;

    public static final int select_se_tell_08 = 0x7f130a8d;

    public static final int select_se_tell_09 = 0x7f130a8e;

    public static final int select_se_tell_10 = 0x7f130a8f;

    public static final int select_se_tell_11 = 0x7f130a90;

    public static final int select_se_tell_12 = 0x7f130a91;

    public static final int select_se_tell_13 = 0x7f130a92;

    public static final int select_se_tell_14 = 0x7f130a93;

    public static final int select_se_tell_15 = 0x7f130a94;

    public static final int select_se_tell_16 = 0x7f130a95;

    public static final int selected = 0x7f130a96;

    public static final int server_api_error_param_main = 0x7f130a97;

    public static final int server_api_error_param_title = 0x7f130a98;

    public static final int server_error_cache_ng_main = 0x7f130a99;

    public static final int server_error_cache_ng_title = 0x7f130a9a;

    public static final int server_error_session_ng_main = 0x7f130a9b;

    public static final int server_error_session_ng_title = 0x7f130a9c;

    public static final int server_error_token_ng_main = 0x7f130a9d;

    public static final int server_request_error_main = 0x7f130a9e;

    public static final int server_request_error_title = 0x7f130a9f;

    public static final int side_sheet_accessibility_pane_title = 0x7f130aa0;

    public static final int side_sheet_behavior = 0x7f130aa1;

    public static final int silent_widget_service = 0x7f130aa2;

    /**
     * skin_theme_00 to _03 fill 0x7f130aa3 to 0x7f130aa6. The run depends on alphabetical
     * placement only.
     */
    public static final int skin_theme_00 = 0x7f130aa3;

    public static final int skin_theme_01 = 0x7f130aa4;

    public static final int skin_theme_02 = 0x7f130aa5;

    public static final int skin_theme_03 = 0x7f130aa6;

    public static final int snackbar_alarm_delete = 0x7f130aa7;

    public static final int snackbar_alarm_disable = 0x7f130aa8;

    public static final int snackbar_alarm_disable_all = 0x7f130aa9;

    public static final int snackbar_alarm_enable = 0x7f130aaa;

    public static final int snackbar_alarm_enable_all = 0x7f130aab;

    public static final int snackbar_alarm_import = 0x7f130aac;

    public static final int snackbar_alarm_save = 0x7f130aad;

    public static final int sound_chat_room_receive = 0x7f130aae;

    public static final int sound_eorzea_alarm = 0x7f130aaf;

    public static final int sound_fc_chat = 0x7f130ab0;

    public static final int sound_login_bonus = 0x7f130ab1;

    public static final int sound_market_favorite = 0x7f130ab2;

    public static final int sound_market_sales = 0x7f130ab3;

    public static final int sound_news = 0x7f130ab4;

    public static final int sound_retainer_venture = 0x7f130ab5;

    public static final int sound_schedule = 0x7f130ab6;

    public static final int sound_schedule_alarm = 0x7f130ab7;

    public static final int sound_select_all = 0x7f130ab8;

    public static final int sound_talk_group_chat = 0x7f130ab9;

    public static final int status_bar_notification_info_overflow = 0x7f130aba;

    public static final int storage_name_armory = 0x7f130abb;

    public static final int storage_name_bag = 0x7f130abc;

    public static final int storage_name_buyback = 0x7f130abd;

    public static final int storage_name_chocobo_bag = 0x7f130abe;

    public static final int storage_name_chocobo_bag_1 = 0x7f130abf;

    public static final int storage_name_chocobo_bag_2 = 0x7f130ac0;

    public static final int storage_name_chocobo_bag_all = 0x7f130ac1;

    public static final int storage_name_retainer = 0x7f130ac2;

    public static final int storage_name_retainer_bag = 0x7f130ac3;

    public static final int tab = 0x7f130ac4;

    public static final int template_percent = 0x7f130ac5;

    public static final int terms_agree_guide = 0x7f130ac6;

    public static final int terms_agree_no = 0x7f130ac7;

    public static final int terms_agree_yes = 0x7f130ac8;

    public static final int title_lodestone_news = 0x7f130ac9;

    public static final int toast_alarm_add_ng_limit = 0x7f130aca;

    public static final int toast_alarm_import_error = 0x7f130acb;

    public static final int toast_browse_open_invalid = 0x7f130acc;

    public static final int toast_character_mask_black = 0x7f130acd;

    public static final int toast_character_mask_block = 0x7f130ace;

    public static final int toast_chatroom_delete_talk = 0x7f130acf;

    public static final int toast_chatroom_hide_off = 0x7f130ad0;

    public static final int toast_chatroom_hide_on = 0x7f130ad1;

    public static final int toast_chatroom_leave_group = 0x7f130ad2;

    public static final int toast_chatroom_pinned_off = 0x7f130ad3;

    public static final int toast_chatroom_pinned_on = 0x7f130ad4;

    public static final int toast_chatroom_push_off = 0x7f130ad5;

    public static final int toast_chatroom_push_on = 0x7f130ad6;

    public static final int toast_fcchat_create = 0x7f130ad7;

    public static final int toast_fcchat_delete = 0x7f130ad8;

    public static final int toast_fellowship_recruit_list_limit = 0x7f130ad9;

    public static final int toast_home_custom_menu_add_limit = 0x7f130ada;

    public static final int toast_home_custom_page_add_limit = 0x7f130adb;

    public static final int toast_market_favorite_add = 0x7f130adc;

    public static final int toast_market_favorite_change = 0x7f130add;

    public static final int toast_market_favorite_delete = 0x7f130ade;

    public static final int toast_require_premium = 0x7f130adf;

    public static final int toast_schedule_detail_update = 0x7f130ae0;

    public static final int toast_sold_push_off = 0x7f130ae1;

    public static final int toast_sold_push_on = 0x7f130ae2;

    public static final int toast_venture_cancel_complete = 0x7f130ae3;

    public static final int v001_title = 0x7f130ae4;

    public static final int v010_button_cancel = 0x7f130ae5;

    public static final int v010_button_receive_in_app = 0x7f130ae6;

    public static final int v010_button_receive_in_game = 0x7f130ae7;

    public static final int v010_title = 0x7f130ae8;

    public static final int v020_option_sort = 0x7f130ae9;

    public static final int v020_option_view = 0x7f130aea;

    public static final int v020_option_visible_unacquired = 0x7f130aeb;

    public static final int v020_select_sort_asc = 0x7f130aec;

    public static final int v020_select_sort_desc = 0x7f130aed;

    public static final int v020_select_view_history = 0x7f130aee;

    public static final int v020_select_view_list = 0x7f130aef;

    public static final int v020_title = 0x7f130af0;

    public static final int v030_button_submit = 0x7f130af1;

    public static final int v030_guide_scrip = 0x7f130af2;

    public static final int v030_title = 0x7f130af3;

    public static final int venture_status_complete = 0x7f130af4;

    public static final int venture_status_message_complete = 0x7f130af5;

    public static final int venture_status_message_completion_pending = 0x7f130af6;

    public static final int venture_status_message_completion_possible = 0x7f130af7;

    public static final int venture_status_message_level_cap = 0x7f130af8;

    public static final int venture_status_none = 0x7f130af9;

    public static final int venture_status_notfound = 0x7f130afa;

    public static final int venture_status_pending = 0x7f130afb;

    public static final int venture_status_unavailable = 0x7f130afc;

    public static final int venture_task_caption_name = 0x7f130afd;

    public static final int venture_task_complete_duration_format = 0x7f130afe;

    public static final int venture_task_complete_notification = 0x7f130aff;

    public static final int venture_task_complete_notification_guide = 0x7f130b00;

    public static final int venture_task_complete_time = 0x7f130b01;

    public static final int venture_task_complete_time_format = 0x7f130b02;

    public static final int venture_task_header_count = 0x7f130b03;

    public static final int venture_task_header_duration = 0x7f130b04;

    public static final int venture_task_header_name = 0x7f130b05;

    public static final int venture_task_list_duration = 0x7f130b06;

    public static final int venture_task_list_level = 0x7f130b07;

    public static final int venture_task_list_name = 0x7f130b08;

    public static final int venture_task_require_param = 0x7f130b09;

    public static final int venture_task_reward_exp = 0x7f130b0a;

    public static final int venture_task_reward_item = 0x7f130b0b;

    public static final int warning_alarm_sntp_error = 0x7f130b0c;

    public static final int warning_alarm_sntp_error_st = 0x7f130b0d;

    public static final int warning_aralm_filter_empty = 0x7f130b0e;

    public static final int warning_aralm_list_empty = 0x7f130b0f;

    public static final int warning_blacklist_blank_title = 0x7f130b10;

    public static final int warning_chocobo_bag_2_ng = 0x7f130b11;

    public static final int warning_fellowship_bbs_blank_main = 0x7f130b12;

    public static final int warning_fellowship_list_blank_main = 0x7f130b13;

    public static final int warning_fellowship_list_blank_sub = 0x7f130b14;

    public static final int warning_fellowship_recruit_blank_main = 0x7f130b15;

    public static final int warning_fellowship_search_blank_main = 0x7f130b16;

    public static final int warning_kupo_data_get_ng = 0x7f130b17;

    public static final int warning_market_history_get_fail = 0x7f130b18;

    public static final int warning_market_search_get_fail = 0x7f130b19;

    public static final int warning_market_sell_from_bag_ng_wkt = 0x7f130b1a;

    public static final int warning_market_sell_from_chocobo_ng_wkt = 0x7f130b1b;

    public static final int warning_market_sell_list_get_fail = 0x7f130b1c;

    public static final int warning_mog_data_get_ng = 0x7f130b1d;

    public static final int warning_mog_data_pay_ng = 0x7f130b1e;

    public static final int warning_venture_filter_empty = 0x7f130b1f;

    public static final int warning_venture_invalid_invalid = 0x7f130b20;

    public static final int warning_venture_invalid_param = 0x7f130b21;

    public static final int warning_venture_invalid_quest = 0x7f130b22;

    public static final int warning_venture_invalid_retainer = 0x7f130b23;

    public static final int warning_venture_invalid_title = 0x7f130b24;

    public static final int warning_venture_waiting_main = 0x7f130b25;

    public static final int warning_venture_waiting_title = 0x7f130b26;

    public static final int widget_clock_st_invalid = 0x7f130b27;

    public static final int widget_config_header_display = 0x7f130b28;

    public static final int widget_config_header_display_by_size = 0x7f130b29;

    public static final int widget_description_layout_caution = 0x7f130b2a;

    public static final int widget_description_layout_size = 0x7f130b2b;

    public static final int widget_description_satisfaction = 0x7f130b2c;

    public static final int widget_description_satisfaction_detail = 0x7f130b2d;

    public static final int widget_description_scrip = 0x7f130b2e;

    public static final int widget_description_tomestone = 0x7f130b2f;

    public static final int widget_description_tomestone_ios = 0x7f130b30;

    public static final int widget_error_character_invalid = 0x7f130b31;

    public static final int widget_error_data_fetch_failed = 0x7f130b32;

    public static final int widget_error_need_account_change = 0x7f130b33;

    public static final int widget_error_need_await = 0x7f130b34;

    public static final int widget_error_need_login = 0x7f130b35;

    public static final int widget_error_need_reset = 0x7f130b36;

    public static final int widget_error_need_select = 0x7f130b37;

    public static final int widget_error_need_select_satisfaction = 0x7f130b38;

    public static final int widget_error_need_update = 0x7f130b39;

    public static final int widget_error_satisfaction_invalid = 0x7f130b3a;

    public static final int widget_error_server_maintenance = 0x7f130b3b;

    public static final int widget_error_server_unexpected = 0x7f130b3c;

    public static final int widget_satisfaction_preview_npc = 0x7f130b3d;

    public static final int widget_satisfaction_warning_change_character = 0x7f130b3e;

    public static final int widget_satisfaction_warning_need_login = 0x7f130b3f;

    public static final int widget_select_character = 0x7f130b40;

    public static final int widget_select_display_character = 0x7f130b41;

    public static final int widget_select_display_name = 0x7f130b42;

    public static final int widget_select_display_portrait = 0x7f130b43;

    public static final int widget_select_display_satisfaction = 0x7f130b44;

    public static final int widget_select_display_scrip = 0x7f130b45;

    public static final int widget_select_display_updated = 0x7f130b46;

    public static final int widget_select_display_world = 0x7f130b47;

    public static final int widget_size_caption = 0x7f130b48;

    public static final int widget_size_horizontal_l = 0x7f130b49;

    public static final int widget_size_horizontal_m = 0x7f130b4a;

    public static final int widget_size_horizontal_s = 0x7f130b4b;

    public static final int widget_size_vertical_m = 0x7f130b4c;

    public static final int widget_size_vertical_s = 0x7f130b4d;

    /**
     * The three rowspan entries, 0x7f130b4e to 0x7f130b50, carry their count in the name only. No
     * value here encodes the span.
     */
    public static final int widget_space_rowspan1 = 0x7f130b4e;

    public static final int widget_space_rowspan2 = 0x7f130b4f;

    public static final int widget_space_rowspan3 = 0x7f130b50;

    public static final int widget_title_layout = 0x7f130b51;

    public static final int widget_title_satisfaction = 0x7f130b52;

    public static final int widget_title_scrip = 0x7f130b53;

    public static final int widget_title_tomestone = 0x7f130b54;

    public static final int widget_view_delivery_count_npc = 0x7f130b55;

    public static final int widget_view_delivery_count_total = 0x7f130b56;

    public static final int widget_view_weekly = 0x7f130b57;

    /**
     * The private constructor blocks instances. The class exists only to carry its static
     * constants.
     */
    private R$string() {
    }
}
