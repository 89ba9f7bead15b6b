/*
 * Full-screen pager of screenshots that takes a list of relative image paths ("screens") and a
 * starting index ("position") from the launching intent. ImagePagerAdapter creates one
 * click-to-close ImageView per page and loads it through the shared ImageLoader, using the
 * placeholder options built in onCreate. The activity listens for page changes to keep a 1-based
 * "current/total" counter up to date. The loader's memory cache is cleared when the activity is
 * destroyed.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;

import java.util.ArrayList;

/**
 * 图片列表页
 *
 */
public class ImageDetailsActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;// 图片展示容器
	private TextView pageText;// 当前这一页
	private int position; // 用户点击的哪张图片
	// 显示图片的配置
	private ImageLoader imageLoader;
	private ArrayList<String> screens;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		// Falls back to the first image when the extra is absent.
		position = getIntent().getIntExtra("position", 0);
		// Callers must supply "screens": its size is read without a null check here and in the
		// adapter.
		screens = getIntent().getStringArrayListExtra("screens");
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_screen_bg) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.default_screen_bg).showImageOnFail(R.drawable.default_screen_bg) // 图片加载或解码出现问题
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build(); // 设置图片缩放方式
		pageText = (TextView) findViewById(R.id.page_text);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Set after the adapter is attached so the pager has pages to move to.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
		// The counter is 1-based, e.g. position 2 of 5 screens shows "3/5".
		pageText.setText((position + 1) + "/" + screens.size());
	}

	/**
	 * 图片展示适配器
	 *
	 */
	class ImagePagerAdapter extends PagerAdapter {
		final ImageDetailsActivity activity = ImageDetailsActivity.this;

		@Override
		public int getCount() {
			return screens.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView returned by instantiateItem, so an identity check
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added by instantiateItem for this page.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageDetailsActivity.this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(lp);
			// Paths are appended directly to the fixed host prefix, so each entry must carry its
			// own leading slash, e.g. "/a.jpg".
			String imageUrl = "http://img.gamestore.example" + screens.get(position);
			imageLoader.displayImage(imageUrl, imageView, displayOptions);
			imageView.setClickable(true);
			// Inside the inner class, "this" is the adapter, not the activity, so the close
			// listener receives the adapter.
			imageView.setOnClickListener(new ImageDetailsCloseListener(this));
			container.addView(imageView);
			return imageView;
		}

	}

	/**
	 * 页面切换
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 切换页面当前页
	 */
	@Override
	public void onPageSelected(int position) {
		// Same 1-based format as the initial counter set in onCreate.
		pageText.setText((position + 1) + "/" + screens.size());
	}

	/**
	 * 滑动状态改变
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 销毁图片缓存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			// ImageLoader.getInstance() is a process-wide singleton, so this clears cached bitmaps
			// for every screen, not only this pager.
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return EmuKeyUtils.isVirtualJoyStickEvent(event) ? true : super.onTrackballEvent(event);
	}

}
