package com.veltavo.emulator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The DC emulator's entry: it starts the emulator screen on the game it is given as data (the
 * ROM's path; an empty one boots the BIOS), with the extras it came with.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri rom = getIntent().getData();
        Intent intent = new Intent("com.reciast.LAUNCH_ROM", rom != null ? rom : Uri.parse(""), this,
                GL2JNIActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
