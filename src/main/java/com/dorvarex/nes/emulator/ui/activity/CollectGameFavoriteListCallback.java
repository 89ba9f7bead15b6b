/*
 * Receives one batch of the user's favorite games and merges it into the activity's state. It
 * appends the games, repartitions all loaded games into pages of nine and computes the page count
 * from the server's total. On the first result it builds the pager adapter; after that it pushes
 * new page data into the existing one. It also completes the reload FavoriteCallback starts after
 * a collect request, closing the popup and re-enabling its detail button. The refreshing flag it
 * sets lets CollectGamePageChangeListener ask for the next batch.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.User_FavoriteList;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.util.ListUtil;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class CollectGameFavoriteListCallback implements AppStoreCallback<User_FavoriteList, Exception> {
	    final CollectGameListActivity activity;

	    private final int pageType;

	    CollectGameFavoriteListCallback(CollectGameListActivity game_activity, int pageType1) {
	        activity = game_activity;
            this.pageType = pageType1;
        }

		@Override
		public void onSuccess(User_FavoriteList result) {
            // FavoriteCallback sets isLoading before its reload, and only that path closes the
            // popup and shows the toast. Clearing the flag makes later batches skip this step.
            if (activity.isLoading) {
                activity.isLoading = false;
                activity.emptyView.setEnabled(true);
                activity.dialogHelper.dismiss();
                ToastUtil.show(activity, activity.getString(R.string.appinfo_unfavorite_success));
            }
            if (result != null) {
                if (result.getGamelist().size() > 0) {
                    // getCount is the total number of favorites, compared below with the loaded
                    // count. listOffset becomes the page count by ceiling division: a total of 20
                    // gives 3, and 27 gives 3.
                    int totalPage = Integer.parseInt(result.getCount());
                    if (totalPage % 9 == 0) {
                        activity.listOffset = totalPage / 9;
                    } else {
                        activity.listOffset = totalPage / 9 + 1;
                    }
                    activity.loadingDialog.showContent();
                    activity.games.addAll(result.getGamelist());
                    activity.gameData = ListUtil.partition(activity.games, 9);
                    // More favorites remain on the server than are loaded, for example a total of
                    // 30 with 18 loaded. That allows the page change listener to fetch another
                    // batch.
                    if (totalPage > activity.games.size())
                    {
                        activity.refreshing = true;
                    }
                } else if (result.getGamelist().size() == 0) {
                    // pageType 1 shows the empty state on the loading view; other values only show
                    // a toast.
                    if (pageType == 1)
                        activity.loadingDialog.showNoData();
                    else
                        ToastUtil.show(activity, R.string.no_data);
                }

                // The adapter is built once, using the measured pager width and height stored in
                // currentPage and pageTotal. Later batches only replace its page data.
                if (activity.gameAdapter == null) {
                    activity.gameAdapter = new ViewPageAdapter(activity.createGameViews(activity.currentPage, activity.pageTotal), activity.gameData);
                    // With no pages, the index reads "0/0" instead of "1/0".
                    if (activity.listOffset > 0) {
                        activity.pageIndexView.setText("1/" + activity.listOffset);
                    } else {
                        activity.pageIndexView.setText("0/" + activity.listOffset);
                    }
                    activity.gamePager.setAdapter(activity.gameAdapter);
                    activity.gamePager.setOnPageChangeListener(activity.pageChangeListener);
                    activity.gamePager.setCurrentItem(0);
                } else {
                    activity.gameAdapter.setPageData(activity.gameData);
                    activity.gameAdapter.notifyDataSetChanged();
                }
                
            } else {
                activity.loadingDialog.showNoData();
                ToastUtil.show(activity, R.string.no_data);
            }
            // The pager is hidden whenever no games are loaded, including after an empty or null
            // first result.
            if (activity.games.size() > 0) {
                activity.gamePager.setVisibility(View.VISIBLE);
            } else {
                activity.gamePager.setVisibility(View.GONE);
            }
		}

		@Override
		public void onError(Exception exception) {
            if (activity.isLoading) {
                activity.isLoading = false;
                ToastUtil.show(activity, activity.getString(R.string.appinfo_unfavorite_success));
            }
            if (pageType == 1)
                activity.loadingDialog.showNoNetwork();
            else
                ToastUtil.show(activity, R.string.net_error);
            // refreshing is set again after an error, so a later page selection can request a
            // batch once more.
            activity.refreshing = true;
		}
	}
