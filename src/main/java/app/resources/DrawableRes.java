/*
 * Maps drawable names to integer IDs through public static int fields of an abstract class, read
 * by class name with no instance. Fields appear in name order, and their values rise with that
 * order, mostly by one but with jumps between some groups. None of the fields is final, so they
 * are not constant expressions: they cannot serve as case labels in a switch, and an assignment
 * anywhere changes the value every later reader sees, with nothing synchronizing it.
 */
package app.resources;

public abstract class DrawableRes {
	/**
	 * car_ac_close_checked and car_ac_close_default sit on adjacent values 2131165488 and
	 * 2131165489; code choosing between them should name both fields instead of adding one to the
	 * other.
	 */
	public static int car_ac_close_checked = 2131165488;
	public static int car_ac_close_default = 2131165489;
	/**
	 * The four media entries run from 2131165490 to 2131165493 in the order next, pause, play,
	 * prev, which is name order, so their numeric order follows no other sequence.
	 */
	public static int car_rc_figma_icon_media_next = 2131165490;
	public static int car_rc_figma_icon_media_pause = 2131165491;
	public static int car_rc_figma_icon_media_play = 2131165492;
	public static int car_rc_figma_icon_media_prev = 2131165493;
	/**
	 * The seat_heat entries hold levels 1 to 3, then checked and close, at 2131165494 through
	 * 2131165498; level n is car_rc_figma_icon_seat_heat1 plus n minus 1, e.g. level 3 is
	 * 2131165494 + 2 = 2131165496, which holds only inside this five-entry run.
	 */
	public static int car_rc_figma_icon_seat_heat1 = 2131165494;
	public static int car_rc_figma_icon_seat_heat2 = 2131165495;
	public static int car_rc_figma_icon_seat_heat3 = 2131165496;
	public static int car_rc_figma_icon_seat_heat_checked = 2131165497;
	public static int car_rc_figma_icon_seat_heat_close = 2131165498;
	/**
	 * The seat_massage entries follow the same five-entry layout at 2131165499 through 2131165503,
	 * so level 2 is 2131165499 + 1 = 2131165500.
	 */
	public static int car_rc_figma_icon_seat_massage1 = 2131165499;
	public static int car_rc_figma_icon_seat_massage2 = 2131165500;
	public static int car_rc_figma_icon_seat_massage3 = 2131165501;
	public static int car_rc_figma_icon_seat_massage_checked = 2131165502;
	public static int car_rc_figma_icon_seat_massage_close = 2131165503;
	/**
	 * The seat_vent entries repeat the layout at 2131165504 through 2131165508, directly after the
	 * massage run.
	 */
	public static int car_rc_figma_icon_seat_vent1 = 2131165504;
	public static int car_rc_figma_icon_seat_vent2 = 2131165505;
	public static int car_rc_figma_icon_seat_vent3 = 2131165506;
	public static int car_rc_figma_icon_seat_vent_checked = 2131165507;
	public static int car_rc_figma_icon_seat_vent_close = 2131165508;
	/**
	 * car_rc_wind_large and car_rc_wind_little are adjacent at 2131165509 and 2131165510, with
	 * large first by name order.
	 */
	public static int car_rc_wind_large = 2131165509;
	public static int car_rc_wind_little = 2131165510;
	/**
	 * The five car_window entries run from 2131165511 to 2131165515; their digit suffixes do not
	 * match offsets, since car_window_all_on2 at 2131165513 is two above car_window_all_off1.
	 */
	public static int car_window_all_off1 = 2131165511;
	public static int car_window_all_on1 = 2131165512;
	public static int car_window_all_on2 = 2131165513;
	public static int car_window_vent1 = 2131165514;
	public static int car_window_vent2 = 2131165515;
	/**
	 * file_img at 2131165523 is eight above car_window_vent2 at 2131165515, so arithmetic across
	 * this line gives a wrong ID.
	 */
	public static int file_img = 2131165523;
	/**
	 * The two launcher layers are adjacent at 2131165533 and 2131165534, background before
	 * foreground.
	 */
	public static int ic_launcher_background = 2131165533;
	public static int ic_launcher_foreground = 2131165534;
	/**
	 * The svg_ entries start at 2131166039, a jump of 505 from ic_launcher_foreground at
	 * 2131165534, and then rise by one per field up to svg_control_up.
	 */
	public static int svg_555_x = 2131166039;
	public static int svg_66 = 2131166040;
	public static int svg_about = 2131166041;
	public static int svg_account_security = 2131166042;
	public static int svg_add = 2131166043;
	public static int svg_audio_add = 2131166044;
	public static int svg_audio_exchange = 2131166045;
	public static int svg_audio_lose = 2131166046;
	public static int svg_auto_unlock = 2131166047;
	public static int svg_back = 2131166048;
	public static int svg_black_right_24 = 2131166049;
	public static int svg_blue_checked = 2131166050;
	public static int svg_blue_right = 2131166051;
	public static int svg_blue_x = 2131166052;
	public static int svg_brand_sced_right = 2131166053;
	public static int svg_breathing_plate = 2131166054;
	/**
	 * svg_brightness_add and svg_brightness_lose are adjacent at 2131166055 and 2131166056, add
	 * first.
	 */
	public static int svg_brightness_add = 2131166055;
	public static int svg_brightness_lose = 2131166056;
	public static int svg_brown_right_18 = 2131166057;
	public static int svg_brown_right_24 = 2131166058;
	public static int svg_brown_small_right = 2131166059;
	public static int svg_bt_mac = 2131166060;
	public static int svg_button_default = 2131166061;
	public static int svg_car = 2131166062;
	public static int svg_car_back_home = 2131166063;
	/**
	 * The help dialog entries run from 2131166064 to 2131166071; dialog n for n from 1 to 5 is
	 * svg_car_control_help_dialog1 plus n minus 1, while the 6_1 to 6_3 entries continue at
	 * 2131166069.
	 */
	public static int svg_car_control_help_dialog1 = 2131166064;
	public static int svg_car_control_help_dialog2 = 2131166065;
	public static int svg_car_control_help_dialog3 = 2131166066;
	public static int svg_car_control_help_dialog4 = 2131166067;
	public static int svg_car_control_help_dialog5 = 2131166068;
	public static int svg_car_control_help_dialog6_1 = 2131166069;
	public static int svg_car_control_help_dialog6_2 = 2131166070;
	public static int svg_car_control_help_dialog6_3 = 2131166071;
	public static int svg_car_remotec = 2131166072;
	public static int svg_casting_right = 2131166073;
	public static int svg_center_btn = 2131166074;
	/**
	 * The check box pair is default at 2131166075 then selected at 2131166076.
	 */
	public static int svg_check_box_default = 2131166075;
	public static int svg_check_box_selected = 2131166076;
	public static int svg_clear = 2131166077;
	public static int svg_clear_x = 2131166078;
	public static int svg_contact_email = 2131166079;
	public static int svg_contact_feedback = 2131166080;
	public static int svg_contact_help = 2131166081;
	public static int svg_contact_help_feedback = 2131166082;
	public static int svg_contact_log_report = 2131166083;
	public static int svg_contact_qq = 2131166084;
	public static int svg_contact_wx = 2131166085;
	public static int svg_control_back = 2131166086;
	public static int svg_control_center = 2131166087;
	public static int svg_control_cut = 2131166088;
	public static int svg_control_down = 2131166089;
	public static int svg_control_home = 2131166090;
	public static int svg_control_left = 2131166091;
	public static int svg_control_local_mode = 2131166092;
	public static int svg_control_right = 2131166093;
	public static int svg_control_up = 2131166094;
	/**
	 * svg_default_header at 2131166096 is two above svg_control_up at 2131166094, so the
	 * one-per-field pattern breaks here before resuming.
	 */
	public static int svg_default_header = 2131166096;
	public static int svg_delete = 2131166097;
	/**
	 * The nine svg_dev_ entries run from 2131166098 to 2131166106 in name order, so a lookup by
	 * device kind should go through the named fields.
	 */
	public static int svg_dev_android_pad = 2131166098;
	public static int svg_dev_android_phone = 2131166099;
	public static int svg_dev_car = 2131166100;
	public static int svg_dev_ipad = 2131166101;
	public static int svg_dev_iphone = 2131166102;
	public static int svg_dev_loading = 2131166103;
	public static int svg_dev_mac = 2131166104;
	public static int svg_dev_pc = 2131166105;
	public static int svg_dev_tv = 2131166106;
	public static int svg_device_default = 2131166107;
	public static int svg_device_name = 2131166108;
	public static int svg_dialog_copy = 2131166109;
	public static int svg_disconnect = 2131166110;
	public static int svg_edit = 2131166111;
	public static int svg_encode_format = 2131166112;
	public static int svg_exclamation_mark = 2131166113;
	public static int svg_expansion_down = 2131166114;
	public static int svg_expansion_up = 2131166115;
	public static int svg_file_open = 2131166116;
	public static int svg_flie_recoder_right = 2131166117;
	public static int svg_float_window = 2131166118;
	public static int svg_floating_close = 2131166119;
	public static int svg_fps = 2131166120;
	public static int svg_head_default = 2131166121;
	public static int svg_help = 2131166122;
	public static int svg_hover = 2131166123;
	public static int svg_join = 2131166124;
	/**
	 * The keyboard pair is default at 2131166125 then selected at 2131166126.
	 */
	public static int svg_keyboard_default = 2131166125;
	public static int svg_keyboard_selected = 2131166126;
	public static int svg_left_btn = 2131166127;
	public static int svg_loading = 2131166128;
	public static int svg_local_phone = 2131166129;
	public static int svg_login_agreement_default = 2131166130;
	public static int svg_login_agreement_selected = 2131166131;
	public static int svg_logo = 2131166132;
	public static int svg_logout_icon = 2131166133;
	public static int svg_main_bt = 2131166134;
	public static int svg_main_double_right = 2131166135;
	/**
	 * Each main tab has a default and selected pair on adjacent values: home at 2131166136 and
	 * 2131166137, personal at 2131166139 and 2131166140.
	 */
	public static int svg_main_home_default = 2131166136;
	public static int svg_main_home_selected = 2131166137;
	public static int svg_main_location = 2131166138;
	public static int svg_main_personal_default = 2131166139;
	public static int svg_main_personal_selected = 2131166140;
	public static int svg_main_wifi = 2131166141;
	public static int svg_member_tab_left = 2131166142;
	public static int svg_member_tab_right = 2131166143;
	public static int svg_member_unselected_normal = 2131166144;
	public static int svg_migu_img = 2131166145;
	public static int svg_mime_heard_default = 2131166146;
	public static int svg_more = 2131166147;
	public static int svg_mouse_icon = 2131166148;
	public static int svg_nearby = 2131166149;
	public static int svg_nonsupport_control = 2131166150;
	public static int svg_pay_ali_img = 2131166151;
	public static int svg_pay_wx_img = 2131166152;
	public static int svg_pc_vip_small = 2131166153;
	public static int svg_play_back = 2131166154;
	public static int svg_play_back_home = 2131166155;
	/**
	 * The svg_play_ state pairs put default on the lower value and passed one above, e.g.
	 * svg_play_volume_default 2131166171 and svg_play_volume_passed 2131166172.
	 */
	public static int svg_play_brightness_default = 2131166156;
	public static int svg_play_brightness_passed = 2131166157;
	public static int svg_play_control_add = 2131166158;
	public static int svg_play_control_down = 2131166159;
	public static int svg_play_multi_tasking = 2131166160;
	public static int svg_play_recording_default = 2131166161;
	public static int svg_play_recording_passed = 2131166162;
	public static int svg_play_screen_cap_default = 2131166163;
	public static int svg_play_screen_cap_passed = 2131166164;
	public static int svg_play_screen_record_default = 2131166165;
	public static int svg_play_screen_record_passed = 2131166166;
	public static int svg_play_screnn_off_default = 2131166167;
	public static int svg_play_screnn_off_passed = 2131166168;
	/**
	 * The shutdown pair uses selected instead of passed, at 2131166169 and 2131166170.
	 */
	public static int svg_play_shutdown_default = 2131166169;
	public static int svg_play_shutdown_selected = 2131166170;
	public static int svg_play_volume_default = 2131166171;
	public static int svg_play_volume_passed = 2131166172;
	public static int svg_power_off = 2131166173;
	public static int svg_power_set = 2131166174;
	public static int svg_pwd_default = 2131166175;
	public static int svg_pwd_login_icon = 2131166176;
	public static int svg_pwd_selected = 2131166177;
	public static int svg_red_x = 2131166178;
	public static int svg_refresh = 2131166179;
	public static int svg_rename = 2131166180;
	public static int svg_right = 2131166181;
	public static int svg_right_arrows = 2131166182;
	public static int svg_right_btn = 2131166183;
	/**
	 * Unlike the default-then-selected pairs above, checked precedes default here at 2131166184
	 * and 2131166185, because that is name order.
	 */
	public static int svg_round_checked = 2131166184;
	public static int svg_round_default = 2131166185;
	public static int svg_scan = 2131166186;
	public static int svg_screen_record = 2131166187;
	public static int svg_screen_recording = 2131166188;
	public static int svg_screening = 2131166189;
	/**
	 * svg_screening1 to svg_screening8 run from 2131166190 to 2131166197, so entry n is 2131166190
	 * + n - 1, e.g. entry 5 is 2131166194; svg_screening with no digit is 2131166189, one below.
	 */
	public static int svg_screening1 = 2131166190;
	public static int svg_screening2 = 2131166191;
	public static int svg_screening3 = 2131166192;
	public static int svg_screening4 = 2131166193;
	public static int svg_screening5 = 2131166194;
	public static int svg_screening6 = 2131166195;
	public static int svg_screening7 = 2131166196;
	public static int svg_screening8 = 2131166197;
	public static int svg_set = 2131166198;
	public static int svg_small_audio_icon = 2131166199;
	public static int svg_small_bright_icon = 2131166200;
	public static int svg_small_muted_icon = 2131166201;
	public static int svg_smart_control = 2131166202;
	public static int svg_stop_cast = 2131166203;
	public static int svg_success = 2131166204;
	/**
	 * The touchpad pair is default at 2131166205 then selected at 2131166206.
	 */
	public static int svg_touchpad_default = 2131166205;
	public static int svg_touchpad_selected = 2131166206;
	public static int svg_tuning = 2131166207;
	public static int svg_verification_code_icon = 2131166208;
	public static int svg_version_update = 2131166209;
	public static int svg_weixin_icon = 2131166210;
	public static int svg_white_right = 2131166211;
	/**
	 * svg_wifi_flag_false at 2131166212 precedes svg_wifi_flag_true at 2131166213, so a boolean is
	 * best mapped through the two names.
	 */
	public static int svg_wifi_flag_false = 2131166212;
	public static int svg_wifi_flag_true = 2131166213;
	/**
	 * svg_x at 2131166214 is the last and highest value.
	 */
	public static int svg_x = 2131166214;
}
