/*
 * Pages a fixed list of support fragments through a ViewPager, using each fragment's root view as
 * the page key. instantiateItem adds the fragment to the FragmentManager on first use and forces
 * the transaction to run, then puts the fragment's view into the pager container. destroyItem only
 * takes that view out, so the fragment stays added and is reused later.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageAdapter extends PagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;

	public FragmentPageAdapter(List<Fragment> fragments,
			FragmentManager fragmentManager) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.fragments.get(position).getView());
	}

	@Override
	public int getItemPosition(Object object) {
		// 覆盖父类方法，控制指定的 item 产生局部更新
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = this.fragments.get(position);
		this.setCurrentFragment(fragment);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = this.fragmentManager.beginTransaction();
			// The fragment is added without a container id and tagged with its class's simple
			// name. Its view is put into the pager by hand below.
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();
			/**
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中，用异步的方式来执行。
			 * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
			 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
			 */
			this.fragmentManager.executePendingTransactions();
		}
		// A view that still has a parent from an earlier instantiation is not added again, because
		// ViewGroup.addView throws for a child that already has a parent.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}

		return fragment.getView();
	}

	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	// 保存当前fragment，用来定位不是正在操作的对象
	private Fragment currentFragment;

}
