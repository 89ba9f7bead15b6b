package qualeren.sharep.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.qualeren.sdk.SdkInvoker;
import net.qualeren.sdk.shareplus.SharePlus;

/**
 * Follows the game activity named by the "game-activity" setting: while it is in front, the
 * addon is attached to it and the recorder runs; when it leaves, both pause.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private String gameActivity;

    public LifecycleCallbacks(Bundle settings) {
        gameActivity = settings.getString("game-activity");
    }

    private boolean isGame(Activity activity) {
        return activity.getClass().getName().equals(gameActivity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isGame(activity)) {
            SdkInvoker.getInstance().attachAct(activity);
            SharePlus.resume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isGame(activity)) {
            SharePlus.pause();
            SdkInvoker.getInstance().detachAct();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
