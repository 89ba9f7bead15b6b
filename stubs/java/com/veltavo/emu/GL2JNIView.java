package com.veltavo.emu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.veltavo.config.Config;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the DC core's GL view and renderer (an engine, not rebuilt): a black screen that
 * starts the core on the game it is given and names it, takes the controller state the screen pushes, counts
 * the frames it draws for the FPS display each second, and grabs its screen as a PNG.
 */
public class GL2JNIView extends android.view.View {
    public static int[] kcode_raw = {0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF};
    public static int[] lt = new int[4], rt = new int[4], jx = new int[4], jy = new int[4];

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FpsPopup fps;
    private int frames;
    private final String romPath;
    private final Paint text = new Paint();
    private final Runnable second = new Runnable() {
        public void run() {
            if (fps != null) fps.setText(frames);
            frames = 0;
            handler.postDelayed(this, 1000);
        }
    };

    public GL2JNIView(Context context, Config config, String romPath, boolean translucent, int depth,
                      int stencil, boolean editVjoyMode) {
        super(context);
        setBackgroundColor(Color.BLACK);
        this.romPath = romPath;
        text.setColor(Color.WHITE);
        text.setTextSize(32);
        JNIdc.init(romPath);
    }

    public static void pushInput() {
        JNIdc.kcode(kcode_raw, lt, rt, jx, jy);
    }

    public void setFpsDisplay(FpsPopup fpsPopup) {
        fps = fpsPopup;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(romPath, 40, 80, text);
        frames++;
    }

    public void onResume() {
        handler.removeCallbacks(second);
        handler.postDelayed(second, 1000);
    }

    public void onPause() {
        handler.removeCallbacks(second);
    }

    public void onStop() {
        handler.removeCallbacks(second);
    }

    public void screenGrab() {
        Bitmap shot = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shot));
        try {
            FileOutputStream out = new FileOutputStream(Config.home_directory + "/screenshot.png");
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
