/*
 * Wraps a payload of type T in a request envelope that also carries app and device details. Every
 * field except data and userId is filled from Build constants and static AppConfigure calls as the
 * object is constructed, so AppConfigure must be ready before any request is created. Callers then
 * set data, and userId if needed, before handing the request on. The Javadoc shows the JSON shape
 * these fields map to.
 */
package com.beltenor.omnienjoy.entity;

import android.os.Build;

import com.beltenor.common.AppConfigure;

import java.io.Serializable;

/**
 * {
 *     "companyId": "string",
 *     "osType": "string",
 *     "osVersion": "string",
 *     "appId": "string",
 *     "appVersionCode": 0,
 *     "appVersionName": "string",
 *     "deviceModel": "string",
 *     "deviceManufactor": "string",
 *     "deviceId": "string",
 *     "data": {}
 * }
 */
public class BaseRequest<T> implements Serializable {
    /**
     * Fixed default for every request; setCompanyId can replace it per instance.
     */
    private String companyId = "IGRS0001";
    private String osType = "Android";
    /**
     * Build values are those of the running device, captured once at construction.
     */
    private String osVersion = Build.VERSION.RELEASE;
    /**
     * The result of getContext() is dereferenced at once, so if it returns null, construction
     * throws a NullPointerException.
     */
    private String appId = AppConfigure.getContext().getPackageName();
    private Integer appVersionCode = AppConfigure.getAppVersionCode();
    private String appVersionName = AppConfigure.getAppVersionName();
    private String deviceModel = Build.MODEL;
    /**
     * Filled from Build.BRAND rather than Build.MANUFACTURER, so it holds the brand name.
     */
    private String deviceManufactor = Build.BRAND;
    private String deviceId = AppConfigure.getAndroidID();
    
    /**
     * Stays null until setData is called. Because the class is Serializable, the object stored
     * here must itself be serializable for Java serialization of the request to succeed.
     */
    private T data;
    /**
     * Not pre-filled and not part of the Javadoc shape, so it stays null unless a caller sets it.
     */
    private String userId;
    
    public String getAppId() {
        return appId;
    }
    
    public Integer getAppVersionCode() {
        return appVersionCode;
    }
    
    public String getAppVersionName() {
        return appVersionName;
    }
    
    public String getCompanyId() {
        return companyId;
    }
    
    public T getData() {
        return data;
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public String getDeviceManufactor() {
        return deviceManufactor;
    }
    
    public String getDeviceModel() {
        return deviceModel;
    }
    
    public String getOsType() {
        return osType;
    }
    
    public String getOsVersion() {
        return osVersion;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setAppId(String appId) {
        this.appId = appId;
    }
    
    public void setAppVersionCode(Integer appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
    
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
    
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    
    public void setData(T data) {
        this.data = data;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setDeviceManufactor(String deviceManufactor) {
        this.deviceManufactor = deviceManufactor;
    }
    
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
    
    public void setOsType(String osType) {
        this.osType = osType;
    }
    
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
