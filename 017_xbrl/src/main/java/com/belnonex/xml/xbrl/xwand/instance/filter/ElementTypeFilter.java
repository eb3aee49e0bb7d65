/*
 * Accepts any instance element, user or not, whose getElementType equals the stored short code.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;

public final class ElementTypeFilter
	implements InstanceElementFilter {

	/**
	 * The no-argument constructor leaves this at 0, so such a filter matches type 0 elements.
	 */
	private short m_elemType;

	public ElementTypeFilter() {
	}
	public ElementTypeFilter(short elemType) {
		m_elemType = elemType;
	}
	
	public void setElementType(short elemType) {
		m_elemType = elemType;
	}

	public boolean accept(InstanceElement ielem) {
		return (ielem.getElementType() == m_elemType);
	}

}
