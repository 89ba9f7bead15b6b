/*
 * Reusable byte array whose offset and length fields mark the filled region.
 */
package com.db.android.api.bitmap.core;

public final class PooledBuffer {

    public byte[] data;
    public int offset;
    public int length;

    private PooledBuffer(int bufferSize) {
        data = new byte[bufferSize];
    }

    /**
     * Package-private, so only code in this package can create buffers. The byte argument is not
     * read.
     */
    PooledBuffer(int bufferSize, byte unused) {
        this(bufferSize);
    }

}
