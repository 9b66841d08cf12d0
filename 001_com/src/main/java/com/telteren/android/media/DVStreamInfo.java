/*
 * Exposes a native library's DV stream settings to Java. Each getter forwards straight to a native
 * method. Each of the three setters first checks its argument against the public constants, then
 * stores it in the matching field and passes it to native code. The level, profile and stream-type
 * constants are distinct powers of two, with zero as the unsupported or null value. Setters report
 * their outcome through the nested status enum.
 */
package com.telteren.android.media;

public final class DVStreamInfo {

    static {
        // Runs once when the class is initialised, before any native method can be reached; if the
        // library cannot be found, initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("dvstreaminfo_jni");
    }

    private static final String TAG = "DVStreamInfo";
    private static final boolean LOGD = true;

    /**
     * Each nonzero level is a single bit, so several levels can be OR-ed into one int, for example
     * HD24 | FHD24 = 5.
     */
    public static final int DV_STREAM_LEVEL_ID_UNSUPPORTED = 0;
    public static final int DV_STREAM_LEVEL_ID_HD24 = 1;
    public static final int DV_STREAM_LEVEL_ID_HD30 = 2;
    public static final int DV_STREAM_LEVEL_ID_FHD24 = 4;
    public static final int DV_STREAM_LEVEL_ID_FHD30 = 8;
    public static final int DV_STREAM_LEVEL_ID_FHD60 = 16;
    public static final int DV_STREAM_LEVEL_ID_UHD24 = 32;
    public static final int DV_STREAM_LEVEL_ID_UHD30 = 64;
    public static final int DV_STREAM_LEVEL_ID_UHD48 = 128;
    public static final int DV_STREAM_LEVEL_ID_UHD60 = 256;

    public static final int DV_STREAM_PROFILE_ID_UNSUPPORTED = 0;
    public static final int DV_STREAM_PROFILE_ID_DVAV_PER = 1;
    public static final int DV_STREAM_PROFILE_ID_DVAV_PEN = 2;
    public static final int DV_STREAM_PROFILE_ID_DVHE_DER = 4;
    public static final int DV_STREAM_PROFILE_ID_DVHE_DEN = 8;
    public static final int DV_STREAM_PROFILE_ID_DVHE_DTR = 16;
    public static final int DV_STREAM_PROFILE_ID_DVHE_STN = 32;
    public static final int DV_STREAM_PROFILE_ID_DVHE_DTH = 64;

    public static final int DV_STREAM_STREAM_TYPE_NULL = 0;
    public static final int DV_STREAM_STREAM_TYPE_DV = 1;
    public static final int DV_STREAM_STREAM_TYPE_SDR = 2;
    public static final int DV_STREAM_STREAM_TYPE_HDR10 = 4;

    /**
     * Defaults are stream type 0 (NULL), profile 4 (DVHE_DER) and level 2 (HD30); only the setters
     * below change them.
     */
    private int mInputStreamType = 0;
    private int mInputDVStreamProfile = 4;
    private int mInputDVStreamLevel = 2;

    /**
     * The constants are listed in ascending order; the profile and stream-type lists leave out
     * zero, while the level list begins with it.
     */
    private final int[] mDVProfileIdMap = {
        DV_STREAM_PROFILE_ID_DVAV_PER, DV_STREAM_PROFILE_ID_DVAV_PEN,
        DV_STREAM_PROFILE_ID_DVHE_DER, DV_STREAM_PROFILE_ID_DVHE_DEN,
        DV_STREAM_PROFILE_ID_DVHE_DTR, DV_STREAM_PROFILE_ID_DVHE_STN,
        DV_STREAM_PROFILE_ID_DVHE_DTH};

    private final int[] mDVLevelIdMap = {
        DV_STREAM_LEVEL_ID_UNSUPPORTED, DV_STREAM_LEVEL_ID_HD24,
        DV_STREAM_LEVEL_ID_HD30, DV_STREAM_LEVEL_ID_FHD24,
        DV_STREAM_LEVEL_ID_FHD30, DV_STREAM_LEVEL_ID_FHD60,
        DV_STREAM_LEVEL_ID_UHD24, DV_STREAM_LEVEL_ID_UHD30,
        DV_STREAM_LEVEL_ID_UHD48, DV_STREAM_LEVEL_ID_UHD60};

    private final int[] mStreamTypeMap = {
        DV_STREAM_STREAM_TYPE_DV, DV_STREAM_STREAM_TYPE_SDR,
        DV_STREAM_STREAM_TYPE_HDR10};

    public DVStreamInfo() { }

    private final native int native_getDVLevel();

    private final native int native_getDVProfile();

    private final native int native_getStreamType();

    private final native int native_getSupportedDVLevels(int dvProfileId);

    private final native int native_getSupportedDVProfiles();

    private final native int native_getSupportedStreamTypes();

    private final native int native_setDVLevel(int level);

    private final native int native_setDVProfile(int profile);

    private final native int native_setStreamType(int streamType);

    public enum DVStatusCodes {

        /**
         * Each constant carries a fixed int code, from 0 for success to 3 for a bad stream type.
         */
        DV_STATUS_SUCCESS(0),
        DV_ERR_UNSUPPORTED_PROFILE(1),
        DV_ERR_UNSUPPORTED_LEVEL(2),
        DV_ERR_UNSUPPORTED_STREAM_TYPE(3);

        private int status;

        private DVStatusCodes(int status) {
            this.status = status;
        }
    } ;

    public int getDVLevel() {
        return native_getDVLevel();
    }

    public int getDVProfile() {
        return native_getDVProfile();
    }

    public int getStreamType() {
        return native_getStreamType();
    }

    /**
     * The profile id is passed through unchanged, so the result depends on which profile the
     * caller names.
     */
    public int getSupportedDVLevels(int profile) {
        return native_getSupportedDVLevels(profile);
    }

    public int getSupportedDVProfiles() {
        return native_getSupportedDVProfiles();
    }

    public int getSupportedStreamTypes() {
        return native_getSupportedStreamTypes();
    }

    public DVStatusCodes setDVLevel(int level) {
        // The argument must equal one of the ten level constants exactly, and 0 (UNSUPPORTED) is
        // accepted. A combined value such as 3 fails the check, so the method returns an error and
        // leaves the field and native state untouched.
        if (level != DV_STREAM_LEVEL_ID_UNSUPPORTED &&
            level != DV_STREAM_LEVEL_ID_HD24 &&
            level != DV_STREAM_LEVEL_ID_HD30 &&
            level != DV_STREAM_LEVEL_ID_FHD24 &&
            level != DV_STREAM_LEVEL_ID_FHD30 &&
            level != DV_STREAM_LEVEL_ID_FHD60 &&
            level != DV_STREAM_LEVEL_ID_UHD24 &&
            level != DV_STREAM_LEVEL_ID_UHD30 &&
            level != DV_STREAM_LEVEL_ID_UHD48 &&
            level != DV_STREAM_LEVEL_ID_UHD60) {
            return DVStatusCodes.DV_ERR_UNSUPPORTED_LEVEL;
        }

        // The field is set before the native call, and success here means only that the value
        // passed the check above.
        mInputDVStreamLevel = level;
        native_setDVLevel(level);
        return DVStatusCodes.DV_STATUS_SUCCESS;
    }

    public DVStatusCodes setDVProfile(int profile) {
        // The same exact-match rule applies here, with 0 accepted; for example, 4 (DVHE_DER)
        // passes, while 6 is rejected.
        if (profile != DV_STREAM_PROFILE_ID_UNSUPPORTED &&
            profile != DV_STREAM_PROFILE_ID_DVAV_PER &&
            profile != DV_STREAM_PROFILE_ID_DVAV_PEN &&
            profile != DV_STREAM_PROFILE_ID_DVHE_DER &&
            profile != DV_STREAM_PROFILE_ID_DVHE_DEN &&
            profile != DV_STREAM_PROFILE_ID_DVHE_DTR &&
            profile != DV_STREAM_PROFILE_ID_DVHE_STN &&
            profile != DV_STREAM_PROFILE_ID_DVHE_DTH) {
            return DVStatusCodes.DV_ERR_UNSUPPORTED_PROFILE;
        }

        mInputDVStreamProfile = profile;
        native_setDVProfile(profile);
        return DVStatusCodes.DV_STATUS_SUCCESS;
    }

    public DVStatusCodes setStreamType(int streamType) {
        // Unlike the level and profile setters, this one rejects 0 (NULL), so only 1, 2 or 4 reach
        // the field and native code.
        if (streamType != DV_STREAM_STREAM_TYPE_DV &&
            streamType != DV_STREAM_STREAM_TYPE_SDR &&
            streamType != DV_STREAM_STREAM_TYPE_HDR10) {
            return DVStatusCodes.DV_ERR_UNSUPPORTED_STREAM_TYPE;
        }

        mInputStreamType = streamType;
        native_setStreamType(streamType);
        return DVStatusCodes.DV_STATUS_SUCCESS;
    }
}
