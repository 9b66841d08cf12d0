/*
 * Chooses a writable base directory for the app's files, writes byte arrays to disk and reads the
 * package version. getBaseDir falls through the save target, external storage, the private dir and
 * finally "." in that order. External candidates are checked by isDirWritable, which writes and
 * deletes a small file through saveBytesToFile and caches the result for each path.
 */
package melvirex.Core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.prefs.SaveTargetConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class AppPrefs {
    /**
     * Computed once at class initialization; if AppContext.context is still null then, the
     * private-dir step is skipped, and later context changes do not update it.
     */
    public static final String TEMP_DIR = getBaseDir() + "/tmp/";
    /**
     * Created on the first probe; after that a path is answered from here without touching the
     * disk again.
     */
    private static HashMap<String, Boolean> writableCache;

    /**
     * Tries the save target, then external storage, then the private dir, then "."; a null or
     * empty result moves on to the next. For example, "/mnt/sdcard" becomes "/mnt/sdcard/.melvirex".
     */
    public static String getBaseDir() {
        //Try (1) Get SaveTarget
        String baseDir = SaveTargetConfig.getSaveTarget();
        //Try (2) Get ExternalDir
        if (baseDir == null || baseDir.equals(""))
            baseDir = getExternalDir();
        //Try (3) Get PrivateDir
        if (baseDir == null || baseDir.equals(""))
            baseDir = getPrivateDir();
        //Default
        if (baseDir == null || baseDir.equals(""))
            baseDir = ".";
        return baseDir + "/.melvirex";
    }

    public static String getExternalDir()
    {
        //mounted="mounted"
        String mounted= android.os.Environment.MEDIA_MOUNTED;
        String extdir=null;
        // The platform path is used only while storage reports mounted; otherwise the
        // EXTERNAL_STORAGE environment variable is tried.
        if (mounted.equals(Environment.getExternalStorageState()))
            extdir = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (extdir == null || extdir.equals(""))
            extdir = System.getenv("EXTERNAL_STORAGE");

        // Each candidate must pass a real write-and-delete probe; returning null lets getBaseDir
        // move on to the private dir.
        if(isDirWritable(extdir))
            return extdir;
        if(isDirWritable("/mnt/sdcard"))
            return "/mnt/sdcard";
        return null;
    }

    public static String getPrivateDir()
    {
        // There is no private dir without a context set through AppContext.
        if (AppContext.context != null) {
            return AppContext.context.getDir("private", Context.MODE_PRIVATE).getAbsolutePath();
        }
        return null;
    }

    public static int getVersionCode(Context cx)
    {
        // Stays -1 if the package manager cannot resolve this package's own name.
        int code = -1;
        PackageManager manager = cx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(cx.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }

    public static String getVersionName(Context cx)
    {
        // Stays empty if the lookup throws NameNotFoundException.
        String name = "";
        PackageManager manager = cx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(cx.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }

    public static void saveBytesToFile(String fname, byte[] data)
    {
        // A null or empty name, or null data, writes nothing and logs nothing.
        if (fname == null || fname.isEmpty() || data == null)
            return;

        FileOutputStream fis = null;
        try {
            File f = new File(fname);
            // Missing parent directories are created first; if that fails, opening the stream
            // throws FileNotFoundException, which is logged below.
            if(f.getParentFile().exists() == false){
                f.getParentFile().mkdirs();
            }

            fis = new FileOutputStream(f);
            fis.write(data);
            fis.flush();
        } catch (FileNotFoundException e) {
            ResultCallback.log(AppPrefs.class, "saveDataToFile...FileNotFoundException...fname="+fname);
        } catch (IOException e) {
            ResultCallback.logException(e);
        } finally {
            // Closing in finally releases the handle even when write or flush failed.
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                ResultCallback.logException(e);
            }
        }
    }

    public static boolean isDirWritable(String bpath)
    {
        boolean bRes = false;
        // A path once judged unwritable keeps that answer for the life of the process.
        if(writableCache != null && writableCache.containsKey(bpath)){
            return writableCache.get(bpath);
        }

        // For example, bpath "/mnt/sdcard" at millis 12345 gives "/mnt/sdcard/test12345.txt".
        String fname = bpath+'/'+"test"+String.valueOf(System.currentTimeMillis())+".txt";
        final String text = "test";

        saveBytesToFile(fname, text.getBytes());

        // Success is judged by whether the file exists, because saveBytesToFile swallows its
        // errors and returns nothing.
        File f = new File(fname);
        StringBuilder sb;
        if(!f.exists())
        {
            bRes = false;
            sb = new StringBuilder();
            sb.append("testDir...Fail(Can not write)...");
            sb.append("bpath="+bpath);
            bRes = false;
            sb.toString();
        }
        else
        {
            // A path counts as writable only if the test file can also be deleted, so a passing
            // probe leaves no file behind.
            if(f.delete())
            {
                sb = new StringBuilder();
                sb.append("testDir...OK...");
                sb.append("bpath="+bpath);
                ResultCallback.log(AppPrefs.class, sb.toString());
                bRes = true;
            }
            else
            {
                sb = new StringBuilder();
                sb.append("testDir...Fail(Can not delete)...");
                sb.append("bpath="+bpath);
                bRes = false;
                sb.toString();
            }
        }

        if(writableCache == null)
            writableCache = new HashMap<String, Boolean>();
        writableCache.put(bpath, bRes);
        return bRes;
    }
}
