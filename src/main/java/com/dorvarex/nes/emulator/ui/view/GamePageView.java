package com.dorvarex.nes.emulator.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * One page of a paged grid: up to nine tiles in three rows, filled column by column, each made by
 * the item factory at the given size. The page's view holds the page's items as its tag.
 */
public class GamePageView {
	private static final int ROWS = 3;
	private final int itemWidth;
	private final int itemHeight;
	private final LinearLayout view;
	private List<Object> data;
	private GameListItemFactory itemFactory;

	public GamePageView(int itemWidth, int itemHeight, List<Object> data, Context context) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.data = data;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setItemViewFactory(GameListItemFactory itemFactory) {
		this.itemFactory = itemFactory;
	}

	public void setData(List<Object> data) {
		this.data = data;
		refresh();
	}

	public View getView() {
		return view;
	}

	/** Builds the page's tiles anew from its items. */
	public void refresh() {
		view.removeAllViews();
		view.setTag(data);
		LinearLayout column = null;
		for (int i = 0; i < data.size(); i++) {
			if (i % ROWS == 0) {
				column = new LinearLayout(view.getContext());
				column.setOrientation(LinearLayout.VERTICAL);
				view.addView(column);
			}
			column.addView(itemFactory.createView(data.get(i), i),
					new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : -2, itemHeight > 0 ? itemHeight : -2));
		}
	}

	/** Drops the tiles while the page is not shown; refresh builds them again. */
	public void pause() {
		view.removeAllViews();
	}

	/** Makes the tile view for one item of the page. */
	public interface GameListItemFactory {
		View createView(Object item, int... attrs);
	}
}
