/*
 * Keeps a local SQLite store of books, their chapter trees, per-chapter questions, a shared source
 * table keyed by SID and a separate odq question table, and maps rows to and from BookInfo,
 * ChapterInfo and QuestionInfo. Each public method opens its own writable database through
 * DataBaseHelper, works on it, and closes it before returning. A book is read breadth-first into
 * the levelChapter field, one list per depth, and CreateTree then links each depth to the next, so
 * the first level carries the whole tree. Progress counts (answered and error questions) live on
 * every chapter row and are pushed up the CHAPTER_PARENT chain to the top level, whose parent
 * value is "0". Saves follow an update-if-present, insert-otherwise pattern, and inserts start the
 * user-state columns fresh.
 */
package com.elbevio.college.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataManager {
	
	
	/**
	 * Set to null at the end of CreateBookData; no other method of this class reads or writes it.
	 */
	Map<String,List<QuestionInfo>> AllQuestion;
	/**
	 * One list per tree depth during CreateBookData: index 0 holds chapters with CHAPTER_PARENT 0,
	 * and index k+1 holds chapters whose parent sits in index k. It is instance state shared
	 * between GetChapterListByBookID and CreateTree, so one build has to finish before another
	 * starts on the same object.
	 */
	List<ArrayList<ChapterInfo>> levelChapter;
	
	private Context context;
	/**
	 * The context is kept only to create a new DataBaseHelper on each call; no connection is held
	 * between calls.
	 */
	public DataManager(Context context){
		this.context = context;
	}
	
	
	
	
	/***
	 * 获取掌上资源包，注意 这边没有习题信息  后期 需要自己 查单章节信息
	 * @param BID
	 * @return
	 */
	public BookInfo CreateBookData(String BID,String type){
		BookInfo bookInfo = null;  
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			
			// GetBookInfo returns a new, empty BookInfo when no row matches, so bookInfo is not
			// null after this line even for an unknown id.
			bookInfo = GetBookInfo(BID,db);
			
			// Fills levelChapter depth by depth. With a type other than "0" only chapters with
			// CHAPTER_errorQues > 0 are kept, and since each depth is queried only under the
			// parents kept above it, a chapter under a filtered-out parent is dropped too.
			GetChapterListByBookID(BID,type,db);
			
			// Returns null when there is no top-level chapter, for example in error mode when
			// every top-level error count is 0; the book row alone is not returned then.
			if(levelChapter == null|| levelChapter.size() == 0){
				db.close();
				return null;
			}
			
			//生成 树形结构
			for(int i =0;i<levelChapter.size() ;i++){
				// CreateTree(i) attaches level i+1 under level i. The call for the last level
				// finds no next level and leaves those entries as they are, so every level is
				// processed with a single loop.
				CreateTree(i);
			}
			
			
			//大节点 已更替 取第一个节点  第一个节点也包含下面所有的子节点
			if(levelChapter != null && levelChapter.size() > 0){
				// CreateTree edits the ChapterInfo objects in place, so the top-level entries
				// already hold their children, and those hold theirs, down to the deepest level.
				bookInfo.setChapterLst(levelChapter.get(0));
			}
			
			// Dropping the lists after use means a later call starts from a fresh levelChapter
			// built by GetChapterListByBookID.
			levelChapter = null;
			AllQuestion = null;
			
			db.close();
		} catch (Exception e) {
			// Any exception is printed and the method goes on to return bookInfo as far as it was
			// filled, possibly without a chapter list.
			e.printStackTrace();
		}
	     
		return bookInfo;
	}



	public BookInfo getBookInfoByID(String BID) {
		BookInfo bookInfo = null;  
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			
			// Reads only the book row; no chapter or question data is attached, and an unknown id
			// gives an empty BookInfo.
			bookInfo = GetBookInfo(BID,db);
			
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	     
		return bookInfo;
	}



	public int getBookErrorNum(int id) {
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		int num = 0;
		// Only top-level rows are summed because the update methods push each child's changes into
		// all its ancestors, so adding deeper rows would count the same errors again. The
		// aggregate returns one row, so the loop runs once.
		Cursor c = db.rawQuery("select sum(CHAPTER_errorQues) as sc from ebook_app_chapter where CHAPTER_BOOKID = ? and CHAPTER_PARENT = 0",new String[]{id+""} );
		while(c.moveToNext()){
			num = c.getInt(c.getColumnIndex("sc"));
		}
		c.close();
		db.close();
		return num;
	}




	/**
	 * 验证同一本数据是否存在
	 * @param BID
	 * @return
	 */
	public boolean checkBookData(String BID) {
		
		
		// Answers whether chapters for the book are stored, by looking for at least one top-level
		// chapter row; the ebook_app_book row is not consulted.
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_BOOKID = ? and CHAPTER_PARENT = ?",new String[]{BID,"0"} );
		if(c.getCount()>0){
			c.close();
			db.close();
			return true;
		}
		else{
			c.close();
			db.close();
			return false;
		}
	}
	
	
	/**
	 * 验证一节  是否存在
	 * @param CID
	 * @return
	 */
	public boolean checkChapterData(String CID) {
		
		
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// True once at least one question row is stored for the chapter; GetChapterByCID_NEW uses
		// this to decide whether the questions still need to be imported from the data file.
		Cursor c = db.rawQuery("select * from ebook_app_question where QUESTION_CHAPTERID = ?",new String[]{CID} );
		if(c.getCount()>0){
			c.close();
			db.close();
			return true;
		}
		else{
			c.close();
			db.close();
			return false;
		}
	}
	
	
	/**
	 * 当前本地 保存的课程信息是否  是最新的 数据
	 * @param CID
	 * @param time
	 * @return
	 */
	public boolean checkChapterTime(String CID,String time) {
		
		
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays empty when no chapter row matches, so for an unknown id the result only depends on
		// whether time is empty as well.
		String t = "";
		Cursor c = db.rawQuery("select CHAPTER_STARTDATE from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
		while (c.moveToNext()) {
			t = c.getString(c.getColumnIndex("CHAPTER_STARTDATE"));
		}
		
		
		
		// The stored CHAPTER_STARTDATE, written by InsertAllChapter or UpdateTimeChapterInfo, has
		// to equal time character for character; no date parsing is done.
		if (t.equals(time)) {
			c.close();
			db.close();
			return true;
		}
		else{
			c.close();
			db.close();
			return false;
		}
	}




	/**
	 * 根据书本ID 加载所有章节信息   包含所有 子节点
	 * 如果 type == 0的话，全部加载
	 * 否则是，只加载 错题
	 */
	private void GetChapterListByBookID(String BID,String type,SQLiteDatabase db){
		
		// A fresh list on every call, so levels from a previous build are not mixed in.
		levelChapter = new ArrayList<ArrayList<ChapterInfo>>();
		
		// Each pass reads one depth and the loop ends at the first depth with no rows. Example: 3
		// top-level chapters with 5 sections below and nothing deeper give passes returning 3 and
		// 5 rows, a third pass returning 0, and levelChapter of size 2.
		for(;;){
			Cursor c = null;
			if(levelChapter.size() !=0){
				
				//获取上一次集合
				List<ChapterInfo> cps_ID = levelChapter.get(levelChapter.size()-1);
			
				// Joins the previous level's ids as quoted values for the IN clause, e.g. ids 4
				// and 7 give '4','7'. A level is only added after a non-empty query, so this list
				// is never empty.
				StringBuffer sb = new StringBuffer();
				for(ChapterInfo cp:cps_ID){
					if(sb.length() == 0)
						sb.append("'"+cp.getChapterId().toString()+"'");
					else
						sb.append(",'"+cp.getChapterId().toString()+"'");
				}
				
				// In error mode the CHAPTER_errorQues > 0 filter applies at every depth; the
				// results are sorted by CHAPTER_ORDER across the whole level, not per parent.
				if(!type.equals("0"))
					c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_BOOKID = ? and CHAPTER_errorQues > 0 and CHAPTER_PARENT in("+sb.toString()+") order by CHAPTER_ORDER",new String[]{BID} );
				else			    	
					c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_BOOKID = ? and CHAPTER_PARENT in("+sb.toString()+") order by CHAPTER_ORDER",new String[]{BID} );
			}
			else{
				//如果是第一层 只找parent = 0  的节点
				if(!type.equals("0"))
					c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_BOOKID = ? and CHAPTER_PARENT = ? and CHAPTER_errorQues > 0 order by CHAPTER_ORDER",new String[]{BID,"0"} );
				else
			     	c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_BOOKID = ? and CHAPTER_PARENT = ? order by CHAPTER_ORDER",new String[]{BID,"0"} );
			}
			ArrayList<ChapterInfo> cps = new ArrayList<ChapterInfo>();
			// The empty result ends the loop before cps is added, so levelChapter holds no empty
			// level.
			if(c.getCount() == 0){
				c.close();
				break;
			}
			
		    while (c.moveToNext()) {
				ChapterInfo cp = new ChapterInfo();
				cp.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
				cp.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
				cp.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
				cp.setChapterName(c.getString(c.getColumnIndex("CHAPTER_NAME")));
				cp.setChapterType(c.getInt(c.getColumnIndex("CHAPTER_TYPE")));
				cp.setChapterStartdate(c.getString(c.getColumnIndex("CHAPTER_STARTDATE")));
				cp.setChapterFlag(c.getInt(c.getColumnIndex("CHAPTER_FLAG")));
				cp.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
				
				// The three progress counts are copied as stored, so the returned tree shows the
				// values last written by the update methods.
				cp.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
				cp.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
				cp.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
				
				cp.setGuide_Text(c.getString(c.getColumnIndex("GUIDE_Text")));
				cp.setGuide_Image(c.getString(c.getColumnIndex("GUIDE_Image")));
				cp.setGuide_IsShow(c.getString(c.getColumnIndex("GUIDE_IsShow")));
				cps.add(cp);
			}
		    c.close();
		    // Appending this level makes it the parent set for the next pass of the loop.
		    levelChapter.add(cps);
		}
	}


	
	/*****
	 * 更新數據
	 * @param book
	 */
	public void UpdateBook(BookInfo book){
		// Writes the book columns through UpdateAllDataBooK, which only updates; a book without a
		// stored row is not created here, and BOOK_ISEXSIT is left as it was.
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		UpdateAllDataBooK(book,db);
		db.close();
	}

	/**
	 * 保存完整的习题数据
	 * @param questions
	 */
	public void SaveQuestion(Map<String,List<QuestionInfo>> questions){
		
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Keys only group the questions; each question is looked up by QUESTION_ID and updated or
		// inserted on its own, with no surrounding transaction.
		for(String str : questions.keySet()){

			List<QuestionInfo> qs = questions.get(str);
			for(QuestionInfo ques:qs){
				
				Cursor c = db.rawQuery("select * from ebook_app_question where QUESTION_ID = ?",new String[]{ques.getQuestionId().toString()} );
				if(c.getCount() > 0){
					UpdateAllDataQuestion(ques,db);
				}
				else{
					InsertAllDataQuestion(ques,db);
				}
				c.close();
			}

		}
		
        db.close();
		
	}


	/**
	 * 执行 初始化操作 对所有章节 初始化
	 * @param book
	 */
	public void InitBookInfo(BookInfo book){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// The whole tree is written in one transaction: an exception skips
		// setTransactionSuccessful, so endTransaction rolls back every chapter and question change
		// made so far.
		db.beginTransaction();//开始事务 
		try {
			// Only the top-level list is walked here; initChapter recurses into children. A null
			// list raises inside the try and is caught, which rolls the work back.
			for(ChapterInfo cp : book.getChapterLst()){
				initChapter(cp, db);
			}
			 db.setTransactionSuccessful(); 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
		}
		
		
		
		db.close();
	}
	
	
	/**
	 * 本地 更新完成 对应问题为 错题 以已做
	 * @param ques
	 */
	public void UpdateQuestionIsError(QuestionInfo ques){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		// The flag is cleared whatever its previous value, and the counts below are lowered by one
		// regardless, so calling twice for the same question lowers them twice.
		cv.put("isError", 0);
		db.update("ebook_app_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		
		String CID =ques.getQuestionChapterid();
		ChapterInfo cp_tem = new ChapterInfo();
		// Walks from the question's chapter up through CHAPTER_PARENT, lowering CHAPTER_errorQues
		// by one at each level. Example: chapter 3, parent 5, grandparent 0 become 2, 4 and 0. The
		// walk ends at the first id that has no chapter row.
		for(;;){
			Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
			if(c.getCount() > 0){
				
			    while (c.moveToNext()) {
			    	// Only the id, parent, order and the three counts are read, which is all
			    	// UpdateLocalDataChapter and the parent step need.
			    	cp_tem = new ChapterInfo();
			    	cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
					cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
					cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
					cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
					cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
					cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
					cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
				}
			    c.close();
			    // Clamped so a count already at 0 stays at 0 instead of going negative.
			    int num_tem = cp_tem.getErrorQues()-1;
			    if(num_tem < 0)
			    	num_tem = 0;
				
			    cp_tem.setErrorQues(num_tem);
				// CHAPTER_allQues is written back with the value just read, so only the error
				// count changes.
				UpdateLocalDataChapter(cp_tem,db);
				CID = cp_tem.getChapterParent();
			}else{
				c.close();
				break;
			}
		}
		db.close();
		
	}
	
	/**
	 * 错误率清零 更新节信息
	 * @param id
	 */
	public void UpdateChapterIsError(String id){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ChapterInfo cp_tem = new ChapterInfo();
		// Holds the chapter's error count before it is cleared; that amount is then removed from
		// every ancestor.
		int num_tem = 0;
		String CID = id;
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
		// Example: a chapter with 4 errors under a parent with 10 and a grandparent with 12 ends
		// as 0, 6 and 8.
		if(c.getCount() > 0){
			
		    while (c.moveToNext()) {
		    	cp_tem = new ChapterInfo();
		    	cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
				cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
				cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
				cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
				cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
				cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
				cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
			}
		    c.close();
		    num_tem = cp_tem.getErrorQues();
		    cp_tem.setErrorQues(0);
			UpdateLocalDataChapter(cp_tem,db);
			CID = cp_tem.getChapterParent();
		}
		else{
			// An unknown id changes nothing and returns before the ancestor walk.
			c.close();
			db.close();
			return;
		}
		
		
		// Same upward walk as in UpdateQuestionIsError, but subtracting num_tem instead of 1; it
		// stops at the first parent id without a chapter row.
		for(;;){
			c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
			if(c.getCount() > 0){
				
				ChapterInfo cp_tem1 = new ChapterInfo();
			    while (c.moveToNext()) {
			    	cp_tem1 = new ChapterInfo();
			    	cp_tem1.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
					cp_tem1.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
					cp_tem1.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
					cp_tem1.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
					cp_tem1.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
					cp_tem1.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
					cp_tem1.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
				}
			    c.close();
			    // Clamped at 0, so an ancestor holding fewer errors than the removed amount ends
			    // at 0.
			    int num_tem1 = cp_tem1.getErrorQues()-num_tem;
			    if(num_tem1 < 0)
			    	num_tem1 = 0;
				
			    cp_tem1.setErrorQues(num_tem1);
				UpdateLocalDataChapter(cp_tem1,db);
			    
				CID = cp_tem1.getChapterParent();
			}else{
				break;
			}
			
		}
		// Closes the cursor of the last lookup, the one that found no row and ended the loop.
		c.close();
		db.close();
	}
	
	
	
	
	
	private void ClearALLChapterByBookID(String id, SQLiteDatabase db){
		// Deletes every chapter row of the book; question rows are stored per chapter id and are
		// not touched by this delete.
		db.delete("ebook_app_chapter", "CHAPTER_BOOKID = ?", new String[]{id});
	}
	
	
	
	/**
	 * Zeroes the in-memory answered and error counts, then saves the chapter and recurses into
	 * children. Leaf chapters with questions have their question rows deleted and reinserted,
	 * which also resets isError, isAnswer and answer_private. The zeroed counts reach the table
	 * when the chapter row is new or its questions are reset; otherwise a stored row keeps them,
	 * because UpdateAllDataChapter does not write those columns.
	 */
	private void initChapter(ChapterInfo cp, SQLiteDatabase db) {
		cp.setErrorQues(0);
		cp.setAnswerQues(0);
		UpdateOrInsertChapter(cp, db);
		if(cp.getChapterLst() == null || cp.getChapterLst().size() == 0){
			if(cp.getQuestionLst() != null && cp.getQuestionLst().size() > 0){
				// Deleting by chapter id first removes stored questions missing from the new list
				// and lets InsertAllDataQuestion run without its own existence check.
				db.delete("ebook_app_question", "QUESTION_CHAPTERID = ?", new String[]{cp.getChapterId().toString()});
				for(QuestionInfo ques : cp.getQuestionLst()){
					InsertAllDataQuestion(ques, db);
				}
				UpdateLocalDataChapter(cp, db);
			}
			return;
		}
		// Children are initialised depth-first in list order, each through UpdateOrInsertChapter
		// before its own children.
		for(int i=0;i<cp.getChapterLst().size();i++){
			initChapter(cp.getChapterLst().get(i), db);
		}
	}


	
	
	public void UpdateOrInsertChapter(ChapterInfo cp, SQLiteDatabase db) {
		// Looks the chapter up by CHAPTER_ID alone, across all books. The update path keeps the
		// stored CHAPTER_STARTDATE, progress counts and GUIDE_IsShow; the insert path writes them
		// from cp.
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{cp.getChapterId().toString()} );
		if(c.getCount() > 0 ){
			UpdateAllDataChapter(cp, db);
			c.close();
		}
		else{
			InsertAllChapter(cp, db);
			c.close();
		}
	}




	/**
	 * 保存一节的数据
	 * @param cp
	 */
	public void initChapter_NEW(ChapterInfo cp){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Only the chapter's questions are saved, each through savaques; the chapter row itself is
		// not written, and an exception rolls all of them back.
		db.beginTransaction();//开始事务 
		try {
			if(cp.getQuestionLst() != null && cp.getQuestionLst().size() > 0){
				
				for(QuestionInfo ques : cp.getQuestionLst()){
					savaques(ques, db);
				}
			}
			 db.setTransactionSuccessful(); 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
		}
		db.close();
	}
	
	
	
	private void initChapter_NEW(ChapterInfo cp,SQLiteDatabase db){
		// Runs its own transaction on the caller's db and leaves it open; the return in the catch
		// block still passes through finally, so endTransaction runs on both paths.
		db.beginTransaction();//开始事务 
		try {
			if(cp.getQuestionLst() != null && cp.getQuestionLst().size() > 0){
				
				for(QuestionInfo ques : cp.getQuestionLst()){
					savaques(ques, db);
				}
			}
			 db.setTransactionSuccessful(); 
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally{
			db.endTransaction();
		}
	}



	/*****
	 * 完整保存所有书本数据
	 * @param books
	 */
	public void SaveBooks(List<BookInfo> books){
		
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Upsert by BOOK_ID: a new book gets BOOK_ISEXSIT "0" from InsertAllDataBook, while an
		// update leaves the stored BOOK_ISEXSIT as it is.
		for(BookInfo book:books){
			Cursor c = db.rawQuery("select * from ebook_app_book where BOOK_ID = ?",new String[]{book.getBookId().toString()} );
			if(c.getCount() > 0){
				UpdateAllDataBooK(book,db);
			}
			else{
				InsertAllDataBook(book,db);
			}
			c.close();
		}
		db.close();
	}


    /****
     * 根据当前节信息CID获取 所有信息   包括 子节点
     * @param CID
     * @return
     */
	public ChapterInfo GetChapterAllChapters(String CID){
		
		
		ChapterInfo cp = new ChapterInfo();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// At most one row is expected; if several matched, the last one read would fill cp.
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
		while (c.moveToNext()) {
			cp.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
			cp.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
			cp.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
			cp.setChapterName(c.getString(c.getColumnIndex("CHAPTER_NAME")));
			cp.setChapterType(c.getInt(c.getColumnIndex("CHAPTER_TYPE")));
			cp.setChapterStartdate(c.getString(c.getColumnIndex("CHAPTER_STARTDATE")));
			cp.setChapterFlag(c.getInt(c.getColumnIndex("CHAPTER_FLAG")));
			cp.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
			
			cp.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
			cp.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
			cp.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
			
			cp.setGuide_Text(c.getString(c.getColumnIndex("GUIDE_Text")));
			cp.setGuide_Image(c.getString(c.getColumnIndex("GUIDE_Image")));
			cp.setGuide_IsShow(c.getString(c.getColumnIndex("GUIDE_IsShow")));
		}
		c.close();
		
		cp.getChapterBookid().toString();
	    // Recursively attaches every stored descendant, found by CHAPTER_PARENT alone, without the
	    // error filter used by CreateBookData.
	    getChapters(cp,db);
		
		db.close();
		
		return cp;
	}
	

	private void getChapters(ChapterInfo cp,SQLiteDatabase db) {
		// No ORDER BY is given, so children come back in the order SQLite returns them, not by
		// CHAPTER_ORDER.
		Cursor c2 = db.rawQuery("select * from ebook_app_chapter where CHAPTER_PARENT = ?",new String[]{cp.getChapterId().toString()} );
		if( c2.getCount() > 0){
			List<ChapterInfo> cps = new ArrayList<ChapterInfo>();
			while(c2.moveToNext()){
				ChapterInfo cp_tem = new ChapterInfo();
				cp_tem.setChapterId(c2.getInt(c2.getColumnIndex("CHAPTER_ID")));
				cp_tem.setChapterBookid(c2.getInt(c2.getColumnIndex("CHAPTER_BOOKID")));
				cp_tem.setChapterParent(c2.getString(c2.getColumnIndex("CHAPTER_PARENT")));
				cp_tem.setChapterName(c2.getString(c2.getColumnIndex("CHAPTER_NAME")));
				cp_tem.setChapterType(c2.getInt(c2.getColumnIndex("CHAPTER_TYPE")));
				cp_tem.setChapterStartdate(c2.getString(c2.getColumnIndex("CHAPTER_STARTDATE")));
				cp_tem.setChapterFlag(c2.getInt(c2.getColumnIndex("CHAPTER_FLAG")));
				cp_tem.setChapterOrder(c2.getInt(c2.getColumnIndex("CHAPTER_ORDER")));
				
				cp_tem.setAllQues(c2.getInt(c2.getColumnIndex("CHAPTER_allQues")));
				cp_tem.setAnswerQues(c2.getInt(c2.getColumnIndex("CHAPTER_answerQues")));
				cp_tem.setErrorQues(c2.getInt(c2.getColumnIndex("CHAPTER_errorQues")));
				
				cp_tem.setGuide_Text(c2.getString(c2.getColumnIndex("GUIDE_Text")));
				cp_tem.setGuide_Image(c2.getString(c2.getColumnIndex("GUIDE_Image")));
				cp_tem.setGuide_IsShow(c2.getString(c2.getColumnIndex("GUIDE_IsShow")));
				
				cps.add(cp_tem);
				// Recursing while c2 is still open keeps one open cursor per depth until that
				// depth finishes.
				this.getChapters(cp_tem,db);
			}
			c2.close();
			// Set only when children exist; a leaf keeps whatever chapter list its ChapterInfo
			// started with.
			cp.setChapterLst(cps);
			
		}
		else{
			c2.close();
		}
		
	}


	/*****
	 * 更新一节的更新时间
	 * @param cid
	 * @param up_time
	 */
	public void UpdateChapter(String cid,String up_time){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		UpdateTimeChapterInfo(cid,up_time,db);
		db.close();
	}
	
	
	private void UpdateTimeChapterInfo(String cid,String up_time,SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		// This is the value checkChapterTime compares against, so writing it marks the stored
		// chapter as matching that time.
		cv.put("CHAPTER_STARTDATE", up_time);
		db.update("ebook_app_chapter", cv, "CHAPTER_ID = ?", new String[]{cid});
	}


	/****
	 * 根据节ID获取本节信息及习题，type == 0 加载全部习题，否则只加载错题
	 * 本地没有习题时先从数据文件导入
	 * @param CID
	 * @param type
	 * @return
	 */
	public ChapterInfo GetChapterByCID_NEW(String CID,int type){
		ChapterInfo cp = new ChapterInfo();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
		while (c.moveToNext()) {
			cp.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
			cp.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
			cp.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
			cp.setChapterName(c.getString(c.getColumnIndex("CHAPTER_NAME")));
			cp.setChapterType(c.getInt(c.getColumnIndex("CHAPTER_TYPE")));
			cp.setChapterStartdate(c.getString(c.getColumnIndex("CHAPTER_STARTDATE")));
			cp.setChapterFlag(c.getInt(c.getColumnIndex("CHAPTER_FLAG")));
			cp.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
			
			cp.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
			cp.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
			cp.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
			
			cp.setGuide_Text(c.getString(c.getColumnIndex("GUIDE_Text")));
			cp.setGuide_Image(c.getString(c.getColumnIndex("GUIDE_Image")));
			cp.setGuide_IsShow(c.getString(c.getColumnIndex("GUIDE_IsShow")));
		}
		c.close();
		
		//本地没有习题但数据文件存在时，先从文件导入
		if(cp.getAllQues() > 0 && !checkChapterData(CID) && ImageHelp.isExsit("/"+cp.getChapterBookid()+"/"+cp.getChapterId()+"/data.o")){
			String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE()+"/"+cp.getChapterBookid()+"/"+cp.getChapterId()+"/data.o");
			Gson gson = new Gson();
			ChapterInfo chap = gson.fromJson(json, ChapterInfo.class);
			initChapter_NEW(chap, db);
		}
		
		// type 0 returns every question of the chapter; any other value returns only rows with
		// isError "1", ordered by QUESTION_ID in both cases.
		if(type == 0)
			c = db.rawQuery("select * from ebook_app_question where QUESTION_CHAPTERID = ? order by QUESTION_ID",new String[]{CID} );
		else
			c = db.rawQuery("select * from ebook_app_question where QUESTION_CHAPTERID = ? and isError = ? order by QUESTION_ID",new String[]{CID,"1"} );
		
		List<QuestionInfo> qs = new ArrayList<QuestionInfo>();
		while (c.moveToNext()) {
			QuestionInfo ques = new QuestionInfo();
			ques.setQuestionId(c.getInt(c.getColumnIndex("QUESTION_ID")));
			ques.setQuestionName(c.getString(c.getColumnIndex("questionName")));
			ques.setQuestionType(c.getInt(c.getColumnIndex("QUESTION_TYPE")));
			ques.setQuestionChapterid(c.getString(c.getColumnIndex("QUESTION_CHAPTERID")));
			ques.setQuestionSort(c.getInt(c.getColumnIndex("QUESTION_SORT")));
			ques.setQuestionPicaddr(c.getString(c.getColumnIndex("QUESTION_PICADDR")));
			ques.setQuestionVideoaddr(c.getString(c.getColumnIndex("QUESTION_VIDEOADDR")));
			ques.setQuestionWrongnumber(c.getInt(c.getColumnIndex("QUESTION_WRONGNUMBER")));
			ques.setQuestionFlag(c.getInt(c.getColumnIndex("QUESTION_FLAG")));
			
			ques.setQuestionAnswer(c.getString(c.getColumnIndex("questionAnswer")));
			ques.setQuestionTranslation(c.getString(c.getColumnIndex("questionTranslation")));
			ques.setQuestionExample(c.getString(c.getColumnIndex("questionExample")));
			ques.setQuestionExample2(c.getString(c.getColumnIndex("questionExample2")));
			ques.setQuestionExample3(c.getString(c.getColumnIndex("questionExample3")));
			ques.setQuestionAnalyze(c.getString(c.getColumnIndex("questionAnalyze")));
			ques.setQuestionAnalyze2(c.getString(c.getColumnIndex("questionAnalyze2")));
			ques.setQuestionAnalyze3(c.getString(c.getColumnIndex("questionAnalyze3")));
			ques.setQuestionASKAnswer(c.getString(c.getColumnIndex("questionASKAnswer")));
			ques.setQuestionHint(c.getString(c.getColumnIndex("questionHint")));
			ques.setQuestionCMain(c.getString(c.getColumnIndex("questionCMain")));
			ques.setQuestionOption(c.getString(c.getColumnIndex("questionOptions")));
			ques.setQuestionMainId(c.getString(c.getColumnIndex("questionMainId")));
			
			ques.setQuestionDifficult(c.getString(c.getColumnIndex("QuestionDifficult")));
			ques.setQuestionYear(c.getString(c.getColumnIndex("QuestionYear")));
			ques.setQuestionArea(c.getString(c.getColumnIndex("QuestionArea")));
			ques.setQuestionSource(c.getString(c.getColumnIndex("QuestionSource")));
			ques.setQuestionWord(c.getString(c.getColumnIndex("QuestionWord")));
			// isError and isAnswer are read as text and parsed, so a value that is not an integer
			// throws NumberFormatException. Unlike GetChapterByCID, answer_private is not read
			// here.
			ques.setIsError(Integer.parseInt(c.getString(c.getColumnIndex("isError"))));
			ques.setIsAnswer(Integer.parseInt(c.getString(c.getColumnIndex("isAnswer"))));
			qs.add(ques);
		}
		c.close();
		
		//加载 资源包链接数据
		if(qs != null){
			for(QuestionInfo qu : qs){
				// Questions with a non-empty questionMainId get their shared content from
				// ebook_app_question_source; if several rows had the same SID, the last one read
				// would win.
				if(!qu.getQuestionMainId().equals("")){
					c = db.rawQuery("select * from ebook_app_question_source where SID = ?",new String[]{qu.getQuestionMainId()} );
					while (c.moveToNext()) {
						qu.setQuestionMain(c.getString(c.getColumnIndex("S_DATA")));
					}
					c.close();
				}
			}
		}
		c.close();
		db.close();
		cp.setQuestionLst(qs);
		return cp;
	}


	/****
	 * 根据节ID获取本节信息及习题，type == 0 加载全部习题，否则只加载错题
	 * @param CID
	 * @param type
	 * @return
	 */
	public ChapterInfo GetChapterByCID(String CID,int type){
		ChapterInfo cp = new ChapterInfo();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{CID} );
		while (c.moveToNext()) {
			cp.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
			cp.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
			cp.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
			cp.setChapterName(c.getString(c.getColumnIndex("CHAPTER_NAME")));
			cp.setChapterType(c.getInt(c.getColumnIndex("CHAPTER_TYPE")));
			cp.setChapterStartdate(c.getString(c.getColumnIndex("CHAPTER_STARTDATE")));
			cp.setChapterFlag(c.getInt(c.getColumnIndex("CHAPTER_FLAG")));
			cp.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
			
			cp.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
			cp.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
			cp.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
			
			cp.setGuide_Text(c.getString(c.getColumnIndex("GUIDE_Text")));
			cp.setGuide_Image(c.getString(c.getColumnIndex("GUIDE_Image")));
			cp.setGuide_IsShow(c.getString(c.getColumnIndex("GUIDE_IsShow")));
		}
		c.close();
		
		if(type == 0)
			c = db.rawQuery("select * from ebook_app_question where QUESTION_CHAPTERID = ? order by questionName",new String[]{CID} );
		else
			c = db.rawQuery("select * from ebook_app_question where QUESTION_CHAPTERID = ? and isError = ?  order by questionName",new String[]{CID,"1"} );
		
		List<QuestionInfo> qs = new ArrayList<QuestionInfo>();
		while (c.moveToNext()) {
			QuestionInfo ques = new QuestionInfo();
			ques.setQuestionId(c.getInt(c.getColumnIndex("QUESTION_ID")));
			ques.setQuestionName(c.getString(c.getColumnIndex("questionName")));
			ques.setQuestionType(c.getInt(c.getColumnIndex("QUESTION_TYPE")));
			ques.setQuestionChapterid(c.getString(c.getColumnIndex("QUESTION_CHAPTERID")));
			ques.setQuestionSort(c.getInt(c.getColumnIndex("QUESTION_SORT")));
			ques.setQuestionPicaddr(c.getString(c.getColumnIndex("QUESTION_PICADDR")));
			ques.setQuestionVideoaddr(c.getString(c.getColumnIndex("QUESTION_VIDEOADDR")));
			ques.setQuestionWrongnumber(c.getInt(c.getColumnIndex("QUESTION_WRONGNUMBER")));
			ques.setQuestionFlag(c.getInt(c.getColumnIndex("QUESTION_FLAG")));
			
			ques.setQuestionAnswer(c.getString(c.getColumnIndex("questionAnswer")));
			ques.setQuestionTranslation(c.getString(c.getColumnIndex("questionTranslation")));
			ques.setQuestionExample(c.getString(c.getColumnIndex("questionExample")));
			ques.setQuestionExample2(c.getString(c.getColumnIndex("questionExample2")));
			ques.setQuestionExample3(c.getString(c.getColumnIndex("questionExample3")));
			ques.setQuestionAnalyze(c.getString(c.getColumnIndex("questionAnalyze")));
			ques.setQuestionAnalyze2(c.getString(c.getColumnIndex("questionAnalyze2")));
			ques.setQuestionAnalyze3(c.getString(c.getColumnIndex("questionAnalyze3")));
			ques.setQuestionASKAnswer(c.getString(c.getColumnIndex("questionASKAnswer")));
			ques.setQuestionHint(c.getString(c.getColumnIndex("questionHint")));
			ques.setQuestionCMain(c.getString(c.getColumnIndex("questionCMain")));
			ques.setQuestionOption(c.getString(c.getColumnIndex("questionOptions")));
			ques.setQuestionMainId(c.getString(c.getColumnIndex("questionMainId")));
			
			ques.setQuestionDifficult(c.getString(c.getColumnIndex("QuestionDifficult")));
			ques.setQuestionYear(c.getString(c.getColumnIndex("QuestionYear")));
			ques.setQuestionArea(c.getString(c.getColumnIndex("QuestionArea")));
			ques.setQuestionSource(c.getString(c.getColumnIndex("QuestionSource")));
			ques.setQuestionWord(c.getString(c.getColumnIndex("QuestionWord")));
			ques.setIsError(Integer.parseInt(c.getString(c.getColumnIndex("isError"))));
			ques.setIsAnswer(Integer.parseInt(c.getString(c.getColumnIndex("isAnswer"))));
			
			// Loaded here so a stored user answer can be shown again; UpdateLocalDataQuestion only
			// overwrites it with non-blank text.
			ques.setAnswer_private(c.getString(c.getColumnIndex("answer_private")));
			qs.add(ques);
		}
		c.close();
		
		//加载 资源包链接数据
		for(QuestionInfo qu : qs){
			if(!qu.getQuestionMainId().equals("")){
				c = db.rawQuery("select * from ebook_app_question_source where SID = ?",new String[]{qu.getQuestionMainId()} );
				while (c.moveToNext()) {
					qu.setQuestionMain(c.getString(c.getColumnIndex("S_DATA")));
				}
				c.close();
			}
		}
		c.close();
		db.close();
		cp.setQuestionLst(qs);
		return cp;
	}
	
	/****
	 * 获取本地保存的所有 书本
	 * @return
	 */
	public List<BookInfo> getBookList(){
		List<BookInfo> books = new ArrayList<BookInfo>();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Every stored book, sorted by BOOK_PARENT; no chapter data is attached.
		Cursor c = db.rawQuery("select * from ebook_app_book order by BOOK_PARENT",null);
		while (c.moveToNext()) {
			BookInfo book = new BookInfo();
			book.setBookId(c.getInt(c.getColumnIndex("BOOK_ID")));
			book.setBookName(c.getString(c.getColumnIndex("BOOK_NAME")));
			book.setBookTypeCn(c.getString(c.getColumnIndex("BOOK_TYPE")));
			book.setBookGradeCn(c.getString(c.getColumnIndex("BOOK_GRADEID")));
			book.setBookStartdate(c.getString(c.getColumnIndex("BOOK_STARTDATE")));
			book.setBookEnddate(c.getString(c.getColumnIndex("BOOK_ENDDATE")));
			book.setBookPrice(c.getDouble(c.getColumnIndex("BOOK_PRICE")));
			book.setBookNewprice(c.getDouble(c.getColumnIndex("BOOK_NEWPRICE")));
			
			book.setBookImage(c.getString(c.getColumnIndex("BOOK_IMAGE")));
			book.setBookDescription(c.getString(c.getColumnIndex("BOOK_DESCRIPTION")));
			book.setBookIsup(c.getString(c.getColumnIndex("BOOK_ISUP")));
			book.setBookSalenum(c.getInt(c.getColumnIndex("BOOK_SALENUM")));
			book.setBookParent(c.getInt(c.getColumnIndex("BOOK_PARENT")));
			book.setBookFlag(c.getInt(c.getColumnIndex("BOOK_FLAG")));
			
			book.setBookIsExsit(c.getInt(c.getColumnIndex("BOOK_ISEXSIT")));
			
			books.add(book);
		}
		c.close();
		db.close();
		return books;
	}

	
	/***
	 * 根据书本ID获取书本信息（不包括章节）
	 * @param id
	 * @return
	 */
	private BookInfo GetBookInfo(String id,SQLiteDatabase db){
		BookInfo bookInfo = new BookInfo();  
		
		// One row is expected per BOOK_ID; with no match the returned BookInfo keeps its defaults,
		// and with several the last row read wins.
		Cursor c = db.rawQuery("select * from ebook_app_book where BOOK_ID =?",new String[]{id} );
		
			while (c.moveToNext()) {
				
				bookInfo.setBookId(c.getInt(c.getColumnIndex("BOOK_ID")));
				bookInfo.setBookName(c.getString(c.getColumnIndex("BOOK_NAME")));
				bookInfo.setBookTypeCn(c.getString(c.getColumnIndex("BOOK_TYPE")));
				bookInfo.setBookGradeCn(c.getString(c.getColumnIndex("BOOK_GRADEID")));
				bookInfo.setBookStartdate(c.getString(c.getColumnIndex("BOOK_STARTDATE")));
				bookInfo.setBookEnddate(c.getString(c.getColumnIndex("BOOK_ENDDATE")));
				bookInfo.setBookPrice(c.getDouble(c.getColumnIndex("BOOK_PRICE")));
				bookInfo.setBookNewprice(c.getDouble(c.getColumnIndex("BOOK_NEWPRICE")));
				bookInfo.setBookImage(c.getString(c.getColumnIndex("BOOK_IMAGE")));
				bookInfo.setBookDescription(c.getString(c.getColumnIndex("BOOK_DESCRIPTION")));
				bookInfo.setBookIsup(c.getString(c.getColumnIndex("BOOK_ISUP")));
				bookInfo.setBookSalenum(c.getInt(c.getColumnIndex("BOOK_SALENUM")));
				bookInfo.setBookParent(c.getInt(c.getColumnIndex("BOOK_PARENT")));
				bookInfo.setBookFlag(c.getInt(c.getColumnIndex("BOOK_FLAG")));
				bookInfo.setBookIsExsit(c.getInt(c.getColumnIndex("BOOK_ISEXSIT")));
			}
		c.close();
		return bookInfo;
		
	}



	private void UpdateLocalDataQuestion(QuestionInfo ques,SQLiteDatabase db ){
		ContentValues cv = new ContentValues();
		// Writes only the user-state columns; the question content columns stay as stored.
		cv.put("isError", ques.getIsError());
		cv.put("isAnswer", ques.getIsAnswer());
		// A blank answer, after trimming, is not written, so an empty answer never replaces one
		// already saved.
		if(ques.getAnswer_private().trim().length() > 0){
			cv.put("answer_private", ques.getAnswer_private());
		}
		db.update("ebook_app_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
	}



	private void savaques(QuestionInfo ques,SQLiteDatabase db){
		// Upsert by QUESTION_ID, with the same update and insert helpers SaveQuestion uses.
		Cursor c = db.rawQuery("select * from ebook_app_question where QUESTION_ID = ?",new String[]{ques.getQuestionId().toString()} );
		if(c.getCount() > 0 ){
			UpdateAllDataQuestion(ques, db);
			c.close();
		}
		else{
			InsertAllDataQuestion(ques, db);
			c.close();
		}
	}



	private void UpdateAllDataQuestion(QuestionInfo ques,SQLiteDatabase db ) {
		ContentValues cv = new ContentValues();
		cv.put("QUESTION_ID", ques.getQuestionId());
		cv.put("questionName", ques.getQuestionName());
		cv.put("QUESTION_TYPE", ques.getQuestionType());
		cv.put("QUESTION_CHAPTERID", ques.getQuestionChapterid());
		cv.put("QUESTION_SORT", ques.getQuestionSort());
		cv.put("QUESTION_PICADDR", ques.getQuestionPicaddr().toString());
		cv.put("QUESTION_VIDEOADDR",ques.getQuestionVideoaddr().toString());
		cv.put("QUESTION_WRONGNUMBER", ques.getQuestionWrongnumber());
		cv.put("QUESTION_FLAG", ques.getQuestionFlag());
		cv.put("questionAnswer", ques.getQuestionAnswer());
		cv.put("questionTranslation", ques.getQuestionTranslation());
		cv.put("questionExample", ques.getQuestionExample());
		cv.put("questionExample2", ques.getQuestionExample2());
		cv.put("questionExample3", ques.getQuestionExample3());
		cv.put("questionAnalyze", ques.getQuestionAnalyze());
		cv.put("questionAnalyze2", ques.getQuestionAnalyze2());
		cv.put("questionAnalyze3", ques.getQuestionAnalyze3());
		cv.put("questionASKAnswer", ques.getQuestionASKAnswer());
		cv.put("questionHint", ques.getQuestionHint());
		cv.put("questionCMain", ques.getQuestionCMain());
		cv.put("questionOptions", ques.getQuestionOption());
		cv.put("questionMainId", ques.getQuestionMainId());
		
		cv.put("QuestionDifficult", ques.getQuestionDifficult());
		cv.put("QuestionYear", ques.getQuestionYear());
		cv.put("QuestionArea", ques.getQuestionArea());
		cv.put("QuestionSource", ques.getQuestionSource());
		cv.put("QuestionWord", ques.getQuestionWord());
		// Unlike the insert path, the update path copies isError, isAnswer and answer_private from
		// ques, so the values on ques replace the stored user state.
		cv.put("isError", ques.getIsError());
		cv.put("isAnswer", ques.getIsAnswer());
		
		cv.put("answer_private", ques.getAnswer_private());
		
		db.update("ebook_app_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		
		
		//更新 资源包链接数据
		if (ques.getQuestionMainId().equals("") || ques.getQuestionMain().equals("")) {
			return;
		}
		Cursor c = db.rawQuery("select * from ebook_app_question_source where SID = ?",new String[]{ques.getQuestionMainId()} );
		if(c.getCount() > 0){
			ContentValues cv1 = new ContentValues();
			cv1.put("SID", ques.getQuestionMainId());
			cv1.put("S_DATA", ques.getQuestionMain());
			db.update("ebook_app_question_source", cv1, "SID = ?", new String[]{ques.getQuestionMainId()});
			
		}
		c.close();
		
	}



	private void InsertAllDataQuestion(QuestionInfo ques, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// Assumes no row with this QUESTION_ID exists; savaques and SaveQuestion check first, and
		// initChapter deletes the chapter's rows first.
		cv.put("QUESTION_ID", ques.getQuestionId());
		cv.put("questionName", ques.getQuestionName());
		cv.put("QUESTION_TYPE", ques.getQuestionType());
		cv.put("QUESTION_CHAPTERID", ques.getQuestionChapterid());
		cv.put("QUESTION_SORT", ques.getQuestionSort());
		cv.put("QUESTION_PICADDR", ques.getQuestionPicaddr().toString());
		cv.put("QUESTION_VIDEOADDR", ques.getQuestionVideoaddr().toString());
		cv.put("QUESTION_WRONGNUMBER", ques.getQuestionWrongnumber());
		cv.put("QUESTION_FLAG", ques.getQuestionFlag());
		cv.put("questionAnswer", ques.getQuestionAnswer());
		cv.put("questionTranslation", ques.getQuestionTranslation());
		cv.put("questionExample", ques.getQuestionExample());
		cv.put("questionExample2", ques.getQuestionExample2());
		cv.put("questionExample3", ques.getQuestionExample3());
		cv.put("questionAnalyze", ques.getQuestionAnalyze());
		cv.put("questionAnalyze2", ques.getQuestionAnalyze2());
		cv.put("questionAnalyze3", ques.getQuestionAnalyze3());
		cv.put("questionASKAnswer", ques.getQuestionASKAnswer());
		cv.put("questionHint", ques.getQuestionHint());
		cv.put("questionCMain", ques.getQuestionCMain());
		cv.put("questionOptions", ques.getQuestionOption());
		cv.put("questionMainId", ques.getQuestionMainId());
		
		cv.put("QuestionDifficult", ques.getQuestionDifficult());
		cv.put("QuestionYear", ques.getQuestionYear());
		cv.put("QuestionArea", ques.getQuestionArea());
		cv.put("QuestionSource", ques.getQuestionSource());
		cv.put("QuestionWord", ques.getQuestionWord());
		
		// A new question starts with isError and isAnswer "0" and an empty answer_private,
		// whatever ques carries.
		cv.put("isError", "0");
		cv.put("isAnswer","0");
		cv.put("answer_private","");
		
		db.insert("ebook_app_question", null, cv);
		
		//放入资源包链接数据
		if (ques.getQuestionMainId().equals("") || ques.getQuestionMain().equals("")) {
			return;
		}
		Cursor c = db.rawQuery("select * from ebook_app_question_source where SID = ?",new String[]{ques.getQuestionMainId()} );
		// Content for a SID is inserted only when absent, so an existing S_DATA is left as it is
		// on this path.
		if(c.getCount() <= 0){
			ContentValues cv1 = new ContentValues();
			cv1.put("SID", ques.getQuestionMainId());
			cv1.put("S_DATA", ques.getQuestionMain());
			db.insert("ebook_app_question_source", null, cv1);
			
		}
		
		c.close();
	}
	
	
	
	/******
	 * 更新本地一节数据
	 * @param cd
	 */
	public void UpdateChapter(ChapterInfo cd) {
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Walks the tree given in cd, writing the three counts for every node and the user state
		// for questions of leaf chapters.
		UpdateChapter(cd, db);
		db.close();
		
	}
	
	
	/*****
	 * 教程只game 状态改变
	 * @param cd
	 */
	public void UpdateChapter_GUIDE_IsShow(ChapterInfo cd){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Writes only GUIDE_IsShow, which UpdateAllDataChapter never writes, so the flag survives
		// content refreshes.
		UpdateLocalDataChapter_IsShow(cd, db);
		db.close();
	}
	
	
	/**
	 * 更新本节信息 包括习题信息  根据子节做最后的更新
	 * @param cp
	 */
	public void UpdateAllChapterByChild(ChapterInfo cp){
		
		//更新 此次信息 习题信息
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Saves each question's user state first; the question list must be non-null.
		for(QuestionInfo ques:cp.getQuestionLst()){
			UpdateLocalDataQuestion(ques, db);
		}
		
		String id = cp.getChapterId().toString();
		Cursor c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{id} );
		
		
			
		int answerques = 0;
		int errorques = 0;
		ChapterInfo cp_tem = new ChapterInfo();
		
		
	    // The stored row is read before cp is written, because the deltas below are cp's new
	    // counts minus these stored counts; writing first would make both deltas zero.
	    while (c.moveToNext()) {
	    	cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
	    	
	    	cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
	    	cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
	    	
	    	cp_tem.setChapterName(c.getString(c.getColumnIndex("CHAPTER_NAME")));
	    	cp_tem.setChapterType(c.getInt(c.getColumnIndex("CHAPTER_TYPE")));
	    	cp_tem.setChapterStartdate(c.getString(c.getColumnIndex("CHAPTER_STARTDATE")));
	    	cp_tem.setChapterFlag(c.getInt(c.getColumnIndex("CHAPTER_FLAG")));
	    	cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
	    	cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
	    	cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
	    	cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
		}
		c.close();
		
		// CHAPTER_allQues is taken from the stored row, so the caller's total does not replace it.
		cp.setAllQues(cp_tem.getAllQues());
		// Example: stored 3 answered and 1 error, cp now 5 and 2, gives deltas +2 and +1; a parent
		// with 10 and 4 becomes 12 and 5, and a grandparent with 30 and 9 becomes 32 and 10.
		answerques = cp.getAnswerQues() - cp_tem.getAnswerQues();
		errorques = cp.getErrorQues() - cp_tem.getErrorQues();
		UpdateLocalDataChapter(cp, db);
		
		
		//根据 子节完成情况  进行上级更新  直到全部 更新到 第一层
		for(;;){
			// The parent id comes from the stored row just read. The walk expects each id on the
			// chain to name an existing chapter and the chain to end at "0".
			id = cp_tem.getChapterParent();
			if(id.equals("0"))
				break;
			c = db.rawQuery("select * from ebook_app_chapter where CHAPTER_ID = ?",new String[]{id} );
			
		    while (c.moveToNext()) {
		    	
		    	
		    	cp_tem = new ChapterInfo();
		    	cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
		    	cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
		    	cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
		    	
		    	cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
		    	cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
		    	cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
		    	cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
			}
		    c.close();
			// Deltas may be negative and lower the ancestors; unlike UpdateQuestionIsError, no
			// clamp at zero is applied here.
			int aq = cp_tem.getAnswerQues()+answerques;
			int eq = cp_tem.getErrorQues()+errorques;
			
			cp_tem.setAnswerQues(aq);
			cp_tem.setErrorQues(eq);
			UpdateLocalDataChapter(cp_tem, db);
		}
		c.close();
		
		db.close();
	}
	
 
	
	
	
	/*****
	 * 递归的方式更新 
	 * @param cd
	 */
	private void UpdateChapter(ChapterInfo cd, SQLiteDatabase db) {
		
		// Counts are written for every node, parents included, before descending; questions are
		// only written at leaves.
		UpdateLocalDataChapter(cd,db);
		if(cd.getChapterLst() == null || cd.getChapterLst().size() == 0){
			if(cd.getQuestionLst()!= null && cd.getQuestionLst().size()>0){
				for(QuestionInfo ques: cd.getQuestionLst()){
					UpdateLocalDataQuestion(ques, db);
				}
			}
			return;
		}
		
		for(int i=0;i <cd.getChapterLst().size();i++){
			UpdateChapter(cd.getChapterLst().get(i), db);
		}
		
	}
	/*******
	 * 更新本地数据的 chapter 引导显示状态
	 * @param chap
	 */
	private void UpdateLocalDataChapter_IsShow(ChapterInfo chap,SQLiteDatabase db ){
		
		ContentValues cv = new ContentValues();
		// Only the guide flag is changed; counts and content stay as stored.
		cv.put("GUIDE_IsShow", chap.getGuide_IsShow());
		db.update("ebook_app_chapter", cv, "CHAPTER_ID = ?", new String[]{chap.getChapterId().toString()});
	}
	
	/*******
	 * 更新本地数据的 chapter 信息（为进度信息数据）
	 * @param chap
	 */
	private void UpdateLocalDataChapter(ChapterInfo chap,SQLiteDatabase db ){
		
		ContentValues cv = new ContentValues();
		// Writes only the three progress counts; every progress path in this class goes through
		// this method.
		cv.put("CHAPTER_allQues", chap.getAllQues());
		cv.put("CHAPTER_answerQues", chap.getAnswerQues());
		cv.put("CHAPTER_errorQues", chap.getErrorQues());
		db.update("ebook_app_chapter", cv, "CHAPTER_ID = ?", new String[]{chap.getChapterId().toString()});
	}

	/****
	 * 更新数据库数据（完整）
	 * @param chap
	 */
	private void UpdateAllDataChapter(ChapterInfo chap,SQLiteDatabase db ){
		
		// Refreshes the content columns but leaves CHAPTER_STARTDATE, CHAPTER_answerQues,
		// CHAPTER_errorQues and GUIDE_IsShow as stored, so local progress and the stored time
		// survive a content update.
		ContentValues cv = new ContentValues();
		cv.put("CHAPTER_ID", chap.getChapterId());
		cv.put("CHAPTER_BOOKID", chap.getChapterBookid());
		cv.put("CHAPTER_NAME", chap.getChapterName());
		cv.put("CHAPTER_TYPE", chap.getChapterType());
		cv.put("CHAPTER_FLAG", chap.getChapterFlag());
		cv.put("CHAPTER_PARENT", chap.getChapterParent());
		cv.put("CHAPTER_ORDER", chap.getChapterOrder());
		cv.put("CHAPTER_allQues",chap.getAllQues());
		
		cv.put("GUIDE_Text", chap.getGuide_Text());
		cv.put("GUIDE_Image", chap.getGuide_Image());
		
		db.update("ebook_app_chapter", cv, "CHAPTER_ID = ?", new String[]{chap.getChapterId().toString()});
	}
	
	/********
	 * 保存 章节信息（不包括 习题信息）
	 * @param chap
	 */
	private void InsertAllChapter(ChapterInfo chap ,SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		// Unlike the update path, a new row takes its start date, progress counts and GUIDE_IsShow
		// from chap.
		cv.put("CHAPTER_ID", chap.getChapterId());
		cv.put("CHAPTER_BOOKID", chap.getChapterBookid());
		cv.put("CHAPTER_NAME", chap.getChapterName());
		cv.put("CHAPTER_TYPE", chap.getChapterType());
		cv.put("CHAPTER_STARTDATE", chap.getChapterStartdate().toString());
		cv.put("CHAPTER_FLAG", chap.getChapterFlag());
		cv.put("CHAPTER_PARENT", chap.getChapterParent());
		cv.put("CHAPTER_ORDER", chap.getChapterOrder());
		cv.put("CHAPTER_allQues",chap.getAllQues());
		cv.put("CHAPTER_answerQues",chap.getAnswerQues());
		cv.put("CHAPTER_errorQues",chap.getErrorQues());
		cv.put("GUIDE_Text", chap.getGuide_Text());
		cv.put("GUIDE_Image", chap.getGuide_Image());
		cv.put("GUIDE_IsShow", chap.getGuide_IsShow());
		db.insert("ebook_app_chapter", null, cv);
	}



	public void SetBookIsExsit(String BID,String isExsit){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Writes the flag as given; only this method changes BOOK_ISEXSIT after the book is
		// inserted.
		cv.put("BOOK_ISEXSIT", isExsit);
		db.update("ebook_app_book", cv, "BOOK_ID = ?", new String[]{BID});
		db.close();
	}
	
	
	private void UpdateAllDataBooK(BookInfo book,SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		// Every book column except BOOK_ISEXSIT is written, so the local flag set by
		// SetBookIsExsit is kept.
		cv.put("BOOK_ID", book.getBookId());
		cv.put("BOOK_NAME", book.getBookName());
		cv.put("BOOK_TYPE", book.getBookTypeCn());
		cv.put("BOOK_GRADEID", book.getBookGradeCn());
		cv.put("BOOK_STARTDATE", book.getBookStartdate().toString());
		cv.put("BOOK_ENDDATE", book.getBookEnddate().toString());
		cv.put("BOOK_PRICE", book.getBookPrice());
		cv.put("BOOK_NEWPRICE", book.getBookNewprice());
		
		cv.put("BOOK_IMAGE", book.getBookImage());
		cv.put("BOOK_DESCRIPTION", book.getBookDescription());
		cv.put("BOOK_ISUP", book.getBookIsup());
		cv.put("BOOK_SALENUM", book.getBookSalenum());
		cv.put("BOOK_PARENT", book.getBookParent());
		cv.put("BOOK_FLAG", book.getBookFlag());
		
		db.update("ebook_app_book", cv, "BOOK_ID = ?", new String[]{book.getBookId().toString()});
	}
	
	private void InsertAllDataBook(BookInfo book,SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		cv.put("BOOK_ID", book.getBookId());
		cv.put("BOOK_NAME", book.getBookName());
		cv.put("BOOK_TYPE", book.getBookTypeCn());
		cv.put("BOOK_GRADEID", book.getBookGradeCn());
		cv.put("BOOK_STARTDATE", book.getBookStartdate().toString());
		cv.put("BOOK_ENDDATE", book.getBookEnddate().toString());
		cv.put("BOOK_PRICE", book.getBookPrice());
		cv.put("BOOK_NEWPRICE", book.getBookNewprice());
		
		cv.put("BOOK_IMAGE", book.getBookImage());
		cv.put("BOOK_DESCRIPTION", book.getBookDescription());
		cv.put("BOOK_ISUP", book.getBookIsup());
		cv.put("BOOK_SALENUM", book.getBookSalenum());
		cv.put("BOOK_PARENT", book.getBookParent());
		cv.put("BOOK_FLAG", book.getBookFlag());
		// A newly stored book starts with BOOK_ISEXSIT "0" until SetBookIsExsit changes it.
		cv.put("BOOK_ISEXSIT", "0");
		
		db.insert("ebook_app_book", null, cv);
	}
	

	/****
	 * 根据读到的章节信息 生成树
	 * @param n 层级下标，把下一层的节点挂到本层的父节点下
	 */
	
	private void CreateTree(int n){
		// Links level n to level n+1. Each parent in level n gets every level n+1 entry whose
		// CHAPTER_PARENT equals its id, in level n+1's order, wherever it stands in that level.
		// Every parent in level n gets a list, empty if it has no children, whenever a deeper
		// level exists. The deepest level's entries keep whatever chapter list they had.
		List<ChapterInfo> levelChapter_1 = levelChapter.get(n);
		List<ChapterInfo> levelChapter_2;
		if(n+1 < levelChapter.size())
			levelChapter_2 = levelChapter.get(n+1);
		else
			levelChapter_2 = null;
		// Each parent scans level n+1 from 0, because children of different parents may
		// interleave when the level is sorted by CHAPTER_ORDER alone.
		int m = 0;
		for(int i=0;i<levelChapter_1.size(); i++){
			ChapterInfo chapter = levelChapter_1.get(i);
			List<ChapterInfo> chaps = new ArrayList<ChapterInfo>();
			
			if(levelChapter_2 != null){
				
				for(m = 0;m< levelChapter_2.size() ;m++){
						if(chapter.getChapterId().toString().equals(levelChapter_2.get(m).getChapterParent())){
							chaps.add(levelChapter_2.get(m));
							ChapterInfo cp = levelChapter_2.get(m);
							String loc = cp.getTreeLoction();
							// The tree location holds the parent's index within level n, e.g. "2"
							// for a child of the third parent; a value already present gets ">-"
							// and that index appended.
							if(loc.equals("")){
								cp.setTreeLoction(i+"");
							}
							else{
								cp.setTreeLoction(loc+">-"+i);
							}
							continue;
						}
						else{
							// An entry of another parent is skipped; the scan goes on.
							continue;
						}
				}
				// Only reached when a next level exists, so parents on the deepest level are left
				// without a new list.
				chapter.setChapterLst(chaps);
			}
		}
		
	}


	public boolean checkQuestionODQData(List<String> QID) {
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sql = new StringBuffer();
		String[] args = new String[QID.size()];
		// One "?" per id keeps the values out of the SQL text, e.g. three ids give "?,?,?" with
		// args of length 3.
		for (int i = 0; i < QID.size(); i++) {
			if (i == 0) {
				sql.append("?");
			}
			else{
				sql.append(",?");
			}
			args[i] = String.valueOf(QID.get(i));
		}
		Cursor c = db.rawQuery("select * from ebook_app_question_odq where QUESTION_ID in ("+sql.toString()+")",args);
		// True only when the row count equals the list size; a list repeating an id, such as [5,
		// 5] with one stored row, gives 1 against 2 and returns false.
		if(c.getCount() == QID.size()){
			c.close();
			db.close();
			return true;
		}
		else{
			c.close();
			db.close();
			return false;
		}
	}



	public List<QuestionInfo> getQuestionODQ(List<String> IDS) {
		List<QuestionInfo> quess = new ArrayList<QuestionInfo>();
		QuestionInfo ques ;
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Ids with no stored row are skipped, so the result can be shorter than IDS; the order
		// follows IDS.
		for (String id:IDS) {
			ques = getQuesODQ(id, db);
			
			if(ques != null){
				quess.add(ques);
			}
		}
		db.close();
		return quess;
	}
	
	public int getQuesIsEnd(String id){
		int isend = 0;
		
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		

		Cursor c = db.rawQuery("select * from ebook_app_question_odq where QUESTION_ID=?",new String[]{id} );
		if(c.getCount() > 0){
			while (c.moveToNext()) {
				// Returns the stored isAnswer parsed as an integer, or 0 when the question has no
				// odq row.
				isend = Integer.parseInt(c.getString(c.getColumnIndex("isAnswer")));
			}
			c.close();
			db.close();
			return isend;
		}
		else{
			c.close();
			db.close();
			return 0;
		}
		
	}
	
	private QuestionInfo getQuesODQ(String id, SQLiteDatabase db) {
		Cursor c = db.rawQuery("select * from ebook_app_question_odq where QUESTION_ID=?",new String[]{id} );
		QuestionInfo ques = null;
		
		// Returns null when no row matches. questionDate is read from this table, while
		// answer_private and the shared S_DATA are not loaded.
		while (c.moveToNext()) {
			ques = new QuestionInfo();
			ques.setQuestionId(c.getInt(c.getColumnIndex("QUESTION_ID")));
			ques.setQuestionName(c.getString(c.getColumnIndex("questionName")));
			ques.setQuestionType(c.getInt(c.getColumnIndex("QUESTION_TYPE")));
			ques.setQuestionChapterid(c.getString(c.getColumnIndex("QUESTION_CHAPTERID")));
			ques.setQuestionSort(c.getInt(c.getColumnIndex("QUESTION_SORT")));
			ques.setQuestionPicaddr(c.getString(c.getColumnIndex("QUESTION_PICADDR")));
			ques.setQuestionVideoaddr(c.getString(c.getColumnIndex("QUESTION_VIDEOADDR")));
			ques.setQuestionWrongnumber(c.getInt(c.getColumnIndex("QUESTION_WRONGNUMBER")));
			ques.setQuestionFlag(c.getInt(c.getColumnIndex("QUESTION_FLAG")));
			
			ques.setQuestionAnswer(c.getString(c.getColumnIndex("questionAnswer")));
			ques.setQuestionTranslation(c.getString(c.getColumnIndex("questionTranslation")));
			ques.setQuestionExample(c.getString(c.getColumnIndex("questionExample")));
			ques.setQuestionExample2(c.getString(c.getColumnIndex("questionExample2")));
			ques.setQuestionExample3(c.getString(c.getColumnIndex("questionExample3")));
			ques.setQuestionAnalyze(c.getString(c.getColumnIndex("questionAnalyze")));
			ques.setQuestionAnalyze2(c.getString(c.getColumnIndex("questionAnalyze2")));
			ques.setQuestionAnalyze3(c.getString(c.getColumnIndex("questionAnalyze3")));
			ques.setQuestionASKAnswer(c.getString(c.getColumnIndex("questionASKAnswer")));
			ques.setQuestionHint(c.getString(c.getColumnIndex("questionHint")));
			ques.setQuestionCMain(c.getString(c.getColumnIndex("questionCMain")));
			ques.setQuestionOption(c.getString(c.getColumnIndex("questionOptions")));
			ques.setQuestionMainId(c.getString(c.getColumnIndex("questionMainId")));
			
			ques.setQuestionDate(c.getString(c.getColumnIndex("questionDate")));
			
			ques.setQuestionDifficult(c.getString(c.getColumnIndex("QuestionDifficult")));
			ques.setQuestionYear(c.getString(c.getColumnIndex("QuestionYear")));
			ques.setQuestionArea(c.getString(c.getColumnIndex("QuestionArea")));
			ques.setQuestionSource(c.getString(c.getColumnIndex("QuestionSource")));
			ques.setQuestionWord(c.getString(c.getColumnIndex("QuestionWord")));
			ques.setIsError(Integer.parseInt(c.getString(c.getColumnIndex("isError"))));
			ques.setIsAnswer(Integer.parseInt(c.getString(c.getColumnIndex("isAnswer"))));
		}
		c.close();
		return ques;
	}



	public void initQuestionODQ(List<QuestionInfo> qs) {
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		db.beginTransaction();//开始事务 
		// All questions are saved in one transaction; the return in the catch block still runs
		// finally, so the transaction ends and the database closes on both paths.
		try {
			if(qs != null && qs.size() > 0){
				
				for(QuestionInfo ques : qs){
					savaques_ODQ(ques, db);
				}
			}
			 db.setTransactionSuccessful(); 
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally{
			db.endTransaction();
			db.close();
		}
	}

	private void savaques_ODQ(QuestionInfo ques,SQLiteDatabase db){
		// Upsert by QUESTION_ID within ebook_app_question_odq, separate from ebook_app_question.
		Cursor c = db.rawQuery("select * from ebook_app_question_odq where QUESTION_ID = ?",new String[]{ques.getQuestionId().toString()} );
		if(c.getCount() > 0 ){
			UpdateAllDataQuestionODQ(ques, db);
			c.close();
		}
		else{
			InsertAllDataQuestionODQ(ques, db);
			c.close();
		}
	}




	public void UpdateQuestionODQ_Answer(QuestionInfo ques) {
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		// Only isAnswer changes, which getQuesIsEnd later reads back.
		cv.put("isAnswer", ques.getIsAnswer());
		db.update("ebook_app_question_odq", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		db.close();
	}



	private void UpdateAllDataQuestionODQ(QuestionInfo ques,SQLiteDatabase db ) {
		ContentValues cv = new ContentValues();
		cv.put("QUESTION_ID", ques.getQuestionId());
		cv.put("questionName", ques.getQuestionName());
		cv.put("QUESTION_TYPE", ques.getQuestionType());
		cv.put("QUESTION_CHAPTERID", ques.getQuestionChapterid());
		cv.put("QUESTION_SORT", ques.getQuestionSort());
		cv.put("QUESTION_PICADDR", ques.getQuestionPicaddr().toString());
		cv.put("QUESTION_VIDEOADDR",ques.getQuestionVideoaddr().toString());
		cv.put("QUESTION_WRONGNUMBER", ques.getQuestionWrongnumber());
		cv.put("QUESTION_FLAG", ques.getQuestionFlag());
		cv.put("questionAnswer", ques.getQuestionAnswer());
		cv.put("questionTranslation", ques.getQuestionTranslation());
		cv.put("questionExample", ques.getQuestionExample());
		cv.put("questionExample2", ques.getQuestionExample2());
		cv.put("questionExample3", ques.getQuestionExample3());
		cv.put("questionAnalyze", ques.getQuestionAnalyze());
		cv.put("questionAnalyze2", ques.getQuestionAnalyze2());
		cv.put("questionAnalyze3", ques.getQuestionAnalyze3());
		cv.put("questionASKAnswer", ques.getQuestionASKAnswer());
		cv.put("questionHint", ques.getQuestionHint());
		cv.put("questionCMain", ques.getQuestionCMain());
		cv.put("questionOptions", ques.getQuestionOption());
		cv.put("questionMainId", ques.getQuestionMainId());
		
		cv.put("QuestionDifficult", ques.getQuestionDifficult());
		cv.put("QuestionYear", ques.getQuestionYear());
		cv.put("QuestionArea", ques.getQuestionArea());
		cv.put("QuestionSource", ques.getQuestionSource());
		cv.put("QuestionWord", ques.getQuestionWord());
		
		// Matches UpdateAllDataQuestion apart from the table and questionDate; the SID source
		// table is the same one the main questions use, so both see the same S_DATA.
		cv.put("questionDate", ques.getQuestionDate());
		cv.put("isError", ques.getIsError());
		cv.put("isAnswer", ques.getIsAnswer());
		
		cv.put("answer_private", ques.getAnswer_private());//用户答案
		
		db.update("ebook_app_question_odq", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		
		
		//更新 资源包链接数据
		if (ques.getQuestionMainId().equals("") || ques.getQuestionMain().equals("")) {
			return;
		}
		Cursor c = db.rawQuery("select * from ebook_app_question_source where SID = ?",new String[]{ques.getQuestionMainId()} );
		if(c.getCount() > 0){
			ContentValues cv1 = new ContentValues();
			cv1.put("SID", ques.getQuestionMainId());
			cv1.put("S_DATA", ques.getQuestionMain());
			db.update("ebook_app_question_source", cv1, "SID = ?", new String[]{ques.getQuestionMainId()});
			
		}
		c.close();
		
	}



	private void InsertAllDataQuestionODQ(QuestionInfo ques, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("QUESTION_ID", ques.getQuestionId());
		cv.put("questionName", ques.getQuestionName());
		cv.put("QUESTION_TYPE", ques.getQuestionType());
		cv.put("QUESTION_CHAPTERID", ques.getQuestionChapterid());
		cv.put("QUESTION_SORT", ques.getQuestionSort());
		cv.put("QUESTION_PICADDR", ques.getQuestionPicaddr().toString());
		cv.put("QUESTION_VIDEOADDR", ques.getQuestionVideoaddr().toString());
		cv.put("QUESTION_WRONGNUMBER", ques.getQuestionWrongnumber());
		cv.put("QUESTION_FLAG", ques.getQuestionFlag());
		cv.put("questionAnswer", ques.getQuestionAnswer());
		cv.put("questionTranslation", ques.getQuestionTranslation());
		cv.put("questionExample", ques.getQuestionExample());
		cv.put("questionExample2", ques.getQuestionExample2());
		cv.put("questionExample3", ques.getQuestionExample3());
		cv.put("questionAnalyze", ques.getQuestionAnalyze());
		cv.put("questionAnalyze2", ques.getQuestionAnalyze2());
		cv.put("questionAnalyze3", ques.getQuestionAnalyze3());
		cv.put("questionASKAnswer", ques.getQuestionASKAnswer());
		cv.put("questionHint", ques.getQuestionHint());
		cv.put("questionCMain", ques.getQuestionCMain());
		cv.put("questionOptions", ques.getQuestionOption());
		cv.put("questionMainId", ques.getQuestionMainId());
		
		cv.put("QuestionDifficult", ques.getQuestionDifficult());
		cv.put("QuestionYear", ques.getQuestionYear());
		cv.put("QuestionArea", ques.getQuestionArea());
		cv.put("QuestionSource", ques.getQuestionSource());
		cv.put("QuestionWord", ques.getQuestionWord());
		
		cv.put("questionDate", ques.getQuestionDate());
		
		
		// As with InsertAllDataQuestion, user state starts at "0", "0" and an empty answer
		// regardless of what ques carries.
		cv.put("isError", "0");
		cv.put("isAnswer","0");
		
		cv.put("answer_private","");
		
		db.insert("ebook_app_question_odq", null, cv);
		
		//放入资源包链接数据
		if (ques.getQuestionMainId().equals("") || ques.getQuestionMain().equals("")) {
			return;
		}
		Cursor c = db.rawQuery("select * from ebook_app_question_source where SID = ?",new String[]{ques.getQuestionMainId()} );
		// Shares the insert-only-if-absent rule of InsertAllDataQuestion, so whichever table
		// stores a SID first fixes its S_DATA on the insert paths.
		if(c.getCount() <= 0){
			ContentValues cv1 = new ContentValues();
			cv1.put("SID", ques.getQuestionMainId());
			cv1.put("S_DATA", ques.getQuestionMain());
			db.insert("ebook_app_question_source", null, cv1);
			
		}
		
		c.close();
	}


	
}
