/*
 * Receives decoder events for a PlayView and applies them to the view's fields. A new output size
 * is stored in videoWidth/videoHeight and passed to the render thread when one exists. Only if the
 * stored size changed is it reported to sizeChangedListener, after which resetSurfaceSize resizes
 * the display. Key-frame requests are forwarded to the same listener, and the remaining result
 * callbacks only log or do nothing.
 */
package com.beltenor.medialib;

import android.media.MediaFormat;

import com.beltenor.common.Logger2;

//===========================================
// PlayViewDecoderCallback：解码回调
// 监听视频分辨率变化和关键帧请求，驱动渲染线程更新尺寸
//===========================================
public final class PlayViewDecoderCallback extends DecoderCallback {

    public final PlayView view;

    public PlayViewDecoderCallback(PlayView v) {
        this.view = v;
    }

    /**
     * 解码输出尺寸变化回调
     * 需要更新：
     *   1. videoWidth/videoHeight：视频分辨率
     *   2. renderThread：更新视频尺寸
     *   3. resetSurfaceSize：调整显示尺寸
     * 仅当尺寸实际变化时才通知上层并重设尺寸（无渲染线程时总是重设）
     */
    @Override
    public void decoderSizeChage(int videoWidth, int videoHeight, MediaFormat mediaFormat) {
        Logger2.i("PlayView", "scid:" + view.scid + "-----decoderSizeChage->video size: " + videoWidth + " x " + videoHeight
                + " view size: " + view.viewWidth + " x " + view.viewHeight + " isLandscape: " + view.isLandscape);
        boolean needReset = false;
        // 横屏时交换 width/height 记录
        if (view.renderThread != null) {
            if (view.isLandscape) {
                // In landscape the stored size is swapped: a 1920 x 1080 output is stored as
                // videoWidth 1080, videoHeight 1920, and a repeat of that output sets no reset.
                if (view.videoWidth != videoHeight) {
                    view.videoWidth = videoHeight;
                    needReset = true;
                }
                if (view.videoHeight != videoWidth) {
                    view.videoHeight = videoWidth;
                    needReset = true;
                }
            } else {
                if (view.videoWidth != videoWidth) {
                    view.videoWidth = videoWidth;
                    needReset = true;
                }
                if (view.videoHeight != videoHeight) {
                    view.videoHeight = videoHeight;
                    needReset = true;
                }
            }
            // 通知渲染线程更新视频尺寸
            view.renderThread.updateVideoSize(videoWidth, videoHeight);
        } else {
            // Without a render thread the size is stored unswapped and the reset runs even for a
            // repeated size.
            view.videoWidth = videoWidth;
            view.videoHeight = videoHeight;
            needReset = true;
        }
        if (needReset) {
            // 通知上层视频尺寸变化
            if (view.sizeChangedListener != null) {
                // The listener gets the decoder's own width and height, not the swapped values
                // stored in the view.
                view.sizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
            view.resetSurfaceSize();
        }
    }

    /**
     * 关键帧请求回调，转发给上层
     */
    @Override
    public void requestKey() {
        if (view.sizeChangedListener != null) {
            view.sizeChangedListener.requestKey();
        }
    }

    @Override
    public void decoderCallback(int result) {
        Logger2.i("PlayView", "scid:" + view.scid + "-----decoderSizeChage->decoderCallback result: " + result);
    }

    @Override
    public void decoderCallback(int type, float value, int param) {

    }

}
