/*
 * Holds ViewPager pages for a high-plan chapter's questions, one prebuilt template view per
 * question, each given NextQuestion so it can advance the activity's pager. Pages can be inserted
 * at the front, appended, removed or rebuilt. getItemPosition always answers POSITION_NONE, so a
 * notifyDataSetChanged after any of these makes the pager drop and re-request every page. getCount
 * follows viewList.
 */
package com.elbevio.college.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.college.book.GaoFenActivity;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.GFClozeTempateView;
import com.elbevio.college.myview.GFEssayTempateView;
import com.elbevio.college.myview.GFMultipleTempateView;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerGFAdapter extends PagerAdapter {

    
    private List<QuestionInfo> queslist;
    private HighPlanChapterInfo chapter;
    private LayoutInflater inflater;
    private Context context;
    public boolean hasSingle = false;
    /**
     * Prebuilt pages; getCount reads this list, so its size decides the page count.
     */
    public List<View> viewList;
    private GaoFenActivity act;
    private int count_tem;
    public boolean ischanged = false;
    
    public MyViewPagerGFAdapter(Context context, HighPlanChapterInfo chapter,GaoFenActivity act) {
        queslist = chapter.getQuestionLst();
        this.chapter=chapter;
        inflater = LayoutInflater.from(context);
        this.context = context;
        viewList=new ArrayList<View>();
        this.act=act;
        count_tem=queslist.size();
        hasSingle = false;
        for (int i = 0; i < queslist.size(); i++) {
            QuestionInfo ques = queslist.get(i);
            if(act.isSelectQues(ques))
            {
                hasSingle=true;
            }
            viewList.add(getViewByQuestion(ques, i));
        }
    }
    
    /**
     * Inserts the given questions and their pages at the front of both lists in the given order,
     * shifting existing pages right by qs.size().
     */
    public void MyAddView_header(List<QuestionInfo> qs)
    {
        queslist.addAll(0, qs);
        List<ViewGroup> viewList_T = new ArrayList<ViewGroup>();
        for(int i=0;i<qs.size();i++)
        {
            QuestionInfo ques=qs.get(i);
            viewList_T.add(getViewByQuestion(ques, i));
        }
        viewList.addAll(0,viewList_T);
        count_tem=queslist.size();
    }
    
    /**
     * Appends the questions and their pages; each new page's position is counted from the end of
     * the grown list, so with 4 existing and 2 added the positions are 4 and 5.
     */
    public void MyAddView_end(List<QuestionInfo> qs){
        queslist.addAll(qs);
        for(int i=0;i<qs.size();i++)
        {
            QuestionInfo ques=qs.get(i);
            viewList.add(getViewByQuestion(ques, queslist.size()-qs.size()+i));
        }
        count_tem=queslist.size();
    }

    /**
     * Drops only the page view at index; queslist is not touched here, and count_tem is recomputed
     * from it.
     */
    public void removeView(int index)
    {
        viewList.remove(index);
        count_tem=queslist.size();
    }
    
    /**
     * Rebuilds every page from queslist; hasSingle can only be raised here, never reset.
     */
    public void updateView()
    {       
        count_tem=queslist.size();
        viewList= new ArrayList<View>();
        for (int i = 0; i < queslist.size(); i++) {
            QuestionInfo ques = queslist.get(i);
            if(act.isSelectQues(ques))
            {
                hasSingle=true;
            }
            viewList.add(getViewByQuestion(ques, i));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After a removal, viewList may be shorter than a position the pager still holds; in that
        // case every view is cleared from the container, and the pages still needed are added
        // again when the pager instantiates them.
        if(position<viewList.size())
        {
            if(viewList.get(position)!=null)
            	container.removeView(viewList.get(position));
        }else
        {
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
        return POSITION_NONE;
    }
    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Detaching first lets a view still attached to the container be added again, since
        // addView rejects a child that already has a parent.
        container.removeView(viewList.get(position));
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    public IDO NextQuestion = new IDO() {

        @Override
        public void ido() {
        	act.nextPage();
        }
    };

    public View.OnClickListener submitResult=new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        }
    };

    public View.OnClickListener moreQuestion = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            
        }
    };

    private ViewGroup getViewByQuestion(QuestionInfo ques,int postion) {
        ViewGroup view=null;
        // Types 0 and 1 get the activity height for their layout; type 4 and every type without
        // its own case use the essay template.
        switch (ques.getQuestionType()) {
            case 0:
                GFClozeTempateView clozeView = new GFClozeTempateView(
                        context, inflater, ques,act.getHeight(),act);
                clozeView.setIDO(NextQuestion);
                view = clozeView.getView();
                break;
            case 1:
                GFMultipleTempateView multipleView = new GFMultipleTempateView(
                        context, inflater, ques, act.getHeight(),act);
                multipleView.setIDO(NextQuestion);
                view = multipleView.getView();
                break;
            case 4:
                GFEssayTempateView essayView = new GFEssayTempateView(
                        context, inflater, ques,act);
                essayView.setIDO(NextQuestion);
                view = essayView.getView();
                break;
            default:
                GFEssayTempateView essayView_default = new GFEssayTempateView(
                        context, inflater, ques,act);
                essayView_default.setIDO(NextQuestion);
                view = essayView_default.getView();
                break;
        }
        return view;
    }
    
}
