/*
 * Builds the view for one open question: it inflates the layout, shows the title only when a name
 * is set, and renders the stem through ImageHelp. The two mastery buttons start hidden. They
 * update the mastered flag through the activity's subject database manager (我会了 also adds to the
 * user's per-question counter), run the next-question callback and refresh the activity's result.
 * setTitleIndex fills the index label separately after construction.
 */
package com.elbevio.college.myview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.book.GaoFenActivity;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.UserManager;

/**
 * 开放题的模板
 * 
 */
public class GFEssayTempateView {
	LayoutInflater inflater;

	RelativeLayout rl_title;
	TextView tv_answer_title_text,tv_answer_title_index;
	TextView tv_answer_stem;// 题干

	LinearLayout ll_button_table;
	TextView tv_btn_1, tv_btn_2, tv_btn_3;

	/**
	 * Stays null until setIDO is called; the button handler then skips it.
	 */
	IDO NextQuestion;
	int down_Y = 0;

	public LinearLayout getLLBtn() {
		return ll_button_table;
	}

	private Context context = null;

	private View.OnClickListener ZWLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_btn_1: // 没学会
				// Any non-zero flag is reset to 0 and written; a flag already at 0 causes no
				// database write.
				if (questionInfo.getIsZw() != 0) {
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
				// Always written, even when already 1, and the per-question counter in the user's
				// record is incremented and saved on every tap.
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

	ViewGroup viewGroup;

	public GFEssayTempateView(Context context, LayoutInflater inflater, QuestionInfo question, GaoFenActivity act) {
		super();
		this.questionInfo = question;
		this.context = context;
		this.act = act;
		this.inflater = inflater;
		// Inflated with no parent, so the caller must attach the result of getView itself.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.gf_tempate_essay, null);
		initView();
	}

	public void setIDO(IDO ido) {
		this.NextQuestion = ido;
	}

	/**
	 * 得到视图
	 */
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
		// 题干
		tv_answer_title_index = (TextView) viewGroup.findViewById(R.id.tv_answer_title_index);
		tv_answer_stem = (TextView) viewGroup.findViewById(R.id.tv_answer_stem);
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(), act.iv_show_big, act.ll_show_big);
		
		// 底部按钮
		ll_button_table = (LinearLayout) viewGroup.findViewById(R.id.ll_button_table);
		tv_btn_1 = (TextView) viewGroup.findViewById(R.id.tv_btn_1);
		tv_btn_3 = (TextView) viewGroup.findViewById(R.id.tv_btn_3);
		tv_btn_1.setVisibility(View.GONE);
		tv_btn_3.setVisibility(View.GONE);
		tv_btn_1.setOnClickListener(ZWLis);
		tv_btn_3.setOnClickListener(ZWLis);
		// The check mark reflects the stored state: 0 marks 没学会, any other value marks 我会了.
		if (questionInfo.getIsZw() == 0) {
			tv_btn_1.setText("√没学会");
			tv_btn_3.setText("我会了");
		} else {
			tv_btn_1.setText("没学会");
			tv_btn_3.setText("√我会了");
		}

	}
	
	/**
	 * The label is found in initView during construction, so this can be called any time
	 * afterwards; the text is parsed as HTML, so markup in it is rendered.
	 */
	public void setTitleIndex(String title_index){
		tv_answer_title_index.setText(Html.fromHtml(title_index));
	}
}
