/*
 * List of instance elements backed by an ArrayList that is created only on the first add, so an
 * empty list holds no array. Until then, reads behave as empty: size is 0, contains is false,
 * indexOf is -1 and iterator returns an empty iterator.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLSet;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.util.EmptyIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;


public class InstanceElementListImpl implements InstanceElementList, XBRLSet, Serializable{
	
	protected static final Iterator EMPTY_ITERATOR = new EmptyIterator();

	private static final long serialVersionUID = -1509482174936281680L;

	protected ArrayList list;
	/**
	 * Initial capacity used when the backing list is created lazily; the no-argument constructor
	 * sets 4.
	 */
	protected int m_cap;

	public InstanceElementListImpl(){
		this(4);
	}
	public InstanceElementListImpl(int cap){
		m_cap = cap;
	}

	public InstanceElement get(int index) {
		// With no backing list, every index is out of range.
		if(list == null) throw new IndexOutOfBoundsException();
		return (InstanceElement)list.get(index);
	}

	public int size() {
		if(list == null) return 0;
		return list.size();
	}

	public boolean contains(InstanceElement elem) {
		if(list == null) return false;
		return list.contains(elem);
	}

	public boolean add(InstanceElement elem) {
		if(list == null) list = new ArrayList(m_cap);
		return list.add(elem);
	}

	public void add(int index, InstanceElement elem) {
		if(list == null) list = new ArrayList(m_cap);
		list.add(index, elem);
	}

	/**
	 * Adds elements one by one through add, so duplicates are kept and the backing list is created
	 * if needed.
	 */
	public void addAll(InstanceElementList list) {
		int size = list.size();
		for(int i=0; i<size; ++i){
			add(list.get(i));
		}
	}

	public boolean remove(InstanceElement elem) {
		if(list == null) return false;
		return list.remove(elem);
	}

	public int indexOf(InstanceElement elem) {
		if(list == null) return -1;
		return list.indexOf(elem);
	}

	public Iterator iterator() {
		if(list == null) return EMPTY_ITERATOR;
		return list.iterator();
	}

	public void clear() {
		if(list == null) return;
		list.clear();
	}

	/**
	 * Equal only to another XBRLSet, compared through XBRLUtils.s_equals with the context map
	 * passed on.
	 */
	public boolean s_equals(XBRLComparable obj, Map context_cmp_list) {
		if(obj == null || !(obj instanceof XBRLSet))
			return false;
		else
			return XBRLUtils.s_equals((XBRLSet)obj, this, context_cmp_list);
	}

	public String toString(){
		// A list that never had a backing array prints the default Object form.
		if(list == null) return super.toString();
		return list.toString();
	}
}
