/*
 * Creates and migrates the app's SQLite database from SQL scripts stored as raw resources. The
 * framework calls onCreate when the file does not exist and onUpgrade when its stored version is
 * below DB_VERSION. Both read a script through getSQL, split it on semicolons and run each
 * non-blank statement in turn. The context kept by the constructor is used only to open those
 * resources.
 */
package com.elbevio.college.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbevio.college.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 
 * @ClassName: DataBaseHelper 
 * @Description: 数据库帮助类
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	
	public static final String DB_NAME = "bookapp.db";
	/**
	 * Raising this makes onUpgrade run on existing files; each old version from 1 to 3 has a case
	 * below.
	 */
	private static final int DB_VERSION = 4;
	private Context context;
	
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		String initSQL = getSQL(R.raw.initdb);
		if(initSQL != null){
			List<String> sqls = StringUtil.split(initSQL, ";");
			for(String sql : sqls){
				// Pieces that are empty or only whitespace are skipped, so execSQL is never given
				// an empty statement.
				if(sql != null && !"".equals(sql.trim())){
					db.execSQL(sql);
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each version's steps fall through to the newer versions' steps, oldest first
		switch(oldVersion){
		case 1:
			// This block has no try, so a failing statement aborts the whole upgrade and the file
			// keeps its old version.
			db.execSQL("alter table ebook_app_chapter add GUIDE_Text text;");
			db.execSQL("alter table ebook_app_chapter add GUIDE_Image text;");
			db.execSQL("alter table ebook_app_chapter add GUIDE_IsShow text;");
			db.execSQL("alter table ebook_app_question add questionDate text;");
			
			// Books 3 and 4 and their chapters are removed before the updatedb script runs.
			db.delete("ebook_app_chapter", "CHAPTER_BOOKID = ?", new String[]{"3"});
			db.delete("ebook_app_chapter", "CHAPTER_BOOKID = ?", new String[]{"4"});
			db.delete("ebook_app_book", "BOOK_ID = ?", new String[]{"3"});
			db.delete("ebook_app_book", "BOOK_ID = ?", new String[]{"4"});
			String updateSQL = getSQL(R.raw.updatedb);
			if(updateSQL != null){
				List<String> sqls = StringUtil.split(updateSQL, ";");
				for(String sql : sqls){
					if(sql != null && !"".equals(sql.trim())){
						db.execSQL(sql);
					}
				}
			}
		case 2:
			// Any failure here is swallowed, so the upgrade still goes on to case 3.
			try{
				db.delete("ebook_app_chapter", "CHAPTER_BOOKID = ?", new String[]{"9"});
				db.delete("ebook_app_chapter", "CHAPTER_BOOKID = ?", new String[]{"10"});
				// Books 9 and 10 keep their rows but get BOOK_ISEXSIT 0 once their chapters are
				// deleted.
				db.execSQL("update ebook_app_book set BOOK_ISEXSIT = 0 where BOOK_ID = 9;");
				db.execSQL("update ebook_app_book set BOOK_ISEXSIT = 0 where BOOK_ID = 10;");
			}catch(Exception e){
			}
		case 3:
			// No try here either: a failing statement aborts the upgrade rather than marking the
			// file as version 4 with the script partly applied.
			String initSQL = getSQL(R.raw.updatedb_2);
			if(initSQL != null){
				List<String> sqls = StringUtil.split(initSQL, ";");
				for(String sql : sqls){
					if(sql != null && !"".equals(sql.trim())){
						db.execSQL(sql);
					}
				}
			}
			break;
		}	
	}
	
	private String getSQL(int resId){
		InputStream is = null;
		StringBuffer sb = new StringBuffer("");
		try{
			is = context.getResources().openRawResource(resId);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String temp;
			while ((temp = br.readLine()) != null){
				
				sb.append(temp).append("\n");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception e){}
			}
		}
		return sb.toString();
	}
}
