/*
 * Maps another set of image names to integer IDs through public static, non-final int fields of an
 * abstract class, read by class name. Values start at 2131492864 and rise in name order, mostly by
 * one. Because the fields are not final they are not constant expressions, so they cannot label
 * switch cases, and any assignment is shared by every reader.
 */
package app.resources;

public abstract class DrawableRes2 {
	/**
	 * The car_rc_ entries take the first eight values, 2131492864 to 2131492871.
	 */
	public static int car_rc_figma_bg_ac = 2131492864;
	public static int car_rc_figma_bg_seat = 2131492865;
	public static int car_rc_figma_media_avatar = 2131492866;
	public static int car_rc_heat_2 = 2131492867;
	public static int car_rc_heat_3 = 2131492868;
	public static int car_rc_massage_left = 2131492869;
	public static int car_rc_massage_right = 2131492870;
	public static int car_rc_ventilate_bg = 2131492871;
	public static int ic_album_cast = 2131492872;
	public static int ic_cast_plag = 2131492873;
	public static int ic_dialog_bg = 2131492874;
	public static int ic_documents = 2131492875;
	public static int ic_documents_cast = 2131492876;
	public static int ic_empty_file = 2131492877;
	public static int ic_excel = 2131492878;
	/**
	 * ic_launcher, ic_launcher_bg and ic_launcher_round are consecutive at 2131492879 to
	 * 2131492881 and differ from the launcher IDs in DrawableRes, so the two classes' fields are
	 * not interchangeable.
	 */
	public static int ic_launcher = 2131492879;
	public static int ic_launcher_bg = 2131492880;
	public static int ic_launcher_round = 2131492881;
	public static int ic_main_bg = 2131492882;
	public static int ic_main_my_device_empty = 2131492883;
	public static int ic_main_smart_flag = 2131492884;
	public static int ic_member_bg = 2131492885;
	public static int ic_music = 2131492886;
	public static int ic_orange_arrow_down = 2131492887;
	public static int ic_pdf = 2131492888;
	public static int ic_pictuer = 2131492889;
	public static int ic_ppt = 2131492890;
	public static int ic_samrt_clipboard = 2131492891;
	/**
	 * ic_search_00001 to ic_search_00040 run from 2131492892 to 2131492931, so entry n is
	 * 2131492892 + n - 1, e.g. entry 10 is 2131492901 and entry 40 is 2131492931; a loop that
	 * relies on this holds only while the forty stay consecutive, and reading the fields by name
	 * avoids the dependence.
	 */
	public static int ic_search_00001 = 2131492892;
	public static int ic_search_00002 = 2131492893;
	public static int ic_search_00003 = 2131492894;
	public static int ic_search_00004 = 2131492895;
	public static int ic_search_00005 = 2131492896;
	public static int ic_search_00006 = 2131492897;
	public static int ic_search_00007 = 2131492898;
	public static int ic_search_00008 = 2131492899;
	public static int ic_search_00009 = 2131492900;
	public static int ic_search_00010 = 2131492901;
	public static int ic_search_00011 = 2131492902;
	public static int ic_search_00012 = 2131492903;
	public static int ic_search_00013 = 2131492904;
	public static int ic_search_00014 = 2131492905;
	public static int ic_search_00015 = 2131492906;
	public static int ic_search_00016 = 2131492907;
	public static int ic_search_00017 = 2131492908;
	public static int ic_search_00018 = 2131492909;
	public static int ic_search_00019 = 2131492910;
	public static int ic_search_00020 = 2131492911;
	public static int ic_search_00021 = 2131492912;
	public static int ic_search_00022 = 2131492913;
	public static int ic_search_00023 = 2131492914;
	public static int ic_search_00024 = 2131492915;
	public static int ic_search_00025 = 2131492916;
	public static int ic_search_00026 = 2131492917;
	public static int ic_search_00027 = 2131492918;
	public static int ic_search_00028 = 2131492919;
	public static int ic_search_00029 = 2131492920;
	public static int ic_search_00030 = 2131492921;
	public static int ic_search_00031 = 2131492922;
	public static int ic_search_00032 = 2131492923;
	public static int ic_search_00033 = 2131492924;
	public static int ic_search_00034 = 2131492925;
	public static int ic_search_00035 = 2131492926;
	public static int ic_search_00036 = 2131492927;
	public static int ic_search_00037 = 2131492928;
	public static int ic_search_00038 = 2131492929;
	public static int ic_search_00039 = 2131492930;
	public static int ic_search_00040 = 2131492931;
	/**
	 * After the search run the values continue by one at 2131492932.
	 */
	public static int ic_send_album = 2131492932;
	public static int ic_send_file = 2131492933;
	public static int ic_share_space = 2131492934;
	public static int ic_smart_control_flag = 2131492935;
	public static int ic_txt = 2131492936;
	public static int ic_unkonw = 2131492937;
	public static int ic_version_bg = 2131492938;
	public static int ic_video = 2131492939;
	public static int ic_vip_bg = 2131492940;
	public static int ic_vip_equity = 2131492941;
	public static int ic_wall = 2131492942;
	public static int ic_webpage_cast = 2131492943;
	public static int ic_word = 2131492944;
	public static int ic_zip = 2131492945;
	/**
	 * The icon_ entries run from 2131492946 to 2131492974, one per field in name order.
	 */
	public static int icon_blur_car_bottom = 2131492946;
	public static int icon_bwa_car_bg = 2131492947;
	public static int icon_bwa_car_logo = 2131492948;
	public static int icon_bwa_logo = 2131492949;
	public static int icon_car_defalut_logo = 2131492950;
	public static int icon_car_defalut_model = 2131492951;
	/**
	 * The eight icon_home_my_ entries are consecutive from 2131492952 to 2131492959.
	 */
	public static int icon_home_my_car = 2131492952;
	public static int icon_home_my_ipad = 2131492953;
	public static int icon_home_my_iphone = 2131492954;
	public static int icon_home_my_mac = 2131492955;
	public static int icon_home_my_pad = 2131492956;
	public static int icon_home_my_pc = 2131492957;
	public static int icon_home_my_phone = 2131492958;
	public static int icon_home_my_tv = 2131492959;
	public static int icon_loading_default = 2131492960;
	/**
	 * icon_login1 and icon_login2 are adjacent at 2131492961 and 2131492962.
	 */
	public static int icon_login1 = 2131492961;
	public static int icon_login2 = 2131492962;
	public static int icon_mine_item_checked = 2131492963;
	public static int icon_mine_item_default = 2131492964;
	public static int icon_mine_member_top = 2131492965;
	public static int icon_mine_vip_bg = 2131492966;
	public static int icon_oobe = 2131492967;
	public static int icon_screening_default = 2131492968;
	public static int icon_share_space_empty = 2131492969;
	public static int icon_smart_control = 2131492970;
	public static int icon_webpage_baidu = 2131492971;
	public static int icon_webpage_pan_baidu = 2131492972;
	public static int icon_webpage_pan_kk = 2131492973;
	public static int icon_webpage_xinlang = 2131492974;
	/**
	 * window_001 at 2131492979 is five above icon_webpage_xinlang at 2131492974. The suffix goes
	 * from 001 to 003 while the value rises by only one, so from window_003 on the value is
	 * 2131492979 + suffix - 2, e.g. window_010 is 2131492987 and window_043 is 2131492979 + 41 =
	 * 2131493020.
	 */
	public static int window_001 = 2131492979;
	public static int window_003 = 2131492980;
	public static int window_004 = 2131492981;
	public static int window_005 = 2131492982;
	public static int window_006 = 2131492983;
	public static int window_007 = 2131492984;
	public static int window_008 = 2131492985;
	public static int window_009 = 2131492986;
	public static int window_010 = 2131492987;
	public static int window_011 = 2131492988;
	public static int window_012 = 2131492989;
	public static int window_013 = 2131492990;
	public static int window_014 = 2131492991;
	public static int window_015 = 2131492992;
	public static int window_016 = 2131492993;
	public static int window_017 = 2131492994;
	public static int window_018 = 2131492995;
	public static int window_019 = 2131492996;
	public static int window_020 = 2131492997;
	public static int window_021 = 2131492998;
	public static int window_022 = 2131492999;
	public static int window_023 = 2131493000;
	public static int window_024 = 2131493001;
	public static int window_025 = 2131493002;
	public static int window_026 = 2131493003;
	public static int window_027 = 2131493004;
	public static int window_028 = 2131493005;
	public static int window_029 = 2131493006;
	public static int window_030 = 2131493007;
	public static int window_031 = 2131493008;
	public static int window_032 = 2131493009;
	public static int window_033 = 2131493010;
	public static int window_034 = 2131493011;
	public static int window_035 = 2131493012;
	public static int window_036 = 2131493013;
	public static int window_037 = 2131493014;
	public static int window_038 = 2131493015;
	public static int window_039 = 2131493016;
	public static int window_040 = 2131493017;
	public static int window_041 = 2131493018;
	public static int window_042 = 2131493019;
	public static int window_043 = 2131493020;
}
