/*
 * Implements a serializable list of Link that forwards each operation directly to an ArrayList
 * made with the object. An empty list therefore follows ArrayList rules, and get throws
 * IndexOutOfBoundsException for any index.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * linkのリスト実装です。
 * 
 */
public class LinkListImpl implements LinkList, Serializable {

    private static final long serialVersionUID = -8318073634432243783L;

    /**
     * Created eagerly, so no method needs a null check, unlike the lazy list in
     * LinkInformationListImpl.
     */
    private ArrayList list = new ArrayList();

    public Link get(int index) {
        return (Link) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(Link o) {
        return list.contains(o);
    }

    public boolean add(Link o) {
        return list.add(o);
    }

    public void add(int index, Link element) {
    	list.add(index, element);
    }

    public boolean remove(Link o) {
        return list.remove(o);
    }

    public int indexOf(Link o) {
        return list.indexOf(o);
    }

    public Iterator iterator() {
        return list.iterator();
    }
}
