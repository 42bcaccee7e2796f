/*
 * Feeds a popup list one text row per string, using the popup_item layout. getView inflates a row
 * only when no recycled view is offered. Later calls read the ViewHolder kept in the row's tag
 * instead of searching for the TextView again, so a reused row only has its text replaced.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevio.college.R;

import java.util.List;

/**
 * Each row of the popup list shows one string. A null list shows no rows.
 */
public class MyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> strlist;

	public MyListAdapter(Context context, List<String> list) {
		strlist = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		if (strlist == null) {
			return 0;
		}
		return strlist.size();
	}

	public Object getItem(int position) {
		return strlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.popup_item, null);
			viewHolder.tv_popup_item = (TextView) convertView
					.findViewById(R.id.tv_popup_item);
			// The holder stored here is what the else branch reads back when this row view is
			// recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_popup_item.setText(strlist.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView tv_popup_item;
	}
}
