/*
 * Wraps ConnectivityManager queries and one connectivity broadcast receiver. The receiver is
 * registered only while at least one listener is present: the first addListener registers it, and
 * the removal that empties the list unregisters it. On each broadcast it checks the active network
 * again and calls every listener's onConnected or onDisconnected.
 */
package com.dorvarex.nes.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers whether the box is online, and tells its listeners when the connection comes or goes.
 */
public class NetworkMonitor {

    public interface NetworkListener {
        void onConnected();

        void onDisconnected();
    }

    private final Context context;
    private final List<NetworkListener> listeners = new ArrayList<NetworkListener>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean connected = isConnected();
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException.
            for (NetworkListener listener : new ArrayList<NetworkListener>(listeners)) {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * A listener added twice is kept twice and called twice per broadcast; one removeListener
     * drops only one of its entries.
     */
    public void addListener(NetworkListener listener) {
        if (listeners.isEmpty()) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        // Only a real removal that leaves the list empty unregisters, so removing an unknown
        // listener does nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Only the active network's type counts, so on ethernet both this and isMobileNetwork
        // return false while isConnected returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
