/*
 * Renders a labelled button once into an off-screen bitmap, then keeps a separate screen rectangle
 * that callers move with setCenterPos or setPos.
 */
package com.dorvarex.nes.emu.wsc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Button {
	final Drawable base;
	final Paint textPaint;
	final String text;
	public  Bitmap normal;
	public Rect rect;

	final Rect drawrect;

	public Button(final Drawable base, final Paint textPaint, final String text) {
		this.base = base;
		this.textPaint = textPaint;
		this.text = text;
		rect = new Rect(base.getBounds());
		// Same size as rect but anchored at the origin, so the drawable paints into the bitmap's
		// own coordinates.
		drawrect = new Rect(0, 0, rect.width(), rect.height());
		normal = Bitmap.createBitmap(drawrect.width(), drawrect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(normal);
		final float twidth = textPaint.measureText(text) / 2.0f;
		// base is drawn at drawrect and then set back to its original bounds, so the caller's
		// drawable keeps its position.
		base.setBounds(drawrect);
		base.draw(canvas);
		// Text is centred by subtracting half its measured width; the baseline is the middle plus
		// half the text size, so height 40 and size 20 give baseline 30.
		canvas.drawText(text, drawrect.left + drawrect.width() / 2 - twidth,
				drawrect.top + drawrect.height() / 2 + textPaint.getTextSize()
						/ 2.0f, textPaint);

		base.setBounds(rect);
	}
	

    public void setCenterPos(int x, int y) {
        int w = rect.width();
        int h = rect.height();
        // Integer halving loses odd pixels: width 5 centred at 10 gives left 8 and right 12,
        // shrinking the rect to 4.
        rect.left = x - w/2;
        rect.top = y - h/2;
        rect.right = x + w/2;
        rect.bottom = y + h/2;
    }
    
	public void setPos(int x, int y) {
		int w = rect.width();
		int h = rect.height();
		rect.left = x;
		rect.top = y;
		rect.right = x + w;
		rect.bottom = y + h;
	}

	public void clearButtons() {
	}

}
