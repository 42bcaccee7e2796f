/*
 * Feeds an expandable list with a subject's two-level chapter tree: each top-level chapter of the
 * SubjectInfo is a group, and its own chapter list gives the children. Group and child ids are
 * their positions, and every lookup goes through book.getChapterLst() on each call, so the adapter
 * keeps no copy of the data. Both row kinds reuse recycled views through holder objects stored as
 * view tags, and each bind resets the fields it may have changed before. Taps go to listeners
 * owned by BookStackActivity, picked per row by the chapter's getIsLine() value and score.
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
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.SubjectInfo;

public class ZhuanTiAdapter extends BaseExpandableListAdapter
{
	private LayoutInflater inflater;
	
	private SubjectInfo book;
	private BookStackActivity context;
	
	public ZhuanTiAdapter(BookStackActivity c,SubjectInfo book)
	{
		this.book = book;
		this.context = c;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		// Indexes straight into the nested list, so both positions must be in range for the
		// current tree.
		return book.getChapterLst().get(groupPosition).getChapterLst().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return book.getChapterLst().get(groupPosition).getChapterLst().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View view, ViewGroup parent)
	{
		ViewHolder_C holder_c;
		
		// A new row is inflated and its subviews looked up once; a recycled row brings its holder
		// back through the tag.
		if(view==null)
		{
			view = inflater.inflate(R.layout.gaofen_zhuanti_child_item, null);
			
			holder_c = new ViewHolder_C();
			
			holder_c.rl_zhuanti_mod = (RelativeLayout) view.findViewById(R.id.rl_zhuanti_mod);
			holder_c.tv_zhuanti_s_title = (TextView) view.findViewById(R.id.tv_zhuanti_s_title);
			holder_c.tv_zhuanti_s_state =(TextView) view.findViewById(R.id.tv_zhuanti_s_state);
			
			view.setTag(holder_c);
		}
		else
		{
			holder_c = (ViewHolder_C) view.getTag();
		}
			
		HighPlanChapterInfo chap = book.getChapterLst().get(groupPosition).getChapterLst().get(childPosition);
		// Every child row shares one activity listener, so the chapter id tag is what tells the
		// rows apart.
		holder_c.rl_zhuanti_mod.setTag(chap.getChapterId());
		// Chapters whose getIsLine() is 0 get a truncated title, a visible state badge and
		// toGFActivityLis; the others show the full name, hide the badge and use
		// toGFLineActivityLis.
		if(chap.getIsLine()==0)
		{
			holder_c.rl_zhuanti_mod.setOnClickListener(context.toGFActivityLis);
			// Names over 15 characters keep their first 15 and gain "...", so a 20-character name
			// shows 15 characters plus the dots.
			if(chap.getChapterName().length()>15)
			{
				holder_c.tv_zhuanti_s_title.setText(chap.getChapterName().substring(0, 15)+"...");
			}
			else
			{
				holder_c.tv_zhuanti_s_title.setText(chap.getChapterName());
			}
			holder_c.tv_zhuanti_s_state.setVisibility(View.VISIBLE);
			// The badge uses zwd_btn_0 while answered questions are fewer than all questions, and
			// zwd_btn_1 once they are equal or more.
			if(chap.getAnswerQues()<chap.getAllQues())
			{
				holder_c.tv_zhuanti_s_state.setBackgroundResource(R.drawable.zwd_btn_0);
			}
			else
			{
				holder_c.tv_zhuanti_s_state.setBackgroundResource(R.drawable.zwd_btn_1);
			}
		}
		else
		{
			holder_c.tv_zhuanti_s_state.setVisibility(View.GONE);
			holder_c.tv_zhuanti_s_title.setText(chap.getChapterName());
			holder_c.rl_zhuanti_mod.setOnClickListener(context.toGFLineActivityLis);
		}
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return book.getChapterLst().get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return book.getChapterLst().size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent)
	{
		ViewHolder_M holder;
		if(view==null)
		{
			view = inflater.inflate(R.layout.gaofen_zhuanti_main_item,null);
			
			holder = new ViewHolder_M();
			
			holder.tv_zhuanti_title_samll = (TextView) view.findViewById(R.id.tv_zhuanti_title_samll);
			holder.tv_zhuanti_jt = (TextView) view.findViewById(R.id.tv_zhuanti_jt);
			holder.ll_jindu = (LinearLayout)view.findViewById(R.id.ll_jindu);
			holder.tv_zhuanti_hint = (TextView)view.findViewById(R.id.tv_zhuanti_hint);
			holder.tv_zhuanti_hint2 = (TextView)view.findViewById(R.id.tv_zhuanti_hint2);
			holder.tv_jd_1 = (TextView)view.findViewById(R.id.tv_jd_1);
			holder.tv_jd_2 = (TextView)view.findViewById(R.id.tv_jd_2);
			holder.tv_jd_3 = (TextView)view.findViewById(R.id.tv_jd_3);
			holder.tv_jd_4 = (TextView)view.findViewById(R.id.tv_jd_4);
			holder.tv_jd_5 = (TextView)view.findViewById(R.id.tv_jd_5);
			
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder_M) view.getTag();
		}

		HighPlanChapterInfo chap = book.getChapterLst().get(groupPosition);
		// The group position is stored on the progress strip as its tag for the click handler.
		holder.ll_jindu.setTag(groupPosition);
		// Clearing the listener first matters because rows are recycled: without it, a row for a
		// chapter scoring 60 or more could keep the dialog listener of an earlier chapter.
		holder.ll_jindu.setOnClickListener(null);
		// Group titles are cut at 9 characters, a shorter limit than the 15 used for children.
		if(chap.getChapterName().length()>9)
		{
			holder.tv_zhuanti_title_samll.setText(chap.getChapterName().substring(0, 9)+"...");
		}
		else
		{
			holder.tv_zhuanti_title_samll.setText(chap.getChapterName());
		}
		if(chap.getIsLine()==0)
		{
			holder.ll_jindu.setVisibility(View.VISIBLE);
			holder.tv_zhuanti_hint.setVisibility(View.GONE);
			holder.tv_zhuanti_hint2.setVisibility(View.GONE);
			// Only scores under 60 make the progress strip open the ShowDialogZW dialog.
			if(chap.getChap_zw()<60)
			{
				holder.ll_jindu.setOnClickListener(context.ShowDialogZW);
			}
			// All five dots are reset to zwd_0 first, since the switch below only ever fills dots
			// and a recycled row may still show a higher score.
			holder.tv_jd_5.setBackgroundResource(R.drawable.zwd_0);
			holder.tv_jd_4.setBackgroundResource(R.drawable.zwd_0);
			holder.tv_jd_3.setBackgroundResource(R.drawable.zwd_0);
			holder.tv_jd_2.setBackgroundResource(R.drawable.zwd_0);
			holder.tv_jd_1.setBackgroundResource(R.drawable.zwd_0);
			// Each dot stands for 20 points: falls through from the highest dot down, odd tens give a half dot
			int n = chap.getChap_zw()/10;
			// A score of 75 gives n = 7, so tv_jd_4 gets zwd_2 and the fall-through sets tv_jd_3,
			// tv_jd_2 and tv_jd_1 to zwd_1. A score of 100 gives n = 10 and fills all five with
			// zwd_1, while the n == 9 check stops case 9 from turning tv_jd_5 back to zwd_2.
			switch (n) 
			{
				case 10:
					holder.tv_jd_5.setBackgroundResource(R.drawable.zwd_1);
				case 9:
					if(n==9){
						holder.tv_jd_5.setBackgroundResource(R.drawable.zwd_2);
					}
				case 8:
					holder.tv_jd_4.setBackgroundResource(R.drawable.zwd_1);
				case 7:
					if(n==7){
						holder.tv_jd_4.setBackgroundResource(R.drawable.zwd_2);
					}
				case 6:
					holder.tv_jd_3.setBackgroundResource(R.drawable.zwd_1);
				case 5:
					if(n==5){
						holder.tv_jd_3.setBackgroundResource(R.drawable.zwd_2);
					}
				case 4:
					holder.tv_jd_2.setBackgroundResource(R.drawable.zwd_1);
				case 3:
					if(n==3){
						holder.tv_jd_2.setBackgroundResource(R.drawable.zwd_2);
					}
				case 2:
					holder.tv_jd_1.setBackgroundResource(R.drawable.zwd_1);
				// An n of 0 or 1, a negative n and an n of 11 or more all land here and leave
				// every dot at zwd_0.
				default:
					break;
			}
			// An n of 1, which means scores 10 to 19, never enters the chain above, so the single
			// half dot on tv_jd_1 is set here.
			if(n==1){
				holder.tv_jd_1.setBackgroundResource(R.drawable.zwd_2);
			}
		}
		else
		{
			// Groups whose getIsLine() is not 0 swap the progress strip for the two hint texts.
			holder.tv_zhuanti_hint.setVisibility(View.VISIBLE);
			holder.tv_zhuanti_hint2.setVisibility(View.VISIBLE);
			holder.tv_zhuanti_hint.setText("有新内容放出！");
			holder.ll_jindu.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}
	
	/**
	 * Caches the subviews of one group row, so a recycled row skips findViewById.
	 */
	private class ViewHolder_M
	{
		private TextView tv_zhuanti_title_samll;
		private TextView tv_zhuanti_jt;
		private TextView tv_zhuanti_hint;
		private TextView tv_zhuanti_hint2;
		private TextView tv_jd_5;
		private TextView tv_jd_4;
		private TextView tv_jd_3;
		private TextView tv_jd_2;
		private TextView tv_jd_1;
		private LinearLayout ll_jindu;
	}
	
	/**
	 * Caches the same way for child rows.
	 */
	private class ViewHolder_C
	{
		private RelativeLayout rl_zhuanti_mod;
		private TextView tv_zhuanti_s_title;
		private TextView tv_zhuanti_s_state;
	}

}
