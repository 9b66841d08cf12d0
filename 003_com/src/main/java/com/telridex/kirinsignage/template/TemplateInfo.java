/*
 * Describes one screen template: a numeric id, a name, the list of area letters and the AreaTree
 * that lays them out. Instances come from Gson parsing of a .tinfo file or JSON text. They can be
 * written back to the template directory as hand-built JSON and produce the template's root view
 * through the area tree.
 */
package com.telridex.kirinsignage.template;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.util.Comparator;

import melvirex.Core.VikUtilis;

public class TemplateInfo
{
    /**
     * Orders templates by ascending tid; tids 3 and 7 compare as -4, so 3 sorts first.
     */
    public  static Comparator<TemplateInfo> MyComparator = new Comparator<TemplateInfo>() {
        @Override
        public int compare(TemplateInfo a, TemplateInfo b) {
            return (a.tid-b.tid);
        }
    };

    private int tid;
    private String name;
    private String[] areas;
    private AreaTree atree;

    /**
     * Returns null, after logging, when the text is not valid JSON for this class.
     */
    public static TemplateInfo loadFromJson(String json){
        TemplateInfo ret = null;
        Gson gson = new Gson();
        try {
            ret = gson.fromJson(json, TemplateInfo.class);
        }catch (JsonSyntaxException jse){
            AppLog.printException(jse);
            ret = null;
        }
        return ret;
    }

    /**
     * Copies references, so this object then shares the areas array and area tree with ti.
     */
    public void Assign(TemplateInfo ti){
        if(ti==null) return;
        this.tid = ti.tid;
        this.name = ti.name;
        this.areas = ti.areas;
        this.atree = ti.atree;
    }
    public boolean containsArea(String area){
        int idx = getAreaIndex(area);
        if(idx>=0) return true;
        return false;
    }
    public int getAreaIndex(String area){
        if(areas==null || area==null) return -1;
        for(int i=0;i<areas.length;i++){
            if(area.equals(areas[i])) return i;
        }
        return -1;
    }
    public String getAreaName(int idx){
        // A missing list or any index outside it falls back to "A"; with areas {"A","B"}, index 5
        // gives "A".
        if(areas==null || idx<0 || idx>=getSize()) return "A";
        return areas[idx];
    }
    public String[] getAreas() {
        return areas;
    }
    public AreaTree getAtree() {
        return atree;
    }
    public String getName() {
        return name;
    }
    public int getSize(){
        if(areas==null) return 0;
        return areas.length;
    }
    public int getTid() {
        return tid;
    }
    public View getView(Context context){
        // The root tree gets an empty parent orientation and weight 1, so it fills its parent in
        // both directions.
        if(atree!=null) return atree.getView(context,"",1f);
        return null;
    }
    /**
     * Returns false for an empty name, a missing file, empty content or unparseable content, and
     * an unparseable file is also deleted. A valid file overwrites all four fields through Assign.
     */
    public boolean loadFromFile(String filename)
    {
        boolean ret = false;
        if(filename==null || filename.equals("")) return false;
        File f = new File(filename);
        if(!f.exists()) return false;
        String json = VikUtilis.readFileToString(filename);
        if("".equals(json)) return ret;
        TemplateInfo bti = TemplateInfo.loadFromJson(json);
        if(bti==null){
            //it's a broken file,delete it
            try{
                f.delete();
            }catch (SecurityException se){
                AppLog.printException(se);
            }
        }else{
            this.Assign(bti);
        }

        if(bti!=null) ret = true;
        return ret;
    }
    //only templates with a positive tid can be saved
    public boolean save(){
        if(tid<=0) return false;
        // Example: tid 7 is written to the template directory as "7.tinfo".
        String filename = AppSettings.getTemplatePath()+String.valueOf(tid)+".tinfo";
        VikUtilis.saveDataToFile(filename,this.toJson().getBytes());
        return true;
    }
    public void setAreas(String[] areas) {
        this.areas = areas;
    }
    public void setAtree(AreaTree atree) {
        this.atree = atree;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setTid(int tid) {
        this.tid = tid;
    }
    public String toJson(){
        // The JSON is built by hand: areas come from SystemUtil.arrayToString and the tree from
        // Gson, or a literal null when there is no tree.
        return "{\"tid\":"+tid+",\"name\":\""+name+"\",\"areas\":"+ SystemUtil.arrayToString(areas)+",\"atree\":"+(atree!=null? atree.toJson():"null")+"}";
    }
}
