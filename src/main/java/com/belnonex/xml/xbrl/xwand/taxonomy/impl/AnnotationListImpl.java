/*
 * Ordered list of annotations backed by an ArrayList. The ArrayList is allocated only on the first
 * add, with initial capacity m_cap, which defaults to 1. Until then, size, contains, indexOf and
 * remove behave as they would on an empty list.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;

import java.io.Serializable;
import java.util.ArrayList;

public final class AnnotationListImpl implements AnnotationList, Serializable {
	private static final long serialVersionUID = -6647517302096495890L;

	//---------------------------------------------------------------------------------------------
	// instance field
	//
	private ArrayList list;
	/**
	 * Initial capacity used when the backing ArrayList is first created. It has no effect after
	 * that point.
	 */
	int m_cap;
	//---------------------------------------------------------------------------------------------

	public AnnotationListImpl() {
		this(1);
	}

	public AnnotationListImpl(int cap) {
		m_cap = cap;
	}

	// implementation of the AnnotationList interface
	//
	public Annotation get(int index) {
		// Before the first add, every index is out of range, so this throws the same exception
		// ArrayList would.
		if (list == null) throw new IndexOutOfBoundsException();
		return (Annotation)list.get(index);
	}

	public int size() {
		return (list == null) ? 0 : list.size();
	}

	public boolean contains(Annotation item) {
		return (list == null) ? false : list.contains(item);
	}

	public boolean add(Annotation item) {
		if (list == null) {
			list = new ArrayList(m_cap);
		}
		return list.add(item);
	}

	public void add(int index, Annotation item) {
		if (list == null) {
			list = new ArrayList(m_cap);
		}
		list.add(index, item);
	}

	public boolean remove(Annotation item) {
		return (list == null) ? false : list.remove(item);
	}

	public int indexOf(Annotation item) {
		return (list == null) ? -1 : list.indexOf(item);
	}

	public String toString() {
		// Before allocation, this falls back to Object.toString instead of printing an empty list.
		if (list == null) return super.toString();
		return list.toString();
	}
}

// end of AnnotationListImpl.java
