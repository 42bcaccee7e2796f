/*
 * Lets the user change their grade and province. Two TextViews act as pickers, and each opens a
 * PopupWindow list. The popups are built only after getListTask loads lists through
 * LoginHelper.getList, and those lists replace the defaults from initList whenever the server
 * returns them non-null. Submitting requires both pickers to have left their placeholder text.
 * AlterUserInfoTask then sends the user name, open id, chosen texts and Sina uid through
 * LoginHelper.AlterUserInfo, and on result code 0 it stores the returned user info in UserManager
 * and closes. Both tasks share the inherited progressDialog, and a failed or cancelled list load
 * closes the screen.
 */
package com.elbevio.college.user.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.adapter.MyListAdapter;
import com.elbevio.college.entity.CheckNumResult;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.login.LoginHelper;
import com.elbevio.college.myview.MyDialog;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.UserManager;

import java.util.ArrayList;
import java.util.List;

public class AlterUserInfoActivity extends BaseActivity {
    LinearLayout LL_error;
    LinearLayout LL_tow;
    TextView tv_errorinfo;
    TextView sp_grade;
    TextView sp_province;
    TextView tv_submit;

    /**
     * Defaults come from initList and may be replaced by server lists. Each popup's item listener
     * indexes the same field whose list was given to its adapter, so the two must stay the same
     * list.
     */
    List<String> gradeList;
    List<String> provinceList;

    MyDialog myDialog;
    AlterUserInfoTask alterUserInfoTask;
    getListTask listTask;
    /**
     * Both popups stay null until getListTask succeeds and builds them.
     */
    private PopupWindow gradePopup;
    private PopupWindow provincePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_userinfo);
        // The defaults exist before initView starts the list request, so both lists are non-null
        // even when the server sends none.
        initList();
        initView();
    }

    private void initView() {
        myDialog = new MyDialog(this, R.style.MyDialog);
        initHeader("  返回", "修改用户信息", "");
        tv_header_left.setOnClickListener(clearListener);
        LL_error = (LinearLayout) findViewById(R.id.content_error);
        LL_tow = (LinearLayout) findViewById(R.id.content_tow);
        tv_errorinfo = (TextView) findViewById(R.id.tv_errorinfo);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(submit_UserInfo);
        Drawable drawable = getResources().getDrawable(R.drawable.spinner_btn);
        drawable.setBounds(0, 0, 28, 25);
        sp_grade = (TextView) findViewById(R.id.sp_grade);
        String grade = UserManager.getInstance(getApplicationContext()).getUserInfo().getUserClassCN();
        String province = UserManager.getInstance(getApplicationContext()).getUserInfo().getUserProvinceCN();
        // This placeholder text is exactly what checkInfo compares against, so the two strings
        // must stay identical. The same holds for the province placeholder.
        sp_grade.setText("请选择所在年级");
        if (!grade.equals("")) {
            sp_grade.setText(grade);
        }
        // setCompoundDrawables draws only with bounds already set, which is why the drawable got
        // 28 by 25 pixel bounds above.
        sp_grade.setCompoundDrawables(null, null, drawable, null);
        sp_grade.setOnClickListener(ShowGradePopup);
        sp_province = (TextView) findViewById(R.id.sp_province);
        sp_province.setText("请选择所在省份");
        if (!province.equals("")) {
            sp_province.setText(province);
        }
        sp_province.setCompoundDrawables(null, null, drawable, null);
        sp_province.setOnClickListener(ShowProvincePopup);

        // Without a network the screen closes at once, since the popups are built only once
        // getListTask returns.
        if (getNetWorkInfo()) {
            listTask = new getListTask();
            listTask.execute();
        } else {
            AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
        }
        // Hides the error panel and shows the content panel right after the list request has
        // started.
        UpdataView(1, "");
    }

    public void UpdataView(int which, String error) {
        switch (which) {
            case 0:
                LL_error.setVisibility(View.VISIBLE);
                tv_errorinfo.setText(error);
                break;
            case 1:
                LL_error.setVisibility(View.GONE);
                LL_tow.setVisibility(View.VISIBLE);
                break;
        }
    }

    private View.OnClickListener clearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
        }
    };

    private View.OnClickListener ShowGradePopup = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The negative offset lifts the popup by 25 dp, converted to pixels by DensityUtil, so
            // it sits over the picker rather than fully below it.
            gradePopup.showAsDropDown(sp_grade, 0, -DensityUtil.dip2px(AlterUserInfoActivity.this, 25));
        }
    };
    private View.OnClickListener ShowProvincePopup = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            provincePopup.showAsDropDown(sp_province, 0, -DensityUtil.dip2px(AlterUserInfoActivity.this, 25));
        }
    };
    private View.OnClickListener submit_UserInfo = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkInfo()) {
                alterUserInfoTask = new AlterUserInfoTask();
                // Five strings go in this order, which doInBackground reads as arg0[0] to arg0[4].
                // Grade and province are sent as their displayed text.
                alterUserInfoTask.execute(new String[]{UserManager.getInstance(getApplicationContext()).getUserInfo().getUserName()
                        , UserManager.getInstance(getApplicationContext()).getUserInfo().getUserOpenId()
                        , sp_grade.getText().toString()
                        , sp_province.getText().toString()
                        , UserManager.getInstance(getApplicationContext()).getUserInfo().getSinaUid()
                });
            }
        }
    };

    /**
     * Grade is checked before province, so at most one toast appears. The result is true only when
     * neither picker still shows its placeholder.
     */
    private boolean checkInfo() {
        boolean flag = false;
        if (sp_grade.getText().toString().equals("请选择所在年级")) {
            Toast.makeText(getApplicationContext(), "请选择年级", Toast.LENGTH_LONG).show();
            return flag;
        } else if (sp_province.getText().toString().equals("请选择所在省份")) {
            Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_LONG).show();
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * Fallback choices, used only when getListTask gets no list of that kind from the server.
     */
    private void initList() {
        gradeList = new ArrayList<>();
        gradeList.add("今年9月后上6年级");
        gradeList.add("今年9月后上7年级");
        gradeList.add("今年9月后上8年级");
        gradeList.add("今年9月后上9年级");
        provinceList = new ArrayList<>();
        provinceList.add("北京");
        provinceList.add("上海");
        provinceList.add("深圳");
        provinceList.add("广州");
        provinceList.add("河北");
    }

    private class AlterUserInfoTask extends AsyncTask<String, String, Message> {

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(AlterUserInfoActivity.this, "",
                    "正向服务端请求验证...", true);
            // Disables submit until the request ends or its dialog is cancelled, so only one
            // update runs at a time.
            tv_submit.setClickable(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    tv_submit.setClickable(true);
                    if (alterUserInfoTask != null
                            && alterUserInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
                        alterUserInfoTask.cancel(true);
                        alterUserInfoTask = null;
                    }
                }
            });
        }

        @Override
        protected Message doInBackground(String... arg0) {
            LoginHelper loginHelper = new LoginHelper(getApplicationContext());
            return loginHelper.AlterUserInfo(arg0[0], arg0[1], arg0[2], arg0[3], arg0[4]);
        }

        @Override
        protected void onPostExecute(Message result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            alterUserInfoTask = null;
            // 9000: request failed, obj carries the error text
            if (result.what == 9000) {
                tv_submit.setClickable(true);
                Toast.makeText(getApplicationContext(), (String) result.obj,
                        Toast.LENGTH_LONG).show();
            } else {
                LoginResult loginResult = (LoginResult) result.obj;
                if (loginResult.getCORD_Result() != 0) {
                    tv_submit.setClickable(true);
                    Toast.makeText(getApplicationContext(), loginResult.getMsg(),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Saving the returned user info means later reads through getUserInfo show the
                    // new grade and province.
                    UserManager.getInstance(AlterUserInfoActivity.this.getApplicationContext())
                            .saveUser(loginResult.getUserInfo());
                    AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
                }
            }
        }
    }

    private class getListTask extends AsyncTask<String, String, Message> {

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(AlterUserInfoActivity.this, "",
                    "正向服务端请求验证...", true);
            // Cancelling this dialog cancels the list load and closes the screen, since without
            // loaded lists the pickers have no popups to open.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    tv_submit.setClickable(true);
                    if ((listTask != null)
                            && (listTask.getStatus() == AsyncTask.Status.RUNNING)) {
                        listTask.cancel(true);
                        listTask = null;
                        AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
                    }
                }
            });
        }

        @Override
        protected Message doInBackground(String... arg0) {
            LoginHelper loginHelper = new LoginHelper(getApplicationContext());
            return loginHelper.getList();
        }

        @Override
        protected void onPostExecute(Message result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Cleared before the result is handled, so a later dialog cancel finds no running
            // task.
            listTask = null;
            // 9000: request failed, obj carries the error text
            if (result.what == 9000) {
                Toast.makeText(getApplicationContext(), (String) result.obj,
                        Toast.LENGTH_LONG).show();
                AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
            } else {
                // For the list request obj is a CheckNumResult, unlike the LoginResult returned by
                // the update request.
                CheckNumResult cResult = (CheckNumResult) result.obj;
                if (cResult.getCORD_Result() != 0) {
                    tv_submit.setClickable(true);
                    Toast.makeText(getApplicationContext(), cResult.getMsg(),
                            Toast.LENGTH_LONG).show();
                    AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
                } else {
                    // A null list keeps the initList defaults. A non-null list replaces them, even
                    // when it is empty, and then the popup shows no rows.
                    if (cResult.getGradeList() != null) {
                        gradeList = cResult.getGradeList();
                    }
                    if (cResult.getProvinceList() != null) {
                        provinceList = cResult.getProvinceList();
                    }
                    // Popups are built only here, once the lists are final. Each adapter keeps the
                    // list it was given, while the click listener reads the field on every click,
                    // so neither field may be reassigned after this point.
                    AlterUserInfoActivity.this.initGradePopup();
                    AlterUserInfoActivity.this.initProvincePopup();
                    AlterUserInfoActivity.this.UpdataView(2, "");
                }
            }
        }
    }

    /**
     * Inflates popup_list with a placeholder header and arrow, then fills the list through
     * MyListAdapter. A tapped row copies gradeList at that position into sp_grade and dismisses
     * the popup. The popup is 220 dp wide and wraps its content in height.
     */
    private void initGradePopup() {
        ViewGroup v = (ViewGroup) inflater.inflate(
                R.layout.popup_list, null);
        TextView tv_pp = (TextView) v.findViewById(R.id.tv_pp_text);
        tv_pp.setText("请选择所在年级");
        Drawable drawable = getResources().getDrawable(R.drawable.spinner_btn);
        drawable.setBounds(0, 0, 28, 25);
        tv_pp.setCompoundDrawables(null, null, drawable, null);
        MyListAdapter gradeAdapter = new MyListAdapter(AlterUserInfoActivity.this, gradeList);
        ListView gradeListView = (ListView) v.findViewById(R.id.listView);
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                sp_grade.setText(gradeList.get(arg2));
                gradePopup.dismiss();
            }
        });
        gradeListView.setAdapter(gradeAdapter);
        gradePopup = new PopupWindow(v, DensityUtil.dip2px(this, 220), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with outside-touchable and focusable lets a touch
        // outside the popup, or the back key, dismiss it.
        gradePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gradePopup.setOutsideTouchable(true);
        gradePopup.setFocusable(true);
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Builds the province popup the same way as the grade popup, reading provinceList and writing
     * the choice into sp_province.
     */
    private void initProvincePopup() {
        ViewGroup v = (ViewGroup) inflater.inflate(
                R.layout.popup_list, null);
        TextView tv_pp = (TextView) v.findViewById(R.id.tv_pp_text);
        tv_pp.setText("请选择所在省份");
        Drawable drawable = getResources().getDrawable(R.drawable.spinner_btn);
        drawable.setBounds(0, 0, 28, 25);
        tv_pp.setCompoundDrawables(null, null, drawable, null);
        MyListAdapter provinceAdapter = new MyListAdapter(AlterUserInfoActivity.this, provinceList);
        ListView provinceListView = (ListView) v.findViewById(R.id.listView);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                sp_province.setText(provinceList.get(arg2));
                provincePopup.dismiss();
            }
        });
        provinceListView.setAdapter(provinceAdapter);
        provincePopup = new PopupWindow(v, DensityUtil.dip2px(this, 220),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        provincePopup.setOutsideTouchable(true);
        provincePopup.setFocusable(true);
        provincePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back closes the screen through AppManager and consumes the key by returning true, even
        // while the list request is still running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(AlterUserInfoActivity.this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
