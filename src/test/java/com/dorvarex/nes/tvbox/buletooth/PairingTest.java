/*
 * Opens HandleConnectActivity with Robolectric's Bluetooth shadows and checks what its list of
 * connected pads shows. Without an adapter, the screen still shows its tips and a running
 * indicator animation, and GamepadConnector.queryConnected answers once with an empty list. With
 * an enabled adapter, bonded devices and a profile proxy reporting one connected pad, the screen's
 * poll adds a single row whose label starts with the pad's name. The test idles the main looper
 * until that row appears, and both tests destroy their controller at the end.
 */
package com.dorvarex.nes.tvbox.buletooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.activity.HandleConnectActivity;
import com.dorvarex.nes.input.GamepadConnector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    @Test
    public void withoutBluetoothThePairingScreenShowsItsStepsAndFindsNoPad() {
        // Makes getDefaultAdapter return null, as the next line asserts.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertNull(BluetoothAdapter.getDefaultAdapter());
        ActivityController<HandleConnectActivity> controller = Robolectric.buildActivity(HandleConnectActivity.class).setup();
        HandleConnectActivity screen = controller.get();
        assertTrue(((TextView) screen.findViewById(R.id.handle_tips)).getText().toString().length() > 0);
        // The indicator animation runs even though no adapter exists.
        assertTrue(((AnimationDrawable) ((ImageView) screen.findViewById(R.id.handle_indicator)).getBackground()).isRunning());

        // what the screen's poll asks once a pad connects: no adapter, no pad
        final List<ArrayList<BluetoothDevice>> answers = new ArrayList<ArrayList<BluetoothDevice>>();
        new GamepadConnector(screen.getApplicationContext()).queryConnected(new GamepadConnector.ConnectCallback() {
            public void onConnected(ArrayList<BluetoothDevice> connected) {
                answers.add(connected);
            }
        });
        // The callback has already run exactly once by the time queryConnected returns, so no
        // looper idling is needed.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isEmpty());
        // Nothing connected means no rows are added to the list.
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.connectedLayout)).getChildCount());
        controller.destroy();
    }

    @Test
    public void aBondedGamesirPadIsConnectedAndShownOnThePairingScreen() throws InterruptedException {
        final BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The name is what the label in the pad's row shows.
        shadowOf(pad).setName("Gamesir-G3s");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // a device paired earlier that gives no name is passed over
        BluetoothDevice nameless = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(nameless, pad)));
        // the input-device profile reports the pad connected; it equals nothing, so Robolectric
        // keeps it after the connector closes it (a box hands it out again)
        shadowOf(adapter).setProfileProxy(4, (BluetoothProfile) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BluetoothProfile.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only getConnectedDevices gets a real answer, the pad; every other call
                        // gets Boolean false.
                        return method.getName().equals("getConnectedDevices") ? Arrays.asList(pad) : false;
                    }
                }));
        ActivityController<HandleConnectActivity> controller = Robolectric.buildActivity(HandleConnectActivity.class).setup();
        LinearLayout shown = (LinearLayout) controller.get().findViewById(R.id.connectedLayout);
        // The row appears only after the screen's poll runs on the main looper; up to 100 rounds
        // of 20 ms, about two seconds.
        for (int i = 0; i < 100 && shown.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row: the nameless bonded device is left out of the list.
        assertEquals(1, shown.getChildCount());
        // Child 1 of the pad's row is its label; the name can be followed by more text, hence
        // startsWith.
        TextView label = (TextView) ((LinearLayout) shown.getChildAt(0)).getChildAt(1);
        assertTrue(label.getText().toString().startsWith("Gamesir-G3s"));
        controller.destroy();
    }
}
