/*
 * Swaps the splash to a second full-screen loader image. It builds views, so it has to run on the
 * main thread, which is where SplashTask posts it.
 */
package com.dorvarex.nes.emulator;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

class SplashImageSetter implements Runnable {

    final SplashTask task;
    SplashImageSetter(SplashTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Replacing the task's field means any later read of splashView sees this new view.
        task.splashView = new ImageView(task.activity );
        task.splashView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        ImageLoader.getInstance().displayImage(
                "drawable://" + R.drawable.loader2,
                task.splashView, task.displayOptions);
        task.activity.setContentView(task.splashView);
    }
}
