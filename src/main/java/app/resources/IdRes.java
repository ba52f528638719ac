/*
 * Holds integer IDs for view entries as public static, non-final int fields of an abstract class,
 * read by class name; values follow name order with gaps, so one cannot be computed from another.
 */
package app.resources;

public abstract class IdRes {
	public static int bottom_nar_bar = 2131230923;
	public static int cb_original = 2131230944;
	/**
	 * The ps_ entries run from 2131231885 to 2131231899, jumping from 2131231893 to 2131231895
	 * after ps_tv_editor and from 2131231896 to 2131231899 after ps_tv_select_num.
	 */
	public static int ps_complete_select = 2131231885;
	public static int ps_iv_arrow = 2131231886;
	public static int ps_iv_delete = 2131231887;
	public static int ps_iv_left_back = 2131231888;
	public static int ps_rl_album_bg = 2131231889;
	public static int ps_rl_album_click = 2131231890;
	public static int ps_tv_cancel = 2131231891;
	public static int ps_tv_complete = 2131231892;
	public static int ps_tv_editor = 2131231893;
	public static int ps_tv_preview = 2131231895;
	public static int ps_tv_select_num = 2131231896;
	public static int ps_tv_title = 2131231899;
	public static int recycler = 2131231905;
	public static int rl_title_bar = 2131231917;
	public static int title_bar = 2131232339;
	public static int title_bar_line = 2131232340;
	public static int top_status_bar = 2131232349;
	public static int tv_current_data_time = 2131232392;
	public static int tv_data_empty = 2131232394;
}
