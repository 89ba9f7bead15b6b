/*
 * Handles the server-details reply for a battle room. It stores the game server's ip and port in
 * the activity, then starts the activity's PingTask against the separate ping address, passing the
 * view that shows the result. A failed request only shows a toast.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.ServerInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class BattleRoomServerCallback implements AppStoreCallback<ServerInfo, Exception> {
	    final BattleRoomActivity activity;

	    private final TextView resultView;

		BattleRoomServerCallback(BattleRoomActivity battleRoomActivity, TextView text) {
            activity = battleRoomActivity;
	        this.resultView = text;
	    }

		@Override
		public void onSuccess(ServerInfo serverInfo) {
			activity.serverIp = serverInfo.getIp();
			// Both port strings are parsed here; a non-numeric port throws NumberFormatException
			// inside the callback.
			activity.serverPort = Integer.parseInt(serverInfo.getPort());
			activity.new PingTask(serverInfo.getPingip(), Integer.parseInt(serverInfo.getPingport()), resultView).execute(8000L);
		}

		@Override
		public void onError(Exception e) {
			Toast.makeText(activity, activity.getResources().getString(R.string.get_service_failed), Toast.LENGTH_SHORT).show();
		}
	}
