/*
 * Click handler for the panel's pause button that toggles between pausing and resuming the
 * recorder.
 */
package net.qualeren.sdk.shareplus;

import android.view.View;

import com.pelvalix.record.ScreenRecorder;

class PauseResumeClickListener implements View.OnClickListener {

	final RecordPanel panel;
	
	PauseResumeClickListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks while not recording are ignored. The panel's isPaused flag picks which call to
		// make, and the label and flag are flipped here without waiting for the recorder's pause
		// or resume callback.
		if (panel.isRecording) {
			if (!panel.isPaused) {
				ScreenRecorder.pauseRecord();
				this.panel.pauseButton.setText("Resume");
				this.panel.isPaused = true;
			} else {
				ScreenRecorder.resumeRecord();
				this.panel.pauseButton.setText("Pause");
				this.panel.isPaused = false;
			}
		}

	}

}
