/*
 * Lets the user set how many days to spend on a book's items and shows the resulting average per
 * day, starting from a plan passed in by the caller. onCreate reads the bundle extras and initView
 * fills the views, using the existing plan's remaining days or 30. The text watcher recomputes the
 * average on every edit. Confirming saves a new plan for the book id and returns RESULT_OK, while
 * back returns 1002.
 */
package com.elbevio.college.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.JiHua;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.UserManager;

public class JiHuaActivity extends BaseActivity {
	private Intent intent;
	public BookInfo book;
	
	TextView tv_confirm;
	TextView tv_back_image_header;
	
	EditText tv_day_num;
	TextView tv_zt_snum;
	TextView tv_pjl;
	
	private JiHua JH;
	private int BID;
	private int zt_num;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaofen_make_jihua);
		// The bundle is optional; without it zt_num and BID stay 0, so confirming only shows the
		// toast.
		intent=getIntent();
		Bundle bundle=intent.getBundleExtra("bundle");
		if(bundle!=null){
			String jh_info=bundle.getString("JHINFO");
			zt_num=bundle.getInt("ZHNUM");
			BID=bundle.getInt("BID");
			// A plan object exists only when a non-empty stored string was passed, and initView
			// branches on it.
			if(!TextUtils.isEmpty(jh_info)){
				JH=new JiHua();
				JH.setInfo(jh_info);
			}
		}
		initView();
	}
	private void initView(){
		initHeader("  返回", "学习计划制定", "");
		tv_header_left.setOnClickListener(toBackLis);
		tv_zt_snum=(TextView) findViewById(R.id.tv_zt_snum);
		tv_day_num=(EditText) findViewById(R.id.tv_day_num);
		tv_day_num.addTextChangedListener(watcher);
		tv_pjl=(TextView) findViewById(R.id.tv_pjl);
		tv_confirm=(TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(mackJiHuaLis);
		tv_zt_snum.setText(zt_num+"");
		
		if(JH!=null){
			tv_day_num.setText(JH.getDay_Num_Surplus()+"");
			double pjl_d=zt_num/(double)JH.getDay_Num_Surplus();
			// Multiplying by 100, casting to int and dividing by 100.0 truncates to two decimals,
			// e.g. 100 items over 30 days gives 3.333…, then 333, then 3.33.
			pjl_d=(int)(pjl_d*100)/(double)100;
			tv_pjl.setText(pjl_d+"");
		}else{
			tv_day_num.setText("30");
			double pjl_d=zt_num/(double)30;
			pjl_d=(int)(pjl_d*100)/(double)100;
			tv_pjl.setText(pjl_d+"");
		}
	}
	
	private View.OnClickListener mackJiHuaLis=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String day_num=tv_day_num.getText().toString();
			// Needs a positive total, a non-empty day field and a positive book id before the day
			// text is parsed.
			if(zt_num>0&&day_num.length()!=0&&BID>0){
				int dnum=Integer.parseInt(day_num);
				if(dnum>0){
					JH=new JiHua();
					JH.setDay_Num(dnum);
					JH.setZT_Num(zt_num);
					JH.setJH_DATE();
					
					UserManager.getInstance(getApplicationContext()).saveJHByBID(BID, JH.getInfo());
					
					Intent it=new Intent();
					JiHuaActivity.this.setResult(Activity.RESULT_OK, it);
					AppManager.getInstance().finishActivity(JiHuaActivity.this);	
				}else{
					Toast.makeText(getApplicationContext(), "请输入天数", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请输入天数", Toast.LENGTH_LONG).show();
			}
		}
	};
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()==0){
				// Writing "0" fires this watcher again with day 0, which skips the average, so the
				// label keeps its last value.
				tv_day_num.setText("0");
			}else{
				int day=Integer.parseInt(s.toString());
				// 天数上限为999
				if(day>999){
					day=999;
					// Setting the capped text fires the watcher again with "999", which then
					// updates the average.
					tv_day_num.setText(day+"");
				}
				if(day>0){
					double pjl_d=zt_num/(double)day;
					pjl_d=(int)(pjl_d*100)/(double)100;
					tv_pjl.setText(pjl_d+"");
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean r=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			JiHuaActivity.this.back();
			r=true;
		}else{
			r=super.onKeyDown(keyCode, msg);
		}
		return r;
	};
	private void back(){
		Intent it=new Intent();
		// 1002 lets the caller tell a back exit from a saved plan, which returns RESULT_OK.
		JiHuaActivity.this.setResult(1002, it);
		AppManager.getInstance().finishActivity(JiHuaActivity.this);
	}
	private View.OnClickListener toBackLis=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			back();
		}
	};
	private View.OnClickListener confirm=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
}
