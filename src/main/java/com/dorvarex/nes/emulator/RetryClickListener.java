/*
 * On click, leaves the guide and opens the home screen with whatever base info the activity
 * currently holds.
 */
package com.dorvarex.nes.emulator;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final Entry.GuidePagerAdapter holder;
    RetryClickListener(Entry.GuidePagerAdapter holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View arg0) {
        holder.entry.openHome(holder.entry.baseInfo);
    }
}
