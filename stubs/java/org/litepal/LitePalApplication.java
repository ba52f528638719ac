package org.litepal;

import android.content.Context;

/** Stand-in for LitePal's application holder (see {@link LitePal}): the context its database uses. */
public class LitePalApplication {
    public static Context b;
}
