/*
 * Shows daily practice questions in a swipeable pager, grouped by day-of-month buckets and kept in
 * a local database. A server response (ODQResult) maps each day to a question id, and a zip for a
 * bucket is downloaded, unpacked and loaded into the database before its questions are shown. A
 * network callback or a database check posts a numbered message to the handler, which chains the
 * steps together: 100/200 choose a bucket and download it, 300 builds the pager, 400/500/600
 * silently add a neighbouring bucket, and 700 closes the progress dialog. Paging to either end of
 * the pager loads the next bucket on that side and drops a far bucket once more than ten questions
 * are held.
 */
package com.elbevio.college.book;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyViewPagerODQAdapter;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.ODQList;
import com.elbevio.college.entity.ODQResult;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.TouchImageView;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionODQActivity extends BaseActivity{
	/**
	 * Question id to open; when empty, initQuestionData asks the server for the newest questions
	 * instead.
	 */
	String QID = "";
	String date = "";
	/**
	 * Bucket index queued for neighbour loading; message 400 reads it.
	 */
	int index_tem = 0;
	/**
	 * Position of QID within its bucket's id list, used as the first page to show; initView resets
	 * it to 0 when out of range.
	 */
	int index_page = 0;
	/**
	 * 0 appends the neighbour bucket after the last page, 1 inserts it before the first page; read
	 * by message 600.
	 */
	int add_type = 0;
	private Intent intent;
	private int max_position;
	/**
	 * Page currently selected, updated by onPageSelected and shifted when pages are removed or
	 * inserted before it.
	 */
	public int position;
	MyViewPagerODQAdapter adapter;
	ChapterInfo chapter;
	ViewPager vp_main;
	private Map<String, String> question_date;
	/**
	 * Last server response; also serialised into the bundle passed to ODQOldActivity.
	 */
	public ODQResult result;
	/**
	 * Day of month (as a string) to question id, rebuilt from result by setDataByJson.
	 */
	Map<String,String> map_date_ID;
	public LinearLayout ll_show_big;
	public TouchImageView iv_show_big;
	LinearLayout ll_show_error;
	HttpHandler Downhandler;
	HttpUtils http;
	/**
	 * Request handle for the visible requests, cancelled when the user cancels the progress
	 * dialog.
	 */
	HttpHandler httphandler;
	/**
	 * Handle of the silent neighbour request or download; null or cancelled means no neighbour
	 * load is running, and the callbacks cancel it when they finish to mark it idle.
	 */
	HttpHandler Downhandler_2;
	/**
	 * Static, so the current bucket index is shared by every instance of this activity.
	 */
	static int index_dates = 0;
	public int answer_type = 0;
	/**
	 * Runs each step on the main thread so database and view updates happen in message order.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//联网获取到最新日期的数据
			case 100:
				// Bucket of the newest date; if its questions are not in the database yet,
				// download its zip, otherwise show it directly.
				index_dates = getDateIndex(result.getDate_NEW());
				List<String> ids100 = getIDByDate(date_ID[index_dates]);
				
				//联网获取到最新日期的数据，但是没有下载到本地，也没有放进数据库
				if(!getDBManager().checkQuestionODQData(ids100)){
					index_dates = getDateIndex(result.getDate_NEW());
					downQuestionODQ(result.getZip_Url(),index_dates,true);
				}else{
					index_dates = getDateIndex(result.getDate_NEW());
					handler.sendEmptyMessage(300);
				}
				break;
				
			//通过date获得数据
			case 200:
				// Message 200 follows getODQNet_Date: the bucket comes from the date field, not
				// from the fresh response.
				index_dates = getDateIndex(date);
				
				downQuestionODQ(result.getZip_Url(),index_dates,false);
				break;
				
			//获取到数据并加入数据库加载到页面	
			case 300:
				// Loads the bucket's questions from the database into the freshly created chapter
				// and builds the pager around them.
				List<String> ids300 = getIDByDate(date_ID[index_dates]);
				chapter.getQuestionLst().addAll(getDBManager().getQuestionODQ(ids300));
				initView();
				break;
				
			//获取相邻时段的数据
			case 400:
				// ids400 comes from date_ID[index_tem]; an empty list means the server has no
				// questions for that bucket and nothing is loaded.
				List<String> ids400 = getIDByDate(date_ID[index_tem]);
				if(ids400.size() > 0){
					index_dates = index_tem;
					if(!getDBManager().checkQuestionODQData(ids400)){
						getODQNet_Date_2(ids400.get(0));
						break;
					}else{
						handler.sendEmptyMessage(600);
						break;
					}
				}else{
					break;
				}
				
			case 500:
				// Message 500 follows a successful silent request, so result now holds the
				// neighbour's zip name.
				downQuestionODQ_2(result.getZip_Url(),index_dates,false);
				break;
		
			case 600:
				// Questions of the neighbour bucket, now present in the database.
				List<QuestionInfo> qs = getDBManager().getQuestionODQ(getIDByDate(date_ID[index_dates]));
				
					if(add_type == 0){
						adapter.MyAddView_end(qs);
						adapter.notifyDataSetChanged();
					}else{
						adapter.notifyDataSetChanged();
						adapter.MyAddView_header(qs);
						adapter.notifyDataSetChanged();
						// Inserting qs pages in front moves the visible question right by
						// qs.size(); e.g. on page 0 with 5 new pages, jump to page 5 so the same
						// question stays on screen.
						if(position + qs.size() < chapter.getQuestionLst().size()){
							vp_main.setCurrentItem(position + qs.size(),false);
						}
					}
				
					
				break;
			
			case 700:
				// Sent at the start of every visible network callback to close the loading dialog.
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Opens the archive screen with request code 1; its answer comes back through
	 * onActivityResult.
	 */
	public View.OnClickListener toOldLis = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();  
			intent.setClass(QuestionODQActivity.this,ODQOldActivity.class);
			// Passes QID, date and the serialised result only when a question was opened by id.
			if(QID.trim().length() > 0){
				Bundle bundle = new Bundle();
				Gson gson = new Gson();
				String qsStr = gson.toJson(result);
				bundle.putString("QID", QID);
				bundle.putString("DATE", date);
				bundle.putString("JSON", qsStr);
				intent.putExtra("bundle", bundle);
			}
			startActivityForResult(intent, 1);
		}
		
	};
	
	/**
	 * With a QID the screen was opened from the archive, so back returns there; otherwise the
	 * activity is finished.
	 */
	public View.OnClickListener doBack = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(QID.trim().length() > 0){
				Intent intent = new Intent();  
				intent.setClass(QuestionODQActivity.this,ODQOldActivity.class);
				if(QID.trim().length() > 0){
					Bundle bundle = new Bundle();
					Gson gson = new Gson();
					String qsStr = gson.toJson(result);
					bundle.putString("QID", QID);
					bundle.putString("DATE", date);
					bundle.putString("JSON", qsStr);
					intent.putExtra("bundle", bundle);
				}
				startActivityForResult(intent, 1);
			}else{
				toMainActivity();
			}
		}
		
	};
	
	//解析答错的题
	public View.OnClickListener errorAnalyze = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Collects every question whose answer state is 2 or higher; toAnalyze then opens only
			// the one at index 0.
			ChapterInfo ci = new ChapterInfo();
			List<QuestionInfo> quess = new ArrayList<QuestionInfo>();
			for(QuestionInfo ques : chapter.getQuestionLst()){
				if(ques.getIsAnswer() >= 2){
					quess.add(ques);
				}
			}
			ci.setQuestionLst(quess);
			toAnalyze(ci, 0, 0);
		}
		
	};
	
	public View.OnClickListener allAnalyze = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			toAnalyze(chapter, 0, 0);
		}
		
	};
	
	public View.OnClickListener sinAnalyze = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The tag must be an Integer page index into chapter, or the cast fails.
			int index = (Integer) v.getTag();
			toAnalyze(chapter, index, 0);
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent or missing bundle clears QID and date, so the next initQuestionData loads
		// the newest questions.
		if(intent == null){
			QID = "";
			date = "";
		}else{
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle != null){
				QID = bundle.getString("QID");
				date = bundle.getString("DATE");
				String json = bundle.getString("JSON");
				Gson gson = new Gson();
				ODQResult oResult = gson.fromJson(json, ODQResult.class);
				if(json != null && json.length() > 0){
					setDataByJson(oResult);
				}
				// Rebuilds the chapter from scratch for the returned QID and date.
				initQuestionData();
			}else{
				QID = "";
				date = "";
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stores the screen width and density in ImageHelp before any question images are laid
		// out.
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		this.setContentView(R.layout.answer_odq_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ImageHelp.setW(dm.widthPixels,this,dm.density);
		http = new HttpUtils();
		intent =this.getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		if(bundle != null){
			QID = bundle.getString("QID");
			date = bundle.getString("DATE");
			String json = bundle.getString("JSON");
			Gson gson = new Gson();
			
			ODQResult oResult = gson.fromJson(json, ODQResult.class);
			// The result is set only when JSON was supplied; otherwise map_date_ID stays null
			// until a network response arrives.
			if(json != null && json.length() > 0){
				setDataByJson(oResult);
			}
		}
		
		initHeader();
		
		initQuestionData();
	}
	
	/**
	 * Always starts with an empty chapter, so the pager only ever shows the buckets loaded after
	 * this call.
	 */
	public void initQuestionData(){
		chapter = new ChapterInfo();
		chapter.setQuestionLst(new ArrayList<QuestionInfo>());
		
		// Empty QID: fetch the newest set (message 100); otherwise find QID's bucket and either
		// fetch it (200) or show it from the database (300).
		if(QID.length() == 0){
			getODQNet_NULL();
		}else{
			index_dates = getDateIndex(date);
			List<String> ids = getIDByDate(date_ID[index_dates]);
			
			//index_page是当前QID在数组中的位置序号
			 index_page = getDateIndex(ids,QID);
			// The server request sends QID as its date parameter.
			if(!getDBManager().checkQuestionODQData(ids)){
				getODQNet_Date(QID);
			}else{
				handler.sendEmptyMessage(300);
			}
		}
	}
	
	public List<String> getQuesID(String ID){
		if(question_date != null){
			String s = question_date.get(ID);
		}
		return null;
	}
	

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent msg) { 
		// Back is always consumed: it first closes the enlarged image, then behaves like the
		// header back button.
		boolean handled = false; 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(ll_show_big != null && ll_show_big.getVisibility() == View.VISIBLE){
				ll_show_big.setVisibility(View.GONE);
			}else{
				if(QID.trim().length() > 0){
					Intent intent = new Intent();  
					intent.setClass(QuestionODQActivity.this,ODQOldActivity.class);
					if(QID.trim().length() > 0){
						Bundle bundle = new Bundle();
						Gson gson = new Gson();
						String qsStr = gson.toJson(result);
						bundle.putString("QID", QID);
						bundle.putString("DATE", date);
						bundle.putString("JSON", qsStr);
						intent.putExtra("bundle", bundle);
					}
					startActivityForResult(intent, 1);
				}else{
					toMainActivity();
				}
			}
			handled = true;
		} else { 
			handled = super.onKeyDown(keyCode, msg); 
		} 
		return handled; 
	}
	
	/**
	 * Finishing through AppManager rather than finish() keeps its activity stack consistent.
	 */
	public void toMainActivity(){
		AppManager.getInstance().finishActivity(this);
	}
	
	public void initHeader(){
		// tv_header_right being null means the header has not been set up yet, so this runs only
		// once.
		if(tv_header_right == null){
			initHeader("  返回", "","往期");
			tv_header_right.setOnClickListener(toOldLis);
			tv_header_left.setOnClickListener(doBack);
		}
		
		ll_show_error = (LinearLayout) findViewById(R.id.ll_show_error);
		
		// Tapping the error panel retries the whole load.
		ll_show_error.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				initQuestionData();
			}
			
		});
	}
	
	/**
	 * Called from message 300 each time a bucket is loaded, so the adapter is replaced rather than
	 * reused.
	 */
	public void initView(){
		initHeader("  返回", "","往期");
		if(ll_show_error != null){
			ll_show_error.setVisibility(View.GONE);
		}
		ll_show_big = (LinearLayout) findViewById(R.id.ll_show_big_odq);
		iv_show_big = (TouchImageView) findViewById(R.id.iv_show_big_odq);
		iv_show_big.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ll_show_big.setVisibility(View.GONE);
			}
			
		});
		tv_header_center.setOnClickListener(null);
		tv_header_right.setOnClickListener(toOldLis);
		tv_header_left.setOnClickListener(doBack);
		
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		// Drops the old adapter and pager views before attaching a new adapter for the current
		// chapter.
		if(adapter != null){
			adapter = null;
			vp_main.removeAllViews();
		}
		adapter = new MyViewPagerODQAdapter(this,chapter,this);
		vp_main.setAdapter(adapter);
		if(chapter != null && chapter.getQuestionLst() != null && chapter.getQuestionLst().size() > 0){
			if(index_page >= chapter.getQuestionLst().size()){
				index_page = 0;
			}
			// Marks the first shown question as viewed (state 1) both in memory and in the
			// database.
			chapter.getQuestionLst().get(index_page).setIsAnswer(1);
			tv_header_center.setText(chapter.getQuestionLst().get(index_page).getQuestionDate());
			
			//更新数据库--答题页面为1
			getDBManager().UpdateQuestionODQ_Answer(chapter.getQuestionLst().get(index_page));
			vp_main.setCurrentItem(index_page,false);
		}
	
		//如果当前只有一道题，加载前一时段的数据
		if(chapter != null && chapter.getQuestionLst() != null && chapter.getQuestionLst().size() == 1){
			// With only one question there is no page to swipe to, so the earlier bucket (index
			// minus 1) is appended right away unless a neighbour load is running.
			if(Downhandler_2 == null || Downhandler_2.isCancelled()){
				index_tem = getDateIndex(chapter.getQuestionLst().get(0).getQuestionDate());
				int in = index_tem - 1; 
				// Buckets run from 0 to 5; bucket 0 has no earlier neighbour.
				if(in < 0 || in > 5){
					return;
				}
				index_tem = in;
				add_type = 0;
				handler.sendEmptyMessage(400);
			}
		}
		
		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int Position) {
				position = Position;
				
				// An empty list means nothing was found; the user is told and the activity closes.
				if(chapter.getQuestionLst().size() == 0){
					Toast.makeText(getApplicationContext(), "抱歉  您要的题未查询到。", Toast.LENGTH_LONG).show();
					toMainActivity();
				}else{
					chapter.getQuestionLst().get(position).setIsAnswer(1);
					//更新数据库--答题页面为1
					getDBManager().UpdateQuestionODQ_Answer(chapter.getQuestionLst().get(position));
					tv_header_center.setText(chapter.getQuestionLst().get(position).getQuestionDate());
					
					//如果当前显示页为最大页
					if(chapter.getQuestionLst().size() == position + 1){
						
						//题数过多时，去掉第一页所在时段的所有数据
						if(chapter.getQuestionLst().size() > 10){
							// Bucket of the first page, whose questions are dropped to bound
							// memory; e.g. 12 questions with 5 from that bucket leave 7.
							int index = getDateIndex(chapter.getQuestionLst().get(0).getQuestionDate());
							List<String> ids2 = getIDByDate(date_ID[index]);
							// Removing an element shifts the rest left, so i is decremented to
							// test the new element at the same index.
							for(int i = 0 ; i < chapter.getQuestionLst().size() ; i ++ ){
								for(String str : ids2){
									if(chapter.getQuestionLst().get(i).getQuestionId() == Integer.parseInt(str)){
										chapter.getQuestionLst().remove(i);
										adapter.removeView(i);
										// Each id is removed once matched and the inner loop
										// breaks at once, so the for-each never continues over the
										// changed list.
										ids2.remove(str);
										// Removed pages were before the current one, so position
										// moves back with them; e.g. on page 11 after removing 5,
										// position becomes 6.
										i --;
										position --;
										break;
									}
								}
							}
							adapter.notifyDataSetChanged();
							vp_main.setCurrentItem(position,false);
						}else{
							// Loads only when no neighbour request is running and no 400 is
							// queued, so repeated swipes don't start duplicate loads.
							if((Downhandler_2 == null || Downhandler_2.isCancelled()) && !handler.hasMessages(400)){
								index_tem = getDateIndex(chapter.getQuestionLst().get(position).getQuestionDate());
								int in = index_tem - 1;
								if(in >= 0 && in<= 5){
									index_tem = in;
									add_type = 0;
									// Earlier bucket appended after a 500 ms delay.
									handler.sendEmptyMessageDelayed(400,500);
								}
							}
						}
					
					}else if(position == 0){
						
						//题数过多时，去掉最后一页所在时段的所有数据
						if(chapter.getQuestionLst().size() > 10){
							// Bucket of the last page; its questions are dropped when the first
							// page is reached.
							int index = getDateIndex(chapter.getQuestionLst().get(chapter.getQuestionLst().size() - 1).getQuestionDate());
							List<String> ids2 = getIDByDate(date_ID[index]);
							for(int i = 0 ; i < chapter.getQuestionLst().size() ; i ++ ){
								for(String str : ids2){
									if(chapter.getQuestionLst().get(i).getQuestionId() == Integer.parseInt(str)){
										chapter.getQuestionLst().remove(i);
										adapter.removeView(i);
										ids2.remove(str);
										i --;
										break;
									}
								}
							}
							adapter.notifyDataSetChanged();
							vp_main.setCurrentItem(position,false);
							adapter.notifyDataSetChanged();
						}
						// At the first page the later bucket (index plus 1) is inserted in front
						// with add_type 1.
						if((Downhandler_2 == null || Downhandler_2.isCancelled()) && !handler.hasMessages(400)){
							index_tem = getDateIndex(chapter.getQuestionLst().get(position).getQuestionDate());
							int in = index_tem + 1;
							if(in >= 0 && in<= 5){
								index_tem = in;
								add_type = 1;
								handler.sendEmptyMessage(400);
							}
					}
					}
				}
			}
		});
	}
	
	//判断当前题是否为选择类题型
	public boolean isSelectQues(QuestionInfo ques){
			// Question types 0 to 2, 5 and 7 count as choice questions.
			return ques.getQuestionType() <= 2 || ques.getQuestionType() == 5 || ques.getQuestionType() == 7;
	}
	
	/**
	 * Re-attaching the adapter forces the pager to rebuild all pages before moving to index.
	 */
	public void RemoveNowPage(int index){
		adapter.notifyDataSetChanged();
		vp_main.setAdapter(adapter);
		vp_main.setCurrentItem(index);
	};
	
	/**
	 * Opens the analysis screen for the question with the given id; if several match, the last one
	 * is used.
	 */
	public void toAnalyze_ID(ChapterInfo cp,int id,int type){
		if(cp == null || cp.getQuestionLst() == null || cp.getQuestionLst().size() == 0 
			){
			Toast.makeText(getApplicationContext(), "没有要解析的题", Toast.LENGTH_LONG).show();
			return;
		}else{
			List<QuestionInfo> qs = new ArrayList<QuestionInfo>();
			QuestionInfo ques=null;
			for(QuestionInfo qu_tem : cp.getQuestionLst()){
				if(qu_tem.getQuestionId() == id){
					ques = qu_tem;
				}
			}
			if(ques == null){
				Toast.makeText(getApplicationContext(), "没有要解析的题", Toast.LENGTH_LONG).show();
				return;
			}
			qs.add(ques);
			ChapterInfo cp_tem = new ChapterInfo();
			cp_tem.setQuestionLst(qs);
			Intent intent = new Intent();  
			intent.setClass(QuestionODQActivity.this,AnalyzeODQActivity.class);
			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			String qsStr = gson.toJson(cp_tem);
			bundle.putString("CHAPTER", qsStr);
			bundle.putInt("INDEX", 0);
			bundle.putInt("TYPE", type);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Wraps the single question at index in a new chapter and sends it as JSON, so the analysis
	 * screen always starts at index 0.
	 */
	public void toAnalyze(ChapterInfo cp,int index, int type){
		if(cp == null || cp.getQuestionLst() == null || cp.getQuestionLst().size() == 0 
			){
			Toast.makeText(getApplicationContext(), "没有要解析的题", Toast.LENGTH_LONG).show();
			return;
		}else{
			// An out-of-range index shows a toast instead of throwing.
			if(index < 0 || index >= cp.getQuestionLst().size()){
				Toast.makeText(getApplicationContext(), "数据索引出错", Toast.LENGTH_LONG).show();
				return;
			}
			List<QuestionInfo> qs = new ArrayList<QuestionInfo>();
			qs.add(cp.getQuestionLst().get(index));
			ChapterInfo cp_tem = new ChapterInfo();
			cp_tem.setQuestionLst(qs);
			Intent intent = new Intent();  
			intent.setClass(QuestionODQActivity.this,AnalyzeODQActivity.class);
			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			String qsStr = gson.toJson(cp_tem);
			bundle.putString("CHAPTER", qsStr);
			bundle.putInt("INDEX", 0);
			bundle.putInt("TYPE", type);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Maps day of month to a bucket: 1–5 to 0, 6–10 to 1, 11–15 to 2, 16–20 to 3, 21–25 to 4,
	 * 26–31 to 5; e.g. day 17 gives 3.
	 */
	public int getDateIndex(String date){
		int date_num = getDate(date)[2];
		// A parse failure yields day 1 from getDate, which lands in bucket 0.
		if(date_num < 1 || date_num > 31){
			return 0;
		}else if(date_num < 6){
			return 0;
		}else if(date_num < 11){
			return 1;
		}else if(date_num < 16){
			return 2;
		}else if(date_num < 21){
			return 3;
		}else if(date_num < 26){
			return 4;
		}else if(date_num <= 31){
			return 5;
		}else{
			return 0;
		}
	}
	
	/**
	 * Position of QID in ids, or 0 when it is missing or ids is null.
	 */
	public int getDateIndex(List<String> ids,String QID){
		if(ids != null){
			for(int i = 0 ; i < ids.size() ; i ++){
				if(ids.get(i).equals(QID)){
					return i;
				}
			}
			return 0;
		}else{
			return 0;
		}
	}
	
	/**
	 * Looks up each day of a bucket row in map_date_ID and keeps the ids found, in the row's
	 * descending day order; e.g. row 3 checks days 20 down to 16.
	 */
	public List<String> getIDByDate(int[] days){
		List<String> ids = new ArrayList<String>();
		if(days == null || days.length == 0){
			return ids;
		}
		
		for(int in :days){
			// map_date_ID must already be set by setDataByJson, or this throws.
			String id = map_date_ID.get(in + "");
			if(id != null && id.length() > 0){
				ids.add(id);
			}
		}
		return ids;
	}
	
	/**
	 * Day numbers of each bucket, newest day first; the last row has six days to cover the 31st.
	 */
	int[][] date_ID = {
			{5,4,3,2,1},
			{10,9,8,7,6},
			{15,14,13,12,11},
			{20,19,18,17,16},
			{25,24,23,22,21},
			{31,30,29,28,27,26},
	};
	
	public int[] getDate(String udate){
		// The pattern includes a trailing space, so input must match it exactly to parse.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 ");
		Calendar c = Calendar.getInstance();
		try {
			Date dt = sdf.parse(udate);
			c.setTime(dt);
			// Calendar.MONTH is zero-based; callers only use the day at index 2.
			return new int[]{c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)};
		} catch (Exception e) {
			// Any parse error returns a fallback array whose day element is 1.
			return new int[]{2015,1,1};
		}
	}
	
	/**
	 * Replaces result and map_date_ID together; if two entries share a day of month, the later one
	 * wins.
	 */
	public void setDataByJson(ODQResult mresult){
		result = mresult;
		
		if(map_date_ID != null){
			map_date_ID.clear();
			map_date_ID = null;
		}
		map_date_ID = new HashMap<String,String>();
		int day ;
		// Keys hold only the day of month, so entries from different months with the same day
		// overwrite each other.
		for(ODQList ol : result.getQuestion_date()){
			day = getDate(ol.getO_time())[2];
			map_date_ID.put(day + "",ol.getO_id());
		}
	}
	
	
	/**
	 * Requests the newest questions with an empty date and shows a cancellable loading dialog.
	 */
	public void getODQNet_NULL(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("date","");
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(this != null){
			progressDialog = ProgressDialog.show(this,"","正在加载题目，请稍等...",true);
			progressDialog.setCancelable(true);
			// Cancelling aborts the request and, if nothing has been loaded yet, shows the error
			// panel so the user can retry.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					if(httphandler != null && !httphandler.isCancelled()){
						httphandler.cancel();
					}
					if(ll_show_error != null && (chapter == null || chapter.getQuestionLst() == null || chapter.getQuestionLst().size() == 0)){
						ll_show_error.setVisibility(View.VISIBLE);
					}
				}
				
			});
		}
		
		httphandler = http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/ebook/webService/getkquestion", 
				params,
			    new RequestCallBack<String>() {
			    	
			        @Override
			        public void onStart() {
			        }
			        
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	// The response body is unzipped with StringUtil before it is parsed as
			        	// JSON.
			        	handler.sendEmptyMessage(700);
			        	String json = StringUtil.unZip(responseInfo.result);
			        	if(json.length() == 0){
			        		Toast.makeText(getApplicationContext(), "返回结果为空，请退出重试！", Toast.LENGTH_LONG).show();
			        	}else{
			        		Gson gson = new Gson();
				        	ODQResult oResult = gson.fromJson(json, ODQResult.class);
				        	
				        	if(oResult.getQuestion_date() == null || oResult.getQuestion_date().size() == 0){
				        		Toast.makeText(getApplicationContext(), "当前题为空，请退出重试！", Toast.LENGTH_LONG).show();
				        	}else{
				        		if(json != null && json.length() > 0){
				        			setDataByJson(oResult);
				        		}
				        		
				        		// Only a response that lists question dates continues to message
				        		// 100.
				        		handler.sendEmptyMessage(100);
				        	}
			        	}
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	handler.sendEmptyMessage(700);
			        	Toast.makeText(getApplicationContext(), "网络异常，请退出重试！", Toast.LENGTH_LONG).show();
			        	error.printStackTrace();
			        }
			});
	}
	
	/**
	 * Same request as getODQNet_NULL but for a given id, and it continues with message 200.
	 */
	public void getODQNet_Date(String date){
		RequestParams params = new RequestParams();
		params.addBodyParameter("date",date);
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this,"","正在加载题目，请稍等...",true);
		progressDialog.setCancelable(true);
		
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				if(httphandler != null && !httphandler.isCancelled()){
					httphandler.cancel();
				}
			}
			
		});
		
		httphandler = http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/ebook/webService/getkquestion", 
				params,
			    new RequestCallBack<String>() {
			    	
			        @Override
			        public void onStart() {
			        }
			        
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	handler.sendEmptyMessage(700);
			        	String json = StringUtil.unZip(responseInfo.result);
			        	if(json.length() == 0){
			        		Toast.makeText(getApplicationContext(), "返回结果为空，请退出重试！", Toast.LENGTH_LONG).show();
			        	}else{
			        		Gson gson = new Gson();
				        	ODQResult oResult = gson.fromJson(json, ODQResult.class);
				        	
				        	if(oResult.getQuestion_date() == null || oResult.getQuestion_date().size() == 0){
				        		Toast.makeText(getApplicationContext(), "当前题为空，请退出重试！", Toast.LENGTH_LONG).show();
				        	}else{
				        		if(json != null && json.length() > 0){
				        			setDataByJson(oResult);
				        		}
				        		
				        		handler.sendEmptyMessage(200);
				        	}
			        	}
			        }


			        @Override			        
			        public void onFailure(HttpException error, String msg) {
			        	handler.sendEmptyMessage(700);
			        	Toast.makeText(getApplicationContext(), "网络异常，请退出重试！", Toast.LENGTH_LONG).show();
			        	error.printStackTrace();
			        }
			});
	}
	
	//无提示，静默请求额外的数据
	public void getODQNet_Date_2(String date){
		// Silent version for neighbour buckets: no dialog, and failures only cancel Downhandler_2.
		RequestParams params = new RequestParams();
		params.addBodyParameter("date",date);
		
		Downhandler_2 = http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/ebook/webService/getkquestion", 
				params,
			    new RequestCallBack<String>() {
			    	
			        @Override
			        public void onStart() {
			        }
			        
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	// Cancelling the finished handle marks it idle for the checks in initView
			        	// and onPageSelected.
			        	Downhandler_2.cancel();
			        	String json = StringUtil.unZip(responseInfo.result);
			        	if(json.length() != 0){
			        		Gson gson = new Gson();
				        	ODQResult oResult = gson.fromJson(json, ODQResult.class);
				        	
				        	if(oResult.getQuestion_date() != null && oResult.getQuestion_date().size() != 0){
				        		if(json != null && json.length() > 0){
				        			setDataByJson(oResult);
				        		}
				        		
				        		// Continues with message 500 to download the neighbour's zip.
				        		handler.sendEmptyMessage(500);
				        	}
			        	}
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	Downhandler_2.cancel();
			        	error.printStackTrace();
			        }
			});
	}
	
	/**
	 * Compares canonical paths, so a name with ".." or an absolute path that resolves outside base
	 * returns false.
	 */
	private static boolean isInsideDir(String base, String name){
		try {
			String basePath = new File(base).getCanonicalPath();
			String target = new File(base, name).getCanonicalPath();
			// Appending the separator stops a sibling folder whose name begins with base from
			// passing.
			return target.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * The zip name must stay inside both the data folder (as url + ".zip") and the image folder
	 * where it is unpacked.
	 */
	private static boolean isValidZipName(String url){
		return url != null
				&& isInsideDir(Constant.GET_PATH_DATA() + "/odq/", url + ".zip")
				&& isInsideDir(Constant.GET_PATH_IMAGE() + "/odq/", url);
	}
	
	/**
	 * Downloads the zip for url with a blocking dialog, unpacks it, stores its questions in the
	 * database and posts message 300.
	 */
	public void downQuestionODQ(String url,final int index,boolean isClear){
		if(!isValidZipName(url)){
			return;
		}
		try {
			File file = new File(Constant.GET_PATH_DATA() + "/odq/",url+".zip");
			// Any existing zip is deleted and an empty file created before the download writes to
			// it.
			if(!file.exists()){
				String dir = Constant.GET_PATH_DATA();
				File dir_file = new File(dir);
				if(!dir_file.exists()){
				 dir_file.mkdirs();
				}
				file.createNewFile();
			 }else{
				file.delete();
				file.createNewFile();
			 }
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this,"","正在加载题目，请稍等...",true);
		// The dialog cannot be cancelled, so the user waits until message 700 closes it.
		progressDialog.setCancelable(false);
		Downhandler = http.download("http://odq-files.example/upload/odq/" + url + ".zip",
				Constant.GET_PATH_DATA() + "/odq/"+ url +".zip", 
				true, 
				false, 
				new RequestCallBack<File>() {
					@Override
					public void onStart() {

					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Closes the dialog before unpacking, so unpacking and the database insert
						// run with no dialog shown.
						handler.sendEmptyMessage(700);
						try{
							// 下载成功后解压到本地图片目录
							FileUtil.unZipFiles(Constant.GET_PATH_DATA() + "/odq/"+ url +".zip", Constant.GET_PATH_IMAGE() + "/odq/"+ url+"");
							// data.o inside the unpacked folder holds the JSON list of questions;
							// without it nothing is inserted and no message is sent.
							if(ImageHelp.isExsit("/odq/"+ url+"/data.o")){
								String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE() + "/odq/"+ url+"/data.o");
								Gson gson = new Gson();
								List<QuestionInfo> chap = gson.fromJson(json, new TypeToken<List<QuestionInfo>>(){}.getType());
								getDBManager().initQuestionODQ(chap);
								handler.sendEmptyMessage(300);
							}
						}catch(IOException e){
							// An unpacking or read error shows the retry panel.
							ll_show_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(700);
						error.printStackTrace();
					}
				});
	}
	
	/**
	 * Silent version of downQuestionODQ for a neighbour bucket; it posts message 600 instead of
	 * 300.
	 */
	public void downQuestionODQ_2(String url,final int index,boolean isClear){
		if(!isValidZipName(url)){
			return;
		}
		try {
			File file = new File(Constant.GET_PATH_DATA() + "/odq/",url+".zip");
			if(!file.exists()){
				String dir = Constant.GET_PATH_DATA();
				File dir_file = new File(dir);
				if(!dir_file.exists()){
				 dir_file.mkdirs();
				}
				file.createNewFile();
			 }else{
				file.delete();
				file.createNewFile();
			 }
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stores the handle in Downhandler_2 so the paging checks see a neighbour load running
		// until the callbacks cancel it.
		Downhandler_2 = http.download("http://odq-files.example/upload/odq/" + url + ".zip",
				Constant.GET_PATH_DATA() + "/odq/"+ url +".zip", 
				true, 
				false, 
				new RequestCallBack<File>() {
					@Override
					public void onStart() {

					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						try{
							// 下载成功后解压到本地图片目录
							FileUtil.unZipFiles(Constant.GET_PATH_DATA() + "/odq/"+ url +".zip", Constant.GET_PATH_IMAGE() + "/odq/"+ url+"");
							if(ImageHelp.isExsit("/odq/"+ url+"/data.o")){
								String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE() + "/odq/"+ url+"/data.o");
								Gson gson = new Gson();
								List<QuestionInfo> chap = gson.fromJson(json, new TypeToken<List<QuestionInfo>>(){}.getType());
								getDBManager().initQuestionODQ(chap);
								handler.sendEmptyMessage(600);
							}
							// Cancelled on success, on error and on failure alike, so the next
							// neighbour load can start.
							Downhandler_2.cancel();
						}catch(IOException e){
							Downhandler_2.cancel();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Downhandler_2.cancel();
						error.printStackTrace();
					}
				});
	}
}
