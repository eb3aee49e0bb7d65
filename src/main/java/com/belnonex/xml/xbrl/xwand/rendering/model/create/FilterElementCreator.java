/*
 * Supplies a filter's element by returning the resource element held by the filter's underlying
 * resource instead of building a new one. The class implements the creator interface directly, so
 * none of the base class steps used by the other creators run here.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class FilterElementCreator
    implements RenderingResourceElementCreator
{
    public Element createResourceElement(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source){
        Filter filter = (Filter)source;
        // This cast throws a ClassCastException when getFLFilter returns an object that is not a
        // GNLResourceImpl.
        GNLResourceImpl flFilter = (GNLResourceImpl)filter.getFLFilter();
        return flFilter.getXWandResourceAnchor().getResourceAsElement();
    }
    
    public boolean isSupportedObject(Object source){
        // Any Filter matches, whatever its subtype or content.
        return (source instanceof Filter) ? true : false;
    }
}
