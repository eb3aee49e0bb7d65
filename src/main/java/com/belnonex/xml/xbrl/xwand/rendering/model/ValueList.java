/*
 * Read-only indexed list of values with a membership test and an index lookup.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ValueList {
    
    public Value get(int index);
    
    public int size();
    
    public boolean contains(Value value);
    
    public int indexOf(Value value);
}
