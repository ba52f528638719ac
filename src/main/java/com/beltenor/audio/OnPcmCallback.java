/*
 * A single-method callback that receives a block of PCM audio as a byte array.
 */
package com.beltenor.audio;

public interface OnPcmCallback {
	public void onPcm(byte[] pcm);
}
