/*
 * Shows the help PDF inside a WebAppView by loading the bundled PdfViewer page with a local help
 * URL appended as its query string. onCreate sets the layout and calls initView before loadData,
 * so the view and its JavaScript bridges exist before the first loadUrl. A progress layer is shown
 * on each load and hidden when the view reports ready. The Back key needs two presses within two
 * seconds before it is handled normally.
 */
package com.telridex.kirinsignage.help;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.webview.BusWebInterface;
import com.telridex.kirinsignage.webview.DbBridge;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;

public class HelpActivity extends BaseActivity {
    private WebAppView webView;
    /**
     * Empty until the first loadData fills it with the default help URL; the Reload button then
     * loads the same URL again.
     */
    private String currPdf="";

    /**
     * Uses the device language, with zh mapped to zh-CN, and falls back to en only when neither a
     * file in the help folder nor a help asset exists for it; en itself is not checked.
     */
    private String getDefaultHelpLang(){
        String lang=getResources().getConfiguration().locale.getLanguage();
        if("zh".equals(lang)){
            lang="zh-CN";
        }
        String path = AppSettings.getHelpPath()+lang+".pdf";
        if(!new File(path).exists() && !FileUtil.assetExists(this,"help",lang+".pdf")){
            lang="en";
        }
        return lang;
    }

    private String getDefaultHelpPdf(){
        String lang=getDefaultHelpLang();
        String path=AppSettings.getHelpPath()+lang+".pdf";
        if(new File(path).exists()){
            // A file on disk wins and is passed as its full path; otherwise only the file name,
            // such as zh-CN.pdf, is passed.
            return "http://127.0.0.1:8060/help?"+path;
        }
        return "http://127.0.0.1:8060/help?"+lang+".pdf";
    }

    private void initView(){
        webView=(WebAppView)findViewById(R.id.webView);
        webView.setForceTouchEnable(true);
        webView.addJavascriptInterface(new WebAppJsBridge(webView), "WebApi");
        webView.addJavascriptInterface(new BusWebInterface(webView), "BusApi");

        webView.addJavascriptInterface(new IotBridge(webView),"IotApi");
        webView.addJavascriptInterface(new DbBridge(webView),"SqlApi");
        webView.addJavascriptInterface(new RtuBridge(webView),"RtuApi");

        // Hides the progress layer that loadData shows before each load.
        webView.setOnReadyListener(new WebAppView.ReadyListener(){

            @Override
            public void onReady(WebAppView webView) {
               findViewById(R.id.layoutProgress).setVisibility(View.GONE);
            }
        });

        View buttonReturn=findViewById(R.id.buttonReturn);
        buttonReturn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
               finish();
            }
        });

        View buttonReload=findViewById(R.id.buttonReload);
        buttonReload.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                loadData();
            }

        });


    }

    private void loadData(){
        findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
        if(currPdf==null || currPdf.isEmpty()){
            currPdf=getDefaultHelpPdf();
        }
        AppLog.logForClass(getClass(),"loadUrl...pdf="+currPdf);
        webView.loadUrl("file:///android_asset/PdfViewer/index.html?"+currPdf);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Static, so the time of the last Back press is shared by every HelpActivity instance.
     */
    private static long exitdowntime=0;
    public boolean checkExit(){
        // First press at t=10000 with the stored time 0: the gap exceeds 2000, so the time is
        // stored, a hint is shown and false is returned; a second press at t=11500 gives a gap of
        // 1500 and returns true.
        if(System.currentTimeMillis()-exitdowntime > 2000){
            exitdowntime=System.currentTimeMillis();
            ToastUtils.showToastMessage(getResources().getText(R.string.exithint));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(getClass(),"[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        AppLog.logForClass(getClass(),"[lifecycle]onDestroy...");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        AppLog.logForClass(getClass(),"onKeyDown...keyCode="+keyCode+",event="+event.getAction());
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            // Consuming the first Back press keeps the activity open; only a press allowed by
            // checkExit reaches the default handling.
            if(!checkExit()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
