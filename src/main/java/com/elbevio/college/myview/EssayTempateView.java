/*
 * Builds the essay answer page from the same answer_tempate_compre layout as the comprehension
 * page. The constructor sets a title click to post a ShowHeadTitleEvent, then initView fills the
 * "name. (year中考.source)" title and the stem from getQuestionCMain. setViewContent can later clear
 * the title and put getQuestionMain in the stem. The caller attaches getView, sets the number with
 * setTitleIndex and adds buttons through getLLBtn.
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

public class EssayTempateView {
	/**
	 * 作文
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
	 * Two-state toggle: expects the clicked view's tag to be a TextView tagged Integer 0 or 1 and
	 * flips it between gray option_com_1 and white option_com_2.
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
	
	public EssayTempateView(Context context,LayoutInflater inflater,QuestionInfo ques,QuestionActivity act){
		
		this.questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;

		// Same layout as the comprehension page, so the view ids looked up in initView must exist
		// in answer_tempate_compre.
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
		return ll_button_table;
	}

	private void initView(){

		tv_answer_title_text = (TextView)viewGroup.findViewById(R.id.tv_answer_title_text);
		String title_tem =questionInfo.getQuestionName()+ ". " +  "("+ questionInfo.getQuestionYear() +"中考."+questionInfo.getQuestionSource()+")";
		tv_answer_title_text.setText(title_tem);
		
		tv_answer_title_index =  (TextView)viewGroup.findViewById(R.id.tv_answer_title_index);
		
		tv_answer_stem =  (TextView)viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),act.iv_show_big,act.ll_show_big);
		
		ll_button_table = (LinearLayout)viewGroup.findViewById(R.id.ll_button_table);

		
	}
	/**
	 * 设置题号
	 * */
	public void setTitleIndex(String title){
		// Parsed as HTML, so the caller can style the question number with markup.
		tv_answer_title_index.setText(Html.fromHtml(title));
	}
	/**
	 * Clears the title line and replaces the stem's secondary content with the main question
	 * content, reusing the image viewer views taken from the activity.
	 */
	private void setViewContent(){
		tv_answer_title_text .setText("");
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionMain(),act.iv_show_big,act.ll_show_big);
	}
	public RelativeLayout getRl_title() {
		return rl_title;
	}
	/**
	 * Replaces only the stored reference. The view inflated in the constructor keeps its click
	 * listener and stays in the layout.
	 */
	public void setRl_title(RelativeLayout rl_title) {
		this.rl_title = rl_title;
	}
	
}
