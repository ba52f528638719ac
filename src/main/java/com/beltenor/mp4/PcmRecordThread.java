/*
 * Reads PCM from the owner's AudioRecord in a loop and passes each non-empty read to the owner's
 * callback until recording clears or the thread is interrupted.
 */
package com.beltenor.mp4;

public final class PcmRecordThread extends Thread {
      public final PcmRecord pcmRecord;

      public PcmRecordThread(PcmRecord pcmRecordDispatcher) {
          this.pcmRecord = pcmRecordDispatcher;
      }

    @Override
    public final void run() {
        if (this.pcmRecord.audioRecord != null) {
            this.pcmRecord.audioRecord.startRecording();
        }
        // One array is reused for every read, so the callback gets the same array each time and
        // the next read overwrites it.
        byte[] bArr = new byte[this.pcmRecord.bufferSize];
        while (this.pcmRecord.recording && !Thread.interrupted()) {
            if (this.pcmRecord.audioRecord.read(bArr, 0, this.pcmRecord.bufferSize) > 0) {
                if (this.pcmRecord.callback != null) {
                    this.pcmRecord.callback.audioData(bArr);
                }
            }
        }
    }
}
