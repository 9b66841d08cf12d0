/*
 * Localizes placeholder tags in text: each tag is a string resource's entry name between hash
 * signs, and replaceResourceTags swaps it for that resource's text in the current locale, so
 * "#BUS_GOTO#" becomes the R.string.BUS_GOTO string.
 */
package com.telridex.kirinsignage.helper;

import android.content.Context;

import com.telridex.kirinsignage.R;

public class PlaceholderText {
    /**
     * Only these resources are substituted; a tag naming any other resource stays in the text
     * unchanged.
     */
    private static final int[]  resourceIds = {
            R.string.am,
            R.string.pm,
            R.string.Sunday,
            R.string.Monday,
            R.string.Tuesday,
            R.string.Wednesday,
            R.string.Thursday,
            R.string.Friday,
            R.string.Saturday,
            R.string.BUS_GOTO,
            R.string.BUS_FIRST,
            R.string.BUS_LAST,
            R.string.BUS_RD,
            R.string.BUS_NEXTSTATION,
            R.string.BUS_TERMINUS,
            R.string.BUS_LINE,
            R.string.BUS_ARRIVE,
            R.string.BUS_ARRIVED
    };

    public static String replaceResourceTags(Context context, String bustext) {
        String newBustext = bustext;
        for (int i = 0; i < resourceIds.length; i++) {
            newBustext = newBustext.replaceAll("#" + context.getResources().getResourceEntryName(resourceIds[i]) + "#", context.getString(resourceIds[i]));
        }
        return newBustext;
    }
}
