/*
 * Holds a fixed sequence of objects that callers read by position through size and get.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.ArrayList;
import java.util.List;

public class ObjectGroup {
    private List objects;

    public ObjectGroup(List list) {
	// The list is copied, so later changes to the caller's list leave the group unchanged;
	// GroupByObjectGroupCreator relies on this when it reuses its list.
	this.objects = new ArrayList(list);
    }

    public ObjectGroup(Object[] objs) {
	this.objects = new ArrayList(objs.length);
	for (int i = 0; i < objs.length; i++) {
	    Object obj = objs[i];
	    this.objects.add(obj);
	}
    }

    public ObjectGroup(Object elem) {
	this.objects = new ArrayList();
	this.objects.add(elem);
    }

    public int size() {
	return objects.size();
    }

    public Object get(int i) {
	return objects.get(i);
    }
}
