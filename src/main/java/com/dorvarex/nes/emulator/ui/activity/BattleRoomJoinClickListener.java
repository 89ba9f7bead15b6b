/*
 * Handles a press on the join view. It makes sure the activity has a login dialog and restores the
 * saved login state. If the room has a free seat, it starts the activity's LoginTask for the room
 * id; otherwise it shows a room-full toast.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.RoomInfo;
import com.dorvarex.nes.emulator.ui.view.LoginDialog;
import com.dorvarex.nes.emulator.util.AutoLoginManager;

class BattleRoomJoinClickListener implements View.OnClickListener {
	    final BattleRoomInfoCallback parent;

	    private final int userCount;

	    private final RoomInfo roomInfo;

		BattleRoomJoinClickListener(BattleRoomInfoCallback battleRoomInfoCallback, int size, RoomInfo room) {
            parent = battleRoomInfoCallback;
	        this.userCount = size;
	        this.roomInfo = room;
	    }

		@Override
		public void onClick(View arg0) {
			// The dialog is created once and reused on later clicks.
			if (parent.activity.loginDialog == null) {
				parent.activity.loginDialog = LoginDialog.create(parent.activity);
			}
			AutoLoginManager.restoreLogin(parent.activity.loginPrefs);

			// getRoomnumber is parsed as the capacity: 4 users in room "4" count as full. A
			// non-numeric value throws NumberFormatException.
			if (userCount < Integer.parseInt(roomInfo.getRoomnumber())) {
				parent.activity.new LoginTask(Integer.parseInt(roomInfo.getRoomid())).execute();
			} else {
				Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.battle_room_full), Toast.LENGTH_SHORT).show();
			}
		}
	}
