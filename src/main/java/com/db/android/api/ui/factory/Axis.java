/*
 * Stores the current screen size in static fields and turns sizes drawn for a 1920x1080 reference
 * screen into pixels for the real screen. init must run before any scale call, because until then
 * w and h are 0 and every result is 0.
 */
package com.db.android.api.ui.factory;

import android.content.Context;
import android.util.DisplayMetrics;

public class Axis {
	public static int w;// 当前屏幕的宽
	public static int h;// 当前屏幕的高
	public static final int width = 1920;// 参照屏幕的宽
	public static final int heigt = 1080;// 参照屏幕的高

	/**
	 * 初始化屏幕参数（宽取较长边，高取较短边）
	 */
	public static void init(Context mContext) {
		// Measures only while a side is still 0, so later calls keep the first measurement.
		if (w == 0 || h == 0) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			w = dm.widthPixels;
			h = dm.heightPixels;
			// The longer side always goes to w, so results are the same in portrait and landscape.
			if (h > w) {
				w = dm.heightPixels;
				h = dm.widthPixels;
			} else {
				w = dm.widthPixels;
				h = dm.heightPixels;
			}

			// A measured short side of 672 is stored as 720, and 1008 is stored as 1080.
			if (h == 672) {
				h = 720;
			} else if (h == 1008) {
				h = 1080;
			}
		}

	}

	/**
	 * 按宽高中较小的一边等比缩放
	 */
	public static int scale(int num) {
		// Integer division truncates: on a 1280x720 screen, scale(100) = 100*720/1080 = 66.
		return num * Math.min(w, h) / Math.min(width, heigt);
	}

	/**
	 * 水平方向适用
	 */
	public static int scaleX(int num) {
		return num * w / width;
	}

	/**
	 * 垂直方向适用
	 */
	public static int scaleY(int num) {
		return num * h / heigt;
	}

}
