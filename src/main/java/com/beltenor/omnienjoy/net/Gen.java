package com.beltenor.omnienjoy.net;

import com.beltenor.common.Logger2;

/** The request layer's log. */
public final class Gen {
    private Gen() {
    }

    public static void er(Object o) {
        Logger2.e("Req", String.valueOf(o));
    }
}
