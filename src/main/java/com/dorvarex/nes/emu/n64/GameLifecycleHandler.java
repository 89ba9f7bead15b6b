package com.dorvarex.nes.emu.n64;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvarex.nes.emu.n64.persistent.UserPrefs;
import com.dorvarex.nes.emu.ui.EmuMenuDlg;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

/**
 * Runs the N64 core with the game screen: it shows the game surface, starts the core on the
 * selected game (then closes the loading dialog), pauses and resumes it with the screen, resets
 * it and scales the picture to the full screen or to 4:3.
 */
public class GameLifecycleHandler {
    /** Each player's pressed buttons, as the core takes them. */
    public static boolean[] buttonsMap1 = new boolean[16];
    public static boolean[] buttonsMap2 = new boolean[16];
    public static boolean[] buttonsMap3 = new boolean[16];
    public static boolean[] buttonsMap4 = new boolean[16];
    private final Activity activity;
    private View surface;

    public GameLifecycleHandler(Activity activity) {
        this.activity = activity;
    }

    public void onCreateBegin(Bundle savedInstanceState) {
        activity.setContentView(R.layout.game_activity);
        surface = activity.findViewById(R.id.gameSurface);
    }

    public void onCreateEnd(Bundle savedInstanceState) {
        final String rom = new UserPrefs(activity).selectedGame;
        scale(EmuMenuDlg.isGameFullscreen(activity, "N64"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                CoreInterfaceNative.emuStart(rom);
                if (GameActivity.prgDialog != null) {
                    GameActivity.prgDialog.dismiss();
                }
            }
        });
    }

    public void onResume() {
        CoreInterfaceNative.emuResume();
    }

    public void onPause() {
        CoreInterfaceNative.emuPause();
    }

    public void onDestroy() {
        CoreInterfaceNative.emuStop();
    }

    public void onFullScaling() {
        scale(true);
    }

    public void onNormalScaling() {
        scale(false);
    }

    public void onResetGame() {
        CoreInterfaceNative.emuReset();
    }

    private void scale(boolean full) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surface.getLayoutParams();
        lp.width = full ? ViewGroup.LayoutParams.MATCH_PARENT : activity.getResources().getDisplayMetrics().heightPixels * 4 / 3;
        lp.gravity = Gravity.CENTER;
        surface.setLayoutParams(lp);
    }
}
