/*
 * Match filter bound to the matchPeriod element in the filter match namespace. It inherits the
 * variable and matchAny handling from FLMatchFilterImpl, including error reporting during load and
 * writing the variable on save. Its own code is limited to its type code, element identity, an
 * empty child hook and a default element factory.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchPeriodFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLMatchPeriodFilterImpl extends FLMatchFilterImpl  implements FLMatchPeriodFilter {

    public FLMatchPeriodFilterImpl(XWDLinkObject wdLinkObject, GNLGenericLinkImpl gnlLink)
            throws GNLDataModelException {
        super(wdLinkObject,gnlLink);
    }

    /**
     * Identifies the period variant among the match filters; the general filter type from the base
     * class is the same for all of them.
     */
    public short getMatchFilterType() {
        return FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER;
    }

    public String getElementLocalName() {
    	return "matchPeriod";
    }

    /**
     * Must equal the namespace used when creating the default matchPeriod element, so that loaded
     * and newly built elements agree.
     */
    public String getNamespaceURI() {
    	return "http://xbrl.org/2008/filter/match";
    }

    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
    }

    /**
     * Passes this element's attribute list to the base parser; missing or bad values end up in
     * reportLoadError calls there.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        super.setLocalVariableFromAttribute(this.getXWandUserAttrList());
    }
    
    /**
     * Builds a matchPeriod element in the match namespace through Utility and adds the default
     * variable attribute before returning it to the caller.
     */
    public static Element getDefaultResourceElement(Linkbase wdBase,Document newDocument){

        Element newElement = Utility.createElementNS(wdBase,newDocument,"http://xbrl.org/2008/filter/match","matchPeriod");    
        setDefaultVariableQName(wdBase, newElement);

        return newElement;
    }
}
