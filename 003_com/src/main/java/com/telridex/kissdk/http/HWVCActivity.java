/*
 * Provides a screen that starts or ends a call through HwvcApi. One button joins a numbered
 * meeting with a password and a media choice, and a second dials a number or IP address. A close
 * button cancels the call and closes the screen. Each network call runs on a new background thread
 * so the click handler returns at once, and destroying the screen logs out on yet another thread.
 */
package com.telridex.kissdk.http;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.utils.ToastUtils;

public class HWVCActivity extends BaseActivity {

    /**
     * Bound once in initView. The click handlers read their current text when clicked, so initView
     * has to run after the layout is set.
     */
    private EditText edtNumber, edtPasswd, edtUserIdOrIP;
    private RadioGroup rdgMediaType;

    private void initView() {
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        edtPasswd = (EditText) findViewById(R.id.edtPasswd);
        rdgMediaType = (RadioGroup) findViewById(R.id.rdgMediaType);
        edtUserIdOrIP = (EditText) findViewById(R.id.edtUserIdOrIP);

        findViewById(R.id.btnJoin1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String number = edtNumber.getText().toString();
                final String password = edtPasswd.getText().toString();
                // A blank field yields an empty string, so isEmpty is what rejects a missing
                // meeting number. The password is allowed to be empty.
                if (number == null || number.isEmpty()) {
                    ToastUtils.showToastMessage("请输入正确的会议号和参会密码");
                    return;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 1 = video, 2 = audio only
                        int mediaType = rdgMediaType.getCheckedRadioButtonId() == R.id.rdbVideo ? 1 : 2;
                        // callNumberWithPwd logs in first. A false result covers a failed login or
                        // an empty response, and this toast is raised from the worker thread.
                        if (!HwvcApi.callNumberWithPwd(number, password, mediaType)) {
                            ToastUtils.showToastMessage("加入失败，请重试！");
                        }
                    }
                });
                thread.start();
            }
        });
        findViewById(R.id.btnJoin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userIdOrIp = edtUserIdOrIP.getText().toString();
                if (userIdOrIp == null || userIdOrIp.isEmpty()) {
                    ToastUtils.showToastMessage("请输入正确的对方号码或IP地址");
                    return;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!HwvcApi.callNumber(userIdOrIp)) {
                            ToastUtils.showToastMessage("加入失败，请重试！");
                        }
                    }
                });
                thread.start();
            }
        });

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // cancelCall reuses the token from the last login. finish() runs right
                        // away without waiting for the cancel to complete.
                        HwvcApi.cancelCall();
                    }
                });
                thread.start();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(HWVCActivity.class, "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.activity_hwvc);
        initView();
    }

    @Override
    public void onDestroy() {
        // The logout thread is detached and may outlive the activity. It relies on the static
        // token from the last login and returns early when there is none.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HwvcApi.logout();
            }
        });
        thread.start();
        super.onDestroy();
    }
}
