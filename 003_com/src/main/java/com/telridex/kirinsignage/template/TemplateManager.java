/*
 * Keeps templates as .tinfo files in the template directory and reads them back as CachedTemplate
 * objects. init copies the bundled asset templates into that directory, then fills the instance
 * list, and findById fills it lazily if init has not run. Static helpers import files from another
 * directory, fetch one template from the server, save, delete and list them as JSON, and save and
 * delete send the template data-ready broadcast. None of the static helpers refresh the instance
 * list, so it keeps what it read until init runs again.
 */
package com.telridex.kirinsignage.template;

import android.content.Context;
import android.content.res.AssetManager;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.intf.GetInfo;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Http.Intf.ResultCallback;

public class TemplateManager {
    /**
     * Stays null until init or the first findById, and ensureLoaded refills it in place under the
     * instance lock.
     */
    private ArrayList<CachedTemplate> templateList;

    /**
     * Copies every asset under "templates" that FileUtil.isTinfoFile accepts. It returns quietly
     * when there is no context or asset manager, and an IOException ends the copy with a stack
     * trace.
     */
    private void copyAssetTemplates() {
        Context context = AppSettings.getContext();
        if (context == null) {
            return;
        }
        AssetManager sets = context.getAssets();
        if (sets == null) {
            return;
        }

        try {
            String[] files = sets.list("templates");
            for (int i = 0; i < files.length; i++) {
                if (FileUtil.isTinfoFile(files[i])) {
                    String fSou = "templates/" + files[i];
                    // The name is appended directly, so this relies on getTemplatePath ending with
                    // a separator.
                    String fDest = com.telridex.kirinsignage.AppSettings.getTemplatePath() + files[i];
                    FileUtil.copyAssetFile(context, fSou, fDest);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a fresh list from disk rather than the instance cache and joins each toJson result
     * with commas inside brackets. Two templates give "[a,b]", and an empty or invalid directory
     * gives "[]".
     */
    public static String listTemplatesJson() {
        ArrayList<CachedTemplate> list = new ArrayList<>();
        loadFromTemplateDir(list);
        String info = "";
        for (TemplateInfo tempObj : list) {
            if (!info.equals("")) {
                info += ",";
            }
            info += tempObj.toJson();
        }

        return "[" + info + "]";
    }

    /**
     * Only plain files ending in ".tinfo" are copied, and any other file is logged and skipped. A
     * missing directory or a null listing returns silently, and no broadcast is sent.
     */
    public static void importFromDir(String importDir) {
        File importPath = new File(importDir);
        if (!importPath.exists()) {
            return;
        }
        File[] fsInImport = importPath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        if (fsInImport == null) {
            return;
        }

        String name = "";
        for (File fsObj : fsInImport) {
            if (fsObj.isFile()) {
                if (fsObj.getName().endsWith(".tinfo")) {
                    name = fsObj.getName();
                    AppLog.logForClass(TemplateManager.class, "importFrom...tinfo=" + name);
                    try {
                        String destDirPath = com.telridex.kirinsignage.AppSettings.getTemplatePath();
                        FileUtil.copyFileToDirectory(fsObj, destDirPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    name = fsObj.getName();
                    AppLog.logForClass(TemplateManager.class, "importFrom...file format error." + name);
                }
            }
        }
    }

    /**
     * Creates the list on first use, then reloads it from disk every time it is called.
     */
    private void ensureLoaded() {
        synchronized (this) {
            if (templateList == null) {
                templateList = new ArrayList<>();
            }
            loadFromTemplateDir(templateList);
        }
    }

    /**
     * Sends one "temp"=tid parameter and returns at once, because the result arrives through the
     * callback. A template is saved only when both the callback retcode and the GetInfo retcode
     * are 0 and the info parses to a template, and every other outcome is just logged.
     */
    public static void loadFromServer(String tid) {
        List<Callback> calstPars = new ArrayList<Callback>();
        calstPars.add(new Callback("temp", tid));
        GetInfo.get(110, calstPars, new ResultCallback() {
            @Override
            public void onResult(int retcode, Object retobj, Object tag) {
                AppLog.logForClass(TemplateManager.class, "loadFromServer...finish...retcode=" + retcode);
                if (retcode == 0) {
                    GetInfo gi = (GetInfo) retobj;
                    if (gi != null) {
                        String infoGi = gi.toString();
                        AppLog.logForClass(TemplateManager.class, "loadFromServer...finish...retobj=" + infoGi);
                    }
                    if (gi != null && gi.getRetcode() == 0) {
                        String info = gi.getInfo();
                        AppLog.logForClass(TemplateManager.class, "loadFromServer...finish...info=" + info);
                        if (info != null) {
                            TemplateInfo temp = TemplateInfo.loadFromJson(info);
                            if (temp != null) {
                                saveTemplate(temp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int persent, int total, Object tag) {

            }
        });
    }

    /**
     * Clears listout first, so on a false return (invalid template directory) the caller's list is
     * empty. Files whose loadFromFile fails are dropped rather than failing the whole load.
     */
    public static boolean loadFromTemplateDir(ArrayList<CachedTemplate> listout) {
        if (listout == null) {
            return false;
        }

        listout.clear();

        File dir = new File(com.telridex.kirinsignage.AppSettings.getTemplatePath());
        if (!dir.exists() || !dir.isDirectory()) {
            String TemplateDir=com.telridex.kirinsignage.AppSettings.getTemplatePath();
            AppLog.logForClass(TemplateManager.class, "loadFromTemplateDir...TemplateDir invalid! "+ TemplateDir);
            return false;
        }

        for (File subfile : dir.listFiles()) {
            String absPath = subfile.getAbsolutePath();
            if (subfile.isFile() && FileUtil.isTinfoFile(absPath)) {
                CachedTemplate tmp = new CachedTemplate();
                if (tmp.loadFromFile(absPath)) {
                    listout.add(tmp);
                }
            }
        }

        // findById returns the first match, so with duplicate tids this comparator's order decides
        // which template wins.
        Collections.sort(listout, TemplateInfo.MyComparator);

        int sizeList=listout.size();
        AppLog.logForClass(TemplateManager.class, "loadFromTemplateDir...list.size="+ sizeList);

        return true;
    }

    /**
     * Ids shorter than three characters are rejected. For tid "105" the file is the template path
     * plus "105.tinfo", and the result is true whenever that file existed before delete was
     * called.
     */
    public static boolean deleteTemplate(String tid) {
        if (tid == null || tid.length() < 3) {
            return false;
        }

        String fname = com.telridex.kirinsignage.AppSettings.getTemplatePath() + tid + ".tinfo";
        File fs = new File(fname);
        if (fs.exists()) {
            fs.delete();
            BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY");
            return true;
        }

        return false;
    }

    /**
     * Persists through TemplateInfo.save and then broadcasts, and a null template is ignored.
     */
    public static void saveTemplate(TemplateInfo tempObj) {
        if (tempObj == null) {
            return;
        }

        tempObj.save();
        BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY");
    }

    /**
     * Does a linear scan for the first template with this tid, and returns null when none matches.
     */
    public CachedTemplate findById(int tid) {
        if (this.templateList == null) {
            AppLog.logForClass(TemplateManager.class, "find...tempList is null, load it");
            ensureLoaded();
        }
        if (this.templateList == null) {
            AppLog.logForClass(TemplateManager.class, "find...tempList is null");
            return null;
        }

        for (CachedTemplate tempObj : this.templateList) {
            if (tid == tempObj.getTid()) {
                return tempObj;
            }
        }
        return null;
    }

    /**
     * An unparsable string becomes -1, so the lookup returns null unless some template has tid -1.
     */
    public CachedTemplate findByIdString(String tidStr) {
        int tid = SystemUtil.parseIntOr(tidStr, -1);
        return findById(tid);
    }

    /**
     * Copying must come first so bundled templates are already on disk when the list is loaded.
     */
    public void init() {
        copyAssetTemplates();
        ensureLoaded();
    }
}
