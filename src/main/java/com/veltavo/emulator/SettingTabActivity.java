/*
 * Each switch in the dc_settings layout is tied to a boolean key in the default preferences. bind
 * sets the switch from the stored value, or from the default when none is stored, and writes every
 * later change back. The configure fragment is added only on a fresh start, because on recreation
 * the fragment manager restores it and adding it again would give two copies.
 */
package com.veltavo.emulator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import com.dorvarex.nes.emulator.R;
import com.veltavo.config.ConfigureFragment;

/**
 * The DC screen's settings: the switches the screen reads when it starts, saved as they are
 * toggled, and the configuration (restart with the BIOS).
 */
public class SettingTabActivity extends FragmentActivity {
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults: FPS off, right buttons on, microphone off, used until the first toggle stores
        // a value.
        bind(R.id.dc_show_fps, "show_fps", false);
        bind(R.id.dc_right_buttons, "right_buttons", true);
        bind(R.id.dc_mic, "mic_plugged_in", false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dc_configure, new ConfigureFragment()).commit();
        }
    }

    /**
     * id must name a CompoundButton in the layout. Another view type fails the cast, and a missing
     * id gives null, so setChecked throws.
     */
    private void bind(int id, final String key, boolean byDefault) {
        CompoundButton box = (CompoundButton) findViewById(id);
        // The state is set before the listener is attached, so loading it writes nothing back.
        box.setChecked(prefs.getBoolean(key, byDefault));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // commit writes synchronously on the UI thread, once per toggle.
                prefs.edit().putBoolean(key, checked).commit();
            }
        });
    }
}
