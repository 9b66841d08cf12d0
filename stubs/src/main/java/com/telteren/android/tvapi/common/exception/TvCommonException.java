/*
 * Stand-in for the Mstar TV firmware API's com.telteren.android.tvapi.common.exception.TvCommonException (the
 * checked exception its managers throw).
 */
package com.telteren.android.tvapi.common.exception;

public class TvCommonException extends Exception {
    public TvCommonException(String message) {
        super(message);
    }
}
