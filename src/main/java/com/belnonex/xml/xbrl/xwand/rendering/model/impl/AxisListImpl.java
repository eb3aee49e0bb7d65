/*
 * Keeps axes in insertion order in one ArrayList that each method passes straight through to, so
 * duplicates are kept and contains, indexOf and remove go by equals.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;

import java.util.ArrayList;

/**
 * implementation of AxisList
 */
public class AxisListImpl implements AxisList {

    ArrayList data = new ArrayList();

    public boolean contains(Axis axis) {
        return data.contains(axis);
    }

    public Axis get(int i) {
        return (Axis)data.get(i);
    }

    public int size() {
        return data.size();
    }

    public int indexOf(Axis axis) {
        return data.indexOf(axis);
    }

    public void add(Axis axis) {
        data.add(axis);
    }

    /**
     * Inserts at i and shifts later axes right; i may equal size() to append, and a value outside
     * 0..size() throws IndexOutOfBoundsException.
     */
    public void add(int i, Axis axis) {
        data.add(i, axis);
    }

    public void remove(Axis axis) {
        data.remove(axis);
    }
}
