package com.telridex.kirinsignage.content;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.telridex.kirinsignage.mplayer.PlayerInterface;
import com.telridex.kirinsignage.mplayer.SysMediaPlayer;
import com.telridex.kirinsignage.template.AreaViewIds;
import com.telridex.kirinsignage.template.CachedTemplate;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SysControlUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模板区域管理：为当前模板的每个区域建立一个PlayerController，并按区域序号、区域名或播放器查找它们。
 * 在RK356x上，每个区域的SysMediaPlayer由此处缓存复用，不随区域控制器释放。
 */
public class AreaManager {
    private ArrayList<PlayerController> areas = new ArrayList<>();
    /**
     * key: 区域序号+区域名，例如 "0A"
     */
    private HashMap<String, PlayerInterface> pooledPlayers = new HashMap<>();

    /**
     * 是否强制使用SurfaceView播放视频（否则使用备用的TextureView）。
     * TV信号源板卡（Mstar、Hi3751）的播放器直接输出到SurfaceHolder，因此在这些板卡上强制使用SurfaceView。
     */
    public static boolean isForceSurface() {
        return SysControlUtils.isMstar() || SysControlUtils.isHi3751();
    }

    /**
     * 模板视图已加入窗口后调用，按模板中的区域顺序建立区域控制器。
     */
    public void init(Window window, CachedTemplate template) {
        resetAllPlayers();
        if (window == null || template == null || template.getAreas() == null) {
            return;
        }
        String[] names = template.getAreas();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            PlayerController pObj = new PlayerController(i, this);
            pObj.setLayer(i);
            pObj.setScreenMode(name);
            pObj.setAreaView(window.findViewById(AreaViewIds.layoutViewId(name)));
            pObj.setTextureView((TextureView) window.findViewById(AreaViewIds.imageViewId(name)));
            pObj.setAltTextureView((TextureView) window.findViewById(AreaViewIds.vidTextureViewId(name)));
            pObj.setSurfaceView((SurfaceView) window.findViewById(AreaViewIds.vidSurfaceViewId(name)));
            WebAppView webView = (WebAppView) window.findViewById(AreaViewIds.webViewId(name));
            if (webView != null) {
                webView.addJavascriptInterface(new WebAppJsBridge(webView), "WebApi");
                webView.addJavascriptInterface(new IotBridge(webView), "IotApi");
                webView.addJavascriptInterface(new RtuBridge(webView), "RtuApi");
            }
            pObj.setWebView(webView);
            pObj.setSecondWebView((WebAppView) window.findViewById(AreaViewIds.webWidgetId(name)));
            pObj.setFrameLayout((FrameLayout) window.findViewById(AreaViewIds.otherViewId(name)));
            areas.add(pObj);
        }
        AppLog.logForClass(AreaManager.class, "init...tid=" + template.getTid() + ",areas=" + areas.size());
    }

    public PlayerController findAreaById(int id) {
        for (PlayerController pObj : areas) {
            if (pObj.getId() == id) return pObj;
        }
        return null;
    }

    public PlayerController findAreaByName(String name) {
        if (name == null) return null;
        for (PlayerController pObj : areas) {
            if (name.equals(pObj.getScreenMode())) return pObj;
        }
        return null;
    }

    public PlayerController findAreaByPlayer(PlayerInterface player) {
        if (player == null) return null;
        for (PlayerController pObj : areas) {
            if (pObj.getPlayer() == player) return pObj;
        }
        return null;
    }

    public int getAreaCount() {
        return areas.size();
    }

    /**
     * 有区域的视频连续两次及以上无法显示时为true，此时需重建模板视图。
     */
    public boolean hasBusyArea() {
        for (PlayerController pObj : areas) {
            if (pObj.getRetryCount() >= 2) return true;
        }
        return false;
    }

    public void pauseAreas() {
        for (PlayerController pObj : areas) {
            pObj.pauseAll();
        }
    }

    public void resumeAreas() {
        for (PlayerController pObj : areas) {
            pObj.reloadContent();
        }
    }

    /**
     * 释放所有区域的视图与播放器，并清空区域列表（缓存的播放器保留）。
     */
    public void resetAllPlayers() {
        for (PlayerController pObj : areas) {
            pObj.releaseAll();
        }
        areas.clear();
    }

    /**
     * 释放所有区域及缓存的播放器。
     */
    public void releaseAreas() {
        resetAllPlayers();
        for (PlayerInterface player : pooledPlayers.values()) {
            player.release();
        }
        pooledPlayers.clear();
    }

    /**
     * 释放指定区域的播放器（如准备播放失败后），下次播放时重新创建。
     */
    public void clearArea(int id) {
        PlayerController pObj = findAreaById(id);
        if (pObj == null) return;
        pObj.releasePlayerAsync(null);
        releasePlayer(pObj.getId(), pObj.getScreenMode());
    }

    public void releasePlayer(int id, String area) {
        PlayerInterface player = pooledPlayers.remove(id + area);
        if (player != null) {
            player.release();
        }
    }

    /**
     * 在所有区域可见的网页视图（内容页与区域挂件页）中执行JS。
     */
    public void runJavascript(String js) {
        for (PlayerController pObj : areas) {
            WebAppView webView = pObj.getWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                webView.loadUrl("javascript:" + js);
            }
            webView = pObj.getSecondWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                webView.loadUrl("javascript:" + js);
            }
        }
    }

    public PlayerInterface getPlayer(Context context, int id, String area) {
        PlayerInterface player = pooledPlayers.get(id + area);
        if (player == null) {
            player = new SysMediaPlayer(context);
            pooledPlayers.put(id + area, player);
        }
        return player;
    }
}
