/*
 * Opens the aipaiDiy screen picked by the integer Type extra and shuts down once the user leaves.
 * onCreate sets up the library, waits half a second on a background thread, then hides the
 * toolbar. It shows the video store for 0, the player club for 1 or the welfare centre for 2.
 * onPause sets finish, so the next onResume ends the activity and the process.
 */
package com.dorvarex.nes.emu.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorvarex.nes.emu.utils.aipaiDiy;

public class aipaiViewActivity extends Activity {

	/**
	 * Set on the first pause and checked on resume to shut down.
	 */
	boolean finish = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        aipaiDiy.initializeWithApplication_allshow(getApplication(),this.getClass().getName());
        final int type = getIntent().getIntExtra("Type", 0);
        new AsyncTask<Integer, Integer, Integer>(){

			@Override
			protected Integer doInBackground(Integer... params) {
				try {
					// A fixed half-second wait; the library calls follow on the UI thread in
					// onPostExecute.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Integer result) {
				aipaiDiy.hideToolbar();
        		// Any other Type value shows nothing after the toolbar is hidden.
        		if (type == 0) {
        			aipaiDiy.showVideoStore();
        		}
        		else if (type == 1) {
        			aipaiDiy.showPlayerClub();
        		}
        		else if (type == 2) {
        			aipaiDiy.showWelfareCenter();
        		}
			super.onPostExecute(result);
			}
        	
        }.execute(500);
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Returning after any pause ends the process instead of showing this activity again.
        if (finish) {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        finish = true;
        super.onPause();
    }
}
