/*
 * Builds an int table once, at class load, indexed by FileMoreType ordinal. Delete maps to 1,
 * rename to 2 and join-wall to 3; every other constant stays 0.
 */
package app.ui.callbacks;

import com.beltenor.omnienjoy.entity.FileMoreType;

// Lookup table from FileMoreType ordinals to switch case indices.
public abstract class FileMoreTypeMap {
    public static final int[] $SwitchMap$com$igrs$omnienjoy$entity$FileMoreType;

    static {
        int[] is = new int[FileMoreType.values().length];
        // Each catch lets a constant that is absent at runtime leave its slot at 0 instead of
        // failing class initialization.
        try {
            is[FileMoreType.TYPE_DELETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[FileMoreType.TYPE_RENAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[FileMoreType.TYPE_JOIN_WALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$igrs$omnienjoy$entity$FileMoreType = is;
    }
}
