package com.elsania.tv;

import com.telteren.android.tv.TvMhlManager;

/**
 * The<code>CtvMhlManager</code> class is used to query/configure MHL.<br>
 * <ul>
 * <li>Auto switch port selection to MHL port when MHL connect</li>
 * <li>Get MHL status</li>
 * </ul>
 * <p>
 * To gain an instance of CtvMhlManager, this method shall be used:<br>
 * <br>
 *
 * <code>
 *     CtvMhlManager manager = CtvMhlManager.getInstance();
 * </code><br>
 *
 */

public class CtvMhlManager {

    private static final String TAG = "CtvMhlManager";
    private static volatile CtvMhlManager mInstance;
    private static TvMhlManager mTvMhlManager;

    /**
     * Instantiates a new tv mhl manager.
     */
    private CtvMhlManager() {
        // The underlying manager is static and fetched only while still null. Any later
        // CtvMhlManager reuses it rather than fetching again.
        if (null == mTvMhlManager) {
            mTvMhlManager = TvMhlManager.getInstance();
        }
    }

    /**
     * Get instance of CtvMhlManager.<br>
     *
     * @return Instance of CtvMhlManager
     */
    public static CtvMhlManager getInstance() {
        // After the first call, the cached instance is returned without locking. All calls share
        // the one TvMhlManager.
        if (null == mInstance) {
            synchronized (CtvMhlManager.class) {
                if (null == mInstance) {
                    mInstance = new CtvMhlManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Get status of Cbus
     *
     * @return true : enable CBus false : disable CBus
     *
     */
    public boolean CbusStatus() {
        return mTvMhlManager.CbusStatus();
    }

    /**
     * Get enable status of auto source switch to MHL
     *
     * @return enable auto source switch
     *
     */
    public boolean getAutoSwitch() {
        return mTvMhlManager.getAutoSwitch();
    }


    /**
     * Set enable status of auto source switch to MHL
     *
     * @param en enable auto source switch
     */
    public void setAutoSwitch(boolean en) {
        // This class keeps no copy of the flag. getAutoSwitch asks the underlying manager each
        // time.
        mTvMhlManager.setAutoSwitch(en);
    }
}
