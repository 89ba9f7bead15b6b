/*
 * Shows a swipeable gallery of screenshots with a row of indicator dots, starting at the index
 * passed in the intent. onCreate reads "screens" and "position" from the intent and registers
 * ShowImageLayoutListener on the gallery's pre-draw pass. setupGallery builds
 * ScreenshotGalleryAdapter from galleryWidth and galleryHeight and selects the starting image.
 * addIndicators draws one dot per screenshot. The gallery reads the current index back through
 * getPosition.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.adapter.ScreenshotGalleryAdapter;
import com.dorvarex.nes.emulator.ui.view.GalleryView;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表页
 * 
 *
 */
public class ShowImageActivity extends Activity implements GalleryView.SelectedPositionProvider {
	int position; // 用户点击的哪张图片
	int galleryWidth;
	int galleryHeight;
	LinearLayout indicatorLayout; // 指示点容器
	boolean sized;
	private List<String> screens = new ArrayList<String>(); // 图片列表
	private ScreenshotGalleryAdapter galleryAdapter;
	GalleryView gallery;
	ImageView selectedIndicator;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.showimages);
		Intent localIntent = getIntent();
		// Replaces the empty default list; callers must supply "screens", since its size is used
		// without a null check.
		screens = localIntent.getStringArrayListExtra("screens");
		position = localIntent.getIntExtra("position", 0);
		indicatorLayout = (LinearLayout) findViewById(R.id.showimage_layout);
		gallery = (GalleryView) findViewById(R.id.mygallery);
		gallery.getViewTreeObserver().addOnPreDrawListener(new ShowImageLayoutListener(this));
	}

	// 统计时长
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return EmuKeyUtils.isVirtualJoyStickEvent(event) ? true : super.onTrackballEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
	}

	/**
	 * 填充数据
	 */
	final void setupGallery() {
		// Each call takes another 80 off the height, so this must run once per layout, e.g. 720
		// becomes 640.
		galleryHeight -= 80;
		galleryAdapter = new ScreenshotGalleryAdapter(this, screens, galleryWidth, galleryHeight);
		// Images are loaded before the adapter is attached to the gallery.
		galleryAdapter.loadImages();
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new ShowImageItemSelectedListener(this));
		// Selects the starting image only after the adapter and listener are in place.
		gallery.setSelection(position);
	}

	/**
	 * 指示点
	 */
	final void addIndicators() {
		// The dot at position uses index1 and is kept as selectedIndicator; every other dot uses
		// index2. All dots are dp_30 square.
		int i = 0;
		for (i = 0; i < screens.size(); i++) {
			ImageView imageview = new ImageView(this);
			if (position == i) {
				imageview.setImageResource(R.drawable.index1);
				selectedIndicator = imageview;
			} else {
				imageview.setImageResource(R.drawable.index2);
			}
			imageview.setAdjustViewBounds(true);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.dp_30), (int) getResources().getDimension(R.dimen.dp_30));
			imageview.setLayoutParams(lp);
			indicatorLayout.addView(imageview);
		}
	}

	@Override
	public int getPosition() {
		// Reports the index held in position, which starts as the intent value.
		return this.position;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns true without normal dispatch whenever KeyEventHandler consumes the key.
		return KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this) ? true : super.dispatchKeyEvent(event);
	}
}
