/*
 * Handles the reply to a collect request sent from the popup, reaching the activity through two
 * parent links. Status "2" marks the activity as loading and reloads favorites from page 1;
 * CollectGameFavoriteListCallback then closes the popup. Any other status, or an error, closes the
 * popup at once and shows an operation-failed toast.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class FavoriteCallback implements AppStoreCallback<User_Favorite, Exception> {
	    final CollectFavoriteClickListener parent;

	    FavoriteCallback(CollectFavoriteClickListener favoriteClickListener) {
            parent = favoriteClickListener;
        }

		@Override
		public void onSuccess(User_Favorite result) {
			if ("2".equals(result.getStatus())) {
				// isLoading must be set before reloadGames. The list callback uses it to close the
				// popup and re-enable the detail button.
				parent.parent.activity.isLoading = true;
				parent.parent.activity.reloadGames(1);
			} else {
				parent.parent.activity.dialogHelper.dismiss();
				ToastUtil.show(parent.parent.activity, parent.parent.activity.getString(R.string.change_account_operate_fail));
			}
		}

		@Override
		public void onError(Exception exception) {
			parent.parent.activity.dialogHelper.dismiss();
			ToastUtil.show(parent.parent.activity, parent.parent.activity.getString(R.string.change_account_operate_fail));
		}
	}
