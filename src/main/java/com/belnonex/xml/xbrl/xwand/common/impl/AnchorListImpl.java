/*
 * Keeps anchors in insertion order in a list and mirrors them in a hash set, so a membership check
 * needs no linear scan. Each add puts the anchor into both. A remove drops it from the set only
 * once no equal entry is left in the list. The set is not serialized and is rebuilt from the list
 * when the object is read back.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class AnchorListImpl implements AnchorList, Serializable {
	private static final long serialVersionUID = 1365066867692911156L;

	private ArrayList list; 
	private transient Set m_liSet;
	 
    public AnchorListImpl(){
    	this(10);
    }
    
    public AnchorListImpl(int size){
    	this.list = new ArrayList(size);
    	this.m_liSet = new HashSet(size);
    }
   


    public final Anchor get(int index) {
        return (Anchor)this.list.get(index);
    }
   

    
    public final int size() {
        return this.list.size();
    }

    

    public final boolean contains(Anchor li) {
    	return m_liSet.contains(li);
    }

   

    public final boolean add(Anchor li) {
    	boolean ret = this.list.add(li);
    	m_liSet.add(li);
    	return ret;
    }

    

    public final void add(int index, Anchor li) {
        this.list.add(index, li);
        m_liSet.add(li);
    }

    
    public final boolean remove(Anchor li) {
       	boolean ret = this.list.remove(li);
       	if(ret){
	       	// The list may hold duplicates; for example, if A is added twice, the first remove
	       	// leaves one A, so the set must still report it as contained.
	       	if(!list.contains(li)){
	       		m_liSet.remove(li);
	       	}
       	}
       	return ret;
    }
    
    public final int indexOf(Anchor li) {
        return this.list.indexOf(li);
    }
    
    

    public String toString() {
        return this.list.toString();
    }
    
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    	in.defaultReadObject();
    	// The transient set is null after default deserialization and must be refilled before
    	// contains is used.
    	m_liSet = new HashSet(list.size());
    	
    	for(int i=0,len=list.size();i<len;i++){
    		m_liSet.add(list.get(i));
    	}
	}
}
