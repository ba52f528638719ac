package com.beltenor.omnienjoy.net;

import com.beltenor.common.Logger2;

/** Log of the request layer. */
public final class Gen {
    private Gen() {
    }

    public static void er(Object message) {
        Logger2.e("Req", String.valueOf(message));
    }
}
