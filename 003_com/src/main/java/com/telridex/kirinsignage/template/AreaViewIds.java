/*
 * Maps an area letter to the resource id of the view that area uses for each kind of content.
 * Every lookup method finds the letter's position in areaLetters and reads the same position from
 * one id table. The tables must therefore stay in alphabetical order and parallel to the letters.
 * A name that is not exactly one of the 26 uppercase letters yields -1, and AreaObject uses the
 * results to rename the placeholder children of each inflated area.
 */
package com.telridex.kirinsignage.template;

import com.telridex.kirinsignage.R;

public class AreaViewIds
{
    /**
     * A letter's position here is its index into every id table: "A" is 0 and "Z" is 25. Matching
     * is exact and case-sensitive.
     */
    private static String[] areaLetters = {"A", "B", "C", "D", "E", "F", "G",
                                            "H", "I", "J", "K", "L", "M", "N",
                                            "O", "P", "Q", "R", "S", "T",
                                            "U", "V", "W", "X", "Y", "Z"};
    /**
     * Each table holds 26 ids in letter order. An entry moved out of place would give one area
     * another area's view id.
     */
    private static int[] layoutViewIds =    {R.id.layoutViewA, R.id.layoutViewB, R.id.layoutViewC, R.id.layoutViewD, R.id.layoutViewE, R.id.layoutViewF, R.id.layoutViewG,
                                            R.id.layoutViewH, R.id.layoutViewI, R.id.layoutViewJ, R.id.layoutViewK, R.id.layoutViewL, R.id.layoutViewM, R.id.layoutViewN,
                                            R.id.layoutViewO, R.id.layoutViewP, R.id.layoutViewQ, R.id.layoutViewR, R.id.layoutViewS, R.id.layoutViewT, R.id.layoutViewU,
                                            R.id.layoutViewV, R.id.layoutViewW, R.id.layoutViewX, R.id.layoutViewY,
                                            R.id.layoutViewZ};
    /**
     * Image view ids, in the same 26-entry order as the letters.
     */
    private static int[] imageViewIds =     {R.id.imageViewA, R.id.imageViewB, R.id.imageViewC, R.id.imageViewD, R.id.imageViewE, R.id.imageViewF, R.id.imageViewG,
                                            R.id.imageViewH, R.id.imageViewI, R.id.imageViewJ, R.id.imageViewK, R.id.imageViewL, R.id.imageViewM, R.id.imageViewN,
                                            R.id.imageViewO, R.id.imageViewP, R.id.imageViewQ, R.id.imageViewR, R.id.imageViewS, R.id.imageViewT, R.id.imageViewU,
                                            R.id.imageViewV, R.id.imageViewW, R.id.imageViewX, R.id.imageViewY,
                                            R.id.imageViewZ};
    /**
     * Texture-based video view ids, indexed like the letters.
     */
    private static int[] vidTextureViewIds ={R.id.vidTextureViewA, R.id.vidTextureViewB, R.id.vidTextureViewC, R.id.vidTextureViewD, R.id.vidTextureViewE, R.id.vidTextureViewF, R.id.vidTextureViewG,
                                            R.id.vidTextureViewH, R.id.vidTextureViewI, R.id.vidTextureViewJ, R.id.vidTextureViewK, R.id.vidTextureViewL, R.id.vidTextureViewM, R.id.vidTextureViewN,
                                            R.id.vidTextureViewO, R.id.vidTextureViewP, R.id.vidTextureViewQ, R.id.vidTextureViewR, R.id.vidTextureViewS, R.id.vidTextureViewT, R.id.vidTextureViewU,
                                            R.id.vidTextureViewV, R.id.vidTextureViewW, R.id.vidTextureViewX, R.id.vidTextureViewY,
                                            R.id.vidTextureViewZ};
    /**
     * Surface-based video view ids, indexed like the letters.
     */
    private static int[] vidSurfaceViewIds ={R.id.vidSurfaceViewA, R.id.vidSurfaceViewB, R.id.vidSurfaceViewC, R.id.vidSurfaceViewD, R.id.vidSurfaceViewE, R.id.vidSurfaceViewF, R.id.vidSurfaceViewG,
                                            R.id.vidSurfaceViewH, R.id.vidSurfaceViewI, R.id.vidSurfaceViewJ, R.id.vidSurfaceViewK, R.id.vidSurfaceViewL, R.id.vidSurfaceViewM, R.id.vidSurfaceViewN,
                                            R.id.vidSurfaceViewO, R.id.vidSurfaceViewP, R.id.vidSurfaceViewQ, R.id.vidSurfaceViewR, R.id.vidSurfaceViewS, R.id.vidSurfaceViewT, R.id.vidSurfaceViewU,
                                            R.id.vidSurfaceViewV, R.id.vidSurfaceViewW, R.id.vidSurfaceViewX, R.id.vidSurfaceViewY,
                                            R.id.vidSurfaceViewZ};
    private static int[] tvViewIds =        {R.id.tvViewA, R.id.tvViewB, R.id.tvViewC, R.id.tvViewD, R.id.tvViewE, R.id.tvViewF, R.id.tvViewG, R.id.tvViewH, R.id.tvViewI, R.id.tvViewJ, R.id.tvViewK,
                                            R.id.tvViewL, R.id.tvViewM, R.id.tvViewN, R.id.tvViewO, R.id.tvViewP, R.id.tvViewQ, R.id.tvViewR, R.id.tvViewS, R.id.tvViewT, R.id.tvViewU, R.id.tvViewV,
                                            R.id.tvViewW, R.id.tvViewX, R.id.tvViewY, R.id.tvViewZ};
    private static int[] webViewIds =       {R.id.webViewA, R.id.webViewB, R.id.webViewC, R.id.webViewD, R.id.webViewE,
                                            R.id.webViewF, R.id.webViewG, R.id.webViewH, R.id.webViewI, R.id.webViewJ, R.id.webViewK, R.id.webViewL, R.id.webViewM, R.id.webViewN,
                                            R.id.webViewO, R.id.webViewP, R.id.webViewQ, R.id.webViewR, R.id.webViewS, R.id.webViewT, R.id.webViewU, R.id.webViewV, R.id.webViewW,
                                            R.id.webViewX, R.id.webViewY, R.id.webViewZ};
    /**
     * Web widget ids are kept apart from the web view ids because AreaObject renames both
     * placeholders in the same area layout.
     */
    private static int[] webWidgetIds =     {R.id.webWidgetA, R.id.webWidgetB, R.id.webWidgetC, R.id.webWidgetD, R.id.webWidgetE,
                                            R.id.webWidgetF, R.id.webWidgetG, R.id.webWidgetH, R.id.webWidgetI, R.id.webWidgetJ, R.id.webWidgetK, R.id.webWidgetL, R.id.webWidgetM, R.id.webWidgetN,
                                            R.id.webWidgetO, R.id.webWidgetP, R.id.webWidgetQ, R.id.webWidgetR, R.id.webWidgetS, R.id.webWidgetT, R.id.webWidgetU, R.id.webWidgetV, R.id.webWidgetW,
                                            R.id.webWidgetX, R.id.webWidgetY, R.id.webWidgetZ};
    private static int[] otherViewIds =     {R.id.otherViewA, R.id.otherViewB, R.id.otherViewC, R.id.otherViewD, R.id.otherViewE,
                                            R.id.otherViewF, R.id.otherViewG, R.id.otherViewH, R.id.otherViewI, R.id.otherViewJ, R.id.otherViewK, R.id.otherViewL, R.id.otherViewM, R.id.otherViewN,
                                            R.id.otherViewO, R.id.otherViewP, R.id.otherViewQ, R.id.otherViewR, R.id.otherViewS, R.id.otherViewT, R.id.otherViewU, R.id.otherViewV, R.id.otherViewW,
                                            R.id.otherViewX, R.id.otherViewY, R.id.otherViewZ};
    /**
     * Linear search over the 26 letters. Null, empty, lowercase or multi-character names such as
     * "a" or "AB" give -1, as does a null letter table.
     */
    private static int indexOfArea(String area){
        if(areaLetters==null || area==null || area.isEmpty()) return -1;
        for(int i=0;i<areaLetters.length;i++){
            if(area.equals(areaLetters[i])) return i;
        }
        return -1;
    }
    /**
     * Example: "C" gives index 2 and so R.id.layoutViewC, while "c" gives -1. The upper-bound
     * check keeps a table shorter than the letter list from throwing.
     */
    public static int layoutViewId(String area)
    {
        int index = indexOfArea(area);
        if(index>=0 && index<layoutViewIds.length) return layoutViewIds[index];
        return -1;
    }
    /**
     * Same index lookup against the image table; "A" gives R.id.imageViewA.
     */
    public static int imageViewId(String area) {
        int index = indexOfArea(area);
        if(index>=0 && index<imageViewIds.length) return imageViewIds[index];
        return -1;
    }
    /**
     * Same lookup against the table for views of other kinds; an unknown name gives -1.
     */
    public static int otherViewId(String area) {
        int index = indexOfArea(area);
        if(index>=0 && index<otherViewIds.length) return otherViewIds[index];
        return -1;
    }
    /**
     * Example: "Z" is index 25 and gives R.id.vidSurfaceViewZ.
     */
    public static int vidSurfaceViewId(String area) {
        int index = indexOfArea(area);
        if(index>=0 && index<vidSurfaceViewIds.length) return vidSurfaceViewIds[index];
        return -1;
    }
    /**
     * AreaObject sets this id on the vidTextureViewXXX placeholder.
     */
    public static int vidTextureViewId(String area) {
        int index = indexOfArea(area);
        if(index>=0 && index<vidTextureViewIds.length) return vidTextureViewIds[index];
        return -1;
    }
    /**
     * Web view id for the letter, or -1 when the letter is unknown.
     */
    public static int webViewId(String area) {
        int index = indexOfArea(area);
        if(index>=0 && index<webViewIds.length) return webViewIds[index];
        return -1;
    }
    /**
     * Same lookup as webViewId but against the widget table; unknown names give -1.
     */
    public static int webWidgetId(String area) {
        int index = indexOfArea(area);
        if(index>=0 && index<webWidgetIds.length) return webWidgetIds[index];
        return -1;
    }
}
