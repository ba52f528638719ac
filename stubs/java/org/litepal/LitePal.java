package org.litepal;

/**
 * Stand-in for LitePal (an ORM over SQLite that no registry serves here): only the members the app
 * calls.
 */
public class LitePal {
    /** Read once at start so the class is initialised. */
    public static int a;
}
