package com.dorvarex.nes.emu.vr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

/**
 * Stand-in for RajawaliVR's Cardboard activity (a renderer and a head-tracking device, not
 * rebuilt): it shows an empty surface, has the renderer build its scene once the surface is laid
 * out, and draws nothing. Tracking can be paused and resumed.
 */
public class RajawaliVRActivity extends Activity {
    private CardboardView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new CardboardView(this);
        setContentView(view);
    }

    public void setRenderer(final RajawaliVRRenderer renderer) {
        view.post(new Runnable() {
            public void run() {
                renderer.initScene();
            }
        });
    }

    public View getSurfaceView() {
        return view;
    }

    public CardboardView getCardboardView() {
        return view;
    }

    public void onCardboardTrigger() {
    }

    public static class CardboardView extends SurfaceView {
        public boolean tracking = true;

        public CardboardView(Context context) {
            super(context);
        }

        public void pauseTracking(boolean pause) {
            tracking = !pause;
        }
    }
}
