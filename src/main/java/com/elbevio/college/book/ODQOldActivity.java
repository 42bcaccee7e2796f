/*
 * Lists past questions for one month, picked from twelve month buttons, and hands a chosen entry
 * back to the caller. At start it either rebuilds the list from JSON passed in the intent or posts
 * an empty date to the server. The server response is unzipped, parsed by Gson into the shared
 * result field, and turned into a day-to-id map whose items carry a local end flag. Button taps
 * refetch only for months up to the month of the newest question date. Tapping a row packs the
 * selected id, time and full JSON into an intent given to setResult, then finishes.
 */
package com.elbevio.college.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyListODQOldAdapter;
import com.elbevio.college.entity.ODQList;
import com.elbevio.college.entity.ODQResult;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**往期选择Activity*/
public class ODQOldActivity extends BaseActivity{
	/**
	 * Keeps the running request so the progress dialog's cancel can abort it.
	 */
	HttpHandler handler;
	/**
	 * Last parsed response, read by the row click, the month buttons and the success callback.
	 */
	ODQResult result;
	HttpUtils http;
	
	private Intent intent;
	
	List<ODQList> odq_list;
	MyListODQOldAdapter oAdapter;
	ListView lv_odq_old;
	
	AdapterView.OnItemClickListener mListOnItemClick=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Without a loaded result the tap just finishes the activity.
			if(result!=null&&result.getQuestion_date()!=null){
				Intent it=new Intent();
				ODQOldActivity.this.setResult(Activity.RESULT_OK, it);
				it.setClass(ODQOldActivity.this, QuestionODQActivity.class);
				Bundle bundle=new Bundle();
				Gson gson=new Gson();
				String qsStr=gson.toJson(result);
				bundle.putString("QID", result.getQuestion_date().get(position).getO_id());
				bundle.putString("DATE", result.getQuestion_date().get(position).getO_time());
				bundle.putString("JSON", qsStr);
				it.putExtra("bundle", bundle);
			}
			exit();
		}
	};
	
	
	List<TextView> btns;
	TextView tv_odq_btn_1;
	TextView tv_odq_btn_2;
	TextView tv_odq_btn_3;
	TextView tv_odq_btn_4;
	TextView tv_odq_btn_5;
	TextView tv_odq_btn_6;
	TextView tv_odq_btn_7;
	TextView tv_odq_btn_8;
	TextView tv_odq_btn_9;
	TextView tv_odq_btn_10;
	TextView tv_odq_btn_11;
	TextView tv_odq_btn_12;
	
	private View.OnClickListener btn_getList=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String date=(String)view.getTag();
			if(result == null){
				setBtn(date);
				getListNet(date);
			}else{
				// Index 1 of getDate is the month, so with a newest date in May, tapping button 7
				// shows the toast and button 3 refetches.
				int newDay=getDate(result.getDate_NEW())[1];
				int f_date=Integer.parseInt(date);
				if(newDay>=f_date){
					setBtn(date);
					getListNet(date);
				}else{
					Toast.makeText(getApplicationContext(), "出题日子还没到，再等等^^",Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	public View.OnClickListener headerLeftLis =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			exit();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odq_old);
		
		http=new HttpUtils();
		
		initView();
	}
	public void initView(){
		initHeader("  返回", "往期“坑爹题”", "");
		tv_header_left.setOnClickListener(headerLeftLis);
		
		lv_odq_old=(ListView) findViewById(R.id.lv_odq_old);
		lv_odq_old.setOnItemClickListener(mListOnItemClick);
		if(result!=null&&result.getQuestion_date()!=null){
			oAdapter=new MyListODQOldAdapter(this, result.getQuestion_date());
			lv_odq_old.setAdapter(oAdapter);
		}
		
		btns=new ArrayList<TextView>();
		tv_odq_btn_1=(TextView) findViewById(R.id.tv_odq_btn_1);
		tv_odq_btn_2=(TextView) findViewById(R.id.tv_odq_btn_2);
		tv_odq_btn_3=(TextView) findViewById(R.id.tv_odq_btn_3);
		tv_odq_btn_4=(TextView) findViewById(R.id.tv_odq_btn_4);
		tv_odq_btn_5=(TextView) findViewById(R.id.tv_odq_btn_5);
		tv_odq_btn_6=(TextView) findViewById(R.id.tv_odq_btn_6);
		tv_odq_btn_7=(TextView) findViewById(R.id.tv_odq_btn_7);
		tv_odq_btn_8=(TextView) findViewById(R.id.tv_odq_btn_8);
		tv_odq_btn_9=(TextView) findViewById(R.id.tv_odq_btn_9);
		tv_odq_btn_10=(TextView) findViewById(R.id.tv_odq_btn_10);
		tv_odq_btn_11=(TextView) findViewById(R.id.tv_odq_btn_11);
		tv_odq_btn_12=(TextView) findViewById(R.id.tv_odq_btn_12);
		btns.add(tv_odq_btn_1);
		btns.add(tv_odq_btn_2);
		btns.add(tv_odq_btn_3);
		btns.add(tv_odq_btn_4);
		btns.add(tv_odq_btn_5);
		btns.add(tv_odq_btn_6);
		btns.add(tv_odq_btn_7);
		btns.add(tv_odq_btn_8);
		btns.add(tv_odq_btn_9);
		btns.add(tv_odq_btn_10);
		btns.add(tv_odq_btn_11);
		btns.add(tv_odq_btn_12);
		for(int i=0;i<btns.size();i++){
			// Tags "1" to "12" are month numbers, read back by the click listener and setBtn.
			btns.get(i).setTag(""+(i+1));
			btns.get(i).setOnClickListener(btn_getList);
		}
		setBtn("1");
		
		intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getBundleExtra("bundle");
			if(bundle!=null){
				String id=bundle.getString("QID");
				// A non-empty id together with JSON restores the list without a network call and
				// highlights the month of DATE.
				if(id.trim().length()>0){
					String date=bundle.getString("DATE");
					String json=bundle.getString("JSON");
					Gson gson=new Gson();
					if(json!=null&&json.length()>0){
						setDataByJson(json);
						
						setBtn(getDate(date)[1]+"");
						
						oAdapter=new MyListODQOldAdapter(this, result.getQuestion_date());
						lv_odq_old.setAdapter(oAdapter);
					}
				}else{
					getListNet("");
				}
			}else{
				getListNet("");
			}
		}else{
			getListNet("");
		}
		
	}
	
	/**
	 * Remembers the requested date so onSuccess can tell the initial empty-date request apart.
	 */
	String mon_tem="";
	public void getListNet(String date){
		mon_tem=date;
		String url="http://203.0.113.10/ebook/webService/getklist";
		RequestParams params=new RequestParams();
		params.addBodyParameter("date", date);
		handler=http.send(HttpRequest.HttpMethod.POST, url,
			    params,
			    new RequestCallBack<String>(){
			        @Override
				    public void onStart() {
			        	// Any earlier dialog is dismissed first so only one is on screen.
			        	if (progressDialog != null){
			        		progressDialog.dismiss();
			        		progressDialog = null;
			        	}
			        	progressDialog = ProgressDialog.show(ODQOldActivity.this, "", "正向服务端请求验证...", true);
			    		progressDialog.setCancelable(true);
			    		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    			@Override
			    			public void onCancel(DialogInterface dialog) {
			    				if (null != handler && !handler.isCancelled()) {
			    					handler.cancel();
			    				}
			    			}
			    		});
				    }
			        @Override
				    public void onLoading(long total, long current, boolean isUploading) {
			        }
			        @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
			        	if (progressDialog != null){
			        		progressDialog.dismiss();
			        		progressDialog = null;
			        	}
				        // An empty or null unzipped body leaves the previous result in place, and
				        // the list is still rebuilt from it.
				        String josn=StringUtil.unZip(responseInfo.result);
				        if(josn!=null&&josn.length()>0){
				        	setDataByJson(josn);
				        }
				        if(result!=null){
				        	// Only the initial request highlights the newest month; button taps
				        	// already highlighted their own.
				        	if(mon_tem.trim().length()==0){
				        		int dayNew=getDate(result.getDate_NEW())[1];
					    		setBtn(dayNew+"");
					    	}
				        	oAdapter=new MyListODQOldAdapter(ODQOldActivity.this, result.getQuestion_date());
				        	lv_odq_old.setAdapter(oAdapter);
				        }
				    }   
				    @Override
			        public void onFailure(HttpException error, String msg) {
			        	if (progressDialog != null){
			        		progressDialog.dismiss();
			        		progressDialog = null;
			        	}
				    	// On failure the dialog is closed and the list keeps its previous
				    	// contents.
				    	error.printStackTrace();
				    }
			    });
	}

	public void setBtn(String index){
		if(btns==null||btns.size()==0){return;}
		int id=Integer.parseInt(index);
		for(int i=0;i<btns.size();i++){
			btns.get(i).setBackgroundResource(R.drawable.btn_grey_bg);
		}
		// An index outside 1 to the button count leaves every button grey.
		if(id<1||id>btns.size()){
			
		}else{
			btns.get(id-1).setBackgroundResource(R.drawable.btn_blue_bg);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean r=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exit();
			r=true;
		}else{
			r=super.onKeyDown(keyCode, msg);
		}
		return r;
	};
	public void exit(){
		AppManager.getInstance().finishActivity(this);
	}
	
	
	public void ShowExit() {
		myDialog.setContentView(R.layout.dialog);
		myDialog.setLeft("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Tells the analytics SDK the process is ending before AppManager closes this
				// activity and exits.
				MobclickAgent.onKillProcess(ODQOldActivity.this);
				AppManager.getInstance().finishActivity(ODQOldActivity.this);
				AppManager.getInstance().exit();
			}
		});
		myDialog.setright("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setContent("确认退出么？");
		myDialog.show();
	}
	
	public int getDateIndex(int date){
		// Maps a day of month to its five-day row in date_ID, e.g. 12 gives 2 and 31 gives 5;
		// anything outside 1 to 31 gives 0.
		if(date<1||date>31){return 0;}
		if(date<6){return 0;}
		int r=0;
		if(date<11){r=1;}
		else if(date<16){r=2;}
		else if(date<21){r=3;}
		else if(date<26){r=4;}
		else if(date<=31){r=5;}
		return r;
	}
	/**根据日期获取题目id*/
	public List<String> getIDByDate(int[] dates){
		List<String>re=new ArrayList<String>();
		if(dates==null||dates.length==0){return re;}
		// Days with no id, or an empty one, in map_date_ID are skipped, so the list can be shorter
		// than the input.
		for(int date:dates){
			String id=map_date_ID.get(date+"");
			if(id!=null&&id.length()>0){
				re.add(id);
			}
		}
		return re;
	}
	Map<String, String>map_date_ID;
	int date_ID[][]={
			{1,2,3,4,5},
			{6,7,8,9,10},
			{11,12,13,14,15},
			{16,17,18,19,20},
			{21,22,23,24,25},
			{26,27,28,29,30,31}
	};
	/**
	 * Returns year, one-based month and day of month; if parsing fails the result stays {2015, 1,
	 * 1}.
	 */
	public int[] getDate(String udate){
		SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy年MM月dd日 "); 
		Calendar c=Calendar.getInstance();
		int re[]={2015,1,1};
		try{
			Date dt=dateformat1.parse(udate);
			c.setTime(dt);
			re[0]=c.get(Calendar.YEAR);
			re[1]=c.get(Calendar.MONTH)+1;
			re[2]=c.get(Calendar.DAY_OF_MONTH);
		}catch(Exception e){}
		return re;
	}
	public void setDataByJson(String mjson){
		Gson gson=new Gson();
		ODQResult oResult=gson.fromJson(mjson, ODQResult.class);
		result=oResult;
		// Rebuilt on every parse so day keys from a previous month do not linger.
		if(map_date_ID!=null){map_date_ID.clear();map_date_ID=null;}
		map_date_ID=new HashMap<String, String>();
		if(result!=null && result.getQuestion_date()!=null){
			for(ODQList ol:oResult.getQuestion_date()){
    			// Copies the database manager's value for this question id onto the item.
    			int isend=getDBManager().getQuesIsEnd(ol.getO_id());
    			ol.setIsEnd(isend);
    			int day=getDate(ol.getO_time())[2];
    			// Keys are day of month only, so two items on the same day keep the later id.
    			map_date_ID.put(day+"", ol.getO_id());
    		}
		}
	}
}
