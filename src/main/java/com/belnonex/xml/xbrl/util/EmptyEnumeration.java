/*
 * An Enumeration that is always exhausted: hasMoreElements is always false and nextElement always
 * throws NoSuchElementException.
 */
package com.belnonex.xml.xbrl.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class EmptyEnumeration implements Enumeration {
    
    public EmptyEnumeration() {
    }
    
    public boolean hasMoreElements() {
        return false;
    }
    
    public Object nextElement() {
        throw new NoSuchElementException();
    }
    
}
