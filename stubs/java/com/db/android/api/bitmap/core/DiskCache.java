/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.bitmap.core;

public interface DiskCache {
    /** Fills buffer with the bytes cached under key; false when there are none. */
    boolean get(String key, PooledBuffer buffer);

    void put(String key, byte[] data);
}
