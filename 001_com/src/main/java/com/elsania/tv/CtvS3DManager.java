/*
 * Exposes the TV platform's stereoscopic 3D settings through one process-wide object that forwards
 * every call to the platform TvS3DManager singleton. getInstance builds the wrapper lazily, and
 * its constructor fetches the platform manager into a static field. Each getter and setter then
 * passes its argument and result straight through, with no checks or caching. The int constants
 * name codes for several separate settings, and each family is numbered on its own.
 */
package com.elsania.tv;

import com.telteren.android.tv.TvS3DManager;
import com.telteren.android.tvapi.common.vo.EnumThreeDVideo3DTo2D;
import com.telteren.android.tvapi.common.vo.EnumThreeDVideoLrViewSwitch;

public class CtvS3DManager {

    private static final String TAG = "CtvS3DManager";

    /**
     * Shared by all calls and assigned only in the constructor, so it is non-null once getInstance
     * has returned. The forwarding methods dereference it without a null check.
     */
    private static TvS3DManager mTvS3DMgr;

    /**
     * This is volatile so that a thread reading a non-null value outside the lock also sees the
     * constructor's earlier write to mTvS3DMgr.
     */
    private static volatile CtvS3DManager mInstance;

    // 3D to 2D modes
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_SIDE_BY_SIDE = 1;
    /**
     * The 3D-to-2D codes skip some numbers, and LINE_ALTERNATIVE (4), AUTO (6), CHECK_BOARD (7)
     * and PIXEL_ALTERNATIVE (8) are declared further down. Frame alternative is 5 here, 6 as a
     * TYPE_ code and 9 as a DISPLAY_FORMAT_ code, so a value only makes sense with the setter of
     * its own family.
     */
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_TOP_BOTTOM = 2;
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_FRAME_PACKING = 3;
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_FRAME_ALTERNATIVE = 5;

    // 3D display types and formats
    public static final int THREE_DIMENSIONS_TYPE_SIDE_BY_SIDE_HALF = 1;
    public static final int THREE_DIMENSIONS_TYPE_TOP_BOTTOM = 2;
    public static final int THREE_DIMENSIONS_TYPE_FRAME_PACKING_1080P = 3;
    public static final int THREE_DIMENSIONS_TYPE_FRAME_PACKING_720P = 4;
    public static final int THREE_DIMENSIONS_TYPE_FIELD_ALTERNATIVE = 7;
    /**
     * DISPLAY_FORMAT_ codes run 0 to 9 and are interleaved with TYPE_ codes that reuse the same
     * numbers. For example, 8 is both THREE_DIMENSIONS_TYPE_CHECK_BORAD and
     * DISPLAY_FORMAT_PIXEL_ALTERNATIVE, so check the prefix before passing a value on.
     */
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_NONE = 0;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_SIDE_BY_SIDE = 1;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_TOP_BOTTOM = 2;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_FRAME_PACKING = 3;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_LINE_ALTERNATIVE = 4;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_2DTO3D = 5;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_AUTO = 6;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_CHECK_BOARD = 7;
    public final static int THREE_DIMENSIONS_TYPE_CHECK_BORAD = 8;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_PIXEL_ALTERNATIVE = 8;
    public final static int THREE_DIMENSIONS_DISPLAY_FORMAT_FRAME_ALTERNATIVE = 9;
    public final static int THREE_DIMENSIONS_TYPE_2DTO3D = 9;
    public final static int THREE_DIMENSIONS_TYPE_DUALVIEW = 10;
    public final static int THREE_DIMENSIONS_TYPE_FRAME_ALTERNATIVE = 6;
    public final static int THREE_DIMENSIONS_TYPE_LINE_ALTERNATIVE = 5;
    public final static int THREE_DIMENSIONS_TYPE_NONE = 0;
    public final static int THREE_DIMENSIONS_TYPE_PIXEL_ALTERNATIVE = 11;
    //<>lr view switch not exchange.
    public static final int THREE_DIMENSIONS_VIDEO_LRVIEWSWITCH_NOTEXCHANGE = 0;
    //<>lr view switch exchange.
    public static final int THREE_DIMENSIONS_VIDEO_LRVIEWSWITCH_EXCHANGE = 1;


    /**
     * Output aspect codes run 0 to 2.
     */
    public static final int THREE_DIMENSIONS_VIDEO_3DOUTPUTASPECT_FULLSCREEN = 0;
    public static final int THREE_DIMENSIONS_VIDEO_3DOUTPUTASPECT_CENTER = 1;
    public static final int THREE_DIMENSIONS_VIDEO_3DOUTPUTASPECT_AUTOADAPTED = 2;

    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_NONE = 0;
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_AUTO = 6;
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_CHECK_BOARD = 7;
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_LINE_ALTERNATIVE = 4; //by Line
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_PIXEL_ALTERNATIVE = 8; // by Pixel

    // Set 3D Auto Start
    public static final int THREE_DIMENSIONS_VIDEO_AUTOSTART_OFF = 0;
    public static final int THREE_DIMENSIONS_VIDEO_AUTOSTART_2D = 1;
    public static final int THREE_DIMENSIONS_VIDEO_AUTOSTART_3D = 2;

    // self adaptive detect
    public static final int THREE_DIMENSIONS_VIDEO_SELF_ADAPTIVE_DETECT_OFF = 0;
    public static final int THREE_DIMENSIONS_VIDEO_SELF_ADAPTIVE_DETECT_RIGHT_NOW = 1;
    public static final int THREE_DIMENSIONS_VIDEO_SELF_ADAPTIVE_DETECT_WHEN_SOURCE_CHANGE = 2;
    public static final int THREE_DIMENSIONS_VIDEO_SELF_ADAPTIVE_DETECT_REALTIME = 3;

    /**
     * This pair is declared apart from the detect modes above and defines only off (0) and right
     * now (1).
     */
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_SELF_ADAPTIVE_DETECT_OFF = 0;
    public static final int THREE_DIMENSIONS_VIDEO_3DTO2D_SELF_ADAPTIVE_DETECT_RIGHT_NOW = 1;

    /**
     * Being private, this runs only through getInstance. The null check means the platform manager
     * is fetched at most once.
     */
    private CtvS3DManager() {
        if (mTvS3DMgr == null)
            mTvS3DMgr = TvS3DManager.getInstance();
    }

    /**
     * Double-checked locking. The unlocked test skips the lock after the first call, and the
     * second test inside the lock stops two racing threads from each constructing an instance.
     */
    public static CtvS3DManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvS3DManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvS3DManager();
                }
            }
        }
        return mInstance;
    }

    public int get3DDepthMode() {
        int result = mTvS3DMgr.get3DDepthMode();
        return result;
    }

    public int get3DTo2DDisplayMode() {
        int result = mTvS3DMgr.get3DTo2DDisplayMode();
        return result;
    }

    public int get3dDisplayFormat() {
        return mTvS3DMgr.get3dDisplayFormat();
    }

    /**
     * This enum-typed getter is deprecated and returns the platform's enum without mapping it to
     * any of the int codes.
     */
    @Deprecated
    public EnumThreeDVideo3DTo2D getDisplay3DTo2DMode() {
        return mTvS3DMgr.getDisplay3DTo2DMode();
    }

    @Deprecated
    public EnumThreeDVideoLrViewSwitch getLrViewSwitch() {
        return mTvS3DMgr.getLrViewSwitch();
    }

    public int getThreeDVideoLrViewSwitch() {
        int result = mTvS3DMgr.getThreeDVideoLrViewSwitch();
        return result;
    }

    public int getThreeDVideoOutputAspectMode() {
        int result = mTvS3DMgr.getThreeDVideoOutputAspectMode();
        return result;
    }

    /**
     * Setters return whatever boolean the platform manager reports. No range check is made here,
     * so an out-of-range code reaches the platform as given.
     */
    public boolean set3DDepthMode(int mode3DDepth) {
        boolean bRet = mTvS3DMgr.set3DDepthMode(mode3DDepth);
        return bRet;
    }

    @Deprecated
    public boolean set3DTo2D(EnumThreeDVideo3DTo2D mode) {
        return mTvS3DMgr.set3DTo2D(mode);
    }

    public boolean set3DTo2DDisplayMode(int displayMode) {
        boolean bRet = mTvS3DMgr.set3DTo2DDisplayMode(displayMode);
        return bRet;
    }

    public boolean set3dDisplayFormat(int format) {
        return mTvS3DMgr.set3dDisplayFormat(format);
    }

    /**
     * Unlike set3dDisplayFormat, this returns nothing, so the caller gets no success result back.
     */
    public void setDisplayFormatForUI(int format) {
        mTvS3DMgr.setDisplayFormatForUI(format);
    }

    @Deprecated
    public boolean setLrViewSwitch(EnumThreeDVideoLrViewSwitch etdvlvs) {
        return mTvS3DMgr.setLrViewSwitch(etdvlvs);
    }

    /**
     * The LRVIEWSWITCH constants name 0 (not exchanged) and 1 (exchanged), and the argument is
     * forwarded without a check.
     */
    public boolean setThreeDVideoLrViewSwitch(int LrViewSwitchMode) {
        boolean bRet = mTvS3DMgr.setThreeDVideoLrViewSwitch(LrViewSwitchMode);
        return bRet;
    }

    public boolean setThreeDVideoOutputAspectMode(int outputAspectMode) {
        boolean bRet = mTvS3DMgr.setThreeDVideoOutputAspectMode(outputAspectMode);
        return bRet;
    }

}
