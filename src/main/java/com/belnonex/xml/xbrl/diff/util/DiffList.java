/*
 * Stores matched pairs in two parallel arrays indexed together, one for first-side objects and one
 * for second-side objects. size is the highest filled index plus one.
 */
package com.belnonex.xml.xbrl.diff.util;

public final class DiffList {
    
    private final Object[] firsts;
    private final Object[] seconds;
    private int size;
    
    public DiffList(int lenFirst, int lenSecond) {
        // Capacity is the sum of both lengths, enough for every item of both sides to sit in its
        // own unmatched pair. Adding beyond it throws ArrayIndexOutOfBoundsException.
        this.firsts = new Object[lenFirst + lenSecond];
        this.seconds = new Object[lenFirst + lenSecond];
        this.size = 0;
    }

    public int size() {
        return size;
    }
    
    public Object getFirst(int i) {
        return firsts[i];
    }

    public Object getSecond(int i) {
        return seconds[i];
    }
    
    public void add(Object first, Object second) {
        firsts[size] = first;
        seconds[size] = second;
        size++;
    }
    
    public void set(int i, Object first, Object second) {
        firsts[i] = first;
        seconds[i] = second;
        // Writing past the end grows size and leaves the gaps null. For example, with size 2,
        // set(4, a, b) makes size 5 and leaves slots 2 and 3 null.
        if (i + 1 > size) {
            size = i + 1;
        }
    }

}
