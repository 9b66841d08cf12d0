/*
 * Describes one content entry in a sync list: the content info plus, for both the content and its
 * attachment, a file name, md5, Rfile value and a list of FileRecord entries. Gson reads these
 * entries from the server's JSON inside ContentSyncList. ContentSyncer passes an entry to
 * ContentManager.downloadContent when its content has changed.
 */
package com.telridex.kirinsignage.sync2;

import com.google.gson.Gson;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kissdk.filescan.FileRecord;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentSyncItem implements Serializable
{
	/**
	 * A fixed serial version; changing it makes previously serialized instances unreadable through
	 * Java serialization.
	 */
	private static final long serialVersionUID = 123456L;

    /**
     * Field names double as the JSON keys Gson matches, so renaming a field silently drops that
     * value when server data is parsed.
     */
    private String attchFname;
    private String attchMd5;
    private String attchRfile;
    private ArrayList<FileRecord> attchVikeys;
    private ContentInfo cinfo;
    private String cntFname;
    private String cntMd5;
    private String cntRfile;
    private ArrayList<FileRecord> cntVikeys;
    
    public String getAttchFname()
    {
    	return attchFname;
    }
    
    public String getAttchMd5()
    {
    	return attchMd5;
    }
    
    public String getAttchRfile()
    {
    	return attchRfile;
    }
    
    public ArrayList<FileRecord> getAttchVikeys()
    {
    	return attchVikeys;
    }
    
    public ContentInfo getCinfo()
    {
    	return cinfo;
    }
    
    public String getCntFname()
    {
    	return cntFname;
    }
    
    public String getCntMd5()
    {
    	return cntMd5;
    }
    
    public String getCntRfile()
    {
    	return cntRfile;
    }
    
    public ArrayList<FileRecord> getCntVikeys()
    {
    	return cntVikeys;
    }
    
    public void setAttchFname(String value)
    {
    	attchFname = value;
    }
    
    public void setAttchMd5(String value)
    {
    	attchMd5 = value;
    }
    
    public void setAttchRfile(String value)
    {
    	attchRfile = value;
    }
    
    public void setAttchVikeys(ArrayList<FileRecord> value)
    {
    	attchVikeys = value;
    }
    
    public void setCinfo(ContentInfo value)
    {
    	cinfo = value;
    }
    
    public void setCntFname(String value)
    {
    	cntFname = value;
    }
    
    public void setCntMd5(String value)
    {
    	cntMd5 = value;
    }
    
    public void setCntRfile(String value)
    {
    	cntRfile = value;
    }
    
    public void setCntVikeys(ArrayList<FileRecord> value)
    {
    	cntVikeys = value;
    }
    
    /**
     * Gson writes the instance fields and skips the static serialVersionUID; with default
     * settings, null fields are left out.
     */
    public String toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
