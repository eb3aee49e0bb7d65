/*
 * A list of Container objects kept in insertion order and backed by an untyped ArrayList. Every
 * method passes straight through to that list, so duplicates and null are accepted, and contains,
 * indexOf and remove match elements by equals.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;

import java.util.ArrayList;

/**
 * implementation of ContainerList
 */
public class ContainerListImpl implements ContainerList {

    ArrayList data = new ArrayList();

    public boolean contains(Container rhs) {
        return data.contains(rhs);
    }

    public Container get(int pos) {
        return (Container)data.get(pos);
    }

    public int size() {
        return data.size();
    }

    public int indexOf(Container rhs) {
        return data.indexOf(rhs);
    }

    public void add(Container rhs) {
        data.add(rhs);
    }

    public void add(int pos, Container rhs) {
        data.add(pos, rhs);
    }

    public void remove(Container rhs) {
        // Removes only the first equal element, and does nothing if no element matches.
        data.remove(rhs);
    }
}
