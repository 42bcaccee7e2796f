package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's store and request logic: accounts, SMS codes, feedback and posted statistics,
 * seeded from stubs/server/seed.json. Each request method takes the form fields of one request and
 * returns its JSON reply, with the field names of the app's result classes.
 */
public class Store {

	/** One account, with the field names of the app's UserInfo. The password is never sent. */
	public static class User {
		public int userId;
		public String userName = "";
		public String userPassword = "";
		public String userNickname = "";
		public String userSex = "";
		public String userClassCN = "";
		public String userProvinceCN = "";
		public String userOpenId = "";
		public String sinaUid = "";
	}

	/** One post to SR: who sent it and the statistics JSON as sent. */
	public record Statistics(String userid, String openid, String sinaid, String json) {
	}

	static final String AVATAR_URL = "http://cdn.example/upload/avatar/";

	private final List<User> users = new ArrayList<>();
	/** SMS code by phone + "|" + type. */
	private final Map<String, String> codes = new HashMap<>();
	/** phone + "|" + type whose code chkPhone accepted. */
	private final Set<String> checked = new HashSet<>();
	private final List<String> feedback = new ArrayList<>();
	private final List<Statistics> statistics = new ArrayList<>();
	private final JsonArray gradeList;
	private final JsonArray provinceList;
	private final SecureRandom random = new SecureRandom();

	public Store(Path seedFile) {
		JsonObject seed;
		try {
			seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Gson gson = new Gson();
		for (JsonElement user : seed.getAsJsonArray("users")) {
			users.add(gson.fromJson(user, User.class));
		}
		gradeList = seed.getAsJsonArray("gradeList");
		provinceList = seed.getAsJsonArray("provinceList");
	}

	/** The last SMS code sent to a phone for a type ("0" register, "1" find password), or null. */
	public synchronized String smsCode(String phone, String type) {
		return codes.get(phone + "|" + type);
	}

	/** The account whose user name is this phone, or null. */
	public synchronized User user(String phone) {
		for (User u : users) {
			if (u.userName.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The feedback texts stored by editUser type "ques", oldest first. */
	public synchronized List<String> feedbackTexts() {
		return new ArrayList<>(feedback);
	}

	/** The statistics posted to SR, oldest first. */
	public synchronized List<Statistics> statistics() {
		return new ArrayList<>(statistics);
	}

	// ---- accounts

	synchronized JsonObject login(Map<String, String> p) {
		User u = user(value(p, "username"));
		if (u == null) {
			return refused(1001, "该手机号未注册");
		}
		if (!u.userPassword.equals(value(p, "pwd"))) {
			return refused(1002, "密码错误");
		}
		return withUser(ok("登录成功"), u);
	}

	synchronized JsonObject sendChkWord(Map<String, String> p) {
		String phone = value(p, "phoneNum");
		String type = value(p, "type");
		if (!phone.matches("\\d{11}")) {
			return refused(1102, "手机号应为11位数字");
		}
		if (!type.equals("0") && !type.equals("1")) {
			return failed("验证类型错误");
		}
		if (type.equals("0") && user(phone) != null) {
			return refused(1101, "该手机号已注册");
		}
		if (type.equals("1") && user(phone) == null) {
			return refused(1103, "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "|" + type, code);
		checked.remove(phone + "|" + type);
		System.out.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + code);
		return ok("发送成功");
	}

	synchronized JsonObject chkPhone(Map<String, String> p) {
		String type = value(p, "type");
		String key = value(p, "phoneNum") + "|" + type;
		String code = codes.get(key);
		if (code == null || !code.equals(value(p, "word"))) {
			return failed("验证码错误");
		}
		checked.add(key);
		JsonObject reply = ok("验证成功");
		if (type.equals("0")) {
			reply.add("gradeList", gradeList.deepCopy());
			reply.add("provinceList", provinceList.deepCopy());
		}
		return reply;
	}

	synchronized JsonObject registrationUser(Map<String, String> p) {
		String phone = value(p, "phoneNum");
		String key = phone + "|0";
		if (!checked.contains(key)) {
			return failed("请先验证手机号");
		}
		if (user(phone) != null) {
			return failed("该手机号已注册");
		}
		if (value(p, "pwd").isEmpty()) {
			return failed("请输入密码");
		}
		User u = new User();
		u.userId = nextUserId();
		u.userName = phone;
		u.userPassword = value(p, "pwd");
		u.userClassCN = value(p, "grade");
		u.userProvinceCN = value(p, "provice");
		users.add(u);
		codes.remove(key);
		checked.remove(key);
		return withUser(ok("注册成功"), u);
	}

	synchronized JsonObject findPwd(Map<String, String> p) {
		String phone = value(p, "phoneNum");
		String key = phone + "|1";
		User u = user(phone);
		if (!checked.contains(key) || u == null) {
			return failed("请先验证手机号");
		}
		if (value(p, "pwd").isEmpty()) {
			return failed("请输入密码");
		}
		u.userPassword = value(p, "pwd");
		codes.remove(key);
		checked.remove(key);
		return ok("密码修改成功");
	}

	synchronized JsonObject updPwd(Map<String, String> p) {
		User u = find(value(p, "phoneNum"), value(p, "openid"), "");
		if (u == null) {
			return refused(1001, "用户不存在");
		}
		if (!u.userPassword.equals(value(p, "oldPwd"))) {
			return refused(1002, "原密码错误");
		}
		if (value(p, "newPwd").isEmpty()) {
			return refused(1004, "请输入新密码");
		}
		u.userPassword = value(p, "newPwd");
		return ok("密码修改成功");
	}

	synchronized JsonObject getListInfo(Map<String, String> p) {
		JsonObject reply = ok("");
		reply.add("gradeList", gradeList.deepCopy());
		reply.add("provinceList", provinceList.deepCopy());
		return reply;
	}

	synchronized JsonObject updUserInfo(Map<String, String> p) {
		User u = account(value(p, "phoneNum"), value(p, "openid"), value(p, "sinaid"));
		if (u == null) {
			return refused(1001, "用户不存在");
		}
		u.userClassCN = value(p, "grade");
		u.userProvinceCN = value(p, "provice");
		return withUser(ok("修改成功"), u);
	}

	/** Type "ques" stores feedback; "nname" sets the nickname and "sex" the sex, both to text. */
	synchronized JsonObject editUser(Map<String, String> p) {
		String type = value(p, "type");
		String text = value(p, "text");
		if (type.equals("ques")) {
			if (text.trim().isEmpty()) {
				return refused(1005, "请填写意见");
			}
			feedback.add(text);
			return ok("反馈已提交");
		}
		if (!type.equals("nname") && !type.equals("sex")) {
			return failed("修改类型错误");
		}
		User u = account(value(p, "userid"), value(p, "openid"), value(p, "sinaid"));
		if (u == null) {
			return refused(1001, "用户不存在");
		}
		if (text.trim().isEmpty()) {
			return refused(1005, "内容不能为空");
		}
		if (type.equals("nname")) {
			u.userNickname = text;
		} else {
			u.userSex = text;
		}
		return withUser(ok("修改成功"), u);
	}

	/** nname, when sent, becomes the nickname of an account that has none. */
	synchronized JsonObject getUserInfo(Map<String, String> p) {
		User u = account(value(p, "userid"), value(p, "openid"), value(p, "sinaid"));
		if (u == null) {
			return failed("用户不存在");
		}
		if (u.userNickname.isEmpty()) {
			u.userNickname = value(p, "nname");
		}
		return withUser(ok(""), u);
	}

	synchronized JsonObject SR(Map<String, String> p) {
		String json = value(p, "json");
		try {
			if (!JsonParser.parseString(json).isJsonObject()) {
				return failed("统计数据不能解析");
			}
		} catch (RuntimeException e) {
			return failed("统计数据不能解析");
		}
		statistics.add(new Statistics(value(p, "userid"), value(p, "openid"), value(p, "sinaid"), json));
		return ok("");
	}

	/** The account for a user name, QQ openid or Sina uid, or null. */
	private User find(String userid, String openid, String sinaid) {
		for (User u : users) {
			if ((!userid.isEmpty() && userid.equals(u.userName))
					|| (!openid.isEmpty() && openid.equals(u.userOpenId))
					|| (!sinaid.isEmpty() && sinaid.equals(u.sinaUid))) {
				return u;
			}
		}
		return null;
	}

	/** Like find, but a QQ or Sina sign-in seen for the first time gets a new account. */
	private User account(String userid, String openid, String sinaid) {
		User u = find(userid, openid, sinaid);
		if (u == null && (!openid.isEmpty() || !sinaid.isEmpty())) {
			u = new User();
			u.userId = nextUserId();
			u.userOpenId = openid;
			u.sinaUid = sinaid;
			users.add(u);
		}
		return u;
	}

	private int nextUserId() {
		int id = 1000;
		for (User u : users) {
			id = Math.max(id, u.userId);
		}
		return id + 1;
	}

	/** Whether some account has this userId (its avatar is served). */
	synchronized boolean hasUserId(int userId) {
		for (User u : users) {
			if (u.userId == userId) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject withUser(JsonObject reply, User u) {
		JsonObject info = new JsonObject();
		info.addProperty("userId", u.userId);
		info.addProperty("userName", u.userName);
		info.addProperty("userNickname", u.userNickname);
		info.addProperty("userSex", u.userSex);
		info.addProperty("userClassCN", u.userClassCN);
		info.addProperty("userProvinceCN", u.userProvinceCN);
		info.addProperty("userOpenId", u.userOpenId);
		info.addProperty("sinaUid", u.sinaUid);
		info.addProperty("face_url", AVATAR_URL + u.userId + ".png");
		reply.add("userInfo", info);
		return reply;
	}

	static String value(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v;
	}

	/** result true, CORD_Result 0. */
	static JsonObject ok(String msg) {
		return refused(0, msg);
	}

	/** result true with a CORD_Result the screen reads: the request was understood but refused. */
	static JsonObject refused(int code, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", true);
		reply.addProperty("msg", msg);
		reply.addProperty("CORD_Result", code);
		return reply;
	}

	/** result false: the helper reports msg as the failure. */
	static JsonObject failed(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", false);
		reply.addProperty("msg", msg);
		reply.addProperty("CORD_Result", 1);
		return reply;
	}
}
