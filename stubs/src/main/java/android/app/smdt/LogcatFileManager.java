/*
 * Stand-in for the SMDT firmware SDK's android.app.smdt.LogcatFileManager (its logcat-to-file helper);
 * SmdtManager only hands out the instance, and no caller uses a member.
 */
package android.app.smdt;

public class LogcatFileManager {

    private static LogcatFileManager instance;

    public static synchronized LogcatFileManager getInstance() {
        if (instance == null) {
            instance = new LogcatFileManager();
        }
        return instance;
    }
}
