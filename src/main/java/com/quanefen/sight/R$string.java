package com.quanefen.sight;

/**
 * String resource IDs for Android's resource lookup. Each value packs three parts: the package
 * byte 0x7f, a type byte (0x13 for every entry in this class) and a 16-bit entry index. The ICON_
 * names are string resources too, so they resolve through string lookups like the DATE_ names.
 * Java copies static final int values into each class that reads them, so a changed value only
 * reaches a caller once that caller is rebuilt. Entry indexes follow the ASCII order of the names,
 * not the headings or the order written here. Adding or renaming one string shifts the index of
 * every name that sorts after it. Keep names, not these numbers, in anything that outlives one
 * build.
 */
public final class R$string {
    //date common
    public static final int DATE_E=0x7f130000;
    /**
     * DATE_E is entry 0x0000 but DATE_H is 0x0003, because DATE_EEEE (0x0001) and DATE_EEEEE
     * (0x0002) sort between them. Uppercase sorts before lowercase, so DATE_MMMM (0x0008) comes
     * before DATE_a (0x0009).
     */
    public static final int DATE_H=0x7f130003;
    public static final int DATE_M=0x7f130005;
    public static final int DATE_a=0x7f130009;
    public static final int DATE_d=0x7f13000a;
    public static final int DATE_h=0x7f130024;
    public static final int DATE_m=0x7f130026;
    public static final int DATE_yy=0x7f130028;
    /**
     * Declared after DATE_yy (0x0028), yet its entry is 0x0001, since only the name decides the
     * index.
     */
    public static final int DATE_EEEE=0x7f130001;
    public static final int DATE_EEEEE=0x7f130002;
    public static final int DATE_HH=0x7f130004;
    public static final int DATE_MM=0x7f130006;
    public static final int DATE_dd=0x7f13000b;
    public static final int DATE_hh=0x7f130025;
    public static final int DATE_mm=0x7f130027;
    public static final int DATE_yyyy=0x7f130029;
    public static final int DATE_MMM=0x7f130007;
    public static final int DATE_MMMM=0x7f130008;
    /**
     * The DATE_format_ entries fill 0x000c to 0x0023 in name order. That is why time_am (0x001a)
     * sits below time_pm (0x001b) even though it is declared after it.
     */
    public static final int DATE_format_time=0x7f130019;
    public static final int DATE_format_time_pm=0x7f13001b;
    public static final int DATE_format_time_am=0x7f13001a;
    public static final int DATE_format_md_time=0x7f130015;
    public static final int DATE_format_md=0x7f130013;
    public static final int DATE_format_md_mini_week=0x7f130014;
    public static final int DATE_format_md_week=0x7f130016;
    public static final int DATE_format_md_week_time=0x7f130017;
    public static final int DATE_format_ym_full=0x7f13001e;
    public static final int DATE_format_ym=0x7f13001d;
    public static final int DATE_format_ymd_full=0x7f130020;
    public static final int DATE_format_ymd=0x7f13001f;
    public static final int DATE_format_ymd_mini_week=0x7f130021;
    public static final int DATE_format_ymd_week=0x7f130022;
    public static final int DATE_format_ymd_week_time=0x7f130023;
    /**
     * The 12h variants get the lower index (0x0010 against 0x0011) because '1' sorts before '2'.
     * The alarm pairs follow the same rule.
     */
    public static final int DATE_format_clock_hm_24h=0x7f130011;
    public static final int DATE_format_clock_hm_12h=0x7f130010;
    public static final int DATE_format_alarm_hm_24h=0x7f13000d;
    public static final int DATE_format_alarm_hm_12h=0x7f13000c;
    public static final int DATE_format_alarm_hour_24h=0x7f13000f;
    public static final int DATE_format_alarm_hour_12h=0x7f13000e;
    public static final int DATE_format_timestamp=0x7f13001c;
    public static final int DATE_format_schedule_start=0x7f130018;

    //guide system
    public static final int DATE_format_guide_patch_update=0x7f130012;

    //resource
    public static final int ICON_et=0x7f13014f;
    /**
     * Here menu is 0x00a1, style 0x00a2 and text 0x00a3, so the entry order differs from the
     * declaration order.
     */
    public static final int ICON_app_home_setting_menu=0x7f1300a1;
    public static final int ICON_app_home_setting_text=0x7f1300a3;
    public static final int ICON_app_home_setting_style=0x7f1300a2;

    //icon : default action
    public static final int ICON_app_symbol_setting=0x7f130109;
    /**
     * The ICON_app_symbol_ names occupy 0x00ee to 0x010c in name order. For example add is 0x00ee
     * and time is 0x010c, whatever order they are declared in.
     */
    public static final int ICON_app_symbol_mail=0x7f130103;
    public static final int ICON_app_symbol_add=0x7f1300ee;
    public static final int ICON_app_symbol_external=0x7f1300fd;
    public static final int ICON_app_symbol_reset=0x7f130108;
    public static final int ICON_app_symbol_info=0x7f1300ff;
    public static final int ICON_app_symbol_time=0x7f13010c;
    public static final int ICON_app_symbol_alert=0x7f1300f1;
    public static final int ICON_app_symbol_check=0x7f1300f6;
    public static final int ICON_app_symbol_lock=0x7f130102;
    public static final int ICON_app_symbol_push_on=0x7f130107;
    public static final int ICON_app_symbol_push_off=0x7f130106;
    public static final int ICON_app_symbol_mamet=0x7f130104;
    public static final int ICON_app_symbol_dc=0x7f1300fc;
    public static final int ICON_app_symbol_moogle=0x7f130105;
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
     * These two land at 0x010a and 0x010b, right after setting (0x0109). They sort there by name
     * and are not placed at the end of the symbol group.
     */
    public static final int ICON_app_symbol_sound_play=0x7f13010a;
    public static final int ICON_app_symbol_sound_stop=0x7f13010b;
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
     * Listed under status, but its name sorts among the ICON_app_notification_ entries. So it
     * takes 0x00c3, right after notification_updates (0x00c2).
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

    public static final int ICON_app_schedule_status_yes=0x7f1300e7;
    public static final int ICON_app_schedule_status_no=0x7f1300e5;
    public static final int ICON_app_schedule_status_unanswer=0x7f1300e6;
    public static final int ICON_app_schedule_delete=0x7f1300d7;
    public static final int ICON_app_schedule_change=0x7f1300d6;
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

    public static final int ICON_app_favorite=0x7f130065;
    public static final int ICON_app_favorite_list=0x7f130066;
    public static final int ICON_app_friend=0x7f130091;
    public static final int ICON_app_ls=0x7f1300a7;
    public static final int ICON_app_black=0x7f130038;
    public static final int ICON_app_black_list=0x7f130039;
    public static final int ICON_app_block=0x7f13003a;
    public static final int ICON_app_block_list=0x7f13003b;
    public static final int ICON_app_crossworld=0x7f130052;
    public static final int ICON_app_fc=0x7f130067;
    public static final int ICON_app_fellow=0x7f13006b;

    //icon : scheduler logo
    public static final int ICON_app_schedule=0x7f1300d2;
    public static final int ICON_app_venture=0x7f13010e;
    public static final int ICON_app_venture_target=0x7f13010f;
    public static final int ICON_app_world_home=0x7f130116;
    public static final int ICON_app_world_wanderer=0x7f130117;

    //icon : contents area:market
    public static final int ICON_app_market=0x7f1300a8;
    public static final int ICON_app_market_purchase=0x7f1300b0;
    public static final int ICON_app_market_exhibit=0x7f1300a9;
    public static final int ICON_app_market_history=0x7f1300ab;
    public static final int ICON_app_market_limit=0x7f1300ac;
    public static final int ICON_app_buyback=0x7f13003c;
    public static final int ICON_app_market_view=0x7f1300b1;
    public static final int ICON_app_market_view_list=0x7f1300b3;
    public static final int ICON_app_market_view_grid=0x7f1300b2;
    public static final int ICON_app_market_notification_alert=0x7f1300af;
    public static final int ICON_app_market_list_exhibit=0x7f1300ad;
    public static final int ICON_app_market_list_history=0x7f1300ae;
    public static final int ICON_app_market_filter_acquired=0x7f1300aa;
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
     * The question numbers are declared from no5 down to no1, but their indexes rise from no1
     * (0x0078) to no5 (0x007c), because '1' sorts first.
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
     * Listed under notification, but its name puts it at 0x0051, between chat_unknown (0x0050) and
     * crossworld (0x0052).
     */
    public static final int ICON_app_coin_mini=0x7f130051;

    //resource icon : class job
    public static final int ICON_class_job_001=0x7f130125;

    /**
     * The zero-padded numbers keep the class job entries contiguous and in numeric order, from 001
     * at 0x0125 to 042 at 0x014e. Job n is therefore at 0x0125 + n - 1; for example 042 gives
     * 0x0125 + 41 = 0x014e. This holds only while no other name sorts inside the run and the
     * numbers keep three digits.
     */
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
    /**
     * The armory slots run contiguously from 001 at 0x0118 to 013 at 0x0124, so slot n is at
     * 0x0118 + n - 1; for example 013 gives 0x0118 + 12 = 0x0124.
     */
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
    /**
     * Both data entries (0x0053 and 0x0054) sort between crossworld (0x0052) and the drawer
     * entries (0x0055 onward), away from the reaction group declared above them.
     */
    public static final int ICON_app_data_warning=0x7f130054;

    /**
     * These start at 0x0150, right after ICON_et (0x014f), and run to 19 at 0x0163, so entry n is
     * at 0x0150 + n. The two-digit padding keeps the run in numeric order; an unpadded 2 would
     * sort after 19.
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
}
