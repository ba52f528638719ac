package org.litepal;

/** Stand-in for LitePal's operator (see {@link LitePal}). */
public class Operator {
    /** Read once at start so the class is initialised. */
    public static int a;
}
