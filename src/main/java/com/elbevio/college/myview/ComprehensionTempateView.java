/*
 * Builds the reading-comprehension answer page from answer_tempate_compre. The constructor wires
 * the title bar to post a ShowHeadTitleEvent on the EventBus, then fills the "name.
 * (year中考.source)" title line and the stem. The stem comes from getQuestionCMain. The caller
 * places getView, fills the number with setTitleIndex and uses getLLBtn for the button strip.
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
import com.elbevio.college.system.ImageHelp;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ComprehensionTempateView {
	/**
	 * 阅读理解
	 * */
	private List<ViewGroup> views;

	TextView tv_answer_title_text ;
	TextView tv_answer_title_index;
	TextView tv_answer_stem ;
	LinearLayout ll_button_table;
	int down_Y = 0;
	ViewGroup viewGroup;
	private RelativeLayout rl_title;
	private Context context = null;
	/**
	 * Toggle for a multi-select option: the clicked view's tag must be a TextView whose own tag is
	 * Integer 0 or 1, and each click flips colour, background and tag between the two states.
	 */
	private View.OnClickListener selectOption = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			TextView tv = (TextView) view.getTag();
			int state = (Integer) tv.getTag();
			if (0 == state){
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_com_2);
				tv.setTag(1);
			}else{
				tv.setTextColor(Color.parseColor("#CCCCCC"));
				tv.setBackgroundResource(R.drawable.option_com_1);
				tv.setTag(0);
			}
		}
	};
	LayoutInflater inflater ;
	private QuestionInfo questionInfo ;

	private QuestionActivity act;

	public ComprehensionTempateView(Context context,LayoutInflater inflater,QuestionInfo ques,QuestionActivity act){

		this.questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;

		viewGroup = (ViewGroup)inflater.inflate(R.layout.answer_tempate_compre, null);
		rl_title = (RelativeLayout)viewGroup.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnswerEvent.ShowHeadTitleEvent());
				
			}
		});
		initView();
	}
	public ViewGroup getView(){
		return viewGroup;
	}
	public LinearLayout getLLBtn(){
		return ll_button_table ;
	}

	private void initView(){

		tv_answer_title_text = (TextView)viewGroup.findViewById(R.id.tv_answer_title_text);
		String title_tem =questionInfo.getQuestionName()+ ". " +  "("+ questionInfo.getQuestionYear() +"中考."+questionInfo.getQuestionSource()+")";
		tv_answer_title_text.setText(title_tem);

		tv_answer_title_index =  (TextView)viewGroup.findViewById(R.id.tv_answer_title_index);

		tv_answer_stem =  (TextView)viewGroup.findViewById(R.id.tv_answer_stem);
		// The stem shows the secondary content, the same field the cloze page puts in its second
		// stem.
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),act.iv_show_big,act.ll_show_big);

		ll_button_table = (LinearLayout)viewGroup.findViewById(R.id.ll_button_table);

	}

	/**
	 * 设置题号
	 * */
	public void setTitleIndex(String title){
		// Parsed as HTML, so markup in the number string is rendered.
		tv_answer_title_index.setText(Html.fromHtml(title));
	}
	public RelativeLayout getRl_title() {
		return rl_title;
	}
	/**
	 * Only replaces the stored reference. The ShowHeadTitleEvent click listener stays on the view
	 * inflated in the constructor.
	 */
	public void setRl_title(RelativeLayout rl_title) {
		this.rl_title = rl_title;
	}

}
