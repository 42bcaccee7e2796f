/*
 * Runs a practice session over one chapter's questions: it loads the chapter named in the
 * launching intent, shows its questions in a ViewPager, times how long each question stays on
 * screen, grades the answers and shows a result grid. Control passes through the main-thread
 * handler's message codes. Code 100 starts a background load, 500 downloads and unzips chapter
 * data, 600 reads the chapter from the database and builds the views, 200 reports missing data and
 * leaves, and 700 hides the header. The fields chapter, position, answer_type and the NID/NTime
 * pair are shared by the page listener, the answer card, grading and the exit paths. Normal exits
 * go through toChapterActivity, which either saves the counts and returns RESULT_OK or opens
 * ErrorBookActivity.
 */
package com.elbevio.college.book;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.elbevio.college.R;
import com.elbevio.college.adapter.MyViewPagerAdapter;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.ODQResult;
import com.elbevio.college.entity.QuestionInfo;
import com.elbevio.college.entity.StatisticsQuestion;
import com.elbevio.college.event.AnswerEvent;
import com.elbevio.college.myview.TouchImageView;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.StringUtil;
import com.elbevio.college.system.UserManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * inflater, progressDialog, myDialog and the tv_header_* views are used here without being
 * declared in this class, so they come from BaseActivity; myDialog is reused by every confirmation
 * and hint dialog, and each one resets its content view first.
 */
public class QuestionActivity extends BaseActivity
{
    LinearLayout ll_header_center;// 点拨布局

    public TouchImageView iv_show_big;
    public LinearLayout ll_show_big;

    LinearLayout headerLayout;

    ViewPager vp_main;
    Chronometer ch_time;

    MyViewPagerAdapter adapter;
    /**
     * Index of the page currently shown; the page listener and myHandler update it, and it picks
     * the question for the hint dialog and the first AddAnswerTime call.
     */
    public int position;

    ChapterInfo chapter;
    String CID = "";

    /**
     * initChapterData resets any value outside 0..1 to 0; any value other than 0 hides the hint
     * and answer-card buttons and makes the exit paths open ErrorBookActivity.
     */
    public int answer_type = 0;// 答题类型（0为章节答题，1为错题闯关）

    HttpUtils http;
    HttpHandler httphandler;

    /**
     * Kept so the download callbacks can cancel the transfer once it has finished or failed.
     */
    HttpHandler Downhandler;

    RelativeLayout sv_qcard_mod;
    ImageView iv_qcard_back;
    LinearLayout ll_qcard_show;
    TextView tv_qcard_submit;
    TextView tv_card_title;

    ScrollView sv_result_mod;
    LinearLayout ll_result_show;
    TextView tv_ratio;
    TextView tv_ratio_sum;
    TextView tv_tree_loction;
    private Intent intent;
    LinearLayout ll_button_table;
    TextView btn1;
    TextView btn2;
    TextView btn3;

    ScrollView sv_guide_mod;
    ImageView iv_guide_image;
    TextView tv_guide_title;
    TextView tv_guide_text;
    TextView tv_guide_go;
    /**
     * Decoded only when the guide has an image path; GuideGoLis recycles it and sets it back to
     * null when the guide is closed.
     */
    Bitmap bm_guide_image;

    /**
     * True while the header is visible; it keeps case 700 and the show-header event from repeating
     * a hide or show that has already happened.
     */
    private boolean isHeaderShow = true;

    /**
     * Created on the main thread with no looper argument, so its messages run on the UI thread
     * even when sent from InitChapterDataTask's background thread or from the HTTP callbacks.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                // The chapter id and answer type come from the "bundle" extra; the task receives
                // the type as a string, but initChapterData reads the answer_type field instead.
                case 100:
                    intent = getIntent();
                    Bundle bundle = intent.getBundleExtra("bundle");
                    CID = bundle.getString("CID");
                    answer_type = bundle.getInt("TYPE");

                    initChapterDataTask = new InitChapterDataTask();
                    initChapterDataTask.execute(CID, answer_type + "");

                    break;

                // Sent when the chapter has no local data and there is no network; the activity
                // shows a toast and finishes, returning to the caller for type 0 or to the error
                // book for type 1.
                case 200:
                    Toast.makeText(getApplicationContext(), "\u7ae0\u8282\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u4e0b\u8f7d", Toast.LENGTH_LONG).show();
                    if (answer_type == 0)
                    {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                    } else
                    {
                        Intent it = new Intent();
                        it.setClass(QuestionActivity.this, ErrorBookActivity.class);
                        Bundle bundle_2 = new Bundle();
                        bundle_2.putString("BOOK_ID", chapter.getChapterBookid().toString());
                        it.putExtra("bundle", bundle_2);
                        startActivity(it);
                    }
                    AppManager.getInstance().finishActivity(QuestionActivity.this);
                    break;

                // Asks the server whether a newer version of the chapter exists, using the
                // chapter's id and stored start date.
                case 400:
                    checkChapTime(chapter.getChapterId() + "", chapter.getChapterStartdate());
                    break;

                // Downloads the chapter archive; downQuestion sends 600 whether it succeeds or
                // fails, so the flow always reaches the database load afterwards.
                case 500:
                    downQuestion(chapter.getChapterBookid() + "", chapter.getChapterId() + "", false);

                    break;

                // Loads the chapter again by id and type, so data that was just downloaded and
                // unzipped is picked up; a null chapter or an empty question list ends the
                // activity before any view is built.
                case 600:
                    chapter = getDBManager().GetChapterByCID_NEW(CID, answer_type);
                    // 判断章节数据是否有效
                    if (chapter == null || chapter.getQuestionLst() == null
                            || chapter.getQuestionLst().size() == 0)
                    {
                        Toast.makeText(getApplicationContext(), "\u7ae0\u8282\u4fe1\u606f\u4e0d\u5b58\u5728", Toast.LENGTH_LONG).show();

                        if (progressDialog != null)
                        {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (answer_type == 0)
                        {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        } else
                        {
                            getDBManager().UpdateChapterIsError(CID);
                            Intent it = new Intent();
                            it.setClass(QuestionActivity.this, ErrorBookActivity.class);
                            Bundle bundle_2 = new Bundle();
                            bundle_2.putString("BOOK_ID", chapter.getChapterBookid().toString());
                            it.putExtra("bundle", bundle_2);
                            startActivity(it);
                        }
                        AppManager.getInstance().finishActivity(QuestionActivity.this);
                        break;
                    }

                    // initView needs a loaded chapter, and ch_time is only assigned inside
                    // initView, so the chronometer can start only after that call.
                    ErrorBookDataError();
                    initView();

                    ch_time.start();

                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    break;

                // Hides the header after delayHideHeader's three-second wait; if the header view
                // has not been found yet, the method returns before calling super, and the message
                // is dropped.
                case 700:
                    if (isHeaderShow)
                    {
                        if (headerLayout != null)
                        {
                            headerLayout.setVisibility(View.GONE);
                            isHeaderShow = false;
                        } else
                        {
                            return;
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 数据错误处理
     */
    public void ErrorBookDataError()
    {
        // In error-book mode (type 1), an empty question list marks the chapter with
        // UpdateChapterIsError and leaves through toChapterActivity.
        if (answer_type == 1 && chapter.getQuestionLst().size() == 0)
        {
            getDBManager().UpdateChapterIsError(CID);
            toChapterActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);

        setContentView(R.layout.answer_main);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Gives ImageHelp the screen width and density before the adapter builds any page.
        ImageHelp.setW(dm.widthPixels, this, dm.density);
        http = new HttpUtils();

        // Posting message 100 instead of loading directly defers the load until onCreate has
        // returned, so the intent is read and the task started on a later turn of the main loop.
        handler.sendEmptyMessage(100);

        delayHideHeader();

        // Registered here so onEventMainThread gets AnswerEvent posts; onDestroy unregisters it to
        // keep the pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存用户信息
     *
     * @param QID
     */
    public void saveSR(String QID)
    {
        // Adds a click for this question id to the user's statistics record, then persists the
        // whole record.
        UserManager.getInstance(this).getSR().bookClicksAdd(QID);

        UserManager.getInstance(this).SaveSR();
    }

    /**
     * 初始化章节数据
     *
     * @param CID
     */
    public void initChapterData(String CID)
    {
        // An empty id becomes "-1", which getQuestionDate ignores because it is negative; in that
        // case no handler message is sent and the only visible effect is that the progress dialog
        // closes.
        if (CID.equals(""))
        {
            CID = "-1";
        }

        // Clamps the type to the two known modes: for example 3 or -1 both become 0.
        if (answer_type <= 1 && answer_type >= 0)
        {
        } else
        {
            answer_type = 0;
        }

        if (answer_type == 0)
        {
            // Chapter mode checks local data and may download; error-book mode (type 1) goes
            // straight to the database load in case 600.
            getQuestionDate(CID);
        } else
        {
            handler.sendEmptyMessage(600);
        }

    }

    /**
     * 根据章节ID取答题数据
     *
     * @param CID
     */
    public void getQuestionDate(String CID)
    {
        // The id must parse as an integer; a non-numeric value throws NumberFormatException from
        // parseInt on the task's background thread.
        if (!TextUtils.isEmpty(CID) && Integer.parseInt(CID) >= 0)
        {

            // Loads the chapter metadata first so that cases 500 and 200 can read its book id and
            // chapter id.
            chapter = getDBManager().GetChapterAllChapters(CID);

            // Local data present goes straight to the database load; otherwise the chapter is
            // downloaded if there is a network, or the activity reports the missing data and
            // leaves.
            if (getDBManager().checkChapterData(CID))
            {
                handler.sendEmptyMessage(600);
            } else
            {
                if (getNetWorkInfo())
                {
                    handler.sendEmptyMessage(500);
                } else
                {
                    handler.sendEmptyMessage(200);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            // Back first closes the enlarged image if it is open, and returns true so nothing else
            // happens on that press.
            if (ll_show_big != null && ll_show_big.getVisibility() == View.VISIBLE)
            {
                ll_show_big.setVisibility(View.GONE);
            } else
            {
                if (answer_type == 1)
                {
                    toChapterActivity();
                } else
                {
                    // Before case 600 has built the adapter there is nothing to save, so the
                    // activity just finishes.
                    if (chapter == null || adapter == null)
                    {
                        AppManager.getInstance().finishActivity(QuestionActivity.this);
                    } else
                    {
                        // When adapter.hasSingle is set, back asks for confirmation until the
                        // result panel is shown, and after that leaves directly.
                        if (adapter.hasSingle)
                        {
                            if (sv_result_mod.getVisibility() != View.VISIBLE)
                            {
                                ShowIsOver();
                            } else
                            {
                                // 返回
                                toChapterActivity();
                            }
                        } else
                        {
                            // Otherwise back leaves at once if every question has been opened
                            // (isAnswer not 0), and asks for confirmation if any question has not
                            // been opened.
                            if (isAllAnswer_ALL() == -1)
                            {
                                // 返回
                                toChapterActivity();
                            } else
                            {
                                ShowDialogBack_2();
                            }
                        }
                    }

                }
            }
        } else
        {
            return super.onKeyDown(keyCode, msg);
        }

        return true;

    }

    /**
     * 返回到章节页面
     */
    public void toChapterActivity()
    {
        // Chapter mode writes the answered and wrong counts to the database before returning
        // RESULT_OK, so the caller sees the updated progress.
        if (answer_type == 0)
        {
            // 更新数据
            UpdatChapterByQuestion();

            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        } else
        {
            // Error-book mode opens ErrorBookActivity for the chapter's book instead of returning
            // a result.
            Intent it = new Intent();
            it.setClass(QuestionActivity.this, ErrorBookActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("BOOK_ID", chapter.getChapterBookid().toString());
            it.putExtra("bundle", bundle);
            startActivity(it);
        }
        AppManager.getInstance().finishActivity(QuestionActivity.this);
    }

    /**
     * 初始化答
     */
    public void initView()
    {
        // Runs only after case 600 has set chapter; the guide, adapter and answer card all read
        // it.
        headerLayout = (LinearLayout) findViewById(R.id.header);

        // 顶部菜单
        initHeader("< \u8fd4\u56de", "\u70b9\u62e8", "\u7b54\u9898\u5361");

        // 点拨点击事件
        tv_header_center.setOnClickListener(ShowHintCard);
        // 答案卡点击事件
        tv_header_right.setOnClickListener(ShowQCard);

        ll_header_center = (LinearLayout) findViewById(R.id.ll_header_center);

        // Outside chapter mode the hint and answer-card buttons are hidden.
        if (answer_type != 0)
        {
            tv_header_center.setVisibility(View.GONE);
            ll_header_center.setVisibility(View.GONE);
            tv_header_right.setVisibility(View.GONE);
        } else
        {
            tv_header_center.setVisibility(View.VISIBLE);
            ll_header_center.setVisibility(View.VISIBLE);
            tv_header_right.setVisibility(View.VISIBLE);
        }

        ll_show_big = (LinearLayout) findViewById(R.id.ll_show_big_q);
        iv_show_big = (TouchImageView) findViewById(R.id.iv_show_big_q);
        iv_show_big.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ll_show_big.setVisibility(View.GONE);
            }
        });

        // 初始化代做目标
        if (chapter.getGuide_Text().trim().length() > 0)
        {
            // The guide panel is shown only when guide text exists and its shown flag is empty or
            // "0"; GuideGoLis stores "1", so the guide appears once per chapter.
            if (chapter.getGuide_IsShow().trim().equals("") || chapter.getGuide_IsShow().trim().equals("0"))
            {
                sv_guide_mod = (ScrollView) findViewById(R.id.sv_guide_mod);
                iv_guide_image = (ImageView) findViewById(R.id.iv_guide_image);
                tv_guide_text = (TextView) findViewById(R.id.tv_guide_text);
                tv_guide_title = (TextView) findViewById(R.id.tv_guide_title);
                tv_guide_go = (TextView) findViewById(R.id.tv_guide_go);
                tv_guide_go.setOnClickListener(GuideGoLis);

                // 设置标题
                if (chapter.getChapterName().length() > 6)
                {
                    // Titles longer than six characters are cut: a title of 11 characters keeps
                    // its first 6 followed by "...".
                    tv_guide_title.setText(chapter.getChapterName().substring(0, 6) + "...");
                } else
                {
                    tv_guide_title.setText(chapter.getChapterName());
                }
                // 设置图片
                if (chapter.getGuide_Image().trim().length() > 0)
                {
                    // bm_guide_image stays null when no image path is set, so the image view is
                    // hidden below.
                    bm_guide_image = ImageHelp.getimage_B(chapter.getGuide_Image());

                }
                if (bm_guide_image != null)
                {
                    iv_guide_image.setImageBitmap(bm_guide_image);
                } else
                {
                    iv_guide_image.setVisibility(View.GONE);
                }
                // 设置文字
                tv_guide_text.setText(Html.fromHtml(chapter.getGuide_Text().trim()));
                sv_guide_mod.setVisibility(View.VISIBLE);
            }
        }

        tv_header_left.setOnClickListener(doBack);

        vp_main = (ViewPager) findViewById(R.id.vp_main);

        // The adapter receives the chapter and this activity, so pages can call back into methods
        // such as nextPage and RemoveNowPage.
        adapter = new MyViewPagerAdapter(this, chapter, this);
        vp_main.setAdapter(adapter);

        if (chapter != null && chapter.getQuestionLst() != null
                && chapter.getQuestionLst().size() > 0)
        {
            // A question that cannot be graded is marked as answered as soon as it is shown,
            // because showing it is all the answer it needs.
            if (!isSelectQues(chapter.getQuestionLst().get(0)))
            {
                chapter.getQuestionLst().get(0).setIsAnswer(1);
            }

            // position is 0 here, so timing starts for the first question.
            AddAnswerTime(chapter.getQuestionLst().get(position).getQuestionId());
        }

        vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int Position)
            {
                // Every page change marks a non-gradable page as answered, updates the hint button
                // for the new question, and closes the timing of the page the user left.
                position = Position;
                if (!isSelectQues(chapter.getQuestionLst().get(position)))
                {
                    chapter.getQuestionLst().get(position).setIsAnswer(1);
                }
                // The hint button appears only in chapter mode and only when the current question
                // has non-blank hint text.
                if (answer_type == 0 && chapter.getQuestionLst().get(position).getQuestionHint().trim().length() > 0)
                {
                    tv_header_center.setVisibility(View.VISIBLE);
                    ll_header_center.setVisibility(View.VISIBLE);
                } else
                {
                    tv_header_center.setVisibility(View.GONE);
                    ll_header_center.setVisibility(View.GONE);
                }

                AddAnswerTime(chapter.getQuestionLst().get(position).getQuestionId());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });

        if (chapter != null && chapter.getQuestionLst() != null
                && chapter.getQuestionLst().size() > 0)
        {
            // Sets the hint button for the first page, because onPageSelected is not called for
            // the page shown at start.
            if (answer_type == 0 && chapter.getQuestionLst().get(0).getQuestionHint().trim().length() > 0)
            {
                tv_header_center.setVisibility(View.VISIBLE);
                ll_header_center.setVisibility(View.VISIBLE);
            } else
            {
                tv_header_center.setVisibility(View.GONE);
                ll_header_center.setVisibility(View.GONE);
            }
        }

        sv_qcard_mod = (RelativeLayout) findViewById(R.id.sv_qcard_mod);
        ll_qcard_show = (LinearLayout) findViewById(R.id.ll_qcard_show);
        tv_qcard_submit = (TextView) findViewById(R.id.tv_qcard_submit);
        tv_card_title = (TextView) findViewById(R.id.tv_card_title);
        iv_qcard_back = (ImageView) findViewById(R.id.iv_qcard_back);
        iv_qcard_back.setOnClickListener(QCardBack);
        tv_qcard_submit.setOnClickListener(QCardSubmitResult);

        if (chapter != null && !TextUtils.isEmpty(chapter.getChapterName()))
        {
            tv_card_title.setText(chapter.getChapterName());
        }

        // The submit button on the answer card is shown only when adapter.hasSingle is set.
        if (adapter.hasSingle)
        {
            tv_qcard_submit.setVisibility(View.VISIBLE);
        } else
        {
            tv_qcard_submit.setVisibility(View.GONE);
        }

        ch_time = (Chronometer) findViewById(R.id.ch_time);
        ch_time.start();

        sv_result_mod = (ScrollView) findViewById(R.id.sv_result_mod);
        tv_tree_loction = (TextView) findViewById(R.id.tv_tree_loction);
        tv_ratio = (TextView) findViewById(R.id.tv_ratio);
        tv_ratio_sum = (TextView) findViewById(R.id.tv_ratio_sum);
        ll_result_show = (LinearLayout) findViewById(R.id.ll_result_show);

        // ll_button_table, btn1 and btn2 belong to the result panel; btn1 opens the analysis of
        // wrong answers and btn2 opens the analysis of all questions.
        ll_button_table = (LinearLayout) findViewById(R.id.ll_button_table_main);
        btn1 = (TextView) findViewById(R.id.tv_btn_1);
        btn1.setOnClickListener(errorAnalyze);

        btn2 = (TextView) findViewById(R.id.tv_btn_2);
        btn2.setOnClickListener(allAnalyze);
    }

    /**
     * NID is the id of the question being timed and NTime the time in milliseconds when it
     * appeared; NID 0 means no question is being timed.
     */
    public int NID;
    public long NTime;

    /**
     * 添加用户统计信息
     *
     * @param id
     */
    public void AddAnswerTime(int id)
    {
        // The first call only starts the clock. Because 0 is the "not started" value, a question
        // id of 0 also restarts timing instead of being recorded.
        if (NID == 0)
        {
            // 第一题
            NID = id;
            NTime = getLongTime();
        } else
        {
            long Now_Time = getLongTime();

            if (NID > 0)
            {
                StatisticsQuestion sq = UserManager.getInstance(getApplicationContext()).getSR()
                        .getSQuestion(NID, 0);

                // A view counts as a true view only if it lasted more than 5000 ms: shown at 1000
                // and left at 7500 gives 6500 ms, which adds the time and a true view; leaving at
                // 5500 gives 4500 ms, which adds only a plain view.
                if (Now_Time - NTime > 5000)
                {
                    sq.UpdateUseTime(Now_Time - NTime);
                    sq.AddTrueShowNum();

                    // Setting isTrueShow on the question lets getAndSubmitResult include it in the
                    // answer statistics.
                    Iterator<QuestionInfo> iterator = chapter.getQuestionLst().iterator();
                    while (iterator.hasNext())
                    {
                        QuestionInfo ques = iterator.next();
                        if (ques.getQuestionId() == NID)
                        {
                            ques.isTrueShow = true;
                            break;
                        }
                    }
                } else
                {
                    sq.AddShowNum();
                }

                UserManager.getInstance(getApplicationContext()).SaveSR();
            }

            // The new question takes over the clock; getAndSubmitResult passes 0, which closes the
            // last question and leaves NID at 0.
            NID = id;
            NTime = Now_Time;
        }
    }

    public long getLongTime()
    {
        Date currentTime = new Date();
        return currentTime.getTime();
    }

    /**
     * Types 0, 1, 2, 5 and 7 are graded by comparing answer strings; every other type is treated
     * as answered once it has been viewed.
     */
    public boolean isSelectQues(QuestionInfo ques)
    {
        return ques.getQuestionType() <= 2 || ques.getQuestionType() == 5 || ques.getQuestionType() == 7;
    }

    /**
     * Setting the adapter again after notifyDataSetChanged makes the ViewPager rebuild every page,
     * and then it jumps to the given index.
     */
    public void RemoveNowPage(int index)
    {
        adapter.notifyDataSetChanged();
        vp_main.setAdapter(adapter);
        vp_main.setCurrentItem(index);
    }

    final Html.ImageGetter imageGetter = new Html.ImageGetter()
    {
        @Override
        public Drawable getDrawable(String source)
        {

            // The image source must be an integer resource id; any other text makes parseInt
            // throw.
            int rId = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(rId);
            // set the bound for image
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Header back button: uses the same confirm-or-leave rules as the back key, but does not close
     * the enlarged image and does not give error-book mode a path of its own.
     */
    public View.OnClickListener doBack = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            if (adapter.hasSingle)
            {
                if (sv_result_mod.getVisibility() != View.VISIBLE)
                {
                    ShowIsOver();
                } else
                {
                    // 返回
                    toChapterActivity();
                }
            } else
            {
                if (isAllAnswer_ALL() == -1)
                {
                    // 返回
                    toChapterActivity();
                } else
                {
                    ShowDialogBack_2();
                }
            }
        }
    };


    /**
     * Its only message, 100, moves to the next page and does nothing on the last page, so nextPage
     * never goes past the end.
     */
    final Handler myHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 100:
                    if (position < adapter.getCount() - 1)
                    {
                        position++;
                        vp_main.setCurrentItem(position);
                    }
                    break;
            }
        }
    };

    /**
     * 错题解析
     */
    public View.OnClickListener errorAnalyze = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            // Builds a temporary chapter that holds only the questions whose isAnswer is 2 or
            // more, which grading sets for wrong answers; an empty list makes toAnalyze show a
            // toast instead of opening the analysis.
            ChapterInfo ci = new ChapterInfo();
            List<QuestionInfo> quess = new ArrayList<QuestionInfo>();

            for (QuestionInfo ques : chapter.getQuestionLst())
            {
                if (ques.getIsAnswer() >= 2)
                {
                    quess.add(ques);
                }
            }

            ci.setQuestionLst(quess);

            toAnalyze(ci, 0, 0);
        }
    };

    /**
     * 全部解析
     */
    public View.OnClickListener allAnalyze = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            toAnalyze(chapter, 0, 0);
        }
    };

    /**
     * 单独解析
     */
    public View.OnClickListener sinAnalyze = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            // The tag is the question's index in the full chapter, set by setImageViewShow_result.
            int index = (Integer) arg0.getTag();
            toAnalyze(chapter, index, 0);
        }
    };

    /**
     * 答题卡返回
     */
    public View.OnClickListener QCardBack = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            if (sv_qcard_mod != null)
            {
                sv_qcard_mod.setVisibility(View.GONE);
                ll_qcard_show.removeAllViews();
            }
        }
    };

    /**
     * 关闭代做目标
     */
    public View.OnClickListener GuideGoLis = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            if (sv_guide_mod != null)
            {
                sv_guide_mod.removeAllViews();
                if (chapter != null)
                {
                    // Stores the shown flag so initView skips the guide for this chapter from now
                    // on, then frees the guide bitmap.
                    chapter.setGuide_IsShow("1");
                    getDBManager().UpdateChapter_GUIDE_IsShow(chapter);
                }
                sv_guide_mod.setVisibility(View.GONE);
                if (bm_guide_image != null && !bm_guide_image.isRecycled())
                {
                    bm_guide_image.recycle();
                    bm_guide_image = null;
                }
            }
        }
    };

    /**
     * 显示答题卡页面
     */
    public View.OnClickListener ShowQCard = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            ShowQCardResult();
        }
    };

    /**
     * 显示点拨页面
     */
    public View.OnClickListener ShowHintCard = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            ShowDialogHint();
        }
    };

    /**
     * 答题卡点击按钮，直接弹出至对应的页面
     */
    public View.OnClickListener QCard_toQ = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            // The tag holds the question's index, set by setImageViewShow_QCard; the card is
            // cleared after the jump so the next opening rebuilds it with current answers.
            int index = (Integer) arg0.getTag();
            vp_main.setCurrentItem(index);

            if (sv_qcard_mod != null)
            {
                sv_qcard_mod.setVisibility(View.GONE);
                ll_qcard_show.removeAllViews();
            }
        }
    };

    public View.OnClickListener QCardSubmitResult = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            // If any gradable question is still blank, submitting asks for confirmation with that
            // question's index; otherwise the card closes and the results are shown at once.
            final int index = isAllAnswer();
            if (index >= 0)
            {
                ShowDialogBack(index);
            } else
            {
                if (sv_qcard_mod != null)
                {
                    sv_qcard_mod.setVisibility(View.GONE);
                    ll_qcard_show.removeAllViews();
                }
                ShowResult();
            }
        }
    };

    /**
     * The chapter goes to AnalyzeActivity as Gson JSON under "CHAPTER", together with the starting
     * question index and a type value; a null chapter or an empty list only shows a toast.
     */
    public void toAnalyze(ChapterInfo cp, int index, int type)
    {
        if (cp == null || cp.getQuestionLst() == null || cp.getQuestionLst().size() == 0)
        {
            Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u8981\u89e3\u6790\u7684\u9898", Toast.LENGTH_LONG).show();
        } else
        {
            Intent intent = new Intent();
            intent.setClass(QuestionActivity.this, AnalyzeActivity.class);
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String qsStr = gson.toJson(cp);
            bundle.putString("CHAPTER", qsStr);
            // 进入的哪一道题
            bundle.putInt("INDEX", index);
            bundle.putInt("TYPE", type);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * The 200 ms delay goes through myHandler, so the page moves only after the current page's
     * handling has finished.
     */
    public void nextPage()
    {
        myHandler.sendEmptyMessageDelayed(100, 200);
    }

    /**
     * Lets code that holds this activity end the session with the same saving and navigation as a
     * normal exit.
     */
    public void overThis()
    {
        toChapterActivity();
    }

    /**
     * 单道题，返回时
     */
    public void ShowIsOver()
    {
        // Used in single mode while no results are shown: confirming leaves through
        // toChapterActivity without grading; cancelling just closes the dialog.
        myDialog.setContentView(R.layout.dialog);

        myDialog.setLeft("\u786e\u5b9a", new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                myDialog.dismiss();
                toChapterActivity();
            }
        });

        myDialog.setright("\u53d6\u6d88", new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                myDialog.dismiss();
            }
        });

        myDialog.setContent("\u662f\u5426\u9000\u51fa\uff1f\u7b54\u6848\u4e0d\u4f1a\u88ab\u4fdd\u5b58\u3002");

        myDialog.show();
    }

    /**
     * 返回
     */
    public void ShowDialogBack_2()
    {
        myDialog.setContentView(R.layout.dialog);

        myDialog.setLeft("\u786e\u5b9a", new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                myDialog.dismiss();
                toChapterActivity();
            }
        });

        myDialog.setright("\u53d6\u6d88", new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                myDialog.dismiss();
            }
        });

        myDialog.setContent("\u786e\u5b9a\u9000\u51fa\uff1f\u9898\u8fd8\u6ca1\u7b54\u5b8c\u3002");

        myDialog.show();
    }

    /**
     * 收作答题卡提示
     *
     * @param index
     */
    public void ShowDialogBack(final int index)
    {
        // Confirming closes the answer card and grades; cancelling jumps to the first blank
        // question only when the answer card is not on screen.
        myDialog.setContentView(R.layout.dialog);

        myDialog.setLeft("\u786e\u5b9a", new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                myDialog.dismiss();
                if (sv_qcard_mod != null)
                {
                    sv_qcard_mod.setVisibility(View.GONE);
                    ll_qcard_show.removeAllViews();
                }

                ShowResult();
            }
        });

        myDialog.setright("\u53d6\u6d88", new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (sv_qcard_mod == null || sv_qcard_mod.getVisibility() != View.VISIBLE)
                {
                    vp_main.setCurrentItem(index);
                }
                myDialog.dismiss();
            }
        });

        myDialog.setContent("\u786e\u5b9a\u4ea4\u5377\uff1f\u9898\u8fd8\u6ca1\u7b54\u5b8c\u3002");

        myDialog.show();
    }

    /**
     * 返回未答题在全部题中的列表位置
     *
     * @return
     */
    public int isAllAnswer()
    {
        // Returns the index of the first gradable question whose stored answer is empty, or -1
        // when none is blank; non-gradable questions never count as blank.
        for (int i = 0; i < chapter.getQuestionLst().size(); i++)
        {
            QuestionInfo ques = chapter.getQuestionLst().get(i);

            if (isSelectQues(ques) && ques.getAnswer_private().length() == 0)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回未答题在全部题中的列表位置
     *
     * @return
     */
    public int isAllAnswer_ALL()
    {
        // Returns the index of the first question never opened (isAnswer 0), or -1; opening a page
        // sets this flag only for non-gradable questions.
        for (int i = 0; i < chapter.getQuestionLst().size(); i++)
        {
            QuestionInfo ques = chapter.getQuestionLst().get(i);

            if (ques.getIsAnswer() == 0)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Grades every question, updates the per-question statistics and writes the chapter's answered
     * and wrong counts to the database; every question is set to isAnswer 1 (right) or 2 (wrong).
     */
    public void getAndSubmitResult()
    {
        int ans_num_tem = 0;
        int err_num_tem = 0;

        // Passing 0 closes the timing of the question on screen, so its true-view flag is set
        // before the statistics below read it.
        AddAnswerTime(0);

        for (QuestionInfo ques : chapter.getQuestionLst())
        {
            switch (ques.getQuestionType())
            {
                // Types 0, 2, 5 and 7 are right only when the trimmed answer equals the trimmed
                // key exactly; a blank answer against a non-blank key is wrong.
                case 0:
                    if (ques.getAnswer_private().trim().equals(ques.getQuestionAnswer().trim()))
                    {
                        ques.setIsAnswer(1);
                        ques.setIsError(0);
                    } else
                    {
                        ques.setIsAnswer(2);
                        ques.setIsError(1);
                    }
                    break;
                case 1:// 多选
                {
                    ques.setIsAnswer(1);
                    ques.setIsError(0);

                    String str = ques.getAnswer_private().trim();
                    String ans = ques.getQuestionAnswer().trim();

                    // Multiple choice ignores order. Each chosen letter must still be in the key,
                    // and it is then removed from the key: with key "ACD", answer "DAC" removes
                    // all three and is right, "AB" fails on B, and "AA" fails on the second A
                    // because the first one already removed it.
                    for (char c : str.toCharArray())
                    {
                        if (ans.indexOf(String.valueOf(c)) >= 0)
                        {
                            ans = ans.replace(String.valueOf(c), "");
                        } else
                        {
                            ques.setIsAnswer(2);
                            ques.setIsError(1);
                        }
                    }

                    // Letters left in the key were not chosen, so a partial answer is wrong: key
                    // "ACD" with answer "DA" leaves "C".
                    if (ans.length() > 0)
                    {
                        ques.setIsAnswer(2);
                        ques.setIsError(1);
                    }
                    break;
                }
                case 2:
                    if (ques.getAnswer_private().trim().equals(ques.getQuestionAnswer().trim()))
                    {
                        ques.setIsAnswer(1);
                        ques.setIsError(0);
                    } else
                    {
                        ques.setIsAnswer(2);
                        ques.setIsError(1);
                    }
                    break;
                case 5:
                    if (ques.getAnswer_private().trim().equals(ques.getQuestionAnswer().trim()))
                    {
                        ques.setIsAnswer(1);
                        ques.setIsError(0);
                    } else
                    {
                        ques.setIsAnswer(2);
                        ques.setIsError(1);
                    }
                    break;
                case 7:
                    if (ques.getAnswer_private().trim().equals(ques.getQuestionAnswer().trim()))
                    {
                        ques.setIsAnswer(1);
                        ques.setIsError(0);
                    } else
                    {
                        ques.setIsAnswer(2);
                        ques.setIsError(1);
                    }
                    break;
                // Questions of other types cannot be graded by string comparison and are always
                // counted as right.
                default:
                    ques.setIsAnswer(1);
                    ques.setIsError(0);
                    break;
            }

            // Every branch above sets isAnswer to 1 or 2, so this count equals the number of
            // questions in the chapter.
            if (ques.getIsAnswer() > 0)
            {
                ans_num_tem += 1;
            }

            if (ques.getIsError() == 1)
            {
                err_num_tem += 1;
            }

            StatisticsQuestion sq = UserManager.getInstance(getApplicationContext()).getSR()
                    .getSQuestion(ques.getQuestionId(), 0);
            // Statistics are recorded only for gradable questions that were viewed for more than
            // five seconds.
            if (ques.isTrueShow && isSelectQues(ques))
            {
                if (ques.getAnswer_private().length() > 0)
                {
                    sq.AddAnswerNum();

                    // Splitting on "" gives the single characters of the answer, so "AC" records
                    // options A and C; empty pieces are skipped.
                    String[] ans = ques.getAnswer_private().trim().split("");
                    for (String str : ans)
                    {
                        if (!str.trim().equals(""))
                        {
                            sq.AddOptionsNum(str);
                        }
                    }
                }

                if (ques.getIsError() == 0)
                {
                    sq.AddRightNum();

                } else
                {
                    sq.AddErrorNum();
                }
            }
        }

        UserManager.getInstance(this).SaveSR();

        chapter.setAnswerQues(ans_num_tem);
        chapter.setErrorQues(err_num_tem);

        // Stores the counts on the chapter record; toChapterActivity repeats this write through
        // UpdatChapterByQuestion without grading again.
        getDBManager().UpdateAllChapterByChild(chapter);
    }

    /**
     * 降章节对应得答对题与错题写入数据库
     */
    public void UpdatChapterByQuestion()
    {
        // Counts from the flags as they stand, without grading, so questions never graded keep the
        // values set while paging.
        int ans_num_tem = 0;
        int err_num_tem = 0;

        for (QuestionInfo ques : chapter.getQuestionLst())
        {
            if (ques.getIsAnswer() > 0)
            {
                ans_num_tem += 1;
            }

            if (ques.getIsError() == 1)
            {
                err_num_tem += 1;
            }
        }

        chapter.setAnswerQues(ans_num_tem);
        chapter.setErrorQues(err_num_tem);

        getDBManager().UpdateAllChapterByChild(chapter);
    }

    /**
     * 答题卡显示
     */
    public void ShowQCardResult()
    {
        // Cleared first because the card is rebuilt from the current answers every time it opens.
        ll_qcard_show.removeAllViews();
        ViewGroup vg = null;

        for (int i = 0; i < chapter.getQuestionLst().size(); i++)
        {
            // A new row of five slots starts at every index divisible by 5: 12 questions make rows
            // for indexes 0, 5 and 10, and the last row fills only two slots.
            if (i % 5 == 0)
            {
                vg = (ViewGroup) inflater.inflate(R.layout.answer_result_item, null);
                ll_qcard_show.addView(vg);
            }

            QuestionInfo ques = chapter.getQuestionLst().get(i);
            // Gradable questions show one background when answered and another when blank;
            // non-gradable ones use a third background.
            if (isSelectQues(ques))
            {
                if (ques.getAnswer_private().length() > 0)
                {
                    setImageViewShow_QCard(i, vg, R.drawable.qcard_q_2, Color.WHITE);
                } else
                {
                    setImageViewShow_QCard(i, vg, R.drawable.qcard_q_1, Color.parseColor("#006EC9"));
                }
            } else
            {
                setImageViewShow_QCard(i, vg, R.drawable.qcard_q_3, Color.parseColor("#006EC9"));
            }
        }

        sv_qcard_mod.setVisibility(View.VISIBLE);
    }

    /**
     * 显示结果
     */
    public void ShowResult()
    {
        // Shows the header for good and hides the hint and card buttons, because the session is
        // over once the results appear.
        tv_header_center.setVisibility(View.GONE);
        tv_header_right.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        isHeaderShow = true;

        int num = 0;
        ch_time.stop();
        // Stops the timer before grading so the time shown ends at submission.
        getAndSubmitResult();

        ll_result_show.removeAllViews();
        ViewGroup vg = null;

        for (int i = 0; i < chapter.getQuestionLst().size(); i++)
        {
            if (i % 5 == 0)
            {
                vg = (ViewGroup) inflater.inflate(R.layout.answer_result_item, null);
                ll_result_show.addView(vg);
            }

            QuestionInfo ques = chapter.getQuestionLst().get(i);
            if (isSelectQues(ques))
            {
                // Only isAnswer 1 counts toward the score; graded wrong answers and non-gradable
                // questions are not counted.
                switch (ques.getIsAnswer())
                {
                    case 0:
                        setImageViewShow_result(i, vg, R.drawable.answer_result_2);
                        break;
                    case 1:
                        setImageViewShow_result(i, vg, R.drawable.answer_result_1);
                        num += 1;
                        break;
                    case 2:
                        setImageViewShow_result(i, vg, R.drawable.answer_result_2);
                        break;
                    default:
                        break;
                }
            } else
            {
                setImageViewShow_result(i, vg, R.drawable.answer_result_0);
            }
        }

        tv_tree_loction.setText("\u7ec3\u4e60\u5185\u5bb9\uff1a" + chapter.getChapterName());
        tv_ratio.setText(num + "");
        // The score and total fill separate views: 7 right out of 10 shows 7 in tv_ratio and the
        // total 10 in tv_ratio_sum.
        tv_ratio_sum.setText("\u9053/" + chapter.getQuestionLst().size() + "\u9053");
        sv_result_mod.setVisibility(View.VISIBLE);

        ll_button_table.setVisibility(View.VISIBLE);
    }

    private void setImageViewShow_QCard(int i, ViewGroup vp, int id, int color)
    {
        TextView tv = null;
        // Slot i % 5 chooses one of the five cells in the row, and the label is i + 1: index 7
        // goes in the third cell with the label 8.
        switch (i % 5)
        {
            case 0:
                tv = (TextView) vp.findViewById(R.id.tv_result_1);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                tv.setTextColor(color);
                break;
            case 1:
                tv = (TextView) vp.findViewById(R.id.tv_result_2);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                tv.setTextColor(color);
                break;
            case 2:
                tv = (TextView) vp.findViewById(R.id.tv_result_3);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                tv.setTextColor(color);
                break;
            case 3:
                tv = (TextView) vp.findViewById(R.id.tv_result_4);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                tv.setTextColor(color);
                break;
            case 4:
                tv = (TextView) vp.findViewById(R.id.tv_result_5);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                tv.setTextColor(color);
                break;
            default:
                break;
        }
        // The tag holds the question index that QCard_toQ reads.
        tv.setTag(i);
        tv.setOnClickListener(QCard_toQ);
    }

    /**
     * Same slot layout as the answer card, but tapping a cell opens that question's analysis
     * through sinAnalyze.
     */
    private void setImageViewShow_result(int i, ViewGroup vp, int id)
    {
        TextView tv = null;
        switch (i % 5)
        {
            case 0:
                tv = (TextView) vp.findViewById(R.id.tv_result_1);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                break;
            case 1:
                tv = (TextView) vp.findViewById(R.id.tv_result_2);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                break;
            case 2:
                tv = (TextView) vp.findViewById(R.id.tv_result_3);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                break;
            case 3:
                tv = (TextView) vp.findViewById(R.id.tv_result_4);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                break;
            case 4:
                tv = (TextView) vp.findViewById(R.id.tv_result_5);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(id);
                tv.setText((i + 1) + "");
                break;
            default:
                break;
        }
        tv.setTag(i);
        tv.setOnClickListener(sinAnalyze);
    }

    /**
     * Shows a blocking progress dialog, runs initChapterData on a background thread, and closes
     * the dialog afterwards; the real result comes back as handler messages, so the returned
     * Message is always null.
     */
    private class InitChapterDataTask extends AsyncTask<String, String, Message>
    {
        @Override
        protected void onPreExecute()
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(QuestionActivity.this, "", "\u52a0\u8f7d\u7ae0\u8282\u4fe1\u606f...", true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Message doInBackground(String... arg0)
        {
            // Only the first argument, the chapter id, is used.
            initChapterData(arg0[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Message msg)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    InitChapterDataTask initChapterDataTask;

    /**
     * 显示点拨页面
     */
    private void ShowDialogHint()
    {
        // The hint dialog opens only when position is inside the question list and the question
        // has non-blank hint text; the hint content can use the enlarged-image view.
        if (chapter != null && chapter.getQuestionLst() != null && position < chapter.getQuestionLst().size())
        {
            if (chapter.getQuestionLst().get(position).getQuestionHint().trim().length() > 0)
            {
                myDialog.setContentView(R.layout.dialog_hint);

                myDialog.setLeft("\u786e\u5b9a", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        myDialog.dismiss();
                    }
                });

                myDialog.setContent_Image(chapter.getQuestionLst().get(position).getQuestionHint(), iv_show_big,
                        ll_show_big);

                myDialog.show();
            }
        }
    }

    /**
     * Reads data.o from the highplan folder for the book and chapter, parses it with Gson as a
     * list of QuestionInfo, and gives the list to the subject database.
     */
    public void saveHPChapterByJSON(String BID, String CID)
    {
        String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE() + "/highplan/" + BID + "/" + CID + "/data.o");

        Gson gson = new Gson();

        List<QuestionInfo> chap = gson.fromJson(json, new TypeToken<List<QuestionInfo>>()
        {
        }.getType());

        getDBManager_Subject().initQuestionGF(chap);
    }

    /**
     * Set by checkChapTime when the server reports newer chapter data; downQuestion records the
     * new time only if the downloaded chapter id matches Up_CID.
     */
    String Up_CID = "";
    String Up_CTime = "";

    /**
     * Sends the chapter id and its current time as POST form fields; the response body goes
     * through StringUtil.unZip before it is parsed.
     */
    public void checkChapTime(String CID, String time)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("chapId", CID);
        params.addBodyParameter("upTime", time);
        httphandler = http.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.10/ebook/webService/chkBookChapter", params, new RequestCallBack<String>()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading)
                    {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        // An empty unzipped response sends no message at all, so the flow stops
                        // here.
                        String json = StringUtil.unZip(responseInfo.result);

                        if (json.length() != 0)
                        {
                            Gson gson = new Gson();
                            ODQResult oResult = gson.fromJson(json, ODQResult.class);
                            // A non-empty update time means newer data exists: the id and time are
                            // kept and the download starts; otherwise the local data is loaded.
                            if (!TextUtils.isEmpty(oResult.getUpTime()))
                            {
                                Up_CID = oResult.getQID_NEW();
                                Up_CTime = oResult.getUpTime();
                                handler.sendEmptyMessage(500);
                            } else
                            {
                                handler.sendEmptyMessage(600);
                            }

                        }
                    }

                    // On failure the stack trace is printed and no message is sent, so the flow
                    // does not continue.
                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Downloads the chapter zip for the book and chapter, unzips it under the image path, records
     * the update time when it applies, and always ends by sending message 600.
     */
    public void downQuestion(String BID, String CID, boolean isClear)
    {

        try
        {
            File file = new File(Constant.GET_PATH_DATA() + "/" + BID + "/",
                    CID + ".zip");

            // Makes sure the target folder exists and the zip file is empty before downloading; an
            // existing file is deleted and created again.
            if (!file.exists())
            {
                String dir = Constant.GET_PATH_DATA() + "/" + BID + "/" + CID;
                File dir_file = new File(dir);
                if (!dir_file.exists())
                {
                    dir_file.mkdirs();
                }

                file.createNewFile();
            } else
            {
                // Failing to create the file skips the download and goes straight to the database
                // load.
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(600);
            return;
        }

        Downhandler = http.download("http://cdn.example/upload/books/"
                        + BID + "/" + CID + ".zip",
                Constant.GET_PATH_DATA() + "/" + BID + "/" + CID + ".zip", true, false,
                new RequestCallBack<File>()
                {
                    @Override
                    public void onStart()
                    {
                        // Replaces any open progress dialog with a blocking one that stays up
                        // until case 600 closes it.
                        if (progressDialog != null)
                        {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = ProgressDialog.show(QuestionActivity.this, "",
                                "\u6b63\u5728\u52a0\u8f7d\u9898\u76ee\uff0c\u8bf7\u7a0d\u7b49...", true);
                        progressDialog.setCancelable(false);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading)
                    {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo)
                    {
                        try
                        {
                            // 解压
                            FileUtil.unZipFiles(Constant.GET_PATH_DATA() + "/" + BID + "/" + CID
                                    + ".zip", Constant.GET_PATH_IMAGE() + "/" + BID + "/" + CID);

                            // The new update time is written only when data.o was unpacked, the
                            // chapter matches the id from checkChapTime, and both saved values are
                            // non-empty.
                            if (ImageHelp.isExsit("/" + BID + "/" + CID + "/data.o")
                                    && CID.equals(Up_CID)
                                    && !TextUtils.isEmpty(Up_CID) && !TextUtils.isEmpty(Up_CTime))
                            {
                                getDBManager().UpdateChapter(Up_CID, Up_CTime);
                            }

                            handler.sendEmptyMessage(600);

                            // Cancelling the handler after success or failure ends the transfer
                            // task once its result has been handled.
                            Downhandler.cancel();

                            // The header may have been shown again during the download, so the
                            // three-second hide is scheduled again.
                            if (isHeaderShow)
                            {
                                delayHideHeader();
                            }

                        } catch (IOException e)
                        {
                            handler.sendEmptyMessage(600);
                            Downhandler.cancel();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        // A failed download still sends 600, so any data already in the database
                        // is used.
                        handler.sendEmptyMessage(600);
                        Downhandler.cancel();
                        error.printStackTrace();
                    }
                });

    }

    /**
     * Every call schedules a separate hide; case 700 ignores a header that is already hidden.
     */
    private void delayHideHeader()
    {
        handler.sendEmptyMessageDelayed(700, 3000);
    }

    /**
     * EventBus calls this on the main thread; ShowHeadTitleEvent shows the header if it is hidden
     * and schedules the next hide three seconds later.
     */
    public void onEventMainThread(AnswerEvent event)
    {
        if (event instanceof AnswerEvent.ShowHeadTitleEvent)
        {
            if (!isHeaderShow)
            {
                headerLayout.setVisibility(View.VISIBLE);
                isHeaderShow = true;

                delayHideHeader();
            }
        }
    }
}
