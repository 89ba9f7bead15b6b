/*
 * Click handler for the panel's HVQ button that passes level 3 to ScreenRecorder.setVideoQuality
 * and logs the choice, without checking whether a recording is running.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;
import android.view.View;

import com.pelvalix.record.ScreenRecorder;

class HighQualityListener implements View.OnClickListener {

	final RecordPanel panel;
	
	HighQualityListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		ScreenRecorder.setVideoQuality(3);
		Log.d(RecordPanel.TAG, "set SP_HIGH_VIDEO_QUALITY");
	}

}
