/*
 * Stand-in for the Mstar TV firmware API com.telteren.android.tvapi.common.TvManager (vendor TV middleware,
 * can't be had here): the picture manager answers the panel size with the display's size.
 */
package com.telteren.android.tvapi.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.vo.EnumScalerWindow;
import com.telteren.android.tvapi.common.vo.PanelProperty;
import com.telteren.android.tvapi.common.vo.VideoWindowType;
import com.telridex.stubs.StubCalls;

public class TvManager {

    private static TvManager instance;
    private final PictureManager pictureManager = new PictureManager();

    public static synchronized TvManager getInstance() {
        if (instance == null) {
            instance = new TvManager();
        }
        return instance;
    }

    public PictureManager getPictureManager() {
        return pictureManager;
    }

    private final PlayerManager playerManager = new PlayerManager();

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    /** The TV player: the surface the input source is shown on (recorded in StubCalls). */
    public static class PlayerManager {
        public void setDisplay(android.view.SurfaceHolder holder) throws TvCommonException {
            StubCalls.record("TvManager.PlayerManager.setDisplay", holder);
        }
    }

    public static class PictureManager {
        public PanelProperty getPanelWidthHeight() {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            PanelProperty pp = new PanelProperty();
            pp.width = dm.widthPixels;
            pp.height = dm.heightPixels;
            return pp;
        }

        public void selectWindow(EnumScalerWindow window) {
            StubCalls.record("TvManager.PictureManager.selectWindow", window);
        }

        public void setDisplayWindow(VideoWindowType windowType) {
            StubCalls.record("TvManager.PictureManager.setDisplayWindow", windowType);
        }

        public void scaleWindow() {
            StubCalls.record("TvManager.PictureManager.scaleWindow");
        }
    }
}
