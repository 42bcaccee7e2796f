package com.elbevio.college;

/**
 * 资源文件映射表
 */
public final class R {
	
	/**
	 * 自定义动画
	 */
	public static final class anim{
		public static final int gradually = 0x7f040000;
		public static final int umeng_socialize_fade_in = 0x7f040001;
		public static final int umeng_socialize_fade_out = 0x7f040002;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f040003;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f040004;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040005;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f040006;
	
	}
	
	/**
	 * 年级、省份 数组类型
	 *
	 */
	public  static final class array{
		public static final int grade = 0x7f060000;
		public static final int province = 0x7f060001;	
	}
	
	/**
	 * 自定义属性管理
	 */
	public static final class attr{
		
		
	}
	
	/**
	 * =color
	 */
	public static final class color{
		public static final int Calendar_DayBgColor = 0x7f070029;
		public static final int Calendar_WeekBgColor = 0x7f070027;
		public static final int Calendar_WeekFontColor = 0x7f070028;
		public static final int black = 0x7f070025;
		public static final int blue = 0x7f07000d;
		public static final int blue_line = 0x7f07000f;
		public static final int blue_over = 0x7f07000e;
		public static final int button2_foc = 0x7f070002;
		public static final int button_foc = 0x7f070001;
		public static final int button_nor = 0x7f070000;
		public static final int chapter_item = 0x7f07003d;
		public static final int chapter_menu = 0x7f07003c;
		public static final int f_bg_color = 0x7f070014;
		public static final int f_btn_color = 0x7f070013;
		public static final int grey = 0x7f070026;
		public static final int grinfo_dark = 0x7f07001e;
		public static final int grinfo_light = 0x7f07001f;
		public static final int grinfo_list_selected = 0x7f07001d;
		public static final int isPresentMonth_FontColor = 0x7f07002b;
		public static final int isSelected = 0x7f07002e;
		public static final int isToday_BgColor = 0x7f07002c;
		public static final int meeting_after = 0x7f070033;
		public static final int meeting_after_pressed = 0x7f070034;
		public static final int meeting_before = 0x7f07002f;
		public static final int meeting_before_pressed = 0x7f070030;
		public static final int meeting_image_after = 0x7f070037;
		public static final int meeting_image_before = 0x7f070035;
		public static final int meeting_image_today = 0x7f070036;
		public static final int meeting_today = 0x7f070031;
		public static final int meeting_today_pressed = 0x7f070032;
		public static final int menu_bottom_bg = 0x7f070039;
		public static final int menu_bottom_pressed = 0x7f07003a;
		public static final int n_bold_fontcolor = 0x7f07001a;
		public static final int n_btn_color = 0x7f070012;
		public static final int n_detail_bgcolor = 0x7f070018;
		public static final int n_detail_fontcolor = 0x7f070019;
		public static final int n_report_condition_font_color = 0x7f070017;
		public static final int n_report_td_font_color = 0x7f070016;
		public static final int n_report_th_font_color = 0x7f070015;
		public static final int n_tab_unfocus_color = 0x7f070011;
		public static final int orange = 0x7f07000c;
		public static final int popup_list_noselect = 0x7f07001b;
		public static final int popup_list_select = 0x7f07001c;
		public static final int possible_result_points = 0x7f070005;
		public static final int result_image_border = 0x7f07000b;
		public static final int result_points = 0x7f07000a;
		public static final int result_view = 0x7f070006;
		public static final int roundRec = 0x7f070038;
		public static final int search_input = 0x7f070010;
		public static final int specialReminder = 0x7f07002d;
		public static final int text = 0x7f07003b;
		public static final int transparent = 0x7f070004;
		public static final int umeng_socialize_color_group = 0x7f07003f;
		public static final int umeng_socialize_comments_bg = 0x7f07003e;
		public static final int umeng_socialize_divider = 0x7f070042;
		public static final int umeng_socialize_edit_bg = 0x7f070049;
		public static final int umeng_socialize_grid_divider_line = 0x7f07004a;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f070041;
		public static final int umeng_socialize_list_item_textcolor = 0x7f070040;
		public static final int umeng_socialize_text_friends_list = 0x7f070045;
		public static final int umeng_socialize_text_share_content = 0x7f070046;
		public static final int umeng_socialize_text_time = 0x7f070043;
		public static final int umeng_socialize_text_title = 0x7f070044;
		public static final int umeng_socialize_text_ucenter = 0x7f070048;
		public static final int umeng_socialize_ucenter_bg = 0x7f070047;
		public static final int unPresentMonth_FontColor = 0x7f07002a;
		public static final int user_layout_bg = 0x7f070003;
		public static final int valuein32 = 0x7f070020;
		public static final int valuein50 = 0x7f070021;
		public static final int valuein80 = 0x7f070022;
		public static final int valueout80 = 0x7f070023;
		public static final int viewfinder_frame = 0x7f070007;
		public static final int viewfinder_laser = 0x7f070008;
		public static final int viewfinder_mask = 0x7f070009;
		public static final int white = 0x7f070024;
	}
	
	
	/**
	 * =dimen 
	 */
	public static final class dimen{

		public static final int alphabet_size = 0x7f0b0000;
		public static final int umeng_socialize_pad_window_height = 0x7f0b0001;
		public static final int umeng_socialize_pad_window_width = 0x7f0b0002;
	}
	
	/**
	 * =drawable
	 */
	public static final class drawable{
		
		
		public static final int ad_dialog_bg = 0x7f020000;
		public static final int advert_default_image = 0x7f020001;
		public static final int answer_hint_mod = 0x7f020002;
		public static final int answer_menu_card = 0x7f020003;
		public static final int answer_menu_hint = 0x7f020004;
		public static final int answer_result_0 = 0x7f020005;
		public static final int answer_result_1 = 0x7f020006;
		public static final int answer_result_2 = 0x7f020007;
		public static final int answer_time = 0x7f020008;
		public static final int b_jt_down = 0x7f020009;
		public static final int b_jt_up = 0x7f02000a;
		public static final int barcolor = 0x7f02000b;
		public static final int book_demo = 0x7f02000c;
		public static final int book_dome_down = 0x7f02000d;
		public static final int book_hint = 0x7f02000e;
		public static final int bookstack_plate = 0x7f02000f;
		public static final int bookstack_shadow = 0x7f020010;
		public static final int btn_blue_bg = 0x7f020011;
		public static final int btn_grey_bg = 0x7f020012;
		public static final int button2_bg = 0x7f020013;
		public static final int button2_focused = 0x7f020014;
		public static final int button_b_l_bg = 0x7f020015;
		public static final int button_b_l_focused = 0x7f020016;
		public static final int button_bg = 0x7f020017;
		public static final int button_blue_focused = 0x7f020018;
		public static final int button_blue_normal = 0x7f020019;
		public static final int button_focused = 0x7f02001a;
		public static final int button_grey_normal = 0x7f02001b;
		public static final int button_normal = 0x7f02001c;
		public static final int button_w_bg = 0x7f02001d;
		public static final int button_w_focused = 0x7f02001e;
		public static final int button_w_l_bg = 0x7f02001f;
		public static final int button_w_l_fang_bg = 0x7f020020;
		public static final int button_w_l_fang_focused = 0x7f020021;
		public static final int button_w_l_focused = 0x7f020022;
		public static final int button_y_bg = 0x7f020023;
		public static final int button_y_focused = 0x7f020024;
		public static final int button_y_normal = 0x7f020025;
		public static final int buy_chapter = 0x7f020026;
		public static final int clear = 0x7f020027;
		public static final int cloze_bar = 0x7f020028;
		public static final int dialog_bg = 0x7f020029;
		public static final int dialog_bg_white = 0x7f02002a;
		public static final int dialog_focused = 0x7f02002b;
		public static final int dialog_focused_w = 0x7f02002c;
		public static final int dialog_normal = 0x7f02002d;
		public static final int down = 0x7f02002e;
		public static final int edittext2_bg = 0x7f02002f;
		public static final int edittext2_focused = 0x7f020030;
		public static final int edittext2_normal = 0x7f020031;
		public static final int edittext_bg = 0x7f020032;
		public static final int edittext_focused = 0x7f020033;
		public static final int edittext_normal = 0x7f020034;
		public static final int error_up = 0x7f020035;
		public static final int face_def = 0x7f020036;
		public static final int gameinfo_error = 0x7f020037;
		public static final int gaofen_error = 0x7f020038;
		public static final int gaofen_sc = 0x7f020039;
		public static final int gf_error_0 = 0x7f02003a;
		public static final int gf_error_1 = 0x7f02003b;
		public static final int gf_menu = 0x7f02003c;
		public static final int guide_bg = 0x7f02003d;
		public static final int header_back = 0x7f02003e;
		public static final int hint_blue = 0x7f02003f;
		public static final int hint_red = 0x7f020040;
		public static final int ic_launcher = 0x7f020041;
		public static final int id = 0x7f020042;
		public static final int index_1 = 0x7f020043;
		public static final int index_1_t_1 = 0x7f020044;
		public static final int index_1_t_2 = 0x7f020045;
		public static final int index_1_t_3 = 0x7f020046;
		public static final int index_2 = 0x7f020047;
		public static final int index_2_t_1 = 0x7f020048;
		public static final int index_2_t_2 = 0x7f020049;
		public static final int index_2_t_3 = 0x7f02004a;
		public static final int index_3 = 0x7f02004b;
		public static final int index_btn = 0x7f02004c;
		public static final int item_bg = 0x7f02004d;
		public static final int item_focused = 0x7f02004e;
		public static final int item_normal = 0x7f02004f;
		public static final int item_title_bg = 0x7f020050;
		public static final int item_title_bg_1 = 0x7f020051;
		public static final int item_title_bg_2 = 0x7f020052;
		public static final int item_title_textcolor = 0x7f020053;
		public static final int itvoc_selector = 0x7f020054;
		public static final int know_less = 0x7f020055;
		public static final int know_well = 0x7f020056;
		public static final int login_m_qq = 0x7f020057;
		public static final int login_m_sina = 0x7f020058;
		public static final int login_m_tol = 0x7f020059;
		public static final int login_m_weix = 0x7f02005a;
		public static final int login_meth_bg = 0x7f02005b;
		public static final int login_phone = 0x7f02005c;
		public static final int login_pwd = 0x7f02005d;
		public static final int login_text = 0x7f02005e;
		public static final int logo = 0x7f02005f;
		public static final int lt_tcgb = 0x7f020060;
		public static final int lt_tcgb_an = 0x7f020061;
		public static final int menu_bg = 0x7f020062;
		public static final int odq_go = 0x7f020063;
		public static final int odq_load = 0x7f020064;
		public static final int option_com_1 = 0x7f020065;
		public static final int option_com_2 = 0x7f020066;
		public static final int option_com_true = 0x7f020067;
		public static final int option_sin_1 = 0x7f020068;
		public static final int option_sin_2 = 0x7f020069;
		public static final int option_sin_error = 0x7f02006a;
		public static final int option_sin_true = 0x7f02006b;
		public static final int popup_list_bg_selector = 0x7f02006c;
		public static final int popup_listview_text_color = 0x7f02006d;
		public static final int push = 0x7f02006e;
		public static final int pw = 0x7f02006f;
		public static final int qcard_back = 0x7f020070;
		public static final int qcard_q_1 = 0x7f020071;
		public static final int qcard_q_2 = 0x7f020072;
		public static final int qcard_q_3 = 0x7f020073;
		public static final int qq_login = 0x7f020074;
		public static final int shouchang_0 = 0x7f020075;
		public static final int shouchang_1 = 0x7f020076;
		public static final int shouqi = 0x7f020077;
		public static final int skg_ad_cancle = 0x7f020078;
		public static final int smilingface = 0x7f020079;
		public static final int spinner_bg = 0x7f02007a;
		public static final int spinner_btn = 0x7f02007b;
		public static final int spinner_focused = 0x7f02007c;
		public static final int spinner_normal = 0x7f02007d;
	
		public static final int success = 0x7f02007e;
		public static final int tab0_bg_1 = 0x7f02007f;
		public static final int tab0_bg_2 = 0x7f020080;
		public static final int tab1_bg_1 = 0x7f020081;
		public static final int tab1_bg_2 = 0x7f020082;
		public static final int tab2_bg_1 = 0x7f020083;
		public static final int tab2_bg_2 = 0x7f020084;
		public static final int tab2_bg_3 = 0x7f020085;
		public static final int tab2_bg_4 = 0x7f020086;
		public static final int tab3_bg_1 = 0x7f020087;
		public static final int tab3_bg_2 = 0x7f020088;
		public static final int title_big = 0x7f020089;
		public static final int title_big_1 = 0x7f02008a;
		public static final int title_big_2 = 0x7f02008b;
		public static final int title_samll = 0x7f02008c;
		public static final int uc_face_user = 0x7f02008d;
		public static final int uc_msg = 0x7f02008e;
		public static final int uc_order = 0x7f02008f;
		public static final int uc_shace = 0x7f020090;
		public static final int uc_update = 0x7f020091;
		public static final int uc_userc_in = 0x7f020092;
		public static final int uc_weixin = 0x7f020093;
		public static final int umeng_socialize_action_back = 0x7f020094;
		public static final int umeng_socialize_action_back_normal = 0x7f020095;
		public static final int umeng_socialize_action_back_selected = 0x7f020096;
		public static final int umeng_socialize_at_button = 0x7f020097;
		public static final int umeng_socialize_at_normal = 0x7f020098;
		public static final int umeng_socialize_at_selected = 0x7f020099;
		public static final int umeng_socialize_bind_bg = 0x7f02009a;
		public static final int umeng_socialize_button_blue = 0x7f02009b;
		public static final int umeng_socialize_button_grey = 0x7f02009c;
		public static final int umeng_socialize_button_grey_blue = 0x7f02009d;
		public static final int umeng_socialize_button_login = 0x7f02009e;
		public static final int umeng_socialize_button_login_normal = 0x7f02009f;
		public static final int umeng_socialize_button_login_pressed = 0x7f0200a0;
		public static final int umeng_socialize_button_red = 0x7f0200a1;
		public static final int umeng_socialize_button_red_blue = 0x7f0200a2;
		public static final int umeng_socialize_button_white = 0x7f0200a3;
		public static final int umeng_socialize_button_white_blue = 0x7f0200a4;
		public static final int umeng_socialize_default_avatar = 0x7f0200a5;
		public static final int umeng_socialize_douban_off = 0x7f0200a6;
		public static final int umeng_socialize_douban_on = 0x7f0200a7;
		public static final int umeng_socialize_facebook = 0x7f0200a8;
		public static final int umeng_socialize_fetch_image = 0x7f0200a9;
		public static final int umeng_socialize_follow_check = 0x7f0200aa;
		public static final int umeng_socialize_follow_off = 0x7f0200ab;
		public static final int umeng_socialize_follow_on = 0x7f0200ac;
		public static final int umeng_socialize_google = 0x7f0200ad;
		public static final int umeng_socialize_light_bar_bg = 0x7f0200ae;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f0200af;
		public static final int umeng_socialize_location_ic = 0x7f0200b0;
		public static final int umeng_socialize_location_off = 0x7f0200b1;
		public static final int umeng_socialize_location_on = 0x7f0200b2;
		public static final int umeng_socialize_nav_bar_bg = 0x7f0200b3;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0200b4;
		public static final int umeng_socialize_oauth_check = 0x7f0200b5;
		public static final int umeng_socialize_oauth_check_off = 0x7f0200b6;
		public static final int umeng_socialize_oauth_check_on = 0x7f0200b7;
		public static final int umeng_socialize_qq_off = 0x7f0200b8;
		public static final int umeng_socialize_qq_on = 0x7f0200b9;
		public static final int umeng_socialize_qzone_off = 0x7f0200ba;
		public static final int umeng_socialize_qzone_on = 0x7f0200bb;
		public static final int umeng_socialize_refersh = 0x7f0200bc;
		public static final int umeng_socialize_renren_off = 0x7f0200bd;
		public static final int umeng_socialize_renren_on = 0x7f0200be;
		public static final int umeng_socialize_search_icon = 0x7f0200bf;
		public static final int umeng_socialize_shape_solid_black = 0x7f0200c0;
		public static final int umeng_socialize_shape_solid_grey = 0x7f0200c1;
		public static final int umeng_socialize_share_music = 0x7f0200c2;
		public static final int umeng_socialize_share_pic = 0x7f0200c3;
		public static final int umeng_socialize_share_to_button = 0x7f0200c4;
		public static final int umeng_socialize_share_transparent_corner = 0x7f0200c5;
		public static final int umeng_socialize_share_video = 0x7f0200c6;
		public static final int umeng_socialize_shareboard_item_background = 0x7f0200c7;
		public static final int umeng_socialize_sidebar_normal = 0x7f0200c8;
		public static final int umeng_socialize_sidebar_selected = 0x7f0200c9;
		public static final int umeng_socialize_sidebar_selector = 0x7f0200ca;
		public static final int umeng_socialize_sina_off = 0x7f0200cb;
		public static final int umeng_socialize_sina_on = 0x7f0200cc;
		public static final int umeng_socialize_title_back_bt = 0x7f0200cd;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f0200ce;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f0200cf;
		public static final int umeng_socialize_title_right_bt = 0x7f0200d0;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f0200d1;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f0200d2;
		public static final int umeng_socialize_title_tab_button_left = 0x7f0200d3;
		public static final int umeng_socialize_title_tab_button_right = 0x7f0200d4;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f0200d5;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f0200d6;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f0200d7;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f0200d8;
		public static final int umeng_socialize_twitter = 0x7f0200d9;
		public static final int umeng_socialize_tx_off = 0x7f0200da;
		public static final int umeng_socialize_tx_on = 0x7f0200db;
		public static final int umeng_socialize_wechat = 0x7f0200dc;
		public static final int umeng_socialize_wechat_gray = 0x7f0200dd;
		public static final int umeng_socialize_window_shadow_pad = 0x7f0200de;
		public static final int umeng_socialize_wxcircle = 0x7f0200df;
		public static final int umeng_socialize_wxcircle_gray = 0x7f0200e0;
		public static final int umeng_socialize_x_button = 0x7f0200e1;
		public static final int update_chapter = 0x7f0200e2;
		public static final int update_webview = 0x7f0200e3;
		public static final int user_1 = 0x7f0200e4;
		public static final int user_2 = 0x7f0200e5;
		public static final int w_jt_down = 0x7f0200e6;
		public static final int w_jt_up = 0x7f0200e7;
		public static final int warn = 0x7f0200e8;
		public static final int zwd_0 = 0x7f0200e9;
		public static final int zwd_1 = 0x7f0200ea;
		public static final int zwd_2 = 0x7f0200eb;
		public static final int zwd_btn_0 = 0x7f0200ec;
		public static final int zwd_btn_1 = 0x7f0200ed;
	
	}
	
	
	/**
	 * =id
	 */
	public static final class id{
	
		public static final int app_logo = 0x7f0900e5;
		public static final int app_logo_province = 0x7f0900e6;
		public static final int app_name = 0x7f0900e7;
		public static final int app_name_title = 0x7f0900e4;
		public static final int app_need_size = 0x7f0900ea;
		public static final int app_progress = 0x7f0900eb;
		public static final int app_size = 0x7f0900e9;
		public static final int app_version = 0x7f0900e8;
		public static final int btn = 0x7f09016a;
		public static final int btn_sendCheckNum = 0x7f09016f;
		public static final int ch_time = 0x7f090034;
		public static final int chronometer1 = 0x7f090122;
		public static final int click_down = 0x7f0900f7;
		public static final int click_down_img = 0x7f0900f8;
		public static final int click_upload = 0x7f0900ec;
		public static final int close = 0x7f090113;
		public static final int content = 0x7f090117;
		public static final int content_error = 0x7f090004;
		public static final int content_frame = 0x7f090169;
		public static final int content_main = 0x7f090003;
		public static final int content_one = 0x7f09016c;
		public static final int content_tow = 0x7f090006;
		public static final int down_click_linearLayout = 0x7f0900f2;
		public static final int downlaod_progress_horizontal = 0x7f090143;
		public static final int download_app_name = 0x7f090141;
		public static final int download_app_version = 0x7f090142;
		public static final int download_layout = 0x7f09013d;
		public static final int drawer_layout = 0x7f090168;
		public static final int elv_error = 0x7f0900ad;
		public static final int elv_zhuanti = 0x7f0900c7;
		public static final int et_checkNum = 0x7f09016e;
		public static final int et_nickname = 0x7f0901e4;
		public static final int et_password = 0x7f090119;
		public static final int et_phoneNum = 0x7f09016d;
		public static final int et_pwd = 0x7f090008;
		public static final int et_pwd_old = 0x7f090007;
		public static final int et_pwd_tow = 0x7f090009;
		public static final int et_username = 0x7f090118;
		public static final int gaofen_header = 0x7f090098;
		public static final int gaofen_menu_item_bg = 0x7f0900b8;
		public static final int gaofen_menu_item_text = 0x7f0900b9;
		public static final int gaofen_pb_layout = 0x7f09009a;
		public static final int getui_notification__style2_title = 0x7f0900db;
		public static final int getui_notification_bg = 0x7f0900d3;
		public static final int getui_notification_date = 0x7f0900d5;
		public static final int getui_notification_download_content = 0x7f0900df;
		public static final int getui_notification_download_progressbar = 0x7f0900e0;
		public static final int getui_notification_icon = 0x7f0900d4;
		public static final int getui_notification_icon2 = 0x7f0900d6;
		public static final int getui_notification_style1 = 0x7f0900d7;
		public static final int getui_notification_style1_content = 0x7f0900d9;
		public static final int getui_notification_style1_title = 0x7f0900d8;
		public static final int getui_notification_style2 = 0x7f0900da;
		public static final int getui_notification_style3 = 0x7f0900dc;
		public static final int getui_notification_style3_content = 0x7f0900dd;
		public static final int getui_notification_style4 = 0x7f0900de;
		public static final int guide_header = 0x7f090041;
		public static final int header = 0x7f09000e;
		public static final int header_ui = 0x7f0901d8;
		public static final int in_header = 0x7f0900b2;
		public static final int iv_bookimage = 0x7f090071;
		public static final int iv_chapter_title = 0x7f090085;
		public static final int iv_guide_image = 0x7f090046;
		public static final int iv_qcard_back = 0x7f09004a;
		public static final int iv_show_big = 0x7f090015;
		public static final int iv_show_big_gf = 0x7f0900ac;
		public static final int iv_show_big_odq = 0x7f090050;
		public static final int iv_show_big_q = 0x7f09003f;
		public static final int iv_ui_face = 0x7f0901da;
		public static final int iv_user_face = 0x7f0901d0;
		public static final int left_drawer = 0x7f09016b;
		public static final int linearLayout1 = 0x7f090186;
		public static final int linearLayout2 = 0x7f090187;
		public static final int listView = 0x7f090167;
		public static final int ll_analyze = 0x7f09002b;
		public static final int ll_answer = 0x7f09001e;
		public static final int ll_btn_es = 0x7f09009b;
		public static final int ll_btns = 0x7f090151;
		public static final int ll_button_table = 0x7f090057;
		public static final int ll_button_table_main = 0x7f09003b;
		public static final int ll_chapter_tree_mod = 0x7f090088;
		public static final int ll_chapters = 0x7f09007d;
		public static final int ll_content = 0x7f09017f;
		public static final int ll_content_main_btn = 0x7f0900d0;
		public static final int ll_error_book = 0x7f0900d1;
		public static final int ll_error_null = 0x7f090096;
		public static final int ll_example = 0x7f090022;
		public static final int ll_header_center = 0x7f090031;
		public static final int ll_hexincihui = 0x7f090020;
		public static final int ll_hidden = 0x7f090012;
		public static final int ll_hint = 0x7f09001c;
		public static final int ll_item_1 = 0x7f09008c;
		public static final int ll_item_2 = 0x7f09008e;
		public static final int ll_item_3 = 0x7f090090;
		public static final int ll_item_main = 0x7f090176;
		public static final int ll_jindu = 0x7f0900c1;
		public static final int ll_menu_main_mod = 0x7f0900a1;
		public static final int ll_msg_mod = 0x7f0901d6;
		public static final int ll_od_content = 0x7f0900c8;
		public static final int ll_options = 0x7f09001b;
		public static final int ll_options_2 = 0x7f090063;
		public static final int ll_options_mod = 0x7f09001a;
		public static final int ll_order_mod = 0x7f0901d3;
		public static final int ll_qcard_show = 0x7f09004d;
		public static final int ll_qmain = 0x7f090016;
		public static final int ll_renovate = 0x7f090011;
		public static final int ll_result_show = 0x7f09003a;
		public static final int ll_share_mod = 0x7f0901d4;
		public static final int ll_shouchang = 0x7f0900d2;
		public static final int ll_show_big = 0x7f090014;
		public static final int ll_show_big_gf = 0x7f0900ab;
		public static final int ll_show_big_odq = 0x7f09004f;
		public static final int ll_show_big_q = 0x7f09003e;
		public static final int ll_show_error = 0x7f090051;
		public static final int ll_skg_item_child_content = 0x7f09017b;
		public static final int ll_skg_item_content = 0x7f090184;
		public static final int ll_stack_error = 0x7f09006e;
		public static final int ll_stack_main = 0x7f09006c;
		public static final int ll_tab = 0x7f090123;
		public static final int ll_tab_0 = 0x7f090124;
		public static final int ll_tab_1 = 0x7f090126;
		public static final int ll_tab_2 = 0x7f090128;
		public static final int ll_tab_3 = 0x7f09012a;
		public static final int ll_to_error = 0x7f09017d;
		public static final int ll_translate = 0x7f090028;
		public static final int ll_twx_mod = 0x7f0901d7;
		public static final int ll_update_mod = 0x7f0901d5;
		public static final int ll_xueke_main = 0x7f0900b1;
		public static final int lv_bookorder = 0x7f090161;
		public static final int lv_books = 0x7f09006d;
		public static final int lv_chapter_menu = 0x7f090072;
		public static final int lv_odq_old = 0x7f090150;
		public static final int m_background = 0x7f0900e3;
		public static final int manage_app = 0x7f0900f4;
		public static final int maybe = 0x7f0900f9;
		public static final int maybe_list = 0x7f0900fa;
		public static final int next_time = 0x7f0900f6;
		public static final int notification_background = 0x7f090130;
		public static final int notification_diffsize = 0x7f09013a;
		public static final int notification_fullsize = 0x7f090139;
		public static final int notification_icon = 0x7f090132;
		public static final int notification_layout = 0x7f090131;
		public static final int notification_name = 0x7f090136;
		public static final int notification_right = 0x7f090133;
		public static final int notification_right_left = 0x7f090134;
		public static final int notification_right_top_left = 0x7f090135;
		public static final int notification_right_under_left = 0x7f090138;
		public static final int notification_update_icon = 0x7f09013b;
		public static final int notification_update_text = 0x7f09013c;
		public static final int notification_version = 0x7f090137;
		public static final int other_operation = 0x7f0900f3;
		public static final int pb_chapter_main = 0x7f090081;
		public static final int pb_gaofen_loc = 0x7f09009c;
		public static final int pb_item_main_pro = 0x7f090179;
		public static final int pb_mchap_pro = 0x7f090182;
		public static final int pb_noti_pro = 0x7f09012f;
		public static final int player_main = 0x7f09000f;
		public static final int progress_bar_parent = 0x7f0901b1;
		public static final int qcard_header = 0x7f090049;
		public static final int rec_install1 = 0x7f0900fd;
		public static final int rec_install2 = 0x7f090103;
		public static final int rec_install3 = 0x7f090109;
		public static final int rec_install4 = 0x7f09010f;
		public static final int recommend1 = 0x7f090100;
		public static final int recommend2 = 0x7f090106;
		public static final int recommend3 = 0x7f09010c;
		public static final int recommend4 = 0x7f090112;
		public static final int recommend_lin1 = 0x7f0900fb;
		public static final int recommend_lin2 = 0x7f090101;
		public static final int recommend_lin3 = 0x7f090107;
		public static final int recommend_lin4 = 0x7f09010d;
		public static final int recommend_logo1 = 0x7f0900fc;
		public static final int recommend_logo2 = 0x7f090102;
		public static final int recommend_logo3 = 0x7f090108;
		public static final int recommend_logo4 = 0x7f09010e;
		public static final int recommend_pro1 = 0x7f0900fe;
		public static final int recommend_pro2 = 0x7f090104;
		public static final int recommend_pro3 = 0x7f09010a;
		public static final int recommend_pro4 = 0x7f090110;
		public static final int rl_answer = 0x7f09005c;
		public static final int rl_answer_content = 0x7f09005d;
		public static final int rl_bar = 0x7f090064;
		public static final int rl_bookInfo_chapter = 0x7f090078;
		public static final int rl_bookstack_item_main = 0x7f090065;
		public static final int rl_buy = 0x7f090073;
		public static final int rl_card_title = 0x7f09004b;
		public static final int rl_chapter_info = 0x7f090099;
		public static final int rl_chapter_item_bg = 0x7f09007e;
		public static final int rl_class_mod = 0x7f0901df;
		public static final int rl_content = 0x7f090077;
		public static final int rl_content_jieguo = 0x7f0900a3;
		public static final int rl_content_jihua = 0x7f0900ca;
		public static final int rl_content_main = 0x7f0900cf;
		public static final int rl_content_main_1 = 0x7f0900b3;
		public static final int rl_content_title = 0x7f0900b6;
		public static final int rl_example_title = 0x7f090023;
		public static final int rl_face_mod = 0x7f0901d9;
		public static final int rl_guide_c = 0x7f090044;
		public static final int rl_item = 0x7f090097;
		public static final int rl_jieguo_mod = 0x7f0900a2;
		public static final int rl_login_methods = 0x7f09011d;
		public static final int rl_menu = 0x7f090070;
		public static final int rl_nickname_mod = 0x7f0901db;
		public static final int rl_phone_mod = 0x7f0901dd;
		public static final int rl_pwd_mod = 0x7f0901e3;
		public static final int rl_question = 0x7f090058;
		public static final int rl_ratio = 0x7f090037;
		public static final int rl_sex_mod = 0x7f0901e1;
		public static final int rl_stem = 0x7f090018;
		public static final int rl_stem_2 = 0x7f090061;
		public static final int rl_title = 0x7f090059;
		public static final int rl_title_2 = 0x7f09005e;
		public static final int rl_translate_title = 0x7f090029;
		public static final int rl_update_chapter = 0x7f090074;
		public static final int rl_usercenter_mod = 0x7f0901cf;
		public static final int rl_zhuanti_mod = 0x7f0900ba;
		public static final int search_text = 0x7f090199;
		public static final int section = 0x7f090196;
		public static final int setup_app_name = 0x7f090145;
		public static final int setup_app_version = 0x7f090146;
		public static final int setup_icon = 0x7f090148;
		public static final int setup_layout = 0x7f090144;
		public static final int setup_message = 0x7f090147;
		public static final int setup_text = 0x7f090149;
		public static final int skg_ad_banner = 0x7f09017c;
		public static final int skg_ad_cancle = 0x7f090175;
		public static final int skg_ad_img = 0x7f090174;
		public static final int slideBar = 0x7f09019a;
		public static final int sp_grade = 0x7f09000b;
		public static final int sp_province = 0x7f09000c;
		public static final int status = 0x7f09013e;
		
		public static final int status1 = 0x7f0900ff;
		public static final int status2 = 0x7f090105;
		public static final int status3 = 0x7f09010b;
		public static final int status4 = 0x7f090111;
		
		public static final int status_img = 0x7f09013f;
		public static final int status_txt = 0x7f090140;
		public static final int sv_chapter_tow = 0x7f090076;
		public static final int sv_content = 0x7f090093;
		public static final int sv_guide_mod = 0x7f090040;
		public static final int sv_qcard_mod = 0x7f090048;
		public static final int sv_result_mod = 0x7f090035;
		public static final int tag_first = 0x7f090000;
		public static final int tag_second = 0x7f090001;
		public static final int tag_third = 0x7f090002;
		public static final int title = 0x7f090197;
		public static final int tv_1 = 0x7f09014b;
		public static final int tv_2 = 0x7f09014c;
		public static final int tv_3 = 0x7f09014d;
		public static final int tv_4 = 0x7f09014e;
		public static final int tv_5 = 0x7f09014f;
		public static final int tv_alterPwd = 0x7f0901cb;
		public static final int tv_alterUserInfo = 0x7f090160;
		public static final int tv_analyze = 0x7f0900e2;
		public static final int tv_analyze_option_error = 0x7f09002f;
		public static final int tv_analyze_text = 0x7f09002c;
		public static final int tv_answer = 0x7f0900e1;
		public static final int tv_answer_option_centent = 0x7f09002e;
		public static final int tv_answer_option_index = 0x7f09002d;
		public static final int tv_answer_stem = 0x7f090019;
		public static final int tv_answer_stem_2 = 0x7f090062;
		public static final int tv_answer_text = 0x7f09001f;
		public static final int tv_answer_title_index = 0x7f09005b;
		public static final int tv_answer_title_index_2 = 0x7f090060;
		public static final int tv_answer_title_text = 0x7f09005a;
		public static final int tv_answer_title_text_2 = 0x7f09005f;
		public static final int tv_back_image_header = 0x7f09012c;
		public static final int tv_bookdate = 0x7f090164;
		public static final int tv_bookimage_1 = 0x7f090066;
		public static final int tv_bookimage_1_1 = 0x7f090069;
		public static final int tv_bookimage_2 = 0x7f090067;
		public static final int tv_bookimage_2_2 = 0x7f09006a;
		public static final int tv_bookimage_3 = 0x7f090068;
		public static final int tv_bookimage_3_3 = 0x7f09006b;
		public static final int tv_bookinfo_chapter = 0x7f09007c;
		public static final int tv_bookname = 0x7f090162;
		public static final int tv_bookname_chapter = 0x7f090079;
		public static final int tv_bookprice = 0x7f090163;
		public static final int tv_bookprice_new = 0x7f09007a;
		public static final int tv_bookprice_old = 0x7f09007b;
		public static final int tv_btn_1 = 0x7f09003c;
		public static final int tv_btn_2 = 0x7f09003d;
		public static final int tv_btn_3 = 0x7f090095;
		public static final int tv_btn_reXue = 0x7f0900a9;
		public static final int tv_btn_toNext = 0x7f0900aa;
		public static final int tv_btn_toSJ = 0x7f0900a8;
		public static final int tv_buyRecord = 0x7f0901cc;
		public static final int tv_card_title = 0x7f09004c;
		public static final int tv_chapter_item_index = 0x7f09007f;
		public static final int tv_chapter_num_big = 0x7f090087;
		public static final int tv_chapter_num_samll = 0x7f090084;
		public static final int tv_chapter_title_big = 0x7f090086;
		public static final int tv_chapter_title_samll = 0x7f090083;
		public static final int tv_chaptername = 0x7f090080;
		public static final int tv_class_user = 0x7f0901d2;
		public static final int tv_confirm = 0x7f09000a;
		public static final int tv_content = 0x7f09008b;
		public static final int tv_day_num = 0x7f0900b5;
		public static final int tv_error_num = 0x7f09017e;
		public static final int tv_errorinfo = 0x7f090005;
		public static final int tv_example_d = 0x7f090024;
		public static final int tv_example_g = 0x7f090026;
		public static final int tv_example_p = 0x7f090025;
		public static final int tv_example_text = 0x7f090027;
		public static final int tv_exitloginButton = 0x7f0901ce;
		public static final int tv_guide_go = 0x7f090047;
		public static final int tv_guide_ss = 0x7f090043;
		public static final int tv_guide_text = 0x7f090045;
		public static final int tv_guide_title = 0x7f090042;
		public static final int tv_header_center = 0x7f090032;
		public static final int tv_header_left = 0x7f090030;
		public static final int tv_header_right = 0x7f090033;
		public static final int tv_hexincihui_text = 0x7f090021;
		public static final int tv_hint_text = 0x7f09001d;
		public static final int tv_index_btn = 0x7f090116;
		public static final int tv_index_text = 0x7f090114;
		public static final int tv_index_text_1 = 0x7f090115;
		public static final int tv_isNull_info = 0x7f0900ae;
		public static final int tv_item_1 = 0x7f09008d;
		public static final int tv_item_2 = 0x7f09008f;
		public static final int tv_item_3 = 0x7f090091;
		public static final int tv_item_main_image = 0x7f090178;
		public static final int tv_item_main_name = 0x7f090177;
		public static final int tv_item_main_pro = 0x7f09017a;
		public static final int tv_jd_1 = 0x7f0900c2;
		public static final int tv_jd_2 = 0x7f0900c3;
		public static final int tv_jd_3 = 0x7f0900c4;
		public static final int tv_jd_4 = 0x7f0900c5;
		public static final int tv_jd_5 = 0x7f0900c6;
		public static final int tv_jihua_hint = 0x7f0900cd;
		public static final int tv_know = 0x7f09009f;
		public static final int tv_leftBtn = 0x7f090089;
		public static final int tv_loginButton = 0x7f09011c;
		public static final int tv_logo = 0x7f090185;
		public static final int tv_make_jh = 0x7f0900ce;
		public static final int tv_mchap_name = 0x7f090180;
		public static final int tv_mchap_pro = 0x7f090183;
		public static final int tv_mchap_state_image = 0x7f090181;
		public static final int tv_nextButton = 0x7f090170;
		public static final int tv_nickname = 0x7f0901d1;
		public static final int tv_noti_name = 0x7f09012d;
		public static final int tv_noti_pro = 0x7f09012e;
		public static final int tv_od_info = 0x7f0900c9;
		public static final int tv_odq_btn_1 = 0x7f090152;
		public static final int tv_odq_btn_10 = 0x7f09015b;
		public static final int tv_odq_btn_11 = 0x7f09015c;
		public static final int tv_odq_btn_12 = 0x7f09015d;
		public static final int tv_odq_btn_2 = 0x7f090153;
		public static final int tv_odq_btn_3 = 0x7f090154;
		public static final int tv_odq_btn_4 = 0x7f090155;
		public static final int tv_odq_btn_5 = 0x7f090156;
		public static final int tv_odq_btn_6 = 0x7f090157;
		public static final int tv_odq_btn_7 = 0x7f090158;
		public static final int tv_odq_btn_8 = 0x7f090159;
		public static final int tv_odq_btn_9 = 0x7f09015a;
		public static final int tv_odq_go = 0x7f09014a;
		public static final int tv_odq_state = 0x7f09015f;
		public static final int tv_odq_title = 0x7f09015e;
		public static final int tv_phoneNumber = 0x7f090172;
		public static final int tv_pingjia = 0x7f0900a7;
		public static final int tv_pjl = 0x7f0900b7;
		public static final int tv_popup_item = 0x7f090165;
		public static final int tv_pp_text = 0x7f090166;
		public static final int tv_progress = 0x7f090082;
		public static final int tv_qcard_submit = 0x7f09004e;
		public static final int tv_qmain_text = 0x7f090017;
		public static final int tv_qqloginButton = 0x7f09011e;
		public static final int tv_ratio = 0x7f090038;
		public static final int tv_ratio_sum = 0x7f090039;
		public static final int tv_register = 0x7f090173;
		public static final int tv_result_1 = 0x7f090052;
		public static final int tv_result_2 = 0x7f090053;
		public static final int tv_result_3 = 0x7f090054;
		public static final int tv_result_4 = 0x7f090055;
		public static final int tv_result_5 = 0x7f090056;
		public static final int tv_rightbtn = 0x7f09008a;
		public static final int tv_sb = 0x7f0901e5;
		public static final int tv_sc_btn = 0x7f0900a0;
		public static final int tv_sex_o = 0x7f0901e7;
		public static final int tv_sex_x = 0x7f0901e6;
		public static final int tv_shareButton = 0x7f0901ea;
		public static final int tv_sinaloginButton = 0x7f090120;
		public static final int tv_submit = 0x7f09000d;
		public static final int tv_tab_0 = 0x7f090125;
		public static final int tv_tab_1 = 0x7f090127;
		public static final int tv_tab_2 = 0x7f090129;
		public static final int tv_tab_3 = 0x7f09012b;
		public static final int tv_title = 0x7f090092;
		public static final int tv_toLogin = 0x7f090171;
		public static final int tv_toRegisterUser = 0x7f09011b;
		public static final int tv_toRetrievePwd = 0x7f09011a;
		public static final int tv_tophone = 0x7f090121;
		public static final int tv_translate_text = 0x7f09002a;
		public static final int tv_tree_loction = 0x7f090036;
		public static final int tv_try_again = 0x7f09006f;
		public static final int tv_ui_class = 0x7f0901e0;
		public static final int tv_ui_nickname = 0x7f0901dc;
		public static final int tv_ui_phone = 0x7f0901de;
		public static final int tv_ui_sex = 0x7f0901e2;
		public static final int tv_updateVersion = 0x7f0901cd;
		public static final int tv_update_chapter = 0x7f090075;
		public static final int tv_wcd = 0x7f0900a4;
		public static final int tv_weixinloginButton = 0x7f09011f;
		public static final int tv_xiaojie_title = 0x7f09009d;
		public static final int tv_xueke_1 = 0x7f0900af;
		public static final int tv_xueke_2 = 0x7f0900b0;
		public static final int tv_zhuanti_hint = 0x7f0900bf;
		public static final int tv_zhuanti_hint2 = 0x7f0900c0;
		public static final int tv_zhuanti_jd = 0x7f09009e;
		public static final int tv_zhuanti_jt = 0x7f0900be;
		public static final int tv_zhuanti_now_name = 0x7f0900cc;
		public static final int tv_zhuanti_num_aa = 0x7f0900cb;
		public static final int tv_zhuanti_s_state = 0x7f0900bc;
		public static final int tv_zhuanti_s_title = 0x7f0900bb;
		public static final int tv_zhuanti_title_samll = 0x7f0900bd;
		public static final int tv_zql = 0x7f0900a6;
		public static final int tv_zt_snum = 0x7f0900b4;
		public static final int tv_zwd = 0x7f0900a5;
		public static final int umeng_socialize_alert_body = 0x7f09019d;
		public static final int umeng_socialize_alert_button = 0x7f09019f;
		public static final int umeng_socialize_alert_footer = 0x7f09019e;
		public static final int umeng_socialize_avatar_imv = 0x7f09018d;
		public static final int umeng_socialize_bind_cancel = 0x7f0901a6;
		public static final int umeng_socialize_bind_douban = 0x7f0901a4;
		public static final int umeng_socialize_bind_no_tip = 0x7f0901a5;
		public static final int umeng_socialize_bind_qzone = 0x7f0901a0;
		public static final int umeng_socialize_bind_renren = 0x7f0901a3;
		public static final int umeng_socialize_bind_sina = 0x7f0901a2;
		public static final int umeng_socialize_bind_tel = 0x7f0901a1;
		public static final int umeng_socialize_first_area = 0x7f0901a9;
		public static final int umeng_socialize_first_area_title = 0x7f0901a8;
		public static final int umeng_socialize_follow = 0x7f0901ae;
		public static final int umeng_socialize_follow_check = 0x7f0901af;
		public static final int umeng_socialize_follow_layout = 0x7f0901b5;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0901ac;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f09018f;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f090191;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f090190;
		public static final int umeng_socialize_line_serach = 0x7f090198;
		public static final int umeng_socialize_list_fds = 0x7f09018a;
		public static final int umeng_socialize_list_fds_root = 0x7f09018c;
		public static final int umeng_socialize_list_progress = 0x7f09018b;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f090189;
		public static final int umeng_socialize_location_ic = 0x7f0901b7;
		public static final int umeng_socialize_location_progressbar = 0x7f0901b8;
		public static final int umeng_socialize_platforms_lv = 0x7f090194;
		public static final int umeng_socialize_platforms_lv_second = 0x7f090195;
		public static final int umeng_socialize_post_fetch_image = 0x7f0901bf;
		public static final int umeng_socialize_progress = 0x7f09019b;
		public static final int umeng_socialize_second_area = 0x7f0901ab;
		public static final int umeng_socialize_second_area_title = 0x7f0901aa;
		public static final int umeng_socialize_share_at = 0x7f0901b9;
		public static final int umeng_socialize_share_bottom_area = 0x7f0901b4;
		public static final int umeng_socialize_share_edittext = 0x7f0901bd;
		public static final int umeng_socialize_share_info = 0x7f090193;
		public static final int umeng_socialize_share_location = 0x7f0901b6;
		public static final int umeng_socialize_share_previewImg = 0x7f0901ba;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0901bc;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0901bb;
		public static final int umeng_socialize_share_root = 0x7f0901b2;
		public static final int umeng_socialize_share_titlebar = 0x7f0901b3;
		public static final int umeng_socialize_share_word_num = 0x7f0901be;
		public static final int umeng_socialize_shareboard_image = 0x7f0901c0;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0901c1;
		public static final int umeng_socialize_spinner_img = 0x7f0901c2;
		public static final int umeng_socialize_spinner_txt = 0x7f0901c3;
		public static final int umeng_socialize_switcher = 0x7f090188;
		public static final int umeng_socialize_text_view = 0x7f09018e;
		public static final int umeng_socialize_tipinfo = 0x7f09019c;
		public static final int umeng_socialize_title = 0x7f090192;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0901c4;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0901c5;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0901c6;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0901c9;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0901ca;
		public static final int umeng_socialize_title_middle_left = 0x7f0901c7;
		public static final int umeng_socialize_title_middle_right = 0x7f0901c8;
		public static final int umeng_socialize_titlebar = 0x7f0901ad;
		public static final int umeng_xp_ScrollView = 0x7f0901a7;
		public static final int update = 0x7f0900ee;
		public static final int update_msg = 0x7f0900ef;
		public static final int update_msg1 = 0x7f0900f0;
		public static final int update_msg2 = 0x7f0900f1;
		public static final int upload_status = 0x7f0900ed;
		public static final int v_lind = 0x7f090094;
		public static final int v_line = 0x7f0901e9;
		public static final int vp_main = 0x7f090013;
		public static final int webView = 0x7f0901b0;
		public static final int webview_player = 0x7f090010;
		public static final int wifi_download = 0x7f0900f5;
		public static final int wv_erweima_image = 0x7f0901e8;
	}
	
	
	
	/**
	 * =layout	布局
	 */
	public static final class layout{
	
		/**
		 * 修改密码-页面
		 */
		public static final int alter_pwd = 0x7f030000;
		
		public static final int alter_userinfo = 0x7f030001;
		/**
		 * 解析页面
		 */
		public static final int analyze_main = 0x7f030002;
		public static final int analyze_mod = 0x7f030003;
		public static final int analyze_option = 0x7f030004;
		public static final int answer_main = 0x7f030005;
		public static final int answer_odq_main = 0x7f030006;
		public static final int answer_option_multiple = 0x7f030007;
		public static final int answer_option_single = 0x7f030008;
		public static final int answer_result_item = 0x7f030009;
		public static final int answer_tempate_cloze = 0x7f03000a;
		public static final int answer_tempate_compre = 0x7f03000b;
		public static final int answer_tempate_essay = 0x7f03000c;
		public static final int answer_tempate_single = 0x7f03000d;
		public static final int bookstack_item = 0x7f03000e;
		public static final int bookstack_main = 0x7f03000f;
		public static final int chapter = 0x7f030010;
		public static final int chapter_main_item = 0x7f030011;
		public static final int chapter_tree_item = 0x7f030012;
		public static final int chapter_tree_mod = 0x7f030013;
		public static final int dialog = 0x7f030014;
		public static final int dialog_gaofen = 0x7f030015;
		public static final int dialog_gaofen_error = 0x7f030016;
		public static final int dialog_hint = 0x7f030017;
		public static final int dialog_single = 0x7f030018;
		public static final int dialog_updatemsg = 0x7f030019;
		public static final int error_book_answer = 0x7f03001a;
		public static final int error_book_chapter = 0x7f03001b;
		public static final int error_item_s_mod = 0x7f03001c;
		public static final int error_item_title_mod = 0x7f03001d;
		public static final int gaofen_answer_main = 0x7f03001e;
		public static final int gaofen_error_main = 0x7f03001f;
		public static final int gaofen_kmselect_item = 0x7f030020;
		public static final int gaofen_kmselect_main = 0x7f030021;
		public static final int gaofen_make_jihua = 0x7f030022;
		public static final int gaofen_menu_item = 0x7f030023;
		public static final int gaofen_zhuanti_child_item = 0x7f030024;
		public static final int gaofen_zhuanti_main_item = 0x7f030025;
		public static final int gaofenmain = 0x7f030026;
		public static final int gaofenmain_foot = 0x7f030027;
		public static final int gaofenmain_head = 0x7f030028;
		public static final int gaofenmain_jieguo = 0x7f030029;
		public static final int getui_notification = 0x7f03002a;
		public static final int gf_tempate_cloze = 0x7f03002b;
		public static final int gf_tempate_essay = 0x7f03002c;
		public static final int increment_popup_dialog = 0x7f03002d;
		public static final int index_main = 0x7f03002e;
		public static final int index_tempate = 0x7f03002f;
		public static final int login_main = 0x7f030030;
		public static final int main = 0x7f030031;
		public static final int menu_main = 0x7f030032;
		public static final int n_header = 0x7f030033;
		public static final int notification_down_mod = 0x7f030034;
		public static final int notification_inc = 0x7f030035;
		public static final int odq_main = 0x7f030036;
		public static final int odq_old = 0x7f030037;
		public static final int odq_old_item = 0x7f030038;
		public static final int pay_record = 0x7f030039;
		public static final int pay_record_item = 0x7f03003a;
		public static final int popup_item = 0x7f03003b;
		public static final int popup_list = 0x7f03003c;
		public static final int read_main = 0x7f03003d;
		
		/**
		 *注册页面 
		 */
		public static final int register_user = 0x7f03003e;
		
		/**
		 * 找回密码页面
		 */
		public static final int retrieve_pwd = 0x7f03003f;
		public static final int skg_ad_dialoglayout = 0x7f030040;
		public static final int skg_item_child_mod = 0x7f030041;
		public static final int skg_item_main_mod = 0x7f030042;
		public static final int skg_main = 0x7f030043;
		public static final int skg_main_item = 0x7f030044;
		public static final int spinner_text = 0x7f030045;
		public static final int start_main = 0x7f030046;
		public static final int test = 0x7f030047;
		public static final int umeng_bak_at_list = 0x7f030048;
		public static final int umeng_bak_at_list_item = 0x7f030049;
		public static final int umeng_bak_platform_item_simple = 0x7f03004a;
		public static final int umeng_bak_platform_selector_dialog = 0x7f03004b;
		public static final int umeng_socialize_at_item = 0x7f03004c;
		public static final int umeng_socialize_at_overlay = 0x7f03004d;
		public static final int umeng_socialize_at_view = 0x7f03004e;
		public static final int umeng_socialize_base_alert_dialog = 0x7f03004f;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f030050;
		public static final int umeng_socialize_bind_select_dialog = 0x7f030051;
		public static final int umeng_socialize_composer_header = 0x7f030052;
		public static final int umeng_socialize_failed_load_page = 0x7f030053;
		public static final int umeng_socialize_full_alert_dialog = 0x7f030054;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f030055;
		public static final int umeng_socialize_full_curtain = 0x7f030056;
		public static final int umeng_socialize_oauth_dialog = 0x7f030057;
		public static final int umeng_socialize_post_share = 0x7f030058;
		public static final int umeng_socialize_shareboard_item = 0x7f030059;
		public static final int umeng_socialize_simple_spinner_item = 0x7f03005a;
		public static final int umeng_socialize_titile_bar = 0x7f03005b;
		
		/**
		 * 用户中心 
		 */
		public static final int user_center = 0x7f03005c;
		public static final int user_center_new = 0x7f03005d;
		public static final int user_info = 0x7f03005e;
		
		/**
		 * 用户消息
		 */
		public static final int user_msg = 0x7f03005f;	
		
		/**
		 * 修改昵称
		 */
		public static final int user_nickname = 0x7f030060;
		
		/**
		 * 选择性别
		 */
		public static final int user_sex = 0x7f030061;
		
		/**
		 * 用户分享
		 */
		public static final int user_share = 0x7f030062;

		/**
		 * 用户微信
		 */
		public static final int user_weixin = 0x7f030063;
	
	}
	
	
	
	public static final class raw{
		public static final int addb = 0x7f050000;
		public static final int initdb = 0x7f050001;
		public static final int updatedb = 0x7f050002;
	
		public static final int updatedb_2 = 0x7f050003;
	}
	
	
	
	public static final class string{
	
		public static final int alter_grade = 0x7f080020;
		public static final int alter_province = 0x7f080021;
		public static final int alter_pwd = 0x7f080012;
		public static final int alter_userinfo = 0x7f080010;
		public static final int alter_userinfo_2 = 0x7f080022;
		public static final int app_name = 0x7f080000;
		public static final int buy_record = 0x7f080011;
		public static final int check_update = 0x7f080024;
		public static final int com_facebook_loading = 0x7f080062;
		public static final int confirm = 0x7f080016;
		public static final int echo_pwd = 0x7f08001b;
		public static final int exit_login = 0x7f08000b;
		public static final int getall = 0x7f08000a;
		public static final int grade = 0x7f08001e;
		
		public static final int hint_check = 0x7f080008;
		public static final int hint_pwd = 0x7f080004;
		public static final int hint_pwd_new = 0x7f080005;
		public static final int hint_pwd_old = 0x7f080006;
		public static final int hint_pwd_tow = 0x7f080007;
		public static final int hint_user = 0x7f080003;
		public static final int image = 0x7f080026;
		public static final int login = 0x7f080009;
		public static final int new_pwd = 0x7f08001d;
		public static final int next = 0x7f080015;
		public static final int next_retrieve = 0x7f080017;
		public static final int old_pwd = 0x7f08001c;
		public static final int om = 0x7f080025;
		public static final int pay_record_1 = 0x7f080023;
		public static final int province = 0x7f08001f;
		public static final int pull_to_refresh_pull_label = 0x7f080027;
		public static final int pull_to_refresh_refreshing_label = 0x7f080029;
		public static final int pull_to_refresh_release_label = 0x7f080028;
		public static final int pull_to_refresh_tap_label = 0x7f08002a;
		public static final int pwd = 0x7f080002;
		public static final int register = 0x7f08000f;
		public static final int register_user = 0x7f08000e;
		public static final int reset_pwd = 0x7f08001a;
		public static final int retrieve_pwd = 0x7f08000d;
		public static final int send_check = 0x7f08000c;
		public static final int set_pwd = 0x7f080019;
		public static final int text_next_retrieve = 0x7f080018;
		
		public static final int to_login = 0x7f080014;
		public static final int update_version = 0x7f080013;
		public static final int username = 0x7f080001;
		public static final int umeng_example_home_btn_plus = 0x7f08005b;
		public static final int umeng_socialize_back = 0x7f08002e;
		public static final int umeng_socialize_cancel_btn_str = 0x7f08005e;
		public static final int umeng_socialize_comment = 0x7f08002c;
		public static final int umeng_socialize_comment_detail = 0x7f08002d;
		public static final int umeng_socialize_content_hint = 0x7f08005d;
		
		public static final int umeng_socialize_friends = 0x7f080030;
		public static final int umeng_socialize_img_des = 0x7f080060;
		
		public static final int umeng_socialize_login = 0x7f08003b;
		
		public static final int umeng_socialize_login_qq = 0x7f08003a;
		
		public static final int umeng_socialize_msg_hor = 0x7f080036;
		public static final int umeng_socialize_msg_min = 0x7f080035;
		public static final int umeng_socialize_msg_sec = 0x7f080034;
		
		public static final int umeng_socialize_near_At = 0x7f08002f;
		public static final int umeng_socialize_network_break_alert = 0x7f08002b;
		public static final int umeng_socialize_send = 0x7f080031;
		public static final int umeng_socialize_send_btn_str = 0x7f08005f;
		public static final int umeng_socialize_share = 0x7f080061;
		public static final int umeng_socialize_share_content = 0x7f080039;
		
		public static final int umeng_socialize_text_add_custom_platform = 0x7f08005a;
		public static final int umeng_socialize_text_authorize = 0x7f08003d;
		public static final int umeng_socialize_text_choose_account = 0x7f08003c;
		
		public static final int umeng_socialize_text_comment_hint = 0x7f080041;
		
		public static final int umeng_socialize_text_douban_key = 0x7f080057;
		
		public static final int umeng_socialize_text_friend_list = 0x7f080042;
		
		public static final int umeng_socialize_text_loading_message = 0x7f080051;
		
		public static final int umeng_socialize_text_login_fail = 0x7f080040;
		
		public static final int umeng_socialize_text_qq_key = 0x7f080054;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f080055;
		public static final int umeng_socialize_text_renren_key = 0x7f080056;
		public static final int umeng_socialize_text_sina_key = 0x7f080053;
		
		public static final int umeng_socialize_text_tencent_key = 0x7f080052;
		
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f080044;
		
		public static final int umeng_socialize_text_tencent_no_install = 0x7f080047;
		
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f080045;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f080046;
		public static final int umeng_socialize_text_ucenter = 0x7f08003f;
		public static final int umeng_socialize_text_unauthorize = 0x7f08003e;
		public static final int umeng_socialize_text_visitor = 0x7f080043;
		
		public static final int umeng_socialize_text_waitting = 0x7f080048;
		public static final int umeng_socialize_text_waitting_message = 0x7f080050;
		public static final int umeng_socialize_text_waitting_qq = 0x7f08004d;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f08004e;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f08004f;
		public static final int umeng_socialize_text_waitting_share = 0x7f08005c;
		
		public static final int umeng_socialize_text_waitting_weixin = 0x7f080049;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f08004a;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f08004b;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f08004c;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f080059;
		
		public static final int umeng_socialize_text_weixin_key = 0x7f080058;
		
		public static final int umeng_socialize_tip_blacklist = 0x7f080032;
		public static final int umeng_socialize_tip_loginfailed = 0x7f080033;
		
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f080037;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f080038;
	}
	
	
	public static final class style{
		public static final int AppBaseTheme = 0x7f0a0000;
		public static final int AppTheme = 0x7f0a0001;
		
		public static final int input = 0x7f0a0002;
		
		//登录界面 输入框
		public static final int login_input = 0x7f0a0003;
		
		//所有问题
		public static final int question = 0x7f0a0004;
		
		
		public static final int text = 0x7f0a0005;
		public static final int text_title = 0x7f0a0006;
		
		//试题提示文字
		public static final int text_help = 0x7f0a0007;
		
		//试题内容，选项
		public static final int text_warn = 0x7f0a0008;
		
		//页脚
		public static final int foot = 0x7f0a0009;
		
		//页头 标题 白色，大号
		public static final int header_big = 0x7f0a000a;
		
		//页头，标题 白色，小号
		public static final int header_samll = 0x7f0a000b;
		
		//通用按钮 蓝色
		public static final int button = 0x7f0a000c;
		
		//通用按钮，按钮 灰色
		public static final int button_huise = 0x7f0a000d;
		
		//通用按钮，白色，小
		public static final int button_s = 0x7f0a000e;
		
		//通用文字 小号，白色
		public static final int text_white_s = 0x7f0a000f;
		
		//通用文字，大号，白色
		public static final int text_white_b = 0x7f0a0010;
		
		//通用文字，大号，蓝色，藏蓝
		public static final int text_bule_b = 0x7f0a0011;
		public static final int MyDialog = 0x7f0a0012;
		public static final int Translucent_NoTitle = 0x7f0a0013;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a0014;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0a0015;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0a0016;
		public static final int umeng_socialize_dialog_animations = 0x7f0a0019;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0a001a;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0a0017;
		public static final int umeng_socialize_popup_dialog = 0x7f0a0018;
		public static final int umeng_socialize_shareboard_animation = 0x7f0a001b;
		public static final int Theme_UMDialog = 0x7f0a001c;
		public static final int Theme_UMDefault = 0x7f0a001d;
		public static final int umeng_socialize_divider = 0x7f0a001e;
		public static final int umeng_socialize_list_item = 0x7f0a001f;
		public static final int umeng_socialize_edit_padding = 0x7f0a0020;
	}
}
