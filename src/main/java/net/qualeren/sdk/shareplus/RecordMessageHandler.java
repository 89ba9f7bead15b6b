/*
 * Turns recorder events delivered as Bundles into calls on the listeners held by the SharePlus
 * singleton. onBundle reads a what code, two ints and a string, and a switch sends each known code
 * to one private handler. That handler logs the event and, if a listener of that kind is set,
 * forwards the arguments to it. Once a RecordPanel has registered its callbacks, those callbacks
 * are what these handlers reach.
 */
package net.qualeren.sdk.shareplus;

import android.os.Bundle;
import android.util.Log;

import com.pelvalix.record.ScreenRecorder;
import net.qualeren.sdk.callback.BundleCallbackAdapter;

public class RecordMessageHandler extends BundleCallbackAdapter {
	
	private static final String TAG;
	
	static {
		TAG = RecordMessageHandler.class.getName();
	}

	@Override
	public void onBundle(Bundle bundle) {
		// Bundle.getInt yields 0 for an absent key, so a Bundle without "what" falls to the
		// default branch and is dropped. A missing "ext" gives a null path.
		int what = bundle.getInt("what");
		int arg1 = bundle.getInt("arg1");
		int arg2 = bundle.getInt("arg2");
		String obj = bundle.getString("ext");
		
		switch (what) {
		case 97:
			onRecorderStart(arg1, arg2, obj);
			break;
		case 98:
			onRecorderStop(arg1, arg2, obj);
			break;
		case 99:
			onRecorderPause();
			break;
		case 100:
			onRecorderResume();
			break;
		case 101:
			// Only arg1 is passed on, as the error code. arg2 and ext are ignored for this event.
			onRecorderError(arg1);
			break;
		case 113:
			onScreenshotOk(obj);
			break;
		case 114:
			// Code 114 is accepted here, but its handler does nothing with arg1.
			onEmptyEvent(arg1);
			break;
		default:
			break;
		}
	}
	
	private void onRecorderStart(int width, int height, String outpath) {
		Log.d(TAG, "recorder start: " + width + "x" + height + " " + outpath);
		ScreenRecorder.StartListener listener = SharePlus.getInstance().getStartListener();
		// A null listener means none is registered, so the event is only logged. The same check
		// guards every handler below.
		if (listener != null) {
			listener.onStart(width, height, outpath);
		}
	}
	
	private void onRecorderStop(int width, int height, String outpath) {
		Log.d(TAG, "recorder stop: " + width + "x" + height + " " + outpath);
		ScreenRecorder.StopListener listener = SharePlus.getInstance().getStopListener();
		if (listener != null) {
			listener.onStop(width, height, outpath);
		}
	}
	
	private void onRecorderPause() {
		Log.d(TAG, "recorder pause");
		ScreenRecorder.PauseListener listener = SharePlus.getInstance().getPauseListener();
		if (listener != null) {
			listener.onPause();
		}
	}
	
	private void onRecorderResume() {
		Log.d(TAG, "recorder resume");
		ScreenRecorder.ResumeListener listener = SharePlus.getInstance().getResumeListener();
		if (listener != null) {
			listener.onResume();
		}
	}
	
	private void onRecorderError(int err) {
		Log.d(TAG, "recorder error");
		ScreenRecorder.ErrorListener listener = SharePlus.getInstance().getErrorListener();
		if (listener != null) {
			listener.onError(err);
		}
	}
	
	private void onScreenshotOk(String outpath) {
		Log.d(TAG, "screenshot ok: " + outpath);
		ScreenRecorder.ScreenshotListener listener = SharePlus.getInstance().getScreenshotListener();
		if (listener != null) {
			listener.onScreenshot(outpath);
		}
	}
	
	private void onEmptyEvent(int arg1) {
		
	}

}
