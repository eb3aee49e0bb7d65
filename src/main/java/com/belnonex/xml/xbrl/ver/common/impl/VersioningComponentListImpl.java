/*
 * Provides an ordered, generic list of versioning components that creates its ArrayList on the
 * first insertion and answers as empty until then. Each mutating call, whether add, insert, remove
 * or sort, raises a modification counter that callers can compare to detect changes. The counter
 * counts calls rather than actual changes, so a remove that finds nothing still raises it.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.util.EmptyIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class VersioningComponentListImpl<T extends VersioningComponent> 
implements VersioningComponentList<T>, Serializable {
	
	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -3942331098245454002L;
	
	/**
	 * A single raw-typed empty iterator is shared and cast to the caller's element type; this
	 * works because it never returns an element.
	 */
	private static final EmptyIterator<VersioningComponent> emptyIterator = new EmptyIterator<VersioningComponent>();
	
	/**
	 * null:empty
	 */
	private List<T> m_compList;
	
	/**
	 * 変更回数
	 * 
	 */
	private int m_modCount = 0;
	
	
	/**
	 * 
	 * コンストラクタ
	 * 
	 */
	public VersioningComponentListImpl() {
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */		
	public T get(int index) {
		if(m_compList == null) throw new IndexOutOfBoundsException();
		
		return m_compList.get(index);
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public int size() {
		if(m_compList == null) return 0;
		
		return m_compList.size();
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public boolean contains(T component) {
		if(m_compList == null) return false;
		
		return m_compList.contains(component);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public Iterator<T> iterator() {
		if(m_compList == null) return (Iterator<T>)emptyIterator;
		
		return m_compList.iterator();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public int indexOf(T component) {
		if(m_compList == null) return -1;
		
		return m_compList.indexOf(component);
	}

	/**
	 * 
	 * addは末尾だけ
	 * 
	 * @param component
	 */
	public void add(T component) {
		if(m_compList == null) m_compList = new ArrayList<T>();
		
		m_modCount++;
		m_compList.add(component);
	}
	
	/**
	 * 
	 * add（index指定）
	 * 
	 * @param index
	 * @param component
	 */
	public void add(int index, T component) {
		// When the list is still null, any index other than 0 makes the new ArrayList throw
		// IndexOutOfBoundsException.
		if(m_compList == null) m_compList = new ArrayList<T>();
		
		m_modCount++;
		m_compList.add(index, component);
	}
	
	/**
	 * 
	 * 挿入
	 * targetの前に挿入、targetが無ければ末尾
	 * 
	 * @param component
	 * @param target
	 * 
	 */
	public void insert(T component, T target) {
		if(m_compList == null) m_compList = new ArrayList<T>();
		
		// Defaults to appending. For example, with [A, B], insert(C, B) gives [A, C, B], while
		// insert(C, X) for an absent X, or insert(C, null), gives [A, B, C].
		int index = m_compList.size();
		if(target != null){
			int tmpIndex = m_compList.indexOf(target);
			if(tmpIndex >= 0) index = tmpIndex;
		}
		
		m_modCount++;
		m_compList.add(index, component);
	}

	/**
	 * 
	 * remove
	 * 
	 * @param component
	 * @return
	 */
	public boolean remove(T component) {
		if(m_compList == null) return false;
		
		// Raised before the result is known, so a failed remove still changes the count.
		m_modCount++;
		return m_compList.remove(component);
	}
	
	/**
	 * 
	 * remove(index指定)
	 * 
	 * @param index
	 * @return
	 */
	public T remove(int index) {
		if(m_compList == null) throw new IndexOutOfBoundsException();
		
		m_modCount++;
		return m_compList.remove(index);
	}

	/**
	 * 
	 * sort
	 * 
	 * @param comp
	 */
	public void sort(Comparator<T> comp) {
		// Raised even when the list was never created and nothing is sorted.
		m_modCount++;
		if(m_compList != null) Collections.sort(m_compList, comp);
	}

	/**
	 * 
	 * returns the modCount.
	 * 
	 * @return The modCount.
	 */
	public int getModCount() {
		return m_modCount;
	}

}
