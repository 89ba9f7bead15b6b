/*
 * Runs a floating button and a popup menu anchored to the bottom of the screen over the game, and
 * passes the player's menu choices to the emulator as broadcasts on ACTION_NAME. Each broadcast
 * carries an EmuCmd integer and sometimes EmuData. The game side binds through onBind and drives
 * the service with Messenger messages: MSG_GAME_INFO sets emuType and romPath, MSG_GAME_CONFIG
 * sets the sound and speed flags, and the show and hide messages toggle the menu or the button. A
 * menu click is mapped from its view id to a command number through cmdMap. Save and load open
 * EmuStateDialog, and stateListener turns the chosen slot into a broadcast. Toggle items flip a
 * local flag and refresh their icons through updateMenuState while the menu stays open.
 */
package com.dorvarex.nes.emu.ui;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.dorvarex.nes.entity.StateInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GamePopupMenuSrv extends Service {
    /**
     * Every broadcast gets this action from sendBroadcastIntent, so receivers must filter on this
     * exact string to get menu commands.
     */
    public final static String ACTION_NAME = "com.dorvarex.nes.gamepopupmenu";
    View floatMenu;
    View floatButton;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    ArrayList<HashMap<String, Object>> listItem;
    // 记录状态
    boolean isSoundOn;
    /**
     * Set from the display size each time showMenu(true) runs, and flipped locally by the
     * orientation item.
     */
    boolean isLandscape;
    boolean isSpeedup;
    /**
     * Holds the last command looked up in cmdMap; a view with no mapping gives 0, and 0 is then
     * still broadcast as EmuCmd.
     */
    int cmdSelected = 0;
    /**
     * Emulator family name from MSG_GAME_INFO; onSelectState compares it to decide whether EmuData
     * carries a slot number or a state file path.
     */
    String emuType = "FC";
    /**
     * Maps menu view ids to emulator command numbers; initCmdMap fills it once in onCreate.
     */
    final SparseIntArray cmdMap = new SparseIntArray();
    String romPath = "";

    final int MAX_STATE_NUMS = 5;
    boolean[] hasState = new boolean[MAX_STATE_NUMS];
    final int thumbnailWidth = 240;
    final int thumbnailHeight = 135;

    EmuStateDialog stateDialog;
    /**
     * Read from the preference is_show_emu_menu before createFloatView runs; when it is false no
     * button is inflated, floatButton stays null and onDestroy skips removing it.
     */
    private boolean showFloatBtn = true;
    /**
     * Callbacks from the save/load slot dialog; only onSelectState acts.
     */
    EmuStateDialog.onStateDialogListener stateListener = new EmuStateDialog.onStateDialogListener() {
        @Override
        public void onShowDlg() {

        }

        @Override
        public void onSelectState(boolean save, int pos, String statePath) {
            // Looks up the chosen slot's StateInfo by emulator type, ROM and position; when it is
            // null nothing is broadcast.
            StateInfo state = EmuStates.getSlotState(GamePopupMenuSrv.this, emuType, romPath, pos);
            if (state != null) {
                Intent intent = new Intent();
                // 9: 保存进度, 8: 读取进度
                if (save) {
                    intent.putExtra("EmuCmd", 9);
                }
                else {
                    intent.putExtra("EmuCmd", 8);
                }

                // PSP gets the slot on save but the file path on load, the listed families get the
                // slot either way, and any other type gets the path either way; e.g. emuType GBA
                // with save false sends EmuCmd 8 with EmuData state.slot.
                if (emuType.equals("PSP")) {
                    if (save) {
                        intent.putExtra("EmuData", state.slot);
                    } else {
                        intent.putExtra("EmuData", state.statePath);
                    }
                }
                else if (emuType.equals("FC") || emuType.equals("SFC") || emuType.equals("GBC")
                        || emuType.equals("GBA") || emuType.equals("MD") || emuType.equals("NGP")
                        || emuType.equals("PCE") || emuType.equals("PS")) {
                    intent.putExtra("EmuData", state.slot);
                }
                else {
                    intent.putExtra("EmuData", state.statePath);
                }
                sendBroadcastIntent(intent);
            }
        }

        @Override
        public void onCancelState() {

        }
    };

    private View restart, saveState, loadState,
            sound, orientation, stretch,
            screenshot, extrakey, virtualpad,
            cheat, advance, close, changedisc, speedup;
    private ImageView imvOrient, imvSound, imvSpeedup, imvScreenshot;
    private TextView txtvOrient, txtvSpeedup, txtvStretch;
    /**
     * One click handler shared by every menu item that setListenerIfExists wires.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean needHide = true;
            Intent intent = new Intent();
            int viewId = v.getId();
            cmdSelected = cmdMap.get(viewId, 0);
            // Save and load broadcast nothing here; their broadcast comes later from
            // stateListener, once a slot is picked.
            if (cmdSelected == 8) {
                // 读取进度
                stateDialog.showStateDlg(false, emuType, romPath);
            }
            else if (cmdSelected == 9) {
                // 保存进度
                stateDialog.showStateDlg(true, emuType, romPath);
            }
            else {
                intent.putExtra("EmuCmd", cmdSelected);
                sendBroadcastIntent(intent);
            }
            // Sound (14), speed (18), orientation (15) and stretch (5) keep the menu open after
            // their broadcast, and the first three also flip a local flag so the icons redraw.
            // Every other command, save and load included, hides the menu.
            if (cmdSelected == 14) {
                needHide = false;
                isSoundOn = !isSoundOn;
                updateMenuState();
            }
            else if (cmdSelected == 18) {
                needHide = false;
                isSpeedup = !isSpeedup;
                updateMenuState();
            }
            else if (cmdSelected == 15) {
                needHide = false;
                isLandscape = !isLandscape;
                updateMenuState();

            }
            else if (cmdSelected == 5) {
                needHide = false;
                updateMenuState();
            }
            if (needHide) {
                showMenu(false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initCmdMap();

        // MODE_MULTI_PROCESS makes the preferences be reread, so a value written by another
        // process is picked up.
        SharedPreferences prefs = getSharedPreferences("emu_menu_setting", Context.MODE_MULTI_PROCESS);
        showFloatBtn = prefs.getBoolean("is_show_emu_menu", true);
        // showFloatBtn must already be read here. The state dialog gets the emuType and romPath of
        // creation time, while showStateDlg later passes the values current at the click.
        createFloatView();
        menuDlg = new MyMenuDialog(this.getApplicationContext());
        stateDialog = new EmuStateDialog(this, emuType, romPath, stateListener);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Clients talk to the service only through this Messenger; its handler was built during
        // construction, so messages are handled on the main thread.
        return mMessenger.getBinder();
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SHOW_MENU:
                    showMenu(true);
                    break;
                case MSG_HIDE_MENU:
                    showMenu(false);
                    break;
                // Only the flags change here; the icons follow the next time updateMenuState runs,
                // e.g. when the menu dialog is shown.
                case MSG_GAME_CONFIG: {
                    // read data from bundle
                    Bundle data = msg.getData();
                    isSoundOn = data.getBoolean("SoundOn");
                    isSpeedup = data.getBoolean("SpeedUp");
                }
                break;
                // Later clicks and slot selections use these values; a bundle without either key
                // leaves that field null.
                case MSG_GAME_INFO:
                    // read data from bundle
                    Bundle data = msg.getData();
                    emuType = data.getString("EmuType");
                    romPath = data.getString("RomPath");
                    break;
                // When the preference disabled the button, floatButton is null and these two
                // messages do nothing.
                case MSG_SHOW_BUTTON:
                    if (floatButton != null)
                        floatButton.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_BUTTON:
                    if (floatButton != null)
                        floatButton.setVisibility(View.GONE);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Codes that clients put in Message.what; any other value goes to the default Handler
     * handling.
     */
    public static final int MSG_SHOW_MENU = 1;
    public static final int MSG_HIDE_MENU = 2;
    public static final int MSG_GAME_INFO = 3;
    public static final int MSG_SHOW_BUTTON = 4;
    public static final int MSG_HIDE_BUTTON = 5;
    public static final int MSG_GAME_CONFIG = 6;
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Builds overlay parameters for a window that takes no focus, sits bottom-centre at offset 0,0
     * and wraps its content. If the button is enabled, it inflates the button, adds it, and makes
     * a click on it call showMenu(true).
     */
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        //再Application创建一个全局的WindowManager
        mWindowManager = (android.view.WindowManager) getApplication().getSystemService(this.getApplication().WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; //系统提示类型,重要
        wmParams.format = 1;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;         //不能抢占聚焦点
        wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; //调整悬浮窗口至底部居中
        //设置x、y初始值
	    wmParams.x = 0;
	    wmParams.y = 0;
        //设置悬浮窗口长宽数据    
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.alpha = 1.0f;
        
        if (showFloatBtn) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            floatButton = inflater.inflate(R.layout.emu_float_menu, null);
            mWindowManager.addView(floatButton, wmParams);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(true);
                }
            });
            // menuDlg is assigned only after createFloatView returns, so this call just makes the
            // button visible.
            showMenu(false);
        }
    }

    /**
     * Compares the current display width with its height; a square display counts as portrait.
     */
    private boolean isLandscape() {
        if (mWindowManager.getDefaultDisplay().getWidth() > mWindowManager.getDefaultDisplay().getHeight())
            return true;
        else
            return false;
    }

    /**
     * Showing hides the button and, once the dialog exists, records the orientation and broadcasts
     * command 25 with EmuData 1; this method never calls menuDlg.show. Hiding brings the button
     * back and dismisses the dialog if it is up.
     */
    final void showMenu(boolean bShow) {
        if (bShow) {
            if (floatButton != null)
                floatButton.setVisibility(View.GONE);
            if (menuDlg != null) {
                isLandscape = isLandscape();
                Intent intent = new Intent();
                // 通知模拟器进入菜单
                intent.putExtra("EmuCmd", 25);
                intent.putExtra("EmuData", 1);
                sendBroadcastIntent(intent);
            }
        }
        else {
            if (floatButton != null)
                floatButton.setVisibility(View.VISIBLE);
            // The isShowing guard ends the loop here: dismiss fires OnDismissListener, which calls
            // showMenu(false) again, and that second call finds the dialog no longer showing.
            if (menuDlg != null && menuDlg.isShowing()) {
                menuDlg.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the menu and the state dialog, removes the button only if it was added, then ends
        // the whole hosting process.
        showMenu(false);
        if (stateDialog != null) {
            stateDialog.dismiss();
        }
        super.onDestroy();
        if (showFloatBtn)
            mWindowManager.removeView(floatButton);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Looks up each item in the inflated floatMenu and wires the ones present to itemsOnClick; an
     * id missing from the layout gives null and is skipped.
     */
    void setupMenuView(String emuName) {
        floatMenu.setBackgroundResource(R.drawable.game_popwnd_bg);
        restart = floatMenu.findViewById(R.id.ll_restart);// 重新开始
        saveState = floatMenu.findViewById(R.id.ll_save_game);// 保存进度
        loadState = floatMenu.findViewById(R.id.ll_load_game);// 进度读档
        sound = floatMenu.findViewById(R.id.ll_set_sound_state);// 声音开关
        orientation = floatMenu.findViewById(R.id.ll_set_orientation);// 转化横竖屏
        stretch = floatMenu.findViewById(R.id.ll_set_display);//拉伸
        screenshot = null;
        extrakey = null;
        virtualpad = floatMenu.findViewById(R.id.ll_virtualpad);
        cheat = floatMenu.findViewById(R.id.ll_cheat);
        advance = floatMenu.findViewById(R.id.ll_advance);
        close = floatMenu.findViewById(R.id.ll_close_game);// 关闭游戏
        changedisc = floatMenu.findViewById(R.id.ll_change_disc);// 换碟
        speedup = floatMenu.findViewById(R.id.ll_speedup);
        imvOrient = (ImageView) floatMenu.findViewById(R.id.iv_set_orient);
        imvSound = (ImageView) floatMenu.findViewById(R.id.iv_set_sound_state);
        imvSpeedup = (ImageView) floatMenu.findViewById(R.id.iv_speedup);
        imvScreenshot = null;
        txtvOrient = (TextView) floatMenu.findViewById(R.id.tv_set_orient);
        txtvSpeedup = (TextView) floatMenu.findViewById(R.id.tv_speedup);
        txtvStretch = (TextView) floatMenu.findViewById(R.id.tv_stretch);

        setListenerIfExists(restart);
        setListenerIfExists(saveState);
        setListenerIfExists(loadState);
        setListenerIfExists(sound);
        setListenerIfExists(orientation);
        setListenerIfExists(stretch);
        setListenerIfExists(screenshot);
        setListenerIfExists(extrakey);
        setListenerIfExists(virtualpad);
        setListenerIfExists(cheat);
        setListenerIfExists(advance);
        setListenerIfExists(close);
        setListenerIfExists(changedisc);
        setListenerIfExists(speedup);
    }

    /**
     * The selector background and focusability let the item be reached and highlighted with keys
     * as well as touch.
     */
    private void setListenerIfExists(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.slt_layout_focus);
            view.setOnClickListener(itemsOnClick);
            view.setFocusable(true);
            view.setClickable(true);
        }
    }

    /**
     * Redraws the toggle icons and labels from isSoundOn, isSpeedup and isLandscape. The speed and
     * orientation items show the action a click would take; e.g. when isSpeedup is true they offer
     * normal speed.
     */
    final void updateMenuState() {
        if (imvSound != null) {
            if (isSoundOn) {
                imvSound.setImageResource(R.drawable.slt_game_soundon);
            }
            else {
                imvSound.setImageResource(R.drawable.slt_game_soundoff);
            }
        }
        if (imvSpeedup != null) {
            if (isSpeedup)
                imvSpeedup.setImageResource(R.drawable.slt_game_speednormal);
            else
                imvSpeedup.setImageResource(R.drawable.slt_game_speedup);
        }
        if (imvOrient != null) {
            // In landscape the item offers switching to portrait, and in portrait it offers
            // landscape.
            if (isLandscape) {
                imvOrient.setImageResource(R.drawable.slt_game_portrait);
                txtvOrient.setText(R.string.gamePortrait);
            }
            else {
                imvOrient.setImageResource(R.drawable.slt_game_landscape);
                txtvOrient.setText(R.string.gameLandscape);
            }
        }

        if (imvScreenshot != null) {
            if (isLandscape)
                imvScreenshot.setImageResource(R.drawable.slt_game_screenshot);
            else
                imvScreenshot.setImageResource(R.drawable.slt_game_screenshot_port);
        }

        if (txtvSpeedup != null) {
            if (isSpeedup)
                txtvSpeedup.setText(this.getText(R.string.gameNormalSpeed));
            else
                txtvSpeedup.setText(this.getText(R.string.gamespeedup));
        }
    }

    /**
     * The menu's content is inflated in onCreate, which runs on the first show. show calls
     * updateMenuState before super.show, but on that first show the views are still null, so
     * onCreate repeats the call after inflating.
     */
    class MyMenuDialog extends Dialog {
        public MyMenuDialog(Context context) {
            super(context);
        }

        @Override
        public void show() {
            updateMenuState();
            super.show();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            this.getWindow().setType(2003);
            this.setCancelable(true);
            setCanceledOnTouchOutside(true);
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            floatMenu = inflater.inflate(R.layout.fc_popwind, null);
            setupMenuView(emuType);
            updateMenuState();
            this.setContentView(floatMenu);
            // A Back or Menu key-down hides the menu; returning false still lets the dialog run
            // its default key handling.
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    int kc = event.getKeyCode();
                    switch (kc) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_MENU:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                showMenu(false);
                            }
                            break;
                    }
                    return false;
                }
            });

            // Any dismissal, a touch outside included, brings the floating button back through
            // showMenu(false).
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    showMenu(false);
                }
            });

            Window myWindow = this.getWindow();
            WindowManager.LayoutParams params = myWindow.getAttributes();
            params.y = -20;
            myWindow.setGravity(Gravity.BOTTOM);
            myWindow.setAttributes(params);
            myWindow.setBackgroundDrawableResource(R.drawable.game_popwnd_bg);
        }
    }


    MyMenuDialog menuDlg;

    /**
     * Sets ACTION_NAME on the caller's intent and broadcasts it with no target package; every menu
     * command goes out this way.
     */
    final void sendBroadcastIntent(Intent intent) {
        intent.setAction(ACTION_NAME);
        sendBroadcast(intent);
    }

    // 菜单项与模拟器命令的对应关系
    private void initCmdMap() {
        // Commands 8 and 9 are caught in itemsOnClick to open the slot dialog; the rest are
        // broadcast directly.
        cmdMap.put(R.id.ll_restart, 2);
        cmdMap.put(R.id.ll_save_game, 9);
        cmdMap.put(R.id.ll_load_game, 8);
        cmdMap.put(R.id.ll_set_sound_state, 14);
        cmdMap.put(R.id.ll_set_orientation, 15);
        cmdMap.put(R.id.ll_set_display, 5);
        cmdMap.put(R.id.ll_virtualpad, 20);
        cmdMap.put(R.id.ll_cheat, 17);
        cmdMap.put(R.id.ll_advance, 11);
        cmdMap.put(R.id.ll_close_game, 3);
        cmdMap.put(R.id.ll_change_disc, 16);
        cmdMap.put(R.id.ll_speedup, 18);
    }
}
