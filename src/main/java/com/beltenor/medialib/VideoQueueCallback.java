/*
 * Screen-record callback for the decoder test service: video frames go onto the service's H.264
 * queue, command, state and rotation events are only logged, and audio, screen, brightness and
 * visibility events are ignored.
 */
package com.beltenor.medialib;

import com.beltenor.common.Logger2;

public final class VideoQueueCallback implements ScreenRecordManager.ScreenRecordCallback {
    public VideoQueueCallback(TestDecoderService testDecoderService) {
        this.decoderService = testDecoderService;
    }
    public final TestDecoderService decoderService;

    @Override
    public final void audio_change(byte[] bArr) {
    }

    @Override
    public final void cmd_change(String data) {
        Logger2.i("ScreenRecordService ScreenRecordCallback cmd_change->data:" + data);
    }

    @Override
    public final void screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum stateEnum) {
        // Only the ordinal is logged, so reordering the enum changes the logged numbers.
        Logger2.i("ScreenRecordService ScreenRecordCallback screen_state_change->state:" + stateEnum.ordinal());
    }

    @Override
    public final void screen_change(int state) {
    }

    @Override
    public final void brightness_change(int brightness) {
    }

    @Override
    public final void rotation_change(boolean switchable, int rotation, int W, int H) {
        Logger2.i("ScreenRecordService ScreenRecordCallback rotation_change->rotation:" + rotation);
    }

    @Override
    public final void video_change(byte[] data) {
        try {
            // Any exception from put is swallowed, so that frame is dropped with no log and the
            // caller is not told.
            decoderService.h264Queue.put(data);
        } catch (Exception e) {
        }
    }

    @Override
    public final void appIsVisible(boolean visible) {

    }
}
