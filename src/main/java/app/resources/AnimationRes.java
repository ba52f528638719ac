/*
 * Holds integer IDs for animation entries as public static int fields of an abstract class, read
 * by class name with no instance.
 */
package app.resources;

public abstract class AnimationRes {
	public static int anmo_0_1 = 2131558400;
	public static int anmo_1_2 = 2131558401;
	public static int anmo_2_3 = 2131558402;
	public static int anmo_4_0 = 2131558403;
	/**
	 * Values rise in name order but skip 2131558404 before this field and jump from 2131558408 to
	 * 2131558411 at wind_0_3, so one ID cannot be derived from another by adding an offset.
	 */
	public static int climate_heat_1_4 = 2131558405;
	public static int climate_heat_2_1 = 2131558406;
	public static int climate_heat_3_2 = 2131558407;
	public static int climate_heat_4_3 = 2131558408;
	public static int wind_0_3 = 2131558411;
	public static int wind_1_0 = 2131558412;
	public static int wind_2_1 = 2131558413;
	public static int wind_3_2 = 2131558414;
}
