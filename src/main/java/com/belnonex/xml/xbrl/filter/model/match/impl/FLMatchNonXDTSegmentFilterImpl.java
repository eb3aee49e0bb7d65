/*
 * Match filter bound to the matchNonXDTSegment element in the filter match namespace. All parsing,
 * state and serialization of the variable and matchAny attributes live in FLMatchFilterImpl. This
 * subclass fixes the match type code and element identity, and provides a factory that creates a
 * default element with its variable attribute preset.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTSegmentFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLMatchNonXDTSegmentFilterImpl extends FLMatchFilterImpl implements FLMatchNonXDTSegmentFilter {

    public FLMatchNonXDTSegmentFilterImpl(XWDLinkObject wdLinkObject, GNLGenericLinkImpl gnlLink)
            throws GNLDataModelException {
        super(wdLinkObject,gnlLink);
    }

    /**
     * Distinguishes the segment variant from the otherwise identical scenario, location, period
     * and unit match classes, which differ only in this code and their element name.
     */
    public short getMatchFilterType() {
        return FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER;
    }

    public String getElementLocalName() {
    	return "matchNonXDTSegment";
    }

    /**
     * Must match the namespace given to createElementNS below; both use the same filter match URI.
     */
    public String getNamespaceURI() {
    	return "http://xbrl.org/2008/filter/match";
    }

    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        
    }

    /**
     * Feeds this element's attribute list into the shared base loader, which resets and then fills
     * the variable and matchAny pairs.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        super.setLocalVariableFromAttribute(this.getXWandUserAttrList());
    }
    
    /**
     * Creates the matchNonXDTSegment element in the match namespace via Utility, then calls
     * setDefaultVariableQName so the new element starts with a variable attribute.
     */
    public static Element getDefaultResourceElement(Linkbase wdBase,Document newDocument){

        Element newElement = Utility.createElementNS(wdBase,newDocument,"http://xbrl.org/2008/filter/match","matchNonXDTSegment");    
        setDefaultVariableQName(wdBase, newElement);

        return newElement;
    }
}
