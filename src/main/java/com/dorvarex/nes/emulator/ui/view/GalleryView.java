package com.dorvarex.nes.emulator.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The screenshot gallery (declared in its layout).
 */
public class GalleryView extends Gallery {
	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The screen that shows the gallery and knows which picture was picked. */
	public interface SelectedPositionProvider {
		int getPosition();
	}
}
