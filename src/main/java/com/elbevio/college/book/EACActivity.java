/*
 * Lists the chapters of one subject as either the error book (show_type 0) or the favourites (any
 * other value), using an expandable list, or shows an empty-state panel when there is nothing to
 * list. Data comes from the subject database with type code "1" for the error book and "2"
 * otherwise. A tap on a tagged chapter view opens GaoFenActivity with request code 100. When that
 * screen returns RESULT_OK, onActivityResult reloads the data and rebuilds the view.
 */
package com.elbevio.college.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.adapter.EACAdapter;
import com.elbevio.college.entity.SubjectInfo;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;

public class EACActivity extends BaseActivity{

	LinearLayout ll_error_null;
	private ExpandableListView elv_error;
	private EACAdapter eacAdapter;
	private Intent intent;
	SubjectInfo bookData;
	private Integer BID;
	public int show_type =0;//错题本为0，其他为收藏
	
	TextView tv_isNull_info;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaofen_error_main);
		
		intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// getInt returns 0 for a missing key, so a bundle without TYPE opens the error book and
		// one without BID queries subject "0"; the bundle itself must be present.
		show_type = bundle.getInt("TYPE");
		BID = bundle.getInt("BID");

		if(show_type == 0){
			bookData = getDBManager_Subject().CreateSubjectData(""+BID, "1");
		}else{
			bookData = getDBManager_Subject().CreateSubjectData(""+BID, "2");
		}
		
		initView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case (100):
			// Only RESULT_OK triggers a reload; any other result leaves the current list as it is.
			if (resultCode == RESULT_OK) {
				if(show_type == 0){
					bookData = getDBManager_Subject().CreateSubjectData(""+BID, "1");
				}else{
					bookData = getDBManager_Subject().CreateSubjectData(""+BID, "2");
				}
				// initView finds the views again and builds a fresh EACAdapter from the reloaded
				// bookData.
				initView();
			}
		default:
			break;
		}
	}
	

	public void toMainActivity(){
		AppManager.getInstance().finishActivity(this);
	}

	private void initView() {
		
		initHeader("  返回", "", "");
		tv_isNull_info = (TextView)findViewById(R.id.tv_isNull_info);
		if(show_type == 0){
			tv_header_center.setText("错题本");
			tv_isNull_info.setText("当前错题本空空如也");
		}else{
			tv_header_center.setText("收藏");
			tv_isNull_info.setText("当前收藏空空如也");
		}
		
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMainActivity();
			}
		});
		
		ll_error_null = (LinearLayout)findViewById(R.id.ll_error_null);
		elv_error = (ExpandableListView)findViewById(R.id.elv_error);
		// Passing null removes the default expand/collapse arrow from each group row.
		elv_error.setGroupIndicator(null);
		
		// A null result, a null chapter list and an empty chapter list all show the empty-state
		// panel instead of the list.
		if(bookData == null ||bookData.getChapterLst() == null||bookData.getChapterLst().size() == 0){
			ll_error_null.setVisibility(View.VISIBLE);
			elv_error.setVisibility(View.GONE);
		}else{
			ll_error_null.setVisibility(View.GONE);
			elv_error.setVisibility(View.VISIBLE);
			eacAdapter = new EACAdapter(this, bookData);
			elv_error.setAdapter(eacAdapter);
		}
	}
	
	
	/**
	 * The clicked view's tag must be an Integer chapter id, and views without a tag are ignored.
	 * The TYPE string follows the same mapping as the database query ("1" for the error book, "2"
	 * otherwise), and request code 100 matches the case handled in onActivityResult.
	 */
	public View.OnClickListener toGFActivity =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer cid = (Integer)v.getTag();
			if(cid != null){
				Intent intent = new Intent();
				intent.setClass(EACActivity.this, GaoFenActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CID", cid+"");
				if(show_type == 0){
					bundle.putString("TYPE", "1");
				}else{
					bundle.putString("TYPE", "2");
				}
				intent.putExtra("bundle", bundle);
				EACActivity.this.startActivityForResult(intent, 100);
			}
		}
	};
}
