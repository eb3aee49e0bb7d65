package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An instance of this class represents a list of Documentations.
 * This class is not intended to be extended by users.
 */
public final class DocumentationListImpl implements DocumentationList, Serializable {
	private static final long serialVersionUID = 1890544305727512773L;

	/**
	 * The backing list is created on the first add, with m_cap as its initial capacity. Until then
	 * every read behaves as for an empty list.
	 */
	private ArrayList list;
	int m_cap;
	
	/**
	 * Constructs.
	 */
	public DocumentationListImpl() {
		this(1);
	}
	
	/**
	 * Constructs.
	 * @param cap capacity of initial construction.
	 */
	public DocumentationListImpl(int cap) {
		m_cap = cap;
	}

	/* (non Javadoc)
	 * @see java.util.List#get(int)
	 */
	public Documentation get(int index) {
	    // lazy
	    if (list == null) throw new IndexOutOfBoundsException(); 
		// Before the first add any index is out of range, as for an empty list.
		return (Documentation) list.get(index);
	}

	/* (non Javadoc)
	 * @see java.util.List#size()
	 */
	public int size() {
	    // lazy
	    if (list == null) return 0;
		return list.size();
	}

	/* (non Javadoc)
	 * @see java.util.List#contains(java.lang.Object)
	 */
	public boolean contains(Documentation o) {
	    // lazy
	    if (list == null) return false;
		return list.contains(o);
	}

	/* (non Javadoc)
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean add(Documentation o) {
	    // lazy
	    if (list == null) list = new ArrayList(m_cap);
		return list.add(o);
	}

	/* (non Javadoc)
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void add(int index, Documentation element) {
	    // lazy
	    if (list == null) list = new ArrayList(m_cap);
		list.add(index, element);
	}

	/* (non Javadoc)
	 * @see java.util.List#remove(java.lang.Object)
	 */
	public boolean remove(Documentation o) {
	    // lazy
	    if (list == null) return false;
		// Removing the last entry keeps the backing list allocated.
		return list.remove(o);
	}

	/* (non Javadoc)
	 * @see java.util.List#indexOf(java.lang.Object)
	 */
	public int indexOf(Documentation o) {
	    // lazy
	    if (list == null) return -1;
		return list.indexOf(o);
	}

	/* (non Javadoc)
	 * @see java.util.List#toString()
	 */
	public String toString() {
	    // lazy
	    if (list == null) return super.toString();
		// An unallocated list prints through Object.toString rather than the "[]" of an empty
		// ArrayList. A list that was filled and then emptied prints "[]".
		return list.toString();
	}

}
