/*
 * Downloads one book in the background and shows its progress and outcome in a given TextView.
 * doInBackground passes the task itself to downloadHelper.downloadZip, which can call SetProgress.
 * publishProgress then delivers each string to onProgressUpdate on the UI thread. onPostExecute
 * reads the returned Message's what code. For codes 9000 and 1000 it removes the book id from the
 * caller's downloadList, and for 1000 it also records the book as present.
 */
package com.elbevio.college.system;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.entity.BookInfo;

import java.util.List;

public class DownLoaderTask extends AsyncTask<Void, String, Message>{
	private TextView tv;
	private BookInfo book;
	private Drawable mDrawable;
	private Context mContext;
	private final String TAG;
	List<String> downloadList;
	public DownLoaderTask(Context context, TextView tv, BookInfo book, List<String> downloadList) {  
		TAG = "DownLoaderTask";
		this.tv = tv;
		this.book = book;
		this.downloadList = downloadList;
		if (context != null) {
			mContext = context;
		}
	}
	@Override
	protected Message doInBackground(Void... params) {
		SetProgress("等待中..");
		downloadHelper downhelper = new downloadHelper(mContext);
		return downhelper.downloadZip(book.getBookId().toString(), this);
	}
	
	@Override
	protected void onProgressUpdate(String... values) { 
		tv.setText(values[0]);
	}
	
	public void SetProgress(String str) {  
		this.publishProgress(str);
	}
	
	@Override
	protected void onPostExecute(Message result) { 
		// A cancelled task leaves the view and downloadList as they are.
		if (this.isCancelled())
			return;
		tv.setCompoundDrawables(null, null, null, null);
		tv.setBackgroundColor(Color.parseColor("#00000000"));
		tv.setText("");
		if (result.what == 9000) {
			downloadList.remove(book.getBookId().toString());
			if (mDrawable == null)
				mDrawable = mContext.getResources().getDrawable(R.drawable.book_hint);
			// setCompoundDrawables uses the drawable's own bounds, so they are set first to 75 by
			// 25 dp, converted to pixels.
			mDrawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 75.0F),DensityUtil.dip2px(mContext, 25.0F));
			tv.setCompoundDrawables(null, null, null, mDrawable);
			Toast.makeText(mContext, (String)result.obj, Toast.LENGTH_LONG).show();
		} else if (result.what == 1000) {
			downloadList.remove(book.getBookId().toString());
			DataManager dataManager = new DataManager(mContext);
			dataManager.SetBookIsExsit(book.getBookId().toString(), "1");
			book.setBookIsExsit(1);
		}
		
	}
}
