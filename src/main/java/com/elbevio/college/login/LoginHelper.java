/*
 * Wraps the account web-service calls as synchronous methods: login, sending and checking SMS
 * codes, registration, profile edits, password changes and a list fetch. Each method builds a
 * URL-encoded form body, posts it through the inherited requestStringData, and reshapes the
 * Message that comes back. On status 1000 the JSON body is parsed with Gson into LoginResult or
 * CheckNumResult. A false result flag turns the message into 9000 carrying the server's text,
 * while a true flag keeps 1000 with the parsed object in obj. Any other status passes back
 * unchanged, so callers must check what before casting obj.
 */
package com.elbevio.college.login;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;

import com.google.gson.Gson;
import com.elbevio.college.entity.CheckNumResult;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.system.HttpHelper;
import com.elbevio.college.system.StringUtil;

import java.net.URLEncoder;

public class LoginHelper extends HttpHelper {

	/**
	 * Base address that every endpoint name is appended to, so login posts to this prefix plus
	 * "login"; changing it moves all calls together.
	 */
	static final String LOGIN_URL = "http://203.0.113.10/ebook/webService/";
	private Context context;

	public LoginHelper(Context context) {
		this.context = context;
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// Stores the country part of the current locale, for example "CN" on a zh_CN device, in
		// the language field inherited from HttpHelper; it is read once here and not refreshed if
		// the locale later changes.
		language = config.locale.getCountry();
	}

	/**
	 * On success msg.obj holds a LoginResult, but on a server rejection it holds the server's
	 * message string instead, so the type of obj depends on what.
	 */
	public Message loginCheck(String username, String passwd) {
		StringBuffer postData = new StringBuffer("");
		final String url = LOGIN_URL + "login";
		try {
			// Values are URL-encoded under fixed keys, so username "a b" and password "x&y" give
			// the body "username=a+b&pwd=x%26y", and a literal ampersand cannot split a field.
			postData.append("username="
					+ URLEncoder.encode(StringUtil.toEmpty(username), "UTF-8"));
			postData.append("&pwd="
					+ URLEncoder.encode(StringUtil.toEmpty(passwd), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
		// 1000: success, 9000: failure
		if (msg.what == 1000) {
			// obj is assumed to hold the response text whenever what is 1000; the cast would throw
			// outside this try if it held anything else.
			String result = (String) msg.obj;
			try {
				Gson gson = new Gson();
				LoginResult loginResult = gson.fromJson(result,
						LoginResult.class);
				// A well-formed reply whose result flag is false is still reported as failure,
				// with getMsg() as the text for the caller to show.
				if (!loginResult.isResult()) {
					msg.what = 9000;
					msg.obj = loginResult.getMsg();
				} else {
					msg.what = 1000;
					msg.obj = loginResult;
				}
			} catch (Exception e) {
				// Malformed JSON ends here, as does an empty body, for which Gson returns null so
				// that isResult throws. Both become 9000 with a fixed error string instead of
				// propagating.
				e.printStackTrace();
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	/**
	 * Sends a caller-built JSON string as the json form field, together with the userid and openid
	 * identifiers; the reply is read with the same LoginResult shape as login.
	 */
	public Message SubmitSR(String json,String userid,String openid) {
		StringBuffer postData = new StringBuffer("");
		final String url = LOGIN_URL + "SR";
		try {
			postData.append("userid="
					+ URLEncoder.encode(StringUtil.toEmpty(userid), "UTF-8"));
			postData.append("&openid="
					+ URLEncoder.encode(StringUtil.toEmpty(openid), "UTF-8"));
			postData.append("&json="
					+ URLEncoder.encode(StringUtil.toEmpty(json), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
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
				// Unlike loginCheck, this parse failure is not printed, only converted to 9000.
				msg.what = 9000;
				msg.obj = "结果不能解析";
			}
		}
		return msg;
	}
	
	
	/**
	 * 发送验证码
	 */
	public Message SendCheckNumber(String phoneNum,String type) {
		StringBuffer postData = new StringBuffer("");
		// Requests a verification code for phoneNum with type passed through as given; the reply
		// is parsed as CheckNumResult rather than LoginResult.
		final String url = LOGIN_URL + "sendChkWord";
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&type=" + URLEncoder.encode(StringUtil.toEmpty(type), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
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
	 * 校验验证码
	 */
	public Message checkPhoneNumber(String phoneNum,String word,String type) {
		StringBuffer postData = new StringBuffer("");
		// Submits the code word the user entered for phoneNum; the fields go in the order
		// phoneNum, word, type.
		final String url = LOGIN_URL + "chkPhone";
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&word=" + URLEncoder.encode(StringUtil.toEmpty(word), "UTF-8"));
			postData.append("&type=" + URLEncoder.encode(StringUtil.toEmpty(type), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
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
	
	public Message getList() {
		StringBuffer postData = new StringBuffer("");
		// Takes no parameters and posts an empty body, so the server sees no form fields; the
		// reply reuses the CheckNumResult shape.
		final String url = LOGIN_URL + "getListInfo";
		Message msg = super.requestStringData(url, postData.toString());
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
	 * 修改昵称校验
	 * @param text 修改内容
	 */
	public Message AlterNickName(String userid,String openid,String text,String sinaid,String type) {
		StringBuffer postData = new StringBuffer("");
		// Sends text and its type to editUser, identifying the account by userid, openid and
		// sinaid together.
		final String url = LOGIN_URL + "editUser";
		try {
			postData.append("userid="
					+ URLEncoder.encode(StringUtil.toEmpty(userid), "UTF-8"));
			postData.append("&openid="
					+ URLEncoder.encode(StringUtil.toEmpty(openid), "UTF-8"));
			postData.append("&sinaid="
					+ URLEncoder.encode(StringUtil.toEmpty(sinaid), "UTF-8"));
			postData.append("&text="
					+ URLEncoder.encode(StringUtil.toEmpty(text), "UTF-8"));
			postData.append("&type="
					+ URLEncoder.encode(StringUtil.toEmpty(type), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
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
	 * 修改信息
	 */
	public Message AlterUserInfo(String phoneNum,String openid,String grade,String provice,String sinaid) {
		StringBuffer postData = new StringBuffer("");
		final String url = LOGIN_URL + "updUserInfo";
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&openid="
					+ URLEncoder.encode(StringUtil.toEmpty(openid), "UTF-8"));
			postData.append("&sinaid="
					+ URLEncoder.encode(StringUtil.toEmpty(sinaid), "UTF-8"));
			postData.append("&grade="
					+ URLEncoder.encode(StringUtil.toEmpty(grade), "UTF-8"));
			// The key is spelled provice, the same as the parameter, and the server receives
			// exactly this spelling.
			postData.append("&provice="
					+ URLEncoder.encode(StringUtil.toEmpty(provice), "UTF-8"));
		} catch (Exception e) {
			
		}
		Message msg = super.requestStringData(url, postData.toString());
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
	 * 注册用户
	 */
	public Message RegisterUser(String phoneNum,String pwd,String grade,String provice) {
		StringBuffer postData = new StringBuffer("");
		// Creates an account from phone number, password, grade and province; a successful reply
		// is returned as a LoginResult, just as login returns one.
		final String url = LOGIN_URL + "registrationUser";
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&pwd="
					+ URLEncoder.encode(StringUtil.toEmpty(pwd), "UTF-8"));
			postData.append("&grade="
					+ URLEncoder.encode(StringUtil.toEmpty(grade), "UTF-8"));
			postData.append("&provice="
					+ URLEncoder.encode(StringUtil.toEmpty(provice), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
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
	 * 修改密码
	 */
	public Message AlterPwd(String phoneNum,String openid,String old_pwd,String new_pwd) {
		StringBuffer postData = new StringBuffer("");
		// The old and new passwords go under the camel-case keys oldPwd and newPwd, although the
		// parameters use underscores.
		final String url = LOGIN_URL + "updPwd";
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&openid="
					+ URLEncoder.encode(StringUtil.toEmpty(openid), "UTF-8"));
			postData.append("&oldPwd="
					+ URLEncoder.encode(StringUtil.toEmpty(old_pwd), "UTF-8"));
			postData.append("&newPwd="
					+ URLEncoder.encode(StringUtil.toEmpty(new_pwd), "UTF-8"));
		} catch (Exception e) {
		}
		Message msg = super.requestStringData(url, postData.toString());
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
	 */
	public Message RetrievePwd(String phoneNum,String pwd) {
		StringBuffer postData = new StringBuffer("");
		// Posts only the phone number and the new pwd value to findPwd; no verification code is
		// part of this body.
		final String url = LOGIN_URL + "findPwd";
		try {
			postData.append("phoneNum="
					+ URLEncoder.encode(StringUtil.toEmpty(phoneNum), "UTF-8"));
			postData.append("&pwd="
					+ URLEncoder.encode(StringUtil.toEmpty(pwd), "UTF-8"));
		} catch (Exception e) {
		}
		// As in every method here, a status other than 1000 skips parsing, and the Message from
		// requestStringData is returned as it came.
		Message msg = super.requestStringData(url, postData.toString());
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
