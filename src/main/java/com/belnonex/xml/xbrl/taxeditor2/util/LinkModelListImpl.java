/*
 * A list of link models whose backing ArrayList is created only on the first add, using the
 * capacity given to the constructor. Until then, reads behave as on an empty list: size 0,
 * contains false, indexOf -1, remove false, and an empty iterator. get throws
 * IndexOutOfBoundsException for every index.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code> LinkModelListImpl </code> はリンクモデルのListImpl。
 */
public final class LinkModelListImpl
	implements LinkModelList, Serializable {

	/** コンストラクタ */
	public LinkModelListImpl() {
		// Default initial capacity is 10 elements.
		this(10);
	}

	/**
	 * コンストラクタ
	 * @param initialCapacity 初期サイズ
	 */
	public LinkModelListImpl(int initialCapacity) {
		// Only stored here; it is first used when an add creates the backing list.
		m_initialCapacity = initialCapacity;
	}

	/** {@inheritDoc} */
	public LinkModel get(int index) {
		if (list == null)
			throw new IndexOutOfBoundsException();
		return (LinkModel)list.get(index);
	}

	/** {@inheritDoc} */
	public int size() {
		if (list == null)
			return 0;
		return list.size();
	}

	/** {@inheritDoc} */
	public boolean contains(LinkModel model) {
		if (list == null)
			return false;
		return list.contains(model);
	}

	/** {@inheritDoc} */
	public boolean add(LinkModel model) {
		// Lazy creation: the first add of either kind allocates the list with the stored capacity.
		if (list == null)
			list = new ArrayList(m_initialCapacity);
		return list.add(model);
	}

	/** {@inheritDoc} */
	public void add(int index, LinkModel model) {
		if (list == null)
			list = new ArrayList(m_initialCapacity);
		list.add(index, model);
	}

	/** {@inheritDoc} */
	public boolean remove(LinkModel model) {
		if (list == null)
			return false;
		return list.remove(model);
	}

	/** {@inheritDoc} */
	public int indexOf(LinkModel model) {
		if (list == null)
			return -1;
		return list.indexOf(model);
	}

	/** {@inheritDoc} */
	public String toString() {
		// Before any add this prints Object's default form. After an add the list's form is
		// printed, even if every element was removed since, which gives "[]".
		if (list == null)
			return super.toString();
		return list.toString();
	}

	/** {@inheritDoc} */
	public Iterator iterator() {
		if (list == null)
			return com.belnonex.xml.xbrl.util.NullIterator.INSTANCE;
		return list.iterator();
	}

	/** 初期サイズ */
	private int m_initialCapacity;
	/** リスト */
	private ArrayList list;

	/** serialVersionUID */
	private static final long serialVersionUID = 5550077510297680052L;

}
