/*
 * Turns a list of screenshot URLs into Gallery items. loadImages requests the large version of
 * each URL, and a GalleryImageListener per position passes each result to setReflectedImage. That
 * method scales the bitmap, draws a fading mirror image under it and stores an ImageView sized
 * within the item bounds in imageViews. getView returns that stored view, so it yields null for
 * any position whose listener has not fired yet; loadImages has to run after construction.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenshotGalleryAdapter extends BaseAdapter {
	public List<String> urls;
	Context context;
	public List<Map<String, String>> items;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private final float maxItemWidth;
	private final float maxItemHeight;
	private ImageView[] imageViews;

	public ScreenshotGalleryAdapter(Context context, List<String> urls,
			int width, int height) {
		this.urls = urls;
		this.context = context;
		// The integer division happens before the float conversion, so width 1283 gives 320 and
		// height 720 gives 240.
		this.maxItemWidth = width / 4;
		this.maxItemHeight = height / 3;
		items = new ArrayList<Map<String, String>>();
		for (int i = 0; i < urls.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("image", urls.get(i));
			items.add(map);
		}
		imageViews = new ImageView[items.size()];

	}

	public boolean loadImages() {

		for (int i = 0; i < items.size(); i++) {
			String imageUrl = items.get(i).get("image");
			// The stored name goes through TextUtil.toBigImageName and is given the fixed image
			// host prefix.
			imageUrl = "http://img.vgabc.com"
					+ TextUtil.toBigImageName(imageUrl);
			imageLoader
					.loadImage(imageUrl, new GalleryImageListener(this, i));
		}

		return true;
	}

	final void setReflectedImage(int position, Bitmap bitmap) {

		int bmWidth = bitmap.getWidth();
		int bmHeight = bitmap.getHeight();

		final int reflectionGap = 4;

		// Scales by height only, so the copy is exactly maxItemHeight tall. A 640x480 image with
		// maxItemHeight 240 gives scale 0.5 and a 320x240 copy.
		float scale = maxItemHeight / bmHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap orginBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		// The bitmap passed in is recycled here unless createBitmap returned it as the scaled
		// result, so the caller must not use it after this call.
		if (orginBitmap != bitmap) {
			bitmap.recycle();
		}
		int bitmapWidth = orginBitmap.getWidth();
		int bitmapHeight = orginBitmap.getHeight();

		// flip vertically for the reflection
		Matrix refectionMatrix = new Matrix();
		refectionMatrix.preScale(1, -1);

		// Takes the lower half of the scaled image, rows 120 to 240 in the example, flipped upside
		// down.
		Bitmap mReflectionImage = Bitmap.createBitmap(orginBitmap, 0,
				bitmapHeight / 2, bitmapWidth, bitmapHeight / 2, refectionMatrix,
				false);

		// The output is one third taller than the image, 320x320 in the example. The 120-row
		// reflection drawn from row 244 is therefore cut off after 76 rows.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(bitmapWidth,
				(bitmapHeight + bitmapHeight / 3), Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(orginBitmap, 0, 0, null);

		Paint defaultPaint = new Paint();
		canvas.drawRect(0, bitmapHeight, bitmapWidth, bitmapHeight
				+ reflectionGap, defaultPaint);

		canvas.drawBitmap(mReflectionImage, 0, bitmapHeight + reflectionGap,
				null);

		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0,
				orginBitmap.getHeight(), 0, bitmapWithReflection.getHeight()
						+ reflectionGap, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// DST_IN keeps the reflection's pixels but multiplies their alpha by the gradient, so the
		// reflection fades from partly visible to transparent going down.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, bitmapHeight, bitmapWidth,
				bitmapWithReflection.getHeight() + reflectionGap, paint);

		ImageView iv = new ImageView(this.context);

		iv.setImageBitmap(bitmapWithReflection);

		double targetWidth = bmWidth * scale;
		// The starting size is the scaled width and 1.5 times the scaled height plus the gap: 320
		// and 240*1.5+4 = 364.
		double targetHeight = bitmapHeight * 3 / 2.0 + 4;

		if (targetWidth > this.maxItemWidth) {
			targetHeight *= maxItemWidth / targetWidth;
			targetWidth = maxItemWidth;
			if (targetHeight > this.maxItemHeight) {
				targetWidth *= maxItemHeight / targetHeight;
				targetHeight = maxItemHeight;
			}

		}
		// Each clamp scales both sides by one factor, so the aspect ratio is kept and the size
		// ends within both bounds. In the example only the height 364 exceeds 240, so the width
		// becomes about 211 and the int cast gives 210x240.
		if (targetHeight > this.maxItemHeight) {
			targetWidth *= maxItemHeight / targetHeight;
			targetHeight = maxItemHeight;
			if (targetWidth > this.maxItemWidth) {
				targetHeight *= maxItemWidth / targetWidth;
				targetWidth = maxItemWidth;
			}
		}

		iv.setLayoutParams(new Gallery.LayoutParams((int) targetWidth,
				(int) targetHeight));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setTag(position);

		imageViews[position++] = iv;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageViews[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return imageViews[position];
	}

}
