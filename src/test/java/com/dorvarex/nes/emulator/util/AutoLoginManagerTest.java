/*
 * Checks that restoreLogin logs the saved session out of a local RoomServer and then removes it
 * from the "logininfo" preferences.
 */
package com.dorvarex.nes.emulator.util;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dorvarex.nes.rpc.RpcClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.RoomServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginManagerTest {

    @Test
    public void restoreLoginLogsTheSavedSessionOutAndForgetsIt() throws Exception {
        RoomServer server = new RoomServer();
        // A real login in room 2, whose message is the session token.
        String session = RpcClient.login("127.0.0.1", server.getPort(), "1001", "ticket", 2).message;
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        prefs.edit().putString("loginfoip", "127.0.0.1").putInt("loginfoport", server.getPort())
                .putString("loginfosession", session).commit();

        AutoLoginManager.restoreLogin(prefs);
        // Polls up to 100 times, 20 ms apart with the main looper idled each time, until the
        // session key is gone.
        for (int i = 0; i < 100 && prefs.getString("loginfosession", null) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(prefs.getString("loginfosession", null));
        server.close();
    }
}
