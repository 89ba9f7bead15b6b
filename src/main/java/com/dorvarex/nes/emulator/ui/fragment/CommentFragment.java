/*
 * Shows a game's comments in a grid and loads them ten at a time. Page 1 is requested when the
 * view is created. After that, scrolling to the last item sends the next page number through
 * CommentHandler, which calls loadComments and advances page. Each request carries a
 * CommentCallback that fills the adapter. The loading flag is raised before each request and
 * cleared by the callback, or by CommentLoadRunnable on error, so only one request runs at a time.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Comment;
import com.dorvarex.nes.emulator.entity.Comment_ListComment;
import com.dorvarex.nes.emulator.ui.adapter.CommentAdapter;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements AbsListView.OnScrollListener {

    GridView gridView;
    LinearLayout footView;

    private String gameId = "";
    View loadingFooter;

    AppStoreApi commentService;
    boolean loading = false;
    /**
     * Holds the most recent page's list, which the callback replaces on each success; each new
     * page is added to the adapter.
     */
    List<Comment> comments = new ArrayList<Comment>();
    Comment_ListComment commentInfo;
    CommentAdapter commentAdapter;
    /**
     * Next page the scroll path asks for; onViewCreated loads page 1, so this starts at 2.
     */
    public int page = 2;
    private String sortOrder = "";
    private int commentTotal = 0;
    private int pendingCount = 0;

    Handler handler = new CommentHandler(this);

	StateViewController loadingHelper;
    private String gameName;

    public CommentFragment() {
    }

    public CommentFragment(String gameId, String gameName) {
        this.gameId = gameId;
        this.gameName = gameName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View contentView = inflater.inflate(R.layout.gameinfocommentfragment,
		null);
	return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	loadingHelper = new StateViewController(view, null);
	gridView = (GridView) view.findViewById(R.id.comment_gridView);
	gridView.setNextFocusUpId(R.id.gameinfo_game_comment);
	// loadingFooter and footView point to one view, so hiding either hides both.
	loadingFooter = footView = (LinearLayout) view.findViewById(R.id.footView);
	loadComments(1);
	gridView.setOnScrollListener(this);
    }

    public void loadComments(int page) {
	// Trace: a page of 0 or below is skipped. Page 1 loads only while the adapter is null or
	// empty, so the first page is not fetched twice. Any page above 1 always loads.
	if ((page != 1 || (commentAdapter != null && commentAdapter.getCount() != 0)) && page <= 1) {
	} else {
	    loading = true;
	    if (loadingHelper != null && 1 == page) {
			loadingHelper.showLoading();
			footView.setVisibility(View.GONE);
	    }
	    commentService = AppStoreApi.getInstance(getActivity());
	    // Each request asks for 10 comments of this page.
	    commentService.getComments(gameId, sortOrder, new CommentCallback(
		    this, page), page, 10, "1");
	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
	int index = view.getLastVisiblePosition();
	// Paging starts only when the grid's last visible position is the adapter's last item and no
	// request is running. Example: with 10 of 25 comments loaded, last visible position 9 sends
	// page 2.
	if (commentAdapter == null || index != commentAdapter.getCount() - 1 || loading == true) {
	    return;
	} else {
	    // The total comes from the first response with comments, whose count CommentCallback has
	    // already read as above 0. Until one has come, commentTotal (0 in this class) is used,
	    // which stops paging.
	    if (commentInfo == null
		    || Integer.parseInt(commentInfo.getCount()) < 0) {
		pendingCount = commentTotal;
	    } else {
		pendingCount = Integer.parseInt(commentInfo.getCount());
	    }

	    if (commentAdapter.getCount() < pendingCount) {
		// The page number travels as the message's what field. Set now, loading keeps further
		// scrolls from queueing the same page before the handler runs.
		loading = true;
		handler.sendEmptyMessage(page);
	    }
	}
    }

}
