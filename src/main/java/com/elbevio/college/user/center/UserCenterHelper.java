/*
 * Wraps the account web service calls: order list, app update check, sending and checking
 * verification codes, registration and password reset. Each method turns its arguments into a
 * URL-encoded form body, with nulls becoming empty through StringUtil.toEmpty, and posts it to
 * LOGIN_URL plus an endpoint name through the inherited requestStringData. When the returned
 * Message has what 1000, its obj string is parsed with Gson. A false result flag or a body that
 * cannot be parsed becomes what 9000 with a message string in obj, and success keeps 1000 with the
 * parsed object in obj. Any other what value goes back to the caller as requestStringData produced
 * it.
 */
package com.elbevio.college.user.center;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;

import com.google.gson.Gson;
import com.elbevio.college.entity.CheckNumResult;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.entity.UserCenterResult;
import com.elbevio.college.system.HttpHelper;
import com.elbevio.college.system.StringUtil;

import java.net.URLEncoder;

public class UserCenterHelper extends HttpHelper {
	/**
	 * Base address; each method adds its endpoint name, such as "userOrder" or "findPwd".
	 */
	static final String LOGIN_URL = "http://203.0.113.10/ebook/webService/";

	private Context context;

	public UserCenterHelper(Context context) {
		this.context = context;
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// Sets the inherited language field to the locale's country code, for example "CN" for the
		// zh_CN locale.
		language = config.locale.getCountry();

	}

	/**
	 * 获得用户订单
	 * 
	 * @param phoneNum
	 *            电话号码/用户名
	 * @return
	 */
	public Message getUserOrder(String phoneNum) {
		StringBuffer postData = new StringBuffer("");
		try {
			// URLEncoder form encoding turns a space into "+", so "a b" is sent as phoneNum=a+b.
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(LOGIN_URL + "userOrder",
				postData.toString());
		// Only what 1000 carries a response body in obj; other codes are returned untouched.
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				UserCenterResult userCenterResult = gson.fromJson(result,
						UserCenterResult.class);
				// A well-formed reply with a false result flag passes the server's own message on.
				// An empty body makes Gson return null, and the exception that follows is caught
				// below and becomes the fixed text.
				if (!userCenterResult.isResult()) {
					msg.what = 9000;
					msg.obj = userCenterResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = userCenterResult;
				}
			} catch (Exception e) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}

	/**
	 * 调用 updApp 接口
	 * 
	 * @param vcode
	 * @param channel
	 * @return
	 */
	public Message CVC(String vcode, String channel) {
		// Posts the two fields to the updApp endpoint, for example vcode=12&channel=abc, and
		// parses the reply the same way as getUserOrder.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("vcode="
					+ URLEncoder.encode(StringUtil.toEmpty(vcode), "UTF-8"));
			postData.append("&channel="
					+ URLEncoder.encode(StringUtil.toEmpty(channel), "UTF-8"));

		} catch (Exception e) {
		}
		Message msg = super.requestStringData(LOGIN_URL + "updApp",
				postData.toString());
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				UserCenterResult userCenterResult = gson.fromJson(result,
						UserCenterResult.class);
				if (!userCenterResult.isResult()) {
					msg.what = 9000;
					msg.obj = userCenterResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = userCenterResult;
				}
			} catch (Exception e) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}

	/**
	 * 发送验证码
	 * 
	 * @param phoneNum
	 *            电话号码
	 * @param type
	 *            类型
	 * @return
	 */
	public Message SendCheckNumber(String phoneNum,String type) {
		// Same flow as getUserOrder, but against sendChkWord and parsed into CheckNumResult.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));

			postData.append("&type="+ URLEncoder.encode(StringUtil.toEmpty(type), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(LOGIN_URL + "sendChkWord",
				postData.toString());
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				CheckNumResult cResult = gson.fromJson(result,
						CheckNumResult.class);
				if (!cResult.isResult()) {
					msg.what = 9000;
					msg.obj = cResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = cResult;
				}
			} catch (Exception e) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	
	/**
	 * 验证验证码
	 * @param phoneNum   电话号码
	 * @param word   验证码
	 * @param type  类型
	 * @return
	 */
	public Message checkPhoneNumber(String phoneNum,String word,String type) {
		// Sends phone, code and type together to chkPhone; on success obj holds the parsed
		// CheckNumResult.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&word="+ URLEncoder.encode(StringUtil.toEmpty(word), "UTF-8"));
			postData.append("&type="+ URLEncoder.encode(StringUtil.toEmpty(type), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(LOGIN_URL + "chkPhone",
				postData.toString());
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				CheckNumResult cResult = gson.fromJson(result,
						CheckNumResult.class);
				if (!cResult.isResult()) {
					msg.what = 9000;
					msg.obj = cResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = cResult;
				}
			} catch (Exception e) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * 注册用户
	 * @param phoneNum   电话号码
	 * @param pwd   密码
	 * @param grade   年级
	 * @param provice   省份
	 * @return
	 */
	public Message RegisterUser(String phoneNum,String pwd,String grade,String provice) {
		// The province value is sent under the key "provice", as written here. On success obj
		// holds a LoginResult.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&pwd="+ URLEncoder.encode(StringUtil.toEmpty(pwd), "UTF-8"));
			postData.append("&grade="+ URLEncoder.encode(StringUtil.toEmpty(grade), "UTF-8"));
			postData.append("&provice="+ URLEncoder.encode(StringUtil.toEmpty(provice), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(LOGIN_URL + "registrationUser",
				postData.toString());
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				LoginResult loginResult = gson.fromJson(result,
						LoginResult.class);
				if (!loginResult.isResult()) {
					msg.what = 9000;
					msg.obj = loginResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = loginResult;
				}
			} catch (Exception e) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * 找回密码
	 * @param phoneNum   电话号码
	 * @param pwd   密码
	 * @return
	 */
	public Message RetrievePwd(String phoneNum,String pwd) {
		// Sends the phone number with the new password to findPwd and parses the reply into
		// LoginResult, the same way as registration.
		StringBuffer postData = new StringBuffer("");
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&pwd="+ URLEncoder.encode(StringUtil.toEmpty(pwd), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(LOGIN_URL + "findPwd",
				postData.toString());
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				LoginResult loginResult = gson.fromJson(result,
						LoginResult.class);
				if (!loginResult.isResult()) {
					msg.what = 9000;
					msg.obj = loginResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = loginResult;
				}
			} catch (Exception e) {
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}

	
}
