/*
 * Builds one question page from a QuestionInfo: the constructor inflates the cloze layout, and
 * initView fills the title, both stems and the option rows. A draggable bar moves the answer area
 * up and down between fixed limits. The option rows act as a single choice, and each pick writes
 * the option letter into the QuestionInfo. The first pick can also call the IDO given to setIDO,
 * when the activity's answer_type is 0.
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
import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.system.Const;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.ImageHelp;

import java.util.ArrayList;
import java.util.List;

/***
 * 单项选择题模版
 * 
 */
public class ODQClozeTempateView {
	// 交卷按钮
	LinearLayout ll_button_table;

	RelativeLayout rl_title;
	// 选项题干 
	TextView tv_answer_stem_2,tv_answer_stem;
	// 题干题号
	TextView tv_answer_title_index, tv_answer_title_text;
	TextView tv_answer_title_index_2, tv_answer_title_text_2;
	private RelativeLayout.LayoutParams LP_answer, LP_bar;
	private RelativeLayout rl_answer, rl_bar, rl_question;
	// 选项的内容
	LinearLayout ll_options_2;
	/**
	 * topMargin and down_Y hold the answer area's margin and the finger's Y when a drag starts.
	 * Each move is measured from both.
	 */
	private int topMargin, down_Y = 0;
	private Context context = null;
	private List<ViewGroup> views;
	private ViewGroup viewGroup;
	private QuestionInfo questionInfo;
	/**
	 * Index of the highlighted option, or -1 before the first pick. It also indexes into views.
	 */
	private int selectIndex = -1;// 默认选择

	LayoutInflater inflater;
	IDO NextQuestion;
	private QuestionODQActivity act;
	/**
	 * The answer area's top margin must stay below this height minus a 150 value passed through
	 * DensityUtil.dip2px.
	 */
	private int MaxHeight;
	public ODQClozeTempateView(Context context, LayoutInflater inflater, QuestionInfo questionInfo,
			int MaxHeight, QuestionODQActivity act) {
		this.questionInfo = questionInfo;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		this.MaxHeight = MaxHeight;
		viewGroup = (ViewGroup) inflater.inflate(R.layout.answer_tempate_cloze, null);
		initView();
	}

	public LinearLayout getLLBtn() {
		return ll_button_table;
	}

	public ViewGroup getView() {
		return viewGroup;
	}

	/***
	 * 初始化方法
	 */
	private void initView() {

		rl_title = (RelativeLayout) viewGroup.findViewById(R.id.rl_title);
		rl_title.setVisibility(View.GONE);
		rl_question = (RelativeLayout) viewGroup.findViewById(R.id.rl_question);
		rl_answer = (RelativeLayout) viewGroup.findViewById(R.id.rl_answer);
		rl_bar = (RelativeLayout) viewGroup.findViewById(R.id.rl_bar);
		// 拖动分隔条调整答题区域的位置
		rl_bar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// getY is relative to rl_bar, and the bar is not moved until ACTION_UP. So the
					// difference from down_Y is how far the finger has travelled.
					down_Y = (int) event.getY();
					topMargin = LP_answer.topMargin;
					break;
				case MotionEvent.ACTION_MOVE:
					int Y = (int) event.getY();
					// The new margin is the start margin minus the upward travel. For example,
					// margin 400, down at 50 and now at 20 gives 370. A move that would land at
					// 100 or below, or past the upper limit, is ignored, so the last valid margin
					// is kept.
					if (topMargin - (down_Y - Y) > 100 && topMargin - (down_Y - Y) < MaxHeight
							- DensityUtil.dip2px(context, 150)) {
						LP_answer.setMargins(0, topMargin - (down_Y - Y), 0, 0);
						rl_answer.setLayoutParams(LP_answer);
					}
					break;
				case MotionEvent.ACTION_UP:
					// The bar jumps to the answer area's final margin only when the finger is
					// released.
					LP_bar.setMargins(0, LP_answer.topMargin, 0, 0);
					rl_bar.setLayoutParams(LP_bar);
					break;
				}
				// Returning true consumes ACTION_DOWN, which keeps the MOVE and UP events coming
				// to this listener.
				return true;
			}
		});
		// These are read after the listener is attached but before any touch can arrive, so the
		// handler always sees them set.
		LP_answer = (RelativeLayout.LayoutParams) rl_answer.getLayoutParams();
		LP_bar = (RelativeLayout.LayoutParams) rl_bar.getLayoutParams();
		// 题干标题
		tv_answer_title_text = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_text);
		String title_tem = questionInfo.getQuestionName() + ". " + "("
				+ questionInfo.getQuestionYear() + "中考."
				+ questionInfo.getQuestionSource() + ")";
		tv_answer_title_text
				.setText(title_tem);
		// 题号
		tv_answer_title_index = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_index);
		// 题干 验证是否含有图片
		tv_answer_stem = (TextView) viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionMain(),
				act.iv_show_big, act.ll_show_big);
		// 题型名称
		tv_answer_title_text_2 = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_text_2);
		
		// Types 5, 7 and 8 each get their own label. Any other type falls back to the cloze label.
		if(questionInfo.getQuestionType()==5){
			tv_answer_title_text_2.setText("阅读理解");
		}else if(questionInfo.getQuestionType()==7){
			tv_answer_title_text_2.setText("五选四");
		}else if(questionInfo.getQuestionType()==8){
			tv_answer_title_text_2.setText("任务性阅读");
		}else{
			tv_answer_title_text_2.setText("完形填空");
		}
		// 题号
		tv_answer_title_index_2 = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_index_2);
		tv_answer_title_index_2.setText("");
		// 选项题干
		tv_answer_stem_2 = (TextView) viewGroup
				.findViewById(R.id.tv_answer_stem_2);
		// getQuestionCMain must not be null here. A blank or whitespace-only value hides the
		// second stem.
		if (questionInfo.getQuestionCMain().trim().length() > 0) {
			ImageHelp.setContent(tv_answer_stem_2,
					questionInfo.getQuestionCMain(), act.iv_show_big,
					act.ll_show_big);
		} else {
			tv_answer_stem_2.setVisibility(View.GONE);

		}
		// 选项 设置选项
		ll_options_2 = (LinearLayout) viewGroup
				.findViewById(R.id.ll_options_2);
		// ll_options_2 must be bound before this call, because setOptions adds each row to it.
		setOptions(questionInfo.getQuestionOptions());
		// 尾部
		ll_button_table = (LinearLayout) viewGroup
				.findViewById(R.id.ll_button_table);
	}

	/***
	 * 设置题目内容
	 */
	private void setViewContent() {
		// Clears both titles and puts CMain in the upper stem and Main in the lower one, the
		// reverse of initView.
		tv_answer_title_text.setText("");
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),
				act.iv_show_big, act.ll_show_big);
		tv_answer_title_text_2.setText("");
		// 选项题干
		ImageHelp.setContent(tv_answer_stem_2, questionInfo.getQuestionMain(),
				act.iv_show_big, act.ll_show_big);
	}

	/***
	 * 设置选项内容
	 */
	private void setOptions(String[] options) {
		// With no options, views stays null and no rows exist, so selectOption never runs.
		if (options == null || options.length == 0)
			return;
		views = new ArrayList<ViewGroup>();
		for (int i = 0; i < options.length; i++) {
			ViewGroup view = (ViewGroup) inflater.inflate(
					R.layout.answer_option_single, null);
			TextView tv_index = (TextView) view
					.findViewById(R.id.tv_answer_option_index);
			// Each index i reads Const.optoins_title, so the option count must not exceed that
			// array's length.
			tv_index.setText(Const.optoins_title[i]);
			tv_index.setTag(i);
			// This is a tag chain: the row holds its index TextView, and the TextView holds its
			// position. selectOption follows it back from the clicked row.
			view.setTag(tv_index);

			TextView tv_centent = (TextView) view
					.findViewById(R.id.tv_answer_option_centent);
			ImageHelp.setContent_Options(tv_centent, options[i],
					act.iv_show_big, act.ll_show_big);
			view.setOnClickListener(selectOption);
			ll_options_2.addView(view);
			views.add(view);
		}
	}

	private View.OnClickListener selectOption = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v.getTag();
			// A later pick greys out the old row and highlights the new one. Clicking the same row
			// again greys and then rehighlights the same TextView, so it stays selected.
			if (selectIndex >= 0) {
				TextView tv_old = (TextView) views.get(selectIndex).getTag();
				tv_old.setTextColor(Color.parseColor("#CCCCCC"));
				tv_old.setBackgroundResource(R.drawable.option_sin_1);
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
			} else {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
				// Only the first pick can call ido, and only when answer_type is 0 and setIDO was
				// called beforehand.
				if (act.answer_type == 0) {
					if (NextQuestion != null) {
						NextQuestion.ido();
					}
				}
			}
			// For example, clicking the third row gives tag 2, so selectIndex becomes 2 and the
			// stored answer is Const.optoins_title[2].
			selectIndex = (Integer) tv.getTag();
			questionInfo.setAnswer_private(Const.optoins_title[selectIndex]);
		}
	};

	public void setIDO(IDO ido) {
		this.NextQuestion = ido;
	}

	public void setTitleIndex(String s) {
		tv_answer_title_index.setText(Html.fromHtml(s));
	}

}
