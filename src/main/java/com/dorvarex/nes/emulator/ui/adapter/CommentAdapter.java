/*
 * Supplies list rows from a caller-owned List of Comment objects. getView inflates a row once,
 * caches its child views in a holder kept as the view tag, and passes new and reused rows to
 * bindViewHolder, which sets user name and text, a relative time from bindTime, then the avatar.
 * Avatar loading depends on the network type and the "icon_load" flag in the "Config_Setting"
 * preferences: on a mobile network with the flag off, only an avatar already in the disc cache is
 * shown.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Comment;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.sdk.config.NetworkMonitor;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {

    class CommentViewHolder {
        ImageView avatar;
        TextView username;
        TextView content;
        TextView time;
    }

    private Context context;
    /**
     * The same list object the caller passed in; addComments appends to it, so the caller sees the
     * new items too.
     */
    private List<Comment> comments;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener listener = new FadeInImageListener();
    protected int mode = 1;
    private HashMap<Integer, Integer> itemSizes = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> itemOffsets = new HashMap<Integer, Integer>();

    public CommentAdapter(Context context, List<Comment> comments) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The default avatar covers loading, empty URI and failure; images loaded with these
        // options go to the memory cache only.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .considerExifParams(true)
                .build();
    }


    /**
     * Only appends; the list view shows the new rows after notifyDataSetChanged is called on this
     * adapter.
     */
    public void addComments(List<Comment> comments) {
        this.comments.addAll(comments);
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_list_item, null);
            viewHolder = new CommentViewHolder();
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.comment_avatar);
            viewHolder.username = (TextView) convertView
                    .findViewById(R.id.comment_item_username);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.comment_item_content);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.comment_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Binding runs for new and reused rows alike, since a reused row still shows the previous
        // comment's values.
        bindViewHolder(position, viewHolder);
        return convertView;
    }

    private void bindViewHolder(int position, CommentViewHolder viewHolder) {
        Comment comment = comments.get(position);
        viewHolder.username.setText(comment.getUsename());
        viewHolder.content.setText(comment.getComment());
        bindTime(viewHolder, comment);
        if (TextUtil.isEmpty(comment.getAvatar())) {
            viewHolder.avatar.setImageResource(R.drawable.default_avatar);
        } else {
            SharedPreferences preferences = context
                    .getSharedPreferences("Config_Setting", Context.MODE_PRIVATE);
            NetworkMonitor mNetworkMonitor = new NetworkMonitor(context);
            // Saver mode needs both conditions; the flag defaults to true, so avatars load
            // normally unless it was set false, and off a mobile network it is ignored.
            if (mNetworkMonitor.isMobileNetwork() && !preferences.getBoolean("icon_load", true)) {
                // 开启了节约模式
                File cacheFile = imageLoader.getDiscCache().get(comment.getAvatar());
                if (cacheFile != null && cacheFile.exists()) {
                    imageLoader.displayImage("file://" + cacheFile.getAbsolutePath(), viewHolder.avatar, displayOptions, listener);
                } else {
                    viewHolder.avatar.setImageResource(R.drawable.default_avatar);
                }
            } else {
                imageLoader.displayImage(comment.getAvatar(), viewHolder.avatar, displayOptions, listener);
            }
        }
    }

    private void bindTime(CommentViewHolder viewHolder, Comment comment) {
        // Creation time text must match this minute-precision pattern, read in the default time
        // zone; anything else goes to the catch below.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = formatter.parse(comment.getCreatetime());
            Date nowTime = new Date();
            long delTime = nowTime.getTime() - date.getTime();
            // Differences under one minute, including negative ones from a creation time ahead of
            // the clock, show as right now.
            if (delTime < 60 * 1000) {
                viewHolder.time.setText(R.string.comment_time_rightnow);
            } else if (delTime < 60 * 60 * 1000) {
                // Integer division truncates: created at 10:00 and read at 10:45:50 gives
                // 2,750,000 ms, so 45 followed by the minute string.
                viewHolder.time.setText(delTime / 60 / 1000 + context.getString(R.string.comment_time_minute));
            } else if (delTime < 1000 * 60 * 60 * 24) {
                viewHolder.time.setText(delTime / 1000 / 60 / 60 + context.getString(R.string.comment_time_hour));
            } else if (delTime < 1000 * 60 * 60 * 24 * 2) {
                viewHolder.time.setText(R.string.comment_time_oneday);
            } else if (delTime < 1000 * 60 * 60 * 24 * 3) {
                viewHolder.time.setText(R.string.comment_time_twoday);
            } else if (delTime < 1000 * 60 * 60 * 24 * 4) {
                viewHolder.time.setText(R.string.comment_time_threeday);
            } else {
                // Four days or more falls back to the stored creation text unchanged.
                viewHolder.time.setText(comment.getCreatetime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.time.setText(comment.getCreatetime());
        }
    }

}
