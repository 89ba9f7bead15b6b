/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.bitmap.core;

public class ImageOptions {
    public Object requestParam;
    private int targetWidth;
    private int targetHeight;

    public boolean isResizeEnabled() {
        return targetWidth > 0 && targetHeight > 0;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }
}
