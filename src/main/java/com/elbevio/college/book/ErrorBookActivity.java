/*
 * Loads one book's error-question chapter tree from the database and builds the screen by hand
 * inside a LinearLayout. First comes a row labelled "所有错题" with the total count, then a row for
 * each second-level chapter, with its third-level chapters nested as item rows. Each row stores
 * its list indexes as view tags. On a click, the listeners resolve those indexes back through
 * bookData, open QuestionActivity for that chapter with TYPE 1, and finish this screen.
 * getChapterQuesNum recursively rolls question totals up a chapter tree, and testData builds a
 * fixed sample tree in bookData.
 */
package com.elbevio.college.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.myview.MyDialog;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookActivity extends BaseActivity{
	BookInfo bookData;
	
	private Intent intent;
	LinearLayout ll_error_null;
	LinearLayout ll_chapters;
	
	MyDialog myDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		bundle.getString("BOOK_ID");
		
		// Type code "1" requests error-book data for the given BOOK_ID, and the incoming intent
		// must carry the "bundle" extra.
		bookData = getDBManager().CreateBookData(bundle.getString("BOOK_ID"), "1");
		
		setContentView(R.layout.error_book_chapter);
		inflater = LayoutInflater.from(this);
		// initView has to run after the layout is set so findViewById finds its views, and the
		// no-argument setContentView below depends on the fields that initView fills.
		initView();
		setContentView();
	}
	
	private void initView(){
		myDialog = new MyDialog(this,R.style.MyDialog);
		
		initHeader("  返回", "错题本", "");
		tv_header_left.setOnClickListener(comeBack);
		ll_error_null = (LinearLayout)findViewById(R.id.ll_error_null);
		ll_chapters = (LinearLayout)findViewById(R.id.ll_chapters);
	}
	
	
	/**
	 * Rebuilds every row from bookData: it shows the empty panel when there are no top-level
	 * chapters, and otherwise shows the summary row followed by the chapter rows.
	 */
	private void setContentView(){
		if(bookData == null||bookData.getChapterLst() == null||bookData.getChapterLst().size() <= 0){
			ll_error_null.setVisibility(View.VISIBLE);
			ll_chapters.setVisibility(View.GONE);
		}else{
			ChapterInfo chapter_2,chapter_3;
			ll_error_null.setVisibility(View.GONE);
			// Clears earlier rows so that calling this again does not duplicate the tree.
			ll_chapters.removeAllViews();
			
			int num_all = 0;
			
			List<ChapterInfo> chapters_main = bookData.getChapterLst();
			
			View all_view = inflater.inflate(R.layout.chapter_tree_mod, null);
			TextView title_name_all = (TextView)all_view.findViewById(R.id.tv_chapter_title_big);
			title_name_all.setText("所有错题");
			// The total is written only after the loop, because it is known only once every
			// top-level chapter has been visited.
			TextView title_num_all = (TextView)all_view.findViewById(R.id.tv_chapter_num_big);
			ll_chapters.addView(all_view);
			
			for(int c=0;c<chapters_main.size();c++){
				// Top-level chapters get no row of their own, only their children do, and each one
				// must have a non-null child list because size() is called on it.
				List<ChapterInfo> chapters_1 = chapters_main.get(c).getChapterLst();
				
				
				// The total sums getErrorQues of the top-level chapters only; for example, two
				// top-level chapters with 3 and 5 give "8题".
				num_all = num_all+chapters_main.get(c).getErrorQues();
				
				
				for(int i=0;i<chapters_1.size();i++){
					chapter_2 = chapters_1.get(i); 
					final View chapterView_2 = inflater.inflate(R.layout.chapter_tree_mod, null);
					// The tags hold indexes rather than chapter objects, so bookData must stay
					// unchanged between building the rows and a click on them.
					chapterView_2.setTag(R.id.tag_first, c);
					chapterView_2.setTag(R.id.tag_second, i);
					TextView title_name = (TextView)chapterView_2.findViewById(R.id.tv_chapter_title_big);
					// Names longer than 9 characters are cut to their first 9 plus "...", so a
					// 12-character name shows 9 characters followed by the ellipsis.
					if(chapter_2.getChapterName().length()>9){
						title_name.setText(chapter_2.getChapterName().substring(0,9)+"...");
					}else{
						title_name.setText(chapter_2.getChapterName());
					}
					
					TextView title_num = (TextView)chapterView_2.findViewById(R.id.tv_chapter_num_big);
					title_num.setText(chapter_2.getErrorQues()+"题");
					
					
					// A second-level row with children is not clickable itself and only its nested
					// third-level rows open questions; a row with no children gets its own click
					// handler.
					if(chapter_2.getChapterLst() != null&&chapter_2.getChapterLst().size() > 0){
						
						LinearLayout ll_chapter_tree_mod = (LinearLayout)chapterView_2.findViewById(R.id.ll_chapter_tree_mod);
						
						List<ChapterInfo> chapters_3 = chapter_2.getChapterLst();
						
						for(int n=0;n<chapters_3.size();n++){
							chapter_3 = chapters_3.get(n); 
							View chapterView_3 = inflater.inflate(R.layout.chapter_tree_item, null);
							
							chapterView_3.setTag(R.id.tag_first, c);
							chapterView_3.setTag(R.id.tag_second, i);
							chapterView_3.setTag(R.id.tag_third, n);
							
							TextView title_name_3 = (TextView)chapterView_3.findViewById(R.id.tv_chapter_title_samll);
							if(chapter_3.getChapterName().length()>9){
								title_name_3.setText(chapter_3.getChapterName().substring(0,9)+"...");
							}else{
								title_name_3.setText(chapter_3.getChapterName());
							}
							
							TextView title_num_3 = (TextView)chapterView_3.findViewById(R.id.tv_chapter_num_samll);
							title_num_3.setText(chapter_3.getErrorQues()+"题");
							
							ll_chapter_tree_mod.addView(chapterView_3);
							chapterView_3.setOnClickListener(thirdChapter);
						}
					}else{
						chapterView_2.setOnClickListener(secondChapter);
					}
					
					ll_chapters.addView(chapterView_2);
				}
			}
			
			title_num_all.setText(num_all+"题");
			
		}
	}
	
	private View.OnClickListener secondChapter =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChapterInfo chapter_1,chapter_2;
			
			// The tags are unboxed from Integer; tag_first indexes the top-level list and
			// tag_second indexes that chapter's children.
			chapter_1 = bookData.getChapterLst().get((Integer)v.getTag(R.id.tag_first));
			chapter_2 = chapter_1.getChapterLst().get((Integer)v.getTag(R.id.tag_second));
			Toast.makeText(getApplicationContext(), chapter_2.getChapterName(), Toast.LENGTH_LONG).show();
			toQuestion(chapter_2.getChapterId().toString());
		}
	};
	
	private View.OnClickListener thirdChapter =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChapterInfo chapter_1,chapter_2,chapter_3;
			
			chapter_1 = bookData.getChapterLst().get((Integer)v.getTag(R.id.tag_first));
			chapter_2 = chapter_1.getChapterLst().get((Integer)v.getTag(R.id.tag_second));
			chapter_3 = chapter_2.getChapterLst().get((Integer)v.getTag(R.id.tag_third));
			Toast.makeText(getApplicationContext(), chapter_3.getChapterName(), Toast.LENGTH_LONG).show();
			toQuestion(chapter_3.getChapterId().toString());
		}
	};
	
	/**
	 * For a leaf, allQues becomes the question count and answerQues the number of questions whose
	 * isAnswer is not 0, while a leaf with no questions keeps its old values. For a parent,
	 * children are computed first and then summed, so children at 2/1 and 3/0 give the parent 5/1.
	 */
	private void getChapterQuesNum(ChapterInfo chapter){
		if(chapter.getChapterLst() == null||chapter.getChapterLst().size() == 0){
			if(chapter.getQuestionLst() != null&&chapter.getQuestionLst().size() > 0){
				chapter.setAllQues(chapter.getQuestionLst().size());
				int n = 0;
				for(int i=0;i<chapter.getQuestionLst().size();i++){
					if(chapter.getQuestionLst().get(i).getIsAnswer() != 0){
						n++;
					}
				}
				chapter.setAnswerQues(n);
			}
		}else{
			int all_n = 0;
			int ans_n = 0;
			for(int i=0;i<chapter.getChapterLst().size();i++){
				getChapterQuesNum(chapter.getChapterLst().get(i));
				all_n = all_n + chapter.getChapterLst().get(i).getAllQues();
				ans_n = ans_n + chapter.getChapterLst().get(i).getAnswerQues();
			}
			chapter.setAllQues(all_n);
			chapter.setAnswerQues(ans_n);
		}
	}
	
	/**
	 * TYPE is put as an int (1 marks the error book), and this screen is finished after the start
	 * so going back from the questions does not land here.
	 */
	public void toQuestion(String CID){
		Intent intent = new Intent();
		
		intent.setClass(this, QuestionActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("CID", CID);
		bundle.putInt("TYPE", 1);//1为错题本
		intent.putExtra("bundle", bundle);
		
		startActivity(intent);
		AppManager.getInstance().finishActivity(ErrorBookActivity.this);
	}
	
	private View.OnClickListener comeBack =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getInstance().finishActivity(ErrorBookActivity.this);
		}
	};
	
	
	
	
	/**
	 * The book_id argument is not read, and the result always comes from testData.
	 */
	private void getBookData(String book_id){
		testData();
	}
	
	/**
	 * Builds 10 top-level chapters with 4 children each and 3 grandchildren per child, and every
	 * leaf gets two empty QuestionInfo objects. All chapter ids are 1, and counts follow 100+i*10
	 * and i*8, so i=3 gives 130 and 24.
	 */
	private void testData(){
		
		bookData = new BookInfo();
		
		ChapterInfo cp_1,cp_2,cp_3;
		QuestionInfo ques_temp;
		
		List<ChapterInfo> chaps_main = new ArrayList<ChapterInfo>();
		List<ChapterInfo> chaps_1,chaps_2;
		List<QuestionInfo> ques;
		
		for(int i=0;i<10;i++){
			
			cp_1 = new ChapterInfo();
			cp_1.setChapterName("欧姆定律");
			cp_1.setChapterId(1);
			cp_1.setAllQues(100+i*10);
			cp_1.setAnswerQues(i*8);
			
			chaps_1 = new ArrayList<ChapterInfo>();
			for(int n=0;n<4;n++){
				cp_2 = new ChapterInfo();
				cp_2.setChapterId(1);
				cp_2.setAllQues(100+i*10);
				cp_2.setAnswerQues(i*8);
				cp_2.setChapterName("欧姆定律"+"-"+i+"-"+n);
				
				chaps_2 = new ArrayList<ChapterInfo>();
				for(int m=0;m<3;m++){
					cp_3 = new ChapterInfo();
					cp_3.setChapterId(1);
					cp_3.setAllQues(100+i*10);
					cp_3.setAnswerQues(i*8);
					cp_3.setChapterName("欧姆定律"+"-"+i+"-"+n+"-"+m);
					
					ques = new ArrayList<QuestionInfo>();
					ques_temp = new QuestionInfo();
					ques.add(ques_temp);
					ques_temp = new QuestionInfo();
					ques.add(ques_temp);
					cp_3.setQuestionLst(ques);
					chaps_2.add(cp_3);
				}
				// Adding cp_2 before setting its children is fine because the list holds a
				// reference to the same object.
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
