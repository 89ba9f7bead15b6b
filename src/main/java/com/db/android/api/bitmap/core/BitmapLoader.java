/*
 * Turns a URL into a decoded Bitmap by checking a disk cache first and downloading only on a miss.
 * getCachedBitmap borrows a byte buffer from a pool shared by every loader, lets the DiskCache
 * fill it, and decodes from it. loadBitmap calls getCachedBitmap first. When nothing is cached, it
 * fetches bytes through the Downloader, decodes them and writes the raw bytes back to the cache
 * under the same URL key.
 */
package com.db.android.api.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.db.android.api.bitmap.download.Downloader;

public final class BitmapLoader {
    private static final int POOL_SIZE = 4;
    private static final int BUFFER_SIZE = 1024 * 200;
    /**
     * Static, so every loader instance draws from one shared pool of reusable read buffers.
     */
    private static final BufferPool bufferPool = new BufferPool(POOL_SIZE, BUFFER_SIZE);

    private Downloader downloader;
    private DiskCache diskCache;

    public BitmapLoader(Downloader downloader, DiskCache diskCache) {
        this.downloader = downloader;
        this.diskCache = diskCache;
    }

    /**
     * Returns null when the cache misses and the download yields null or zero bytes, and nothing
     * is cached in that case.
     */
    public final Bitmap loadBitmap(String url, ImageOptions config) {
        Bitmap bitmap = getCachedBitmap(url, config);
        if (bitmap == null) {
            byte[] data = downloader.download(url, config.requestParam);
            if (data != null && data.length > 0) {
                if (config != null && config.isResizeEnabled()) {
                    bitmap = BitmapDecoder.decode(data, 0, data.length,
                            config.getTargetWidth(), config.getTargetHeight());
                } else {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // Raw bytes rather than the decoded bitmap are cached, so a later call with
                // different ImageOptions can decode the same data at another size.
                diskCache.put(url, data);
            }
        }
        return bitmap;
    }

    public final Bitmap getCachedBitmap(String key, ImageOptions options) {
        Bitmap bitmap = null;
        // The buffer is borrowed here and handed back in the finally block, so it returns to the
        // pool even when the cache read or the decode throws.
        PooledBuffer bufferEntry = bufferPool.obtain();
        try {
            if (diskCache.get(key, bufferEntry)) {
                // A cache hit that filled no bytes yields null instead of a decode attempt.
                if (bufferEntry.length - bufferEntry.offset > 0) {
                    if (options != null && options.isResizeEnabled()) {
                        bitmap = BitmapDecoder.decode(bufferEntry.data, bufferEntry.offset, bufferEntry.length,
                                options.getTargetWidth(), options.getTargetHeight());
                    } else {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 1;
                        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image
                        // takes about 2 MB rather than 4 MB.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        bitmap = BitmapFactory.decodeByteArray(bufferEntry.data, bufferEntry.offset, bufferEntry.length, opts);
                    }
                }
            }
        } finally {
            bufferPool.recycle(bufferEntry);
        }
        return bitmap;
    }
}
