/*
 * Stand-in for the Mstar TV firmware API's com.telteren.android.tvapi.common.vo.PanelProperty (panel size).
 */
package com.telteren.android.tvapi.common.vo;

public class PanelProperty {
    public int width;
    public int height;
}
