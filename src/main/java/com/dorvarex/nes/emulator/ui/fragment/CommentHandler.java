/*
 * Turns each paging message into a request: the message's what field is the page to load, after
 * which the fragment's page counter moves on and the footer is shown until the callback hides it.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CommentHandler extends Handler {

    final CommentFragment commentFragment;

    CommentHandler(CommentFragment commentFragment) {
        super();
        this.commentFragment = commentFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        commentFragment.loadComments(msg.what);
        commentFragment.page++;
        commentFragment.footView.setVisibility(View.VISIBLE);
    }
}
