/*
 * Ordered list of singletons backed by one ArrayList, offering only appending, reading by index,
 * size and an equals-based contains; AxisImpl hands one out as its header patterns.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;

import java.util.ArrayList;

/**
 * implementation of SingletonList
 */
public class SingletonListImpl implements SingletonList {

    ArrayList data = new ArrayList();

    public Singleton get(int index) {
        return (Singleton)data.get(index);
    }

    public int size() {
        return data.size();
    }

    public boolean contains(Singleton singleton) {
        return data.contains(singleton);
    }

    public void add(Singleton singleton) {
        data.add(singleton);
    }
}
