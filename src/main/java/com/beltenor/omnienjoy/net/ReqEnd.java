package com.beltenor.omnienjoy.net;

/** Receives the answer of the request sent under the given name. */
public interface ReqEnd {
    void onEnd(String name, Msg m);
}
