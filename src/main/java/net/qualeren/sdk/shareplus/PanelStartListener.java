/*
 * Recorder start callback that marks the panel as recording and labels the start button "Stop", so
 * the next click stops, then logs the output size and path the recorder reports.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;

import com.pelvalix.record.ScreenRecorder;

class PanelStartListener implements ScreenRecorder.StartListener {

	final RecordPanel panel;
	
	PanelStartListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onStart(int w, int h, String outpath) {
		panel.isRecording = true;
		panel.startButton.setText("Stop");
		
		Log.d(RecordPanel.TAG, "width = " + w + ", height = " + h + ", outpath = " + outpath);
	}

}
