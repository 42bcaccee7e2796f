/*
 * Builds and drives one multiple-choice question page inside a GaoFenActivity. The constructor
 * inflates gf_tempate_cloze, and initView fills the title, stem, options, analysis and answer text
 * from the QuestionInfo. Tapping an option toggles its label in the question's Answer_private
 * string, restyles it and calls getAndSubmitResult. That method grades the whole selection,
 * rewrites the answer text and persists the error and IsZw flags through the activity's DBManager.
 * tv_btn_2 shows or hides the answer panel and its drag bar and sets isMove, which gates the bar's
 * touch handling that moves the panel.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.book.GaoFenActivity;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.system.Const;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选模板
 */
public class GFMultipleTempateView {
	LayoutInflater inflater;
	private List<ViewGroup> views;
	RelativeLayout rl_title;
	TextView tv_answer_title_text,tv_answer_title_text_2,tv_answer_stem,tv_answer_stem_2;
	TextView tv_answer_title_index_2;
	LinearLayout ll_button_table,ll_options_2;
	TextView tv_btn_1,tv_btn_2,tv_btn_3;
	TextView tv_answer,tv_analyze;
	/**
	 * Set by setIDO and null until then, so both ZWLis branches check it before calling ido().
	 */
	IDO NextQuestion;
	private Drawable mDrawable_down,mDrawable_up;
	/**
	 * Touch-down Y relative to rl_bar; paired with topMargin to turn each later move into a margin
	 * offset.
	 */
	int down_Y=0;
	private Context context = null;
	private int selectIndex = -1;
	private RelativeLayout.LayoutParams LP_answer,LP_bar;
	/**
	 * Height supplied by the caller; the lower limit for the answer panel's top margin is this
	 * minus 250dp.
	 */
	private int MaxHeight;
	/**
	 * The answer panel's top margin captured at touch-down, used as the baseline for the whole
	 * drag.
	 */
	private int topMargin;
	
	/** 题目实体 **/
	private QuestionInfo questionInfo;
	private GaoFenActivity act;
	private ViewGroup viewGroup;
	private RelativeLayout rl_question;
	private RelativeLayout rl_answer;
	
	private RelativeLayout rl_bar;

	public GFMultipleTempateView(Context context, LayoutInflater inflater,
			QuestionInfo ques,int MaxHeight,GaoFenActivity act) {
		this.questionInfo = ques;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		this.MaxHeight=MaxHeight;
		viewGroup = (ViewGroup) inflater.inflate(
				R.layout.gf_tempate_cloze, null);
		initView();
	}
	
	public LinearLayout getLLBtn(String CID) {
		return ll_button_table;
	}

	public ViewGroup getView() {
		return viewGroup;
	}

	private void initView() {
		rl_title = (RelativeLayout) viewGroup.findViewById(R.id.rl_title);
		tv_answer_title_text = (TextView) viewGroup.findViewById(R.id.tv_answer_title_text);
		// An empty question name hides the whole title row instead of showing an empty title.
		if(TextUtils.isEmpty(questionInfo.getQuestionName())){
			rl_title.setVisibility(View.GONE);
		}else{
			rl_title.setVisibility(View.VISIBLE);
			tv_answer_title_text.setText(questionInfo.getQuestionName());
		}
		
		rl_question=(RelativeLayout)viewGroup.findViewById(R.id.rl_question);
		rl_answer=(RelativeLayout)viewGroup.findViewById(R.id.rl_answer);
		rl_answer.setVisibility(View.GONE);
		rl_bar=(RelativeLayout)viewGroup.findViewById(R.id.rl_bar);
		rl_bar.setVisibility(View.GONE);
		rl_bar.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
			// Dragging works only while the answer panel is shown (isMove), but the listener
			// returns true either way, so the bar consumes every touch event.
			if(isMove){
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:// 按下
					down_Y = (int) event.getY();
					topMargin=LP_answer.topMargin;
					break;
				case MotionEvent.ACTION_MOVE:// 移动
					int move_Y = (int) event.getY();
					// New margin = topMargin - (down_Y - move_Y), applied only if it lies strictly
					// between 100 and MaxHeight - 250dp. For example, topMargin 400, down_Y 50 and
					// move_Y 20 give 370.
					if(topMargin-(down_Y - move_Y)>100&&topMargin-(down_Y - move_Y)<(MaxHeight-DensityUtil.dip2px(context, 250f))){
					LP_answer.setMargins(0, topMargin-(down_Y - move_Y), 0, 0);
					rl_answer.setLayoutParams(LP_answer);
					}
					break;
				case MotionEvent.ACTION_UP:// 抬起
					// The bar follows the panel only on release. While dragging it stays put, so
					// each getY() stays in the same frame as down_Y.
					LP_bar.setMargins(0, LP_answer.topMargin, 0, 0);
					rl_bar.setLayoutParams(LP_bar);
					break;
				}
			}
				return true;
			}
		});
	    // These are the views' own parameter objects, so calling setMargins and then
	    // setLayoutParams repositions the views.
	    LP_answer=(RelativeLayout.LayoutParams) rl_answer.getLayoutParams();
	    LP_bar=(RelativeLayout.LayoutParams) rl_bar.getLayoutParams();
		tv_answer_stem=(TextView)viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),act.iv_show_big,act.ll_show_big);
		
		ll_options_2=(LinearLayout)viewGroup.findViewById(R.id.ll_options);
		if(questionInfo.getQuestionOptions()==null||questionInfo.getQuestionOptions().length==0){
			ll_options_2.setVisibility(View.GONE);
		}else{
			ll_options_2.setVisibility(View.VISIBLE);
			setOptions(questionInfo.getQuestionOptions());
		}
		tv_analyze=(TextView)viewGroup.findViewById(R.id.tv_analyze);
		ImageHelp.setContent(tv_analyze, questionInfo.getQuestionAnalyze(),act.iv_show_big,act.ll_show_big);
		tv_answer=(TextView)viewGroup.findViewById(R.id.tv_answer);
		// When QuestionAnswer is empty, QuestionASKAnswer is shown instead; getAndSubmitResult
		// applies the same fallback.
		if(TextUtils.isEmpty(questionInfo.getQuestionAnswer())){
			ImageHelp.setContent(tv_answer, questionInfo.getQuestionASKAnswer(),act.iv_show_big,act.ll_show_big);
		}else{
			ImageHelp.setContent(tv_answer, questionInfo.getQuestionAnswer(),act.iv_show_big,act.ll_show_big);
		}
		
		ll_button_table = (LinearLayout) viewGroup.findViewById(R.id.ll_button_table);
		tv_btn_1=(TextView)viewGroup.findViewById(R.id.tv_btn_1);
		tv_btn_2=(TextView)viewGroup.findViewById(R.id.tv_btn_2);
		tv_btn_3=(TextView)viewGroup.findViewById(R.id.tv_btn_3);
		// Buttons 1 and 3 start hidden and share ZWLis; button 2 toggles the answer panel.
		tv_btn_1.setVisibility(View.GONE);
		tv_btn_3.setVisibility(View.GONE);
		tv_btn_1.setOnClickListener(ZWLis);
		tv_btn_3.setOnClickListener(ZWLis);
		tv_btn_2.setOnClickListener(showAnswer);
		// The checkmark marks the stored IsZw state: 0 on the first label, any other value on the
		// third.
		if (questionInfo.getIsZw() == 0) {
			tv_btn_1.setText("√没学会");
			tv_btn_3.setText("我会了");
		}else{
			tv_btn_1.setText("没学会");
			tv_btn_3.setText("√我会了");
		}
	}
	
	/**
	 * True exactly while the answer panel and bar are visible; read by the bar's touch listener
	 * and by upBtn.
	 */
	private boolean isMove=false;
	
	private View.OnClickListener ZWLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_btn_1:// 没掌握
				// The database is written only when the flag actually changes.
				if (questionInfo.getIsZw() != 0) {
					questionInfo.setIsZw(0);
					act.getDBManager_Subject().UpdateQuestion_Zw(questionInfo);
				}
				if (NextQuestion != null) {
					NextQuestion.ido();
				}
				act.ShowGF_Result(questionInfo);
				tv_btn_1.setText("√没学会");
				tv_btn_3.setText("我会了");
				break;
			case R.id.tv_btn_3:// 我已掌握
				// Unlike the first button, this branch always writes IsZw 1 and calls AddZwNum on
				// the UserManager record, so every tap adds to the count before the record is
				// saved.
				questionInfo.setIsZw(1);
				act.getDBManager_Subject().UpdateQuestion_Zw(questionInfo);
				UserManager
						.getInstance(context)
						.getSR()
						.getSQuestion(questionInfo.getQuestionId(), 1).AddZwNum();
				UserManager.getInstance(context).SaveSR();
				if (NextQuestion != null) {
					NextQuestion.ido();
				}
				act.ShowGF_Result(questionInfo);
				tv_btn_1.setText("没学会");
				tv_btn_3.setText("√我会了");
				break;
			}
		}
	};
	private View.OnClickListener showAnswer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Visibility of rl_answer decides the toggle direction; the bar and isMove follow it.
			if (rl_answer.getVisibility() == View.GONE) {
				rl_answer.setVisibility(View.VISIBLE);
				rl_bar.setVisibility(View.VISIBLE);
				isMove=true;
			} else {
				rl_answer.setVisibility(View.GONE);
				rl_bar.setVisibility(View.GONE);
				isMove=false;
			}
			upBtn();
		}
	};
	
	/**
	 * Shows a down arrow with the collapse text while the panel is open, otherwise an up arrow
	 * with the reveal text. Each drawable is loaded once, and its 18x12dp bounds are set because
	 * setCompoundDrawables draws with the drawable's own bounds.
	 */
	private void upBtn() {
		if(isMove){
			if (mDrawable_down == null) {
				mDrawable_down = act.getResources().getDrawable(R.drawable.b_jt_down);
				}
				mDrawable_down.setBounds(0, 0, DensityUtil.dip2px(act, 18),DensityUtil.dip2px(act, 12));
			tv_btn_2.setCompoundDrawables(null, mDrawable_down, null, null);
			tv_btn_2.setText("点击收起");
		}else{
			if (mDrawable_up == null) {
				mDrawable_up = act.getResources().getDrawable(R.drawable.b_jt_up);
			  }
			  mDrawable_up.setBounds(0, 0, DensityUtil.dip2px(act, 18),DensityUtil.dip2px(act, 12));
			tv_btn_2.setCompoundDrawables(null, mDrawable_up, null, null);
			tv_btn_2.setText("点击得答案");
		}
	}
	/**
	 * Inflates one row per option. The index TextView holds the 0/1 selection state as its plain
	 * tag and the option index under R.id.tag_first. The row's tag points to that TextView so
	 * selectOption can reach both. Labels come from Const.optoins_title at the same index, so strs
	 * must not be longer than that array.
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
				ll_options_2.addView(viewOptions);
				views.add(viewOptions);
			}
		}
	}
	private View.OnClickListener selectOption = new View.OnClickListener() {
		public void onClick(View view) {
			TextView tv = (TextView) view.getTag();
			int state = (Integer) tv.getTag();
			int index = (Integer) tv.getTag(R.id.tag_first);
			// Appends the label if it is absent and removes every occurrence if it is present, so
			// Answer_private keeps labels in tap order.
			if(questionInfo.getAnswer_private().indexOf(Const.optoins_title[index])<0){
				String str=questionInfo.getAnswer_private();
				questionInfo.setAnswer_private(str+Const.optoins_title[index]);
			}else{
				String str=questionInfo.getAnswer_private();
				str=str.replace(String.valueOf(Const.optoins_title[index]),"");
				questionInfo.setAnswer_private(str);
			}
			// The tag state flips between 0 and 1 and drives the white or grey style.
			if (state == 0) {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_com_2);
				tv.setTag(1);
			} else {
				tv.setTextColor(Color.parseColor("#CCCCCC"));
				tv.setBackgroundResource(R.drawable.option_com_1);
				tv.setTag(0);
			}
			// Every tap regrades at once, so the answer text and the stored flags track the
			// current selection.
			getAndSubmitResult();
			act.ShowGF_Result(questionInfo);
		}
	};

	public void setIDO(IDO ido) {
		NextQuestion=ido;
	}

	/** 求用户最终提交结果 **/
	public void getAndSubmitResult(){
		// falg ends true when the selection is wrong: a chosen label is missing from the answer,
		// or some correct label was not chosen.
		boolean falg=false;
		String str = questionInfo.getAnswer_private().trim();
		// An empty QuestionAnswer falls back to QuestionASKAnswer, as for the shown answer.
		String ans=(TextUtils.isEmpty(questionInfo.getQuestionAnswer())?questionInfo.getQuestionASKAnswer():questionInfo.getQuestionAnswer()).trim();
		// Each chosen character is removed from the answer copy. With answer "AC" and selection
		// "CA", ans becomes "A" and then "", which counts as correct. With "A" alone, "C" is left,
		// which counts as wrong. With "ABC", "B" is not found, which counts as wrong.
		char[] c = str.toCharArray();
		for (char ch : c){
			int ch_index=ans.indexOf(String.valueOf(ch));
			if(ch_index>=0){
				ans=ans.replace(String.valueOf(ch),"");
			}else{
				falg=true;
			}
		}
	    // Leftover answer characters mean the selection was incomplete.
	    if(ans.length()>0){
	    	falg=true;
	    }
		if(!falg){//正确
			tv_answer=(TextView)viewGroup.findViewById(R.id.tv_answer);
			if(TextUtils.isEmpty(questionInfo.getQuestionAnswer())){
				ImageHelp.setContent(tv_answer, "回答正确  \n正确答案"+questionInfo.getQuestionASKAnswer()+"  您的答案"+questionInfo.getAnswer_private().trim(),act.iv_show_big,act.ll_show_big);
			}else{
				ImageHelp.setContent(tv_answer, "回答正确   \n正确答案"+questionInfo.getQuestionAnswer()+"  您的答案"+questionInfo.getAnswer_private().trim(),act.iv_show_big,act.ll_show_big);
			}
		}else{//回答错误
			if(TextUtils.isEmpty(questionInfo.getQuestionAnswer())){
				ImageHelp.setContent(tv_answer, "回答错误 \n正确答案"+questionInfo.getQuestionASKAnswer()+"  您的答案"+questionInfo.getAnswer_private().trim(),act.iv_show_big,act.ll_show_big);
			}else{
				ImageHelp.setContent(tv_answer, "回答错误   \n正确答案"+questionInfo.getQuestionAnswer()+"  您的答案"+questionInfo.getAnswer_private().trim(),act.iv_show_big,act.ll_show_big);
			}
		}
		// The error flag (1 = wrong) is written to the database only when it differs from the
		// stored value.
		if (questionInfo.getIsError() != (falg?1:0)) {
			questionInfo.setIsError(falg?1:0);
			act.getDBManager_Subject().UpdateQuestion_Error(questionInfo);
		}
		// A correct answer also sets IsZw from 0 to 1, but a wrong answer never clears it.
		if (questionInfo.getIsZw()==0&&!falg) {
			questionInfo.setIsZw(1);
			act.getDBManager_Subject().UpdateQuestion_Zw(questionInfo);
		}
	}
}
