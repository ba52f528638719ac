/*
 * Holds named int constants, one public static field per entry, grouped into eight nested holder
 * classes named after Android resource types: color, dimen, drawable, id, layout, string, style
 * and xml. Nothing here runs logic; other code reads a field such as
 * AppResources.layout.sdm_confirm and passes the int on to whatever call expects it. Within each
 * holder the values climb by exactly one per line, except for the last id entry. The holders
 * occupy separate ranges that rise in declaration order, so an int from one holder never equals an
 * int from another. Neither the outer class nor any holder can be instantiated, and the only
 * shared state is these static fields, seen by every reader in the process.
 */
package com.belrenor.sdk;

/**
 * Acts purely as a namespace: it is final and its only constructor is private, so it can be
 * neither subclassed nor instantiated, and all access goes through the static nested holders.
 * Every field below is a non-final static int, so it is not a compile-time constant. Its value is
 * read from this class at run time rather than copied into the calling class. For the same reason
 * these ints cannot be used as switch case labels or annotation arguments; callers compare them
 * with == instead.
 */
public final class AppResources {

    /**
     * Twenty-one colour entries, running from 2131034354 on the first line to 2131034374 on the
     * last. 2131034354 plus 20 steps of one gives the final value, so the run has no gaps. Every
     * other holder's values sit above this range, the nearest being dimen starting at 2131100778.
     */
    public static final class color {

        /**
         * Field names here that end in hex-looking digits, like this one and sdm_color_999999
         * three lines down, are only identifiers. The int stored is this entry's place in the run,
         * 2131034354 as the first, and has nothing to do with the digits in the name, so code must
         * not parse anything out of a field name.
         */
        public static int sdm_color_40000000 = 2131034354;
        public static int sdm_color_73000000 = 2131034355;
        public static int sdm_color_99000000 = 2131034356;
        public static int sdm_color_999999 = 2131034357;
        public static int sdm_color_cccccc = 2131034358;
        /**
         * The two sdm_color_confirm_dialog_ entries and the four sdm_confirm_dialog_ entries
         * further down (2131034368 to 2131034371) are related only by name. They sit apart in the
         * run because entries are listed by name, and the prefix sdm_color_ sorts ahead of
         * sdm_confirm_ since l comes before n.
         */
        public static int sdm_color_confirm_dialog_continue = 2131034359;
        public static int sdm_color_confirm_dialog_line = 2131034360;
        public static int sdm_color_cta_text = 2131034361;
        public static int sdm_color_d9ffffff = 2131034362;
        public static int sdm_color_ff000000 = 2131034363;
        /**
         * sdm_color_red_packet_glod and sdm_color_red_packet_glod2 hold the adjacent values
         * 2131034364 and 2131034365. The trailing 2 only tells the names apart; the second value
         * is simply the next step in the line-by-line count, not something derived from the first.
         */
        public static int sdm_color_red_packet_glod = 2131034364;
        public static int sdm_color_red_packet_glod2 = 2131034365;
        public static int sdm_color_reload_button = 2131034366;
        public static int sdm_color_spread = 2131034367;
        public static int sdm_confirm_dialog_0244e5 = 2131034368;
        public static int sdm_confirm_dialog_cccccc = 2131034369;
        public static int sdm_confirm_dialog_d8d8d8 = 2131034370;
        public static int sdm_confirm_dialog_d9000000 = 2131034371;
        /**
         * sdm_dailog_background_color is spelled exactly as it stands, and callers must use that
         * spelling. A field reference that differs by even one letter fails to compile; it does
         * not fall back to a similarly named entry.
         */
        public static int sdm_dailog_background_color = 2131034372;
        public static int sdm_splash_background_color = 2131034373;
        /**
         * Last colour entry, at 2131034374. Under the one-per-line numbering this holder keeps, an
         * entry inserted anywhere but the end would move every later value up by one. Callers that
         * refer to fields by name are unaffected, but any copy of an old int kept elsewhere, for
         * example in saved data, would no longer match.
         */
        public static int sdm_splash_cta_color_single = 2131034374;
        /**
         * The private constructor blocks instances of this holder, which has only static fields;
         * the other holders close with the same pattern.
         */
        private color() {}
    }

    /**
     * Forty-one dimension entries, from 2131100778 to 2131100818; 778 plus 40 steps reaches 818,
     * so there are no gaps. The range begins 66404 above the last colour value, 2131034374, so no
     * dimen int can equal a colour int.
     */
    public static final class dimen {

        /**
         * The four sdm_confirm_dialog_ sizes take 2131100778 to 2131100781. They share their
         * prefix with sdm_confirm_dialog_ entries in the color, drawable, id and string holders.
         * That prefix groups them by name only: a colour int and a dimen int with matching
         * suffixes are still unrelated numbers.
         */
        public static int sdm_confirm_dialog_btn_height = 2131100778;
        public static int sdm_confirm_dialog_margin = 2131100779;
        public static int sdm_confirm_dialog_text_size_large = 2131100780;
        public static int sdm_confirm_dialog_text_size_normal = 2131100781;
        public static int sdm_myoffer_ad_choice_margin_bottom = 2131100782;
        public static int sdm_myoffer_ad_choice_margin_right = 2131100783;
        public static int sdm_myoffer_ad_choice_margin_right_media_view = 2131100784;
        /**
         * The banner logo height and width each come in four entries: a plain one plus the
         * suffixes _l, _s and _xs. Heights run from 2131100785 to 2131100788 and widths from
         * 2131100789 to 2131100792. The _s height is 2131100787 and the _s width is 2131100791,
         * four apart. Pick heights and widths by name in matching pairs; that gap of four holds
         * only while no entry is added between them.
         */
        public static int sdm_myoffer_banner_ad_logo_height = 2131100785;
        public static int sdm_myoffer_banner_ad_logo_height_l = 2131100786;
        public static int sdm_myoffer_banner_ad_logo_height_s = 2131100787;
        public static int sdm_myoffer_banner_ad_logo_height_xs = 2131100788;
        public static int sdm_myoffer_banner_ad_logo_width = 2131100789;
        public static int sdm_myoffer_banner_ad_logo_width_l = 2131100790;
        public static int sdm_myoffer_banner_ad_logo_width_s = 2131100791;
        public static int sdm_myoffer_banner_ad_logo_width_xs = 2131100792;
        public static int sdm_myoffer_half_screen_button_size = 2131100793;
        /**
         * Half-screen description and title sizes come in _landscape and _portrait pairs:
         * 2131100794/2131100795 and 2131100799/2131100800. Landscape sorts before portrait, so in
         * each pair the landscape entry is the lower int. They are separate fields, so code that
         * picks one must make the orientation choice itself.
         */
        public static int sdm_myoffer_half_screen_desc_size_landscape = 2131100794;
        public static int sdm_myoffer_half_screen_desc_size_portrait = 2131100795;
        public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 2131100796;
        public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 2131100797;
        public static int sdm_myoffer_half_screen_icon_size = 2131100798;
        public static int sdm_myoffer_half_screen_title_size_landscape = 2131100799;
        public static int sdm_myoffer_half_screen_title_size_portrait = 2131100800;
        public static int sdm_myoffer_landscape_banner_cta_max_width = 2131100801;
        public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 2131100802;
        public static int sdm_myoffer_normal_ad_logo_height = 2131100803;
        public static int sdm_myoffer_normal_ad_logo_width = 2131100804;
        public static int sdm_myoffer_panel_text_size_large = 2131100805;
        public static int sdm_myoffer_panel_text_size_middle = 2131100806;
        public static int sdm_myoffer_panel_text_size_small = 2131100807;
        /**
         * The splash CTA padding comes as two separate entries, a plain one at 2131100809 and a
         * _v2 one at 2131100810. The suffix only keeps the names apart. Switching a caller from
         * one to the other means changing the field it names; nothing here selects between them.
         */
        public static int sdm_myoffer_splash_cta_height = 2131100808;
        public static int sdm_myoffer_splash_cta_padding_horizontal = 2131100809;
        public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 2131100810;
        public static int sdm_myoffer_splash_cta_text_size = 2131100811;
        /**
         * The spread distance has a _large entry (2131100812) and a _normal entry (2131100813).
         * Large sorts before normal, so the order of the values follows the names, not any size
         * the names suggest.
         */
        public static int sdm_myoffer_spread_max_distance_large = 2131100812;
        public static int sdm_myoffer_spread_max_distance_normal = 2131100813;
        public static int sdm_myoffer_template_margin_bottom = 2131100814;
        public static int sdm_myoffer_template_margin_white = 2131100815;
        /**
         * The three sdm_splash_1001_ entries close the run at 2131100816 to 2131100818. The digits
         * in the name play no part in the value. The _land and _port margins are separate fields,
         * and the caller chooses between them.
         */
        public static int sdm_splash_1001_assembly_land_content_inset_top = 2131100816;
        public static int sdm_splash_1001_top_chrome_margin_land = 2131100817;
        public static int sdm_splash_1001_top_chrome_margin_port = 2131100818;
        private dimen() {}
    }

    /**
     * One hundred forty-one drawable entries, from 2131165898 to 2131166038; 898 plus 140 gives
     * 1038, carrying into the next thousand, still one per line with no gaps. Many names here also
     * appear in the id holder. For example, sdm_myoffer_ad_logo is 2131165917 here and 2131231988
     * as an id, so a bare field name is ambiguous and every reference must name its holder.
     */
    public static final class drawable {

        /**
         * The six sdm_browser_ icons take 2131165898 through 2131165903. The left/right pair and
         * the unleft/unright pair are four separate fields, so moving between them means passing a
         * different int; no single entry carries both states.
         */
        public static int sdm_browser_close_icon = 2131165898;
        public static int sdm_browser_left_icon = 2131165899;
        public static int sdm_browser_refresh_icon = 2131165900;
        public static int sdm_browser_right_icon = 2131165901;
        public static int sdm_browser_unleft_icon = 2131165902;
        public static int sdm_browser_unright_icon = 2131165903;
        public static int sdm_confirm_dialog_btn_cta = 2131165904;
        public static int sdm_core_blue_corner_button_bg = 2131165905;
        public static int sdm_core_icon_close = 2131165906;
        public static int sdm_core_loading = 2131165907;
        public static int sdm_core_warn_icon = 2131165908;
        public static int sdm_interaction_arrow_hor = 2131165909;
        public static int sdm_interaction_arrow_up = 2131165910;
        public static int sdm_interaction_arrow_vert = 2131165911;
        public static int sdm_interaction_gesture = 2131165912;
        public static int sdm_interaction_swipe_tv_bg = 2131165913;
        public static int sdm_interaction_twist_icon = 2131165914;
        public static int sdm_interaction_twist_left_arrow = 2131165915;
        public static int sdm_interaction_twist_right_arrow = 2131165916;
        /**
         * sdm_myoffer_ad_logo and sdm_myoffer_ad_logo_default are adjacent, 2131165917 and
         * 2131165918. The _default entry is an ordinary separate field; nothing in this table
         * falls back to it automatically.
         */
        public static int sdm_myoffer_ad_logo = 2131165917;
        public static int sdm_myoffer_ad_logo_default = 2131165918;
        public static int sdm_myoffer_arrow_down_v2 = 2131165919;
        public static int sdm_myoffer_arrow_up = 2131165920;
        /**
         * The drawable sdm_myoffer_banner_close (2131165921) is a different int from the id field
         * with the same name (2131231998) and from the style sdm_myoffer_banner_close_view
         * (2131690038). All three are plain int, so the compiler cannot catch one being passed
         * where another kind is expected.
         */
        public static int sdm_myoffer_banner_close = 2131165921;
        public static int sdm_myoffer_base_close_icon = 2131165922;
        public static int sdm_myoffer_base_skip_icon = 2131165923;
        public static int sdm_myoffer_bg_ambience_border = 2131165924;
        public static int sdm_myoffer_bg_banner = 2131165925;
        public static int sdm_myoffer_bg_banner_ad_choice = 2131165926;
        public static int sdm_myoffer_bg_banner_native = 2131165927;
        public static int sdm_myoffer_bg_bottom_banner = 2131165928;
        public static int sdm_myoffer_bg_btn_cta_banner = 2131165929;
        public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 2131165930;
        public static int sdm_myoffer_bg_btn_player_action_36 = 2131165931;
        public static int sdm_myoffer_bg_button_radius_12 = 2131165932;
        public static int sdm_myoffer_bg_button_round_border_white = 2131165933;
        public static int sdm_myoffer_bg_circle_white = 2131165934;
        public static int sdm_myoffer_bg_feedback_button = 2131165935;
        public static int sdm_myoffer_bg_feedback_dialog = 2131165936;
        public static int sdm_myoffer_bg_feedback_submit = 2131165937;
        /**
         * Normal and pressed variants are separate adjacent entries: 2131165938/2131165939 for the
         * submit background and 2131165943/2131165944 for the text view. The plain
         * sdm_myoffer_bg_feedback_submit at 2131165937 is a third, distinct field.
         */
        public static int sdm_myoffer_bg_feedback_submit_normal = 2131165938;
        public static int sdm_myoffer_bg_feedback_submit_pressed = 2131165939;
        public static int sdm_myoffer_bg_feedback_textview = 2131165940;
        public static int sdm_myoffer_bg_feedback_textview_color = 2131165941;
        public static int sdm_myoffer_bg_feedback_textview_cta_color = 2131165942;
        public static int sdm_myoffer_bg_feedback_textview_normal = 2131165943;
        public static int sdm_myoffer_bg_feedback_textview_pressed = 2131165944;
        public static int sdm_myoffer_bg_red_radius_4 = 2131165945;
        public static int sdm_myoffer_bg_rv_double_retention_card = 2131165946;
        public static int sdm_myoffer_bg_rv_double_retention_primary_btn = 2131165947;
        /**
         * These two shake border thumb names also exist in the layout holder. Here they are
         * 2131165948 and 2131165949; as layouts they are 2131427752 and 2131427753. The two
         * holders must not be mixed up even though the field names match exactly.
         */
        public static int sdm_myoffer_bg_shake_border_thumb = 2131165948;
        public static int sdm_myoffer_bg_shake_native_border_thumb = 2131165949;
        public static int sdm_myoffer_bg_shake_thumb_hint = 2131165950;
        public static int sdm_myoffer_bg_single_pic_splash_shake = 2131165951;
        public static int sdm_myoffer_bg_splash_bottom = 2131165952;
        public static int sdm_myoffer_bg_splash_card_bottom = 2131165953;
        public static int sdm_myoffer_bg_splash_card_cta = 2131165954;
        public static int sdm_myoffer_bg_splash_card_top = 2131165955;
        public static int sdm_myoffer_bg_splash_enter_immediately = 2131165956;
        public static int sdm_myoffer_bg_white_radius_14 = 2131165957;
        public static int sdm_myoffer_bubble_vibration_fallback_icon = 2131165958;
        public static int sdm_myoffer_close_icon = 2131165959;
        public static int sdm_myoffer_dash_white_line = 2131165960;
        public static int sdm_myoffer_feedback_dialog_close = 2131165961;
        public static int sdm_myoffer_feedback_icon = 2131165962;
        public static int sdm_myoffer_finger_white_v1 = 2131165963;
        /**
         * Several sdm_myoffer_g2c_ drawable names reappear as ids with different values.
         * fullori_bg is 2131165964 here and 2131232066 as an id; fullori_finger is 2131165966
         * against 2131232068; gift_chop is 2131165969 against 2131232070. slide_finger (2131165977
         * against 2131232091) and white_line (2131165978 against 2131232093) follow the same
         * pattern.
         */
        public static int sdm_myoffer_g2c_fullori_bg = 2131165964;
        public static int sdm_myoffer_g2c_fullori_corner_bg = 2131165965;
        public static int sdm_myoffer_g2c_fullori_finger = 2131165966;
        public static int sdm_myoffer_g2c_gesture_arrow = 2131165967;
        public static int sdm_myoffer_g2c_gesture_bg = 2131165968;
        public static int sdm_myoffer_g2c_gift_chop = 2131165969;
        public static int sdm_myoffer_g2c_jump_confirm_bg = 2131165970;
        public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 2131165971;
        public static int sdm_myoffer_g2c_lucky_bag_arrow = 2131165972;
        public static int sdm_myoffer_g2c_lucky_bag_mask = 2131165973;
        public static int sdm_myoffer_g2c_question_dialog_bg = 2131165974;
        public static int sdm_myoffer_g2c_question_dialog_cta_bg = 2131165975;
        public static int sdm_myoffer_g2c_seek_bar_bg = 2131165976;
        public static int sdm_myoffer_g2c_slide_finger = 2131165977;
        /**
         * sdm_myoffer_g2c_white_line and sdm_myoffer_g2c_white_line_2 are adjacent, 2131165978 and
         * 2131165979. The _2 suffix keeps them as two independent fields.
         */
        public static int sdm_myoffer_g2c_white_line = 2131165978;
        public static int sdm_myoffer_g2c_white_line_2 = 2131165979;
        public static int sdm_myoffer_g2c_white_point = 2131165980;
        public static int sdm_myoffer_half_screen_bg_feedback_normal = 2131165981;
        public static int sdm_myoffer_half_screen_bg_feedback_pressed = 2131165982;
        public static int sdm_myoffer_icon_close_with_border = 2131165983;
        public static int sdm_myoffer_icon_red_packet = 2131165984;
        public static int sdm_myoffer_invalid_button_shape = 2131165985;
        public static int sdm_myoffer_invalid_button_shape_radius_24 = 2131165986;
        public static int sdm_myoffer_left_white_arrow = 2131165987;
        public static int sdm_myoffer_letter_bottom = 2131165988;
        public static int sdm_myoffer_loading = 2131165989;
        public static int sdm_myoffer_mask_half_shadow_bg = 2131165990;
        public static int sdm_myoffer_native_bg_desc = 2131165991;
        public static int sdm_myoffer_open_icon_gold = 2131165992;
        public static int sdm_myoffer_panel_textview_2 = 2131165993;
        public static int sdm_myoffer_panel_textview_banner = 2131165994;
        public static int sdm_myoffer_player_fail = 2131165995;
        public static int sdm_myoffer_player_replay = 2131165996;
        public static int sdm_myoffer_player_resume = 2131165997;
        public static int sdm_myoffer_red_packet_bottom_half = 2131165998;
        public static int sdm_myoffer_red_packet_cta_button = 2131165999;
        public static int sdm_myoffer_red_packet_ec_bottom = 2131166000;
        public static int sdm_myoffer_red_packet_ec_icon = 2131166001;
        /**
         * The six red packet frames hold consecutive values, 2131166002 through 2131166007, only
         * because their one-digit suffixes sort in order. Under the name ordering kept here, a
         * frame10 would sort between frame1 and frame2 and push frame2 to frame6 up by one. Code
         * should therefore name each frame rather than add an offset to frame1.
         */
        public static int sdm_myoffer_red_packet_frame1 = 2131166002;
        public static int sdm_myoffer_red_packet_frame2 = 2131166003;
        public static int sdm_myoffer_red_packet_frame3 = 2131166004;
        public static int sdm_myoffer_red_packet_frame4 = 2131166005;
        public static int sdm_myoffer_red_packet_frame5 = 2131166006;
        public static int sdm_myoffer_red_packet_frame6 = 2131166007;
        public static int sdm_myoffer_red_packet_receive_page_top = 2131166008;
        public static int sdm_myoffer_reward_icon = 2131166009;
        public static int sdm_myoffer_right_arrow = 2131166010;
        public static int sdm_myoffer_rp_second_endcard_bg = 2131166011;
        public static int sdm_myoffer_second_endcard_bg = 2131166012;
        public static int sdm_myoffer_seek_bar_icon = 2131166013;
        public static int sdm_myoffer_shake_icon = 2131166014;
        public static int sdm_myoffer_skip_icon = 2131166015;
        /**
         * The three slide-up arrows follow the same pattern, 2131166016 to 2131166018, and are
         * adjacent only through name order.
         */
        public static int sdm_myoffer_slide_up_arrow_1 = 2131166016;
        public static int sdm_myoffer_slide_up_arrow_2 = 2131166017;
        public static int sdm_myoffer_slide_up_arrow_3 = 2131166018;
        public static int sdm_myoffer_splash_ad_label_bg = 2131166019;
        public static int sdm_myoffer_splash_bg_info = 2131166020;
        /**
         * The five splash rectangle CTA backgrounds, 2131166021 to 2131166025, keep the spelling
         * asseblem exactly as written; the same spelling recurs in the layout and string holders,
         * and references must match it character for character.
         */
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131166021;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 2131166022;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 2131166023;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 2131166024;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 2131166025;
        public static int sdm_myoffer_splash_bg_shake_hint_text = 2131166026;
        public static int sdm_myoffer_splash_bg_skip = 2131166027;
        public static int sdm_myoffer_splash_star = 2131166028;
        public static int sdm_myoffer_splash_star_gray = 2131166029;
        /**
         * The four mute icons run from 2131166030 to 2131166033: mute_icon, mute_icon_s, mute_v2
         * and no_mute_v2. The muted and unmuted states are different fields, so toggling means
         * swapping which int is passed.
         */
        public static int sdm_myoffer_video_mute_icon = 2131166030;
        public static int sdm_myoffer_video_mute_icon_s = 2131166031;
        public static int sdm_myoffer_video_mute_v2 = 2131166032;
        public static int sdm_myoffer_video_no_mute_v2 = 2131166033;
        public static int sdm_myoffer_webview_bg_reload_button = 2131166034;
        public static int sdm_myoffer_webview_reload_icon = 2131166035;
        public static int sdm_player_view_placeholder_icon = 2131166036;
        /**
         * sdm_reward_tips_icon and sdm_reward_tips_icon_check hold the last two drawable values,
         * 2131166037 and 2131166038. The id holder has its own sdm_myoffer_tv_reward_tips_icon_id
         * (2131232225), a distinct int.
         */
        public static int sdm_reward_tips_icon = 2131166037;
        public static int sdm_reward_tips_icon_check = 2131166038;
        private drawable() {}
    }

    /**
     * Two hundred ninety-six entries. The first 295 all start with sdm_ and run without gaps from
     * 2131231957 to 2131232251, which is 957 plus 294. The last one, view_main, jumps to
     * 2131232411, 160 above its neighbour. The holder's values therefore cannot be worked out from
     * position and must always be read by name.
     */
    public static final class id {

        public static int sdm_base_media_ad_close = 2131231957;
        public static int sdm_base_media_view_content = 2131231958;
        /**
         * sdm_bubble_delay_runnable_tag and sdm_bubble_vm_pending_runnables are listed with the
         * view ids. Their ints, 2131231959 and 2131231960, differ from every other value in the
         * table. Wherever these ints serve as keys, they cannot collide with each other or with
         * any other entry here.
         */
        public static int sdm_bubble_delay_runnable_tag = 2131231959;
        public static int sdm_bubble_vm_pending_runnables = 2131231960;
        /**
         * The twelve sdm_confirm_dialog_ ids run from 2131231961 to 2131231972. Three of their
         * names are also strings with different values: download_now is 2131231965 against
         * 2131624255, give_up is 2131231966 against 2131624256, and privacy_agreement is
         * 2131231969 against 2131624258.
         */
        public static int sdm_confirm_dialog_center_line = 2131231961;
        public static int sdm_confirm_dialog_center_line2 = 2131231962;
        public static int sdm_confirm_dialog_container = 2131231963;
        public static int sdm_confirm_dialog_desc = 2131231964;
        public static int sdm_confirm_dialog_download_now = 2131231965;
        public static int sdm_confirm_dialog_give_up = 2131231966;
        public static int sdm_confirm_dialog_icon = 2131231967;
        public static int sdm_confirm_dialog_permission_manage = 2131231968;
        public static int sdm_confirm_dialog_privacy_agreement = 2131231969;
        public static int sdm_confirm_dialog_publisher_name = 2131231970;
        public static int sdm_confirm_dialog_title = 2131231971;
        public static int sdm_confirm_dialog_version_name = 2131231972;
        /**
         * The twelve sdm_iv_ ids take 2131231973 to 2131231984. The numbered ones (_01 to _04 on
         * the left, _01 to _03 on the right) use two-digit suffixes, so they stay in numeric order
         * by name. Left and right still form separate sub-runs, with the corner entries placed
         * between them.
         */
        public static int sdm_iv_left = 2131231973;
        public static int sdm_iv_left_01 = 2131231974;
        public static int sdm_iv_left_02 = 2131231975;
        public static int sdm_iv_left_03 = 2131231976;
        public static int sdm_iv_left_04 = 2131231977;
        public static int sdm_iv_left_bottom = 2131231978;
        public static int sdm_iv_left_top = 2131231979;
        public static int sdm_iv_right_01 = 2131231980;
        public static int sdm_iv_right_02 = 2131231981;
        public static int sdm_iv_right_03 = 2131231982;
        public static int sdm_iv_right_bottom = 2131231983;
        public static int sdm_iv_right_top = 2131231984;
        public static int sdm_ll_title_desc = 2131231985;
        /**
         * sdm_myoffer_ad_lable is spelled as it stands, as is sdm_myoffer_splash_ad_lable further
         * down (2131232191). Any reference must match that spelling.
         */
        public static int sdm_myoffer_ad_lable = 2131231986;
        public static int sdm_myoffer_ad_local_logo = 2131231987;
        public static int sdm_myoffer_ad_logo = 2131231988;
        public static int sdm_myoffer_ad_logo_container = 2131231989;
        public static int sdm_myoffer_banner_ad_desc = 2131231990;
        public static int sdm_myoffer_banner_ad_from = 2131231991;
        public static int sdm_myoffer_banner_ad_install_btn = 2131231992;
        public static int sdm_myoffer_banner_ad_install_btn_container = 2131231993;
        public static int sdm_myoffer_banner_ad_logo_container = 2131231994;
        public static int sdm_myoffer_banner_ad_title = 2131231995;
        public static int sdm_myoffer_banner_center_line = 2131231996;
        public static int sdm_myoffer_banner_center_line2 = 2131231997;
        public static int sdm_myoffer_banner_close = 2131231998;
        public static int sdm_myoffer_banner_desc = 2131231999;
        public static int sdm_myoffer_banner_icon = 2131232000;
        public static int sdm_myoffer_banner_icon_container = 2131232001;
        public static int sdm_myoffer_banner_root = 2131232002;
        public static int sdm_myoffer_banner_self_ad_logo = 2131232003;
        public static int sdm_myoffer_banner_self_ad_logo_label = 2131232004;
        public static int sdm_myoffer_banner_template_view = 2131232005;
        public static int sdm_myoffer_banner_view_for_anim_player_id = 2131232006;
        public static int sdm_myoffer_banner_view_id = 2131232007;
        public static int sdm_myoffer_banner_web = 2131232008;
        public static int sdm_myoffer_btn_close_ch_id = 2131232009;
        public static int sdm_myoffer_btn_close_header_view_id = 2131232010;
        public static int sdm_myoffer_btn_close_id = 2131232011;
        public static int sdm_myoffer_btn_countdown_close_id = 2131232012;
        public static int sdm_myoffer_btn_mute_id = 2131232013;
        public static int sdm_myoffer_button_group = 2131232014;
        public static int sdm_myoffer_center_line = 2131232015;
        public static int sdm_myoffer_center_line1 = 2131232016;
        public static int sdm_myoffer_center_line2 = 2131232017;
        public static int sdm_myoffer_center_line3 = 2131232018;
        public static int sdm_myoffer_confirm_continue = 2131232019;
        public static int sdm_myoffer_confirm_give_up = 2131232020;
        public static int sdm_myoffer_confirm_line_1 = 2131232021;
        public static int sdm_myoffer_confirm_line_2 = 2131232022;
        public static int sdm_myoffer_confirm_msg = 2131232023;
        public static int sdm_myoffer_count_down_view_id = 2131232024;
        public static int sdm_myoffer_cta_button_major = 2131232025;
        public static int sdm_myoffer_cta_button_minor = 2131232026;
        public static int sdm_myoffer_disclaimer = 2131232027;
        public static int sdm_myoffer_end_card_id = 2131232028;
        public static int sdm_myoffer_feedback_container = 2131232029;
        public static int sdm_myoffer_feedback_et = 2131232030;
        public static int sdm_myoffer_feedback_iv_close = 2131232031;
        public static int sdm_myoffer_feedback_ll_abnormal = 2131232032;
        public static int sdm_myoffer_feedback_ll_id = 2131232033;
        public static int sdm_myoffer_feedback_ll_nobg_id = 2131232034;
        public static int sdm_myoffer_feedback_ll_report_ad_1 = 2131232035;
        public static int sdm_myoffer_feedback_ll_report_ad_2 = 2131232036;
        public static int sdm_myoffer_feedback_privacy_web_container = 2131232037;
        /**
         * The feedback text views tv_1 to tv_9 take 2131232038 to 2131232046 in step. They are
         * consecutive only because their single-digit suffixes sort in numeric order. Under this
         * holder's name ordering, a tv_10 would land between tv_1 and tv_2 and shift tv_2 through
         * tv_9 up by one.
         */
        public static int sdm_myoffer_feedback_tv_1 = 2131232038;
        public static int sdm_myoffer_feedback_tv_2 = 2131232039;
        public static int sdm_myoffer_feedback_tv_3 = 2131232040;
        public static int sdm_myoffer_feedback_tv_4 = 2131232041;
        public static int sdm_myoffer_feedback_tv_5 = 2131232042;
        public static int sdm_myoffer_feedback_tv_6 = 2131232043;
        public static int sdm_myoffer_feedback_tv_7 = 2131232044;
        public static int sdm_myoffer_feedback_tv_8 = 2131232045;
        public static int sdm_myoffer_feedback_tv_9 = 2131232046;
        public static int sdm_myoffer_feedback_tv_abnormal = 2131232047;
        public static int sdm_myoffer_feedback_tv_commit = 2131232048;
        public static int sdm_myoffer_feedback_tv_other_suggestion = 2131232049;
        public static int sdm_myoffer_feedback_tv_report_ad = 2131232050;
        public static int sdm_myoffer_feedback_tv_title = 2131232051;
        public static int sdm_myoffer_fl_invalid_btn = 2131232052;
        public static int sdm_myoffer_four_element_container = 2131232053;
        public static int sdm_myoffer_four_element_container_bg = 2131232054;
        public static int sdm_myoffer_four_element_container_subinfo = 2131232055;
        public static int sdm_myoffer_full_screen_top_banner_cta = 2131232056;
        public static int sdm_myoffer_full_screen_top_banner_desc = 2131232057;
        public static int sdm_myoffer_full_screen_top_banner_icon = 2131232058;
        public static int sdm_myoffer_full_screen_top_banner_title = 2131232059;
        public static int sdm_myoffer_full_screen_view_id = 2131232060;
        public static int sdm_myoffer_function_manage = 2131232061;
        public static int sdm_myoffer_g2c_click_text = 2131232062;
        public static int sdm_myoffer_g2c_ct_cta = 2131232063;
        public static int sdm_myoffer_g2c_ct_min = 2131232064;
        public static int sdm_myoffer_g2c_ct_sec = 2131232065;
        public static int sdm_myoffer_g2c_fullori_bg = 2131232066;
        public static int sdm_myoffer_g2c_fullori_container = 2131232067;
        public static int sdm_myoffer_g2c_fullori_finger = 2131232068;
        public static int sdm_myoffer_g2c_fullori_text = 2131232069;
        public static int sdm_myoffer_g2c_gift_chop = 2131232070;
        public static int sdm_myoffer_g2c_gift_group = 2131232071;
        public static int sdm_myoffer_g2c_hint_text = 2131232072;
        public static int sdm_myoffer_g2c_item_close_iv = 2131232073;
        public static int sdm_myoffer_g2c_item_container = 2131232074;
        public static int sdm_myoffer_g2c_item_finger = 2131232075;
        public static int sdm_myoffer_g2c_item_g2c_finger = 2131232076;
        public static int sdm_myoffer_g2c_item_g2c_fingerview = 2131232077;
        public static int sdm_myoffer_g2c_item_gift_icon = 2131232078;
        public static int sdm_myoffer_g2c_item_line = 2131232079;
        public static int sdm_myoffer_g2c_item_lucky_bag_icon = 2131232080;
        public static int sdm_myoffer_g2c_item_lucky_bag_iv = 2131232081;
        public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 2131232082;
        public static int sdm_myoffer_g2c_item_point = 2131232083;
        public static int sdm_myoffer_g2c_item_ribbon = 2131232084;
        public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131232085;
        public static int sdm_myoffer_g2c_picvertify = 2131232086;
        public static int sdm_myoffer_g2c_picvertify_seekbar = 2131232087;
        public static int sdm_myoffer_g2c_question_answer1 = 2131232088;
        public static int sdm_myoffer_g2c_question_answer2 = 2131232089;
        public static int sdm_myoffer_g2c_question_title = 2131232090;
        public static int sdm_myoffer_g2c_slide_finger = 2131232091;
        public static int sdm_myoffer_g2c_slide_hint = 2131232092;
        public static int sdm_myoffer_g2c_white_line = 2131232093;
        public static int sdm_myoffer_guide2click_container = 2131232094;
        public static int sdm_myoffer_guide2click_mask = 2131232095;
        public static int sdm_myoffer_guide_to_click_finger = 2131232096;
        public static int sdm_myoffer_guide_to_click_hint = 2131232097;
        public static int sdm_myoffer_half_screen_view_id = 2131232098;
        public static int sdm_myoffer_header_panel_view_id = 2131232099;
        public static int sdm_myoffer_img_red_packet_header = 2131232100;
        /**
         * sdm_myoffer_include_4_element appears both here (2131232101) and in the layout holder
         * (2131427714). The two fields share a name but hold different ints, so each reference
         * must say which holder it means.
         */
        public static int sdm_myoffer_include_4_element = 2131232101;
        public static int sdm_myoffer_include_invalid_button_full_screen = 2131232102;
        public static int sdm_myoffer_inctask_answer_hint = 2131232103;
        public static int sdm_myoffer_inctask_answer_right = 2131232104;
        public static int sdm_myoffer_inctask_answer_wrong = 2131232105;
        public static int sdm_myoffer_inctask_close_view = 2131232106;
        public static int sdm_myoffer_inctask_container = 2131232107;
        public static int sdm_myoffer_inctask_cta = 2131232108;
        public static int sdm_myoffer_inctask_desc = 2131232109;
        public static int sdm_myoffer_inctask_double_second_reward_text = 2131232110;
        public static int sdm_myoffer_inctask_icon = 2131232111;
        public static int sdm_myoffer_inctask_overlay_subtitle = 2131232112;
        public static int sdm_myoffer_inctask_overlay_title = 2131232113;
        public static int sdm_myoffer_inctask_right_hint = 2131232114;
        public static int sdm_myoffer_inctask_subtitle = 2131232115;
        public static int sdm_myoffer_inctask_title = 2131232116;
        public static int sdm_myoffer_invalid_btn = 2131232117;
        public static int sdm_myoffer_iv_banner_icon = 2131232118;
        public static int sdm_myoffer_letter_icon = 2131232119;
        public static int sdm_myoffer_letter_top = 2131232120;
        public static int sdm_myoffer_ll_ad_mute = 2131232121;
        public static int sdm_myoffer_ll_jump_confirm_container = 2131232122;
        public static int sdm_myoffer_ll_red_packet_price = 2131232123;
        public static int sdm_myoffer_ll_title_desc_container = 2131232124;
        public static int sdm_myoffer_ll_top_content = 2131232125;
        public static int sdm_myoffer_loading_id = 2131232126;
        public static int sdm_myoffer_main_resouce_container = 2131232127;
        public static int sdm_myoffer_media_ad_bg_blur = 2131232128;
        public static int sdm_myoffer_media_ad_container = 2131232129;
        public static int sdm_myoffer_media_ad_cta = 2131232130;
        public static int sdm_myoffer_media_ad_cta_container = 2131232131;
        public static int sdm_myoffer_media_ad_icon = 2131232132;
        public static int sdm_myoffer_media_ad_main_image = 2131232133;
        public static int sdm_myoffer_media_ad_main_image_container = 2131232134;
        public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 2131232135;
        public static int sdm_myoffer_media_ad_video_player = 2131232136;
        public static int sdm_myoffer_panel_cta_layout = 2131232137;
        public static int sdm_myoffer_panel_view_blank = 2131232138;
        public static int sdm_myoffer_permission_manage = 2131232139;
        /**
         * The eight sdm_myoffer_player_view_ ids take 2131232140 to 2131232147. The plain
         * sdm_myoffer_player_view_id sits fifth, at 2131232144, because names sort by their full
         * text: container, cover_icon, cover_img and fail all come before id.
         */
        public static int sdm_myoffer_player_view_container_id = 2131232140;
        public static int sdm_myoffer_player_view_cover_icon_id = 2131232141;
        public static int sdm_myoffer_player_view_cover_img_id = 2131232142;
        public static int sdm_myoffer_player_view_fail_id = 2131232143;
        public static int sdm_myoffer_player_view_id = 2131232144;
        public static int sdm_myoffer_player_view_progress_bar_id = 2131232145;
        public static int sdm_myoffer_player_view_replay_img_id = 2131232146;
        public static int sdm_myoffer_player_view_resume_img_id = 2131232147;
        public static int sdm_myoffer_privacy_agreement = 2131232148;
        public static int sdm_myoffer_publisher_name = 2131232149;
        public static int sdm_myoffer_red_packet_ad_bless = 2131232150;
        public static int sdm_myoffer_red_packet_ad_bless_2 = 2131232151;
        public static int sdm_myoffer_red_packet_ad_hint_link = 2131232152;
        public static int sdm_myoffer_red_packet_ad_icon = 2131232153;
        public static int sdm_myoffer_red_packet_ad_icon_2 = 2131232154;
        public static int sdm_myoffer_red_packet_ad_title = 2131232155;
        public static int sdm_myoffer_red_packet_ad_title_2 = 2131232156;
        public static int sdm_myoffer_red_packet_anim_open_icon = 2131232157;
        public static int sdm_myoffer_red_packet_cover = 2131232158;
        public static int sdm_myoffer_red_packet_cta = 2131232159;
        public static int sdm_myoffer_red_packet_half_bottombg = 2131232160;
        public static int sdm_myoffer_red_packet_half_topbg = 2131232161;
        public static int sdm_myoffer_red_packet_open_icon = 2131232162;
        public static int sdm_myoffer_red_packet_receive_page = 2131232163;
        public static int sdm_myoffer_rl = 2131232164;
        public static int sdm_myoffer_rl_root = 2131232165;
        public static int sdm_myoffer_rl_title = 2131232166;
        public static int sdm_myoffer_rv_double_retention_btn_accept = 2131232167;
        public static int sdm_myoffer_rv_double_retention_tv_message = 2131232168;
        public static int sdm_myoffer_rv_double_retention_tv_reject = 2131232169;
        public static int sdm_myoffer_second_ec_ad_desc = 2131232170;
        public static int sdm_myoffer_second_ec_ad_icon = 2131232171;
        public static int sdm_myoffer_second_ec_ad_poster = 2131232172;
        public static int sdm_myoffer_second_ec_ad_title = 2131232173;
        public static int sdm_myoffer_second_ec_container = 2131232174;
        public static int sdm_myoffer_second_ec_cta = 2131232175;
        public static int sdm_myoffer_shake_border_view = 2131232176;
        public static int sdm_myoffer_shake_hint_text = 2131232177;
        public static int sdm_myoffer_shake_text_hint_img = 2131232178;
        public static int sdm_myoffer_shake_text_hint_title = 2131232179;
        public static int sdm_myoffer_simple_background = 2131232180;
        public static int sdm_myoffer_simple_main_image = 2131232181;
        public static int sdm_myoffer_special_cancel_text = 2131232182;
        public static int sdm_myoffer_special_countdown_text = 2131232183;
        public static int sdm_myoffer_splash_ad_bottom_bg = 2131232184;
        public static int sdm_myoffer_splash_ad_bottom_container = 2131232185;
        public static int sdm_myoffer_splash_ad_bottom_slide_hint = 2131232186;
        public static int sdm_myoffer_splash_ad_bottom_slide_icon = 2131232187;
        public static int sdm_myoffer_splash_ad_bottom_slide_title = 2131232188;
        public static int sdm_myoffer_splash_ad_content_image_area = 2131232189;
        public static int sdm_myoffer_splash_ad_cta_layout = 2131232190;
        public static int sdm_myoffer_splash_ad_lable = 2131232191;
        public static int sdm_myoffer_splash_ad_lable_area = 2131232192;
        public static int sdm_myoffer_splash_ad_title = 2131232193;
        public static int sdm_myoffer_splash_ambience_bg = 2131232194;
        public static int sdm_myoffer_splash_bg = 2131232195;
        public static int sdm_myoffer_splash_cta_shake = 2131232196;
        public static int sdm_myoffer_splash_cta_text = 2131232197;
        public static int sdm_myoffer_splash_desc = 2131232198;
        public static int sdm_myoffer_splash_endcard_count_down_text = 2131232199;
        public static int sdm_myoffer_splash_endcard_cta = 2131232200;
        public static int sdm_myoffer_splash_endcard_desc = 2131232201;
        public static int sdm_myoffer_splash_endcard_header_container = 2131232202;
        public static int sdm_myoffer_splash_endcard_icon = 2131232203;
        public static int sdm_myoffer_splash_endcard_shake_hint_text = 2131232204;
        public static int sdm_myoffer_splash_endcard_title = 2131232205;
        public static int sdm_myoffer_splash_endcard_top_bg = 2131232206;
        /**
         * The id sdm_myoffer_splash_enter_immediately (2131232207) matches a string name,
         * 2131624386, and is close to the drawable sdm_myoffer_bg_splash_enter_immediately
         * (2131165956). The _area, _icon and _row ids that follow are separate entries at
         * 2131232208 to 2131232210.
         */
        public static int sdm_myoffer_splash_enter_immediately = 2131232207;
        public static int sdm_myoffer_splash_enter_immediately_area = 2131232208;
        public static int sdm_myoffer_splash_enter_immediately_icon = 2131232209;
        public static int sdm_myoffer_splash_enter_immediately_row = 2131232210;
        public static int sdm_myoffer_splash_icon = 2131232211;
        public static int sdm_myoffer_splash_root = 2131232212;
        public static int sdm_myoffer_splash_shake_border_img = 2131232213;
        /**
         * sdm_myoffer_splash_shake_hint_text is 2131232214 as an id, while the layout with the
         * same name is 2131427780. The nearby sdm_tv_splash_shake_hint_text (2131232244) is yet
         * another distinct id.
         */
        public static int sdm_myoffer_splash_shake_hint_text = 2131232214;
        public static int sdm_myoffer_splash_skip = 2131232215;
        public static int sdm_myoffer_splash_skip_area = 2131232216;
        public static int sdm_myoffer_splash_web = 2131232217;
        public static int sdm_myoffer_template_bg_desc = 2131232218;
        public static int sdm_myoffer_title_desc = 2131232219;
        public static int sdm_myoffer_tv_banner_desc = 2131232220;
        public static int sdm_myoffer_tv_banner_desc2 = 2131232221;
        public static int sdm_myoffer_tv_banner_title = 2131232222;
        public static int sdm_myoffer_tv_countdown_text = 2131232223;
        public static int sdm_myoffer_tv_red_packet_number = 2131232224;
        public static int sdm_myoffer_tv_reward_tips_icon_id = 2131232225;
        public static int sdm_myoffer_tv_reward_tips_id = 2131232226;
        public static int sdm_myoffer_tv_reward_tips_ll_id = 2131232227;
        public static int sdm_myoffer_version_name = 2131232228;
        public static int sdm_myoffer_wave_anim_image = 2131232229;
        public static int sdm_myoffer_wave_anim_image2 = 2131232230;
        /**
         * The twelve sdm_swipe_ ids run from 2131232231 to 2131232242. The arrow, cross, finger
         * and stack names come in horizontal, vertical and cross variants, each its own field, so
         * choosing a direction means picking a different int.
         */
        public static int sdm_swipe_arrow_horizontal_full = 2131232231;
        public static int sdm_swipe_arrow_vertical_full = 2131232232;
        public static int sdm_swipe_cross_horizontal_full = 2131232233;
        public static int sdm_swipe_cross_vertical_full = 2131232234;
        public static int sdm_swipe_finger_cross = 2131232235;
        public static int sdm_swipe_finger_horizontal = 2131232236;
        public static int sdm_swipe_finger_vertical = 2131232237;
        public static int sdm_swipe_hint_text = 2131232238;
        public static int sdm_swipe_interaction_host = 2131232239;
        public static int sdm_swipe_stack_cross = 2131232240;
        public static int sdm_swipe_stack_horizontal = 2131232241;
        public static int sdm_swipe_stack_vertical = 2131232242;
        public static int sdm_tv_splash_shake_hint_icon = 2131232243;
        public static int sdm_tv_splash_shake_hint_text = 2131232244;
        public static int sdm_tv_splash_shake_view_hint_text = 2131232245;
        public static int sdm_tv_splash_shake_view_icon = 2131232246;
        public static int sdm_twist_bottom_guide_container = 2131232247;
        public static int sdm_twist_main_title = 2131232248;
        public static int sdm_twist_phone_icon = 2131232249;
        public static int sdm_twist_subtitle = 2131232250;
        /**
         * sdm_web_load_fail_refresh is defined in three holders with three values: 2131232251
         * here, 2131427791 as a layout and 2131624415 as a string. It is the last sdm_ id before
         * the jump to view_main.
         */
        public static int sdm_web_load_fail_refresh = 2131232251;
        /**
         * view_main is the only id without the sdm_ prefix, and the only value in the table that
         * breaks its holder's one-step run. It sorts last because v comes after s.
         */
        public static int view_main = 2131232411;
        private id() {}
    }

    /**
     * One hundred twenty-five layout entries, from 2131427667 to 2131427791; 667 plus 124 reaches
     * 791, with no gaps.
     */
    public static final class layout {

        public static int sdm_base_myoffer_media_ad_view = 2131427667;
        public static int sdm_confirm = 2131427668;
        /**
         * Each of the five sized native banner layouts sits seven above the plain layout of the
         * same size. For example, 300x250 is 2131427669 plain and 2131427676 native, and
         * no_main_res_320x90 is 2131427673 against 2131427680. That gap exists only because seven
         * banner_ad_layout names sort before the first banner_native name; adding one more would
         * widen it to eight.
         */
        public static int sdm_myoffer_banner_ad_layout_300x250 = 2131427669;
        public static int sdm_myoffer_banner_ad_layout_320x50 = 2131427670;
        public static int sdm_myoffer_banner_ad_layout_320x90 = 2131427671;
        public static int sdm_myoffer_banner_ad_layout_728x90 = 2131427672;
        public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 2131427673;
        public static int sdm_myoffer_banner_ad_layout_pure_picture = 2131427674;
        public static int sdm_myoffer_banner_ad_layout_template = 2131427675;
        public static int sdm_myoffer_banner_native_ad_layout_300x250 = 2131427676;
        public static int sdm_myoffer_banner_native_ad_layout_320x50 = 2131427677;
        public static int sdm_myoffer_banner_native_ad_layout_320x90 = 2131427678;
        public static int sdm_myoffer_banner_native_ad_layout_728x90 = 2131427679;
        public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 2131427680;
        public static int sdm_myoffer_close_cta_button_layout = 2131427681;
        public static int sdm_myoffer_close_header_view = 2131427682;
        public static int sdm_myoffer_confirm_dialog = 2131427683;
        public static int sdm_myoffer_cta_button_layout = 2131427684;
        public static int sdm_myoffer_endcard_improve_red_packet = 2131427685;
        public static int sdm_myoffer_endcard_improve_rp_second_endcard = 2131427686;
        public static int sdm_myoffer_endcard_improve_second_endcard = 2131427687;
        public static int sdm_myoffer_feedback = 2131427688;
        public static int sdm_myoffer_feedback_button = 2131427689;
        public static int sdm_myoffer_feedback_land = 2131427690;
        public static int sdm_myoffer_full_screen = 2131427691;
        public static int sdm_myoffer_full_screen_top_panel = 2131427692;
        public static int sdm_myoffer_g2c_inner_count_down_view = 2131427693;
        /**
         * The twelve sdm_myoffer_g2c_v2_ layouts take 2131427694 to 2131427705. Variant suffixes
         * such as _s and _v2 each name a separate layout, not a setting on a shared one.
         */
        public static int sdm_myoffer_g2c_v2_chop_once = 2131427694;
        public static int sdm_myoffer_g2c_v2_finger_slide_up = 2131427695;
        public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 2131427696;
        public static int sdm_myoffer_g2c_v2_full_orientation = 2131427697;
        public static int sdm_myoffer_g2c_v2_gesture = 2131427698;
        public static int sdm_myoffer_g2c_v2_gesture_v2 = 2131427699;
        public static int sdm_myoffer_g2c_v2_hint_text = 2131427700;
        public static int sdm_myoffer_g2c_v2_jump_confirm = 2131427701;
        public static int sdm_myoffer_g2c_v2_lucky_bag = 2131427702;
        public static int sdm_myoffer_g2c_v2_pic_vertify = 2131427703;
        public static int sdm_myoffer_g2c_v2_puzzle_v2 = 2131427704;
        public static int sdm_myoffer_g2c_v2_question_dialog = 2131427705;
        public static int sdm_myoffer_guide_to_click = 2131427706;
        public static int sdm_myoffer_guide_to_click_v2 = 2131427707;
        public static int sdm_myoffer_h5_template_half_screen = 2131427708;
        public static int sdm_myoffer_h5_template_splash = 2131427709;
        public static int sdm_myoffer_half_screen_empty_info = 2131427710;
        public static int sdm_myoffer_half_screen_horizontal = 2131427711;
        public static int sdm_myoffer_half_screen_letter_vertical = 2131427712;
        public static int sdm_myoffer_half_screen_vertical = 2131427713;
        /**
         * The five include_4_element layouts run from 2131427714 to 2131427718. The bare name
         * comes first, followed by _banner, _with_disclaimer, _with_feedback and _withbg. _withbg
         * sorts after _with_feedback because underscore comes before b.
         */
        public static int sdm_myoffer_include_4_element = 2131427714;
        public static int sdm_myoffer_include_4_element_banner = 2131427715;
        public static int sdm_myoffer_include_4_element_with_disclaimer = 2131427716;
        public static int sdm_myoffer_include_4_element_with_feedback = 2131427717;
        public static int sdm_myoffer_include_4_element_withbg = 2131427718;
        public static int sdm_myoffer_include_banner_video_play_fail = 2131427719;
        public static int sdm_myoffer_include_guide2click_container = 2131427720;
        public static int sdm_myoffer_include_guide2click_mask = 2131427721;
        public static int sdm_myoffer_include_invalid_button = 2131427722;
        public static int sdm_myoffer_include_splash_ad_layout_ad_label = 2131427723;
        public static int sdm_myoffer_include_splash_ad_layout_skip_area = 2131427724;
        public static int sdm_myoffer_include_video_play_fail = 2131427725;
        public static int sdm_myoffer_inctask_count_down_skip = 2131427726;
        public static int sdm_myoffer_inctask_count_down_skip_double = 2131427727;
        public static int sdm_myoffer_inctask_qa = 2131427728;
        public static int sdm_myoffer_large_cta_button_layout = 2131427729;
        public static int sdm_myoffer_letter_full_screen = 2131427730;
        public static int sdm_myoffer_letter_top_layout = 2131427731;
        public static int sdm_myoffer_media_ad_view = 2131427732;
        public static int sdm_myoffer_native_player_view = 2131427733;
        public static int sdm_myoffer_panel_view_bottom_banner = 2131427734;
        public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 2131427735;
        public static int sdm_myoffer_panel_view_empty_info = 2131427736;
        public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 2131427737;
        public static int sdm_myoffer_panel_view_endcard_landscape = 2131427738;
        public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 2131427739;
        public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 2131427740;
        public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 2131427741;
        public static int sdm_myoffer_panel_view_full_screen_empty_info = 2131427742;
        public static int sdm_myoffer_panel_view_horizontal = 2131427743;
        public static int sdm_myoffer_panel_view_horizontal_without_icon = 2131427744;
        public static int sdm_myoffer_panel_view_letter = 2131427745;
        public static int sdm_myoffer_panel_view_vertical = 2131427746;
        public static int sdm_myoffer_panel_view_vertical_without_icon = 2131427747;
        public static int sdm_myoffer_rv_double_task_retention_dialog = 2131427748;
        public static int sdm_myoffer_scale_first = 2131427749;
        public static int sdm_myoffer_scale_second = 2131427750;
        public static int sdm_myoffer_scale_third = 2131427751;
        public static int sdm_myoffer_shake_border_thumb = 2131427752;
        public static int sdm_myoffer_shake_native_border_thumb = 2131427753;
        public static int sdm_myoffer_shake_text_hint = 2131427754;
        public static int sdm_myoffer_shake_text_hint_splash = 2131427755;
        public static int sdm_myoffer_shake_text_hint_splash_bottom = 2131427756;
        public static int sdm_myoffer_shake_text_hint_white = 2131427757;
        public static int sdm_myoffer_simple_guide_to_click = 2131427758;
        public static int sdm_myoffer_simple_guide_to_click_cta = 2131427759;
        public static int sdm_myoffer_simple_guide_to_click_s = 2131427760;
        public static int sdm_myoffer_simple_media_ad_view = 2131427761;
        public static int sdm_myoffer_simple_player_banner_media_ad_view = 2131427762;
        public static int sdm_myoffer_simple_player_media_ad_view = 2131427763;
        public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 2131427764;
        public static int sdm_myoffer_special_note = 2131427765;
        public static int sdm_myoffer_special_note_simple = 2131427766;
        /**
         * The splash layouts pair each portrait or landscape entry with a _left_skip twin one step
         * above it. vertical_land is 2131427769 and its twin 2131427770; single_port is 2131427776
         * and its twin 2131427777. The caller decides which of the pair to use.
         */
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 2131427767;
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 2131427768;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 2131427769;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land_left_skip = 2131427770;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 2131427771;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port_left_skip = 2131427772;
        public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 2131427773;
        public static int sdm_myoffer_splash_ad_layout_single_land = 2131427774;
        public static int sdm_myoffer_splash_ad_layout_single_land_left_skip = 2131427775;
        public static int sdm_myoffer_splash_ad_layout_single_port = 2131427776;
        public static int sdm_myoffer_splash_ad_layout_single_port_left_skip = 2131427777;
        public static int sdm_myoffer_splash_endcard = 2131427778;
        public static int sdm_myoffer_splash_shake_button = 2131427779;
        public static int sdm_myoffer_splash_shake_hint_text = 2131427780;
        public static int sdm_myoffer_template_left_image = 2131427781;
        public static int sdm_myoffer_template_left_text = 2131427782;
        public static int sdm_myoffer_template_text_float = 2131427783;
        public static int sdm_myoffer_template_top_image = 2131427784;
        public static int sdm_myoffer_template_top_text = 2131427785;
        public static int sdm_myoffer_thirdparty_full_screen = 2131427786;
        public static int sdm_myoffer_web_banner_ad_layout = 2131427787;
        public static int sdm_myoffer_web_splash_ad_layout = 2131427788;
        /**
         * sdm_swipe_g2c_v2_guide and sdm_twist_g2c_v2_guide (2131427789 and 2131427790) do not
         * share the sdm_myoffer_g2c_v2_ prefix, so they sit near the end of the holder, apart from
         * the other g2c_v2 layouts.
         */
        public static int sdm_swipe_g2c_v2_guide = 2131427789;
        public static int sdm_twist_g2c_v2_guide = 2131427790;
        public static int sdm_web_load_fail_refresh = 2131427791;
        private layout() {}
    }

    /**
     * One hundred seventy-one string entries, from 2131624245 to 2131624415; 245 plus 170 gives
     * 415, again with no gaps.
     */
    public static final class string {

        public static int sdm_basead_ad_text = 2131624245;
        public static int sdm_basead_click_empty = 2131624246;
        public static int sdm_basead_click_fail = 2131624247;
        public static int sdm_btn_cancel = 2131624248;
        public static int sdm_btn_install = 2131624249;
        public static int sdm_btn_install_tip = 2131624250;
        public static int sdm_btn_open = 2131624251;
        public static int sdm_btn_open_tip = 2131624252;
        public static int sdm_confirm_dialog_application_desc = 2131624253;
        public static int sdm_confirm_dialog_application_permission = 2131624254;
        public static int sdm_confirm_dialog_download_now = 2131624255;
        public static int sdm_confirm_dialog_give_up = 2131624256;
        public static int sdm_confirm_dialog_install_give_up = 2131624257;
        public static int sdm_confirm_dialog_privacy_agreement = 2131624258;
        public static int sdm_confirm_dialog_publisher = 2131624259;
        public static int sdm_confirm_dialog_version = 2131624260;
        /**
         * The four CTA download state strings take 2131624261 to 2131624264. sdm_cta_downloading
         * comes last because underscore sorts before i, which puts the three sdm_cta_download_
         * names ahead of it.
         */
        public static int sdm_cta_download_finished = 2131624261;
        public static int sdm_cta_download_installed = 2131624262;
        public static int sdm_cta_download_paused = 2131624263;
        public static int sdm_cta_downloading = 2131624264;
        public static int sdm_g2c_swipe_hint_text = 2131624265;
        public static int sdm_g2c_twist_main_title = 2131624266;
        public static int sdm_g2c_twist_subtitle = 2131624267;
        /**
         * The three location strings run from 2131624268 to 2131624270. allow and deny are
         * separate fields around the ask title, placed by name order rather than by any pairing.
         */
        public static int sdm_location_allow = 2131624268;
        public static int sdm_location_ask_title = 2131624269;
        public static int sdm_location_deny = 2131624270;
        /**
         * The sdm_myoffer_anim_reward_exit_confirm_ strings (2131624271, 2131624272) and the
         * sdm_myoffer_reward_exit_confirm_ strings (2131624357 to 2131624359) are separate entries
         * with similar names. Swapping one for the other changes which text is referred to without
         * any compile error.
         */
        public static int sdm_myoffer_anim_reward_exit_confirm_continue = 2131624271;
        public static int sdm_myoffer_anim_reward_exit_confirm_msg = 2131624272;
        public static int sdm_myoffer_click_no_response = 2131624273;
        public static int sdm_myoffer_confirm_msg = 2131624274;
        public static int sdm_myoffer_continue = 2131624275;
        public static int sdm_myoffer_count_down_finish_rewarded = 2131624276;
        public static int sdm_myoffer_count_down_to_rewarded = 2131624277;
        public static int sdm_myoffer_cta_install_now = 2131624278;
        public static int sdm_myoffer_cta_learn_more = 2131624279;
        public static int sdm_myoffer_feedback_abnormal = 2131624280;
        public static int sdm_myoffer_feedback_black_white_screen = 2131624281;
        public static int sdm_myoffer_feedback_can_not_close = 2131624282;
        public static int sdm_myoffer_feedback_fraud_ads = 2131624283;
        public static int sdm_myoffer_feedback_hint = 2131624284;
        public static int sdm_myoffer_feedback_induce_click = 2131624285;
        public static int sdm_myoffer_feedback_not_interesting = 2131624286;
        public static int sdm_myoffer_feedback_plagiarism = 2131624287;
        public static int sdm_myoffer_feedback_report = 2131624288;
        public static int sdm_myoffer_feedback_submit = 2131624289;
        public static int sdm_myoffer_feedback_suggestion = 2131624290;
        public static int sdm_myoffer_feedback_text = 2131624291;
        public static int sdm_myoffer_feedback_video_freeze = 2131624292;
        public static int sdm_myoffer_feedback_violation_of_laws = 2131624293;
        public static int sdm_myoffer_feedback_vulgar_porn = 2131624294;
        public static int sdm_myoffer_g2c_chop_once_subtitle = 2131624295;
        public static int sdm_myoffer_g2c_chop_once_title = 2131624296;
        public static int sdm_myoffer_g2c_fuu_ori_hint = 2131624297;
        public static int sdm_myoffer_g2c_fuu_ori_hint_small = 2131624298;
        public static int sdm_myoffer_g2c_hint_text = 2131624299;
        public static int sdm_myoffer_g2c_inner_ct_cta = 2131624300;
        public static int sdm_myoffer_g2c_inner_ct_hint = 2131624301;
        public static int sdm_myoffer_g2c_inner_ct_subtitle = 2131624302;
        public static int sdm_myoffer_g2c_inner_ct_tile_end = 2131624303;
        public static int sdm_myoffer_g2c_inner_ct_tile_start = 2131624304;
        public static int sdm_myoffer_g2c_inner_ct_title = 2131624305;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 2131624306;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 2131624307;
        public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131624308;
        public static int sdm_myoffer_g2c_lucky_bag_subtitle = 2131624309;
        public static int sdm_myoffer_g2c_lucky_bag_title = 2131624310;
        public static int sdm_myoffer_g2c_puzzle_v2_hint = 2131624311;
        public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 2131624312;
        public static int sdm_myoffer_g2c_puzzle_v2_title = 2131624313;
        public static int sdm_myoffer_g2c_question_dialog_default_answer = 2131624314;
        public static int sdm_myoffer_g2c_question_dialog_hint = 2131624315;
        public static int sdm_myoffer_g2c_question_dialog_title = 2131624316;
        public static int sdm_myoffer_g2c_seek_to_click = 2131624317;
        public static int sdm_myoffer_g2c_slide_to_click = 2131624318;
        public static int sdm_myoffer_g2c_slide_to_click2 = 2131624319;
        public static int sdm_myoffer_give_up = 2131624320;
        public static int sdm_myoffer_inctask_cts_completed = 2131624321;
        public static int sdm_myoffer_inctask_cts_completed_cta = 2131624322;
        public static int sdm_myoffer_inctask_cts_cta_text = 2131624323;
        public static int sdm_myoffer_inctask_cts_hint = 2131624324;
        public static int sdm_myoffer_inctask_cts_hint2 = 2131624325;
        public static int sdm_myoffer_inctask_cts_subtitle = 2131624326;
        public static int sdm_myoffer_inctask_cts_time = 2131624327;
        public static int sdm_myoffer_inctask_cts_title = 2131624328;
        public static int sdm_myoffer_inctask_double_completed_cta = 2131624329;
        public static int sdm_myoffer_inctask_double_completed_title = 2131624330;
        public static int sdm_myoffer_inctask_double_cta_continue = 2131624331;
        public static int sdm_myoffer_inctask_double_cta_continue_experience = 2131624332;
        public static int sdm_myoffer_inctask_double_cta_initial = 2131624333;
        public static int sdm_myoffer_inctask_double_overlay_subtitle = 2131624334;
        public static int sdm_myoffer_inctask_double_overlay_title = 2131624335;
        public static int sdm_myoffer_inctask_double_second_reward_hint = 2131624336;
        /**
         * sdm_myoffer_inctask_double_task_title_link14 keeps its name exactly as written. Its
         * digits do not enter into its value, 2131624337.
         */
        public static int sdm_myoffer_inctask_double_task_title_link14 = 2131624337;
        public static int sdm_myoffer_inctask_qa_default_wrong = 2131624338;
        public static int sdm_myoffer_inctask_qa_subtitle = 2131624339;
        public static int sdm_myoffer_inctask_qa_title = 2131624340;
        public static int sdm_myoffer_inctask_qa_toast_right = 2131624341;
        public static int sdm_myoffer_inctask_qa_toast_wrong = 2131624342;
        public static int sdm_myoffer_intercept_web_file_download = 2131624343;
        public static int sdm_myoffer_minor_cta_text = 2131624344;
        public static int sdm_myoffer_next_step = 2131624345;
        public static int sdm_myoffer_panel_disclaimer = 2131624346;
        public static int sdm_myoffer_panel_funtion = 2131624347;
        public static int sdm_myoffer_panel_permission = 2131624348;
        public static int sdm_myoffer_panel_privacy = 2131624349;
        public static int sdm_myoffer_panel_version = 2131624350;
        public static int sdm_myoffer_red_packet_bless_text = 2131624351;
        public static int sdm_myoffer_red_packet_cta_text = 2131624352;
        public static int sdm_myoffer_red_packet_currency = 2131624353;
        public static int sdm_myoffer_red_packet_hint_link4_text = 2131624354;
        public static int sdm_myoffer_red_packet_hint_linkother_text = 2131624355;
        public static int sdm_myoffer_red_packet_title_text = 2131624356;
        public static int sdm_myoffer_reward_exit_confirm_continue = 2131624357;
        public static int sdm_myoffer_reward_exit_confirm_give_up = 2131624358;
        public static int sdm_myoffer_reward_exit_confirm_msg = 2131624359;
        public static int sdm_myoffer_reward_exit_tips_msg = 2131624360;
        public static int sdm_myoffer_reward_tips = 2131624361;
        public static int sdm_myoffer_reward_tips_rewarded = 2131624362;
        public static int sdm_myoffer_rp_second_endcard_title = 2131624363;
        public static int sdm_myoffer_rp_second_hint_link4_text = 2131624364;
        public static int sdm_myoffer_rp_second_hint_linkother_text = 2131624365;
        public static int sdm_myoffer_rv_double_retention_leave = 2131624366;
        public static int sdm_myoffer_rv_double_retention_main_allow = 2131624367;
        public static int sdm_myoffer_rv_double_retention_main_disallow = 2131624368;
        public static int sdm_myoffer_rv_double_retention_stay = 2131624369;
        public static int sdm_myoffer_second_endcard_title = 2131624370;
        public static int sdm_myoffer_shake_desc = 2131624371;
        public static int sdm_myoffer_shake_full_title = 2131624372;
        public static int sdm_myoffer_shake_full_title_download_type = 2131624373;
        public static int sdm_myoffer_shake_simple_title = 2131624374;
        public static int sdm_myoffer_shake_simple_title2 = 2131624375;
        public static int sdm_myoffer_shake_splash_line1_short = 2131624376;
        public static int sdm_myoffer_shake_title = 2131624377;
        public static int sdm_myoffer_slide_hint = 2131624378;
        public static int sdm_myoffer_special_note_cancel = 2131624379;
        public static int sdm_myoffer_special_note_delay_click = 2131624380;
        public static int sdm_myoffer_special_note_delay_click_simple = 2131624381;
        public static int sdm_myoffer_splash_asseblem_card_cta_text = 2131624382;
        public static int sdm_myoffer_splash_asseblem_card_title = 2131624383;
        public static int sdm_myoffer_splash_bottom_hint = 2131624384;
        public static int sdm_myoffer_splash_bottom_hint2 = 2131624385;
        public static int sdm_myoffer_splash_enter_immediately = 2131624386;
        public static int sdm_myoffer_splash_left_count_hot_hint = 2131624387;
        public static int sdm_myoffer_splash_skip_text = 2131624388;
        public static int sdm_myoffer_sub_close_default_skip_text = 2131624389;
        public static int sdm_myoffer_sub_close_default_text = 2131624390;
        public static int sdm_myoffer_sub_close_default_title = 2131624391;
        public static int sdm_myoffer_tap_for_detail = 2131624392;
        public static int sdm_myoffer_tap_for_detail2 = 2131624393;
        /**
         * sdm_myoffer_video_paly_fail_tips is spelled as it stands, and references must match that
         * spelling.
         */
        public static int sdm_myoffer_video_paly_fail_tips = 2131624394;
        public static int sdm_myoffer_webview_reload = 2131624395;
        /**
         * The eight notification strings take 2131624396 to 2131624403. Each base message sits
         * directly before its _or_pause variant, for example in_download at 2131624400 and
         * in_download_or_pause at 2131624401.
         */
        public static int sdm_notification_click_to_install = 2131624396;
        public static int sdm_notification_click_to_open = 2131624397;
        public static int sdm_notification_click_to_retry = 2131624398;
        public static int sdm_notification_continue_to_download = 2131624399;
        public static int sdm_notification_in_download = 2131624400;
        public static int sdm_notification_in_download_or_pause = 2131624401;
        public static int sdm_notification_waiting_for_download = 2131624402;
        public static int sdm_notification_waiting_for_download_or_pause = 2131624403;
        public static int sdm_sample_dialog_confirm = 2131624404;
        public static int sdm_sample_dialog_download_app = 2131624405;
        public static int sdm_sample_dialog_give_up = 2131624406;
        public static int sdm_sample_dialog_install_app = 2131624407;
        public static int sdm_web_download_file_cancel = 2131624408;
        public static int sdm_web_download_file_confirm = 2131624409;
        public static int sdm_web_download_file_confirm_title = 2131624410;
        public static int sdm_web_land_page_dialog_stay = 2131624411;
        public static int sdm_web_land_page_dialog_title = 2131624412;
        public static int sdm_web_land_page_dialog_yes = 2131624413;
        public static int sdm_web_load_fail_hint = 2131624414;
        /**
         * The last string, shared by name with an id and a layout, holds the top of the string
         * range, 2131624415.
         */
        public static int sdm_web_load_fail_refresh = 2131624415;
        private string() {}
    }

    /**
     * Thirteen style entries, from 2131690038 to 2131690050; 38 plus 12 reaches 50, with no gaps.
     */
    public static final class style {

        public static int sdm_myoffer_banner_close_view = 2131690038;
        public static int sdm_myoffer_banner_privacy_text_style = 2131690039;
        public static int sdm_myoffer_banner_versionname_text_style = 2131690040;
        public static int sdm_myoffer_feedback_dialog = 2131690041;
        /**
         * The feedback text view style has a _land twin one step above it, 2131690042 and
         * 2131690043. The half-screen style likewise has a _fit_by_o variant at 2131690046. Each
         * is a separate field, and the caller picks which one to use.
         */
        public static int sdm_myoffer_feedback_textview_style = 2131690042;
        public static int sdm_myoffer_feedback_textview_style_land = 2131690043;
        public static int sdm_myoffer_feedback_title = 2131690044;
        public static int sdm_myoffer_half_screen = 2131690045;
        public static int sdm_myoffer_half_screen_fit_by_o = 2131690046;
        public static int sdm_myoffer_single_line = 2131690047;
        public static int sdm_myoffer_single_line_nofontpadding = 2131690048;
        public static int sdm_style_full_screen_translucent_dialog = 2131690049;
        public static int sdm_system_dialog = 2131690050;
        private style() {}
    }

    /**
     * A single xml entry. At 2131820555 it is the highest value anywhere in the table, above the
     * top style value of 2131690050.
     */
    public static final class xml {

        public static int sdm_file_paths = 2131820555;
        private xml() {}
    }

    /**
     * The outer constructor is private like the holders' own, so no code outside this class can
     * create an AppResources instance.
     */
    private AppResources() {}
}
