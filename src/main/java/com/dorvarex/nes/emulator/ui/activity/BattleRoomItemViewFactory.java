/*
 * Builds one battle-room row for GamePageView. It inflates the item layout, fills the name,
 * occupancy and description from a BattleRoom, and wires the enter button to the activity's shared
 * click listener with the room as its tag. Each call writes its room into the activity's
 * battleRoom field, so that field holds the last room rendered.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.BattleRoom;
import com.dorvarex.nes.emulator.ui.view.GamePageView;

class BattleRoomItemViewFactory implements GamePageView.GameListItemFactory {
	    final BattleRoomActivity activity;

	    BattleRoomItemViewFactory(BattleRoomActivity battleRoomActivity) {
            activity = battleRoomActivity;
        }

		@Override
		public View createView(Object battleRoomObj, int... params) {
			activity.battleRoom = (BattleRoom) battleRoomObj;

			View view = View.inflate(activity, R.layout.battle_room_item, null);
			TextView name = (TextView) view.findViewById(R.id.battle_room_name);
			TextView roomnumber = (TextView) view.findViewById(R.id.battle_room_number);
			Button enter = (Button) view.findViewById(R.id.battle_room_enter);
			TextView description = (TextView) view.findViewById(R.id.battle_room_description);
			// Without a room name, the row shows a fixed prefix followed by the room id.
			if (activity.battleRoom.getRoomname() != null) {
				name.setText(activity.battleRoom.getRoomname());
			} else {
				name.setText("房间:" + activity.battleRoom.getRoomid());
			}
			// This text is replaced below by the online/capacity form. For example, online 3 with
			// room number "8" reads "3/8".
			roomnumber.setText(activity.battleRoom.getRoomnumber());
			if (activity.battleRoom.getDescription() != null) {
				description.setText(Html.fromHtml(activity.battleRoom.getDescription()));
				// The description is parsed as HTML. With no description, the layout's default
				// text and color remain.
				description.setTextColor(Color.WHITE);
			}
			roomnumber.setText(activity.battleRoom.getOnline() + "/" + activity.battleRoom.getRoomnumber());
			activity.pingView.setText(activity.battleRoom.getGamename());
			// The row's room is kept as the button tag, because one listener instance is shared by
			// every row.
			enter.setTag(activity.battleRoom);
			enter.setOnClickListener(activity.clickListener);
			return view;
		}

	}
