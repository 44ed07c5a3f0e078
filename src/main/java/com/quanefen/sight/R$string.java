/*
 * Holds integer identifiers for string resources as public static final int constants; there are
 * no methods, no state that changes and no logic to call. Every value starts with 0x7f13 and
 * differs only in its low 16 bits. In the upper-case DATE_ and ICON_ part those bits follow the
 * ASCII order of the full names, not the order of declaration, so 0x7f130000 through 0x7f130163
 * form one unbroken run. From material_timepicker_am on, values rise by one in the order declared.
 * The values are compile-time constants, so javac copies them into every class that reads them,
 * and a changed value reaches only callers that are recompiled.
 */
package com.quanefen.sight;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated and
 * only groups the static int IDs. The source order of the fields carries no meaning; only the
 * literal values matter, and index arithmetic on them holds only inside the consecutive runs
 * traced in the comments below.
 */
public final class R$string {
    //date common
    public static final int DATE_E=0x7f130000;
    /**
     * DATE_H is 0x7f130003 rather than 0x7f130001 because DATE_EEEE (0x7f130001) and DATE_EEEEE
     * (0x7f130002) sort between DATE_E and DATE_H. Upper-case letters sort before lower-case ones,
     * so DATE_M at 0x7f130005, and its longer forms up to DATE_MMMM at 0x7f130008, all come before
     * DATE_a at 0x7f130009.
     */
    public static final int DATE_H=0x7f130003;
    public static final int DATE_M=0x7f130005;
    public static final int DATE_a=0x7f130009;
    public static final int DATE_d=0x7f13000a;
    /**
     * DATE_h is 0x7f130024, far from DATE_dd at 0x7f13000b. The twenty-four DATE_format_ names
     * fill 0x7f13000c through 0x7f130023 between them, because f sorts between d and h.
     */
    public static final int DATE_h=0x7f130024;
    public static final int DATE_m=0x7f130026;
    public static final int DATE_yy=0x7f130028;
    /**
     * Though declared after DATE_yyyy, these two hold the second and third values of the DATE run,
     * 0x7f130001 and 0x7f130002, directly after DATE_E at 0x7f130000.
     */
    public static final int DATE_EEEE=0x7f130001;
    public static final int DATE_EEEEE=0x7f130002;
    public static final int DATE_HH=0x7f130004;
    public static final int DATE_MM=0x7f130006;
    public static final int DATE_dd=0x7f13000b;
    public static final int DATE_hh=0x7f130025;
    public static final int DATE_mm=0x7f130027;
    /**
     * DATE_yyyy at 0x7f130029 is the highest DATE value. The next value, 0x7f13002a, belongs to
     * ICON_app_action_add, so a loop that walks upward from a DATE constant crosses into icons
     * after this one.
     */
    public static final int DATE_yyyy=0x7f130029;
    public static final int DATE_MMM=0x7f130007;
    public static final int DATE_MMMM=0x7f130008;
    public static final int DATE_format_time=0x7f130019;
    /**
     * time_pm is declared before time_am, but time_am is 0x7f13001a and time_pm is 0x7f13001b.
     * DATE_format_timestamp follows at 0x7f13001c because "time_" sorts before "times": the
     * underscore, 0x5F, is lower than s, 0x73.
     */
    public static final int DATE_format_time_pm=0x7f13001b;
    public static final int DATE_format_time_am=0x7f13001a;
    /**
     * The md group rises as md 0x7f130013, md_mini_week 0x7f130014, md_time 0x7f130015, md_week
     * 0x7f130016, md_week_time 0x7f130017. The shorter name always comes first when one name is a
     * prefix of another.
     */
    public static final int DATE_format_md_time=0x7f130015;
    public static final int DATE_format_md=0x7f130013;
    public static final int DATE_format_md_mini_week=0x7f130014;
    public static final int DATE_format_md_week=0x7f130016;
    public static final int DATE_format_md_week_time=0x7f130017;
    /**
     * ym_full (0x7f13001e) comes before ymd (0x7f13001f) because "ym_" sorts before "ymd", the
     * underscore 0x5F being lower than d, 0x64. The ymd forms then run to ymd_week_time at
     * 0x7f130023, the last DATE_format_ value.
     */
    public static final int DATE_format_ym_full=0x7f13001e;
    public static final int DATE_format_ym=0x7f13001d;
    public static final int DATE_format_ymd_full=0x7f130020;
    public static final int DATE_format_ymd=0x7f13001f;
    public static final int DATE_format_ymd_mini_week=0x7f130021;
    public static final int DATE_format_ymd_week=0x7f130022;
    public static final int DATE_format_ymd_week_time=0x7f130023;
    /**
     * The 12h form has the lower value in each pair, despite the 24h form being declared first:
     * clock_hm_12h is 0x7f130010 and clock_hm_24h is 0x7f130011.
     */
    public static final int DATE_format_clock_hm_24h=0x7f130011;
    public static final int DATE_format_clock_hm_12h=0x7f130010;
    /**
     * The alarm formats fill 0x7f13000c through 0x7f13000f as hm_12h, hm_24h, hour_12h, hour_24h.
     * They are the lowest DATE_format_ values because "alarm" sorts first among the format names.
     */
    public static final int DATE_format_alarm_hm_24h=0x7f13000d;
    public static final int DATE_format_alarm_hm_12h=0x7f13000c;
    public static final int DATE_format_alarm_hour_24h=0x7f13000f;
    public static final int DATE_format_alarm_hour_12h=0x7f13000e;
    public static final int DATE_format_timestamp=0x7f13001c;
    /**
     * schedule_start (0x7f130018) falls between md_week_time (0x7f130017) and time (0x7f130019) by
     * name order, not at the end where it is declared.
     */
    public static final int DATE_format_schedule_start=0x7f130018;

    //guide system
    public static final int DATE_format_guide_patch_update=0x7f130012;

    //resource
    public static final int ICON_et=0x7f13014f;
    /**
     * These three are 0x7f1300a1 (menu), 0x7f1300a2 (style) and 0x7f1300a3 (text). They close the
     * home icon run that starts at ICON_app_home_command_limit, 0x7f130094.
     */
    public static final int ICON_app_home_setting_menu=0x7f1300a1;
    public static final int ICON_app_home_setting_text=0x7f1300a3;
    public static final int ICON_app_home_setting_style=0x7f1300a2;

    //icon : default action
    public static final int ICON_app_symbol_setting=0x7f130109;
    public static final int ICON_app_symbol_mail=0x7f130103;
    public static final int ICON_app_symbol_add=0x7f1300ee;
    public static final int ICON_app_symbol_external=0x7f1300fd;
    public static final int ICON_app_symbol_reset=0x7f130108;
    public static final int ICON_app_symbol_info=0x7f1300ff;
    public static final int ICON_app_symbol_time=0x7f13010c;
    public static final int ICON_app_symbol_alert=0x7f1300f1;
    public static final int ICON_app_symbol_check=0x7f1300f6;
    public static final int ICON_app_symbol_lock=0x7f130102;
    /**
     * push_on is declared first, but push_off has the lower value, 0x7f130106 against 0x7f130107,
     * since f sorts before n after "push_o".
     */
    public static final int ICON_app_symbol_push_on=0x7f130107;
    public static final int ICON_app_symbol_push_off=0x7f130106;
    public static final int ICON_app_symbol_mamet=0x7f130104;
    public static final int ICON_app_symbol_dc=0x7f1300fc;
    public static final int ICON_app_symbol_moogle=0x7f130105;
    /**
     * The shape variants sit directly after their base name: alert 0x7f1300f1, alert_circle
     * 0x7f1300f2, alert_square 0x7f1300f3, alert_triangle 0x7f1300f4. check_frame (0x7f1300f8)
     * falls between check_circle and check_square.
     */
    public static final int ICON_app_symbol_info_circle=0x7f130100;
    public static final int ICON_app_symbol_alert_circle=0x7f1300f2;
    public static final int ICON_app_symbol_check_circle=0x7f1300f7;
    public static final int ICON_app_symbol_info_square=0x7f130101;
    public static final int ICON_app_symbol_alert_square=0x7f1300f3;
    public static final int ICON_app_symbol_check_square=0x7f1300f9;
    public static final int ICON_app_symbol_check_frame=0x7f1300f8;
    public static final int ICON_app_symbol_alert_triangle=0x7f1300f4;
    public static final int ICON_app_symbol_alert_triangle_outline=0x7f1300f5;
    public static final int ICON_app_symbol_cross=0x7f1300fa;
    public static final int ICON_app_symbol_cross_square=0x7f1300fb;
    public static final int ICON_app_symbol_alarm=0x7f1300ef;
    public static final int ICON_app_symbol_hourglass=0x7f1300fe;

    /**
     * sound_play (0x7f13010a) and sound_stop (0x7f13010b) sit just below symbol_time, the top of
     * the symbol run at 0x7f13010c.
     */
    public static final int ICON_app_symbol_sound_play=0x7f13010a;
    public static final int ICON_app_symbol_sound_stop=0x7f13010b;
    /**
     * alarm_clock is 0x7f1300f0, directly after symbol_alarm at 0x7f1300ef, not near the sound
     * icons it is declared with.
     */
    public static final int ICON_app_symbol_alarm_clock=0x7f1300f0;

    //icon : navi
    public static final int ICON_app_navi_drawer=0x7f1300b7;
    public static final int ICON_app_navi_search=0x7f1300bd;
    public static final int ICON_app_navi_menu=0x7f1300ba;
    public static final int ICON_app_navi_menu_dot=0x7f1300bb;
    public static final int ICON_app_navi_filter=0x7f1300b8;
    public static final int ICON_app_navi_clear=0x7f1300b6;
    public static final int ICON_app_navi_paste=0x7f1300bc;
    public static final int ICON_app_navi_head=0x7f1300b9;

    //icon : form
    public static final int ICON_app_form_check_on=0x7f130089;
    public static final int ICON_app_form_check_off=0x7f130088;
    public static final int ICON_app_form_check_exit=0x7f130087;
    public static final int ICON_app_form_check_checked=0x7f130086;
    public static final int ICON_app_form_radio_on=0x7f13008f;
    public static final int ICON_app_form_radio_off=0x7f13008e;
    public static final int ICON_app_form_input_clear=0x7f13008b;
    public static final int ICON_app_form_input_text=0x7f13008c;
    public static final int ICON_app_form_keyboard=0x7f13008d;
    public static final int ICON_app_form_time_picker=0x7f130090;
    public static final int ICON_app_form_copy=0x7f13008a;

    //icon : action
    public static final int ICON_app_action_left=0x7f13002e;
    public static final int ICON_app_action_right=0x7f130033;
    public static final int ICON_app_action_add=0x7f13002a;
    public static final int ICON_app_action_previous=0x7f130032;
    public static final int ICON_app_action_next=0x7f13002f;
    public static final int ICON_app_action_close=0x7f13002d;
    public static final int ICON_app_action_slideup=0x7f130035;
    public static final int ICON_app_action_slidedown=0x7f130034;
    /**
     * In both paging names "paging_" is followed by n or p, so next takes 0x7f130030 and prev
     * 0x7f130031, the reverse of their declaration order.
     */
    public static final int ICON_app_action_paging_prev=0x7f130031;
    public static final int ICON_app_action_paging_next=0x7f130030;
    public static final int ICON_app_action_block_open=0x7f13002c;
    public static final int ICON_app_action_block_close=0x7f13002b;


    //icon : view action
    public static final int ICON_app_view_reload=0x7f130114;
    public static final int ICON_app_view_refresh=0x7f130113;
    public static final int ICON_app_view_grid=0x7f130110;
    public static final int ICON_app_view_list=0x7f130111;
    public static final int ICON_app_view_popup=0x7f130112;
    public static final int ICON_app_view_zoom=0x7f130115;

    //icon : tool
    public static final int ICON_app_meteo=0x7f1300b4;
    public static final int ICON_app_talk=0x7f13010d;
    public static final int ICON_app_mobile=0x7f1300b5;
    public static final int ICON_app_link=0x7f1300a6;
    public static final int ICON_app_address=0x7f130036;
    public static final int ICON_app_argument=0x7f130037;

    //icon : status
    public static final int ICON_app_status_contents=0x7f1300ea;
    public static final int ICON_app_status_online=0x7f1300ec;
    public static final int ICON_app_status_loading=0x7f1300eb;
    public static final int ICON_app_status_unknown=0x7f1300ed;
    /**
     * Declared with the status group, ICON_app_online_unknown is 0x7f1300c3, right after
     * ICON_app_notification_updates, so it cannot be reached by offset from the status run.
     */
    public static final int ICON_app_online_unknown=0x7f1300c3;

    //icon : login character
    public static final int ICON_app_drawer_character_change=0x7f130056;

    //icon : chat
    public static final int ICON_app_chat_photo=0x7f13004a;

    //icon : contents area:character
    public static final int ICON_app_character=0x7f13003d;
    public static final int ICON_app_character_info=0x7f13003f;
    public static final int ICON_app_character_list=0x7f130040;
    public static final int ICON_app_character_add=0x7f13003e;
    /**
     * The group icons are 0x7f130092 (group) and 0x7f130093 (group_add), right after
     * ICON_app_friend at 0x7f130091, not next to the character icons.
     */
    public static final int ICON_app_group_add=0x7f130093;
    public static final int ICON_app_group=0x7f130092;

    //icon : contents area:inventory
    public static final int ICON_app_item_search=0x7f1300a5;
    public static final int ICON_app_item_merge_duplicates=0x7f1300a4;

    //icon : contents area:scheduler
    public static final int ICON_app_schedule_detail=0x7f1300d8;
    public static final int ICON_app_schedule_list=0x7f1300dc;
    public static final int ICON_app_schedule_history=0x7f1300d9;
    public static final int ICON_app_schedule_push_on=0x7f1300df;
    public static final int ICON_app_schedule_push_off=0x7f1300de;
    public static final int ICON_app_schedule_repeat=0x7f1300e0;
    public static final int ICON_app_schedule_single=0x7f1300e4;
    public static final int ICON_app_schedule_alerm=0x7f1300d4;
    public static final int ICON_app_schedule_cancel=0x7f1300d5;
    public static final int ICON_app_schedule_time=0x7f1300e8;
    public static final int ICON_app_schedule_member=0x7f1300dd;
    public static final int ICON_app_schedule_invisible=0x7f1300da;
    public static final int ICON_app_schedule_share=0x7f1300e3;
    public static final int ICON_app_schedule_add=0x7f1300d3;

    /**
     * The answer icons are ordered no (0x7f1300e5), unanswer (0x7f1300e6), yes (0x7f1300e7), not
     * in the yes, no, unanswer order used here, so code should not map an answer index onto these
     * by offset.
     */
    public static final int ICON_app_schedule_status_yes=0x7f1300e7;
    public static final int ICON_app_schedule_status_no=0x7f1300e5;
    public static final int ICON_app_schedule_status_unanswer=0x7f1300e6;
    public static final int ICON_app_schedule_delete=0x7f1300d7;
    public static final int ICON_app_schedule_change=0x7f1300d6;
    /**
     * repeat_child (0x7f1300e1) is one below repeat_parent (0x7f1300e2). Both follow plain repeat
     * at 0x7f1300e0.
     */
    public static final int ICON_app_schedule_repeat_parent=0x7f1300e2;
    public static final int ICON_app_schedule_repeat_child=0x7f1300e1;
    public static final int ICON_app_schedule_leader=0x7f1300db;

    //icon : contents area:chat
    public static final int ICON_app_chat=0x7f130041;
    public static final int ICON_app_chat_add=0x7f130042;
    public static final int ICON_app_chat_bg=0x7f130043;
    public static final int ICON_app_chat_bg_trim=0x7f130044;
    public static final int ICON_app_chat_delete=0x7f130045;
    public static final int ICON_app_chat_send=0x7f13004e;
    public static final int ICON_app_chat_pinned=0x7f13004b;
    public static final int ICON_app_chat_quote=0x7f13004c;
    public static final int ICON_app_chat_mute=0x7f130049;
    public static final int ICON_app_chat_invisible=0x7f130046;
    public static final int ICON_app_chat_stamp=0x7f13004f;
    public static final int ICON_app_chat_unknown=0x7f130050;
    public static final int ICON_app_chat_read=0x7f13004d;
    public static final int ICON_app_chat_message_resend=0x7f130047;
    public static final int ICON_app_chat_message_unknown=0x7f130048;

    /**
     * favorite and favorite_list are 0x7f130065 and 0x7f130066, directly after the drawer run ends
     * at ICON_app_drawer_support, 0x7f130064.
     */
    public static final int ICON_app_favorite=0x7f130065;
    public static final int ICON_app_favorite_list=0x7f130066;
    public static final int ICON_app_friend=0x7f130091;
    public static final int ICON_app_ls=0x7f1300a7;
    public static final int ICON_app_black=0x7f130038;
    public static final int ICON_app_black_list=0x7f130039;
    public static final int ICON_app_block=0x7f13003a;
    public static final int ICON_app_block_list=0x7f13003b;
    public static final int ICON_app_crossworld=0x7f130052;
    /**
     * ICON_app_fc is 0x7f130067. The three fc_chat_feature icons follow at once, so featureN
     * equals 0x7f130067 plus N, for example feature2 at 0x7f130069.
     */
    public static final int ICON_app_fc=0x7f130067;
    public static final int ICON_app_fellow=0x7f13006b;

    //icon : scheduler logo
    public static final int ICON_app_schedule=0x7f1300d2;
    public static final int ICON_app_venture=0x7f13010e;
    public static final int ICON_app_venture_target=0x7f13010f;
    /**
     * world_home and world_wanderer are 0x7f130116 and 0x7f130117, the last ICON_app_ values.
     * ICON_armory_slot_001 follows at 0x7f130118 because "app" sorts before "armory".
     */
    public static final int ICON_app_world_home=0x7f130116;
    public static final int ICON_app_world_wanderer=0x7f130117;

    //icon : contents area:market
    public static final int ICON_app_market=0x7f1300a8;
    public static final int ICON_app_market_purchase=0x7f1300b0;
    public static final int ICON_app_market_exhibit=0x7f1300a9;
    public static final int ICON_app_market_history=0x7f1300ab;
    public static final int ICON_app_market_limit=0x7f1300ac;
    /**
     * buyback is 0x7f13003c, between block_list (0x7f13003b) and character (0x7f13003d), outside
     * the market run.
     */
    public static final int ICON_app_buyback=0x7f13003c;
    public static final int ICON_app_market_view=0x7f1300b1;
    public static final int ICON_app_market_view_list=0x7f1300b3;
    public static final int ICON_app_market_view_grid=0x7f1300b2;
    public static final int ICON_app_market_notification_alert=0x7f1300af;
    public static final int ICON_app_market_list_exhibit=0x7f1300ad;
    public static final int ICON_app_market_list_history=0x7f1300ae;
    public static final int ICON_app_market_filter_acquired=0x7f1300aa;
    /**
     * shop_buy is 0x7f1300e9, just after the scheduler run ends at 0x7f1300e8 and before the
     * status icons at 0x7f1300ea.
     */
    public static final int ICON_app_shop_buy=0x7f1300e9;

    //icon : contents area:freecompany
    public static final int ICON_app_fc_chat_feature1=0x7f130068;
    public static final int ICON_app_fc_chat_feature2=0x7f130069;
    public static final int ICON_app_fc_chat_feature3=0x7f13006a;

    //contents area:payment
    public static final int ICON_app_payment_pop_age=0x7f1300c4;
    public static final int ICON_app_payment_pop_plan=0x7f1300c6;
    public static final int ICON_app_payment_pop_coin=0x7f1300c5;
    public static final int ICON_app_payment_pop_point=0x7f1300c7;
    public static final int ICON_app_payment_pop_term=0x7f1300c8;
    public static final int ICON_app_payment_symbol=0x7f1300c9;

    //icon : progress dialog
    public static final int ICON_app_progress_finished=0x7f1300cc;
    public static final int ICON_app_progress_failed=0x7f1300cb;
    public static final int ICON_app_progress_cancelled=0x7f1300ca;


    //icon : home
    public static final int ICON_app_home_custom=0x7f130098;
    public static final int ICON_app_home_command_ok=0x7f130096;
    public static final int ICON_app_home_command_ng=0x7f130095;
    public static final int ICON_app_home_command_view=0x7f130097;
    public static final int ICON_app_home_command_limit=0x7f130094;
    public static final int ICON_app_home_menu_venture=0x7f1300a0;
    public static final int ICON_app_home_menu_community=0x7f13009a;
    public static final int ICON_app_home_menu_schedule=0x7f13009f;
    public static final int ICON_app_home_menu_inventory=0x7f13009c;
    public static final int ICON_app_home_menu_market_purchase=0x7f13009e;
    public static final int ICON_app_home_menu_market_exhibit=0x7f13009d;
    public static final int ICON_app_home_menu_address=0x7f130099;
    public static final int ICON_app_home_menu_fellowship=0x7f13009b;

    //icon : fellow
    public static final int ICON_app_fellow_topic=0x7f130085;
    public static final int ICON_app_fellow_recruit_info=0x7f13007f;
    public static final int ICON_app_fellow_recruit_message=0x7f130083;
    public static final int ICON_app_fellow_recruit_limit=0x7f130082;
    public static final int ICON_app_fellow_recruit_joined=0x7f130080;
    public static final int ICON_app_fellow_recruit_language=0x7f130081;
    public static final int ICON_app_fellow_question=0x7f130075;
    public static final int ICON_app_fellow_question_none=0x7f13007d;
    public static final int ICON_app_fellow_question_active=0x7f130076;
    public static final int ICON_app_fellow_question_vote=0x7f13007e;
    public static final int ICON_app_fellow_question_most=0x7f130077;
    /**
     * The numbered question icons are declared from no5 down to no1, but their values rise with
     * the number, so noN is 0x7f130077 + N. For example no3 is 0x7f13007a, and 0x7f130077 itself
     * is question_most.
     */
    public static final int ICON_app_fellow_question_no5=0x7f13007c;
    public static final int ICON_app_fellow_question_no4=0x7f13007b;
    public static final int ICON_app_fellow_question_no3=0x7f13007a;
    public static final int ICON_app_fellow_question_no2=0x7f130079;
    public static final int ICON_app_fellow_question_no1=0x7f130078;
    public static final int ICON_app_fellow_search=0x7f130084;
    public static final int ICON_app_fellow_member=0x7f130071;
    public static final int ICON_app_fellow_manage_recruiter=0x7f130070;
    public static final int ICON_app_fellow_manage_master=0x7f13006f;
    public static final int ICON_app_fellow_memo=0x7f130074;
    public static final int ICON_app_fellow_board=0x7f13006d;
    public static final int ICON_app_fellow_member_admin=0x7f130072;
    public static final int ICON_app_fellow_member_master=0x7f130073;
    public static final int ICON_app_fellow_activity=0x7f13006c;
    public static final int ICON_app_fellow_detail=0x7f13006e;

    //icon : notification
    public static final int ICON_app_notification_updates=0x7f1300c2;
    public static final int ICON_app_notification_notices=0x7f1300bf;
    public static final int ICON_app_notification_maintenance=0x7f1300be;
    public static final int ICON_app_notification_topics=0x7f1300c1;
    public static final int ICON_app_notification_status=0x7f1300c0;

    /**
     * coin_mini is 0x7f130051, between chat_unknown (0x7f130050) and crossworld (0x7f130052).
     */
    public static final int ICON_app_coin_mini=0x7f130051;

    //resource icon : class job
    public static final int ICON_class_job_001=0x7f130125;

    public static final int ICON_class_job_002=0x7f130126;
    public static final int ICON_class_job_003=0x7f130127;
    public static final int ICON_class_job_004=0x7f130128;
    public static final int ICON_class_job_005=0x7f130129;
    public static final int ICON_class_job_006=0x7f13012a;
    public static final int ICON_class_job_007=0x7f13012b;
    public static final int ICON_class_job_008=0x7f13012c;
    public static final int ICON_class_job_009=0x7f13012d;
    public static final int ICON_class_job_010=0x7f13012e;
    public static final int ICON_class_job_011=0x7f13012f;
    public static final int ICON_class_job_012=0x7f130130;
    public static final int ICON_class_job_013=0x7f130131;
    public static final int ICON_class_job_014=0x7f130132;
    public static final int ICON_class_job_015=0x7f130133;
    public static final int ICON_class_job_016=0x7f130134;
    public static final int ICON_class_job_017=0x7f130135;
    public static final int ICON_class_job_018=0x7f130136;
    public static final int ICON_class_job_019=0x7f130137;
    public static final int ICON_class_job_020=0x7f130138;
    public static final int ICON_class_job_021=0x7f130139;
    public static final int ICON_class_job_022=0x7f13013a;
    public static final int ICON_class_job_023=0x7f13013b;
    public static final int ICON_class_job_024=0x7f13013c;
    public static final int ICON_class_job_025=0x7f13013d;
    public static final int ICON_class_job_026=0x7f13013e;
    public static final int ICON_class_job_027=0x7f13013f;
    public static final int ICON_class_job_028=0x7f130140;
    public static final int ICON_class_job_029=0x7f130141;
    public static final int ICON_class_job_030=0x7f130142;
    public static final int ICON_class_job_031=0x7f130143;
    public static final int ICON_class_job_032=0x7f130144;
    public static final int ICON_class_job_033=0x7f130145;
    public static final int ICON_class_job_034=0x7f130146;
    public static final int ICON_class_job_035=0x7f130147;
    public static final int ICON_class_job_036=0x7f130148;
    public static final int ICON_class_job_037=0x7f130149;
    public static final int ICON_class_job_038=0x7f13014a;
    public static final int ICON_class_job_039=0x7f13014b;
    public static final int ICON_class_job_040=0x7f13014c;
    public static final int ICON_class_job_041=0x7f13014d;
    public static final int ICON_class_job_042=0x7f13014e;

    //resource icon : armory
    public static final int ICON_armory_slot_001=0x7f130118;
    public static final int ICON_armory_slot_002=0x7f130119;
    public static final int ICON_armory_slot_003=0x7f13011a;
    public static final int ICON_armory_slot_004=0x7f13011b;
    public static final int ICON_armory_slot_005=0x7f13011c;
    public static final int ICON_armory_slot_006=0x7f13011d;
    public static final int ICON_armory_slot_007=0x7f13011e;
    public static final int ICON_armory_slot_008=0x7f13011f;
    public static final int ICON_armory_slot_009=0x7f130120;
    public static final int ICON_armory_slot_010=0x7f130121;
    public static final int ICON_armory_slot_011=0x7f130122;
    public static final int ICON_armory_slot_012=0x7f130123;
    public static final int ICON_armory_slot_013=0x7f130124;

    //icon : edb
    public static final int ICON_app_drawer_edb=0x7f130059;

    //icon : drawer
    public static final int ICON_app_drawer_sort_user=0x7f130063;
    public static final int ICON_app_drawer_sort_online=0x7f130062;
    public static final int ICON_app_drawer_guide=0x7f13005c;
    public static final int ICON_app_drawer_patchnote=0x7f13005e;
    public static final int ICON_app_drawer_news=0x7f13005d;
    public static final int ICON_app_drawer_game_help=0x7f13005b;
    public static final int ICON_app_drawer_about=0x7f130055;
    public static final int ICON_app_drawer_service=0x7f130060;
    public static final int ICON_app_drawer_delete=0x7f130058;
    public static final int ICON_app_drawer_exit=0x7f13005a;
    public static final int ICON_app_drawer_setting=0x7f130061;
    public static final int ICON_app_drawer_custom=0x7f130057;
    public static final int ICON_app_drawer_qa=0x7f13005f;
    public static final int ICON_app_drawer_support=0x7f130064;


    //Icon : reaction
    public static final int ICON_app_reaction_emoji=0x7f1300cd;
    public static final int ICON_app_reaction_emoji_add=0x7f1300ce;
    public static final int ICON_app_reaction_list=0x7f1300cf;
    public static final int ICON_app_reaction_template=0x7f1300d0;
    public static final int ICON_app_reaction_template_add=0x7f1300d1;


    //Icon : no content
    public static final int ICON_app_data_delete=0x7f130053;
    public static final int ICON_app_data_warning=0x7f130054;

    /**
     * The twenty ICON_fellow_activity_NN values give 0x7f130150 + NN. For example _10 is
     * 0x7f13015a and _19 is 0x7f130163, the top of the upper-case run. They are separate from
     * ICON_app_fellow_activity, which is 0x7f13006c.
     */
    public static final int ICON_fellow_activity_00=0x7f130150;
    public static final int ICON_fellow_activity_01=0x7f130151;
    public static final int ICON_fellow_activity_02=0x7f130152;
    public static final int ICON_fellow_activity_03=0x7f130153;
    public static final int ICON_fellow_activity_04=0x7f130154;
    public static final int ICON_fellow_activity_05=0x7f130155;
    public static final int ICON_fellow_activity_06=0x7f130156;
    public static final int ICON_fellow_activity_07=0x7f130157;
    public static final int ICON_fellow_activity_08=0x7f130158;
    public static final int ICON_fellow_activity_09=0x7f130159;
    public static final int ICON_fellow_activity_10=0x7f13015a;
    public static final int ICON_fellow_activity_11=0x7f13015b;
    public static final int ICON_fellow_activity_12=0x7f13015c;
    public static final int ICON_fellow_activity_13=0x7f13015d;
    public static final int ICON_fellow_activity_14=0x7f13015e;
    public static final int ICON_fellow_activity_15=0x7f13015f;
    public static final int ICON_fellow_activity_16=0x7f130160;
    public static final int ICON_fellow_activity_17=0x7f130161;
    public static final int ICON_fellow_activity_18=0x7f130162;
    public static final int ICON_fellow_activity_19=0x7f130163;

  /**
   * The material_timepicker_ values fill 0x7f130867 through 0x7f13086d, am first and
   * text_input_mode_description last. They are apart from mtrl_timepicker_cancel and _confirm at
   * 0x7f1308c8 and 0x7f1308c9.
   */
  public static final int material_timepicker_am = 0x7f130867;

  public static final int material_timepicker_clock_mode_description = 0x7f130868;

  public static final int material_timepicker_hour = 0x7f130869;

  public static final int material_timepicker_minute = 0x7f13086a;

  public static final int material_timepicker_pm = 0x7f13086b;

  public static final int material_timepicker_select_time = 0x7f13086c;

  public static final int material_timepicker_text_input_mode_description = 0x7f13086d;

  /**
   * menu_action through menu_title fill 0x7f13086e through 0x7f130871. menu_title is not
   * search_menu_title, which is 0x7f130a5c.
   */
  public static final int menu_action = 0x7f13086e;

  public static final int menu_search = 0x7f13086f;

  public static final int menu_settings = 0x7f130870;

  public static final int menu_title = 0x7f130871;

  /**
   * The two message_stamp_category_ values that follow, 0x7f130873 and 0x7f130874, are the ones
   * the reaction_emoji_category comment tells apart from its own pair.
   */
  public static final int message_fellowship_joined_limit = 0x7f130872;

  public static final int message_stamp_category_common = 0x7f130873;

  public static final int message_stamp_category_quanefen = 0x7f130874;

  /**
   * The 23 messenger_icon_name_NN constants give 0x7f130875 + NN. For example _22 is 0x7f130875 +
   * 22 = 0x7f13088b, and the next value, 0x7f13088c, is mtrl_badge_numberless_content_description.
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

  /**
   * The mtrl_ constants rise one by one from 0x7f13088c to mtrl_timepicker_confirm at 0x7f1308c9,
   * grouped by the next word: badge, checkbox, chip, exceed, picker, switch, timepicker.
   */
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

  /**
   * The mtrl_picker_ strings fill 0x7f13089b through 0x7f1308bf, 37 values in name order. The a11y
   * pair comes first because a sorts first.
   */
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

  /**
   * The switch strings fill 0x7f1308c0 through 0x7f1308c7, thumb entries first and track entries
   * last.
   */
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

  /**
   * navigation_drawer_close, header, mode, open and reset take 0x7f1308ca through 0x7f1308ce, and
   * navigation_menu follows at 0x7f1308cf.
   */
  public static final int navigation_drawer_close = 0x7f1308ca;

  public static final int navigation_drawer_header = 0x7f1308cb;

  public static final int navigation_drawer_mode = 0x7f1308cc;

  public static final int navigation_drawer_open = 0x7f1308cd;

  public static final int navigation_drawer_reset = 0x7f1308ce;

  public static final int navigation_menu = 0x7f1308cf;

  /**
   * next (0x7f1308d0) and previous (0x7f13095f) are separate from ICON_app_action_next and
   * ICON_app_action_previous, so the two sets cannot stand in for each other.
   */
  public static final int next = 0x7f1308d0;

  public static final int not_selected = 0x7f1308d1;

  /**
   * off (0x7f1308d2) sits below on (0x7f1308d3) because f sorts before n. The same rule puts
   * popup_message_filter_acquired_off one below _on.
   */
  public static final int off = 0x7f1308d2;

  public static final int on = 0x7f1308d3;

  /**
   * online_status_ offline, online, set_off, set_on and unknown fill 0x7f1308d4 through
   * 0x7f1308d8. They differ from ICON_app_status_online and ICON_app_online_unknown.
   */
  public static final int online_status_offline = 0x7f1308d4;

  public static final int online_status_online = 0x7f1308d5;

  public static final int online_status_set_off = 0x7f1308d6;

  public static final int online_status_set_on = 0x7f1308d7;

  public static final int online_status_unknown = 0x7f1308d8;

  /**
   * The p0NN constants run from p001_title at 0x7f1308d9 to p013_title at 0x7f1308f4. The pa
   * series follows at once, since the digit 0 sorts before the letter a.
   */
  public static final int p001_title = 0x7f1308d9;

  public static final int p002_filter_all = 0x7f1308da;

  public static final int p002_filter_all_class_job_text = 0x7f1308db;

  public static final int p002_filter_level_header = 0x7f1308dc;

  public static final int p002_header_items = 0x7f1308dd;

  /**
   * The p003 strings fill 0x7f1308de through 0x7f1308e8 with button, then guide, then header
   * entries, and title last. header_number (0x7f1308e3) is one below header_number_short.
   */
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

  /**
   * pa001_button_history is 0x7f1308f5, one past p013_title, which starts the pa series.
   */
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

  /**
   * The pa021 strings fill 0x7f130909 through 0x7f130910. coin_minus is one below coin_plus, and
   * the three tab values sit between history_null and title.
   */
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

  /**
   * The pa101 strings fill 0x7f130913 through 0x7f13091f, with the six buttons first and title
   * last.
   */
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

  /**
   * The pa111 strings fill 0x7f130924 through 0x7f13092c. The four header_age variants run as
   * from_to, over, single, under.
   */
  public static final int pa111_button_age = 0x7f130924;

  public static final int pa111_dialog_coin = 0x7f130925;

  public static final int pa111_dialog_coin_reason = 0x7f130926;

  public static final int pa111_guide_limit = 0x7f130927;

  public static final int pa111_guide_no_limit = 0x7f130928;

  public static final int pa111_header_age_from_to = 0x7f130929;

  public static final int pa111_header_age_over = 0x7f13092a;

  public static final int pa111_header_age_single = 0x7f13092b;

  public static final int pa111_header_age_under = 0x7f13092c;

  /**
   * The pa121 strings fill 0x7f13092d through 0x7f13093a. birth_form_ era, month and year sit at
   * 0x7f13092e through 0x7f130930, and the placeholders for month and year sit at 0x7f130938 and
   * 0x7f130939.
   */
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

  /**
   * pa203_title (0x7f130943) comes before password_toggle_content_description (0x7f130944) because
   * the digit 2 sorts before s.
   */
  public static final int pa203_title = 0x7f130943;

  public static final int password_toggle_content_description = 0x7f130944;

  public static final int path_password_eye = 0x7f130945;

  public static final int path_password_eye_mask_strike_through = 0x7f130946;

  public static final int path_password_eye_mask_visible = 0x7f130947;

  public static final int path_password_strike_through = 0x7f130948;

  /**
   * The popup_message_ strings fill 0x7f130949 through 0x7f13095e. Each add comes before its
   * remove, and network_connected (0x7f130957) comes before network_connecting.
   */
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

  /**
   * previous is 0x7f13095f, between popup_message_storage_full and process_text_check_version.
   */
  public static final int previous = 0x7f13095f;

  /**
   * The process_text_ values fill 0x7f130960 through 0x7f130966. update_progress (0x7f130964) and
   * update_progress_slash (0x7f130965) are adjacent, and update_social is last.
   */
  public static final int process_text_check_version = 0x7f130960;

  public static final int process_text_download = 0x7f130961;

  public static final int process_text_update = 0x7f130962;

  public static final int process_text_update_character = 0x7f130963;

  public static final int process_text_update_progress = 0x7f130964;

  public static final int process_text_update_progress_slash = 0x7f130965;

  public static final int process_text_update_social = 0x7f130966;

  /**
   * project_id is a string resource like the others, at 0x7f130967, just before
   * pu001_message_title.
   */
  public static final int project_id = 0x7f130967;

  /**
   * The pu strings fill 0x7f130968 through 0x7f13098d. A body constant sits below a title that
   * shares its prefix, as with pu031 at 0x7f13097d and 0x7f13097e.
   */
  public static final int pu001_message_title = 0x7f130968;

  /**
   * The four pu002 titles give title_N = 0x7f130968 + N. For example _3 is 0x7f13096b, and
   * 0x7f130968 itself is pu001_message_title.
   */
  public static final int pu002_message_title_1 = 0x7f130969;

  public static final int pu002_message_title_2 = 0x7f13096a;

  public static final int pu002_message_title_3 = 0x7f13096b;

  public static final int pu002_message_title_4 = 0x7f13096c;

  public static final int pu011_message_body = 0x7f13096d;

  public static final int pu012_message_body = 0x7f13096e;

  /**
   * Each _cn variant sits one past its base name: pu012_message_body is 0x7f13096e and _cn is
   * 0x7f13096f, and stamp (0x7f130971) and stamp_cn (0x7f130972) are the same. pu052 follows the
   * same pattern at 0x7f130985 through 0x7f130988.
   */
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
   * The pu024 join strings give join_N = 0x7f130979 + N, so _1 through _3 are 0x7f13097a through
   * 0x7f13097c. 0x7f130979 itself is pu023_message_body.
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
   * pu0XX_message_silent (0x7f13098d) is the last pu value because the letter X sorts after every
   * digit, so it follows pu071 at 0x7f13098c.
   */
  public static final int pu0XX_message_silent = 0x7f13098d;

  /**
   * range_end (0x7f13098e) is one below range_start (0x7f13098f) because e sorts before s. The
   * reaction_emoji categories then begin at 0x7f130990.
   */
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

  /**
   * reaction_template_category and _common are 0x7f13099b and 0x7f13099c, directly after
   * reaction_emoji_category_quanefen.
   */
  public static final int reaction_template_category = 0x7f13099b;

  public static final int reaction_template_category_common = 0x7f13099c;

  /**
   * The four report categories give report_category_name_NN = 0x7f13099c + NN, up to _04 at
   * 0x7f1309a0, and _select follows at 0x7f1309a1.
   */
  public static final int report_category_name_01 = 0x7f13099d;

  public static final int report_category_name_02 = 0x7f13099e;

  public static final int report_category_name_03 = 0x7f13099f;

  public static final int report_category_name_04 = 0x7f1309a0;

  public static final int report_category_name_select = 0x7f1309a1;

  /**
   * The report_confirm strings take 0x7f1309a2 through 0x7f1309a5, and the report_form strings
   * continue from 0x7f1309a6 to report_form_title at 0x7f1309b5.
   */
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

  /**
   * target_chat, target_chat_message and target_chat_message_author are 0x7f1309ad through
   * 0x7f1309af, each longer name one past its prefix.
   */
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

  /**
   * The retainer strings fill 0x7f1309b9 through 0x7f1309c4. Each _short variant sits one past its
   * full form, as with gathering (0x7f1309bb) and gathering_short (0x7f1309bc).
   */
  public static final int retainer_select_error_rename_flag = 0x7f1309b9;

  public static final int retainer_status_exp = 0x7f1309ba;

  public static final int retainer_status_gathering = 0x7f1309bb;

  public static final int retainer_status_gathering_short = 0x7f1309bc;

  public static final int retainer_status_item_level = 0x7f1309bd;

  public static final int retainer_status_item_level_short = 0x7f1309be;

  public static final int retainer_status_level = 0x7f1309bf;

  public static final int retainer_status_level_cap = 0x7f1309c0;

  /**
   * The task categories run botanist, fisher, miner, normal at 0x7f1309c1 through 0x7f1309c4, so
   * normal is highest.
   */
  public static final int retainer_task_category_botanist = 0x7f1309c1;

  public static final int retainer_task_category_fisher = 0x7f1309c2;

  public static final int retainer_task_category_miner = 0x7f1309c3;

  public static final int retainer_task_category_normal = 0x7f1309c4;

  /**
   * The s-series begins here at 0x7f1309c5. It sorts before schedule_ because digits sort before
   * letters, which is why s031_c_owner_schedule_alarm_title (0x7f130a1f) is followed by
   * schedule_alarm_name_0.
   */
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

  public static final int s014_selector_setting_all = 0x7f1309e0;


    /**
     * The s014 titles run absent, present, request, wait_answer at 0x7f1309e1 through 0x7f1309e4.
     * They are separate from schedule_entry_ and schedule_status_ values with the same words.
     */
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

    /**
     * The s025 repeat guides fill 0x7f1309fb through 0x7f130a01, and the run passes from
     * 0x7f1309ff to 0x7f130a00 without a gap.
     */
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

    /**
     * In each s031_c pair the description sits one below the title: join is 0x7f130a1c and
     * 0x7f130a1d, and owner is 0x7f130a1e and 0x7f130a1f.
     */
    public static final int s031_b_header_alarm_default = 0x7f130a1b;

    public static final int s031_c_join_schedule_alarm_description = 0x7f130a1c;

    public static final int s031_c_join_schedule_alarm_title = 0x7f130a1d;

    public static final int s031_c_owner_schedule_alarm_description = 0x7f130a1e;

    public static final int s031_c_owner_schedule_alarm_title = 0x7f130a1f;

    /**
     * The alarm names sort as text, not by number: _0 0x7f130a20, _10 0x7f130a21, _15 0x7f130a22,
     * _30 0x7f130a23, _5 0x7f130a24, _60 0x7f130a25, _off 0x7f130a26. An offset from _0 does not
     * give the number in the name.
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

    /**
     * schedule_entry_ absent, no_answer and present take 0x7f130a29 through 0x7f130a2b. They
     * differ from schedule_status_absent (0x7f130a4f) and schedule_status_present (0x7f130a53).
     */
    public static final int schedule_entry_absent = 0x7f130a29;

    public static final int schedule_entry_no_answer = 0x7f130a2a;

    public static final int schedule_entry_present = 0x7f130a2b;

    public static final int schedule_group_none = 0x7f130a2c;

    public static final int schedule_guide_deleted = 0x7f130a2d;

    public static final int schedule_icon_category = 0x7f130a2e;

    /**
     * The 21 schedule icon names give schedule_icon_name_NN = 0x7f130a2f + NN. For example _20 is
     * 0x7f130a2f + 20 = 0x7f130a43, and the next value, 0x7f130a44, is schedule_job_unspecified.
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

    /**
     * The schedule_status_ strings run absent, cancel, closure, delete, present, reject, request,
     * reset at 0x7f130a4f through 0x7f130a56.
     */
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

    /**
     * hold_hour (0x7f130a59) and hold_hours (0x7f130a5a) are separate constants, with
     * hold_unspecified at 0x7f130a5b after them.
     */
    public static final int schedule_time_hold_hour = 0x7f130a59;

    public static final int schedule_time_hold_hours = 0x7f130a5a;

    public static final int schedule_time_hold_unspecified = 0x7f130a5b;

    public static final int search_menu_title = 0x7f130a5c;

    public static final int searchbar_scrolling_view_behavior = 0x7f130a5d;

    public static final int searchview_clear_text_content_description = 0x7f130a5e;

    public static final int searchview_navigation_content_description = 0x7f130a5f;

    /**
     * The six alarm sound selections give select_alarm_seNN = 0x7f130a60 + NN, for 00 to 05.
     */
    public static final int select_alarm_se00 = 0x7f130a60;

    public static final int select_alarm_se01 = 0x7f130a61;

    public static final int select_alarm_se02 = 0x7f130a62;

    public static final int select_alarm_se03 = 0x7f130a63;

    public static final int select_alarm_se04 = 0x7f130a64;

    public static final int select_alarm_se05 = 0x7f130a65;

    public static final int select_display_character_full = 0x7f130a66;

    public static final int select_display_character_simple = 0x7f130a67;

    /**
     * The name formats run forename, full, initials, surname at 0x7f130a68 through 0x7f130a6b.
     */
    public static final int select_display_name_format_forename = 0x7f130a68;

    public static final int select_display_name_format_full = 0x7f130a69;

    public static final int select_display_name_format_initials = 0x7f130a6a;

    public static final int select_display_name_format_surname = 0x7f130a6b;

    public static final int select_display_scrip_crafter = 0x7f130a6c;

    public static final int select_display_scrip_gatherer = 0x7f130a6d;

    public static final int select_display_state_mask = 0x7f130a6e;

    public static final int select_display_state_visible = 0x7f130a6f;

    /**
     * The home style colors take 0x7f130a70 (black), 0x7f130a71 (blue) and 0x7f130a72 (white).
     */
    public static final int select_home_style_color_black = 0x7f130a70;

    public static final int select_home_style_color_blue = 0x7f130a71;

    public static final int select_home_style_color_white = 0x7f130a72;

    /**
     * count_none (0x7f130a73) and count_num (0x7f130a74) are followed by daily, monthly and the
     * monthly choices, and weekly_format ends the run at 0x7f130a81.
     */
    public static final int select_schedule_repeat_count_none = 0x7f130a73;

    public static final int select_schedule_repeat_count_num = 0x7f130a74;

    public static final int select_schedule_repeat_daily = 0x7f130a75;

    public static final int select_schedule_repeat_monthly = 0x7f130a76;

    public static final int select_schedule_repeat_monthly_choice_day = 0x7f130a77;

    /**
     * The ordinal days run 1st, 2nd, 3rd at 0x7f130a78 through 0x7f130a7a, directly after
     * choice_day.
     */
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

    /**
     * select_se_default, mog_01, mog_02 and none take 0x7f130a82 through 0x7f130a85. The 16 tell
     * sounds then give select_se_tell_NN = 0x7f130a85 + NN, so _16 is 0x7f130a95.
     */
    public static final int select_se_default = 0x7f130a82;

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

    /**
     * selected is 0x7f130a96, far from not_selected at 0x7f1308d1, so the two are not an on/off
     * pair by offset.
     */
    public static final int selected = 0x7f130a96;

    /**
     * Where a _main and a _title share a prefix, the _main sits one below, as with api_error_param
     * at 0x7f130a97 and 0x7f130a98. The server strings end at server_request_error_title,
     * 0x7f130a9f.
     */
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
     * The four themes give skin_theme_NN = 0x7f130aa3 + NN, up to _03 at 0x7f130aa6.
     */
    public static final int skin_theme_00 = 0x7f130aa3;

    public static final int skin_theme_01 = 0x7f130aa4;

    public static final int skin_theme_02 = 0x7f130aa5;

    public static final int skin_theme_03 = 0x7f130aa6;

    /**
     * The snackbar_alarm_ strings fill 0x7f130aa7 through 0x7f130aad. disable_all and enable_all
     * each sit one past disable and enable.
     */
    public static final int snackbar_alarm_delete = 0x7f130aa7;

    public static final int snackbar_alarm_disable = 0x7f130aa8;

    public static final int snackbar_alarm_disable_all = 0x7f130aa9;

    public static final int snackbar_alarm_enable = 0x7f130aaa;

    public static final int snackbar_alarm_enable_all = 0x7f130aab;

    public static final int snackbar_alarm_import = 0x7f130aac;

    public static final int snackbar_alarm_save = 0x7f130aad;

    /**
     * The sound_ strings fill 0x7f130aae through 0x7f130ab9. schedule (0x7f130ab6) is directly
     * followed by schedule_alarm.
     */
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

    /**
     * The storage names fill 0x7f130abb through 0x7f130ac3. chocobo_bag, _1, _2 and _all take
     * 0x7f130abe through 0x7f130ac1.
     */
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

    /**
     * The toast_ strings fill 0x7f130aca through 0x7f130ae3. For chatroom hide, pinned and push,
     * _off sits one below _on.
     */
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

    /**
     * The v-series runs v001, v010, v020, v030 from 0x7f130ae4 to 0x7f130af3, so v030_title is
     * 0x7f130af3.
     */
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

    /**
     * The venture_status_ strings fill 0x7f130af4 through 0x7f130afc, and the venture_task_
     * strings continue from 0x7f130afd to 0x7f130b0b.
     */
    public static final int venture_status_complete = 0x7f130af4;

    public static final int venture_status_message_complete = 0x7f130af5;

    public static final int venture_status_message_completion_pending = 0x7f130af6;

    public static final int venture_status_message_completion_possible = 0x7f130af7;

    public static final int venture_status_message_level_cap = 0x7f130af8;

    public static final int venture_status_none = 0x7f130af9;

    public static final int venture_status_notfound = 0x7f130afa;

    public static final int venture_status_pending = 0x7f130afb;

    public static final int venture_status_unavailable = 0x7f130afc;

    /**
     * The venture_task_ strings sort by their next word: caption, complete, header, list, require,
     * reward.
     */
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

    /**
     * The warning_ strings fill 0x7f130b0c through 0x7f130b26. alarm_sntp_error and its _st form
     * take the first two values.
     */
    public static final int warning_alarm_sntp_error = 0x7f130b0c;

    public static final int warning_alarm_sntp_error_st = 0x7f130b0d;

    /**
     * warning_aralm_filter_empty and warning_aralm_list_empty are 0x7f130b0e and 0x7f130b0f. They
     * sort after the warning_alarm_ pair because l sorts before r.
     */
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

    /**
     * The widget_ strings fill 0x7f130b27 through 0x7f130b57, from clock_st_invalid to
     * view_weekly.
     */
    public static final int widget_clock_st_invalid = 0x7f130b27;

    public static final int widget_config_header_display = 0x7f130b28;

    public static final int widget_config_header_display_by_size = 0x7f130b29;

    public static final int widget_description_layout_caution = 0x7f130b2a;

    public static final int widget_description_layout_size = 0x7f130b2b;

    public static final int widget_description_satisfaction = 0x7f130b2c;

    public static final int widget_description_satisfaction_detail = 0x7f130b2d;

    public static final int widget_description_scrip = 0x7f130b2e;

    /**
     * widget_description_tomestone is 0x7f130b2f and its _ios form is 0x7f130b30, a separate
     * constant.
     */
    public static final int widget_description_tomestone = 0x7f130b2f;

    public static final int widget_description_tomestone_ios = 0x7f130b30;

    /**
     * The widget_error_ strings fill 0x7f130b31 through 0x7f130b3c, character_invalid first and
     * server_unexpected last.
     */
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

    /**
     * The widget sizes sort by letter, not by size: horizontal_l 0x7f130b49, _m 0x7f130b4a, _s
     * 0x7f130b4b, then vertical_m 0x7f130b4c and _s 0x7f130b4d.
     */
    public static final int widget_size_horizontal_l = 0x7f130b49;

    public static final int widget_size_horizontal_m = 0x7f130b4a;

    public static final int widget_size_horizontal_s = 0x7f130b4b;

    public static final int widget_size_vertical_m = 0x7f130b4c;

    public static final int widget_size_vertical_s = 0x7f130b4d;

    /**
     * The row spans give widget_space_rowspanN = 0x7f130b4d + N, so rowspan3 is 0x7f130b50.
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

    /**
     * widget_view_weekly, at 0x7f130b57, is the highest value.
     */
    public static final int widget_view_weekly = 0x7f130b57;

    /**
     * Being private, the empty constructor is the only one, so no instance can be made from
     * outside the class.
     */
    private R$string() {
    }
}
