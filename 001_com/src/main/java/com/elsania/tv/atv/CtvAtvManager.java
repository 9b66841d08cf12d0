/*
 * Lazily builds one shared instance that caches the ATV player and scan manager fetched from
 * AtvManager, so callers reuse the first non-null handle of each instead of asking AtvManager
 * again.
 */
package com.elsania.tv.atv;

import com.telteren.android.tvapi.atv.AtvManager;
import com.telteren.android.tvapi.atv.AtvPlayer;
import com.telteren.android.tvapi.atv.AtvScanManager;

/**
 * Description:A manager class which keeps the important object for ATV like player manager and
 * scan manager.
 */
public class CtvAtvManager {
    private static final String TAG = CtvAtvManager.class.getSimpleName();
    static volatile CtvAtvManager mInstance;

    private static AtvPlayer mCtvAtvPlayer = null;
    private static AtvScanManager mCtvAtvScanMgr = null;

    public static CtvAtvManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvAtvManager.class) {
                // The second check stops a thread that waited on the lock from creating another
                // instance; volatile on mInstance makes the finished object visible to readers
                // that skip the lock.
                if (mInstance == null) {
                    mInstance = new CtvAtvManager();
                }
            }
        }
        return mInstance;
    }

    private CtvAtvManager() { }

    public AtvPlayer getAtvPlayerManager() {
        if(null == mCtvAtvPlayer) {
            mCtvAtvPlayer = AtvManager.getAtvPlayerManager();
        }
        return mCtvAtvPlayer;
    }

    public AtvScanManager getAtvScanManager() {
        if (null == mCtvAtvScanMgr) {
            mCtvAtvScanMgr =  AtvManager.getAtvScanManager();
        }
        return mCtvAtvScanMgr;
    }
}
