/*
 * Checks src/main/res against what the code expects without driving any screen. Each listed layout
 * is inflated under the app theme, and every id looked up must exist. Each id must resolve by name
 * to the same int as its R class field and be an instance of the class given by the first matching
 * CLASSES prefix. A second test creates the database through DataBaseHelper, counts its tables,
 * and runs a small write-and-read round trip through DataManager and DataManager_Subject so each
 * manager's SQL runs against that schema.
 */
package com.elbevio.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.SubjectInfo;
import com.elbevio.college.myview.AlwaysMarqueeTextView;
import com.elbevio.college.myview.TouchImageView;
import com.elbevio.college.system.DataBaseHelper;
import com.elbevio.college.system.DataManager;
import com.elbevio.college.system.DataManager_Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * src/main/res against the code: each layout inflates with the ids the code looks up in it, of the
 * classes it casts them to, at their R.java values; the database takes the managers' SQL.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** A layout, then the ids the code looks up in it. H: the header trio; -H: none of it (a pager page). */
	private static final String[] LAYOUTS = {
		"n_header: H ll_header_center",
		"alter_pwd: H content_error content_tow tv_errorinfo et_pwd_old et_pwd et_pwd_tow tv_confirm",
		"alter_userinfo: H content_error content_tow tv_errorinfo tv_submit sp_grade sp_province",
		"analyze_main: H player_main webview_player ll_renovate ll_hidden ll_show_big iv_show_big vp_main",
		"analyze_mod: -H rl_stem rl_translate_title tv_answer_stem tv_hint_text tv_answer_text tv_translate_text tv_analyze_text tv_qmain_text tv_example_text tv_hexincihui_text tv_example_d tv_example_p tv_example_g ll_analyze ll_translate ll_answer ll_hint ll_options_mod ll_example ll_qmain ll_hexincihui ll_options",
		"analyze_option: tv_answer_option_index tv_analyze_option_error tv_answer_option_centent",
		"answer_main: H header ll_header_center ll_show_big_q iv_show_big_q sv_guide_mod iv_guide_image tv_guide_text tv_guide_title tv_guide_go vp_main sv_qcard_mod ll_qcard_show tv_qcard_submit tv_card_title iv_qcard_back ch_time sv_result_mod tv_tree_loction tv_ratio tv_ratio_sum ll_result_show ll_button_table_main tv_btn_1 tv_btn_2",
		"answer_odq_main: H ll_show_error ll_show_big_odq iv_show_big_odq vp_main",
		"answer_option_multiple: tv_answer_option_index tv_answer_option_centent",
		"answer_option_single: tv_answer_option_index tv_answer_option_centent",
		"answer_result_item: tv_result_1 tv_result_2 tv_result_3 tv_result_4 tv_result_5",
		"answer_tempate_cloze: -H rl_title rl_question rl_answer rl_bar tv_answer_title_text tv_answer_title_index tv_answer_stem tv_answer_title_text_2 tv_answer_title_index_2 tv_answer_stem_2 ll_options_2 ll_button_table",
		"answer_tempate_compre: -H rl_title tv_answer_title_text tv_answer_title_index tv_answer_stem ll_button_table",
		"answer_tempate_single: -H rl_title tv_answer_title_text tv_answer_title_index tv_answer_stem ll_options ll_button_table",
		"bookstack_item: rl_bookstack_item_main tv_bookimage_1 tv_bookimage_2 tv_bookimage_3 tv_bookimage_1_1 tv_bookimage_2_2 tv_bookimage_3_3",
		"bookstack_main: ll_stack_error tv_try_again lv_books",
		"chapter: H iv_bookimage rl_buy rl_update_chapter lv_chapter_menu rl_bookInfo_chapter tv_bookname_chapter tv_bookprice_old tv_bookprice_new tv_bookinfo_chapter ll_chapters sv_chapter_tow",
		"chapter_main_item: rl_chapter_item_bg tv_chaptername tv_chapter_item_index pb_chapter_main tv_progress",
		"chapter_tree_item: tv_chapter_title_samll tv_chapter_num_samll",
		"chapter_tree_mod: iv_chapter_title tv_chapter_title_big tv_chapter_num_big ll_chapter_tree_mod",
		"dialog: tv_leftBtn tv_rightbtn tv_content",
		"dialog_gaofen: tv_leftBtn tv_rightbtn tv_content",
		"dialog_hint: tv_leftBtn tv_content",
		"dialog_single: tv_leftBtn tv_content",
		"dialog_updatemsg: tv_leftBtn tv_content",
		"error_book_chapter: H ll_error_null ll_chapters",
		"error_item_s_mod: rl_item tv_chapter_title_samll tv_chapter_num_samll",
		"error_item_title_mod: tv_chapter_title_big tv_chapter_num_big ll_jindu",
		"gaofen_answer_main: H ll_show_big_gf iv_show_big_gf gaofen_header gaofen_pb_layout ll_show_error tv_know tv_sc_btn tv_xiaojie_title tv_zhuanti_jd pb_gaofen_loc rl_chapter_info rl_menu ll_menu_main_mod vp_main rl_jieguo_mod tv_wcd tv_zwd tv_zql tv_pingjia tv_btn_toSJ tv_btn_reXue tv_btn_toNext",
		"gaofen_error_main: H tv_isNull_info ll_error_null elv_error",
		"gaofen_kmselect_item: tv_xueke_1 tv_xueke_2",
		"gaofen_kmselect_main: ll_xueke_main",
		"gaofen_make_jihua: H tv_zt_snum tv_day_num tv_pjl tv_confirm",
		"gaofen_menu_item: gaofen_menu_item_bg gaofen_menu_item_text",
		"gaofen_zhuanti_child_item: rl_zhuanti_mod tv_zhuanti_s_title tv_zhuanti_s_state",
		"gaofen_zhuanti_main_item: tv_zhuanti_title_samll tv_zhuanti_jt tv_zhuanti_hint tv_zhuanti_hint2 tv_jd_1 tv_jd_2 tv_jd_3 tv_jd_4 tv_jd_5 ll_jindu",
		"gaofenmain: -H elv_zhuanti",
		"gaofenmain_foot: ll_od_content tv_od_info",
		"gaofenmain_head: tv_zhuanti_num_aa tv_zhuanti_now_name tv_make_jh tv_jihua_hint ll_error_book ll_shouchang",
		"gf_tempate_cloze: -H rl_title rl_question rl_answer rl_bar tv_answer_title_text tv_answer_stem tv_analyze tv_answer tv_btn_1 tv_btn_2 tv_btn_3 ll_options ll_button_table",
		"gf_tempate_essay: -H rl_title tv_answer_title_text tv_answer_title_index tv_answer_stem tv_btn_1 tv_btn_3 ll_button_table",
		"index_main: vp_main",
		"index_tempate: -H tv_index_btn",
		"login_main: H et_username et_password tv_toRetrievePwd tv_toRegisterUser tv_loginButton tv_qqloginButton tv_weixinloginButton tv_sinaloginButton tv_tophone rl_login_methods",
		"menu_main: H in_header tv_back_image_header ll_tab_0 ll_tab_1 ll_tab_2 ll_tab_3 tv_tab_0 tv_tab_1 tv_tab_2 tv_tab_3 vp_main",
		"notification_down_mod: pb_noti_pro tv_noti_name tv_noti_pro",
		"odq_main: -H tv_1 tv_2 tv_3 tv_4 tv_5 tv_odq_go",
		"odq_old: H lv_odq_old tv_odq_btn_1 tv_odq_btn_2 tv_odq_btn_3 tv_odq_btn_4 tv_odq_btn_5 tv_odq_btn_6 tv_odq_btn_7 tv_odq_btn_8 tv_odq_btn_9 tv_odq_btn_10 tv_odq_btn_11 tv_odq_btn_12",
		"odq_old_item: tv_odq_title tv_odq_state",
		"pay_record_item: tv_bookname tv_bookprice tv_bookdate",
		"popup_item: tv_popup_item",
		"popup_list: tv_pp_text listView",
		"register_user: H content_error content_one content_tow tv_errorinfo et_phoneNum et_checkNum btn_sendCheckNum tv_toLogin tv_nextButton tv_phoneNumber et_pwd et_pwd_tow tv_register sp_grade sp_province",
		"retrieve_pwd: H content_error content_one content_tow tv_errorinfo et_phoneNum et_checkNum btn_sendCheckNum tv_nextButton et_pwd et_pwd_tow tv_confirm",
		"skg_ad_dialoglayout: skg_ad_img skg_ad_cancle",
		"skg_item_child_mod: rl_zhuanti_mod tv_zhuanti_s_title tv_zhuanti_s_state",
		"skg_item_main_mod: tv_item_main_name tv_item_main_image tv_item_main_pro tv_jd_1 tv_jd_2 tv_jd_3 tv_jd_4 tv_jd_5 pb_item_main_pro ll_item_main ll_skg_item_child_content",
		"skg_main: -H tv_try_again ll_to_error skg_ad_banner tv_error_num ll_content",
		"skg_main_item: ll_content tv_mchap_name tv_mchap_pro tv_mchap_state_image pb_mchap_pro ll_skg_item_content",
		"user_center_new: -H rl_usercenter_mod iv_user_face tv_nickname tv_class_user ll_order_mod ll_share_mod ll_update_mod ll_msg_mod ll_twx_mod",
		"user_info: H rl_face_mod rl_nickname_mod rl_phone_mod rl_class_mod rl_sex_mod rl_pwd_mod iv_ui_face tv_ui_nickname tv_ui_phone tv_ui_class tv_ui_sex tv_exitloginButton",
		"user_msg: H et_nickname tv_sb",
		"user_nickname: H et_nickname tv_sb",
		"user_sex: H tv_sex_o tv_sex_x",
		"user_share: H tv_shareButton",
		"user_weixin: H wv_erweima_image",
	};

	/** The class the code casts an id to, by the id's name or its prefix; the first match counts. */
	private static final String CLASSES = "vp_main:android.support.v4.view.ViewPager iv_show_big:" + TouchImageView.class.getName()
			+ " tv_chaptername:" + AlwaysMarqueeTextView.class.getName() + " webview_player:android.webkit.WebView"
			+ " wv_:android.webkit.WebView ch_time:Chronometer elv_:ExpandableListView btn_:Button skg_ad_cancle:ImageButton"
			+ " skg_ad_:ImageView iv_bookimage:TextView sv_qcard_mod:RelativeLayout tv_day_num:EditText header:LinearLayout"
			+ " gaofen_header:LinearLayout gaofen_pb_layout:RelativeLayout gaofen_menu_item_bg:LinearLayout"
			+ " gaofen_menu_item_text:TextView player_main:LinearLayout content_:LinearLayout listView:ListView tv_:TextView"
			+ " sp_:TextView ll_:LinearLayout rl_:RelativeLayout et_:EditText lv_:ListView pb_:ProgressBar sv_:ScrollView"
			+ " iv_:ImageView";

	@Test
	public void layoutsInflateWithTheViewsTheCodeLooksUp() throws Exception {
		// Layouts are inflated under AppTheme so that theme attributes referenced in them resolve.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		for (String row : LAYOUTS) {
			// An "H" after the colon is swapped for the three header ids, and the row is then
			// split on ": " or " ". For example, "user_sex: H tv_sex_o" becomes [user_sex,
			// tv_header_left, tv_header_center, tv_header_right, tv_sex_o]. ": -H " does not match
			// ": H ", so "-H" stays a token.
			String[] ids = row.replaceFirst(": H ", ": tv_header_left tv_header_center tv_header_right ").split(":? ");
			// With a null parent, layout params of the root are dropped, which does not matter for
			// id lookups.
			View root = LayoutInflater.from(context).inflate(value(context, "layout", ids[0]), null);
			for (int i = 1; i < ids.length; i++) {
				if (ids[i].equals("-H")) {
					// A "-H" row asserts the layout has no header of its own.
					assertNull(ids[0], root.findViewById(R.id.tv_header_left));
				} else {
					View view = root.findViewById(value(context, "id", ids[i]));
					Class<?> type = expectedClass(ids[i]);
					// The message names the layout, the id and what was found, so a missing view
					// (null) and a view of the wrong class are both visible. A null type checks
					// existence only.
					assertTrue(ids[0] + ": " + ids[i] + " is " + view, view != null && (type == null || type.isInstance(view)));
				}
			}
		}
		// Panels that the code only shows or toggles start hidden.
		LayoutInflater inflater = LayoutInflater.from(context);
		// These panels must start GONE in the XML, since the code only shows or toggles them.
		assertEquals(View.GONE, inflater.inflate(R.layout.answer_main, null).findViewById(R.id.sv_result_mod).getVisibility());
		assertEquals(View.GONE, inflater.inflate(R.layout.gaofen_answer_main, null).findViewById(R.id.rl_menu).getVisibility());
	}

	/** The resource's id, checked to be the value R.java gives it. */
	private static int value(Context context, String type, String name) throws Exception {
		// getIdentifier finds the id by name at run time. The reflective read of R$type below must
		// give the same int, and a name missing from R throws NoSuchFieldException and fails the
		// test.
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		assertEquals(type + "/" + name, Class.forName("com.elbevio.college.R$" + type).getField(name).getInt(null), id);
		return id;
	}

	private static Class<?> expectedClass(String name) throws Exception {
		// Rules are tried in order and the first prefix wins, so specific entries must precede
		// general ones. For example, "iv_show_big_q" matches iv_show_big (TouchImageView) before
		// iv_ (ImageView), and "skg_ad_cancle" maps to ImageButton before skg_ad_ maps to
		// ImageView.
		for (String rule : CLASSES.split(" ")) {
			String[] r = rule.split(":");
			if (name.startsWith(r[0])) {
				// A bare class name is looked up in android.widget, so "Chronometer" becomes
				// android.widget.Chronometer. Dotted names are used as they are.
				return Class.forName(r[1].contains(".") ? r[1] : "android.widget." + r[1]);
			}
		}
		// Ids matching no prefix, such as in_header, get no class check.
		return null;
	}

	@Test
	public void databaseTakesTheSqlOfBothManagers() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		// In LIKE, '_' matches any single character, so the pattern also matches names with
		// another character in those places. Exactly 8 matching tables are expected.
		Cursor c = db.rawQuery("select count(*) from sqlite_master where name like 'ebook_app_%' and type = 'table'", null);
		c.moveToFirst();
		assertEquals(8, c.getInt(0));
		c.close();
		// The cursor and connection are closed before the managers open the database themselves.
		db.close();

		// Book 3: chapter 10, its leaf 11 holding two questions; a daily question.
		DataManager dm = new DataManager(context);
		BookInfo book = new BookInfo();
		book.setBookId(3);
		book.setBookStartdate("");
		book.setBookEnddate("");
		// Builds book 3's tree: root chapter 10 (parent "0") with leaf 11, which holds questions
		// 101 and 102.
		ChapterInfo root = chapter(10, "0", new QuestionInfo[0]);
		root.setChapterLst(Arrays.asList(chapter(11, "10", question(101, "11"), question(102, "11"))));
		book.setChapterLst(Arrays.asList(root));
		dm.SaveBooks(Arrays.asList(book));
		// Books are saved and then initialised, and SetBookIsExsit marks book 3 as present. That
		// flag reads back as 1.
		dm.InitBookInfo(book);
		dm.SetBookIsExsit("3", "1");
		assertEquals(1, dm.getBookList().get(0).getBookIsExsit());
		// Reads leaf 11's second question back and expects the text that question() stored.
		assertEquals("main", dm.GetChapterByCID_NEW("11", 0).getQuestionLst().get(1).getQuestionMain());
		// No question of book 3 was marked wrong, so its error count is 0.
		assertEquals(0, dm.getBookErrorNum(3));
		// The book is rebuilt from the tables with its one root chapter.
		assertEquals(1, dm.CreateBookData("3", "0").getChapterLst().size());
		// The daily question round trip: stored, read by id, marked answered, updated.
		// getQuesIsEnd then returns 1.
		dm.initQuestionODQ(Arrays.asList(question(201, "0")));
		QuestionInfo odq = dm.getQuestionODQ(Arrays.asList("201")).get(0);
		odq.setIsAnswer(1);
		dm.UpdateQuestionODQ_Answer(odq);
		assertEquals(1, dm.getQuesIsEnd("201"));

		// Subject 5: topic 20, its section 21 holding one question, marked wrong and kept.
		DataManager_Subject ds = new DataManager_Subject(context);
		SubjectInfo subject = new SubjectInfo();
		subject.setBookId(5);
		subject.setBookStartdate("");
		subject.setBookEnddate("");
		ds.SaveSubjectList(Arrays.asList(subject));
		assertEquals(1, ds.getSubjectList().size());
		HighPlanChapterInfo section = hpChapter(21, "20");
		// Topic 20 (parent "0") and section 21 are saved together, and question 301 goes into
		// section 21.
		ds.SaveHighPlanList(Arrays.asList(hpChapter(20, "0"), section));
		ds.initQuestionGF(Arrays.asList(question(301, "21")));
		QuestionInfo q = ds.GetHPChapterByCID_NEW("21", 0).getQuestionLst().get(0);
		q.setIsError(1);
		q.setIsSc(1);
		// The question is marked wrong and starred, and the two flags are written by separate
		// updates.
		ds.UpdateQuestion_Error(q);
		ds.UpdateQuestion_SC(q);
		HighPlanChapterInfo topic = ds.GetHighPlanChapterInfoByID("20");
		topic.setChapterLst(Arrays.asList(section));
		// The topic is saved with its section attached before its error count is read back as 1.
		ds.UpdataHPChapterInfo(topic);
		assertEquals(1, ds.GetHighPlanChapterInfoByID("20").getErrorQues());
		assertEquals(1, ds.CreateSubjectData("5", "1").getChapterLst().size());
		// With argument 2, section 21 still returns its one question after the flags were set.
		assertEquals(1, ds.GetHPChapterByCID_NEW("21", 2).getQuestionLst().size());
	}

	/**
	 * Chapters always belong to book 3 and always have AllQues 2, whatever number of questions is
	 * passed.
	 */
	private static ChapterInfo chapter(int id, String parent, QuestionInfo... questions) {
		ChapterInfo cp = new ChapterInfo();
		cp.setChapterId(id);
		cp.setChapterBookid(3);
		cp.setChapterParent(parent);
		cp.setChapterStartdate("");
		cp.setAllQues(2);
		cp.setQuestionLst(Arrays.asList(questions));
		return cp;
	}

	/**
	 * High-plan chapters always belong to book 5, with AllQues 1 and an empty name.
	 */
	private static HighPlanChapterInfo hpChapter(int id, String parent) {
		HighPlanChapterInfo cp = new HighPlanChapterInfo();
		cp.setChapterId(id);
		cp.setChapterBookid(5);
		cp.setChapterParent(parent);
		cp.setChapterName("");
		cp.setAllQues(1);
		return cp;
	}

	/**
	 * The main id is "m" plus the id, so 101 gives "m101". Every question's main text is "main",
	 * which is what the round trips read back.
	 */
	private static QuestionInfo question(int id, String chapter) {
		QuestionInfo q = new QuestionInfo();
		q.setQuestionId(id);
		q.setQuestionChapterid(chapter);
		q.setQuestionMainId("m" + id);
		q.setQuestionMain("main");
		return q;
	}
}
