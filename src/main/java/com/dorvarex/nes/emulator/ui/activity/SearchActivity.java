/*
 * Search screen driven by the remote: letters and digits from an on-screen grid build a keyword,
 * and a grid of hot keywords can replace it outright. Once the keyword has 2 to 9 characters,
 * search() queries AppStoreApi 54 games per page. Callbacks pass results to showResults, which
 * fills or replaces GameListAdapter and switches the StateViewController state.
 * ResultScrollListener asks SearchHandler for further pages as the list reaches its end. The
 * prefix field remembers a keyword that returned nothing, so longer keywords starting with it are
 * not searched again. The empty and delete buttons edit or reset the keyword, and D-pad Up sends
 * focus back to a fixed grid cell.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.GameResultData;
import com.dorvarex.nes.emulator.entity.HotWord;
import com.dorvarex.nes.emulator.ui.adapter.GameListAdapter;
import com.dorvarex.nes.emulator.ui.adapter.HotWordAdapter;
import com.dorvarex.nes.emulator.ui.adapter.SearchGridAdapter;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 * 
 */
public class SearchActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * True from search() until showResults installs results, which keeps the scroll listener from
	 * requesting another page meanwhile.
	 */
	private boolean loading = false;
	private EditText searchEdit;
	private TextView correlationText;
	private TextView countText;
	List<HotWord> hotWords;
	HotWordAdapter hotAdapter;
	private LinearLayout hotLayout;
	private LinearLayout listLayout;
	private GameListAdapter gameListAdapter;
	private ListView listView;
	private GridView gridView;

	GridView hotGrid;
	TextView hotText;
	private List<String> letters;
	private SearchGridAdapter letterAdapter;
	private RelativeLayout emptyBg;
	private RelativeLayout deleteBg;
	private boolean focusOnButtons = false; // 上下焦点来回切换
	private String keyword = ""; // 搜索的keyword
	private boolean correlationMode;
	/**
	 * Starts as "!", which grid input (A–Z, 0–9) can never begin with, so nothing is skipped.
	 * After "QX" returns 0 results it becomes "QX", and "QXA" is then not searched.
	 */
	private String prefix = "!"; // 搜索结果为0时，用户继续搜索，出现前缀等于keyword
	/**
	 * Total matches reported by the server; paging stops once the adapter holds this many items.
	 */
	private int totalCount = 0;
	private int pendingCount = 0;
	/**
	 * 1 when the empty button last had focus, 2 for the delete button; onKeyDown uses it to choose
	 * the grid cell for D-pad Up.
	 */
	private int focusTarget = -1; // 可以一键返回上次获取到焦点的地点
	private View listInclude;
	/**
	 * What code is sent to the handler when the list is scrolled to its last loaded item.
	 */
	int loadMessage = 2;
	StateViewController statusHelper;
	/**
	 * Time of the last search started from a click; hot-word and result clicks within 500 ms of it
	 * are ignored. A value of 0 means reset.
	 */
	private long lastClickTime = 0;

	private GameResultData resultData;

	// 显示图片的配置
	public ImageLoader imageLoader = ImageLoader.getInstance();

	// 加载消息
	private Handler handler = new SearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		letters = new ArrayList<String>();
		// The letters must be filled before initViews, because the grid adapter is built on this
		// list.
		fillLetters();
		initViews();
		setFocusOrder();
		loadHotWords();
	}

	// 统计时长
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return EmuKeyUtils.isVirtualJoyStickEvent(event) ? true : super.onTrackballEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.search_listview);
		// Image loading pauses during scroll and fling (the two true flags), and events are still
		// forwarded to ResultScrollListener for paging.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true, new ResultScrollListener()));
		listView.setOnItemClickListener(this);
		listView.setItemsCanFocus(true);
		listView.setSelector(R.drawable.search_grid_item_selector);
		gridView = (GridView) findViewById(R.id.search_gridview);
		hotGrid = (GridView) findViewById(R.id.search_grid_hot);
		correlationText = (TextView) findViewById(R.id.search_right_text1);
		countText = (TextView) findViewById(R.id.search_right_text2);
		hotText = (TextView) findViewById(R.id.search_hot_text);
		searchEdit = (EditText) findViewById(R.id.search_edittext);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		// Input type 0 (TYPE_NULL) keeps the soft keyboard away; the text changes only through the
		// grids and buttons.
		searchEdit.setInputType(0); // 设置edittext为不可编辑
		hotLayout = (LinearLayout) findViewById(R.id.search_hot);
		listLayout = (LinearLayout) findViewById(R.id.search_list);
		emptyBg = (RelativeLayout) findViewById(R.id.empty_bg);
		deleteBg = (RelativeLayout) findViewById(R.id.delete_bg);
		emptyBg.setOnClickListener(this);
		deleteBg.setOnClickListener(this);
		emptyBg.setOnFocusChangeListener(this);
		deleteBg.setOnFocusChangeListener(this);
		listInclude = findViewById(R.id.search_list_include);
		statusHelper = new StateViewController(listInclude, listView);
		statusHelper.setNoNetworkTips(R.string.no_network);
		gridView.setOnItemClickListener(this);
		letterAdapter = new SearchGridAdapter(letters, this);
		gridView.setAdapter(letterAdapter);
		hotGrid.setOnItemClickListener(this);
		statusHelper.showLoading();
	}

	private void setFocusOrder() {
		// D-pad Up from either button goes to the letter grid rather than a neighbouring view.
		emptyBg.setNextFocusUpId(R.id.search_gridview);
		deleteBg.setNextFocusUpId(R.id.search_gridview);
	}

	/**
	 * 搜索热词
	 */
	private void loadHotWords() {
		statusHelper.showLoading();
		// Asks for 12 hot keywords; HotKeywordCallback receives the reply.
		AppStoreApi.getInstance(this).getHotKeywords("", 12, new HotKeywordCallback(this));
	}

	/**
	 * 搜索
	 * 
	 * @param pageIndex
	 */
	public void search(int pageIndex) {
		if (gameListAdapter != null) {
			gameListAdapter.setShowImages(true);
		}
		// Only a first-page search shows the loading state, so appending a page keeps the current
		// list visible.
		if (pageIndex == 1) statusHelper.showLoading();
		loading = true;
		// Correlation mode passes the keyword in the fourth query slot with SearchGamesCallback,
		// and hot-word mode passes it in the third with SearchGamesPageCallback; both ask for 54
		// games per page.
		if (correlationMode)
			// 联想模式
			AppStoreApi.getInstance(this).queryGames(null, " ", null, keyword.trim(), null, null,
					new SearchGamesCallback(this, pageIndex), pageIndex, 54);
		if (!correlationMode)
			// 非联想模式
			AppStoreApi.getInstance(this).queryGames(null, " ", keyword.trim(), null, null, null,
					new SearchGamesPageCallback(this, pageIndex), pageIndex, 54);
	}

	/**
	 * The result's count must be a decimal string, because Integer.parseInt runs before the list
	 * is checked.
	 */
	final void showResults(int pageIndex, GameResultData result) {
		resultData = result;
		totalCount = Integer.parseInt(resultData.getCount());
		// Records a zero-result keyword so that longer keywords beginning with it are skipped (see
		// prefix).
		if (totalCount == 0) prefix = keyword;
		if (result != null && result.getGamelist().size() > 0) {
			if (gameListAdapter == null) {
				gameListAdapter = new GameListAdapter(result.getGamelist(), this, listView);
				listView.setAdapter(gameListAdapter);
				loading = false;
			} else {
				loading = false;
				// Page 1 replaces the list contents and later pages append, so a new query never
				// mixes with old results.
				if (pageIndex != 1)
					gameListAdapter.appendGames(result.getGamelist());
				else
					gameListAdapter.replaceGames(result.getGamelist());
			}
			// 展示数据
			if (pageIndex == 1) statusHelper.showContent();
			if (result.getGamelist().size() == 0) {
				statusHelper.showNoData();
			}
		} else if (result != null && result.getGamelist().size() == 0) {
			// An empty adapter is still created so the notifyDataSetChanged calls below have a
			// target.
			if (gameListAdapter == null) {
				gameListAdapter = new GameListAdapter(result.getGamelist(), this, listView);
				listView.setAdapter(gameListAdapter);
				statusHelper.showNoData();
			}
			if (pageIndex == 1) statusHelper.showNoData();
		}

		// The keyword can be empty by now if the user cleared it while the request was in flight;
		// the hot-word view is then restored instead of showing results.
		if (keyword.length() == 0) {
			hotLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.INVISIBLE);
			statusHelper.showContent();
			gameListAdapter.notifyDataSetChanged();
		} else {
			countText.setText(getResources().getString(R.string.special_count, totalCount));
			gameListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 字母加数字
	 */
	private void fillLetters() {
		letters.add("A");
		letters.add("B");
		letters.add("C");
		letters.add("D");
		letters.add("E");
		letters.add("F");
		letters.add("G");
		letters.add("H");
		letters.add("I");
		letters.add("J");
		letters.add("K");
		letters.add("L");
		letters.add("M");
		letters.add("N");
		letters.add("O");
		letters.add("P");
		letters.add("Q");
		letters.add("R");
		letters.add("S");
		letters.add("T");
		letters.add("U");
		letters.add("V");
		letters.add("W");
		letters.add("X");
		letters.add("Y");
		letters.add("Z");
		letters.add("1");
		letters.add("2");
		letters.add("3");
		letters.add("4");
		letters.add("5");
		letters.add("6");
		letters.add("7");
		letters.add("8");
		letters.add("9");
		letters.add("0");
	}

	// 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (view.getId()) {
		case R.id.search_gridview_item:
			// Each letter-grid click appends one character; the EditText only mirrors the keyword.
			keyword += letters.get(position);
			searchEdit.setText(keyword);
			// Searches start only for keywords of 2 to 9 characters, e.g. "A" does nothing, "AB"
			// searches, and a tenth character does not.
			if (keyword.length() < 10 && keyword.length() >= 2) {
				hotLayout.setVisibility(View.INVISIBLE);
				listLayout.setVisibility(View.VISIBLE);
				if (gameListAdapter != null) {
					// Dropping the adapter makes showResults build a fresh one for the new query.
					gameListAdapter = null;
				}
				listView.setFocusableInTouchMode(true);
				correlationMode = true;
				correlationText.setText(getResources().getString(R.string.search_correlation, keyword));
				// Skips the request when the keyword extends one that already returned nothing;
				// both branches then search page 1 and record the click time.
				if (!keyword.startsWith(prefix) && keyword.length() >= 2) {
					if (lastClickTime == 0) {
						search(1);
						lastClickTime = System.currentTimeMillis();
					} else {
						search(1);
						lastClickTime = System.currentTimeMillis();
					}
				}
			}
			break;
		case R.id.search_gridhot_item:
			// Debounce: ignores hot-word taps within 500 ms of the previous search click, and once
			// the keyword has reached 10 characters.
			if ((System.currentTimeMillis() - lastClickTime) < 500) return;
			if (keyword.length() >= 10) return;
			hotLayout.setVisibility(View.INVISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			// The hot word replaces the typed keyword, and correlation mode is switched off, so
			// search() uses the other query slot.
			keyword = hotWords.get(position).getWord(); // 把热词拿来作为keyword;
			listView.setFocusableInTouchMode(true);
			correlationMode = false;
			searchEdit.setText(keyword);
			correlationText.setText(getResources().getString(R.string.search_correlation, keyword));
			search(1);
			lastClickTime = System.currentTimeMillis();
			break;
		case R.id.search_listview_item: // 跳转到游戏详情
			if ((System.currentTimeMillis() - lastClickTime) < 500) return;
			// The list adapter's items are game id strings, which are passed to GameInfoActivity
			// as "gameid".
			String gameId = (String) listView.getItemAtPosition(position);
			Intent intent = new Intent(this, GameInfoActivity.class);
			intent.putExtra("gameid", gameId);
			startActivity(intent);
			break;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_bg:
			// Clearing an empty keyword is a no-op. Otherwise the keyword, prefix and click time
			// all return to their initial values.
			if (keyword.length() == 0) break;
			searchEdit.setText("");
			keyword = "";
			correlationText.setText(getResources().getString(R.string.search_edit_hint));
			countText.setText(getResources().getString(R.string.special_count, totalCount));
			hotLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.INVISIBLE);
			statusHelper.showContent();
			lastClickTime = 0;
			prefix = "!";
			pendingCount = 0;
			break;
		case R.id.delete_bg:
			// Both branches behave the same, and neither changes correlationMode.
			if (!correlationMode) {
				if (keyword.length() == 0) break;
				keyword = keyword.substring(0, keyword.length() - 1);
				searchEdit.setText(keyword);
				// Below 2 characters the hot-word view returns; from 2 characters up a new page-1
				// search runs unless the prefix blocks it, e.g. "ABC" becomes "AB" and is
				// searched.
				if (keyword.length() < 2) {
					hotLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.INVISIBLE);
					statusHelper.showContent();
				}
				if (!keyword.startsWith(prefix) && keyword.length() >= 2) {
					search(1);
				}
				if (keyword.length() != 0) {
					correlationText.setText(getResources().getString(R.string.search_correlation, keyword));
				} else {
					// An emptied keyword also resets the debounce clock and the zero-result
					// prefix.
					lastClickTime = 0;
					prefix = "!";
				}
				pendingCount = 0;
			} else {
				if (keyword.length() == 0) break;
				keyword = keyword.substring(0, keyword.length() - 1);
				searchEdit.setText(keyword);
				if (keyword.length() < 2) {
					hotLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.INVISIBLE);
					statusHelper.showContent();
				}
				if (!keyword.startsWith(prefix) && keyword.length() >= 2) {
					search(1);
				}
				if (keyword.length() != 0) {
					correlationText.setText(getResources().getString(R.string.search_correlation, keyword));
				} else {
					lastClickTime = 0;
					prefix = "!";
				}
				pendingCount = 0;
			}
			break;
		}
	}

	// 焦点改变事件
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.empty_bg:
			if (hasFocus) {
				focusOnButtons = true;
				focusTarget = 1;
			}
			break;
		case R.id.delete_bg:
			if (hasFocus) {
				focusOnButtons = true;
				focusTarget = 2;
			}
			break;
		}
	}

	// 捕获按键事件
	@Override
	public boolean onKeyDown(int pressedKey, KeyEvent event) {
		if (focusOnButtons) {
			if (pressedKey == KeyEvent.KEYCODE_DPAD_UP) {
				// Grid indices follow fillLetters: 30 is "5" and 35 is "0".
				if (focusTarget == 1) gridView.setSelection(30);
				if (focusTarget == 2) gridView.setSelection(35);
				// Only D-pad Up clears focusOnButtons; any other key leaves the flag set.
				focusOnButtons = false;
			} else if (pressedKey == KeyEvent.KEYCODE_MENU && statusHelper.getState() == 3) {
				search(1);
			} else {
				return super.onKeyDown(pressedKey, event);
			}
		} else {
			return super.onKeyDown(pressedKey, event);
		}
		return true;
	}

	class ResultScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Re-applies each visible row's image from the adapter's bitmap cache, looked up by
			// the row's item string; rows with an empty item are skipped.
			for (int i = 0; i < visibleItemCount; i++) {
				if (gameListAdapter != null) {
					if (listView.getChildAt(i) != null && !TextUtil.isEmpty((String) gameListAdapter.getItem(firstVisibleItem + i))) {
						ImageView im = (ImageView) listView.getChildAt(i).findViewById(R.id.search_list_item_image);
						im.setImageBitmap(gameListAdapter.getBitmapCache().get(gameListAdapter.getItem(firstVisibleItem + i).toString()));
					}
				}
			}
			// At the end of the loaded list, with no request in flight, more is requested until
			// the count reaches totalCount, e.g. at 54 and 108 of 120, but not at 120.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				int lastItem = view.getLastVisiblePosition();
				if (gameListAdapter != null && lastItem == gameListAdapter.getCount() - 1 && !loading) {
					if (gameListAdapter.getCount() < totalCount) {
						handler.sendEmptyMessage(loadMessage);
					}
				}
			}
		}

	}

	// 按键分发
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// KeyEventHandler sees every key first, so onKeyDown runs only for keys it declines.
		return KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this) ? true : super.dispatchKeyEvent(event);
	}
}
