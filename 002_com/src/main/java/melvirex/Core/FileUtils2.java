package melvirex.Core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import melvirex.storage.SaveTarget;

public class FileUtils2
{

	/**
	 * Cache check if folder writable
	 * Key: dir path
	 * Value true: folder writable
	 */
	private static HashMap<String, Boolean> writableCache;

	/**
	 * This is computed once, at class initialization, so a later change of save target or context
	 * does not move the temp directory.
	 */
	public static final String TEMP_DIR = getBaseDir() + "/tmp/";

	/**
	 * Gets app current base directory
	 *
	 * @return current base directory
	 */
	public static String getBaseDir()
	{
		// The order of preference is the saved target, external storage, the private dir, then
		// ".". An empty string counts as unset at each step. For example, "/mnt/sdcard" becomes
		// "/mnt/sdcard/.melvirex".
		String baseDir = SaveTarget.getSaveTarget();
		if (baseDir==null||baseDir.equals(""))
		{
			baseDir = getExternalDir();
		}
		if (baseDir==null||baseDir.equals(""))
		{
			baseDir = getPrivateDir();
		}
		if (baseDir==null||baseDir.equals(""))
		{
			baseDir = ".";
		}
		return baseDir + "/.melvirex";
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string, not null, is returned when the package is not found.
			return "";
		}
	}

	/**
	 * Null or empty path, or null data, does nothing. Write errors are logged rather than thrown,
	 * so callers must check the file afterwards.
	 */
	public static void saveDataToFile(String path, byte[] data)
	{
		if ((path != null) && (!path.isEmpty()))
		{
			if (data == null)
			{
				return;
			}
			OutputStream out = null;
			try
			{
				File file = new File(path);
				// Missing parent folders are created first. The mkdirs result is not checked; a
				// failure shows up as FileNotFoundException on open.
				if (!file.getParentFile().exists())
				{
					file.getParentFile().mkdirs();
				}
				out = new FileOutputStream(file);
				out.write(data);
				out.flush();
			}
			catch (FileNotFoundException e)
			{
				Logger.logInfo(FileUtils2.class, "saveDataToFile...FileNotFoundException...fname=" + path);
			}
			catch (IOException e)
			{
				Logger.logException(e);
			}
			finally
			{
				if (out != null) {
					try
					{
						out.close();
					}
					catch (IOException e)
					{
						Logger.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Tests folder for writability
	 *
	 * @param bpath with no end slash / e.g. /mnt/sdcard
	 * @return true if writable
	 */
	public static boolean testDir(String bpath) {
		// Results are cached per path for the life of the process, negative ones included, so a
		// folder that later becomes writable still reports false.
		if (writableCache != null && writableCache.containsKey(bpath)) {
			return writableCache.get(bpath);
		}
		boolean tested = false;
		// The millisecond timestamp keeps the probe from clashing with an existing file, e.g.
		// bpath + "/test<millis>.txt".
		String fpath = bpath + "/test" + System.currentTimeMillis() + ".txt";
		final byte arr[] = "test".getBytes();
		saveDataToFile(fpath, arr);

		File test = new File(fpath);
		if (!test.exists()) {
			Log.e(FileUtils2.class.getSimpleName(), "testDir...Fail(Can not write)...bpath=" + bpath);
		} else {
			// A folder counts as writable only if the probe file can be both created and deleted.
			if (test.delete()) {
				Logger.logInfo(FileUtils2.class, "testDir...OK...bpath=" + bpath);
				tested = true;
			} else {
				Log.e(FileUtils2.class.getSimpleName(), "testDir...Fail(Can not delete)...bpath=" + bpath);
			}
		}

		// cache
		if (writableCache == null) {
			writableCache = new HashMap<>();
		}
		writableCache.put(bpath, tested);

		return tested;
	}

	/**
	 * Get the version code of the application
	 *
	 * @param context Context
	 * @return versionCode of the application, or -1 if not found
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * Gets External Directory
	 *
	 * @return external directory
	 */
	public static String getExternalDir() {
		String baseDir = null;
		// The candidates are the Environment path first, then EXTERNAL_STORAGE, then a fixed
		// "/mnt/sdcard". Each one must pass testDir.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			baseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

		}
		// Fall back to the environment variable
		if (baseDir == null || baseDir.equals("")) {
			baseDir = System.getenv("EXTERNAL_STORAGE");
		}
		if (testDir(baseDir)) {
			return baseDir;
		} else {
			baseDir = "/mnt/sdcard";
			if (testDir(baseDir)) {
				return baseDir;
			} else {
				return null;
			}
		}
	}

	/**
	 * Gets private directory for the app
	 *
	 * @return private dir
	 */
	public static String getPrivateDir() {
		// This returns null until AppContext holds a context, which sends getBaseDir on to ".".
		if (AppContext.context != null) {
			File tmp = AppContext.context.getDir("private", Context.MODE_PRIVATE);
			return tmp.getAbsolutePath();
		}
		return null;
	}

}
