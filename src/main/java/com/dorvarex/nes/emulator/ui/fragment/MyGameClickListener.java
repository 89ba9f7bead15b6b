/*
 * Handles a click on a game item whose tag is a MyGame. Within 500 ms of the fragment's last
 * recorded click it does nothing; if the game fails the fragment's validity check it shows a popup
 * offering to download again or refresh; otherwise it starts the game activity. The fragment's
 * timestamp is refreshed after each handled click.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.tvbox.startgame.StartGameALIActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameActivity;

class MyGameClickListener implements View.OnClickListener {
	final MyGameFragment fragment;
	MyGameClickListener(MyGameFragment f){
		fragment = f;
	}
	@Override
	public void onClick(View v) {
		if(System.currentTimeMillis() - fragment.timestamp < 500){
			Logger.log("double click");
			return;
		}
		MyGame math = (MyGame)v.getTag();
		if(! fragment.appSdkHelper.isValid(math)){
			PopupHelper helper = new PopupHelper(fragment.context);
			View convertView = helper.showPopup(R.layout.alert_dialog, R.id.parent);
			
			helper.setMessage(convertView, fragment.getString(R.string.game_file_empty));
			
			Button ok = (Button) convertView.findViewById(R.id.alert_btn_ok);
			ok.setText(R.string.restart_download);
			// OK takes focus so the confirm key acts on it first.
			ok.requestFocus();
			KeyEventHandler.bindListeners(ok, true);
			((Button) convertView.findViewById(R.id.alert_btn_cancel)).setOnClickListener(
					new RefreshClickListener(this,helper));
			
			ok.setOnClickListener(
					new GameDownloadClickListener(this,math,helper));
			helper.setCancelButton(convertView);
			
		}else{
			Intent intent = new Intent(fragment.context, StartGameActivity.class);
			// Ali devices get their own start activity; the game goes along as the myGame extra.
			if(DeviceUtils.isAliDevice()){
				intent = new Intent(fragment.context, StartGameALIActivity.class);
			}
			intent.putExtra("myGame", (MyGame)v.getTag());
			fragment.context.startActivity(intent);
		}
		fragment.timestamp = System.currentTimeMillis();
	}
}
