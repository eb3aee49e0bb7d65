/*
 * Ordered list of attribute group declarations that forwards every operation to an ArrayList.
 * Lookups and removal use the ArrayList's equals-based matching. Out-of-range indexes throw the
 * ArrayList's IndexOutOfBoundsException. This class does not reject duplicates or null items.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;

import java.io.Serializable;
import java.util.ArrayList;

public final class AttrGroupDeclListImpl implements AttrGroupDeclList, Serializable {
	private static final long serialVersionUID = 4149850061059609823L;
	
	//---------------------------------------------------------------------------------------------
	// instance field
	//
	private ArrayList list;
	//---------------------------------------------------------------------------------------------

	public AttrGroupDeclListImpl() {
		// The list is allocated eagerly, so the backing list is never null, unlike in
		// AnnotationListImpl.
		list = new ArrayList();
	}

	// implementation of the AttrGroupDeclList interface
	//
	public AttrGroupDecl get(int index) {
		return (AttrGroupDecl)list.get(index);
	}

	public int size() {
		return list.size();
	}

	public boolean contains(AttrGroupDecl item) {
		return list.contains(item);
	}

	public boolean add(AttrGroupDecl item) {
		return list.add(item);
	}

	public void add(int index, AttrGroupDecl item) {
		list.add(index, item);
	}

	public boolean remove(AttrGroupDecl item) {
		return list.remove(item);
	}

	public int indexOf(AttrGroupDecl item) {
		return list.indexOf(item);
	}

	public String toString() {
		return list.toString();
	}
}

// end of AttrGroupDeclListImpl.java
