/*
 * Groups ContentInfo items into ContentGroup lists keyed by each item's temp and area values, and
 * returns the next item of a group on request. setContents empties the groups and rebuilds them
 * from the given list, keeping only items that are idle or in their time. Each kept item is
 * inserted sorted into the group whose name and key match, and a new group is created the first
 * time a pair appears. getContent finds the group by name and area and returns its nextItem, or
 * null when no group matches.
 */
package com.telridex.kirinsignage.content;

import java.util.ArrayList;

/**
 * 内容组
 */
public class ContentGrouper {
    private ArrayList<ContentGroup> groups;
    /**
     * 新添加一个内容
     */
    private void addContent(ContentInfo o) {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // findGroup returns null when temp or area is null, so each such item gets a group of its
        // own that getContent can never find.
        ContentGroup g = findGroup(o.getTemp(), o.getArea());
        if (g != null) {
            g.insertSorted(o);
        } else {
            g = new ContentGroup(o.getTemp(), o.getArea());
            g.insertSorted(o);
            groups.add(g);
        }

    }

    /**
     * 从指定的容器组中，根据名称搜索。
     *
     * @param temp
     * @param areaKey 区域Key
     * @return
     */
    private ContentGroup findGroup(String temp, String areaKey) {
        if (groups != null && temp != null && areaKey!=null) {
            for (int i = 0; i < groups.size(); i++) {
                ContentGroup g = groups.get(i);
                if (temp.equals(g.getName()) && areaKey.equals(g.getKey())) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * 设置所有内容
     */
    public void setContents(ArrayList<ContentInfo> items) {
        if (groups==null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }
        // items must not be null; an empty list leaves the grouper with no groups.
        for (int i = 0; i < items.size(); i++) {
            ContentInfo c = items.get(i);
            if (c.isIdle() || c.isThisTime()) {
                addContent(c);
            }
        }
    }
    /**
     * 查找指定名称和区域的内容组，返回其下一个内容
     */
    public ContentInfo getContent(String name, String defaults) {
        ContentGroup g = findGroup(name, defaults);
        if (g == null) {
            return null;
        }
        return g.nextItem();
    }


}
