/*
 * Holds integer identifiers for the app's drawable resources, one public static final int per
 * drawable, so code can name a drawable through a checked Java field instead of a raw number.
 * Every value has the form 0x7f08xxxx. The top two bytes are the same in all fields, and the low
 * 16 bits rise by one from field to field in declaration order, from 0x002a up to 0x0467. The
 * class has no methods and no mutable state, and its private constructor leaves static reads as
 * the only way to use it. Each field is a compile-time constant, so javac copies the number into
 * every class that reads it, and this class and its users must be rebuilt together.
 */
package com.quanefen.sight;

/** Drawables. */
public final class R$drawable {

    /**
     * Android splits a resource ID into a package byte, a type byte and a 16-bit entry index, so
     * 0x7f08002a reads as package 0x7f, type 0x08 and entry 0x002a, which is 42. As a whole int it
     * is 2131230762. It stays positive because the top byte 0x7f is below 0x80, so it fits Java's
     * signed int without wrapping. The abc_ run covers entries 0x2a to 0x78, 79 fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002a;

    /**
     * Each field is a constant expression, so it can be a case label in a switch over an int
     * drawable ID. Two labels with the same value would not compile, and every field here holds a
     * distinct value, one more than the field before it.
     */
    public static final int abc_action_bar_item_background_material = 0x7f08002b;

    /**
     * Android does not promise that a resource ID stays the same from one build to the next.
     * Storing one of these numbers in saved data, or sending it off the device, ties that data to
     * this exact build of the resource table.
     */
    public static final int abc_btn_borderless_material = 0x7f08002c;

    /**
     * Names are in plain string order, so a name that is a prefix of a longer one comes first.
     * abc_btn_check_material takes 0x2d and abc_btn_check_material_anim takes the next value,
     * 0x2e.
     */
    public static final int abc_btn_check_material = 0x7f08002d;

    public static final int abc_btn_check_material_anim = 0x7f08002e;

    /**
     * The suffixes 000 and 015 are padded to the same width, so their string order matches their
     * numeric order: _000 is 0x2f and _015 is 0x30. The suffix digits are part of the name only
     * and play no part in the ID.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002f;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080030;

    public static final int abc_btn_colored_material = 0x7f080031;

    public static final int abc_btn_default_mtrl_shape = 0x7f080032;

    public static final int abc_btn_radio_material = 0x7f080033;

    public static final int abc_btn_radio_material_anim = 0x7f080034;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080035;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080036;

    /**
     * These five-digit suffixes, 00001 at 0x37 and 00012 at 0x38, share one width like the
     * three-digit pairs above. Without the padding they would still sort correctly here, but a
     * name like _2 would land after _12.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080037;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080038;

    public static final int abc_cab_background_internal_bg = 0x7f080039;

    public static final int abc_cab_background_top_material = 0x7f08003a;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003b;

    public static final int abc_control_background_material = 0x7f08003c;

    public static final int abc_dialog_material_background = 0x7f08003d;

    public static final int abc_edit_text_material = 0x7f08003e;

    /**
     * The abc_ic_ fields form one run of 13 entries, 0x3f through 0x4b. A field's index in the run
     * is its ID minus 0x3f. For example, abc_ic_menu_overflow_material at 0x46 is the eighth of
     * the run, with offset 7.
     */
    public static final int abc_ic_ab_back_material = 0x7f08003f;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080040;

    public static final int abc_ic_clear_material = 0x7f080041;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080042;

    public static final int abc_ic_go_search_api_material = 0x7f080043;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080044;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080045;

    public static final int abc_ic_menu_overflow_material = 0x7f080046;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080047;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080048;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080049;

    public static final int abc_ic_search_api_material = 0x7f08004a;

    public static final int abc_ic_voice_search_api_material = 0x7f08004b;

    public static final int abc_item_background_holo_dark = 0x7f08004c;

    public static final int abc_item_background_holo_light = 0x7f08004d;

    /**
     * The abc_list_ fields take 12 entries, 0x4e to 0x59. In each dark/light pair the dark one
     * comes first, because 'd' sorts before 'l', so the light ID is the dark ID plus one, as in
     * 0x56 and 0x57.
     */
    public static final int abc_list_divider_material = 0x7f08004e;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08004f;

    public static final int abc_list_focused_holo = 0x7f080050;

    public static final int abc_list_longpressed_holo = 0x7f080051;

    public static final int abc_list_pressed_holo_dark = 0x7f080052;

    public static final int abc_list_pressed_holo_light = 0x7f080053;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080054;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080055;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080056;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080057;

    public static final int abc_list_selector_holo_dark = 0x7f080058;

    public static final int abc_list_selector_holo_light = 0x7f080059;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005a;

    public static final int abc_popup_background_mtrl_mult = 0x7f08005b;

    public static final int abc_ratingbar_indicator_material = 0x7f08005c;

    public static final int abc_ratingbar_material = 0x7f08005d;

    public static final int abc_ratingbar_small_material = 0x7f08005e;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005f;

    /**
     * The scrubber _000 and _005 suffixes have equal width, so their order matches their numbers:
     * 0x60 and then 0x61. The field before them, abc_scrubber_control_off_mtrl_alpha at 0x5f,
     * sorts ahead because "off" is less than "to".
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080060;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080061;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080062;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080063;

    public static final int abc_seekbar_thumb_material = 0x7f080064;

    public static final int abc_seekbar_tick_mark_material = 0x7f080065;

    public static final int abc_seekbar_track_material = 0x7f080066;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080067;

    public static final int abc_spinner_textfield_background_material = 0x7f080068;

    public static final int abc_star_black_48dp = 0x7f080069;

    public static final int abc_star_half_black_48dp = 0x7f08006a;

    public static final int abc_switch_thumb_material = 0x7f08006b;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08006c;

    public static final int abc_tab_indicator_material = 0x7f08006d;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006e;

    public static final int abc_text_cursor_material = 0x7f08006f;

    public static final int abc_text_select_handle_left_mtrl = 0x7f080070;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080071;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080072;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080073;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080074;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080075;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080076;

    public static final int abc_textfield_search_material = 0x7f080077;

    /**
     * The last abc_ field takes 0x78, and alarm_ picks up at 0x79 with nothing in between. Values
     * continue straight across prefix groups, so the end of one family gives the start of the
     * next.
     */
    public static final int abc_vector_test = 0x7f080078;

    /**
     * The seven alarm_ fields take 0x79 through 0x7f. alarm_default sits third, between the 'c'
     * and 'e' names, only because of string order. Its position and value say nothing about which
     * alarm drawable code picks.
     */
    public static final int alarm_botanist = 0x7f080079;

    public static final int alarm_cloudedgathering = 0x7f08007a;

    public static final int alarm_default = 0x7f08007b;

    public static final int alarm_ephemeralgathering = 0x7f08007c;

    public static final int alarm_fisher = 0x7f08007d;

    public static final int alarm_legendarygathering = 0x7f08007e;

    public static final int alarm_minor = 0x7f08007f;

    /**
     * This single field takes entry 0x80, which is 128, making the full value 2130706432 + 524288
     * + 128 = 2131230848. It follows alarm_ because "ap" sorts after "al".
     */
    public static final int application_icon = 0x7f080080;

    /**
     * avd_hide_password (0x81) comes before avd_show_password (0x82) only because 'h' sorts before
     * 's'. The pair is two separate resources with no link in their numbers beyond being adjacent.
     */
    public static final int avd_hide_password = 0x7f080081;

    public static final int avd_show_password = 0x7f080082;

    /**
     * The bg_ family is the second-largest prefix run here: 85 fields from 0x83 to 0xd7. It starts
     * right after the avd_ pair, since "bg" sorts after "avd".
     */
    public static final int bg_alert = 0x7f080083;

    public static final int bg_announce_item = 0x7f080084;

    public static final int bg_balloon_triangle = 0x7f080085;

    public static final int bg_border_caution = 0x7f080086;

    public static final int bg_button = 0x7f080087;

    public static final int bg_button_home = 0x7f080088;

    public static final int bg_button_transparent = 0x7f080089;

    public static final int bg_character_cover_bottom = 0x7f08008a;

    public static final int bg_character_cover_top = 0x7f08008b;

    /**
     * Digits inside a name are plain characters. bg_dialog215 takes 0x8c, between
     * bg_character_cover_top at 0x8b and bg_drawer_section at 0x8d, and the 215 has no bearing on
     * the value.
     */
    public static final int bg_dialog215 = 0x7f08008c;

    public static final int bg_drawer_section = 0x7f08008d;

    public static final int bg_ellipse = 0x7f08008e;

    /**
     * String order is not size order. bg_ellipse_12dp is 0x8f, its _a20 and _a50 variants are 0x90
     * and 0x91, bg_ellipse_16dp is 0x92, and bg_ellipse_4dp comes after both at 0x93, because '1'
     * sorts before '4'.
     */
    public static final int bg_ellipse_12dp = 0x7f08008f;

    public static final int bg_ellipse_12dp_a20 = 0x7f080090;

    public static final int bg_ellipse_12dp_a50 = 0x7f080091;

    public static final int bg_ellipse_16dp = 0x7f080092;

    public static final int bg_ellipse_4dp = 0x7f080093;

    public static final int bg_ellipse_4dp_a50 = 0x7f080094;

    /**
     * bg_ellipse_bottom (0x95) follows bg_ellipse_4dp_a50 (0x94) because the digit '4' (0x34)
     * sorts before the letter 'b' (0x62). bg_ellipse_top comes last at 0x96.
     */
    public static final int bg_ellipse_bottom = 0x7f080095;

    public static final int bg_ellipse_top = 0x7f080096;

    public static final int bg_empty_address_book_group_help = 0x7f080097;

    public static final int bg_fc_crest = 0x7f080098;

    public static final int bg_fellow_ring = 0x7f080099;

    public static final int bg_group_section = 0x7f08009a;

    public static final int bg_home_bounds = 0x7f08009b;

    public static final int bg_home_character_cover = 0x7f08009c;

    public static final int bg_icon_alert = 0x7f08009d;

    public static final int bg_icon_app = 0x7f08009e;

    public static final int bg_icon_confirm = 0x7f08009f;

    public static final int bg_item_category = 0x7f0800a0;

    public static final int bg_item_icon = 0x7f0800a1;

    public static final int bg_item_possesion = 0x7f0800a2;

    public static final int bg_launch_cover_black = 0x7f0800a3;

    public static final int bg_launch_cover_white = 0x7f0800a4;

    public static final int bg_list_border_top = 0x7f0800a5;

    public static final int bg_menu_button = 0x7f0800a6;

    public static final int bg_menu_cover = 0x7f0800a7;

    public static final int bg_message_text = 0x7f0800a8;

    public static final int bg_new_items_count = 0x7f0800a9;

    public static final int bg_online_status = 0x7f0800aa;

    public static final int bg_oval = 0x7f0800ab;

    public static final int bg_page_dots = 0x7f0800ac;

    public static final int bg_progress_circle = 0x7f0800ad;

    /**
     * The same string rule orders the radius names: _12dp_a20w is 0xae, _28dp is 0xaf, _2dp is
     * 0xb0 and _4dp is 0xb1. "28dp" sorts before "2dp" because '8' sorts before 'd'.
     */
    public static final int bg_radius_12dp_a20w = 0x7f0800ae;

    public static final int bg_radius_28dp = 0x7f0800af;

    public static final int bg_radius_2dp = 0x7f0800b0;

    public static final int bg_radius_4dp = 0x7f0800b1;

    public static final int bg_ratio_bar1 = 0x7f0800b2;

    public static final int bg_reaction_badge = 0x7f0800b3;

    public static final int bg_reaction_button = 0x7f0800b4;

    public static final int bg_reaction_submenu = 0x7f0800b5;

    public static final int bg_rounded_corners = 0x7f0800b6;

    public static final int bg_schedule_reminder_close_btn = 0x7f0800b7;

    public static final int bg_schedule_status = 0x7f0800b8;

    public static final int bg_shadow_bottom = 0x7f0800b9;

    public static final int bg_shadow_top = 0x7f0800ba;

    public static final int bg_sound_play_button = 0x7f0800bb;

    public static final int bg_spinner = 0x7f0800bc;

    public static final int bg_spinner_popup = 0x7f0800bd;

    public static final int bg_text_input_field = 0x7f0800be;

    public static final int bg_unread_messages_count = 0x7f0800bf;

    public static final int bg_view_transparent = 0x7f0800c0;

    /**
     * The bg_widget_ fields run 22 entries, 0xc1 to 0xd6. Each sub-prefix (radius, satisfaction,
     * scrip, tomestone) is a contiguous slice of that run, so a sub-family's first and last IDs
     * bound all of its members.
     */
    public static final int bg_widget_count_fraction_bar = 0x7f0800c1;

    public static final int bg_widget_radius_bottom_right = 0x7f0800c2;

    public static final int bg_widget_radius_middle_right = 0x7f0800c3;

    public static final int bg_widget_radius_top_right = 0x7f0800c4;

    public static final int bg_widget_satisfaction_complete = 0x7f0800c5;

    public static final int bg_widget_satisfaction_complete_bottom = 0x7f0800c6;

    public static final int bg_widget_satisfaction_complete_top = 0x7f0800c7;

    public static final int bg_widget_satisfaction_progress_achievement = 0x7f0800c8;

    public static final int bg_widget_satisfaction_progress_supply = 0x7f0800c9;

    public static final int bg_widget_satisfaction_trust_bottom = 0x7f0800ca;

    public static final int bg_widget_satisfaction_trust_top = 0x7f0800cb;

    public static final int bg_widget_scrip_class_base = 0x7f0800cc;

    public static final int bg_widget_scrip_slot_crafter = 0x7f0800cd;

    public static final int bg_widget_scrip_slot_gatherer = 0x7f0800ce;

    /**
     * The tomestone names show the prefix rule several times. bg_widget_tomestone is 0xcf, then
     * _bottom 0xd0, _disable 0xd1 and _slot 0xd2, and the four _slot_ variants follow at 0xd3 to
     * 0xd6 in the order bottom, left, right, top.
     */
    public static final int bg_widget_tomestone = 0x7f0800cf;

    public static final int bg_widget_tomestone_bottom = 0x7f0800d0;

    public static final int bg_widget_tomestone_disable = 0x7f0800d1;

    public static final int bg_widget_tomestone_slot = 0x7f0800d2;

    public static final int bg_widget_tomestone_slot_bottom = 0x7f0800d3;

    public static final int bg_widget_tomestone_slot_left = 0x7f0800d4;

    public static final int bg_widget_tomestone_slot_right = 0x7f0800d5;

    public static final int bg_widget_tomestone_slot_top = 0x7f0800d6;

    /**
     * bg_window closes the bg_ family at 0xd7. 0xd7 - 0x83 + 1 = 85, which matches the number of
     * bg_ fields.
     */
    public static final int bg_window = 0x7f0800d7;

    /**
     * The eight btn_ fields take 0xd8 to 0xdf. Checkbox names come before radio names, and within
     * each, the plain state sorts ahead of its _to_ transition: checked at 0xd8, then
     * checked_to_unchecked at 0xd9.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800d8;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d9;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800da;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800db;

    public static final int btn_radio_off_mtrl = 0x7f0800dc;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800dd;

    public static final int btn_radio_on_mtrl = 0x7f0800de;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800df;

    /**
     * The two button_ fields, 0xe0 and 0xe1, sort after all btn_ names because "bu" is greater
     * than "bt". The two families are not adjacent because of any shared meaning.
     */
    public static final int button_bound_list = 0x7f0800e0;

    public static final int button_fc_chat_create = 0x7f0800e1;

    /**
     * character_gc_ has 57 fields, three groups of 19, from 0xe2 to 0x11a. Within a group the
     * second number sorts as text, so _1_1 is 0xe2 and _1_10 through _1_19 follow at 0xe3 to 0xec,
     * all before _1_2.
     */
    public static final int character_gc_1_1 = 0x7f0800e2;

    public static final int character_gc_1_10 = 0x7f0800e3;

    public static final int character_gc_1_11 = 0x7f0800e4;

    public static final int character_gc_1_12 = 0x7f0800e5;

    public static final int character_gc_1_13 = 0x7f0800e6;

    public static final int character_gc_1_14 = 0x7f0800e7;

    public static final int character_gc_1_15 = 0x7f0800e8;

    public static final int character_gc_1_16 = 0x7f0800e9;

    public static final int character_gc_1_17 = 0x7f0800ea;

    public static final int character_gc_1_18 = 0x7f0800eb;

    public static final int character_gc_1_19 = 0x7f0800ec;

    /**
     * character_gc_1_2 is 0xed, eleven entries after _1_1 (0xed - 0xe2 = 11), because ten
     * two-digit names sort between them. An ID cannot be computed from the suffix by simple
     * addition.
     */
    public static final int character_gc_1_2 = 0x7f0800ed;

    public static final int character_gc_1_3 = 0x7f0800ee;

    public static final int character_gc_1_4 = 0x7f0800ef;

    public static final int character_gc_1_5 = 0x7f0800f0;

    public static final int character_gc_1_6 = 0x7f0800f1;

    public static final int character_gc_1_7 = 0x7f0800f2;

    public static final int character_gc_1_8 = 0x7f0800f3;

    public static final int character_gc_1_9 = 0x7f0800f4;

    /**
     * Group 2 starts at 0xf5, which is 0xe2 + 19. Inside it, _2_5 is 0x103, offset 14, because its
     * slot comes after _2_1, the ten names _2_10 to _2_19, and then _2_2, _2_3 and _2_4.
     */
    public static final int character_gc_2_1 = 0x7f0800f5;

    public static final int character_gc_2_10 = 0x7f0800f6;

    public static final int character_gc_2_11 = 0x7f0800f7;

    public static final int character_gc_2_12 = 0x7f0800f8;

    public static final int character_gc_2_13 = 0x7f0800f9;

    public static final int character_gc_2_14 = 0x7f0800fa;

    public static final int character_gc_2_15 = 0x7f0800fb;

    public static final int character_gc_2_16 = 0x7f0800fc;

    public static final int character_gc_2_17 = 0x7f0800fd;

    public static final int character_gc_2_18 = 0x7f0800fe;

    public static final int character_gc_2_19 = 0x7f0800ff;

    public static final int character_gc_2_2 = 0x7f080100;

    public static final int character_gc_2_3 = 0x7f080101;

    public static final int character_gc_2_4 = 0x7f080102;

    public static final int character_gc_2_5 = 0x7f080103;

    public static final int character_gc_2_6 = 0x7f080104;

    public static final int character_gc_2_7 = 0x7f080105;

    public static final int character_gc_2_8 = 0x7f080106;

    public static final int character_gc_2_9 = 0x7f080107;

    /**
     * Group 3 starts at 0x108, which is 0xf5 + 19. The group start follows from 19 fields per
     * group, but the offset inside a group still follows text order, not the number.
     */
    public static final int character_gc_3_1 = 0x7f080108;

    public static final int character_gc_3_10 = 0x7f080109;

    public static final int character_gc_3_11 = 0x7f08010a;

    public static final int character_gc_3_12 = 0x7f08010b;

    public static final int character_gc_3_13 = 0x7f08010c;

    public static final int character_gc_3_14 = 0x7f08010d;

    public static final int character_gc_3_15 = 0x7f08010e;

    public static final int character_gc_3_16 = 0x7f08010f;

    public static final int character_gc_3_17 = 0x7f080110;

    public static final int character_gc_3_18 = 0x7f080111;

    public static final int character_gc_3_19 = 0x7f080112;

    public static final int character_gc_3_2 = 0x7f080113;

    public static final int character_gc_3_3 = 0x7f080114;

    public static final int character_gc_3_4 = 0x7f080115;

    public static final int character_gc_3_5 = 0x7f080116;

    public static final int character_gc_3_6 = 0x7f080117;

    public static final int character_gc_3_7 = 0x7f080118;

    public static final int character_gc_3_8 = 0x7f080119;

    /**
     * character_gc_3_9 is the last of the family at 0x11a, because "9" sorts after every "1x" and
     * after 2 through 8. 0x11a - 0xe2 + 1 = 57 confirms the count of three times 19.
     */
    public static final int character_gc_3_9 = 0x7f08011a;

    /**
     * The chat_dutyicon_ fields take 18 entries, 0x11b to 0x12c, each suffix alphabetical. The
     * same suffixes appear under other prefixes below at different offsets, so no ID in one family
     * can be turned into another family's by adding a fixed amount.
     */
    public static final int chat_dutyicon_deepdungeon = 0x7f08011b;

    public static final int chat_dutyicon_dungeons = 0x7f08011c;

    public static final int chat_dutyicon_dutyroulette = 0x7f08011d;

    public static final int chat_dutyicon_eureka = 0x7f08011e;

    public static final int chat_dutyicon_exploratorymissions = 0x7f08011f;

    public static final int chat_dutyicon_fates = 0x7f080120;

    public static final int chat_dutyicon_goldsaucer = 0x7f080121;

    public static final int chat_dutyicon_guildhests = 0x7f080122;

    public static final int chat_dutyicon_highendduty = 0x7f080123;

    /**
     * chat_dutyicon_none sits mid-run at 0x124 because "none" sorts between "highendduty" and
     * "pvp". It is a real, non-zero ID like its neighbours.
     */
    public static final int chat_dutyicon_none = 0x7f080124;

    public static final int chat_dutyicon_pvp = 0x7f080125;

    public static final int chat_dutyicon_questbattles = 0x7f080126;

    public static final int chat_dutyicon_raids = 0x7f080127;

    public static final int chat_dutyicon_seasonal = 0x7f080128;

    public static final int chat_dutyicon_thehunt = 0x7f080129;

    public static final int chat_dutyicon_treasurehunt = 0x7f08012a;

    public static final int chat_dutyicon_trials = 0x7f08012b;

    public static final int chat_dutyicon_weeklybingo = 0x7f08012c;

    /**
     * chat_emoji_ is the largest family: 241 fields from 0x12d to 0x21d. Most names come as a bare
     * form followed by the same name with _s, and the _s form is the bare ID plus one, since "_s"
     * extends the bare name as a prefix.
     */
    public static final int chat_emoji_a0011 = 0x7f08012d;

    /**
     * Pair example: chat_emoji_a0011 is 0x12d and chat_emoji_a0011_s is 0x12e. The next bare name,
     * a0012, takes 0x12f. Within an unbroken run of pairs, the bare IDs step by two.
     */
    public static final int chat_emoji_a0011_s = 0x7f08012e;

    public static final int chat_emoji_a0012 = 0x7f08012f;

    public static final int chat_emoji_a0012_s = 0x7f080130;

    public static final int chat_emoji_a0013 = 0x7f080131;

    public static final int chat_emoji_a0013_s = 0x7f080132;

    public static final int chat_emoji_a0021 = 0x7f080133;

    public static final int chat_emoji_a0021_s = 0x7f080134;

    /**
     * The c-letter names start at 0x135, right after a0021_s at 0x134. Letter blocks follow in
     * string order (a, c, e, i, j, q, s, u) with no gap between blocks.
     */
    public static final int chat_emoji_c0030 = 0x7f080135;

    public static final int chat_emoji_c0030_s = 0x7f080136;

    public static final int chat_emoji_c0035 = 0x7f080137;

    public static final int chat_emoji_c0035_s = 0x7f080138;

    public static final int chat_emoji_c0052 = 0x7f080139;

    public static final int chat_emoji_c0052_s = 0x7f08013a;

    public static final int chat_emoji_c0060 = 0x7f08013b;

    public static final int chat_emoji_c0060_s = 0x7f08013c;

    public static final int chat_emoji_c0065 = 0x7f08013d;

    public static final int chat_emoji_c0065_s = 0x7f08013e;

    public static final int chat_emoji_c0070 = 0x7f08013f;

    public static final int chat_emoji_c0070_s = 0x7f080140;

    public static final int chat_emoji_c0100 = 0x7f080141;

    public static final int chat_emoji_c0100_s = 0x7f080142;

    public static final int chat_emoji_c0110 = 0x7f080143;

    public static final int chat_emoji_c0110_s = 0x7f080144;

    /**
     * Suffix numbers jump from c0110 to c0501 while the IDs go on from 0x144 to 0x145. Gaps in the
     * name numbers never open gaps in the values.
     */
    public static final int chat_emoji_c0501 = 0x7f080145;

    public static final int chat_emoji_c0501_s = 0x7f080146;

    public static final int chat_emoji_c0502 = 0x7f080147;

    public static final int chat_emoji_c0502_s = 0x7f080148;

    public static final int chat_emoji_c0503 = 0x7f080149;

    public static final int chat_emoji_c0503_s = 0x7f08014a;

    public static final int chat_emoji_c0504 = 0x7f08014b;

    public static final int chat_emoji_c0504_s = 0x7f08014c;

    public static final int chat_emoji_c0505 = 0x7f08014d;

    public static final int chat_emoji_c0505_s = 0x7f08014e;

    public static final int chat_emoji_c0506 = 0x7f08014f;

    public static final int chat_emoji_c0506_s = 0x7f080150;

    public static final int chat_emoji_c0521 = 0x7f080151;

    public static final int chat_emoji_c0521_s = 0x7f080152;

    public static final int chat_emoji_c0522 = 0x7f080153;

    public static final int chat_emoji_c0522_s = 0x7f080154;

    public static final int chat_emoji_c0523 = 0x7f080155;

    public static final int chat_emoji_c0523_s = 0x7f080156;

    public static final int chat_emoji_c1014 = 0x7f080157;

    public static final int chat_emoji_c1014_s = 0x7f080158;

    public static final int chat_emoji_c1020 = 0x7f080159;

    public static final int chat_emoji_c1020_s = 0x7f08015a;

    public static final int chat_emoji_c1021 = 0x7f08015b;

    public static final int chat_emoji_c1021_s = 0x7f08015c;

    public static final int chat_emoji_c1030 = 0x7f08015d;

    public static final int chat_emoji_c1030_s = 0x7f08015e;

    public static final int chat_emoji_c1035 = 0x7f08015f;

    public static final int chat_emoji_c1035_s = 0x7f080160;

    public static final int chat_emoji_c1040 = 0x7f080161;

    public static final int chat_emoji_c1040_s = 0x7f080162;

    public static final int chat_emoji_c1042 = 0x7f080163;

    public static final int chat_emoji_c1042_s = 0x7f080164;

    public static final int chat_emoji_c1055 = 0x7f080165;

    public static final int chat_emoji_c1055_s = 0x7f080166;

    public static final int chat_emoji_c1060 = 0x7f080167;

    public static final int chat_emoji_c1060_s = 0x7f080168;

    public static final int chat_emoji_c1065 = 0x7f080169;

    public static final int chat_emoji_c1065_s = 0x7f08016a;

    public static final int chat_emoji_c2013 = 0x7f08016b;

    public static final int chat_emoji_c2013_s = 0x7f08016c;

    public static final int chat_emoji_c2024 = 0x7f08016d;

    public static final int chat_emoji_c2024_s = 0x7f08016e;

    public static final int chat_emoji_c2035 = 0x7f08016f;

    public static final int chat_emoji_c2035_s = 0x7f080170;

    public static final int chat_emoji_c2040 = 0x7f080171;

    public static final int chat_emoji_c2040_s = 0x7f080172;

    public static final int chat_emoji_c2050 = 0x7f080173;

    public static final int chat_emoji_c2050_s = 0x7f080174;

    public static final int chat_emoji_c2060 = 0x7f080175;

    public static final int chat_emoji_c2060_s = 0x7f080176;

    public static final int chat_emoji_c2070 = 0x7f080177;

    public static final int chat_emoji_c2070_s = 0x7f080178;

    public static final int chat_emoji_c2080 = 0x7f080179;

    public static final int chat_emoji_c2080_s = 0x7f08017a;

    public static final int chat_emoji_c2083 = 0x7f08017b;

    public static final int chat_emoji_c2083_s = 0x7f08017c;

    public static final int chat_emoji_c2095 = 0x7f08017d;

    public static final int chat_emoji_c2095_s = 0x7f08017e;

    public static final int chat_emoji_c2101 = 0x7f08017f;

    public static final int chat_emoji_c2101_s = 0x7f080180;

    public static final int chat_emoji_c2102 = 0x7f080181;

    public static final int chat_emoji_c2102_s = 0x7f080182;

    public static final int chat_emoji_c2103 = 0x7f080183;

    public static final int chat_emoji_c2103_s = 0x7f080184;

    public static final int chat_emoji_c2104 = 0x7f080185;

    public static final int chat_emoji_c2104_s = 0x7f080186;

    public static final int chat_emoji_c2111 = 0x7f080187;

    public static final int chat_emoji_c2111_s = 0x7f080188;

    /**
     * The e block starts at 0x189, following c2111_s at 0x188. It has seven pairs, ending at
     * e0042_s, 0x196.
     */
    public static final int chat_emoji_e0011 = 0x7f080189;

    public static final int chat_emoji_e0011_s = 0x7f08018a;

    public static final int chat_emoji_e0021 = 0x7f08018b;

    public static final int chat_emoji_e0021_s = 0x7f08018c;

    public static final int chat_emoji_e0022 = 0x7f08018d;

    public static final int chat_emoji_e0022_s = 0x7f08018e;

    public static final int chat_emoji_e0031 = 0x7f08018f;

    public static final int chat_emoji_e0031_s = 0x7f080190;

    public static final int chat_emoji_e0032 = 0x7f080191;

    public static final int chat_emoji_e0032_s = 0x7f080192;

    public static final int chat_emoji_e0041 = 0x7f080193;

    public static final int chat_emoji_e0041_s = 0x7f080194;

    public static final int chat_emoji_e0042 = 0x7f080195;

    public static final int chat_emoji_e0042_s = 0x7f080196;

    /**
     * The i block holds four pairs, 0x197 to 0x19e. i0012 is followed by i0901 even though the
     * numbers differ widely, because only string order decides adjacency.
     */
    public static final int chat_emoji_i0011 = 0x7f080197;

    public static final int chat_emoji_i0011_s = 0x7f080198;

    public static final int chat_emoji_i0012 = 0x7f080199;

    public static final int chat_emoji_i0012_s = 0x7f08019a;

    public static final int chat_emoji_i0901 = 0x7f08019b;

    public static final int chat_emoji_i0901_s = 0x7f08019c;

    public static final int chat_emoji_i0902 = 0x7f08019d;

    public static final int chat_emoji_i0902_s = 0x7f08019e;

    /**
     * j0001 through j0007 have no _s partner, so these seven names take the single steps 0x19f to
     * 0x1a5. Pairs resume at j0008 (0x1a6) and j0008_s (0x1a7). The bare-plus-one rule for _s
     * holds only where the partner exists.
     */
    public static final int chat_emoji_j0001 = 0x7f08019f;

    public static final int chat_emoji_j0002 = 0x7f0801a0;

    public static final int chat_emoji_j0003 = 0x7f0801a1;

    public static final int chat_emoji_j0004 = 0x7f0801a2;

    public static final int chat_emoji_j0005 = 0x7f0801a3;

    public static final int chat_emoji_j0006 = 0x7f0801a4;

    public static final int chat_emoji_j0007 = 0x7f0801a5;

    public static final int chat_emoji_j0008 = 0x7f0801a6;

    public static final int chat_emoji_j0008_s = 0x7f0801a7;

    public static final int chat_emoji_j0009 = 0x7f0801a8;

    public static final int chat_emoji_j0009_s = 0x7f0801a9;

    public static final int chat_emoji_j0010 = 0x7f0801aa;

    public static final int chat_emoji_j0010_s = 0x7f0801ab;

    public static final int chat_emoji_j0011 = 0x7f0801ac;

    public static final int chat_emoji_j0011_s = 0x7f0801ad;

    public static final int chat_emoji_j0012 = 0x7f0801ae;

    public static final int chat_emoji_j0012_s = 0x7f0801af;

    public static final int chat_emoji_j0013 = 0x7f0801b0;

    public static final int chat_emoji_j0013_s = 0x7f0801b1;

    public static final int chat_emoji_j0014 = 0x7f0801b2;

    public static final int chat_emoji_j0014_s = 0x7f0801b3;

    public static final int chat_emoji_j0015 = 0x7f0801b4;

    public static final int chat_emoji_j0015_s = 0x7f0801b5;

    public static final int chat_emoji_j0016 = 0x7f0801b6;

    public static final int chat_emoji_j0016_s = 0x7f0801b7;

    public static final int chat_emoji_j0017 = 0x7f0801b8;

    public static final int chat_emoji_j0017_s = 0x7f0801b9;

    public static final int chat_emoji_j0018 = 0x7f0801ba;

    public static final int chat_emoji_j0018_s = 0x7f0801bb;

    public static final int chat_emoji_j0019 = 0x7f0801bc;

    public static final int chat_emoji_j0019_s = 0x7f0801bd;

    public static final int chat_emoji_j0020 = 0x7f0801be;

    public static final int chat_emoji_j0020_s = 0x7f0801bf;

    public static final int chat_emoji_j0021 = 0x7f0801c0;

    public static final int chat_emoji_j0021_s = 0x7f0801c1;

    public static final int chat_emoji_j0022 = 0x7f0801c2;

    public static final int chat_emoji_j0022_s = 0x7f0801c3;

    public static final int chat_emoji_j0023 = 0x7f0801c4;

    public static final int chat_emoji_j0023_s = 0x7f0801c5;

    public static final int chat_emoji_j0024 = 0x7f0801c6;

    public static final int chat_emoji_j0024_s = 0x7f0801c7;

    public static final int chat_emoji_j0025 = 0x7f0801c8;

    public static final int chat_emoji_j0025_s = 0x7f0801c9;

    /**
     * j0027 follows j0025_s, so the IDs move from 0x1c9 to 0x1ca with no place left for a j0026. A
     * lookup that walks suffix numbers must check names rather than step through values.
     */
    public static final int chat_emoji_j0027 = 0x7f0801ca;

    public static final int chat_emoji_j0027_s = 0x7f0801cb;

    public static final int chat_emoji_j0028 = 0x7f0801cc;

    public static final int chat_emoji_j0028_s = 0x7f0801cd;

    public static final int chat_emoji_j0030 = 0x7f0801ce;

    public static final int chat_emoji_j0030_s = 0x7f0801cf;

    public static final int chat_emoji_j0031 = 0x7f0801d0;

    public static final int chat_emoji_j0031_s = 0x7f0801d1;

    public static final int chat_emoji_j0032 = 0x7f0801d2;

    public static final int chat_emoji_j0032_s = 0x7f0801d3;

    public static final int chat_emoji_j0033 = 0x7f0801d4;

    public static final int chat_emoji_j0033_s = 0x7f0801d5;

    public static final int chat_emoji_j0034 = 0x7f0801d6;

    public static final int chat_emoji_j0034_s = 0x7f0801d7;

    public static final int chat_emoji_j0035 = 0x7f0801d8;

    public static final int chat_emoji_j0035_s = 0x7f0801d9;

    public static final int chat_emoji_j0036 = 0x7f0801da;

    public static final int chat_emoji_j0036_s = 0x7f0801db;

    public static final int chat_emoji_j0037 = 0x7f0801dc;

    public static final int chat_emoji_j0037_s = 0x7f0801dd;

    public static final int chat_emoji_j0038 = 0x7f0801de;

    public static final int chat_emoji_j0038_s = 0x7f0801df;

    public static final int chat_emoji_j0039 = 0x7f0801e0;

    public static final int chat_emoji_j0039_s = 0x7f0801e1;

    public static final int chat_emoji_j0040 = 0x7f0801e2;

    public static final int chat_emoji_j0040_s = 0x7f0801e3;

    public static final int chat_emoji_j0041 = 0x7f0801e4;

    public static final int chat_emoji_j0041_s = 0x7f0801e5;

    public static final int chat_emoji_j0042 = 0x7f0801e6;

    public static final int chat_emoji_j0042_s = 0x7f0801e7;

    /**
     * j0100 is 0x1e8 and sorts after j0042_s. At equal width the digit '1' at the second position
     * beats '0', so the three-digit-looking part settles the order.
     */
    public static final int chat_emoji_j0100 = 0x7f0801e8;

    public static final int chat_emoji_j0100_s = 0x7f0801e9;

    public static final int chat_emoji_j0101 = 0x7f0801ea;

    public static final int chat_emoji_j0101_s = 0x7f0801eb;

    public static final int chat_emoji_j0102 = 0x7f0801ec;

    public static final int chat_emoji_j0102_s = 0x7f0801ed;

    public static final int chat_emoji_j0103 = 0x7f0801ee;

    public static final int chat_emoji_j0103_s = 0x7f0801ef;

    /**
     * The q block has six pairs from 0x1f0 to 0x1fb. Its first ID is 0x1f0, which is the j block's
     * last value, 0x1ef, plus one.
     */
    public static final int chat_emoji_q0001 = 0x7f0801f0;

    public static final int chat_emoji_q0001_s = 0x7f0801f1;

    public static final int chat_emoji_q0002 = 0x7f0801f2;

    public static final int chat_emoji_q0002_s = 0x7f0801f3;

    public static final int chat_emoji_q0011 = 0x7f0801f4;

    public static final int chat_emoji_q0011_s = 0x7f0801f5;

    public static final int chat_emoji_q0012 = 0x7f0801f6;

    public static final int chat_emoji_q0012_s = 0x7f0801f7;

    public static final int chat_emoji_q0021 = 0x7f0801f8;

    public static final int chat_emoji_q0021_s = 0x7f0801f9;

    public static final int chat_emoji_q0022 = 0x7f0801fa;

    public static final int chat_emoji_q0022_s = 0x7f0801fb;

    /**
     * The s block holds three pairs, 0x1fc to 0x201. Its last name, s0022_s, is the only place a
     * doubled "s" shows up in this family, and the ID still just steps by one.
     */
    public static final int chat_emoji_s0011 = 0x7f0801fc;

    public static final int chat_emoji_s0011_s = 0x7f0801fd;

    public static final int chat_emoji_s0021 = 0x7f0801fe;

    public static final int chat_emoji_s0021_s = 0x7f0801ff;

    public static final int chat_emoji_s0022 = 0x7f080200;

    public static final int chat_emoji_s0022_s = 0x7f080201;

    /**
     * The u block runs from 0x202 to the end of the family. u0001 through u0004 are pairs, and so
     * are the later u0011 through u0032.
     */
    public static final int chat_emoji_u0001 = 0x7f080202;

    public static final int chat_emoji_u0001_s = 0x7f080203;

    public static final int chat_emoji_u0002 = 0x7f080204;

    public static final int chat_emoji_u0002_s = 0x7f080205;

    public static final int chat_emoji_u0003 = 0x7f080206;

    public static final int chat_emoji_u0003_s = 0x7f080207;

    public static final int chat_emoji_u0004 = 0x7f080208;

    public static final int chat_emoji_u0004_s = 0x7f080209;

    public static final int chat_emoji_u0011 = 0x7f08020a;

    public static final int chat_emoji_u0011_s = 0x7f08020b;

    public static final int chat_emoji_u0012 = 0x7f08020c;

    public static final int chat_emoji_u0012_s = 0x7f08020d;

    public static final int chat_emoji_u0013 = 0x7f08020e;

    public static final int chat_emoji_u0013_s = 0x7f08020f;

    public static final int chat_emoji_u0014 = 0x7f080210;

    public static final int chat_emoji_u0014_s = 0x7f080211;

    public static final int chat_emoji_u0015 = 0x7f080212;

    public static final int chat_emoji_u0015_s = 0x7f080213;

    public static final int chat_emoji_u0021 = 0x7f080214;

    public static final int chat_emoji_u0021_s = 0x7f080215;

    public static final int chat_emoji_u0022 = 0x7f080216;

    public static final int chat_emoji_u0022_s = 0x7f080217;

    public static final int chat_emoji_u0023 = 0x7f080218;

    public static final int chat_emoji_u0023_s = 0x7f080219;

    public static final int chat_emoji_u0031 = 0x7f08021a;

    public static final int chat_emoji_u0031_s = 0x7f08021b;

    public static final int chat_emoji_u0032 = 0x7f08021c;

    /**
     * chat_emoji_u0032_s closes the family at 0x21d. 0x21d - 0x12d + 1 = 241, matching 117 pairs
     * plus the seven unpaired j names.
     */
    public static final int chat_emoji_u0032_s = 0x7f08021d;

    /**
     * chat_fc_fcchat takes 0x21e, alone between the emoji and messengericon families, because "fc"
     * sorts after "emoji" and before "messengericon".
     */
    public static final int chat_fc_fcchat = 0x7f08021e;

    /**
     * chat_messengericon_ has 23 fields, 0x21f to 0x235: the 18 suffixes of chat_dutyicon_ plus
     * adventuring, gathering and three town names. The extra names shift offsets, so eureka is
     * offset 3 in chat_dutyicon_ (0x11e) but offset 4 here (0x223).
     */
    public static final int chat_messengericon_adventuring = 0x7f08021f;

    public static final int chat_messengericon_deepdungeon = 0x7f080220;

    public static final int chat_messengericon_dungeons = 0x7f080221;

    public static final int chat_messengericon_dutyroulette = 0x7f080222;

    public static final int chat_messengericon_eureka = 0x7f080223;

    public static final int chat_messengericon_exploratorymissions = 0x7f080224;

    public static final int chat_messengericon_fates = 0x7f080225;

    public static final int chat_messengericon_gathering = 0x7f080226;

    public static final int chat_messengericon_goldsaucer = 0x7f080227;

    public static final int chat_messengericon_guildhests = 0x7f080228;

    public static final int chat_messengericon_highendduty = 0x7f080229;

    public static final int chat_messengericon_none = 0x7f08022a;

    public static final int chat_messengericon_pvp = 0x7f08022b;

    public static final int chat_messengericon_questbattles = 0x7f08022c;

    public static final int chat_messengericon_raids = 0x7f08022d;

    public static final int chat_messengericon_seasonal = 0x7f08022e;

    public static final int chat_messengericon_thehunt = 0x7f08022f;

    /**
     * The town01 to town03 names take 0x230 to 0x232, between thehunt and treasurehunt, because
     * "to" sorts between "th" and "tr".
     */
    public static final int chat_messengericon_town01 = 0x7f080230;

    public static final int chat_messengericon_town02 = 0x7f080231;

    public static final int chat_messengericon_town03 = 0x7f080232;

    public static final int chat_messengericon_treasurehunt = 0x7f080233;

    public static final int chat_messengericon_trials = 0x7f080234;

    public static final int chat_messengericon_weeklybingo = 0x7f080235;

    /**
     * chat_stamp_ has 61 fields from 0x236 to 0x272. The four-digit suffixes skip many numbers
     * (0101, 0103, 0104, 0107 and so on), but the IDs stay dense, so a suffix cannot be turned
     * into an ID without the table.
     */
    public static final int chat_stamp_0101 = 0x7f080236;

    public static final int chat_stamp_0103 = 0x7f080237;

    public static final int chat_stamp_0104 = 0x7f080238;

    public static final int chat_stamp_0107 = 0x7f080239;

    public static final int chat_stamp_0109 = 0x7f08023a;

    public static final int chat_stamp_0110 = 0x7f08023b;

    public static final int chat_stamp_0111 = 0x7f08023c;

    public static final int chat_stamp_0115 = 0x7f08023d;

    public static final int chat_stamp_0116 = 0x7f08023e;

    public static final int chat_stamp_0117 = 0x7f08023f;

    public static final int chat_stamp_0118 = 0x7f080240;

    public static final int chat_stamp_0120 = 0x7f080241;

    public static final int chat_stamp_0122 = 0x7f080242;

    public static final int chat_stamp_0123 = 0x7f080243;

    public static final int chat_stamp_0124 = 0x7f080244;

    public static final int chat_stamp_0130 = 0x7f080245;

    public static final int chat_stamp_0131 = 0x7f080246;

    public static final int chat_stamp_0132 = 0x7f080247;

    public static final int chat_stamp_0133 = 0x7f080248;

    public static final int chat_stamp_0134 = 0x7f080249;

    /**
     * The 02xx stamps begin at 0x24a, right after 0134 at 0x249. Twenty names with a 01 prefix
     * take 0x236 through 0x249.
     */
    public static final int chat_stamp_0201 = 0x7f08024a;

    public static final int chat_stamp_0203 = 0x7f08024b;

    public static final int chat_stamp_0205 = 0x7f08024c;

    public static final int chat_stamp_0206 = 0x7f08024d;

    public static final int chat_stamp_0207 = 0x7f08024e;

    public static final int chat_stamp_0211 = 0x7f08024f;

    public static final int chat_stamp_0213 = 0x7f080250;

    public static final int chat_stamp_0214 = 0x7f080251;

    public static final int chat_stamp_0216 = 0x7f080252;

    public static final int chat_stamp_0219 = 0x7f080253;

    public static final int chat_stamp_0221 = 0x7f080254;

    public static final int chat_stamp_0224 = 0x7f080255;

    public static final int chat_stamp_0225 = 0x7f080256;

    public static final int chat_stamp_0226 = 0x7f080257;

    public static final int chat_stamp_0228 = 0x7f080258;

    public static final int chat_stamp_0230 = 0x7f080259;

    public static final int chat_stamp_0231 = 0x7f08025a;

    public static final int chat_stamp_0232 = 0x7f08025b;

    public static final int chat_stamp_0236 = 0x7f08025c;

    public static final int chat_stamp_0238 = 0x7f08025d;

    /**
     * The 03xx stamps begin at 0x25e with 0304. Twenty 02xx names sit between 0x24a and 0x25d.
     */
    public static final int chat_stamp_0304 = 0x7f08025e;

    public static final int chat_stamp_0308 = 0x7f08025f;

    public static final int chat_stamp_0309 = 0x7f080260;

    public static final int chat_stamp_0310 = 0x7f080261;

    public static final int chat_stamp_0312 = 0x7f080262;

    public static final int chat_stamp_0315 = 0x7f080263;

    public static final int chat_stamp_0317 = 0x7f080264;

    public static final int chat_stamp_0318 = 0x7f080265;

    public static final int chat_stamp_0322 = 0x7f080266;

    public static final int chat_stamp_0324 = 0x7f080267;

    public static final int chat_stamp_0327 = 0x7f080268;

    public static final int chat_stamp_0328 = 0x7f080269;

    public static final int chat_stamp_0331 = 0x7f08026a;

    public static final int chat_stamp_0332 = 0x7f08026b;

    public static final int chat_stamp_0333 = 0x7f08026c;

    public static final int chat_stamp_0334 = 0x7f08026d;

    public static final int chat_stamp_0335 = 0x7f08026e;

    public static final int chat_stamp_0336 = 0x7f08026f;

    public static final int chat_stamp_0337 = 0x7f080270;

    public static final int chat_stamp_0339 = 0x7f080271;

    /**
     * chat_stamp_null comes last at 0x272, because letters sort after digits. Despite its name it
     * is an ordinary non-zero ID, not the zero Android uses for "no resource".
     */
    public static final int chat_stamp_null = 0x7f080272;

    /**
     * common_ spans 50 fields, 0x273 to 0x2a4. The four common_background_ names come first, at
     * 0x273 to 0x276, ordered by suffix: bgcrystal, then its _above, _blur and _over forms.
     */
    public static final int common_background_bgcrystal = 0x7f080273;

    public static final int common_background_bgcrystalabove = 0x7f080274;

    public static final int common_background_bgcrystalblur = 0x7f080275;

    public static final int common_background_bgcrystalover = 0x7f080276;

    public static final int common_badge_dotgreen = 0x7f080277;

    public static final int common_drawer_updatebadge = 0x7f080278;

    public static final int common_full_open_on_phone = 0x7f080279;

    /**
     * The common_ signin_btn fields form a block of 18 from 0x27a to 0x28b. Icon names come before
     * text names, and within each the order is dark, its focused, normal and normal_background
     * forms, disabled, then light with the same forms.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f08027a;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f08027b;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08027c;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08027d;

    public static final int common_google_signin_btn_icon_disabled = 0x7f08027e;

    public static final int common_google_signin_btn_icon_light = 0x7f08027f;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f080280;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f080281;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080282;

    public static final int common_google_signin_btn_text_dark = 0x7f080283;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f080284;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f080285;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080286;

    public static final int common_google_signin_btn_text_disabled = 0x7f080287;

    public static final int common_google_signin_btn_text_light = 0x7f080288;

    public static final int common_google_signin_btn_text_light_focused = 0x7f080289;

    public static final int common_google_signin_btn_text_light_normal = 0x7f08028a;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f08028b;

    /**
     * The common_loading_ pairs (00 and 01) take 0x28c to 0x291. They are a separate family from
     * the loading_ fields near 0x35c, which sort later because "loading" comes after "common".
     */
    public static final int common_loading_cactor00 = 0x7f08028c;

    public static final int common_loading_cactor01 = 0x7f08028d;

    public static final int common_loading_chocobo00 = 0x7f08028e;

    public static final int common_loading_chocobo01 = 0x7f08028f;

    public static final int common_loading_letter_moogle00 = 0x7f080290;

    public static final int common_loading_letter_moogle01 = 0x7f080291;

    /**
     * The rotate frames 00 to 11 are zero-padded, so text order equals numeric order and frame n
     * is 0x292 + n. For example, rotate09 is 0x29b and rotate10 is 0x29c. An unpadded rotate10
     * would have sorted right after rotate1.
     */
    public static final int common_loading_rotate00 = 0x7f080292;

    public static final int common_loading_rotate01 = 0x7f080293;

    public static final int common_loading_rotate02 = 0x7f080294;

    public static final int common_loading_rotate03 = 0x7f080295;

    public static final int common_loading_rotate04 = 0x7f080296;

    public static final int common_loading_rotate05 = 0x7f080297;

    public static final int common_loading_rotate06 = 0x7f080298;

    public static final int common_loading_rotate07 = 0x7f080299;

    public static final int common_loading_rotate08 = 0x7f08029a;

    public static final int common_loading_rotate09 = 0x7f08029b;

    public static final int common_loading_rotate10 = 0x7f08029c;

    public static final int common_loading_rotate11 = 0x7f08029d;

    public static final int common_logo_black = 0x7f08029e;

    public static final int common_logo_white = 0x7f08029f;

    public static final int common_moogle_guideforward = 0x7f0802a0;

    public static final int common_moogle_guideleft = 0x7f0802a1;

    public static final int common_moogle_guideright = 0x7f0802a2;

    /**
     * common_null holds 0x7f0802a3, a real resource ID. Android's "no resource" value is 0, so
     * code testing for 0 will not treat this field as empty.
     */
    public static final int common_null = 0x7f0802a3;

    public static final int common_shadow_bottom4dp = 0x7f0802a4;

    /**
     * The two compat_ fields, 0x2a5 and 0x2a6, differ only by the suffix _no_icon_background,
     * which makes the shorter name sort first.
     */
    public static final int compat_splash_screen = 0x7f0802a5;

    public static final int compat_splash_screen_no_icon_background = 0x7f0802a6;

    /**
     * design_ has five fields, 0x2a7 to 0x2ab. design_ic_visibility precedes
     * design_ic_visibility_off by the prefix rule, and design_password_eye follows because "pa"
     * sorts after "ic".
     */
    public static final int design_fab_background = 0x7f0802a7;

    public static final int design_ic_visibility = 0x7f0802a8;

    public static final int design_ic_visibility_off = 0x7f0802a9;

    public static final int design_password_eye = 0x7f0802aa;

    public static final int design_snackbar_background = 0x7f0802ab;

    /**
     * dialog_ has 24 fields, 0x2ac to 0x2c3, in sub-groups guide, moogle, notification, review and
     * update. Each sub-group is contiguous, since all share the dialog_ stem.
     */
    public static final int dialog_guide_bg00 = 0x7f0802ac;

    public static final int dialog_guide_bg01 = 0x7f0802ad;

    public static final int dialog_guide_iconpremium = 0x7f0802ae;

    public static final int dialog_guide_imageitemmerge = 0x7f0802af;

    public static final int dialog_guide_soldnotification = 0x7f0802b0;

    public static final int dialog_moogle_favorite = 0x7f0802b1;

    public static final int dialog_moogle_loginbonusadd1 = 0x7f0802b2;

    public static final int dialog_moogle_loginbonusadd2 = 0x7f0802b3;

    public static final int dialog_moogle_notification = 0x7f0802b4;

    public static final int dialog_notification_megaphone = 0x7f0802b5;

    /**
     * dialog_review_bg00 and bg01 are 0x2b6 and 0x2b7. As with the guide backgrounds at 0x2ac and
     * 0x2ad, the two-digit suffix keeps 00 before 01.
     */
    public static final int dialog_review_bg00 = 0x7f0802b6;

    public static final int dialog_review_bg01 = 0x7f0802b7;

    public static final int dialog_review_moogle = 0x7f0802b8;

    /**
     * dialog_update_ is an 11-field run, 0x2b9 to 0x2c3, all after dialog_review_ because 'u'
     * sorts after 'r'.
     */
    public static final int dialog_update_eorzeaalarm = 0x7f0802b9;

    public static final int dialog_update_fcchat = 0x7f0802ba;

    public static final int dialog_update_marketcategorylist = 0x7f0802bb;

    public static final int dialog_update_marketfavorite = 0x7f0802bc;

    public static final int dialog_update_marketfavoritenotification = 0x7f0802bd;

    public static final int dialog_update_onlinestatus = 0x7f0802be;

    public static final int dialog_update_renewchat = 0x7f0802bf;

    public static final int dialog_update_renewhome = 0x7f0802c0;

    public static final int dialog_update_widgetsatisfaction = 0x7f0802c1;

    public static final int dialog_update_widgetscrip = 0x7f0802c2;

    public static final int dialog_update_widgettomestone = 0x7f0802c3;

    /**
     * divider (0x2c4) follows every dialog_ name because "di" ties and then 'v' beats 'a'. The
     * one-word name is otherwise like any field here.
     */
    public static final int divider = 0x7f0802c4;

    /**
     * font_icon_masterpiece takes 0x2c5 and stands alone between divider and the glance_ family.
     */
    public static final int font_icon_masterpiece = 0x7f0802c5;

    /**
     * glance_ has 20 fields, 0x2c6 to 0x2d9. Some repeat btn_ names with a glance_ prefix but get
     * their own values: glance_btn_radio_off_mtrl is 0x2cc, while btn_radio_off_mtrl is 0xdc.
     */
    public static final int glance_abc_btn_check_material_anim_enabled = 0x7f0802c6;

    public static final int glance_btn_checkbox_checked_mtrl = 0x7f0802c7;

    public static final int glance_btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0802c8;

    public static final int glance_btn_checkbox_unchecked_mtrl = 0x7f0802c9;

    public static final int glance_btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0802ca;

    public static final int glance_btn_radio_material_anim = 0x7f0802cb;

    public static final int glance_btn_radio_off_mtrl = 0x7f0802cc;

    public static final int glance_btn_radio_off_to_on_mtrl_animation = 0x7f0802cd;

    public static final int glance_btn_radio_on_mtrl = 0x7f0802ce;

    public static final int glance_btn_radio_on_to_off_mtrl_animation = 0x7f0802cf;

    public static final int glance_button_outline = 0x7f0802d0;

    public static final int glance_error_layout_background = 0x7f0802d1;

    public static final int glance_loading_layout_background = 0x7f0802d2;

    public static final int glance_ripple = 0x7f0802d3;

    /**
     * The glance_switch_thumb_ names run 0x2d4 to 0x2d8 in the order animated, off, off_to_on, on,
     * on_to_off. The prefix rule puts each state right before its transition.
     */
    public static final int glance_switch_thumb_animated = 0x7f0802d4;

    public static final int glance_switch_thumb_off = 0x7f0802d5;

    public static final int glance_switch_thumb_off_to_on = 0x7f0802d6;

    public static final int glance_switch_thumb_on = 0x7f0802d7;

    public static final int glance_switch_thumb_on_to_off = 0x7f0802d8;

    public static final int glance_switch_track = 0x7f0802d9;

    public static final int googleg_disabled_color_18 = 0x7f0802da;

    public static final int googleg_standard_color_18 = 0x7f0802db;

    /**
     * home_ has 37 fields, 0x2dc to 0x300. The two home_footer_ names come first (0x2dc and
     * 0x2dd), then home_menu_, then the single home_news_ and home_portrait_ names.
     */
    public static final int home_footer_button_shadow = 0x7f0802dc;

    public static final int home_footer_lodestone = 0x7f0802dd;

    /**
     * home_menu_ is a 33-field run from 0x2de to 0x2fe. The five home_menu_button_ names sit
     * inside it at 0x2e0 to 0x2e4, between _blog and _chat.
     */
    public static final int home_menu_address = 0x7f0802de;

    public static final int home_menu_blog = 0x7f0802df;

    public static final int home_menu_button_black = 0x7f0802e0;

    public static final int home_menu_button_blue = 0x7f0802e1;

    public static final int home_menu_button_light = 0x7f0802e2;

    public static final int home_menu_button_shadow = 0x7f0802e3;

    public static final int home_menu_button_shortcut = 0x7f0802e4;

    public static final int home_menu_chat = 0x7f0802e5;

    public static final int home_menu_community = 0x7f0802e6;

    public static final int home_menu_communityfinder = 0x7f0802e7;

    public static final int home_menu_craftgatherguide = 0x7f0802e8;

    public static final int home_menu_eorzeadb = 0x7f0802e9;

    public static final int home_menu_exhibit = 0x7f0802ea;

    public static final int home_menu_fellow = 0x7f0802eb;

    public static final int home_menu_fellowship = 0x7f0802ec;

    public static final int home_menu_forum = 0x7f0802ed;

    public static final int home_menu_inventory = 0x7f0802ee;

    public static final int home_menu_item = 0x7f0802ef;

    public static final int home_menu_jobguide = 0x7f0802f0;

    public static final int home_menu_light = 0x7f0802f1;

    public static final int home_menu_lodestone = 0x7f0802f2;

    public static final int home_menu_marketexhibit = 0x7f0802f3;

    public static final int home_menu_marketpurchase = 0x7f0802f4;

    public static final int home_menu_marketsell = 0x7f0802f5;

    public static final int home_menu_mogstation = 0x7f0802f6;

    public static final int home_menu_officialblog = 0x7f0802f7;

    public static final int home_menu_onlinestore = 0x7f0802f8;

    public static final int home_menu_patchnotes = 0x7f0802f9;

    public static final int home_menu_playguide = 0x7f0802fa;

    public static final int home_menu_purchase = 0x7f0802fb;

    public static final int home_menu_ranking = 0x7f0802fc;

    public static final int home_menu_schedule = 0x7f0802fd;

    public static final int home_menu_venture = 0x7f0802fe;

    public static final int home_news_lodestone = 0x7f0802ff;

    /**
     * home_portrait_covercrystal ends the family at 0x300, which is entry 768. The next field,
     * ic_arrow_back_black_24, starts ic_ at 0x301.
     */
    public static final int home_portrait_covercrystal = 0x7f080300;

    /**
     * ic_ has 23 fields, 0x301 to 0x317. Names with sizes such as _24 and _24dp sort by their full
     * text, so ic_clear_black_24 (0x308) sits next to ic_clock_black_24dp (0x309).
     */
    public static final int ic_arrow_back_black_24 = 0x7f080301;

    /**
     * The six ic_call_ fields, 0x302 to 0x307, follow a base-then-variant order. answer,
     * answer_low, answer_video and answer_video_low are followed by decline and decline_low.
     */
    public static final int ic_call_answer = 0x7f080302;

    public static final int ic_call_answer_low = 0x7f080303;

    public static final int ic_call_answer_video = 0x7f080304;

    public static final int ic_call_answer_video_low = 0x7f080305;

    public static final int ic_call_decline = 0x7f080306;

    public static final int ic_call_decline_low = 0x7f080307;

    public static final int ic_clear_black_24 = 0x7f080308;

    public static final int ic_clock_black_24dp = 0x7f080309;

    public static final int ic_face_none = 0x7f08030a;

    public static final int ic_keyboard_black_24dp = 0x7f08030b;

    /**
     * ic_launcher is 0x30c, after ic_keyboard_black_24dp, because 'l' sorts after 'k'.
     */
    public static final int ic_launcher = 0x7f08030c;

    public static final int ic_m3_chip_check = 0x7f08030d;

    public static final int ic_m3_chip_checked_circle = 0x7f08030e;

    public static final int ic_m3_chip_close = 0x7f08030f;

    public static final int ic_mtrl_checked_circle = 0x7f080310;

    public static final int ic_mtrl_chip_checked_black = 0x7f080311;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080312;

    public static final int ic_mtrl_chip_close_circle = 0x7f080313;

    public static final int ic_other_sign_in = 0x7f080314;

    public static final int ic_passkey = 0x7f080315;

    public static final int ic_password = 0x7f080316;

    public static final int ic_search_black_24 = 0x7f080317;

    /**
     * The two icon_ fields (0x318, 0x319) come after every ic_ name because "ic_" sorts before
     * "ico", since '_' (0x5F) is less than 'o' (0x6F). indeterminate_static follows at 0x31a.
     */
    public static final int icon_app_navi_clear = 0x7f080318;

    public static final int icon_background = 0x7f080319;

    public static final int indeterminate_static = 0x7f08031a;

    /**
     * item_ has 62 fields, 0x31b to 0x358, in sub-groups craft, element, icon, materia, merge and
     * reward, each contiguous.
     */
    public static final int item_craft_signature = 0x7f08031b;

    /**
     * The six item_element_ fields take 0x31c to 0x321 in alphabetical order of the element word.
     * Their order comes from the names, not from any numbering in the code.
     */
    public static final int item_element_earth = 0x7f08031c;

    public static final int item_element_fire = 0x7f08031d;

    public static final int item_element_ice = 0x7f08031e;

    public static final int item_element_thunder = 0x7f08031f;

    public static final int item_element_water = 0x7f080320;

    public static final int item_element_wind = 0x7f080321;

    public static final int item_icon_checked = 0x7f080322;

    public static final int item_icon_condition_lock = 0x7f080323;

    public static final int item_icon_condition_prism = 0x7f080324;

    public static final int item_icon_equip = 0x7f080325;

    public static final int item_icon_frame = 0x7f080326;

    public static final int item_icon_mergeselect1 = 0x7f080327;

    public static final int item_icon_mergeselect2 = 0x7f080328;

    /**
     * item_materia_normal_grade00 to grade11 are zero-padded, so grade g is 0x329 + g: grade05 is
     * 0x32e and grade11 is 0x334. item_materia_normal_slot follows at 0x335, because "slot" sorts
     * after "grade".
     */
    public static final int item_materia_normal_grade00 = 0x7f080329;

    public static final int item_materia_normal_grade01 = 0x7f08032a;

    public static final int item_materia_normal_grade02 = 0x7f08032b;

    public static final int item_materia_normal_grade03 = 0x7f08032c;

    public static final int item_materia_normal_grade04 = 0x7f08032d;

    public static final int item_materia_normal_grade05 = 0x7f08032e;

    public static final int item_materia_normal_grade06 = 0x7f08032f;

    public static final int item_materia_normal_grade07 = 0x7f080330;

    public static final int item_materia_normal_grade08 = 0x7f080331;

    public static final int item_materia_normal_grade09 = 0x7f080332;

    public static final int item_materia_normal_grade10 = 0x7f080333;

    public static final int item_materia_normal_grade11 = 0x7f080334;

    public static final int item_materia_normal_slot = 0x7f080335;

    /**
     * The prohibition grades mirror the normal ones 13 entries later. grade00 is 0x336 = 0x329 +
     * 13, and grade11 is 0x341 = 0x334 + 13. The offset holds only while both runs have twelve
     * grades and one slot.
     */
    public static final int item_materia_prohibition_grade00 = 0x7f080336;

    public static final int item_materia_prohibition_grade01 = 0x7f080337;

    public static final int item_materia_prohibition_grade02 = 0x7f080338;

    public static final int item_materia_prohibition_grade03 = 0x7f080339;

    public static final int item_materia_prohibition_grade04 = 0x7f08033a;

    public static final int item_materia_prohibition_grade05 = 0x7f08033b;

    public static final int item_materia_prohibition_grade06 = 0x7f08033c;

    public static final int item_materia_prohibition_grade07 = 0x7f08033d;

    public static final int item_materia_prohibition_grade08 = 0x7f08033e;

    public static final int item_materia_prohibition_grade09 = 0x7f08033f;

    public static final int item_materia_prohibition_grade10 = 0x7f080340;

    public static final int item_materia_prohibition_grade11 = 0x7f080341;

    public static final int item_materia_prohibition_slot = 0x7f080342;

    /**
     * The four item_materia_simple_ fields, 0x343 to 0x346, end with _slot and _solt in that
     * order, because 'l' sorts before 'o'.
     */
    public static final int item_materia_simple_normal = 0x7f080343;

    public static final int item_materia_simple_prohibition = 0x7f080344;

    public static final int item_materia_simple_slot = 0x7f080345;

    public static final int item_materia_simple_solt = 0x7f080346;

    /**
     * item_merge_ has 15 fields, 0x347 to 0x355: bg00, bg01, error, progress01 to progress10,
     * success and top. Names are ordered by the first differing letter.
     */
    public static final int item_merge_bg00 = 0x7f080347;

    public static final int item_merge_bg01 = 0x7f080348;

    public static final int item_merge_error = 0x7f080349;

    /**
     * The progress frames are zero-padded, so progress n is 0x349 + n: progress01 is 0x34a and
     * progress10 is 0x353. The padding is what keeps progress10 after progress09.
     */
    public static final int item_merge_progress01 = 0x7f08034a;

    public static final int item_merge_progress02 = 0x7f08034b;

    public static final int item_merge_progress03 = 0x7f08034c;

    public static final int item_merge_progress04 = 0x7f08034d;

    public static final int item_merge_progress05 = 0x7f08034e;

    public static final int item_merge_progress06 = 0x7f08034f;

    public static final int item_merge_progress07 = 0x7f080350;

    public static final int item_merge_progress08 = 0x7f080351;

    public static final int item_merge_progress09 = 0x7f080352;

    public static final int item_merge_progress10 = 0x7f080353;

    public static final int item_merge_success = 0x7f080354;

    public static final int item_merge_top = 0x7f080355;

    /**
     * The three item_reward_ fields take 0x356 to 0x358 and close the item_ family. 0x358 - 0x31b
     * + 1 = 62.
     */
    public static final int item_reward_exp = 0x7f080356;

    public static final int item_reward_gil = 0x7f080357;

    public static final int item_reward_random = 0x7f080358;

    /**
     * The two launch_ fields (0x359, 0x35a) and line_separator (0x35b) sit together because "la"
     * sorts before "li".
     */
    public static final int launch_logo_sqexblack = 0x7f080359;

    public static final int launch_logo_sqexwhite = 0x7f08035a;

    public static final int line_separator = 0x7f08035b;

    /**
     * The five loading_ fields take 0x35c to 0x360. loading_icon lands between loading_chocobo and
     * loading_letter_moogle purely by letter order.
     */
    public static final int loading_cactor = 0x7f08035c;

    public static final int loading_chocobo = 0x7f08035d;

    public static final int loading_icon = 0x7f08035e;

    public static final int loading_letter_moogle = 0x7f08035f;

    public static final int loading_spriggan = 0x7f080360;

    public static final int login_moogle_add1 = 0x7f080361;

    public static final int login_moogle_add2 = 0x7f080362;

    /**
     * m3_ has 11 fields, 0x363 to 0x36d. It follows login_ (0x361, 0x362) because 'm' sorts after
     * 'l'. The digit 3 in the prefix is just a character in the name.
     */
    public static final int m3_avd_hide_password = 0x7f080363;

    public static final int m3_avd_show_password = 0x7f080364;

    public static final int m3_bottom_sheet_drag_handle = 0x7f080365;

    public static final int m3_password_eye = 0x7f080366;

    public static final int m3_popupmenu_background_overlay = 0x7f080367;

    public static final int m3_radiobutton_ripple = 0x7f080368;

    public static final int m3_selection_control_ripple = 0x7f080369;

    public static final int m3_tabs_background = 0x7f08036a;

    public static final int m3_tabs_line_indicator = 0x7f08036b;

    public static final int m3_tabs_rounded_line_indicator = 0x7f08036c;

    public static final int m3_tabs_transparent_background = 0x7f08036d;

    /**
     * market_ has nine fields, 0x36e to 0x376. market_merchant_mannequin comes first because "me"
     * sorts before "to".
     */
    public static final int market_merchant_mannequin = 0x7f08036e;

    public static final int market_town_01 = 0x7f08036f;

    public static final int market_town_02 = 0x7f080370;

    public static final int market_town_03 = 0x7f080371;

    public static final int market_town_04 = 0x7f080372;

    /**
     * market_town_07 directly follows market_town_04 (0x372 and 0x373), though the suffix skips 05
     * and 06. The suffixes 11, 12 and 14 likewise take 0x374 to 0x376.
     */
    public static final int market_town_07 = 0x7f080373;

    public static final int market_town_11 = 0x7f080374;

    public static final int market_town_12 = 0x7f080375;

    public static final int market_town_14 = 0x7f080376;

    /**
     * material_ has ten fields, 0x377 to 0x380. material_cursor_drawable sorts first because "cu"
     * sorts before "ic".
     */
    public static final int material_cursor_drawable = 0x7f080377;

    public static final int material_ic_calendar_black_24dp = 0x7f080378;

    public static final int material_ic_clear_black_24dp = 0x7f080379;

    public static final int material_ic_edit_black_24dp = 0x7f08037a;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08037b;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08037c;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08037d;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08037e;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08037f;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080380;

    /**
     * The two mcv_ fields (0x381, 0x382) sit between material_ and mtrl_, because 'c' sorts
     * between 'a' and 't'.
     */
    public static final int mcv_action_next = 0x7f080381;

    public static final int mcv_action_previous = 0x7f080382;

    /**
     * mtrl_ has 37 fields, 0x383 to 0x3a7. It is separate from the m3_ run and from the glance_
     * and btn_ fields with similar suffixes, and each copy has its own value.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080383;

    /**
     * The ten mtrl_checkbox_button fields take 0x384 to 0x38d. The bare name comes first, then
     * _checked_unchecked, then the _icon forms, then _unchecked_checked, following the prefix and
     * letter rules.
     */
    public static final int mtrl_checkbox_button = 0x7f080384;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080385;

    public static final int mtrl_checkbox_button_icon = 0x7f080386;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080387;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080388;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080389;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08038a;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08038b;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08038c;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08038d;

    public static final int mtrl_dialog_background = 0x7f08038e;

    public static final int mtrl_dropdown_arrow = 0x7f08038f;

    public static final int mtrl_ic_arrow_drop_down = 0x7f080390;

    public static final int mtrl_ic_arrow_drop_up = 0x7f080391;

    public static final int mtrl_ic_cancel = 0x7f080392;

    public static final int mtrl_ic_check_mark = 0x7f080393;

    public static final int mtrl_ic_checkbox_checked = 0x7f080394;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f080395;

    public static final int mtrl_ic_error = 0x7f080396;

    public static final int mtrl_ic_indeterminate = 0x7f080397;

    public static final int mtrl_navigation_bar_item_background = 0x7f080398;

    public static final int mtrl_popupmenu_background = 0x7f080399;

    public static final int mtrl_popupmenu_background_overlay = 0x7f08039a;

    /**
     * The mtrl_switch_thumb fields take 0x39b to 0x3a4: the bare name, then the checked, pressed
     * and unchecked families, each followed by its compound transitions.
     */
    public static final int mtrl_switch_thumb = 0x7f08039b;

    public static final int mtrl_switch_thumb_checked = 0x7f08039c;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08039d;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08039e;

    public static final int mtrl_switch_thumb_pressed = 0x7f08039f;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0803a0;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0803a1;

    public static final int mtrl_switch_thumb_unchecked = 0x7f0803a2;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0803a3;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0803a4;

    public static final int mtrl_switch_track = 0x7f0803a5;

    public static final int mtrl_switch_track_decoration = 0x7f0803a6;

    public static final int mtrl_tabs_default_indicator = 0x7f0803a7;

    /**
     * navigation_empty_icon is 0x3a8, alone between the mtrl_ and notification_ families.
     */
    public static final int navigation_empty_icon = 0x7f0803a8;

    /**
     * notification_ has 13 fields, 0x3a9 to 0x3b5. notification_bg (0x3aa) is followed by its
     * _low, _low_normal, _low_pressed, _normal and _normal_pressed forms.
     */
    public static final int notification_action_background = 0x7f0803a9;

    public static final int notification_bg = 0x7f0803aa;

    public static final int notification_bg_low = 0x7f0803ab;

    public static final int notification_bg_low_normal = 0x7f0803ac;

    public static final int notification_bg_low_pressed = 0x7f0803ad;

    public static final int notification_bg_normal = 0x7f0803ae;

    public static final int notification_bg_normal_pressed = 0x7f0803af;

    public static final int notification_icon = 0x7f0803b0;

    public static final int notification_icon_background = 0x7f0803b1;

    public static final int notification_oversize_large_icon_bg = 0x7f0803b2;

    public static final int notification_template_icon_bg = 0x7f0803b3;

    public static final int notification_template_icon_low_bg = 0x7f0803b4;

    public static final int notification_tile_bg = 0x7f0803b5;

    /**
     * notify_panel_notification_icon_bg takes 0x3b6 after every notification_ name, because "noti"
     * ties and then 'f' sorts before 'y'.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0803b6;

    /**
     * payment_ has 18 fields, 0x3b7 to 0x3c8. The banner name comes first, then the currency
     * names, then the three payment_moogle_ names at 0x3c6 to 0x3c8.
     */
    public static final int payment_banner_mogstation = 0x7f0803b7;

    public static final int payment_currency_character = 0x7f0803b8;

    /**
     * The size suffixes _24, _32 and _44 all have two digits, so coin_24 (0x3ba), coin_32 and
     * coin_44 follow numeric order. The same holds for the point_ sizes at 0x3c0 to 0x3c2.
     */
    public static final int payment_currency_coin = 0x7f0803b9;

    public static final int payment_currency_coin_24 = 0x7f0803ba;

    public static final int payment_currency_coin_32 = 0x7f0803bb;

    public static final int payment_currency_coin_44 = 0x7f0803bc;

    public static final int payment_currency_coin_tab = 0x7f0803bd;

    public static final int payment_currency_plan = 0x7f0803be;

    public static final int payment_currency_point = 0x7f0803bf;

    public static final int payment_currency_point_24 = 0x7f0803c0;

    public static final int payment_currency_point_32 = 0x7f0803c1;

    public static final int payment_currency_point_44 = 0x7f0803c2;

    public static final int payment_currency_point_tab = 0x7f0803c3;

    /**
     * pointx1 and pointx2 (0x3c4, 0x3c5) follow point_tab, because 'x' sorts after '_'.
     */
    public static final int payment_currency_pointx1 = 0x7f0803c4;

    public static final int payment_currency_pointx2 = 0x7f0803c5;

    public static final int payment_moogle_ageverification = 0x7f0803c6;

    public static final int payment_moogle_coinadd = 0x7f0803c7;

    public static final int payment_moogle_pointpay = 0x7f0803c8;

    /**
     * The three pic_portrait_ fields take 0x3c9 to 0x3cb, and the three radio_attendance_ fields
     * take 0x3cc to 0x3ce. In both, names sort by their last word.
     */
    public static final int pic_portrait_bg = 0x7f0803c9;

    public static final int pic_portrait_blur = 0x7f0803ca;

    public static final int pic_portrait_none = 0x7f0803cb;

    public static final int radio_attendance_regular = 0x7f0803cc;

    public static final int radio_attendance_selected = 0x7f0803cd;

    public static final int radio_attendance_selector = 0x7f0803ce;

    /**
     * ripple_ has 32 fields, 0x3cf to 0x3ee, the longest run after bg_, chat_emoji_, item_,
     * schedule_ and chat_stamp_.
     */
    public static final int ripple_bound_list = 0x7f0803cf;

    public static final int ripple_bound_tab = 0x7f0803d0;

    public static final int ripple_button_alert_16dp = 0x7f0803d1;

    public static final int ripple_button_alert_20dp = 0x7f0803d2;

    public static final int ripple_button_dialog = 0x7f0803d3;

    public static final int ripple_button_home = 0x7f0803d4;

    public static final int ripple_button_primary = 0x7f0803d5;

    public static final int ripple_button_primary_16dp = 0x7f0803d6;

    public static final int ripple_button_primary_20dp = 0x7f0803d7;

    public static final int ripple_button_red = 0x7f0803d8;

    public static final int ripple_button_start = 0x7f0803d9;

    public static final int ripple_button_state_fix = 0x7f0803da;

    public static final int ripple_button_white = 0x7f0803db;

    public static final int ripple_column_item = 0x7f0803dc;

    public static final int ripple_fellow_filter = 0x7f0803dd;

    public static final int ripple_fellow_info = 0x7f0803de;

    public static final int ripple_fellow_memo = 0x7f0803df;

    public static final int ripple_fellow_swipe_left = 0x7f0803e0;

    public static final int ripple_fellow_swipe_right = 0x7f0803e1;

    public static final int ripple_inventory_list = 0x7f0803e2;

    public static final int ripple_oval = 0x7f0803e3;

    /**
     * The ripple_radius_ names show text order over numbers: 12dp (0x3e4), 16dp, 16dp_bottom,
     * 20dp, then 4dp (0x3e8), 6dp and 8dp (0x3ea). The single-digit sizes sort after the two-digit
     * ones.
     */
    public static final int ripple_radius_12dp = 0x7f0803e4;

    public static final int ripple_radius_16dp = 0x7f0803e5;

    public static final int ripple_radius_16dp_bottom = 0x7f0803e6;

    public static final int ripple_radius_20dp = 0x7f0803e7;

    public static final int ripple_radius_4dp = 0x7f0803e8;

    public static final int ripple_radius_6dp = 0x7f0803e9;

    public static final int ripple_radius_8dp = 0x7f0803ea;

    public static final int ripple_reaction_button_left = 0x7f0803eb;

    public static final int ripple_reaction_button_right = 0x7f0803ec;

    public static final int ripple_start_bottom = 0x7f0803ed;

    public static final int ripple_unbound_oval = 0x7f0803ee;

    /**
     * schedule_ has 67 fields, 0x3ef to 0x431. classjobicon_ takes 43 of them (0x3ef to 0x419),
     * dutyicon_ 21 (0x41a to 0x42e) and joinstatus_ 3 (0x42f to 0x431).
     */
    public static final int schedule_classjobicon_alchemist = 0x7f0803ef;

    public static final int schedule_classjobicon_arcanist = 0x7f0803f0;

    public static final int schedule_classjobicon_archer = 0x7f0803f1;

    public static final int schedule_classjobicon_armorer = 0x7f0803f2;

    public static final int schedule_classjobicon_astrologian = 0x7f0803f3;

    public static final int schedule_classjobicon_bard = 0x7f0803f4;

    public static final int schedule_classjobicon_blackmage = 0x7f0803f5;

    public static final int schedule_classjobicon_blacksmith = 0x7f0803f6;

    public static final int schedule_classjobicon_bluemage = 0x7f0803f7;

    public static final int schedule_classjobicon_botanist = 0x7f0803f8;

    public static final int schedule_classjobicon_carpenter = 0x7f0803f9;

    public static final int schedule_classjobicon_conjurer = 0x7f0803fa;

    public static final int schedule_classjobicon_culinarian = 0x7f0803fb;

    public static final int schedule_classjobicon_dancer = 0x7f0803fc;

    public static final int schedule_classjobicon_darkknight = 0x7f0803fd;

    public static final int schedule_classjobicon_dragoon = 0x7f0803fe;

    public static final int schedule_classjobicon_fisher = 0x7f0803ff;

    public static final int schedule_classjobicon_gladiator = 0x7f080400;

    public static final int schedule_classjobicon_goldsmith = 0x7f080401;

    public static final int schedule_classjobicon_gunbreaker = 0x7f080402;

    public static final int schedule_classjobicon_lancer = 0x7f080403;

    public static final int schedule_classjobicon_leatherworker = 0x7f080404;

    public static final int schedule_classjobicon_machinist = 0x7f080405;

    public static final int schedule_classjobicon_marauder = 0x7f080406;

    public static final int schedule_classjobicon_miner = 0x7f080407;

    public static final int schedule_classjobicon_monk = 0x7f080408;

    public static final int schedule_classjobicon_ninja = 0x7f080409;

    /**
     * schedule_classjobicon_none is 0x40a, between ninja and paladin by letter order, and it is a
     * real non-zero ID.
     */
    public static final int schedule_classjobicon_none = 0x7f08040a;

    public static final int schedule_classjobicon_paladin = 0x7f08040b;

    public static final int schedule_classjobicon_pct = 0x7f08040c;

    public static final int schedule_classjobicon_pugilist = 0x7f08040d;

    public static final int schedule_classjobicon_reaper = 0x7f08040e;

    public static final int schedule_classjobicon_redmage = 0x7f08040f;

    public static final int schedule_classjobicon_rogue = 0x7f080410;

    public static final int schedule_classjobicon_sage = 0x7f080411;

    public static final int schedule_classjobicon_samurai = 0x7f080412;

    public static final int schedule_classjobicon_scholar = 0x7f080413;

    public static final int schedule_classjobicon_summoner = 0x7f080414;

    public static final int schedule_classjobicon_thaumaturge = 0x7f080415;

    public static final int schedule_classjobicon_vpr = 0x7f080416;

    public static final int schedule_classjobicon_warrior = 0x7f080417;

    public static final int schedule_classjobicon_weaver = 0x7f080418;

    public static final int schedule_classjobicon_whitemage = 0x7f080419;

    /**
     * schedule_dutyicon_ has 21 fields: the 18 chat_dutyicon_ suffixes plus adventuring,
     * dungeonfinder and gathering. eureka lands at offset 5 (0x41f = 0x41a + 5), not at offset 3
     * as in chat_dutyicon_.
     */
    public static final int schedule_dutyicon_adventuring = 0x7f08041a;

    public static final int schedule_dutyicon_deepdungeon = 0x7f08041b;

    public static final int schedule_dutyicon_dungeonfinder = 0x7f08041c;

    public static final int schedule_dutyicon_dungeons = 0x7f08041d;

    public static final int schedule_dutyicon_dutyroulette = 0x7f08041e;

    public static final int schedule_dutyicon_eureka = 0x7f08041f;

    public static final int schedule_dutyicon_exploratorymissions = 0x7f080420;

    public static final int schedule_dutyicon_fates = 0x7f080421;

    public static final int schedule_dutyicon_gathering = 0x7f080422;

    public static final int schedule_dutyicon_goldsaucer = 0x7f080423;

    public static final int schedule_dutyicon_guildhests = 0x7f080424;

    public static final int schedule_dutyicon_highendduty = 0x7f080425;

    public static final int schedule_dutyicon_none = 0x7f080426;

    public static final int schedule_dutyicon_pvp = 0x7f080427;

    public static final int schedule_dutyicon_questbattles = 0x7f080428;

    public static final int schedule_dutyicon_raids = 0x7f080429;

    public static final int schedule_dutyicon_seasonal = 0x7f08042a;

    public static final int schedule_dutyicon_thehunt = 0x7f08042b;

    public static final int schedule_dutyicon_treasurehunt = 0x7f08042c;

    public static final int schedule_dutyicon_trials = 0x7f08042d;

    public static final int schedule_dutyicon_weeklybingo = 0x7f08042e;

    /**
     * The three joinstatus_ fields are 0x42f, 0x430 and 0x431. entry comes before leader, and
     * noentry comes last because 'n' sorts after 'l'.
     */
    public static final int schedule_joinstatus_entry = 0x7f08042f;

    public static final int schedule_joinstatus_leader = 0x7f080430;

    public static final int schedule_joinstatus_noentry = 0x7f080431;

    /**
     * The six startup_ fields take 0x432 to 0x437: three animation_crystal frames numbered 1 to 3,
     * then dialog and two logo names.
     */
    public static final int startup_animation_crystal1 = 0x7f080432;

    public static final int startup_animation_crystal2 = 0x7f080433;

    public static final int startup_animation_crystal3 = 0x7f080434;

    public static final int startup_dialog_gameimage = 0x7f080435;

    public static final int startup_logo_apptitle = 0x7f080436;

    public static final int startup_logo_splashlogo = 0x7f080437;

    /**
     * test_level_drawable is 0x438. The fields that follow, toggle_ (0x439 to 0x43b) and tooltip_
     * (0x43c, 0x43d), keep the one-step spacing.
     */
    public static final int test_level_drawable = 0x7f080438;

    public static final int toggle_schedule_repeat_week_off = 0x7f080439;

    public static final int toggle_schedule_repeat_week_on = 0x7f08043a;

    public static final int toggle_schedule_rule_week = 0x7f08043b;

    public static final int tooltip_frame_dark = 0x7f08043c;

    public static final int tooltip_frame_light = 0x7f08043d;

    /**
     * The three tutorial_image_ fields take 0x43e to 0x440, ordered by the last word.
     */
    public static final int tutorial_image_tutorialcommunication = 0x7f08043e;

    public static final int tutorial_image_tutorialitem = 0x7f08043f;

    public static final int tutorial_image_tutorialmarket = 0x7f080440;

    /**
     * venture_ has seven fields, 0x441 to 0x447: the dialog_ names first, then the status_ names,
     * with inapp, ingame and pending in letter order.
     */
    public static final int venture_dialog_bg00 = 0x7f080441;

    public static final int venture_dialog_bg01 = 0x7f080442;

    public static final int venture_dialog_complete = 0x7f080443;

    public static final int venture_dialog_pending = 0x7f080444;

    public static final int venture_status_inapp = 0x7f080445;

    public static final int venture_status_ingame = 0x7f080446;

    public static final int venture_status_pending = 0x7f080447;

    /**
     * The two warning_ fields take 0x448 and 0x449, ordered by arrow before image.
     */
    public static final int warning_arrow_arrowdown = 0x7f080448;

    public static final int warning_image_goobbue = 0x7f080449;

    /**
     * widget_ has 30 fields, 0x44a to 0x467, and it is the last family. Its sub-groups appicon,
     * character, icon, satisfaction, scrip and tomestone are each contiguous.
     */
    public static final int widget_appicon_time = 0x7f08044a;

    public static final int widget_appicon_world = 0x7f08044b;

    public static final int widget_character_face = 0x7f08044c;

    public static final int widget_icon_maintenanceapp = 0x7f08044d;

    public static final int widget_icon_maintenancegame = 0x7f08044e;

    public static final int widget_icon_tomestone = 0x7f08044f;

    /**
     * widget_satisfaction_ has 13 fields, 0x450 to 0x45c. The icon names come in off/on pairs,
     * with off first because 'f' sorts before 'n', so each _on ID is its _off ID plus one.
     */
    public static final int widget_satisfaction_achievement = 0x7f080450;

    public static final int widget_satisfaction_bg_complete = 0x7f080451;

    public static final int widget_satisfaction_icon_heart_off = 0x7f080452;

    public static final int widget_satisfaction_icon_heart_on = 0x7f080453;

    public static final int widget_satisfaction_icon_rank_off = 0x7f080454;

    public static final int widget_satisfaction_icon_rank_on = 0x7f080455;

    public static final int widget_satisfaction_icon_title_off = 0x7f080456;

    public static final int widget_satisfaction_icon_title_on = 0x7f080457;

    public static final int widget_satisfaction_icon_total = 0x7f080458;

    public static final int widget_satisfaction_npc = 0x7f080459;

    public static final int widget_satisfaction_preview = 0x7f08045a;

    public static final int widget_satisfaction_symbol = 0x7f08045b;

    public static final int widget_satisfaction_trust = 0x7f08045c;

    /**
     * The digits in the widget_scrip_icon_ names are name text only. The four values run 0x45d to
     * 0x460 in string order of those digits, with no numeric link between suffix and ID.
     */
    public static final int widget_scrip_icon_33913 = 0x7f08045d;

    public static final int widget_scrip_icon_33914 = 0x7f08045e;

    public static final int widget_scrip_icon_41784 = 0x7f08045f;

    public static final int widget_scrip_icon_41785 = 0x7f080460;

    public static final int widget_scrip_icon_crafter = 0x7f080461;

    public static final int widget_scrip_icon_gatherer = 0x7f080462;

    public static final int widget_scrip_preview = 0x7f080463;

    /**
     * The widget_tomestone_ fields take 0x464 to 0x467. The icons with suffixes 28, 44 and 45 sort
     * by their digits, and preview comes last because letters sort after digits.
     */
    public static final int widget_tomestone_icon_28 = 0x7f080464;

    public static final int widget_tomestone_icon_44 = 0x7f080465;

    public static final int widget_tomestone_icon_45 = 0x7f080466;

    /**
     * Last and highest value: entry 0x467, which is 1127, giving 2130706432 + 524288 + 1127 =
     * 2131231847. Counting from the first entry, 0x467 - 0x2a + 1 = 1086 fields.
     */
    public static final int widget_tomestone_preview = 0x7f080467;

    /**
     * The empty private constructor is the class's only constructor. With the class final, no code
     * outside it can create an instance or a subclass, so the static fields are the only way to
     * use it.
     */
    private R$drawable() {
    }
}
