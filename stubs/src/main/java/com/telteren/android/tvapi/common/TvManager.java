/*
 * Stand-in for the Mstar TV firmware API com.telteren.android.tvapi.common.TvManager (vendor TV middleware,
 * can't be had here): the picture manager answers the panel size with the display's size.
 */
package com.telteren.android.tvapi.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.telteren.android.tvapi.common.vo.PanelProperty;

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

    public static class PictureManager {
        public PanelProperty getPanelWidthHeight() {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            PanelProperty pp = new PanelProperty();
            pp.width = dm.widthPixels;
            pp.height = dm.heightPixels;
            return pp;
        }
    }
}
