/*
 * Ends a saved login session at startup. restoreLogin reads the stored server address and session
 * token, and if a token exists it sends a logout request on a background thread. When the reply
 * reports success, the token is cleared in the same preferences, so later calls skip the request.
 */
package com.dorvarex.nes.emulator.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dorvarex.nes.rpc.LogoutResponse;
import com.dorvarex.nes.rpc.RpcClient;

public class AutoLoginManager {
    /**
     * Set by restoreLogin before any task starts, so handleResult can write back to it.
     */
    private static SharedPreferences preferences;

    public static void restoreLogin(SharedPreferences p) {
        preferences = p;
        String ip = preferences.getString("loginfoip", null);
        int port = preferences.getInt("loginfoport", 0);
        String session = preferences.getString("loginfosession", null);
        // No stored token means no request is sent.
        if(session!=null)
            new LogoutTask(ip, port, session).execute();
    }

    static class LogoutTask extends AsyncTask {

        private String ip;
        private int port;
        private String session;

        @Override
        protected Object doInBackground(Object[] params) {
            return logout(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((LogoutResponse) result);
        }

        public LogoutTask(String ip, int port, String session) {
            this.ip = ip;
            this.port = port;
            this.session = session;
        }

        protected LogoutResponse logout(Object[] params) {
            return RpcClient.logout(ip, port, session);
        }

        protected void handleResult(LogoutResponse loginResponse) {
            if (loginResponse!=null&&loginResponse.status==LogoutResponse.LogoutStatus.LOGOUT_SUCCESS) {
                SharedPreferences.Editor editor = preferences.edit();
                // A null value removes the key, so the next restoreLogin finds no session.
                editor.putString("loginfosession", null);
                editor.commit();
            }
            super.onPostExecute(loginResponse);
        }
    }
}
