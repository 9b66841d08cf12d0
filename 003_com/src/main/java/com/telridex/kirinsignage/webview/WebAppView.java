/*
 * A WebView for signage pages that layers two child views over the page: a translucent loading
 * label and a navigation bar with home, back, reload and move buttons. init configures WebSettings
 * and the user agent and builds both overlays. Calling loadUrl with a file, http or https URL
 * records it as rootUrl, clears the retry state, shows the loading label and attaches the private
 * WebViewClient and WebChromeClient. Those clients hide the label, retry some network errors, mark
 * the view ready, notify the ReadyListener and show the bar once the page has moved off rootUrl.
 * Touches are debounced and can be blocked by DekManager, and popWeb opens a second WebAppView
 * inside a popup layout.
 */
package com.telridex.kirinsignage.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import melvirex.Core.VikUtilis;

public class WebAppView extends WebView {

    /**
     * Called from onPageFinished each time a non-blank page finishes, not only the first time.
     */
    public interface ReadyListener {
        void onReady(WebAppView view);
    }
    /**
     * Fired only through doSwitchTemplate.
     */
    public interface SwitchTemplateListener {
        void onSwitchTemplate(WebAppView view, String schedule,  String template);
    }
    /**
     * Fired only through doPdfNumPages.
     */
    public interface PdfNumPagesListener {
        void onPdfNumPages(WebAppView view, String url, int numPages);
    }

    /**
     * Set true in onPageFinished for a non-blank URL and reset by each file, http or https
     * loadUrl; isReady also checks the current URL.
     */
    private boolean ready = false;
    /**
     * Last file, http or https URL passed to loadUrl; the home button reloads it, and
     * onPageFinished compares against it to decide whether to show the bar.
     */
    private String rootUrl;
    private TextView loadView;
    private LinearLayout naviView;
    /**
     * Bar layout 0, 1 or 2, read from and saved to the NavigabarPos setting.
     */
    private int naviViewPos;
    private ReadyListener onReadyListener;
    private SwitchTemplateListener onSwitchTemplateListener;
    private PdfNumPagesListener onPdfNumPagesListener;
    /**
     * Time of the last accepted ACTION_DOWN, used for the 200 ms debounce.
     */
    private long lastTouchStamp = 0;
    private boolean forceTouchEnable = false;
    /**
     * Non-zero only between a retried error and the next onPageFinished, which then keeps the
     * loading label up.
     */
    private int lastErrorCode;

    private ViewGroup popView;
    private WebAppView popWeb;
    /**
     * Retries made for the current rootUrl; loadUrl resets it, onReceivedError caps it at 10, and
     * the loading label shows it.
     */
    private int reloadCount = 0;

    /**
     * Used to read the android:background attribute straight from the layout attributes.
     */
    private static String NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";



    public WebAppView(Context context) {
        super(context);
        init();
    }

    public WebAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs must be non-null here; Color.TRANSPARENT is passed as the fallback colour.
        int color = SystemUtil.parseColorOr(attrs.getAttributeValue(NAMESPACE_ANDROID, "background"), Color.TRANSPARENT);
        setBackgroundColor(color);
        init();
    }

    public WebAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = SystemUtil.parseColorOr(attrs.getAttributeValue(NAMESPACE_ANDROID, "background"), Color.TRANSPARENT);
        setBackgroundColor(color);
        init();
    }

    private void hideLoading() {
        loadView.setVisibility(GONE);
    }

    private void hideNaviView() {
        naviView.setVisibility(GONE);
    }

    private void init() {
        // Settings are applied first, then the overlays; loadView is added before naviView, so the
        // bar is drawn above the label.
        ready = false;
        WebSettings wSet = getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setAllowFileAccess(true);
        wSet.setSupportZoom(false);
        wSet.setSupportMultipleWindows(false);
        wSet.setAppCacheEnabled(true); // 设置允许web 使用缓存
        wSet.setAppCachePath("");
        // 200 * 1024 * 1024 = 209,715,200 bytes.
        wSet.setAppCacheMaxSize(200 * 1024 * 1024);
        wSet.setUseWideViewPort(true); // 设置是否使用viewport，当该属性被设置为false时，加载页面的宽度总是适应WebView控件宽度；当被设置为true，当前页面包含viewport属性标签，在标签中指定宽度值生效，如果页面不包含则页面宽度扩大到WebView宽度
        // Pages are fetched from the network instead of from the HTTP cache.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        wSet.setNeedInitialFocus(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); //设置排版方式，LayoutAlgorithm.SINGLE_COLUMN：设置单列排版，适应宽度，以单一列的形式进行排版，不会产生水平滚动;LayoutAlgorithm.NORMAL:普通排版，如果连续的词位超出页面宽度限制会被分割。如果是正常英文单词则不会被分割，被分割的部分不会被缩小，可能会在页面上产生水平滚动条。
        wSet.setJavaScriptCanOpenWindowsAutomatically(false); // 设置js自动打开窗口，默认为false，这中情况可以引导用户程序在onCreateWindow中对UI进行适当的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page may load HTTP subresources.
            wSet.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wSet.setDatabaseEnabled(true); // 数据库缓存
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置定位的数据库路径
        wSet.setGeolocationDatabasePath(dir);
        wSet.setGeolocationEnabled(true); // 设置Javascript地理定位允许
        wSet.setDomStorageEnabled(true); // 开启本地DOM存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wSet.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // File pages may read other file URLs, but may not read URLs from other origins.
            wSet.setAllowFileAccessFromFileURLs(true);
            wSet.setAllowUniversalAccessFromFileURLs(false);
        }
        wSet.setAllowContentAccess(true);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wSet.setEnableSmoothTransition(true);
        }
        // An empty UserAgent setting keeps the WebView default; either way, a player tag is
        // appended.
        String ua = AppSettings.readSetting("UserAgent", "", "");
        if("".equals(ua)){
            ua = wSet.getUserAgentString();
        }
        String verinfo = VikUtilis.getVersionName(getContext())+"."+VikUtilis.getVersionCode(getContext());
        // Example: versionName "2.1" and versionCode 37 give "<ua>/ViPlayer 2.1.37".
        wSet.setUserAgentString(ua + "/ViPlayer "+verinfo);

        lastErrorCode = 0;
        initLoadingView ();
        // rootUrl stays null until the first file, http or https loadUrl, so the home button does
        // nothing before then.
        rootUrl = null;
        initNaviView ();
    }

    private void initLoadingView () {
        loadView = new TextView(getContext());
        // The colour is ARGB: alpha 0x30 (48 of 255, about 19%) over white, so the page shows
        // through.
        loadView.setBackgroundColor(0x30FFFFFF);
        loadView.setText(R.string.loadhint);
        loadView.setTextColor(getResources().getColor(R.color.grgray));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        loadView.setLayoutParams(params);
        loadView.setGravity(Gravity.CENTER);
        // Hidden until showLoading is called; it is added as a child that covers the whole view.
        loadView.setVisibility(GONE);
        addView(loadView);
    }

    private void initNaviView () {
        // Inflated with no parent, so the layout params are set explicitly below.
        naviView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.navigabar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        naviView.setLayoutParams(params);
        naviView.setVisibility(GONE);
        String p = AppSettings.readSetting("NavigabarPos","","");
        // Position 0 is passed as the default for a missing or unreadable setting.
        naviViewPos = SystemUtil.parseIntOr(p,0);
        setNaviViewPos(naviViewPos);
        Button buttonHome = naviView.findViewById(R.id.buttonHome);
        buttonHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logForClass(WebAppView.class,"buttonHome.onClick...");
                // Goes through the overridden loadUrl, so it also resets retries and shows the
                // loading label.
                if(rootUrl!=null &&  !rootUrl.isEmpty()) {
                    loadUrl(rootUrl);
                }
            }
        });
        Button buttonBack = naviView.findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logForClass(WebAppView.class,"buttonBack.onClick...");
                if(canGoBack()) {
                    goBack();
                }
            }
        });
        Button buttonReload = naviView.findViewById(R.id.buttonReload);
        buttonReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logForClass(WebAppView.class,"buttonReload.onClick...");
                reload();
            }
        });
        Button buttonMove = naviView.findViewById(R.id.buttonMove);
        buttonMove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logForClass(WebAppView.class,"buttonMove.onClick...");
                // Cycles 0, 1, 2 and back to 0, and saves the value, so the position survives
                // restarts.
                naviViewPos++;
                naviViewPos = naviViewPos%3;
                AppSettings.writeSetting("NavigabarPos","","" + naviViewPos);
                setNaviViewPos (naviViewPos);
            }
        });
        addView(naviView);
    }

    private void setNaviViewPos (int pos) {
        // 1 puts the bar in a row at top centre, 2 in a column at the end side, and any other
        // value, including 0, in a column at the start side.
        if(pos == 1){
            naviView.setOrientation(LinearLayout.HORIZONTAL);
            naviView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else if (pos == 2){
            naviView.setOrientation(LinearLayout.VERTICAL);
            naviView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        } else {
            naviView.setOrientation(LinearLayout.VERTICAL);
            naviView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        }
    }

    private void showLoading (String url) {
        String txt = getResources().getString(R.string.loadhint);
        if(reloadCount>0) {
            txt += " Trying " + reloadCount;
        }
        loadView.setText(txt + " " + url);
        loadView.setVisibility(VISIBLE);
    }

    private void showNaviView() {
        // The default is "1", so the bar is shown unless NavigabarEnable holds another value.
        String p = AppSettings.readSetting("NavigabarEnable","","1");
        if("1".equals(p)) {
            naviView.setVisibility(VISIBLE);
        }
    }

    /**
     * Forwards to the PDF listener if one is set; otherwise it only logs.
     */
    public void doPdfNumPages(String url, int numPages) {
        AppLog.logForClass(WebAppView.class,"doPdfNumPages...pdf=" + url + ",numPages=" + numPages);
        if (onPdfNumPagesListener != null) {
            onPdfNumPagesListener.onPdfNumPages(this, url, numPages);
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    public void doSwitchTemplate(String sch, String tem) {
        if (onSwitchTemplateListener != null) {
            onSwitchTemplateListener.onSwitchTemplate(this, sch, tem);
        }
    }

    public boolean isForceTouchEnable() {
        return forceTouchEnable;
    }

    public boolean isReady() {
        // False before the first page finishes and whenever the current URL is about:blank.
        String curr = getUrl();
        return ready && !"about:blank".equals(curr);
    }

    @Override
    public void loadUrl(String url) {
        // url must be non-null, because startsWith is called on it.
        String curr = getUrl();
        AppLog.logForClass(WebAppView.class,"loadUrl...getUrl=" + curr + ", ready=" + ready + ", url=" + url + ", rootUrl=" + rootUrl);
        // Only these prefixes, matched case-sensitively, reset state. javascript: URLs, such as
        // the one onPageFinished sends through this method, go straight to the WebView without
        // touching rootUrl, ready or the overlays.
        if(url.startsWith("file://") || url.startsWith("http://") || url.startsWith("https://")) {
            lastErrorCode = 0;
            reloadCount = 0;
            showLoading (url);
            rootUrl = url;
            hideNaviView ();
            ready = false;
            // The clients are attached here, so a view whose loadUrl has never received such a URL
            // runs without them.
            setWebViewClient(myWebViewClient);
            setWebChromeClient(myWebChromeClient);
        }
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event within 200 ms of the last accepted one is consumed, and a rejected down
        // does not move the stamp. Example: with downs at 1000, 1150 and 1250 ms, 1150 is dropped
        // and 1250 is accepted.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long curr = System.currentTimeMillis();
            if (lastTouchStamp + 200 > curr) {
                // 如果指定时间内再次触发，视为无效
                return true;
            }
            lastTouchStamp = curr;
        }
        // Unless touch is forced on, every event, not just downs, is consumed with a toast and a
        // log entry when DekManager matches type aln or smp.
        if (!forceTouchEnable && DekManager.matchesAnyType(new String[]{"aln","smp"})) {
            ToastUtils.showToastMessage("TOUCH:" + getContext().getString(R.string.belimitedbydektype));
            AppLog.logForClass(WebAppView.class,getContext().getString(R.string.belimitedbydektype));
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean popWeb(String url) {
        // The popup is built once and reused; closing it removes and drops it, so the next call
        // inflates it anew.
        if(popView == null){
            popView = (ViewGroup) View.inflate(getContext(), R.layout.pop_web, null);
            if(popView == null){
                return false;
            }
            addView(popView);

            // The layout's popWebView must be a WebAppView, so its loadUrl below also gets this
            // class's clients and loading label.
            popWeb = (WebAppView) popView.findViewById(R.id.popWebView);
            Button buttonBack;
            buttonBack = (Button) popView.findViewById(R.id.buttonBack);
            if(buttonBack!=null) {
                buttonBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWeb.goBack();
                    }
                });
            }
            Button buttonClose;
            buttonClose = (Button) popView.findViewById(R.id.buttonClose);
            if(buttonClose!=null) {
                buttonClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeView(popView);
                        popView = null;
                    }
                });
            }
        } else {
            popView.setVisibility(VISIBLE);
        }
        if(url.startsWith("/")){
            url = "file://" + url;
        }
        popWeb.loadUrl(url);
        return true;
    }

    public void setForceTouchEnable(boolean forceTouchEnable) {
        this.forceTouchEnable = forceTouchEnable;
    }

    public void setOnPdfNumPagesListener(PdfNumPagesListener onPdfNumPagesListener) {
        this.onPdfNumPagesListener = onPdfNumPagesListener;
    }

    public void setOnReadyListener(ReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    public void setOnSwitchTemplateListener(SwitchTemplateListener onSwitchTemplateListener) {
        this.onSwitchTemplateListener = onSwitchTemplateListener;
    }

    /**
     * Installed by loadUrl. Link navigations inside the page pass through these callbacks but not
     * through loadUrl, so rootUrl keeps the first page.
     */
    private WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url){
            AppLog.logForClass(WebAppView.class,"onPageFinished...url=" + url + ",onReadyListener=" + onReadyListener + ",rootUrl=" + rootUrl);
            // A non-zero code means onReceivedError has just started a retry, so the label stays
            // up and the code is cleared for the retry's own finish.
            if(lastErrorCode == 0) {
                hideLoading ();
            } else {
                lastErrorCode = 0;
            }
            super.onPageFinished (webView, url);
            // Blank or empty URLs neither set ready nor notify the listener.
            if(url ==null || url.isEmpty() || "about:blank".equals(url)) {
                hideNaviView ();
            } else {
                // Rewrites every target="_blank" link to _self, so it opens in this view, since
                // multiple windows are turned off.
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
                ready = true;
                if (onReadyListener != null) {
                    onReadyListener.onReady(WebAppView.this);
                }
                if(rootUrl!=null && !rootUrl.isEmpty() && !url.equals(rootUrl) && !url.equals(rootUrl + "/") && !url.startsWith("file://")) {
                    showNaviView();
                }
            }
        }
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon){
            AppLog.logForClass(WebAppView.class,"onPageStarted...url=" + url);
            super.onPageStarted(webView, url, favicon);
            // Each navigation hides the bar, and onPageFinished then decides again whether to show
            // it.
            hideNaviView ();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
            AppLog.logForClass(WebAppView.class,"onReceivedError...errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl + ",reloadCount=" + reloadCount);
            hideLoading ();
            // Retries happen immediately, with no delay. A retry is made while reloadCount is 0 to
            // 9, so there are at most 10 retries per loadUrl before the error goes to the default
            // handler.
            if ((errorCode == -8 || errorCode == -6 || errorCode == -7) && reloadCount<10) { //超时(-8)、连接失败(-6)、IO错误(-7)时重试
                lastErrorCode = errorCode;
                reloadCount++;
                showLoading (failingUrl);
                // Calls WebView.loadUrl directly and skips the override, which would zero
                // reloadCount and reset rootUrl, so the retry cap would never be reached.
                WebAppView.super.loadUrl(failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,WebResourceResponse errorResponse) {
            // Only logs the path and status; the response is left to the default handling.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String reqUrl = request.getUrl().getPath();
                int statusCode = errorResponse.getStatusCode();
                AppLog.logForClass(WebAppView.class,"onReceivedHttpError...reqUrl=" + reqUrl + ",getStatusCode=" + statusCode);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url){
            AppLog.logForClass(WebAppView.class,"shouldOverrideUrlLoading...url=" + url);
            String str = url.toLowerCase();
            if (str.startsWith("file://") || str.startsWith("http://") || str.startsWith("https://")) {
                // The default returns false, so the WebView loads these URLs itself.
                return super.shouldOverrideUrlLoading(webView, url);
            } else {
                // Any other scheme, such as tel: or intent:, is consumed and not loaded.
                return true;
            }
        }
    };

    private WebChromeClient myWebChromeClient = new WebChromeClient(){

        // Decoded once, on the first request, and reused afterwards.
        private Bitmap bitmapPoster = null;

        @Override
        public Bitmap getDefaultVideoPoster() {                              //设置视频默认的海报图
            if (bitmapPoster == null) {
                bitmapPoster = BitmapFactory.decodeResource(getResources(), R.drawable.poster);//加载一张图片文件作为背景
            }
            return bitmapPoster;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
            // Only logged; the default alert handling still runs.
            String res = result.toString();
            AppLog.logForClass(WebAppView.class,"WebChromeClient.onJsAlert...url=" + url + ",message=" + message + ",result=" + res);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

}
