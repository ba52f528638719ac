/*
 * Plays raw PCM audio through an AudioTrack fed from a queue. Producers call putPcmData from any
 * thread, and a playback thread started by start takes buffers one at a time and writes them to
 * the track. The queue is unbounded, so put never blocks a producer. stop only sets a flag and
 * enqueues a wake-up buffer; the playback thread itself stops, releases and clears the track once
 * it sees the flag.
 */
package com.beltenor.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Process
import com.beltenor.common.Logger2
import java.util.concurrent.LinkedBlockingQueue

internal class PcmPlayer {
    var audioTrack: AudioTrack? = null
    private val pcmQueue = LinkedBlockingQueue<ByteArray>()
    private var stopped = true

    private val logTag = "WirediOSAudioPlayer"

    // 定义播放音频的Runnable
    private val playbackTask =
        Runnable { playLoop(this) }

    fun putPcmData(byteArray: ByteArray) {
        pcmQueue.put(byteArray)
    }

    /**
     * Configures a 48000 Hz, 16-bit stereo streaming track sized to the platform minimum buffer.
     * If building or starting the track throws, the error is logged and the playback thread still
     * starts, writing through whatever audioTrack holds, which may be null.
     */
    fun start() {
        stopped = false

        try {
            Logger2.i(logTag, "try init audioTrack")

            val sampleRate = 48000
            val channel = AudioFormat.CHANNEL_OUT_STEREO

            val bitDepth = AudioFormat.ENCODING_PCM_16BIT
            val mode = AudioTrack.MODE_STREAM

            val attributesBuilder = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            val audioAttributes = attributesBuilder.build()

            val format = AudioFormat.Builder()
                .setChannelMask(channel)
                .setEncoding(bitDepth)
                .setSampleRate(sampleRate)
                .build()
            val bufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, bitDepth)
            this.audioTrack = AudioTrack(audioAttributes, format, bufferSize, mode, 0)
            this.audioTrack?.setVolume(1.0f)
            this.audioTrack?.play()
            Logger2.i(logTag,"audioTrack init success, waiting for play")

        } catch (e: Exception) {
            Logger2.e(logTag, "audioTrack init or play failed:\n$e")
        }

        val thread = Thread { runPlaybackTask(this) }
        thread.start()
    }

    /**
     * The loop exits after the next buffer it takes, which may be earlier queued audio rather than
     * this empty one. Anything left over, including the empty buffer, stays in the queue.
     */
    fun stop() {
        stopped = true
        pcmQueue.put(ByteArray(0))
    }

    companion object {
        /**
         * Runs the loop on the calling thread; start calls it from a new thread.
         */
        fun runPlaybackTask(player: PcmPlayer) {
            player.playbackTask.run()
        }

        /**
         * Write failures are logged per buffer and the loop goes on. Only an exception outside the
         * write, such as an interrupted take or a failing stop or release, ends the thread with a
         * log entry.
         */
        private fun playLoop(player: PcmPlayer) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
                // stopped is checked only between buffers. take() blocks, so stop queues an empty
                // buffer to wake the loop.
                while (!player.stopped) {
                    val data = player.pcmQueue.take()
                    try {
                        player.audioTrack?.write(data, 0, data.size)
                    } catch (e: Exception) {
                        Logger2.e(player.logTag,"AudioTrack wirte failed:\n$e")
                    }
                }
                Logger2.i(player.logTag,"audio player will stop")
                player.audioTrack?.stop()
                player.audioTrack?.release()
                player.audioTrack = null
            } catch (e: Exception) {
                Logger2.e(player.logTag,"audio track exception\n" + e.localizedMessage)
            }
        }
    }
}
