/*
 * Represents the matchSegment element, which has no attributes beyond the shared match filter
 * ones. Attribute loading goes through the FLMatchFilterImpl overload that takes the attribute
 * list. The element name and the match namespace returned here are what
 * FLFilterImpl.getCurrentResourceElement uses when it rebuilds the element.
 * getDefaultResourceElement makes a fresh matchSegment element, filling in a default variable
 * QName through the shared helper.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
<xs:element name="matchSegment">
  <xs:complexType>
      -->mf:matchFilterType
  </xs:complexType>
</xs:element>
 */
public class FLMatchCompleteSegmentFilterImpl extends FLMatchFilterImpl
    implements FLMatchCompleteSegmentFilter {

    /**
     * Constructor.
     *
     * @param xWandLinkObject
     * @param gnlGenericLink
     * @throws GNLDataModelException
     */
    public FLMatchCompleteSegmentFilterImpl(XWDLinkObject xWandLinkObject,
                                            GNLGenericLinkImpl gnlGenericLink)
        throws GNLDataModelException {
        super(xWandLinkObject, gnlGenericLink);
    }

    public short getMatchFilterType() {
        // Code 6 in the FLMatchFilter table, kept apart from the non-XDT segment code 7.
        return FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER;
    }

    /**
     * {@inheritDoc}
     * Override base method.
     */
    @Override
    public String getElementLocalName() {
        return FLMatchCompleteSegmentFilter.ELEMENT_LOCAL_NAME;
    }

    /**
     * {@inheritDoc}
     * Override base method.
     */
    @Override
    public String getNamespaceURI() {
        // The same namespace as every other match filter; only the local name identifies
        // matchSegment.
        return FLMatchFilter.NAMESPACE_URI;
    }

    /**
     * {@inheritDoc}
     * Override base method.
     */
    @Override
    protected void setLocalVariableFromChildElement()
        throws GNLDataModelException {
    }

   /**
     * {@inheritDoc}
     * Override base method.
     */
    @Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        // Hands the element's attribute list to the superclass parser, which handles the variable
        // and matchAny attributes.
        super.setLocalVariableFromAttribute(getXWandUserAttrList());
    }

    public static Element getDefaultResourceElement(Linkbase xWandLinkbase,
                                                    Document document) {
        Element e = Utility.createElementNS(xWandLinkbase, document,
                                            FLMatchFilter.NAMESPACE_URI,
                                            FLMatchCompleteSegmentFilter.ELEMENT_LOCAL_NAME);
        // Every new match element gets its required variable attribute from the same helper.
        FLMatchFilterImpl.setDefaultVariableQName(xWandLinkbase, e);

        return e;
    }

}
