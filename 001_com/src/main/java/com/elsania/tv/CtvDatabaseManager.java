/*
 * Keeps the platform DatabaseManager from TvManager behind a lazily created singleton and exposes
 * one call that marks the database dirty. That call turns the platform TvCommonException into a
 * CtvCommonException.
 */
package com.elsania.tv;

import com.elsania.tv.common.exception.CtvCommonException;
import com.telteren.android.tvapi.common.DatabaseManager;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;

public final class CtvDatabaseManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CtvDatabaseManager mInstance = null;
    private static DatabaseManager mTvApiDataBaseMgr;
    private static final String TAG = "CtvDatabaseManager";

    private CtvDatabaseManager() {
        if(mTvApiDataBaseMgr == null) {
            mTvApiDataBaseMgr = TvManager.getInstance().getDatabaseManager();
        }
    }

    /**
     * The unlocked check skips synchronization after creation; the locked recheck lets only one
     * racing thread construct.
     */
    public static CtvDatabaseManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvDatabaseManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvDatabaseManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The pass value is forwarded unchanged; on failure the new exception carries a fixed message
     * and is not given the original as its cause.
     */
    public final void setDatabaseDirtyByApplication(short dwDirtyPass) throws CtvCommonException {
        String msg;
        msg = "setDatabaseDirtyByApplication, pass: "+dwDirtyPass;
        try {
            mTvApiDataBaseMgr.setDatabaseDirtyByApplication(dwDirtyPass);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }
}
