/*
 * Lists chapters with a 1-based number, the name, a progress bar and the percentage of questions
 * answered. One row can be highlighted: the position held in selectItem, set from outside, gets
 * the focused background, a blue number on a different background, and setF(true) on its name
 * view.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.myview.AlwaysMarqueeTextView;

import java.util.List;

public class MyChapterMainItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChapterInfo> chapterList;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public MyChapterMainItemAdapter(Context context, List<ChapterInfo> list) {
		chapterList = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return chapterList.size();
	}

	public Object getItem(int position) {
		return chapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 ChapterInfo chapter=chapterList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chapter_main_item, null);
			viewHolder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_chapter_item_bg);
			viewHolder.nameText = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.tv_chaptername);
			viewHolder.index = (TextView) convertView
					.findViewById(R.id.tv_chapter_item_index);
			viewHolder.progress = (ProgressBar) convertView
					.findViewById(R.id.pb_chapter_main);
			viewHolder.tv_progress = (TextView) convertView
					.findViewById(R.id.tv_progress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Default styling is applied on every bind because rows are recycled. Without it, a row
		// reused from the selected position would keep the highlight.
		viewHolder.rl_item.setBackgroundResource(R.drawable.item_normal);
		viewHolder.index.setTextColor(Color.WHITE);
		viewHolder.index
				.setBackgroundResource(R.drawable.item_title_bg_2);
		viewHolder.nameText.setF(false);
		if (position == selectItem) {
			viewHolder.rl_item.setBackgroundResource(R.drawable.item_focused);
			viewHolder.index.setTextColor(Color.parseColor("#006EC9"));
			viewHolder.index
					.setBackgroundResource(R.drawable.item_title_bg_1);
			viewHolder.nameText.setF(true);
		}

		viewHolder.nameText.setText(chapter.getChapterName());
		viewHolder.index.setText(String.valueOf(position + 1));
		// The primary and secondary progress both take the answered count, out of a maximum of all
		// questions.
		viewHolder.progress.setMax(chapter.getAllQues());
		viewHolder.progress.setProgress(chapter.getAnswerQues());
		viewHolder.progress.setSecondaryProgress(chapter.getAnswerQues());
		// The percentage is integer and rounds down: 7 answered of 9 gives 700/9 = 77, shown as
		// "77%". A chapter with no questions shows "x", which also avoids dividing by zero.
		if (chapter.getAllQues() != 0) {
			viewHolder.tv_progress.setText(chapter.getAnswerQues() * 100
					/ chapter.getAllQues() + "%");
		} else {
			viewHolder.tv_progress.setText("x");
		}
		return convertView;
	}

	/**
	 * Only stores the position. The highlight appears the next time the list redraws its rows, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
	}

	class ViewHolder {
		private RelativeLayout rl_item;
		private TextView index;
		private AlwaysMarqueeTextView nameText;
		private ProgressBar progress;
		private TextView tv_progress;
	}

}
