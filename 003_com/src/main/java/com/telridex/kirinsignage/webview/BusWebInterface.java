/*
 * Bridges JavaScript in a WebAppView page to the bus-information service. Each get* method runs a
 * BusRequest with a fixed command on a new thread. When the matching response type arrives, it
 * caches the JSON under busStation in the data path and broadcasts a script that calls the page's
 * named callback with that JSON. The loadLocal* methods read those cached files back
 * synchronously, so a page can fall back to the last saved data when a live request is refused for
 * lack of network. The register and unregister methods only broadcast the area and the view id;
 * this class keeps no state for them.
 */
package com.telridex.kirinsignage.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;

import com.telridex.kirinsignage.bus.protocol.BusLedResponse;
import com.telridex.kirinsignage.bus.protocol.BusListResponse;
import com.telridex.kirinsignage.bus.protocol.BusRequest;
import com.telridex.kirinsignage.bus.protocol.BusRequestSender;
import com.telridex.kirinsignage.bus.protocol.EnvironmentResponse;
import com.telridex.kirinsignage.bus.protocol.LinesResponse;
import com.telridex.kissdk.AppLog;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.NetworkUtils2;

import melvirex.Core.ResultCallback;
import melvirex.Core.VikUtilis;

public class BusWebInterface {
    /**
     * Sent with the guided-callback broadcasts and returned by getMyArea; stays null when the
     * one-argument constructor is used.
     */
    private String area;
    /**
     * Only its id is read, as the viewId extra of the guided-callback broadcasts.
     */
    private WebAppView webView;

    public BusWebInterface(WebAppView webView) {
        this.webView = webView;
    }

    public BusWebInterface(WebAppView webView, String area) {
        this.webView = webView;
        this.area = area;
    }

    /**
     * Builds dataPath + "busStation/" + name and returns it only if its canonical form lies inside
     * the canonical busStation directory; otherwise it returns null, and callers then skip the
     * save or return null. The separator added to base stops a sibling directory such as
     * busStation2 from passing the prefix test. Example: the name "GETBUS_/../../x.json" resolves
     * to dataPath/x.json, outside busStation, so null comes back. An IOException from
     * canonicalisation is logged and also yields null.
     */
    private static String busFilePath(String name) {
        String path = AppSettings.getDataPath() + "busStation/" + name;
        try {
            String base = new File(AppSettings.getDataPath() + "busStation").getCanonicalPath() + File.separator;
            if (new File(path).getCanonicalPath().startsWith(base)) {
                return path;
            }
        } catch (IOException e) {
            AppLog.logForClass(BusWebInterface.class, "busFilePath..." + e.getMessage());
        }
        return null;
    }

    @JavascriptInterface
    public boolean getBusEnv(final String callback) {
        if (!NetworkUtils2.isNetworkConnected(AppSettings.getContext())) {
            return false;
        }
        // The request runs on its own thread, so the JavaScript call returns without waiting for
        // the reply.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BusRequest busRequest = new BusRequest();
                busRequest.setCommand("GETENVIROMENT");
                BusRequestSender.sendRequest(busRequest, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        if (obj != null && obj instanceof EnvironmentResponse) {
                            EnvironmentResponse response = (EnvironmentResponse) obj;
                            // With a null or empty callback the reply is dropped entirely,
                            // including the cache write.
                            if (callback != null && !callback.isEmpty()) {
                                String s = response.toJson ();
                                // This cache file has a fixed name, so it is written directly
                                // without busFilePath; loadLocalBusEnv reads the same path.
                                VikUtilis.saveDataToFile(AppSettings.getDataPath() + "busStation/GETENVIROMENT.json", s.getBytes());
                                // Example: callback "onEnv" and JSON {"t":20} give the script
                                // onEnv({"t":20});.
                                String execJs = callback + "(" + s +");";
                                // The script is not evaluated here; it goes out as the "js" extra
                                // of an ACT_WEBVIEW_EXEC_JS broadcast, for a receiver to run in
                                // the web view.
                                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                                intent.putExtra("js", execJs);
                                BroadcastHelper.sendPackageBroadcast(intent);
                                AppLog.logForClass(BusWebInterface.class, execJs);
                            }
                        }
                    }
                });
            }
        });
        thread.start();

        return true;
    }

    @JavascriptInterface
    public boolean getBusInfo(final String lines, final String callback) {
        if (!NetworkUtils2.isNetworkConnected(AppSettings.getContext())) {
            return false;
        }
        AppLog.logForClass(BusWebInterface.class, "getBusInfo...lines=" + lines + ",callback=" + callback);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BusRequest busRequest = new BusRequest();
                busRequest.setCommand("GETBUS");
                busRequest.setToken(lines);
                BusRequestSender.sendRequest(busRequest, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        if (obj != null && obj instanceof BusListResponse) {
                            BusListResponse response = (BusListResponse) obj;
                            if (callback != null && !callback.isEmpty()) {
                                String s = response.toJson ();
                                // The cache name is built from the page-supplied lines, so a null
                                // path only skips the save; the callback still fires.
                                String path = busFilePath("GETBUS_" + lines + ".json");
                                if (path != null) {
                                    VikUtilis.saveDataToFile(path, s.getBytes());
                                }
                                String execJs = callback + "(" + s +");";
                                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                                intent.putExtra("js", execJs);
                                BroadcastHelper.sendPackageBroadcast(intent);
                                AppLog.logForClass(BusWebInterface.class, execJs);
                            }
                        }
                    }
                });
            }
        });
        thread.start();
        return true;
    }

    @JavascriptInterface
    public boolean getBusLed(final String lines, final String callback) {
        if (!NetworkUtils2.isNetworkConnected(AppSettings.getContext())) {
            return false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BusRequest busRequest = new BusRequest();
                busRequest.setCommand("GETBUSLED");
                busRequest.setToken(lines);
                BusRequestSender.sendRequest(busRequest, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        if (obj != null && obj instanceof BusLedResponse) {
                            BusLedResponse response = (BusLedResponse) obj;
                            if (callback != null && !callback.isEmpty()) {
                                String s = response.toJson ();
                                String path = busFilePath("GETBUSLED_" + lines + ".json");
                                if (path != null) {
                                    VikUtilis.saveDataToFile(path, s.getBytes());
                                }
                                String execJs = callback + "(" + s +");";
                                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                                intent.putExtra("js", execJs);
                                BroadcastHelper.sendPackageBroadcast(intent);
                                AppLog.logForClass(BusWebInterface.class, execJs);
                            }
                        }
                    }
                });
            }
        });
        thread.start();

        return true;
    }

    @JavascriptInterface
    public boolean getBusLines(final String lines, final String callback) {
        if (!NetworkUtils2.isNetworkConnected(AppSettings.getContext())) {
            return false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BusRequest busRequest = new BusRequest();
                busRequest.setCommand("GETLINES");
                busRequest.setToken(lines);
                BusRequestSender.sendRequest(busRequest, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        if (obj != null && obj instanceof LinesResponse) {
                            LinesResponse response = (LinesResponse) obj;
                            if (callback != null && !callback.isEmpty()) {
                                String s = response.toJson ();
                                String path = busFilePath("GETLINES_" + lines + ".json");
                                if (path != null) {
                                    VikUtilis.saveDataToFile(path, s.getBytes());
                                }
                                String execJs = callback + "(" + s +");";
                                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                                intent.putExtra("js", execJs);
                                BroadcastHelper.sendPackageBroadcast(intent);
                                AppLog.logForClass(BusWebInterface.class, execJs);
                            }
                        }
                    }
                });
            }
        });
        thread.start();
        return true;
    }

    @JavascriptInterface
    public String getMyArea() {
        return area;
    }

    @JavascriptInterface
    public String loadLocalBusEnv() {
        return VikUtilis.readFileToString (AppSettings.getDataPath() + "busStation/GETENVIROMENT.json");
    }

    @JavascriptInterface
    public String loadLocalBusInfo(String lines) {
        String path = busFilePath("GETBUS_" + lines + ".json");
        if (path == null) {
            return null;
        }
        return VikUtilis.readFileToString (path);
    }

    @JavascriptInterface
    public String loadLocalBusLed(String lines) {
        String path = busFilePath("GETBUSLED_" + lines + ".json");
        if (path == null) {
            return null;
        }
        return VikUtilis.readFileToString (path);
    }

    @JavascriptInterface
    public String loadLocalBusLines(String lines) {
        String path = busFilePath("GETLINES_" + lines + ".json");
        if (path == null) {
            return null;
        }
        return VikUtilis.readFileToString (path);
    }

    @JavascriptInterface
    public boolean registerBusGuidedCallback(String cbCreate, String cbSwitch) {
        if ((cbCreate !=null && !cbCreate.isEmpty()) || (cbSwitch !=null && !cbSwitch.isEmpty())) {
            Intent intent = new Intent("com.telridex.kirinsignage.ACT_REGISTER_BUSGUIDED_CALLBACK");
            intent.putExtra("create", cbCreate);
            intent.putExtra("switch", cbSwitch);
            intent.putExtra("area", area);
            intent.putExtra("viewId", webView.getId());
            BroadcastHelper.sendPackageBroadcast(intent);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean unregisterBusGuidedCallback() {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_UNREGISTER_BUSGUIDED_CALLBACK");
        intent.putExtra("area", area);
        intent.putExtra("viewId", webView.getId());
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;
    }
}
