/*
 * Switches a screen between its content view and three status panels (loading, no data, no
 * network) found by fixed ids in an Activity or a container view. Each show method makes exactly
 * one of the views it has visible and hides the rest, skipping any that are null. The loading,
 * no-data and no-network methods record and return the state codes 1, 2 and 3.
 */
package com.dorvarex.nes.emulator.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;

public class StateViewController {

	/***
	 * 视图状态</br>
	 * 正在加载</br>
	 * LOADING = 1;
	 * 
	 * 无数据</br>
	 * NO_DATA = 2;
	 * 
	 * 无网络</br>
	 * NO_NETWORK = 3;
	 */
	private LinearLayout loadingLayout;
	private LinearLayout noNetworkLayout;
	private LinearLayout noDataLayout;
	/**
	 * Starts at 0 and holds the last code set by showLoading, showNoData or showNoNetwork.
	 */
	private int state;
	private View contentView;

	/**
	 * Leaves every view null, so the show methods change nothing until initViews is called.
	 */
	public StateViewController() {
		super();
	}

	public StateViewController(Activity activity, View contentView) {
		super();
		this.contentView = contentView;
		initViews(activity);
	}

	public StateViewController(View statelayout, View contentView) {
		super();
		this.contentView = contentView;
		initViews(statelayout);
	}

	/**
	 * Needs the no-network panel to have been found, since its tips text view is read from it.
	 */
	public void setNoNetworkTips(int tipsId) {
		TextView tipstv = (TextView) noNetworkLayout.findViewById(R.id.nonetwork_tips);
		tipstv.setText(tipsId);
	}

	/**
	 * Returns 0 but leaves state as it was.
	 */
	public int showContent() {
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.GONE);
		}
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
		return 0;
	}

	/**
	 * Fills only fields that are still null, so repeated calls keep the first views found; ids
	 * absent from the layout leave their fields null.
	 */
	public void initViews(Activity activity) {
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_layout);
		}
		if (noNetworkLayout == null) {
			noNetworkLayout = (LinearLayout) activity.findViewById(R.id.nonetwork_layout);
		}
		if (noDataLayout == null) {
			noDataLayout = (LinearLayout) activity.findViewById(R.id.nodata_layout);
		}
	}

	public void initViews(View view) {
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		}
		if (noNetworkLayout == null) {
			noNetworkLayout = (LinearLayout) view.findViewById(R.id.nonetwork_layout);
		}
		if (noDataLayout == null) {
			noDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
		}
	}

	public int showLoading() {
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.GONE);
		}
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
		state = 1;
		return 1;
	}

	public int showNoData() {
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.GONE);
		}
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		state = 2;
		return 2;
	}

	public int showNoNetwork() {
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
		state = 3;
		return 3;
	}

	public int getState() {
		return state;
	}
}
