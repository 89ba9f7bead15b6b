/*
 * Builds RelativeLayout params placed by left and top margins scaled from reference-screen
 * coordinates. A width or height of -1 gives wrap-content and -2 gives match-parent; any other
 * value is scaled, uniformly by the shorter side when scale is true, otherwise along its own axis.
 */
package com.db.android.api.ui.factory;

import android.widget.RelativeLayout;

public class UIFactory {

	public static RelativeLayout.LayoutParams createRelativeLayoutParams(int x,
			int y, int w, int h, boolean scale) {
		RelativeLayout.LayoutParams layoutParams = null;
		int centerStart = Axis.scaleX(x);
		int centerTop1 = Axis.scaleY(y);
		// 传入 -1 得到 WRAP_CONTENT，传入 -2 得到 MATCH_PARENT
		int width = -1;
		if (w == -1) {
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else if (w == -2) {
			width = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			width = scale ? Axis.scale(w) : Axis.scaleX(w);
		}

		int height = -1;
		if (h == -1) {
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else if (h == -2) {
			height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			height = scale ? Axis.scale(h) : Axis.scaleY(h);
		}
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		// Only the left and top margins are set, so the view is placed from the parent's top-left
		// corner.
		layoutParams.setMargins(centerStart, centerTop1, 0, 0);
		return layoutParams;
	}

}
