/*
 * Handles the reply to an upload request made before a battle game launches, closing the login
 * dialog if it is shown. On status "1" it looks up the local game by the activity's gameId,
 * resolves its ROM path through roomService and launches it. A networked launch is used when the
 * login response carries a session token, a positive player slot and a message; otherwise the ROM
 * starts as a plain game. Other statuses and errors show an upload-failed toast.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorvarex.nes.rpc.LoginResponse;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.entity.UploadDelay;
import com.dorvarex.nes.emulator.util.AutoLoginManager;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class BattleRoomUploadCallback implements AppStoreCallback<UploadDelay, Exception> {
		final BattleRoomActivity activity;

		private final LoginResponse downloadInfo;

		BattleRoomUploadCallback(BattleRoomActivity battleRoomActivity, LoginResponse downloadInfo) {
			activity = battleRoomActivity;
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onSuccess(UploadDelay result) {
			if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
				activity.loginDialog.dismiss();
			}
			if ("1".equals(result.getStatus())) {
				// The lookup result is used directly, so the activity's gameId must match a game
				// stored through MyGameDao.
				MyGame game = new MyGameDao(activity).findByGameId(activity.gameId);
				if (TextUtils.isEmpty(activity.roomService.getRomPath(game
						.getFilePath(), game.getFileName(), activity.gameId))) {
					// An empty ROM path means the file is missing: saved login state is restored
					// and nothing launches.
					Toast.makeText(activity, activity.getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();					
					AutoLoginManager.restoreLogin(activity.loginPrefs);
				} else {
					// The path is resolved again with the same arguments as the emptiness check
					// above.
					String romPath = activity.roomService.getRomPath(game.getFilePath(), game.getFileName(), activity.gameId);
					// All four conditions must hold. An 8-character token with slot 1 and a
					// message goes to startNetGame; a 7-character token falls back to startGame.
					if (downloadInfo.sessionToken != null
							&& (downloadInfo.sessionToken).length() > 7
							&& downloadInfo.playerSlot.intValue() > 0
							&& downloadInfo.message != null) {
						activity.roomService.startNetGame(romPath, downloadInfo.sessionToken, downloadInfo.playerSlot.intValue(), downloadInfo.message);
					} else {
						activity.roomService.startGame(romPath);
					}
				}
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Exception exception) {
			if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
				activity.loginDialog.dismiss();
			}
			Toast.makeText(activity, activity.getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
		}
	}
