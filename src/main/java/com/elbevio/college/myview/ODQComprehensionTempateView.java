/*
 * Builds a question page that shows a title line and one stem. The constructor inflates the
 * comprehension layout, then initView hides the title row, writes name, year and source into the
 * title text, and renders getQuestionCMain through ImageHelp. The caller takes the page from
 * getView and the button row from getLLBtn, and sets the number through setTitleIndex, which
 * parses HTML.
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
import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.system.ImageHelp;

import java.util.List;

/***
 * 单项选择题模版
 * 
 */
public class ODQComprehensionTempateView {
	// 交卷按钮
	LinearLayout ll_button_table;

	RelativeLayout rl_title;
	// 选项题干 
	TextView tv_answer_stem;
	// 题干题号
	TextView tv_answer_title_index, tv_answer_title_text;
	private Context context = null;
	private List<ViewGroup> views;
	private ViewGroup viewGroup;
	private QuestionInfo questionInfo;
	LayoutInflater inflater;
	int down_Y = 0;

	private QuestionODQActivity act;

	// 切换选项的选中状态
	private View.OnClickListener selectOption = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Expects the clicked view's tag to be a TextView whose own tag is an Integer. 0 means
			// unselected; any other value counts as selected and flips back to 0.
			TextView tv = (TextView) v.getTag();
			int state = (Integer) tv.getTag();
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

	public ODQComprehensionTempateView(Context context, LayoutInflater inflater,
			QuestionInfo questionInfo, QuestionODQActivity act) {
		this.questionInfo = questionInfo;
		this.act = act;
		this.context = context;
		this.inflater = inflater;
		// The fields are filled before inflating and calling initView, because initView reads
		// questionInfo and act.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.answer_tempate_compre, null);
		initView();
	}

	public ViewGroup getView() {
		return viewGroup;
	}

	public LinearLayout getLLBtn() {
		return ll_button_table;
	}

	/***
	 * 初始化方法
	 */
	private void initView() {
		rl_title = (RelativeLayout) viewGroup.findViewById(R.id.rl_title);
		// The title row is hidden, but its text is still filled below.
		rl_title.setVisibility(View.GONE);
		// 题干标题
		tv_answer_title_text = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_text);
		String title_tem = questionInfo.getQuestionName() + ". " + "("
				+ questionInfo.getQuestionYear() + "中考."
				+ questionInfo.getQuestionSource() + ")";
		tv_answer_title_text.setText(title_tem);
		// 题号
		tv_answer_title_index = (TextView) viewGroup
				.findViewById(R.id.tv_answer_title_index);

		// 题干 验证是否含有图片
		tv_answer_stem = (TextView) viewGroup.findViewById(R.id.tv_answer_stem);
		// The stem, with any images, is rendered by ImageHelp, which uses the activity's
		// large-image view and container.
		ImageHelp.setContent(tv_answer_stem, questionInfo.getQuestionCMain(),
				act.iv_show_big, act.ll_show_big);
		// 尾部
		ll_button_table = (LinearLayout) viewGroup
				.findViewById(R.id.ll_button_table);
	}

	public void setTitleIndex(String s) {
		tv_answer_title_index.setText(Html.fromHtml(s));
	}

}
