/*
 * Stand-in for the Mstar TV firmware API's com.telteren.android.tvapi.common.vo.TvOsType (its input-source enum).
 */
package com.telteren.android.tvapi.common.vo;

public class TvOsType {

    public enum EnumInputSource {
        E_INPUT_SOURCE_VGA,
        E_INPUT_SOURCE_ATV,
        E_INPUT_SOURCE_CVBS,
        E_INPUT_SOURCE_HDMI,
        E_INPUT_SOURCE_HDMI2,
        E_INPUT_SOURCE_HDMI3,
        E_INPUT_SOURCE_HDMI4,
        E_INPUT_SOURCE_DTV
    }
}
