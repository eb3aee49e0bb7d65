/*
 * Accepts an instance element only when it is a user element whose declaration equals the
 * configured one, and rejects all other elements.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclFilter implements InstanceElementFilter {
    private ElementDecl elementDecl;

    public ElementDeclFilter() {
    }

    public ElementDeclFilter( ElementDecl elementDecl ) {
        this.elementDecl = elementDecl;
    }

    public void setElementDecl( ElementDecl elementDecl ) {
        this.elementDecl = elementDecl;
    }

	/**
	 * The declaration must be set before accept is called, because equals is invoked on it.
	 */
	public boolean accept( InstanceElement element ) {
        if( element instanceof UserElement ) {
            ElementDecl d = ((UserElement)element).getElementDecl();
            
            return elementDecl.equals( d );
        }
        
        return false;
    }
}
