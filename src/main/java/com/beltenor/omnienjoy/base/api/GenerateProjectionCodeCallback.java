/*
 * Handles the HTTP reply of the device/generateProjectionCode request and passes the result to a
 * ProjectionCodeCallback. A JSON body with code 200 yields data.projectionCode together with the
 * DeviceInfo that was sent. Any other code yields the server's msg. A transport error is forwarded
 * as it is, and any parse problem becomes a generic error message. The callback may be null, in
 * which case results are only logged.
 */
package com.beltenor.omnienjoy.base.api;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.entity.DeviceInfo;
import com.beltenor.omnienjoy.base.utils.HttpUtils;

import org.json.JSONObject;

public final class GenerateProjectionCodeCallback extends HttpUtils.HttpCallback {
    /**
     * The posted JSON, kept only so it can be logged next to the response.
     */
    public final String request;
    public final ProjectionCodeApi.ProjectionCodeCallback callback;
    /**
     * Returned unchanged with the code, because the reply itself carries no device details.
     */
    public final DeviceInfo deviceInfo;

    public GenerateProjectionCodeCallback(String str, ProjectionCodeApi.ProjectionCodeCallback projectionCodeCallback, DeviceInfo deviceInfo) {
        request = str;
        callback = projectionCodeCallback;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void onError(String error) {
        super.onError(error);
        Logger2.e("HttpUtils", "generateProjectionCode onError:" + error);
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public final void onSuccess(String jsonStr) {
        try {
            Logger2.d("HttpUtils", "getProjectionCode request:" + request + "\nresponse:" + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.getInt("code");
            // Example: {"code":200,"data":{"projectionCode":"X"}} calls onSuccess("X",
            // deviceInfo); a missing data or projectionCode throws and ends in the catch.
            if (code == 200) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String string = dataObject.getString("projectionCode");
                if (callback != null) {
                    callback.onSuccess(string, deviceInfo);
                    return;
                }
                return;
            }else{
                if (callback != null) {
                    callback.onError(jsonObject.getString("msg"));
                }
                return;
            }
        } catch (Exception e) {
            Logger2.e("HttpUtils", "generateProjectionCode jsonStr:<" + jsonStr + "> e:" + e);
            e.printStackTrace();
            if (callback != null) {
                callback.onError("读取数据失败");
            }
        }
    }
}
