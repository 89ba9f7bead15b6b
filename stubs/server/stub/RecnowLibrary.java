package stub;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;

import com.pelvalix.record.ScreenRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.qualeren.sdk.shareplus.JMediaPlus;
import net.qualeren.sdk.shareplus.SharePlus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the recording SDK's native library, librecnow (armeabi-v7a: the screen capture and
 * video encoder, a device part, not rebuilt), as Robolectric shadows. ScreenRecorder's static block
 * loads it: Robolectric takes System.loadLibrary in the classes it shadows, so the load succeeds.
 * SharePlus's natives: init reports success (341, 0); told the result, the library asks for the
 * registrations only it asks for (69, 519, 520); pause, resume and release do nothing (Robolectric
 * runs a native it has no shadow for as an empty method). JMediaPlus's: start writes the video file,
 * perf.mp4 in the SDK's temp folder, with no frames, and reports 97 (the screen's width and height,
 * the path); pause and resume report 99 and 100; stop reports 98 and leaves the path in SharePlus's
 * defaultPath; the total time is the box clock's time spent recording, pauses left out; a screenshot
 * writes a blank PNG of the screen and reports 113 with its path.
 */
public class RecnowLibrary {

    private static final String TAG = "recnow";

    /** ScreenRecorder, whose static block loads the library. */
    @Implements(value = ScreenRecorder.class, isInAndroidSdk = false)
    public static class Loader {
    }

    @Implements(value = SharePlus.class, isInAndroidSdk = false)
    public static class Natives {
        @Implementation
        protected static void nativeInit() {
            SharePlus.onNativeNotify(341, 0, 0, null);
        }

        @Implementation
        protected static void nativeOnInit(int retcode) {
            if (retcode == 0) {
                for (int registration : new int[] {69, 519, 520}) {
                    SharePlus.onNativeNotify(registration, 0, 0, null);
                }
            }
        }
    }

    @Implements(value = JMediaPlus.class, isInAndroidSdk = false)
    public static class Media {
        /** The video being recorded (null when none), the screen's size, and the time recorded. */
        private String path;
        private Point screen;
        private boolean paused;
        private long since, total;

        @Implementation
        protected int nativeStartRecord() {
            File video = new File(SharePlus.getInstance().getTempDir(), "perf.mp4");
            if (!write(video, null)) {
                return -1;
            }
            path = video.getPath();
            screen = SharePlus.getInstance().getScreenSize();
            paused = false;
            total = 0;
            since = SystemClock.uptimeMillis();
            SharePlus.onNativeNotify(97, screen.x, screen.y, path);
            return 0;
        }

        @Implementation
        protected void nativePauseRecord() {
            if (path != null && !paused) {
                total = nativeGetTotalTimesMs();
                paused = true;
                SharePlus.onNativeNotify(99, 0, 0, null);
            }
        }

        @Implementation
        protected void nativeResumeRecord() {
            if (path != null && paused) {
                paused = false;
                since = SystemClock.uptimeMillis();
                SharePlus.onNativeNotify(100, 0, 0, null);
            }
        }

        @Implementation
        protected void nativeStopRecord() {
            if (path != null) {
                total = nativeGetTotalTimesMs();
                ReflectionHelpers.setField(SharePlus.getInstance(), "defaultPath", path);
                SharePlus.onNativeNotify(98, screen.x, screen.y, path);
                path = null;
            }
        }

        @Implementation
        protected long nativeGetTotalTimesMs() {
            return path != null && !paused ? total + SystemClock.uptimeMillis() - since : total;
        }

        @Implementation
        protected void nativeTakeScreenshot() {
            Point size = SharePlus.getInstance().getScreenSize();
            File shot = new File(SharePlus.getInstance().getTempDir(), "screenshot.png");
            if (write(shot, Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888))) {
                SharePlus.onNativeNotify(113, 0, 0, shot.getPath());
            }
        }

        /** Writes the file: the image as a PNG, or nothing (a video with no frames). */
        private static boolean write(File file, Bitmap image) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (image != null) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return true;
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + file, e);
                return false;
            }
        }
    }
}
