/*
 * Click handler for the panel's SVQ button that passes level 2 to ScreenRecorder.setVideoQuality
 * and logs the choice, without checking whether a recording is running.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;
import android.view.View;

import com.pelvalix.record.ScreenRecorder;

class StandardQualityListener implements View.OnClickListener {

	final RecordPanel panel;
	
	StandardQualityListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		ScreenRecorder.setVideoQuality(2);
		Log.d(RecordPanel.TAG, "set SP_STANDARD_VIDEO_QUALITY");
	}

}
