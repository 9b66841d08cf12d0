/*
 * Adapts a list of strings to single-text rows. The row at curPositon is drawn in the focus colour
 * with white text, and every other row is white with black text. The highlighted index is set from
 * outside through setCurPositon and takes effect when rows are next drawn by getView.
 */
package com.telridex.kirinsignage.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telridex.kirinsignage.R;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;

	private List<String> data = new ArrayList<String>();
	/**
	 * Starts at 0, so the first row is highlighted until setCurPositon is called. An index outside
	 * the list highlights no row.
	 */
	private int curPositon;

	public MyListAdapter(Context context, List<String> data) {
		this.mContext = context;
		// The caller's list is kept by reference, replacing the initial empty one, so later
		// changes to it change what the adapter reports.
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public int getCurPositon() {
		return curPositon;
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so the text view is looked up only
		// once per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(data.get(position));
		// Both colours are set in each branch because a recycled view may still carry the
		// highlight from its previous position.
		if (position == curPositon) {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.item_focus_color));
			holder.label.setTextColor(Color.WHITE);
		} else {
			holder.label.setTextColor(Color.BLACK);
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	public void setCurPositon(int curPositon) {
		this.curPositon = curPositon;
	}

	class ViewHolder {
		TextView label;
	}
}
