package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Title;
import com.belnonex.xml.xlink.dataset.TitleList;

import java.util.Vector;

/**
 * Ordered list of titles that keeps no null entry and no two equal entries.
 */
public final class TitleListImpl
    implements TitleList
{
    private Vector impl;
    
    TitleListImpl()
    {
        impl = new Vector();
    }
    
    /**
     * Returns the <code>Title</code> at the specified index in
     * the list.
     * @param i Index into the list
     */
    public Title item(int i) throws ArrayIndexOutOfBoundsException
    {
        // Negative indexes are rejected here as well, so every bad index raises the same
        // exception.
        if(i < 0 || impl.size() <= i)
            throw new ArrayIndexOutOfBoundsException();
        
        return (Title)impl.elementAt(i);
    }
    
    /**
     * Returns the number of the <code>Title</code>s in the list.
     */
    public int getLength()
    {
        return impl.size();
    }
    
    /**
     * Null and any title equal to one already held are silently ignored. The duplicate check scans
     * the whole list, so each add costs time in proportion to the length.
     */
    public void add(Title title)
    {
        if(null != title && ! impl.contains(title))
            impl.addElement(title);
    }
}
