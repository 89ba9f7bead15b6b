/*
 * Routes a click on a promoted item to a screen chosen by the Generalize object stored in the
 * view's tag. Each action picks one path: opening a topic, launching or describing a game, opening
 * a link, listing games by keyword, or showing a full-screen image popup. The image path keeps its
 * popup in a static field of this class.
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.Generalize;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.activity.GameInfoActivity;
import com.dorvarex.nes.emulator.ui.activity.GameListActivity;
import com.dorvarex.nes.emulator.ui.activity.SpecialInfoActivity;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.startgame.StartGameALIActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameActivity;

public class GeneralizeClickHandler {
	/**
	 * Holds the popup opened by the most recent image click; each image click replaces it.
	 */
	static PopupHelper popupHelper;


	/**
	 * Does nothing for a null view or a view without a Generalize tag, and actions are matched
	 * ignoring case.
	 */
	public static void handleGeneralizeClick(View v, final Context context) {
	    Generalize generalize = null;
	    if(v == null){
	    	generalize = null;
	    }else{
	    	 generalize = ((Generalize)v.getTag());
	    }
	   
	    if(generalize != null){
	    	if (generalize.getAction().equalsIgnoreCase("special")) {// 专题
				Intent intent = new Intent(context,SpecialInfoActivity.class);
				intent.putExtra("specialid", generalize.getTarget());
				context.startActivity(intent);
			} else if (generalize.getAction().equalsIgnoreCase("game")) {// 游戏
				DownloadManager dm = new DownloadManager(context);
				Game game = new Game();
				game.setGameid(generalize.getTarget());
				Intent intent = null;
				// Status 14 starts the game at once with its stored MyGame record; any other
				// status opens the info page for the target id.
				if(dm.getGameStatus(game) == 14){
					MyGameDao myGameDao = new MyGameDao(context);
					MyGame myGame = myGameDao.findByGameId(game.getGameid());
					intent = new Intent(context, StartGameActivity.class);

					// Ali devices get the alternate start activity in place of the default one
					// built just above.
					if (DeviceUtils.isAliDevice()) {
						intent = new Intent(context, StartGameALIActivity.class);
					}
					
					intent.putExtra("myGame", myGame);
					context.startActivity(intent);

				}else{
					intent = new Intent(context,GameInfoActivity.class);
					intent.putExtra("gameid", generalize.getTarget());
					context.startActivity(intent);
				}

			} else if (generalize.getAction().equalsIgnoreCase("url")) {// 链接
				Intent it2;
				// startActivity throws when no installed app can view the URI, and that case shows
				// the install-browser toast.
				try {
					Uri uri = Uri.parse(generalize.getTarget());
					it2 = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it2);
				} catch (Exception e) {
					ToastUtil.showToast(context, context.getResources().getString(R.string.install_browser));
				}
			} else if (generalize.getAction().equalsIgnoreCase("keyword")) {// 列表
				Intent intent = new Intent(context,GameListActivity.class);
				intent.putExtra("keyword", generalize.getTarget());
				context.startActivity(intent);
			} else if (generalize.getAction().equalsIgnoreCase("image")) {// 图片
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).considerExifParams(false).imageScaleType(ImageScaleType.NONE).build();
				// The target is appended straight after a fixed host prefix, so it must begin with
				// the path separator.
				String url = "http://img.retrobox.example" + generalize.getTarget();

				DisplayMetrics dm = new DisplayMetrics();
				dm = context.getResources().getDisplayMetrics();
				// PopupHelper casts the context to Activity, so this path needs an Activity
				// context.
				popupHelper = new PopupHelper(context);

				// The popup is sized to the full display width and height and anchored on the view
				// with id parent.
				View loginPopView = popupHelper.showPopupWithSize(R.layout.showimage, R.id.parent, dm.widthPixels,
						dm.heightPixels);
				LinearLayout imgll = (LinearLayout) loginPopView.findViewById(R.id.image);
				// The layout must hold the ImageView as the first child of the image container.
				ImageView imgv = (ImageView) imgll.getChildAt(0);

				ImageLoader.getInstance().displayImage(url, imgv, options);

			    imgll.setOnClickListener(new ToggleClickListener());
				if (imgll != null) {
					KeyEventHandler.bindListeners(imgll, true);
				}
			} else if (generalize.getAction().equalsIgnoreCase("static")) {// 静态
				
			}
	    }
	    
	}
}
