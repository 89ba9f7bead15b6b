/*
 * Click handler for the panel's start button that starts recording when idle and stops it when
 * recording.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;
import android.view.View;

import com.pelvalix.record.ScreenRecorder;

class StartStopClickListener implements View.OnClickListener {

	final RecordPanel panel;
	
	StartStopClickListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if (!this.panel.isRecording) {
			// Only a 0 result from startRecord counts as started. Any other value leaves the label
			// and flag unchanged, so the next click tries again.
			if (ScreenRecorder.startRecord() == 0) {
				this.panel.startButton.setText("Stop");
				this.panel.isRecording = true;
			}
		} else {
			// The recorder's video time is read and logged before stopRecord runs.
			Log.d(RecordPanel.TAG, "videoTimes: " + ScreenRecorder.getVideoTimesMs());
			ScreenRecorder.stopRecord();
			this.panel.startButton.setText("Start");
			this.panel.isRecording = false;
		}

	}

}
