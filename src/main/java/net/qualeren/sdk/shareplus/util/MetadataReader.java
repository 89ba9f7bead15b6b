/*
 * Reads the app's manifest meta-data and reshapes it into a Bundle keyed by short names.
 * getMetadata builds a new Bundle with defaults filled in, and normalizeKeys copies the prefixed
 * keys to short names inside an existing Bundle. isValid checks the two required entries, and
 * putSdkVersion stamps a fixed version number.
 */
package net.qualeren.sdk.shareplus.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class MetadataReader {

	private static final String TAG = MetadataReader.class.getName();
	
	public static Bundle getMetadata(Application app) {
		Log.d(TAG, "getMetadata");
		Bundle result = null;
		ApplicationInfo info;
		try {
			// A NameNotFoundException for the app's own package ends the call with null, the same
			// result as having no meta-data at all.
			info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return result;
		}
		Bundle metadata = info.metaData;
		if (metadata != null) {
			Log.d(TAG, "Application metadata=" + metadata.toString());
			int gameid = metadata.getInt("aipai.gameid");
			// Absent boolean keys take these defaults: update-silent and update-enable are true,
			// and the rest are false. Absent ints read as 0, and an absent activity reads as null.
			Boolean hidebar = metadata.getBoolean("aipai.hidebar", false);
			Boolean silent = metadata.getBoolean("aipai.update-silent", true);
			Boolean updateable = metadata.getBoolean("aipai.update-enable", true);
			Boolean debug = metadata.getBoolean("aipai.debug-enable", false);
			Boolean leading_disable = metadata.getBoolean("aipai.leading-disable", false);
			Boolean res_replaceable = metadata.getBoolean("aipai.res-replaceable", false);
			String game_activity = metadata.getString("aipai.game-activity");
			Boolean useMediaCodec = metadata.getBoolean("aipai.debug-mediacodec", false);
			int channel = metadata.getInt("aipai.apk-channel");
			// A zero means the key is absent or set to 0, so the alternate key is tried. For
			// example, if only the alternate key holds 7, apk-channel becomes 7.
			if (channel == 0) {
				channel = metadata.getInt("AIPAISDK_CHANNEL");
			}
			int sns = metadata.getInt("aipai.sns");
			Log.d(TAG, "gameid: " + gameid + "\nhidebar: " + hidebar + "\nupdate-silent: " + silent + "\nupdate-enable: " + updateable + 
					 "\ndebug-enable:  " + debug + "\ngame-activity: " + game_activity + "\napk-channel: " + channel + "\nleading-disable: " + leading_disable
					+ "\nres-replaceable: " + res_replaceable + "\ndebug-mediacodec: " + useMediaCodec + "\nSNS: " + sns);
			
			
			// The result carries every short key, defaults included, so a caller needs no defaults
			// of its own. The sns value is stored under upper-case "SNS".
			result = new Bundle();
			result.putInt("gameid", gameid);
			result.putBoolean("hidebar", hidebar);
			result.putBoolean("update-silent", silent);
			result.putBoolean("update-enable", updateable);
			result.putBoolean("debug-enable", debug);
			result.putBoolean("leading-disable", leading_disable);
			result.putBoolean("res-replaceable", res_replaceable);
			result.putString("game-activity", game_activity);
			result.putInt("apk-channel", channel);
			result.putInt("SNS", sns);
			result.putBoolean("debug-mediacodec", useMediaCodec);
		}
		return result;
	}
	
	public static boolean isValid(Bundle metadata) {
		// gameid is checked first, so when both entries are wrong only the gameid error is logged.
		// Each false return comes with one error log line saying why.
		if (metadata.getInt("gameid") == 0) {
			Log.e(TAG, "error gameid, please contact acme official staff");
		} else if (metadata.getString("game-activity") == null) {
			Log.e(TAG, "error game activity, please reference acme-sdk document");
		} else {
			return true;
		}
		return false;
	}
	
	public static void normalizeKeys(Bundle metadata) {
		// Each prefixed key is copied to its short name only when present, and the prefixed entry
		// stays. Unlike getMetadata, missing keys get no default here and no fallback channel key
		// is read.
		Set<String> keys = metadata.keySet();
		if (keys.contains("aipai.gameid")) {
			metadata.putInt("gameid", metadata.getInt("aipai.gameid"));
		}
		if (keys.contains("aipai.hidebar")) {
			metadata.putBoolean("hidebar", metadata.getBoolean("aipai.hidebar"));
		}
		if (keys.contains("aipai.update-silent")) {
			metadata.putBoolean("update-silent", metadata.getBoolean("aipai.update-silent"));
		}
		if (keys.contains("aipai.update-enable")) {
			metadata.putBoolean("update-enable", metadata.getBoolean("aipai.update-enable"));
		}
		if (keys.contains("aipai.leading-disable")) {
			metadata.putBoolean("leading-disable", metadata.getBoolean("aipai.leading-disable"));
		}
		if (keys.contains("aipai.res-replaceable")) {
			metadata.putBoolean("res-replaceable", metadata.getBoolean("aipai.res-replaceable"));
		}
		if (keys.contains("aipai.debug-enable")) {
			metadata.putBoolean("debug-enable", metadata.getBoolean("aipai.debug-enable"));
		}
		if (keys.contains("aipai.game-activity")) {
			metadata.putString("game-activity", metadata.getString("aipai.game-activity"));
		}
		if (keys.contains("aipai.apk-channel")) {
			metadata.putInt("apk-channel", metadata.getInt("aipai.apk-channel"));
		}
		if (keys.contains("aipai.sns")) {
			metadata.putInt("SNS", metadata.getInt("aipai.sns"));
		}
	}
	
	public static void putSdkVersion(Bundle data) {
		// Writes 5 under "sdkversion", overwriting any value already there.
		data.putInt("sdkversion", 5);
	}
}
