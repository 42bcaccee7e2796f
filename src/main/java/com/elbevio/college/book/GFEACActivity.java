/*
 * Pages through the questions of one chapter in a ViewPager. onCreate sets the layout and records
 * the screen width in ImageHelp, then posts a message. The handler reads CID and TYPE from the
 * intent and starts InitChapterDataTask, which shows a progress dialog, loads the chapter off the
 * main thread and then builds the pager. An empty chapter makes the screen leave at once: practice
 * mode (answer_type 0) sets RESULT_OK, while error-book mode marks the chapter and reopens
 * ErrorBookActivity. The system back key is consumed, so the screen is left through
 * toChapterActivity or overThis.
 */
package com.elbevio.college.book;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.adapter.ViewPagerEACAdapter;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.DragImageView;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.UserManager;

public class GFEACActivity extends BaseActivity{

	ImageView iv_qcard_back;
	LinearLayout ll_qcard_show;
	LinearLayout ll_result_show;
	RelativeLayout sv_qcard_mod;
	public DragImageView iv_show_big;
	public LinearLayout ll_show_big;
	ScrollView sv_guide_mod;
	ScrollView sv_result_mod;
	TextView tv_guide_go;
	LinearLayout ll_button_table;
	TextView btn1;
	TextView btn2;
	TextView btn3;
	TextView tv_qcard_submit;
	LinearLayout ll_header_center;
	
	ViewPager vp_main;
	ViewPagerEACAdapter adapter;
	
	Chronometer ch_time;
	TextView tv_ratio;
	TextView tv_ratio_sum;
	HighPlanChapterInfo chapter;
	
	TextView tv_guide_title;
	TextView tv_guide_text;
	
	TextView tv_card_title;
	ImageView iv_guide_image;
	Bitmap bm_guide_image;
	
	TextView tv_tree_loction;
	
	private int window_width;
	private int window_height;
	private int state_height;
	private ViewTreeObserver viewTreeObserver;
	private int max_position;

	public int position;
	
	private Intent intent;
	String CID        ="";
	public int answer_type =0;//做题0 错题本1
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.answer_main);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ImageHelp.setW(dm.widthPixels, this, dm.density);
		// Posting the message defers reading the intent and starting the load until after onCreate
		// returns, on the main thread.
		handler.sendEmptyMessage(1);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			intent = GFEACActivity.this.getIntent();
			Bundle bundle = intent.getBundleExtra("bundle");
			CID = bundle.getString("CID");
			answer_type = bundle.getInt("TYPE");
			
			initChapterDataTask = new InitChapterDataTask();
			// answer_type is already set from the bundle here, and initChapterData reads that
			// field when choosing the query type.
			initChapterDataTask.execute(CID,answer_type+"");
			super.handleMessage(msg);
		}
	};
	
	InitChapterDataTask initChapterDataTask;
	private class InitChapterDataTask extends AsyncTask<String, String, Message> {
		@Override
		protected void onPreExecute() {
			// Any dialog still open from an earlier run is dismissed first, so at most one is
			// shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog
					.show(GFEACActivity.this, "", "加载章节信息...", true);
			progressDialog.setCancelable(false);
		}
		@Override
		protected Message doInBackground(String... params) {
			initChapterData(params[0],Integer.parseInt(params[1]));
			// The result is always null, and onPostExecute works from the chapter field instead.
			return null;
		}
		@Override
		protected void onPostExecute(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// initChapterData has left the screen when it found no chapter with questions.
			if(isFinishing()){
				return;
			}
			// max_position holds the number of questions, which is also the number of pages.
			max_position = chapter.getQuestionLst().size();
			initView();
			if(ch_time != null){
				ch_time.start();
			}
		}
	}

	/**
	 * Adds one click for the given question id to the user's record, then persists it.
	 */
	public void saveSR(String QID){
		UserManager.getInstance(this).getSR().bookClicksAdd(QID);
		UserManager.getInstance(this).SaveSR();
	}
	
	public void ErrorBookDataError(){
		// This acts only in error-book mode when the chapter has no questions: it marks the
		// chapter through UpdateChapterIsError and leaves the screen.
		if(answer_type ==1&&chapter.getQuestionLst().size() == 0 ){
			getDBManager().UpdateChapterIsError(CID);
			toChapterActivity();
		}
	}
	
	public void initChapterData(String CID,int type){
		// An empty CID is replaced with "-1" before the database lookup.
		if(CID.equals("")){
			CID = "-1";
		}
		// Query type 1 is used for practice and 2 for the error book.
		if(answer_type == 0){
			chapter = getDBManager_Subject().GetHPChapterByCID_NEW(CID,1);
		}else{
			chapter = getDBManager_Subject().GetHPChapterByCID_NEW(CID,2);
		}
		
		// Practice mode returns RESULT_OK, which makes EACActivity reload. Error-book mode marks the
		// chapter through UpdateChapterIsError and reopens ErrorBookActivity for the chapter's book.
		if(chapter == null||chapter.getQuestionLst() == null||chapter.getQuestionLst().size()== 0){
			if(answer_type == 0){
				Intent intent = new Intent();
				setResult(RESULT_OK,intent);
			}else{
				getDBManager().UpdateChapterIsError(CID);
				Intent it = new Intent();
				it.setClass(this, ErrorBookActivity.class);
				Bundle bundle = new Bundle();
				// Without a chapter, the book is the subject shown now.
				Integer bookId = chapter == null ? null : chapter.getChapterBookid();
				bundle.putString("BOOK_ID", (bookId == null ? UserManager.getInstance(this).getNowSubjectID() : bookId) + "");
				it.putExtra("bundle", bundle);
				startActivity(it);
			}
			AppManager.getInstance().finishActivity(this);
			return;
		}
		
		ErrorBookDataError();
	}

	
    
    public View.OnClickListener doBack =new View.OnClickListener() {
    	@Override
		public void onClick(View v) {
    		
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returning true consumes the back key, so the system never finishes this screen on back.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	
	public void toChapterActivity(){
		
		if(answer_type == 0){
			Intent intent = new Intent();
			setResult(RESULT_OK,intent);
		}else{
			Intent it = new Intent();
			it.setClass(this, ErrorBookActivity.class);
			Bundle bundle = new Bundle();
			// In error-book mode chapter and its book id must be non-null here, since toString is
			// called on the id.
			bundle.putString("BOOK_ID", chapter.getChapterBookid().toString());
			it.putExtra("bundle", bundle);
			startActivity(it);
		}
		AppManager.getInstance().finishActivity(this);
	}
	
	public void initView(){
		initHeader("  返回", "点拨", "答题卡");
		ll_header_center = (LinearLayout)findViewById(R.id.ll_header_center);
		tv_header_left.setOnClickListener(doBack);
		
		vp_main = (ViewPager)findViewById(R.id.vp_main);
		
		adapter = new ViewPagerEACAdapter(this,chapter,this);
		
		vp_main.setAdapter(adapter);
		
		// onPageSelected does not fire for the page shown first, so page 0 is marked as answered
		// here when it is not a selection-type question.
		if(chapter != null&&chapter.getQuestionLst() != null&&chapter.getQuestionLst().size() > 0){
			if(!isSelectQues(chapter.getQuestionLst().get(0))){
				chapter.getQuestionLst().get(0).setIsAnswer(1);
			}
		}
		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pageIndex) {
				position = pageIndex;
				// Non-selection questions are marked as answered (isAnswer 1) as soon as their
				// page is shown.
				if(!isSelectQues(chapter.getQuestionLst().get(position))){
					chapter.getQuestionLst().get(position).setIsAnswer(1);
				}
				// The header hint controls are shown only when the hint is non-blank after
				// trimming, and getQuestionHint must not return null.
				if(chapter.getQuestionLst().get(position).getQuestionHint().trim().length() > 0){
					tv_header_center.setVisibility(View.VISIBLE);
					ll_header_center.setVisibility(View.VISIBLE);
				}else{
					tv_header_center.setVisibility(View.GONE);
					ll_header_center.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	}
	
	/**
	 * Question types up to 2, and types 5 and 7, count as selection questions; type 3, for
	 * example, returns false.
	 */
	public boolean isSelectQues(QuestionInfo ques){
		if(ques.getQuestionType() <= 2||ques.getQuestionType() == 5||ques.getQuestionType() == 7){
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * Setting the adapter again forces the ViewPager to rebuild its pages after the data change,
	 * then it jumps to the given index.
	 */
	public void RemoveNowPage(int index){
		adapter.notifyDataSetChanged();
		vp_main.setAdapter(adapter);
		vp_main.setCurrentItem(index);
	}
	
	public void nextPage(){
		// Message 100 goes out after a 200 ms delay, and myHandler then advances one page.
		myHandler.sendEmptyMessageDelayed(100, 200);
	}
	
	public void overThis(){
		toChapterActivity();
	}
	
	
	final Handler myHandler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {    
	        switch (msg.what) {  
		       case 100:
		    	   // On the last page position becomes the page count, and setCurrentItem clamps
		    	   // to the last index; with 5 pages, position 4 moves to 5, the pager stays on
		    	   // page 4, and later calls stop at the check.
		    	   if(position < adapter.getCount()){
		    		 position++;
		    		 vp_main.setCurrentItem(position);
		    	   }
		           break;
	        }  
        }  
    };
	
	
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {   
		@Override
		public Drawable getDrawable(String source) {   
		// The source must be a numeric resource id, and a non-numeric source throws
		// NumberFormatException.
		int rId = Integer.parseInt(source);   
		Drawable drawable = GFEACActivity.this.getResources().getDrawable(rId);   
		// Bounds are set to the drawable's intrinsic size, because an Html image drawable with no
		// bounds would not be drawn.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable   
		                .getIntrinsicHeight());   
		    return drawable;   
		   }   
		}; 
}
