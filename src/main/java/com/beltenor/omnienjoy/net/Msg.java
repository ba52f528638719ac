package com.beltenor.omnienjoy.net;

/** A response of the backend: its code (200 is success), message and data. */
public class Msg {
    public int code;
    public String msg;
    public Object data;

    public boolean isOk() {
        return code == 200;
    }
}
