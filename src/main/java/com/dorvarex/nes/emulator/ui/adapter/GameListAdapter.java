/*
 * Binds a list of Game records to search-result rows showing a cover, name, info line and size,
 * and loads covers through the shared ImageLoader instance. Each getView call displays the cover
 * into the row while showImages is true. When bitmapCache has no entry for the game id, it also
 * starts a separate load whose CoverLoadListener stores the bitmap and clears showImages.
 * appendGames and replaceGames change the list and turn showImages back on, but neither calls
 * notifyDataSetChanged.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListAdapter extends BaseAdapter {

	List<Game> games;
	private Context context;
	private int selectedPosition = -1;
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private ListView listView;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Loading, an empty URL and failure all show default_game. Images are cached in memory and on
	 * disk and decoded as RGB_565, which uses two bytes per pixel and has no alpha.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_game)
			.showImageForEmptyUri(R.drawable.default_game)
			.showImageOnFail(R.drawable.default_game).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	private boolean showImages = true;
	/**
	 * Returns the live map, keyed by game id, that CoverLoadListener fills, so later additions
	 * show through it.
	 */
	public Map<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	public void setShowImages(boolean showImages) {
		this.showImages = showImages;
	}

	public GameListAdapter(List<Game> gameList, Context context,
			ListView listView) {
		this.games = gameList;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public int getCount() {

		return games.size();
	}

	@Override
	public Object getItem(int i) {
		return games.get(i).getGameid();
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		GameViewHolder holder;
		if (convertView == null) {
			holder = new GameViewHolder();
			convertView = View.inflate(context, R.layout.search_list_item, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.search_listview_item);
			holder.image = (ImageView) convertView
					.findViewById(R.id.search_list_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.search_list_item_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.search_list_item_about1);
			holder.size = (TextView) convertView
					.findViewById(R.id.search_list_item_about2);
			convertView.setTag(holder);
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}
		
		// Every row, recycled ones too, is forced to dp_115 tall.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				(int) AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources()
						.getDimension(R.dimen.dp_115));
		convertView.setLayoutParams(param);
		String imageUrl = null;
		// The icon path is added to a fixed host prefix. tv_icon is used when it is non-null,
		// otherwise icon.
		if (games.get(position).getTv_icon() != null) {
			imageUrl = "http://img.vgabc.com"
					+ games.get(position).getTv_icon();
		} else {
			imageUrl = "http://img.vgabc.com" + games.get(position).getIcon();
		}
		if(showImages){
			imageLoader.displayImage(imageUrl, holder.image,
				displayOptions);
		}

		// A game whose cover has already loaded is not requested again. Until its load completes,
		// each bind of that game starts another request.
		if (bitmapCache.get(games.get(position).getGameid()) == null) {
			imageLoader.loadImage(imageUrl, displayOptions,
					new CoverLoadListener(games.get(position).getGameid()));

		}

		holder.title.setText(games.get(position).getGamename());
		// The parts are joined with " | ", so trimmed names "NES" and "ACT" with language "EN"
		// give "NES | ACT | EN".
		holder.info.setText(games.get(position).getEmulatorshortname().trim()
				+ " | " + games.get(position).getCategoryshortname().trim()
				+ " | " + games.get(position).getLanguage());
		holder.size.setText(games.get(position).getSize() + "MB");
		// Both branches are needed because a recycled row may still carry the selected state from
		// its earlier position.
		if (selectedPosition == position) {
			holder.title.setSelected(true);
		} else {
			holder.title.setSelected(false);
		}

		return convertView;
	}

	public void appendGames(ArrayList<Game> gamelist) {
		this.showImages = true;
		if (gamelist != null && gamelist.size() > 0) {
			games.addAll(gamelist);
		}
	}

	/**
	 * Clears the current list object, which may be the list passed to the constructor, then takes
	 * the given list itself without copying it. For a null or empty argument the adapter keeps the
	 * old list, now empty.
	 */
	public void replaceGames(ArrayList<Game> gamelist) {
		this.showImages = true;
		games.clear();
		if (gamelist != null && gamelist.size() > 0) {
			games = gamelist;
		}
	}

	class GameViewHolder {
		LinearLayout itemLayout;
		ImageView image;
		TextView title;
		TextView info;
		TextView size;
	}

	class CoverLoadListener implements ImageLoadingListener {
		private String gameId;

		public CoverLoadListener(String gameId) {
			this.gameId = gameId;
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			// Any completed cover load stops displayImage in getView until showImages is set true
			// again.
			showImages = false;
			bitmapCache.put(gameId, arg2);

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

	}

}
