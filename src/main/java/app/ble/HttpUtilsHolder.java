/*
 * Holds one shared HttpUtils instance, created when the class loads.
 */
package app.ble;

import com.beltenor.omnienjoy.base.utils.HttpUtils;

public abstract class HttpUtilsHolder {
    public static final HttpUtils httpUtils = new HttpUtils();
}
