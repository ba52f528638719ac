package com.beltenor.omnienjoy.net;

import android.content.Context;

import com.beltenor.omnienjoy.base.utils.HttpUtils;
import com.google.gson.Gson;

/**
 * The older request layer: posts JSON to a backend path and hands the parsed {@link Msg} to the
 * {@link ReqEnd} under the request's name, on the main thread. A failed request arrives as a Msg
 * with code -1 and the error as its message.
 */
public final class Req {
    private Req() {
    }

    public static void reqApi(String path, String name, ReqEnd end, String json, Context context) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        HttpUtils.getInstance().postJson(relative, json, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Msg msg;
                try {
                    msg = new Gson().fromJson(data, Msg.class);
                } catch (RuntimeException e) {
                    msg = null;
                }
                if (msg == null) {
                    msg = new Msg();
                    msg.code = -1;
                    msg.msg = data;
                }
                end.onEnd(name, msg);
            }

            @Override
            public void onError(String message) {
                Msg msg = new Msg();
                msg.code = -1;
                msg.msg = message;
                end.onEnd(name, msg);
            }
        });
    }
}
