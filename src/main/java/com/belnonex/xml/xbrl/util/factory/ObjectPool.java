/*
 * Hands out objects made by an ObjectFactory and reuses returned ones. Objects move between the
 * available and used stacks. getObject creates a new object when none is available, so the number
 * handed out has no upper bound; maxSize caps only how many idle objects are kept.
 */
package com.belnonex.xml.xbrl.util.factory;

import java.util.List;
import java.util.Stack;

public class ObjectPool {
    
    private ObjectFactory factory;
    private int minSize;
    private int maxSize;

    private Stack availableObjects = new Stack();
    private Stack usedObjects = new Stack();

    public ObjectPool(ObjectFactory factory, int minSize, int maxSize) {
        if (factory == null) {
            throw new NullPointerException();
        }
        // For example, (f, 0, 5) and (f, 3, 2) both throw.
        if (minSize < 1 || minSize > maxSize) {
            throw new IllegalArgumentException();
        }

        this.factory = factory;
        this.minSize = minSize;
        this.maxSize = maxSize;
        for (int i = 0; i < this.minSize; i++) {
            availableObjects.add(this.factory.createObject());
        }
    }

    public synchronized Object getObject() {
        if (availableObjects.size() > 0) {
            // 利用可能なオブジェクトあるの
            Object o = availableObjects.pop();
            usedObjects.push(o);
            return o;
        } else {
            // 利用可能なオブジェクトはないの
            Object o = factory.createObject();
            usedObjects.push(o);
            return o;
        }
    }

    public synchronized void returnObject(Object o) {
        // Ignores objects this pool did not hand out. With maxSize 3 and four objects returned,
        // the first three are kept and the fourth is dropped, though it is still removed from the
        // used stack.
        if (usedObjects.contains(o)) {
            if (availableObjects.size() < maxSize) {
                availableObjects.push(o);
            }
            usedObjects.remove(o);
        }
    }

    /**
     * Returns the internal stack itself, not a copy.
     */
    public synchronized List getAvailableObjects() {
        return availableObjects;
    }

    public synchronized List getUsedObjects() {
        return usedObjects;
    }
}
