/*
 * Feeds an expandable list from a two-level chapter tree. Groups are the child chapters of chap,
 * and each group's children are that chapter's own child chapters. Group rows show a progress bar,
 * an answered/total count and five indicator cells scored from the share of correct answers. Child
 * rows show the title and an answered/total count. Clicks on both kinds of row go to the
 * activity's toQuestionActivityLis.
 */
package com.elbevio.college.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.ChapterInfo;

public class SKGAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater inflater;
	private ChapterInfo chap;
	private BookStackActivity context;

	/**
	 * Positions given to every method index straight into chap's chapter lists, so they must stay
	 * in range while the list is shown.
	 */
	public SKGAdapter(BookStackActivity context, ChapterInfo chap) {
		this.chap = chap;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chap.getChapterLst().get(groupPosition).getChapterLst().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return chap.getChapterLst().get(groupPosition).getChapterLst().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_C viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.skg_item_child_mod, null);
			viewHolder = new ViewHolder_C();
			viewHolder.rl_zhuanti_mod = (RelativeLayout) convertView.findViewById(R.id.rl_zhuanti_mod);
			viewHolder.tv_zhuanti_s_title = (TextView) convertView.findViewById(R.id.tv_zhuanti_s_title);
			viewHolder.tv_zhuanti_s_state = (TextView) convertView.findViewById(R.id.tv_zhuanti_s_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_C) convertView.getTag();
		}

		ChapterInfo cp = chap.getChapterLst().get(groupPosition).getChapterLst().get(childPosition);

		// The chapter id travels in the tag of the row that receives the click.
		viewHolder.rl_zhuanti_mod.setTag(cp.getChapterId());
		// A listener is attached only when the chapter has at least one question. A null or empty
		// list attaches nothing, and clears the one a recycled row had.
		viewHolder.rl_zhuanti_mod.setOnClickListener(null);
		if (cp.getQuestionLst() != null) {
			if (cp.getQuestionLst().size() > 0) {
				viewHolder.rl_zhuanti_mod.setOnClickListener(context.toQuestionActivityLis);
			}
		}
		viewHolder.tv_zhuanti_s_title.setText(cp.getChapterName());

		// Shows answered over total, for example "3 / 10".
		viewHolder.tv_zhuanti_s_state.setText(cp.getAnswerQues() + " / " + cp.getAllQues());
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chap.getChapterLst().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return chap.getChapterLst().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		ViewHolder_M viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.skg_item_main_mod, null);
			viewHolder = new ViewHolder_M();
			viewHolder.tv_item_main_name = (TextView) convertView.findViewById(R.id.tv_item_main_name);
			viewHolder.tv_item_main_image = (TextView) convertView.findViewById(R.id.tv_item_main_image);
			viewHolder.tv_item_main_pro = (TextView) convertView.findViewById(R.id.tv_item_main_pro);
			viewHolder.pb_item_main_pro = (ProgressBar) convertView.findViewById(R.id.pb_item_main_pro);
			viewHolder.ll_item_main = (LinearLayout) convertView.findViewById(R.id.ll_item_main);
			viewHolder.tv_jd_1 = (TextView) convertView.findViewById(R.id.tv_jd_1);
			viewHolder.tv_jd_2 = (TextView) convertView.findViewById(R.id.tv_jd_2);
			viewHolder.tv_jd_3 = (TextView) convertView.findViewById(R.id.tv_jd_3);
			viewHolder.tv_jd_4 = (TextView) convertView.findViewById(R.id.tv_jd_4);
			viewHolder.tv_jd_5 = (TextView) convertView.findViewById(R.id.tv_jd_5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_M) convertView.getTag();
		}

		ChapterInfo cp = chap.getChapterLst().get(groupPosition);
		
		// Group rows always get the listener, whatever their question count, unlike child rows.
		viewHolder.ll_item_main.setOnClickListener(context.toQuestionActivityLis);
		// The bar's maximum is the total question count, and both progress values are the answered
		// count. For 20 questions with 15 answered, the bar sits at 15 of 20.
		viewHolder.pb_item_main_pro.setMax(cp.getAllQues());
		viewHolder.pb_item_main_pro.setProgress(cp.getAnswerQues());
		viewHolder.pb_item_main_pro.setSecondaryProgress(cp.getAnswerQues());
		viewHolder.tv_item_main_name.setText(cp.getChapterName());
		viewHolder.tv_item_main_pro.setText(cp.getAnswerQues() + "/" + cp.getAllQues());
		// All five cells are reset first, because a recycled row may still show a higher score.
		viewHolder.tv_jd_5.setBackgroundResource(R.drawable.zwd_0);
		viewHolder.tv_jd_4.setBackgroundResource(R.drawable.zwd_0);
		viewHolder.tv_jd_3.setBackgroundResource(R.drawable.zwd_0);
		viewHolder.tv_jd_2.setBackgroundResource(R.drawable.zwd_0);
		viewHolder.tv_jd_1.setBackgroundResource(R.drawable.zwd_0);
		int n = 0;
		// n is the share of correct answers in whole tenths, using integer division. With 20
		// questions, 15 answered and 2 errors: 13*100/20 = 65, and 65/10 = 6. The guard skips the
		// division when there are no questions, which leaves n at 0.
		if(cp.getAllQues()!=0){
			n = (cp.getAnswerQues()-cp.getErrorQues())*100/cp.getAllQues()/10;
		}
		// falls through on purpose: each step lights the lower indicators too
		switch (n) {
		// n = 10 sets all five cells to zwd_1. Each step down clears the top cell; an odd n gives
		// its top cell zwd_2 instead. For example, n = 6 lights tv_jd_1 to tv_jd_3 with zwd_1, and
		// n = 7 adds zwd_2 on tv_jd_4. An n of 0, below 0 or above 10 leaves every cell at zwd_0.
		case 10:
			viewHolder.tv_jd_5.setBackgroundResource(R.drawable.zwd_1);
		case 9:
			if(n==9)viewHolder.tv_jd_5.setBackgroundResource(R.drawable.zwd_2);
		case 8:
			viewHolder.tv_jd_4.setBackgroundResource(R.drawable.zwd_1);
		case 7:
			if(n==7)viewHolder.tv_jd_4.setBackgroundResource(R.drawable.zwd_2);
		case 6:
			viewHolder.tv_jd_3.setBackgroundResource(R.drawable.zwd_1);
		case 5:
			if(n==5)viewHolder.tv_jd_3.setBackgroundResource(R.drawable.zwd_2);
		case 4:
			viewHolder.tv_jd_2.setBackgroundResource(R.drawable.zwd_1);
		case 3:
			if(n==3)viewHolder.tv_jd_2.setBackgroundResource(R.drawable.zwd_2);
		case 2:
			viewHolder.tv_jd_1.setBackgroundResource(R.drawable.zwd_1);
		case 1:
			if(n==1)viewHolder.tv_jd_1.setBackgroundResource(R.drawable.zwd_2);
			break;
		default:
			break;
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
	
	/*为适配器下的大章节*/
	private class ViewHolder_M {
		private LinearLayout ll_item_main;
		private TextView tv_item_main_name;// 标题
		private TextView tv_item_main_image;// 图标
		private TextView tv_item_main_pro;//进度
		private ProgressBar pb_item_main_pro;// 进度条
		/**
		 * The five score cells, with tv_jd_1 filled first.
		 */
		private TextView tv_jd_1;
		private TextView tv_jd_2;
		private TextView tv_jd_3;
		private TextView tv_jd_4;
		private TextView tv_jd_5;
	}
	
	/*为适配器下的子章节*/
	private class ViewHolder_C {
		/**
		 * Row part that takes the click listener and carries the chapter id as its tag.
		 */
		private RelativeLayout rl_zhuanti_mod;// 主题
		private TextView tv_zhuanti_s_title;// 主题子项目标题
		private TextView tv_zhuanti_s_state;// 主题子项目状态
	}
	
}
