/*
 * Shows the in-game menu over a running emulator and passes the user's choice back to the caller.
 * The caller gets an integer "EmuCmd" extra, plus an "EmuData" extra for save states, through
 * setResult, and each menu action then finishes the activity with no transition animation. Save
 * and load go through showStateDlg: findStates fills listItem and hasState from EmuStates, then
 * the dialog's click handler reads them to choose the command and its data. Key events from both
 * the activity and the slot dialog pass through handleABkey. The fullscreen choice is stored per
 * emulator type in the preferences file that isGameFullscreen reads.
 */
package com.dorvarex.nes.emu.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.dorvarex.nes.emu.utils.HandleSetUtil;
import com.dorvarex.nes.entity.StateInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EmuMenuDlg extends Activity {

    /**
     * Name of the preferences file that holds the fullscreen flag, keyed by emuType. The flag
     * defaults to true when no value is stored.
     */
    public static String MENU_FULL_NORMAL = "gamemenu_full_normal";

    /**
     * Both are created by initSetKey; KeyDownRunnable reads instrumentation, and btnHandler
     * belongs to that method's looper thread.
     */
    static Handler btnHandler;
    private static Instrumentation instrumentation;

    String emuType = "";
    String romPath = "";
    private boolean hasAdvanceSetting;
    private boolean supportStates;

    /**
     * Number of slots queried, 0 to 4; hasState is sized from it and indexed by slot number.
     */
    final int MAX_STATE_NUMS = 5;
    ArrayList<HashMap<String, Object>> listItem;
    boolean hasState[] = new boolean[MAX_STATE_NUMS];
    /**
     * Thumbnails are scaled to this fixed 240x135 size, without filtering, whatever the aspect
     * ratio of the stored PNG.
     */
    final int thumbnailWidth = 240;
    final int thumbnailHeight = 135;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_menu);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // RomPath may stay null. emuType is forced to "" so that the equals checks below cannot
        // throw.
        Intent in = getIntent();
        if (in != null) {
            emuType = in.getStringExtra("EmuType");
            romPath = in.getStringExtra("RomPath");
            if (emuType == null) {
                emuType = "";
            }
        }
        supportStates = true;

        hasAdvanceSetting = false;
        // DC appears in both lists, so it gets the advanced-setting button but no save or load.
        if(emuType.equals("DC") || emuType.equals("MAME")){
            supportStates = false;
        }
        if (emuType.equals("PSP") || emuType.equals("PS") || emuType.equals("DC")) {
            hasAdvanceSetting = true;
        }

        Button exit = (Button) findViewById(R.id.gamemenu_exit);
        Button restart = (Button) findViewById(R.id.gamemenu_restart);
        Button fullScreen = (Button) findViewById(R.id.gamemenu_full_normal);
        Button loadState = (Button) findViewById(R.id.gamemenu_load_progress);
        Button saveState = (Button) findViewById(R.id.gamemenu_save_progress);
        Button advancedSetting = (Button) findViewById(R.id.gamemenu_show_advance);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command codes used in this class: 2 restart, 3 exit, 4 and 5 fullscreen toggle,
                // 8 load, 9 save, 11 advanced settings.
                setResult(Activity.RESULT_OK, new Intent().putExtra("EmuCmd", 3));
                // Exiting also clears isAnalogStickEnable in Config_Extend. commit writes
                // synchronously, so the value is stored before finish runs.
                getSharedPreferences("Config_Extend", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).edit().putBoolean("isAnalogStickEnable", false).commit();
                finish();
                // Called right after finish so that the menu closes without the default exit
                // animation.
                overridePendingTransition(0, 0);
            }
        });
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("EmuCmd", 2));
                finish();
                overridePendingTransition(0, 0);
            }
        });
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences share = getSharedPreferences(MENU_FULL_NORMAL, Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = share.edit();
                // The flag is flipped on each press. With nothing stored, the first press reads
                // true, stores false and sends 4; the next press reads false, stores true and
                // sends 5.
                if (share.getBoolean(emuType, true)) {
                    editor.putBoolean(emuType, false).commit();
                    setResult(Activity.RESULT_OK, new Intent().putExtra("EmuCmd", 4));
                } else {
                    editor.putBoolean(emuType, true).commit();
                    setResult(Activity.RESULT_OK, new Intent().putExtra("EmuCmd", 5));
                }
                finish();
                overridePendingTransition(0, 0);
            }
        });
        advancedSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("EmuCmd", 11));
                finish();
                overridePendingTransition(0, 0);
            }
        });
        loadState.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showStateDlg(false);
            }
        });
        saveState.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showStateDlg(true);
            }
        });
        // With states unsupported, both buttons are disabled, can't take focus (so gamepad or
        // D-pad navigation skips them) and are drawn in dark grey.
        if (!supportStates) {
            loadState.setEnabled(false);
            loadState.setFocusableInTouchMode(false);
            loadState.setFocusable(false);
            loadState.setTextColor(Color.DKGRAY);
            saveState.setEnabled(false);
            saveState.setFocusableInTouchMode(false);
            saveState.setFocusable(false);
            saveState.setTextColor(Color.DKGRAY);
        }else{
            loadState.setEnabled(true);
            saveState.setEnabled(true);
        }
        if (hasAdvanceSetting) {
            advancedSetting.setVisibility(View.VISIBLE);
        } else {
            advancedSetting.setVisibility(View.GONE);
        }
        if (emuType.equals("PS")) {
        }
    }

    /**
     * Returns null if the file can't be opened or BitmapFactory can't decode it. Closing the
     * buffered wrapper also closes the underlying FileInputStream.
     */
    private Bitmap readPngFile(String filePath) {
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fis != null) {
            BufferedInputStream buf = new BufferedInputStream(fis);
            bmp = BitmapFactory.decodeStream(buf);
            try {
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Keeps the directory part including the trailing slash: "a/b/c.nes" gives "a/b/". A path with
     * no slash comes back unchanged, and null gives "".
     */
    private static String getNamePath(String str) {
        if (str == null) {
            str = "";
        } else {
            int idx = str.lastIndexOf('/');
            if (idx != -1) {
                str = str.substring(0, idx + 1);
            }
        }
        return str;
    }

    /**
     * Strips the directory and extension: "a/b/c.nes" gives "c" and "c.nes" gives "c". A name with
     * no dot gives null, while null gives "".
     */
    private static String getNameNoExt(String str) {
        if (str == null) {
            str = "";
        } else {
            int idx = str.lastIndexOf('/');
            int ext = str.lastIndexOf('.');
            if (ext == -1) {
                str = null;
            } else if (idx == -1) {
                str = str.substring(0, ext);
            } else {
                str = str.substring(idx+1, ext);
            }
        }
        return str;
    }

    /**
     * Binds only a Bitmap into an ImageView. Returning false for anything else hands the view back
     * to SimpleAdapter's default binding, which covers the text columns and rows without a
     * thumbnail.
     */
    public class MyViewBinder implements SimpleAdapter.ViewBinder {
        public boolean setViewValue(View view, Object data,
                                    String textRepresentation) {
            boolean binded = false;
            if ((view instanceof ImageView) & (data instanceof Bitmap)) {
                ImageView iv = (ImageView) view;
                Bitmap bm = (Bitmap) data;
                iv.setImageBitmap(bm);
                binded = true;
            }
            return binded;
        }
    }

    // 获取一个游戏下的即时存档文件
    private int findStates() {
        // listItem is rebuilt on each call. A slot whose StateInfo is null adds no row, so the
        // returned count can be smaller than MAX_STATE_NUMS.
        listItem = new ArrayList<HashMap<String, Object>>();
        String play_slot = (String) this.getResources().getText(
                R.string.state_name);
        String null_slot = (String) this.getResources().getText(
                R.string.state_null_name);
        for (int i = 0; i < MAX_STATE_NUMS; i++) {
            StateInfo si=EmuStates.getSlotState(this, emuType,romPath,i);
            if(si!=null) {
                String statePath = si.statePath;
                String pngPath = si.pngPath;
                HashMap<String, Object> map = new HashMap<String, Object>();
                File file = new File(statePath);
                // A slot counts as filled only when its state file exists. The thumbnail is
                // optional: without a readable PNG the row has no StateImage entry.
                if (file.exists()) {
                    // The file's modification time is formatted in the device's default time zone.
                    String fileDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new Date(file.lastModified()));
                    Bitmap bmp = readPngFile(pngPath);
                    if (bmp != null) {
                        bmp = Bitmap.createScaledBitmap(bmp, thumbnailWidth,
                                thumbnailHeight, false);
                        map.put("StateImage", bmp);
                    }
                    // Slots are shown 1-based, so slot 0 is labelled with the slot name followed
                    // by "1".
                    map.put("StateName", play_slot + (i + 1));
                    map.put("StatePath", statePath);
                    map.put("StateInfo", fileDate);
                    hasState[i] = true;
                } else {
                    map.put("StateName", null_slot);
                    map.put("StatePath", statePath);
                    map.put("StateInfo", "");
                    // hasState is set on both branches so that stale values from an earlier call
                    // are overwritten.
                    hasState[i] = false;
                }
                listItem.add(map);
            }
        }
        return listItem.size();
    }

    final void showStateDlg(final boolean saving) {
        // If findStates returns zero rows, no dialog is shown and the menu stays open.
        final int nums = findStates();
        // 没有可用的存档位时不显示对话框
        if (nums == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (saving) {
            builder.setTitle(R.string.state_save);
        } else {
            builder.setTitle(R.string.state_load);
        }
        // Each map key feeds the view with the matching id in emu_state_row. StateImage holds a
        // Bitmap, so it needs MyViewBinder.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
                R.layout.emu_state_row, new String[] { "StateImage",
                "StateName", "StateInfo", "StatePath" }, new int[] {
                R.id.StateImage, R.id.StateName, R.id.StateInfo,
                R.id.StatePath });
        listItemAdapter.setViewBinder(new MyViewBinder());
        builder.setAdapter(listItemAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The slot is looked up again using the clicked row position as the slot index.
                StateInfo stateInfo=EmuStates.getSlotState(EmuMenuDlg.this, emuType,romPath,which);
                // Saving may target an empty slot, but loading requires hasState for that index to
                // be true.
                if(stateInfo!=null && (saving || hasState[which])) {
                    final Intent seted = new Intent();
                    if (saving) {
                        seted.putExtra("EmuCmd", 9);
                    } else {
                        seted.putExtra("EmuCmd", 8);
                    }
                    // PSP passes the slot number when saving and the state file path when loading.
                    // The listed cartridge and PS types always pass the slot number, and every
                    // other type passes the path.
                    if(emuType.equals("PSP")){
                        if(saving){
                            seted.putExtra("EmuData", stateInfo.slot);
                        }else{
                            seted.putExtra("EmuData", stateInfo.statePath);
                        }
                    }else if(emuType.equals("FC")
                            || emuType.equals("SFC")
                            || emuType.equals("GBC")
                            || emuType.equals("GBA")
                            || emuType.equals("MD")
                            || emuType.equals("NGP")
                            || emuType.equals("PS")){
                        seted.putExtra("EmuData", stateInfo.slot);
                    }else{
                        seted.putExtra("EmuData", stateInfo.statePath);
                    }
                    setResult(Activity.RESULT_OK, seted);
                }
                // The menu closes even when no StateInfo is found or an empty slot is chosen for
                // loading; no result is set then, so the
                // caller gets the default result.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        AlertDialog slotDialog = builder.create();
        // Back or a touch outside the dialog cancels it, and onCancel then closes the whole menu,
        // not just the dialog.
        slotDialog.setCancelable(true);
        slotDialog.setCanceledOnTouchOutside(true);
        slotDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface,
			                         int keycode, KeyEvent keyEvent) {
                // A true result consumes the key, so the dialog's own list navigation never sees
                // it.
                return handleABkey(keyEvent);
            }
        });
        slotDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        slotDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys that handleABkey accepts are consumed before normal dispatch and never reach the
        // menu buttons.
        boolean ret = handleABkey(event);
        if (ret) {
            return ret;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * JsonToObj
     */
    public static <T> T jsonToObj(String json, Class<T> clazz) {
        // Returns null for null or empty JSON, and also when Gson throws, since the exception is
        // only printed.
        T obj = null;
        if (json != null && json.length() > 0) {
            Gson gson = new Gson();
            try {
                obj = gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    boolean handleABkey(KeyEvent event) {
        // If HandleSetUtil reports the key as handled, it is consumed. START is consumed for every
        // action, so it never reaches the views.
        if (HandleSetUtil.setHandle_A_B(event.getKeyCode(), event, EmuMenuDlg.this)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the process this activity runs in as soon as it is destroyed, which also drops the
        // static instrumentation and btnHandler.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        boolean retVal = false;
        // Trackball events that EmuKeyUtils classifies as virtual joystick events are consumed
        // instead of moving focus.
        if(EmuKeyUtils.isVirtualJoyStickEvent(event)){
            retVal = true;
        }else{
            retVal = super.onTrackballEvent(event);
        }
        return  retVal;
    }

    // 模拟按键事件！！
    public static void initSetKey() {
        // Setup runs again only when one of the two fields is missing. btnHandler is assigned on
        // the new thread, so it can still be null right after this method returns.
        if (instrumentation == null || btnHandler == null) {
            instrumentation = new Instrumentation();
            Thread keyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The looper gives btnHandler a queue on a thread other than the main one, and
                    // Instrumentation.sendKeySync may not be called from the main thread.
                    Looper.prepare();
                    btnHandler = new Handler();
                    Looper.loop();
                }
            });
            keyThread.start();
        }
    }

    /**
     * Injects a single key event with the given action and key code through the shared
     * instrumentation. initSetKey must have run first, or instrumentation is null.
     */
    static class KeyDownRunnable implements Runnable {
        int keycode;
        int action;
        public KeyDownRunnable(int action, int kc) {
            this.action = action;
            this.keycode = kc;
        }
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        public void run() {
            KeyEvent myKeyEvent = new KeyEvent(action, keycode);
            myKeyEvent.setSource(1000);
            instrumentation.sendKeySync(myKeyEvent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a child activity closes the menu without animation, whatever its code.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        overridePendingTransition(0, 0);
    }

    // 横竖屏模式
    public static boolean isGameFullscreen(Context context,String emuType) {
        // Reads the same per-type key that the fullscreen button toggles, so an unset type counts
        // as fullscreen.
        SharedPreferences share = context.getSharedPreferences(MENU_FULL_NORMAL, Context.MODE_MULTI_PROCESS);
        return share.getBoolean(emuType, true);
    }

}
