/*
 * Read-only indexed list of singletons with a membership test.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface SingletonList {
    
    public Singleton get(int index);
    
    public int size();
    
    public boolean contains(Singleton singleton);

}
