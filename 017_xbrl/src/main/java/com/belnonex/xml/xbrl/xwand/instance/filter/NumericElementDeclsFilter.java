/*
 * Accepts numeric user elements whose ElementDecl is in a set filled through addElementDecl;
 * elements of other types are rejected without reading a declaration, and clear empties the set.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

public final class NumericElementDeclsFilter
	implements InstanceElementFilter {

	private Set m_elemDeclSet = new HashSet();

	public NumericElementDeclsFilter() {
	}
	
	public void addElementDecl(ElementDecl elemDecl) {
		m_elemDeclSet.add(elemDecl);
	}
	
	public void clear() {
		m_elemDeclSet.clear();
	}

	public boolean accept(InstanceElement ielem) {
		// element type 2: numeric user element
		if (ielem.getElementType() == 2) {
			// The cast relies on every element that reports type 2 being a UserElement; any other
			// class would throw ClassCastException here.
			ElementDecl elemDecl = ((UserElement)ielem).getElementDecl();
			return (m_elemDeclSet.contains(elemDecl));
		}
		return false;
	}

}
