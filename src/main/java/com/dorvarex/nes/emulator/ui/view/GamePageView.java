package com.dorvarex.nes.emulator.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.List;

/**
 * One page of a paged grid, sized to its pager: up to nine tiles, three by three, filled column by
 * column, each made by the item factory. The page's view holds the page's items as its tag.
 */
public class GamePageView {
	private static final int SIDE = 3;
	private final int pageWidth;
	private final int pageHeight;
	private final GridLayout view;
	private List<Object> data;
	private GameListItemFactory itemFactory;

	public GamePageView(int pageWidth, int pageHeight, List<Object> data, Context context) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.data = data;
		view = new GridLayout(context);
		view.setOrientation(GridLayout.VERTICAL);
		view.setRowCount(SIDE);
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
		for (int i = 0; i < data.size(); i++) {
			view.addView(itemFactory.createView(data.get(i), i),
					new ViewGroup.LayoutParams(pageWidth / SIDE, pageHeight / SIDE));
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
