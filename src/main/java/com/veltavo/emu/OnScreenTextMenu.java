/*
 * The constructor builds one vmu view, and both popups share it. MainPopup puts it at the front of
 * its row when it is built, and VmuPopup adds it only when showVmu is called. The debug button
 * builds a new text popup on each press and keeps it in debug so that dismissPopUps can close it,
 * then hands it to the screen to display. The context must be a GL2JNIActivity, or the cast in the
 * constructor throws.
 */
package com.veltavo.emu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.veltavo.config.Config;
import com.veltavo.emulator.GL2JNIActivity;

import java.io.File;

/**
 * The DC screen's on-screen menu: the main popup (the VMU screen, a button to float it and one for
 * the debug line), the floating VMU, and the debug popup the main one opens.
 */
public class OnScreenTextMenu {
    private final GL2JNIActivity mContext;
    private final View vmu;
    private PopupWindow debug;

    public OnScreenTextMenu(Activity context, SharedPreferences prefs) {
        mContext = (GL2JNIActivity) context;
        // the VMU's 48x32 screen, which the core draws on
        vmu = new View(context);
        // 96x64 pixels is twice the 48x32 screen in each direction.
        vmu.setLayoutParams(new LinearLayout.LayoutParams(96, 64));
        vmu.setBackgroundColor(Color.rgb(136, 170, 136));
    }

    public View getVmu() {
        return vmu;
    }

    /** Closes the popup the main one opened; true if it was showing. */
    public boolean dismissPopUps() {
        // Returns false when there is nothing to close: either no debug popup has been built yet,
        // or the last one is no longer showing.
        if (debug == null || !debug.isShowing()) return false;
        debug.dismiss();
        return true;
    }

    /**
     * The label is a string resource id, not literal text.
     */
    private Button button(Activity context, int text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public class MainPopup extends PopupWindow {
        private final LinearLayout layout;

        public MainPopup(Activity context) {
            super(context);
            layout = new LinearLayout(context);
            layout.setBackgroundColor(Color.DKGRAY);
            layout.addView(button(context, R.string.dc_menu_vmu, new View.OnClickListener() {
                public void onClick(View v) {
                    mContext.toggleVmu();
                }
            }));
            layout.addView(button(context, R.string.dc_menu_debug, new View.OnClickListener() {
                public void onClick(View v) {
                    TextView text = new TextView(mContext);
                    text.setTextColor(Color.WHITE);
                    // The line shows the intent's data string and whether the BIOS file exists
                    // under home_directory, e.g. "…\nBIOS: false" when data/dc_boot.bin is absent.
                    text.setText(mContext.getIntent().getDataString() + "\nBIOS: "
                            + new File(Config.home_directory, "data/dc_boot.bin").exists());
                    // Each press replaces debug, so dismissPopUps reaches only the newest popup.
                    debug = new PopupWindow(text);
                    mContext.displayDebug(debug);
                }
            }));
            setContentView(layout);
            // Index 0 puts the VMU before both buttons. A View can have only one parent, so vmu
            // must be out of any other layout before it is added here or in VmuPopup, or addView
            // throws.
            showVmu();
        }

        public void showVmu() {
            layout.addView(vmu, 0);
        }
    }

    public class VmuPopup extends PopupWindow {
        private final LinearLayout layout;

        public VmuPopup(Activity context) {
            super(context);
            layout = new LinearLayout(context);
            setContentView(layout);
        }

        /**
         * Appends vmu at the end of this popup's layout.
         */
        public void showVmu() {
            layout.addView(vmu);
        }
    }
}
