/*
 * Builds the analysis panel for one question. It inflates a layout, caches its sub-views, and
 * reveals only the sections whose text in the QuestionInfo is non-empty. The constructor runs a
 * fixed sequence: inflate the layout, bind views and fill the stem in initView, hide every section
 * and reveal the answer by question type, reveal the other content sections, then apply the
 * example index. Option rows are inflated one per option string and marked by comparing their
 * titles with the correct answer and the user's answer. Every piece of text goes through ImageHelp
 * with the shared iv and ll, and callers fetch the root through getView.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.system.Const;
import com.elbevio.college.system.ImageHelp;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeTempateView{
	ViewGroup viewGroup = null;
	LinearLayout ll_qmain,ll_analyze,ll_translate,ll_answer,ll_hint,ll_example,ll_options_mod,ll_options,ll_hexincihui;
	RelativeLayout rl_stem,rl_translate_title;
	TextView tv_translate_text,tv_qmain_text,tv_analyze_text,tv_answer_text,tv_hint_text,tv_example_text,tv_answer_stem,tv_example_d,tv_example_p,tv_example_g,tv_hexincihui_text;
	/**
	 * Example_index starts from the question's stored index and is replaced whenever an example
	 * tab is clicked.
	 */
	int Example_index,down_Y = 0;
	private QuestionInfo questionInfo;
	/**
	 * Holds one entry per option row inflated by setOptions, in option order.
	 */
	private List<ViewGroup> views;
	LayoutInflater inflater;
	private Context context = null;
	/**
	 * iv and ll are passed unchanged to every ImageHelp call made here.
	 */
	TouchImageView iv;
	LinearLayout ll;
	/**
	 * The cast relies on the Integer tags 0, 1 and 2 that initView sets on the three example tabs;
	 * a clicked view without an Integer tag would throw ClassCastException.
	 */
	private OnClickListener showExample = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Example_index = (Integer)arg0.getTag();
			showExampleByType(Example_index);
			
		}
	};
	/**
	 * Tapping the translation title toggles only the translation text; the surrounding section is
	 * shown only when a translation exists.
	 */
	private OnClickListener translate_showOrdimss = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(tv_translate_text.getVisibility()==View.GONE){
				tv_translate_text.setVisibility(View.VISIBLE);
			}else{
				tv_translate_text.setVisibility(View.GONE);
			}
			
		}
	};
	/**
	 * Fields are assigned before initView because initView reads questionInfo, iv and ll. initView
	 * must run before setShowModByQuestion, which dereferences the ll_ section fields it binds.
	 */
	public AnalyzeTempateView(Context context,LayoutInflater inflater,QuestionInfo ques,TouchImageView iv,LinearLayout ll) {
		questionInfo = ques;
		this.context = context;
		this.inflater = inflater;
		Example_index = ques.getExample_index();
		this.iv = iv;
		this.ll = ll;
		viewGroup = (ViewGroup)inflater.inflate(R.layout.analyze_mod, null);
		initView();
		setShowModByQuestion(questionInfo);
		showExampleByType(Example_index);
	}
	
	private void showExampleByType(int index){
		
	}
	
	/**
	 * All eight sections are hidden first, so only the ones backed by content reappear. Types 0,
	 * 1, 2, 5 and 7 read getQuestionAnswer, while types 3 and 4 read getQuestionASKAnswer. Any
	 * other type, such as 6, gets no answer section; for example, type 3 with an empty ASK answer
	 * leaves ll_answer gone.
	 */
	private void setShowModByQuestion(QuestionInfo ques){
		ll_qmain.setVisibility(View.GONE);
		ll_analyze.setVisibility(View.GONE);
		ll_translate.setVisibility(View.GONE);
		ll_answer.setVisibility(View.GONE);
		ll_hint.setVisibility(View.GONE);
		ll_example.setVisibility(View.GONE);
		ll_options_mod.setVisibility(View.GONE);
		ll_hexincihui.setVisibility(View.GONE);
		switch (ques.getQuestionType()) {
		case 0:
			if(ques.getQuestionAnswer()!=null&&ques.getQuestionAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionAnswer(), iv, ll);
			}
			break;
		case 1:
			if(ques.getQuestionAnswer()!=null&&ques.getQuestionAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionAnswer(), iv, ll);
			}
			break;
		case 2:
			if(ques.getQuestionAnswer()!=null&&ques.getQuestionAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionAnswer(), iv, ll);
			}
			break;
		case 3:
			if(ques.getQuestionASKAnswer()!=null&&ques.getQuestionASKAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionASKAnswer(), iv, ll);
			}
			break;
		case 4:
			if(ques.getQuestionASKAnswer()!=null&&ques.getQuestionASKAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionASKAnswer(), iv, ll);
			}
			break;
		case 5:
			if(ques.getQuestionAnswer()!=null&&ques.getQuestionAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionAnswer(), iv, ll);
			}
			break;
		case 7:
			if(ques.getQuestionAnswer()!=null&&ques.getQuestionAnswer().length()>0){
				ll_answer.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_answer_text, ques.getQuestionAnswer(), iv, ll);
			}
			break;
		default:
			break;
			
		}
		// Runs after the switch and only switches sections to VISIBLE, so it never hides the
		// answer section chosen above.
		setShowModByContent(ques);
	}
	
	/**
	 * Only ever sets sections VISIBLE, never GONE. Hint and word use the trimmed length, so
	 * whitespace-only text stays hidden, while the other fields check the raw length. The option
	 * array passed to setOptions comes from the stored questionInfo, not from ques.
	 */
	public void setShowModByContent(QuestionInfo ques){
		if(ques.getQuestionAnalyze()!=null&&ques.getQuestionAnalyze().length()>0){
			ll_analyze.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_analyze_text, ques.getQuestionAnalyze(), iv, ll);
			}
		if(ques.getQuestionTranslation()!=null&&ques.getQuestionTranslation().length()>0){
			ll_translate.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_translate_text, ques.getQuestionTranslation(), iv, ll);
			}
		if(ques.getQuestionHint()!=null&&ques.getQuestionHint().trim().length()>0){
			ll_hint.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_hint_text, ques.getQuestionHint(), iv, ll);
			}
		if(ques.getQuestionOption()!=null&&ques.getQuestionOption().length()>0){
			ll_options_mod.setVisibility(View.VISIBLE);
			setOptions(questionInfo.getQuestionOptions());
			}
		if(ques.getQuestionExample()!=null&&ques.getQuestionExample().length()>0){
			ll_example.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_example_text, ques.getQuestionExample(), iv, ll);
			}
		if(ques.getQuestionMain()!=null&&ques.getQuestionMain().length()>0){
			ll_qmain.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_qmain_text, ques.getQuestionMain(), iv, ll);
			}
		if(ques.getQuestionWord()!=null&&ques.getQuestionWord().trim().length()>0){
			ll_hexincihui.setVisibility(View.VISIBLE);
			ImageHelp.setContent(tv_hexincihui_text, ques.getQuestionWord(), iv, ll);
		}
	}
	
	public ViewGroup getView(){
		// The root is tagged with the string "2" on every call before it is returned.
		viewGroup.setTag("2");
		return viewGroup;
	}
	private void initView(){

		rl_stem = (RelativeLayout)viewGroup.findViewById(R.id.rl_stem);
		tv_answer_stem = (TextView)viewGroup.findViewById(R.id.tv_answer_stem);
		// The stem area is hidden when the C main text is null or only whitespace.
		if(questionInfo.getQuestionCMain() != null && questionInfo.getQuestionCMain().trim().length()>0){
			ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(), iv, ll);
		}else{
			rl_stem.setVisibility(View.GONE);
		}
		tv_hint_text = (TextView)viewGroup.findViewById(R.id.tv_hint_text);
		tv_answer_text = (TextView)viewGroup.findViewById(R.id.tv_answer_text);
		tv_translate_text = (TextView)viewGroup.findViewById(R.id.tv_translate_text);
		tv_analyze_text = (TextView)viewGroup.findViewById(R.id.tv_analyze_text);
		tv_qmain_text = (TextView)viewGroup.findViewById(R.id.tv_qmain_text);
		tv_example_text = (TextView)viewGroup.findViewById(R.id.tv_example_text);
		tv_hexincihui_text  = (TextView)viewGroup.findViewById(R.id.tv_hexincihui_text);
		
		ll_analyze = (LinearLayout)viewGroup.findViewById(R.id.ll_analyze);
		ll_translate = (LinearLayout)viewGroup.findViewById(R.id.ll_translate);
		ll_answer = (LinearLayout)viewGroup.findViewById(R.id.ll_answer);
		ll_hint = (LinearLayout)viewGroup.findViewById(R.id.ll_hint);
		ll_options_mod = (LinearLayout)viewGroup.findViewById(R.id.ll_options_mod);
		ll_example = (LinearLayout)viewGroup.findViewById(R.id.ll_example);
		ll_qmain = (LinearLayout)viewGroup.findViewById(R.id.ll_qmain);
		ll_hexincihui = (LinearLayout)viewGroup.findViewById(R.id.ll_hexincihui);
		
		tv_example_d = (TextView)viewGroup.findViewById(R.id.tv_example_d);
		// The tags 0, 1 and 2 are read back by showExample as the example index.
		tv_example_d.setTag(0);
		tv_example_d.setOnClickListener(showExample);
		tv_example_p = (TextView)viewGroup.findViewById(R.id.tv_example_p);
		tv_example_p.setTag(1);
		tv_example_p.setOnClickListener(showExample);
		tv_example_g = (TextView)viewGroup.findViewById(R.id.tv_example_g);
		tv_example_g.setTag(2);
		tv_example_g.setOnClickListener(showExample);
		rl_translate_title = (RelativeLayout)viewGroup.findViewById(R.id.rl_translate_title);
		ll_options = (LinearLayout)viewGroup.findViewById(R.id.ll_options);
		rl_translate_title.setOnClickListener(translate_showOrdimss);

	}
	
	/**
	 * Returns without adding rows for a null or empty array. Row i is titled
	 * Const.optoins_title[i], so that array must be at least as long as strs.
	 */
	private void setOptions(String[] strs){
		if(strs==null||strs.length==0){
			return;
		}
		views = new ArrayList<ViewGroup>();
		for(int i=0;i<strs.length;i++){
			ViewGroup view = (ViewGroup)inflater.inflate(R.layout.analyze_option, null);
			TextView tv_index = (TextView)view.findViewById(R.id.tv_answer_option_index);
			final TextView tv_analyze_error = (TextView)view.findViewById(R.id.tv_analyze_option_error);
			TextView tv_centent = (TextView)view.findViewById(R.id.tv_answer_option_centent);
				tv_index.setText(Const.optoins_title[i]);
				// For types 0, 2, 5 and 7, the user's pick is marked as an error first and the
				// correct answer is checked second, so the correct background wins. For example,
				// with answer "B" and pick "B", row B ends with the true background.
				// getQuestionAnswer is trimmed without a null check, so it must be non-null here.
				if(questionInfo.getQuestionType()==0||questionInfo.getQuestionType()==2||questionInfo.getQuestionType()==5||questionInfo.getQuestionType()==7){
					tv_index.setBackgroundResource(R.drawable.option_sin_1);
					if(questionInfo.getAnswer_private()!=null&&questionInfo.getAnswer_private().length()>0){
						if(Const.optoins_title[i].equals(questionInfo.getAnswer_private().trim())){
							tv_index.setBackgroundResource(R.drawable.option_sin_error);
							tv_index.setTextColor(Color.WHITE);
						}
					}
					if(Const.optoins_title[i].equals(questionInfo.getQuestionAnswer().trim())){
						tv_index.setBackgroundResource(R.drawable.option_sin_true);
						tv_index.setTextColor(Color.WHITE);
					}
				}else if(questionInfo.getQuestionType()==1){
					tv_index.setBackgroundResource(R.drawable.option_com_1);
					if(questionInfo.getAnswer_private()!=null&&questionInfo.getAnswer_private().length()>0){
						String pri = questionInfo.getAnswer_private().trim();
						char[] pris = pri.toCharArray();
						for(char c : pris){
							if(Const.optoins_title[i].equals(String.valueOf(c))){
							tv_analyze_error.setVisibility(View.VISIBLE);
							}
						}
					}
					String pul = questionInfo.getQuestionAnswer().trim();
					char[] puls = pul.toCharArray();
					for(char c : puls){
						if(Const.optoins_title[i].equals(String.valueOf(c))){
						tv_index.setBackgroundResource(R.drawable.option_com_true);
						tv_index.setTextColor(Color.WHITE);
						}
					}
				}
			// The row's tag holds its index TextView, whose own tag holds position i.
			tv_index.setTag(i);
			view.setTag(tv_index);
			ImageHelp.setContent_Options(tv_centent, strs[i], iv, ll);
			ll_options.addView(view);
			views.add(view);
		}
	}
	public interface buttonClick{
	}
	
}
