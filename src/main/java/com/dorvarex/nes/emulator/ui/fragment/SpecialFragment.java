/*
 * Shows a three-by-three grid of topic tiles on a FrameLayout, built from entries 3 to 10 of the
 * given list, with one tile that opens the full topic list. Tile size and position come from the
 * parent size passed to the constructor and two static spacing values, and tiles fill column by
 * column. A focused tile is raised, magnified and given a white background. A click opens
 * SpecialActivity or hands the tile to GeneralizeClickHandler, and updateGeneralizes rebuilds the
 * grid when a fuller list arrives.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Generalize;
import com.dorvarex.nes.emulator.ui.activity.SpecialActivity;
import com.dorvarex.nes.emulator.util.GeneralizeClickHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SpecialFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    public ImageLoader imageLoader;

    /**
     * These are static, so each constructor call with arguments sets them for every instance.
     */
    private static int itemSpacing = 0;
    private static int itemGap = 0;

    private int itemWidth;
    private int itemHeight;

    private List<Generalize> generalizes = new ArrayList<>();
    private View focusedView;

    private FrameLayout gridContainer;

    private DisplayImageOptions displayOptions;

    private int containerWidth;
    private int containerHeight;
    /**
     * Holds one slot per tile in creation order; buildGrid fills it and SpecialFocusRaiser reads
     * it.
     */
    View[] itemViews = new View[9];

    public SpecialFragment() {
    }

    public SpecialFragment(int parentWidth, int parentHeight, int spacing, int gap, List<Generalize> generalizes) {
        containerWidth = parentWidth;
        containerHeight = parentHeight;
        SpecialFragment.itemSpacing = spacing;
        SpecialFragment.itemGap = gap;
        // Copies indices 3 to 10 only: a list of 12 gives 8 entries, a list of 5 gives 2, and null
        // gives none.
        for (int i = 3; generalizes != null && i < generalizes.size() && i < 11; i++) {
            this.generalizes.add(generalizes.get(i));
        }
    }

    /** The page went out of view: its tiles hold nothing to stop. */
    public void onHide() {
    }

    /**
     * Posts the raise to the UI thread through the activity, so the fragment must be attached.
     */
    public void raiseItems() {
        getActivity().runOnUiThread(new SpecialFocusRaiser(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the focused look to the tile that held focus before the pause and restarts the
        // magnifier animation.
        if (focusedView != null) {
            ((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
            focusedView.bringToFront();
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.magnifier);
            focusedView.startAnimation(anim);
            ((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(Color.WHITE);
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loader is the shared singleton, so its whole memory cache is cleared, not just this
        // grid's images.
        ImageLoader.getInstance().clearMemoryCache();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.special_fragment, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root must be a FrameLayout, because tiles are placed by margins inside it.
        gridContainer = (FrameLayout) view;
        imageLoader = ImageLoader.getInstance();
        buildGrid();
        updateGeneralizes(generalizes);
    }

    public void buildGrid() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_game)
                .showImageForEmptyUri(R.drawable.default_game)
                .showImageOnFail(R.drawable.default_game)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

        if (gridContainer != null) {
            gridContainer.removeAllViews();
        }
        // Uses integer division of the size minus the gaps; for example, width 900, spacing 10 and
        // gap 20 give (900 + 40 - 80) / 3 = 286.
        itemWidth = (containerWidth + itemSpacing * 4 - itemGap * 4) / 3;
        itemHeight = (containerHeight + itemSpacing * 4 - itemGap * 4) / 3;

        for (int i = 0; i < 9; i++) {
            // 得到显示的数据，为了应该对出现空数据或数量不统一的异常
            Generalize generalize = null;
            if (generalizes != null && generalizes.size() > i) {
                generalize = generalizes.get(i);
            }

            // xPos sets the top margin and yPos the left margin, so index 5 sits in the second
            // column, bottom row.
            int xPos = i % 3;
            int yPos = i / 3;

            View view = View.inflate(getActivity(), R.layout.special_fragment_item, null);
            view.setId(i + 100);
            ImageView icon = (ImageView) view.findViewById(R.id.special_icon);

            // item始终显示一个“X专题”模块
            if ((generalize == null && i == 8) || (generalize != null && generalize.getTitle().equals(getResources().getString(R.string.special_all)))
                    ) {
                TextView name = (TextView) view.findViewById(R.id.special_name);
                name.getPaint().setAntiAlias(true);
                name.setVisibility(View.VISIBLE);
                Generalize tempgeneralize = new Generalize();
                tempgeneralize.setTitle(getResources().getString(R.string.special_all));
                view.setTag(tempgeneralize);
            } else if (generalize != null) {// 显示图标
                imageLoader.displayImage("http://img.gamestore.example" + generalize.getIcon(), icon, displayOptions);
                view.setTag(generalize);
            } else {
                // A slot with no entry gets no tag, so its click goes to GeneralizeClickHandler
                // with a null tag.
                icon.setImageResource(R.drawable.default_game);
            }

            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
            gridContainer.addView(view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // Each column steps by width - 2 * spacing + 2 * gap after a start of 4 * spacing:
            // with 286, 10 and 20, the second column starts at 306 + 40 = 346.
            layoutParams.leftMargin = (itemWidth - itemSpacing * 2 + itemGap * 2) * yPos + itemSpacing * 4;
            layoutParams.topMargin = (itemHeight - itemSpacing * 2 + itemGap * 2) * xPos + itemSpacing * 1;
            view.setLayoutParams(layoutParams);
            // 设置向下的焦点
            if (xPos == 2) {
                view.setNextFocusDownId(R.id.home_special);
            }

            itemViews[i] = view;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Losing focus uses the view stored here when focus was gained. The tile root must be
            // a LinearLayout whose first child takes the background.
            focusedView = v;
            focusedView.bringToFront();
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.magnifier);
            focusedView.startAnimation(anim);
            ((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(Color.WHITE);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);
            focusedView.startAnimation(anim);
            ((LinearLayout) focusedView).getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
            focusedView = null;
        }
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        if (v.getTag() != null && getResources().getString(R.string.special_all).equals(((Generalize) v.getTag()).getTitle())) {
            Intent intent = new Intent(getActivity(), SpecialActivity.class);
            getActivity().startActivity(intent);
        } else {
            GeneralizeClickHandler.handleGeneralizeClick(v, getActivity());
        }
        v.setEnabled(true);
    }

    public void updateGeneralizes(List<Generalize> generalizes) {
        // Rebuilds only while fewer than 8 entries are held and the new list has at least 8. It
        // takes indices 3 to 10, so a list of 8 yields 5 entries and a later call can rebuild
        // again, while a list of 11 or more yields the full 8.
        if (this.generalizes.size() < 8 && generalizes != null && generalizes.size() >= 8) {
            this.generalizes.clear();
            for (int i = 3; i < generalizes.size() && i < 11; i++) {
                this.generalizes.add(generalizes.get(i));
            }
            buildGrid();
        }
    }

}
