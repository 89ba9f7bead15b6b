/*
 * Recorder resume callback that clears the panel's paused flag and relabels its pause button
 * "Pause", so the next click on it pauses.
 */
package net.qualeren.sdk.shareplus;

import com.pelvalix.record.ScreenRecorder;

class PanelResumeListener implements ScreenRecorder.ResumeListener {

	final RecordPanel panel;
	
	PanelResumeListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onResume() {
		panel.isPaused = false;
		panel.pauseButton.setText("Pause");
	}

}
