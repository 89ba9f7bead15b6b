/*
 * Watches headset plug broadcasts. When a headset with a microphone is plugged in, it records the
 * mic at 44100 Hz mono 16-bit and feeds it to an AudioProcessor, which calls back with decoded
 * keys and stick axes. Keys go to EmuView's decoder, and any key-down also hides the on-screen
 * buttons and switches the controller window on. Axis values reach the same decoder as directional
 * presses through two virtual joysticks. Unplugging stops capture and switches the controller
 * window off.
 */
package com.dorvarex.nes.emu.wsc.input;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.dorvarex.nes.emu.wsc.Main;
import com.dorvarex.nes.emu.wsc.WonderSwanRenderer;
import com.dorvarex.nes.emu.wsc.views.EmuView;
import com.dorvarex.nes.input.AudioProcessor;
import com.dorvarex.nes.input.VirtualJoystick;

public class HeadsetPlugReceiver extends BroadcastReceiver implements
		AudioProcessor.Listener{
	public static final boolean DEBUG = true;
	static private final int FREQUENCY = 44100;
	static private final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static private final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private Main targetActivity;
	private AudioRecord audioRecord;
	private AudioProcessor audioProcess;

	/**
	 * Both sticks are built with the same four key codes, so either stick drives the same
	 * directions.
	 */
	private VirtualJoystick left = new WSCJoystick(19, 20, 21, 22);
	private VirtualJoystick right = new WSCJoystick(19, 20, 21, 22);
	
	public HeadsetPlugReceiver(Activity t) {
		targetActivity = (Main) t;
	}

	public void startCapture() {
		// Stopping first drops a running processor and its recorder, so the null checks below
		// normally build fresh objects for the new buffer length.
		stopCapture();
		int bufferLength = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL,
				ENCODING);
		if (audioRecord == null) {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					FREQUENCY, CHANNEL, ENCODING, bufferLength);
		}
		if (audioProcess == null) {
			audioProcess = new AudioProcessor(this);
			audioProcess.sampleRate = FREQUENCY;
		}
		audioProcess.start(audioRecord, bufferLength);

	}

	public void stopCapture() {
		if (audioProcess != null) {
			audioProcess.stop();
			audioProcess = null;
			audioRecord = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			// A state of 0 acts only while capture is running; a repeated unplug event with
			// nothing running does nothing.
			if (intent.getIntExtra("state", 0) == 0) {
				if (audioProcess != null) {
					stopCapture();
					onDisconnected();
					
					targetActivity.updateControllerWindow(false);
					
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				// Capture starts only for state 1 with a microphone and no processor yet. An open
				// broadcast is sent first, and the receiving thread then blocks for one second
				// before recording begins.
				if (intent.getIntExtra("microphone", 0) == 1) {
					if (audioProcess == null) {
						Intent openIntent = new Intent();
						openIntent.setAction("xiaoji_open_ation");
						openIntent.putExtra("open", true);
						targetActivity.sendBroadcast(openIntent);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							startCapture();
							onConnected();
						} catch (IllegalStateException e) {
							Toast.makeText(targetActivity,
									"Cannot start recording!",
									Toast.LENGTH_SHORT).show();
							stopCapture();
						}
					}
				}
			}
		}
	}

	private void logMic(String msg) {
		Log.i("MicController", msg);
	}

	@Override
	public void onProductId(long mark, int pid) {
		
	}

	@Override
	public void onSendKeyDown(int keyCode) {
		EmuView.decodeKeyXiaoji(keyCode, true);
		WonderSwanRenderer.hideButtons();
		targetActivity.updateControllerWindow(true);
		Log.d("HeadsetPlugReceiver.java","onSendKeyDown");
	}

	@Override
	public void onSendKeyUp(int keyCode) {
		EmuView.decodeKeyXiaoji(keyCode,false);
	}

	@Override
	public void onSendMotion(int[] axis) {
		// Raw axis values are centred by subtracting 128, so 128 becomes 0 and 200 becomes 72;
		// both sticks report as player 0.
		left.update(0, axis[0] - 128, axis[1] - 128);
		right.update(0, axis[2] - 128, axis[3] - 128);
	}

	public void onConnected() {
	}

	public void onDisconnected() {
	}

	private class WSCJoystick extends VirtualJoystick {

		public WSCJoystick(int up, int down, int left, int right) {
			super(up, down, left, right);
		}

		/**
		 * The player argument is ignored; the button code goes to the same decoder used for key
		 * events.
		 */
		@Override
		public void press(int player, int btn) {
			EmuView.decodeKeyXiaoji(btn,true);
		}

		@Override
		public void release(int player, int btn) {
			EmuView.decodeKeyXiaoji(btn, false);
		}
	}

}
