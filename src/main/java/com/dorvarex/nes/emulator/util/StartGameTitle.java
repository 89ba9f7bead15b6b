/*
 * Shows a full-screen title image before a game starts, at most once per game id for the launch
 * path, using a private SharedPreferences file of per-game flags. The image comes from the second
 * comma-separated field of the game's stored info. When that is empty or fails to load, the code
 * falls back to a drawable picked by emulator type from a static map that is refilled on each
 * call. The popup goes into a static field so the key listeners can close it.
 */
package com.dorvarex.nes.emulator.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.config.AppMetaData;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;

import java.util.HashMap;
import java.util.Map;

public class StartGameTitle {
	/**
	 * Keys are upper-case emulator type names such as "FC"; values are drawable ids.
	 */
	private static Map<String, Integer> imageResMap = new HashMap<String, Integer>();
	private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
			.build();
	/**
	 * Shared with StartGameKeyListener and DismissOnKeyListener, which dismiss it on a key press.
	 */
	static PopupHelper popupHelper;

	/**
	 * Returns false when the title popup was shown, leaving the listener to start the game, and
	 * true when the caller should start the game itself.
	 */
	public static boolean showStartTitleOnce(Context context, MyGame myGame, AppSdkHelper gameLauncher, String arg1,
			String arg2) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		SharedPreferences sp = context.getSharedPreferences("startGameTitle" , Context.MODE_PRIVATE);

		initTitleImageMap(context);

		// A missing flag defaults to true, so the first launch passes; the flag is cleared before
		// the map check, so a game with no title drawable is also never checked again.
		if (sp.getBoolean(myGame.getGameid(), true)) {
			sp.edit().putBoolean(myGame.getGameid(), false).commit();

			// Looks up the emulator type as stored, while loadTitleImage upper-cases it, so only
			// types already in upper case reach the popup here.
			if (imageResMap.get(myGame.getEmulatorType()) != null) {

				popupHelper = new PopupHelper(context);
				View loginPopView = popupHelper.showPopupWithSize(R.layout.startgametitleactivity, R.id.parent, width,
						height);
				ImageView img = (ImageView) loginPopView.findViewById(R.id.img);
				// Stored info "a,b" yields the URI "b"; empty info yields an empty URI, which
				// shows the fallback drawable.
				loadTitleImage(img, myGame, !"".equals(AppStorage.getStorageInfo(context, myGame.getGameid()))
						? AppStorage.getStorageInfo(context, myGame.getGameid()).split(",")[1] : "");

				loginPopView.setOnKeyListener(new StartGameKeyListener(gameLauncher, myGame, arg1, arg2));

				return false;
			} else {

				return true;
			}

		} else {

			return true;
		}
	}

	private static void loadTitleImage(ImageView img, MyGame myGame, String uri) {

		// Both the failure image and the empty-URI image come from the map using the upper-cased
		// emulator type.
		ImageLoader.getInstance().displayImage(uri, img, new DisplayImageOptions.Builder().cacheOnDisc(true)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(imageResMap.get(myGame.getEmulatorType().toUpperCase()))
				.showImageForEmptyUri(imageResMap.get(myGame.getEmulatorType().toUpperCase()))
				.imageScaleType(ImageScaleType.NONE).build());
	}

	/**
	 * Shows the title whenever a drawable exists for the type, marks the game as shown, and only
	 * closes on a key without starting anything.
	 */
	public static void showStartTitle(Context context, MyGame myGame) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		SharedPreferences sp = context.getSharedPreferences("startGameTitle" , Context.MODE_PRIVATE);
		initTitleImageMap(context);

		sp.edit().putBoolean(myGame.getGameid(), false).commit();

		if (imageResMap.get(myGame.getEmulatorType()) != null) {
			popupHelper = new PopupHelper(context);
			View loginPopView = popupHelper.showPopupWithSize(R.layout.startgametitleactivity, R.id.parent, width,
					height);
			ImageView img = (ImageView) loginPopView.findViewById(R.id.img);
			loadTitleImage(img, myGame, !"".equals(AppStorage.getStorageInfo(context, myGame.getGameid()))
					? AppStorage.getStorageInfo(context, myGame.getGameid()).split(",")[1] : "");
			loginPopView.setOnKeyListener(new DismissOnKeyListener());
		}

	}

	/**
	 * Fills the same nine keys each time, with the alternate drawable set for the target channel;
	 * MAME and ARCADE share one image.
	 */
	private static void initTitleImageMap(Context context) {
		if (AppMetaData.isTargetChannel(context)) {
			imageResMap.put("SFC", R.drawable.sfc_title_geek);
			imageResMap.put("MAME", R.drawable.arcade_title_geek);
			imageResMap.put("ARCADE", R.drawable.arcade_title_geek);
			imageResMap.put("FC", R.drawable.fc_title_geek);
			imageResMap.put("MD", R.drawable.md_title_geek);
			imageResMap.put("N64", R.drawable.n64_title_geek);
			imageResMap.put("PSP", R.drawable.psp_title_geek);
			imageResMap.put("PS", R.drawable.ps_title_geek);
			imageResMap.put("DC", R.drawable.dc_title_geek);
		} else {

			imageResMap.put("SFC", R.drawable.sfc_title);
			imageResMap.put("MAME", R.drawable.arcade_title);
			imageResMap.put("ARCADE", R.drawable.arcade_title);
			imageResMap.put("FC", R.drawable.fc_title);
			imageResMap.put("MD", R.drawable.md_title);
			imageResMap.put("N64", R.drawable.n64_title);
			imageResMap.put("PSP", R.drawable.psp_title);
			imageResMap.put("PS", R.drawable.ps_title);
			imageResMap.put("DC", R.drawable.dc_title);
		}
		
		
	}
}
