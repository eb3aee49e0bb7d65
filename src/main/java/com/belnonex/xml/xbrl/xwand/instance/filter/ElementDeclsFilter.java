/*
 * Accepts user elements whose declaration is in a set filled by addElementDecl and emptied by
 * clear. Other elements are rejected, and an empty set accepts nothing.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

/**
 * ElementDecl filter which accept only matched elementDecls
 */
public final class ElementDeclsFilter implements InstanceElementFilter {
	private Set elementDecls;

	public ElementDeclsFilter() {
		this.elementDecls = new HashSet();
	}
	
    /**
     * Adds the specified element declaration.
     */
	public void addElementDecl( ElementDecl d ) {
		elementDecls.add( d );
	}

    /**
     * Removes all element declarations.
     */
	public void clear() {
		elementDecls.clear();
	}
	
	
	public boolean accept( InstanceElement element ) {
		if( element instanceof UserElement ) {
			ElementDecl d = ((UserElement)element).getElementDecl();
			// Membership relies on the equals and hashCode of ElementDecl, and adding the same
			// declaration twice keeps a single entry.
			return elementDecls.contains( d );
		}
		return false;
	}
}
