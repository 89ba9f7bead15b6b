/*
 * Passes one gallery position's screenshot load results from the image loader to
 * ScreenshotGalleryAdapter.setReflectedImage. A bundled default screen fills the slot while
 * loading and on failure, and the loaded bitmap replaces it on completion.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.config.ToastUtil;

class GalleryImageListener implements ImageLoadingListener {
	private final int position;
	final ScreenshotGalleryAdapter gallery;

	GalleryImageListener(ScreenshotGalleryAdapter gallery, int position) {
		this.gallery = gallery;
		this.position = position;
	}

	public void onLoadingStarted(String imageUri, View view) {
		gallery.setReflectedImage(
				position,
				decodeDefaultScreen());
	}

	/**
	 * Decodes a new bitmap on every call, so setReflectedImage may recycle it. The stream is
	 * closed in finally, and an IOException from close is ignored.
	 */
	private Bitmap decodeDefaultScreen() {
		InputStream in = gallery.context.getResources()
				.openRawResource(R.drawable.default_screen_bg);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		gallery.setReflectedImage(
				position,
				decodeDefaultScreen());
		ToastUtil.showToast(gallery.context, R.string.net_error);
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		gallery.setReflectedImage(position, loadedImage);
		// Only completion notifies the adapter; the placeholder stored by onLoadingStarted is
		// picked up by the next refresh.
		gallery.notifyDataSetChanged();
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}
}
