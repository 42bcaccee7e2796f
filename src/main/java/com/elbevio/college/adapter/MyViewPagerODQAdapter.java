/*
 * Builds one ViewPager page per question of a chapter, choosing a template view from the question
 * type and adding a row of action buttons under each page. The pages are built eagerly and kept in
 * viewList, in the same order as queslist. The click listeners read a question id or index from
 * the button's tag and call the activity's toAnalyze or toAnalyze_ID with a chapter. The add,
 * remove and rebuild methods only change the lists, so a caller has to call notifyDataSetChanged
 * afterwards. Because getItemPosition returns POSITION_NONE, each such call makes the pager
 * rebuild every visible page from viewList.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.ODQClozeTempateView;
import com.elbevio.college.myview.ODQComprehensionTempateView;
import com.elbevio.college.myview.ODQEssayTempateView;
import com.elbevio.college.myview.ODQMultipleOptionTempateView;
import com.elbevio.college.myview.ODQSingleOptionTempateView;
import com.elbevio.college.system.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyViewPagerODQAdapter extends PagerAdapter {
	
	/**
	 * Page views indexed like queslist after the constructor or updateView; getCount and
	 * instantiateItem both read this list.
	 */
	public List<View> viewList;
	private Context context;
	private LayoutInflater inflater;
	private List<QuestionInfo> queslist;
	private ChapterInfo chapter;
	private QuestionODQActivity act;
	private int count_tem ;
	
	/**
	 * Set to true when act.isSelectQues accepts at least one question during the constructor or
	 * updateView.
	 */
	public boolean hasSingle=false;
	public boolean ischanged=false;
	/**
	 * No-op callback passed by reference to the single-option and cloze-type views through setIDO.
	 * Assigning a new object to this field later does not reach views that were already built.
	 */
	public IDO NextQuestion = new IDO(){
		public void ido() {
		}};
		
	/**
	 * Every page is built here, before the pager asks for any of them, so the cost grows with the
	 * number of questions. An empty question list gives a count of 0.
	 */
	public MyViewPagerODQAdapter(Context context, ChapterInfo chapter,QuestionODQActivity act) {
		this.queslist = chapter.getQuestionLst();
		this.chapter = chapter;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.viewList = new ArrayList<View>();
		this.act = act;
		count_tem =queslist.size();
		hasSingle=false;
		for (int i = 0; i < queslist.size(); i++) {
			QuestionInfo ques = queslist.get(i);
			if(act.isSelectQues(ques))hasSingle=true;
			viewList.add(getViewByQuestion(ques, i));
		}
    }
	
	public View.OnClickListener 	submitResult= new View.OnClickListener(){
		public void onClick(View arg0) {
			
		}
	};
	
	/**
	 * Builds a new ChapterInfo that holds only the questions whose getIsAnswer() is 2 or more,
	 * then opens analysis on it from index 0.
	 */
	public View.OnClickListener 	errorAnalyze  =  new View.OnClickListener(){
		public void onClick(View arg0) {
			ChapterInfo ci = new ChapterInfo();
			List<QuestionInfo> quess = new ArrayList<QuestionInfo>();
			for (QuestionInfo ques : queslist) {
				if(ques.getIsAnswer()>=2){
					quess.add(ques);
				}
			}
			ci.setQuestionLst(quess);
			act.toAnalyze(ci, 0,0);
		}
	};
	
	public View.OnClickListener 	allAnalyze  = new View.OnClickListener(){
		public void onClick(View arg0) {
			act.toAnalyze(chapter, 0,0);
		}
	};
	
	public View.OnClickListener 	sinAnalyze  = new View.OnClickListener(){
		public void onClick(View arg0) {
			// The tag is the question id that getBtn stored with setTag, and it must be an Integer
			// or this unboxing cast throws.
			int id = (Integer)arg0.getTag();
			act.toAnalyze_ID(chapter, id,0);
		}
	};
	public View.OnClickListener 	sinAnalyze_date  = new View.OnClickListener(){
		public void onClick(View arg0) {
			// Acts only from 19:30 to midnight by the device clock. The two hour tests cannot both
			// hold, so at most one branch runs: 19:45 takes the first, 21:10 the second, and at
			// 19:10 the click does nothing.
			Calendar c = Calendar.getInstance();
			if(c.get(Calendar.HOUR_OF_DAY)==19&&c.get(Calendar.MINUTE)>=30){
				int id = (Integer)arg0.getTag();
				arg0.setBackgroundColor(Color.parseColor("#3983c4"));
				act.toAnalyze_ID(chapter, id,0);
			}
			if(c.get(Calendar.HOUR_OF_DAY)>=20){
				int id = (Integer)arg0.getTag();
				act.toAnalyze_ID(chapter, id,0);
				arg0.setBackgroundColor(Color.parseColor("#3983c4"));
			}
		}
	};
	public View.OnClickListener 	moreQuestion  = new View.OnClickListener(){
		public void onClick(View arg0) {
			
		}
	};
	
	/**
	 * These three listeners differ only in the last argument (0, 1 or 2). Here the tag is read as
	 * a page index, not a question id.
	 */
	public View.OnClickListener 	analyze_1  = new View.OnClickListener(){
		public void onClick(View arg0) {
			int index = (Integer)arg0.getTag();
			act.toAnalyze(chapter, index,0);
		}
	};
	public View.OnClickListener 	analyze_2  = new View.OnClickListener(){
		public void onClick(View arg0) {
			int index = (Integer)arg0.getTag();
			act.toAnalyze(chapter, index,1);
		}
	};
	public View.OnClickListener 	analyze_3  = new View.OnClickListener(){
		public void onClick(View arg0) {
			int index = (Integer)arg0.getTag();
			act.toAnalyze(chapter, index,2);
		}
	};

    /**
     * queslist grows before the views are built, so getViewByQuestion compares positions against
     * the new size. The new pages are inserted ahead of the existing ones.
     */
    public void MyAddView_header(List<QuestionInfo> qs){
    	queslist.addAll(0,qs);
    	List<ViewGroup> viewList_T= new ArrayList<ViewGroup>();
    	for (int i = 0; i < qs.size(); i++) {
			QuestionInfo ques = qs.get(i);
			viewList_T.add(getViewByQuestion(ques, i));
		}
		viewList.addAll(0,viewList_T);
		count_tem=queslist.size();
    }
    
    public void MyAddView_end(List<QuestionInfo> qs){
	    	
    	queslist.addAll(qs);
    	
    	for (int i = 0; i < qs.size(); i++) {
			QuestionInfo ques = qs.get(i);
			// This passes the absolute index in the grown list. With 10 questions plus 3 new ones,
			// the positions are 10, 11 and 12, and 12 equals 13-1, so the last page gets the plain
			// height.
			viewList.add(getViewByQuestion(ques, queslist.size()-qs.size()+i));
		}
		count_tem=queslist.size();
    }
    
    public void removeView(int index){
    	// Removes only the page view. The index must be in range, or List.remove throws.
    	viewList.remove(index);
    	
		count_tem=queslist.size();
    }
    
    /**
     * Rebuilds every page from the current queslist into a new list, so views built earlier are
     * dropped.
     */
    public void updateView() {
    	count_tem=queslist.size();
    	viewList = new ArrayList<View>();
    	for (int i = 0; i < queslist.size(); i++) {
			QuestionInfo ques = queslist.get(i);
			if(act.isSelectQues(ques))hasSingle=true;
			viewList.add(getViewByQuestion(ques, i));
		}
    }
    
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// When the position is past the end of viewList, because the list shrank, the stale view
		// cannot be found, so the whole container is cleared instead.
		if(position < viewList.size() && viewList.get(position) != null){
			container.removeView(viewList.get(position));
		}
		else{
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
		// Treats every page as changed, so notifyDataSetChanged destroys and re-creates all
		// current pages. This is how added or removed questions show up.
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same View object is reused across destroy and instantiate. A view that still has a
		// parent cannot be added again, so it is detached first.
		container.removeView(viewList.get(position));
		container.addView(viewList.get(position),0);
		
		return viewList.get(position);
	}
	
	/**
	 * Adds one button per entry in btn_type; every button except the last gets a 2px right margin.
	 * For {8}, one button is added with no margin.
	 */
	public void setButton(LinearLayout ll, int[] btn_type,int ID) {
		ll.setVisibility(View.VISIBLE);
		for (int i = 0; i < btn_type.length; i++) {
			boolean hasMargin = true;
			if(i == btn_type.length-1){hasMargin=false;}
			ll.addView(getBtn(btn_type[i],ID,hasMargin));
			
		}
		
	}
	
	public TextView getBtn(int type,int ID,boolean hasMargin) {
		
		TextView tv = new TextView(act);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18f);
		tv.setBackgroundColor(Color.parseColor("#E15E02"));
		tv.setGravity(Gravity.CENTER);
		tv.setTag(ID);
		// With weight 1, the buttons share the row width equally.
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if(hasMargin){
			lp.setMargins(0, 0, 2, 0);
		}else{
			lp.setMargins(0, 0, 0 , 0);
		}
		lp.weight=1;
		
		// Only type 8 gets text and a listener; any other type yields an empty button with no
		// click handler.
		switch (type) {
		case 8:
			tv.setText("查看解析");
			
			Calendar c = Calendar.getInstance();
			// the answer to the current question is only released from 19:30 on
			if(act.result.getQID_NEW().equals(ID+"")){
				tv.setText("今晚7:30公布答案！");
				tv.setBackgroundColor(Color.parseColor("#B3B3B3"));
				tv.setClickable(false);
				   // Uses the same time windows as sinAnalyze_date: at 19:29 the button stays grey
				   // and unclickable, and from 19:30 on it is restored.
				   if(c.get(Calendar.HOUR_OF_DAY)==19&&c.get(Calendar.MINUTE)>=30){
						   tv.setText("看答案，是否做对了？");
						   tv.setClickable(true);
						   tv.setBackgroundColor(Color.parseColor("#E15E02"));
				   }
				if(c.get(Calendar.HOUR_OF_DAY)>=20){
					   tv.setText("看答案，是否做对了？");
					   tv.setClickable(true);
					   tv.setBackgroundColor(Color.parseColor("#E15E02"));
				}
				tv.setOnClickListener(sinAnalyze_date);
			}else{
				tv.setOnClickListener(sinAnalyze);
			}
			break;
		default:
			break;
		}
		tv.setLayoutParams(lp);
		return tv;
	}
	
	/**
	 * Maps getQuestionType() to a template view. Unlisted types fall back to the comprehension
	 * template. Every page gets a single type-8 button tagged with the question id.
	 */
	private ViewGroup getViewByQuestion(QuestionInfo ques,int postion) {
		ViewGroup view;
		
		switch(ques.getQuestionType()){
		case 0:
			ODQSingleOptionTempateView singleOptionView = new ODQSingleOptionTempateView(context, inflater, ques,act);
			singleOptionView.setIDO(NextQuestion);
			setButton(singleOptionView.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = singleOptionView.getView();
			break;
		case 1:
			ODQMultipleOptionTempateView multipleOptionView = new ODQMultipleOptionTempateView(context, inflater, ques,act);
			setButton(multipleOptionView.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = multipleOptionView.getView();
			break;
		case 3://简答
			ODQEssayTempateView essayView = new ODQEssayTempateView(context, inflater, ques,act);
			setButton(essayView.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = essayView.getView();
			break;
		case 2://完型
			ODQClozeTempateView clozeView;
			// For the cloze template, the last page (postion equal to queslist.size()-1) and
			// answer_type 1 use act.getHeight(). Other pages add 120dp, converted by
			// DensityUtil.dip2px: where that gives 240, a height of 1000 becomes 1240.
			if (postion == queslist.size()-1) {
				clozeView = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
			} else {
				if(act.answer_type==1){
					clozeView = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
				}else{
					clozeView = new ODQClozeTempateView(context, inflater, ques,act.getHeight()+DensityUtil.dip2px(context, 120),act);
				}
			}
			// Only single-option and cloze-template pages receive the NextQuestion callback.
			clozeView.setIDO(NextQuestion);
			setButton(clozeView.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = clozeView.getView();
			break;
		case 4:
			ODQComprehensionTempateView comprehensionView = new ODQComprehensionTempateView(context, inflater, ques,act);
			setButton(comprehensionView.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = comprehensionView.getView();
			break;
			
		case 5:
			ODQClozeTempateView clozeView_5 ;
			if (postion == queslist.size()-1) {
				clozeView_5 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
			} else {
				if(act.answer_type==1){
					clozeView_5 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
				}else{
					clozeView_5 = new ODQClozeTempateView(context, inflater, ques,act.getHeight()+DensityUtil.dip2px(act, 120),act);
				}
			}
			clozeView_5.setIDO(NextQuestion);
			setButton(clozeView_5.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = clozeView_5.getView();
			break;
		case 7:
			ODQClozeTempateView clozeView_7;
			if (postion == queslist.size()-1) {
				clozeView_7 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
			} else {
				if(act.answer_type==1){
					clozeView_7 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
				}else{
					clozeView_7 = new ODQClozeTempateView(context, inflater, ques,act.getHeight()+DensityUtil.dip2px(context, 120),act);
				}
			}
			clozeView_7.setIDO(NextQuestion);
			setButton(clozeView_7.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = clozeView_7.getView();
			break;
		case 8:
			ODQClozeTempateView clozeView_8;
			if (postion == queslist.size()-1) {
				clozeView_8 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
			} else {
				if(act.answer_type==1){
					clozeView_8 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
				}else{
					// Unlike types 2, 5 and 7, type 8 uses act.getHeight() in every branch.
					clozeView_8 = new ODQClozeTempateView(context, inflater, ques,act.getHeight(),act);
				}
			}
			clozeView_8.setIDO(NextQuestion);
			setButton(clozeView_8.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = clozeView_8.getView();
			break;
		default:
			ODQComprehensionTempateView tempView = new ODQComprehensionTempateView(context, inflater, ques,act);
			setButton(tempView.getLLBtn(),new int[]{8},ques.getQuestionId());
			view = tempView.getView();
		}
		return view;
	}

}
