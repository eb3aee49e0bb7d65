/*
 * Match filter bound to the matchLocation element in the filter match namespace. Loading, the
 * variable and matchAny state, and writing back all come from FLMatchFilterImpl; this class
 * supplies only its match type code, its element identity and a factory for a new default element.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchLocationFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLMatchLocationFilterImpl extends FLMatchFilterImpl implements FLMatchLocationFilter {

    public FLMatchLocationFilterImpl(XWDLinkObject wdLinkObject, GNLGenericLinkImpl gnlLink)
            throws GNLDataModelException {
        super(wdLinkObject,gnlLink);
    }

    public short getMatchFilterType() {
        return FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER;
    }

    public String getElementLocalName() {
    	return "matchLocation";
    }

    /**
     * Must stay equal to the namespace passed to createElementNS in getDefaultResourceElement, or
     * elements this class builds would not match the name it reports.
     */
    public String getNamespaceURI() {
    	return "http://xbrl.org/2008/filter/match";
    }

    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        
    }

    /**
     * Hands this element's own attribute list to the shared parser, which sets variable and
     * matchAny and reports load errors.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        super.setLocalVariableFromAttribute(this.getXWandUserAttrList());
    }
    
    /**
     * Creates a matchLocation element in the match namespace through Utility, then presets the
     * variable attribute via setDefaultVariableQName; newDocument must be the document that will
     * own the element.
     */
    public static Element getDefaultResourceElement(Linkbase wdBase,Document newDocument){

        Element newElement = Utility.createElementNS(wdBase,newDocument,"http://xbrl.org/2008/filter/match","matchLocation");    
        setDefaultVariableQName(wdBase, newElement);

        return newElement;
    }
}
