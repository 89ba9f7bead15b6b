/*
 * Builds a page of fifteen category tiles inside a FrameLayout and places each tile by hand, using
 * the screen size and the unit and gap sizes given to the constructor. onViewCreated finds the
 * tiles and chooses alternate artwork for specific device models. setupTiles then fills
 * categoryTiles in a fixed order, and layoutTiles sizes, positions and tags each tile with a
 * Classify from HomeCategories. A focus change zooms the tile and whitens its first child, and
 * focusedView records that tile so onResume can restore the look. A click opens GameListActivity
 * filtered by the tile's emulator or category id.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Category;
import com.dorvarex.nes.emulator.entity.Classify;
import com.dorvarex.nes.emulator.entity.Emulator;
import com.dorvarex.nes.emulator.ui.activity.GameListActivity;
import com.dorvarex.nes.emulator.util.ClientInfo;
import com.dorvarex.nes.emulator.util.HomeCategories;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Lint's check against fragments with argument constructors is suppressed. When the framework
 * re-creates the fragment through the empty constructor, the screen size stays 0 while the static
 * unit and gap sizes keep the last values set.
 */
@SuppressLint("ValidFragment") 
public class ClassifyFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	private FrameLayout rootLayout;
	
	private LinearLayout actionLayout, strategyLayout, racingLayout,
			sportsLayout, playLayout, puzzleLayout, combatLayout,
			shootingLayout;
	private LinearLayout allLayout, arcadeLayout, mdLayout, sfcLayout,
			psLayout, n64Layout,dcLayout;
	
	private List<Classify> classifies;
	private int itemWidth,itemHeight;
	/**
	 * Static, so every instance shares the unitSize and gapSize that the last argument constructor
	 * received.
	 */
	private static int unitSize;
	private static int gapSize;
	/**
	 * Filled once by setupTiles: indices 0-5 are the platform tiles, 6-13 the genres and 14 the
	 * all tile, and index i is bound to classifies.get(i).
	 */
	View[] categoryTiles = new View[15];
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * The tile that has focus, or null. Its first child must exist, because focus handling
	 * recolours getChildAt(0).
	 */
	private View focusedView ;
	
	public ClassifyFragment() {
	}
	public ClassifyFragment(int screenWidth,int screenHeight,int unitSize,int  gapSize) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		ClassifyFragment.unitSize = unitSize;
		ClassifyFragment.gapSize = gapSize;
	}
	/** The page went out of view: its tiles hold nothing to stop. */
	public void onHide() {
	}

	public void onShow() {
		// Needs an attached activity, since getActivity() is dereferenced directly.
		getActivity().runOnUiThread(new FightFocusRaiser(this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the raised, magnified, white-backed look that onFocusChange gave this tile.
		if(focusedView != null){
			((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(android.graphics.Color.TRANSPARENT);
			focusedView.bringToFront();
			Animation zooinFocusAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.magnifier);
			focusedView.startAnimation(zooinFocusAnim);
			((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(android.graphics.Color.WHITE);
		}
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears the memory cache of the single ImageLoader instance, which every screen using
		// getInstance() shares.
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.classify_fragment, null);
		return layout;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootLayout = (FrameLayout) view;
		findViews();
		System.out.println("getModel " + ClientInfo.getDeviceModel());
		// getDeviceModel() must not return null here. Either model match takes the
		// alternate-artwork path, and both paths end in setupTiles.
		if(ClientInfo.getDeviceModel().equals(ClientInfo.getSkyworthModel())||ClientInfo.getDeviceModel().equals("Skyworth Hi3751V500")){
			setupSkyworthTiles();
		}else{
			setupTiles();
		}
	}
	
	public void findViews() {
		if (rootLayout != null) {
			actionLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_action);
			strategyLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_strategy);
			racingLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_racing);
			sportsLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_sports);
			playLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_play);
			puzzleLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_puzzle);
			combatLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_combat);
			shootingLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_shooting);
			allLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_all);
			arcadeLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_arcade);
			mdLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_md);
			sfcLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_sfc);
			psLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_psp);
			n64Layout = (LinearLayout) rootLayout.findViewById(R.id.classify_n64);
			dcLayout = (LinearLayout) rootLayout.findViewById(R.id.classify_dc);
		}
	}
	// Alternate tile artwork and labels for Skyworth models
	public void setupSkyworthTiles(){
		// The categoryTiles[0] check makes this run only once. Backgrounds are swapped before
		// setupTiles, and labels are set after it, because categoryTiles stays empty until
		// setupTiles fills it.
		if (rootLayout != null && categoryTiles[0]==null) {
			((LinearLayout) rootLayout.findViewById(R.id.n64)).setBackgroundResource(R.drawable.classification_sfc);
			((LinearLayout) rootLayout.findViewById(R.id.arc)).setBackgroundResource(R.drawable.classification_arcade_ps);
			((LinearLayout) rootLayout.findViewById(R.id.mame)).setBackgroundResource(R.drawable.classification_arcade);
			((LinearLayout) rootLayout.findViewById(R.id.fc)).setBackgroundResource(R.drawable.classification_fc);
			setupTiles();
			((TextView)categoryTiles[0].findViewById(R.id.classifyName)).setText("ARCADE");
			((TextView)categoryTiles[1].findViewById(R.id.classifyName)).setText("SFC");
			((TextView)categoryTiles[3].findViewById(R.id.classifyName)).setText("MAME");
			((TextView)categoryTiles[4].findViewById(R.id.classifyName)).setText("FC");
		}
	}
	public void setupTiles(){
		// Same once-only guard. Every lookup in findViews must have found its view, since
		// layoutTiles dereferences each entry.
		if (rootLayout != null && categoryTiles[0]==null) {
			categoryTiles[0] = psLayout;
			categoryTiles[1] = n64Layout;
			categoryTiles[2] = dcLayout;
			categoryTiles[3] = arcadeLayout;
			categoryTiles[4] = sfcLayout;
			categoryTiles[5] = mdLayout;
			categoryTiles[6] = actionLayout;
			categoryTiles[7] = sportsLayout;
			categoryTiles[8] = playLayout;
			categoryTiles[9] = racingLayout;
			categoryTiles[10] = combatLayout;
			categoryTiles[11] = shootingLayout;
			categoryTiles[12] = puzzleLayout;
			categoryTiles[13] = strategyLayout;
			categoryTiles[14] = allLayout;
			layoutTiles();
		}
	}
	public void layoutTiles() {
		// Sizing and binding happen only while classifies is empty. HomeCategories must return at
		// least fifteen entries, one per tile, or get(i) throws.
		if (classifies == null || classifies.size() == 0) {
			classifies = HomeCategories.getClassifies(getActivity());
			// Example with screenWidth 1920, screenHeight 1080, unitSize 10 and gapSize 5:
			// itemWidth = (1920 - 40 + 120) / 7 = 285 by integer division, and itemHeight = (1080
			// + 20) / 3 = 366.
			itemWidth = (screenWidth - gapSize * 8 + unitSize * 12) / 7;
			itemHeight = (screenHeight + (unitSize - gapSize) * 4) / 3;
			// Tiles are placed column by column, three per column; columns 0 and 2 are double width
			for (int i = 0; i < categoryTiles.length; i++) {
				int row, col;
				// i 0-2 fill column 0, i 3-5 fill column 1, and so on up to column 4 for i 12-14.
				row = i % 3;
				col = i / 3;
				// Ids 200 to 214 give each tile a distinct id. The tag carries the Classify that
				// onClick reads.
				categoryTiles[i].setId(200 + i);
				categoryTiles[i].setTag(classifies.get(i));
				categoryTiles[i].setOnClickListener(this);
				categoryTiles[i].setOnFocusChangeListener(this);
				((TextView)categoryTiles[i].findViewById(R.id.classifyName)).getPaint().setAntiAlias(true);
				FrameLayout.LayoutParams layoutParams;
				// With the example sizes, columns 0 and 2 are 2*285 - 20 = 550 wide and the others
				// are 285.
				if (col == 0 || col == 2) {
					layoutParams = new FrameLayout.LayoutParams(
							itemWidth * 2 - unitSize * 2, itemHeight);
				} else {
					layoutParams = new FrameLayout.LayoutParams(itemWidth,
							itemHeight);
				}
				// Example left margins: column 0 gets 40, column 1 gets 570 - 40 + 10 + 40 = 580
				// and column 2 gets 855 - 60 + 20 + 40 = 855. From column 3 on, col + 2 replaces
				// col + 1, giving 1425 - 100 + 30 + 40 = 1395, and column 4 gets 1710 - 120 + 40 +
				// 40 = 1670.
				if (col > 0 && col < 3) {
					layoutParams.leftMargin = itemWidth * (col + 1) - 2
							* unitSize * (col + 1) + 2 * gapSize * col + 4
							* unitSize;
				} else if (col > 2) {
					layoutParams.leftMargin = itemWidth * (col + 2) - 2
							* unitSize * (col + 2) + 2 * gapSize * col + 4
							* unitSize;
				} else if (col == 0) {
					layoutParams.leftMargin = unitSize * 4;
				}
				// Example top margins: row 0 is 10, row 1 is 366 - 20 + 10 + 10 = 366 and row 2 is
				// 722.
				layoutParams.topMargin = row * (itemHeight - unitSize * 2 + gapSize *2)
						+ unitSize;
				categoryTiles[i].setLayoutParams(layoutParams);
				// Pressing down from the bottom row moves focus to the home_classify view.
				if (row == 2) {
					categoryTiles[i]
							.setNextFocusDownId(R.id.home_classify);
				}
			}
		}
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			// This stored tile is the one that onResume restores and that the lost-focus branch
			// shrinks.
			focusedView = view;
			focusedView.bringToFront();
			Animation zooinFocusAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.magnifier);
			focusedView.startAnimation(zooinFocusAnim);
			((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(android.graphics.Color.WHITE);
		}else{
			// Shrinks and recolours the stored tile, not the view argument, then forgets it. With
			// no stored tile, nothing happens.
			if(focusedView != null){
				Animation zooinFocusAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);
				focusedView.startAnimation(zooinFocusAnim);
				((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(android.graphics.Color.TRANSPARENT);
				focusedView = null;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);		
		Intent intent = new Intent(getActivity(), GameListActivity.class);
		// The tag is the Classify set in layoutTiles. A Classify that is neither an Emulator nor a
		// Category is sent with only its name.
		Classify clas = (Classify) v.getTag();
		if(clas instanceof Emulator){
			intent.putExtra("emulatorid", clas.getId());
		}else if(clas instanceof Category){
			intent.putExtra("categoryid", clas.getId());
		}
		intent.putExtra("gamelisttype", clas.getName());
		getActivity().startActivity(intent);
		v.setEnabled(true);	
	}
	
}
