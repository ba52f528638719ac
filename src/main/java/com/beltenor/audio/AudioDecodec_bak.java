/*
 * Decodes AAC at 48 kHz stereo with a synchronous MediaCodec on its own thread and writes the PCM
 * to an AudioTrack. start launches the thread before it creates the codec and track, so run sleeps
 * in 5 ms steps until codec is set. Each pass waits for an input buffer, blocks for the next byte
 * array from inputQueue, queues it, then waits up to 10 ms for one output buffer. onStop releases
 * everything and interrupts the thread.
 */
package com.beltenor.audio;

import logging.ErrorLogger;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.beltenor.common.HexUtil;
import com.beltenor.common.Logger2;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDecodec_bak extends Thread {

	public MediaCodec codec;
	public boolean stopped = false;
	/**
	 * Raw queue; run casts each element to byte[].
	 */
	public final LinkedBlockingQueue inputQueue;
	public AudioTrack audioTrack;

	public AudioDecodec_bak( LinkedBlockingQueue<byte[]> inputQueue){
		this.inputQueue = inputQueue;
		
	}

	public void onStop() {

		// Only the first call releases anything, so the call at the end of run is harmless after
		// an outside call.
		if (stopped) return;
		stopped = true;
		audioTrack.stop();
		audioTrack.release();
		codec.release();
		// Interrupting wakes a run thread blocked in take so it can see stopped.
		this.interrupt();
	}

	@Override
	public void run() {
		super.run();
		while (!stopped) {
			try {
				// codec is still null between super.start() and its creation in start.
				if(codec == null)Thread.sleep(5);
				else 
				{
					// A timeout of -1 waits with no limit for a free input buffer.
					int inIndex = codec.dequeueInputBuffer(-1);
					Logger2.e("AudioDecodec_bak", "inIndex:" + inIndex);
					if (inIndex >= 0) {
						byte[] input_buf = (byte[]) inputQueue.take();
						Logger2.d("AudioDecodec_bak", "inIndex data:" + HexUtil.formatHexString(input_buf));
						ByteBuffer buffer = codec.getInputBuffer(inIndex);
						// clear resets position and limit so the bytes are written from index 0.
						buffer.clear();
						buffer.put(input_buf);
						int inputLength = input_buf.length;
						// The buffer is queued with the length of the bytes copied into it, so they
						// are passed to the decoder as data.
						codec.queueInputBuffer(inIndex, 0, inputLength, 0, 0);

						MediaCodec.BufferInfo mInBufferInfo = new MediaCodec.BufferInfo();
						// The timeout is in microseconds: 10 * 1000 = 10 ms.
						int outIndex = codec.dequeueOutputBuffer(mInBufferInfo, 10 * 1000);
						Logger2.d("AudioDecodec_bak", "outIndex:" + outIndex);
						// At most one output buffer is drained per input; status codes are
						// skipped, and that output is picked up on later passes.
						switch (outIndex) {
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
						case MediaCodec.INFO_TRY_AGAIN_LATER:
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
							break;
						default:
							ByteBuffer outputBuffer = codec.getOutputBuffer(outIndex);
							if (outputBuffer != null) {
								byte[] outData = new byte[mInBufferInfo.size];
								outputBuffer.get(outData);
								audioTrack.write(outData, 0, mInBufferInfo.size);
							}
							// false returns the buffer to the codec without rendering it, since
							// the PCM was already copied to the track.
							codec.releaseOutputBuffer(outIndex, false);
							break;
						}

					}
				}

				
			} catch (Exception e) {
				e.printStackTrace();
				ErrorLogger.log(e, new StringBuilder("Exception e:"), "AudioDecodec_bak");
				// Any exception, including an interrupt from onStop, goes back to the loop check
				// rather than ending the thread.
				continue;
			}

		}
		// Runs once the loop sees stopped; onStop returns at once if stopped was already set.
		onStop();
	}

	@Override
	public synchronized void start() {
		// The thread starts first; the codec and track below are built on the caller's thread
		// afterwards.
		super.start();
		try {
			int sampleRate = 48000;
			int chanelCount = 2;
			final String mime = MediaFormat.MIMETYPE_AUDIO_AAC;
			MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, chanelCount);
			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			codec.configure(mediaFormat, null, null, 0);

			int min_buf_size = android.media.AudioTrack.getMinBufferSize(48000,
					AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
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
			// The track plays before the codec starts, so it is ready for the first write from
			// run.
			audioTrack.play();

			codec.start();

		} catch (Exception e) {
			// On failure codec or audioTrack may stay null or unstarted, and the exception is only
			// logged.
			e.printStackTrace();
			ErrorLogger.log(e, new StringBuilder("Exception e:"), "AudioDecodec_bak");
		}

	}

}
