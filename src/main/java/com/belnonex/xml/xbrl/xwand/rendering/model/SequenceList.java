/*
 * Read-only indexed list of sequences with a membership test.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface SequenceList {
    
    public Sequence get(int index);
    
    public int size();
    
    public boolean contains(Sequence sequence);

}
