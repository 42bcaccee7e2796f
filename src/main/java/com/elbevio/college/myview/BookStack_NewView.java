/*
 * Builds the subject screen: a root layout with a subject picker popup, a banner image, an entry
 * to the wrong-question page and a three-level expandable chapter tree. updateView stores a book
 * ID and calls initChapMod, which reloads the book from the host activity's database manager and
 * rebuilds one ItemMainView row per top-level chapter. Opening a row creates ViewHolder_M
 * sections, and those create leaf rows; leaf clicks go to the activity's toQuestionActivityLis,
 * with the chapter ID stored in the view tag. Now_BookId, book, books and chapViews are shared by
 * all these paths, so rebuilding the tree replaces the rows that RemoveAllView walks.
 */
package com.elbevio.college.myview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.elbevio.college.R;
import com.elbevio.college.adapter.BookStackAdapter;
import com.elbevio.college.adapter.SKGAdapter;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.ChapterActivity;
import com.elbevio.college.book.ErrorBookActivity;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.DownLoaderTask;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.SharedDataManager;
import com.elbevio.college.system.UserManager;

import java.util.ArrayList;
import java.util.List;

public class BookStack_NewView 
{
	/**
	 * Host activity; it supplies the database manager, the progress dialog, the head title, the
	 * question-click listener and getNBook.
	 */
	private BookStackActivity context = null;
	
	/**
	 * Read by initChapMod, the error-page intent and the popup highlight; written by updateView
	 * and the popup listener.
	 */
	public Integer Now_BookId = 5;			//当前科目编号
	
	/**
	 * Inflated in both constructors; getView inflates it again only if it is null.
	 */
	private View 		  mainView;			//科目树根视图
	
	// ---------------frame--------------
	private ImageView	  bannerImg  ;
	
	private LinearLayout ll_to_error ;

	private TextView	  tv_error_num ;

	private LayoutInflater inflater;

	/**
	 * Created once by initBitmapUtils and used by the handler to load the banner URL into
	 * bannerImg.
	 */
	private BitmapUtils bitmapUtils;
	 
	private SharedDataManager sharedDataManager;
	
	
	// -------------刷新--------------------
	public  List<DownLoaderTask>	downTasks;

	public  List<String> downloadList;
	
	// --------------网络失败view-------------
	private TextView	  tv_try_again;

	// --------------科目列表---------------
	private   PopupWindow XueKePopup;		//科目点击选择
	private   View		  XueKeView;		//科目弹出页面

	private static final int SHOW_BANNER_IMG=100;

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs this object; initChapMod finds bannerImg before it posts SHOW_BANNER_IMG, so the
	 * field is set when the message runs.
	 */
	private Handler handler= new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case SHOW_BANNER_IMG:
					// The banner is shown only for a non-null, non-empty URL; any other value
					// hides an image that is currently visible.
					if(sharedDataManager.getAdDetailEntity().getBannerImageUrl()!=null&&!"".equals(sharedDataManager.getAdDetailEntity().getBannerImageUrl()))
					{
						bannerImg.setVisibility(View.VISIBLE);
						bitmapUtils.display(bannerImg, sharedDataManager.getAdDetailEntity().getBannerImageUrl());
					}
					else
					{
						if(bannerImg.getVisibility()==View.VISIBLE)
							bannerImg.setVisibility(View.GONE);
					}
					break;
			}
		}
	}; 

	private   List<BookInfo> books;

	/**
	 * One inflated row per top-level chapter, each tagged with its ItemMainView so RemoveAllView
	 * can collapse them all.
	 */
	List<View>  chapViews;			//章视图
	
	private   LinearLayout ll_content;
	public    BookInfo book;				//当前科目表

	BookStackAdapter bookStackAdapter;
	/**
	 * 选择科目及删除科目弹出页面
	 */
	private View.OnClickListener XueKeListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The tag was set to the book ID in initXueKeUI; the ID is stored before the popup
			// closes, then its click count is increased under the ID as a string, saved, and the
			// activity is asked to load that book.
			Integer id=(Integer)arg0.getTag();
			Now_BookId = id;
			
			if(XueKePopup!=null)
				XueKePopup.dismiss();

			
			UserManager.getInstance(context).getSR().bookClicksAdd(id+"");
			UserManager.getInstance(context).SaveSR();
			context.getNBook(id);

		}
	};
	
	String ID_TEM="";

	/**
	 * mainView must be inflated before initView, which looks up views inside it.
	 */
	public BookStack_NewView (BookStackActivity mian )
	{
		this.context 		= 	mian;
		inflater 	 		= 	LayoutInflater.from(mian);
		mainView			=   inflater.inflate(R.layout.skg_main, null);
		downloadList = new ArrayList<String>();
		sharedDataManager = SharedDataManager.getInstance(context);
		
		initBitmapUtils(context);
		initView();
	}
	/**
	 * Keeps the caller's list, but showXueKeUI replaces books from the database before each
	 * display.
	 */
	public BookStack_NewView(BookStackActivity mian,List<BookInfo> books)
	{
		this.context 		= 	mian;
		this.books 			=   books;
		inflater 	 		= 	LayoutInflater.from(mian);
		downloadList = new ArrayList<String>();
		mainView			=   inflater.inflate(R.layout.skg_main, null);
		sharedDataManager = SharedDataManager.getInstance(context);
		
		initBitmapUtils(context);
		initView();

	}
	
	/**
	 * 显示科目列表
	 * @param v
	 */
	public void   showXueKeUI(View v)
	{
		// Reloads the list on every display so the popup matches the database, then builds a fresh
		// popup anchored under v.
		books = context.getDBManager().getBookList();
		initXueKeUI();
		XueKePopup.showAsDropDown(v,0, 0);
	}

	/**
	 * 初始化科目列表选项列表
	 */
	public  void  initXueKeUI()
	{
		if(XueKeView!=null)
		{
			XueKeView=null;
		}
		// A new content view and a new PopupWindow are made on each call, so earlier listeners and
		// rows are dropped.
		XueKeView = inflater.inflate(R.layout.gaofen_kmselect_main, null);
		// -----------BOOK ---------//
		LinearLayout ll_xueke_main = (LinearLayout)XueKeView.findViewById(R.id.ll_xueke_main);
		
		if(books!=null&&books.size()>0)
		{
			View item = null;
			// Books are laid out two per row: an even index inflates a new row and fills its first
			// cell, and the following odd index fills the second cell and adds the row. With three
			// books, indexes 0 and 1 form one row, and index 2 starts a second row that is added
			// at once with its second cell hidden.
			for(int i = 0;i<books.size();i++)
			{
				if(i%2==0)
				{
					item = inflater.inflate(R.layout.gaofen_kmselect_item, null);
					TextView tv_1 = (TextView)item.findViewById(R.id.tv_xueke_1);
					tv_1.setTag(books.get(i).getBookId());
					tv_1.setText(books.get(i).getBookName());
					
					// The cell for the current subject gets white text on the button background;
					// the others are grey.
					if(books.get(i).getBookId()==Now_BookId)
					{
						tv_1.setTextColor(Color.parseColor("#ffffff"));
						tv_1.setBackgroundResource(R.drawable.button_bg);
					}
					else
					{
						tv_1.setTextColor(Color.parseColor("#B3B3B3"));
						tv_1.setBackgroundResource(R.drawable.button_w_l_fang_bg);
					}
					tv_1.setOnClickListener(XueKeListener);


					// The last book at an even index has no partner, so its row is added here with
					// the empty second cell kept invisible to preserve the layout.
					if(i==books.size()-1)
					{
						TextView tv_2 =(TextView)item.findViewById(R.id.tv_xueke_2);
						tv_2.setVisibility(View.INVISIBLE);
						ll_xueke_main.addView(item);
					}
				}
				// At an odd index, item always holds the row created at the preceding even index.
				if(i%2==1&&item!=null)
				{
					TextView tv_2 =(TextView)item.findViewById(R.id.tv_xueke_2);
					tv_2.setText(books.get(i).getBookName());
					tv_2.setTag(books.get(i).getBookId());
					
					if(books.get(i).getBookId()==Now_BookId)
					{
						tv_2.setTextColor(Color.parseColor("#ffffff"));
						tv_2.setBackgroundResource(R.drawable.button_bg);
					}
					else
					{
						tv_2.setTextColor(Color.parseColor("#B3B3B3"));
						tv_2.setBackgroundResource(R.drawable.button_w_l_fang_bg);
					}
					tv_2.setOnClickListener(XueKeListener);

					ll_xueke_main.addView(item);
				}
			}
		}
		//-------------弹出页面设置-------------//
		XueKePopup = new PopupWindow(XueKeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		XueKePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 			// 使其聚集
		XueKePopup.setOutsideTouchable(true);								// 设置允许在外点击消失
		XueKePopup.setFocusable(true);
		XueKePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() 
			{
			}
		});
		//-------------弹出页面设置-------------//
	}

	/**
	 * 按照书本编号获取具体书本对象
	 * @param BID
	 */
	public void  getBookInfo(String BID)
	{
		// Loads the full book for BID with the flag "0" and refreshes the subject list; book may
		// be null, which initChapMod checks.
		book = context.getDBManager().CreateBookData(BID, "0");
		books = context.getDBManager().getBookList();
	}

	/**
	 * 绑定页面数据
	 */
	public void initChapMod()
	{
		getBookInfo(Now_BookId+"");
		
		context.setHeadTitle(1);
		// On a null book only a toast is shown and the previous chapter rows stay on screen.
		if(book==null)
		{
			Toast.makeText(context, "数据错误，请刷新重试", Toast.LENGTH_LONG).show();
		}
		else
		{
			ll_to_error =   (LinearLayout)mainView.findViewById(R.id.ll_to_error);
			bannerImg 	=   (ImageView)mainView.findViewById(R.id.skg_ad_banner);
			
			// Each call posts another banner message after 200 ms; the handler reads the current
			// ad URL when it runs.
			handler.sendEmptyMessageDelayed(SHOW_BANNER_IMG, 200);
			
			tv_error_num =  (TextView)mainView.findViewById(R.id.tv_error_num);
			
			// The wrong-question count comes from the database for the current book on every
			// rebuild.
			int num = context.getDBManager().getBookErrorNum(Now_BookId);
			tv_error_num.setText("共"+num+"道错题");
			
			ll_to_error.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					intentToErrorQues();
				}
			});
			bannerImg.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) 
				{
					if(sharedDataManager.getAdDetailEntity().getAdBannerJumpToUrl()!=null&&
							!"".equals(sharedDataManager.getAdDetailEntity().getAdBannerJumpToUrl()))
					{
						Uri uri = Uri.parse(sharedDataManager.getAdDetailEntity().getAdBannerJumpToUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);
					}
				}
			});
			
			//用于管理每一个章节
			ll_content=(LinearLayout)mainView.findViewById(R.id.ll_content);
			// Old chapter rows are removed so that switching books does not append to the previous
			// tree.
			ll_content.removeAllViews();
			
			// A new list per rebuild keeps RemoveAllView limited to the rows now on screen.
			chapViews = null;
			if(chapViews==null)
			{
				chapViews = new ArrayList<View>();
			}
			
			//章级目录
			for(ChapterInfo cp:book.getChapterLst())
			{
				// Each top-level chapter gets its own inflated row whose tag holds its
				// ItemMainView.
				View view = inflater.inflate(R.layout.skg_main_item, null);
				ItemMainView item = new ItemMainView(view,cp);
				view.setTag(item);
				chapViews.add(view);
				
				ll_content.addView(view);
			}
		}
	}

	private void intentToErrorQues() 
	{
		// The book ID is passed as a string under "BOOK_ID" inside a Bundle stored as the "bundle"
		// extra.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("BOOK_ID", Now_BookId+"");
		intent.putExtra("bundle", bundle);
		intent.setClass(context, ErrorBookActivity.class);  
		context.startActivity(intent);
	}
	/**
	 * 清除所有章目录下的所打开的子目录
	 */
	public void RemoveAllView()
	{
		// Before the first initChapMod chapViews is null and nothing happens; otherwise every row
		// is collapsed.
		if(chapViews!=null)
		{
			for(View view:chapViews)
			{
				ItemMainView item = (ItemMainView)view.getTag();
				item.RemoveListView();
			}
		}
	}
	public View getView()
	{
		if(mainView==null)
		{
			mainView = inflater.inflate(R.layout.skg_main, null);
		}
		return mainView;
	}
	 /**
	  * 初始化UI界面
	  */
	private void initView()
	{
		tv_try_again =(TextView)mainView.findViewById(R.id.tv_try_again);
		
	}

	public void setTvAgainLis(View.OnClickListener lis)
	{
	}
	/**
	 * 用于刷新整个页面
	 * @param BID
	 */
	public void updateView(int BID) 
	{
		// Zero or negative IDs are rejected with a toast and leave Now_BookId unchanged.
		if(BID<=0)
		{
			Toast.makeText(context, "科目ID数据异常", Toast.LENGTH_LONG).show();
		}
		else
		{
			//---------记录当前ID―――――-----------
			Now_BookId = BID;
			// The new ID is saved through UserManager before the page is rebuilt.
			UserManager.getInstance(context).saveNowBookID(Now_BookId);
			//------------初始化页面------------
			initChapMod();
			
		}
	}
	
	InitBookDataTask  initBookDataTask;

	private void initBitmapUtils(Context context) 
	{
		  // Repeated calls keep the first instance; loading and failed images use the same default
		  // drawable, and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		  if (bitmapUtils == null)
		  {
			  bitmapUtils = new BitmapUtils(context);
			  bitmapUtils.configDefaultLoadFailedImage(R.drawable.advert_default_image);
			  bitmapUtils.configDefaultLoadingImage(R.drawable.advert_default_image);
			  
			  bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		  }
	}
	/**
	 * 章目录项
	 */
	private class ItemMainView
	{
		/**
		 * True while this chapter's section list is open; set by initListView and cleared by
		 * RemoveListView.
		 */
		private   boolean isShow		;
		private   ChapterInfo  chap;
		private   TextView    tv_mchap_name;
		private   TextView    tv_mchap_pro;
		private   TextView	  tv_mchap_state_image;
		private   ProgressBar pb_mchap_pro;
		private   List<View>  mViews;
		private   LinearLayout ll_skg_item_content;
		private   LinearLayout ll_content;
		
		SKGAdapter adapter;

		public ItemMainView(View view,ChapterInfo chap)
		{
			isShow = false;
			this.chap = chap;
			
			mViews = new ArrayList<View>();
			ll_content = (LinearLayout)view.findViewById(R.id.ll_content);
			tv_mchap_name   = (TextView)view.findViewById(R.id.tv_mchap_name);
			tv_mchap_pro	= (TextView)view.findViewById(R.id.tv_mchap_pro);
			tv_mchap_state_image = (TextView)view.findViewById(R.id.tv_mchap_state_image);
			pb_mchap_pro	= (ProgressBar)view.findViewById(R.id.pb_mchap_pro);
			ll_skg_item_content = (LinearLayout)view.findViewById(R.id.ll_skg_item_content);
			
			ll_content.setOnClickListener(ShowListLis);
			SetInfo();
		}
		
		/**
		 * Refreshes the header text and progress only while the row is expanded.
		 */
		public void UpChapInfo()
		{
			if(isShow)	
			{
				tv_mchap_name.setText(chap.getChapterName());
				tv_mchap_pro.setText(chap.getAnswerQues()+"/"+chap.getAllQues());
				pb_mchap_pro.setMax(chap.getAllQues());
				pb_mchap_pro.setProgress(chap.getAnswerQues());
			}
			
		}
		
		/**
		 * Shows progress as answered/all, for example 3/10, with the bar's maximum set to the
		 * total.
		 */
		public void SetInfo()
		{
			tv_mchap_name.setText(chap.getChapterName());
			tv_mchap_pro.setText(chap.getAnswerQues()+"/"+chap.getAllQues());
			pb_mchap_pro.setMax(chap.getAllQues());
			pb_mchap_pro.setProgress(chap.getAnswerQues());
		}

			 
		/**
		 * Both branches first collapse every row, this one included; only the closed case then
		 * reopens this row, so at most one chapter is open at a time.
		 */
		private View.OnClickListener ShowListLis = new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				
				if(isShow)
				{
					//隐藏
					RemoveAllView();
				}
				else
				{
					RemoveAllView();
					initListView();
				}
			}
		};
		
		
		
		
		/**
		 * Only hides the section container; its children are cleared the next time initListView
		 * runs.
		 */
		public void RemoveListView()
		{
			isShow = false;
			tv_mchap_state_image.setBackgroundResource(R.drawable.b_jt_down);
			
			ll_skg_item_content.setVisibility(View.GONE);
		}
		
		public void initListView()
		{
			isShow = true;
			tv_mchap_state_image.setBackgroundResource(R.drawable.b_jt_up);
			// Old children are removed before new ones are added, so reopening the row does not
			// duplicate sections.
			ll_skg_item_content.removeAllViews();
			mViews = null;
			if(mViews ==null)
			{
				mViews = new ArrayList<View>();
			}
			
			ll_skg_item_content.setVisibility(View.VISIBLE);
			// One ViewHolder_M is created per second-level chapter; getChapterLst must not be null
			// here.
			for(int i=0;i<chap.getChapterLst().size();i++)
			{
				ChapterInfo mChap = chap.getChapterLst().get(i);
				View mView = inflater.inflate(R.layout.skg_item_main_mod, null);
				ViewHolder_M mItem = new ViewHolder_M(mView,mChap);
				mView.setTag(mItem);
				
				mViews.add(mView);
				ll_skg_item_content.addView(mView);
			}
		}
		
	}
	
	
	//分割线--------------------------------------------------------------------------
	/**
	 * 子目录
	 */
	private class ViewHolder_M
	{
		 ChapterInfo  mChap;
		 private   LinearLayout ll_item_main;
		 private   TextView tv_item_main_name;
		 private   TextView tv_item_main_image;
		 private   TextView tv_item_main_pro;
		 private   ProgressBar pb_item_main_pro;
		 /**
		  * Each section keeps its own open state, separate from the chapter row's.
		  */
		 private   boolean  isShow = false;
		 private   TextView  tv_jd_1,tv_jd_2,tv_jd_3,tv_jd_4,tv_jd_5;
		 
		 private   LinearLayout ll_skg_item_child_content;
		public ViewHolder_M(View mView,ChapterInfo chap)
		{
			 mChap = chap;
			 tv_item_main_name = (TextView)mView.findViewById(R.id.tv_item_main_name);
			 tv_item_main_image = (TextView)mView.findViewById(R.id.tv_item_main_image);
			 tv_item_main_pro   = (TextView)mView.findViewById(R.id.tv_item_main_pro);
			 pb_item_main_pro   = (ProgressBar)mView.findViewById(R.id.pb_item_main_pro);
			 ll_item_main		= (LinearLayout)mView.findViewById(R.id.ll_item_main);
			 // The chapter ID in the tag is what the activity's question listener reads.
			 ll_item_main.setTag(mChap.getChapterId());
			 // A section with a null or empty child list is a leaf: its arrow is hidden and a
			 // click opens questions; otherwise a click toggles its children.
			 if(mChap.getChapterLst()==null||mChap.getChapterLst().size()==0)
			 {
				 tv_item_main_image.setVisibility(View.GONE);
				 ll_item_main.setOnClickListener(context.toQuestionActivityLis);
			 }
			 else
			 {
				 tv_item_main_image.setVisibility(View.VISIBLE);
				 ll_item_main.setOnClickListener(showLis);
			 }

			 ll_skg_item_child_content= (LinearLayout)mView.findViewById(R.id.ll_skg_item_child_content);
			 
			 tv_jd_1  = (TextView)mView.findViewById(R.id.tv_jd_1);
			 tv_jd_2  = (TextView)mView.findViewById(R.id.tv_jd_2);
			 tv_jd_3  = (TextView)mView.findViewById(R.id.tv_jd_3);
			 tv_jd_4  = (TextView)mView.findViewById(R.id.tv_jd_4);
			 tv_jd_5  = (TextView)mView.findViewById(R.id.tv_jd_5);
			 
			 initViewInfo();
		}
		/**
		 * 显示信息
		 */
		public void initViewInfo()
		{
			pb_item_main_pro.setMax(mChap.getAllQues());
			pb_item_main_pro.setProgress(mChap.getAnswerQues());
			 
			 tv_item_main_name.setText(mChap.getChapterName());
			 // Names longer than 12 characters are cut to the first 12 plus "..."; a 15-character
			 // name shows 12 characters and the ellipsis.
			 if(mChap.getChapterName().length()>12)
			 {
				 tv_item_main_name.setText(mChap.getChapterName().substring(0,12)+"...");
			 }
			 else
			 {
				 tv_item_main_name.setText(mChap.getChapterName());
			 }

			 tv_item_main_pro.setText(mChap.getAnswerQues()+"/"+mChap.getAllQues());
			 
			 // All five dots are reset to empty so a refresh never keeps marks from an earlier
			 // value.
			 tv_jd_5.setBackgroundResource(R.drawable.zwd_0);
			 tv_jd_4.setBackgroundResource(R.drawable.zwd_0);
			 tv_jd_3.setBackgroundResource(R.drawable.zwd_0);
			 tv_jd_2.setBackgroundResource(R.drawable.zwd_0);
			 tv_jd_1.setBackgroundResource(R.drawable.zwd_0);
			 
			 // 完成度刷新
			 int n =0;
			 // n is the share of correct answers in tens: (answered minus wrong) times 100 divided
			 // by the total, then by 10, all in integer division. With 20 questions, 15 answered
			 // and 3 wrong: 12*100/20 = 60, giving n = 6. A zero total leaves n at 0.
			 if(mChap.getAllQues()!=0)
			   n = ((mChap.getAnswerQues()-mChap.getErrorQues())*100/mChap.getAllQues())/10;
			 
			 // The cases fall through so that each even value fills whole dots and each odd value
			 // adds a half dot on top. With n = 7, dot 4 is set half, then dots 3, 2 and 1 are set
			 // full; with n = 6, dots 3, 2 and 1 are full. Values below 1, such as when errors
			 // outnumber answers, or above 10 go to default and leave every dot empty.
			 switch (n) 
			 {
				case 10:
					tv_jd_5.setBackgroundResource(R.drawable.zwd_1);
				case 9:
					if(n==9)
						tv_jd_5.setBackgroundResource(R.drawable.zwd_2);
				case 8:
					tv_jd_4.setBackgroundResource(R.drawable.zwd_1);
				case 7:
					if(n==7)
						tv_jd_4.setBackgroundResource(R.drawable.zwd_2);
				case 6:
					tv_jd_3.setBackgroundResource(R.drawable.zwd_1);
				case 5:
					if(n==5)
						tv_jd_3.setBackgroundResource(R.drawable.zwd_2);
				case 4:
					tv_jd_2.setBackgroundResource(R.drawable.zwd_1);
				case 3:
					if(n==3)
						tv_jd_2.setBackgroundResource(R.drawable.zwd_2);
				case 2:
					tv_jd_1.setBackgroundResource(R.drawable.zwd_1);
				case 1:
					if(n==1)
						tv_jd_1.setBackgroundResource(R.drawable.zwd_2);
					break;
					
				default:
					break;
			}

		}
		
		private View.OnClickListener showLis = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				// Toggles this section's child list independently of other sections.
				if(!isShow)
				{
					initCListView();
				}
				else
				{
					RemoveCListView();
				}
			}
		};
		
		/**
		 * Unlike RemoveListView, this also removes the child rows, so they are rebuilt on the next
		 * open.
		 */
		public void RemoveCListView()
		{
			isShow = false;
			tv_item_main_image.setBackgroundResource(R.drawable.b_jt_down);
			ll_skg_item_child_content.removeAllViews();
			ll_skg_item_child_content.setVisibility(View.GONE);
		}
		
		public void initCListView()
		{
			isShow = true;
			tv_item_main_image.setBackgroundResource(R.drawable.b_jt_up);
			ll_skg_item_child_content.removeAllViews();
			ll_skg_item_child_content.setVisibility(View.VISIBLE);
			// Only leaf child rows get the question listener; child rows that have their own
			// children get no click listener.
			for(int i = 0;i<mChap.getChapterLst().size();i++)
			{
				ChapterInfo cp =mChap.getChapterLst().get(i);
				View cView = inflater.inflate(R.layout.skg_item_child_mod, null);
				RelativeLayout rl_zhuanti_mod= (RelativeLayout)cView.findViewById(R.id.rl_zhuanti_mod);
				TextView tv_zhuanti_s_title= (TextView)cView.findViewById(R.id.tv_zhuanti_s_title);
				TextView tv_zhuanti_s_state= (TextView)cView.findViewById(R.id.tv_zhuanti_s_state);
				rl_zhuanti_mod.setTag(cp.getChapterId());
				
				//绑定书本属性
				if(cp.getChapterLst()==null||cp.getChapterLst().size()==0)
				{
					rl_zhuanti_mod.setOnClickListener(context.toQuestionActivityLis);
				}
				 tv_zhuanti_s_title.setText(cp.getChapterName());
				 // Child progress is shown as answered / all, with spaces around the slash.
				 tv_zhuanti_s_state.setText(cp.getAnswerQues()+" / "+cp.getAllQues());
			
				ll_skg_item_child_content.addView(cView);
			}
		}
		
		
	}
	/**
	 * 专题目录项
	 */
	private class ViewHolder_C
	{
		private TextView  tv_zhuanti_s_title;
		private TextView  tv_zhuanti_s_state;
		private RelativeLayout rl_zhuanti_mod;
	}
/**
 * 按科目ID更新目录
 */
	private class InitBookDataTask extends AsyncTask<String, String, Message>
	{

		/**
		 * Set in doInBackground so that onPostExecute can check the same book's file.
		 */
		String id;
		@Override
		protected void onPreExecute() 
		{
			// Any earlier dialog is dismissed before a new non-cancelable one is shown; it is kept
			// on the activity so onPostExecute can close it.
			if(context.progressDialog!=null)
			{
				context.progressDialog.dismiss();
				context.progressDialog=null;
			}
			context.progressDialog = ProgressDialog.show(context, "", "首次进入本书,数据初始化,请耐心等待...",true);   
			context.progressDialog.setCancelable(false);
			
		}
		@Override
		protected Message doInBackground(String... params) 
		{
			// The existence check uses a path relative to the data folder, while the read prefixes
			// Constant.GET_PATH_IMAGE(); the JSON is parsed with Gson into a BookInfo and written
			// to the database. Without the file, the book's flag is set to "0".
			id =  params[0];
			//读取本地数据
			if(ImageHelp.isExsit("/"+id+"/data.o"))
			{
				String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE()+"/"+id+"/data.o");
				Gson gson = new Gson();
				BookInfo book = gson.fromJson(json, BookInfo.class);
				//初始化数据到本地
				context.getDBManager().InitBookInfo(book);
			}
			else
			{
				context.getDBManager().SetBookIsExsit(id, "0");
			}
				
			// Nothing is returned; onPostExecute decides what to do by checking the file again.
			return null;
		}
		@Override
		protected void onPostExecute(Message msg) 
		{
			if(context.progressDialog!=null)
			{
				context.progressDialog.dismiss();
				context.progressDialog=null;
			}
			// When the data file exists, ChapterActivity is opened with the book ID under
			// "BOOK_ID" inside the "bundle" extra; otherwise the flag is set to "0" again.
			if(ImageHelp.isExsit("/"+id+"/data.o"))
			{
				Intent intent = new Intent();
				intent.setClass(context, ChapterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("BOOK_ID",id);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
			else
			{
				context.getDBManager().SetBookIsExsit(id, "0");
			}
		}
	}
	
}
