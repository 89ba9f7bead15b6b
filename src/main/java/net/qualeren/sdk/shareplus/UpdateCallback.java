/*
 * Update-check listener that relays results into SharePlus.onNativeNotify. A successful check
 * notifies, with code 133, only when is_silent is true. Any error sends code 70 with zero
 * arguments, and the error code itself appears only in the log.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;

import qualeren.sharep.update.UpdateChecker;

class UpdateCallback implements UpdateChecker.UpdateListener {

	final SharePlus host;
	
	UpdateCallback(SharePlus shareplus) {
		host = shareplus;
	}
	
	@Override
	public void onUpdateOk(boolean is_silent) {
		Log.d(SharePlus.TAG, "update ok is direct download " + is_silent);
		if (is_silent) {
			SharePlus.onNativeNotify(133, 0, 0, null);
		}
	}

	@Override
	public void onUpdateError(int err) {
		Log.d(SharePlus.TAG, "update error code: " + err);
		SharePlus.onNativeNotify(70, 0, 0, null);
	}

}
