/*
 * Lets the user pick a screen template and one of its areas, then hands the choice back to the
 * calling activity. A local HTML page in a WebAppView shows the cached templates, and once the
 * page reports ready, loadData sends it a script listing them and marking the current one. When
 * the user switches template on the page, the listener records the template id and its
 * comma-separated area list and posts a message so the area radio buttons are rebuilt. Select
 * returns template, area and area list as extras with RESULT_OK, while Cancel just finishes.
 */
package com.telridex.kirinsignage.template;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.webview.BusWebInterface;
import com.telridex.kirinsignage.webview.DbBridge;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;

import java.util.ArrayList;

public class TempSelector extends BaseActivity implements View.OnClickListener
{
    private static final String tempSelectorHtml = "file:///android_asset/tempSelector/index.html";
    /**
     * These defaults hold until the starting intent or the page supplies values. currAreas is a
     * comma-separated list such as "A,B,C" and is not read from the intent.
     */
    private String currTid = "1";
    private String currAreas = "A";
    private String currArea = "A";
    private WebAppView webviewList;
    private RadioGroup radioGroupAreas;
    private Button buttonSelect;
    private Button buttonCancel;

    private static final int what_updateAreasUI = 10000;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String obj = String.valueOf(msg.obj);
            AppLog.logForClass(TempSelector.class,"handleMessage...what="+what+",obj="+obj);
            if(msg.what==what_updateAreasUI){
                updateAreasUI();
            }
        }
    };

    private ArrayList<CachedTemplate> tempList;
    /**
     * tempList is created on first use and filled by TemplateManager; when loading reports
     * failure, only the clean and select calls are sent. Example with two templates and tid "1":
     * "TempSelector.clean();TempSelector.add({...});TempSelector.add({...});TempSelector.select(1);".
     */
    private void loadData(){
        if(tempList==null) tempList = new ArrayList<>();
        String js = "TempSelector.clean();";
        if (TemplateManager.loadFromTemplateDir(tempList)) {
            for(CachedTemplate temp : tempList)
                js += "TempSelector.add("+temp.toJson()+");";
        }
        js += "TempSelector.select("+currTid+");";
        AppLog.logForClass(getClass(),"loadData..."+js);
        webviewList.loadUrl("javascript:"+js);
    }

    private void updateAreasUI(){
        radioGroupAreas.removeAllViews();
        String[] areas = currAreas.split(",");
        for(String area:areas){
            RadioButton rb = new RadioButton(this);
            // The id lets RadioGroup track the checked button and lets the change listener find it
            // again with findViewById.
            rb.setId((int)(Math.random()*100000000));
            rb.setText(area);
            rb.setTextColor(Color.GRAY);
            // If currArea is not in the list, no button starts checked and currArea keeps its
            // value.
            if(area.equals(currArea)) rb.setChecked(true);
            radioGroupAreas.addView(rb);
        }
    }

    private void doSelect(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("temp",currTid);
        resultIntent.putExtra("area",currArea);
        resultIntent.putExtra("areas",currAreas);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonSelect:
                doSelect();
                break;
            case R.id.buttonCancel:
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                finish();
                break;
        }
    }

    private void initView(){
        webviewList = findViewById(R.id.webviewList);
        webviewList.setForceTouchEnable(true);
        // The bridges are registered before the page is loaded below, so the page can reach them
        // as WebApi, BusApi, IotApi, SqlApi and RtuApi.
        webviewList.addJavascriptInterface(new WebAppJsBridge(webviewList),"WebApi");
        webviewList.addJavascriptInterface(new BusWebInterface(webviewList),"BusApi");
        webviewList.addJavascriptInterface(new IotBridge(webviewList),"IotApi");
        webviewList.addJavascriptInterface(new DbBridge(webviewList),"SqlApi");
        webviewList.addJavascriptInterface(new RtuBridge(webviewList),"RtuApi");
        webviewList.setOnReadyListener(new WebAppView.ReadyListener() {
            @Override
            public void onReady(WebAppView webAppView) {
                loadData();
            }
        });
        webviewList.setOnSwitchTemplateListener(new WebAppView.SwitchTemplateListener() {
            @Override
            public void onSwitchTemplate(WebAppView webAppView, String tid, String areas) {
                AppLog.logForClass(TempSelector.class,"OnSwitchTemplateListener...tid="+tid+",areas="+areas);
                // Moving to another template resets the area to "A", since the old letter may not
                // exist there; reselecting the same template keeps the chosen area.
                if(!tid.equals(currTid)) currArea = "A";
                currTid = tid;
                currAreas = areas;
                // The rebuild goes through the handler rather than touching views here, so
                // radio-group changes happen on the handler's thread.
                TempSelector.this.handler.sendEmptyMessage(what_updateAreasUI);
            }
        });
        webviewList.loadUrl(tempSelectorHtml);

        radioGroupAreas = findViewById(R.id.radioGroupAreas);
        radioGroupAreas.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                AppLog.logForClass(TempSelector.class,"onCheckedChanged...checkedId="+i);
                // When no button carries the checked id, findViewById gives null and currArea is
                // left unchanged.
                RadioButton rb = findViewById(i);
                if(rb!=null){
                    String text = String.valueOf(rb.getText());
                    AppLog.logForClass(TempSelector.class,"onCheckedChanged...rb.text="+text);
                    currArea = rb.getText().toString();
                }

            }
        });

        buttonSelect = findViewById(R.id.buttonSelect);
        buttonSelect.setOnClickListener(this);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppLog.logForClass(getClass(),"[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_selector);

        Intent intent = getIntent();
        if(intent!=null) {
            // getStringExtra returns null for a missing extra, in which case the defaults "1" and
            // "A" are kept.
            String temp = intent.getStringExtra("temp");
            if(temp!=null) currTid = temp;
            String area = intent.getStringExtra("area");
            if(area!=null) currArea = area;
        }
        // initView runs after setContentView and after the extras are read, so its views exist and
        // loadData selects the requested template.
        initView();
    }
}
