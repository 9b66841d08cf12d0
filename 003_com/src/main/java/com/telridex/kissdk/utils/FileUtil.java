/*
 * Static helpers for local files and the app's assets: checking directories for content, deleting
 * and copying files and directory trees, listing files and zip entries, reading assets into
 * memory, measuring sizes, and classifying file names by extension. Each isXxxFile check
 * lowercases the extension with getLowerCaseExtension and looks for ";ext;" in a
 * semicolon-delimited list, and hasAnyMediaFile builds on isImageFile and isVideoFile.
 * deleteContents and deleteRecursively call each other to walk a tree. deleteInBackground and
 * readFileAsync do their work on a new thread and hand the result back through a Handler. The
 * class has no fields, so no state is shared between calls.
 */
package com.telridex.kissdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.ResultCallback;
import melvirex.Core.VikUtilis;
import melvirex.ViUtil.Zip.ZipEntry;
import melvirex.ViUtil.Zip.ZipInput;

public class FileUtil {

    /**
     * Returns true only for an existing directory whose listing has at least one entry, file or
     * subdirectory. A missing path, a plain file, or a listing that comes back null all give
     * false.
     */
    public static Boolean isNonEmptyDirectory(String szDIr)
    {
        File file=new File(szDIr);
        if(file.exists()&&file.isDirectory())
        {
            File[] apps=file.listFiles();
            if(apps!=null&&apps.length>0)return true;
            else return false;
        }
        return false;
    }

    public static boolean hasAnyMediaFile(String szDir){
        File dir=new File(szDir);
        if(!dir.exists()||!dir.isDirectory()) {
            AppLog.logForClass(FileUtil.class,"hasAnyMediaFile...!dir.exists || !dir.isDirectory");
            return false;
        }
        // Only regular files directly in the directory are collected, so media inside
        // subdirectories is not seen.
        File[] files=dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile();
            }
        });
        boolean bhas=false;
        // listFiles gives null when the directory cannot be read, and that counts as having no
        // media.
        if(files==null)return false;
        for(File file:files){
            // The check uses the file name only: "clip.MP4" lowercases to "mp4" and matches the
            // video list. The loop stops at the first hit.
            if(isImageFile(file.getName())||isVideoFile(file.getName())){
                bhas=true;
                break;
            }
        }
        return bhas;
    }

    /**
     * 删除目录里所有文件
     * @param dir 需要删除的目录
     */
    public static void deleteContents(File dir) {
        // A null listing (not a directory, or unreadable) makes this do nothing. The directory
        // itself is kept and only its entries are removed.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * 删除一个文件或一个目录
     * @param file 文件(目录)
     */
    public static void deleteRecursively(File file) {
        // Children are removed first because File.delete does not remove a non-empty directory.
        // The boolean result of delete is not checked.
        if (file.isDirectory()) {
            deleteContents(file);
        }
        file.delete();
    }


    /**
     * 在后台线程删除文件或目录，完成后回调
     * @param fileOrDirectory 目录或文件
     * @param listener 执行结果回调
     */
    public static void deleteInBackground(final File fileOrDirectory, final ResultCallback listener)
    {
        // The Handler binds to the current thread's Looper, or to the main Looper when the current
        // thread has none. handleMessage then runs on that thread, not on the deletion
        // thread.
        final Looper looper=Looper.myLooper()!=null?Looper.myLooper():Looper.getMainLooper();
        final Handler handler=new Handler(looper){
            @Override
            public void handleMessage(Message msg) {
                // The listener receives the Message itself, whose what is 100. A null listener
                // just skips the callback.
                System.gc();
                if(listener!=null)listener.onResult(msg);
            }
        };

        new Thread(new Runnable() {
            public void run() {
                FileUtil.deleteRecursively(fileOrDirectory);
                // Posted once deletion returns, whatever its outcome, because deleteRecursively
                // reports nothing back.
                handler.sendEmptyMessage(100);
            }

        }).start();

    }
    /**
     * 删除单个文件
     * @param path 路径
     */
    public static void deleteFile(String path){
        // A missing path is ignored. A directory is removed only if it is already empty, since
        // File.delete requires that.
        File file=new File(path);
        if(file.exists()){
            file.delete();
        }
    }

    public static boolean assetExists(Context context, String vpath, String szName){
        AssetManager assets=context.getAssets();
        try {
            // Lists the names directly under the trimmed asset folder and compares each with the
            // trimmed name, so a subfolder with that name also counts as a match. An IOException
            // is printed and yields false.
            String[] files=assets.list(vpath.trim());
            for(int i=0;i< files.length;i++){
                if(files[i].equals(szName.trim())){
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * 复制文件
     *
     * @return boolean
     */
    public static boolean copyFile(File src, File dst) throws IOException {
        // Creates the destination's missing parent directories before opening the output stream.
        if(!dst.getParentFile().exists()){
            dst.getParentFile().mkdirs();
        }
        int BUFFER_SIZE = 1024;
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                // Copies in 1 KB chunks, and an existing dst is overwritten.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The nested finally blocks close out and then in, each even when the copy throws.
                out.close();
            }
        } finally {
            in.close();
        }

        // Returns true whenever no exception was thrown, because failures reach the caller as
        // IOException.
        return true;
    }
    //返回path下所有文件
    /**
     * 获取指定文件夹内所有文件路径
     *
     * @param dirPath
     *            文件夹路径
     * @return
     */
    public static List<String> listFilesRecursive(String dirPath){
        File file=new File(dirPath);
        // Returns null, not an empty list, for a missing path or a path that is not a directory.
        if(!file.exists()||!file.isDirectory())return null;
        List<String> fileNames=new ArrayList<>();
        for (String szFile  : file.list()) {
            File fileItem = new File(file.getAbsolutePath()+"/"+szFile);
            // Directories are not added themselves. Only the files inside them are added,
            // depth-first, as absolute paths joined with "/".
            if (fileItem.isDirectory()) {
                List<String> subList=listFilesRecursive(file.getAbsolutePath()+"/"+szFile);
                if(subList!=null){
                    fileNames.addAll(subList);
                }
            }else
                fileNames.add(file.getAbsolutePath()+"/"+szFile);
        }
        return fileNames;
    }
    /**
     * 复制单个文件到指定目录 返回true表示复制成功
     * @param oldFile
     * @param newDir
     * @return
     * @throws IOException
     */
    public static boolean copyFileToDirectory(File oldFile, String newDir) throws IOException {
        // For example, oldFile "/a/b.txt" and newDir "/c" give "/c/b.txt", and copyFile creates
        // "/c" if it is missing.
        String newPath=newDir+"/"+oldFile.getName();
        File newFile=new File(newPath);
        return copyFile(oldFile,newFile);
    }
    /**
     * 从assets拷贝文件到指定为位置中
     *
     * @param context
     * @param oldPath 原文件assets路径
     * @param newPath 新保存到的完整路径
     */
    public static void copyAssetFile(Context context,String oldPath,String  newPath){
        File file=new File(newPath);
        // Parent directories are created first so that FileOutputStream can open newPath.
        if(file.getParentFile()!=null&&!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        InputStream in=null;
        OutputStream out=null;
        try {
            in = context.getAssets().open(oldPath);
            out = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {

                out.write(buffer, 0, read);
            }
        }catch (Exception ex){
            AppLog.logForClass(FileUtil.class,"copyAssetFileTo...Exception...e="+ex.getMessage());
            AppLog.printException(ex);
        }
        // Both streams are closed after the try, whether or not the copy failed, and out is
        // flushed before it is closed.
        if(in!=null){
            try {
                in.close();
            }catch (Exception ex){
                AppLog.printException(ex);
            }
        }
        if(out!=null){

            try {
                out.flush();
                out.close();
            }catch (Exception ex){
                AppLog.printException(ex);
            }
        }

    }
    /**
     * 读取压缩包内的所有文件名称
     *
     * @param szPath 压缩文件路径
     * @return
     */
    public static List<String> readZipEntryNames(String szPath){
        // Returns null for a null or missing path.
        if(szPath==null||!new File(szPath).exists()){
            return null;
        }
        List<String> fileNames =null;
        try{
            fileNames=new ArrayList();
            InputStream inputStream=new FileInputStream(szPath);
            ZipInput zin = new ZipInput(inputStream);
            try{
                ZipEntry zi=null;
                while((zi = zin.getNextEntry()) != null){
                    String szName=zi.getName();
                    AppLog.logForClass(FileUtil.class,"readListFromZip...szName="+szName);
                    // Directory entries are skipped, so only the names of file entries are
                    // returned, as stored in the archive.
                    if(!zi.isDirectory()){
                        fileNames.add(szName);
                    }
                }
            }finally{
                zin.close();
            }
        }catch (IOException ex){

        }
        return  fileNames;
    }
    /**
     * 读取assets文件内容为字节数组
     *
     * @param context
     * @param szFile
     * @return
     */
    public static byte[] readAssetBytes(Context context, String szFile){
        try{
            // Reads the whole asset through a 2 MB (2,097,152-byte) buffer. Returns null when the
            // asset is empty or on an IOException.
            byte[] mBuffer = new byte[1024 * 1024 * 2];
            InputStream mInput = context.getAssets().open(szFile);
            ByteArrayOutputStream mOutput = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = mInput.read(mBuffer)) != -1) {
                mOutput.write(mBuffer, 0, bytesRead);
            }
            mInput.close();
            if (mOutput.size() > 0) {
                return mOutput.toByteArray();
            }
        }catch (IOException ex){

        }

        return null;
    }

    //复制文件到文件夹， sSource为resource路径即被复制的路径，sTarget为目标路径
    public static void copyDirectory(String sSource, String sTarget){
        FileInputStream in = null;
        FileOutputStream out = null;
        try{
            // The target directory and its parents are created up front, even when the source has
            // no entries.
            new File(sTarget).mkdirs();
            //获取源文件夹当前下的文件或目录
            String[] file = (new File(sSource)).list();
            //循环
            for (int i = 0; i < file.length; i++) {

                File current=null;
                // Avoids a doubled separator when sSource already ends with one.
                if(sSource.endsWith(File.separator)){
                    current=new File(sSource + file[i]);
                }else{
                    current=new File(sSource + File.separator + file[i]);
                }
                // Each file is copied to a file of the same name directly under sTarget using a 5
                // KB buffer. Streams are closed and set to null per file, so finally only closes
                // streams left open by an exception.
                if (current.isFile()) {
                    in = new FileInputStream(current);
                    out = new FileOutputStream(sTarget + "/" + (current.getName()).toString());//target路径加上source下面的文件名
                    //copy
                    byte[] buffer = new byte[5*1024];
                    int len = 0; //读取长度
                    while ((len = in.read(buffer)) != -1) { //根据长度写文件
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    in.close();
                    in = null;
                    out.close();
                    out = null;
                }

                //如果是一个目录
                if (current.isDirectory()) {//source为最外层递归入口，判断source下是不是还有目录
                    //递归
                    copyDirectory(sSource + "/" + file[i], sTarget + "/" + file[i]);//递归到最后就是copy
                }
            }
        } catch (Exception e) {
            AppLog.logMessage("fileCopy","文件复制失败");
            e.printStackTrace();
        }finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在后台线程处理文件，结果在主线程回调
     *
     * @return 是否已开始处理
     */
    public static boolean readFileAsync(String szFile,BitmapCallback listener)
    {
        // Returns false without starting any work when the listener or path is null or the file
        // does not exist.
        if(listener==null||szFile==null||!new File(szFile).exists()){
            return false;
        }
        if(Looper.myLooper()==null)Looper.prepare();

        // Bound to the main Looper, so onResult runs on the main thread whichever thread called
        // this.
        final Handler resultHandler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(listener!=null){
                    listener.onResult(msg.obj);
                }

            }
        };

        new Thread(new Runnable() {
            public void run() {
                File file=new File(szFile);
                // The value from VikUtilis.md5 for the file is sent as msg.obj with what=1 and
                // then handed to listener.onResult.
                String icon= VikUtilis.md5(file);
                resultHandler.sendMessage(resultHandler.obtainMessage(1,icon));
            }
        }).start();
        // true means only that the thread was started, not that the result is ready.
        return true;
    }

    /**
     * 获取文件完整文件名[不是后缀]
     *
     * @param path 文件路径
     * @return 文件全名
     */
    public static String getFileName(String path) {
        String szName = path;
        if (path != null && path.length() > 0) {
            // Takes the part after the last '/', so "/sd/a.jpg" gives "a.jpg". A path with no '/',
            // or one ending in '/', comes back unchanged: "/sd/dir/" stays "/sd/dir/".
            int dot = path.lastIndexOf('/');
            if ((dot > -1) && (dot < (path.length() - 1))) {
                szName = path.substring(dot + 1);
            }
        }
        return szName;
    }

    /**
     * 文件的后缀[扩展名]
     *
     * @param path 文件名
     * @return 后缀
     */
    public static String getExtension(String path) {
        String szName = path;
        if (path != null && path.length() > 0) {
            // "a.tar.gz" gives "gz". With no dot, or with a dot as the last character, the whole
            // input is returned, so "readme" gives "readme".
            int dot = path.lastIndexOf('.');
            if ((dot > -1) && (dot < (path.length() - 1))) {
                szName = path.substring(dot + 1);
            }
        }
        return szName;
    }

    /**
     * 获取文件 后缀[扩展名] 的小写名称
     *
     * @param path 文件名
     * @return 小写的后缀
     */
    public static String getLowerCaseExtension(String path) {
        String szName = path;
        if (path != null) {
            // Unlike getExtension, a missing dot gives index -1 and substring(0) returns the whole
            // name lowercased, so "README" gives "readme" and a bare name "jpg" counts as an
            // image. A trailing dot gives "".
            int dot = path.lastIndexOf(".");
            szName = path.substring(dot + 1);
            szName = szName.toLowerCase();
        } else {
            szName = "";
        }
        return szName;
    }
    /*是否为网络地址*/
    public static boolean isNetworkUrl(String szUrl){
        if(szUrl==null)
            return false;
        if(szUrl.startsWith("http://")||
                szUrl.startsWith("rtsp://")||
                szUrl.startsWith("rtmp://")||
                szUrl.startsWith("https://")||
                szUrl.startsWith("rtp://")||
                szUrl.startsWith("rtcp://")||
                szUrl.startsWith("mms://")||
                szUrl.startsWith("hls://")){
            return true;
        }
        return false;
    }
    /**
     * 去除文件后缀[扩展名] 如：a.jpg{return:a}
     *
     * @param path 文件名
     * @return 文件名
     */
    public static String stripExtension(String path) {
        String szName = path;
        if (path != null && path.length() > 0) {
            int pos = path.lastIndexOf('.');
            // Any dot position passes the check: "a.jpg" gives "a", "a." gives "a" and ".profile"
            // gives "". Without a dot the input is returned unchanged.
            if ((pos > -1) && (pos < path.length())) {
                szName = path.substring(0, pos);
            }
        }
        return szName;
    }

    /**
     * 获取文件长度
     *
     * @param filePath 文件路径
     * @return 文件长度
     */
    public static long getFileLength(String filePath) {
        // -1 marks a null, empty or non-existent path, which keeps it apart from a real
        // zero-length file.
        if (filePath == null || filePath.isEmpty()) {
            return -1;
        }
        long totlen = -1;
        File file = new File(filePath);
        if (!file.exists()) {
            return totlen;
        }
        totlen = file.length();
        return totlen;
    }

    /**
     * 遍历获取目录的大小[单位：字节]
     *
     * @param dir 目录
     * @return 字节
     */
    public static long computeDirectorySize(File dir) {
        long size = 0;
        if (dir == null) return 0;
        try{
            // Adds file lengths and recurses into subdirectories. A null listing (a plain file or
            // an unreadable directory) throws on files.length, and the catch returns the size
            // summed so far, which is 0 in that case.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? computeDirectorySize(files[i]) : files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取文件或目录的大小
     *
     * @param path 路径
     * @return 字节
     */
    public static long getDirectoryPathSize(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }
        File file = new File(path);
        // Plain files are measured directly because computeDirectorySize gives 0 for them. A
        // missing path also gives 0.
        if (file.isFile()) return file.length();
        return computeDirectorySize(file);
    }

    /*图片文件后缀列表*/
    public static String imageExtensions(){
        // Each extension is wrapped in semicolons so that contains(";"+ext+";") matches only whole
        // entries: "tif" matches ";tif;" but "ti" does not.
        return ";jpg;jpeg;png;bmp;gif;tiff;tif;";
    }
    /*视频文件后缀列表*/
    public static String videoExtensions()
    {
        // "webm" and "webmv" are separate entries because matching is exact.
        return ";mp4;avi;rmvb;rm;mkv;ts;mpg;vob;mov;wmv;mpeg;flv;m4v;ogg;ogv;webm;webmv;3gp;";
    }
    /*是否为图片文件*/
    public static boolean isImageFile(String szName){
        // "Photo.JPG" becomes "jpg", which is found in the image list.
        String szExt=getLowerCaseExtension(szName);
        return imageExtensions().contains(";"+szExt+";");
    }

    public static String htmlExtensions()
    {
        return ";html;htm;";
    }
    /*是否为HTML模板*/
    public static boolean isHtmlFile(String szName){
        // Accepts both "htm" and "html". "page.HTML" lowercases to "html" and matches.
        String szExt=getLowerCaseExtension(szName);
        return htmlExtensions().contains(";"+szExt+";");
    }

    public static String txtExtensions() {return ";txt;";}
    /*是否为TXT文档*/
    public static boolean isTxtFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return txtExtensions().contains(";"+szExt+";");
    }
    public static String hsiteExtensions()
    {
        return ";hsite;";
    }
    /*是否为HSITE模板*/
    public static boolean isHsiteFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return hsiteExtensions().contains(";"+szExt+";");
    }
    public static String wsiteExtensions()
    {
        return ";wsite;";
    }
    /*是否为WSITE模板*/
    public static boolean isWsiteFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return wsiteExtensions().contains(";"+szExt+";");
    }
    public static String slideExtensions()
    {
        return ";slide;";
    }
    /*是否为幻灯片*/
    public static boolean isSlideFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return slideExtensions().contains(";"+szExt+";");
    }
    public static String smaExtensions()
    {
        return ";sma;";
    }
    /*是否为SMA模板*/
    public static boolean isSmaFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return smaExtensions().contains(";"+szExt+";");
    }
    public static String tinfoExtensions()
    {
        return ";tinfo;";
    }
    /*是否为TINFO模板*/
    public static boolean isTinfoFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return tinfoExtensions().contains(";"+szExt+";");
    }




    public static String cameraExtensions()
    {
        return ";camera;";
    }
    /*是否为本地相机模板*/
    public static boolean isCameraFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return cameraExtensions().contains(";"+szExt+";");
    }

    public static String cinfoExtensions()
    {
        return ";cinfo;";
    }
    /*是否为表格模板*/
    public static boolean isCinfoFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return cinfoExtensions().contains(";"+szExt+";");
    }
    public static String kiscExtensions()
    {
        return ";kisc;";
    }
    /*是否为控制模板*/
    public static boolean isKiscFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return kiscExtensions().contains(";"+szExt+";");
    }

    public static String excamExtensions()
    {
        return ";excam;";
    }
    /*是否为摄像头模板*/
    public static boolean isExcamFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return excamExtensions().contains(";"+szExt+";");
    }
    public static String wappExtensions() {
        return ";wapp;";
    }
    /*是否为APP模板*/
    public static boolean isWappFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return wappExtensions().contains(";"+szExt+";");
    }
    public static String rtavcExtensions()
    {
        return ";rtavc;";
    }
    /*是否为远程宣传片*/
    public static boolean isRtavcFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return rtavcExtensions().contains(";"+szExt+";");
    }

    /*PDF文档后缀列表*/
    public static String pdfExtensions(){
        return ";pdf;";
    }
    /*是否为PDF文档*/
    public static boolean isPdfFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return pdfExtensions().contains(";"+szExt+";");
    }
    /*资料文档后缀列表*/
    public static String sourceExtensions(){
        return ";source;";
    }
    /*是否为资料文档*/
    public static boolean isSourceFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return sourceExtensions().contains(";"+szExt+";");
    }
    /*是否为视频文件*/
    public static boolean isVideoFile(String szName){
        String szExt=getLowerCaseExtension(szName);
        return videoExtensions().contains(";"+szExt+";");
    }
}
