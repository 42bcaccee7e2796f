/*
 * Serves a ViewPager one page per QuestionInfo and builds each page with AnalyzeTempateView only
 * when it is first requested. viewList holds one entry per question. Each entry is swapped for the
 * built page on its first instantiateItem. The TouchImageView and LinearLayout given to the
 * constructor are passed to every page.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.AnalyzeTempateView;
import com.elbevio.college.myview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAnalyzeViewPagerAdapter extends PagerAdapter {
	private int count_tem;
	private List<QuestionInfo> queslist;
	TouchImageView iv;
	LinearLayout ll;
	private LayoutInflater inflater;
	private Context context;
	private List<View> viewList;

	public MyAnalyzeViewPagerAdapter(Context context, List<QuestionInfo> mList,
			TouchImageView iv, LinearLayout ll) {
		this.context = context;
		queslist = mList;
		this.iv = iv;
		this.ll = ll;
		inflater = LayoutInflater.from(context);
		viewList = new ArrayList<View>();
		this.count_tem = queslist.size();
		// placeholder views tagged "1" are replaced by real pages on first use
		for (int i = 0; i < queslist.size(); i++) {
			View view = new View(context);
			view.setTag("1");
			viewList.add(view);
		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view from the container. It stays in viewList, so showing that
		// position again re-adds the stored view.
		container.removeView(viewList.get(position));
	}

	@Override
	public int getCount() {
		return queslist.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (viewList.get(position).getTag().equals("1")) {
			viewList.set(position,
					new AnalyzeTempateView(context, inflater, queslist
							.get(position), iv, ll).getView());
		}

		container.addView(viewList.get(position), 0);

		return viewList.get(position);
	}
}
