package com.beltenor.omnienjoy.net;

/** Receives the response of a request made through {@link Req}, under the request's name. */
public interface ReqEnd {
    void onEnd(String name, Msg msg);
}
