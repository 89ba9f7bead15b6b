/*
 * Builds one tile view for a game on a list page, serving as GamePageView's item factory. It fills
 * the name, icon, type and size labels. It tags the view with the game so the activity's shared
 * click listener can recover it. It picks a status badge from the store status and the saved
 * MyGame record. The attrs argument is not read.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.TextUtil;

class GameListItemViewFactory implements GamePageView.GameListItemFactory {
    
    final GameListActivity activity;
    
    GameListItemViewFactory(GameListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public View createView(Object item, int... attrs) {
        Game game = (Game) item;
        View view = View.inflate(activity, R.layout.gamelist_item, null);
        TextView platform_top = (TextView) view.findViewById(R.id.gamelist_item_platform);
        TextView limit = (TextView) view.findViewById(R.id.gamelist_item_size);
        TextView name = (TextView) view.findViewById(R.id.gamelist_item_name);
        ImageView appImage = (ImageView) view.findViewById(R.id.gamelist_item_image);
        ImageView status = (ImageView) view.findViewById(R.id.gamelist_item_downloadstatus);
        name.setText(game.getGamename());
        String iconUrl;
        // The TV icon is used when present and the plain icon only when the TV icon is empty;
        // either one is appended to a fixed image host prefix.
        if(TextUtil.isEmpty(game.getTv_icon())){
        	iconUrl = game.getIcon();
        }else{
        	iconUrl = game.getTv_icon();
        }
        activity.imageLoader.displayImage("http://img.gamestore.example" + iconUrl, appImage, activity.imageOptions);
        // The type line is the info_type string, the category short name, four spaces, then the
        // emulator short name.
        platform_top.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.info_type))).
                append(game.getCategoryshortname()).
                append("    ").
                append(game.getEmulatorshortname()).toString());
        limit.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.info_size_pre))).
                append(TextUtil.formatFileSize(game.getSize())).toString());
        // we use the view's tag to recover the binding info in onClick event
        view.setTag(item);
        view.setOnClickListener(activity.itemClickListener);
        int downloadStatus = activity.appStoreApi.getGameStatus(game);
        // A new MyGameDao lookup runs for every tile that is built.
        MyGame mygame = new MyGameDao(activity).findByGameId(game.getGameid());
        // Badge choice: status 14 with a valid saved record shows installed, 13 shows pausing and
        // 18 shows installing. 16 shows a capability badge for the game's emulator, 14 without a
        // valid record shows cap_1, and anything else shows downloading. Every branch makes the
        // badge visible.
        if(downloadStatus==14&&activity.sdkHelper.isValid(mygame)){
            status.setImageResource(R.drawable.installed);
        	status.setVisibility(View.VISIBLE);
        }else{
			if (downloadStatus == 13) {
				status.setImageResource(R.drawable.pausing);
				status.setVisibility(View.VISIBLE);
			} else if (downloadStatus == 18) {
				status.setImageResource(R.drawable.installing);
				status.setVisibility(View.VISIBLE);
			} else if (downloadStatus == 16 || downloadStatus == 14) {
				if (downloadStatus == 16) {
					status.setVisibility(View.VISIBLE);
					// DeviceCap results 1 to 3 map to cap_1 to cap_3; any other value falls back
					// to cap_2.
					switch (DeviceCap.getDeviceCap(game.getEmulatorshortname())) {
					case 1:
						status.setImageResource(R.drawable.cap_1);
						break;
					case 2:
						status.setImageResource(R.drawable.cap_2);
						break;
					case 3:
						status.setImageResource(R.drawable.cap_3);
						break;
					default:
						status.setImageResource(R.drawable.cap_2);
						break;
					}
				} else {
					status.setVisibility(View.VISIBLE);
					status.setImageResource(R.drawable.cap_1);
				}
			} else {
				status.setImageResource(R.drawable.downloading);
				status.setVisibility(View.VISIBLE);
			}
        }
        return view;
    }
}
