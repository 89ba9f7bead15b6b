/*
 * Sizes each screenshot view once its bitmap loads; the other loading events are ignored.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PrintScreenImageListener implements ImageLoadingListener{

	final PrintScreenFragment fragment;
	PrintScreenImageListener(PrintScreenFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Height is the padded list height, and width keeps the bitmap's aspect ratio: imageHeight
		// 270 with a 640 by 480 bitmap gives 270*640/480 = 360. Multiplying before dividing keeps
		// the integer division from truncating the ratio.
		lp.height = fragment.imageHeight;
		lp.width = fragment.imageHeight*loadedImage.getWidth()/loadedImage.getHeight();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
}
