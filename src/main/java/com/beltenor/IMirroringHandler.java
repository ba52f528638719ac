/*
 * Declares the callbacks that carry audio cover art, track metadata, volume and progress, the
 * video codec choice (HEVC or not) and display size, raw audio and video frames with timestamps,
 * and a notice that the video stream has started.
 */
package com.beltenor;

public interface IMirroringHandler {
	public void audio_set_coverart(byte[] coverData, int size);
    public void audio_set_metadata(String artist, String album, String title);
    public void video_set_codec(boolean codecIsHEVC);
    public void video_report_size(float width, float height, float widthPixels, float heightPixels);
    public void audio_set_volume(float volume);
    public void video_process(byte[] data, int data_size, long ts, long ts_flag);
    public void audio_process(byte[] data, int data_size, long ts, long ts_flag);
    public void audio_set_progress(int state, int currentSeconds, int totalSeconds);
    public void on_video_stream_started();
}
