/*
 * Renders one multiple-choice question for QuestionODQActivity from the answer_tempate_single
 * layout, with the title bar hidden. The constructor stores the question and the host, then
 * initView fills the title line, the stem and one row per option. Each option row toggles on its
 * own. A click flips its highlight and adds or removes that option's title in the question's
 * answer_private string, which holds the running record of the user's choices.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.system.Const;
import com.elbevio.college.system.ImageHelp;

import java.util.ArrayList;
import java.util.List;

public class ODQMultipleOptionTempateView {

	LinearLayout ll_button_table;
	RelativeLayout rl_title;
	TextView tv_answer_title_index;
	TextView tv_answer_title_text;
	TextView tv_answer_stem;
	
	
	int down_Y = 0;
	
	
	LinearLayout ll_options;
	private List<ViewGroup> views;
	
	/**
	 * 构造函数
	 */
	private Context context = null;
	public ODQMultipleOptionTempateView(Context context, LayoutInflater inflater, QuestionInfo ques, QuestionODQActivity act){
		questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		viewGroup = (ViewGroup) inflater.inflate(R.layout.answer_tempate_single, null);
		initView();
	}
	
	public LinearLayout getLLBtn(){
		return ll_button_table;
	}
	
	LayoutInflater inflater;
	private QuestionInfo questionInfo;
	private QuestionODQActivity act;
 
	public ViewGroup getView() {
		return viewGroup;
	}
	
	ViewGroup viewGroup;

	private void initView() {

		rl_title = (RelativeLayout) viewGroup.findViewById(R.id.rl_title);
		rl_title.setVisibility(View.GONE);
		
		
		
		tv_answer_title_text = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_text);
		// The title reads as the question name followed by its year and source in parentheses.
		String title_tem = questionInfo.getQuestionName()+". ("
				+questionInfo.getQuestionYear()+"中考."
				+questionInfo.getQuestionSource() + ")";
		tv_answer_title_text.setText(title_tem);
		tv_answer_title_index = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_index);
		tv_answer_stem = (TextView) viewGroup
				.findViewById(R.id.tv_answer_stem);
		// The stem goes through ImageHelp together with the host's iv_show_big and ll_show_big
		// views.
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),
				act.iv_show_big, act.ll_show_big);
		ll_options = (LinearLayout) viewGroup.findViewById(R.id.ll_options);
		setOptions(questionInfo.getQuestionOptions());
		
		
		ll_button_table = (LinearLayout) viewGroup
				.findViewById(R.id.ll_button_table);
		
		
		
		tv_answer_title_text = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_text);
	}

	public void setTitleIndex(String str) {
		tv_answer_title_index.setText(Html.fromHtml(str));
	}

	private void setOptions(String[] strs) {
		// A null or empty option array adds no rows and leaves views null.
		if (strs == null || strs.length == 0) {
			return;
		}
		views = new ArrayList<ViewGroup>();
		for (int i = 0; i < strs.length; i++) {
			ViewGroup view = (ViewGroup) inflater
					.inflate(R.layout.answer_option_multiple, null);
			TextView tv_index = (TextView) view
					.findViewById(R.id.tv_answer_option_index);
			// Titles come from Const.optoins_title by position, so more options than that array
			// holds would throw ArrayIndexOutOfBoundsException.
			tv_index.setText(Const.optoins_title[i]);
			tv_index.setTag(0);// 选中状态，0为未选
			tv_index.setTag(R.id.tag_first, i);// 所代表的下标
			view.setTag(tv_index);// 这里存的是textview
			

			TextView tv_centent = (TextView) view
					.findViewById(R.id.tv_answer_option_centent);
			ImageHelp.setContent_Options(tv_centent, strs[i], act.iv_show_big,
					act.ll_show_big);
			// Only the row listens for clicks; the listener reaches the index view through the
			// row's tag.
			view.setOnClickListener(selectOption);
			ll_options.addView(view);
			views.add(view);
		}
	}

	/**
	 * 用于改变用户所选的选项
	 */
	private View.OnClickListener selectOption = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			TextView tv = (TextView) view.getTag();
			/** 标记状态，0则没选，1是选中 */
			int state = (Integer) tv.getTag();
			/** 标记用户点的是第几个 */
			int index = (Integer) tv.getTag(R.id.tag_first);
			// answer_private must be non-null. A title not yet in it is appended and one already
			// in it is removed, so choosing index 0 then index 2 records both titles in click
			// order, and choosing index 0 again leaves only index 2's title.
			if(questionInfo.getAnswer_private().indexOf(Const.optoins_title[index])<0){
				String str = questionInfo.getAnswer_private();
				questionInfo.setAnswer_private(str+Const.optoins_title[index]);	
			}else{
				String str = questionInfo.getAnswer_private();
				str = str.replace(String.valueOf(Const.optoins_title[index]), "");
				questionInfo.setAnswer_private(str);
			}
			// The highlight follows the 0/1 state tag on the index view, tracked apart from
			// answer_private.
			if (state == 0) {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_com_2);
				tv.setTag(1);
			} else {
				tv.setTextColor(Color.parseColor("#CCCCCC"));
				tv.setBackgroundResource(R.drawable.option_com_1);
				tv.setTag(0);
			}

		}
	};

}
