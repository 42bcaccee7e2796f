/*
 * Builds the entry screen for exam questions inside BookStackActivity. It shows a stored exam date
 * with a day count, lets the user pick that date, and opens the question page. UserManager keeps
 * the date as a "year:month:day" string. SetTime writes it through a date dialog, and initZKTime
 * reads it back into tv_3 and tv_4. setCountDown lets the host push its own date text, but it
 * calls initZKTime afterwards, so a valid stored date replaces the pushed text. The go button
 * leaves this screen only when the host reports a network connection.
 */
package com.elbevio.college.myview;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.QuestionODQActivity;
import com.elbevio.college.system.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ODQMainView
{
	private BookStackActivity context = null;

	/** 主视图 */
	private View mainView;
	/** 视图填充器 */
	private LayoutInflater inflater;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_odq_go;
	
	// 设置日期按钮点击事件
	private View.OnClickListener SetTime = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SetTime();
		}
	};
	
	// 进入答疑按钮点击事件
	private View.OnClickListener ODQ_GO = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The click day is saved and tab 2 selected before QuestionODQActivity starts; with no
			// network nothing is saved and only a toast is shown.
			if(context.getNetWorkInfo()){
				// 保存点击时间
				UserManager.getInstance(context).SaveODQ_Day();
				
				// 进入答疑页面
				context.setSelectTab(2);
				Intent intent = new Intent();
		        intent.setClass(context, QuestionODQActivity.class);
		        context.startActivity(intent);
			}else{
				Toast.makeText(context,"检验不到网络连接，请连接网络！",Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 构造器
	 */
	public ODQMainView(BookStackActivity container) {
		this.context = container;
		this.inflater = LayoutInflater.from(container);
		// Inflated with a null parent, so whoever calls getView must attach it; initView looks up
		// every child view in this layout.
		mainView = inflater.inflate(R.layout.odq_main, null);
		initView();
	}

	/**
	 * 获取主视图
	 * 
	 * @return
	 */
	public View getView() {
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.odq_main, null);
		}
		return mainView;
	}

	private void initView() {
		tv_2 = (TextView)mainView.findViewById(R.id.tv_2);
		tv_1 = (TextView)mainView.findViewById(R.id.tv_1);
		tv_3 = (TextView)mainView.findViewById(R.id.tv_3);
		tv_4 = (TextView)mainView.findViewById(R.id.tv_4);
		tv_5 = (TextView)mainView.findViewById(R.id.tv_5);
		
		tv_5.setOnClickListener(SetTime);
		tv_5.setVisibility(View.VISIBLE);
		
		tv_odq_go = (TextView)mainView.findViewById(R.id.tv_odq_go);
		tv_odq_go.setOnClickListener(ODQ_GO);
		
		// The host's date is pushed first only when it is non-blank; zhongkao_Date must be
		// non-null because trim is called on it.
		if(context.zhongkao_Date.trim().length()>0){
			setCountDown(context.zhongkao_Date, context.zhongkao_CountTime, "", "");
		}
		
		initZKTime();
	}
	
	public void initZKTime(){
		String day = UserManager.getInstance(context).GetTimeByZK();
		if(!TextUtils.isEmpty(day)){
			// Expects the "year:month:day" form written by onDateSet; a value with fewer than
			// three parts leaves tv_3 and tv_4 as they are.
			String[] days=day.split(":");
			if(days.length >= 3){
				tv_3.setText(days[0]+"年"+days[1]+"月"+days[2]+"日");
				tv_3.setVisibility(View.VISIBLE);
				
				String toDay = UserManager.getInstance(context).GetTimeToNowByZK();
				// The stored count must be an integer string or parseInt throws; a negative count
				// is shown as its absolute value, so -12 and 12 both read as 12 days.
				int d = Integer.parseInt(toDay);
				if(d<0){
					d=d*(-1); 
				}
				tv_4.setText("距离中考还有"+d+"天");
				tv_4.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 数据刷新
	 * 
	 */
	public void setCountDown(String data,String day,String text1,String text2) {
		// Does nothing until initView has bound the text views.
		if(tv_3 != null){
			
			tv_3.setVisibility(View.VISIBLE);
			tv_4.setVisibility(View.VISIBLE);
			
			tv_3.setText(data);
			tv_4.setText("距离中考还有"+day+"天");
			
			// Re-reads the stored date, which overwrites the data and day just written whenever a
			// valid date is saved.
			initZKTime();
			
			// An empty text1 or text2 leaves the current tv_2 or tv_1 text unchanged.
			if(!TextUtils.isEmpty(text1)){
				tv_2.setText(text1);
			}
			if(!TextUtils.isEmpty(text2)){
				tv_1.setText(text2);
			}
		}
	}
	
	public String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }
	
	
	// 设置中考日期
	public void SetTime(){
		String day = UserManager.getInstance(context).GetTimeByZK();
		// These values seed the dialog only when no three-part date is stored.
		int y = 2015;
		int m = 6;
		int d = 10;
		if(!TextUtils.isEmpty(day)){
			String[] days=day.split(":");
			if(days.length == 3){
				y = Integer.parseInt(days[0]);
				m = Integer.parseInt(days[1]);
				d = Integer.parseInt(days[2]);
			}
		}
		final DatePickerDialog datePicker = new DatePickerDialog(
				context,
            new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
                {
                	
                	// 拼接中考年月日
                	String day = year + ":"+(monthOfYear+1)+":"+dayOfMonth;
        			// DatePickerDialog months start at zero, so the month is stored as
        			// monthOfYear+1 and SetTime passes m-1 back; picking June gives monthOfYear 5,
        			// stored as 6, reopened as 5.
        			UserManager.getInstance(context).saveTimeByZK(day);
        			
        			
        			// Refreshes tv_3 and tv_4 from the value just saved.
        			initZKTime();
                }
            }
        , y, m-1, d);
		
		datePicker.show();
	}
	
	
}
