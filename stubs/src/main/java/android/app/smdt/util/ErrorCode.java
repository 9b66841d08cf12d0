/*
 * Stand-in for the SMDT firmware SDK's android.app.smdt.util.ErrorCode: the result codes of its API calls.
 */
package android.app.smdt.util;

public class ErrorCode {
    public static final int RET_API_OK = 0;
    public static final int RET_API_ERR_NG = -1;
    public static final int RET_API_ERR_EXCEPTION = -2;
}
