/*
 * Fills the topic pager from the list response. It appends the topics, splits them into pages of
 * nine, sets the page counter and installs a new adapter. Otherwise it shows the no data or no
 * network state.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.entity.Appstore_Special;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class SpecialLoadCallback implements AppStoreCallback<Appstore_Special, Exception> {
	final SpecialActivity activity;

	SpecialLoadCallback(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Appstore_Special data) {
		if (data != null && data.getSpecials().size() > 0) {
			activity.specials.addAll(data.getSpecials());
			activity.pageRows = ListUtil.partition(activity.specials, 9);

			// totalPages counts only this response's topics: 10 topics give 10 / 9 = 1 with
			// remainder 1, so 2 pages.
			activity.totalPages = data.getSpecials().size()
					% 9 == 0 ? data.getSpecials().size()
					/ 9 : data.getSpecials().size()
					/ 9 + 1;
			activity.pageIndexView.setText(activity.currentPage
					+ "/" + activity.totalPages);
			// A new adapter is built on each success, using the size measured by the layout
			// listener.
			ViewPageAdapter pageAdapter = new ViewPageAdapter(
					activity.createPageViews(activity.columnCount,
							activity.rowCount), activity.pageRows);
			activity.viewPager.setAdapter(pageAdapter);
			activity.viewPager.setOnPageChangeListener(activity.pageChangeListener);
			activity.viewPager.setCurrentItem(0);
			activity.helper.showContent();
		} else {
			activity.helper.showNoData();
		}
	}

	@Override
	public void onError(Exception e) {
		activity.helper.showNoNetwork();
	}
	

	

}
