/*
 * Shows a drop-down list of EXDevice controllers under an anchor view, with a fixed first row
 * ahead of the devices. setDevices copies the caller's list into devices and refreshes the
 * adapter. Each device row is labelled by ControllerNameResolver, falling back to the device's
 * product name. EXDeviceItemClickListener maps the tapped row back to a device index for the
 * StartGameALIActivity.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarex.nes.emulator.common.DefaultApplicationContext;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.entity.HandKey;
import com.dorvarex.nes.tvbox.R;
import com.yunos.tv.exdeviceservice.client.EXDevice;

import java.util.ArrayList;

public class EXDevicePopup {
	public StartGameALIActivity activity;
	PopupWindow popupWindow;
	/**
	 * A separate list: later changes to the list passed to setDevices do not alter it.
	 */
	private ArrayList<EXDevice> devices = new ArrayList<EXDevice>();
	private EXDeviceAdapter adapter;
	private ListView listView;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<HandKey> handKeys = new ArrayList<HandKey>();
	private String defaultText = "";
	/**
	 * Cleared by the first setDevices call and never set again, so from then on rows are labelled
	 * from devices instead of names.
	 */
	private boolean showNames = true;

	public EXDevicePopup(StartGameALIActivity activity, int width, int height) {
		this.activity = activity;
		View view = View.inflate(this.activity, R.layout.popmenu, null);
		this.listView = ((ListView) view.findViewById(R.id.popmenu_list));
		this.adapter = new EXDeviceAdapter();
		this.listView.setAdapter(this.adapter);
		this.listView.setFocusableInTouchMode(true);
		KeyEventHandler.bindListeners(this.listView, true);
		this.listView.setOnItemClickListener(new EXDeviceItemClickListener(this));
		// The application object must be a DefaultApplicationContext, or this cast throws
		// ClassCastException.
		handKeys = ((DefaultApplicationContext) this.activity.getApplication()).handKeys;
		// Both sizes zero selects the dp_100 width and a height of -2 (WRAP_CONTENT); otherwise
		// the given pair is used.
		if ((width == 0) && (height == 0)) {
			this.popupWindow = new PopupWindow(view, this.activity.getResources().getDimensionPixelSize(R.dimen.dp_100), -2);
		} else {
			this.popupWindow = new PopupWindow(view, width, height);
		}
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.handleplayer_choice_background));
	}

	public void setDevices(ArrayList<EXDevice> devices) {
		this.devices.clear();
		this.devices.addAll(devices);
		if (showNames) {
			showNames = false;
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public void show(View view) {
		this.popupWindow.showAsDropDown(view, 0, 0);
		// update() carries the flags set after showAsDropDown over to the window already on
		// screen.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}

	private final class EXDeviceAdapter extends BaseAdapter
	{
		private EXDeviceAdapter()
		{
		}

		public int getCount()
		{
			// One extra row for the fixed first entry, so an empty device list still shows one
			// row.
			return EXDevicePopup.this.devices.size() + 1;
		}

		public Object getItem(int position)
		{
			// Position 0 has no device behind it.
			if (position == 0) return null;
			return EXDevicePopup.this.devices.get(position - 1);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(EXDevicePopup.this.activity, R.layout.popmenu_item, null);
				holder = new ViewHolder();
				holder.label = ((TextView)convertView.findViewById(R.id.popmenu_item_name));
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			if(position == 0){
				holder.label.setText(activity.getResources().getString(R.string.dialog_msg_net_none));
			}else{
				if (showNames) {
					holder.label.setText(EXDevicePopup.this.names.get(position-1));
				} else {
					String productName = ControllerNameResolver.getExControllerName(devices.get(position-1));
					// When the resolver has no name, the product name reported by the device is
					// shown instead.
					if(productName == null) productName = devices.get(position-1).getProductName();
					
					holder.label.setText(productName);
				}
			}
			
			
			return convertView;
		}

		private final class ViewHolder
		{
			TextView label;

			private ViewHolder()
			{
			}
		}

	}
}
