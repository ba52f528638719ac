/*
 * Static helpers that work on the STREAM_MUSIC stream: read the volume as an index or a
 * percentage, set it, step it by a tenth of the maximum, and mute or unmute it. Muting first tries
 * ADJUST_MUTE and falls back to setStreamMute plus a MuteTask thread; muteApplied records that
 * fallback so that unmuting starts an UnmuteTask only after it. Every method swallows exceptions,
 * and reads return 0 on failure.
 */
package com.beltenor.audio;

import app.ble.UnmuteTask;

import channeltasks.MuteTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import com.beltenor.common.Logger2;

/**音频声音控制类*/
public class AudioHelper {
    /**
     * The volume recorded just before a mute attempt; in this class it is only logged.
     */
    public static int savedVolume;
    /**
     * True only after the setStreamMute fallback ran; cleared when unmuting, so each fallback mute
     * starts at most one UnmuteTask.
     */
    public static boolean muteApplied;
 
    /**获取当前音量*/
    public static int getAudioVolume(Context context) {
        int currentVolume = 0;
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
        }
        return currentVolume;
    }
    /**设置当前音量*/
    public static void setAudioVolume(Context context, int currentVolume) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            // The value is an absolute volume index, not a percentage; FLAG_PLAY_SOUND asks the
            // system to play a feedback sound.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }
 
    /**获取当前音量，b为true时返回百分比*/
    public static int getAudioVolume(Context context, boolean b) {
        int currentVolume = 0;
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                // Falls back to 100 when getStreamMaxVolume(int) is not found.
                int maxVolume = 100;
                Class noparams[] = {int.class};
                if (isMethodExist(AudioManager.class, "getStreamMaxVolume", noparams)) {
                    maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                }
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (b) {
                    // Truncates: 7 of a maximum of 15 gives 46.67, returned as 46.
                    currentVolume = (int) ((currentVolume * 1d / maxVolume) * 100);
                }
            }
        } catch (Exception e) {
        }
        return currentVolume;
    }
    /**提高和降低音量*/
    @SuppressLint("NewApi")
    public static void setAudioVolume(Context context, boolean isRise) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                int maxVolume = 100;
                Class[] paramTypes = {int.class};
                if (isMethodExist(AudioManager.class, "getStreamMaxVolume", paramTypes)) {
                    maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                }
 
                int currentVolume = getAudioVolume(context);
 
                // One step is a tenth of the maximum rounded up: a maximum of 15 gives 2, a
                // maximum of 25 gives 3.
                int unit = (int) Math.ceil(maxVolume * 1d / 10);
 
                // Already at the limit in the requested direction, so nothing is set.
                if ((maxVolume == currentVolume && isRise) || (currentVolume == 0 && !isRise)) {
                    return;
                }
                if (isRise) {
                    currentVolume += unit;
                } else {
                    currentVolume -= unit;
                }
                // Clamping keeps the result in range: at 14 of 15, rising by 2 gives 16, set as
                // 15.
                if (currentVolume >= maxVolume) {
                    currentVolume = maxVolume;
                }
                if (currentVolume <= 0) {
                    currentVolume = 0;
                }
                // Calls the int overload, which sets the absolute index.
                setAudioVolume(context, currentVolume);
            }
        } catch (Exception e) {
        }
    }
 
    /**判断当前class是否包含method方法*/
    public static boolean isMethodExist(Class<?> cls, String method, Class<?>... paramTypes) {
        try {
            // getDeclaredMethod only finds methods declared on cls itself, not inherited ones;
            // other exceptions it throws propagate.
            cls.getDeclaredMethod(method, paramTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
 
    /**设置静音*/
    @SuppressLint("NewApi")
    public static void setAudioMute(Context context, boolean b) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                if (b) {//静音
                    // With Bluetooth A2DP on, muting is skipped entirely and savedVolume is left
                    // as it was.
                    if (audio.isBluetoothA2dpOn()) {
                        Logger2.d("AudioHelper", "已连接蓝牙音频");
                        return;
                    }
                    Logger2.d("AudioHelper", "未连接蓝牙音频");
                    savedVolume = getAudioVolume(context);
                    int minVolume = 0;
                    Class paramTypes[] = {int.class};
                    // minVolume is only used in the log lines.
                    if (isMethodExist(AudioManager.class, "getStreamMinVolume", paramTypes)) {
                        minVolume = audio.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                    }
                    boolean isMute = audio.isStreamMute(AudioManager.STREAM_MUSIC);
                    Logger2.d("AudioHelper", "静音设置前---" +
                            " setAudioMute isStreamMute=" + isMute +
                            ",minVolume=" + minVolume + " ,currentVolume=" + savedVolume);
 
                    if (!isMute) {
                        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    }
                    // Rechecked, because ADJUST_MUTE may not take effect; only then does the
                    // fallback below run.
                    isMute = audio.isStreamMute(AudioManager.STREAM_MUSIC);
                    Logger2.d("AudioHelper", "静音设置" +
                            " setAudioMute isStreamMute=" + isMute +
                            ",minVolume=" + minVolume + " ,currentVolume=" + savedVolume);
                    if (!isMute) {
                        audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        muteApplied = true;
                        new Thread(new MuteTask(audio,context)).start();
                    }
                } else {//恢复音量
                    // Both unmute calls run every time, whether or not the stream was muted.
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                    audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    Logger2.d("AudioHelper", "恢复音量设置 setAudioMute isStreamMute="
                            + (audio.isStreamMute(AudioManager.STREAM_MUSIC)) +
                            " ,currentVolume=" + savedVolume);
                    if (muteApplied) {
                        muteApplied = false;
                        new Thread(new UnmuteTask(context)).start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
