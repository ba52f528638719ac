/*
 * Holds the server endpoint paths and the two base addresses as string constants, in the shape of
 * a Kotlin object with a single INSTANCE, a private constructor and a Compose stability marker.
 */
package com.beltenor.omnienjoy.net;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ApiConstants {

   /**
    * The only instance; every constant is static, so callers can also read them straight from the
    * class.
    */
   @NotNull
   public static final ApiConstants INSTANCE = new ApiConstants();
   /**
    * Each path begins with a slash and is passed to Req.reqApi as the endpoint, as ADCacheUtil
    * does with adList and getAdvertisingInfo.
    */
   @NotNull
   public static final String projectionCode = "/device/getProjectionInfo";
   @NotNull
   public static final String registration = "/user/registration";
   @NotNull
   public static final String fileUpload = "/file/upload";
   @NotNull
   public static final String feedback = "/device/feedback";
   @NotNull
   public static final String queryMemberTypes = "/member/products";
   @NotNull
   public static final String queryMemberInfo = "/user/member/info";
   @NotNull
   public static final String updateMemberInfo = "/user/updateMemberInfo";
   @NotNull
   public static final String logout = "/user/logout";
   @NotNull
   public static final String appUpdate = "/ota/appUpdate";
   @NotNull
   public static final String adList = "/ad/list";
   @NotNull
   public static final String getAdvertisingInfo = "/advertisingController/getAdvertisingInfo";
   @NotNull
   public static final String createOrder = "/order/create";
   @NotNull
   public static final String payOrder = "/order/pay";
   @NotNull
   public static final String payResult = "/order/paymentResult";
   @NotNull
   public static final String payCancel = "/order/cancel";
   //测试环境api
   @NotNull
   public static final String urlApiDebug = "https://test-api.example";
   @NotNull
   //生产环境api
   public static final String urlApiRc = "https://api.example/active";
   /**
    * Compose stability flag paired with the StabilityInferred annotation on the class.
    */
   public static final int $stable = 0;

   private ApiConstants() {
   }
}
