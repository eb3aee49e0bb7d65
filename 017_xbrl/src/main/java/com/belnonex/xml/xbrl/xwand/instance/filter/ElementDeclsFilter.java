/*
 * Accepts a UserElement when its ElementDecl is in a set built with addElementDecl, so one filter
 * can match several declarations; clear empties the set, and other kinds of element are rejected.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

public final class ElementDeclsFilter
	implements InstanceElementFilter {

	/**
	 * Membership uses ElementDecl equals and hashCode, so adding a declaration twice keeps one
	 * entry, and an empty set accepts nothing.
	 */
	private Set m_elemDeclSet = new HashSet();

	public ElementDeclsFilter() {
	}
	
	public void addElementDecl(ElementDecl elemDecl) {
		m_elemDeclSet.add(elemDecl);
	}
	
	public void clear() {
		m_elemDeclSet.clear();
	}

	public boolean accept(InstanceElement ielem) {
		if (ielem instanceof UserElement) {
			ElementDecl elemDecl = ((UserElement)ielem).getElementDecl();
			return (m_elemDeclSet.contains(elemDecl));
		}
		return false;
	}

}
