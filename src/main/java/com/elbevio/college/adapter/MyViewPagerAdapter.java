/*
 * Turns a chapter's question list into ViewPager pages for the question screen of the activity
 * passed in. getViewByQuestion builds every page ahead of time: it picks a template view by
 * question type, titles the page with its position out of count_tem, and fills its button bar from
 * numeric codes. getBtn maps each code to a label and one of the click listeners. The listeners
 * call back into the activity to submit, open analyses, go to the next page or remove a question.
 * Removing a question rebuilds every page through updateView, so titles and button tags match the
 * shorter list.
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

import com.elbevio.college.book.QuestionActivity;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.IDO;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.ClozeTempateView;
import com.elbevio.college.myview.ComprehensionTempateView;
import com.elbevio.college.myview.EssayTempateView;
import com.elbevio.college.myview.MultipleOptionTempateView;
import com.elbevio.college.myview.SingleOptionTempateView;
import com.elbevio.college.system.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    
    /**
     * Questions shown, one page per entry in order; getCount reads its size, so viewList must be
     * rebuilt whenever it changes.
     */
    private List<QuestionInfo> queslist;
    private ChapterInfo chapter;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set once any question passes act.isSelectQues; when set, the last essay-style page also gets
     * the submit button.
     */
    public boolean hasSingle = false;
    /**
     * Prebuilt page views, index-aligned with queslist; instantiateItem hands these out instead of
     * inflating a page on demand.
     */
    private List<View> viewList;
    private QuestionActivity act;
    /**
     * Total question count used as the denominator of each page title, so page 2 of 5 reads 2/5;
     * it must be set before pages are built.
     */
    private int count_tem;
    public static boolean isClicked = false;
    
    /**
     * Builds every page at once. hasSingle is checked before each page is built, so by the last
     * position it already covers all questions; earlier pages see only the questions up to their
     * own, which is harmless because hasSingle is read only for the last page.
     */
    public MyViewPagerAdapter(Context context, ChapterInfo chapter,QuestionActivity act) {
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
     * Rebuilds all pages from the current queslist, renumbering titles and button tags; call it
     * after the list changes and before the pager reads it again.
     */
    public void updateView()
    {       
        count_tem=queslist.size();
        viewList= new ArrayList<View>();
        // hasSingle is reset as in the constructor, so it follows the questions left.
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed by the object instantiateItem returned: after updateView rebuilt
        // viewList, the pager still destroys the old views, including the old last position.
        container.removeView((View) object);
    }

    /**
     * Counted from queslist rather than viewList, so the two must be the same length whenever the
     * pager asks.
     */
    @Override
    public int getCount() {
        return queslist.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Reuses the prebuilt view for this position and returns the view itself as the key, which
     * isViewFromObject then compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    /**
     * Handed to the single-option and cloze templates so they can move the pager to the next
     * question through the activity.
     */
    public IDO NextQuestion = new IDO() {

        @Override
        public void ido() {
        	act.nextPage();
        }
    };

    /**
     * Makes the button bar visible and appends one button per code in btn_type, each tagged with
     * pos. An array such as new int[1] holds a single zero, which gives just the submit button.
     */
    public void setButton(LinearLayout ll,int[] btn_type,int pos) {
        ll.setVisibility(View.VISIBLE);
        for (int i = 0; i < btn_type.length; i++) {
        	// Only the last button drops the 2-pixel right gap, so three buttons show two
        	// separators.
        	boolean hasMargin=true;
        	if(i==btn_type.length-1)
        		hasMargin=false;
            ll.addView(getBtn(btn_type[i], pos,hasMargin));
        }
    }
    
    /**
     * Creates one button with white 18sp text on an orange background. A code outside 0 to 9 gives
     * a blank button with no listener. Codes 3 and 8 share sinAnalyze and codes 0 and 9 share
     * submitResult, differing only in label.
     */
    public TextView getBtn(int type,int pos,boolean hasMargin)
    {
    	   TextView tv =new TextView(act);
           tv.setTextColor(Color.WHITE);
           tv.setTextSize(18);
           tv.setBackgroundColor(Color.parseColor("#FF6701"));
           tv.setGravity(Gravity.CENTER);
           // The tag carries the page position, which sinAnalyze, moreQuestion and the analyze
           // listeners read back as an Integer.
           tv.setTag(pos);
           android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
           if(hasMargin)
           {
        	   lp.setMargins(0, 0, 2, 0);
           }else
           {
        	   lp.setMargins(0, 0, 0, 0);
           }
           // Fill-parent width with weight 1 lets the bar split its width evenly among its
           // buttons.
           lp.weight=1.0f;
           switch (type) {
			case 0:
				tv.setText("交卷并查看答案");
				tv.setOnClickListener(submitResult);
				break;
			case 1:
				tv.setText("错题解析");
				tv.setOnClickListener(errorAnalyze);
				break;
			case 2:
				tv.setText("全部解析");
				tv.setOnClickListener(allAnalyze);
				break;
			case 3:
				tv.setText("查看解析");
				tv.setOnClickListener(sinAnalyze);
				break;
			case 4:
				tv.setText("移除此题");
				tv.setOnClickListener(moreQuestion);
				break;
			case 5:
				tv.setText("低分作文");
				tv.setOnClickListener(analyze_1);
				break;
			case 6:
				tv.setText("普通作文");
				tv.setOnClickListener(analyze_2);
				break;
			case 7:
				tv.setText("高分范文");
				tv.setOnClickListener(analyze_3);
				break;
			case 8:
				tv.setText("查看本题解析");
				tv.setOnClickListener(sinAnalyze);
				break;
			case 9:
				tv.setText("交卷");
				tv.setOnClickListener(submitResult);
				break;
			}
           tv.setLayoutParams(lp);
           return tv;
    }

    /**
     * Asks the activity whether everything is answered: a non-negative result is passed to
     * ShowDialogBack, otherwise the results are shown.
     */
    public View.OnClickListener submitResult=new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	int index=act.isAllAnswer();
        	if(index>=0)
        	{
        		act.ShowDialogBack(index);
        	}else
        	{
        		act.ShowResult();
        	}
        }
    };

    /**
     * Collects questions whose getIsAnswer value is 2 or more into a new ChapterInfo and opens its
     * analysis at the first entry; the collected list can be empty.
     */
    public View.OnClickListener errorAnalyze = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            ChapterInfo ci = new ChapterInfo();
            List<QuestionInfo> quess = new ArrayList<QuestionInfo>();
            for (QuestionInfo ques : queslist) {
                if (ques.getIsAnswer() >= 2) {
                    quess.add(ques);
                }
            }
            ci.setQuestionLst(quess);
            act.toAnalyze(ci, 0, 0);
        }
    };
    
    public View.OnClickListener allAnalyze = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            act.toAnalyze(chapter, 0, 0);
        }
    };
    
    /**
     * Opens the analysis of the whole chapter at the position stored in the clicked button's tag.
     */
    public View.OnClickListener sinAnalyze = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index=(Integer) v.getTag();
            act.toAnalyze(chapter,index, 0);
        }
    };

    /**
     * Removes the tagged question: records it through the database manager, drops it from
     * queslist, rebuilds the pages and tells the activity which page to show.
     */
    public View.OnClickListener moreQuestion = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            int index=(Integer)arg0.getTag();
            act.getDBManager().UpdateQuestionIsError(queslist.get(index)
                    );
            // count_tem still holds the count before removal here, so this fires when the only
            // remaining question is removed.
            if(count_tem==1)
            {
                act.overThis();
            }
            queslist.remove(index);
            // Rebuilding renumbers titles and tags and sets count_tem to the new, smaller size.
            updateView();
            // Removing the final page leaves index one past the end. With 3 questions, removing
            // index 2 sets count_tem to 2, so index becomes 1, the new last page; removing index 0
            // keeps index 0.
            if(index>=count_tem)
            {
                index--;
            }
            act.RemoveNowPage(index);
        }
    };
    
    /**
     * The three essay listeners open the chapter analysis at the tagged position and differ only
     * in the third argument: 0 here, then 1 and 2 below.
     */
    public View.OnClickListener analyze_1 = new View.OnClickListener() {
         @Override
          public void onClick(View arg0) {
              int index=(Integer)arg0.getTag();
              act.toAnalyze(chapter,index, 0);
         }
     };
    
     public View.OnClickListener analyze_2 = new View.OnClickListener() {
           @Override
           public void onClick(View arg0) {
               int index=(Integer)arg0.getTag();
               act.toAnalyze(chapter,index, 1);
            }
     };
     
     public View.OnClickListener analyze_3 = new View.OnClickListener() {
       @Override
       public void onClick(View arg0) {
           int index=(Integer)arg0.getTag();
           act.toAnalyze(chapter,index, 2);
        }
    };

    /**
     * Builds one page for a question, choosing the template by getQuestionType; a type without its
     * own case, such as 6, falls to the comprehension template. The title is HTML with the
     * position shown in blue.
     */
    private ViewGroup getViewByQuestion(QuestionInfo ques,int postion) {
        ViewGroup view=null;
        switch (ques.getQuestionType()) {
            case 0:
                SingleOptionTempateView singleOptionView = new SingleOptionTempateView(
                        context, inflater, ques,act);
                singleOptionView.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                singleOptionView.setIDO(NextQuestion);
                // With answer_type 0, only the last page gets a button bar, holding just the
                // submit button; other pages leave the bar untouched.
                if(act.answer_type==0)
                {
                	if(postion==queslist.size()-1)
                		setButton(singleOptionView.getLLBtn(), new int[1],postion);
                }else
                {
                	// Otherwise every page offers the view-analysis and remove buttons, and the
                	// last page adds the whole-chapter analysis button.
                	if(postion==queslist.size()-1)
                       setButton(singleOptionView.getLLBtn(), new int[]{3,4,2},postion);
                	else
                		setButton(singleOptionView.getLLBtn(), new int[]{3,4},postion);
                }    
                view = singleOptionView.getView();
                break;
            case 1:
                MultipleOptionTempateView multipleOptionView = new MultipleOptionTempateView(
                        context, inflater, ques,act);
                multipleOptionView.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if(act.answer_type==0)
                {
                	if(postion==queslist.size()-1)
                		setButton(multipleOptionView.getLLBtn(), new int[1],postion);
                }else
                {
                	if(postion==queslist.size()-1)
                       setButton(multipleOptionView.getLLBtn(), new int[]{3,4,2},postion);
                	else
                		setButton(multipleOptionView.getLLBtn(), new int[]{3,4},postion);
                }  
                view = multipleOptionView.getView();
                break;
            case 2:
                final ClozeTempateView clozeView;
                // The cloze template receives act.getHeight(), plus 120dp only on pages that are
                // not last when answer_type is not 1.
                if (postion == queslist.size() - 1) {
                    clozeView = new ClozeTempateView(
                            context, inflater, ques, act.getHeight(),act);
                } else {
                	if(act.answer_type==1)
                	{
                		clozeView = new ClozeTempateView(
                                context, inflater, ques, act.getHeight(),act);
                	}else
                	{
                    clozeView = new ClozeTempateView(
                            context, inflater, ques, act.getHeight() + DensityUtil.dip2px(context, 120),act);}
                }
                clozeView.setIDO(NextQuestion);
                clozeView.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if(act.answer_type==0)
                {
                	if(postion==queslist.size()-1)
                		setButton(clozeView.getLLBtn(), new int[1],postion);
                }else
                {
                	if(postion==queslist.size()-1)
                       setButton(clozeView.getLLBtn(), new int[]{3,4,2},postion);
                	else
                		setButton(clozeView.getLLBtn(), new int[]{3,4},postion);
                }  
                view = clozeView.getView();
                break;
            case 3:
                EssayTempateView essayView = new EssayTempateView(
                        context, inflater, ques,act);
                essayView.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                // Essay pages always show this question's analysis button; the submit button is
                // added only on the last page and only when hasSingle is set.
                if (hasSingle && postion == queslist.size() - 1) {
                    setButton(essayView.getLLBtn(), new int[]{8,0},postion);
                } else {
                    setButton(essayView.getLLBtn(), new int[]{8},postion);
                }
                view = essayView.getView();
                break;
            case 4:
                ComprehensionTempateView comprehensionView = new ComprehensionTempateView(
                        context, inflater, ques, act);
                comprehensionView.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if (hasSingle && postion == queslist.size() - 1) {
                    setButton(comprehensionView.getLLBtn(), new int[]{8,0},postion);
                } else {
                    setButton(comprehensionView.getLLBtn(), new int[]{8},postion);
                }
                view = comprehensionView.getView();
                break;
            case 5:
                final ClozeTempateView clozeView_5;
                // Follows the same height and button rules as the type 2 cloze page.
                if (postion == queslist.size() - 1) {
                    clozeView_5 = new ClozeTempateView(
                            context, inflater, ques, act.getHeight(),act);
                } else {
                	if(act.answer_type==1)
                	{
                		clozeView_5 = new ClozeTempateView(
                                context, inflater, ques, act.getHeight(),act);
                	}else
                	{
                    clozeView_5 = new ClozeTempateView(
                            context, inflater, ques, act.getHeight() + DensityUtil.dip2px(act, 120),act);}
                }
                clozeView_5.setIDO(NextQuestion);
                clozeView_5.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if(act.answer_type==0)
                {
                	if(postion==queslist.size()-1)
                		setButton(clozeView_5.getLLBtn(), new int[1],postion);
                }else
                {
                	if(postion==queslist.size()-1)
                       setButton(clozeView_5.getLLBtn(), new int[]{3,4,2},postion);
                	else
                		setButton(clozeView_5.getLLBtn(), new int[]{3,4},postion);
                }  
                view = clozeView_5.getView();
                break;
            case 7:
                // Also follows the type 2 cloze rules for height and buttons.
                final ClozeTempateView clozeView_7;
                if (postion == queslist.size() - 1) {
                    clozeView_7 = new ClozeTempateView(
                            context, inflater, ques, act.getHeight(),act);
                } else {
                    if(act.answer_type==1)
                	{
                		clozeView_7 = new ClozeTempateView(
                                context, inflater, ques, act.getHeight(),act);
                	}else
                	{
                		clozeView_7 = new ClozeTempateView(
                                context, inflater, ques, act.getHeight() + DensityUtil.dip2px(context, 120),act);}
                }
                clozeView_7.setIDO(NextQuestion);
                clozeView_7.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if(act.answer_type==0)
                {
                	if(postion==queslist.size()-1)
                		setButton(clozeView_7.getLLBtn(), new int[1],postion);
                }else
                {
                	if(postion==queslist.size()-1)
                       setButton(clozeView_7.getLLBtn(), new int[]{3,4,2},postion);
                	else
                		setButton(clozeView_7.getLLBtn(), new int[]{3,4},postion);
                }  
                view = clozeView_7.getView();
                break;
            case 8:
                // Type 8 passes act.getHeight() on every branch and uses the essay-style button
                // rule rather than answer_type.
                final ClozeTempateView clozeView_8;
                if (postion == queslist.size() - 1) {
                    clozeView_8 = new ClozeTempateView(
                            context, inflater, ques, act.getHeight(),act);
                } else {
                	if(act.answer_type==1)
                	{
                		clozeView_8 = new ClozeTempateView(
                                context, inflater, ques, act.getHeight(),act);
                	}else
                	{
                    clozeView_8 = new ClozeTempateView(
                            context, inflater, ques, act.getHeight(),act);}
                }
                clozeView_8.setIDO(NextQuestion);
                clozeView_8.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if (hasSingle && postion == queslist.size() - 1) {
                    setButton(clozeView_8.getLLBtn(), new int[]{8,0},postion);
                } else {
                    setButton(clozeView_8.getLLBtn(), new int[]{8},postion);
                }
                view = clozeView_8.getView();
                break;
            default:
                ComprehensionTempateView comprehensionView_default = new ComprehensionTempateView(
                        context, inflater, ques, act);
                comprehensionView_default.setTitleIndex("<font color='blue'>"
                        + (postion + 1) + "</font>/" + count_tem);
                if (hasSingle && postion == queslist.size() - 1) {
                    setButton(comprehensionView_default.getLLBtn(), new int[]{8,0},postion);
                } else {
                    setButton(comprehensionView_default.getLLBtn(), new int[]{8},postion);
                }
                view = comprehensionView_default.getView();
                break;
        }
        return view;
    }
}
