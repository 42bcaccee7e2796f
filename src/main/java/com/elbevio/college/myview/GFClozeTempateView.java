/*
 * Builds the view for one question with lettered options from a QuestionInfo: it inflates the
 * layout, fills title, stem, options, analysis and answer through ImageHelp, and wires the bottom
 * buttons. Picking an option stores it as the user's answer, grades it against the stored answer,
 * writes the error and mastered flags through the activity's subject database manager and opens
 * the answer panel. The middle button toggles the answer panel and divider bar. While they are
 * shown (isMove true), dragging the bar moves the panel's top margin within limits set by the
 * height passed to the constructor.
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
 * 填空的模板
 * 
 */
public class GFClozeTempateView {
	LayoutInflater inflater;

	RelativeLayout rl_title, rl_question;
	TextView tv_answer_title_text;
	TextView tv_answer_stem;// 题干
	TextView tv_analyze, tv_answer;// 解析、答案

	LinearLayout ll_options_2;

	LinearLayout ll_button_table;
	TextView tv_btn_1, tv_btn_2, tv_btn_3;

	/**
	 * Callback run after either mastery button is tapped; it stays null until setIDO is called,
	 * and the call is then skipped.
	 */
	IDO NextQuestion;

	private RelativeLayout rl_answer;
	private RelativeLayout rl_bar;
	/**
	 * Taken once in initView; the drag handler changes their margins and reapplies them to the
	 * views.
	 */
	private android.widget.RelativeLayout.LayoutParams LP_answer,LP_bar;
	/**
	 * The answer panel's top margin captured at ACTION_DOWN; every move is measured from it.
	 */
	private int topMargin;
	private Drawable mDrawable_down, mDrawable_up;

	/**
	 * Touch Y at ACTION_DOWN, in the bar's own coordinates.
	 */
	private int down_Y = 0;

	public LinearLayout getLLBtn(String CID) {
		return ll_button_table;
	}

	private Context context = null;

	private List<ViewGroup> views;
	/**
	 * -1 until the first option is picked, which is how selectOption tells the first pick (opens
	 * the answer panel) from later ones.
	 */
	private int selectIndex = -1;
	/**
	 * True while the answer panel and bar are shown; it gates dragging and picks the look of the
	 * toggle button in upBtn.
	 */
	private boolean isMove = false;

	private View.OnClickListener ZWLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_btn_1: // 没学会
				// The database is written only when the flag actually changes from 1 to 0.
				if (questionInfo.getIsZw() == 1) {
					questionInfo.setIsZw(0);
					act.getDBManager_Subject().UpdateQuestion_Zw(questionInfo);
				}
				if (NextQuestion != null)
					NextQuestion.ido();
				act.ShowGF_Result(questionInfo);
				tv_btn_1.setText("√没学会");
				tv_btn_3.setText("我会了");
				break;
			case R.id.tv_btn_3:
				// This always writes the flag, even if it is already 1. It also adds to the
				// per-question counter in the user's stored record and saves it, so repeated taps
				// keep counting.
				questionInfo.setIsZw(1);
				act.getDBManager_Subject().UpdateQuestion_Zw(questionInfo);

				UserManager.getInstance(context).getSR().getSQuestion(questionInfo.getQuestionId(), 1).AddZwNum();
				UserManager.getInstance(context).SaveSR();

				if (NextQuestion != null)
					NextQuestion.ido();
				act.ShowGF_Result(questionInfo);
				tv_btn_1.setText("没学会");
				tv_btn_3.setText("√我会了");
				break;
			}
		}
	};

	private QuestionInfo questionInfo;

	private GaoFenActivity act;

	private ViewGroup viewGroup;

	/**
	 * Screen height supplied by the caller; the drag limit is this minus 250dp converted to
	 * pixels.
	 */
	private int MaxHeight;

	public GFClozeTempateView(Context context, LayoutInflater inflater, QuestionInfo question,int height,
			GaoFenActivity act) {
		super();
		this.questionInfo = question;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		
		this.MaxHeight = height;
		// Inflated with no parent, so the caller must attach the result of getView itself.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.gf_tempate_cloze, null);
		initView();
	}

	public ViewGroup getView() {
		return viewGroup;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 标题
		rl_title = (RelativeLayout) viewGroup.findViewById(R.id.rl_title);
		tv_answer_title_text = (TextView) viewGroup.findViewById(R.id.tv_answer_title_text);
		if (TextUtils.isEmpty(questionInfo.getQuestionName())) {
			rl_title.setVisibility(View.GONE);
		} else {
			rl_title.setVisibility(View.VISIBLE);
			tv_answer_title_text.setText(questionInfo.getQuestionName());
		}

		// 题目
		rl_question = (RelativeLayout) viewGroup.findViewById(R.id.rl_question);
		// 答案
		rl_answer = (RelativeLayout) viewGroup.findViewById(R.id.rl_answer);
		// The answer panel and bar start hidden; showAnswer or the first option pick reveals them.
		rl_answer.setVisibility(View.GONE);
		// 分割条
		rl_bar = (RelativeLayout) viewGroup.findViewById(R.id.rl_bar);
		rl_bar.setVisibility(View.GONE);
		rl_bar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While hidden, touches are ignored but still consumed, because true is always
				// returned.
				if(isMove){
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						down_Y = (int) event.getY();
						topMargin = LP_answer.topMargin;
						break;
					case MotionEvent.ACTION_UP:
						// The bar does not follow the finger; on release it jumps to the panel's
						// new top margin.
						LP_bar.setMargins(0, LP_answer.topMargin, 0, 0);
						rl_bar.setLayoutParams(LP_bar);
						break;
					case MotionEvent.ACTION_MOVE:
						int y = (int) event.getY();
						// 划动的距离
						if (topMargin - (down_Y - y) > 100 && (topMargin - (down_Y - y) < MaxHeight - DensityUtil.dip2px(context, 250))) {
							LP_answer.setMargins(0, topMargin - (down_Y - y), 0, 0);
							rl_answer.setLayoutParams(LP_answer);
						}
						break;
					default:
						break;
					}
				}
				
    			return true;
			}
		});
		// Read before any touch can arrive; the cast holds only because these views sit in a
		// RelativeLayout parent.
		LP_answer = (RelativeLayout.LayoutParams) rl_answer.getLayoutParams();
		LP_bar = (RelativeLayout.LayoutParams) rl_bar.getLayoutParams();

		// 题干
		tv_answer_stem = (TextView) viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(), act.iv_show_big, act.ll_show_big);
		// 选项
		ll_options_2 = (LinearLayout) viewGroup.findViewById(R.id.ll_options);
		if (questionInfo.getQuestionOptions() == null || questionInfo.getQuestionOptions().length == 0) {
			ll_options_2.setVisibility(View.GONE);
		} else {
			ll_options_2.setVisibility(View.VISIBLE);
			setOptions(questionInfo.getQuestionOptions());
		}
		// 解析、答案
		tv_analyze = (TextView) viewGroup.findViewById(R.id.tv_analyze);
		ImageHelp.setContent(tv_analyze, questionInfo.getQuestionAnalyze(), act.iv_show_big, act.ll_show_big);
		tv_answer = (TextView) viewGroup.findViewById(R.id.tv_answer);
		// An empty QuestionAnswer falls back to QuestionASKAnswer; grading in getAndSubmitResult
		// uses the same fallback.
		if (TextUtils.isEmpty(questionInfo.getQuestionAnswer())) {
			ImageHelp.setContent(tv_answer, questionInfo.getQuestionASKAnswer(), act.iv_show_big, act.ll_show_big);
		} else {
			ImageHelp.setContent(tv_answer, questionInfo.getQuestionAnswer(), act.iv_show_big, act.ll_show_big);
		}
		// 底部按钮
		ll_button_table = (LinearLayout) viewGroup.findViewById(R.id.ll_button_table);
		tv_btn_1 = (TextView) viewGroup.findViewById(R.id.tv_btn_1);
		tv_btn_2 = (TextView) viewGroup.findViewById(R.id.tv_btn_2);
		tv_btn_3 = (TextView) viewGroup.findViewById(R.id.tv_btn_3);
		// The mastery buttons start hidden; only their listeners and labels are set here.
		tv_btn_1.setVisibility(View.GONE);
		tv_btn_3.setVisibility(View.GONE);
		tv_btn_1.setOnClickListener(ZWLis);
		tv_btn_3.setOnClickListener(ZWLis);
		tv_btn_2.setOnClickListener(showAnswer);

		// isMove is still false here, so the toggle gets its collapsed icon and text.
		upBtn();

		// The check mark shows the current mastered state: 0 marks 没学会, any other value marks 我会了.
		if (questionInfo.getIsZw() == 0) {
			tv_btn_1.setText("√没学会");
			tv_btn_3.setText("我会了");
		} else {
			tv_btn_1.setText("没学会");
			tv_btn_3.setText("√我会了");
		}
	}

	/**
	 * Drawables are loaded on first use and cached; bounds are reset to 18×12 dp on each call,
	 * because setCompoundDrawables needs bounds already set.
	 */
	private void upBtn() {
		if (isMove) {
			if (mDrawable_down == null)
				mDrawable_down = act.getResources().getDrawable(R.drawable.b_jt_down);
			mDrawable_down.setBounds(0, 0, DensityUtil.dip2px(act, 18), DensityUtil.dip2px(act, 12));// 设置边界
			tv_btn_2.setCompoundDrawables(null, mDrawable_down, null, null);
			tv_btn_2.setText("点击收起");
		} else {
			if (mDrawable_up == null)
				mDrawable_up = act.getResources().getDrawable(R.drawable.b_jt_up);
			mDrawable_up.setBounds(0, 0, DensityUtil.dip2px(act, 18), DensityUtil.dip2px(act, 12));// 设置边界
			tv_btn_2.setCompoundDrawables(null, mDrawable_up, null, null);
			tv_btn_2.setText("点击得答案");
		}
	}

	private View.OnClickListener showAnswer = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The state is chosen by the panel's current visibility, and isMove is kept in step so
			// dragging only works while the panel is shown.
			if (rl_answer.getVisibility() == View.GONE) {
				rl_answer.setVisibility(View.VISIBLE);
				rl_bar.setVisibility(View.VISIBLE);
				isMove = true;
			} else {
				rl_answer.setVisibility(View.GONE);
				rl_bar.setVisibility(View.GONE);
				isMove = false;
			}
			upBtn();
		}
	};

	/**
	 * 设置选项
	 * 
	 * @param options
	 */
	private void setOptions(String[] options) {
		if (options == null || options.length == 0)
			return;

		// The list index matches the option index, so selectOption can find the previously
		// selected row from selectIndex.
		views = new ArrayList<ViewGroup>();

		for (int i = 0; i < options.length; i++) {

			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.answer_option_single, null);
			TextView tv_index = (TextView) view.findViewById(R.id.tv_answer_option_index);
			// The label is taken from Const.optoins_title by position, so there must be no more
			// options than that array holds.
			tv_index.setText(Const.optoins_title[i]);
			// The row's tag holds its label and the label's tag holds its index, so the click
			// handler goes from row to label to index.
			tv_index.setTag(i);
			view.setTag(tv_index);

			TextView tv_centent = (TextView) view.findViewById(R.id.tv_answer_option_centent);
			ImageHelp.setContent_Options(tv_centent, options[i], act.iv_show_big, act.ll_show_big);

			view.setOnClickListener(selectOption);
			ll_options_2.addView(view);
			views.add(view);
		}

	}

	private View.OnClickListener selectOption = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			TextView tv = (TextView) view.getTag();
			// On later picks, the old label is reset to the unselected style before the new one is
			// highlighted. Picking the same option again resets it and then highlights it again.
			if (selectIndex >= 0) {
				TextView tv_old = (TextView) views.get(selectIndex).getTag();
				tv_old.setTextColor(Color.parseColor("#CCCCCC"));
				tv_old.setBackgroundResource(R.drawable.option_sin_1);

				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);
			} else {

				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.option_sin_2);

				rl_answer.setVisibility(View.VISIBLE);
				rl_bar.setVisibility(View.VISIBLE);
				isMove = true;
				upBtn();
			}
			// Every pick, including a repeat, overwrites the stored answer, regrades it and
			// refreshes the activity's result.
			selectIndex = (Integer) tv.getTag();
			questionInfo.setAnswer_private(Const.optoins_title[selectIndex]);
			getAndSubmitResult();
			act.ShowGF_Result(questionInfo);
		}
	};

	public void setIDO(IDO ido) {
		this.NextQuestion = ido;
	}

	/**
	 * Compares the stored answer with the correct one (isError 0 when they match, 1 otherwise) and
	 * writes both into tv_answer. Trimming requires getAnswer_private to be non-null. A correct
	 * answer also sets mastered when it is 0, but a wrong answer never clears it.
	 */
	public void getAndSubmitResult() {
		int isError = 1;
		// Both answers are trimmed before comparing; an empty QuestionAnswer falls back to
		// QuestionASKAnswer, as for the shown answer.
		if (questionInfo.getAnswer_private().trim().equals((TextUtils.isEmpty(questionInfo.getQuestionAnswer()) ? questionInfo.getQuestionASKAnswer() : questionInfo.getQuestionAnswer()).trim())) {
			isError = 0;
			tv_answer = (TextView) viewGroup.findViewById(R.id.tv_answer);
			if (TextUtils.isEmpty(questionInfo.getQuestionAnswer())) {
				ImageHelp.setContent(tv_answer, "回答正确  \n正确答案" + questionInfo.getQuestionASKAnswer() + "  您的答案" + questionInfo.getAnswer_private().trim(), act.iv_show_big, act.ll_show_big);
			} else {
				ImageHelp.setContent(tv_answer, "回答正确   \n正确答案" + questionInfo.getQuestionAnswer() + "  您的答案" + questionInfo.getAnswer_private().trim(), act.iv_show_big, act.ll_show_big);
			}
		} else {
			if (TextUtils.isEmpty(questionInfo.getQuestionAnswer())) {
				ImageHelp.setContent(tv_answer, "回答错误  \n正确答案" + questionInfo.getQuestionASKAnswer() + "  您的答案" + questionInfo.getAnswer_private().trim(), act.iv_show_big, act.ll_show_big);
			} else {
				ImageHelp.setContent(tv_answer, "回答错误   \n正确答案" + questionInfo.getQuestionAnswer() + "  您的答案" + questionInfo.getAnswer_private().trim(), act.iv_show_big, act.ll_show_big);
			}
		}
		// The error flag is written only when it changes, so repeated picks with the same outcome
		// cause no database write.
		if (questionInfo.getIsError() != isError) {
			questionInfo.setIsError(isError);
			act.getDBManager_Subject().UpdateQuestion_Error(questionInfo);
		}
		if (questionInfo.getIsZw() == 0 && isError == 0) {
			questionInfo.setIsZw(1);
			act.getDBManager_Subject().UpdateQuestion_Zw(questionInfo);
		}
	}

}
