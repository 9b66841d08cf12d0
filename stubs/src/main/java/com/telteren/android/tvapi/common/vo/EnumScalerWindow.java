/*
 * Stand-in for the Mstar TV firmware API's com.telteren.android.tvapi.common.vo.EnumScalerWindow (scaler window enum).
 */
package com.telteren.android.tvapi.common.vo;

public enum EnumScalerWindow {
    E_MAIN_WINDOW,
    E_SUB_WINDOW
}
