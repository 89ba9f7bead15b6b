package com.evromex.framework.base;

import android.app.Activity;

/**
 * Stand-in for the NES emulator framework's lite-to-full export screen (not rebuilt).
 */
public class LiteExportActivity extends Activity {
}
