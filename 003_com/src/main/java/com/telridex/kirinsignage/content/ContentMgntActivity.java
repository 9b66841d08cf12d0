/*
 * Lets the user browse locally stored content items, edit their playback attributes, preview them,
 * import new files, delete items and clear stored data, then hands a result back to the calling
 * screen. refreshContentList loads every item from ContentManager into contentList, and
 * updateCurrCntList copies into currCntList the items whose Atb flag matches the checked PatA/PatB
 * radio button; currCntList is the list the grid adapter shows. Selecting a grid item runs
 * showContentDetail, which fills the editor fields, tags the Play, Delete and Save buttons with
 * the item's position and starts a thumbnail and widget preview. Edits lead to
 * checkShowSaveButton, which compares the fields with the stored ContentInfo and shows the save
 * layout on any difference; saveContent writes the fields back. Import, delete and clean actions
 * set the shared changed flag, which is returned to the caller when the screen closes.
 */
package com.telridex.kirinsignage.content;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.FileSelector;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.cod.CodListAdapter;
import com.telridex.kirinsignage.template.TempSelector;
import com.telridex.kirinsignage.uiex.ExGridView;
import com.telridex.kirinsignage.webview.BusWebInterface;
import com.telridex.kirinsignage.webview.DbBridge;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kirinsignage.widget.GWidgetStore;
import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kirinsignage.widget.WidgetItem;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.CrashHandler;
import com.telridex.kissdk.record.CrashConfigBase;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.utils.BitmapUtil;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;
import melvirex.Core.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves as the click, checked-change and focus-change listener for most widgets, and
 * each callback switches on the view id to decide what to do.
 */
public class ContentMgntActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Handler message codes: what_select_first moves the grid selection to item 0, and
     * what_hide_progress lets worker threads hide the progress overlay through the main-thread
     * handler.
     */
    private static final int what_select_first = 1000;
    private static final int what_hide_progress = 1001;

    private ExGridView gridView;
    private CodListAdapter mAdapter;

    /**
     * All items loaded by ContentManager; it is replaced on each refresh and gets imported items
     * inserted at index 0.
     */
    private List<ContentInfo> contentList;
    /**
     * Filtered view of contentList. This same instance is passed to CodListAdapter, so
     * updateCurrCntList clears and refills it in place rather than assigning a new list.
     */
    private List<ContentInfo> currCntList;

    private View buttonReturn;

    private RadioButton radioButtonPatA;
    private RadioButton radioButtonPatB;

    private View buttonAdd;
    private View buttonRefresh;
    private View buttonCleanAll;

    private View layoutProgress;

    // 内容参数控制 UI
    private ImageButton imageButtonPlay;
    /**
     * Play, Delete and Save carry the selected item's position as their view tag, set by
     * showContentDetail and read back in onClick and checkShowSaveButton.
     */
    private ImageButton imageButtonDelete;

    /**
     * Shows the item's thumbnail, drawn on a worker thread by drawImageOnSurfaceView.
     */
    private SurfaceView surfaceView;
    /**
     * Hosts the widget page whose WidgetHelper script playWidgets calls to show an item's widgets
     * over the thumbnail.
     */
    private WebAppView webViewPreview;

    private TextView textViewTitle;
    private TextView textViewId;
    private TextView textViewType;
    private TextView textViewFsize;
    private TextView textViewAspect;
    private TextView textViewDuration;

    /**
     * Edit fields mirror ContentInfo attributes one to one; checkShowSaveButton and saveContent
     * must stay in step with showContentDetail when a field is added.
     */
    private EditText editTextPlong;
    private EditText editTextTemp;
    private EditText editTextSdate;
    private EditText editTextEdate;
    private CheckBox checkBoxWeek1;
    private CheckBox checkBoxWeek2;
    private CheckBox checkBoxWeek3;
    private CheckBox checkBoxWeek4;
    private CheckBox checkBoxWeek5;
    private CheckBox checkBoxWeek6;
    private CheckBox checkBoxWeek0;

    private Spinner spinnerPtype;
    /**
     * Maps spinner rows to stored ptype values; the spinner's selected item id is used as the
     * index into this array, so its entries must line up with the spinner's rows.
     */
    private int[] ptype_value;

    /**
     * Schedule interval fields come in two sets: the plain ones are used when ptype is 1, the ones
     * ending in 3 when ptype is 3, and ptype 4 uses only the start and end times.
     */
    private EditText editTextDayschDinter;
    private EditText editTextDayschDinter3;
    private EditText editTextDayschStime;
    private EditText editTextDayschEtime;
    private EditText editTextDayschInter;
    private EditText editTextDayschInter3;

    private EditText editTextRplay;
    private EditText editTextPmark;

    private Switch switchMute;
    private Switch switchAtb;
    private Switch switchDfill;
    private Switch switchDgwdg;

    private Button buttonSave;

    /**
     * Visibility of this layout is the unsaved-edit marker: closeCheck asks for confirmation only
     * while it is visible.
     */
    private View layoutPreviewSave;

    /**
     * Item most recently shown by showContentDetail.
     */
    private ContentInfo currCnt;

    /**
     * Set after any save, import, delete or clean, and sent to the caller as the "changed" extra
     * by playContent and closeNormal.
     */
    private boolean changed;

    /**
     * The handler is created on the main thread during construction, so messages sent from import
     * threads are handled on the UI thread, where touching the grid and overlay is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Used only for the log line; both message codes are sent without an object, so it
            // logs as "null".
            String obj = String.valueOf(msg.obj);
            AppLog.logForClass(MainActivity.class, "handleMessage...what=" + what + ",obj=" + obj);
            switch (msg.what) {
                case what_select_first: {
                    if (gridView != null) {
                        gridView.setSelection(0);
                    }
                    break;

                }

                case what_hide_progress: {
                    hideProgress();
                    break;
                }

            }

        }
    };

    /**
     * Created on first use by drawImageOnSurfaceView and reused on later calls; onDestroy shuts it
     * down.
     */
    private ThreadPoolExecutor mThreadPool;

    /**
     * Set when a confirmed delete starts and cleared in its completion callback; deleteContent
     * refuses a second delete while it is true.
     */
    private boolean deleting = false;

    /**
     * Current clean-data dialog, kept so that a new request dismisses an open one first and reset
     * to null when either button closes it.
     */
    private AlertDialog dlgCleanData = null;

    /**
     * Index into the four clean options, where 0 is content, 1 is Gwidget, 2 is Rwidget and 3 is
     * all play data; it starts at 3 and keeps the last choice across openings of the dialog.
     */
    private int cleanDataCheckedId = 3;

    /**
     * Order matters: initProgressUI must run before refreshContentList because showProgress needs
     * layoutProgress, and refreshContentList must run before initContentListUI because
     * updateCurrCntList creates currCntList, which the adapter is built on. notifyDataSetChanged
     * does nothing during this first refresh because mAdapter is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(getClass(), "[lifecycle]onCreate...");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content_mgnt);

        initProgressUI();

        initTopbarUI();

        initContentDetailUI();

        refreshContentList();

        initContentListUI();

    }

    @Override
    public void onDestroy() {
        AppLog.logForClass(getClass(), "[lifecycle]onDestroy...");
        // shutdownNow interrupts any thumbnail draw still running so it does not keep working on a
        // destroyed activity.
        if (mThreadPool != null) {
            mThreadPool.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logForClass(getClass(), "onKeyDown...keyCode=" + keyCode +
                ",event=" + event.getAction());
        // Back is routed through closeCheck so that unsaved edits are confirmed first; returning
        // true stops the default back handling from finishing the activity directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeCheck();
                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Loading an empty URL and removing child views clears the preview page while the screen
        // is hidden; previewContent reloads the widget page when the view reports it is not ready.
        if (webViewPreview != null) {
            webViewPreview.loadUrl("");
            webViewPreview.removeAllViews();
        }

        super.onPause();
    }

    /**
     * Returns a new empty list each time, so the ptype test in updateCurrCntList passes for every
     * item and only the Atb flag filters the grid.
     */
    private ArrayList<Integer> getPtypes() {
        return new ArrayList<>();
    }

    private String getSupportFileExts() {
        // Concatenates each FileUtil extension list in turn; the combined value is handed to
        // FileSelector as the "type_exts" extra by importContent.
        String supportFileExts = "";
        supportFileExts += FileUtil.imageExtensions();
        supportFileExts += FileUtil.videoExtensions();
        supportFileExts += FileUtil.kiscExtensions();
        supportFileExts += FileUtil.htmlExtensions();
        supportFileExts += FileUtil.smaExtensions();
        supportFileExts += FileUtil.hsiteExtensions();
        supportFileExts += FileUtil.pdfExtensions();
        supportFileExts += FileUtil.rtavcExtensions();
        supportFileExts += FileUtil.excamExtensions();
        supportFileExts += FileUtil.txtExtensions();
        return supportFileExts;
    }

    private boolean isPatB() {
        // False when the view is not yet bound or PatA is checked, which is also the Atb value
        // that addContent gives new imports in that case.
        return radioButtonPatB != null && radioButtonPatB.isChecked();
    }

    private void initProgressUI() {
        layoutProgress = findViewById(R.id.layoutProgress);
    }

    private void initTopbarUI() {
        radioButtonPatA = (RadioButton) findViewById(R.id.radioButtonPatA);
        radioButtonPatA.setOnCheckedChangeListener(this);

        radioButtonPatB = (RadioButton) findViewById(R.id.radioButtonPatB);
        radioButtonPatB.setOnCheckedChangeListener(this);

        buttonReturn = findViewById(R.id.buttonReturn);
        buttonReturn.setOnClickListener(this);

        buttonAdd = findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(this);

        buttonRefresh = findViewById(R.id.buttonRefresh);
        buttonRefresh.setOnClickListener(this);

        buttonCleanAll = findViewById(R.id.buttonCleanAll);
        buttonCleanAll.setOnClickListener(this);

    }

    private void initContentListUI() {
        gridView = (ExGridView) findViewById(R.id.gridView);
        // The column count is the grid width divided by 200 px, e.g. 1000 / 200 = 5. During
        // onCreate the view has not been laid out, so its width is 0 and the fallback of 5 columns
        // applies.
        int gvWidth = gridView.getWidth();
        int columnWidth = 200;
        int numColumns = gvWidth / columnWidth;
        if (numColumns <= 0) {
            numColumns = 5;
        }
        gridView.setNumColumns(numColumns);
        // The adapter keeps currCntList itself, so later changes to that list show up after
        // notifyDataSetChanged.
        mAdapter = new CodListAdapter(this, currCntList);
        gridView.setAdapter(mAdapter);

        // 设置内容选择事件
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                AppLog.logForClass(ContentMgntActivity.class,
                        "onItemSelected...position:" + String.valueOf(position) +
                        ",id:" + String.valueOf(id));
                // The row id, not the position, is passed on; showContentDetail uses it as an
                // index into currCntList and ignores values outside its bounds.
                showContentDetail((int) id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void notifyDataSetChanged() {
        // Posted to the UI thread because callers include import worker threads; when already on
        // the UI thread runOnUiThread runs the task at once.
        if (mAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    // 内容详情 UI ////////////////////////////////
    private void initContentDetailUI() {
        imageButtonPlay = (ImageButton) findViewById(R.id.imageButtonPlay);
        imageButtonPlay.setOnClickListener(this);

        imageButtonDelete = (ImageButton) findViewById(R.id.imageButtonDelete);
        imageButtonDelete.setOnClickListener(this);

        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(this);

        layoutPreviewSave = findViewById(R.id.layoutPreviewSave);

        // attr

        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewId = (TextView) findViewById(R.id.textViewId);
        textViewType = (TextView) findViewById(R.id.textViewType);
        textViewFsize = (TextView) findViewById(R.id.textViewFsize);
        textViewAspect = (TextView) findViewById(R.id.textViewAspect);
        textViewDuration = (TextView) findViewById(R.id.textViewDuration);

        editTextPlong = (EditText) findViewById(R.id.editTextPlong);
        // Focus loss on this field re-runs the change comparison through onFocusChange, as for
        // Temp, Rplay and Pmark below.
        editTextPlong.setOnFocusChangeListener(this);

        editTextTemp = (EditText) findViewById(R.id.editTextTemp);
        editTextTemp.setOnFocusChangeListener(this);
        // Clicking the template field opens TempSelector instead of typing; the result comes back
        // in onActivityResult under request code 1001.
        editTextTemp.setOnClickListener(this);

        editTextSdate = (EditText) findViewById(R.id.editTextSdate);
        // Date and time fields open pickers on click, and each picker's callback re-runs
        // checkShowSaveButton.
        editTextSdate.setOnClickListener(this);
        editTextEdate = (EditText) findViewById(R.id.editTextEdate);
        editTextEdate.setOnClickListener(this);

        checkBoxWeek1 = (CheckBox) findViewById(R.id.checkBoxWeek1);
        checkBoxWeek1.setOnCheckedChangeListener(this);

        checkBoxWeek2 = (CheckBox) findViewById(R.id.checkBoxWeek2);
        checkBoxWeek2.setOnCheckedChangeListener(this);

        checkBoxWeek3 = (CheckBox) findViewById(R.id.checkBoxWeek3);
        checkBoxWeek3.setOnCheckedChangeListener(this);

        checkBoxWeek4 = (CheckBox) findViewById(R.id.checkBoxWeek4);
        checkBoxWeek4.setOnCheckedChangeListener(this);

        checkBoxWeek5 = (CheckBox) findViewById(R.id.checkBoxWeek5);
        checkBoxWeek5.setOnCheckedChangeListener(this);

        checkBoxWeek6 = (CheckBox) findViewById(R.id.checkBoxWeek6);
        checkBoxWeek6.setOnCheckedChangeListener(this);

        checkBoxWeek0 = (CheckBox) findViewById(R.id.checkBoxWeek0);
        checkBoxWeek0.setOnCheckedChangeListener(this);

        spinnerPtype = (Spinner) findViewById(R.id.spinnerPtype);
        // Besides re-checking for edits, this shows the schedule rows that fit the selected ptype:
        // 1 shows the plain interval rows and the time row, 3 shows the time row with the interval
        // rows ending in 3 and hides the plain ones, 4 shows the time row and returns, and any
        // other value hides the plain interval rows and the time row.
        spinnerPtype.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                checkShowSaveButton();
                View layoutAttrDayschDinter = findViewById(R.id.layoutAttrDayschDinter);
                View layoutAttrDayschInter = findViewById(R.id.layoutAttrDayschInter);
                View layoutAttrDayschTime = findViewById(R.id.layoutAttrDayschTime);
                View layoutAttrDayschDinter3 = findViewById(R.id.layoutAttrDayschDinter3);
                View layoutAttrDayschInter3 = findViewById(R.id.layoutAttrDayschInter3);
                // Throws if the row id falls outside ptype_value, which is why the spinner entries
                // and the ptype_value array must have the same length.
                int ptypev = ptype_value[(int) id];
                if (ptypev == 1) {
                    layoutAttrDayschDinter.setVisibility(View.VISIBLE);
                    layoutAttrDayschInter.setVisibility(View.VISIBLE);
                    layoutAttrDayschTime.setVisibility(View.VISIBLE);
                } else if (ptypev == 3) {
                    layoutAttrDayschDinter.setVisibility(View.GONE);
                    layoutAttrDayschInter.setVisibility(View.GONE);
                    layoutAttrDayschTime.setVisibility(View.VISIBLE);
                    layoutAttrDayschDinter3.setVisibility(View.VISIBLE);
                    layoutAttrDayschInter3.setVisibility(View.VISIBLE);
                    return;
                } else if (ptypev == 4) {
                    layoutAttrDayschTime.setVisibility(View.VISIBLE);
                    return;
                } else {
                    layoutAttrDayschDinter.setVisibility(View.GONE);
                    layoutAttrDayschInter.setVisibility(View.GONE);
                    layoutAttrDayschTime.setVisibility(View.GONE);
                }

                // Reached for ptype 1 and for values other than 3 and 4, so the ptype-3 interval
                // rows are hidden in those cases.
                layoutAttrDayschDinter3.setVisibility(View.GONE);
                layoutAttrDayschInter3.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editTextDayschDinter = (EditText) findViewById(R.id.editTextDayschDinter);
        editTextDayschDinter3 = (EditText) findViewById(R.id.editTextDayschDinter3);
        editTextDayschStime = (EditText) findViewById(R.id.editTextDayschStime);
        editTextDayschStime.setOnClickListener(this);
        editTextDayschEtime = (EditText) findViewById(R.id.editTextDayschEtime);
        editTextDayschEtime.setOnClickListener(this);
        editTextDayschInter = (EditText) findViewById(R.id.editTextDayschInter);
        editTextDayschInter3 = (EditText) findViewById(R.id.editTextDayschInter3);

        editTextRplay = (EditText) findViewById(R.id.editTextRplay);
        editTextRplay.setOnFocusChangeListener(this);
        editTextPmark = (EditText) findViewById(R.id.editTextPmark);
        editTextPmark.setOnFocusChangeListener(this);
        switchMute = (Switch) findViewById(R.id.switchMute);
        switchMute.setOnCheckedChangeListener(this);
        switchAtb = (Switch) findViewById(R.id.switchAtb);
        switchAtb.setOnCheckedChangeListener(this);
        switchDfill = (Switch) findViewById(R.id.switchDfill);
        switchDfill.setOnCheckedChangeListener(this);
        switchDgwdg = (Switch) findViewById(R.id.switchDgwdg);
        switchDgwdg.setOnCheckedChangeListener(this);

        // Loaded here, within onCreate, so it is present before showContentDetail or the spinner's
        // selection callback index into it.
        ptype_value = getResources().getIntArray(R.array.ptype_value);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        // 初始化 WebViewParent //////////////////////////
        webViewPreview = (WebAppView) findViewById(R.id.webViewPreview);

        // JS 接口
        final WebAppJsBridge webAppJsBridge = new WebAppJsBridge(webViewPreview);
        // Five bridge objects are exposed to page script as WebApi, BusApi, IotApi, SqlApi and
        // RtuApi. WebView injects such objects on the next page load, so they are added before the
        // widget page is loaded below.
        webViewPreview.addJavascriptInterface(webAppJsBridge, "WebApi");

        final BusWebInterface busWebInterface = new BusWebInterface(webViewPreview);
        webViewPreview.addJavascriptInterface(busWebInterface, "BusApi");

        final IotBridge iotBridge = new IotBridge(webViewPreview);
        webViewPreview.addJavascriptInterface(iotBridge, "IotApi");

        final DbBridge dbBridge = new DbBridge(webViewPreview);
        webViewPreview.addJavascriptInterface(dbBridge, "SqlApi");

        final RtuBridge rtuBridge = new RtuBridge(webViewPreview);
        webViewPreview.addJavascriptInterface(rtuBridge, "RtuApi");

        // 加载小部件包装架网页
        webViewPreview.loadUrl("file:///android_asset/widgetParent/widgetParent.html");

    }

    private void drawImageOnSurfaceView(final ContentInfo contentInfo, final String path) {
        // A null or empty path (no thumbnail) leaves the surface as it was.
        if (path == null || path.isEmpty()) {
            return;
        }

        if (mThreadPool == null) {
            // Three core threads with an unbounded queue; tasks queue up behind any draw still
            // running.
            mThreadPool = new ThreadPoolExecutor(3, 10, 2000,
                    TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
        } else {
            mThreadPool.purge();
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The surface is read from the field inside the task, so the task draws on
                // whatever view the activity holds when it runs.
                final SurfaceView sf = surfaceView;
                // 等待 SurfaceView 有宽度
                int age = 0;
                // Waits for layout to give the surface a width, sleeping 100 ms per pass; age
                // reaches 11 after ten sleeps, so the wait stops after about one second and the
                // draw goes ahead even if the width is still 0.
                while (sf.getWidth() <= 0) {
                    age++;
                    if (age > 10) {
                        break;
                    }
                    SystemUtil.sleepQuietly(100);
                }
                int sfw = sf.getWidth();
                int sfh = sf.getHeight();
                String imgfile = path;
                AppLog.logForClass(ContentMgntActivity.class,
                        "drawImageAtSurfaceView...sfw=" + sfw +
                                ",sfh=" + sfh +
                                ",imgfile=" + imgfile
                );

                SurfaceHolder holder = sf.getHolder();
                // lockCanvas returns null while the surface is not yet created, so one retry is
                // made after a short pause before giving up and logging.
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    // 如果不能得到,再次等待一下
                    SystemUtil.sleepQuietly(100);
                    canvas = holder.lockCanvas();
                }

                if (canvas != null) {
                    // 画面背景用黑色
                    canvas.drawColor(Color.BLACK);
                    // Decodes a sampled copy of at most 3840 x 3840 so that a very large source
                    // file is not loaded at full size.
                    Bitmap image = BitmapUtil.decodeSampledBitmap(path, 3840, 3840);
                    if (image != null) {
                        Paint paint = new Paint();
                        Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
                        // Without Dfill the image is stretched over this rect, which is the
                        // surface size plus twice its left and top offsets; e.g. a surface at left
                        // 20, top 10, sized 800 x 450 gives a 840 x 470 target, whatever the
                        // image's aspect ratio.
                        Rect dst = new Rect(0, 0, sf.getWidth() + sf.getLeft() * 2,
                                sf.getHeight() + sf.getTop() * 2);
                        // 居中等比缩放
                        if (contentInfo != null && contentInfo.isDfill()) {
                            // With Dfill the target rect comes from SystemUtil.computeFitRect with
                            // the image and surface sizes, replacing the stretched rect above.
                            dst = SystemUtil.computeFitRect(image.getWidth(), image.getHeight(),
                                    sf.getWidth(), sf.getHeight());
                        }

                        // The Paint has default settings; only the source and target rects decide
                        // scaling.
                        canvas.drawBitmap(image, src, dst, paint);
                        int bw = image.getWidth();
                        int bh = image.getHeight();
                        String img_shortString = dst.toShortString();
                        AppLog.logForClass(ContentMgntActivity.class,
                                "drawImageAtSurfaceView..." +
                                        "bw=" + bw +
                                        ",bh=" + bh +
                                        ",destRect=" + img_shortString
                        );
                        // 回收图片给 GC
                        image.recycle();
                    }
                    // Every successful lockCanvas is paired with this call, which posts the frame
                    // and releases the surface; it runs even when decoding failed, leaving a black
                    // frame.
                    holder.unlockCanvasAndPost(canvas);
                } else {
                    AppLog.logForClass(ContentMgntActivity.class,
                            "drawImageAtSurfaceView...canvas is null");
                }
            }
        });


    }

    /**
     * 获取内容类型名称的字符串资源ID
     *
     * @param type 内容类型
     */
    private int getContentTypeNameId(int type) {
        // Any type not listed, including values added to ContentInfo later, maps to the ct_unkown
        // string, so the type label never fails.
        switch (type) {
            case ContentInfo.CT_IMAGE:
                return R.string.ct_image;
            case ContentInfo.CT_VIDEO:
                return R.string.ct_video;
            case ContentInfo.CT_HTMLCODE:
                return R.string.ct_htmlcode;
            case ContentInfo.CT_WEBSITE:
                return R.string.ct_website;
            case ContentInfo.CT_HTMLSITE:
                return R.string.ct_htmlsite;
            case ContentInfo.CT_SMA:
                return R.string.ct_sma;
            case ContentInfo.CT_SLIDE:
                return R.string.ct_slide;
            case ContentInfo.CT_WEBAPP:
                return R.string.ct_webapp;
            case ContentInfo.CT_INPUT_SOURCE:
                return R.string.ct_input;
            case ContentInfo.CT_TEXT:
                return R.string.ct_text;
            case ContentInfo.CT_PDF:
                return R.string.ct_pdf;
            case ContentInfo.CT_STOUCH:
                return R.string.ct_stouch;
            case ContentInfo.CT_RTAVC:
                return R.string.ct_rtavc;
            case ContentInfo.CT_EXCAM:
                return R.string.ct_excam;
            default:
                return R.string.ct_unkown;
        }
    }

    // 把别的事件汇总起来,设置Save按钮状态
    private void checkShowSaveButton() {
        // Reads the position from the Save button's tag, so nothing happens before
        // showContentDetail has tagged it or when the list has shrunk below that position. The
        // checks run in field order and stop at the first difference, showing the save layout;
        // only when all checked fields match is the layout hidden.
        if (buttonSave == null || buttonSave.getTag() == null) {
            return;
        }
        int position = (int) buttonSave.getTag();
        if (currCntList == null || position < 0 || position >= currCntList.size()) {
            return;
        }

        ContentInfo info = currCntList.get(position);
        if (info == null) {
            return;
        }

        // Plong
        if (!editTextPlong.getText().toString().equals("" + info.getPlong())) {
            showSaveButton(true);
            return;
        }
        // temp, area
        if (!editTextTemp.getText().toString().equals(info.getTemp() + "/" + info.getArea())) {
            showSaveButton(true);
            return;
        }

        // sDate, eData
        if (!editTextSdate.getText().toString().equals(info.getsDate())) {
            showSaveButton(true);
            return;
        }
        if (!editTextEdate.getText().toString().equals(info.geteDate())) {
            showSaveButton(true);
            return;
        }
        // pWeek
        if (checkBoxWeek1.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("1")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("1")) {
                showSaveButton(true);
                return;
            }
        }
        if (checkBoxWeek2.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("2")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("2")) {
                showSaveButton(true);
                return;
            }
        }
        if (checkBoxWeek3.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("3")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("3")) {
                showSaveButton(true);
                return;
            }
        }
        if (checkBoxWeek4.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("4")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("4")) {
                showSaveButton(true);
                return;
            }
        }
        if (checkBoxWeek5.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("5")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("5")) {
                showSaveButton(true);
                return;
            }
        }
        if (checkBoxWeek6.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("6")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("6")) {
                showSaveButton(true);
                return;
            }
        }
        if (checkBoxWeek0.isChecked()) {
            if (info.getpWeek() == null || !info.getpWeek().contains("0")) {
                showSaveButton(true);
                return;
            }
        } else {
            if (info.getpWeek() != null && info.getpWeek().contains("0")) {
                showSaveButton(true);
                return;
            }
        }
        // Ptype
        int ptypev = ptype_value[(int) spinnerPtype.getSelectedItemId()];
        if (ptypev != info.getPtype()) {
            showSaveButton(true);
            return;
        }
        // DaySch //////////////////////////
        if (info.getPtype() == 1) {
            // With no stored schedule, any non-empty schedule field is a change; with one stored,
            // each field must equal the stored string exactly.
            if (info.getDaySch() == null) {
                if (!editTextDayschStime.getText().toString().isEmpty()
                        || !editTextDayschEtime.getText().toString().isEmpty()
                        || !editTextDayschDinter.getText().toString().isEmpty()
                        || !editTextDayschInter.getText().toString().isEmpty()
                ) {
                    showSaveButton(true);
                    return;
                }

            } else {


                if (!editTextDayschStime.getText().toString().equals(info.getDaySch().getsTime())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschEtime.getText().toString().equals(info.getDaySch().geteTime())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschDinter.getText().toString().equals(info.getDaySch().getDinter())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschInter.getText().toString().equals(info.getDaySch().getInter())) {
                    showSaveButton(true);
                    return;
                }
            }

        } else if (info.getPtype() == 3) {

            // Same comparison as for ptype 1, but against the interval fields ending in 3, which
            // are the ones showContentDetail fills for this ptype.
            if (info.getDaySch() == null) {
                if (!editTextDayschStime.getText().toString().isEmpty()
                        || !editTextDayschEtime.getText().toString().isEmpty()
                        || !editTextDayschDinter3.getText().toString().isEmpty()
                        || !editTextDayschInter3.getText().toString().isEmpty()
                ) {
                    showSaveButton(true);
                    return;
                }

            } else {
                if (!editTextDayschStime.getText().toString().equals(info.getDaySch().getsTime())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschEtime.getText().toString().equals(info.getDaySch().geteTime())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschDinter3.getText().toString().equals(info.getDaySch().getDinter())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschInter3.getText().toString().equals(info.getDaySch().getInter())) {
                    showSaveButton(true);
                    return;
                }
            }

        } else if (info.getPtype() == 4) {
            // Ptype 4 compares only the start and end times, matching what saveContent stores for
            // it.
            if (info.getDaySch() == null) {
                if (!editTextDayschStime.getText().toString().isEmpty()
                        || !editTextDayschEtime.getText().toString().isEmpty()) {
                    showSaveButton(true);
                    return;
                }

            } else {
                if (!editTextDayschStime.getText().toString().equals(info.getDaySch().getsTime())) {
                    showSaveButton(true);
                    return;
                }
                if (!editTextDayschEtime.getText().toString().equals(info.getDaySch().geteTime())) {
                    showSaveButton(true);
                    return;
                }
            }
        }

        // Rplay
        if (info.getRplay() != null) {
            if (!editTextRplay.getText().toString().equals(info.getRplay())) {
                showSaveButton(true);
                return;
            }
        }

        // Mark
        if (info.getMark() != null) {
            if (!editTextPmark.getText().toString().equals(info.getMark())) {
                showSaveButton(true);
                return;
            }
        }

        // Mute
        if (switchMute.isChecked() != info.isMute()) {
            showSaveButton(true);
            return;
        }

        // Atb
        if (switchAtb.isChecked() != info.isAtb()) {
            showSaveButton(true);
            return;
        }

        // Dfill
        if (switchDfill.isChecked() != info.isDfill()) {
            showSaveButton(true);
            return;
        }

        // Dgwdg
        if (switchDgwdg.isChecked() != info.isDgwdg()) {
            showSaveButton(true);
            return;
        }

        // 无变化，隐藏 preview_save 父视图
        showSaveButton(false);

    }

    /**
     * 返回所选内容给调用者播放
     *
     * @param position 内容位置
     */
    private void playContent(int position) {
        // Returns the item's ctid and md5 plus the changed flag to the caller with RESULT_OK and
        // closes this screen. The local currCnt shadows the field of the same name.
        if (currCntList == null || position < 0 || position >= currCntList.size()) {
            return;
        }

        ContentInfo currCnt = currCntList.get(position);
        if (currCnt == null) {
            return;
        }
        Intent rIntent = new Intent();
        rIntent.putExtra("ctid", currCnt.getCtid());
        rIntent.putExtra("md5", currCnt.getMd5());
        rIntent.putExtra("changed", changed);
        setResult(RESULT_OK, rIntent);
        finish();
    }

    /**
     * 在预览surface上预览内容
     *
     * @param contentInfo 内容
     */
    private void previewContent(final ContentInfo contentInfo) {
        // Starts the thumbnail draw and the widget display side by side; the thumbnail is drawn on
        // the pool thread while widgets go through the web page.
        if (contentInfo == null) {
            return;
        }

        // 绘制缩略图
        drawImageOnSurfaceView(contentInfo, contentInfo.getThumb());

        /////////////////////////////////////////////////////
        // 在 web parent 视图中显示小部件
        if (!webViewPreview.isReady()) {
            // When the page is not ready (for example after onPause cleared it), the listener
            // defers playWidgets until the reloaded page reports ready, so the script below runs
            // against a page that has WidgetHelper.
            webViewPreview.setOnReadyListener(new WebAppView.ReadyListener() {
                @Override
                public void onReady(WebAppView webView) {

                    playWidgets(contentInfo);
                }
            });
            // 加载小部件包装架网页
            webViewPreview.loadUrl("file:///android_asset/widgetParent/widgetParent.html");
        } else {
            playWidgets(contentInfo);
        }
    }

    /**
     * Builds one script string and runs it in the widget page. It always starts by clearing
     * widgets, so an item without widgets removes the previous item's widgets from the preview.
     */
    private void playWidgets(ContentInfo contentInfo) {
        if (webViewPreview == null) {
            return;
        }

        // 构建命令行
        String jsFn = "WidgetHelper.cleanWidgets();";

        ArrayList<WidgetItem> widgets = contentInfo.getWidgets();
        // The page body is sized to the web view's height converted to dp, e.g. 540 px of height
        // at a density of 1.5 becomes "360px" in CSS, and the font size is set to 4px before
        // widgets are added.
        if (widgets != null && widgets.size() > 0) {
            // 播放逻辑在 WebParent 中处理
            jsFn = "WidgetHelper.cleanWidgets();"
                    + "$('body').css('height','" + SystemUtil.pxToDp(this, webViewPreview.getHeight()) + "px');"
            ;
            jsFn += "$('body').css('font-size','4px');";
            // Each widget object is mutated before serialising: it gets the item's ctid and a
            // resource folder of the item's resfile plus ".widget/", e.g. "/c/0-abc.mp4" becomes
            // "/c/0-abc.mp4.widget/". Each widget adds one WidgetHelper.addWidget call with its
            // JSON.
            String ctid = "" + contentInfo.getCtid();
            for (WidgetItem wiget : widgets) {
                wiget.setCtid(ctid);
                wiget.setResfile(contentInfo.getResfile() + ".widget/");
                AppLog.logForClass(getClass(), "playWidgets..." + wiget.toJson());
                jsFn += "WidgetHelper.addWidget(" + wiget.toJson() + ");";
            }
        }

        // A javascript: URL runs the script in the current page without navigating away from it.
        AppLog.logForClass(getClass(), "playWidgets..." + jsFn);
        // 执行js函数
        webViewPreview.loadUrl("javascript:" + jsFn);
    }

    /**
     * Writes every editor field into the ContentInfo held in currCntList. contentList refers to
     * the same object, so both lists show the new values without a reload.
     */
    private void saveContent(int position) {
        if (currCntList == null || position < 0 || position >= currCntList.size()) {
            return;
        }

        ContentInfo info = currCntList.get(position);
        if (info == null) {
            return;
        }

        // Plong
        info.setPlong(SystemUtil.parseIntOr(editTextPlong.getText().toString(), info.getPlong()));
        // Temp, area
        String[] tempAreas = editTextTemp.getText().toString().split("/");
        if (tempAreas != null && tempAreas.length == 2) {
            info.setTemp(tempAreas[0]);
            info.setArea(tempAreas[1]);
        }
        // sDate, eDate
        info.setsDate(editTextSdate.getText().toString());
        info.seteDate(editTextEdate.getText().toString());
        // Pweek
        String pweek = "";
        // Builds pWeek as comma-separated digits in the fixed order 1 to 6 then 0, e.g. boxes 1, 3
        // and 0 checked give "1,3,0"; none checked gives an empty string.
        if (checkBoxWeek1.isChecked()) {
            pweek += "1";
        }
        if (checkBoxWeek2.isChecked()) {
            if (!pweek.isEmpty()) {
                pweek += ",";
            }
            pweek += "2";
        }
        if (checkBoxWeek3.isChecked()) {
            if (!pweek.isEmpty()) {
                pweek += ",";
            }
            pweek += "3";
        }
        if (checkBoxWeek4.isChecked()) {
            if (!pweek.isEmpty()) {
                pweek += ",";
            }
            pweek += "4";
        }
        if (checkBoxWeek5.isChecked()) {
            if (!pweek.isEmpty()) {
                pweek += ",";
            }
            pweek += "5";
        }
        if (checkBoxWeek6.isChecked()) {
            if (!pweek.isEmpty()) {
                pweek += ",";
            }
            pweek += "6";
        }
        if (checkBoxWeek0.isChecked()) {
            if (!pweek.isEmpty()) {
                pweek += ",";
            }
            pweek += "0";
        }
        info.setpWeek(pweek);

        // Ptype 
        int typev = ptype_value[(int) spinnerPtype.getSelectedItemId()];
        // The spinner's value is stored first because the schedule branch below reads it back
        // through info.getPtype().
        info.setPtype(typev);

        // DaySch
        DaySchedule daySch = null;
        // An existing schedule object is reused and updated, or a new one is made. For any ptype
        // other than 1, 3 or 4 the schedule becomes null, dropping any stored one.
        if (info.getPtype() == 1) {
            daySch = info.getDaySch();
            if (daySch == null) {
                daySch = new DaySchedule();
            }
            daySch.setsTime(editTextDayschStime.getText().toString());
            daySch.seteTime(editTextDayschEtime.getText().toString());
            daySch.setDinter(editTextDayschDinter.getText().toString());
            daySch.setInter(editTextDayschInter.getText().toString());

        } else if (info.getPtype() == 3) {
            daySch = info.getDaySch();
            if (daySch == null) {
                daySch = new DaySchedule();
            }
            daySch.setsTime(editTextDayschStime.getText().toString());
            daySch.seteTime(editTextDayschEtime.getText().toString());
            daySch.setDinter(editTextDayschDinter3.getText().toString());
            daySch.setInter(editTextDayschInter3.getText().toString());

        } else if (info.getPtype() == 4) {
            daySch = info.getDaySch();
            if (daySch == null) {
                daySch = new DaySchedule();
            }
            daySch.setsTime(editTextDayschStime.getText().toString());
            daySch.seteTime(editTextDayschEtime.getText().toString());
        }
        info.setDaySch(daySch);

        // Rplay
        info.setRplay(editTextRplay.getText().toString());
        // Mark
        info.setMark(editTextPmark.getText().toString());

        // Mute
        info.setMute(switchMute.isChecked());

        // Atb
        info.setAtb(switchAtb.isChecked());

        // Dfill
        info.setDfill(switchDfill.isChecked());

        // Dgwdg
        info.setDgwdg(switchDgwdg.isChecked());

        // 保存
        info.save();
        // After saving, the fields match the stored item, so the save layout is hidden and closing
        // needs no confirmation.
        changed = true;
        showSaveButton(false);
        ToastUtils.showToastMessage("Save content OK!");
    }

    private void showSaveButton(boolean show) {
        // GONE rather than INVISIBLE, so the layout also gives up its space when no edits are
        // pending.
        layoutPreviewSave.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when a view loses focus, so the comparison runs once the user leaves a field
     * rather than on every keystroke.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        AppLog.logForClass(getClass(), "onFocusChange...hasFocus=" + hasFocus);
        if (hasFocus) {
            return;
        }
        // 本地处理的输入框
        switch (view.getId()) {
            // Each listed id re-runs the same full comparison; the view that lost focus does not
            // narrow what is checked.
            case R.id.editTextPlong: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextTemp: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextSdate: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextEdate: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek1: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek2: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek3: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek4: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek5: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek6: {
                checkShowSaveButton();
                break;
            }

            case R.id.checkBoxWeek0: {
                checkShowSaveButton();
                break;
            }

            case R.id.spinnerPtype: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextDayschDinter: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextDayschDinter3: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextDayschEtime: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextDayschInter: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextDayschInter3: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextDayschStime: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextRplay: {
                checkShowSaveButton();
                break;
            }

            case R.id.editTextPmark: {
                checkShowSaveButton();
                break;
            }

            case R.id.switchMute: {
                checkShowSaveButton();
                break;
            }

            case R.id.switchAtb: {
                checkShowSaveButton();
                break;
            }

            case R.id.switchDfill: {
                checkShowSaveButton();
                break;
            }

            case R.id.switchDgwdg: {
                checkShowSaveButton();
                break;
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 本地处理的输入框
        switch (buttonView.getId()) {
            // Week boxes and switches re-run the comparison at once. showContentDetail's
            // setChecked calls also land here, after it has set the Save tag, so those checks
            // compare against the newly shown item.
            case R.id.checkBoxWeek0:
            case R.id.checkBoxWeek1:
            case R.id.checkBoxWeek2:
            case R.id.checkBoxWeek3:
            case R.id.checkBoxWeek4:
            case R.id.checkBoxWeek5:
            case R.id.checkBoxWeek6: {
                checkShowSaveButton();
                break;
            }

            // Switching between PatA and PatB refilters the already loaded contentList without
            // reloading from ContentManager.
            case R.id.radioButtonPatA:
            case R.id.radioButtonPatB: {
                showProgress();
                updateCurrCntList();
                hideProgress();
                break;
            }

            case R.id.switchMute:
            case R.id.switchAtb:
            case R.id.switchDfill:
            case R.id.switchDgwdg: {
                checkShowSaveButton();
                break;
            }

        }
    }

    /**
     * 点击事件
     *
     * @param view 视图
     */
    @Override
    public void onClick(View view) {
        // Dispatches every click by view id; top-bar buttons act at once, while the detail buttons
        // act on the position tagged by showContentDetail.
        switch (view.getId()) {
            case R.id.buttonAdd:
                // 导入内容文件
                importContent();
                break;

            case R.id.buttonRefresh:
                refreshContentList();
                break;

            case R.id.buttonCleanAll:
                // Opens the clean-data chooser; the chosen cleanup still asks for a second
                // confirmation before anything is deleted.
                showCleanDataDialog();
                break;
            
            case R.id.buttonReturn:
                closeCheck();
                break;

            case R.id.imageButtonPlay: {
                // The tags are set by showContentDetail. Clicking Play, Delete or Save before any
                // item has been shown finds no tag and does nothing.
                if (imageButtonPlay.getTag() == null) {
                    break;
                }
                int position = (int) imageButtonPlay.getTag();
                playContent(position);
                break;
            }

            case R.id.imageButtonDelete: {
                if (imageButtonDelete.getTag() == null) {
                    break;
                }
                int position = (int) imageButtonDelete.getTag();
                deleteContent(position);
                break;
            }

            case R.id.buttonSave: {
                if (buttonSave.getTag() == null) {
                    break;
                }
                int position = (int) buttonSave.getTag();
                saveContent(position);

                break;
            }

            // Opens the template chooser only when the field already holds a "temp/area" pair, see
            // openTempSelector.
            case R.id.editTextTemp: {
                openTempSelector();
                break;
            }

            case R.id.editTextSdate:
            case R.id.editTextEdate: {
                // The view id is passed so that one picker method serves both the start and end
                // date fields.
                openDateSelector(view.getId());
                break;
            }

            case R.id.editTextDayschStime:
            case R.id.editTextDayschEtime: {
                openTimeSelector(view.getId());
                break;
            }
        }

    }

    /**
     * 选择外部文件,并加入到内容列表
     */
    private void importContent() {
        // 浏览文件
        Intent rIntent = new Intent(this, FileSelector.class);
        // Opens FileSelector limited to the supported extensions; the result returns in
        // onActivityResult under request code 1002 and goes to addContent.
        rIntent.putExtra("type_exts", getSupportFileExts());
        // 上次浏览的目录
        String lastDir = AppSettings.getLastBrowseDir();
        // Starts browsing in the last directory used, falling back to "/mnt" when none is stored
        // or it no longer exists.
        if (lastDir == null || lastDir.isEmpty() || !new File(lastDir).exists()) {
            lastDir = "/mnt";
        }
        rIntent.putExtra("currPath", lastDir);
        rIntent.putExtra("hint", getString(R.string.pls_choice_contentfile));
        startActivityForResult(rIntent, 1002);
    }

    /**
     * 添加内容文件到内容列表
     *
     * @param path 内容路径
     * @param name 内容文件名
     */
    private void addContent(String path, String name) {
        // Does nothing for an empty path or a missing file. Files FileUtil reports as kisc
        // packages are unpacked by ContentManager; any other file is copied into the content
        // folder under a name built from its MD5. Each branch inside both paths ends by sending
        // what_hide_progress, so the overlay shown here is hidden again.
        if (path == null || path.isEmpty()) {
            return;
        }
        File srcFile = new File(path);
        if (!srcFile.exists()) {
            return;
        }
        showProgress();

        if (FileUtil.isKiscFile(path)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new thread because unpacking does file I/O. Each returned name is
                    // resolved under the content path; an entry is added only when that file
                    // exists and loadInfo accepts it, and its resfile is stored without the
                    // extension.
                    List<String> resFiles = ContentManager.importFromFile(path);
                    if (resFiles == null || resFiles.isEmpty()) {
                        AppLog.logForClass(ContentMgntActivity.class,
                                "addContent...Can not found any cinfo. path=" + path
                        );
                    } else {
                        for (String fileName : resFiles) {
                            String resfile = AppSettings.getContentPath() + fileName;

                            ContentInfo info = new ContentInfo();
                            if (new File(resfile).exists()) {
                                if (info.loadInfo(resfile)) {
                                    info.setResfile(FileUtil.stripExtension(resfile));
                                    changed = true;

                                    addToContentList(info);
                                }
                            }
                        }
                    }

                    handler.sendEmptyMessage(what_hide_progress);
                }
            }).start();
        } else {
            // The callback's result is the file's MD5 as a String; a null MD5 aborts the import
            // and only hides the overlay.
            FileUtil.readFileAsync(path, new BitmapCallback() {
                @Override
                public void onResult(Object result) {
                    String md5 = (String) result;
                    AppLog.logForClass(ContentMgntActivity.class,
                            "addContent...getFileMD5...OnResult...md5="+md5
                    );
                    if(md5 != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Target name is "0-", the MD5 and the lower-cased extension, e.g.
                                // MD5 "abc" for "Clip.MP4" gives "0-abc.mp4" in the content
                                // folder. Any existing file of that name is deleted and replaced
                                // by the copy.
                                String resfile = AppSettings.getContentPath() +
                                        "0-" + md5 + "." + FileUtil.getLowerCaseExtension(path);
                                try {
                                    // 删除可能存在的资源文件
                                    new File(resfile).delete();

                                    // 复制外部文件到内部存储,必须等待完成
                                    AppLog.logForClass(ContentMgntActivity.class,
                                            "addContent...getFileMD5...OnResult...copyFile..." +
                                                    "path=" + path +
                                                    ",resfile=" + resfile
                                    );
                                    FileUtil.copyFile(new File(path), new File(resfile));
                                    AppLog.logForClass(ContentMgntActivity.class,
                                            "addContent...getFileMD5...OnResult...copyFile...END");
                                } catch (IOException e) {
                                    handler.sendEmptyMessage(what_hide_progress);
                                    return;
                                }

                                // 生成内容数据
                                ContentInfo newer = new ContentInfo();
                                // ctid and index start at 0, the type and Plong are derived from
                                // the copied file, and Atb follows the radio button checked now,
                                // so the new item belongs to the group currently on screen.
                                newer.setMd5(md5);
                                newer.setType(ContentInfo.getTypeByFile(resfile));
                                newer.setTitle(FileUtil.getFileName(path));
                                newer.setCtid(0);
                                // 默认排序0
                                newer.setIndex(0);
                                newer.setResfile(resfile);
                                newer.setPlong(ContentInfo.getPlongByFile(resfile));
                                newer.setAtb(isPatB());
                                // 加密vk校验码
                                String vk = FileHashMatcher.encryptHash(md5);
                                // The vk value is derived from the MD5 by
                                // FileHashMatcher.encryptHash and saved with the other fields.
                                newer.setVk(vk);
                                // 保存内容信息
                                newer.save();

                                // The item is saved before it is added to the lists, so a later
                                // refresh finds it on disk.
                                changed = true;

                                addToContentList(newer);
                                handler.sendEmptyMessage(what_hide_progress);
                            }
                        }).start();
                    } else {
                        handler.sendEmptyMessage(what_hide_progress);
                    }
                }
            });
        }
    }

    /**
     * 添加内容到内容列表,同时更新界面
     *
     * @param cnt 内容
     */
    private void addToContentList(final ContentInfo cnt) {
        // Inserts the item at the head of both lists on the UI thread. The adapter notification is
        // posted after it to the same thread, so it runs after the insertion.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentList != null) {
                    contentList.add(0, cnt);
                }
                if (currCntList != null) {
                    currCntList.add(0, cnt);
                }
            }
        });

        notifyDataSetChanged();

        // Removing pending select messages first collapses repeated requests, e.g. a package
        // import that adds three items causes one selection of item 0, 500 ms after the last add.
        handler.removeMessages(what_select_first);
        handler.sendEmptyMessageDelayed(what_select_first, 500);

    }

    /**
     * Refuses while another delete is running, ignores an invalid position, and deletes only after
     * the user confirms. The completion callback reloads the list from ContentManager, so the
     * deleted item disappears from both lists, and then clears the deleting flag.
     */
    private void deleteContent(int position) {
        if (deleting) {
            ToastUtils.showToastRes(R.string.operationProhibited);
            return;
        }
        if (currCntList == null || position < 0 || position >= currCntList.size()) {
            return;
        }

        final ContentInfo info = currCntList.get(position);
        if (info == null) {
            return;
        }

        DialogHelper.showConfirmDialog(this, getText(R.string.deletecontent).toString(),
                getText(R.string.deletecontenthint).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        deleting = true;
                        ContentManager.deleteContentAsync(
                                info.getResfile(), new BitmapCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        changed = true;
                                        refreshContentList();
                                        hideProgress();
                                        deleting = false;
                                    }
                                }, false);

                    }
                });
    }

    /**
     * 关闭时检查
     */
    private void closeCheck() {
        // A visible save layout means the fields differ from the stored item, so the user must
        // confirm before those edits are lost; otherwise the screen closes at once.
        if (layoutPreviewSave.getVisibility() != View.VISIBLE) {
            closeNormal();
            return;
        }

        DialogHelper.showConfirmDialog(this, getText(R.string.exitcheck).toString(),
                getText(R.string.ContentChangeExitPrompt).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeNormal();
                    }
                });

    }

    /**
     * 常规关闭
     */
    private void closeNormal() {
        Intent rIntent = new Intent();
        // A ctid of -1 and no md5 tell this plain close apart from playContent's result; changed
        // still reports edits made here.
        rIntent.putExtra("ctid", -1);
        rIntent.putExtra("changed", changed);
        AppLog.logForClass(getClass(), "closeNormal...changed=" + changed);
        setResult(RESULT_OK, rIntent);

        finish();
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress() {
        // Safe to call from any thread because the visibility change is posted to the UI thread;
        // callers on worker threads and on the UI thread both use it.
        if (layoutProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutProgress.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 隐藏进度对话框
     */
    protected void hideProgress() {
        if (layoutProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 刷新内容列表
     */
    private void refreshContentList() {
        // Reloads all items from ContentManager and refilters them; the selection of item 0 is
        // requested again by updateCurrCntList.
        showProgress();
        contentList = ContentManager.loadContentList();

        AppLog.logForClass(getClass(),
                "refreshContentList...contentList.size=" +
                        (contentList != null ? contentList.size() : 0));

        updateCurrCntList();

        hideProgress();
    }

    /**
     * 把来自内容列表的数据更新到当前显示列表中，
     * PartA/PartB 分开显示
     */
    private void updateCurrCntList() {
        // The existing list is cleared rather than replaced because the adapter holds this
        // instance.
        if (currCntList == null) {
            currCntList = new ArrayList<>();
        } else {
            currCntList.clear();
        }

        if (contentList != null && contentList.size() > 0) {
            boolean isPatB = isPatB();
            ArrayList<Integer> pTypes = getPtypes();
            // 过滤下列表
            for (ContentInfo info : contentList) {
                // Keeps only items whose Atb flag equals the PatB state, e.g. with PatB checked
                // only items with Atb true appear. The ptype test always passes here because
                // getPtypes returns an empty list.
                if (info.isAtb() == isPatB &&
                        (pTypes == null || pTypes.size() <= 0 || pTypes.contains(info.getPtype()))
                ) {
                    currCntList.add(info);
                }
            }
        }

        // Item 0 is selected 500 ms later, which in turn calls showContentDetail for it through
        // the grid's selection listener.
        notifyDataSetChanged();

        handler.removeMessages(what_select_first);
        handler.sendEmptyMessageDelayed(what_select_first, 500);

    }

    /**
     * 显示内容详细信息
     *
     * @param position 内容在列表中的位置
     */
    private void showContentDetail(int position) {
        // Ignores positions outside currCntList. The tags are set before the fields are filled, so
        // check callbacks fired while filling compare against this item.
        if (currCntList == null || position < 0 || position >= currCntList.size()) {
            return;
        }
        currCnt = currCntList.get(position);
        if (currCnt == null) {
            return;
        }

        imageButtonPlay.setTag(Integer.valueOf(position));
        imageButtonDelete.setTag(Integer.valueOf(position));
        buttonSave.setTag(Integer.valueOf(position));

        textViewTitle.setText(currCnt.getTitle());
        textViewId.setText("" + currCnt.getCtid());
        // Falls back to the ct_unkown label for unlisted types.
        textViewType.setText(getText(getContentTypeNameId(currCnt.getType())));
        textViewFsize.setText(SystemUtil.formatFileSize(currCnt.getFileSize())
                + "B");

        // 画面比例
        View layoutAttrAspect = findViewById(R.id.layoutAttrAspect);
        // The aspect row is shown only for images and videos, and the duration row only for
        // videos.
        if (currCnt.getType() == ContentInfo.CT_IMAGE
                || currCnt.getType() == ContentInfo.CT_VIDEO) {
            layoutAttrAspect.setVisibility(View.VISIBLE);

            textViewAspect.setText(currCnt.getAspect());
        } else {
            layoutAttrAspect.setVisibility(View.GONE);
        }

        // 视频时长
        View layoutAttrDuration = findViewById(R.id.layoutAttrDuration);
        if (currCnt.getType() == ContentInfo.CT_VIDEO) {
            layoutAttrDuration.setVisibility(View.VISIBLE);

            textViewDuration.setText(currCnt.getDuration());
        } else {
            layoutAttrDuration.setVisibility(View.GONE);
        }

        // Plong and the "temp/area" text use the same forms that checkShowSaveButton compares
        // against, so a freshly shown item reads as unchanged.
        editTextPlong.setText("" + currCnt.getPlong());

        editTextTemp.setText(currCnt.getTemp() + "/" + currCnt.getArea());

        editTextSdate.setText(currCnt.getsDate());
        editTextEdate.setText(currCnt.geteDate());
        // Each week box is checked when pWeek contains its digit anywhere, e.g. "1,3,0" checks
        // boxes 1, 3 and 0; a null pWeek clears all seven.
        String pweek = currCnt.getpWeek();
        checkBoxWeek1.setChecked(pweek != null && pweek.contains("1"));
        checkBoxWeek2.setChecked(pweek != null && pweek.contains("2"));
        checkBoxWeek3.setChecked(pweek != null && pweek.contains("3"));
        checkBoxWeek4.setChecked(pweek != null && pweek.contains("4"));
        checkBoxWeek5.setChecked(pweek != null && pweek.contains("5"));
        checkBoxWeek6.setChecked(pweek != null && pweek.contains("6"));
        checkBoxWeek0.setChecked(pweek != null && pweek.contains("0"));

        // Spinner ptype
        for (int ii = 0; ii < ptype_value.length; ii++) {
            // Selects the spinner row whose ptype_value equals the stored ptype; when no entry
            // matches, the spinner keeps its previous row.
            if (currCnt.getPtype() == ptype_value[ii]) {
                spinnerPtype.setSelection(ii);
                break;
            }
        }
        // 先默认清除define时间
        editTextDayschStime.setText("");
        // Clearing all six fields stops the previous item's schedule values from showing for an
        // item without a schedule. The interval values go to the plain fields for ptype 1 and to
        // the fields ending in 3 for ptype 3, matching the fields saveContent reads.
        editTextDayschEtime.setText("");
        editTextDayschDinter.setText("");
        editTextDayschInter.setText("");
        editTextDayschDinter3.setText("");
        editTextDayschInter3.setText("");
        if (currCnt.getDaySch() != null) {
            editTextDayschStime.setText(currCnt.getDaySch().getsTime());
            editTextDayschEtime.setText(currCnt.getDaySch().geteTime());
            if (currCnt.getPtype() == 1) {
                editTextDayschDinter.setText(currCnt.getDaySch().getDinter());
                editTextDayschInter.setText(currCnt.getDaySch().getInter());

            } else if (currCnt.getPtype() == 3) {
                editTextDayschDinter3.setText(currCnt.getDaySch().getDinter());
                editTextDayschInter3.setText(currCnt.getDaySch().getInter());
            }
        }

        // Rplay and Mark are set as stored, even when null, which leaves the fields empty.
        editTextRplay.setText(currCnt.getRplay());
        editTextPmark.setText(currCnt.getMark());

        // 静音
        switchMute.setChecked(currCnt.isMute());
        // Setting the switches here also triggers onCheckedChanged for any switch whose state
        // changes.
        switchAtb.setChecked(currCnt.isAtb());
        // 防拉伸
        switchDfill.setChecked(currCnt.isDfill());
        switchDgwdg.setChecked(currCnt.isDgwdg());

        // 清除预览视图，避免前面的预览继续显示

        previewContent(currCnt);

    }

    // 打开一个日期选择对话框
    private void openDateSelector(int editViewId) {
        // The picker gets the field and its current text; after it reports a result, the
        // comparison is run again.
        final EditText target = (EditText) findViewById(editViewId);
        DialogHelper.showDatePicker(this, target, target.getText().toString(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                checkShowSaveButton();
            }
        });
    }

    // 打开模板选择页面
    private void openTempSelector() {
        // Requires exactly one slash, as in "T1/A2", which is split into the temp and area extras
        // for TempSelector; an empty or differently shaped value opens nothing.
        String temp = editTextTemp.getText().toString();
        if (temp.isEmpty()) {
            return;
        }
        String[] temps = temp.split("/");
        if (temps.length != 2) {
            return;
        }
        Intent rIntent = new Intent(this, TempSelector.class);
        rIntent.putExtra("temp", temps[0]);
        rIntent.putExtra("area", temps[1]);
        startActivityForResult(rIntent, 1001);
    }

    // 打开一个时间选择对话框
    private void openTimeSelector(int editViewId) {
        // Same flow as openDateSelector, for the schedule start and end time fields.
        final EditText target = (EditText) findViewById(editViewId);
        DialogHelper.showTimePicker(this, target, target.getText().toString(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                checkShowSaveButton();
            }
        });
    }

    /*
     * 响应其他页面的回调函数<br>
     * requestCode 来自 startActivityForResult 传递的 requestCode<br>
     * resultCode  来自 setResult 传递的 resultCode<br>
     * intent      来自 setResult 传递的 intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Request code 1002 is the file import started by importContent and 1001 the template
        // choice started by openTempSelector; results other than RESULT_OK are ignored for both.
        switch (requestCode) {
            case 1002: {
                if (resultCode == RESULT_OK) {
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    String total = intent.getStringExtra("total");

                    AppLog.logForClass(getClass(),
                            "MyRequestCode.FileSelector..."
                                    + "name=" + name
                                    + ",path=" + path
                                    + ",total=" + total
                    );

                    // 加入内容
                    addContent(path, name);
                }

                break;
            }
            case 1001: {
                if (resultCode == RESULT_OK) {
                    String temp = intent.getStringExtra("temp");
                    String area = intent.getStringExtra("area");

                    AppLog.logForClass(getClass(),
                            "MyRequestCode.TemplateSelector..."
                                    + "temp=" + temp
                                    + ",area=" + area
                    );

                    // The new pair is written in the same "temp/area" form used elsewhere, and the
                    // comparison then decides whether Save appears.
                    editTextTemp.setText(temp + "/" + area);

                    // 检查Save按钮状态
                    checkShowSaveButton();
                }

                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    // 清理数据
    private void showCleanDataDialog() {
        // Builds a single-choice dialog with four options whose indexes match the switch in the OK
        // handler. Tapping a row only records the index; OK runs the matching cleanup, and each
        // cleanup asks for its own confirmation.
        if (dlgCleanData != null) {
            dlgCleanData.dismiss();
        }

        final String[] items = {
                getText(R.string.cleanContent).toString(),
                getText(R.string.cleanGwidget).toString(),
                getText(R.string.cleanRwidget).toString(),
                getText(R.string.cleanAllData).toString()
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.cleanData));
        dialogBuilder.setSingleChoiceItems(
                items, cleanDataCheckedId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        AppLog.logForClass(ContentMgntActivity.class,
                                "showCleanDataDialog...setSingleChoiceItems.onClick.." +
                                        "which=" + which);
                        // Guards against indexes outside the four options, so cleanDataCheckedId
                        // always stays in the range 0 to 3.
                        if (which >= 0 && which < items.length) {
                            cleanDataCheckedId = which;
                        }
                    }
                }
        );

        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Cleared so that the next showCleanDataDialog does not dismiss a dialog that is
                // already closed.
                dlgCleanData = null;

                AppLog.logForClass(ContentMgntActivity.class,
                        "showCleanDataDialog...setPositiveButton.onClick.." +
                                "cleanDataCheckedId=" + cleanDataCheckedId);
                // The last selection persists even after Cancel, since the row click already
                // stored it; the next opening preselects it.
                switch (cleanDataCheckedId) {
                    case 0:
                        cleanAllContent();
                        break;
                    case 1:
                        cleanGwidget();
                        break;
                    case 2:
                        cleanRwidget();
                        break;
                    case 3:
                        cleanAllPlayData();
                        break;
                    default:
                        break;
                }
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dlgCleanData = null;
            }
        });
        dlgCleanData = dialogBuilder.create();

        dlgCleanData.show();
    }

    // 清理所有内容
    private void cleanAllContent() {
        // After confirmation this logs a run state, clears the content cache through
        // ContentManager, resets the crash config, deletes old crash logs and reloads the list,
        // which then shows whatever ContentManager still lists.
        DialogHelper.showConfirmDialog(this,
                getText(R.string.cleanData).toString(),
                getText(R.string.cleanDataHint).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showProgress();
                        RunStateReporter.queueRunState(0, "Remove all contents from APP", -1);
                        ContentManager.clearCacheAll(false);

                        CrashConfigBase.reset();
                        CrashHandler.deleteOldCrashLogs();

                        changed = true;

                        refreshContentList();

                        hideProgress();
                    }
                });
    }

    // 清理所有播放数据
    private void cleanAllPlayData() {
        // Does everything cleanAllContent does and also removes marquee data and clears both
        // widget stores before clearing the content cache.
        DialogHelper.showConfirmDialog(this,
                getText(R.string.cleanAllData).toString(),
                getText(R.string.cleanDataHint).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        RunStateReporter.queueRunState(0, "Remove all play data from APP", -1);
                        MarqueeManager.remove();
                        // 删除Gwidget数据
                        GWidgetStore.clearAll();
                        // 删除Rwidget数据
                        RWidgetStore.clearAll();
                        // 删除内容数据
                        ContentManager.clearCacheAll(false);

                        CrashConfigBase.reset();
                        CrashHandler.deleteOldCrashLogs();

                        changed = true;

                        refreshContentList();

                        hideProgress();
                    }
                });
    }

    // 清理Gwidget
    private void cleanGwidget() {
        // Clears only the Gwidget store and sets changed; the content list is not reloaded.
        DialogHelper.showConfirmDialog(this,
                getText(R.string.cleanData).toString(),
                getText(R.string.cleanDataHint).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        RunStateReporter.queueRunState(0, "Remove Gwidget data from APP", -1);

                        // 删除Gwidget数据
                        GWidgetStore.clearAll();

                        changed = true;

                        hideProgress();
                    }
                });
    }

    // 清理Rwidget
    private void cleanRwidget() {
        // Clears only the Rwidget store and sets changed; the content list is not reloaded.
        DialogHelper.showConfirmDialog(this,
                getText(R.string.cleanData).toString(),
                getText(R.string.cleanDataHint).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        RunStateReporter.queueRunState(0, "Remove Rwidget data from APP", -1);

                        // 删除Rwidget数据
                        RWidgetStore.clearAll();

                        changed = true;

                        hideProgress();
                    }
                });
    }

}
