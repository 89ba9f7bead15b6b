package qualeren.sharep.graphics;

import android.content.Context;
import android.util.Log;

/**
 * The graphics side of the native recorder, told by SharePlus (messages 86 to 88) when the
 * capture starts, resumes and ends. The capture itself is done by the native library.
 */
public class GraphicsHelper {

    private static final String TAG = GraphicsHelper.class.getName();

    public static void init(Context context) {
        Log.d(TAG, "graphics init");
    }

    public static void resume(Context context) {
        Log.d(TAG, "graphics resume");
    }

    public static void release(Context context) {
        Log.d(TAG, "graphics release");
    }
}
