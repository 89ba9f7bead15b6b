package com.dorvarex.nes.emulator.ui.fragment;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.adapter.CommentAdapter;
import com.dorvarex.nes.sdk.config.ToastUtil;

class CommentLoadRunnable implements Runnable {
    final CommentCallback callback;
    private final int page;

    CommentLoadRunnable(CommentCallback commentcallback, int i) {
        this.callback = commentcallback;
        this.page = i;
    }

    public void run() {
        callback.fragment.loadingHelper.showContent();
        // Binds an adapter over the current comments if none exists yet, even when the first load
        // failed.
        if (callback.fragment.commentAdapter == null) {
            callback.fragment.commentAdapter = new CommentAdapter(callback.fragment.getActivity(),
                    callback.fragment.comments);

            callback.fragment.gridView.setAdapter(callback.fragment.commentAdapter);
        }

        // Cleared so that a later scroll can retry the request.
        callback.fragment.loading = false;
        if (callback.fragment.loadingHelper != null) {
            // Page 1 shows the full-screen no-network state. Later pages only show a toast, and
            // the page counter goes back to the failed page for that retry.
            if (page == 1) {
                callback.fragment.loadingHelper.showNoNetwork();
            } else {
                ToastUtil.show(callback.fragment.getActivity(), R.string.no_network);
                callback.fragment.page = page;
            }
        }
    }
}
