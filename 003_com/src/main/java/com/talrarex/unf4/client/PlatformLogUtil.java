/*
 * Buffers log lines in memory and appends them to hourly files in a log directory, with system
 * properties read once at class load deciding whether anything is written. Each public log call
 * adds a timestamped line to a shared buffer. Once the buffer holds 5120 characters, or at once
 * when the write-now property is "true", the buffer is drained and handed to a single worker
 * looper thread. That thread counts the bytes, runs the periodic directory cleanup in checkSpace
 * and appends to a "yyyy-MM-dd-HH.log" file. init must set the directory first, and can install an
 * uncaught-exception handler that writes stack traces to hourly "_exception.trace" files; at/ate
 * also collect HTML-coloured messages while recording is switched on.
 */
package com.talrarex.unf4.client;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class PlatformLogUtil {
    public static final String XBH_SDK = "XBH-SDK-";
    private static final int VERBOSE = 5;
    private static final int DEBUG = 4;
    private static final int INFO = 3;
    private static final int WARN = 2;
    private static final int ERROR = 1;

    /**
     * Pending text not yet sent to the worker. StringBuffer locks on itself for each append, and
     * the drain in logOutputToFile takes that same lock, so the copy and the clear cannot lose an
     * append between them.
     */
    private static final StringBuffer LOGBUFF = new StringBuffer();
    /**
     * Lower bound, in KB, for the configured directory size limit.
     */
    private static final long MAX_WRITE_FILE_LOG_CACHE_DATA_SIZE = 5L;

    /**
     * 1024 KB: after this many bytes are counted, isNeedToDetect forces a cleanup before the
     * minute is up. Times 100 it is also the upper bound, 102400 KB, for the configured size
     * limit.
     */
    private static final long MAX_WRITE_FILE_LOG_DATA_TOTAL = 1024L;

    /**
     * Used with String.matches, which must match the whole string, so a stripped name passes only
     * if it is exactly four, two, two and two digits joined by hyphens, the shape MY_LOG_SDF
     * produces.
     */
    private static final String MATCH_FORMAT = "^\\d{4}-\\d{2}-\\d{2}-\\d{2}";

    private static final String LOG_FILE_SUFFIX = ".log";

    /**
     * Guarded by the class lock in at, ate and setRecordMsg; while false, at and ate only write to
     * the file path.
     */
    private static boolean isRecordMsg = false;
    private static StringBuilder mStr = new StringBuilder();
    /**
     * Insertion-ordered maps from a result key to its last HTML line; a repeated key replaces the
     * value but keeps its first position.
     */
    public static HashMap<String, String> mTotalResult = new LinkedHashMap();
    public static HashMap<String, String> mTotalManualResult = new LinkedHashMap<>();

    private static final String PERSIST_XBH_APP_LOGENABLE = "persist.xbh.app_log.enable";
    /**
     * Each flag is read once during class initialisation, so changing the property later has no
     * effect until the process restarts.
     */
    private static final boolean isLogOpen = "true".equals(get(PERSIST_XBH_APP_LOGENABLE));
    private static final String PERSIST_XBH_APP_LOGFILEENABLE = "persist.xbh.app_logfile.enable";

    private static final boolean isOutputFileOpen = "true".equals(get(PERSIST_XBH_APP_LOGFILEENABLE));
    private static final String TAG = XBH_SDK + "PlatformLogUtil";
    private static final String PERSIST_XBH_APP_CATCHENABLE = "persist.xbh.app_catch.enable";
    private static final boolean isCatchOpen = "true".equals(get(PERSIST_XBH_APP_CATCHENABLE));
    private static final String PERSIST_XBH_APP_WRITE_LOGFILE_NOW = "persist.xbh.write_logfile_now";
    private static final boolean isWriteLogFileImmedia = "true".equals(get(PERSIST_XBH_APP_WRITE_LOGFILE_NOW));

    private static final String PERSIST_LOGFILE_CACHE_SIZE = "persist.xbh.logfile_cache.size";
    private static long logStorageSize;

    static {
        // The size limit is in KB and defaults to 5120 (5 MB). Example: "200" is kept as 200 KB,
        // while "200000" is above 102400 and falls back to 5120.
        String storageString = get(PERSIST_LOGFILE_CACHE_SIZE);
        long storage = 5120l;
        if (TextUtils.isEmpty(storageString)) {
            storage = 5120l;
        } else {
            storage = Long.parseLong(storageString);
        }
        if (storage < MAX_WRITE_FILE_LOG_CACHE_DATA_SIZE || storage > MAX_WRITE_FILE_LOG_DATA_TOTAL * 100) {
            storage = 5120l;
        }
        PlatformLogUtil.logStorageSize = storage;
    }

    /**
     * Seven days in milliseconds; older files are removed by delExpiredLogFile.
     */
    private static final long MAX_SAVE_TIME = 86400 * 7 * 1000l;

    /**
     * Counted in characters of LOGBUFF, not bytes.
     */
    private static final int MAX_OUTPUT_FILE_SIZE = 5 * 1024;

    private static final long isNeedToDetectTimeOffset = 60 * 1000l;
    private static String logSavePath;
    private static long lastStorageSizeCheckTime;
    /**
     * Bytes counted since the last cleanup; reset by isNeedToDetect and only updated on the worker
     * or crashing thread.
     */
    private static long writeLogFileSize;
    private static CrashHandlerUtil crashHandlerUtil;
    // in KB
    private static final long MAX_LOG_FILE_SIZE = 20 * 1024l;
    private static final int MAX_LOG_FILE_TOTAL = 100;
    // in KB
    private static final long MAX_LOG_DIR_AVAILABLE_SPACE_SIZE = 200 * 1024l;
    /**
     * SimpleDateFormat is not thread-safe, so both formats are used only through formatNow, which
     * locks on the instance.
     */
    private static final SimpleDateFormat MY_LOG_SDF = new SimpleDateFormat("yyyy-MM-dd-HH");
    private static final SimpleDateFormat MY_LOGPRINT_TIME_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Created, and its thread started, while this class initialises, so the worker exists before
     * any log call.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread();

    private static String formatNow(SimpleDateFormat sdf) {
        synchronized (sdf) {
            return sdf.format(new Date());
        }
    }

    /**
     * Appends one line of the form "<time> <type>: <msg>" followed by a newline.
     */
    private static void addLogBuff(String type, String msg) {

        String logPrintTime = formatNow(MY_LOGPRINT_TIME_SDF);
        LOGBUFF.append(logPrintTime).append(" ").append(type).append(": ").append(msg).append("\n");

    }

    public static void at(String title, String msg) {
        at(title, "", msg);
    }

    public static void at(String title, String key, String msg) {
        at(title, key, false, msg);
    }

    /**
     * Writes to the file path first, and only then records when recording is on. Each call adds to
     * mStr, but a message goes into a result map only if it has a non-empty key and does not start
     * with "===". The class lock serialises this with setRecordMsg and getRecordMsg.
     */
    public static synchronized void at(String title, String key, boolean isManual, String msg) {
        boolean isTestError = isLogOpen;
        logOutputToFile(title, msg);
        if (!isRecordMsg) {
            return;
        }
        mStr.append("<font color='#000000'>" + msg + "</font><br />");

        if (key == null || key.isEmpty() || msg.startsWith("===")) {
            return;
        }
        if (isManual) {
            mTotalManualResult.put(key, "<font color='#000000'>" + msg + "</font><br />");
        } else {
            mTotalResult.put(key, "<font color='#000000'>" + msg + "</font><br />");
        }

    }

    public static void ate(String title, String msg) {
        ate(title, "", msg);
    }

    public static void ate(String title, String key, String msg) {
        ate(title, key, false, msg);
    }

    /**
     * Same as at but in red, and with no key check, so all calls without a key share the map entry
     * for "".
     */
    public static synchronized void ate(String tag, String key, boolean isManual, String msg) {
        boolean isTestError = isLogOpen;
        logOutputToFile(tag, msg);
        if (!isRecordMsg) {
            return;
        }
        mStr.append("<font color='#FF0000'>" + msg + "</font><br />");

        if (isManual) {
            mTotalManualResult.put(key, "<font color='#FF0000'>" + msg + "</font><br />");
        } else {
            mTotalResult.put(key, "<font color='#FF0000'>" + msg + "</font><br />");
        }
    }

    /**
     * printStackTrace includes the cause chain, so the string holds the full trace.
     */
    private static String exToString(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }


    /**
     * Adds the data's length in bytes (default charset) to the running counter that isNeedToDetect
     * compares with 1 MB; the returned total is ignored by callers.
     */
    private static long calcPrintLogSize(String dataString) {

        if (!TextUtils.isEmpty(dataString)) {
            byte[] bytes = dataString.getBytes();
            if (bytes != null) {
                writeLogFileSize += bytes.length;
            }
        }
        return writeLogFileSize;
    }

    /**
     * Returns whether a write may go ahead. Real work happens at most once a minute, or sooner
     * after 1 MB has been counted. The steps run in order, each on a fresh listing because earlier
     * steps delete files: subdirectories, badly named files, files of 20 MB or more, surplus
     * files, files older than seven days. Then the oldest files go until the directory fits
     * logStorageSize, and free space is checked last.
     */
    private static boolean checkSpace() {
        boolean needToDetect = isNeedToDetect();

        // Between checks every write is allowed without touching the disk; an empty path also
        // passes, and writeLogToFile drops the data itself.
        if (!needToDetect || TextUtils.isEmpty(logSavePath)) {
            return true;
        }
        File logSDir = new File(logSavePath);
        // A missing directory passes; the writer creates it with mkdir.
        if (!logSDir.exists()) {

            String log = "[checkSpace]: logSavePath:" + logSavePath + " is not exist";
            return true;
        }
        try {
            // A regular file in place of the directory is removed so that mkdir can create the
            // directory on this write.
            if (logSDir.isFile()) {
                logSDir.delete();
                return true;
            }
            //delete child directories inside the log directory
            delLogChildDirectory(logSDir.listFiles());
            // del not log file
            delMismatchFormLogFile(logSDir.listFiles());

            // del exceed max file size file
            delExceedMaxLogSizeFile(logSDir.listFiles());
            //del exceed max file total log file
            delExceedMaxLogTotalFile(logSDir.listFiles());
            // del timeout log file
            delExpiredLogFile(logSDir.listFiles());
            // Newest first, so removeLast below always takes the oldest file. Example: limit 5120
            // KB = 5,242,880 bytes; with 6 MB present, the oldest files are deleted until the
            // total is at or below that.
            LinkedList<File> sortedLogFileList = getSortedLogFileList(logSDir.listFiles());
            long dirSize = getFileSizes(logSDir);
            String log1 = "[checkSpace]: logStorageSize:" + logStorageSize + "KB  getFileSizes:" + dirSize+"B";
            while (dirSize > logStorageSize * 1024 && !sortedLogFileList.isEmpty()) {
                File removeFile = sortedLogFileList.removeLast();
                if (removeFile == null || !removeFile.exists()) {
                    continue;
                }
                long fileSize = removeFile.length();
                if (removeFile.delete()) {
                    dirSize = dirSize - fileSize;
                    String log2 = "[checkSpace]: dirSize:" + dirSize;
                }

            }
            // Below 200 MB free, every entry in the directory is deleted and false drops this
            // write. At exactly 200 MB nothing is deleted, but false is still returned.
            double directoryFreeSpaceMB = getDirectoryFreeSpaceMB(logSavePath);
            if (directoryFreeSpaceMB < MAX_LOG_DIR_AVAILABLE_SPACE_SIZE / 1024) {
                String log2 = "[checkSpace]: crash dir size directoryFreeSpaceMB: " + directoryFreeSpaceMB;
                delAllLogFile();
            }
            return directoryFreeSpaceMB > MAX_LOG_DIR_AVAILABLE_SPACE_SIZE / 1024;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sums only the direct children's lengths; subdirectories were already removed earlier in
     * checkSpace.
     */
    private static long getFileSizes(File file) {
        long size = 0L;
        if (file != null) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (child != null && child.exists()) {
                        size += child.length();
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * Deletes every entry of the directory whatever its name; File.delete does not remove a
     * directory that still has contents.
     */
    private static void delAllLogFile() {
        File logSDir = new File(logSavePath);
        if (logSDir.exists() && logSDir.isDirectory()) {
            File[] files = logSDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean delete = file.delete();
                }
            }
        }
    }

    /**
     * del files exceeding the max file size
     */
    private static void delExceedMaxLogSizeFile(File[] files) {
        if (files != null) {
            for (File delFile : files) {
                if (delFile == null || !delFile.exists()) {
                    continue;
                }
                if (delFile.length() >= MAX_LOG_FILE_SIZE * 1024) {

                    delFiles(delFile);
                }

            }
        }
    }

    /**
     * 超最大数量文件，清理时间最长的文件，保留一半
     */
    private static void delExceedMaxLogTotalFile(File[] files) {
        if (files != null && files.length >= MAX_LOG_FILE_TOTAL) {
            LinkedList<File> sortedLogFileList = getSortedLogFileList(files);
            if (sortedLogFileList != null) {
                int startIndex = sortedLogFileList.size() - MAX_LOG_FILE_TOTAL / 2;
                while (startIndex > 0) {
                    File delFile = sortedLogFileList.removeLast();
                    delFiles(delFile);
                    startIndex--;
                }

            }
        }
    }

    /**
     * del expired log file
     */
    private static void delExpiredLogFile(File[] files) {
        if (files != null) {
            ArrayList<File> outOfTimeFile = new ArrayList<>();
            for (File noLogFile : files) {
                if (noLogFile == null || !noLogFile.exists() || !noLogFile.isFile()) {
                    continue;
                }
                long lastModified = noLogFile.lastModified();
                if (lastModified != 0) {
                    long xMS = Math.abs(System.currentTimeMillis() - lastModified);
                    //not avail time file must be del
                    if (xMS > MAX_SAVE_TIME) {
                        outOfTimeFile.add(noLogFile);
                    }
                }
            }
            for (File file : outOfTimeFile) {
                file.delete();
            }
        }
    }

    /**
     * del none log file
     */
    private static void delMismatchFormLogFile(File[] files) {
        if (files != null) {
            for (File noLogFile : files) {
                if (noLogFile == null || !noLogFile.exists()) {
                    continue;
                }
                String name = noLogFile.getName();
                if (!TextUtils.isEmpty(name)
                        && (name.endsWith(LOG_FILE_SUFFIX) || name.endsWith(CrashHandlerUtil.ERROR_LOG_FILE_NAME_SUFFIX))) {
                    if (name.endsWith(LOG_FILE_SUFFIX)) {
                        name = name.replaceAll(LOG_FILE_SUFFIX, "");
                    } else {
                        name = name.replaceAll(CrashHandlerUtil.ERROR_LOG_FILE_NAME_SUFFIX, "");
                    }
                    String log = "delMismatchFormLogFile: name:" + name + " matches:" + name.matches(MATCH_FORMAT);
                    if (name.matches(MATCH_FORMAT)) {
                        continue;
                    }

                }
                //del file
                delFiles(noLogFile);
            }
        }
    }

    /**
     * get Sort Log fIle List
     */
    private static LinkedList<File> getSortedLogFileList(File[] files) {
        LinkedList<File> fileSort = new LinkedList<>();

        if (files != null) {
            //calc the time, sort out small from large
            for (File file : files) {
                boolean needAdd = true;
                if (!fileSort.isEmpty()) {
                    int index = 0;
                    long currentMS = System.currentTimeMillis();
                    long lxMS = file.lastModified();
                    for (File f : fileSort) {
                        long rxMS = f.lastModified();
                        long lTimeOffset = Math.abs(currentMS - lxMS);
                        long rTimeOffset = Math.abs(currentMS - rxMS);
                        if (lTimeOffset < rTimeOffset) {
                            needAdd = false;
                            fileSort.add(index, file);
                            break;
                        }
                        index++;
                    }
                }
                if (needAdd) {
                    fileSort.addLast(file);
                }
            }
        }
        return fileSort;
    }

    /**
     * del file
     */
    private static void delFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delFiles(f);
                }
            }
        }
        file.delete();
    }

    /**
     * Only directories are removed, together with their contents; files at this level are left for
     * the later steps.
     */
    private static void delLogChildDirectory(File[] directoryChildList) {
        if (directoryChildList != null) {
            for (File child : directoryChildList) {
                if (child == null || !child.exists()) {
                    continue;
                }
                if (child.isDirectory()) {
                    delFiles(child);
                }
            }
        }
    }


    /**
     * True on the first call, after 60 s have passed, or once 1,048,576 bytes have been counted.
     * It resets the counter and the timestamp as a side effect, so each true result starts a new
     * window; abs() also lets a clock moved backwards trigger a check.
     */
    private static boolean isNeedToDetect() {
        long currentTimeMillis = System.currentTimeMillis();
        if ((lastStorageSizeCheckTime <= 0
                || Math.abs(currentTimeMillis - lastStorageSizeCheckTime) >= isNeedToDetectTimeOffset)
                || writeLogFileSize >= MAX_WRITE_FILE_LOG_DATA_TOTAL * 1024) {
            writeLogFileSize = 0;
            lastStorageSizeCheckTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    /**
     * get Directory Free Space MB
     */
    private static double getDirectoryFreeSpaceMB(String directory) {

        double freeSpaceMB = -1;
        if (!TextUtils.isEmpty(directory)) {
            File file = new File(directory);
            if (file.exists()) {
                long freeSpace = file.getFreeSpace();
                freeSpaceMB = freeSpace / 1024 / 1024;
                return freeSpaceMB;
            }
        }
        return freeSpaceMB;
    }

    /**
     * Installed at most once by init. The constructor keeps the previous default handler and puts
     * itself in its place, so crashes reach both.
     */
    private static class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
        private static final String ERROR_LOG_FILE_NAME_SUFFIX = "_exception.trace";

        private CrashHandlerUtil() {
            mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        /**
         * Writes the trace on the crashing thread and only then hands over to the previous
         * handler, so the file is complete before that handler runs.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            dumpExceptionToSDCard(e);
            e.printStackTrace();
            if (mDefaultUncaughtExceptionHandler != null) {
                mDefaultUncaughtExceptionHandler.uncaughtException(t, e);

            }
        }

        /**
         * Passes a logged Throwable to the worker, so its write and the shared size counters are
         * handled on the same thread as normal log writes.
         */
        private void sendExceptionMsg(Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(HandlerThread.MSG_WRITE_EXCEPTION_LOG_MSG_KEY, e);
            HANDLER_THREAD.sendMessage(HandlerThread.MSG_WRITE_CRASH_LOG_FILE_CODE, bundle);
        }

        /**
         * Runs on the crashing thread (or on the worker thread for logged throwables) and goes
         * through the same size accounting and space check as normal logs. Appends to the hourly
         * "_exception.trace" file.
         */
        private void dumpExceptionToSDCard(Throwable e) {
            if (e == null) {
                return;
            }
            // Only the message's bytes are counted toward the 1 MB trigger, not the stack trace.
            calcPrintLogSize(e.getMessage());
            boolean hasSpace = checkSpace();
            if (!hasSpace) {
                return;
            }
            if (TextUtils.isEmpty(logSavePath)) {
                return;
            }
            File file1 = new File(logSavePath);
            if (!file1.exists()) {

                // mkdir creates only the last path element, so the parent must already exist.
                boolean mkdir = file1.mkdir();
            }


            String now = formatNow(MY_LOG_SDF);
            String logFileName = now + ERROR_LOG_FILE_NAME_SUFFIX;
            File trackFile = new File(logSavePath + File.separator + logFileName);

            PrintWriter pw = null;
            try {

                // Append mode: every exception in the same hour goes into one file, each headed by
                // its print time.
                pw = new PrintWriter(new BufferedWriter(new FileWriter(trackFile, true)));
                String logPrintTime = formatNow(MY_LOGPRINT_TIME_SDF);
                pw.println(logPrintTime);
                e.printStackTrace(pw);
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (pw != null) {
                    pw.close();
                    pw = null;
                }
            }
        }

    }

    /**
     * Turning recording on clears mStr but not the result maps; turning it off keeps the collected
     * text readable through getRecordMsg.
     */
    public static synchronized void setRecordMsg(boolean cl) {

        if (cl) {
            mStr.delete(0, mStr.length());
        }
        isRecordMsg = cl;

    }

    public static synchronized String getRecordMsg() {
        return mStr.toString();
    }

    /**
     * get system prop
     */
    private static String get(String key) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            value = (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Every branch ends in logOutputToFile with the tag as the line's type, so the level does not
     * change what is written; values outside 1 to 5 write nothing.
     */
    public static void log(String tag, String message, int level) {
        switch (level) {
            case VERBOSE:
                v(tag, message);
                break;
            case DEBUG:
                d(tag, message);
                break;
            case INFO:
                i(tag, message);
                break;
            case WARN:
                w(tag, message);
                break;
            case ERROR:
                e(tag, message);
                break;
            default:
        }
    }

    /**
     * With the crash handler installed, the throwable goes to the "_exception.trace" file through
     * the worker and the tag and level are not used. Otherwise its stack trace text is logged as
     * an ordinary message.
     */
    public static void log(String tag, Throwable datas, int level) {
        if (crashHandlerUtil != null) {
            crashHandlerUtil.sendExceptionMsg(datas);
        } else {
            log(tag, exToString(datas), level);
        }
    }


    /**
     * A Runnable that owns its own thread, not the android.os.HandlerThread class. mHandler is
     * published to other threads through the latch.
     */
    private static class HandlerThread implements Runnable {
        private Thread thread;
        private Handler mHandler;
        private final CountDownLatch mReady = new CountDownLatch(1);

        private HandlerThread() {
            this.thread = new Thread(this);
            thread.start();
        }

        private static final int MSG_WRITE_LOG_FILE_CODE = 0X01;
        private static final String MSG_WRITE_LOG_MSG_KEY = "msg";

        private static final int MSG_WRITE_CRASH_LOG_FILE_CODE = 0X02;
        private static final String MSG_WRITE_EXCEPTION_LOG_MSG_KEY = "throwableMsg";

        /**
         * Blocks the caller until run() has created the handler. If interrupted while waiting, it
         * restores the interrupt flag and drops the message; a null bundle is also dropped.
         */
        private boolean sendMessage(int msgWhat, Bundle data) {
            if (data == null) {
                return false;
            }
            try {
                mReady.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = msgWhat;
            msg.setData(data);
            boolean result = mHandler.sendMessage(msg);
            return result;
        }

        /**
         * Removes queued messages with that code without waiting on the latch.
         */
        public void removeMessages(int msgWhat) {
            mHandler.removeMessages(msgWhat);
        }

        @Override
        public void run() {

            Looper.prepare();
            // The handler is bound to this thread's looper, so all file writes, cleanup and the
            // static counters they update run one at a time on this single thread. mHandler is
            // assigned only here, so sendMessage waits until run() has assigned it.
            if (mHandler == null) {
                mHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        Bundle bundleData = msg.getData();
                        switch (msg.what) {
                            case HandlerThread.MSG_WRITE_LOG_FILE_CODE:
                                // A message without a payload writes an empty string, which still
                                // appends a newline.
                                String msgStr = bundleData.getString(HandlerThread.MSG_WRITE_LOG_MSG_KEY, "");
                                writeLogToFile(msgStr);
                                break;
                            case HandlerThread.MSG_WRITE_CRASH_LOG_FILE_CODE:
                                // Crash messages are ignored when no crash handler is installed.
                                if (crashHandlerUtil != null) {
                                    Bundle data = msg.getData();
                                    if (data != null) {
                                        Throwable ex = (Throwable) data.getSerializable(HandlerThread.MSG_WRITE_EXCEPTION_LOG_MSG_KEY);
                                        crashHandlerUtil.dumpExceptionToSDCard(ex);
                                    }
                                }
                                break;
                        }
                    }
                };
            }
            // Released only after mHandler is assigned, which frees every caller waiting in
            // sendMessage.
            mReady.countDown();
            // Processes messages on this thread for the life of the process.
            Looper.loop();

        }
    }

    private static boolean isCanWriteLogToFileFromBuffState() {
        return (LOGBUFF.length() >= MAX_OUTPUT_FILE_SIZE || isWriteLogFileImmedia);
    }

    /**
     * When file output is off, nothing is even buffered. Otherwise the line is appended, and once
     * the threshold is reached the whole buffer is copied and cleared under its lock and sent as
     * one message.
     */
    private static void logOutputToFile(String tag, String message) {
        if (!isOutputFileOpen) {
            return;
        }
        addLogBuff(tag, message);
        boolean state = isCanWriteLogToFileFromBuffState();
        if (state) {
            String data;
            synchronized (LOGBUFF) {
                data = LOGBUFF.toString();
                LOGBUFF.delete(0, LOGBUFF.length());
            }
            Bundle bundle = new Bundle();
            bundle.putString(HandlerThread.MSG_WRITE_LOG_MSG_KEY, data);
            HANDLER_THREAD.sendMessage(HandlerThread.MSG_WRITE_LOG_FILE_CODE, bundle);
        }
    }


    /**
     * Each of the five level methods takes this same path; the tag becomes the type field of the
     * buffered line.
     */
    public static void v(String tag, String message) {
        boolean isTestError = isLogOpen;

        logOutputToFile(tag, message);
    }

    public static void d(String tag, String message) {
        boolean isTestError = isLogOpen;

        logOutputToFile(tag, message);
    }

    public static void i(String tag, String message) {
        boolean isTestError = isLogOpen;

        logOutputToFile(tag, message);
    }

    public static void w(String tag, String message) {
        boolean isTestError = isLogOpen;

        logOutputToFile(tag, message);
    }

    public static void e(String tag, String message) {
        boolean isTestError = isLogOpen;
        logOutputToFile(tag, message);

    }

    /**
     * Uses the app's external files directory "log" as the path, then continues with the
     * two-argument init.
     */
    public static synchronized void init(Application application) {
        if (application != null) {
            String logSavePath = application.getExternalFilesDir("log").getAbsolutePath();
            PlatformLogUtil.logSavePath = logSavePath;
            init(application, logSavePath);
        }
    }

    /**
     * The path is applied only when an application is given. The crash handler needs the catch
     * property and a non-empty path, and the null check under the class lock keeps it to one
     * instance.
     */
    public static void init(Application application, String logSavePath) {
        synchronized (PlatformLogUtil.class) {
            if (application != null) {
                PlatformLogUtil.logSavePath = logSavePath;
            }
            String log = "init: logSavePath:" + PlatformLogUtil.logSavePath;

            if (isCatchOpen && !TextUtils.isEmpty(PlatformLogUtil.logSavePath)) {
                if (crashHandlerUtil == null) {
                    synchronized (PlatformLogUtil.class) {
                        if (crashHandlerUtil == null) {
                            crashHandlerUtil = new CrashHandlerUtil();
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs on the worker thread. It counts the data and runs checkSpace, which may refuse the
     * write, then appends the data plus a newline to the file named after the current hour. Data
     * arriving after the hour changes therefore starts a new file.
     */
    private static void writeLogToFile(String logData) {
        calcPrintLogSize(logData);
        boolean hasSpace = checkSpace();
        if (!hasSpace) {
            return;
        }
        if (TextUtils.isEmpty(logSavePath)) {
            return;
        }
        BufferedWriter out = null;

        try {
            File dirFile = new File(logSavePath);
            if (!dirFile.exists()) {
                boolean mkdir = dirFile.mkdir();
            }
            String now = formatNow(MY_LOG_SDF);
            String logFileName = now + LOG_FILE_SUFFIX;
            String linuxLogPath = logSavePath + File.separator + logFileName;
            File file = new File(linuxLogPath);
            out = new BufferedWriter(new FileWriter(file, true));
            out.write(logData);
            out.newLine();
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
