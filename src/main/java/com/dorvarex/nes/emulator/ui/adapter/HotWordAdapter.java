/*
 * Shows each HotWord's word in a grid cell inflated from search_hotgrid_item, reusing cells
 * through a ViewHolder kept in the view tag.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.HotWord;

import java.util.List;

public class HotWordAdapter extends BaseAdapter {
	List<HotWord> hotWords;
	private LayoutInflater inflater;

	public HotWordAdapter(List<HotWord> hotWords, Context context) {
		this.hotWords = hotWords;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hotWords.size();
	}

	@Override
	public Object getItem(int arg0) {
		// There is no item or stable id per position, so the word for a position has to be read
		// from hotWords directly.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_hotgrid_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(hotWords.get(i).getWord());
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
