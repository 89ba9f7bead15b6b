package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.activity.CollectGameListActivity;
import com.dorvarex.nes.emulator.ui.activity.DownloadList;
import com.dorvarex.nes.emulator.ui.activity.GamepadListActivity;
import com.dorvarex.nes.emulator.ui.activity.HandleConnectActivity;
import com.dorvarex.nes.emulator.ui.activity.UninstallGameActivity;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StorageUtil;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The lint check is suppressed because of the constructor with arguments; a fragment recreated by
 * the system goes through the empty constructor, which leaves screenWidth and screenHeight at
 * zero.
 */
@SuppressLint("ValidFragment")
public class ManageFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener
{
	/**
	 * The tile that has focus now, or null after it loses focus; onResume uses it to redraw the
	 * highlight.
	 */
	private View focusedView;
	private FrameLayout rootLayout;
	private LinearLayout updatesLayout;
	private LinearLayout shareLayout;
	private LinearLayout copyrightLayout;
	private LinearLayout collectLayout;
	private LinearLayout uninstallLayout;
	private LinearLayout downLayout;
	private LinearLayout storageLayout;
	private LinearLayout handShankHelpLayout;
	private LinearLayout handShankAddLayout;
	
	/**
	 * Static, so every instance shares the values from the last constructor call with arguments,
	 * including instances made with the empty constructor.
	 */
	private static int spacing;
	private static int gap;
	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private int itemWidth;
	private int itemHeight;
	
	/**
	 * Time of the last accepted click; onClick ignores clicks that come within 500 ms of it.
	 */
	private long lastClickTime = 0 ;
	
	public ManageFragment()
	{
		
	}
	public ManageFragment(int screenWidth,int screenHeight,int spacing,int gap){
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		ManageFragment.spacing = spacing;
		ManageFragment.gap = gap;
	}
	
	/**
	 * Set in onAttach; the listeners in this package use it for toasts, the package name and the
	 * update dialog.
	 */
	Activity activity;
	@Override
	public void onAttach(Activity activity)
	{
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Gives the tile that had focus before the pause its white background and magnify
		// animation again, so it looks selected on return.
		if(focusedView != null)
		{
			((LinearLayout)focusedView).getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
			focusedView.bringToFront();
			Animation test = AnimationUtils.loadAnimation(getActivity(),R.anim.magnifier);
			focusedView.startAnimation(test);
			((LinearLayout)focusedView).getChildAt(0).setBackgroundColor(Color.WHITE);
		}
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Drops the image loader's in-memory bitmaps each time the page pauses.
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(getActivity());

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root's layout attributes in the XML are not applied;
		// onViewCreated expects the root to be a FrameLayout.
		return inflater.inflate(R.layout.manage_fragment, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		rootLayout = (FrameLayout) view;
		// layoutTiles does nothing while rootLayout is null, so it must run after the assignment
		// above.
		layoutTiles();
	}
	
	/**
	 * Looked up in the host activity, not in this fragment's view; StoragePathClickListener writes
	 * the free space of a newly chosen path into it.
	 */
	TextView sdcardSizeView;
	PopupHelper dialogHelper;
	/** The page went out of view: its tiles hold nothing to stop. */
	public void onHide() {
	}

	/**
	 * Posts BringToFrontRunnable to the UI thread; getActivity() is dereferenced, so this needs
	 * the fragment to be attached.
	 */
	public void onShow() {
		getActivity().runOnUiThread(new BringToFrontRunnable(this));

	}
	
	/**
	 * Needs all nine tile fields set, so it is called only at the end of layoutTiles.
	 */
	private void bindListeners() {
		updatesLayout.setOnClickListener(this);
		downLayout.setOnClickListener(this);
		uninstallLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		handShankHelpLayout.setOnClickListener(this);
		handShankAddLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		storageLayout.setOnClickListener(this);
		copyrightLayout.setOnClickListener(this);
		
		updatesLayout.setOnFocusChangeListener(this);
		downLayout.setOnFocusChangeListener(this);
		uninstallLayout.setOnFocusChangeListener(this);
		shareLayout.setOnFocusChangeListener(this);
		handShankHelpLayout.setOnFocusChangeListener(this);
		handShankAddLayout.setOnFocusChangeListener(this);
		collectLayout.setOnFocusChangeListener(this);
		storageLayout.setOnFocusChangeListener(this);
		copyrightLayout.setOnFocusChangeListener(this);
	}
	
	View [] tiles;//平铺项
	public void layoutTiles() {
		// init variables
		if(rootLayout != null)
		{
			// Setup runs only while tiles is still unset, so later calls leave the existing layout
			// alone.
			if(tiles == null || tiles.length == 0)
			{
				tiles = new View[9];
				dialogHelper = new PopupHelper(getActivity());
				this.updatesLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_updates);
				this.downLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_down);
				this.uninstallLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_uninstall);
				this.shareLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_share);
				this.handShankHelpLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_handShankHelp);
				this.handShankAddLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_handShankAdd);
				this.collectLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_collect);
				this.storageLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_storage);
				this.copyrightLayout = (LinearLayout) rootLayout.findViewById(R.id.manage_copyright);
				TextView qqgroups = (TextView) rootLayout.findViewById(R.id.qqgroups);
				if(Locale.CHINESE.toString().equals(Locale.getDefault().getLanguage())){
				}
				if(!"".equals(qqgroups))
				{
					qqgroups.setText("");
				}
				
				sdcardSizeView = (TextView) getActivity().findViewById(R.id.home_title_sdcard_size);
				// Integer division rounds down. Example with width 1280, height 600, spacing 10,
				// gap 5: itemWidth = (1280 + 100 - 20) / 6 = 226 and itemHeight = (600 + 20) / 3 =
				// 206, which makes the wide left tiles 432 wide and the share tile 638 by 402.
				itemWidth = (screenWidth + spacing * 10 - gap * 4) / 6;
				itemHeight = (screenHeight + (spacing - gap) * 4) / 3;
				FrameLayout.LayoutParams updatesParam = new FrameLayout.LayoutParams(
						itemWidth * 2 - spacing * 2, itemHeight);
				FrameLayout.LayoutParams downParam = new FrameLayout.LayoutParams(
						itemWidth * 2 - spacing * 2, itemHeight);
				FrameLayout.LayoutParams uninstallParam = new FrameLayout.LayoutParams(
						itemWidth * 2 - spacing * 2, itemHeight);
				FrameLayout.LayoutParams shareParam = new FrameLayout.LayoutParams(
						itemWidth * 3 - spacing * 4, (itemHeight - spacing + gap) * 2);
				// Half the share tile's width plus spacing minus gap, e.g. 638 / 2 + 10 - 5 = 324,
				// so the two gamepad tiles share the row under the share tile.
				FrameLayout.LayoutParams handShankHelpParam = new FrameLayout.LayoutParams(
						(itemWidth * 3 - spacing * 4)/2 + spacing - gap, itemHeight);
				FrameLayout.LayoutParams collectParam = new FrameLayout.LayoutParams(
						itemWidth, itemHeight);
				FrameLayout.LayoutParams storageParam = new FrameLayout.LayoutParams(
						itemWidth , itemHeight);
				FrameLayout.LayoutParams copyrightParam = new FrameLayout.LayoutParams(
						itemWidth, itemHeight);
				FrameLayout.LayoutParams handShankAddParam = new FrameLayout.LayoutParams(
						(itemWidth * 3 - spacing * 4)/2 + spacing - gap, itemHeight);
				
				
				// Left column starts at four spacings, e.g. 40.
				updatesParam.leftMargin= uninstallParam.leftMargin= downParam.leftMargin=spacing*4;
				
				// Middle column starts after two item widths and two gaps, e.g. 452 + 10 = 462.
				shareParam.leftMargin =handShankHelpParam.leftMargin =itemWidth*2+ gap*2;
				// Gamepad add sits right of gamepad help, e.g. 452 + 15 + 319 - 10 = 776.
				handShankAddParam.leftMargin =itemWidth*2 +gap*3 +(itemWidth*3 - spacing*4 )/2 - spacing;

				// Right column, e.g. 1130 - 60 + 20 = 1090.
				collectParam.leftMargin= storageParam.leftMargin = copyrightParam.leftMargin=itemWidth*5
						-spacing*6 +gap*4;
				
				updatesParam.topMargin= shareParam.topMargin= collectParam.topMargin=spacing;

				downParam.topMargin= storageParam.topMargin= itemHeight - spacing+ gap * 2;	//按照第一行 第一块的位置
				
				// Third row, e.g. 10 + (206 - 20 + 10) * 2 = 402; the second row above comes to
				// 206 - 10 + 10 = 206.
				uninstallParam.topMargin =copyrightParam.topMargin = handShankHelpParam.topMargin =spacing+(itemHeight - spacing*2+ gap * 2)*2;
				handShankAddParam.topMargin = spacing+(itemHeight - spacing*2+ gap * 2)*2;

				updatesLayout.setLayoutParams(updatesParam);
				downLayout.setLayoutParams(downParam);
				uninstallLayout.setLayoutParams(uninstallParam);
				shareLayout.setLayoutParams(shareParam);
				handShankHelpLayout.setLayoutParams(handShankHelpParam);
				handShankAddLayout.setLayoutParams(handShankAddParam);
				collectLayout.setLayoutParams(collectParam);
				storageLayout.setLayoutParams(storageParam);
				copyrightLayout.setLayoutParams(copyrightParam);

				tiles[0] = updatesLayout;
				tiles[1] = downLayout;
				tiles[2] = uninstallLayout;
				tiles[3] = shareLayout;
				tiles[4] = handShankHelpLayout;
				tiles[5] = collectLayout;
				tiles[6] = storageLayout;
				tiles[7] = copyrightLayout;
				tiles[8] = handShankAddLayout;
				// Turns on anti-aliasing for each tile title; every tile layout must hold a
				// TextView with id title, or this throws.
				for (int i = 0; i < tiles.length; i++) {
					TextView title = ((TextView) tiles[i].findViewById(R.id.title));
					title.getPaint().setAntiAlias(true);
				}
				
				TextView title = ((TextView) tiles[7].findViewById(R.id.title));
				title.setText(activity.getResources().getString(R.string.copyright_title));
				bindListeners();
			}
		}
	}
	
	/**
	 * On gain, remembers the tile, raises it so the magnify animation is not covered by its
	 * neighbours, and whitens its first child; on loss, shrinks and clears the tile held in
	 * focusedView, so it relies on the earlier gain having set it.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if(hasFocus)
		{
			focusedView = view;
			focusedView.bringToFront();
			Animation test = AnimationUtils.loadAnimation(getActivity(),R.anim.magnifier);
			focusedView.startAnimation(test);
			((LinearLayout)focusedView).getChildAt(0).setBackgroundColor(Color.WHITE);
		}
		else
		{
			Animation test = AnimationUtils.loadAnimation(getActivity(),R.anim.shrink);
			focusedView.startAnimation(test);
			((LinearLayout)focusedView).getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
			focusedView = null;
			
		}
	}
	@Override
	public void onClick(View view)
	{
		// Only accepted clicks refresh the timestamp, so with clicks at 0, 300 and 600 ms the
		// second is dropped and the third accepted.
		if(System.currentTimeMillis() - lastClickTime < 500){
		}else{
			switch (view.getId()) {
			case R.id.manage_updates:
				// The check runs off Wi-Fi too and without the library's own popup;
				// UpdateResultListener decides what to show for each result.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
				UmengUpdateAgent.update(getActivity());
				break;
			case R.id.manage_down:
				Intent intent = new Intent(getActivity(),DownloadList.class);
				getActivity().startActivity(intent);
				break;
			case R.id.manage_uninstall:
				Intent it = new Intent(getActivity(),UninstallGameActivity.class);
				getActivity().startActivity(it);
				break;
			case R.id.manage_handShankHelp:
				Intent itin = new Intent(getActivity(),GamepadListActivity.class);
				getActivity().startActivity(itin);
				break;
			case R.id.manage_handShankAdd:
				Intent connectIntent = new Intent(getActivity(),HandleConnectActivity.class);
				getActivity().startActivity(connectIntent);
				break;

			case R.id.manage_collect:	
				Intent collectIntent = new Intent(getActivity(),CollectGameListActivity.class);
				getActivity().startActivity(collectIntent);
				break;
				
			case R.id.manage_storage:
				showStorageDialog();
				break;
			case R.id.manage_copyright:
				View copyrightDialogView = dialogHelper.showPopupWithSize(R.layout.alertdialog_copyright, R.id.parent,
						((int)getResources().getDimension(R.dimen.dp_430)), (int)getResources().getDimension(R.dimen.dp_500));
				View storyTitle = copyrightDialogView.findViewById(R.id.app_story);
				KeyEventHandler.bindListeners(storyTitle, false);
				break;
			}
			
			lastClickTime = System.currentTimeMillis();
		}
	}
	/**
	 * sdcard 路径设置
	 * */
	private void showStorageDialog() {
		// Closes any popup already open on the shared helper before a new one is shown.
		dialogHelper.dismiss();
		final ArrayList<String> paths = (ArrayList<String>) StorageUtil
				.getStoragePaths();
		// When no storage path is found, only a tip toast is shown.
		if(paths.size() <= 0){
			ToastUtil.showToast(activity,R.string.storage_switch_tip);
		}else{
			View convertView = dialogHelper.showPopup(R.layout.alertdialog_setting, R.id.parent);
			ListView sdcardPaths = (ListView) convertView.findViewById(R.id.listview_sdpaths);
			sdcardPaths.setAdapter(new SdCardPathAdapter(getActivity(),paths));
			KeyEventHandler.bindListeners(sdcardPaths, true);
			// The click listener gets the same list as the adapter, so a row position maps to the
			// same path.
			sdcardPaths.setOnItemClickListener(new StoragePathClickListener(this,paths));
		}
	}
	
	/**
	 * Creates XiaoJi/test.bin under the path and deletes it again; true only if the file was newly
	 * created. False if the file is already there or creation throws, as it does when the XiaoJi
	 * directory is missing.
	 */
	final boolean isPathWritable(final ArrayList<String> paths, int position) {
		File tem = new File(paths.get(position) + File.separator+"XiaoJi"+File.separator+"test.bin");
		boolean isUseless;
		try {
			if (tem.createNewFile()) {
				tem.delete();
				isUseless = true;
			}
			 else {
				isUseless = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			isUseless = false;
		}
		return isUseless;
	}
	/**
	 * Set by the SdCardPathAdapter constructor from the "sdsize" preference file;
	 * StoragePathClickListener writes to it, so an adapter must exist before a row is clicked.
	 */
	SharedPreferences prefs;
		/**
		 * Lists the storage paths with their free space, marks the one inside the current work
		 * path, and adds a red tip to paths flagged true in prefs.
		 */
		class SdCardPathAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> paths = new ArrayList<String>();

		public SdCardPathAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			this.paths = paths;
			// MODE_MULTI_PROCESS exists from API 9 on, hence the version check; older versions use
			// MODE_PRIVATE.
			prefs = context.getSharedPreferences("sdsize",Build.VERSION.SDK_INT>8?Context.MODE_MULTI_PROCESS: Context.MODE_PRIVATE);
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SdCardViewHolder vh = null;
			// Rows are recycled: a new row caches its child views in a holder stored as its tag, a
			// reused row reads them back.
			if (convertView == null) {
				vh = new SdCardViewHolder();
				convertView = View.inflate(context, R.layout.item_sdcardpaths, null);
				vh.iconView = (ImageView) convertView.findViewById(R.id.icon);
				vh.nameView = (TextView) convertView.findViewById(R.id.name);
				vh.sizeView = (TextView) convertView.findViewById(R.id.size);
				vh.choiceView = (ImageView) convertView.findViewById(R.id.sdcard_choice_icon);
				convertView.setTag(vh);
			} else {
				vh = (SdCardViewHolder) convertView.getTag();
			}
			// Reset on every call, because a recycled row may still carry the previous row's check
			// mark.
			vh.choiceView.setVisibility(View.INVISIBLE);
			// A path counts as chosen when its string occurs anywhere in the work path, e.g.
			// /mnt/sdcard inside /mnt/sdcard/XiaoJi.
			if(AppStorage.getWorkPath(getActivity()).indexOf(paths.get(position))!=-1){
				vh.choiceView.setVisibility(View.VISIBLE);
			}
			// Free space is available blocks times block size, e.g. 1,000,000 blocks of 4096 bytes
			// is 4,096,000,000 bytes before formatting.
			StatFs sf = new StatFs(paths.get(position));
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			vh.nameView.setText(paths.get(position));
			// A path is flagged true when StoragePathClickListener fell back to the app folder on
			// it; the tip is added as HTML in red.
			if(prefs.getBoolean(paths.get(position), false)){
				vh.sizeView.setText(Html.fromHtml(getResources().getString(R.string.usable) 
						+ Formatter.formatShortFileSize(context, availCount * blockSize) +
						"  <font color='red'>("+context.getString(R.string.uninstall_game_tip)+")</font>"));
			}else{
				vh.sizeView.setText(getResources().getString(R.string.usable) 
						+ Formatter.formatShortFileSize(context, availCount * blockSize));
			}
			
			return convertView;
		}
	}
	
	/**
	 * Holds a row's child views so getView can reuse them without new lookups.
	 */
	class SdCardViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		ImageView choiceView;
	}
}
