/*
 * Opens a details popup for the battle room stored in the clicked view's tag, after saved login
 * info is restored. It fills in the room name and wires up dismissing and remote focus. It shows a
 * loading state, then hands the enter button, member list and latency label to the activity's
 * joinRoom and fetchLatency to fill in.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.BattleRoom;
import com.dorvarex.nes.emulator.util.AutoLoginManager;
import com.dorvarex.nes.emulator.util.StateViewController;

class BattleRoomDetailsClickListener implements View.OnClickListener {
    
    final BattleRoomActivity activity;
    
    BattleRoomDetailsClickListener(BattleRoomActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		// The preferences are fetched lazily on the first click and cached on the activity, so
		// later clicks reuse the same object.
		if (activity.loginPrefs == null) {
			activity.loginPrefs = activity.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		}
		AutoLoginManager.restoreLogin(activity.loginPrefs);
		View view = activity.showPopup(R.layout.battle_room_details, R.id.battle_room_activity,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView roomname = (TextView) view.findViewById(R.id.battle_room_details_name);
		// A null room name falls back to the room string resource with the numeric room id
		// appended directly after it, with no separator.
		if(((BattleRoom)v.getTag()).getRoomname()!=null){
			roomname.setText(((BattleRoom)v.getTag()).getRoomname());
		}else{
			roomname.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.room))).append(((BattleRoom)v.getTag()).getRoomid()).toString());
		}
		RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.popwindow_bg);
		bg.setOnClickListener(new DialogDismissClickListener(this));
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.popwindow_inside);
		// Giving the inner panel its own click listener makes it clickable, so taps inside the
		// panel are consumed there and don't reach the background that dismisses the popup.
		layout.setOnClickListener(new BattleRoomNoopClickListener(this));
		TextView lagnum = (TextView) view.findViewById(R.id.battle_room_details_lag);
		TextView btnEnter = (TextView) view.findViewById(R.id.battle_room_details_enter);
		// The enter button and the list point at each other for up and down focus, so a remote's
		// directional keys move between them; the button takes the initial focus.
		btnEnter.setNextFocusUpId(R.id.battle_room_details_list);
		btnEnter.setFocusable(true);
		btnEnter.requestFocus();
		// The room goes on the enter button's tag, so it stays attached to the button that is
		// passed to joinRoom.
		btnEnter.setTag((BattleRoom)v.getTag());
		ListView listView = (ListView) view.findViewById(R.id.battle_room_details_list);
		listView.setNextFocusDownId(R.id.battle_room_details_enter);
		// The controller replaces any earlier one in errorDialog and shows loading before the join
		// and latency requests start.
		activity.errorDialog = new StateViewController(view, null);
		activity.errorDialog.showLoading();
		activity.joinRoom((BattleRoom) v.getTag(), btnEnter, listView);
		activity.fetchLatency(((BattleRoom)v.getTag()).getRoomid(), lagnum);
	}
}
