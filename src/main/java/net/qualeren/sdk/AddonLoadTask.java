package net.qualeren.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import qualeren.sharep.install.AssetInstaller;

import java.lang.reflect.InvocationTargetException;

/**
 * {@link AsyncTask} for load dex addon with addon context
 * 
 */
public class AddonLoadTask extends AsyncTask {

    private static final String TAG = AddonLoadTask.class.getName();
    
    /** addon loader */
    private AddonManager addonManager;
    
    /** result addon dex content context */
    private Context packageContext;
    
    /** dex dispatcher */
    private Object dispatcher;
    
    /** Addon loader listener */
    private LoadListener listener;
    
    /** application context */
    private Context hostContext;

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // loadAddon does not read its parameters.
        return loadAddon((String[]) params);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object params) {
        // notifyLoaded ignores this value, and onPostExecute runs on the main thread.
        notifyLoaded((Integer) params);
    }

    /**
     * Instantiates a new addon load task.
     *
     * @param aAddonManager The addon manager
     * @param aListener The addon loader listener
     * @param context The app context used to install the addon's files
     */
    public AddonLoadTask(AddonManager aAddonManager, LoadListener aListener, Context context) {
        this.addonManager = aAddonManager;
        this.listener = aListener;
        this.hostContext = context;
    }

    /**
     * Load addon.
     *
     * @param params the params
     * @return always 0
     */
    protected Integer loadAddon(String... params) {
        // Runs on the background thread. The shared registry is a synchronized list for that
        // reason.
        Log.d(TAG, "doInBackground begin");
        addonManager.load();

        packageContext = addonManager.getPackageContext();

        if (packageContext != null) {
            // Every load adds another entry, and nothing shown removes it.
            ContextRegistry.contexts.add(packageContext);

        dispatcher = loadDispatcher();

        // install files from the addon
        boolean isNewVersion = addonManager.isNewVersion();
        AssetInstaller.install(hostContext, packageContext, isNewVersion);
        }
        Log.d(TAG, "doInBackground done");

        return 0;
    }

    /**
     * Notify listener that loading is done.
     *
     * @param integer the result of loading
     */
    protected void notifyLoaded(Integer integer) {
        // The listener always receives 0 as its result code.
        if (listener != null) {
            listener.onLoaded(0, packageContext, dispatcher);
        }
    }

    /**
     * Load dispatcher.
     *
     * @return the dispatcher, or null if it could not be created
     */
    protected Object loadDispatcher() {
        // Cached per task instance, so a second call reuses the first dispatcher.
        if (this.dispatcher != null) {
            return this.dispatcher;
        }
        try {
            Class<?> clz = packageContext.getClassLoader().loadClass("net.qualeren.addon.Dispatcher");
            this.dispatcher = clz.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return this.dispatcher;
    }

    /**
     * Listener for load addon ends with dispatcher and its app context.
     */
    public interface LoadListener {

        /**
         * On loaded.
         *
         * @param i the result code
         * @param packageContext the package context
         * @param dispatcher the dispatcher
         */
        public void onLoaded(int i, Context packageContext, Object dispatcher);
    }

}
