/*
 * Stand-in for the TniuDs firmware SDK's android.os.tniuds.LogcatFileManager (its logcat-to-file helper);
 * TniuDsManager only hands out the instance, and no caller uses a member.
 */
package android.os.tniuds;

public class LogcatFileManager {

    private static LogcatFileManager instance;

    public static synchronized LogcatFileManager getInstance() {
        if (instance == null) {
            instance = new LogcatFileManager();
        }
        return instance;
    }
}
