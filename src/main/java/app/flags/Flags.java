/*
 * Holds one shared constant, NONE, equal to zero, in a class that is abstract and so cannot be
 * instantiated directly.
 */
package app.flags;

public abstract class Flags {
    public static final int NONE = 0;
}
