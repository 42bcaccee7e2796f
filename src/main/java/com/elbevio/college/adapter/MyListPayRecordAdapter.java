/*
 * Shows each OrderInfo as a purchase-record row. The row holds the book name inside 《》 brackets,
 * the price after a 价格： (price) label, and the order date after a 购买日期： (purchase date) label.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.entity.OrderInfo;

import java.text.DateFormat;
import java.util.List;

public class MyListPayRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderInfo> orderList;
	

	public MyListPayRecordAdapter(Context context,List<OrderInfo> list) {
		orderList = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return orderList.size();
	}

	public Object getItem(int position) {
		return orderList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder;
		OrderInfo order=orderList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pay_record_item, null);

			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_bookname);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_bookprice);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_bookdate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Values are joined as they are, so a null name or price prints as "null". The date uses
		// the LONG date style of the device's default locale.
		viewHolder.name.setText("《"+order.getBookName()+"》");
		viewHolder.price.setText("价格："+order.getOrderPrice());
		// format throws IllegalArgumentException unless getOrderDatetime returns a Date or a
		// Number.
		viewHolder.date.setText("购买日期："+DateFormat.getDateInstance(DateFormat.LONG).format(order.getOrderDatetime()));
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView price;
		private TextView date;
	}
}
