/*
 * Recorder stop callback that clears the panel's recording flag and labels the start button
 * "Start", so the next click starts again, then logs the output size and path the recorder
 * reports.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;

import com.pelvalix.record.ScreenRecorder;

class PanelStopListener implements ScreenRecorder.StopListener {

	final RecordPanel panel;
	
	PanelStopListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onStop(int w, int h, String outpath) {
		panel.isRecording = false;
		panel.startButton.setText("Start");
		
		Log.d(RecordPanel.TAG, "width = " + w + ", height = " + h + ", outpath = " + outpath);
	}

}
