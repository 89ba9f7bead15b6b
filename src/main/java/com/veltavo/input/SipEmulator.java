/*
 * startRecording opens a new microphone AudioRecord with the minimum buffer size and starts it,
 * and stopRecording stops it and releases it.
 */
package com.veltavo.input;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The Dreamcast microphone: records the box's microphone for the core, as 11025 Hz 16-bit mono.
 */
public class SipEmulator {
    private static final int RATE = 11025;
    private AudioRecord record;

    public void startRecording() {
        // Any earlier recorder is released first, so repeated starts keep only one open.
        stopRecording();
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
    }

    public void stopRecording() {
        if (record != null) {
            // stop is called only while recording. The recorder is released in every case and set
            // to null, so a second stop does nothing.
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
            record = null;
        }
    }
}
