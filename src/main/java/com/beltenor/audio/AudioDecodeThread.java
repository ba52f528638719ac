/*
 * Decodes Opus or AAC at 48 kHz stereo with an asynchronous MediaCodec and prepares a matching
 * AudioTrack that a LoudnessEnhancer boosts. The constructor wires the codec to an
 * AudioDecodeCallback that is handed this object, so the callback can reach the public fields. run
 * starts playback, then loops without blocking, copying each byte array from audioQueue into a
 * codec input buffer whose index it takes from freeInputIndexes. onDestroy sets stopped, which
 * ends that loop, and releases the track, the enhancer and the codec.
 */
package com.beltenor.audio;

import channeltasks.AudioDecodeCallback;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;

import com.beltenor.common.HexUtil;
import com.beltenor.common.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDecodeThread extends Thread {

	public MediaCodec decodec;
	public LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>(600);
	public boolean stopped;
	public AudioTrack audioTrack;
	public LoudnessEnhancer loudnessEnhancer;

	public AudioDecodeThread(boolean isOpus, LinkedBlockingQueue<byte[]> byte_buff_queue, Handler handler) throws IOException {
		super();
		AudioDecodeCallback callback = new AudioDecodeCallback(this, 2);
		// Replaces the 600-slot queue from the field initializer, so the caller's queue is the one
		// drained in run.
		this.audioQueue = byte_buff_queue;

		final String mime = isOpus ? "audio/opus" : MediaFormat.MIMETYPE_AUDIO_AAC;
		int bitRate = 96000;
		decodec = MediaCodec.createDecoderByType(mime);
		MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, 48000, 2);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		if (isOpus) {
			// The same eight-byte buffer serves as csd-1 and csd-2 for Opus; the first buffer
			// queued in run is flagged as codec config.
			ByteBuffer csd = ByteBuffer.wrap(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 });
			mediaFormat.setByteBuffer("csd-1", csd);
			mediaFormat.setByteBuffer("csd-2", csd);
		}
		// MediaCodec needs setCallback before configure to run in asynchronous mode; the handler
		// chooses the thread that the callbacks run on.
		decodec.setCallback(callback, handler);
		decodec.configure(mediaFormat, null, null, 0);
		decodec.start();

		int min_buf_size = android.media.AudioTrack.getMinBufferSize(48000,
				AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		// The track buffer is four times the minimum the platform reports for 48 kHz stereo 16-bit
		// PCM.
		min_buf_size *= 4;

		AudioTrack.Builder audioTrackBuilder = new AudioTrack.Builder();

		AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
		audioAttributesBuilder.setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE);
		audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);

		AudioFormat.Builder audioFormatBuilder = new AudioFormat.Builder();
		audioFormatBuilder.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
		audioFormatBuilder.setSampleRate(48000);
		audioFormatBuilder.setChannelMask(AudioFormat.CHANNEL_OUT_STEREO);

		audioTrackBuilder.setBufferSizeInBytes(min_buf_size);
		audioTrackBuilder.setAudioAttributes(audioAttributesBuilder.build());
		audioTrackBuilder.setAudioFormat(audioFormatBuilder.build());
		audioTrack = audioTrackBuilder.build();
		// The enhancer attaches to the track's audio session; a target gain of 2000 millibels is
		// +20 dB.
		loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
		loudnessEnhancer.setTargetGain(2000);
		loudnessEnhancer.setEnabled(true);
	}

	public void onDestroy() {
		try {
			// Setting stopped makes the while loop in run exit on its next check.
			stopped = true;
			Thread.interrupted();
			audioTrack.stop();
			audioTrack.release();
			loudnessEnhancer.release();
			decodec.stop();
			decodec.release();
		} catch (Exception e) {

		}
	}

	public void playAudio(boolean play) {
		if (play) {
			// flush drops data written while the track was paused before playback resumes.
			audioTrack.flush();
			audioTrack.play();
		} else {
			audioTrack.pause();
		}
	}

	public final LinkedBlockingQueue freeInputIndexes = new LinkedBlockingQueue<Integer>();
	public static final int sessionFlag = 0;
	@Override
	public void run() {
		super.run();

		playAudio(true);
		// A new local flag for each run, so only the first buffer of that run is queued as codec
		// config.
		int sessionFlag = 0;

		try {
			while (!stopped) {
				// Both queues are checked first, so take returns at once and the loop never blocks
				// on an empty queue.
				if (!audioQueue.isEmpty() && !freeInputIndexes.isEmpty()) {
					byte[] take = audioQueue.take();
					// An empty or null array is dropped without using up an input index.
					if (take == null || take.length == 0)
						continue;
					Integer poll = (Integer) freeInputIndexes.poll();
					Logger2.d("AudioDecode", "checkDecode:" + poll + " " + HexUtil.formatHexString(take));
					ByteBuffer inputBuffer = decodec.getInputBuffer(poll);
					inputBuffer.put(take);
					// the first buffer is handed to the decoder as codec config
					if (sessionFlag == 0) {
						decodec.queueInputBuffer(poll, 0, take.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
						sessionFlag = 1;
					} else
						decodec.queueInputBuffer(poll, 0, take.length, 0, 0);
				}

			}
		} catch (Exception ex) {
			// Any exception ends the loop and the thread.
			ex.printStackTrace();
		}

		Logger2.e("VideoShowView  audioQueue out");
	}
}
