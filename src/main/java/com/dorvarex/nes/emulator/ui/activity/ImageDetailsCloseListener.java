/*
 * Closes the image details screen and swaps the default exit animation for a fade, which takes
 * effect because it is called right after finish.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class ImageDetailsCloseListener implements View.OnClickListener {
	final ImageDetailsActivity.ImagePagerAdapter holder;

	ImageDetailsCloseListener(ImageDetailsActivity.ImagePagerAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.activity.finish();
		holder.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	

}
