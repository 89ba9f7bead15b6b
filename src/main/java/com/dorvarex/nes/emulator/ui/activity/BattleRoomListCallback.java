/*
 * Receives the room list for the battle room screen and splits it into pages of nine with
 * ListUtil.partition. It computes the page count, builds a ViewPageAdapter over the room views and
 * page data, and installs it on the pager at the requested position. An empty list shows the
 * no-data state, and a failure shows the no-network state. The pager width and height must already
 * be measured, since createRoomViews takes them.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

import com.dorvarex.nes.emulator.entity.BattleRoom;
import com.dorvarex.nes.emulator.entity.RoomList;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.List;

class BattleRoomListCallback implements AppStoreCallback<RoomList, Exception> {
	    final BattleRoomActivity activity;

	    private final int position;

		BattleRoomListCallback(BattleRoomActivity battleRoomActivity, int pos) {
            activity = battleRoomActivity;
	        this.position = pos;
	    }

		@Override
		public void onSuccess(RoomList roomlist) {
			List<BattleRoom> roomlist2 = roomlist.getRoomlist();
			// Logs each room's game name at debug level; this has no effect on the pages.
			for (int i = 0; i < roomlist2.size(); i++) {
				Logger.debug("BattleRoom", roomlist2.get(i).getGamename());
			}
			activity.roomData = ListUtil.partition(roomlist.getRoomlist(), 9);
			int roomSize = roomlist.getRoomlist().size();
			// Ceiling division: 18 rooms give 2 pages, 19 give 3, and 0 give 0.
			if (roomSize % 9 == 0) {
				activity.pageCount = roomSize / 9;
			} else {
				activity.pageCount = roomSize / 9 + 1;
			}
			activity.pagerAdapter = new ViewPageAdapter(activity.createRoomViews(activity.pagerWidth, activity.pagerHeight), activity.roomData);
			if(roomSize > 0) {
				activity.pageIndexView.setText("1/" + activity.pageCount);
				// The empty view keeps its layout space.
				activity.emptyView.setVisibility(View.INVISIBLE);
				activity.loadingDialog.showContent();
			} else {
				activity.loadingDialog.showNoData();
			}
			activity.roomPager.setAdapter(activity.pagerAdapter);
			activity.roomPager.setOnPageChangeListener(activity.pageChangeListener);
			// position is the page index handed to the constructor.
			activity.roomPager.setCurrentItem(position);
			activity.pagerAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			activity.loadingDialog.showNoNetwork();
		}
	}
