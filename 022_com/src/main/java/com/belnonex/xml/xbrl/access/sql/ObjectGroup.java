/*
 * Stores one group of objects for grouped queries. Each constructor copies its input into a new
 * list, so later changes to the source list do not change the group.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.ArrayList;
import java.util.List;

public class ObjectGroup {
    private List items;

    public ObjectGroup(List items) {
        this.items = new ArrayList(items);
    }
    public ObjectGroup(Object[] items) {
        this.items = new ArrayList(items.length);
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i];
            this.items.add(obj);
        }
    }
    public ObjectGroup(Object item) {
        this.items = new ArrayList();
        this.items.add(item);
    }
    public int size() {
        return items.size();
    }
    public Object get(int index) {
        return items.get(index);
    }
}
