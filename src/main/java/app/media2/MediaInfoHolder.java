/*
 * Holds an untyped item list next to a public loaded flag.
 */
package app.media2;

import java.util.ArrayList;

public final class MediaInfoHolder {
   public ArrayList items;
   public boolean loaded;
}
