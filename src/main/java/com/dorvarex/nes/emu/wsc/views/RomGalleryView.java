/*
 * A custom LinearLayout that inflates a cover layout into itself and fills an image and a title
 * from setters. When the bitmap passed to setSnap is null, a placeholder drawable is shown
 * instead.
 */
package com.dorvarex.nes.emu.wsc.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.nes.emu.wsc.R;

/**
 * View used for displaying a cover gallery for a single rom item
 */
public class RomGalleryView extends LinearLayout
{
    private final ImageView iv;
    private final TextView title;

    public RomGalleryView(Context context)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.romgalleyview_wsc, this);
        // Inflating with this view as root returns this view, so its first child is the layout's
        // own root. In that root, child 1 must be the image and child 0 the title, or these casts
        // fail.
        layout = ((LinearLayout) layout.getChildAt(0));
        iv = (ImageView) layout.getChildAt(1);
        title = (TextView) layout.getChildAt(0);
    }

    public void setSnap(Bitmap snap)
    {
        if (snap != null)
        {
            iv.setImageBitmap(snap);
        }
        else
        {
            iv.setImageResource(R.drawable.unknownrom);
        }
    }

    public void setTitle(String title)
    {
        this.title.setText(title);
    }
}
