package com.db.android.api.bitmap.core;

import android.graphics.Bitmap;

/**
 * 位图包装类接口
 */

public interface BitmapHolder {
    /**
     * 获取位图
     */
    public Bitmap getBitmap();

    /**
     * 回收位图
     */
    public void recycle();

    /**
     * 使包装中的位图无效
     */
    public void invalidate();

    /**
     * 重置包装类状态
     */
    public void reset();

    /**
     * 获取缓略图
     */
    public Bitmap getThumbnail();

    /**
     * 清除缓存
     */
    public void clearCache();

}
