/*
 * Holds two backend base URLs, urlApiDebug and urlApiRc, and the relative endpoint paths, with no
 * host, as string constants on a singleton that nothing else can instantiate.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ApiConstants {
    public static final int $stable = 0;
    
    /**
     * Sole instance; the private constructor prevents any other, and every member is static
     * anyway.
     */
    @NotNull
    public static final com.beltenor.omnienjoy.entity.ApiConstants INSTANCE = new ApiConstants();
    
    /**
     * Both base URLs include scheme and host; urlApiRc also carries a path segment after its host,
     * while urlApiDebug does not.
     */
    @NotNull
    public static final java.lang.String urlApiDebug = "https://ts-business.api.example";
    
    @NotNull
    public static final java.lang.String urlApiRc = "https://business.api.example/active";
    
    /**
     * Login paths follow: phone code request and verification, quick third-party login, and SMS
     * code sending.
     */
    @NotNull
    public static final java.lang.String sendSmsCode = "login/phone/code";
    
    @NotNull
    public static final java.lang.String login = "login/phone/verify";
    
    @NotNull
    public static final java.lang.String thirdplatformQuick = "login/thirdplatform/quick";
    
    @NotNull
    public static final java.lang.String sendSmsVerificationCode = "login/sendSmsCode";
    
    /**
     * Account paths: registration info, then password update; reset and registration appear
     * further down.
     */
    @NotNull
    public static final java.lang.String registerAccount = "user/registration/info";
    
    @NotNull
    public static final java.lang.String updatePassword = "login/updatePassword";
    
    /**
     * Content paths for advertising info and car configuration by model; the ad list path appears
     * further down.
     */
    @NotNull
    public static final java.lang.String getAdvertisingInfo = "advertisingController/getAdvertisingInfo";
    
    @NotNull
    public static final java.lang.String getCarConfigModel = "/carSystemConfig/getConfigByIdModel";
    
    /**
     * File upload, then device paths for renaming, projection info, listing and logout, followed
     * by feedback and app update.
     */
    @NotNull
    public static final java.lang.String fileUpload = "file/upload";
    
    @NotNull
    public static final java.lang.String updateDeviceName = "user/device/update";
    
    @NotNull
    public static final java.lang.String projectionCode = "device/getProjectionInfo";
    
    @NotNull
    public static final java.lang.String userDevices = "user/devices";
    
    @NotNull
    public static final java.lang.String deviceLogout = "user/device/logout";
    
    @NotNull
    public static final java.lang.String feedback = "device/feedback";
    
    @NotNull
    public static final java.lang.String appUpdate = "ota/appUpdate";
    
    @NotNull
    public static final java.lang.String loginPasswrod = "login/passwd";
    
    /**
     * Two logout paths exist, one under user/ and one under login/; they are separate strings and
     * are not interchangeable.
     */
    @NotNull
    public static final java.lang.String logout = "user/logout";
    
    @NotNull
    public static final java.lang.String userLogout = "login/logout";
    
    @NotNull
    public static final java.lang.String registration = "user/registration";
    
    @NotNull
    public static final java.lang.String resetPassword = "login/resetPassword";
    
    @NotNull
    public static final java.lang.String adList = "ad/list";
    
    @NotNull
    public static final java.lang.String smsCodeVerify = "login/smsCode/verify";
    
    /**
     * Membership paths: query and update member info, and list member products.
     */
    @NotNull
    public static final java.lang.String queryMemberInfo = "user/member/info";
    
    @NotNull
    public static final java.lang.String updateMemberInfo = "user/updateMemberInfo";
    
    @NotNull
    public static final java.lang.String queryMemberTypes = "member/products";
    
    /**
     * Order paths: pay, query the payment result, create and cancel.
     */
    @NotNull
    public static final java.lang.String payOrder = "order/pay";
    
    @NotNull
    public static final java.lang.String payResult = "order/paymentResult";
    
    @NotNull
    public static final java.lang.String createOrder = "order/create";
    
    @NotNull
    public static final java.lang.String payCancel = "order/cancel";
    
    /**
     * Private so that INSTANCE stays the only object.
     */
    private ApiConstants() {
        super();
    }
}
