/*
 * Full NES application without ads: on start it logs version name, version code, git hash and a
 * CRC, and sets pack files to the nness suffix.
 */
package com.evromex.nesfull;

import android.util.Log;

import com.evromex.framework.utils.Utils;
import com.evromex.nes1.NesApplication;
import com.dorvarex.nes.tvbox.R;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA crash reports use dialog mode, with prompt, icon, toast and dialog texts from the listed
 * resources.
 */
@ReportsCrashes(formKey = "", formUri = "[acra url]", mode = ReportingInteractionMode.DIALOG, resDialogCommentPrompt = R.string.application_error, resDialogIcon = android.R.drawable.ic_dialog_info, resDialogOkToast = R.string.unlicensed_dialog_title, resDialogText = R.string.allow, resDialogTitle = R.string.dont_allow, resToastText = R.string.checking_license)

public class NesFullApplication extends NesApplication {

	private static final String TAG = "com.evromex.nesfull.NesApplication";

	public NesFullApplication() {
	}

	public NesFullApplication(int i) {
		super(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Checksums the classes.dex entry inside the installed package at sourceDir; the value
			// is only logged.
			long crc = Utils.getCrc(getApplicationInfo().sourceDir,
					"classes.dex");
			Log.v(TAG, "Start NES Emulator vn:"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					+ " vc:"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
					+ " cn:" + githash + " " + crc);
		} catch (Exception e1) {
			// Any failure is only logged, so startup still completes.
			Log.e(TAG, "", e1);
		}

	}


	@Override
	public boolean isAdvertisingVersion() {
		return false;
	}

	@Override
	public String getPackFileSuffix() {
		return "nness";
	}

}
