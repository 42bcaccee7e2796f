/*
 * Wraps the book service's form-encoded POST endpoints for book lists, verification codes,
 * registration and password recovery, each returning an android.os.Message. Every method builds a
 * URL-encoded body and passes it, along with an endpoint name appended to LOGIN_URL, to the
 * inherited requestStringData. Only when that reply has what 1000 is msg.obj parsed as JSON with
 * Gson into the matching result type. A result whose isResult() is false becomes what 9000 with
 * the server's message, and a parse failure becomes 9000 with a fixed text. Any other reply code
 * passes through untouched.
 */
package com.elbevio.college.book;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;

import com.google.gson.Gson;
import com.elbevio.college.entity.BookResult;
import com.elbevio.college.entity.CheckNumResult;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.system.HttpHelper;
import com.elbevio.college.system.SharedDataManager;
import com.elbevio.college.system.StringUtil;

import java.net.URLEncoder;

public class BookHelper extends HttpHelper{

	private Context context = null;// 上下文实例
	private SharedDataManager sharedDataManager = null;
	
	/**
	 * Stores the country code of the device's current locale in the inherited language field once,
	 * so a later locale change does not reach an existing instance.
	 */
	public BookHelper(Context context) {
		this.context = context;
		sharedDataManager = SharedDataManager.getInstance(context);
		Resources resource = context.getResources();
		Configuration config = resource.getConfiguration();
		language = config.locale.getCountry();
	}
	
	/**
	 * Base of every endpoint; each method appends its endpoint name with no separator, so the
	 * trailing slash is required.
	 */
	static final String LOGIN_URL = "http://203.0.113.10/ebook/webService/";
	
	
	/**
	 * 获取书籍列表
	 * 返回码 1000 表示成功，9000 表示失败
	 * @param nid：以 subId 提交
	 * @param ntime：前一次成功的更新时间
	 * @param date：以 time 提交的时间
	 * @param channel：渠道代码
	 */
	public Message getBookList(String nid, String ntime, String date,
			String channel){
		// Each value is URL-encoded as UTF-8, so a date of "a b" is sent as "time=a+b". An
		// encoding failure is swallowed, leaving the body with only the fields appended before it.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("time=" + URLEncoder.encode(StringUtil.toEmpty(date),
					"UTF-8"));
			postData.append("&channel=" + URLEncoder.encode(StringUtil.toEmpty(channel),
					"UTF-8"));
			postData.append("&subId=" + URLEncoder.encode(StringUtil.toEmpty(nid),
					"UTF-8"));
			postData.append("&upTime=" + URLEncoder.encode(StringUtil.toEmpty(ntime),
					"UTF-8"));
		} catch (Exception ex) {

		}
		// Only the 1000 reply is post-processed, and its obj is cast to String below, so
		// requestStringData must put the raw response body there on success.
		Message msg = super.requestStringData(LOGIN_URL
				+ "userLibrary", postData.toString());
		if(msg.what == 1000){
			String result = (String)msg.obj;
			try{
				// Gson returns null for an empty body, which makes isResult() throw; that case and
				// malformed JSON both land in the catch and report 9000 with the fixed
				// parse-failure text.
				Gson gson = new Gson();
				BookResult bResult = gson.fromJson(result,
						BookResult.class);
				if (bResult.isResult() == false) {
					msg.what = 9000;
					msg.obj = bResult.getMsg();
				} else {
					// On success what stays 1000 but obj changes from the raw string to the parsed
					// BookResult, so handlers must decide how to cast obj by checking what.
					msg.what = 1000;
					msg.obj = bResult;
				}
			}catch (Exception ex) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * 获取书籍列表
	 * @param bookId：书籍编号
	 * @param time：时间
	 */
	public Message getNBookList(String bookId, String time){
		// Same flow as getBookList against the bookList endpoint, sending only time and bookId.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("time=" + URLEncoder.encode(StringUtil.toEmpty(time),
					"UTF-8"));
			postData.append("&bookId=" + URLEncoder.encode(StringUtil.toEmpty(bookId),
					"UTF-8"));
		} catch (Exception ex) {

		}
		Message msg = super.requestStringData(LOGIN_URL
				+ "bookList", postData.toString());
		if(msg.what == 1000){
			String result = (String)msg.obj;
			try{
				Gson gson = new Gson();
				BookResult bResult = gson.fromJson(result,
						BookResult.class);
				if (bResult.isResult() == false) {
					msg.what = 9000;
					msg.obj = bResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = bResult;
				}
			}catch (Exception ex) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * Requests a code for phoneNum at sendChkWord, sending type as given. Success yields a
	 * CheckNumResult in obj.
	 */
	public Message SendCheckNumber(String phoneNum, String type){
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum=" + URLEncoder.encode(StringUtil.toEmpty(phoneNum),
					"UTF-8"));
			postData.append("&type=" + URLEncoder.encode(StringUtil.toEmpty(type),
					"UTF-8"));
		} catch (Exception ex) {

		}
		Message msg = super.requestStringData(LOGIN_URL
				+ "sendChkWord", postData.toString());
		if(msg.what == 1000){
			String result = (String)msg.obj;
			try{
				Gson gson = new Gson();
				CheckNumResult cResult = gson.fromJson(result,
						CheckNumResult.class);
				if (cResult.isResult() == false) {
					msg.what = 9000;
					msg.obj = cResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = cResult;
				}
			}catch (Exception ex) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * Checks the code word for phoneNum at chkPhone, reusing CheckNumResult, so a rejection's text
	 * also comes from getMsg().
	 */
	public Message checkPhoneNumber(String phoneNum, String word, String type){
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum=" + URLEncoder.encode(StringUtil.toEmpty(phoneNum),
					"UTF-8"));
			postData.append("&word=" + URLEncoder.encode(StringUtil.toEmpty(word),
					"UTF-8"));
			postData.append("&type=" + URLEncoder.encode(StringUtil.toEmpty(type),
					"UTF-8"));
		} catch (Exception ex) {

		}
		Message msg = super.requestStringData(LOGIN_URL
				+ "chkPhone", postData.toString());
		if(msg.what == 1000){
			String result = (String)msg.obj;
			try{
				Gson gson = new Gson();
				CheckNumResult cResult = gson.fromJson(result,
						CheckNumResult.class);
				if (cResult.isResult() == false) {
					msg.what = 9000;
					msg.obj = cResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = cResult;
				}
			}catch (Exception ex) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}

	/**
	 * Registers a user at registrationUser, sending the field name provice spelled as written. A
	 * parsed LoginResult is placed in obj on success.
	 */
	public Message RegisterUser(String phoneNum, String pwd, String grade, String provice){
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum=" + URLEncoder.encode(StringUtil.toEmpty(phoneNum),
					"UTF-8"));
			postData.append("&pwd=" + URLEncoder.encode(StringUtil.toEmpty(pwd),
					"UTF-8"));
			postData.append("&grade=" + URLEncoder.encode(StringUtil.toEmpty(grade),
					"UTF-8"));
			postData.append("&provice=" + URLEncoder.encode(StringUtil.toEmpty(provice),
					"UTF-8"));
		} catch (Exception ex) {

		}
		Message msg = super.requestStringData(LOGIN_URL
				+ "registrationUser", postData.toString());
		if(msg.what == 1000){
			String result = (String)msg.obj;
			try{
				Gson gson = new Gson();
				LoginResult lResult = gson.fromJson(result,
						LoginResult.class);
				if (lResult.isResult() == false) {
					msg.what = 9000;
					msg.obj = lResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = lResult;
				}
			}catch (Exception ex) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * 找回密码
	 */
	public Message RetrievePwd(String phoneNum, String pwd){
		// Sends phoneNum and pwd to findPwd and parses the reply as a LoginResult, with the same
		// 1000/9000 mapping as the other methods.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum=" + URLEncoder.encode(StringUtil.toEmpty(phoneNum),
					"UTF-8"));
			postData.append("&pwd=" + URLEncoder.encode(StringUtil.toEmpty(pwd),
					"UTF-8"));
		} catch (Exception ex) {

		}
		Message msg = super.requestStringData(LOGIN_URL
				+ "findPwd", postData.toString());
		if(msg.what == 1000){
			String result = (String)msg.obj;
			try{
				Gson gson = new Gson();
				LoginResult cResult = gson.fromJson(result,
						LoginResult.class);
				if (cResult.isResult() == false) {
					msg.what = 9000;
					msg.obj = cResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = cResult;
				}
			}catch (Exception ex) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
}
