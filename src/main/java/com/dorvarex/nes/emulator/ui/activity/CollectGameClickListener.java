/*
 * Opens the action popup for a tapped game in the collected-games list and attaches three
 * listeners. One sends a collect request, one opens the game's detail screen, and one closes the
 * popup. The tapped Game comes from the view's tag, set by CollectGameItemViewFactory.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.util.KeyEventHandler;

class CollectGameClickListener implements View.OnClickListener {
	    final CollectGameListActivity activity;

	    CollectGameClickListener(CollectGameListActivity collectGameListActivity) {
            activity = collectGameListActivity;
        }

		@Override
		public void onClick(View view) {
			// 防止连续快速点击
			if (System.currentTimeMillis() - activity.lastTime < 500) {
				return;
			}
			final Game game = (Game) view.getTag();
			View dialogView = activity.dialogHelper.showPopupWithSize(R.layout.alertdialog_collect, R.id.gamelist_parent, 
					(int)activity.getResources().getDimension(R.dimen.dp_430), 
					(int)activity.getResources().getDimension(R.dimen.dp_300));
			TextView cancel = (TextView) dialogView.findViewById(R.id.collect_not);
			KeyEventHandler.bindListeners(cancel, true);
			// The activity's emptyView field is pointed at the popup's detail button, so other
			// listeners can disable and re-enable it.
			activity.emptyView = (TextView) dialogView.findViewById(R.id.collect_about);
			KeyEventHandler.bindListeners(activity.emptyView, true);
			TextView confirm = (TextView) dialogView.findViewById(R.id.collect_cancel);
			KeyEventHandler.bindListeners(confirm, true);
			// The view named cancel here runs the collect request, and the view named confirm
			// closes the popup.
			cancel.setOnClickListener(new CollectFavoriteClickListener(this, game));
			activity.emptyView.setOnClickListener(new CollectGameDetailClickListener(this, game));
			confirm.setOnClickListener(new CollectCancelClickListener(this));
			activity.lastTime = System.currentTimeMillis();
		}

	}
