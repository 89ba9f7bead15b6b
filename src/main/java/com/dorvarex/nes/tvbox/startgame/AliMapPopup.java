/*
 * Shows a drop-down list under an anchor view: a fixed empty choice first, then one row per entry
 * of the map given to setItems. setItems splits the map into single-entry maps kept in items, and
 * the inner adapter labels each row with that entry's value. AliMapPopupItemClickListener reads
 * items by the same row-minus-one index and passes the chosen key to the StartGameALIActivity.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.tvbox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AliMapPopup {
	public StartGameALIActivity activity;
	PopupWindow popupWindow;
	/**
	 * Package-visible so the click listener can read it; each element holds exactly one entry, and
	 * list row n shows element n-1.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private AliMapAdapter adapter;
	private ListView listView;
	private String defaultText = "";

	public AliMapPopup(StartGameALIActivity activity, int width, int height) {
		this.activity = activity;
		View view = View.inflate(this.activity, R.layout.popmenu, null);
		this.listView = ((ListView) view.findViewById(R.id.popmenu_list));
		this.adapter = new AliMapAdapter();
		this.listView.setAdapter(this.adapter);
		this.listView.setFocusableInTouchMode(true);
		KeyEventHandler.bindListeners(this.listView, true);
		this.listView.setOnItemClickListener(new AliMapPopupItemClickListener(this));
		// Both sizes zero selects a default of the dp_100 width and a height of -2
		// (ViewGroup.LayoutParams.WRAP_CONTENT); any other pair is used as given.
		if ((width == 0) && (height == 0)) {
			this.popupWindow = new PopupWindow(view, this.activity.getResources().getDimensionPixelSize(R.dimen.dp_100), -2);
		} else {
			this.popupWindow = new PopupWindow(view, width, height);
		}
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.handleplayer_choice_background));
	}

	// Splits the map into one single-entry map per list row
	public void setItems(HashMap<String, String> map) {
		this.items.clear();
		// Rows come out in the HashMap's iteration order, which need not match the order entries
		// were put in.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			HashMap<String, String> callRecord = new HashMap<String, String>();
			callRecord.put(entry.getKey(), entry.getValue());
			this.items.add(callRecord);
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public void show(View view) {
		this.popupWindow.showAsDropDown(view, 0, 0);
		// Flags changed after showAsDropDown only reach the visible window through the update()
		// call below.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}

	private final class AliMapAdapter extends BaseAdapter {
		private AliMapAdapter() {
		}

		public int getCount() {
			// The extra row is the leading empty choice, so an empty map still yields a one-row
			// list.
			return items.size() + 1;
		}

		public Object getItem(int position) {
			if (position == 0) {
				return new HashMap<String, String>();
			}
			return items.get(position - 1);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so only new rows are inflated and
			// searched for the label.
			if (convertView == null) {
				convertView = View.inflate(AliMapPopup.this.activity, R.layout.popmenu_item, null);
				holder = new ViewHolder();
				holder.label = ((TextView) convertView.findViewById(R.id.popmenu_item_name));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.label.setText(activity.getResources().getString(R.string.empty));
			} else {
				// Each element was built with exactly one entry, so this shows that entry's value
				// and stops.
				for (Map.Entry<String, String> entry : items.get(position -1).entrySet()) {
					holder.label.setText(entry.getValue());
					break;
				}
				
			}

			return convertView;
		}

		private final class ViewHolder {
			TextView label;

			private ViewHolder() {
			}
		}

	}
}
