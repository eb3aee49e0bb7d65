/*
 * Models the general filter resource and its optional test expression. On load,
 * setLocalVariableFromAttribute reads the test attribute and records whether it was present.
 * setTest can replace the expression later. On save, FLFilterImpl.getCurrentResourceElement
 * creates the element and calls the setResourceElement override here, which writes test back only
 * when it is specified. getDefaultResourceElement instead starts a new element whose test is
 * "true()".
 */
package com.belnonex.xml.xbrl.filter.model.general.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLGeneralFilterImpl extends FLFilterImpl
    implements FLGeneralFilter {

    private String test;
    /**
     * Kept apart from test so that setResourceElement can leave the attribute out when the source
     * element had none, rather than writing an empty value.
     */
    private boolean isTestSpecified;

    /**
     * Constructor. 
     */
    public FLGeneralFilterImpl(XWDLinkObject xWandLinkObject,
                               GNLGenericLinkImpl gnlGenericLink)
        throws GNLDataModelException {
        super(xWandLinkObject, gnlGenericLink);
    }

    public short getFilterType() {
        return FLFilter.FILTER_TYPE_GENERAL_FILTER;
    }

    public String getTest() {
        return test;
    }

    public boolean isTestSpecified() {
        return isTestSpecified;
    }

    /**
     * Nothing is read from child elements; the general filter's only data is the test attribute.
     */
    @Override
    protected void setLocalVariableFromChildElement()
        throws GNLDataModelException {
    }

    @Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        test = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                               ATTRIBUTE_TEST_LOCAL_NAME);
        // Reset before checking, so loading an element without test clears a flag left true by an
        // earlier value.
        isTestSpecified = false;
        if (test != null) {
            isTestSpecified = true; 
        }
    }

    public String getNamespaceURI() {
        return FLGeneralFilter.NAMESPACE_URI;
    }

    public String getElementLocalName() {
        return FLGeneralFilter.ELEMENT_LOCAL_NAME;
    }

    public void setTest(String test) {
        // Null is rejected, so a true flag always comes with a non-null test; setResourceElement
        // relies on this when it writes getTest().
        if (test == null) {
            throw new NullPointerException();
        }
        isTestSpecified = true;
        this.test = test;
    }

    public static Element getDefaultResourceElement(Linkbase xWandLinkbase,
                                                    Document document) {
        Element e = Utility.createElementNS(xWandLinkbase, document,
                                            FLGeneralFilter.NAMESPACE_URI,
                                            FLGeneralFilter.ELEMENT_LOCAL_NAME);
        // The default test is an XPath expression that evaluates to true. The attribute is written
        // with no namespace, which is the same way setResourceElement writes it.
        e.setAttributeNS(null, FLGeneralFilter.ATTRIBUTE_TEST_LOCAL_NAME, "true()");

        return e;
    }

    /**
     * Override base class method.
     */
    public void setResourceElement(Linkbase xWandLinkbase, Document document,
                                   Element e) {
        // When no test was loaded or set, the element is left without the attribute.
        if (isTestSpecified) {
            e.setAttributeNS(null, ATTRIBUTE_TEST_LOCAL_NAME, getTest());
        }
    }

    public void clearAll() {
    }
}
