package com.beltenor.omnienjoy.net;

import android.app.Activity;

import com.beltenor.omnienjoy.base.utils.HttpUtils;
import com.google.gson.Gson;

/**
 * The older screens' requests: posts the JSON to the backend path and hands the answer, as a Msg,
 * to the ReqEnd under the request's name on the main thread. A failed call answers code -1.
 */
public final class Req {
    private Req() {
    }

    public static void reqApi(String path, String name, ReqEnd end, String json, Activity activity) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        HttpUtils.getInstance().postJson(relative, json, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Msg msg;
                try {
                    msg = new Gson().fromJson(data, Msg.class);
                } catch (Exception e) {
                    msg = null;
                }
                if (msg == null) {
                    msg = new Msg();
                    msg.code = -1;
                    msg.msg = data;
                }
                deliver(end, name, msg, activity);
            }

            @Override
            public void onError(String message) {
                Msg msg = new Msg();
                msg.code = -1;
                msg.msg = message;
                deliver(end, name, msg, activity);
            }
        });
    }

    private static void deliver(ReqEnd end, String name, Msg msg, Activity activity) {
        if (activity != null && activity.isFinishing()) return;
        end.onEnd(name, msg);
    }
}
