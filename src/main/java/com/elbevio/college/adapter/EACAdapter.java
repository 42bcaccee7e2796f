/*
 * Feeds an expandable list from the chapters of a SubjectInfo. Both row kinds show a question
 * count chosen by the activity's show_type field: 0 picks getErrorQues, and any other value picks
 * getScQues. Only child rows are clickable. Each child row carries its chapter id as a tag and
 * sends clicks to the activity's toGFActivity listener.
 */
package com.elbevio.college.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.book.EACActivity;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.SubjectInfo;

/**
 * This is a two-level list. Groups are the book's chapters and children are each chapter's
 * sub-chapters, and both are HighPlanChapterInfo.
 */
public class EACAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private SubjectInfo book;
	private EACActivity context;

	public EACAdapter(EACActivity context, SubjectInfo book) {
		this.book = book;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Indexes two levels down. A position outside either list throws, as List.get does.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return book.getChapterLst().get(groupPosition).getChapterLst()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group, so children of different groups share ids.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return book.getChapterLst().get(groupPosition).getChapterLst().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_C viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.error_item_s_mod, null);
			viewHolder = new ViewHolder_C();
			viewHolder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			viewHolder.title_name = (TextView) convertView
					.findViewById(R.id.tv_chapter_title_samll);
			viewHolder.title_num = (TextView) convertView
					.findViewById(R.id.tv_chapter_num_samll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_C) convertView.getTag();
		}
		HighPlanChapterInfo chap = book.getChapterLst().get(groupPosition)
				.getChapterLst().get(childPosition);
		// The chapter id in the tag lets the shared toGFActivity listener tell which sub-chapter
		// was tapped. The tag and listener are set again on every bind, so recycled rows point at
		// their new chapter.
		viewHolder.rl_item.setTag(chap.getChapterId());
		viewHolder.rl_item.setOnClickListener(context.toGFActivity);
		// show_type is read on every bind, so a change in the activity shows once rows are
		// redrawn. For a chapter named A with 5 error questions and show_type 0, the text reads "A
		// (5题)".
		if (context.show_type == 0) {
			viewHolder.title_name.setText(chap.getChapterName()+" ("+chap.getErrorQues()+"题)");
		}else {
			viewHolder.title_name.setText(chap.getChapterName()+" ("+chap.getScQues()+"题)");
		}
		// The count is already inside the title, so the separate count view is hidden for child
		// rows.
		viewHolder.title_num.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return book.getChapterLst().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return book.getChapterLst().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder_M viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.error_item_title_mod, null);
			viewHolder = new ViewHolder_M();
			viewHolder.title_name = (TextView) convertView
					.findViewById(R.id.tv_chapter_title_big);
			viewHolder.title_num = (TextView) convertView
					.findViewById(R.id.tv_chapter_num_big);
			 viewHolder.ll_jindu = (LinearLayout)
			 convertView.findViewById(R.id.ll_jindu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_M) convertView.getTag();
		}
		// Group rows use the top-level chapter and put the count in its own view, for example
		// "12题" for 12 questions.
		HighPlanChapterInfo chap = book.getChapterLst().get(groupPosition);
		viewHolder.title_name.setText(chap.getChapterName());
		if (context.show_type == 0) {
			viewHolder.title_num.setText(chap.getErrorQues()+"题");
		}else {
			viewHolder.title_num.setText(chap.getScQues()+"题");
		}
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewHolder_M {
		private LinearLayout ll_jindu;
		private TextView title_name;
		private TextView title_num;
		private TextView tv_jd_1;
		private TextView tv_jd_2;
		private TextView tv_jd_3;
		private TextView tv_jd_4;
		private TextView tv_jd_5;
	}

	private class ViewHolder_C {
		private RelativeLayout rl_item;
		private TextView title_name;
		private TextView title_num;
		private TextView tv_zhuanti_s_state;
	}

}
