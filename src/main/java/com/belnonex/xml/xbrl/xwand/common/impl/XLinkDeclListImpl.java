/*
 * Keeps an ordered list of XLinkDecl values alongside a hash set of the same values. Index access
 * follows insertion order, while contains is a hash lookup. Both collections stay null until the
 * first add, which creates them with the capacity given at construction, and every read method
 * treats that null state as an empty list. The set is not serialized and is rebuilt from the list
 * when an instance is read back.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class XLinkDeclListImpl implements XLinkDeclList,Serializable {
    private static final long serialVersionUID = -9221118413718803835L;
    /**
     * Null until the first add; may hold the same value more than once.
     */
    private ArrayList list;
    /**
     * Holds each distinct value of list; being transient, it must be refilled by readObject.
     */
    private transient Set m_liSet;
    private int m_cap;

    public XLinkDeclListImpl(){
        this(10);
    }

    public XLinkDeclListImpl(int cap){
        m_cap=cap;
    }

    public XLinkDecl get(int i){
        if(list==null){
            throw new IndexOutOfBoundsException();
        }
        return (XLinkDecl)list.get(i);
    }

    public int size(){
        if(list==null){
            return 0;
        }
        return list.size();
    }

    /**
     * Relies on XLinkDecl equals and hashCode agreeing with the equals-based lookups of the list.
     */
    public boolean contains(XLinkDecl link){
        if(m_liSet==null){
            return false;
        }
        return m_liSet.contains(link);
    }

    public boolean add(XLinkDecl link){
        if(list==null){
            list=new ArrayList(m_cap);
            m_liSet=new HashSet(m_cap);
        }
        // ArrayList.add always returns true, so a duplicate is kept in the list while the set
        // simply ignores it.
        boolean added=list.add(link);
        m_liSet.add(link);
        return added;
    }

    public void add(int i,XLinkDecl link){
        if(list==null){
            list=new ArrayList(m_cap);
            m_liSet=new HashSet(m_cap);
        }
        // Throws IndexOutOfBoundsException unless 0 <= i <= size, before the set is touched.
        list.add(i,link);
        m_liSet.add(link);
    }

    public boolean remove(XLinkDecl link){
        if(list==null){
            return false;
        }
        boolean removed=list.remove(link);
        // Only the first match leaves the list, so the set keeps a value while another copy
        // remains: removing a from [a, a] leaves [a], with a still in the set.
        if(removed&&!list.contains(link)){
            m_liSet.remove(link);
        }
        return removed;
    }

    public int indexOf(XLinkDecl link){
        if(list==null){
            return -1;
        }
        return list.indexOf(link);
    }

    public String toString(){
        if(list==null){
            return super.toString();
        }
        return list.toString();
    }

    private void readObject(ObjectInputStream ois) throws IOException,ClassNotFoundException{
        ois.defaultReadObject();
        // A null list means nothing was ever added, so the set stays null too, as in a new
        // instance.
        if(list!=null){
            m_liSet=new HashSet(list.size());
            for(int i=0,len=list.size();i<len;i++){
                m_liSet.add(list.get(i));
            }
        }
    }
}
