/*
 * Accepts elements whose type code equals the configured short. Until it is set the field is 0, so
 * the no-argument constructor matches type 0.
 */
package com.belnonex.xml.xbrl.xwand.instance.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;

public final class ElementTypeFilter implements InstanceElementFilter {
    private short elementType;

    public ElementTypeFilter() {
    }

    public ElementTypeFilter( short elementType ) {
        this.elementType = elementType;
    }

    public void setElementType( short elementType ) {
        this.elementType = elementType;
    }

	public boolean accept( InstanceElement element ) {
        return element.getElementType() == elementType;
    }
}
