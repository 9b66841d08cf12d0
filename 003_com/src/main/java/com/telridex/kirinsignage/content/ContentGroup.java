/*
 * Holds a named, keyed list of content items kept in descending Index order and hands them out
 * round-robin. On the first call it first tries to resume at the item recorded as last played
 * under the group's key.
 */
package com.telridex.kirinsignage.content;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;

public class ContentGroup {

	private String    name;
	private String    key;
	private ArrayList<ContentInfo> items;
	/**
	 * -1 until the first nextItem call; after that, the position of the item last returned.
	 */
	private int       currentIndex=-1;

	public ContentGroup(String name, String key) {
		this.name = name;
		this.key  = key;
	}

	/**
	 * Insert an item before the first item with a lower Index,
	 * keeping items sorted descending by Index.
	 */
	public void insertSorted(ContentInfo item) {
		if (item == null) return;
		if (items == null) items = new ArrayList<>();
		int pos = -1;
		for (int i = 0; i < items.size(); i++) {
			// Strict comparison puts a new item after existing ones with an equal Index: with
			// indices 9,5,5, inserting 5 lands at the end and inserting 7 lands at position 1.
			if (item.getIndex() > items.get(i).getIndex()) {
				pos = i;
				break;
			}
		}
		if (pos == -1) pos = items.size();
		items.add(pos, item);
	}

	public String getKey() {
		return key;
	}

	public ContentInfo nextItem(){
		if (items!=null && items.size()>0){
			if (currentIndex < 0){
				// 优先恢复上次播放的内容
				String lastName = AppSettings.getLastPlayContent(key);
				if (lastName != null && !lastName.isEmpty()) {
					// The stored value is split on "-" into a ctid and an md5, e.g. "12-ab" gives
					// ctid 12 and md5 "ab". A non-numeric or negative ctid, or no matching item,
					// falls through to plain rotation, which starts at position 0.
					String[] parts = lastName.split("-");
					if (parts.length >= 2) {
						int lastCtid = SystemUtil.parseIntOr(parts[0], -1);
						if (lastCtid >= 0) {
							String lastMd5 = parts[1];
							for (int i = 0; i < items.size(); i++) {
								ContentInfo item = items.get(i);
								if (item != null && item.getCtid() == lastCtid
										&& lastMd5.equals(item.getMd5())) {
									currentIndex = i;
									return items.get(currentIndex);
								}
							}
						}
					}
				}
			}
			currentIndex    = (currentIndex+1) % items.size();
			return items.get(currentIndex);
		}
		return null;
	}

	public String getName() {
		return name;
	}
}
