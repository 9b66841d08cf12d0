/*
 * Pulls a content sync list from the server and brings local content in line with it. startSync
 * requests info code 115 through GetInfo, and the callback checks both return codes and the info
 * text. The callback then parses the text into a ContentSyncList and runs applySyncList on a new
 * thread. That method downloads changed items and, when asked, removes local content the server no
 * longer lists.
 */
package com.telridex.kirinsignage.sync2;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.intf.GetInfo;
import melvirex.Http.Intf.ResultCallback;

import java.util.ArrayList;

public class ContentSyncer
{
	public static void startSync()
	{
		loadFromServer();
	}
	
	private static void loadFromServer()
	{
		AppLog.logForClass(ContentSyncer.class, "loadFromServer...");
		
		GetInfo.get(115, null, new ResultCallback() 
		{
			@Override
			public void onResult(final int retcode, final Object retobj, Object custom )
			{
				AppLog.logForClass(ContentSyncer.class, "loadFromServer...finish...retcode="+retcode);
				// A non-zero transport code, or below it a non-zero result code or missing info,
				// ends the sync without touching local content.
				if (retcode != 0)
				  return;
				
				if (retobj != null)
				{
					GetInfo result = (GetInfo)retobj;
					AppLog.logForClass(ContentSyncer.class, "loadFromServer...finish...retobj="+result.toString());
				}
					
				// A null retobj gives a null result and ends here.
				GetInfo result = (GetInfo)retobj;
				if (result == null || result.getRetcode() != 0)
					return;
				
				String info = result.getInfo();
				AppLog.logForClass(ContentSyncer.class, "loadFromServer...finish...info="+info);
				if (info == null)
				  return;
				
				final ContentSyncList list = ContentSyncList.loadFromJson(info);
				if (list != null)
				{
					// The separate thread lets the callback return while downloads and removals
					// run.
					new Thread(new Runnable() 
					{
						@Override
						public void run()
						{
							applySyncList(list);
						}
					}).start();
	
				}
			}  
			
			@Override
			public void onProgress( int progress, int total, Object custom )
			{
				
			}
		});
	}
	
	private static void applySyncList(ContentSyncList syncList)
	{
		if (syncList == null || syncList.getList() == null)
		  return;
		
		ArrayList<ContentInfo> localList = ContentManager.loadContentList();
		
		for (ContentSyncItem item : syncList.getList())
		{
			if (isContentChanged(localList, item.getCinfo()))
			{
				ContentManager.downloadContent(item);
			} 
		}
		
		//清理本地多余内容
		if (syncList.isCleanOthers())
		{
			for (ContentInfo localcon : localList)
			{
				if (!containsContent(syncList.getList(), localcon))
				{
					ContentManager.removeByCtid(localcon.getCtid(), localcon.getMd5());
				}
					        
			}
		}
	}
	
	/**
	 * Returns false only when a local entry isSame the server one and both carry equal Cdmd5
	 * values. A null server info, an empty local list or no match all count as changed and trigger
	 * a download.
	 */
	private static boolean isContentChanged(ArrayList<ContentInfo> localList, ContentInfo serverInfo)
	{
		if (serverInfo == null || localList == null || localList.size() <= 0)
		  return true;
		
		for (ContentInfo localInfo : localList)
		{
		   if (serverInfo.isSame(localInfo))
			  return !serverInfo.getCdmd5().equals(localInfo.getCdmd5());
		}
		
		return true;
	}
	
	private static boolean containsContent(ArrayList<ContentSyncItem> serverList, ContentInfo localInfo)
	{
		// An empty server list gives false for every local entry, so with cleanOthers set all
		// local content is removed.
		if (localInfo == null|| serverList == null || serverList.size() <= 0)
		  return false;
		
		for (ContentSyncItem syncItem : serverList)
		{
			if (localInfo.isSame(syncItem.getCinfo()))
			  return true;
		}
		
		return false;
	}
}
