/*
 * Shows one book's chapter tree and sends the user into question practice from it. onCreate reads
 * BOOK_ID from the "bundle" extra and loads the book through getBookData, which falls back to a
 * local data.o file. It then builds the header and the top-level chapter list in initMenuView and
 * the book detail panel in initContentView; both need bookData to be set first. Picking a
 * top-level chapter stores its position in the adapter, and setContentView rebuilds the nested
 * rows from that selection, tagging each row with its tree indices for the click listeners.
 * Starting questions saves the scroll offset, and onActivityResult reloads the selected chapter
 * and redraws the tree at that offset.
 */
package com.elbevio.college.book;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyChapterMainItemAdapter;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.MyDialog;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends BaseActivity {
	
	/****************初始数据************************/
	 private Intent intent;
	 /**
	  * Stays null when neither the database nor the local file yields the book; initMenuView and
	  * initContentView check this before touching any view.
	  */
	 BookInfo bookData;
	 String Book_ID;
	 private LayoutInflater inflater;
	/****************组件实例************************/
	 MyChapterMainItemAdapter adapter;
	 TextView iv_bookImage;
	 MyDialog myDialog;
	 /**********书籍详情***********/
	   RelativeLayout rl_bookInfo_chapter;
	   TextView tv_bookName_chapter;
	   TextView tv_bookprice_old,tv_bookprice_new;
	   TextView tv_bookinfo_chapter;
	   RelativeLayout rl_buy;
	   RelativeLayout rl_update_chapter;
	   LinearLayout ll_chapters;
	   ScrollView sv_chapters_tow;
	   /**************其他************/
	   ListView lv_chapter_main;
	   List<TextView> tvs;
	   List<View> views;
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The starting intent must carry a "bundle" extra holding BOOK_ID; without that extra,
        // bundle is null and this line throws.
        Book_ID = bundle.getString("BOOK_ID");
        setContentView(R.layout.chapter);
        // Order matters here: bookData must be loaded before the two init methods check it, and
        // inflater must be set before setContentView inflates rows.
        getBookData(Book_ID);
        inflater = LayoutInflater.from(this);
        /*************初始化界面************/
		initMenuView();
		initContentView();
	
    }
    
    private void initMenuView(){
        myDialog = new MyDialog(this, R.style.MyDialog);
		if(bookData==null){
			// No book data means the screen cannot be built, so it returns to the book stack,
			// unless getBookData already did.
			if(!isFinishing()){
				intentToBookStack();
			}
		}else{
			// Long titles are cut for the header, so an eight-character name shows its first six
			// characters followed by "...".
			if(bookData.getBookName().length()>6){
		    	initHeader("  返回", bookData.getBookName().substring(0,6)+"...", "错题本");
		    }else{
		    	initHeader("  返回", bookData.getBookName(), "错题本");
		    }
			tv_header_left.setOnClickListener(toBookStack);
			tv_header_right.setOnClickListener(toErrorQues);
		    // The cover is drawn as the background of a TextView, so a tap on it can open the
		    // detail panel; if ImageHelp returns no drawable, a bundled placeholder is used
		    // instead.
		    iv_bookImage = (TextView) findViewById(R.id.iv_bookimage);
		    iv_bookImage.setOnClickListener(showBookInfo);
		    Drawable drawable=ImageHelp.getimage(bookData.getBookImage());
		    if(drawable==null){
		    	iv_bookImage.setBackgroundResource(R.drawable.book_demo);
		    }else{
		    	iv_bookImage.setBackgroundDrawable(drawable);
		    }
		    
		    
		    rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
		    // The buy row is hidden unconditionally, whatever the book's prices are.
		    rl_buy.setVisibility(View.GONE);
		    rl_update_chapter = (RelativeLayout) findViewById(R.id.rl_update_chapter);
		    rl_update_chapter.setOnClickListener(ShowUpdate);
		    lv_chapter_main = (ListView) findViewById(R.id.lv_chapter_menu);
		    adapter = new MyChapterMainItemAdapter(this,bookData.getChapterLst());
	        lv_chapter_main.setAdapter(adapter);
	        lv_chapter_main.setOnItemClickListener(mLeftListOnItemClick);
		}

    } 

    private OnClickListener ShowUpdate = new OnClickListener(){
    	@Override
		public void onClick(View v) {
			ShowDialogBookUpdate();
		}
    };
   
    /**
     * 检测更新按钮
     */
	private void ShowDialogBookUpdate(){
		 myDialog.setContentView(R.layout.dialog_single);
	     myDialog.setLeft("确定", new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	 myDialog.dismiss();
	       }
	     });
	     myDialog.setContent("当前为最新版本");
	     myDialog.show();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any returning activity, whatever the request code, but only when a top-level
        // chapter is selected. That chapter is swapped for the database's copy fetched by its id,
        // and the tree is rebuilt at the saved scroll offset.
        int index = adapter.getSelectItem();
        if(index>=0){
        	String CID = bookData.getChapterLst().get(index).getChapterId().toString();
    		bookData.getChapterLst().set(index,getDBManager().GetChapterAllChapters(CID));
    		adapter.notifyDataSetInvalidated();
    		setContentView();
        }
    }
    
	 /**点击监听器
     * 
     */
    AdapterView.OnItemClickListener mLeftListOnItemClick = new AdapterView.OnItemClickListener() {
       public void onItemClick(AdapterView<?> l, View v, int position, long id) {
    	   // The selected position is the only state setContentView reads, so it must be stored
    	   // before the rebuild runs.
    	   adapter.setSelectItem(position);
    	   adapter.notifyDataSetInvalidated();
    	   setContentView();
       }
     };
     
     @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// Back goes to the book stack instead of the default finish. Every other key falls through
   		// to the superclass.
   		boolean isHandled = false;
   		switch (keyCode) {
   		case KeyEvent.KEYCODE_BACK:
   			intentToBookStack();
   			isHandled = true;
   			break;
   		}
   		return isHandled ? isHandled : super.onKeyDown(keyCode, event);
   	}
   	/**
   	 * Starts the book stack screen and then finishes this activity through AppManager, not through
   	 * finish() directly.
   	 */
   	private void intentToBookStack(){
   		Intent intent = new Intent();
   		intent.setClass(ChapterActivity.this, BookStackActivity.class);
   		startActivity(intent);
   		AppManager.getInstance().finishActivity(this);
   	}
    
    private OnClickListener toErrorQues = new OnClickListener() {
		@Override
		public void onClick(View v) {
			intentToErrorQues();
		}
	};
	private void intentToErrorQues(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses the same bundle-wrapped BOOK_ID layout that onCreate reads from its own intent.
		bundle.putString("BOOK_ID", Book_ID);
    	intent.putExtra("bundle", bundle);
		intent.setClass(ChapterActivity.this, ErrorBookActivity.class);
		startActivity(intent);
	}
    
    private OnClickListener toBookStack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			intentToBookStack();
		}
	};
	private OnClickListener showBookInfo = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows the detail panel over the chapter tree; selecting a chapter later makes
			// setContentView hide it again.
			rl_bookInfo_chapter.setVisibility(View.VISIBLE);
			ll_chapters.setVisibility(View.GONE);
		}
	};
  
   
	/**
	 * Binds the detail panel's views into fields. It must run before setContentView, which uses
	 * rl_bookInfo_chapter, ll_chapters and sv_chapters_tow without checking them.
	 */
	private void initContentView(){
		// 无书籍数据时已跳转回书架
		if(bookData==null){
			return;
		}
		rl_bookInfo_chapter = (RelativeLayout) findViewById(R.id.rl_bookInfo_chapter);
	    tv_bookName_chapter=(TextView) findViewById(R.id.tv_bookname_chapter);
	    if(!bookData.getBookName().equals("")){
	    	tv_bookName_chapter.setText(bookData.getBookName());
	    }
	    tv_bookprice_old = (TextView) findViewById(R.id.tv_bookprice_old);
	    tv_bookprice_old.setText(bookData.getBookPrice().toString());
	    // Marks the old price as struck through, so it reads as the former price next to
	    // tv_bookprice_new.
	    tv_bookprice_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	    tv_bookprice_new = (TextView) findViewById(R.id.tv_bookprice_new);
	    tv_bookprice_new.setText(bookData.getBookNewprice().toString());
	    
	    tv_bookinfo_chapter = (TextView) findViewById(R.id.tv_bookinfo_chapter);
	    if(!bookData.getBookDescription().equals("")){
	    	tv_bookinfo_chapter.setText(bookData.getBookDescription());
	    }else{
	    	tv_bookinfo_chapter.setText("暂无简介");
	    }
	   
	    ll_chapters = (LinearLayout) findViewById(R.id.ll_chapters);
	    sv_chapters_tow = (ScrollView) findViewById(R.id.sv_chapter_tow);
	    
	}
	@SuppressWarnings("deprecation")
	private void setContentView(){
		if(adapter.getSelectItem()>=0){
			rl_bookInfo_chapter.setVisibility(View.GONE);
			// Clears earlier rows, so that selecting again or returning from questions does not
			// stack a second copy of the tree.
			ll_chapters.removeAllViews();
			ll_chapters.setVisibility(View.VISIBLE);
			sv_chapters_tow.scrollTo(0, 0);
			// The saved offset from toQuestion is applied once and then reset, so a later fresh
			// selection starts at the top.
			if(scroll_pos!=0){
				sv_chapters_tow.scrollTo(0, scroll_pos);
				scroll_pos=0;
			}
			int index = adapter.getSelectItem();
			final ChapterInfo chapter_1 = bookData.getChapterLst().get(index);
			adapter.notifyDataSetChanged();
			List<ChapterInfo> chapters_2 = chapter_1.getChapterLst();
			if(chapters_2!=null){
				for (int i = 0; i < chapters_2.size(); i++) {
					final ChapterInfo chapter_2 = chapters_2.get(i);
					View chapterView_2 = inflater.inflate(R.layout.chapter_tree_mod,  null);
					chapterView_2.setTag(R.id.tag_first, index);
					chapterView_2.setTag(R.id.tag_second, i);
					ImageView title_iv = (ImageView) chapterView_2.findViewById(R.id.iv_chapter_title);
					// The icon reflects progress. 0/10 answered gives title_big, 4/10 gives
					// title_big_1, and 10/10 gives title_big_2. A chapter with no questions (0/0)
					// takes the first branch.
					if(chapter_2.getAnswerQues()==0){
						title_iv.setImageResource(R.drawable.title_big);
					}else if(chapter_2.getAnswerQues()<chapter_2.getAllQues()) {
						title_iv.setImageResource(R.drawable.title_big_1);
					}else{
						title_iv.setImageResource(R.drawable.title_big_2);
					}
					TextView title_name = (TextView) chapterView_2.findViewById(R.id.tv_chapter_title_big);
					title_name.setText(chapter_2.getChapterName());
					// Names over ten characters are overwritten by their first nine plus "..", so
					// a twelve-character name shows nine characters and the dots.
					if(chapter_2.getChapterName().length()>10){
						title_name.setText(chapter_2.getChapterName().substring(0, 9)+"..");
					}
					TextView title_num = (TextView) chapterView_2.findViewById(R.id.tv_chapter_num_big);
					// Builds markup such as 4/10 in which only the answered count is coloured;
					// Html.fromHtml turns the font tag into styled text.
					String html_2 = "<font color='#006EC9'>"+chapter_2.getAnswerQues()+"</font>/"+chapter_2.getAllQues();
					title_num.setText(Html.fromHtml(html_2));
					// A second-level chapter with children gets the resume-style listener and
					// nests one row per child inside itself. A leaf gets a listener that opens its
					// own questions.
					if(chapter_2.getChapterLst()!=null && chapter_2.getChapterLst().size()>0){
						chapterView_2.setOnClickListener(secondChapterByC);
						LinearLayout ll_chapter_tree_mod= (LinearLayout) chapterView_2.findViewById(R.id.ll_chapter_tree_mod);
						List<ChapterInfo> chapters_3 = chapter_2.getChapterLst();
						for (int n = 0; n < chapters_3.size(); n++) {
							final ChapterInfo chapter_3 = chapters_3.get(n);
							View chapterView_3 = inflater.inflate(R.layout.chapter_tree_item,  null);
							// Three index tags let thirdChapter walk bookData, then the first,
							// second and third levels, instead of holding references to chapters.
							chapterView_3.setTag(R.id.tag_first, index);
							chapterView_3.setTag(R.id.tag_second, i);
							chapterView_3.setTag(R.id.tag_third, n);
							TextView title_name_3 = (TextView) chapterView_3.findViewById(R.id.tv_chapter_title_samll);
							title_name_3.setText(chapter_3.getChapterName());
							if(chapter_3.getChapterName().length()>10){
								title_name_3.setText(chapter_3.getChapterName().substring(0, 9)+"..");
							}
							TextView title_num_3 = (TextView) chapterView_3.findViewById(R.id.tv_chapter_num_samll);
							String html_3 = "(<font color='#006EC9'>"+chapter_3.getAnswerQues()+"</font>/"+chapter_3.getAllQues()+")";
							title_num_3.setText(Html.fromHtml(html_3));
							ll_chapter_tree_mod.addView(chapterView_3);
							chapterView_3.setOnClickListener(thirdChapter);
						}
					}else{
						chapterView_2.setOnClickListener(secondChapter);
					}
					ll_chapters.addView(chapterView_2);
				}
			}
	}else{
		// With no selection, the detail panel is refreshed; isNull keeps a null name or
		// description from being passed to setText.
		rl_bookInfo_chapter.setVisibility(View.VISIBLE);
		tv_bookName_chapter.setText(isNull(bookData.getBookName()));
	    tv_bookprice_old.setText(bookData.getBookPrice()+"");
	    tv_bookprice_new.setText(bookData.getBookNewprice()+"");
	    tv_bookinfo_chapter.setText(isNull(bookData.getBookDescription()));
		
	}
}
	
	
	 private OnClickListener secondChapterByC = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tagged indices are positions in the lists as they were when the row was built;
			// onActivityResult replaces entries in place, so those positions stay the same.
			final ChapterInfo chapter_1  = bookData.getChapterLst().get((Integer)v.getTag(R.id.tag_first));
			final ChapterInfo chapter_2 = chapter_1.getChapterLst().get((Integer)v.getTag(R.id.tag_second));
			Toast.makeText(getApplicationContext(), chapter_2.getChapterName(), Toast.LENGTH_LONG).show();
			if(chapter_2.getChapterLst()!=null&&chapter_2.getChapterLst().size()>0){
				// Defaults to the first child. The loop then opens the first child with unanswered
				// questions. With children at 10/10, 3/8 and 0/5, it opens the second and shows
				// the resume toast. If every child is complete, it opens the first child without
				// that toast.
				String id = chapter_2.getChapterLst().get(0).getChapterId().toString();
				for (final ChapterInfo chap : chapter_2.getChapterLst()) {
					if(chap.getAnswerQues()<chap.getAllQues()){
						id = chap.getChapterId().toString();
						toQuestion(id);
						Toast.makeText(ChapterActivity.this.getApplicationContext(),  "您已接着上次的进度开始做题", Toast.LENGTH_LONG).show();
						return;
					}
				}
				toQuestion(id);
			}
		}
	};
	 
	 private OnClickListener secondChapter = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final ChapterInfo chapter_1 = bookData.getChapterLst().get((Integer)v.getTag(R.id.tag_first));
			final ChapterInfo chapter_2 = chapter_1.getChapterLst().get((Integer)v.getTag(R.id.tag_second));
			Toast.makeText(getApplicationContext(), chapter_2.getChapterName(), Toast.LENGTH_LONG).show();
			toQuestion(chapter_2.getChapterId().toString());
		}
	};
	 
	 private OnClickListener thirdChapter = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final ChapterInfo chapter_1 = bookData.getChapterLst().get((Integer)v.getTag(R.id.tag_first));
			final ChapterInfo chapter_2 = chapter_1.getChapterLst().get((Integer)v.getTag(R.id.tag_second));
			final ChapterInfo chapter_3 = chapter_2.getChapterLst().get((Integer)v.getTag(R.id.tag_third));
			Toast.makeText(getApplicationContext(), chapter_3.getChapterName(), Toast.LENGTH_LONG).show();
			toQuestion(chapter_3.getChapterId().toString());
		} 
	};
	
	/**
	 * Vertical scroll offset saved when leaving for questions; setContentView restores it once and
	 * resets it to zero.
	 */
	int scroll_pos;
	 
	public void toQuestion(String CID) {
		// The scroll view field is only assigned in initContentView, so this depends on bookData
		// having loaded.
		scroll_pos = sv_chapters_tow.getScrollY();
		Intent intent = new Intent();
		intent.setClass(ChapterActivity.this, QuestionActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("CID", CID);
    	bundle.putInt("TYPE", 0);
    	intent.putExtra("bundle", bundle);
		// Request code 1 makes onActivityResult run when the question screen closes, and that is
		// what refreshes the chapter counts.
		startActivityForResult(intent, 1);
	}
	 /**
	     * null转为"",非null原样返回
	     * @param str
	     * @return
	     */
		private String isNull(String str){
	    		if(str==null){
	    			str = "";
	    		}
	    		return str;
	    }
    
		 private void getBookData(String book_id){
	   	    	// The database is tried first. On a miss, an existing data.o file is parsed with
	   	    	// Gson, stored through InitBookInfo and read back, so bookData always comes from
	   	    	// the database.
	   	    	bookData = getDBManager().CreateBookData(book_id,"0");
	   	    	if(bookData==null){
	   				if(ImageHelp.isExsit("/"+book_id+"/data.o")){
	   					String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE()+"/"+book_id+"/"+"data.o");
	   					Gson gson = new Gson();
	   					BookInfo book = gson.fromJson(json, BookInfo.class) ;
	   					getDBManager().InitBookInfo(book);
	   					bookData = getDBManager().CreateBookData(book_id, "0");
	   				/*****本地不存在,  数据库设置本地不存在*********/
	   				}else{
	   					// With no local file either, the book is flagged in the database and the
	   					// user is sent to the book stack. This is why initMenuView checks
	   					// isFinishing before redirecting.
	   					getDBManager().SetBookIsExsit(book_id,"0");
	   					Intent intent = new Intent();
	   			    	intent.setClass(ChapterActivity.this, BookStackActivity.class);
	   			    	startActivity(intent);
	   			    	AppManager.getInstance().finishActivity(ChapterActivity.this);
	   				}
	   			}
	   	    	
	   }
		 
	  public static String  readFileByLines(String fileName) {
	        File file = new File(fileName);
	        BufferedReader reader = null;
	        StringBuffer buf = new StringBuffer() ;
	        try {
	            System.out.println("一次读一整行：");
	            // Lines are appended without separators before StringUtil.unZip runs. On an
	            // IOException, the text read so far is still passed to unZip.
	            reader = new BufferedReader(new FileReader(file));
	            String tempString = null;
	            int line = 1;
	            // 一次读一行，读入null时文件结束
	            while ((tempString = reader.readLine()) != null) {
	             buf.append(tempString) ;
	                line++;
	            }
	            reader.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            // The finally block closes the reader again. That second close also covers the
	            // case where readLine threw before the close in the try was reached.
	            if (reader != null) {
	                try {
	                    reader.close();
	                } catch (IOException e1) {
	                }
	            }
	        }
	        return StringUtil.unZip(buf.toString()) ;
	    }

      /**
       * Works recursively, children first. A parent's counts are the sums of its children's, so
       * children at 2/5 and 3/4 give 5/9. A leaf counts its questions as the total, and those with
       * getIsAnswer() other than 0 as answered. A chapter with neither children nor questions
       * keeps its stored counts.
       */
      private void getChapterQuesNum(ChapterInfo cd){
      	if(cd.getChapterLst()!=null&&cd.getChapterLst().size()!=0){
      		int all_n =0;
      		int ans_n =0;
      		for (int i = 0; i < cd.getChapterLst().size(); i++) {
      			getChapterQuesNum(cd.getChapterLst().get(i));
      			all_n+=cd.getChapterLst().get(i).getAllQues();
      			ans_n+=cd.getChapterLst().get(i).getAnswerQues();
			}
      		cd.setAllQues(all_n);
      		cd.setAnswerQues(ans_n);
  		}else if(cd.getQuestionLst()!=null&&cd.getQuestionLst().size()>0){
  			cd.setAllQues(cd.getQuestionLst().size());
  			int n=0;
      		for (int i = 0; i < cd.getQuestionLst().size(); i++) {
      			if(cd.getQuestionLst().get(i).getIsAnswer()!=0){
      				n++;
      			}
			}
      		cd.setAnswerQues(n);
      	}
      }
      /**
       * Applies the same summation to one chapter. It delegates each child's full recursion to
       * getChapterQuesNum and does nothing to a chapter without children.
       */
      private void UpdateChapterCount(ChapterInfo cd){
      	if(cd.getChapterLst()!=null&&cd.getChapterLst().size()!=0){
      		int all_n =0;
      		int ans_n =0;
      		for (int i = 0; i < cd.getChapterLst().size(); i++) {
      			getChapterQuesNum(cd.getChapterLst().get(i));
      			all_n+=cd.getChapterLst().get(i).getAllQues();
      			ans_n+=cd.getChapterLst().get(i).getAnswerQues();
			}
      		cd.setAllQues(all_n);
      		cd.setAnswerQues(ans_n);
  		}
      }
      
      @SuppressWarnings("unused")
	 private void testData() {
	        
	        // Replaces bookData with a generated tree: 10 top chapters, each with 4 second-level
	        // and 12 third-level chapters. Every chapter under top index i is set to 8i answered
	        // of 100+10i, so i=2 gives 16/120.
	        bookData = new BookInfo();
	        
	        List<ChapterInfo> chaps_main = new ArrayList<ChapterInfo>();
	        for (int i = 0; i < 10; i++) {
	        	ChapterInfo cp_1 = new ChapterInfo();
	        	cp_1.setChapterName("欧姆定律");
	        	cp_1.setAllQues(100+i*10);
	        	cp_1.setAnswerQues(0+i*8);
	        	List<ChapterInfo> chaps_1 = new ArrayList<ChapterInfo>();
	        	
				for (int n = 0; n < 4; n++) {
					ChapterInfo cp_2 = new ChapterInfo();
					cp_2.setAllQues(100+i*10);
		        	cp_2.setAnswerQues(0+i*8);
					cp_2.setChapterName("欧姆定律"+"-"+i+"-"+n);
					List<ChapterInfo> chaps_2 = new ArrayList<ChapterInfo>();
					for (int m = 0; m < 3; m++) {
						ChapterInfo cp_3 = new ChapterInfo();
						cp_3.setAllQues(100+i*10);
			        	cp_3.setAnswerQues(0+i*8);
						cp_3.setChapterName("欧姆定律"+"-"+i+"-"+n+"-"+m);
						List<QuestionInfo> ques = new ArrayList<QuestionInfo>();
						// Each third-level chapter holds two default QuestionInfo objects; this
						// differs from its preset total, so getChapterQuesNum would recount it as
						// two questions.
						ques.add(new QuestionInfo());
						ques.add(new QuestionInfo());
						cp_3.setQuestionLst(ques);
						chaps_2.add(cp_3);
					}
					chaps_1.add(cp_2);
					cp_2.setChapterLst(chaps_2);
				}
				
	        	cp_1.setChapterLst(chaps_1);
	        	chaps_main.add(cp_1);
			}
	        
	        bookData.setChapterLst(chaps_main);
	        bookData.setBookName("欧姆定律");
	}

}
