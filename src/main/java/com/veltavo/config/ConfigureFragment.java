/*
 * Shows a configuration screen whose one button restarts the emulator. When the view is created,
 * it copies the saved home directory from the default shared preferences into the static
 * Config.home_directory, then builds a Config and has it read its preferences. The click handler
 * relies on that directory being set first: it looks for the boot ROM under it, finishes any
 * running GL2JNIActivity, and starts MainActivity in a new task.
 */
package com.veltavo.config;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.b.a.R;
import com.veltavo.emulator.GL2JNIActivity;
import com.veltavo.emulator.MainActivity;

import java.io.File;

public class ConfigureFragment extends Fragment {
    private SharedPreferences mPrefs;
    private Config config;

    Activity parentActivity;

    public interface OnClickListener {
        public void onMainBrowseSelected(String uri, boolean bootGame);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        parentActivity = getActivity();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A saved value replaces the current one; if none is stored, whatever
        // Config.home_directory already holds stays as the default.
        Config.home_directory = mPrefs.getString("home_directory", Config.home_directory);


        config = new Config(getActivity());
        config.getConfigurationPrefs();

        Button but = (Button) getView().findViewById(R.id.l);
        but.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Relaunching the emulator requires the boot ROM to be present
                File file = new File(Config.home_directory + "/data/dc_boot.bin");

                // Without the file the click does nothing at all: no activity is finished and
                // nothing is started.
                if (!file.exists())
                    return;


                // The static reference is null when no emulator activity is running, so the
                // running one is closed only when it exists.
                if (GL2JNIActivity.self != null)
                    GL2JNIActivity.self.finish();

                Intent intent = new Intent(parentActivity, MainActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.addFlags(flags);

                intent.setData(Uri.parse(""));
                parentActivity.startActivity(intent);

            }
        });

    }
}
