/*
 * Keeps a list of attribute declarations in an ArrayList that is created only on the first add,
 * with the capacity given to the constructor (4 by default). Until then it acts as an empty list:
 * size is 0, contains and remove return false, indexOf returns -1 and get throws
 * IndexOutOfBoundsException.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

import java.io.Serializable;
import java.util.ArrayList;

/** AttrDecl を格納するリスト。
 */
public final class AttrDeclListImpl
        implements AttrDeclList 
                 , Serializable 
{
    private static final long serialVersionUID = 115059725922997589L;

    private ArrayList list;
    /**
     * Used only when the backing list is first created.
     */
    int               m_cap;

    public AttrDeclListImpl()
    {
        this( 4);
    }
    public AttrDeclListImpl( int cap)
    {
        m_cap = cap;
    }

    public AttrDecl get( int i)
    {
        if ( list == null)
            throw new IndexOutOfBoundsException();
        return (AttrDecl)list.get( i);
    }

    public int size()
    {
        if ( list == null)
            return 0;
        return list.size();
    }

    public boolean contains( AttrDecl a)
    {
        if ( list == null)
            return false;
        return list.contains( a);
    }

    public boolean add( AttrDecl a)
    {
        if ( list == null)
            list = new ArrayList( m_cap);
        return list.add( a);
    }

    public void add( int i, AttrDecl a)
    {
        if ( list == null)
            list = new ArrayList( m_cap);
        list.add( i, a);
    }

    public boolean remove( AttrDecl a)
    {
        if ( list == null)
            return false;
        return list.remove( a);
    }

    public int indexOf( AttrDecl a)
    {
        if ( list == null)
            return -1;
        return list.indexOf( a);
    }
    public String toString()
    {
        // Before the first add this prints Object's default form rather than an empty list.
        if ( list == null)
            return super.toString();
        return list.toString();
    }
}
