/*
 * Match filter bound to the matchUnit element in the filter match namespace. Everything about the
 * variable and matchAny attributes, from loading to writing back, is inherited from
 * FLMatchFilterImpl. This class supplies the unit match type code, its element name and namespace,
 * and a factory for a fresh element carrying the default variable attribute.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchUnitFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLMatchUnitFilterImpl extends FLMatchFilterImpl implements FLMatchUnitFilter {

    public FLMatchUnitFilterImpl(XWDLinkObject wdLinkObject, GNLGenericLinkImpl gnlLink)
            throws GNLDataModelException {
        super(wdLinkObject,gnlLink);
    }

    /**
     * Selects the unit variant; it is the only value that separates this class from the other
     * match filters besides its element name.
     */
    public short getMatchFilterType() {
        return FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER;
    }

    public String getElementLocalName() {
    	return "matchUnit";
    }

    /**
     * Kept in step with the namespace given to createElementNS in getDefaultResourceElement.
     */
    public String getNamespaceURI() {
    	return "http://xbrl.org/2008/filter/match";
    }

    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        
    }

    /**
     * Runs the shared attribute parser over this element's attribute list, so variable and
     * matchAny follow the base class rules for absent and invalid values.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        super.setLocalVariableFromAttribute(this.getXWandUserAttrList());
    }
    
    /**
     * Creates a matchUnit element in the match namespace through Utility, then presets its
     * variable attribute with setDefaultVariableQName.
     */
    public static Element getDefaultResourceElement(Linkbase wdBase,Document newDocument){

        Element newElement = Utility.createElementNS(wdBase,newDocument,"http://xbrl.org/2008/filter/match","matchUnit");    
        setDefaultVariableQName(wdBase, newElement);

        return newElement;
    }
}
