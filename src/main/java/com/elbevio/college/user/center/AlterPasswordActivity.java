/*
 * Lets a logged-in user change their password. The form is checked locally first, then an
 * AsyncTask sends the user name, open id, old password and new password through
 * LoginHelper.AlterPwd off the main thread. While the request runs, a progress dialog held in the
 * inherited progressDialog field covers the screen, and cancelling that dialog also cancels the
 * task. The returned Message decides the outcome: what 9000 carries an error string, and otherwise
 * obj is a LoginResult whose code 0 means success and closes the screen through AppManager.
 */
package com.elbevio.college.user.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevio.college.R;
import com.elbevio.college.entity.LoginResult;
import com.elbevio.college.login.LoginHelper;
import com.elbevio.college.myview.MyDialog;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.BaseActivity;
import com.elbevio.college.system.UserManager;

public class AlterPasswordActivity extends BaseActivity {
    /**
     * LL_error and LL_tow are the error panel and the content panel whose visibility UpdataView
     * switches.
     */
    LinearLayout LL_error;
    LinearLayout LL_tow;
    TextView tv_errorinfo;
    EditText et_pwd_old;
    EditText et_pwd;
    EditText et_pwd_tow;
    TextView tv_confirm;

    MyDialog myDialog;
    /**
     * Holds the running request and is null when none runs, so the dialog's cancel listener acts
     * only on a live task.
     */
    AlterPwdTask alterPwdTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_pwd);
        initView();
    }

    private void initView() {
        myDialog = new MyDialog(this, R.style.MyDialog);
        initHeader("  返回", "修改密码", "");
        tv_header_left.setOnClickListener(clearListener);
        LL_error = (LinearLayout) findViewById(R.id.content_error);
        LL_tow = (LinearLayout) findViewById(R.id.content_tow);
        // This call comes before tv_errorinfo is found, which works because case 1 touches only
        // LL_error and LL_tow, both assigned just above.
        UpdataView(1, "");
        tv_errorinfo = (TextView) findViewById(R.id.tv_errorinfo);
        et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_tow = (EditText) findViewById(R.id.et_pwd_tow);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(comfirm);
        Drawable drawable = getResources().getDrawable(R.drawable.spinner_btn);
        drawable.setBounds(0, 0, 28, 25);
    }

    private View.OnClickListener clearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppManager.getInstance().finishActivity(AlterPasswordActivity.this);
        }
    };
    private View.OnClickListener comfirm = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The four strings must keep this order, because doInBackground reads them by index 0
            // to 3 and passes them to AlterPwd in that order.
            if (checkInfo()) {
                alterPwdTask = new AlterPwdTask();
                alterPwdTask.execute(new String[]{UserManager.getInstance(getApplicationContext()).getUserInfo().getUserName()
                        , UserManager.getInstance(getApplicationContext()).getUserInfo().getUserOpenId()
                        , et_pwd_old.getText().toString()
                        , et_pwd.getText().toString()
                });
            }
        }
    };

    /**
     * Checks old, new and confirm fields for emptiness in that order, then requires new to equal
     * confirm. The first failure shows one toast and returns false. Example: old "a", new "b",
     * confirm "c" passes all three emptiness checks and stops at the mismatch. Text is not
     * trimmed, so a single space counts as filled.
     */
    private boolean checkInfo() {
        boolean flag = false;
        String pwd_old_tem = et_pwd_old.getText().toString();
        if ("".equals(pwd_old_tem)) {
            Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_LONG).show();
            return flag;
        }
        String pwd_tem = et_pwd.getText().toString();
        if ("".equals(pwd_tem)) {
            Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_LONG).show();
            return flag;
        }
        String pwd_tow_tem = et_pwd_tow.getText().toString();
        if ("".equals(pwd_tow_tem)) {
            Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
            return flag;
        }
        if (!pwd_tem.equals(pwd_tow_tem)) {
            Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_LONG).show();
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * Case 0 shows the error panel with the given text, case 1 hides it and shows the content
     * panel, and any other value changes no visibility.
     */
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

    private class AlterPwdTask extends AsyncTask<String, String, Message> {

        @Override
        protected void onPreExecute() {
            // A dialog still held in the shared field is dismissed before the field is replaced,
            // so no earlier dialog stays on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(AlterPasswordActivity.this, "",
                    "正向服务端请求验证...", true);
            // Disabling confirm keeps a second tap from starting a parallel request while this one
            // runs.
            tv_confirm.setClickable(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    tv_confirm.setClickable(true);
                    // cancel(true) may interrupt the worker thread, and nulling the field lets the
                    // next confirm tap build a fresh task.
                    if (alterPwdTask != null
                            && alterPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
                        alterPwdTask.cancel(true);
                        alterPwdTask = null;
                    }
                }
            });
        }

        @Override
        protected Message doInBackground(String... arg0) {
            LoginHelper loginHelper = new LoginHelper(getApplicationContext());
            return loginHelper.AlterPwd(arg0[0], arg0[1], arg0[2], arg0[3]);
        }

        @Override
        protected void onPostExecute(Message result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Clearing the field first means a late cancel of the dialog finds no task to cancel.
            alterPwdTask = null;
            // 9000: request failed, obj carries the error text
            if (result.what == 9000) {
                tv_confirm.setClickable(true);
                Toast.makeText(getApplicationContext(), (String) result.obj,
                        Toast.LENGTH_LONG).show();
            } else {
                LoginResult loginResult = (LoginResult) result.obj;
                // A nonzero code re-enables confirm so the user can retry. On code 0 the button
                // stays disabled because the screen closes.
                if (loginResult.getCORD_Result() != 0) {
                    tv_confirm.setClickable(true);
                    Toast.makeText(getApplicationContext(), loginResult.getMsg(),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), loginResult.getMsg(),
                            Toast.LENGTH_LONG).show();
                    AppManager.getInstance().finishActivity(AlterPasswordActivity.this);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back closes the screen through AppManager and returns true, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(
                    AlterPasswordActivity.this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


}
