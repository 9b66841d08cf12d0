/*
 * Copies up to three supplied media files into the Excam folder under names built from dirName,
 * fileName and temp, then broadcasts a play intent for one of them on a background thread. The
 * stored play type picks which copy is played, and the getters below fill the intent's extras from
 * settings. A shared lastPlayTime, guarded by the class lock, lets at most one play through per
 * five seconds. Each accepted play first trims the folder down to the reserved count.
 * playRelaImage sends a related image for another area by rewriting the main resource's name.
 */
package com.telridex.kirinsignage.helper;

import android.content.Intent;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melvirex.Core.AppPrefs;

public class ExcamPlayHelper {
    /**
     * Time in milliseconds of the last accepted play; read and written only inside the
     * synchronized block in playExcamFiles.
     */
    private static long lastPlayTime=0;

    /**
     * Keeps at most getReservedCount() video or image files in the Excam folder, deleting those
     * that sort first by name; with 305 such files and a reserved count of 300, the first 5 in
     * name order are deleted. Subfolders and other file types are neither counted nor deleted.
     */
    private static void trimOldFiles() {
        File fxDir=new File(AppSettings.getExcamPath());
        if(!fxDir.exists()) return;
        File [] videoFiles=fxDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File ftmp=new File(dir+"/"+name);
                if(!ftmp.isFile()) return false;
                if(FileUtil.isVideoFile(dir+"/"+name)) return true;
                if(FileUtil.isImageFile(dir+"/"+name)) return true;
                return false;
            }
        });
        // listFiles returns null when the path is not a readable directory.
        if(videoFiles==null) return;
        int reservedCount=getReservedCount();
        if(videoFiles.length<=reservedCount) return;

        // Arrays.asList wraps the array in a fixed-size list, which Collections.sort can reorder
        // in place.
        List<File> vFiles=Arrays.asList(videoFiles);
        Collections.sort(vFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        for (int i=0;i<vFiles.size() - reservedCount; i++) {
            vFiles.get(i).delete();
        }
    }

    /**
     * Replaces saveFile with a copy of origFile, returning true only when FileUtil.copyFile
     * reports success; a missing source, a reported failure or an IOException all give false after
     * logging.
     */
    private static boolean copyFile(String origFile, String saveFile) {
        File orgFile = new File(origFile);
        if (!orgFile.exists()) {
            AppLog.logForClass(ExcamPlayHelper.class, "_copyFile...orgFile NOT FOUND. " + origFile);
            return false;
        }

        File cacheFile = new File(saveFile);
        // The old target is deleted before copying, so when the copy then fails the earlier file
        // of that name is gone as well.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            if (FileUtil.copyFile(orgFile, cacheFile)) {
                AppLog.logForClass(ExcamPlayHelper.class, "_copyFile...OK. orgFile=" + origFile + ",saveFile=" + saveFile);
                return true;
            } else {
                AppLog.logForClass(ExcamPlayHelper.class, "_copyFile call copyFile FAIL! orgFile=" + origFile + ",saveFile=" + saveFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppLog.logForClass(ExcamPlayHelper.class, "_copyFile...FAIL! orgFile=" + origFile + ",saveFile=" + saveFile);
        return false;
    }

    /**
     * Returns true at once; copying, throttling, the DekManager check and the broadcast all run on
     * a new thread, so the result says nothing about whether anything played. file2 and file3 may
     * be null or empty and are then skipped, while file1 is always copied.
     */
    public static boolean playExcamFiles(final String file1,final int temp,final String dirName,final String fileName,final String file2,final String file3){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localFile2=null,localFile3=null;
                String playFile=null;
                String playType=getPlayType();
                if(file2!=null&&!file2.isEmpty()) {
                    // dirName is appended directly to getExcamPath() with no separator added, so
                    // that path must already end with one; with dirName "D", fileName "F", temp 6
                    // and file2 "b.jpg", the copy goes to getExcamPath()+"D_F_6_2.jpg".
                    localFile2=AppSettings.getExcamPath()+dirName+"_"+fileName+"_"+temp+"_2"+"."+FileUtil.getLowerCaseExtension(file2);
                    if(!copyFile(file2,localFile2)) localFile2=null;
                    // For play type "2" the second copy becomes the play file; if that copy
                    // failed, playFile stays null and file1's copy is played instead.
                    if("2".equals(playType)&&localFile2!=null)
                    {
                        playFile=localFile2;
                    }
                }
                if(file3!=null&&!file3.isEmpty()) {
                    localFile3=AppSettings.getExcamPath()+dirName+"_"+fileName+"_"+temp+"_3"+"."+FileUtil.getLowerCaseExtension(file3);
                    if(!copyFile(file3,localFile3)) localFile3=null;
                    if("3".equals(playType)&&localFile3!=null)
                    {
                        playFile=localFile3;
                    }
                }

                String localFile=AppSettings.getExcamPath()+dirName+"_"+fileName+"_"+temp+"_1"+"."+FileUtil.getLowerCaseExtension(file1);
                // A copy that failed is not played; when file1 would be the play file and its copy
                // fails, nothing is played.
                boolean copied=copyFile(file1,localFile);
                if(playFile==null||playFile.isEmpty()) {
                    if(!copied) return;
                    playFile=localFile;
                }

                // This check runs after all copies, so files from a request that is dropped here
                // still stay in the folder.
                synchronized (ExcamPlayHelper.class) {
                    // A request arriving within 5000 ms of the last accepted one is only logged
                    // and dropped, not queued.
                    if(System.currentTimeMillis()>lastPlayTime+5000){//5秒内只播一个
                        lastPlayTime=System.currentTimeMillis();
                    }else {
                        AppLog.logForClass(ExcamPlayHelper.class,"appendFile...EXCAM too often, play it later. playFile="+playFile);
                        return;
                    }
                }

                // Trimming runs after the new copies exist, so they count toward the reserved
                // total.
                trimOldFiles();

                // lastPlayTime is already set above, so a play refused here still blocks further
                // plays for five seconds. The check passes when DekManager reports the key missing
                // or its type is one of the three listed.
                if(!DekManager.isDekMissing()&&!DekManager.matchesAnyType(new String[]{"tst","pro","us1"})){
                    String dekType= DekManager.getAuthType();
                    AppLog.logForClass(ExcamPlayHelper.class,"appendFile...EXCAM be LIMITED. dekType="+dekType);
                    if(AppSettings.getContext()!=null) {
                        ToastUtils.showToastMessage("EXCAM:"+AppSettings.getContext().getString(R.string.belimitedbydektype));
                    }
                    return;
                }

                // The intent's temp and area come from the settings stored for the chosen play
                // type, not from the temp argument used in the file names.
                Intent playIntent=new Intent("com.telridex.kirinsignage.ACT_PLAY_FILE");
                playIntent.putExtra("temp",getPlayTemp(playType));
                playIntent.putExtra("area",getPlayArea(playType));
                // Only play type "1" attaches the second and third copies, to areas B and C, and
                // each only when its isRelaImageEnabled setting is on and its copy succeeded.
                if("1".equals(playType)){
                    if(isRelaImageEnabled(2) && localFile2!=null){
                        playIntent.putExtra("area2", "B");
                        playIntent.putExtra("file2", localFile2);
                    }
                    if(isRelaImageEnabled(3) && localFile3!=null){
                        playIntent.putExtra("area3","C");
                        playIntent.putExtra("file3",localFile3);
                    }
                }
                playIntent.putExtra("file",playFile);
                playIntent.putExtra("plong",getPlayDuration());

                BroadcastHelper.sendPackageBroadcast(playIntent);

            }
        }).start();

        return true;
    }

    /**
     * Builds the related file's path by replacing the last character of mainRsrc's name before the
     * extension with order: "/x/D_F_6_1.jpg" with order 3 gives "/x/D_F_6_3.jpg". The name without
     * extension must be at least one character long, or substring throws.
     */
    public static void playRelaImage(String mainRsrc,int temp,String playArea,int order,int playDuration){
        String modifyMainRsrc=FileUtil.stripExtension(mainRsrc);
        String customResFile=modifyMainRsrc.substring(0,modifyMainRsrc.length()-1)+order+"."+FileUtil.getExtension(mainRsrc);
        AppLog.logForClass(ExcamPlayHelper.class,"playRelaImageIf...temp="+temp+",area="+playArea+",plong="+playDuration+",nresFile="+customResFile);

        Intent intent=new Intent("com.telridex.kirinsignage.ACT_PLAY_FILE");
        intent.putExtra("temp",""+temp);
        intent.putExtra("area",playArea);
        intent.putExtra("plong",playDuration);


        File cResFile=new File(customResFile);
        // When the related file is absent, an enabled order shows the bundled placeholder page and
        // a disabled one sends nothing.
        if(!cResFile.exists()) {
            if(!isRelaImageEnabled(order)){
                return;
            }
            customResFile = "/android_asset/widgetParent/notanycontent.html";
        }
        intent.putExtra("file",customResFile);

        BroadcastHelper.sendPackageBroadcast(intent);
    }
    /**
     * Setting ExcamPlayNewest defaults to ""; 0 is the alternative given to parseIntOr.
     */
    public static int getNewestCount(){
        return  SystemUtil.parseIntOr(AppSettings.readSetting("ExcamPlayNewest", "",""),0);
    }
    public static String getPlayType(){
        return AppSettings.readSetting("ExcamPlayType", "","1");
    }
    /**
     * The setting defaults to "300" when unset; 100 is the alternative given to parseIntOr.
     */
    public static int getReservedCount(){
        return  SystemUtil.parseIntOr(AppSettings.readSetting("ExcamReservedCount", "","300"),100);
    }
    /**
     * Stored per play type under "key_ExcamPlayTemp_" plus the type, a null type using the bare
     * prefix; setPlayTemp writes the same key.
     */
    public static String getPlayTemp(String playType){
        return AppPrefs.getStringOr(AppSettings.getContext(),"key_ExcamPlayTemp_"+(playType==null?"":playType),"6");
    }
    /**
     * Only play type "1" or null has a default area, "A"; for other types with nothing stored,
     * null is passed as the default.
     */
    public static String getPlayArea(String playType){
        String defaultArea=null;
        if(playType==null||"1".equals(playType)) defaultArea="A";
        return AppPrefs.getStringOr(AppSettings.getContext(),"key_ExcamPlayArea_"+(playType==null?"":playType),defaultArea);
    }
    public static int getPlayDuration(){
        return SystemUtil.parseIntOr(AppSettings.readSetting("ExcamPlayPlong", "","15"),30);
    }
    /**
     * The related image for order 2 is on unless set otherwise; every other order is off unless
     * its setting is "1".
     */
    public static boolean isRelaImageEnabled(int order){
        String defaultSetting="0";
        if(order==2) defaultSetting="1";
        return "1".equals(AppSettings.readSetting("ExcamPlayRelaImage_"+order, "",defaultSetting));
    }
    public static void setPlayArea(String playType,String area){
        AppPrefs.putString(AppSettings.getContext(),"key_ExcamPlayArea_"+(playType==null?"":playType),area);
    }
    public static void setPlayTemp(String playType,String temp){
        AppPrefs.putString(AppSettings.getContext(),"key_ExcamPlayTemp_"+(playType==null?"":playType),temp);
    }
}
