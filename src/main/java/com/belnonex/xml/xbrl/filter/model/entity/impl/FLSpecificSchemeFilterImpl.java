/*
 * Models the specificScheme entity filter resource, an element that carries text and an optional
 * id. It reports the specific-scheme entity filter type and the element name "specificScheme", and
 * hands all attribute reading to FLSpecificFilterImpl. A new element for a fresh resource is built
 * by getDefaultResourceElement in the entity filter namespace, and the shared helper fills in its
 * default scheme value.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <!-- common to many resources -->
 * <xs:attributeGroup name="resourceIdAttrGrp">
 *      <xs:attribute name="id" type="xl:ncNameType" use="optional"/>
 * </xs:attributeGroup>
 * 
 * 
 * <xs:element name="specificScheme">
 *      <xs:complexType>
 *          <xs:simpleContent>
 *              <xs:restriction base="xs:string">
 *                  <xs:attributeGroup ref="resourceIdAttrGrp" />
 *              </xs:restriction>
 *          </xs:simpleContent>
 *      </xs:complexType>
 * </xs:element>
 *
 **/
public class FLSpecificSchemeFilterImpl extends FLSpecificFilterImpl
    implements FLSpecificSchemeFilter {

    public FLSpecificSchemeFilterImpl(XWDLinkObject xWandLinkObject,
                                      GNLGenericLinkImpl gnlGenericLink)
        throws GNLDataModelException {
        super(xWandLinkObject, gnlGenericLink);
    }

    public short getEntityFilterType() {
        return FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER;
    }

    public String getElementLocalName() {
        return "specificScheme";
    }

    /**
     * Attribute reading goes entirely through the superclass overload that takes the attribute
     * list, so this class keeps no attribute state of its own.
     */
    @Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        super.setLocalVariableFromAttribute(getXWandUserAttrList());
    }

    /**
     * Static, so a new element can be built before any instance exists; the namespace here is a
     * literal and has to stay in step with the entity filter namespace used elsewhere.
     */
    public static Element getDefaultResourceElement(Linkbase xWandLinkbase,
                                                    Document document) {
        Element e = Utility.createElementNS(xWandLinkbase, document,
                                            "http://xbrl.org/2008/filter/entity",
                                            "specificScheme");
        // The shared helper sets the scheme value, so every new specific-filter element starts
        // from the same default.
        FLSpecificFilterImpl.setDefaultSchemeValue(e);

        return e;
    }
}
