/*
 * Applies one page of a topic's game list to the activity. It appends the games, regroups them
 * into pages of nine, updates the page counter and the more-data flag, and creates or refreshes
 * the pager adapter. loadMode is the requested page, and 1 means the first load. When a later page
 * fails, nextPage is restored so the next page selection retries it.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.SpecialInfo;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class SpecialInfoLoadCallback implements AppStoreCallback<SpecialInfo, Exception> {
	final SpecialInfoActivity activity;
	
	private final int loadMode;

	SpecialInfoLoadCallback(SpecialInfoActivity activity, int loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}
	

	@Override
	public void onSuccess(SpecialInfo data) {
		if (data != null) {
			activity.nameView.setText(data.getName());
			if (data.getGamelist().size() > 0) {
				activity.viewPager.setVisibility(View.VISIBLE);
				// Integer.parseInt throws on a non-numeric count. pageCount rounds up: a count of
				// 20 gives 20 / 9 = 2 with remainder 2, so 3 pages.
				int count = Integer.parseInt(data.getCount());
				activity.pageCount = count % 9 == 0 ? count
						/ 9 :
						count / 9 + 1;
				activity.games.addAll(data.getGamelist());
				activity.pageRows = ListUtil.partition(activity.games, 9);
				activity.helper.showContent();
				// hasMore stays true while the server's total is larger than the number of games
				// loaded so far.
				if (count > activity.games.size()) {
					activity.hasMore = true;
				} else {
					activity.hasMore = false;
				}
				if (loadMode == 1) {
					activity.pageNumView.setText("1/" + activity.pageCount);
				}
			} else if (data.getGamelist().size() == 0) {
				if (loadMode == 1) {
					activity.pageNumView.setText("0/0");
					activity.helper.showNoData();
				} else {
					ToastUtil.show(activity, R.string.no_data);
				}
			}
		} else if (loadMode != 1) {
			activity.hasMore = true;
			activity.nextPage = loadMode;
		}

		// The adapter is built once, using the pager size measured by the layout listener. Later
		// loads only swap in the regrouped pages.
		if (activity.pageAdapter == null) {
			activity.pageAdapter = new ViewPageAdapter(
					activity.createPageViews(activity.columnCount,
							activity.rowCount), activity.pageRows);
			activity.viewPager.setAdapter(activity.pageAdapter);
			activity.viewPager.setOnPageChangeListener(activity.pageChangeListener);
			activity.viewPager.setCurrentItem(0);
		} else {
			activity.pageAdapter.setPageData(activity.pageRows);
			activity.pageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Exception e) {
		if(loadMode == 1){
			activity.pageNumView.setText("0/0");
			activity.helper.showNoNetwork();
		}else{
			ToastUtil.show(activity, R.string.net_error);
			activity.nextPage = loadMode;
		}
		
		// Lets the next page selection retry the failed page.
		activity.hasMore = true;
	}
	

}
