/*
 * Stores and reads a page count per resource as a small text file in the cache directory, named
 * after the resource's file name plus ".numPages".
 */
package com.telridex.kirinsignage.helper;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.Core.VikUtilis;

public class NumPagesStore {

    /**
     * -1 stands for unknown: a null or empty URL, a missing or empty file, or an unparsable
     * number.
     */
    public static int getNumPages(String resUrl) {
        String localPath;
        if(resUrl==null||resUrl.isEmpty()) return -1;
        String[] parts=resUrl.split("[?]");
        localPath=parts.length>1?parts[1]:resUrl;

        localPath=AppSettings.getCacheDir()+"/"+ FileUtil.getFileName(localPath)+".numPages";
        AppLog.logForClass(NumPagesStore.class, "getNumPages...numPageFile="+localPath);
        String numStr=VikUtilis.readFileToString(localPath);
        if(numStr==null||numStr.isEmpty()) return -1;
        return SystemUtil.parseIntOr(numStr,-1);

    }
    public static void setNumPages(String resUrl,int num) {
        String localPath;
        if(resUrl==null||resUrl.isEmpty()) return;
        // Negative counts are not stored, so -1 never reaches the file.
        if(num<0) return;
        String[] parts=resUrl.split("[?]");
        localPath=parts.length>1?parts[1]:resUrl;
        localPath=AppSettings.getCacheDir()+"/"+ FileUtil.getFileName(localPath)+".numPages";
        VikUtilis.saveDataToFile(localPath,(num+"").getBytes());
    }

}
