/*
 * Builds the answer page for a passage question with single-choice options, such as cloze, reading
 * comprehension, five-choose-four or task reading. The constructor inflates answer_tempate_cloze
 * and makes a title click post a ShowHeadTitleEvent. initView then fills the titles, both stems
 * and one row per option. Each option row is tagged with its index label, and that label is tagged
 * with its integer position, so one shared listener can go from any clicked row to the answer
 * letter it stores in the QuestionInfo. A drag handle moves the answer pane by changing its top
 * margin. Call setIDO before the first pick if auto-advance is wanted.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.ImageHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClozeTempateView {

	/**
	 * 完型填空
	 * */
	private List<ViewGroup> views;
	
	TextView tv_answer_title_text ;
	TextView tv_answer_title_index;
	TextView tv_answer_stem ;
	TextView tv_answer_title_text_2 ;
	TextView tv_answer_title_index_2;
	TextView tv_answer_stem_2 ;
	LinearLayout ll_button_table;
	LinearLayout ll_options_2;
	/**
	 * Finger Y and pane top margin captured on ACTION_DOWN, used as the base for every later
	 * ACTION_MOVE.
	 */
	private int down_Y = 0;
	private int topMargin;
	private RelativeLayout.LayoutParams LP_answer;
	private RelativeLayout.LayoutParams LP_bar;
	private ViewGroup viewGroup;
	private RelativeLayout rl_question;
	private RelativeLayout rl_answer;
	private RelativeLayout rl_bar;
	private RelativeLayout rl_title;
	private Context context = null;
	private int selectIndex = -1;
	/**
	 * The first pick (selectIndex still -1) only highlights, then calls NextQuestion.ido() when
	 * act.answer_type is 0 and a callback is set. Later picks gray out the previous label and
	 * highlight the new one without advancing. Re-clicking the current option grays and then
	 * re-highlights the same label, so it stays selected. Example: picking 2 and then 0 leaves
	 * label 0 white, selectIndex 0, and answer Const.optoins_title[0].
	 */
	private View.OnClickListener selectOption = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			TextView tv = (TextView) view.getTag();
			if (selectIndex >= 0){
				TextView tv_old = (TextView) views.get(selectIndex).getTag();
				tv_old.setTextColor(Color.parseColor("#CCCCCC"));
				tv_old.setBackgroundResource(R.drawable.option_sin_1);
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
			}else{
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
				if (act.answer_type == 0 && NextQuestion != null) {
					NextQuestion.ido();
				}
			}
			// The position comes from the label's tag set in setOptions and indexes the same
			// Const.optoins_title table used for the labels, so the stored answer letter matches
			// the letter shown.
			selectIndex = (Integer) tv.getTag();
			questionInfo.setAnswer_private(Const.optoins_title[selectIndex]);
		}
	};
    LayoutInflater inflater ;
	private QuestionInfo questionInfo ;

	private QuestionActivity act;
	/**
	 * Screen-height limit passed in by the caller; a drag can't push the answer pane's top past
	 * this minus 150dp.
	 */
	private int MaxHeight;
	
	IDO NextQuestion;	
	
	public ClozeTempateView(Context context,LayoutInflater inflater,QuestionInfo ques,int maxHeight,QuestionActivity act){

		this.questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		MaxHeight = maxHeight;
		viewGroup = (ViewGroup)inflater.inflate(R.layout.answer_tempate_cloze, null);
		
		rl_title = (RelativeLayout)viewGroup.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnswerEvent.ShowHeadTitleEvent());
			}
		});
		initView();
	}
	public LinearLayout getLLBtn(){
		return ll_button_table ;
	}
	public ViewGroup getView(){
		return viewGroup;
	}

	private void initView(){
		rl_question = (RelativeLayout) viewGroup.findViewById(R.id.rl_question);
		rl_answer = (RelativeLayout) viewGroup.findViewById(R.id.rl_answer);
		rl_bar = (RelativeLayout) viewGroup.findViewById(R.id.rl_bar);
		// The new margin is the margin at touch-down minus the finger's upward travel. Example:
		// margin 400, down at 50, now at 20 gives 370, which is accepted only if it is above 100
		// px and below MaxHeight minus 150dp. Only the answer pane moves during the drag. The bar
		// is moved on release, so getY stays relative to an unmoved bar. Returning true keeps MOVE
		// and UP events coming.
		rl_bar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				int action = event.getAction();
				
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					down_Y = (int) event.getY();
					topMargin = LP_answer.topMargin;
					break;

				case MotionEvent.ACTION_MOVE:
					int new_Y = (int) event.getY();
					//最小高度100px  最大高度MaxHeight-150dp
					if((topMargin - (down_Y-new_Y)) > 100){
						if ((topMargin - (down_Y-new_Y)) < (MaxHeight - DensityUtil.dip2px(context, 150))) {
							LP_answer.setMargins(0, topMargin - (down_Y-new_Y), 0, 0);
							rl_answer.setLayoutParams(LP_answer);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					LP_bar.setMargins(0, LP_answer.topMargin, 0, 0);
					rl_bar.setLayoutParams(LP_bar);
					break;

				default:
					break;
				}
				
				return true;
			}
		});
		
		// These params are changed in place and set back on their views by the touch listener.
		// They are read here in the constructor, before any touch can arrive.
		LP_answer = (RelativeLayout.LayoutParams) rl_answer.getLayoutParams();
		LP_bar = (RelativeLayout.LayoutParams) rl_bar.getLayoutParams();
		
		tv_answer_title_text = (TextView)viewGroup.findViewById(R.id.tv_answer_title_text);
		// Example: name "3", year 2015 and source "S" give "3. (2015中考.S)".
		String title_tem =questionInfo.getQuestionName()+ ". " +  "("+ questionInfo.getQuestionYear() +"中考."+questionInfo.getQuestionSource()+")";
		tv_answer_title_text.setText(title_tem);
		
		tv_answer_title_index =  (TextView)viewGroup.findViewById(R.id.tv_answer_title_index);
		
		tv_answer_stem =  (TextView)viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionMain(),act.iv_show_big,act.ll_show_big);
		
		tv_answer_title_text_2 =  (TextView)viewGroup.findViewById(R.id.tv_answer_title_text_2);
		// Types 5, 7 and 8 get their own heading. Any other type falls back to the cloze heading.
		if(questionInfo.getQuestionType()==5){ //阅读理解
			tv_answer_title_text_2.setText("阅读理解");
		}else if (questionInfo.getQuestionType()==7) {//五选四
			tv_answer_title_text_2.setText("五选四");
		}else if (questionInfo.getQuestionType()==8) {//任务性阅读
			tv_answer_title_text_2.setText("任务性阅读");
		}else {
			tv_answer_title_text_2.setText("完形填空");
		}
		tv_answer_title_index_2 =  (TextView)viewGroup.findViewById(R.id.tv_answer_title_index_2);
		tv_answer_title_index_2.setText("");
		
		tv_answer_stem_2 =  (TextView)viewGroup.findViewById(R.id.tv_answer_stem_2);
		// A blank secondary stem after trim hides its view, so no empty gap is left above the
		// options.
		if (questionInfo.getQuestionCMain().trim().length()>0) {
			ImageHelp.setContent(tv_answer_stem_2, questionInfo.getQuestionCMain(),act.iv_show_big,act.ll_show_big);
		}else {
			tv_answer_stem_2.setVisibility(View.GONE);
		}
		

		ll_options_2  = (LinearLayout)viewGroup.findViewById(R.id.ll_options_2);
		setOptions(questionInfo.getQuestionOptions());

		ll_button_table = (LinearLayout)viewGroup.findViewById(R.id.ll_button_table);

		
	}
	/**
	 * Swaps the two texts: the secondary content goes into the first stem and the main content
	 * into the second, and both title lines are cleared.
	 */
	private void setViewContent(){
		tv_answer_title_text .setText("");
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),act.iv_show_big,act.ll_show_big);
		tv_answer_title_text_2 .setText("");
		ImageHelp.setContent(tv_answer_stem_2, questionInfo.getQuestionMain(),act.iv_show_big,act.ll_show_big);
	}
	/**
	 * 设置选项
	 * */
	private void setOptions(String[] options){

		// With no options no rows are added and views stays null. No row exists to click, so the
		// listener that reads views never runs.
		if(options==null || options.length==0)
			return;
		
		views= new ArrayList<ViewGroup>();
		for(int i=0;i<options.length;i++){
			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.answer_option_single, null);
			TextView tv_index = (TextView)view.findViewById(R.id.tv_answer_option_index);
			tv_index.setText(Const.optoins_title[i]);
			tv_index.setTag(i);
			view.setTag(tv_index);
			
			TextView tv_centent = (TextView)view.findViewById(R.id.tv_answer_option_centent);
			ImageHelp.setContent_Options(tv_centent, options[i],act.iv_show_big,act.ll_show_big);
			view.setOnClickListener(selectOption);
			ll_options_2.addView(view);
			views.add(view);
		}
		
	}
	/**
	 * 设置NextQuestion事件
	 * */
	public void setIDO(IDO ido){
		NextQuestion = ido;
	}
	/**
	 * 设置题号
	 * */
	public void setTitleIndex(String title){
		// The text is parsed as HTML, so the caller may pass markup such as font colour tags.
		tv_answer_title_index.setText(Html.fromHtml(title));
	}
}
