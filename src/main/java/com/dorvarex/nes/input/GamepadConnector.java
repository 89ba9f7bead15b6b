package com.dorvarex.nes.input;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;

/**
 * Bluetooth gamepads through the input-device (HID host) profile: connect a bonded pad, pair a new
 * one, and ask which pads are connected. With no adapter nothing is found.
 */
public class GamepadConnector {
	/** BluetoothProfile.HID_HOST, the profile gamepads connect through. */
	private static final int INPUT_DEVICE = 4;
	private final Context context;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	public GamepadConnector(Context context) {
		this.context = context;
	}

	/** Connects a bonded pad through the profile (a hidden call, so by reflection). */
	public void connect(final BluetoothDevice device) {
		withProfile(new ProfileTask() {
			public void run(BluetoothProfile profile) throws Exception {
				profile.getClass().getMethod("connect", BluetoothDevice.class).invoke(profile, device);
			}
		});
	}

	/** Starts bonding with a pad found by discovery. */
	public void pair(BluetoothDevice device) {
		device.createBond();
	}

	/** Hands the connected pads to the callback (on the profile's thread); none without adapter. */
	public void queryConnected(final ConnectCallback callback) {
		boolean asked = withProfile(new ProfileTask() {
			public void run(BluetoothProfile profile) {
				callback.onConnected(new ArrayList<BluetoothDevice>(profile.getConnectedDevices()));
			}
		});
		if (!asked) {
			callback.onConnected(new ArrayList<BluetoothDevice>());
		}
	}

	private boolean withProfile(final ProfileTask task) {
		return adapter != null && adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
			public void onServiceConnected(int type, BluetoothProfile profile) {
				try {
					task.run(profile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.closeProfileProxy(type, profile);
			}

			public void onServiceDisconnected(int type) {
			}
		}, INPUT_DEVICE);
	}

	private interface ProfileTask {
		void run(BluetoothProfile profile) throws Exception;
	}

	public interface ConnectCallback {
		void onConnected(ArrayList<BluetoothDevice> connected);
	}
}
