/*
 * Drives the splash sequence. A first loader image is shown before the background step, and the
 * background thread then waits about two seconds and posts a switch to a second image. After about
 * two more seconds the main thread loads the main layout. That final step wires the activity's
 * pager, hint text and guide layout fields, then chooses between the normal start and the guide by
 * comparing a stored version string.
 */
package com.dorvarex.nes.emulator;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

class SplashTask extends AsyncTask<Void, Void, Void> {

    final Entry activity;
    ImageView splashView;
    /**
     * Local splash drawables are shown with no disc cache, no EXIF rotation and no scaling.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisc(false)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.NONE)
            .build();
    SplashTask(Entry activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        splashView = new ImageView(activity);
        splashView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        ImageLoader.getInstance().displayImage(
                "drawable://" + R.drawable.loader,
                splashView, displayOptions);
        activity.setContentView(splashView);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An interrupted sleep is only printed, so the splash simply ends sooner.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // The image swap touches views, so it is posted to the main looper instead of running on
        // this background thread.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new SplashImageSetter(this));
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showMainUi(result);
    }

    protected void showMainUi(Void result){
        super.onPostExecute(result);
        activity.setContentView(R.layout.loader);

        activity.pager = (ViewPager) activity.findViewById(R.id.viewpager);
        activity.hintText = (TextView) activity.findViewById(R.id.guide_next_page);
        activity.guideLayout = (LinearLayout) activity.findViewById(R.id.layout);
        // When the stored "Version" equals getVersion(1), the guide layout is shown, the pager is
        // hidden, loading starts and initialize gets false. A missing or different value instead
        // calls initialize(true) and opens the guide with an empty icon list.
        if (activity.versionPrefs.getString("Version", null) != null
                && activity.versionPrefs.getString("Version", null).equals(
                activity.getVersion(1))) {
            activity.guideLayout.setVisibility(View.VISIBLE);
            activity.pager.setVisibility(View.INVISIBLE);
            activity.showLoading();
            activity.initialize(false);
            activity.startDelayed();
        } else {
            activity.initialize(true);
            activity.showGuide(true, new ArrayList<String>());
        }
    }
}
