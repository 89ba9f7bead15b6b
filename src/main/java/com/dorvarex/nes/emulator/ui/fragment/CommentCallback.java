/*
 * Handles the reply to one comment-page request by writing straight into CommentFragment's
 * package-private fields. On page 1 a success first swaps the full-screen loading state for
 * content, or for the no-data state when nothing came back. Any page with comments creates the
 * adapter or appends to it, and then the loading flag is cleared. An error is posted to the
 * fragment's handler as a CommentLoadRunnable for the same page.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Comment_ListComment;
import com.dorvarex.nes.emulator.ui.adapter.CommentAdapter;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;

class CommentCallback implements AppStoreCallback<Comment_ListComment, Exception> {

    final CommentFragment fragment;
    private final int page;

    CommentCallback(CommentFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(Comment_ListComment result) {
	    if(fragment.loadingHelper!=null && page == 1){
			fragment.loadingHelper.showContent();
	    }
	if (result != null && Integer.valueOf(result.getCount()).intValue() > 0) {
	    // Only the first response with comments is kept, and its count is the total that onScroll
	    // pages against.
	    if (fragment.commentInfo == null) {
			fragment.commentInfo = result;
	    }
	    fragment.comments = result.getComments();
	    if (fragment.commentAdapter == null) {
			fragment.commentAdapter = new CommentAdapter(
			fragment.getActivity(), fragment.comments);
			fragment.gridView.setAdapter(fragment.commentAdapter);
			fragment.footView.setVisibility(View.GONE);
	    } else {
			fragment.commentAdapter.addComments(fragment.comments);
			fragment.commentAdapter.notifyDataSetChanged();
			fragment.footView.setVisibility(View.GONE);
	    }
	} else if (page == 1) {
	    fragment.loadingHelper.showNoData();
	}
	fragment.loading = false;
	try {
	    // loadingFooter and footView are the same view. If result or the adapter is null here, the
	    // call throws, the catch prints the exception and the footer keeps its state.
	    if (fragment.commentAdapter.getCount() >= Integer.valueOf(result.getCount())) {
		ToastUtil.show(fragment.getActivity(),
			R.string.data_load_over);
	    }
	    fragment.loadingFooter.setVisibility(View.GONE);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    @Override
    public void onError(Exception exception) {
        fragment.handler.post(new CommentLoadRunnable(this,page));
    }
}
