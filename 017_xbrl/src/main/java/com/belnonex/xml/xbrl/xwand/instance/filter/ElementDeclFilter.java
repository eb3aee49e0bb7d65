/*
 * Accepts an instance element only when it is a UserElement whose ElementDecl equals the
 * declaration given to the constructor or to setElementDecl; every other kind of element is
 * rejected.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclFilter
	implements InstanceElementFilter {

	private ElementDecl m_elemDecl;

	public ElementDeclFilter() {
	}
	public ElementDeclFilter(ElementDecl elemDecl) {
		m_elemDecl = elemDecl;
	}
	
	public void setElementDecl(ElementDecl elemDecl) {
		m_elemDecl = elemDecl;
	}

	/**
	 * A declaration must be set before a UserElement reaches this method, because equals is called
	 * on the field.
	 */
	public boolean accept(InstanceElement ielem) {
		if (ielem instanceof UserElement) {
			ElementDecl elemDecl = ((UserElement)ielem).getElementDecl();
			return (m_elemDecl.equals(elemDecl));
		}
		return false;
	}

}
