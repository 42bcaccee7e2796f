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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's store and request logic: accounts, SMS codes, feedback and posted statistics;
 * books, high-score subjects and the online-review group with their chapter trees and questions;
 * the daily questions; the app's version and its ads. Seeded from stubs/server/seed.json, where a
 * chapter tree is given by nesting alone: parents, orders, counts and version stamps are computed
 * here, and every date is counted from today. Each request method takes the form fields of one
 * request and returns its JSON reply, with the field names of the app's result and entity classes.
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

	/** What a zip under /upload/ holds: data.o's JSON, and the folder under the app's image
	 * directory the zip is unpacked to, in which the question texts name their images. */
	record Package(JsonElement data, String folder) {
	}

	static final String AVATAR_URL = "http://cdn.example/upload/avatar/";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/** The date format of the daily questions, trailing space included. */
	static final DateTimeFormatter ODQ_DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日 ");
	/** The zip of the daily questions of one month is named by the month. */
	static final DateTimeFormatter ODQ_ZIP = DateTimeFormatter.ofPattern("yyyyMM");

	private final List<User> users = new ArrayList<>();
	/** SMS code by phone + "|" + type. */
	private final Map<String, String> codes = new HashMap<>();
	/** phone + "|" + type whose code chkPhone accepted. */
	private final Set<String> checked = new HashSet<>();
	private final List<String> feedback = new ArrayList<>();
	private final List<Statistics> statistics = new ArrayList<>();
	private final JsonArray gradeList;
	private final JsonArray provinceList;
	/** Whether chkPhone's register reply gives the grade and province lists (the app has its own). */
	private boolean lists = true;
	private final SecureRandom random = new SecureRandom();

	/** The version stamp (chapterStartdate) of every chapter: when the store was made. */
	private final String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	private final LocalDate created = LocalDate.now();
	private int appVersion;
	private final String appUrl;
	private final JsonArray updateMsg;
	private final JsonObject ad;
	private final JsonObject exam;
	private final String odInfo;
	private final JsonObject passages;
	/** Books and subjects with their chapter trees; the questions are kept by leaf. */
	private final JsonArray books;
	private final JsonArray subjects;
	private final JsonObject review;
	/** Leaf chapter, questionLst included, by chapter id. */
	private final Map<Integer, JsonObject> bookLeaves = new HashMap<>();
	private final Map<Integer, JsonObject> subjectLeaves = new HashMap<>();
	private final Map<Integer, JsonObject> reviewLeaves = new HashMap<>();
	/** The daily questions, newest first: the i-th is dated i days before today. */
	private final JsonArray odq;
	/** The day of the newest daily question; null: today. */
	private LocalDate odqDay;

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

		JsonObject app = seed.getAsJsonObject("app");
		appVersion = app.get("versionCode").getAsInt();
		appUrl = app.get("url").getAsString();
		updateMsg = app.getAsJsonArray("updateMsg");
		ad = seed.getAsJsonObject("ad");
		exam = seed.getAsJsonObject("exam");
		odInfo = seed.get("od_info").getAsString();
		passages = seed.getAsJsonObject("passages");
		books = seed.getAsJsonArray("books");
		for (JsonElement book : books) {
			prepareTree(book.getAsJsonObject(), bookLeaves);
		}
		subjects = seed.getAsJsonArray("subjects");
		for (JsonElement subject : subjects) {
			prepareTree(subject.getAsJsonObject(), subjectLeaves);
			subject.getAsJsonObject().addProperty("bookUpdTime", stamp);
		}
		review = seed.getAsJsonObject("review");
		prepare(review, 0, "0", new int[1], reviewLeaves);
		odq = seed.getAsJsonArray("odq");
		for (JsonElement question : odq) {
			addPassage(question.getAsJsonObject());
		}
	}

	private void prepareTree(JsonObject book, Map<Integer, JsonObject> leaves) {
		int[] order = new int[1];
		for (JsonElement chapter : book.getAsJsonArray("chapterLst")) {
			prepare(chapter.getAsJsonObject(), book.get("bookId").getAsInt(), "0", order, leaves);
		}
	}

	/**
	 * Fills in one chapter and those below it: book id, parent ("0" at the top), the pre-order
	 * position as chapterOrder, the version stamp and allQues (the leaf's questions, or the sum of
	 * the children's). A leaf's questions move from the tree into leaves, each told its chapter,
	 * its place and its shared passage. Returns allQues.
	 */
	private int prepare(JsonObject chapter, int bookId, String parent, int[] order, Map<Integer, JsonObject> leaves) {
		int id = chapter.get("chapterId").getAsInt();
		chapter.addProperty("chapterBookid", bookId);
		chapter.addProperty("chapterParent", parent);
		chapter.addProperty("chapterOrder", ++order[0]);
		chapter.addProperty("chapterStartdate", stamp);
		for (String guide : new String[] { "guide_Text", "guide_Image", "guide_IsShow" }) {
			if (!chapter.has(guide)) {
				chapter.addProperty(guide, "");
			}
		}
		int count = 0;
		if (chapter.has("chapterLst")) {
			for (JsonElement child : chapter.getAsJsonArray("chapterLst")) {
				count += prepare(child.getAsJsonObject(), bookId, String.valueOf(id), order, leaves);
			}
			chapter.addProperty("allQues", count);
		} else {
			JsonArray questions = chapter.has("questionLst") ? chapter.remove("questionLst").getAsJsonArray() : new JsonArray();
			for (JsonElement question : questions) {
				JsonObject q = question.getAsJsonObject();
				q.addProperty("questionChapterid", String.valueOf(id));
				q.addProperty("questionSort", ++count);
				addPassage(q);
			}
			chapter.addProperty("allQues", count);
			JsonObject leaf = chapter.deepCopy();
			leaf.add("questionLst", questions);
			leaves.put(id, leaf);
		}
		return count;
	}

	/** A question naming a shared passage gets its text as questionMain. */
	private void addPassage(JsonObject question) {
		if (question.has("questionMainId")) {
			question.addProperty("questionMain", passages.get(question.get("questionMainId").getAsString()).getAsString());
		}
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

	/** The app version served: updApp and userLibrary offer the update when it is above the app's. */
	public synchronized void setAppVersion(int versionCode) {
		appVersion = versionCode;
	}

	/** Whether chkPhone's register reply gives the grade and province lists. */
	public synchronized void setLists(boolean given) {
		lists = given;
	}

	/** Dates the daily questions back from this day instead of today (null: today again). */
	public synchronized void setOdqDay(LocalDate day) {
		odqDay = day;
	}

	/** Numbers each parent's chapters from 1, as a server may, instead of in one pre-order over the tree. */
	public synchronized void numberChildrenFromOne() {
		for (JsonArray trees : new JsonArray[] { books, subjects }) {
			trees.forEach(tree -> numberChildren(tree.getAsJsonObject()));
		}
	}

	private void numberChildren(JsonObject parent) {
		int order = 0;
		for (JsonElement child : parent.has("chapterLst") ? parent.getAsJsonArray("chapterLst") : new JsonArray()) {
			child.getAsJsonObject().addProperty("chapterOrder", ++order);
			numberChildren(child.getAsJsonObject());
		}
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
		// No SMS is sent: the code is only printed here and kept for smsCode, while a live server
		// texts it to the phone.
		System.out.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + code);
		return ok("发送成功");
	}

	synchronized JsonObject chkPhone(Map<String, String> p) {
		String type = value(p, "type");
		String key = value(p, "phoneNum") + "|" + type;
		String code = codes.get(key);
		if (code == null || !code.equals(value(p, "word"))) {
			return refused(1104, "验证码错误");
		}
		checked.add(key);
		JsonObject reply = ok("验证成功");
		if (type.equals("0") && lists) {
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

	// ---- content

	/**
	 * App data (ads, exam countdown, info and update lines, the online-review group, version) and
	 * the subject list; with a subId, fistSubject with its chapter tree: that subject, or the
	 * first selectable one when the id is not a subject's.
	 */
	synchronized JsonObject userLibrary(Map<String, String> p) {
		JsonObject reply = ok("");
		for (Map.Entry<String, JsonElement> e : ad.entrySet()) {
			reply.add(e.getKey(), e.getValue().deepCopy());
		}
		LocalDate today = LocalDate.now();
		LocalDate examDay = examDay(today);
		reply.addProperty("zhongkao_Date", examDay.format(DateTimeFormatter.ofPattern("yyyy年M月d日")));
		reply.addProperty("zhongkao_CountTime", String.valueOf(ChronoUnit.DAYS.between(today, examDay)));
		reply.addProperty("zhongkao_info_1", exam.get("info1").getAsString());
		reply.addProperty("zhongkao_info_2", exam.get("info2").getAsString());
		reply.add("updateMsg", updateMsg.deepCopy());
		reply.add("hpChapter", review.deepCopy());
		reply.addProperty("od_info", odInfo);
		reply.addProperty("NetVersionCode", appVersion);
		reply.addProperty("url", appUrl);
		reply.add("subjectInfoLst", list(subjects));
		String subId = value(p, "subId");
		if (!subId.isEmpty()) {
			JsonObject subject = find(subjects, subId);
			if (subject == null) {
				for (JsonElement s : subjects) {
					if (s.getAsJsonObject().get("bookIsup").getAsString().equals("1")) {
						subject = s.getAsJsonObject();
						break;
					}
				}
			}
			reply.add("fistSubject", withDates(subject.deepCopy()));
		}
		return reply;
	}

	/** The book list; with a bookId, fistBook with its chapter tree: that book, or the first one. */
	synchronized JsonObject bookList(Map<String, String> p) {
		JsonObject reply = ok("");
		reply.add("bookList", list(books));
		String bookId = value(p, "bookId");
		if (!bookId.isEmpty()) {
			JsonObject book = find(books, bookId);
			if (book == null) {
				book = books.get(0).getAsJsonObject();
			}
			reply.add("fistBook", withDates(book.deepCopy()));
		}
		return reply;
	}

	/** The leaf chapters of a book, each with its version stamp, for the offline download. */
	synchronized JsonObject lastChapList(Map<String, String> p) {
		return chapters(find(books, value(p, "bookId")));
	}

	/** The leaf chapters of a subject, for the offline download. */
	synchronized JsonObject lastHPChapList(Map<String, String> p) {
		return chapters(find(subjects, value(p, "subId")));
	}

	/** The update's url and lines when the served version is above vcode, else url "". */
	synchronized JsonObject updApp(Map<String, String> p) {
		int vcode;
		try {
			vcode = Integer.parseInt(value(p, "vcode").trim());
		} catch (NumberFormatException e) {
			vcode = 0;
		}
		JsonObject reply = ok("");
		if (appVersion > vcode) {
			reply.addProperty("url", appUrl);
			reply.add("updateMsg", updateMsg.deepCopy());
		} else {
			reply.addProperty("url", "");
			reply.add("updateMsg", new JsonArray());
		}
		return reply;
	}

	/**
	 * The daily questions of a month: the month of today for date "", else the month of the daily
	 * question whose id date is. zip_Url names the zip of that month's questions.
	 */
	synchronized JsonObject getkquestion(Map<String, String> p) {
		String date = value(p, "date");
		LocalDate day = odqToday();
		if (!date.isEmpty()) {
			int index = odqIndex(date);
			if (index < 0) {
				JsonObject reply = failed("题目不存在");
				reply.add("question_date", new JsonArray());
				return reply;
			}
			day = odqToday().minusDays(index);
		}
		YearMonth month = YearMonth.from(day);
		JsonObject reply = odqMonth(month);
		reply.addProperty("zip_Url", month.format(ODQ_ZIP));
		return reply;
	}

	/** The daily questions of month date ("1" to "12", the latest such month up to now; "" = now). */
	synchronized JsonObject getklist(Map<String, String> p) {
		String date = value(p, "date").trim();
		YearMonth now = YearMonth.from(odqToday());
		YearMonth month = now;
		if (!date.isEmpty()) {
			int m;
			try {
				m = Integer.parseInt(date);
			} catch (NumberFormatException e) {
				m = 0;
			}
			if (m < 1 || m > 12) {
				return failed("月份错误");
			}
			month = now.withMonth(m);
			if (month.isAfter(now)) {
				month = month.minusYears(1);
			}
		}
		return odqMonth(month);
	}

	/** The content of a zip under /upload/ (name without ".zip"), or null if there is none. */
	synchronized Package upload(String name) {
		String[] parts = name.split("/");
		try {
			if (parts.length == 3 && parts[0].equals("books")) {
				JsonObject leaf = bookLeaves.get(Integer.valueOf(parts[2]));
				if (leaf != null && leaf.get("chapterBookid").getAsString().equals(parts[1])) {
					return new Package(leaf.deepCopy(), parts[1] + "/" + parts[2]);
				}
			} else if (parts.length == 3 && parts[0].equals("highplan")) {
				JsonObject leaf = subjectLeaves.get(Integer.valueOf(parts[2]));
				if (leaf != null && leaf.get("chapterBookid").getAsString().equals(parts[1])) {
					return new Package(leaf.deepCopy(), name);
				}
			} else if (parts.length == 2 && parts[0].equals("review")) {
				JsonObject leaf = reviewLeaves.get(Integer.valueOf(parts[1]));
				if (leaf != null) {
					return new Package(leaf.deepCopy(), name);
				}
			} else if (parts.length == 2 && parts[0].equals("odq") && parts[1].matches("\\d{6}")) {
				JsonArray questions = odqQuestions(YearMonth.parse(parts[1], ODQ_ZIP));
				if (questions.size() > 0) {
					return new Package(questions, name);
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	/** Whether an ad image url of the app data names this file under /upload/. */
	synchronized boolean isAdImage(String name) {
		String url = "/upload/" + name;
		return ad.get("bannerImageUrl").getAsString().endsWith(url) || ad.get("dialogImageUrl").getAsString().endsWith(url);
	}

	/** The next exam day from today on. */
	private LocalDate examDay(LocalDate today) {
		LocalDate day = LocalDate.of(today.getYear(), exam.get("month").getAsInt(), exam.get("day").getAsInt());
		return day.isBefore(today) ? day.plusYears(1) : day;
	}

	/** Books or subjects without their chapter trees. */
	private JsonArray list(JsonArray all) {
		JsonArray list = new JsonArray();
		for (JsonElement e : all) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.remove("chapterLst");
			list.add(withDates(item));
		}
		return list;
	}

	/** A book or subject with its dates: from the day the store was made to the exam. */
	private JsonObject withDates(JsonObject book) {
		book.addProperty("bookStartdate", created.format(DAY));
		book.addProperty("bookEnddate", examDay(LocalDate.now()).format(DAY));
		return book;
	}

	/** The book or subject with this id, or null. */
	private static JsonObject find(JsonArray all, String id) {
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("bookId").getAsString().equals(id.trim())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject chapters(JsonObject book) {
		JsonArray chapters = new JsonArray();
		if (book != null) {
			addLeaves(book.getAsJsonArray("chapterLst"), chapters);
		}
		JsonObject reply = ok("");
		reply.add("chapter", chapters);
		return reply;
	}

	private static void addLeaves(JsonArray tree, JsonArray leaves) {
		for (JsonElement e : tree) {
			JsonObject chapter = e.getAsJsonObject();
			if (chapter.has("chapterLst")) {
				addLeaves(chapter.getAsJsonArray("chapterLst"), leaves);
			} else {
				leaves.add(chapter.deepCopy());
			}
		}
	}

	/** The place of the daily question with this id (0 = today's), or -1. */
	private int odqIndex(String id) {
		for (int i = 0; i < odq.size(); i++) {
			if (odq.get(i).getAsJsonObject().get("questionId").getAsString().equals(id.trim())) {
				return i;
			}
		}
		return -1;
	}

	/** The day of the newest daily question. */
	private LocalDate odqToday() {
		return odqDay != null ? odqDay : LocalDate.now();
	}

	/** The daily questions dated in a month, newest first, each with its questionDate. */
	private JsonArray odqQuestions(YearMonth month) {
		JsonArray questions = new JsonArray();
		LocalDate today = odqToday();
		for (int i = 0; i < odq.size(); i++) {
			LocalDate day = today.minusDays(i);
			if (YearMonth.from(day).equals(month)) {
				JsonObject q = odq.get(i).getAsJsonObject().deepCopy();
				q.addProperty("questionDate", day.format(ODQ_DAY));
				questions.add(q);
			}
		}
		return questions;
	}

	/** ODQResult for a month: the newest question and day, and the month's questions as O_id/O_time. */
	private JsonObject odqMonth(YearMonth month) {
		JsonObject reply = ok("");
		reply.addProperty("QID_NEW", odq.get(0).getAsJsonObject().get("questionId").getAsString());
		reply.addProperty("date_NEW", odqToday().format(ODQ_DAY));
		JsonArray list = new JsonArray();
		for (JsonElement e : odqQuestions(month)) {
			JsonObject item = new JsonObject();
			item.addProperty("O_id", e.getAsJsonObject().get("questionId").getAsString());
			item.addProperty("O_time", e.getAsJsonObject().get("questionDate").getAsString());
			item.addProperty("isEnd", 0);
			list.add(item);
		}
		reply.add("question_date", list);
		return reply;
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
