/*
 * Shows one row per download from a cursor: the constructor resolves every column index once and
 * keeps the cursor, and getView moves that cursor to the row's position, inflates or reuses a row,
 * then fills icon, title, progress, speed, status text and sizes. Status codes become string
 * resources through getStatusText, and failed rows add a reason message from getErrorMessage.
 * Because getView is overridden and builds rows itself, newView and bindView are not reached from
 * it.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.appstore.GameStore;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.Logger;

public class DownloadAdapter extends CursorAdapter {


    /**
     * Lets the host touch each row; onBind gets the row view and position after the icon, title
     * and indeterminate flag are set but before progress, speed and status text.
     */
    public interface OnBindListener {

        public void onBind(View view, int position);
    }

    private OnBindListener bindListener;
    private Context context;
    /**
     * The cursor given to the constructor; getView and both helpers read this field, not the
     * adapter's current cursor, so a cursor swapped in later through the superclass is not read
     * here.
     */
    private Cursor cursor;
    GameStore appStore;
    private final int idColumn;
    private final int titleColumn;

    private final int statusColumn;

    private final int reasonColumn;

    private final int totalSizeColumn;

    private final int bytesSoFarColumn;

    private final int mediaTypeColumn;

    private final int lastModifiedColumn;
    private final int speedColumn;
    private final int gameIdColumn;
    private final int gameNameColumn;
    private final int iconColumn;

    private Resources resources;

    private ImageLoadingListener listener = new FadeInImageListener();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;


    public DownloadAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        this.cursor = c;
        // The cast needs the context to implement OnBindListener; any other context fails here
        // with ClassCastException.
        this.bindListener = (OnBindListener) this.context;
        this.appStore= new DownloadManager(context);
        resources = this.context.getResources();
        // getColumnIndexOrThrow makes a cursor missing any of these columns fail at construction
        // with IllegalArgumentException, not later while drawing.
        idColumn = cursor.getColumnIndexOrThrow("_id");
        titleColumn = cursor.getColumnIndexOrThrow("title");
        statusColumn = cursor.getColumnIndexOrThrow("status");
        reasonColumn = cursor.getColumnIndexOrThrow("reason");
        totalSizeColumn = cursor.getColumnIndexOrThrow("total_size");
        bytesSoFarColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
        mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
        lastModifiedColumn = cursor.getColumnIndexOrThrow("last_modified_timestamp");
        speedColumn = cursor.getColumnIndexOrThrow("speed");
        gameIdColumn = cursor.getColumnIndexOrThrow("gameid");
        gameNameColumn = cursor.getColumnIndexOrThrow("gamename");
        iconColumn = cursor.getColumnIndexOrThrow("icon");
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_game)
                .showImageForEmptyUri(R.drawable.default_game)
                .showImageOnFail(R.drawable.default_game)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(
                        ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Returns the amount downloaded as a percentage of the total length.
     * If the total length is -1, indicating that the length is unknown,
     * this always returns 0.
     *
     * @param totalBytes Total bytes to download
     * @param downloadedBytes Number of bytes downloaded
     * @return The percentage complete for this download.
     */
    public int calculateProgress(long totalBytes, long downloadedBytes) {
        // Example: 512 bytes of 2048 gives 51,200 / 2048 = 25; the product is taken in long, so
        // multi-gigabyte sizes stay in range before dividing.
        return (totalBytes == -1) ? 0 : (int) ((downloadedBytes * 100) / totalBytes);
    }

    private String formatSize(long bytes) {
        // Negative sizes give an empty string, so an unknown total of -1 shows as, for example,
        // "1.5 MB/".
        if (bytes >= 0) {

            return Formatter.formatFileSize(context, bytes);
        }
        return "";
    }

    /**
     * Maps a status code to a string resource id, starting from the queued text that code 11
     * keeps; any unlisted code, 16 included, throws IllegalStateException. It reads the cursor's
     * current row, so the cursor must already sit on the row being drawn.
     */
    public int getStatusText(int status) {
        int id = R.string.download_queued;

        switch (status) {
            case 11:
                break;

            case 12:
                id = R.string.download_running;
                break;

            case 13:
                // a pause with reason 3 still shows as queued
                if (cursor.getInt(reasonColumn) != 3) {
                    id = R.string.download_paused;
                }
                break;

            case 14:
                id = R.string.download_success;
                break;

            case 15:
                id = R.string.download_error;
                break;

            case 17:
                id = R.string.status_install;
                break;

            case 18:
                id = R.string.status_installing;
                break;

            default:
                throw new IllegalStateException("Unknown status: " + cursor.getInt(statusColumn));
        }
        return id;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DownloadViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new DownloadViewHolder();
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.download_list_item, null);
            viewHolder.icon = (ImageView) v
                    .findViewById(R.id.download_icon);
            viewHolder.progressBar = (ProgressBar) v
                    .findViewById(R.id.download_progress);
            viewHolder.speedText = (TextView) v
                    .findViewById(R.id.speed);
            viewHolder.titleText = (TextView) v
                    .findViewById(R.id.download_title);
            viewHolder.sizeText = (TextView) v
                    .findViewById(R.id.size_text);
            viewHolder.statusText = (TextView) v
                    .findViewById(R.id.status_text);
            v.setTag(viewHolder);
            convertView=v;
        } else {
            viewHolder = (DownloadViewHolder) convertView.getTag();
        }
        // Must come before every read below, and before getStatusText and getErrorMessage, since
        // all of them read whatever row the cursor is on.
        cursor.moveToPosition(position);
        long id = cursor.getLong(idColumn);
        String filename = cursor.getString(gameNameColumn);

        String game_id=cursor.getString(gameIdColumn);

        String icon_file_path =cursor.getString(iconColumn);

        int downloadSpeed=cursor.getInt(speedColumn);
        long total = cursor.getLong(totalSizeColumn);
        long current = cursor.getLong(bytesSoFarColumn);
        int status = cursor.getInt(statusColumn);

        String titleText;
        if (filename.length() == 0) {
            titleText = resources.getString(R.string.missing_title);
        } else {
            titleText = filename;
        }
        // A path ending in "tv" loses those two characters before being appended to the base
        // address, so "/a/icon.pngtv" loads "/a/icon.png".
        if(icon_file_path.endsWith("tv")){
            icon_file_path=icon_file_path.substring(0,icon_file_path.length()-2);
        }
        imageLoader.displayImage("http://img.cdn.example"+icon_file_path, viewHolder.icon, displayOptions,listener);
        viewHolder.titleText.setText(titleText);
        // Status 11 draws an indeterminate bar; the percentage is still computed but is only
        // applied when the bar is determinate.
        final boolean indeterminate = (status == 11);
        int percent = calculateProgress(total, current);
        viewHolder.progressBar.setIndeterminate(indeterminate );
        bindListener.onBind(convertView,position);

        if (!indeterminate) {
            viewHolder.progressBar.setProgress(percent);
        }

        // Speed appears only for status 12, as the integer column followed by K/s; INVISIBLE keeps
        // its space in the layout so the row does not shift.
        if (status==12) {
            viewHolder.speedText.setVisibility(View.VISIBLE);
            viewHolder.speedText.setText(downloadSpeed+"K/s");
        }else{
            viewHolder.speedText.setVisibility(View.INVISIBLE);
        }

        // Failed rows append the reason text after a colon and hide the bar, for example the error
        // string, ":" and the insufficient-space text for reason 1006; paused and running rows
        // keep the bar visible, and completed rows hide it.
        if (status==15) {
            viewHolder.statusText.setText(resources.getString(getStatusText(status))+":"+getErrorMessage(cursor));
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        } else  if (status==13) {
            viewHolder. statusText.setText(resources.getString(getStatusText(status)));
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        }else  if (status==14) {
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.statusText.setText(resources.getString(getStatusText(status)));
        }else{
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(resources.getString(getStatusText(status)));
        }

        viewHolder.sizeText.setText(formatSize(current)+"/"+formatSize(total));

        return convertView;
    }
    private class DownloadViewHolder {
        ImageView icon;
        ProgressBar progressBar;
        TextView speedText;
        TextView  titleText;
        TextView  sizeText;
        TextView  statusText;
    }


    /**
     * Reason 1006 gets its own message; any other reason is logged under a fixed tag and shown as
     * the error-code text followed by the number, so reason 7 yields that text plus "7".
     */
    private String getErrorMessage(Cursor cursor) {
        String errorMsg;
        switch (cursor.getInt(reasonColumn)) {
            case 1006:
                errorMsg = context.getString(R.string.dialog_insufficient_space_on_external);
                break;

            default:
                Logger.log("dev_user", "dialog_failed_body");
                errorMsg = context.getString(R.string.error_code) + cursor.getInt(reasonColumn);
                break;
        }

        return errorMsg;
    }

    /**
     * Returns no view; rows come from the overridden getView, which does not call this.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    /**
     * Left empty for the same reason: getView fills every row itself.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

}
