/*
 * Handles the answer to a room-details request for the battle room screen. On success it switches
 * the error view to its content state and builds the slot list through the activity's
 * fillWaitingSlots. It then installs a BattleRoomAdapter on the given list and arms the join view
 * with a BattleRoomJoinClickListener. On failure it shows the no-network state and a short toast.
 * The join listener reaches the activity through this callback's activity field.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.RoomInfo;
import com.dorvarex.nes.emulator.ui.adapter.BattleRoomAdapter;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

import java.util.List;

class BattleRoomInfoCallback implements AppStoreCallback<RoomInfo, Exception> {
	    final BattleRoomActivity activity;

	    private final ListView listView;

	    private final TextView joinView;

		BattleRoomInfoCallback(BattleRoomActivity battleRoomActivity, ListView list, TextView text) {
            activity = battleRoomActivity;
	        this.listView = list;
	        this.joinView = text;
	    }

		@Override
		public void onSuccess(RoomInfo roomInfo) {
			activity.errorDialog.showContent();
			// The user count is taken before fillWaitingSlots runs. It is handed to the join
			// listener, which compares it with the room capacity.
			final int size = roomInfo.getUserlist().size();
			List fillWaitingSlots = activity.fillWaitingSlots(roomInfo.getUserlist(), roomInfo);
			// With an empty user list, the previous adapter and join listener stay in place.
			if (roomInfo != null && roomInfo.getUserlist().size() > 0) {
				activity.roomAdapter = new BattleRoomAdapter(activity, fillWaitingSlots);
				listView.setAdapter(activity.roomAdapter);
				joinView.setOnClickListener(new BattleRoomJoinClickListener(this, size, roomInfo));
			}
		}

		@Override
		public void onError(Exception e) {
			activity.errorDialog.showNoNetwork();
			Toast.makeText(activity, activity.getResources().getString(R.string.get_room_failed), Toast.LENGTH_SHORT).show();
		}
	}
