/*
 * Ordered list of measures that delegates to an ArrayList. add does not reject duplicates, and
 * contains, remove and indexOf match by the measures' equals method rather than by s_equals.
 * Structural comparison with another XBRLSet goes through XBRLUtils.s_equals.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLSet;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class MeasureListImpl implements MeasureList, XBRLSet, Serializable {
    private final static long serialVersionUID = -8078899132507032623L;

    private ArrayList list = new ArrayList(2);

    public Measure get(int ix) {
        return (Measure) list.get(ix);
    }

    public int size() {
        return (list.size());
    }

    public boolean contains(Measure m) {
        return list.contains(m);
    }

    public boolean add(Measure m) {
        return list.add(m);
    }

    public void add(int index, Measure m) {
        list.add(index, m);
    }

    public boolean remove(Measure m) {
        return list.remove(m);
    }

    public int indexOf(Measure m) {
        return list.indexOf(m);
    }

    public Iterator iterator() {
        return list.iterator();
    }

    /**
     * Anything that is not an XBRLSet is unequal; otherwise the other set is passed first, this
     * list second, with the change map.
     */
    public boolean s_equals(XBRLComparable c, Map chgMap) {
        if (c == null || !(c instanceof XBRLSet)) {
            return false;
        }
        return XBRLUtils.s_equals((XBRLSet)c, this, chgMap);
    }

    public String toString() {
        return list.toString();
    }
}
