/*
 * Builds one audio focus request for media music playback with AUDIOFOCUS_GAIN and lets callers
 * ask for or give up focus; the AudioFocusListener is built with this helper, so focus changes can
 * reach hasFocus.
 */
package com.beltenor.audio;

import channeltasks.AudioFocusListener;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.beltenor.common.Logger2;

public class AudioFocusHelper {
	public boolean hasFocus = false;
	public final AudioManager audioManager;
	public final AudioFocusListener focusListener;
	public final AudioFocusRequest focusRequest;

	public AudioFocusHelper(Context context) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.focusListener = new AudioFocusListener(this);
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
		// Delayed gain is accepted and the app is not paused when ducked, so the listener handles
		// those cases.
		this.focusRequest =  new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusListener)
                .setWillPauseWhenDucked(false)
                .build();
	}

	public boolean requestAudioFocus() {
		int result = audioManager.requestAudioFocus(focusRequest);
		Logger2.d("AudioPcmPlayer 1 requestAudioFocus  result:"+result) ;	
		// The request result is only logged: the method returns false whatever the system answers
		// and leaves hasFocus unchanged.
		return false;
	}

	public void abandonAudioFocus() {
		// Abandons by listener rather than by focusRequest, then clears hasFocus whatever the call
		// returns.
		audioManager.abandonAudioFocus(focusListener);
		this.hasFocus = false;
	}
}
