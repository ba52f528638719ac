package com.beltenor.omnienjoy.base.callback;

/**
 * The flag is the send result, and the return value reports whether the result was shown.
 */
public interface IPictureTransferCallback {

    /**
     * 设置图片发送的结果
     * true 成功
     * @param flag
     * return 设置并展示的结果 true 成功
     */
    boolean onCallback(boolean flag);
}
