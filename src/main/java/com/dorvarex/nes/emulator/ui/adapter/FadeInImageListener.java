/*
 * After a successful load, fades the image view in over 500 ms, but only the first time each URI
 * is shown anywhere in the process; later displays of the same URI appear at once.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Static, so shared by every listener instance; nothing in this class removes entries, and
     * contains scans the list in order.
     */
    static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());
    private ImageView imageView;

    public FadeInImageListener() {
    }



    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The cast assumes the loader was given an ImageView.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUris.contains(imageUri);
            // fade in only the first time an image is shown
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUris.add(imageUri);
            }
        }
    }

}
