/*
 * Builds the start screen from the "myGame" extra and routes the four player rows through one
 * click handler. It also sends background requests for shared PSP settings and pad tips. Pads come
 * from an InputDevice scan in refresh, which also restores each player's saved pad. Phone pads
 * come from the pad server through WifiHandListTask on every resume and every phone-row click. A
 * phone binding updates three maps together and restarts the server with the code map on a new
 * thread, and helper classes reach private state through the static accessors.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.FightGame;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.gamepad.server.GamepadCallback;
import com.dorvarex.nes.gamepad.server.GamepadServer;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.node.DldItem;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The start screen of a game on a box with Android input devices: it shows the game, lets each of
 * four players pick a pad (and open its key mapping) or a phone pad, and starts the game, alone or,
 * for a fight game, online. It closes when the emulator returns.
 */
public class StartGameActivity extends Activity implements View.OnClickListener {
    /** The phone pads joined, label to name, as last loaded. */
    HashMap<String, String> wifiHandList = new HashMap<String, String>();
    /**
     * Its emulator type picks the PSP and arcade paths across the package.
     */
    private MyGame myGame;
    /**
     * Only compared with "fightGameFragment" when begin is pressed.
     */
    private String comeFrom;
    private AccountPrefs userInfo;
    private AppSdkHelper gameStarter;
    /**
     * Starts empty, and PreparedListCallback replaces it for PSP games; LaunchClickListener passes
     * it to the title check and to startGame.
     */
    private String gameSetting = "";
    private PopupHelper dialogHelper;
    /**
     * A PopupDismisser; both start-mode listeners call it to close the mode popup.
     */
    private LoadCallback loadCallback;
    /**
     * Recreated on each phone-row click before the list task runs, then read by
     * ListRefreshCallback; null before the first click.
     */
    private MapPopup devicePopup;
    /**
     * Rebuilt by refresh; the index given to setPlayerDevice is a position in this list as last
     * built.
     */
    private final ArrayList<InputDevice> devices = new ArrayList<InputDevice>();
    /** Bound phone pads: label to player code (101..104), label to name, player to name. */
    private final HashMap<String, Integer> gamepadInfo = new HashMap<String, Integer>();
    private final HashMap<String, String> wifiHandByName = new HashMap<String, String>();
    private final HashMap<Integer, String> wifiHandByPlayer = new HashMap<Integer, String>();
    /**
     * Index i of each array is player i (0..3); a handle text's tag holds its InputDevice, and a
     * phone text's tag holds its bound label.
     */
    private final TextView[] handleTexts = new TextView[4], phoneTexts = new TextView[4];
    private final Button[] handleButtons = new Button[4];
    /**
     * Set by a row click and read later by the popup callbacks, so a popup acts on the last row
     * clicked; starts at player 0.
     */
    private int currentPlayer;
    /**
     * Registered in onCreate for USB attach and detach and Bluetooth connect and disconnect, and
     * unregistered in onDestroy.
     */
    private StartGameDeviceReceiver deviceReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_game_activity);
        // The "myGame" extra must be present; "comeFrom" tells a game picked from the fight list.
        myGame = (MyGame) getIntent().getSerializableExtra("myGame");
        FightGame fight = (FightGame) getIntent().getSerializableExtra("fightGame");
        comeFrom = getIntent().getStringExtra("comeFrom");
        userInfo = new AccountPrefs(this);
        gameStarter = new AppSdkHelper(this);
        dialogHelper = new PopupHelper(this);
        loadCallback = new PopupDismisser();
        ((TextView) findViewById(R.id.start_game_name)).setText(myGame.getGamename());
        ((TextView) findViewById(R.id.start_game_about1)).setText(getString(R.string.info_type) + myGame.getEmulatorType());
        // The ids are in player order, so the loop gives player i its text, phone text and key
        // button at index i.
        int[] handles = {R.id.player_handle1, R.id.player_handle2, R.id.player_handle3, R.id.player_handle4};
        int[] phones = {R.id.player_phone1, R.id.player_phone2, R.id.player_phone3, R.id.player_phone4};
        int[] buttons = {R.id.start_game_btn_handle_set1, R.id.start_game_btn_handle_set2,
                R.id.start_game_btn_handle_set3, R.id.start_game_btn_handle_set4};
        for (int i = 0; i < 4; i++) {
            handleTexts[i] = (TextView) findViewById(handles[i]);
            phoneTexts[i] = (TextView) findViewById(phones[i]);
            handleButtons[i] = (Button) findViewById(buttons[i]);
            handleTexts[i].setOnClickListener(this);
            phoneTexts[i].setOnClickListener(this);
            handleButtons[i].setOnClickListener(this);
            // Key buttons start disabled; showPlayerDevice enables one only when its player has a
            // pad.
            handleButtons[i].setEnabled(false);
        }
        View begin = findViewById(R.id.start_game_btn_begin);
        begin.setOnClickListener(this);
        begin.setOnLongClickListener(new ShareLongClickListener(this));
        begin.requestFocus();
        // A PSP game asks for the settings shared for it on this model.
        if (DldItem.Platform.PSP.toString().equalsIgnoreCase(myGame.getEmulatorType())) {
            // Only the first entry of the reply is used.
            AppStoreApi.getInstance(this).getPreparedList(userInfo.getUid(), userInfo.getTicket(), myGame.getGameid(),
                    Build.MODEL, "", "", new PreparedListCallback(this), 1, 1);
        }
        // the pad tips of the game (the title image shown at its first start), asked at most once a day
        String tips = AppStorage.getTipRecord(this, myGame.getGameid());
        // An empty record means tips were never saved, so they are fetched; the record has the
        // form "<millis>,<image URL>".
        if ("".equals(tips)) {
            AppStoreApi.getInstance(this).getPromptTips(String.valueOf(userInfo.getUid()), userInfo.getTicket(),
                    myGame.getGameid(), new GameTipsCallback(this));
        } else if (System.currentTimeMillis() - Long.parseLong(tips.split(",")[0]) > 86400000) {
            // Asked again only when the saved millis are more than 86400000 ms (24 hours) old: a
            // record saved 25 hours ago gives 90000000, so it renews. A non-numeric first field
            // throws NumberFormatException.
            AppStoreApi.getInstance(this).getPromptTips(String.valueOf(userInfo.getUid()), userInfo.getTicket(),
                    myGame.getGameid(), new GameTipsFallbackCallback(this));
        }
        // Runs before the receiver is registered, so the first pad scan does not wait for a
        // broadcast.
        refresh();
        deviceReceiver = new StartGameDeviceReceiver(this);
        IntentFilter filter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(deviceReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the phone pads are listed again and those bound before get their players back
        new WifiHandListTask(new KeymapApplier(this)).execute();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(deviceReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request or result code ends this activity.
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyEventHandler sees each key first; when it returns true the event is consumed and the
        // default dispatch is skipped.
        return KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // The view is matched against each player's three views, and the first match returns; only
        // views outside these arrays, such as begin, fall through to starting.
        for (int i = 0; i < 4; i++) {
            if (view == handleTexts[i] || view == phoneTexts[i]) {
                // Either text row makes its player current, so the popup it opens knows whose row
                // to change.
                currentPlayer = i;
            }
            if (view == handleTexts[i]) {
                // The popup takes the row's width and lists the scanned pads; a pick comes back
                // through setPlayerDevice.
                InputDevicePopup popup = new InputDevicePopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                popup.setDevices(devices);
                popup.show(view);
                return;
            } else if (view == phoneTexts[i]) {
                // Must exist before the task runs, because ListRefreshCallback shows this popup
                // when the list arrives.
                devicePopup = new MapPopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                new WifiHandListTask(new ListRefreshCallback(this, view)).execute();
                return;
            } else if (view == handleButtons[i]) {
                // The tag comes from showPlayerDevice, and the button is enabled only for a
                // non-null tag, so device is set here.
                InputDevice device = (InputDevice) handleTexts[i].getTag();
                startActivity(new Intent(this, SetKeyActivity.class).putExtra("player", i)
                        .putExtra("inputDeviceId", device.getId()).putExtra("inputDeviceName", device.getName())
                        .putExtra("inputDeviceDescriptor", device.getDescriptor()));
                return;
            }
        }
        // Start: a fight game offers normal or online play, any other game starts.
        if ("fightGameFragment".equals(comeFrom) || myGame.getIs_pk() == 1) {
            // The OK button starts normally and the cancel button starts online; both listeners
            // close this popup through loadCallback.
            View dialog = dialogHelper.showPopup(R.layout.alert_dialog, R.id.parent);
            dialogHelper.setMessage(dialog, R.string.start_game_type);
            dialogHelper.setOkButton(dialog, R.string.start_game_normal, new LaunchClickListener(this));
            dialogHelper.setCancelButton(dialog, R.string.start_game_online, new GameModeClickListener(this));
        } else {
            // Called directly with no popup shown; LaunchClickListener still calls loadCallback
            // afterwards.
            new LaunchClickListener(this).onClick(view);
        }
    }

    /** The pads attached again: the gamepads and joysticks among the input devices; a player's saved pad among them is shown picked. */
    public void refresh() {
        // Cleared first so detached pads drop out; rows whose saved pad is not found keep what
        // they showed.
        devices.clear();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            // Each test needs all bits of its source constant, so a pad reporting gamepad plus
            // keyboard still passes; virtual devices are excluded.
            if (device != null && !device.isVirtual()
                    && ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
                devices.add(device);
                for (int player = 0; player < 4; player++) {
                    // The saved mark is the descriptor stored through setPlayerDevice; one pad can
                    // match several players, and each of them is shown with it.
                    if (EmuKeyUtils.loadDeviceMark(this, player).equals(device.getDescriptor())) {
                        showPlayerDevice(player, device);
                    }
                }
            }
        }
    }

    private void showPlayerDevice(int player, InputDevice device) {
        // A null device shows the "none" text and disables the key button.
        handleTexts[player].setText(device == null ? getString(R.string.dialog_msg_net_none) : device.getName());
        handleTexts[player].setTag(device);
        handleButtons[player].setEnabled(device != null);
    }

    /** The player picked in the pad popup gets devices[index], or none for -1. */
    public void setPlayerDevice(int index) {
        // -1 clears the player's pad; any other index must be a valid position in devices.
        InputDevice device = index == -1 ? null : devices.get(index);
        showPlayerDevice(currentPlayer, device);
        if (device == null) {
            // Having no pad is saved as mark "-1" and name "none".
            EmuKeyUtils.saveDeviceMark(this, "-1", currentPlayer);
            EmuKeyUtils.saveDeviceName(this, "none", currentPlayer);
        } else {
            EmuKeyUtils.saveInputDevice(this, device, currentPlayer);
        }
    }

    /** The player picked in the phone popup gets the phone of this label, or none for -1. */
    public void setWifiHand(int index, String label) {
        // -1 unbinds: the old label read from the row's tag leaves both label maps, the player
        // leaves its map, and the tag is cleared. With no binding the tag is null, and the
        // removals change nothing.
        if (index == -1) {
            phoneTexts[currentPlayer].setText(getString(R.string.dialog_msg_net_none));
            wifiHandByName.remove(phoneTexts[currentPlayer].getTag());
            gamepadInfo.remove(phoneTexts[currentPlayer].getTag());
            wifiHandByPlayer.remove(currentPlayer);
            phoneTexts[currentPlayer].setTag(null);
        } else {
            // The name comes from the joined list; a label missing there gives a null name.
            bindWifiHand(this, currentPlayer, label, wifiHandList.get(label));
        }
    }

    /** Binds a phone pad to a player (code 101..104) and hands the bindings to the phone-pad server. */
    static void bindWifiHand(StartGameActivity activity, Integer player, String label, String name) {
        activity.phoneTexts[player].setText(name);
        // The row's old label is removed before the tag is replaced, so the player's previous
        // phone leaves both label maps.
        activity.wifiHandByName.remove(activity.phoneTexts[player].getTag());
        activity.gamepadInfo.remove(activity.phoneTexts[player].getTag());
        activity.phoneTexts[player].setTag(label);
        activity.wifiHandByName.put(label, name);
        // The player code is 101 plus the index: player 0 gets 101 and player 3 gets 104.
        activity.gamepadInfo.put(label, 101 + player);
        activity.wifiHandByPlayer.put(player, name);
        // Each binding starts a new thread, which starts the server with the updated code map.
        new Thread(new GamepadServerStarter(activity)).start();
    }

    static MyGame getMyGame(StartGameActivity activity) {
        return activity.myGame;
    }

    static MyGame getGame(StartGameActivity activity) {
        return activity.myGame;
    }

    static AccountPrefs getUserInfo(StartGameActivity activity) {
        return activity.userInfo;
    }

    static AppSdkHelper getGameStarter(StartGameActivity activity) {
        return activity.gameStarter;
    }

    static String getGameSetting(StartGameActivity activity) {
        return activity.gameSetting;
    }

    static void setGameSetting(StartGameActivity activity, String setting) {
        activity.gameSetting = setting;
    }

    static LoadCallback getLoadCallback(StartGameActivity activity) {
        return activity.loadCallback;
    }

    /**
     * Returns the live map, which GamepadServerStarter passes to the server.
     */
    static HashMap<String, Integer> getGamepadInfo(StartGameActivity activity) {
        return activity.gamepadInfo;
    }

    /** The phone pads joined (label to name). */
    static HashMap<String, String> getWifiHandNames(StartGameActivity activity) {
        return activity.wifiHandList;
    }

    /** The phone pads joined (label to name), as the phone popup lists them. */
    static HashMap<String, String> getDeviceMap(StartGameActivity activity) {
        return activity.wifiHandList;
    }

    /** The phone pads bound to players (label to name). */
    static HashMap<String, String> getWifiHandList(StartGameActivity activity) {
        return activity.wifiHandByName;
    }

    static HashMap<Integer, String> getWifiHandByPlayer(StartGameActivity activity) {
        return activity.wifiHandByPlayer;
    }

    /**
     * Null until the first phone-row click.
     */
    static MapPopup getDevicePopup(StartGameActivity activity) {
        return activity.devicePopup;
    }

    /** Closes the mode popup once a mode is chosen. */
    class PopupDismisser implements LoadCallback {
        /**
         * Also called after a direct start, when no mode popup was opened.
         */
        public void onSuccess() {
            dialogHelper.dismiss();
        }

        public void onFailure() {
        }
    }

    /**
     * For WifiHandListTask, onFailure runs on the background thread when loading throws. onSuccess
     * runs on the main thread after wifiHandList is replaced, and it follows even after a failure.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Loads the joined phone pads from the pad server off the main thread, replaces wifiHandList
     * on the main thread, and then calls its callback. Tasks started by onResume and by phone-row
     * clicks can overlap, and whichever finishes last sets the list.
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


        protected HashMap<String, String> loadHandList(Void... params) {
            // Stays empty and is returned as is if the server lookup throws.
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
                // The catch falls through to return the map, so onPostExecute still runs and calls
                // onSuccess with it.
                callback.onFailure();
                e.printStackTrace();
            }
            return wifiHandList;
        }

        protected void applyHandList(HashMap<String, String> hl) {
            // A shallow copy, so later removals from wifiHandList, such as those in
            // ListRefreshCallback, leave the map the server returned untouched.
            wifiHandList = (HashMap) hl.clone();
            // Called after the field is replaced, so the callback reads the new list.
            callback.onSuccess();
        }

        protected void updateProgress(Integer... values) {

        }

    }

}
