package com.quanefen.sight;

/**
 * Holds the integer IDs of string resources. Each constant is a key into the app's packaged
 * resource table, not the text itself, so the text has to be fetched through Resources.getString
 * or a Context helper. Every field is a static final int with a constant initializer, so Java
 * copies the value into each class that reads it at compile time. Changing a number here without
 * rebuilding those readers leaves them holding the old ID. Java also forbids two fields with the
 * same name in one class, so each resource name maps to exactly one ID, and short names such as
 * next, on or off cannot appear twice with different values.
 */
public final class R$string {
  /**
   * Each ID follows the platform layout 0xPPTTEEEE. For 0x7f130867 the package byte is 0x7f, the
   * type byte is 0x13 and the entry index is 0x0867. Every field here shares the 0x7f13 prefix, so
   * only the low 16 bits differ. Going down the class, each value is exactly one more than the
   * field before it, with no gaps, and the fields follow the code-point order of their names.
   */
  public static final int material_timepicker_am = 0x7f130867;

  public static final int material_timepicker_clock_mode_description = 0x7f130868;

  public static final int material_timepicker_hour = 0x7f130869;

  public static final int material_timepicker_minute = 0x7f13086a;

  public static final int material_timepicker_pm = 0x7f13086b;

  public static final int material_timepicker_select_time = 0x7f13086c;

  public static final int material_timepicker_text_input_mode_description = 0x7f13086d;

  public static final int menu_action = 0x7f13086e;

  public static final int menu_search = 0x7f13086f;

  public static final int menu_settings = 0x7f130870;

  public static final int menu_title = 0x7f130871;

  public static final int message_fellowship_joined_limit = 0x7f130872;

  public static final int message_stamp_category_common = 0x7f130873;

  public static final int message_stamp_category_quanefen = 0x7f130874;

  /**
   * messenger_icon_name_00 to _22 form an unbroken run of 23 IDs, 0x7f130875 through 0x7f13088b
   * (0x875 + 22 = 0x88b). Reaching an icon name as the _00 ID plus an index only works while the
   * run stays contiguous and the index stays within 0..22. An index of 23 lands on
   * mtrl_badge_numberless_content_description, 0x7f13088c.
   */
  public static final int messenger_icon_name_00 = 0x7f130875;

  public static final int messenger_icon_name_01 = 0x7f130876;

  public static final int messenger_icon_name_02 = 0x7f130877;

  public static final int messenger_icon_name_03 = 0x7f130878;

  public static final int messenger_icon_name_04 = 0x7f130879;

  public static final int messenger_icon_name_05 = 0x7f13087a;

  public static final int messenger_icon_name_06 = 0x7f13087b;

  public static final int messenger_icon_name_07 = 0x7f13087c;

  public static final int messenger_icon_name_08 = 0x7f13087d;

  public static final int messenger_icon_name_09 = 0x7f13087e;

  public static final int messenger_icon_name_10 = 0x7f13087f;

  public static final int messenger_icon_name_11 = 0x7f130880;

  public static final int messenger_icon_name_12 = 0x7f130881;

  public static final int messenger_icon_name_13 = 0x7f130882;

  public static final int messenger_icon_name_14 = 0x7f130883;

  public static final int messenger_icon_name_15 = 0x7f130884;

  public static final int messenger_icon_name_16 = 0x7f130885;

  public static final int messenger_icon_name_17 = 0x7f130886;

  public static final int messenger_icon_name_18 = 0x7f130887;

  public static final int messenger_icon_name_19 = 0x7f130888;

  public static final int messenger_icon_name_20 = 0x7f130889;

  public static final int messenger_icon_name_21 = 0x7f13088a;

  public static final int messenger_icon_name_22 = 0x7f13088b;

  public static final int mtrl_badge_numberless_content_description = 0x7f13088c;

  public static final int mtrl_checkbox_button_icon_path_checked = 0x7f13088d;

  public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f13088e;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f13088f;

  public static final int mtrl_checkbox_button_icon_path_name = 0x7f130890;

  public static final int mtrl_checkbox_button_path_checked = 0x7f130891;

  public static final int mtrl_checkbox_button_path_group_name = 0x7f130892;

  public static final int mtrl_checkbox_button_path_name = 0x7f130893;

  public static final int mtrl_checkbox_button_path_unchecked = 0x7f130894;

  public static final int mtrl_checkbox_state_description_checked = 0x7f130895;

  public static final int mtrl_checkbox_state_description_indeterminate = 0x7f130896;

  public static final int mtrl_checkbox_state_description_unchecked = 0x7f130897;

  public static final int mtrl_chip_close_icon_content_description = 0x7f130898;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f130899;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f13089a;

  public static final int mtrl_picker_a11y_next_month = 0x7f13089b;

  public static final int mtrl_picker_a11y_prev_month = 0x7f13089c;

  public static final int mtrl_picker_announce_current_range_selection = 0x7f13089d;

  public static final int mtrl_picker_announce_current_selection = 0x7f13089e;

  public static final int mtrl_picker_announce_current_selection_none = 0x7f13089f;

  public static final int mtrl_picker_cancel = 0x7f1308a0;

  public static final int mtrl_picker_confirm = 0x7f1308a1;

  public static final int mtrl_picker_date_header_selected = 0x7f1308a2;

  public static final int mtrl_picker_date_header_title = 0x7f1308a3;

  public static final int mtrl_picker_date_header_unselected = 0x7f1308a4;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1308a5;

  public static final int mtrl_picker_end_date_description = 0x7f1308a6;

  public static final int mtrl_picker_invalid_format = 0x7f1308a7;

  public static final int mtrl_picker_invalid_format_example = 0x7f1308a8;

  public static final int mtrl_picker_invalid_format_use = 0x7f1308a9;

  public static final int mtrl_picker_invalid_range = 0x7f1308aa;

  public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1308ab;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1308ac;

  public static final int mtrl_picker_out_of_range = 0x7f1308ad;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1308ae;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1308af;

  public static final int mtrl_picker_range_header_selected = 0x7f1308b0;

  public static final int mtrl_picker_range_header_title = 0x7f1308b1;

  public static final int mtrl_picker_range_header_unselected = 0x7f1308b2;

  public static final int mtrl_picker_save = 0x7f1308b3;

  public static final int mtrl_picker_start_date_description = 0x7f1308b4;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1308b5;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1308b6;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1308b7;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1308b8;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1308b9;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1308ba;

  public static final int mtrl_picker_today_description = 0x7f1308bb;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1308bc;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1308bd;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1308be;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1308bf;

  public static final int mtrl_switch_thumb_group_name = 0x7f1308c0;

  public static final int mtrl_switch_thumb_path_checked = 0x7f1308c1;

  public static final int mtrl_switch_thumb_path_morphing = 0x7f1308c2;

  public static final int mtrl_switch_thumb_path_name = 0x7f1308c3;

  public static final int mtrl_switch_thumb_path_pressed = 0x7f1308c4;

  public static final int mtrl_switch_thumb_path_unchecked = 0x7f1308c5;

  public static final int mtrl_switch_track_decoration_path = 0x7f1308c6;

  public static final int mtrl_switch_track_path = 0x7f1308c7;

  public static final int mtrl_timepicker_cancel = 0x7f1308c8;

  public static final int mtrl_timepicker_confirm = 0x7f1308c9;

  public static final int navigation_drawer_close = 0x7f1308ca;

  public static final int navigation_drawer_header = 0x7f1308cb;

  public static final int navigation_drawer_mode = 0x7f1308cc;

  public static final int navigation_drawer_open = 0x7f1308cd;

  public static final int navigation_drawer_reset = 0x7f1308ce;

  public static final int navigation_menu = 0x7f1308cf;

  public static final int next = 0x7f1308d0;

  public static final int not_selected = 0x7f1308d1;

  public static final int off = 0x7f1308d2;

  public static final int on = 0x7f1308d3;

  public static final int online_status_offline = 0x7f1308d4;

  public static final int online_status_online = 0x7f1308d5;

  public static final int online_status_set_off = 0x7f1308d6;

  public static final int online_status_set_on = 0x7f1308d7;

  public static final int online_status_unknown = 0x7f1308d8;

  public static final int p001_title = 0x7f1308d9;

  public static final int p002_filter_all = 0x7f1308da;

  public static final int p002_filter_all_class_job_text = 0x7f1308db;

  public static final int p002_filter_level_header = 0x7f1308dc;

  public static final int p002_header_items = 0x7f1308dd;

  public static final int p003_button_buy = 0x7f1308de;

  public static final int p003_button_cancel = 0x7f1308df;

  public static final int p003_guide_buy_tax = 0x7f1308e0;

  public static final int p003_guide_learned_item = 0x7f1308e1;

  public static final int p003_header_fee = 0x7f1308e2;

  public static final int p003_header_number = 0x7f1308e3;

  public static final int p003_header_number_short = 0x7f1308e4;

  public static final int p003_header_own_gil = 0x7f1308e5;

  public static final int p003_header_price = 0x7f1308e6;

  public static final int p003_header_total_price = 0x7f1308e7;

  public static final int p003_title = 0x7f1308e8;

  public static final int p004_history_buyer = 0x7f1308e9;

  public static final int p004_title = 0x7f1308ea;

  public static final int p005_title = 0x7f1308eb;

  public static final int p011_title = 0x7f1308ec;

  public static final int p012_title = 0x7f1308ed;

  public static final int p013_caution_main = 0x7f1308ee;

  public static final int p013_caution_title = 0x7f1308ef;

  public static final int p013_section_caution = 0x7f1308f0;

  public static final int p013_section_timing = 0x7f1308f1;

  public static final int p013_setting_timeframe = 0x7f1308f2;

  public static final int p013_setting_timezone = 0x7f1308f3;

  public static final int p013_title = 0x7f1308f4;

  public static final int pa001_button_history = 0x7f1308f5;

  public static final int pa001_button_mogcoin = 0x7f1308f6;

  public static final int pa001_title = 0x7f1308f7;

  public static final int pa011_body = 0x7f1308f8;

  public static final int pa011_button_contract = 0x7f1308f9;

  public static final int pa011_title = 0x7f1308fa;

  public static final int pa012_button_kupo_expiration = 0x7f1308fb;

  public static final int pa012_guide_kupo_expiration = 0x7f1308fc;

  public static final int pa012_header_kupo = 0x7f1308fd;

  public static final int pa012_header_kupo_max = 0x7f1308fe;

  public static final int pa012_title = 0x7f1308ff;

  public static final int pa013_guide_coin = 0x7f130900;

  public static final int pa013_header_classification = 0x7f130901;

  public static final int pa013_header_free_coin = 0x7f130902;

  public static final int pa013_header_payed_coin = 0x7f130903;

  public static final int pa013_title = 0x7f130904;

  public static final int pa014_guide_expiration = 0x7f130905;

  public static final int pa014_header_kupo = 0x7f130906;

  public static final int pa014_header_kupo_max = 0x7f130907;

  public static final int pa014_title = 0x7f130908;

  public static final int pa021_history_coin_minus = 0x7f130909;

  public static final int pa021_history_coin_plus = 0x7f13090a;

  public static final int pa021_history_date_time = 0x7f13090b;

  public static final int pa021_history_null = 0x7f13090c;

  public static final int pa021_tab_consumed_coin = 0x7f13090d;

  public static final int pa021_tab_got_coin = 0x7f13090e;

  public static final int pa021_tab_kupo = 0x7f13090f;

  public static final int pa021_title = 0x7f130910;

  public static final int pa022_history_coin_bonus = 0x7f130911;

  public static final int pa022_history_coin_buy = 0x7f130912;

  public static final int pa101_button_age = 0x7f130913;

  public static final int pa101_button_buy = 0x7f130914;

  public static final int pa101_button_coin = 0x7f130915;

  public static final int pa101_button_shikin = 0x7f130916;

  public static final int pa101_button_shoho = 0x7f130917;

  public static final int pa101_button_terms = 0x7f130918;

  public static final int pa101_coin_bonus = 0x7f130919;

  public static final int pa101_coin_detail_unit = 0x7f13091a;

  public static final int pa101_coin_name = 0x7f13091b;

  public static final int pa101_coin_price = 0x7f13091c;

  public static final int pa101_guide_terms = 0x7f13091d;

  public static final int pa101_header_coin = 0x7f13091e;

  public static final int pa101_title = 0x7f13091f;

  public static final int pa102_dialog_coin = 0x7f130920;

  public static final int pa102_dialog_title = 0x7f130921;

  public static final int pa102_guide_connection = 0x7f130922;

  public static final int pa102_guide_terms = 0x7f130923;

  public static final int pa111_button_age = 0x7f130924;

  public static final int pa111_dialog_coin = 0x7f130925;

  public static final int pa111_dialog_coin_reason = 0x7f130926;

  public static final int pa111_guide_limit = 0x7f130927;

  public static final int pa111_guide_no_limit = 0x7f130928;

  public static final int pa111_header_age_from_to = 0x7f130929;

  public static final int pa111_header_age_over = 0x7f13092a;

  public static final int pa111_header_age_single = 0x7f13092b;

  public static final int pa111_header_age_under = 0x7f13092c;

  public static final int pa121_birth_caution = 0x7f13092d;

  public static final int pa121_birth_form_era = 0x7f13092e;

  public static final int pa121_birth_form_month = 0x7f13092f;

  public static final int pa121_birth_form_year = 0x7f130930;

  public static final int pa121_birthday_already_main = 0x7f130931;

  public static final int pa121_body = 0x7f130932;

  public static final int pa121_body_warning = 0x7f130933;

  public static final int pa121_button_back = 0x7f130934;

  public static final int pa121_button_regist = 0x7f130935;

  public static final int pa121_error_body = 0x7f130936;

  public static final int pa121_error_titie = 0x7f130937;

  public static final int pa121_placeholder_month = 0x7f130938;

  public static final int pa121_placeholder_year = 0x7f130939;

  public static final int pa121_title = 0x7f13093a;

  public static final int pa122_birth_year_month = 0x7f13093b;

  public static final int pa122_body = 0x7f13093c;

  public static final int pa122_title = 0x7f13093d;

  public static final int pa125_body = 0x7f13093e;

  public static final int pa125_guide_age_calc = 0x7f13093f;

  public static final int pa125_header_paid_this_month = 0x7f130940;

  public static final int pa125_paid_this_month_unit = 0x7f130941;

  public static final int pa125_title = 0x7f130942;

  public static final int pa203_title = 0x7f130943;

  public static final int password_toggle_content_description = 0x7f130944;

  public static final int path_password_eye = 0x7f130945;

  public static final int path_password_eye_mask_strike_through = 0x7f130946;

  public static final int path_password_eye_mask_visible = 0x7f130947;

  public static final int path_password_strike_through = 0x7f130948;

  public static final int popup_message_block_add = 0x7f130949;

  public static final int popup_message_block_remove = 0x7f13094a;

  public static final int popup_message_copy_clipboard = 0x7f13094b;

  public static final int popup_message_deleted_character = 0x7f13094c;

  public static final int popup_message_favorite_add = 0x7f13094d;

  public static final int popup_message_favorite_remove = 0x7f13094e;

  public static final int popup_message_filter_acquired_off = 0x7f13094f;

  public static final int popup_message_filter_acquired_on = 0x7f130950;

  public static final int popup_message_game_maintenance = 0x7f130951;

  public static final int popup_message_image_download = 0x7f130952;

  public static final int popup_message_image_error = 0x7f130953;

  public static final int popup_message_item_copy_info = 0x7f130954;

  public static final int popup_message_item_copy_name = 0x7f130955;

  public static final int popup_message_item_purchase_invalid = 0x7f130956;

  public static final int popup_message_network_connected = 0x7f130957;

  public static final int popup_message_network_connecting = 0x7f130958;

  public static final int popup_message_network_timeout = 0x7f130959;

  public static final int popup_message_price_with_fee = 0x7f13095a;

  public static final int popup_message_save_error = 0x7f13095b;

  public static final int popup_message_screen_tap = 0x7f13095c;

  public static final int popup_message_setting_done = 0x7f13095d;

  public static final int popup_message_storage_full = 0x7f13095e;

  public static final int previous = 0x7f13095f;

  public static final int process_text_check_version = 0x7f130960;

  public static final int process_text_download = 0x7f130961;

  public static final int process_text_update = 0x7f130962;

  public static final int process_text_update_character = 0x7f130963;

  public static final int process_text_update_progress = 0x7f130964;

  public static final int process_text_update_progress_slash = 0x7f130965;

  public static final int process_text_update_social = 0x7f130966;

  /**
   * project_id is an ordinary string resource like its neighbours. 0x7f130967 is only the resource
   * ID, and the identifier text is whatever that resource resolves to at run time.
   */
  public static final int project_id = 0x7f130967;

  public static final int pu001_message_title = 0x7f130968;

  /**
   * pu002_message_title_1 to _4 run from 0x7f130969 to 0x7f13096c. The numbering starts at 1, so
   * title_n sits at the title_1 ID plus (n - 1); for example, title_4 is 0x7f130969 + 3.
   */
  public static final int pu002_message_title_1 = 0x7f130969;

  public static final int pu002_message_title_2 = 0x7f13096a;

  public static final int pu002_message_title_3 = 0x7f13096b;

  public static final int pu002_message_title_4 = 0x7f13096c;

  public static final int pu011_message_body = 0x7f13096d;

  public static final int pu012_message_body = 0x7f13096e;

  public static final int pu012_message_body_cn = 0x7f13096f;

  public static final int pu012_message_body_quote = 0x7f130970;

  public static final int pu012_message_body_stamp = 0x7f130971;

  public static final int pu012_message_body_stamp_cn = 0x7f130972;

  public static final int pu013_message_body = 0x7f130973;

  public static final int pu014_message_body = 0x7f130974;

  public static final int pu014_message_body_quote = 0x7f130975;

  public static final int pu014_message_body_stamp = 0x7f130976;

  public static final int pu021_message_body = 0x7f130977;

  public static final int pu022_message_body = 0x7f130978;

  public static final int pu023_message_body = 0x7f130979;

  /**
   * pu024_message_body_join_1 to _3 run from 0x7f13097a to 0x7f13097c and are also numbered from
   * 1. One step past _3 reaches pu031_message_body at 0x7f13097d.
   */
  public static final int pu024_message_body_join_1 = 0x7f13097a;

  public static final int pu024_message_body_join_2 = 0x7f13097b;

  public static final int pu024_message_body_join_3 = 0x7f13097c;

  public static final int pu031_message_body = 0x7f13097d;

  public static final int pu031_message_title = 0x7f13097e;

  public static final int pu032_message_body = 0x7f13097f;

  public static final int pu032_message_body_date = 0x7f130980;

  public static final int pu032_message_title = 0x7f130981;

  public static final int pu041_message_body = 0x7f130982;

  public static final int pu041_message_title = 0x7f130983;

  public static final int pu051_message_body = 0x7f130984;

  public static final int pu052_message_body = 0x7f130985;

  public static final int pu052_message_body_cn = 0x7f130986;

  public static final int pu052_message_body_stamp = 0x7f130987;

  public static final int pu052_message_body_stamp_cn = 0x7f130988;

  public static final int pu053_message_body = 0x7f130989;

  public static final int pu054_message_body = 0x7f13098a;

  public static final int pu061_message_title = 0x7f13098b;

  public static final int pu071_message_body_reminder = 0x7f13098c;

  /**
   * '7' (0x37) comes before 'X' (0x58) in code-point order, so pu0XX_message_silent follows
   * pu071_message_body_reminder. It takes 0x7f13098d, directly after 0x7f13098c. Renaming either
   * entry can swap their IDs.
   */
  public static final int pu0XX_message_silent = 0x7f13098d;

  public static final int range_end = 0x7f13098e;

  public static final int range_start = 0x7f13098f;

  /**
   * reaction_emoji_category_01 to _09 occupy 0x7f130990 through 0x7f130998. Digits sort before
   * letters, so _common and _quanefen follow at once at 0x7f130999 and 0x7f13099a. Offsets 0..8 from
   * _01 cover only the numbered categories, while offsets 9 and 10 reach _common and _quanefen.
   */
  public static final int reaction_emoji_category_01 = 0x7f130990;

  public static final int reaction_emoji_category_02 = 0x7f130991;

  public static final int reaction_emoji_category_03 = 0x7f130992;

  public static final int reaction_emoji_category_04 = 0x7f130993;

  public static final int reaction_emoji_category_05 = 0x7f130994;

  public static final int reaction_emoji_category_06 = 0x7f130995;

  public static final int reaction_emoji_category_07 = 0x7f130996;

  public static final int reaction_emoji_category_08 = 0x7f130997;

  public static final int reaction_emoji_category_09 = 0x7f130998;

  /**
   * These two are separate from message_stamp_category_common and message_stamp_category_quanefen,
   * which have their own IDs 0x7f130873 and 0x7f130874. The shared suffixes do not make the values
   * interchangeable.
   */
  public static final int reaction_emoji_category_common = 0x7f130999;

  public static final int reaction_emoji_category_quanefen = 0x7f13099a;

  public static final int reaction_template_category = 0x7f13099b;

  public static final int reaction_template_category_common = 0x7f13099c;

  /**
   * report_category_name_01 to _04 sit at 0x7f13099d through 0x7f1309a0. The next ID, 0x7f1309a1,
   * is report_category_name_select, so an offset of 4 from _01 yields the select label rather than
   * a fifth category.
   */
  public static final int report_category_name_01 = 0x7f13099d;

  public static final int report_category_name_02 = 0x7f13099e;

  public static final int report_category_name_03 = 0x7f13099f;

  public static final int report_category_name_04 = 0x7f1309a0;

  public static final int report_category_name_select = 0x7f1309a1;

  public static final int report_confirm_button_back = 0x7f1309a2;

  public static final int report_confirm_button_send = 0x7f1309a3;

  public static final int report_confirm_category_head = 0x7f1309a4;

  public static final int report_confirm_title = 0x7f1309a5;

  public static final int report_form_button_cancel = 0x7f1309a6;

  public static final int report_form_button_next = 0x7f1309a7;

  public static final int report_form_category_selector = 0x7f1309a8;

  public static final int report_form_content_head = 0x7f1309a9;

  public static final int report_form_description_text = 0x7f1309aa;

  public static final int report_form_reason_head = 0x7f1309ab;

  public static final int report_form_support_link = 0x7f1309ac;

  public static final int report_form_target_chat = 0x7f1309ad;

  public static final int report_form_target_chat_message = 0x7f1309ae;

  public static final int report_form_target_chat_message_author = 0x7f1309af;

  public static final int report_form_target_head = 0x7f1309b0;

  public static final int report_form_target_schedule = 0x7f1309b1;

  public static final int report_form_target_schedule_leader = 0x7f1309b2;

  public static final int report_form_target_schedule_message = 0x7f1309b3;

  public static final int report_form_target_selector = 0x7f1309b4;

  public static final int report_form_title = 0x7f1309b5;

  public static final int report_schedule_type_detail = 0x7f1309b6;

  public static final int report_schedule_type_select = 0x7f1309b7;

  public static final int report_schedule_type_title = 0x7f1309b8;

  public static final int retainer_select_error_rename_flag = 0x7f1309b9;

  public static final int retainer_status_exp = 0x7f1309ba;

  public static final int retainer_status_gathering = 0x7f1309bb;

  public static final int retainer_status_gathering_short = 0x7f1309bc;

  public static final int retainer_status_item_level = 0x7f1309bd;

  public static final int retainer_status_item_level_short = 0x7f1309be;

  public static final int retainer_status_level = 0x7f1309bf;

  public static final int retainer_status_level_cap = 0x7f1309c0;

  public static final int retainer_task_category_botanist = 0x7f1309c1;

  public static final int retainer_task_category_fisher = 0x7f1309c2;

  public static final int retainer_task_category_miner = 0x7f1309c3;

  public static final int retainer_task_category_normal = 0x7f1309c4;

  public static final int s001_list_0 = 0x7f1309c5;

  public static final int s001_schedule_tab_all = 0x7f1309c6;

  public static final int s001_schedule_tab_owner = 0x7f1309c7;

  public static final int s001_schedule_tab_request = 0x7f1309c8;

  public static final int s001_title = 0x7f1309c9;

  public static final int s001_view_previous = 0x7f1309ca;

  public static final int s011_d12_description_masked = 0x7f1309cb;

  public static final int s011_title_default = 0x7f1309cc;

  public static final int s012_button_cancel = 0x7f1309cd;

  public static final int s012_button_closure = 0x7f1309ce;

  public static final int s012_button_delete = 0x7f1309cf;

  public static final int s012_button_duplicate = 0x7f1309d0;

  public static final int s012_button_edit = 0x7f1309d1;

  public static final int s012_dialog_cancel_body = 0x7f1309d2;

  public static final int s012_dialog_cancel_title = 0x7f1309d3;

  public static final int s012_group_count = 0x7f1309d4;

  public static final int s012_header_alarm = 0x7f1309d5;

  public static final int s012_header_management = 0x7f1309d6;

  public static final int s012_header_remind = 0x7f1309d7;

  public static final int s012_switch_notification = 0x7f1309d8;

  public static final int s013_title = 0x7f1309d9;

  public static final int s014_button_answer = 0x7f1309da;

  public static final int s014_comment_empty = 0x7f1309db;

  public static final int s014_header_comment = 0x7f1309dc;

  public static final int s014_header_detail = 0x7f1309dd;

  public static final int s014_header_entry = 0x7f1309de;

  public static final int s014_selector_job = 0x7f1309df;

  /**
   * This is the last field, at entry 0x09e0. With the first at 0x0867, the class spans 0x9e0 -
   * 0x867 + 1 = 378 consecutive IDs, one per field.
   */
  public static final int s014_selector_setting_all = 0x7f1309e0;
}
