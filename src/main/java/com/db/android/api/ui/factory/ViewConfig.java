/*
 * Plain holder for an ad view's size, full-screen flag and its timer and corner-label font sizes;
 * the four-argument constructor leaves isFullScreen false.
 */
package com.db.android.api.ui.factory;

/**
 * 广告视图的尺寸与字体配置
 */
public class ViewConfig {
	public boolean isFullScreen;
	public int width;
	public int height;
	public int timerFontSize;
	public int adCornerFontSize;

	public ViewConfig() {

	}

	public ViewConfig(int width, int height, int timerFontSize, int adCornerFontSize) {
		this.width = width;
		this.height = height;
		this.timerFontSize = timerFontSize;
		this.adCornerFontSize = adCornerFontSize;
	}
}
