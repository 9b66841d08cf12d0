/*
 * Stand-in for the SMDT firmware SDK's android.app.smdt.util.MethodUtil: the name of its system service and the
 * debug levels of sys_printApiDebug. The service name is the SDK's; a test registers the firmware service under it.
 */
package android.app.smdt.util;

public class MethodUtil {
    public static final String SERVICENAME = "smdtservice";
    public static final int DEBUG_LEVEL1 = 1;
    public static final int DEBUG_LEVEL2 = 2;
    public static final int DEBUG_LEVEL3 = 3;
}
