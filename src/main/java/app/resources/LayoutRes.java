/*
 * Holds integer IDs for four layout entries as public static, non-final int fields;
 * ps_custom_title_bar at 2131427645 is two above its neighbour.
 */
package app.resources;

public abstract class LayoutRes {
	public static int ps_custom_bottom_nav_bar = 2131427641;
	public static int ps_custom_complete_selected_layout = 2131427642;
	public static int ps_custom_fragment_selector = 2131427643;
	public static int ps_custom_title_bar = 2131427645;
}
