/*
 * Exposes methods that JavaScript in a WebAppView calls through the WebView bridge, and answers
 * each call in one of three ways: by returning a value from settings or helper classes, by
 * forwarding to playback and view helpers, or by sending an in-package broadcast Intent for
 * another component to act on. Paths passed in from JavaScript are resolved against the base or
 * data directory and checked with isInsideDir before most listing, deleting, writing, downloading
 * and reading. The bus methods start one thread per call, cache the JSON reply under busStation in
 * the data directory, and push it back to JavaScript through an ACT_WEBVIEW_EXEC_JS broadcast. The
 * view and area fields are fixed at construction, and their values ride along as extras in the
 * MQTT and RWidget broadcasts.
 */
package com.telridex.kirinsignage.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.bus.protocol.BusLedResponse;
import com.telridex.kirinsignage.bus.protocol.BusListResponse;
import com.telridex.kirinsignage.bus.protocol.BusRequest;
import com.telridex.kirinsignage.bus.protocol.BusRequestSender;
import com.telridex.kirinsignage.bus.protocol.EnvironmentResponse;
import com.telridex.kirinsignage.bus.protocol.LinesResponse;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.helper.ClickEventHelper;
import com.telridex.kirinsignage.helper.PlaceholderText;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kirinsignage.helper.QrCodeHelper;
import com.telridex.kirinsignage.helper.WeatherCache;
import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.TtsHelper;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.CryptoUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.NetworkUtils2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.config.AppConfig;
import melvirex.Core.ResultCallback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

/**
 * Each instance is bound to one WebAppView. When it is built with the one-argument constructor,
 * area stays null, so getMyArea returns null and every area extra and the clickEvent area argument
 * are null.
 */
public class WebAppJsBridge {


    /**
     * Supplies the view id for the MQTT and RWidget broadcasts and the Context for translate, and
     * it receives the pdf, template and popup calls. pdfNumPages, switchTemplate and popWeb test
     * it for null first, while the MQTT, RWidget and translate methods call into it directly, so
     * it must be set before they run.
     */
    private WebAppView view;
    /**
     * This area id is passed to click dispatch and to the getMyDir lookup, and it is added as an
     * extra to the MQTT and RWidget broadcasts. Methods that take their own area parameter shadow
     * this field and ignore it.
     */
    private String area;

    public WebAppJsBridge(com.telridex.kirinsignage.webview.WebAppView view) {
        this.view = view;
    }

    /**
     * 区域播出时使用的初始化方法
     * @param view
     * @param area
     */
    public WebAppJsBridge(com.telridex.kirinsignage.webview.WebAppView view,String area) {
        this.view = view;
        this.area = area;
    }

    /**
     * Both paths are canonicalized, which resolves "." and ".." segments and symlinks. The check
     * passes when the target equals the base or starts with the base followed by a separator. With
     * base "/data/app", the path "/data/app/x/../y" becomes "/data/app/y" and passes,
     * "/data/app/../etc" becomes "/data/etc" and fails, and "/data/app2" fails because it does not
     * start with "/data/app/". An IOException while resolving either path counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // A base that already ends in a separator, such as the root "/", is used as is.
            // Without this, the prefix would become "//" and nothing could match it.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 获取设备唯一码
     * @return 设备唯一码
     */
    @JavascriptInterface
    public String getDUID()
    {
        return VikSysInfo.duid();
    }

    /**
     * 获取设备 ID
     * @return 设备 ID
     */
    @JavascriptInterface
    public int getDID()
    {
        return AppSettings.getDeviceId();
    }

    /**
     * 加载配置文件中的参数
     * @param section 文件中的节
     * @param key 配置项的键
     * @param def 读取失败时的默认值
     * @return 返回配置项的值
     */
    @JavascriptInterface
    public String loadConfigItem(String section,String key,String def)
    {
        // A null or empty section skips the lookup and returns def directly. Note that readSetting
        // takes key before section, the reverse of this method's parameters.
        if(section==null ||section.isEmpty()) return def;
        return AppSettings.readSetting(key, section, def);
    }

    /**
     * 获取定制商编码
     * @return 定制商编码
     */
    @JavascriptInterface
    public String getCoid() {
        return AppConfig.getCustomCode();
    }

    /**
     * 获取 Android SDK 版本
     * @return Android SDK 版本
     */
    @JavascriptInterface
    public int getAndroidSDK()
    {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 处理点击事件
     * @param event 事件
     * @param data 事件数据
     * @return 是否已处理
     */
    @JavascriptInterface
    public boolean clickEvent(String event,String data)
    {
        // The arguments are handed on as data, event, area, which differs from this method's
        // event, data order. The returned flag comes straight from dispatchClick.
        return ClickEventHelper.dispatchClick(data,event,area);
    }

    /**
     * 加密接口数据
     * @param jsonData json 字符串
     * @param mode 加密模式
     * @return 加密后的字符串
     */
    @JavascriptInterface
    public String encryptIntfData(String jsonData,int mode)
    {
        // The mode value is passed through unchanged, and what it selects is decided entirely by
        // CryptoUtils. decryptIntfData below must be called with the same mode to reverse the
        // result.
        return CryptoUtils.encrypt(jsonData,mode);
    }

    /**
     * 解密接口数据
     * @param encryptedData  加密后的字符串
     * @param mode 加密模式
     * @return json 字符串
     */
    @JavascriptInterface
    public String decryptIntfData(String encryptedData,int mode)
    {
        return CryptoUtils.decrypt(encryptedData,mode);
    }

    /**
     * 获取播放器内容目录，
     * @return 内容根目录
     */
    @JavascriptInterface
    public String getContentDir()
    {
        return AppSettings.getContentPath();
    }

    /**
     * 获取当前区域
     * @return 当前所在区域
     */
    @JavascriptInterface
    public String getMyArea()
    {
        return area;
    }

    /**
     * 获取当前区域内容目录
     * @return 当前所在区域内容目录
     */
    @JavascriptInterface
    public String getMyDir()
    {
        // The lookup uses this bridge's area, so a single-argument instance asks for play data
        // under a null area.
        ContentInfo ci = PlayControl.getPlayData(area);
        // The resource file path is returned after FileUtil.stripExtension. The method returns
        // null whenever getPlayData finds nothing for the area.
        if(ci!=null) return FileUtil.stripExtension(ci.getResfile());
        return null;
    }

    /**
     * 列举指定目录下的文件
     * @param dirPath 绝对路径
     * @return Json格式的路径列表
     */
    @JavascriptInterface
    public String listFiles(String dirPath)
    {
        // A null or empty path is rejected before any filesystem access, since new File("") would
        // resolve to the working directory.
        if(dirPath==null||dirPath.isEmpty()) return null;

        // Only directories that resolve inside the base directory may be listed. Anything else
        // returns null, the same result the caller gets when listing itself fails.
        if(!isInsideDir(AppSettings.getBaseDir(), dirPath)) return null;

        // The listing is recursive, so the result can cover the whole subtree, not just the direct
        // children.
        List<String> res = FileUtil.listFilesRecursive(dirPath);
        if(res==null) return null;
        Gson gson = new Gson();
        // Gson turns the List<String> into a JSON array string such as ["a/b.png","c.txt"], which
        // the page can JSON.parse.
        return gson.toJson(res);
    }

    /**
     * 判断文件是否存在
     * @param path 文件绝对路径
     * @return true-存在，false-不存在
     */
    @JavascriptInterface
    public boolean existsFile(String path)
    {
        // A null or empty path gives false. File.exists also returns true for directories, so the
        // result does not distinguish files from folders.
        if(path==null||path.isEmpty()) return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * 在后台删除文件
     * @param path 文件绝对路径
     * @return true-已开始删除，false-无法删除
     */
    @JavascriptInterface
    public boolean deleteFile(String path)
    {
        if (path == null||path.isEmpty()) return false;
        // This is checked against the base directory, the same root that listFiles and
        // downloadFile use, not the narrower data path used by writeFile and removeDir.
        if(!isInsideDir(AppSettings.getBaseDir(), path)) return false;
        File file = new File(path);
        // Existence is only tested at call time. If the file vanishes before the thread runs,
        // deleteRecursively still executes, and no outcome is reported back.
        if (!file.exists()) return false;
        // Deletion runs on its own thread so a large tree does not block the bridge call. The
        // returned true means only that the thread was started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteRecursively(file);
            }
        }).start();
        return true;
    }

    /**
     * 下载文件到本地
     * @param url 下载地址
     * @param savefile 保存文件路径
     * @param md5 文件的 md5，可为空
     */
    @JavascriptInterface
    public boolean downloadFile(String url,String savefile,String md5)
    {
        // Both url and savefile must be non-empty. md5 may be null or empty.
        if(url== null || savefile==null || url.isEmpty() || savefile.isEmpty()) return false;
        if(!isInsideDir(AppSettings.getBaseDir(), savefile)) return false;

        AppLog.logForClass(WebAppJsBridge.class,"downloadFile...url="+url+",saveFile="+savefile+",md5="+md5);
        // Nothing is downloaded here. The request is packaged as an ACT_DOWNLOAD_FILE broadcast,
        // and true means only that it was sent, not that the file arrived.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
        intent.putExtra("url",url);
        intent.putExtra("savefile",savefile);

        DownloadCommand cmd = new DownloadCommand();
        // The dltype value is stored on the command as is, for whatever handles the broadcast to
        // read.
        cmd.setDltype(97);
        // An empty md5 string is treated like null, so the command's md5 is left unset rather than
        // set to "".
        if(md5!=null && !md5.isEmpty()){
            cmd.setMd5(md5);
        }
        // putExtra accepts the command object only because DownloadCommand is Serializable or
        // Parcelable. The receiver reads it back under the key "cmd".
        intent.putExtra("cmd",cmd);

        BroadcastHelper.sendPackageBroadcast(intent);
        return true;
    }


    /**
     * 获取签到编号二维码网址
     * @return 签到编号的二维码的网址
     */
    @JavascriptInterface
    public String getCodPageUrl() {
        // The URL is built by QrCodeHelper, and this method adds nothing to it.
        return QrCodeHelper.getQrCodeUrl();
    }

    /**
     * 获取用户扫描签到二维码实现登录功能页面地址
     * @return 签到二维码网址
     */
    @JavascriptInterface
    public String getCheckPageUrl() {
        return QrCodeHelper.getQrLoginUrl();
    }

    /**
     * 获取服务器网址
     * @return 后台管理页面网址
     */
    @JavascriptInterface
    public String getMgntPageUrl() {
        return QrCodeHelper.getServerUrl();
    }

    /**
     * 使用播放器 TTS 功能进行语音播报
     * @param content 播报内容
     * @param mode TTS 播报语言模式
     */
    @JavascriptInterface
    public void TTS(String content,int mode)
    {
        // Both content and mode go to TtsHelper unchanged. Any check on the mode range happens
        // there, not here.
        TtsHelper.speak(content,mode);
    }


    /**
     * 执行全屏广播紧急内容
     * @param msg 广播内容
     * @param duration 广播时长
     */
    @JavascriptInterface
    public void showMessageFull(String msg, int duration)
    {
        // Unlike showAlarmAtArea, no area is given, so the alarm is not tied to any one region.
        PlayControl.showAlarmPlong(msg,duration);
    }

    /**
     * 执行分屏广播紧急内容
     * @param area 广播区域id
     * @param msg 广播内容
     * @param duration 广播时长
     */
    @JavascriptInterface
    public void showAlarmAtArea(String area, String msg, int duration)
    {
        // This area parameter shadows the field, so the alarm goes to whatever area the page
        // names, not necessarily the bridge's own. Note that PlayControl takes msg before area.
        PlayControl.showAlarm(msg,area,duration);
    }

    /**
     * 执行播出标注内容
     * @param area 播出区域 id
     * @param datafile 标注数据文件
     */
    @JavascriptInterface
    public void playMarkContent(String area,String datafile)
    {
        // This area parameter also shadows the field. PlayControl.playMark takes the data file
        // first and the area second.
        PlayControl.playMark(datafile,area);
    }

    /**
     * 停止播出标注内容，恢复播出原始内容
     */
    @JavascriptInterface
    public void restorePlay()
    {
        // The restore applies to every area, not only this bridge's, so it also ends mark playback
        // started by other pages.
        PlayControl.restorePlayAll();
    }
    /**
     * 音量加
     */
    @JavascriptInterface
    public void volumeUp()
    {
        // This only sends the package action. The volume change itself happens in whatever
        // component receives ACT_VOLUME_UP.
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_VOLUME_UP");
    }

    /**
     * 音量减
     */
    @JavascriptInterface
    public void volumeDown()
    {
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_VOLUME_DOWN");
    }

    /**
     * 执行退出应用
     */
    @JavascriptInterface
    public void exitApp()
    {
        // The app is not finished here. Exit happens only once the ACT_APP_FINISH broadcast is
        // received.
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_APP_FINISH");
    }

    /**
     * 获取服务器地址
     * @return 服务器地址
     */
    @JavascriptInterface
    public String getServerAddr()
    {
        return ServerConfig.getServerHost();
    }

    /**
     * 获取天气数据
     * @param key 查询参数
     * @return 天气数据
     */
    @JavascriptInterface
    public String getWeatherData(String key)
    {
        // The key goes to WeatherCache unchanged, and the cached value is returned as is, which
        // may be null.
        return WeatherCache.loadWeatherData(key);
    }

    /**
     * 从播放器数据目录中读取文本文件内容
     * @param path 文本文件路径
     * @return  文件内容
     */
    @JavascriptInterface
    public String readFile(String path)
    {
        // The path is treated as relative and appended to the data path with no separator added,
        // in the same way the bus cache builds getDataPath() + "busStation/...".
        if(path!=null && !path.isEmpty()){
            String file = AppSettings.getDataPath() + path;
            // The joined path must still resolve inside the data path. For example, "../x"
            // resolves one level above it and gives null.
            if(!isInsideDir(AppSettings.getDataPath(), file)) return null;
            return VikUtilis.readFileToString(file);
        }
        return null;
    }

    /**
     * 在后台写入文件内容到播放器数据目录中
     * @param path 要写入的文件路径，需要为相对路径
     * @param data 文件内容
     * @return true-已开始写入，false-参数无效
     */
    @JavascriptInterface
    public boolean writeFile(String path,String data)
    {
        // A null data value is rejected, but an empty string is allowed and writes an empty file.
        if(path==null||path.isEmpty()||data==null)
            return false;

        final String file = AppSettings.getDataPath()+path;
        if(!isInsideDir(AppSettings.getDataPath(), file))
            return false;

        // The write runs on a separate thread and true is returned at once, so a read straight
        // after this call may still see the old contents.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // String.getBytes() with no argument uses the platform default charset, which is
                // UTF-8 on Android.
                VikUtilis.saveDataToFile(file,data.getBytes());
            }
        }).start();
        return true;
    }

    /**
     * 发送一条 MQTT 消息
     * @param topic 订阅主题
     * @param qos 消息质量，值为0,1,2
     * @param msg 消息内容
     * @return true-请求已发出，false-参数无效
     */
    @JavascriptInterface
    public boolean mqttPublish(String topic,int qos,String msg)
    {
        // Only the topic is validated. qos is forwarded without a range check, and msg may be
        // null.
        if(topic==null || topic.isEmpty())
            return false;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_MQTT_WEB_PUBLISH");
        intent.putExtra("topic",topic);
        intent.putExtra("qos",qos);
        intent.putExtra("msg",msg);
        intent.putExtra("area",area);
        // The area and view id identify which WebAppView issued the request. view must be non-null
        // here.
        intent.putExtra("viewId",view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;

    }

    /**
     * 订阅一个 MQTT 主题，收到消息后执行指定的 JS 回调函数
     * @param topic 订阅主题
     * @param qos 消息质量，值为0,1,2
     * @param callbackJsFun JS 回调函数名
     * @return true-请求已发出，false-参数无效
     */
    @JavascriptInterface
    public boolean mqttSubscribe(String topic,int qos,String callbackJsFun)
    {
        if(topic==null || topic.isEmpty())
            return false;

        // A callback given as the literal text "undefined" is rejected together with null and
        // empty, so no subscription is sent without a usable function name.
        if(callbackJsFun == null || callbackJsFun.isEmpty()|| callbackJsFun.equals("undefined"))
            return false;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_MQTT_WEB_SUBSCRIBE");
        intent.putExtra("topic",topic);
        intent.putExtra("qos",qos);
        // Only the function name is sent. Calling it when a message arrives is left to whoever
        // handles ACT_MQTT_WEB_SUBSCRIBE, identified by area and viewId.
        intent.putExtra("callback",callbackJsFun);
        intent.putExtra("area",area);
        intent.putExtra("viewId",view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;

    }

    /**
     * 取消订阅一个 MQTT 主题
     * @param topic 订阅主题
     * @return true-请求已发出，false-参数无效
     */
    @JavascriptInterface
    public boolean mqttUnsubscribe(String topic)
    {
        if(topic==null || topic.isEmpty())
            return false;

        // Only the topic, area and view id are sent, so the unsubscribe is matched by those alone,
        // with no qos or callback.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_MQTT_WEB_UNSUBSCRIBE");
        intent.putExtra("topic",topic);

        intent.putExtra("area",area);
        intent.putExtra("viewId",view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;

    }
    /**
     * 向关联的 R 组件注册 func 回调方法
     * @param func 回调函数名
     * @return true-请求已发出，false-参数无效
     */
    @JavascriptInterface
    public boolean registerRwidgetCallback(String func)
    {
        if(func==null || func.isEmpty())
            return false;

        // The function name goes out in a broadcast tagged with area and view id. Linking it to a
        // specific RWidget happens wherever that broadcast is handled.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_REGISTER_RWIDGET_CALLBACK");
        intent.putExtra("func",func);

        intent.putExtra("area",area);
        intent.putExtra("viewId",view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;
    }

    /**
     * 从关联的 RWidget 取消注册回调方法
     * @return true-请求已发出
     */
    @JavascriptInterface
    public boolean unregisterRwidgetCallback()
    {
        // No arguments are needed, because the area and view id alone identify which registration
        // to drop. The method always returns true.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_UNREGISTER_RWIDGET_CALLBACK");
        intent.putExtra("area",area);
        intent.putExtra("viewId",view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;
    }


    /**
     * pdf 文档页数通知方法
     * @param pdfFile pdf 文档绝对路径
     * @param num 文档总页数
     */
    @JavascriptInterface
    public void pdfNumPages(String pdfFile,int num)
    {
        // The call is logged before forwarding. With a null view it is only logged.
        AppLog.logForClass(WebAppJsBridge.class,"pdfNumPages...pdf="+pdfFile+",numPages="+num);
        if(view!=null)
        {
            view.doPdfNumPages(pdfFile,num);
        }

    }

    /**
     * 切换模板
     * @param jsonFile 模板文件
     * @param area 当前模板所在的区域
     */
    @JavascriptInterface
    public void switchTemplate(String jsonFile,String area)
    {
        if(view!=null)
        {
            // The template switch is delegated to the view using the area argument from
            // JavaScript, not this bridge's area field.
            view.doSwitchTemplate(jsonFile,area);
        }
    }

    /**
     * 加载占位符内容
     * @param template 包含占位符的模板字符串
     * @return 已替换为实际数据的字符串
     */
    @JavascriptInterface
    public String translate(String template)
    {
        // Placeholder replacement uses the view's Context, so view must be non-null when this is
        // called.
        return PlaceholderText.replaceResourceTags(view.getContext(),template);
    }

    /**
     * 通知 js 应用，RWidget 已到位
     * @param roffset RWidget 矩形
     * @return 是否成功执行回调方法
     */
    @JavascriptInterface
    public boolean notifyRwidgetPos(String roffset)
    {
        // The raw rectangle string goes to RWidgetStore unchanged, and its boolean result is
        // returned.
        return RWidgetStore.notifyPosition(roffset);
    }

    /**
     * 弹出显示指定 url
     * @param url 网址
     * @return 操作是否成功
     */
    @JavascriptInterface
    public boolean popWeb(String url)
    {
        // Bridge methods are called on a WebView background thread rather than the UI thread, so
        // the popup is posted to the main looper. True means only that it was queued.
        if(view!=null){
            // 在主线程中使用Handler发布Runnable
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.popWeb(url);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 删除数据目录
     * @param dir 目录路径，相对于数据目录
     */
    @JavascriptInterface
    public void removeDir(String dir)
    {
        // A null or empty dir returns without doing anything. The method reports no result either
        // way.
        if(dir==null || dir.isEmpty()) return;

        String path = AppSettings.getDataPath()+ dir;
        // Equality with the base passes isInsideDir, so a dir such as "." resolves to the data
        // path itself and the whole data directory is targeted.
        if(!isInsideDir(AppSettings.getDataPath(), path)) return;
        // Deletion runs in the background with a null listener, so JavaScript is never told when
        // it finishes or whether it succeeded.
        FileUtil.deleteInBackground(new File(path),null);
    }



    /**
     * 获取公交实时到站数据
     * @param lineId 线路ID
     * @param callback js 回调函数名
     * @return 操作是否成功
     */
    @JavascriptInterface
    public boolean getBusInfo(String lineId,String callback)
    {
        // 检查是否联网
        boolean connected = NetworkUtils2.isNetworkConnected(AppSettings.getContext());
        // Connectivity is checked only when the call is made. Offline, the method returns false
        // and sends no request. Otherwise it returns true as soon as the thread starts, before any
        // reply arrives.
        if(!connected)
            return false;

        AppLog.logForClass(WebAppJsBridge.class,"getBusInfo...lines="+lineId+",callback="+callback);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 向公交服务请求实时到站数据
                BusRequest request = new BusRequest();
                request.setCommand("GETBUS");
                // lineId goes into the request token unchanged. If it is null, the concatenations
                // below produce "null", for example "busStation/GETBUS_null.json".
                request.setToken(lineId);

                BusRequestSender.sendRequest(request, new ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        // A null reply, or a reply of any other response type, is dropped
                        // silently, so JavaScript gets no callback at all in that case.
                        if(response==null || !(response instanceof BusListResponse)){
                            return;
                        }

                        BusListResponse buslist = (BusListResponse) response;


                        // Caching and the JS callback both sit inside this test, so a call with an
                        // empty callback fetches data but neither saves it nor returns it.
                        if (callback != null&&!callback.isEmpty()) {
                            String jsonData = buslist.toJson();
                            // 将数据保存到本地
                            String saveFile = AppSettings.getDataPath() + "busStation/GETBUS_"+lineId+".json";
                            // The file is written only if it resolves inside busStation. A lineId
                            // containing "../" skips the cache, but the callback below still runs.
                            if (isInsideDir(AppSettings.getDataPath() + "busStation", saveFile)) {
                                VikUtilis.saveDataToFile(saveFile,jsonData.getBytes());
                            }
                            // 执行js 回调
                            String js = callback + "(" + jsonData + ");";
                            // Running the script is done by the receiver of ACT_WEBVIEW_EXEC_JS.
                            // No area or view id is attached to this intent.
                            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                            intent.putExtra("js", js);
                            BroadcastHelper.sendPackageBroadcast(intent);
                            AppLog.logForClass(WebAppJsBridge.class,js);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
    /**
     * 获取公交环境信息
     * @param callback js 回调函数名
     * @return 操作是否成功
     */
    @JavascriptInterface
    public boolean getBusEnv(String callback)
    {
        // 检查是否联网
        boolean connected = NetworkUtils2.isNetworkConnected(AppSettings.getContext());
        if(!connected)
            return false;


        new Thread(new Runnable() {
            @Override
            public void run() {
                // 向公交服务请求环境数据
                BusRequest request = new BusRequest();
                // This request carries no token, so every environment reply goes to one fixed file
                // and replaces the previous one.
                request.setCommand("GETENVIROMENT");


                BusRequestSender.sendRequest(request, new ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        if(response==null || !(response instanceof EnvironmentResponse)){
                            return;
                        }

                        EnvironmentResponse data = (EnvironmentResponse) response;


                        if (callback != null&&!callback.isEmpty()) {
                            // The cached file name has no id in it, which is why loadLocalBusEnv
                            // needs no parameter.
                            String jsonData = data.toJson();
                            // 将数据保存到本地
                            VikUtilis.saveDataToFile(AppSettings.getDataPath() + "busStation/GETENVIROMENT.json",jsonData.getBytes());
                            // 执行js 回调
                            String js = callback + "(" + jsonData + ");";
                            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                            intent.putExtra("js", js);
                            BroadcastHelper.sendPackageBroadcast(intent);
                            AppLog.logForClass(WebAppJsBridge.class,js);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
    /**
     * 从本地获取公交实时到站数据
     * @return 本地保存的数据
     */
    @JavascriptInterface
    public String loadLocalBusInfo(String lineId) {
        // This reads the same path that getBusInfo writes, so it returns data only after a
        // successful fetch with a non-empty callback for the same lineId.
        String file = AppSettings.getDataPath() + "busStation/GETBUS_"+lineId+".json";
        // If the lineId makes the path resolve outside busStation, the method returns null without
        // reading.
        if (!isInsideDir(AppSettings.getDataPath() + "busStation", file)) return null;
        return VikUtilis.readFileToString(file);
    }
    /**
     * 获取公交线路数据
     * @param routeId 线路ID
     * @param callback js 回调函数名
     * @return 操作是否成功
     */
    @JavascriptInterface
    public boolean getBusLines(String routeId,String callback)
    {
        // 检查是否联网
        boolean connected = NetworkUtils2.isNetworkConnected(AppSettings.getContext());
        // This method follows the same pattern as getBusInfo: it returns false when offline, and
        // true once the worker thread starts.
        if(!connected)
            return false;


        new Thread(new Runnable() {
            @Override
            public void run() {
                // 向公交服务请求线路数据
                BusRequest request = new BusRequest();
                request.setCommand("GETLINES");
                // routeId becomes the request token, and it also becomes the cache file suffix
                // that loadLocalBusLines reads.
                request.setToken(routeId);

                BusRequestSender.sendRequest(request, new ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        if(response==null || !(response instanceof LinesResponse)){
                            return;
                        }

                        LinesResponse data = (LinesResponse) response;


                        if (callback != null&&!callback.isEmpty()) {
                            String jsonData = data.toJson();
                            // 将数据保存到本地
                            String saveFile = AppSettings.getDataPath() + "busStation/GETLINES_"+routeId+".json";
                            // The save is skipped when routeId makes the path leave busStation.
                            // The JS callback still runs with the fresh data.
                            if (isInsideDir(AppSettings.getDataPath() + "busStation", saveFile)) {
                                VikUtilis.saveDataToFile(saveFile,jsonData.getBytes());
                            }
                            // 执行js 回调
                            String js = callback + "(" + jsonData + ");";
                            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                            intent.putExtra("js", js);
                            BroadcastHelper.sendPackageBroadcast(intent);
                            AppLog.logForClass(WebAppJsBridge.class,js);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
    /**
     * 从本地获取公交环境数据
     * @return 本地保存的数据
     */
    @JavascriptInterface
    public String loadLocalBusEnv() {
        // This reads the fixed file that getBusEnv writes, and the result is whatever
        // readFileToString returns, even if no fetch has happened yet.
        return VikUtilis.readFileToString(AppSettings.getDataPath() + "busStation/GETENVIROMENT.json");
    }

    /**
     * 从本地获取公交线路数据
     * @return 本地保存的数据
     */
    @JavascriptInterface
    public String loadLocalBusLines(String routeId) {
        // The path mirrors the one getBusLines saves to for the same routeId, for example
        // "busStation/GETLINES_12.json" for routeId "12".
        String file = AppSettings.getDataPath() + "busStation/GETLINES_"+routeId+".json";
        if (!isInsideDir(AppSettings.getDataPath() + "busStation", file)) return null;
        return VikUtilis.readFileToString(file);
    }

    /**
     * 获取车辆实时数据
     * @param stationId 站点ID
     * @param callback js 回调函数名
     * @return 操作是否成功
     */
    @JavascriptInterface
    public boolean getBusLed(String stationId,String callback)
    {
        // 检查是否联网
        boolean connected = NetworkUtils2.isNetworkConnected(AppSettings.getContext());
        // The network check and return value follow getBusInfo. The station id, not a line id, is
        // what selects the data here.
        if(!connected)
            return false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 向公交服务请求车辆实时数据
                BusRequest request = new BusRequest();
                request.setCommand("GETBUSLED");
                // stationId is used both as the GETBUSLED token and as the cache suffix read back
                // by loadLocalBusLed.
                request.setToken(stationId);

                BusRequestSender.sendRequest(request, new ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        if(response==null || !(response instanceof BusLedResponse)){
                            return;
                        }

                        BusLedResponse data = (BusLedResponse) response;


                        if (callback != null&&!callback.isEmpty()) {
                            String jsonData = data.toJson();
                            // 将数据保存到本地
                            String saveFile = AppSettings.getDataPath() + "busStation/GETBUSLED_"+stationId+".json";
                            // As in the other fetches, the file is saved only when the path stays
                            // inside busStation. The callback does not depend on whether it was
                            // saved.
                            if (isInsideDir(AppSettings.getDataPath() + "busStation", saveFile)) {
                                VikUtilis.saveDataToFile(saveFile,jsonData.getBytes());
                            }
                            // 执行js 回调
                            String js = callback + "(" + jsonData + ");";
                            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                            intent.putExtra("js", js);
                            BroadcastHelper.sendPackageBroadcast(intent);
                            AppLog.logForClass(WebAppJsBridge.class,js);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * 从本地获取车辆实时数据
     * @param stationId 站点ID
     * @return 本地保存的数据
     */
    @JavascriptInterface
    public String loadLocalBusLed(String stationId) {
        // This pairs with getBusLed. A stationId that resolves the path outside busStation gives
        // null on the next line.
        String file = AppSettings.getDataPath() +"busStation/GETBUSLED_"+stationId+".json";
        if (!isInsideDir(AppSettings.getDataPath() + "busStation", file)) return null;
        return VikUtilis.readFileToString(file);
    }

}
