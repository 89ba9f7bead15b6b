/*
 * Shows a list of strings as grid cells from search_grid_item, each reused through a holder in the
 * view tag, with a background chosen by position.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter {

	private List<String> words;

	private LayoutInflater inflater;

	public SearchGridAdapter(List<String> flagmes, Context context) {

		words = flagmes;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int arg0) {
		// There is no item or stable id per position; the word is read from the list passed to the
		// constructor.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup arg2) {

		SearchGridViewHolder holder = null;
		if (convertView == null) {
			holder = new SearchGridViewHolder();
			convertView = inflater.inflate(R.layout.search_grid_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.search_gridview_item);
			convertView.setTag(holder);
		} else {
			holder = (SearchGridViewHolder) convertView.getTag();
		}

		holder.text.setText(words.get(i));
		// Positions 0 through 25 get search_letter, and every position from 26 on gets
		// search_character. Both branches set a background, because a recycled cell keeps its old
		// one.
		if (i > 25) {
			holder.text.setBackgroundResource(R.drawable.search_character);
		} else {
			holder.text.setBackgroundResource(R.drawable.search_letter);
		}
		return convertView;
	}

	class SearchGridViewHolder {
		TextView text;
		RelativeLayout layout;
	}
}
