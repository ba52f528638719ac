/*
 * Parses the reply to device/getProjectionInfo into a BaseResponse<DeviceInfo> using Gson and
 * DeviceInfoResponseToken. It then reports to a ProjectionCodeCallback: code 200 gives the
 * looked-up code plus the decoded DeviceInfo, any other code gives the server's msg, and transport
 * or parse failures give an error string. A null callback silences all results.
 */
package com.beltenor.omnienjoy.base.api;

import com.google.gson.Gson;
import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.entity.DeviceInfo;
import com.beltenor.omnienjoy.base.utils.HttpUtils;

public final class ProjectionInfoCallback extends HttpUtils.HttpCallback {
    public final ProjectionCodeApi.ProjectionCodeCallback callback;
    /**
     * The code that was queried, returned with the result because the caller keyed the lookup on
     * it.
     */
    public final String projectionCode;

    public ProjectionInfoCallback(String str, ProjectionCodeApi.ProjectionCodeCallback projectionCodeCallback) {
        callback = projectionCodeCallback;
        projectionCode = str;
    }

    @Override
    public final void onError(String error) {
        super.onError(error);
        Logger2.e("HttpUtils", "getProjectionInfo onError:" + error);
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public final void onSuccess(String jsonStr) {
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty body, so reading code then throws and the catch
            // reports the generic error.
            BaseResponse<DeviceInfo> baseResponse = gson.fromJson(jsonStr, new DeviceInfoResponseToken().getType());
            if (baseResponse.code == 200) {
                if (callback != null) {
                    // getData may be null if the reply has no data field; it is passed on
                    // unchecked.
                    callback.onSuccess(projectionCode, baseResponse.getData());
                }
            } else {
                if (callback != null) {
                    callback.onError(baseResponse.msg);
                }
            }
        } catch (Exception e) {
            Logger2.e("HttpUtils", "getProjectionInfo e:" + e.toString());
            e.printStackTrace();
            // Also reached when the callback itself throws during onSuccess.
            if (callback != null) {
                callback.onError("读取数据失败");
            }
        }
    }
}
