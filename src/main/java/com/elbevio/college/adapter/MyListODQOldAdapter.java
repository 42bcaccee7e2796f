/*
 * Shows each ODQList entry as a row titled with its getO_time value, plus a state label. When
 * getIsEnd is 0 the label is blue and reads 未做 (not done). Any other value gives a grey label
 * reading 已做 (done).
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.entity.ODQList;

import java.util.List;

public class MyListODQOldAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ODQList> odqList;

	public MyListODQOldAdapter(Context context, List<ODQList> list) {
		odqList = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return odqList.size();
	}

	public Object getItem(int position) {
		return odqList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder;
		ODQList odq = odqList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.odq_old_item, null);

			viewHolder.tv_odq_title = (TextView) convertView.findViewById(R.id.tv_odq_title);
			viewHolder.tv_odq_state = (TextView) convertView.findViewById(R.id.tv_odq_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_odq_title.setText(odq.getO_time());
		// Both branches set the background and the text, so a recycled row never keeps the state
		// of its previous entry.
		if(odq.getIsEnd() == 0){
			viewHolder.tv_odq_state.setBackgroundResource(R.drawable.btn_blue_bg);
			viewHolder.tv_odq_state.setText("未做");
		}else{
			viewHolder.tv_odq_state.setBackgroundResource(R.drawable.btn_grey_bg);
			viewHolder.tv_odq_state.setText("已做");
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_odq_title;
		private TextView tv_odq_state;
	}

}
