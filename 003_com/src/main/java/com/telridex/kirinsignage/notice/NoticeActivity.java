/*
 * Shows one stored notice in a WebAppView. onCreate takes the id from the "nid" intent extra and
 * loads the Notice, and it finishes at once when the id is not positive or the notice is null or
 * invalid. Otherwise it registers the JavaScript bridges and loads the content by type. The moment
 * the page becomes ready is kept so onDestroy can log the seconds played, and the back key must be
 * pressed twice within two seconds.
 */
package com.telridex.kirinsignage.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.records.NoticePlayLogger;
import com.telridex.kirinsignage.webview.BusWebInterface;
import com.telridex.kirinsignage.webview.DbBridge;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.utils.ToastUtils;

public class NoticeActivity extends BaseActivity {

    /**
     * Static, so the two-second back-press window is shared by every instance of this activity in
     * the process.
     */
    private static long exitdowntime = 0;
    private Notice currNotice;
    private int currNid;
    private WebAppView webView;
    /**
     * Stays 0 until the web view reports ready, which keeps onDestroy from logging a play time.
     */
    private long startPlayStamp;

    private void initView() {
        webView = (WebAppView) findViewById(R.id.webView);
        // Each bridge is exposed to page scripts under the given global name, such as WebApi.
        webView.addJavascriptInterface(new WebAppJsBridge(webView), "WebApi");
        webView.addJavascriptInterface(new BusWebInterface(webView), "BusApi");
        webView.addJavascriptInterface(new IotBridge(webView), "IotApi");
        webView.addJavascriptInterface(new DbBridge(webView), "SqlApi");
        webView.addJavascriptInterface(new RtuBridge(webView), "RtuApi");

        webView.setOnReadyListener(new WebAppView.ReadyListener() {
            @Override
            public void onReady(WebAppView view) {
                 startPlayStamp = System.currentTimeMillis();
            }
        });


    }

    private void loadData() {
        if(currNotice == null || !currNotice.isValid()) return;
        AppLog.logForClass(getClass(),"loadData...currNotice="+currNotice.toJson());
        switch (currNotice.getType()) {
            case Notice.NT_PDF:
                // A PDF opens in the bundled viewer page with the file path passed as the query
                // string, e.g. index.html?<noticePath>7/a.pdf for id 7.
                String strPdf = AppSettings.getNoticePath()+currNotice.getId()+"/"+currNotice.getFname();
                webView.loadUrl("file:///android_asset/PdfViewer/index.html?"+strPdf);
                AppLog.logForClass(getClass(),"loadUrl...pdf="+"file:///android_asset/PdfViewer/index.html?"+strPdf);
                webView.setVisibility(View.VISIBLE);
                break;

            // Slide notices load nothing and leave the web view's visibility as it is.
            case Notice.NT_SLIDE:
                 break;

            // A video or HTML notice opens its own file, <noticePath><id>/<fname>, in the web view.
            case Notice.NT_VIDEO:
            case Notice.NT_HTML:
                webView.loadUrl("file://"+AppSettings.getNoticePath()+currNotice.getId()+"/"+currNotice.getFname());
                webView.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Returns false and shows the hint when more than 2000 ms have passed since the last recorded
     * press; presses at t=10000 and t=11500 give false, then true.
     */
    public boolean checkExit() {
        if (System.currentTimeMillis() - exitdowntime > 2000) {
            exitdowntime = System.currentTimeMillis();
            ToastUtils.showToastMessage(getResources().getText(R.string.exithint));
            return false;
        }

        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(getClass(),"[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        Intent iSet = getIntent();
        if(iSet != null ) {
            currNid = iSet.getIntExtra("nid",0);
        }
        if(currNid <= 0) { finish();return; }
        currNotice = Notice.load(currNid);
        if(currNotice == null || !currNotice.isValid()) {
            finish();return;
        }
        AppLog.logForClass(getClass(),"currNid="+currNid+",currNotice="+currNotice.toJson());
        initView();
        // loadData uses the web view set up by initView, so the two calls must keep this order.
        loadData();

    }

    @Override
    public void onDestroy() {
        AppLog.logForClass(getClass(),"[lifecycle]onDestroy...");
        if(currNotice != null) {
            // The duration is in whole seconds: 95,800 ms elapsed gives 95.
            if(startPlayStamp > 0) {
                NoticePlayLogger.logNoticePlay(currNotice, (int)(System.currentTimeMillis() - startPlayStamp) / 1000);
            }
            currNotice.getDelar();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logForClass(getClass(),"onKeyDown...keyCode="+keyCode+",event="+event.getAction());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A false result consumes the first press; a second press within the window falls
                // through to the superclass handling.
                if(!checkExit())
                    return true;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
