package com.beltenor.omnienjoy.net;

/** The backend's answer as the older screens read it: code (200 is success), msg and data. */
public class Msg {
    public int code;
    public String msg;
    public Object data;

    public boolean isOk() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "Msg{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
