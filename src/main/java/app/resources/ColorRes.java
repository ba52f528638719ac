/*
 * Holds integer IDs for color entries as public static, non-final int fields of an abstract class,
 * read or overwritten by class name.
 */
package app.resources;

public abstract class ColorRes {
	public static int black = 2131034169;
	public static int color_335EFF = 2131034184;
	public static int purple_200 = 2131034341;
	public static int purple_500 = 2131034342;
	public static int purple_700 = 2131034343;
	public static int teal_200 = 2131034385;
	public static int teal_700 = 2131034386;
	public static int white = 2131034391;
}
