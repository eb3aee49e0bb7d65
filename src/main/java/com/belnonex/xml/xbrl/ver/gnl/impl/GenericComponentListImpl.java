/*
 * Holds an ordered list of generic components whose backing ArrayList is created lazily by the
 * first add or insert, so an instance that is never filled carries no list at all. Until that list
 * exists, each read answers as an empty list would: size gives 0, contains and remove give false,
 * iterator returns one shared empty iterator, and get throws IndexOutOfBoundsException for every
 * index. The field is assigned only in add and insert and never reset, so once it exists every
 * method delegates straight to it.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponentList;
import com.belnonex.xml.xbrl.ver.util.EmptyIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>XBRL Versioning</b> a class implementing the <code>com.belnonex.xml.xbrl.ver.gnl.GenericComponentList</code>
 * interface.
 */
public final class GenericComponentListImpl<T extends GenericComponent> implements GenericComponentList<T>, Serializable {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = -3942331098245454002L;
	
	/**
	 * Iterator for empty components.
	 */
	@SuppressWarnings("rawtypes")
	private static final EmptyIterator<GenericComponent> emptyIterator = new EmptyIterator<GenericComponent>();
	
	/**
	 * Internal list.
	 */
	private List<T> m_compList;

	/**
	 * Constructor of the generic component list.
	 */
	public GenericComponentListImpl() {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#get(int)
	 */
	public T get(int index) {
		// With no backing list there is no valid index, so this throws the same exception an empty
		// list would throw for any index.
		if (m_compList == null) {
			throw new IndexOutOfBoundsException();
		}
		return m_compList.get(index);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#size()
	 */
	public int size() {
		// A list that was never filled reports zero without allocating one.
		if (m_compList == null) {
			return 0;
		}
		return m_compList.size();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#contains(com.belnonex.xml.xbrl.xwand.common.XBRLComponent)
	 */
	public boolean contains(T component) {
		if (m_compList == null) {
			return false;
		}
		return m_compList.contains(component);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#iterator()
	 */
	@SuppressWarnings("unchecked")
	public Iterator<T> iterator() {
		if (m_compList == null) {
			// The single static empty iterator is declared over GenericComponent and cast
			// unchecked to the element type, so one instance serves every T.
			return (Iterator<T>)emptyIterator;
		}
		return m_compList.iterator();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericComponentList#add(com.belnonex.xml.xbrl.ver.gnl.GenericComponent)
	 */
	public void add(T component) {
		// The backing list is created here or in insert, whichever is called first.
		if (m_compList == null) {
			m_compList = new ArrayList<T>();
		}
		m_compList.add(component);
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericComponentList#insert(com.belnonex.xml.xbrl.ver.gnl.GenericComponent, com.belnonex.xml.xbrl.ver.gnl.GenericComponent)
	 */
	public void insert(T component, T before) {
		if (m_compList == null) {
			m_compList = new ArrayList<T>();
		}
		// The default position is the end, so a null or absent before appends; with [a, b, c],
		// insert(x, b) finds index 1 and gives [a, x, b, c], while insert(x, z) with z absent
		// gives [a, b, c, x].
		int index = m_compList.size();
		if (before != null) {
			// indexOf compares with equals and finds the first match, so a duplicated before
			// anchors at its earliest position.
			int beforeIndex = m_compList.indexOf(before);
			if (beforeIndex >= 0) {
				index = beforeIndex;
			}
		}
		m_compList.add(index, component);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericComponentList#remove(com.belnonex.xml.xbrl.ver.gnl.GenericComponent)
	 */
	public boolean remove(T component) {
		if (m_compList == null) {
			return false;
		}
		// Removes only the first element equal to component and reports whether one was found.
		return m_compList.remove(component);
	}

}
