/*
 * Builds one multiple-choice question view for a QuestionActivity from the answer_tempate_single
 * layout. The constructor wires a title tap that posts ShowHeadTitleEvent on the default EventBus,
 * then initView fills the title, stem and option rows. Tapping an option toggles its label in the
 * question's Answer_private string and restyles its index; no grading or result display happens
 * here.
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
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.event.AnswerEvent;
import com.elbevio.college.system.Const;
import com.elbevio.college.system.ImageHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选模板
 */
public class MultipleOptionTempateView {
	LayoutInflater inflater;
	private List<ViewGroup> views;
	private List<TextView> tvs;
	TextView tv_answer_title_text;
	TextView tv_answer_title_index;//序号与章节名
	TextView tv_answer_stem;
	LinearLayout ll_options;
	LinearLayout ll_button_table;
	int down_Y=0;
	private Context context = null;
	/** 题目实体 **/
	private QuestionInfo questionInfo;
	private QuestionActivity act;
	ViewGroup viewGroup;
	private RelativeLayout rl_title;

	public MultipleOptionTempateView(Context context, LayoutInflater inflater,
			QuestionInfo ques,QuestionActivity act) {
		this.questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		// Inflated without a parent; the caller places it via getView().
		viewGroup = (ViewGroup) inflater.inflate(R.layout.answer_tempate_single, null);
		rl_title=(RelativeLayout)viewGroup.findViewById(R.id.rl_title);
		// Tapping the title row posts a ShowHeadTitleEvent on the default EventBus.
		rl_title.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnswerEvent.ShowHeadTitleEvent());
			}
		});
		initView();
	}
	
	public LinearLayout getLLBtn() {
		return ll_button_table;
	}

	public ViewGroup getView() {
		return viewGroup;
	}

	private void initView() {
		tv_answer_title_text = (TextView) viewGroup.findViewById(R.id.tv_answer_title_text);
		// The title joins name, year and source with fixed text; a null year or source appears as
		// "null".
		String title_tem=questionInfo.getQuestionName()+". "+"("+questionInfo.getQuestionYear()+"中考."+questionInfo.getQuestionSource()+")";
		tv_answer_title_text.setText(title_tem);
		tv_answer_title_index=(TextView)viewGroup.findViewById(R.id.tv_answer_title_index);
		tv_answer_stem=(TextView)viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),act.iv_show_big,act.ll_show_big);
		ll_options=(LinearLayout)viewGroup.findViewById(R.id.ll_options);
		setOptions(questionInfo.getQuestionOptions());
		ll_button_table = (LinearLayout) viewGroup.findViewById(R.id.ll_button_table);
		tv_answer_title_text=(TextView)viewGroup.findViewById(R.id.tv_answer_title_text);
	}
	
	/**
	 * The text is parsed as HTML via Html.fromHtml, so markup in str is rendered rather than shown
	 * literally.
	 */
	public void setTitleIndex(String str){
		tv_answer_title_index.setText(Html.fromHtml(str));
	}
	
	/**
	 * Same row scheme as the GF template: the state tag and the R.id.tag_first index live on the
	 * index TextView, and the row's tag points to it. A null or empty array adds no rows.
	 */
	private void setOptions(final String[] strs) {
		if (strs == null||strs.length==0) {
			return;
		}else{
			views = new ArrayList<ViewGroup>();
			for (int i = 0; i < strs.length; i++) {
				ViewGroup viewOptions = (ViewGroup) inflater.inflate(
						R.layout.answer_option_multiple, null);
				TextView tv_index = (TextView) viewOptions
						.findViewById(R.id.tv_answer_option_index);
				tv_index.setText(Const.optoins_title[i]);
				tv_index.setTag(0);
				tv_index.setTag(R.id.tag_first, i);
				viewOptions.setTag(tv_index);
				TextView tv_centent = (TextView) viewOptions
						.findViewById(R.id.tv_answer_option_centent);
				ImageHelp.setContent_Options(tv_centent, strs[i],act.iv_show_big,act.ll_show_big);
				viewOptions.setOnClickListener(selectOption);
				ll_options.addView(viewOptions);
				views.add(viewOptions);
			}
		}
	}
	
	private View.OnClickListener selectOption = new View.OnClickListener() {
		public void onClick(View view) {
			TextView tv = (TextView) view.getTag();
			int state = (Integer) tv.getTag();
			int index = (Integer) tv.getTag(R.id.tag_first);
			// Adds the label if it is absent and removes it if it is present. Unlike the GF
			// template, nothing grades or stores the selection here, so Answer_private only
			// records it.
			if(questionInfo.getAnswer_private().indexOf(Const.optoins_title[index])<0){
				String str=questionInfo.getAnswer_private();
				questionInfo.setAnswer_private(str+Const.optoins_title[index]);
			}else{
				String str=questionInfo.getAnswer_private();
				str=str.replace(String.valueOf(Const.optoins_title[index]),"");
				questionInfo.setAnswer_private(str);
			}
			// The visual state flips independently of Answer_private; both start in step because
			// each row's tag starts at 0.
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
