/*
 * Recorder pause callback that marks the panel paused and relabels its pause button "Resume", so
 * the next click on it resumes.
 */
package net.qualeren.sdk.shareplus;

import com.pelvalix.record.ScreenRecorder;

class PanelPauseListener implements ScreenRecorder.PauseListener {

	final RecordPanel panel;
	
	PanelPauseListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onPause() {
		panel.isPaused = true;
		panel.pauseButton.setText("Resume");
	}

}
