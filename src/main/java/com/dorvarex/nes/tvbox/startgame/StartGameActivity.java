package com.dorvarex.nes.tvbox.startgame;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorvarex.nes.emulator.entity.FightGame;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.gamepad.server.GamepadCallback;
import com.dorvarex.nes.gamepad.server.GamepadServer;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens the emulator for the game passed in the intent. It closes when the emulator returns.
 */
public class StartGameActivity extends Activity {
    HashMap<String, String> wifiHandList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "myGame" extra must be present, because its path is read straight away. The
        // "fightGame" and "comeFrom" extras are read but not used further here.
        final MyGame myGame = (MyGame) getIntent().getSerializableExtra("myGame");
        FightGame fight = (FightGame) getIntent().getSerializableExtra("fightGame");
        String comeFrom = getIntent().getStringExtra("comeFrom");
        // The emulator screen for the game's type, started for a result so that
        // onActivityResult runs when the emulator exits.
        new AppSdkHelper(this).startGame(myGame, "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request or result code ends this activity. It sets no content view of its own.
        finish();
    }

    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Fetches the Wi-Fi gamepad hand list off the main thread, then stores a copy on the activity.
     */
    class WifiHandListTask extends AsyncTask<Void, Integer, HashMap<String, String>> {
        private LoadCallback callback;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            return loadHandList(params);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(HashMap<String, String> handlistMap) {
            applyHandList(handlistMap);
        }

        WifiHandListTask(LoadCallback callback) {
            this.callback = callback;
        }


        /**
         * If an exception occurs, onFailure runs on the background thread. The map, which is empty
         * when getHandList threw, is still returned, so onPostExecute then calls onSuccess too.
         */
        protected HashMap<String, String> loadHandList(Void... params) {
            HashMap<String, String> wifiHandList = new HashMap<String, String>();
            try {
                Logger.log("liushen", "获取列表");
                wifiHandList = GamepadServer.getInstance(new GamepadCallback(StartGameActivity.this), StartGameActivity.this).getWifiHands();
                Iterator iter = wifiHandList.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Logger.log("liushen", "wifiHandList1" + (String) entry.getKey());
                }
                return wifiHandList;
            } catch (Exception e) {
                callback.onFailure();
                e.printStackTrace();
            }
            return wifiHandList;
        }

        protected void applyHandList(HashMap<String, String> hl) {
            // Stores a shallow copy, so later changes to the returned map do not reach the stored
            // one.
            wifiHandList = (HashMap) hl.clone();
            callback.onSuccess();
        }

        protected void updateProgress(Integer... values) {

        }

    }

}
