/*
 * Renders one single-choice question for QuestionActivity from the answer_tempate_single layout,
 * leaving the title bar visible. Clicking the title bar posts AnswerEvent.ShowHeadTitleEvent on
 * the default EventBus for any subscriber. Clicking either an option row or its content text
 * selects that option. A selection replaces the question's answer_private with that option's
 * title. An IDO set through setIDO runs on the first selection when the host's answer_type is 0.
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
import com.elbevio.college.book.QuestionActivity;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.event.AnswerEvent;
import com.elbevio.college.system.Const;
import com.elbevio.college.system.ImageHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SingleOptionTempateView {
	
	LinearLayout ll_button_table;
	TextView tv_answer_title_index;
	TextView tv_answer_title_text;
	TextView tv_answer_stem;
	TextView tv_btn_1;
	
	int down_Y = 0; 
	private RelativeLayout rl_title; 
	
	LinearLayout ll_options;
	private List<ViewGroup> views;
	
	/**
	 * 构造函数
	 */
	private Context context = null;
	public SingleOptionTempateView(Context context, LayoutInflater inflater, QuestionInfo ques, QuestionActivity act){

		questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		viewGroup = (ViewGroup) inflater.inflate(R.layout.answer_tempate_single, null);
		rl_title=(RelativeLayout)viewGroup.findViewById(R.id.rl_title);
		// Bound in the constructor before initView; this class never hides the title bar, so the
		// click stays reachable.
		rl_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnswerEvent.ShowHeadTitleEvent());
			}
		});
		initView();
	}
	IDO NextQuestion;
	LayoutInflater inflater;
	private QuestionInfo questionInfo;
	private QuestionActivity act;
 
	public ViewGroup getView() {
		return viewGroup;
	}
	
	ViewGroup viewGroup;
	
	public LinearLayout.LayoutParams getLp(){

		// Fetched again on every call; the cast needs tv_btn_1 to sit in a LinearLayout.
		tv_btn_1= (TextView) viewGroup.findViewById(R.id.tv_btn_1);
		
		return (LinearLayout.LayoutParams) tv_btn_1.getLayoutParams();
	}
	public LinearLayout getLLBtn(){
		return ll_button_table;
	}

	private void initView() {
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
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),
				act.iv_show_big, act.ll_show_big);
		ll_options = (LinearLayout) viewGroup.findViewById(R.id.ll_options);
		setOptions(questionInfo.getQuestionOptions());
		
		
		ll_button_table = (LinearLayout) viewGroup
				.findViewById(R.id.ll_button_table);
	}

	public void setTitleIndex(String str) {
		tv_answer_title_index.setText(Html.fromHtml(str));
	}

	
	public void setIDO(IDO ido) {
		this.NextQuestion = ido;
	}

	private void setOptions(String[] strs) {
		if (strs == null || strs.length == 0) {
			return;
		}
		views = new ArrayList<ViewGroup>();
		for (int i = 0; i < strs.length; i++) {
			ViewGroup view = (ViewGroup) inflater
					.inflate(R.layout.answer_option_single, null);
			TextView tv_index = (TextView) view
					.findViewById(R.id.tv_answer_option_index);
			tv_index.setText(Const.optoins_title[i]);
			tv_index.setTag(i);
			view.setTag(tv_index);// 这里存的是textview

			TextView tv_centent = (TextView) view
					.findViewById(R.id.tv_answer_option_centent);
			ImageHelp.setContent_Options(tv_centent, strs[i], act.iv_show_big,
					act.ll_show_big);
			// The content text carries the same index-view tag as the row, so the shared listener
			// resolves a click from either source to the index view.
			tv_centent.setTag(tv_index);
			tv_centent.setOnClickListener(selectOption);
			view.setOnClickListener(selectOption);
			ll_options.addView(view);
			views.add(view);
		}
	}

	/**
	 * 当前选中选项的下标，-1表示未选
	 */
	private int selectIndex = -1;

	/**
	 * 用于改变用户所选的选项
	 */
	private View.OnClickListener selectOption = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			TextView tv = (TextView) view.getTag();

			// Reselecting the current option greys it and then highlights it again, so it stays
			// selected.
			if (selectIndex >= 0) {
				TextView tv_old = (TextView) views.get(selectIndex).getTag();
				
				tv_old.setTextColor(Color.parseColor("#CCCCCC"));
				tv_old.setBackgroundResource(R.drawable.option_sin_1);

				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
				
			} else {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
				// Only the first selection on this view calls NextQuestion, and only for
				// answer_type 0 with a callback set.
				if(act.answer_type==0){
					if(NextQuestion!=null){
						NextQuestion.ido();
					}
				}
			}

			// Choosing index 0 then index 2 leaves answer_private as optoins_title[2]; only the
			// last pick is kept.
			selectIndex = (Integer) tv.getTag();
			questionInfo.setAnswer_private(Const.optoins_title[selectIndex]);
		}
	};

}
