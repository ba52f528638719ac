/*
 * Client for two server endpoints keyed on projection codes. It can generate a code from a
 * device's IP, port and type, either asynchronously through a callback or by returning it
 * directly. It can also look up device details from a code. Each request wraps its payload in a
 * BaseRequest and serializes it with one shared Gson. The asynchronous replies are parsed by
 * GenerateProjectionCodeCallback and ProjectionInfoCallback, which receive the original request
 * details they need to report back.
 */
package com.beltenor.omnienjoy.base.api;

import com.google.gson.Gson;
import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.entity.DeviceInfo;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProjectionCodeApi {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile ProjectionCodeApi instance;
    public interface ProjectionCodeCallback {
        void onSuccess(String projectionCode, DeviceInfo deviceInfo);
        void onError(String error);
    }

    private Gson gson;
    public ProjectionCodeApi() {
        gson = new Gson();
    }

    /**
     * Locks only while the instance is still null; after the first call it returns the existing
     * object without synchronizing.
     */
    public static ProjectionCodeApi getInstance() {
        if (instance == null) {
            synchronized (ProjectionCodeApi.class) {
                if (instance == null) {
                    instance = new ProjectionCodeApi();
                }
            }
        }
        return instance;
    }
    /**
     * Sends the device's address and type, with the type also copied to the envelope's deviceType.
     * If serialization fails, postData stays "" and that empty body is still posted.
     */
    public void getProjectionCode(String ip, int port, DeviceType deviceType, ProjectionCodeCallback callback) {
        DeviceInfo deviceInfo = new DeviceInfo(ip, port, deviceType);
        String postData = "";
        try {
            BaseRequest<DeviceInfo> request = new BaseRequest<>();
            request.setDeviceType(deviceType.getType());
            request.setData(deviceInfo);

            String jsonStr = gson.toJson(request);
            postData = jsonStr;
        }catch (Exception e){
            Logger2.e("HttpUtils", "getProjectionCode 1 e:" + e.toString());
            e.printStackTrace();
        }

        // 发送POST请求
        HttpUtils.getInstance().postJson("device/generateProjectionCode", postData, new GenerateProjectionCodeCallback(postData, callback, deviceInfo));

    }


    /**
     * Same request as the callback form, but it waits for postJson's returned body and parses it
     * here.
     */
    public String getProjectionCode(String ip, int port, DeviceType deviceType) {
        DeviceInfo deviceInfo = new DeviceInfo(ip, port, deviceType);
        String postData = "";
        try {
            BaseRequest<DeviceInfo> request = new BaseRequest<>();
            request.setDeviceType(deviceType.getType());
            request.setData(deviceInfo);

            String jsonStr = gson.toJson(request);
            postData = jsonStr;
        }catch (Exception e){
            Logger2.e("HttpUtils", "getProjectionCode e:" + e.toString());
            e.printStackTrace();
        }

        String jsonStr = HttpUtils.getInstance().postJson("device/generateProjectionCode", postData);
        try {
            Logger2.d("HttpUtils", "getProjectionCode request:" + postData + "\nresponse:" + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.getInt("code");
            // Any code other than 200 falls through to the empty return.
            if (code == 200) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String projectionCode = dataObject.getString("projectionCode");
                return projectionCode;
            }
        } catch (Exception e) {
            Logger2.e("HttpUtils", "HttpUtils generateProjectionCode jsonStr:<" + jsonStr + "> e:" + e.toString());
        }
        // An empty string covers a non-200 code, missing fields, unparsable JSON and a failed
        // request alike, so callers must treat "" as failure.
        return "";
    }



    /**
     * Posts {"projectionCode": code} inside a BaseRequest with no deviceType set. A serialization
     * failure is swallowed and leaves the body empty.
     */
    public void getDeviceInfo(String projectionCode, ProjectionCodeCallback callback) {
        StringBuilder postData = new StringBuilder();
        try {
            Map<String, String> data = new HashMap<>();
            data.put("projectionCode", projectionCode);

            BaseRequest<Map<String, String>> request = new BaseRequest<>();
            request.setData(data);

            String jsonStr = gson.toJson(request);
            postData.append(jsonStr);
        }catch (Exception e){

        }

        // The code is passed along because the reply is reported together with it.
        HttpUtils.getInstance().postJson("device/getProjectionInfo", postData.toString(), new ProjectionInfoCallback(projectionCode, callback));
    }


}
