/*
 * Mirrors books (subjects), their chapter tree and each chapter's questions between in-memory
 * objects and four SQLite tables, and reads them back as objects or trees. Public methods build a
 * DataBaseHelper from the stored Context and open their own writable database, while private
 * helpers take that open database, so one call's reads and writes go through one connection. Saves
 * are upserts: a select by id chooses between an update that leaves local state such as flags,
 * counters or BOOK_ISEXSIT alone, and an insert that seeds it. Chapter counters (answered, error,
 * zw, sc and the zw percentage) are kept in step either by summing question flags or by walking
 * CHAPTER_PARENT links upward. A book's tree is built through the levelChapter field, which
 * GetChapterListByBookID fills one depth at a time and CreateTree then links, both inside one
 * CreateSubjectData call.
 */
package com.elbevio.college.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.SubjectInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataManager_Subject {

	 /**
	  * Used only to build a DataBaseHelper at the start of each public call; no database handle is
	  * kept in a field between calls.
	  */
	 private Context context;
	 
	 /**
	  * Stores the given Context; nothing is opened until a public method runs.
	  */
	 public DataManager_Subject(Context content)
	 {
		 this.context=content;
	 }
	 
	 /**
	  * 保存多个电子书信息
	  * @param Subjects
	  */
	 public void SaveSubjectList(List<SubjectInfo> Subjects)
		{
			DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
			SubjectInfo book =null;
			Cursor c=null;
			Iterator<SubjectInfo> it=Subjects.iterator();
			while(it.hasNext()){
				book=it.next();
				// Upsert by BOOK_ID: one select per book decides between UpdateAllDataSubject and
				// InsertAllDataSubject, and each cursor is closed before the next book is checked.
				c=db.rawQuery("select * from ebook_app_subject where BOOK_ID = ?", new String[] {book.getBookId().toString()});        
				if (c.getCount()>0){
					// The update path leaves BOOK_ISEXSIT untouched, so a value written by
					// SetBookIsExsit survives a refresh of the book's catalog data; only a new row
					// starts with BOOK_ISEXSIT set to "0".
					UpdateAllDataSubject(book,db);
				}else{
					InsertAllDataSubject(book,db);
				}
				c.close();
			}
			db.close();
		}

	 /**
	  * Upserts a flat list of chapters by CHAPTER_ID through UpdateOrHighPlanInsertChapter,
	  * without recursing into any child lists and without a transaction, so each row is committed
	  * on its own.
	  */
	 public void SaveHighPlanList(List<HighPlanChapterInfo> HighPlanChapters)
		{
			DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
			HighPlanChapterInfo chap =null;
			Iterator<HighPlanChapterInfo> it=HighPlanChapters.iterator();
			while(it.hasNext()){
				chap=it.next();
				// The counters are zeroed on the passed objects, but only InsertAllHighPlanChapter
				// writes them: UpdateAllDataHighPlanChapter skips every counter column, so a
				// chapter already stored keeps its progress and only new rows start at 0. The
				// caller's objects are changed either way.
				chap.setErrorQues(0);
				chap.setAnswerQues(0);
				chap.setChap_zw(0);
				chap.setChap_zw_num(0);
				chap.setScQues(0);
				UpdateOrHighPlanInsertChapter(chap,db);
			}
			db.close();
		}
	 
	 
	 /**
	  * Recomputes a chapter's counters from its direct children: each child in MainChap's chapter
	  * list is recounted from its question rows and written back, then the four sums are written
	  * to MainChap's own row. Grandchildren are not visited, and a null MainChap or null child
	  * list returns before any database is opened. Example: children with answered counts 4 and 6
	  * and error counts 1 and 0 give the parent 10 answered and 1 error.
	  */
	 public void UpdataHPChapterInfo(HighPlanChapterInfo MainChap){
		 if(MainChap==null||MainChap.getChapterLst()==null){
			 return ;
		 }
		 DataBaseHelper dbHelper=new DataBaseHelper(context);
		 SQLiteDatabase db= dbHelper.getWritableDatabase();
		 HighPlanChapterInfo mChap=new HighPlanChapterInfo();
		 mChap.setChapterId(MainChap.getChapterId());
		 // Only the id and the total are carried over from MainChap; the total lets
		 // UpdateLocalDataHighPlanChapterInfo recompute the chap_zw percentage for the parent row.
		 mChap.setAllQues(MainChap.getAllQues());
		 int m_AQ=0;
		 int m_EQ=0;
		 int m_ZQ=0;
		 int m_SQ=0;
		 // Children come from the passed object, not from the database, so a child row missing
		 // from MainChap's list contributes nothing to the totals.
		 for(int i=0;i<MainChap.getChapterLst().size();i++){
			 int id=MainChap.getChapterLst().get(i).getChapterId();
			 HighPlanChapterInfo cp= UpdateHPChapterInfo_C(id,db);
			 m_AQ=m_AQ+cp.getAnswerQues();
			 m_EQ=m_EQ+cp.getErrorQues();
			 m_ZQ=m_ZQ+cp.getChap_zw_num();
			 m_SQ=m_SQ+cp.getScQues();
		 }
		 mChap.setAnswerQues(m_AQ);
		 mChap.setErrorQues(m_EQ);
		 mChap.setChap_zw_num(m_ZQ);
		 mChap.setScQues(m_SQ);
		 UpdateLocalDataHighPlanChapterInfo(mChap,db);
		 db.close(); 
	 }
	    /**
	     * Sums the isAnswer, isError, isZw and isSc flags over every question whose
	     * QUESTION_CHAPTERID equals CID, stores the sums in that chapter's counter columns and
	     * returns them for the caller to add up. The returned object carries only the id and those
	     * four sums.
	     */
	    private HighPlanChapterInfo UpdateHPChapterInfo_C(int CID,SQLiteDatabase db){
	    	HighPlanChapterInfo cp=new HighPlanChapterInfo();
	    	cp.setChapterId(CID);
	    	Cursor c = db.rawQuery("select sum(isAnswer) as ans,sum(isError) as err," +
	    			"sum(isZw) as zw,sum(isSc) as sc" +
	    			" from ebook_app_gaofen_question"
					+ " where QUESTION_CHAPTERID"
					+ " = ?", new String[] { CID+"" });
	    	// An aggregate without GROUP BY returns exactly one row, so this loop body runs once;
	    	// with no matching questions each sum is NULL.
	    	while (c.moveToNext()) {
	    		cp.setAnswerQues(c.getInt(c.getColumnIndex("ans")));
	    		cp.setErrorQues(c.getInt(c.getColumnIndex("err")));
	    		cp.setChap_zw_num(c.getInt(c.getColumnIndex("zw")));
	    		cp.setScQues(c.getInt(c.getColumnIndex("sc")));
			}
	    	c.close();
	    	// The child row is written here, so UpdataHPChapterInfo refreshes every direct child's
	    	// counters as a side effect before it writes the parent.
	    	UpdateLocalDataHighPlanChapterInfo(cp,db);
	    	return cp;
	    }
	    
	    /**
	     * Returns the book read by GetSubjectInfo; if that throws, the stack trace is printed and
	     * null is returned instead.
	     */
	    public SubjectInfo getSubjectInfoByID(String BID) {
		 		DataBaseHelper dbHelper = new DataBaseHelper(context);
		 		SQLiteDatabase db = dbHelper.getWritableDatabase();
		 		SubjectInfo bookInfo=null;
				try {
					bookInfo = GetSubjectInfo(BID, db);
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		 		return bookInfo;
	 }
	 
	 /**
	  * Loads one chapter row into a new object, then attaches its direct children via
	  * getHighPlanChapters. With several matching rows the last one read wins; with none, no
	  * column is copied into the returned object.
	  */
	 public HighPlanChapterInfo GetHighPlanChapterInfoByID(String CID) {
			HighPlanChapterInfo cp = new HighPlanChapterInfo();
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = db.rawQuery("select * from ebook_app_highplan_c where CHAPTER_ID = ?", new String[] { CID });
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
				cp.setChap_zw(c.getInt(c.getColumnIndex("chap_zw")));
				cp.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
				cp.setScQues(c.getInt(c.getColumnIndex("scQues")));
			}
			c.close();
			
			// cp is created at the start of the method, so this branch is always taken and the
			// children query runs whether or not the chapter row was found.
			if (cp != null ) {
				getHighPlanChapters(cp, db);
			}
			db.close();
			return cp;
		}
	 
	      /**
		 * 获取一个高分计划知识点的所有子章节
		 * @param cp
		 * @param db
		 */
		private void getHighPlanChapters(HighPlanChapterInfo cp,SQLiteDatabase db){
			// Only direct children are loaded, in CHAPTER_ORDER; their own chapter lists are left
			// unset, so a deeper tree has to come from CreateSubjectData.
			Cursor c=db.rawQuery("select * from ebook_app_highplan_c"
								+ " where CHAPTER_PARENT"
								+ " = ? order by CHAPTER_ORDER", new String[] {
								cp.getChapterId().toString() });
			HighPlanChapterInfo cp_tem = null;
			// With no children the chapter list is left as it was rather than set to an empty
			// list, so callers must handle a list that may still be null.
			if (c.getCount()>0) {
				List<HighPlanChapterInfo> cps=new ArrayList<HighPlanChapterInfo>();
				while (c.moveToNext()) {
					cp_tem = new HighPlanChapterInfo();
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
					cp_tem.setGuide_Text(c.getString(c.getColumnIndex("GUIDE_Text")));
					cp_tem.setGuide_Image(c.getString(c.getColumnIndex("GUIDE_Image")));
					cp_tem.setGuide_IsShow(c.getString(c.getColumnIndex("GUIDE_IsShow")));
					cp_tem.setChap_zw(c.getInt(c.getColumnIndex("chap_zw")));
					cp_tem.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
					cp_tem.setScQues(c.getInt(c.getColumnIndex("scQues")));
					cps.add(cp_tem);
				}
				c.close();
				cp.setChapterLst(cps);
			}else {
				c.close();
			}
		}
		
		/**
		 * 获取一个知识点下面的所有习题
		 * @param CID 知识点ID
		 * @return
		 */
		public List<String> getChapterAllQuestionIDByCID(String CID) {
			// Returns the QUESTION_ID values of the chapter's questions as strings, in the order
			// the query yields them; with no matching question it returns null rather than an
			// empty list, so callers must check for null.
			List<String> IDS = new ArrayList<String>();
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			Cursor c = db.rawQuery("select QUESTION_ID"
						+ " from ebook_app_gaofen_question"
						+ " where QUESTION_CHAPTERID"
						+ " = ?", new String[] { CID });
			if (c.getCount()>0) {
				while (c.moveToNext()) {
					int id = c.getInt(c.getColumnIndex("QUESTION_ID"));
					IDS.add(id + "");
				}
				c.close();
				db.close();
				return IDS;
			}else {
				c.close();
				return null;
			}
		}
		
		/**
		 * 根据书ID组装知识点的树
		 * @param BID
		 * @param Type 类型 0=全部 ；1=有错题的章节 ；其他=有收藏习题的章节
		 * @return
		 */
		public SubjectInfo CreateSubjectData(String BID,String Type){
			// Builds a book's chapter tree: GetChapterListByBookID fills levelChapter one depth at
			// a time, CreateTree links each depth to the next, and the top depth becomes the
			// book's chapter list. The Type filter applies level by level, so with Type "1" a
			// chapter appears only if it and each of its ancestors have CHAPTER_errorQues > 0; an
			// error-free parent hides its children. Returns null when no top-level chapter
			// matches, and whatever book object was read when an exception is caught.
			SubjectInfo bookInfo=null;
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				bookInfo = GetSubjectInfo(BID, db);
				GetChapterListByBookID(BID,Type, db);
				// No matching top-level chapter means nothing to show, so null is returned instead
				// of a book with an empty list.
				if (levelChapter == null || levelChapter.size() == 0) {
					return null;
				} else {
					// Every depth is linked, including the last; CreateTree finds no next depth
					// there and leaves those chapters' lists alone.
					for (int i = 0; i < levelChapter.size(); i++) {
						CreateTree(i);
					}
					if (levelChapter != null
							&& levelChapter.size() > 0) {
						// The chapter objects are shared between depths, so linking depth by depth
						// leaves the whole tree reachable from depth 0.
						bookInfo.setChapterLst(levelChapter.get(0));
					}
				}
				// Clearing the fields drops this instance's references to the built lists; a build
				// running at the same time on this instance would overwrite levelChapter, since
				// both share the one field.
				levelChapter = null;
				AllQuestion = null;
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bookInfo;
		}
		
	    /**
	     * True when the book has at least one top-level chapter row (CHAPTER_PARENT "0"), whatever
	     * its counters; it only counts rows.
	     */
	    public boolean checkSubjectData(String BID){
	    	DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
	    	Cursor c=db.rawQuery("select * from ebook_app_highplan_c where CHAPTER_BOOKID = ? and CHAPTER_PARENT = ?", new String[]{BID,"0"});
	    	if(c.getCount()>0){
	    		c.close();
	    		db.close();
	    		return true;
	    	}else{
	    		c.close();
	    		db.close();
	    		return false;
	    	}
	    }
	    
	    /**
	     * True when at least one question row carries this chapter id. GetHPChapterByCID_NEW uses
	     * a false result to decide whether to import the chapter's questions from its cached data
	     * file.
	     */
	    public boolean checkHighPlanChapterData(String CID){
	    	DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
	    	Cursor c=db.rawQuery("select * from ebook_app_gaofen_question where QUESTION_CHAPTERID = ?", new String[]{CID});
	    	if(c.getCount()>0){
	    		c.close();
	    		db.close();
	    		return true;
	    	}else{
	    		c.close();
	    		db.close();
	    		return false;
	    	}
	    }
	    
	    /**
	     * Compares the stored CHAPTER_STARTDATE of chapter CID with time as plain strings and
	     * returns true only on an exact match. If several rows match, the last one read wins.
	     * UpdateHighPlanChapter(String, String) writes this column, and the chapter upsert path
	     * writes it only when inserting.
	     */
	    public boolean checkChapterTime(String CID,String time){
	    	DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
			String t="";
	    	Cursor c=db.rawQuery("select CHAPTER_STARTDATE from ebook_app_highplan_c where CHAPTER_ID = ?", new String[]{CID});
	    	while (c.moveToNext()) {
	    		t=c.getString(c.getColumnIndex("CHAPTER_STARTDATE"));
			}
	    	if(t.equals(time)){
	    		c.close();
	    		db.close();
	    		return true;
	    	}else{
	    		c.close();
	    		db.close();
	    		return false;
	    	}
	    }
	    
	    
	    /**
	     * Working state for CreateSubjectData: index 0 holds top-level chapters and index k+1 the
	     * chapters whose parent is in index k, each list in CHAPTER_ORDER. Rebuilt by
	     * GetChapterListByBookID and set to null after each build.
	     */
	    List<ArrayList<HighPlanChapterInfo>> levelChapter;
	    Map<String,List<QuestionInfo>> AllQuestion;
		/**
		 * 按层级获取一本书的知识点，每一层存入levelChapter
		 * @param BID
		 * @param Type 类型 0=全部 ；1=有错题的章节 ；其他=有收藏习题的章节
		 * @param db
		 */
		private void GetChapterListByBookID(String BID,String Type,SQLiteDatabase db){
			
			// Breadth-first: each pass queries the next depth from the ids of the previous one,
			// and the loop ends on the first depth that returns no rows, which is never added.
			// Type picks the same filter at every depth: "1" keeps CHAPTER_errorQues > 0, "0"
			// keeps all rows, anything else keeps scQues > 0.
			levelChapter = new ArrayList<ArrayList<HighPlanChapterInfo>>();
			while(true){
				Cursor c = null;
				// Top depth: rows of this book whose CHAPTER_PARENT is "0".
				if (levelChapter.size() == 0) {
					if(Type.equals("1")){
						//错题
						c = db.rawQuery("select * from ebook_app_highplan_c"
								+ " where CHAPTER_BOOKID"
								+ " = ? and CHAPTER_PARENT = ? and CHAPTER_errorQues > 0 order by CHAPTER_ORDER",
								new String[] { BID,"0" });
					}else if(Type.equals("0")){
						c = db.rawQuery("select * from ebook_app_highplan_c"
								+ " where CHAPTER_BOOKID"
								+ " = ? and CHAPTER_PARENT = ? order by CHAPTER_ORDER",
								new String[] { BID,"0" });
					}else{
						//收藏
						c = db.rawQuery("select * from ebook_app_highplan_c"
								+ " where CHAPTER_BOOKID"
								+ " = ? and CHAPTER_PARENT = ? and scQues > 0 order by CHAPTER_ORDER",
								new String[] { BID,"0" });
					}
				} else {
					List<HighPlanChapterInfo> cps_ID = levelChapter.get(levelChapter.size() - 1);
					// The previous depth's ids are joined into a quoted list for the IN clause,
					// e.g. ids 3 and 5 give '3','5'; the list is never empty because an empty
					// depth ends the loop before it is stored.
					StringBuffer sb = new StringBuffer();
					for (HighPlanChapterInfo cp : cps_ID) {
						if (sb.length() == 0) {
							sb.append("'"+cp.getChapterId().toString()+"'");
						} else {
							sb.append(",'"+cp.getChapterId().toString()+"'");
						}
					}
					if(Type.equals("1")){
						//错题
						c = db
								.rawQuery("select * from ebook_app_highplan_c"
										+ " where CHAPTER_BOOKID"
										+ " = ? and CHAPTER_errorQues > 0 and CHAPTER_PARENT in("+sb.toString()+") order by CHAPTER_ORDER",
										new String[] { BID});
					}else if(Type.equals("0")){
						c = db
								.rawQuery("select * from ebook_app_highplan_c"
										+ " where CHAPTER_BOOKID"
										+ " = ? and CHAPTER_PARENT in("+sb.toString()+") order by CHAPTER_ORDER",
										new String[] { BID});
					}else{
						//收藏
						c = db
								.rawQuery("select * from ebook_app_highplan_c"
										+ " where CHAPTER_BOOKID"
										+ " = ? and scQues > 0 and CHAPTER_PARENT in("+sb.toString()+") order by CHAPTER_ORDER",
										new String[] { BID});
					}
					
				}
				List<HighPlanChapterInfo> cps = null;
				HighPlanChapterInfo cp = null;
				// An empty result ends the walk, so the tree has as many depths as there are
				// non-empty levels; a filter that drops a whole level also hides every deeper one.
				if (c.getCount()==0) {
					c.close();
					break;
				} else {
					cps = new ArrayList<HighPlanChapterInfo>();
					while (c.moveToNext()) {
						cp = new HighPlanChapterInfo();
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
						cp.setChap_zw(c.getInt(c.getColumnIndex("chap_zw")));
						cp.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
						cp.setScQues(c.getInt(c.getColumnIndex("scQues")));
						cps.add(cp);
					}
				}
				if (c != null) {
					c.close();
				}
				levelChapter.add((ArrayList<HighPlanChapterInfo>) cps);
			}
		}
		
	
	/**
	 * 更新电子书
	 * @param book
	 */
	public void UpdateSubject(SubjectInfo book){
		
		// Update only: if no row has this BOOK_ID nothing is written, whereas SaveSubjectList
		// would insert it.
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		UpdateAllDataSubject(book,db);
		db.close();
		
	}
	/**
	 * Flattens the map and upserts each question by QUESTION_ID; the map keys are ignored, and
	 * each row commits on its own because no transaction is opened, unlike initQuestionGF.
	 */
	public void SaveQuestion(Map<String,List<QuestionInfo>> questions)
	{
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		QuestionInfo ques =null;
		Cursor c=null;
		for(String str : questions.keySet()){
			
			List<QuestionInfo> qs=questions.get(str);
			
		Iterator<QuestionInfo> it=qs.iterator();
		while(it.hasNext()){
			ques=it.next();
			c=db.rawQuery("select * from ebook_app_gaofen_question where QUESTION_ID = ?", new String[] {ques.getQuestionId().toString()});        
			if (c.getCount()>0){
				UpdateAllDataQuestion(ques,db);
			}else{
				InsertAllDataQuestion(ques,db);
			}
			c.close();
		}
		}
		db.close();
	}
	
	

	
    /**
     * Stores a whole chapter tree recursively through initHighPlanChapter inside one transaction.
     * Any exception is printed and the transaction ends without being marked successful, so none
     * of the tree's rows are kept, and the caller is not told.
     */
    public void InitSubjectInfo(SubjectInfo book){
    	DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
		db.beginTransaction();
		try{
			for(HighPlanChapterInfo cp : book.getChapterLst()){
				initHighPlanChapter(cp, db);
			}
			db.setTransactionSuccessful();	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
    	db.close();
    }
    
    /**
	 * 清除习题的错题标记，并把所在知识点及其上级知识点的错题数减一
	 * @param ques 习题
	 */
	public void UpdateQuestionIsError(QuestionInfo ques){
		// Only this question's isError is cleared; the counter walk below runs whether or not the
		// flag was already 0, so calling this twice for one question lowers the chapters' error
		// counts twice.
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		 cv.put("isError", 0);
		 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		 String CID = ques.getQuestionChapterid();
		 // Walks up from the question's chapter, lowering each error count by one and clamping at
		 // 0: 1 becomes 0, and 0 stays 0. The walk stops at the first id that has no row in
		 // ebook_app_highplan_c.
		 while (true) {
			Cursor c = db
					.rawQuery("select * from ebook_app_highplan_c"
							+ " where CHAPTER_ID = ?",
							new String[] { CID });
			if (c.getCount() > 0) {
				HighPlanChapterInfo cp_tem=new HighPlanChapterInfo();
				while (c.moveToNext()) {
					cp_tem = new HighPlanChapterInfo();
					cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
					cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
					cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
					cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
					cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
					cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
					cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
					cp_tem.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
					cp_tem.setScQues(c.getInt(c.getColumnIndex("scQues")));
				}
				c.close();
				int errorNum=cp_tem.getErrorQues()-1;
				if(errorNum<0){
					errorNum=0;
				}
				cp_tem.setErrorQues(errorNum);
				UpdateLocalDataHighPlanChapterInfo(cp_tem, db);
				// Moving to the parent id continues the walk; the loop stops only on reaching an
				// id with no chapter row.
				CID=cp_tem.getChapterParent();
			}else{
				c.close();
				break;
			}
	    }
		db.close();
	}
	
	 /**
	 *  更新本地知识点统计数据
	 * @param id 知识点ID
	 */
	public void UpdateChapterIsError(String id){
		// Clears one chapter's error count and subtracts the old count from every ancestor,
		// clamping each at 0. Question rows are not touched, so their isError flags stay set.
		// Example: a chapter with 4 errors under a parent with 10 and a grandparent with 3 leaves
		// them at 0, 6 and 0. Returns early, without writing, when the chapter row is missing.
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		int num_tem=0;
		String CID =id;
		Cursor c = db
				.rawQuery("select * from ebook_app_highplan_c"
						+ " where CHAPTER_ID = ?",
						new String[] { CID });
		if (c.getCount() > 0) {
			HighPlanChapterInfo cp_tem=new HighPlanChapterInfo();
			while (c.moveToNext()) {
				cp_tem = new HighPlanChapterInfo();
				cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
				cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
				cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
				cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
				cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
				cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
				cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
				cp_tem.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
				cp_tem.setScQues(c.getInt(c.getColumnIndex("scQues")));
			}
			c.close();
			// The old count is kept before zeroing so the same amount can be taken off each
			// ancestor.
			num_tem=cp_tem.getErrorQues();
			cp_tem.setErrorQues(0);
			UpdateLocalDataHighPlanChapterInfo(cp_tem, db);
			CID=cp_tem.getChapterParent();
		}else{
			c.close();
			db.close();
			return ;
		}
		// Same upward walk as UpdateQuestionIsError but subtracting num_tem instead of one; it
		// ends at the first parent id with no chapter row.
		while (true) {
			Cursor c1 = db
					.rawQuery("select * from ebook_app_highplan_c"
							+ " where CHAPTER_ID = ?",
							new String[] { CID });
			if (c1.getCount() > 0) {
				HighPlanChapterInfo cp_tem1=new HighPlanChapterInfo();
				while (c1.moveToNext()) {
					cp_tem1 = new HighPlanChapterInfo();
					cp_tem1.setChapterId(c1.getInt(c1.getColumnIndex("CHAPTER_ID")));
					cp_tem1.setChapterBookid(c1.getInt(c1.getColumnIndex("CHAPTER_BOOKID")));
					cp_tem1.setChapterParent(c1.getString(c1.getColumnIndex("CHAPTER_PARENT")));
					cp_tem1.setChapterOrder(c1.getInt(c1.getColumnIndex("CHAPTER_ORDER")));
					cp_tem1.setAllQues(c1.getInt(c1.getColumnIndex("CHAPTER_allQues")));
					cp_tem1.setAnswerQues(c1.getInt(c1.getColumnIndex("CHAPTER_answerQues")));
					cp_tem1.setErrorQues(c1.getInt(c1.getColumnIndex("CHAPTER_errorQues")));
					cp_tem1.setChap_zw_num(c1.getInt(c1.getColumnIndex("chap_zw_num")));
					cp_tem1.setScQues(c1.getInt(c1.getColumnIndex("scQues")));
				}
				c1.close();
				int errorNum=cp_tem1.getErrorQues()- num_tem;
				if(errorNum<0){
					errorNum=0;
				}
				cp_tem1.setErrorQues(errorNum);
				UpdateLocalDataHighPlanChapterInfo(cp_tem1, db);
				CID=cp_tem1.getChapterParent();
			}else{
				c1.close();
				db.close();
				break;
			}
	    }
	} 

    /**
     * Zeroes the progress counters on this chapter object and every descendant, upserts each, and
     * recurses depth-first through the chapter lists. As in SaveHighPlanList, the zeros reach the
     * database only for rows that get inserted.
     */
    private void initHighPlanChapter(HighPlanChapterInfo cp,SQLiteDatabase db){
    	cp.setErrorQues(0);
		cp.setAnswerQues(0);
		cp.setChap_zw(0);
		cp.setChap_zw_num(0);
		cp.setScQues(0);
    	UpdateOrHighPlanInsertChapter(cp,db);
    	if(cp.getChapterLst()==null||cp.getChapterLst().size()==0){
    		return;
    	}else{
    		for(int i=0;i<cp.getChapterLst().size();i++){
    			initHighPlanChapter(cp.getChapterLst().get(i), db);
    		}
    	}
    }
	
	/**
	 * Upsert by CHAPTER_ID: an existing row gets only its structural columns rewritten, keeping
	 * its counters and CHAPTER_STARTDATE, while a missing row is inserted with every column from
	 * the object.
	 */
	private void UpdateOrHighPlanInsertChapter(HighPlanChapterInfo cp,SQLiteDatabase db){
		Cursor c = db.rawQuery("select * from ebook_app_highplan_c where "
				+ "CHAPTER_ID = ?",
				new String[] { cp.getChapterId().toString() });
		if (c.getCount() > 0) {
			UpdateAllDataHighPlanChapter(cp,db);
			c.close();
		} else {
			InsertAllHighPlanChapter(cp,db);
			c.close();
		}
	}
	
	/**
	 * Upserts the chapter's question list in one transaction; the chapter row itself is not
	 * written. An exception is printed and the whole batch rolls back.
	 */
	public void initHPChapter_NEW(HighPlanChapterInfo cp){
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
		db.beginTransaction();
		try{
			if(cp.getQuestionLst()!=null&&cp.getQuestionLst().size()>0){
				   for(QuestionInfo ques:cp.getQuestionLst()){
			    	  savaques(ques, db);
			      }
			   }
			db.setTransactionSuccessful();	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
    	db.close();
	}
	
	/**
	 * Same batch as the public overload but on the caller's database, which it leaves open for the
	 * caller to close.
	 */
	private void initHPChapter_NEW(HighPlanChapterInfo cp,SQLiteDatabase db){
		db.beginTransaction();
		try{
			if(cp.getQuestionLst()!=null&&cp.getQuestionLst().size()>0){
				   for(QuestionInfo ques:cp.getQuestionLst()){
			    	  savaques(ques, db);
			      }
			   }
			db.setTransactionSuccessful();	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
		
		
    /**
	 * 根据一个知识点的ID获得这个知识点下面的习题树以及知识体系
	 * @param CID 知识点ID
	 * @param type 0=全部 1=错题 其他=收藏
	 * @return
	 */
	public HighPlanChapterInfo GetHPChapterByCID_NEW(String CID,int type) {
		// If no question row exists for CID, the questions are first imported from the chapter's
		// cached JSON file, so a first call can fill the table before reading it. Each returned
		// question list is ordered by QUESTION_ID and carries its shared source text.
		HighPlanChapterInfo cp = new HighPlanChapterInfo();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from ebook_app_highplan_c where CHAPTER_ID = ?", new String[] { CID });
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
			cp.setChap_zw(c.getInt(c.getColumnIndex("chap_zw")));
			cp.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
			cp.setScQues(c.getInt(c.getColumnIndex("scQues")));
		}
		c.close();
		if(!checkHighPlanChapterData(CID)){
			// 本地没有此章节的习题时，从缓存文件中导入
			if(ImageHelp.isExsit("/highplan/"+cp.getChapterBookid()+"/"+cp.getChapterId()+"/data.o")){
				// The path is /highplan/<book id>/<chapter id>/data.o under
				// Constant.GET_PATH_IMAGE(), with both ids taken from the row read above; the file
				// holds a HighPlanChapterInfo as JSON, and only its question list is stored,
				// through the private initHPChapter_NEW.
				String json=FileUtil.readFileByLines(Constant.GET_PATH_IMAGE()+"/highplan/"+cp.getChapterBookid()+"/"+cp.getChapterId()+"/data.o");
				Gson gson=new Gson();
				HighPlanChapterInfo chap=gson.fromJson(json, HighPlanChapterInfo.class);
				initHPChapter_NEW(chap,db);
			}
		}
		if (type == 0) {
			c = db.rawQuery("select * from ebook_app_gaofen_question where QUESTION_CHAPTERID = ? "+
					"order by QUESTION_ID",
					new String[] { CID });
		}else if(type == 1){
			c = db.rawQuery("select * from ebook_app_gaofen_question where QUESTION_CHAPTERID" 
					+ " = ? and isError = ? order by QUESTION_ID",
					new String[] { CID,"1"});
		}else{
			c = db.rawQuery("select * from ebook_app_gaofen_question where QUESTION_CHAPTERID" 
					+ " = ? and isSc = ? order by QUESTION_ID",
					new String[] { CID,"1"});
		}
				List<QuestionInfo> qs=new ArrayList<QuestionInfo>();
				while (c.moveToNext()) {
					QuestionInfo ques=new QuestionInfo();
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
					// The five flag columns are read as text and parsed, so each must hold an
					// integer; rows written by InsertAllDataQuestion start with "0" in all of
					// them.
					ques.setIsError(Integer.parseInt(c.getString(c.getColumnIndex("isError"))));
					ques.setIsAnswer(Integer.parseInt(c.getString(c.getColumnIndex("isAnswer"))));
					ques.setIsSc(Integer.parseInt(c.getString(c.getColumnIndex("isSc"))));
					ques.setIsZw(Integer.parseInt(c.getString(c.getColumnIndex("isZw"))));
					ques.setIsLook(Integer.parseInt(c.getString(c.getColumnIndex("isLook"))));
					qs.add(ques);
				}
				c.close();
			// Questions with a non-empty questionMainId pick up their shared text from
			// ebook_app_question_source; with several source rows for one id the last wins, and
			// with none the question's main text is left unset.
			if(qs!=null){
				for(QuestionInfo qu:qs){
					if(!qu.getQuestionMainId().equals("")){
						c = db.rawQuery("select * from ebook_app_question_source where SID = ?", new String[]{qu.getQuestionMainId()});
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
	
	/**
	 * 获取全部的电子书
	 * @return
	 */
	public List<SubjectInfo> getSubjectList()
	{
		// Reads every book row ordered by BOOK_PARENT; unlike GetSubjectInfo it does not copy
		// BOOK_UPDTIME into the objects.
		List<SubjectInfo> books=new ArrayList<SubjectInfo>();

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();		
		Cursor c=db.rawQuery("select * from ebook_app_subject order by BOOK_PARENT", null);
		SubjectInfo book=null;
		
		while(c.moveToNext()){					
			book=new SubjectInfo();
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
	
	
	/**
	 * Reads one book row into a new object, so the result is never null; with no matching row no
	 * column is copied into it. The caller owns db and closes it.
	 */
	private SubjectInfo GetSubjectInfo(String id,SQLiteDatabase db) {
		SubjectInfo bookInfo = new SubjectInfo();
		Cursor c = db.rawQuery("select * from ebook_app_subject"
				+ " where BOOK_ID =?",
				new String[] { id });
		while (c.moveToNext()) {
			bookInfo.setBookId(c.getInt(c
					.getColumnIndex("BOOK_ID")));
			bookInfo.setBookName(c.getString(c
					.getColumnIndex("BOOK_NAME")));
			bookInfo.setBookTypeCn(c.getString(c
					.getColumnIndex("BOOK_TYPE")));
			bookInfo.setBookGradeCn(c.getString(c
					.getColumnIndex("BOOK_GRADEID")));
			bookInfo.setBookStartdate(c.getString(c
					.getColumnIndex("BOOK_STARTDATE")));
			bookInfo.setBookEnddate(c.getString(c
					.getColumnIndex("BOOK_ENDDATE")));
			bookInfo.setBookPrice(c.getDouble(c
					.getColumnIndex("BOOK_PRICE")));
			bookInfo.setBookNewprice(c.getDouble((c.getColumnIndex("BOOK_NEWPRICE"))));
			bookInfo.setBookImage(c.getString(c.getColumnIndex("BOOK_IMAGE")));
			bookInfo.setBookDescription(c.getString(c.getColumnIndex("BOOK_DESCRIPTION")));
			bookInfo.setBookIsup(c.getString(c.getColumnIndex("BOOK_ISUP")));
			bookInfo.setBookSalenum(c.getInt(c.getColumnIndex("BOOK_SALENUM")));
			bookInfo.setBookParent(c.getInt(c.getColumnIndex("BOOK_PARENT")));
			bookInfo.setBookFlag(c.getInt(c.getColumnIndex("BOOK_FLAG")));
			bookInfo.setBookUpdTime(c.getString(c.getColumnIndex("BOOK_UPDTIME")));
			bookInfo.setBookIsExsit(c.getInt(c.getColumnIndex("BOOK_ISEXSIT")));
		}
		c.close();
		return bookInfo; 
	}
/**
 * 更新本地习题信息
 */
private void UpdateLocalDataQuestion(QuestionInfo ques,SQLiteDatabase db){
	// Writes only the user's state for one question: isError and isAnswer always, answer_private
	// only when it is non-blank after trimming, so an empty private answer never clears a saved
	// one. isSc and isZw are left alone.
	ContentValues cv=new ContentValues();
	 cv.put("isError", ques.getIsError());
	 cv.put("isAnswer", ques.getIsAnswer());
	 if (ques.getAnswer_private().trim().length()>0){
			cv.put("answer_private", ques.getAnswer_private());
	}
	 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
}

/**
 * Upsert by QUESTION_ID; savaques_GF performs the same steps.
 */
private void savaques(QuestionInfo ques,SQLiteDatabase db){
	Cursor c = db.rawQuery("select * from ebook_app_gaofen_question where "
			+ "QUESTION_ID = ?",
			new String[] { ques.getQuestionId().toString() });
	if (c.getCount() > 0) {
		UpdateAllDataQuestion(ques, db);
		c.close();
	} else {
		InsertAllDataQuestion(ques, db);
		c.close();
	}
}


/**
 * 更新所有习题信息
 * @param ques
 * @param db
 */
private void UpdateAllDataQuestion(QuestionInfo ques,SQLiteDatabase db){
	// Rewrites the question's content columns and answer_private but none of isError, isAnswer,
	// isSc, isZw or isLook, so a refreshed question keeps the user's marks.
	ContentValues cv=new ContentValues();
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
	 cv.put("answer_private", ques.getAnswer_private());	
	 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
	 // The shared source row is updated only if it already exists; this path never creates one,
	 // while InsertAllDataQuestion creates it only when it is missing. Both paths need a non-empty
	 // main id and main text.
	 if(!ques.getQuestionMainId().equals("")&&!ques.getQuestionMain().equals("")){
		 Cursor c = db.rawQuery("select * from ebook_app_question_source where SID = ?", new String[]{ques.getQuestionMainId()});
		 if(c.getCount()>0){
			 cv = new ContentValues();
			 cv.put("SID", ques.getQuestionMainId());
			 cv.put("S_DATA", ques.getQuestionMain());
			 db.update("ebook_app_question_source", cv, "SID = ?", new String[]{ques.getQuestionMainId()});
		 }
		 c.close();

	 }
}

/**
 * 插入所有习题信息
 * @param ques
 * @param db
 */
private void InsertAllDataQuestion(QuestionInfo ques,SQLiteDatabase db){
	// Inserts a new question with all five flags set to "0" and answer_private empty, so every
	// stored question starts unmarked; GetHPChapterByCID_NEW later parses those flags as integers.
	ContentValues cv=new ContentValues();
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
	 cv.put("isError", "0");
	 cv.put("isAnswer", "0");
	 cv.put("isSc", "0");
	 cv.put("isZw", "0");
	 cv.put("isLook","0");
	 cv.put("answer_private","");
	 db.insert("ebook_app_gaofen_question", null, cv);
	 // Adds the shared source row only when none exists for this SID; an existing text is left as
	 // it is.
	 if(!ques.getQuestionMainId().equals("")&&!ques.getQuestionMain().equals("")){
 		 Cursor c = db.rawQuery("select * from ebook_app_question_source where SID = ?", new String[]{ques.getQuestionMainId()});
 		 if(c.getCount()<=0){
 			 cv = new ContentValues();
			 cv.put("SID", ques.getQuestionMainId());
			 cv.put("S_DATA", ques.getQuestionMain());
			 db.insert("ebook_app_question_source", null, cv);
 		 }
		 c.close();
 	 }
}

/**
 * 更新知识点信息和对应的习题信息
 * @param cd
 */
public void UpdateHighPlanChapter(HighPlanChapterInfo cd){
	// Writes counters for the whole passed tree and, for chapters without children, the user state
	// of their questions, all on one database and without a transaction.
	DataBaseHelper dbHelper=new DataBaseHelper(context);
	SQLiteDatabase db= dbHelper.getWritableDatabase();
	UpdateHighPlanChapterInfo(cd, db);
	db.close();
}

/**
 * Saves the user state of a chapter's questions, writes the chapter's counters from cp, then adds
 * the change in each counter to every ancestor. Example: the row had 2 errors and cp has 5, so
 * errorques is 3; a parent at 10 becomes 13 and a grandparent at 20 becomes 23. Deltas may be
 * negative and are not clamped. cp's question list must be non-null, since the loop iterates it
 * directly.
 */
public void UpdateAllChapterByChild(HighPlanChapterInfo cp){
	DataBaseHelper dbHelper=new DataBaseHelper(context);
	SQLiteDatabase db= dbHelper.getWritableDatabase();
	for(QuestionInfo ques:cp.getQuestionLst()){
		UpdateLocalDataQuestion(ques, db);
	}
	String id=cp.getChapterId().toString();
	Cursor c = db.rawQuery("select * from ebook_app_highplan_c where CHAPTER_ID = ?", new String[]{id});
	HighPlanChapterInfo cp_tem= new HighPlanChapterInfo();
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
		cp_tem.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
		cp_tem.setScQues(c.getInt(c.getColumnIndex("scQues")));
	}
	c.close();
	// The stored total replaces cp's, on the caller's object too, so the chap_zw percentage
	// written next uses the row's question count.
	cp.setAllQues(cp_tem.getAllQues());
	// Each delta is taken against the row as stored before this call; it must be computed before
	// the write below, which would make the stored and new values equal.
	int answerques=cp.getAnswerQues()-cp_tem.getAnswerQues();
	int errorques=cp.getErrorQues()-cp_tem.getErrorQues();
	int zwques=cp.getChap_zw_num()-cp_tem.getChap_zw_num();
	int scques=cp.getScQues()-cp_tem.getScQues();
	UpdateLocalDataHighPlanChapterInfo(cp,db);
	// 把本知识点的变化量逐级累加到上级知识点
	while(true){
		id=cp_tem.getChapterParent();
		// Top-level chapters have parent "0", which ends the walk; each ancestor is reloaded with
		// only the columns the counter update needs.
		if(id.equals("0")){
			c.close();
			db.close();
			break;
		}else{
			c = db.rawQuery("select * from ebook_app_highplan_c where CHAPTER_ID = ?", new String[]{id});
			while (c.moveToNext()) {
				cp_tem=new HighPlanChapterInfo();
				cp_tem.setChapterId(c.getInt(c.getColumnIndex("CHAPTER_ID")));
				cp_tem.setChapterBookid(c.getInt(c.getColumnIndex("CHAPTER_BOOKID")));
				cp_tem.setChapterParent(c.getString(c.getColumnIndex("CHAPTER_PARENT")));
				cp_tem.setChapterOrder(c.getInt(c.getColumnIndex("CHAPTER_ORDER")));
				cp_tem.setAllQues(c.getInt(c.getColumnIndex("CHAPTER_allQues")));
				cp_tem.setAnswerQues(c.getInt(c.getColumnIndex("CHAPTER_answerQues")));
				cp_tem.setErrorQues(c.getInt(c.getColumnIndex("CHAPTER_errorQues")));
				cp_tem.setChap_zw_num(c.getInt(c.getColumnIndex("chap_zw_num")));
				cp_tem.setScQues(c.getInt(c.getColumnIndex("scQues")));
			}
			c.close();
			int aq=cp_tem.getAnswerQues()+answerques;
			int eq=cp_tem.getErrorQues()+errorques;
			int zq=cp_tem.getChap_zw_num()+zwques;
			int sq=cp_tem.getScQues()+scques;
			cp_tem.setAnswerQues(aq);
			cp_tem.setErrorQues(eq);
			cp_tem.setChap_zw_num(zq);
			cp_tem.setScQues(sq);
			UpdateLocalDataHighPlanChapterInfo(cp_tem, db);
		}
	}
}
	
	/**
	 * Depth-first: every chapter's counters are written, but question state is written only for
	 * chapters with no child list, so questions attached to inner chapters are skipped.
	 */
	private void UpdateHighPlanChapterInfo(HighPlanChapterInfo cd,SQLiteDatabase db){
		UpdateLocalDataHighPlanChapterInfo(cd, db);
		if(cd.getChapterLst()==null||cd.getChapterLst().size()==0){
			if(cd.getQuestionLst()!=null&&cd.getQuestionLst().size()>0){
			   for(QuestionInfo ques:cd.getQuestionLst()){
		    	  UpdateLocalDataQuestion(ques, db);
		      }
		   }
			return;
		}else{
			for(int i=0;i<cd.getChapterLst().size();i++){
				UpdateHighPlanChapterInfo(cd.getChapterLst().get(i), db);
			}
		}
	}
	/**
	 * 更新知识点的更新时间
	 * @param cid
	 * @param up_time
	 */
	public void UpdateHighPlanChapter(String cid,String up_time){
		// Sets CHAPTER_STARTDATE for one chapter; checkChapterTime compares against this value,
		// and the chapter upsert path does not overwrite it on existing rows.
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		UpdateTimeHighPlanChapterInfo(cid, up_time, db);
		db.close();
	}
	/**
	 * 更新知识点的更新时间
	 * @param cid
	 * @param up_time
	 * @param db
	 */
	private void UpdateTimeHighPlanChapterInfo(String cid,String up_time,SQLiteDatabase db){
		ContentValues cv=new ContentValues();
		cv.put("CHAPTER_STARTDATE", up_time);
		db.update("ebook_app_highplan_c", cv, "CHAPTER_ID = ?", new String[]{cid});
	}
	
	/**
	 * 根据知识点ID更新一个高分知识点的习题个数
	 * @param chap
	 * @param db
	 */
	private void UpdateLocalDataHighPlanChapterInfo(HighPlanChapterInfo chap,SQLiteDatabase db){
		// Writes the four counters and, when the chapter's total is non-zero, the chap_zw
		// percentage derived from chap_zw_num by integer division: 7 of 30 gives 700 / 30 = 23.
		// With a total of 0 the percentage is neither computed nor written, avoiding a division by
		// zero and keeping the stored value. chap_zw is also set on the passed object.
		ContentValues cv=new ContentValues();
		cv.put("CHAPTER_answerQues", chap.getAnswerQues());
		cv.put("CHAPTER_errorQues", chap.getErrorQues());
		cv.put("chap_zw_num", chap.getChap_zw_num());
		cv.put("scQues", chap.getScQues());
		if(chap.getAllQues()!=0){
			chap.setChap_zw(chap.getChap_zw_num()*100/chap.getAllQues());
			cv.put("chap_zw", chap.getChap_zw());
		}
		db.update("ebook_app_highplan_c", cv, "CHAPTER_ID = ?", new String[]{chap.getChapterId().toString()});
	}
	/**
	 * Rewrites the structural columns and the question total of an existing chapter; counters and
	 * CHAPTER_STARTDATE are not in the values, so they keep their stored contents.
	 */
	private void UpdateAllDataHighPlanChapter(HighPlanChapterInfo chap,SQLiteDatabase db){
		ContentValues cv=new ContentValues();
		cv.put("CHAPTER_ID", chap.getChapterId());
		cv.put("CHAPTER_BOOKID", chap.getChapterBookid());
		cv.put("CHAPTER_NAME", chap.getChapterName());
		cv.put("CHAPTER_TYPE", chap.getChapterType());
		cv.put("CHAPTER_FLAG", chap.getChapterFlag());
		cv.put("CHAPTER_PARENT", chap.getChapterParent());
		cv.put("CHAPTER_ORDER", chap.getChapterOrder());
		cv.put("CHAPTER_allQues", chap.getAllQues());
		cv.put("GUIDE_Text", chap.getGuide_Text());
		cv.put("GUIDE_Image", chap.getGuide_Image());
		cv.put("GUIDE_IsShow", chap.getGuide_IsShow());
		db.update("ebook_app_highplan_c", cv, "CHAPTER_ID = ?", new String[]{chap.getChapterId().toString()});
	}
	/**
	 * 插入所有有关高分的知识点信息
	 * @param chap
	 * @param db
	 */
	private void InsertAllHighPlanChapter(HighPlanChapterInfo chap,SQLiteDatabase db){
		        // Writes every chapter column including CHAPTER_STARTDATE and all counters, so a
		        // new row starts with whatever the object holds; both callers of the upsert in
		        // this class zero the counters first.
		        ContentValues cv=new ContentValues();
				cv.put("CHAPTER_ID", chap.getChapterId());
				cv.put("CHAPTER_BOOKID", chap.getChapterBookid());
				cv.put("CHAPTER_NAME", chap.getChapterName());
				cv.put("CHAPTER_TYPE", chap.getChapterType());
				cv.put("CHAPTER_STARTDATE", chap.getChapterStartdate());
				cv.put("CHAPTER_FLAG", chap.getChapterFlag());
				cv.put("CHAPTER_PARENT", chap.getChapterParent());
				cv.put("CHAPTER_ORDER", chap.getChapterOrder());
				cv.put("CHAPTER_allQues", chap.getAllQues());
				cv.put("CHAPTER_answerQues", chap.getAnswerQues());
				cv.put("CHAPTER_errorQues", chap.getErrorQues());
				cv.put("GUIDE_Text", chap.getGuide_Text());
				cv.put("GUIDE_Image", chap.getGuide_Image());
				cv.put("GUIDE_IsShow", chap.getGuide_IsShow());
				 cv.put("chap_zw", chap.getChap_zw());
				 cv.put("chap_zw_num", chap.getChap_zw_num());
				 cv.put("scQues", chap.getScQues());
				db.insert("ebook_app_highplan_c", null, cv);
	}
	
	/**
	 * 设置此书是否下载
	 * @param BID
	 * @param isExsit
	 */
	public void SetBookIsExsit(String BID, String isExsit) {
		// Stores isExsit as given; rows created by InsertAllDataSubject start at "0", and the
		// subject update path never changes it.
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("BOOK_ISEXSIT", isExsit);
		db.update("ebook_app_subject", cv,
				"BOOK_ID = ?",
				new String[] { BID });
		db.close();
	}
	
	/**
	 * 更新电子书信息
	 * @param book
	 * @param db
	 */
	private void UpdateAllDataSubject(SubjectInfo book,SQLiteDatabase db)
	{
		// Every column except BOOK_ISEXSIT is rewritten, so the value set by SetBookIsExsit
		// survives a catalog refresh.
		ContentValues cv=new ContentValues();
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
		 cv.put("BOOK_UPDTIME", book.getBookUpdTime());
		 db.update("ebook_app_subject", cv, "BOOK_ID = ?", new String[]{book.getBookId().toString()});
		
	}
	
	
	/**
	 * 插入电子书信息
	 * @param book
	 * @param db
	 */
	private void InsertAllDataSubject(SubjectInfo book,SQLiteDatabase db)
	{
		ContentValues cv=new ContentValues();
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
		 cv.put("BOOK_UPDTIME", book.getBookUpdTime());
		 // A new book always starts with BOOK_ISEXSIT "0".
		 cv.put("BOOK_ISEXSIT", "0");
		 db.insert("ebook_app_subject", null, cv);
		
	}
	
	/**
	 * Links each chapter of level n to its children in level n+1 by setting its chapter list. Each
	 * chapter scans all of level n+1, so children of different parents may interleave there, as
	 * they do when parents number their children from 1. Example: level n = [A(id 1), B(id 2)] and
	 * level n+1 = [x(parent 1), z(parent 2), y(parent 1)]. A takes x and y; B takes z.
	 */
	private void CreateTree(int n) {
		List<HighPlanChapterInfo> levelChapter_1 = levelChapter.get(n);
		List<HighPlanChapterInfo> levelChapter_2 = null;
		// For the last depth there is no next level, so its chapters' lists are not touched.
		if ((n + 1) < levelChapter.size()) {
			levelChapter_2 = levelChapter.get(n + 1);
		}
		int m = 0;// 已挂到第n层的子元素个数
		for (int i = 0; i < levelChapter_1.size(); i++) {// 遍历第n层
			HighPlanChapterInfo chapter = levelChapter_1.get(i);// 第n层的元素
			List<HighPlanChapterInfo> chaps = new ArrayList<HighPlanChapterInfo>();
			if (levelChapter_2 != null) {// 如果第n+1层存在
				for (int j = 0; j < levelChapter_2.size(); j++) {// 从第n+1层的开头找第n的子元素
					if (chapter.getChapterId().toString()
							.equals(levelChapter_2.get(j).getChapterParent())) {
						chaps.add(levelChapter_2.get(j));
						HighPlanChapterInfo info= levelChapter_2.get(j);// n+1层找到有父亲ID的
						m++;
					}
				}
				// When a next level exists, a chapter with no matching children gets an empty
				// list, not null.
				chapter.setChapterLst(chaps);
				levelChapter_2.size();
			}
		}
	}
    
    /**
	 * 更新习题的收藏状态
	 * @param ques
	 */
	public void UpdateQuestion_SC(QuestionInfo ques){
		
		// Writes only isSc for this question; chapter scQues counters are not adjusted here and
		// need one of the recount paths such as UpdataHPChapterInfo or UpdateAllChapterByChild.
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		 cv.put("isSc", ques.getIsSc());
		 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		 db.close();
		
	}
	
	/**
	 * 更新习题的是否做完状态
	 * @param ques
	 */
	public void UpdateQuestion_Answer(QuestionInfo ques){
		// Writes only isAnswer for this question; chapter answer counters are left to the recount
		// paths.
		DataBaseHelper dbHelper=new DataBaseHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		 cv.put("isAnswer", ques.getIsAnswer());
		 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
		 db.close();
	}
	
	   /**
		 * 更新习题的isZw状态（在线习题不更新）
		 * @param ques
		 */
	    public void UpdateQuestion_Zw(QuestionInfo ques){
	    	// Questions whose getIsLine() is 1 are skipped before any database is opened, so
	    	// nothing is written for them.
	    	if (ques.getIsLine()!=1){
	    		DataBaseHelper dbHelper=new DataBaseHelper(context);
				SQLiteDatabase db= dbHelper.getWritableDatabase();
				ContentValues cv=new ContentValues();
				 cv.put("isZw", ques.getIsZw());
				 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
				 db.close(); 
	    	}

	    }
	    
	    
	    /**
		 * 更新知识点的做完百分比
		 * @param chap
		 */
	    public void UpdateChapter_Zw(HighPlanChapterInfo chap){
	    	// Stores the given chap_zw as is; unlike UpdateLocalDataHighPlanChapterInfo it does
	    	// not derive it from chap_zw_num and the total.
	    	DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
			ContentValues cv=new ContentValues();
			 cv.put("chap_zw", chap.getChap_zw());
			 db.update("ebook_app_highplan_c", cv, "CHAPTER_ID = ?", new String[]{""+chap.getChapterId()});
			 db.close();
	    }
	    
	/**
	 * 更新习题的错题状态（在线习题不更新）
	 * @param ques
	 */
	public void UpdateQuestion_Error(QuestionInfo ques){
		// Same guard as UpdateQuestion_Zw: the row is written only when getIsLine() is not 1, and
		// only isError changes.
		if (ques.getIsLine()!=1){
    		DataBaseHelper dbHelper=new DataBaseHelper(context);
			SQLiteDatabase db= dbHelper.getWritableDatabase();
			ContentValues cv=new ContentValues();
			 cv.put("isError", ques.getIsError());
			 db.update("ebook_app_gaofen_question", cv, "QUESTION_ID = ?", new String[]{ques.getQuestionId().toString()});
			 db.close(); 
    	}
	}
	
	/**
	 * Upserts a list of questions inside one transaction; a null or empty list commits an empty
	 * transaction, and any exception rolls back the whole batch. The database is closed in the
	 * finally block, so it is closed even when the save fails.
	 */
	public void initQuestionGF(List<QuestionInfo> qs){
	       DataBaseHelper dbHelper = new DataBaseHelper(context);
		   SQLiteDatabase db = dbHelper.getWritableDatabase();	
		   db.beginTransaction();
		   try{
			   if(qs!=null&&qs.size()>0){
				   for(QuestionInfo ques:qs){
			    	  savaques_GF(ques, db);
			      }
			   }
			   db.setTransactionSuccessful();	
		   }catch(Exception e){
			   e.printStackTrace();
		   }finally{
			   db.endTransaction();
			   db.close();
		   }
	   }
	
	/**
	 * Upsert by QUESTION_ID through the same update and insert helpers as savaques.
	 */
	private void savaques_GF(QuestionInfo ques,SQLiteDatabase db){
		Cursor c = db.rawQuery("select * from ebook_app_gaofen_question where "
				+ "QUESTION_ID = ?",
				new String[] { ques.getQuestionId().toString() });
		if (c.getCount() > 0) {
			UpdateAllDataQuestion(ques, db);
			c.close();
		} else {
			InsertAllDataQuestion(ques, db);
			c.close();
		}
	}
	
}
