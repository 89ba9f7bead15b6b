/*
 * Routes a click on a game by the status the store reports for it: queueing or removing,
 * launching, showing a message, downloading after a fee prompt, or installing. setView must be
 * called first, since most branches disable that view, and the helper runnables and the dialog
 * listener read it back from this object.
 */
package com.dorvarex.nes.emulator.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.GameStore;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.startgame.StartGameALIActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameActivity;

public class GameClickHandler {
	/**
	 * Package-private so the helper listeners and runnables in this package can reach the context,
	 * store and view.
	 */
	Context context;
	private AppSdkHelper statHelper;
	GameStore appStore;
	View view;
	public GameClickHandler(Context context) {
		this.context=context;
		statHelper=new AppSdkHelper(context);
		appStore = new DownloadManager(context);
	}
	public void setView(View view){
		this.view=view;
	}

	public void onGameClicked(Game game) {
		// status codes come from GameStore.getGameStatus
		int i = appStore.getGameStatus(game);
		Logger.i("tester","status"+i);
		switch (i) {
			case 11:
			case 12:
				view.setEnabled(false);
				appStore.onGameSelected(game.getGameid());
				// Re-enabled after 500 ms to block repeated clicks.
				view.postDelayed(new ReenableViewRunnable(this), 500);
				break;
			case 13:
				view.setEnabled(false);
				appStore.onGameRemoved(game.getGameid());
				view.postDelayed(new ReenableAfterRemoveRunnable(this), 500);
				break;
			case 14:
				MyGameDao gameDao = new MyGameDao(context);
				MyGame mygame = gameDao.findByGameId(game.getGameid());
				Intent intent = new Intent(context, StartGameActivity.class);
				// Ali devices get a different launch activity; the saved MyGame record is passed
				// either way.
				if(DeviceUtils.isAliDevice()) {
					intent = new Intent(context, StartGameALIActivity.class);
				}
				intent.putExtra("myGame", mygame);
				context.startActivity(intent);

				break;
			case 15:
				view.setEnabled(false);
				appStore.showMessage(game.getGameid());
				// Disabled only while showMessage runs, then re-enabled at once.
				view.setEnabled(true);
				break;
			case 16:

				view.setEnabled(false);
				String fee=game.getFee();
				// fee must parse as an integer. A positive fee asks for confirmation first: cancel
				// re-enables the view, and confirm runs DownloadConfirmListener.
				if(Integer.valueOf(fee)>0){
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setMessage(String.format(context.getString(R.string.dialog_msg_download_integral),fee))
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									view.setEnabled(true);
								}
							})
							.setPositiveButton(R.string.ok, new DownloadConfirmListener(this,game)).show();

				}
				else {
					// Free games go straight to the download step, and the view stays disabled
					// here.
					appStore.getGameButtonText(new AccountPrefs(context),game,view);
				}

				break;
			case 17:
				view.setEnabled(false);
				appStore.onGameInstalled(game.getGameid());
				view.setEnabled(true);
				break;
			case 18:
				// Only a toast; control then falls into the empty default.
				ToastUtil.show(context,
						context.getResources().getString(R.string.game_wait_install));
			default:
				break;
		}

	}
}
