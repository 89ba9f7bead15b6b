/*
 * Fills a list of battle-room players, one row per entry of the Username_Lag list, with a numbered
 * player label, the lag in milliseconds and a signal icon picked from that lag. Each row is
 * inflated once, and its views are cached in a BattleRoomViewHolder kept as the view's tag, so
 * getView only rebinds recycled rows.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Username_Lag;

import java.util.List;

public class BattleRoomAdapter extends BaseAdapter {

	private Context context;
	private List<Username_Lag> players;
	public BattleRoomAdapter(Context context, List<Username_Lag> players) {
		this.context = context;
		this.players = players;
	}

	@Override
	public int getCount() {

		return players.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup arg2) {

		BattleRoomViewHolder holder;
		if (convertView == null) {
			holder = new BattleRoomViewHolder();
			convertView = View.inflate(context,
					R.layout.battle_room_details_item, null);

			holder.name = (TextView) convertView
					.findViewById(R.id.battle_room_list_name);
			holder.image = (ImageView) convertView
					.findViewById(R.id.battle_room_list_image);
			holder.time = (TextView) convertView
					.findViewById(R.id.battle_room_list_time);
			convertView.setTag(holder);
		} else {
			holder = (BattleRoomViewHolder) convertView.getTag();
		}
		// -1 means no known lag. A null lag leaves it at -1, which blanks the text and hides the
		// icon, and a parsed value of -1 does the same. A non-numeric string makes parseInt throw
		// NumberFormatException.
		int connmode=-1;
		if (players.get(i).getLag() != null)
			connmode = Integer.parseInt(players.get(i).getLag());
		if (connmode != -1) {
			holder.time.setText(connmode + "ms");
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.time.setText("");
			holder.image.setVisibility(View.INVISIBLE);
		}

		// The label is the player string plus the 1-based position, with ":" and the username
		// added when there is one. For example, index 2 with username "kai" gives the string
		// followed by "3:kai".
		if (players.get(i).getUsername() != null) {
			holder.name.setText(context.getResources()
					.getString(R.string.player)
					+ (i + 1) + ":" + players.get(i).getUsername());
		} else {
			holder.name.setText(context.getResources().getString(
					R.string.player)
					+ (i + 1));
		}

		// Lower lag picks a higher-numbered icon: 0–70 ms gives image5, 71–90 image4, 91–110
		// image3, 111–130 image2 and 131–150 image1. Anything else, including -1, negatives and
		// values above 150, falls to image0, so "95" shows "95ms" with image3.
		if (connmode >= 0 && connmode <= 70) {
			holder.image
					.setBackgroundResource(R.drawable.battle_room_list_image5);
		} else if (connmode > 70 && connmode <= 90) {
			holder.image
					.setBackgroundResource(R.drawable.battle_room_list_image4);
		} else if (connmode > 90 && connmode <= 110) {
			holder.image
					.setBackgroundResource(R.drawable.battle_room_list_image3);
		} else if (connmode > 110 && connmode <= 130) {
			holder.image
					.setBackgroundResource(R.drawable.battle_room_list_image2);
		} else if (connmode > 130 && connmode <= 150) {
			holder.image
					.setBackgroundResource(R.drawable.battle_room_list_image1);
		} else {
			holder.image
					.setBackgroundResource(R.drawable.battle_room_list_image0);
		}

		return convertView;
	}

	class BattleRoomViewHolder {
		TextView name;
		ImageView image;
		TextView time;
	}

}
