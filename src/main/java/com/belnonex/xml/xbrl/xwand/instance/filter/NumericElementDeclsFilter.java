package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

/**
 * Numeric element declaration filter which accepts only Numeric element(s).
 * To accept desired numeric elements, use {@link #addElementDecl}.
 */
public final class NumericElementDeclsFilter implements InstanceElementFilter {
    /**
     * Lookup uses ElementDecl equals and hashCode, so duplicate additions collapse to one entry.
     */
    private Set elementDecls;

    public NumericElementDeclsFilter() {
        this.elementDecls = new HashSet();
    }


    /**
     * Adds the specified numeric element declaration.
     */
    public void addElementDecl( ElementDecl d ) {
    	elementDecls.add( d );
    }

    /**
     * Clears all element declarations.
     */
    public void clear() {
    	elementDecls.clear();
    }


	public boolean accept( InstanceElement element ) {
		// element type 2: numeric item
		if( element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
			// The cast assumes every element of type 2 is a UserElement. Any other implementation
			// with that type would throw ClassCastException.
			ElementDecl d = ((UserElement)element).getElementDecl();
			// With an empty set no element is accepted, even numeric items.
			return elementDecls.contains( d );
		}
		return false;
	}
}
