package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xlink.dataset.XLinkDeclarationList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Append-only list of declarations with a hashtable beside it for fast membership tests.
 */
public final class XLinkDeclarationListImpl
    implements XLinkDeclarationList
{
    private Vector impl;
    
    /** 
     * comparing purpose 
     * 本クラスが保持するノードが
     * キーになるので、エージェントの比較に使用
     */
    private Hashtable containsTest;

    XLinkDeclarationListImpl()
    {
        // Starts with room for 1024 entries, so the first 1024 adds never grow the array.
        impl = new Vector(1024);
        containsTest = new Hashtable();
    }
    
    /**
     * Returns the <code>XLinkDeclaration</code> at the specified index in
     * the list.
     * @param i Index into the list
     */
    public XLinkDeclaration item(int i) throws ArrayIndexOutOfBoundsException
    {
        if(i < 0 || impl.size() <= i)
            throw new ArrayIndexOutOfBoundsException();
        
        return (XLinkDeclaration)impl.elementAt(i);
    }
    
    /**
     * Returns the number of the <code>XLinkDeclaration</code>s in the list.
     */
    public int getLength()
    {
        return impl.size();
    }
    
    /** XLinkDeclarationの本クラスは追加専用 */
    public void add(XLinkDeclaration entry)
    {
        impl.addElement(entry);
        containsTest.put(entry, entry);
    }
    
    /** 本実装固有 エントリの存在チェック */
    public boolean contains(XLinkDeclaration entry)
    {
        if(null != containsTest.get(entry))
            return true;
        return false;
    }
}
