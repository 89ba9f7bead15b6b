/*
 * Shows the image at the URL passed in the "Dimensionalcode" extra in a centred square window
 * whose side is 75% of the screen's shorter dimension. For example, on a 1920×1080 screen the side
 * is 810 pixels. The window is slightly transparent and dims the content behind it. Keys go to
 * KeyEventHandler first, and the image memory cache is cleared when the activity stops.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.sdk.config.Logger;

public class DimensionalcodeActivity extends Activity{

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow_dimensionalcode);
		imageLoader=ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_game)
				.showImageForEmptyUri(R.drawable.default_game)
				.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		
		Display display = getWindowManager().getDefaultDisplay();
		
		int H = display.getHeight();
		int W = display.getWidth();
		Logger.log("xt debug", "H="+H+",W="+W);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Using the shorter side keeps the square on screen in both orientations; the cast
		// truncates, so 0.75 × 1081 gives 810.
		if(H<W){//横屏 --以高为基
			lp.height = (int) (display.getHeight() * 0.75);
			lp.width = (int) (display.getHeight() * 0.75);
		}else{
			lp.height = (int) (display.getWidth() * 0.75);
			lp.width = (int) (display.getWidth() * 0.75);
		}
		// An alpha of 0.95 keeps the window slightly transparent, and a dimAmount of 0.6 darkens
		// what lies behind it.
		lp.alpha = 0.95f;
		lp.dimAmount=0.6f; 
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER); 
		
		Intent intent = getIntent();
		String dimensionalcode = "";
		if(intent != null){
			// A missing extra yields null, for which the options show default_game as the
			// empty-URI image.
			dimensionalcode = intent.getStringExtra("Dimensionalcode");
		}
		ImageView dimensionalcodeImg = (ImageView) findViewById(R.id.gamePadImage);
		imageLoader.displayImage(dimensionalcode,dimensionalcodeImg,displayOptions);
	}

	@Override
	protected void onStop() {
		// Frees the decoded bitmap held in the image memory cache once the window is no longer
		// visible.
		ImageLoader.getInstance().clearMemoryCache();
		super.onStop();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		// Keys handled by the shared handler are consumed; all others go to the default dispatch.
		boolean handled = KeyEventHandler.handleKeyEvent(keycode, event, this);
		if(handled){
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
}
