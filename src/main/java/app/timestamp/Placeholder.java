/*
 * Implements OrientationListener and declares no members of its own.
 */
package app.timestamp;

public final class Placeholder implements OrientationListener {
}
