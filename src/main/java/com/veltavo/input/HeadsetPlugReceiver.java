/*
 * Plug broadcasts drive the capture. Unplugging stops it and hides the controller window. Plugging
 * in a headset with a microphone starts an AudioProcessor on a 44100 Hz mono 16-bit microphone
 * AudioRecord. The processor calls back with key codes, which go to port 0 through the screen's
 * handle_key, and with stick axes, which are scaled into GL2JNIView's port 0 stick and pushed. The
 * activity passed in must be a GL2JNIActivity.
 */
package com.veltavo.input;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorvarex.nes.input.AudioProcessor;
import com.veltavo.emu.GL2JNIView;
import com.veltavo.emulator.GL2JNIActivity;

/**
 * The audio-jack gamepad on the DC screen: when a headset with a microphone is plugged in, its
 * signal is decoded into keys and sticks for port A, as the virtual joystick's.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver implements AudioProcessor.Listener {
    private static final int FREQUENCY = 44100;
    private final GL2JNIActivity screen;
    private AudioProcessor audioProcess;

    public HeadsetPlugReceiver(Activity activity) {
        screen = (GL2JNIActivity) activity;
    }

    public void startCapture() {
        // Any running processor is stopped first, so repeated starts never leave two readers on
        // the microphone.
        stopCapture();
        // The platform minimum buffer for these settings is used both as the recorder's buffer
        // size and as the processor's read length.
        int length = AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioProcess = new AudioProcessor(this);
        audioProcess.sampleRate = FREQUENCY;
        audioProcess.start(new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, length), length);
    }

    public void stopCapture() {
        if (audioProcess != null) {
            audioProcess.stop();
            audioProcess = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A "state" of 0 means unplugged, and a missing extra reads as 0 too. A plug without a
        // microphone, or a plug that arrives while capture is running, does nothing.
        if (intent.getIntExtra("state", 0) == 0) {
            stopCapture();
            screen.updateControllerWindow(false);
        } else if (intent.getIntExtra("microphone", 0) == 1 && audioProcess == null) {
            startCapture();
        }
    }

    /**
     * Product id reports are ignored.
     */
    public void onProductId(long mark, int pid) {
    }

    public void onSendKeyDown(int keyCode) {
        // Each key press also shows the controller window, but a key release does not.
        screen.handle_key(0, keyCode, true, true, false);
        screen.updateControllerWindow(true);
    }

    public void onSendKeyUp(int keyCode) {
        screen.handle_key(0, keyCode, false, true, false);
    }

    public void onSendMotion(int[] axis) {
        // Scales 0..255 around a centre of 128 with integer division: 0 gives -126, 128 gives 0
        // and 255 gives 125.
        GL2JNIView.jx[0] = (axis[0] - 128) * 126 / 128;
        GL2JNIView.jy[0] = (axis[1] - 128) * 126 / 128;
        GL2JNIView.pushInput();
    }
}
