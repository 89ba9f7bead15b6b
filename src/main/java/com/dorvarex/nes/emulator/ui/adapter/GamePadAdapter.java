package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.GamePadInfo;

import java.util.List;

/**
 * 游戏手柄适配类
 */
public class GamePadAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so later changes by the caller show after
     * notifyDataSetChanged().
     */
    private List<GamePadInfo> items;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;


    public GamePadAdapter(Context context, List<GamePadInfo> gamePads) {
        this.context = context;
        items = gamePads;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The loader keeps images in memory only, and nothing is written to the disc cache.
        // RGB_565 and EXACTLY reduce bitmap size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_game)
                .showImageForEmptyUri(R.drawable.default_game)
                .showImageOnFail(R.drawable.default_game)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(
                        ImageScaleType.EXACTLY)
                .build();
    }


    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param i Position of the item whose data we want within the adapter's
     *          data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param i The position of the item within the adapter's data set whose row
     *          id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int i) {
        // The row id is just the position, with no stable id from GamePadInfo.
        return i;
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set. An old view given for reuse is filled in again for this position.
     *
     * @param position    The position of the item within the adapter's data set of
     *                    the item whose view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GamePadInfo info = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item_gamepadinfo, null);
        }
        ImageView logo = (ImageView) convertView.findViewById(R.id.gamePadImage);
        TextView price = (TextView) convertView.findViewById(R.id.gamePadPrice);
        TextView description = (TextView) convertView.findViewById(R.id.gamePadDescription);

        // There is no loading listener here, so these images appear without the fade-in used
        // by the other adapters.
        imageLoader.displayImage(info.getIcon(), logo, displayOptions);
        // The price is shown as stored, prefixed with "¥", with no number formatting.
        price.setText("¥" + info.getPrice());
        description.setText(info.getDescription());
        return convertView;
    }
}
