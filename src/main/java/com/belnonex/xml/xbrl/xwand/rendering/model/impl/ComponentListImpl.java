/*
 * Ordered list of components backed by one ArrayList that each method forwards to, so duplicates
 * are kept and contains, indexOf and remove go by equals.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;

import java.util.ArrayList;

/**
 * implementation of ComponentList
 */
public class ComponentListImpl implements ComponentList {

    ArrayList data = new ArrayList();

    public boolean contains(Component rhs) {
        return data.contains(rhs);
    }

    public Component get(int pos) {
        return (Component)data.get(pos);
    }

    public int size() {
        return data.size();
    }

    public int indexOf(Component rhs) {
        return data.indexOf(rhs);
    }

    public void add(Component rhs) {
        data.add(rhs);
    }

    /**
     * pos may run from 0 to size(), where size() appends; later components shift right, and a
     * position outside that range throws IndexOutOfBoundsException.
     */
    public void add(int pos, Component rhs) {
        data.add(pos, rhs);
    }

    public void remove(Component rhs) {
        data.remove(rhs);
    }
}
