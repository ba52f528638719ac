/*
 * Keeps the full generic type BaseResponse<DeviceInfo> as a subclass so Gson can deserialize it
 * despite type erasure.
 */
package com.beltenor.omnienjoy.base.api;

import com.google.gson.reflect.TypeToken;
import com.beltenor.omnienjoy.base.entity.DeviceInfo;

class DeviceInfoResponseToken extends TypeToken<BaseResponse<DeviceInfo>> {
    public DeviceInfoResponseToken() {}
}
