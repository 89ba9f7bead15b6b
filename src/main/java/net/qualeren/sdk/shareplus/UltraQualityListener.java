/*
 * Click handler for the panel's UVQ button that passes level 4 to ScreenRecorder.setVideoQuality
 * and logs the choice, without checking whether a recording is running.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;
import android.view.View;

import com.pelvalix.record.ScreenRecorder;

class UltraQualityListener implements View.OnClickListener {

	final RecordPanel panel;
	
	UltraQualityListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		ScreenRecorder.setVideoQuality(4);
		Log.d(RecordPanel.TAG, "set SP_ULTRA_VIDEO_QUALITY");
	}

}
