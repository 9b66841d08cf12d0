/*
 * Collects log lines from any thread into a shared text buffer and, once it holds about five
 * thousand characters, hands the batch to a single background looper thread that appends it to an
 * hourly .log file under logSavePath. Before each file write and each crash dump, checkSpace may
 * prune that directory: stray subdirectories, badly named files, oversized, surplus and week-old
 * files, then oldest files until the size cap fits. When crash capture is enabled, init installs a
 * default uncaught-exception handler that writes stack traces to hourly _exception.trace files and
 * then passes the crash on. File writes, crash dumps and the at/ate transcript all serialize on
 * the class lock. Until init sets logSavePath, flushed batches and dumps are dropped.
 */
package com.talrarex.unf4;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class PlatformLogUtil {


    private static final String TAG = "SAMPLE-SDK-PlatformLogUtil";
    public static final String XBH_SDK = "SAMPLE-SDK-";

    /** 日志文件最长保存时间 */
    private static final long MAX_SAVE_TIME = 1000L * 60 * 60 * 24 * 7;
    /**
     * Flush threshold counted in characters of LOGBUFF, not bytes: a batch is sent once the buffer
     * reaches 5120 chars.
     */
    private static final int MAX_OUTPUT_FILE_SIZE = 5 * 1024;
    /**
     * Once the directory holds this many entries or more, delExceedMaxLogTotalFile trims it down
     * to half this count.
     */
    private static final int MAX_LOG_FILE_TOTAL = 100;
    private static final long MAX_LOG_FILE_SIZE = 20 * 1024;
    /** 两次日志空间检测之间的最短间隔 60 s */
    private static final int LAST_TIME_LOG_OUTTIME_CHECK_SPACE = 60 * 1000;
    /** 日志文件的后缀名 */
    private static final String LOG_FILE_SUFFIX = ".log";
    /**
     * String.matches needs the whole name to match, so after the suffix is stripped the stem must
     * be exactly four, two, two and two digits joined by dashes, the shape MY_LOG_SDF produces.
     */
    private static final String MATCH_FORMAT = "^\\d{4}-\\d{2}-\\d{2}-\\d{2}";
    /**
     * In KB: isNeedToDetect forces a space check once 1024 * 1024 counted bytes have been written
     * since the last check.
     */
    private static final long MAX_WRITE_FILE_LOG_DATA_TOTAL= 1024L;
    private static final long MAX_WRITE_FILE_LOG_CACHE_DATA_SIZE = 5L;
    private static final long MAX_LOG_DIR_AVAILABLE_SPACE_SIZE = 200 * 1024L;//200MB

    private static final String PERSIST_XBH_APP_LOGENABLE ="persist.xbh.app_log.enable";
    private static final String PERSIST_XBH_APP_LOGFILEENABLE ="persist.xbh.app_logfile.enable";
    private static final String PERSIST_XBH_APP_CATCHENABLE ="persist.xbh.app_catch.enable";
    private static final String PERSIST_LOGFILE_CACHE_SIZE ="persist.xbh.logfile_cache.size";

    /**
     * Directory size cap in KB; checkSpace compares the byte total against logStorageSize * 1024.
     */
    private static long logStorageSize;    //  log文件最大保存大小

    /**
     * Bytes counted by calcPrintLogSize since the last space check; isNeedToDetect resets it to
     * zero.
     */
    private static long writeLogFileSize;
    private static long lastStorageSizeCheckTime;
    /**
     * Stays null until init is given a non-null Application; while null or empty, no pruning runs
     * and batches and dumps are not written.
     */
    private static String logSavePath;//log文件的保存路径
    private static CrashHandlerUtil crashHandlerUtil;
    /**
     * Built during class initialization, so the worker thread starts the first time this class is
     * touched, before any init call.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread();
    /**
     * Level codes accepted by log; any other value makes log discard the message.
     */
    private static final int VERBOSE = 5;
    private static final int DEBUG = 4;
    private static final int INFO = 3;
    private static final int WARN = 2;
    private static final int ERROR = 1;
    /**
     * StringBuffer makes each append atomic across threads; the snapshot-and-clear in
     * logOutputToFile also locks on it.
     */
    private static final StringBuffer LOGBUFF = new StringBuffer();
    private static final boolean isLogOpen = "true".equals(get(PERSIST_XBH_APP_LOGENABLE));
    /**
     * Read once at class load; unless it is "true", nothing reaches LOGBUFF or disk, including
     * at/ate output, though their transcript recording still works.
     */
    private static final boolean isOutputFileOpen = "true".equals(get(PERSIST_XBH_APP_LOGFILEENABLE));
    /**
     * Read once at class load; gates installing the crash handler in init.
     */
    private static final boolean isCatchOpen = "true".equals(get(PERSIST_XBH_APP_CATCHENABLE));

    private static boolean isRecordMsg = false; // true: 将日志合并到 mStr ，false: 不合并日志到 mStr
    private static StringBuilder mStr = new StringBuilder();

    /**
     * Keyed results collected by at/ate while recording; LinkedHashMap keeps first-insertion
     * order, and a repeated key keeps its position but takes the new text.
     */
    public static HashMap<String, String> mTotalResult = new LinkedHashMap<>();
    public static HashMap<String, String> mTotalManualResult = new LinkedHashMap<>();
    static {
        // A missing property gives 5 * 1024 KB, i.e. 5 MB; a value outside 5..102400 falls back to
        // the same default, e.g. 200000 becomes 5120. A non-numeric value makes Long.parseLong
        // throw here, which fails class initialization.
        String s = get(PERSIST_LOGFILE_CACHE_SIZE);
        long newlogStorageSize = (TextUtils.isEmpty(s)) ? 5 * 1024L : Long.parseLong(s);
        logStorageSize = (newlogStorageSize >= 5 && newlogStorageSize <= 100 * 1024) ? newlogStorageSize : 5 * 1024;
    }

    /**
     * Both shared formatters are used only inside writeLogToFile and dumpExceptionToSDCard, which
     * run under the class lock, so no two threads format with them at once.
     */
    private static final SimpleDateFormat MY_LOG_SDF = new SimpleDateFormat("yyyy-MM-dd-HH");
    private static final SimpleDateFormat MY_LOGPRINT_TIME_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Uses the app-specific external files directory "log" as the save path.
     */
    public static synchronized void init(Application application) {
        if (application == null) {
            return;
        }

        init(application, application.getExternalFilesDir("log").getAbsolutePath());
    }

    /**
     * Sets the path only for a non-null application, then installs the crash handler at most once,
     * and only when crash capture is enabled and a path is known; a later call can change the path
     * but never reinstalls the handler.
     */
    public static void init(Application application, String logSpath) {
        synchronized (PlatformLogUtil.class) {
            if(application != null){
                logSavePath = logSpath;
            }
            if (!isCatchOpen)
                return;
            if(TextUtils.isEmpty(logSavePath)){
                return;
            }
            if(crashHandlerUtil == null){
                synchronized (PlatformLogUtil.class) {
                    if(crashHandlerUtil == null){
                        crashHandlerUtil = new CrashHandlerUtil();
                    }
                }
            }
        }
    }

    /**
     * All five level methods behave the same: the level only picks the entry point, and every
     * message takes the same buffered file path.
     */
    public static void v(String tag, String msg) {
        logOutputToFile(tag, msg);
    }

    public static void d(String tag, String msg) {
        logOutputToFile(tag, msg);
    }

    public static void i(String tag, String msg) {
        logOutputToFile(tag, msg);
    }

    public static void w(String tag, String msg) {
        logOutputToFile(tag, msg);
    }

    public static void e(String tag, String msg) {
        logOutputToFile(tag, msg);
    }

    /**
     * Reads a system property through reflection; any failure is printed and yields null, which
     * callers treat as not "true" or as empty.
     */
    private static String get(String key) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class<?>[]{String.class});
            value = (String) get.invoke(null, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private static void addLogBuff(String tag, String msg) {
        // A new formatter per call keeps concurrent callers from sharing a SimpleDateFormat, which
        // is not thread-safe. Each entry becomes one line: time, tag, colon, message.
        String myLoggingTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        LOGBUFF.append(myLoggingTime).append(" ").append(tag).append(": ").append(msg).append("\n");
        return;
    }
    /**
     * 去检查空间是否够用，不够用就清理空间；用于过完整所有条件之后，如果有必要去检查空间，则调用
     */
    private static boolean checkSpace() {
        // Most calls end here: unless isNeedToDetect says a check is due, the write proceeds
        // without touching the directory.
        if(!isNeedToDetect() || TextUtils.isEmpty(logSavePath)){
            return true;
        }
        File logFile = new File(logSavePath);
        if (!logFile.exists()) {
            // 判断文件夹是否存在，不存在退出执行
            return true;
        }
        try {
            // A plain file sitting at the log path is removed so writeLogToFile can create the
            // directory in its place.
            if(logFile.isFile()){
                logFile.delete();
                return true;
            }
            // Each pass lists the directory again because the previous pass may have deleted
            // entries; the later passes rely on subdirectories and foreign files being gone.
            delLogChildDirectory(logFile.listFiles());
            delMismatchFormLogFile(logFile.listFiles());
            delExceedMaxLogSizeFile(logFile.listFiles());
            delExceedMaxLogTotalFile(logFile.listFiles());
            delExpiredLogFile(logFile.listFiles());
            LinkedList<File> sortFileList = getSortedLogFileList(logFile.listFiles());
            long dirSize = getFileSizes(logFile);
            // Deletes from the tail, the entry furthest from now, until the total fits; e.g. with
            // the 5 MB default and six 1 MB files, one deletion brings the total to 5 MB, no
            // longer above the cap. A failed delete leaves dirSize unchanged and moves on.
            while (dirSize > logStorageSize * 1024 && !sortFileList.isEmpty()) {
                File file = sortFileList.removeLast();
                if (null != file && file.exists()) {
                    long size = file.length();
                    // 处理完文件之后,再更新被操作文件夹的大小
                    if(file.delete()){
                        dirSize = dirSize - size;
                    }

                }
            }
            // Free space is in whole MB; below 200 every file in the directory is deleted, and at
            // 200 or less false is returned so the caller skips its write.
            double memory = getDirectoryFreeSpaceMB(logSavePath);
            if (memory < 200) {
                delAllLogFile();
            }
            return memory > 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes only direct children; File.delete fails on a non-empty subdirectory, which then
     * stays.
     */
    private static void delAllLogFile() {
        File crashDir = new File(logSavePath);
        if (crashDir.exists() && crashDir.isDirectory()) {
            File[] files = crashDir.listFiles();
            if (null != files) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除大于 20 M 的log文件
     *
     * @param files 文件列表
     */
    private static void delExceedMaxLogSizeFile(File[] files) {
        if (null == files)
            return;

        for (File file : files) {
            if (null == file || !file.exists()) {
                continue;
            }

            // Uses a literal 20 MB limit; oversized files are removed whole rather than truncated.
            if (file.length() >= 20 * 1024 * 1024L) {
                delFiles(file);
            }
        }
    }

    /**
     * 删除超出最大数量的log文件
     *
     * @param files 文件列表
     */
    private static void delExceedMaxLogTotalFile(File[] files) {
        // Below 100 entries nothing is trimmed; at 100 or more only the 50 closest to now are
        // kept, e.g. 120 files gives 70 removals from the oldest end.
        if (null == files || files.length < MAX_LOG_FILE_TOTAL) {
            return;
        }
        LinkedList<File> sortFileList = getSortedLogFileList(files);
        if (null == sortFileList) {
            return;
        }
        int reduceFileSum = sortFileList.size() - MAX_LOG_FILE_TOTAL/2;
        for (int i = reduceFileSum; i > 0; i--) {
            delFiles(sortFileList.removeLast());
        }
    }

    /**
     * 删除过期的log文件
     *
     * @param files 文件列表
     */
    private static void delExpiredLogFile(File[] files) {
        if (null == files) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        ArrayList<File> needRemoveFileList = new ArrayList<File>();
        for (File file : files) {
            if (null == file || !file.exists()) {
                continue;
            }

            // Only plain files are aged out; directories are left to delLogChildDirectory.
            if (!file.isFile()) {
                continue;
            }

            long lastModified = file.lastModified();
            // A lastModified of 0 means the time could not be read, so the file is kept.
            if (lastModified == 0) {
                continue;
            }

            // The absolute difference means a file dated more than seven days in the future is
            // removed too.
            if (Math.abs(currentTime - lastModified) > (MAX_SAVE_TIME)) {
                needRemoveFileList.add(file);
            }
        }

        for (File file : needRemoveFileList) {
            file.delete();
        }
    }

    /**
     * 删除log文件夹下文件夹
     *
     * @param files 文件列表
     */
    private static void delLogChildDirectory(File[] files) {
        if (null == files) {
            return;
        }
        for (File file : files) {
            if (null == file || !file.exists()) {
                continue;
            }

            if (file.isDirectory()) {
                delFiles(file);
            }
        }

    }

    /**
     * 删除名字格式不匹配的log文件
     */
    private static void delMismatchFormLogFile(File[] files) {
        if (null == files) {
            return;
        }
        String noSuffixName = "";
        for (File file : files) {
            if (null == file || !file.exists()) {
                continue;
            }
            String fileName = file.getName();
            // Anything not ending in .log or the crash suffix is deleted, as is any file with such
            // a suffix whose stem is not an hour stamp.
            if (!TextUtils.isEmpty(fileName) && (fileName.endsWith(LOG_FILE_SUFFIX) || fileName.endsWith(CrashHandlerUtil.ERROR_LOG_FILE_NAME_SUFFIX))) {
                if (fileName.endsWith(LOG_FILE_SUFFIX)) {
                    // replaceAll treats the suffix as a regular expression and removes every
                    // occurrence, not only the trailing one.
                    noSuffixName = fileName.replaceAll(LOG_FILE_SUFFIX, "");
                } else {
                    noSuffixName = fileName.replaceAll(CrashHandlerUtil.ERROR_LOG_FILE_NAME_SUFFIX, "");
                }
                // 判断格式是否匹配
                if (noSuffixName.matches(MATCH_FORMAT)) {
                    continue;
                }
            }
            delFiles(file);
        }
    }

    /**
     * 根据时间远近排序log文件
     */
    private static LinkedList<File> getSortedLogFileList(File[] files) {
        LinkedList<File> sortList = new LinkedList<File>();
        if (files == null) {
            return sortList;
        }

        // Insertion sort by distance from the current time, closest first, so removeLast yields
        // the entry furthest from now; ties keep listing order since only a strictly smaller
        // distance moves a file ahead. Example: list [A at now-10 s, B at now-60 s] and f at
        // now-30 s: f is not closer than A but is closer than B, so it goes in at index 1.
        for (File f : files) {
            if (sortList.isEmpty()) {
                sortList.addLast(f);
                continue;
            }

            // 离当前时间越近越靠前
            long currentTime = System.currentTimeMillis();
            long fileTime = f.lastModified();

            int i = 0;
            Iterator<File> it = sortList.iterator();

            while (it.hasNext()) {
                File file = it.next();
                long listedTime = file.lastModified();
                if (Math.abs(currentTime - fileTime) < Math.abs(currentTime - listedTime)) {
                    sortList.add(i, f);
                    // Marks f as inserted so it is not appended again below.
                    fileTime = -1;
                    break;
                }
                i++;
            }
            if (fileTime != -1) {
                sortList.addLast(f);
            }
        }

        return sortList;
    }

    /**
     * 递归删除文件或文件夹
     */
    private static void delFiles(File file) {
        if (null == file || !file.exists()) {
            return;
        }

        // Children are deleted first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (File cfile : files) {
                    delFiles(cfile);
                }
            }
        }
        file.delete();
    }

    /**
     * 返回自上次空间检测以来总共写入的日志大小;
     *
     * @return writeLogFileSize
     */
    private static long calcPrintLogSize(String logStr) {

        // Adds the default-charset byte length of logStr to the running total; null or empty input
        // leaves it unchanged.
        byte[] data = null;
        if (!TextUtils.isEmpty(logStr)) {
            data = logStr.getBytes();
            if (data != null) {
                writeLogFileSize += data.length;
            }
        }

        return writeLogFileSize;
    }

    /**
     * 是否满足日志文件空间检测机制，符合条件则返回true
     *   距离上次检测间隔时间满足 LAST_TIME_LOG_OUTTIME_CHECK_SPACE
     *   或者 写入量已达 MAX_WRITE_FILE_LOG_DATA_TOTAL KB
     */
    private static boolean isNeedToDetect() {
        // The first call always passes because lastStorageSizeCheckTime starts at 0. Passing
        // resets both the byte counter and the timestamp, so the next check waits for another 60 s
        // or another 1 MB of writes, whichever comes first.
        long currentTimeMillis = System.currentTimeMillis();
        /* 超过检测间隔或日志写入量达到上限时，才需要检查日志文件 */
        if (lastStorageSizeCheckTime <= 0
                || Math.abs(currentTimeMillis - lastStorageSizeCheckTime) >= LAST_TIME_LOG_OUTTIME_CHECK_SPACE
                || writeLogFileSize >= (MAX_WRITE_FILE_LOG_DATA_TOTAL * 1024)) {
            writeLogFileSize = 0;
            lastStorageSizeCheckTime = currentTimeMillis;
            return true;
        } else {
            return false;
        }
    }

    private static double getDirectoryFreeSpaceMB(String folderPath) {
        if (!TextUtils.isEmpty(folderPath)) {
            File folder = new File(folderPath);
            if (folder.exists()) {
                long directoryFreeSpace = folder.getFreeSpace();
                // Integer division in long truncates to whole MB before widening to double, e.g.
                // 209,715,199 bytes gives 199.
                return directoryFreeSpace / 1024 / 1024;
            } else {
                // -1 flags a missing folder or empty path.
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 计算目录下所有文件的总大小
     */
    private static long getFileSizes(File f) {
        long size = 0;
        if (f == null) {
            return size;
        }
        // Sums only direct children; a subdirectory contributes its own entry length, not its
        // contents, which suffices here because earlier passes already removed subdirectories.
        if (f.isDirectory()) {
            File[] fList = f.listFiles();
            for (File file : fList) {
                if (file == null || !file.exists()) {
                    continue;
                }
                size = size + file.length();
            }
        } else {
            size = f.length();
        }
        return size;
    }


    private static void logOutputToFile(String tag, String contentStr) {
        // Nothing is buffered when file output is disabled.
        if (isOutputFileOpen) {
            addLogBuff(tag, contentStr);

            // The length test runs outside the lock; inside it the buffer is copied and cleared in
            // one step so no line appended between the two is lost.
            if (isCanWriteLogToFileFromBuffState()) {
                String outputStr;
                synchronized (LOGBUFF) {
                    outputStr = LOGBUFF.toString();
                    LOGBUFF.delete(0, LOGBUFF.length());
                }

                Bundle bundle = new Bundle();
                bundle.putString("msg", outputStr);
                // Hands the batch to the worker thread; this blocks until the worker's handler
                // exists.
                HANDLER_THREAD.sendMessage(1,bundle);
            }
        }
    }

    private static boolean isCanWriteLogToFileFromBuffState(){
        return LOGBUFF.length() >= MAX_OUTPUT_FILE_SIZE ? true : false;
    }

    /**
     * Runs on the worker thread. It and the crash dump hold the class lock, so the static counters
     * of checkSpace and calcPrintLogSize are touched by one thread at a time. Each hour gets its own file, opened in append mode, with
     * a line break after every chunk.
     */
    private static synchronized void writeLogToFile(String outputStr){
        BufferedWriter writer = null;
        // Bytes are counted before the space check so a large batch can itself trigger the 1 MB
        // check; when checkSpace returns false the batch is discarded.
        calcPrintLogSize(outputStr);
        if(checkSpace() == false){
            return;
        }
        if(!TextUtils.isEmpty(logSavePath)){
            try {
                File file = new File(logSavePath);
                // mkdir creates only the last path element, so the parent directories must already
                // exist.
                if(!file.exists()){
                    file.mkdir();
                }
                // The yyyy-MM-dd-HH stem keeps the name in the shape delMismatchFormLogFile
                // accepts.
                String formatDataTime = MY_LOG_SDF.format(new Date());
                String filename = formatDataTime + LOG_FILE_SUFFIX;
                String fullPath = logSavePath + File.separator + filename;
                File myCaptureFile = new File(fullPath);
                writer = new BufferedWriter(new FileWriter(myCaptureFile, true));
                writer.write(outputStr);
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void log(String tag,Throwable msg,int type){
        // With the crash handler installed, the Throwable is queued for the worker, which dumps it
        // to the hourly _exception.trace file and ignores tag and type; otherwise its stack trace
        // text takes the normal level path.
        if(crashHandlerUtil != null){
            crashHandlerUtil.sendExceptionMsg(msg);
        }else{
            String logInfo = exToString(msg);
            log(tag,logInfo,type);
        }
    }
    /**
     * Type codes run from ERROR = 1 to VERBOSE = 5; an unknown code drops the message silently.
     */
    public static void log(String tag,String msg,int type){
        switch (type) {
            case VERBOSE:
                PlatformLogUtil.v(tag,msg);
                break;
            case DEBUG:
                PlatformLogUtil.d(tag,msg);
                break;
            case INFO:
                PlatformLogUtil.i(tag,msg);
                break;
            case WARN:
                PlatformLogUtil.w(tag,msg);
                break;
            case ERROR:
                PlatformLogUtil.e(tag,msg);
                break;
            default:
                break;
        }
    }

    /**
     * Captures the full printStackTrace output, causes included, as one string.
     */
    private static String exToString(Throwable e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    /**
     * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误信息.
     */
    private static class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {
        /**
         * Crash files carry the same hour stamp plus this suffix, which delMismatchFormLogFile
         * accepts.
         */
        private static final String ERROR_LOG_FILE_NAME_SUFFIX = "_exception.trace";

        private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

        /**
         * Keeps the previous default handler so that uncaughtException can pass the crash on to it
         * after writing the dump.
         */
        private CrashHandlerUtil() {
            //获取系统默认的UncaughtException处理器
            mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            //设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Dumps synchronously on the crashing thread under the class lock, so it cannot
            // interleave with a writeLogToFile running on the worker.
            synchronized (PlatformLogUtil.class) {
                dumpExceptionToSDCard(ex);
            }
            ex.printStackTrace();
            //再交给原来的默认异常处理器处理
            if (mDefaultUncaughtExceptionHandler != null) {
                // With no previous handler recorded, nothing further runs here after the stack
                // trace is printed.
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        }

        /**
         * Queues the Throwable in a Bundle for the worker instead of writing on the caller's
         * thread.
         */
        private void sendExceptionMsg(Throwable ex){
            Bundle bundle = new Bundle();
            bundle.putSerializable("throwableMsg", ex);
            HANDLER_THREAD.sendMessage(2,bundle);
        }

        /**
         * 将捕获的导致崩溃的错误信息保存在SD卡中
         */
        private void dumpExceptionToSDCard(Throwable ex) {
            if (ex == null) {
                return;
            }
            // Only the message text counts toward the write total, not the stack trace; a null
            // message adds nothing.
            calcPrintLogSize(ex.getMessage());
            if (false == checkSpace()){
                return;
            }

            if(!TextUtils.isEmpty(logSavePath)){
                //这里把刚才异常堆栈信息写入SD卡的Log日志里面
                File file = new File(logSavePath);
                if(!file.exists()){
                    file.mkdir();
                }
                // Appends to the hour's trace file: a timestamp line, then the stack trace.
                String fileName = MY_LOG_SDF.format(new Date()) + ERROR_LOG_FILE_NAME_SUFFIX;
                File crashFile = new File(logSavePath + File.separator + fileName);
                PrintWriter pw = null;
                try {
                    pw = new PrintWriter(new BufferedWriter(new FileWriter(crashFile, true)));
                    pw.println(MY_LOGPRINT_TIME_SDF.format(new Date()));
                    ex.printStackTrace(pw);
                } catch (Exception dumpEx) {
                    dumpEx.printStackTrace();
                }finally {
                    if (pw != null) {
                        pw.close();
                    }
                }
            }
        }

    }

    public static void at(String tag, String msg) {
        at(tag, "", msg);
    }

    public static void at(String tag, String key, String msg) {
        at(tag, key, false, msg);
    }

    /**
     * Logs msg and, while recording, appends it as a black HTML line to the transcript; it is also
     * stored under key unless the key is null or empty or msg starts with "===". A repeated key
     * replaces the earlier text.
     */
    public static synchronized void at(String tag, String key, boolean manual, String msg) {
        logOutputToFile(tag, msg);
        if (isRecordMsg) {
            mStr.append("<font color='#000000'>" + msg + "</font><br />");
            if (key != null && !key.isEmpty() && !msg.startsWith("===")) {
                if (manual) {
                    mTotalManualResult.put(key, "<font color='#000000'>" + msg + "</font><br />");
                } else {
                    mTotalResult.put(key, "<font color='#000000'>" + msg + "</font><br />");
                }
            }
        }
    }

    public static void ate(String tag, String msg) {
        ate(tag, "", msg);
    }

    public static void ate(String tag, String key, String msg) {
        ate(tag, key, false, msg);
    }

    /**
     * Red variant of at; unlike at it stores under every key, so the two-argument form files each
     * message under the empty key, the latest replacing the earlier.
     */
    public static synchronized void ate(String tag, String key, boolean manual, String msg) {
        logOutputToFile(tag, msg);
        if (isRecordMsg) {
            mStr.append("<font color='#FF0000'>" + msg + "</font><br />");
            if (manual) {
                mTotalManualResult.put(key, "<font color='#FF0000'>" + msg + "</font><br />");
            } else {
                mTotalResult.put(key, "<font color='#FF0000'>" + msg + "</font><br />");
            }
        }
    }

    /**
     * A plain Runnable that owns one looper thread; it is not android.os.HandlerThread.
     */
    private static class HandlerThread implements Runnable {
        private Handler mHandler;
        /**
         * Released only after mHandler is assigned, so sendMessage never reads a null handler.
         */
        private final CountDownLatch mHandlerReady = new CountDownLatch(1);
        private Thread thread;
        private static final int MSG_WRITE_LOG_FILE_CODE = 1;
        private static final int MSG_WRITE_CRASH_LOG_FILE_CODE = 2;
        private static final String MSG_WRITE_LOG_MSG_KEY = "msg";
        private static final String MSG_WRITE_EXCEPTION_LOG_MSG_KEY = "throwableMsg";

        private HandlerThread(){
            thread = new Thread(this);
            thread.start();
        }

        /**
         * Returns false for a null bundle or when the waiting thread is interrupted, in which case
         * the interrupt flag is restored and the message dropped; otherwise returns
         * Handler.sendMessage's result.
         */
        private boolean sendMessage(int what, Bundle bundle){
            if(bundle == null){
                return false;
            }
            try {
                mHandlerReady.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.setData(bundle);
            return mHandler.sendMessage( msg);
        }

        public void removeMessages(int what) {
            mHandler.removeMessages(what);
        }

        @Override
        public void run() {
            // Looper.prepare must run before the Handler is bound to this thread's looper;
            // Looper.loop then blocks for the life of the thread.
            Looper.prepare();
            if (mHandler == null ){
                mHandler = new Handler(Looper.myLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        Bundle bundle = msg.getData();
                        // What 1 writes a text batch, what 2 dumps a queued Throwable; both run
                        // one at a time on this thread.
                        switch (msg.what){
                            case MSG_WRITE_LOG_FILE_CODE:
                                writeLogToFile(bundle.getString(MSG_WRITE_LOG_MSG_KEY,""));
                                break;
                            case MSG_WRITE_CRASH_LOG_FILE_CODE:
                                if(crashHandlerUtil == null){
                                    break;
                                }
                                Bundle mBundle = msg.getData();
                                if(mBundle != null){
                                    Throwable ex = (Throwable) mBundle.getSerializable(MSG_WRITE_EXCEPTION_LOG_MSG_KEY);
                                    synchronized (PlatformLogUtil.class) {
                                        crashHandlerUtil.dumpExceptionToSDCard(ex);
                                    }
                                }
                                break;
                            default:break;
                        }
                    }
                };
            }
            // Counting down only after mHandler is set publishes it to threads blocked in
            // sendMessage.
            mHandlerReady.countDown();
            Looper.loop();
        }
    }

    /**
     * Starting a recording clears the transcript but not the result maps; stopping keeps the text
     * for getRecordMsg.
     */
    public static synchronized void setRecordMsg(boolean isStart) {
        if (isStart) {
            mStr.delete(0, mStr.length());
        }
        isRecordMsg = isStart;
    }

    public static synchronized String getRecordMsg() {
        return mStr.toString();
    }
}
