/*
 * Supplies a ViewPager with one prebuilt page per question of a chapter, so every page view exists
 * up front in viewList, in the same order as queslist. The constructor, MyAddView_header,
 * MyAddView_end and updateView fill viewList through getViewByQuestion, which picks a cloze or
 * essay template by question type. The pager then reads pages only from viewList. Because
 * getItemPosition reports every page as gone, callers change the lists and then call
 * notifyDataSetChanged so the pager rebuilds its pages.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.college.book.GFEACActivity;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.GFClozeTempateView;
import com.elbevio.college.myview.GFEssayTempateView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerEACAdapter extends PagerAdapter
{
	public boolean hasSingle = false;
	/**
	 * Given to the cloze and essay templates built for types 0 and 1, so those pages can move the
	 * activity on to its next page.
	 */
	public IDO NextQuestion = new IDO() {
		@Override
		public void ido() {
			act.nextPage();
		}
	};
	
	
	public View.OnClickListener submitResult = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		}
	};
	
	public View.OnClickListener moreQuestion= new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		}
	};


	private HighPlanChapterInfo chapter ;
	private List<QuestionInfo> queslist;
	
	public List<View> viewList ;
	private LayoutInflater inflater ;
	private Context context;

	private GFEACActivity act;
	private int count_tem ;

	public boolean ischanged = false;

	public ViewPagerEACAdapter(Context ct,HighPlanChapterInfo chapter,GFEACActivity act)
	{
        queslist = chapter.getQuestionLst();
        this.chapter = chapter;
        inflater = LayoutInflater.from(ct);
        context = ct;
        viewList = new ArrayList<View>();
        this.act = act;
        count_tem = queslist.size();
        hasSingle = false;
        // Builds every view eagerly in question order, and raises hasSingle if the activity counts
        // any question as a select question.
        for (int i = 0; i < queslist.size(); i++) {
        	QuestionInfo ques = queslist.get(i);
        	if(act.isSelectQues(ques))hasSingle = true;
        	viewList.add(getViewByQuestion(ques, i));
		}
	}
	
	public void MyAddView_header(List<QuestionInfo> qs){
		queslist.addAll(0, qs);
        List<ViewGroup> viewList_T = new ArrayList<ViewGroup>();
        // After the insert the new questions sit at positions 0 to qs.size()-1, so the loop index
        // is their position.
        for (int i = 0; i < qs.size(); i++) {
        	QuestionInfo ques = qs.get(i);
        	viewList_T.add(getViewByQuestion(ques, i));
		}
        viewList.addAll(0, viewList_T);
        count_tem = queslist.size();
	}
	
	public void MyAddView_end(List<QuestionInfo> qs){
		queslist.addAll(qs);
        for (int i = 0; i < qs.size(); i++) {
        	QuestionInfo ques = qs.get(i);
        	// The index is taken after addAll: with 5 questions and 3 added, the size is 8 and the
        	// new pages get 5, 6 and 7.
        	viewList.add(getViewByQuestion(ques, queslist.size()-qs.size()+i));
		}
        count_tem = queslist.size();
	}
	
	public void removeView(int index){
		viewList.remove(index);
        count_tem = queslist.size();
	}
	
	public void updateView(){
        count_tem = queslist.size();
        // A fresh list replaces the old one, so every page view is rebuilt from the current
        // queslist.
        viewList = new ArrayList<View>();
        for (int i = 0; i < queslist.size(); i++) {
        	QuestionInfo ques = queslist.get(i);
        	if(act.isSelectQues(ques))hasSingle = true;
        	viewList.add(getViewByQuestion(ques, i));
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		// Out-of-range or null entries, as after viewList has shrunk, fall back to clearing every
		// child of the container.
		if(position<viewList.size()&&viewList.get(position)!=null){
			container.removeView(viewList.get(position));
		}else{
			container.removeAllViews();
		}
	}
	
	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, which is needed because pages can be inserted and removed at any
		// index.
		return POSITION_NONE;
	}
	
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) 
    {
        // Page keys are the views themselves, as returned by instantiateItem.
        return (arg0 == arg1);
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{	
		// The same View object is reused each time. Detaching it first avoids the
		// IllegalStateException that addView throws for a child that still has a parent, and
		// removeView does nothing if the view is not attached.
		container.removeView(viewList.get(position));
		container.addView(viewList.get(position),0);
		return viewList.get(position);
	}
	
	// Builds the page view for a question according to its type
	private  ViewGroup  getViewByQuestion(QuestionInfo ques,int postion) {
		ViewGroup view = null;
		switch (ques.getQuestionType()) {
		case 0: {
			// Only the cloze template receives the activity height.
			GFClozeTempateView clozeView = new GFClozeTempateView(context, inflater, ques, act.getHeight(), null);
			clozeView.setIDO(NextQuestion);
			view = clozeView.getView();
			break;
		}
		case 1: {
			GFEssayTempateView essayView = new GFEssayTempateView(context, inflater, ques, null);
			essayView.setIDO(NextQuestion);
			view = essayView.getView();
			break;
		}
		default:
			// Types other than 0 and 1 get an essay template with no callback set.
			GFEssayTempateView essayView = new GFEssayTempateView(context, inflater, ques, null);
			view = essayView.getView();
			break;
		}
		return view;
	}
}
