/*
 * Reacts to image loading events for the guide pager. Start and completion only defer to the
 * library's default handling. A failed load abandons the guide and opens the home screen with the
 * activity's stored base info.
 */
package com.dorvarex.nes.emulator;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GuideImageLoadListener extends SimpleImageLoadingListener {

    final Entry.GuidePagerAdapter holder;
    GuideImageLoadListener(Entry.GuidePagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        // Navigation runs before the base handler, so a single failed guide image is enough to
        // leave the guide.
        holder.entry.openHome(holder.entry.baseInfo);
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
