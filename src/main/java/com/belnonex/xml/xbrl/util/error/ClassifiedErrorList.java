/*
 * Keeps ClassifiedError entries in insertion order in a Vector and counts them by severity. Each
 * count getter rescans the whole list. contains, remove and indexOf match with equals, which
 * ClassifiedError does not override, so they find only the same instance.
 */
package com.belnonex.xml.xbrl.util.error;

import java.util.Vector;

public class ClassifiedErrorList {
    private Vector errors;

    
    public ClassifiedErrorList() {
        errors = new Vector();
    }

    public ClassifiedError get(int index) {
        return (ClassifiedError) errors.get(index);
    }

    public int size() {
        return errors.size();
    }
    
    public int getFatalErrorCount() {
        return countByLevel(ClassifiedError.LEVEL_FATAL_ERROR);
    }
    
    public int getErrorCount() {
        return countByLevel(ClassifiedError.LEVEL_ERROR);
    }
    
    public int getWarningCount() {
        return countByLevel(ClassifiedError.LEVEL_WARNING);
    }
    
    public int getMessageCount() {
        return countByLevel(ClassifiedError.LEVEL_MESSAGE);
    }
    
    /**
     * Compares levels with ==, so an entry is counted only when its level is the exact constant
     * passed in; with two warnings and one error, getWarningCount gives 2 and getErrorCount 1.
     */
    private int countByLevel(ErrorLevel level) {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            if (get(i).getLevel() == level) {
                count++;
            }
        }
        return count;
    }

    public boolean contains(ClassifiedError e) {
        return errors.contains(e);
    }

    public boolean add(ClassifiedError e) {
        return errors.add(e);
    }
    
    /**
     * Shifts the entry at index and those after it up by one.
     */
    public void add(int index, ClassifiedError e) {
        errors.add(index, e);
    }
    
    public boolean remove(ClassifiedError e) {
        return errors.remove(e);
    }
    
    public ClassifiedError remove(int index) {
        return (ClassifiedError) errors.remove(index);
    }
    
    public int indexOf(ClassifiedError e) {
        return errors.indexOf(e);
    }
    
    public void clear() {
        errors.clear();
    }
}
