/*
 * Keeps an ordered list of namespace declarations whose backing ArrayList is only created on the
 * first add. Until then every query answers as for an empty list, and iteration returns a shared
 * empty iterator, so empty lists do not allocate.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclarationList;
import com.belnonex.xml.xbrl.ver.util.EmptyIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NamespaceDeclarationListImpl implements NamespaceDeclarationList, Serializable {
	
	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -6189600618986378661L;
	
	/**
	 * Static and shared by all instances, which is only possible because an empty iterator has no
	 * per-list state.
	 */
	private static final EmptyIterator<NamespaceDeclaration> emptyIterator = new EmptyIterator<NamespaceDeclaration>();
	
	/**
	 * null:empty
	 */
	private List<NamespaceDeclaration> m_nsDeclList;
	
	public NamespaceDeclarationListImpl() {
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */		
	public NamespaceDeclaration get(int index) {
		// Throws the same exception type the ArrayList would throw for an empty list, so callers
		// see one behaviour.
		if(m_nsDeclList == null) throw new IndexOutOfBoundsException();
		
		return m_nsDeclList.get(index);
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public int size() {
		if(m_nsDeclList == null) return 0;
		
		return m_nsDeclList.size();
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public boolean contains(NamespaceDeclaration nsDecl) {
		if(m_nsDeclList == null) return false;
		
		return m_nsDeclList.contains(nsDecl);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public Iterator<NamespaceDeclaration> iterator() {
		if(m_nsDeclList == null) return emptyIterator;
		
		return m_nsDeclList.iterator();
	}

	/**
	 * 
	 * add
	 * 
	 * @param nsDecl
	 */
	public void add(NamespaceDeclaration nsDecl) {
		if(m_nsDeclList == null) m_nsDeclList = new ArrayList<NamespaceDeclaration>();
		
		// No check for duplicates is made, so one declaration can be listed twice.
		m_nsDeclList.add(nsDecl);
	}

	/**
	 * 
	 * remove
	 * 
	 * @param nsDecl
	 * @return
	 */
	public boolean remove(NamespaceDeclaration nsDecl) {
		if(m_nsDeclList == null) return false;
		
		// Removes only the first equal entry, and the list stays allocated even when it becomes
		// empty.
		return m_nsDeclList.remove(nsDecl);
	}
}
