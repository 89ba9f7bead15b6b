/*
 * Builds and shows centred PopupWindows from layout resources and fills in the standard alert
 * message and button views inside them. The helper keeps one window reference, the last one it
 * created, and dismiss and isShowing act on it. The context must be an Activity, because the
 * anchor view is looked up through it. The setters expect the inflated view to contain the alert
 * message and OK/cancel ids.
 */
package com.dorvarex.nes.emulator.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;

public class PopupHelper {
	private Context context;
	/**
	 * Last window created by either show method; null until one is shown.
	 */
	private PopupWindow popupWindow;

	public PopupHelper(Context context) {
		this.context = context;
	}

	/**
	 * Inflates a fresh view on every call but opens a window only when none is showing; otherwise
	 * the returned view is attached to no window.
	 */
	public View showPopup(int layoutid, int subviewid) {
		View myPopupView = View.inflate(context, layoutid, null);
		if (popupWindow == null || !popupWindow.isShowing()) {
			popupWindow = new PopupWindow(myPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			popupWindow.showAtLocation((View) ((Activity) context).findViewById(subviewid), Gravity.CENTER, 0, 0);
			// These flags are set after showing, and the update() call applies them to the window
			// already on screen.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		return myPopupView;
	}

	/**
	 * Always makes a new window and overwrites the stored reference, so later dismiss calls reach
	 * only this newest window.
	 */
	public View showPopupWithSize(int layoutid, int subviewid, int width, int height) {
		View myPopupView = View.inflate(context, layoutid, null);
		popupWindow = new PopupWindow(myPopupView, width, height);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.showAtLocation((View) ((Activity) context).findViewById(subviewid), Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		return myPopupView;
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The view must contain a TextView with the alert_message id.
	 */
	public void setMessage(View view, int resid) {
		TextView messageView = (TextView) view.findViewById(R.id.alert_message);
		messageView.setText(resid);
	}

	public void setMessage(View view, String message) {
		TextView messageView = (TextView) view.findViewById(R.id.alert_message);
		messageView.setText(message);
	}

	/**
	 * A null listener leaves whatever click listener the button already has; this variant also
	 * gives the button focus, which the resource-id variant does not.
	 */
	public void setOkButton(View view, String title, android.view.View.OnClickListener clickListener) {
		Button okBtn = (Button) view.findViewById(R.id.alert_btn_ok);
		KeyEventHandler.bindListeners(okBtn, true);
		okBtn.requestFocus();
		okBtn.setText(title);
		if (clickListener != null) {
			okBtn.setOnClickListener(clickListener);
		}
	}

	public void setOkButton(View view, int resid, android.view.View.OnClickListener clickListener) {
		Button okBtn = (Button) view.findViewById(R.id.alert_btn_ok);
		KeyEventHandler.bindListeners(okBtn, true);
		okBtn.setText(resid);
		if (clickListener != null) {
			okBtn.setOnClickListener(clickListener);
		}
	}

	/**
	 * Wires the cancel button to close this helper's current window.
	 */
	public void setCancelButton(View view) {
		Button cancelBtn = (Button) view.findViewById(R.id.alert_btn_cancel);
		KeyEventHandler.bindListeners(cancelBtn, true);
		cancelBtn.setOnClickListener(new DismissClickListener(this));
	}

	public void setCancelButton(View view, int resid, android.view.View.OnClickListener clickListener) {
		Button cancelBtn = (Button) view.findViewById(R.id.alert_btn_cancel);
		KeyEventHandler.bindListeners(cancelBtn, true);
		cancelBtn.setText(resid);
		if (clickListener != null) {
			cancelBtn.setOnClickListener(clickListener);
		}
	}

	public boolean isShowing() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}
}
