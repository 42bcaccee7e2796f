/*
 * Keeps the app's per-user state in one lazily created singleton, where almost every method opens
 * the private "College" preferences file, reads or writes one key and commits at once. Dates are
 * stored as "yyyy:MM:dd" text from getStringToday, and getTwoDay turns two such strings into a
 * whole-day difference that the getIsUpdate checks use to decide whether a refresh is due. The
 * user and statistics records are cached in fields after their first Gson parse, so saveUser,
 * setSR, ClearSR and logout keep cache and stored JSON in step. Saving either record, or the
 * book-list time, also removes the last sync time.
 */
package com.elbevio.college.system;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elbevio.college.entity.StatisticsResult;
import com.elbevio.college.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserManager {

	public static final String strKey = "PLACEHOLDER_STR_KEY";
	/**
	 * Starts at 1 and is overwritten by each successful getVersionCode call; if the package lookup
	 * fails, the last value found (or 1) is returned.
	 */
	private static int versionCode = 1;
	public static String versionName = "test";
	private static UserManager userManager = null;
	/**
	 * Cached by getChannel and returned as is when the lookup fails, so it stays empty until one
	 * lookup succeeds.
	 */
	private static String channel = "";
	private String LAST_SYNCH_TIME = "lastSynchTime";

	public int getVersionCode() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Reads the channel string from the application's manifest meta-data and keeps it in the
	 * static channel field.
	 */
	public String getChannel() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * Context from the first getInstance call; all preference access goes through it.
	 */
	private Context context = null;
	private UserInfo userInfo = null;
	/**
	 * Cached statistics record; null means it has not been loaded from the SR key yet, or ClearSR
	 * has dropped it.
	 */
	private StatisticsResult SR = null;
	private UserManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is stored; the context passed on later calls is ignored.
	 */
	public static UserManager getInstance(Context context) {

		if (userManager == null) {
			userManager = new UserManager(context);

		}
		return userManager;
	}
	
	/**
	 * Returns the date saved by saveUpdateTimeByBID under "UPTIME" plus the id, or null when
	 * nothing is stored.
	 */
	public String getUpdateTimeByBID(Integer BID)
	{
		String T = null;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String JH = prefs.getString("UPTIME"+BID, "");
		if (! TextUtils.isEmpty(JH)) {
			T = JH;
		}
		return T;

	}
	
	/**
	 * Returns true when no date is saved or the difference can't be computed, and false only while
	 * the saved date is fewer than 7 whole days away in either direction. For example, a date
	 * saved six days ago gives "6" and false, while seven days ago gives true.
	 */
	public boolean getIsUpdateByBIDToTime(Integer BID)
	{
		boolean isup= true;
		String OTime = getUpdateTimeByBID(BID);
		String NTime = getStringToday();
		if (!TextUtils.isEmpty(OTime)&&!TextUtils.isEmpty(NTime)) {
			String nday = getTwoDay(NTime, OTime);
			if (!TextUtils.isEmpty(nday)) {
				
				int day = Integer.parseInt(nday);
				if (day < 7&& day > -7) {
					isup = false;
				}
			}
		}
		return isup;
	}
	
	
	
	/**
	 * Stamps today's date for the id, which restarts the seven-day window checked by
	 * getIsUpdateByBIDToTime.
	 */
	public void saveUpdateTimeByBID(Integer BID)
	{
		String NTime = getStringToday();
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("UPTIME"+BID, NTime);
		editor.commit();
	}
	
	public String getUpdateTimeBySKG()
	{
		String T = null;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String JH = prefs.getString("UPTIME_SKG", "");
		if (!TextUtils.isEmpty(JH)) {
			T = JH;
		}
		return T;
		
	}
	
	public String getUpdateTimeByGF()
	{
		String T = null;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String JH = prefs.getString("UPTIME_GF", "");
		if (!TextUtils.isEmpty(JH)) {
			T = JH;
		}
		return T;
		
	}
	public void saveUpdateTimeBySKG()
	{
		String NTime = getStringToday();
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("UPTIME_SKG", NTime);
		editor.commit();
	}
	
	
	/**
	 * Type 0 checks the UPTIME_SKG stamp and every other value checks UPTIME_GF. The window here
	 * is a single day, so only a stamp from today (difference 0) returns false.
	 */
	public boolean getIsUpdateByType(int type)
	{
		boolean isup= true;
		String OTime ;
		if (type == 0) {
			 OTime = getUpdateTimeBySKG();
		}else
		{
			 OTime = getUpdateTimeByGF();
		}
		String NTime = getStringToday();
		if (!TextUtils.isEmpty(OTime)&&!TextUtils.isEmpty(NTime)) {
			String nday = getTwoDay(NTime, OTime);
			if (!TextUtils.isEmpty(nday)) {
				
				int day = Integer.parseInt(nday);
				if (day < 1&& day > -1) {
					isup = false;
				}
			}
		}
		return isup;
	}
	
	/**
	 * Null or empty input is ignored, so a blank value never overwrites the stored TIME_ZK date.
	 */
	public void saveTimeByZK(String ztime)
	{
		if (!TextUtils.isEmpty(ztime)) {
			SharedPreferences preferences = context.getSharedPreferences(
					"College", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("TIME_ZK", ztime);
			editor.commit();
		}
	}
	
	public String GetTimeByZK()
	{
		String T = null;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String JH = prefs.getString("TIME_ZK", "");
		if (!TextUtils.isEmpty(JH)) {
			T = JH;
		}
		return T;
		
	}
	
	/**
	 * Returns today minus the TIME_ZK date as a day count in text, for example "3" when that date
	 * was three days ago or a negative number when it lies ahead. It returns "" when nothing is
	 * stored or parsing fails.
	 */
	public String GetTimeToNowByZK()
	{
		String OTime = GetTimeByZK();
		String NTime = getStringToday();
		if (!TextUtils.isEmpty(OTime)&&!TextUtils.isEmpty(NTime)) {
			String nday = getTwoDay(NTime, OTime);
			if (!TextUtils.isEmpty(nday)) {
				return nday;
			}
		}
		return "";
	}
	public void saveUpdateTimeByGF()
	{
		String NTime = getStringToday();
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("UPTIME_GF", NTime);
		editor.commit();
	}
	
	/**
	 * Parses both "yyyy:MM:dd" strings, subtracts sj2 from sj1 and integer-divides the millisecond
	 * gap by 86,400,000, so partial days are truncated toward zero. Any parse failure is swallowed
	 * and gives "", which the callers treat as no usable difference.
	 */
	public String getTwoDay(String sj1, String sj2) {
		 
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy:MM:dd");
		String day = "";
		try {
			Date date = myFormatter.parse(sj1);
			Date mydate = myFormatter.parse(sj2);
			long l = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
			day = l + "";
		} catch (Exception e) {
			
		}
		return day;
	}
	

	/**
	 * Uses the same pattern that getTwoDay parses; if the two patterns differ, parsing fails and
	 * the BID and type checks always report that an update is due.
	 */
	public String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/**
	 * Returns the id saved under "ZTNCID" plus the book id, or null when absent. Because -1 is the
	 * missing marker, a stored -1 also reads as null.
	 */
	public Integer getZTNowIDByBID(Integer BID) {
		Integer CID = null;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		int ZTCID = prefs.getInt("ZTNCID" + BID, -1);
		if (ZTCID != -1) {
			CID = ZTCID;
		}
		return CID;

	}

	public void saveZTNowIDByBID(Integer BID, Integer CID) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("ZTNCID" + BID, CID);
		editor.commit();
	}

	/**
	 * Unlike getZTNowIDByBID, this returns -1 rather than null when no book is stored.
	 */
	public Integer getNowBookID() {
		int BID = -1;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		int JH = prefs.getInt("NOW_BOOKID", -1);
		if (JH != -1) {
			BID = JH;
		}
		return BID;
	}

	public void saveNowBookID(Integer BID) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("NOW_BOOKID", BID);
		editor.commit();
	}
	/**
	 * Returns -1 when no subject is stored, the same marker the preference lookup uses for a
	 * missing key.
	 */
	public Integer getNowSubjectID() {
		int BID = -1;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		int JH = prefs.getInt("NOW_SUBJECTID", -1);
		if (JH != -1) {
			BID = JH;
		}
		return BID;
	}

	public void saveNowSubjectID(Integer BID) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("NOW_SUBJECTID", BID);
		editor.commit();
	}
	/**
	 * Empty and missing entries both come back as null.
	 */
	public String getJHByBID(Integer BID) {
		String JHinfo = null;
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String JH = prefs.getString("JH" + BID, "");
		if (JH != null && !JH.equals("")) {
			JHinfo = JH;
		}
		return JHinfo;

	}

	public void saveJHByBID(Integer BID, String jh) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("JH" + BID, jh);
		editor.commit();
	}
	
	/**
	 * Encodes today as year*1000 plus day of year, so day 45 of year Y gives Y*1000+45. It returns
	 * false only when SaveODQ_Day stored that exact text, so the check passes at most once per
	 * calendar day.
	 */
	public boolean CheckODQ_Day()
	{
		
		SharedPreferences prefs = context.getSharedPreferences("College",Activity.MODE_PRIVATE);
		String lastday = prefs.getString("ODQ_Day", "");
		Calendar calendar= Calendar.getInstance();
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		if (lastday.equals(day+"")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Must use the same encoding as CheckODQ_Day, which compares the stored text exactly.
	 */
	public void SaveODQ_Day()
	{
		SharedPreferences preferences = context.getSharedPreferences("College",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		Calendar calendar= Calendar.getInstance();
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		editor.putString("ODQ_Day", day+"");
		editor.commit();
	}

	
	/**
	 * Parses the SR JSON on first use and caches the result, and later calls reuse the cached
	 * object. The time field holds a day-of-month number as text, which is filled with today's
	 * when empty. The user name is copied from the cached user when one is loaded.
	 */
	public StatisticsResult getSR() {
		if (SR == null) {
			SharedPreferences prefs = context.getSharedPreferences("College",
					Activity.MODE_PRIVATE);
			String SRtext = prefs.getString("SR", null);

			if (SRtext != null && !"".equals(SRtext)) {
				Gson gson = new Gson();
				try {
					SR = gson.fromJson(SRtext, StatisticsResult.class);

				} catch (Exception e) {
					// On a parse failure a fresh record gets today's day and is returned early,
					// skipping the user-name copy below.
					if (SR == null) {
						SR = new StatisticsResult();
					}
					
					if (SR.getSRTime().equals("")) {
						Calendar calendar= Calendar.getInstance();
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						SR.setSRTime(day+"");
					}
					return SR;
				}
			}
		}
		if (SR == null) {
			SR = new StatisticsResult();
		}
		// Only the cached user field is used here; it is not loaded from storage.
		if (userInfo != null) {
			SR.setUserName(userInfo.getUserName());
		}
		if (SR.getSRTime().equals("")) {
			Calendar calendar= Calendar.getInstance();
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			SR.setSRTime(day+"");
		}
		return SR;
	}
	
	/**
	 * Returns true when the record's day-of-month differs from today's, so a stored "14" on the
	 * 15th gives true. Only the day of month is compared, so a stored "15" matches the 15th of any
	 * month.
	 */
	public boolean CheckSRTime_ToSubmit()
	{
		if (SR == null) {
			// Called for its side effect of filling the SR field; the return value isn't needed.
			getSR();
		}
		
		Calendar calendar= Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (SR.getSRTime().equals(day+"")) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Returns the stored JSON directly, without the cache or the defaults getSR applies; it is
	 * null when nothing is saved.
	 */
	public String getSR_JSON() {
			SharedPreferences prefs = context.getSharedPreferences("College",
					Activity.MODE_PRIVATE);
			String SRtext = prefs.getString("SR", null);
			return SRtext;
	}
	/**
	 * Only replaces the cached record; nothing is written until SaveSR.
	 */
	public void setSR(StatisticsResult sr_) {
		SR = sr_;
	}
	/**
	 * Serialises the cached record into the SR key and removes the last sync time in the same
	 * commit.
	 */
	public void SaveSR() {
		Gson gson = new Gson();
		if (userInfo != null && SR != null) {
			SR.setUserName(userInfo.getUserName());
		}
		String SRtext =gson.toJson(SR);
		SharedPreferences preferences = context.getSharedPreferences("College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("SR", SRtext);
		editor.remove(LAST_SYNCH_TIME);//清掉上次同步时间
		editor.commit();
	}
	/**
	 * Re-reads the stored JSON and replaces the cached record even if one is already loaded,
	 * applying none of getSR's defaults. It returns null when nothing is stored or parsing fails,
	 * and an empty record when the JSON parses to null.
	 */
	public StatisticsResult renovateSR() {
			SharedPreferences prefs = context.getSharedPreferences("College",
					Activity.MODE_PRIVATE);
			String SRtext = prefs.getString("SR", null);
			if (SRtext != null && !"".equals(SRtext)) {
				Gson gson = new Gson();
				try {
				SR = gson.fromJson(SRtext, StatisticsResult.class);
				} catch (Exception e) {
					return null;
				}
				if( SR == null){
					SR = new StatisticsResult();
				}
				return SR;
			}
		return null;
	}
	/**
	 * Clears both the cache and the stored JSON, so the next getSR builds an empty record with
	 * today's day.
	 */
	public void ClearSR()
	{
		 SR = null;
		
		SharedPreferences preferences = context.getSharedPreferences("College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("SR");
		editor.commit();
		
	}
	/**
	 * 保存用户信息
	 */
	public void saveUser(UserInfo userInfo) {
		Gson gson = new Gson();
		String userInfoText = gson.toJson(userInfo);
		// The cache is set together with the stored JSON, so getUserInfo returns this object
		// without parsing again.
		this.userInfo = userInfo;
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userInfo", userInfoText);
		editor.remove(LAST_SYNCH_TIME);//清掉上次同步时间
		editor.commit();
		
	}

	/**
	 * Null or blank times are ignored, leaving both the previous value and the sync time
	 * untouched.
	 */
	public void saveBookListUpdateTime(String time) {
		if (time == null || time.trim().length() == 0) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("BOOKLISTUPDATETIME", time);
		editor.remove(LAST_SYNCH_TIME);//清掉上次同步时间
		editor.commit();
	}

	public String getBookListUpdateTime() {
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String time = prefs.getString("BOOKLISTUPDATETIME", "");
		return time;
	}

	public String getNetV() {
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String NetV = prefs.getString("NETV", "");
		return NetV;
	}

	public void setNetV(String netV_) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("NETV", netV_);
		editor.commit();
	}

	public String getIndexState() {
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		String index = prefs.getString("INDEXSTATE", "");
		return index;
	}

	public void setIndexState(String indexState_) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("INDEXSTATE", indexState_);
		editor.commit();
	}

	public void setIsFirstLogin(boolean isFirstLogin_) {
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("ISFIRSTLOGIN", isFirstLogin_);
		editor.commit();
	}

	/**
	 * Defaults to true until setIsFirstLogin stores a value.
	 */
	public boolean getIsFirstLogin() {
		SharedPreferences prefs = context.getSharedPreferences("College",
				Activity.MODE_PRIVATE);
		boolean isFirstLogin = prefs.getBoolean("ISFIRSTLOGIN", true);
		return isFirstLogin;
	}

	/**
	 * 获取用户信息
	 */
	public UserInfo getUserInfo() {
		// When nothing is stored or the JSON fails to parse, a new empty UserInfo is returned
		// without being cached, so each such call builds another one. A parsed record stays cached
		// until logout.
		if (userInfo == null) {
			SharedPreferences prefs = context.getSharedPreferences("College",
					Activity.MODE_PRIVATE);
			String userInfoText = prefs.getString("userInfo", null);
			if (userInfoText == null || "".equals(userInfoText)) {
				return new UserInfo();
			} else {

				Gson gson = new Gson();
				try {
					userInfo = gson.fromJson(userInfoText, UserInfo.class);
				} catch (Exception e) {
					return new UserInfo();//解析过程出现异常
				}

			}
		}
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
	
	/**
	 * 获取上次统计的同步日期
	 */
	public String getLastSynchTime(){
		// Empty when no sync time was ever saved or when a save of the user, statistics or
		// book-list time has removed it.
		SharedPreferences share = context.getSharedPreferences("College", context.MODE_PRIVATE);
		return share.getString(LAST_SYNCH_TIME, "");
	}
	
	public void refreshLastSynchTime(String time)
	{
		SharedPreferences preferences = context.getSharedPreferences("College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LAST_SYNCH_TIME, time);
		editor.commit();
	}
	
	
	/**
	 * 用户退出登录
	 */
	public void logout() {
		// Only the user record and its cache are removed; statistics, the sync time and the other
		// keys remain.
		SharedPreferences preferences = context.getSharedPreferences(
				"College", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("userInfo");
		editor.commit();// 清除用户信息
		userInfo = null;
	}

}
