/*
 * Holds an ordered list of generic link models whose backing ArrayList is created lazily by the
 * first add or insert. Until then every read answers as an empty list: size gives 0, contains and
 * remove give false, iterator returns one shared empty iterator, and get throws
 * IndexOutOfBoundsException for every index. The field is assigned only in add and insert and
 * never reset, so once created every call delegates straight to it.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.util.EmptyIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>XBRL Versioning</b> a class implementing the
 * <code>com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList</code> interface.
 */
public final class GenericLinkModelListImpl 
	implements GenericLinkModelList, Serializable {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = -7324021457645061129L;
	
	/**
	 * Iterator for empty components.
	 */
	private static final EmptyIterator<GenericLinkModel> emptyIterator = 
			new EmptyIterator<GenericLinkModel>();
	
	/**
	 * The list of <code>GenericLinkModel</code>s.
	 */
	private List<GenericLinkModel> m_compList;

	/**
	 * Constructor of the generic link model list.
	 */
	public GenericLinkModelListImpl() {
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#get(int)
	 */
	public GenericLinkModel get(int index) {
		// With no backing list no index is valid, matching what an empty list throws.
		if (m_compList == null) {
			throw new IndexOutOfBoundsException();
		}
		return m_compList.get(index);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#size()
	 */
	public int size() {
		// A list never filled reports zero without allocating storage.
		if (m_compList == null) {
			return 0;
		}
		return m_compList.size();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#contains(com.belnonex.xml.xbrl.xwand.common.XBRLComponent)
	 */
	public boolean contains(GenericLinkModel component) {
		if (m_compList == null) {
			return false;
		}
		return m_compList.contains(component);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLComponentList#iterator()
	 */
	public Iterator<GenericLinkModel> iterator() {
		if (m_compList == null) {
			// The static empty iterator already has the element type, so it is returned without a
			// cast and shared by all instances.
			return emptyIterator;
		}
		return m_compList.iterator();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList#add(com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel)
	 */
	public void add(GenericLinkModel component) {
		if (m_compList == null) {
			// The backing list is created here or in insert, whichever runs first.
			m_compList = new ArrayList<GenericLinkModel>();
		}
		m_compList.add(component);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList#insert(com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel, com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel)
	 */
	public void insert(GenericLinkModel component, GenericLinkModel before) {
		if (m_compList == null) {
			m_compList = new ArrayList<GenericLinkModel>();
		}
		// The position defaults to the end, so a null or absent before appends; with [m1, m2],
		// insert(x, m2) finds index 1 and gives [m1, x, m2], and insert(x, m9) with m9 absent
		// gives [m1, m2, x].
		int index = m_compList.size();
		if (before != null) {
			// Matching uses equals and takes the first occurrence.
			int beforeIndex = m_compList.indexOf(before);
			if (beforeIndex >= 0) {
				index = beforeIndex;
			}
		}
		m_compList.add(index, component);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList#remove(com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel)
	 */
	public boolean remove(GenericLinkModel component) {
		if (m_compList == null) {
			return false;
		}
		// Only the first element equal to component is removed; the result tells whether one was
		// found.
		return m_compList.remove(component);
	}

}
