/*
 * Holds the parts of one generic reference in insertion order, in an ArrayList that is created
 * only on the first add or insert. Until then every read treats the list as empty: size is 0,
 * contains and remove return false, iterator hands back a shared empty iterator, and get throws
 * IndexOutOfBoundsException. Duplicates and nulls are accepted the way ArrayList accepts them.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericPart;
import com.belnonex.xml.xbrl.ver.gnl.GenericPartList;
import com.belnonex.xml.xbrl.ver.util.EmptyIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一般リンクベース用パートのリストを実装するクラスです。
 */
public final class GenericPartListImpl implements GenericPartList, Serializable {
	/**
	 * シリアルIDです。
	 */
	private static final long serialVersionUID = 2733733689973990945L;

	/**
	 * 空のイテレータです。
	 */
	private static final EmptyIterator<GenericPart> emptyIterator = new EmptyIterator<GenericPart>();

	/**
	 * コンポーネントリスト
	 */
	private List<GenericPart> m_compList;

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#get(int)
	 */
	public GenericPart get(int index) {
		if (m_compList == null) {
			// No part has been added yet, so every index is out of range, including 0.
			throw new IndexOutOfBoundsException();
		}
		return m_compList.get(index);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#size()
	 */
	public int size() {
		if (m_compList == null) {
			return 0;
		}
		return m_compList.size();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#contains(com.belnonex.xml
	 * .xbrl.ver.gnl.GenericPart)
	 */
	public boolean contains(GenericPart link) {
		if (m_compList == null) {
			return false;
		}
		return m_compList.contains(link);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#iterator()
	 */
	public Iterator<GenericPart> iterator() {
		if (m_compList == null) {
			// Every list that is still empty returns the same static iterator instance.
			return emptyIterator;
		}
		return m_compList.iterator();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#add(com.belnonex.xml.
	 * xbrl.ver.gnl.GenericPart)
	 */
	public void add(GenericPart link) {
		if (m_compList == null) {
			m_compList = new ArrayList<GenericPart>();
		}

		m_compList.add(link);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#insert(com
	 * .fujitsu.xml.xbrl.ver.gnl.GenericPart,
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPart)
	 */
	public void insert(GenericPart link, GenericPart target) {
		int index;

		if (m_compList == null) {
			m_compList = new ArrayList<GenericPart>();
		}

		index = m_compList.size();
		if (target != null) {
			// indexOf matches by equals and takes the first hit, and the new part goes in front of
			// that target. When target is null or not found, index stays at size and the part is
			// appended. Example: with [a, b], insert(x, b) gives [a, x, b] and insert(x, c) gives
			// [a, b, x].
			int targetIndex = m_compList.indexOf(target);
			if (targetIndex >= 0) {
				index = targetIndex;
			}
		}

		m_compList.add(index, link);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.ver.gnl.GenericPartList#remove(com
	 * .fujitsu.xml.xbrl.ver.gnl.GenericPart)
	 */
	public boolean remove(GenericPart comp) {
		if (m_compList == null) {
			return false;
		}

		// Only the first entry that is equal to comp is removed.
		return m_compList.remove(comp);
	}
}
