/*
 * Holds an equality definition resource whose only data is its test attribute and a flag for
 * whether that attribute was given. Loading reads test from the local-attribute namespace and
 * reports a load error when it is absent. Writing creates a fresh equalityDefinition element and
 * copies test onto it only when the flag is set.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
    同値定義要素
 */
public class FLEqualityDefinitionImpl extends FLResourceImpl
                                      implements FLEqualityDefinition {

    /** test属性 */
    private String test;
    /** test属性が出現したかどうか */
    private boolean isTestSpecified;
    
    public FLEqualityDefinitionImpl(XWDLinkObject linkObject,
        GNLGenericLinkImpl genericLink) throws GNLDataModelException {
        super(linkObject, genericLink);
    }
    
    public short getFormulaResourceType() {
        return FLResource.FORMULA_RESOURCE_TYPE_EQUALITY_DEFINITION;
    }
    
    public String getTest() {
        return test;
    }
    public boolean isTestSpecified() {
        return isTestSpecified;
    }

    /**
     * Nothing is read from child elements; only the test attribute matters.
     */
    protected void setLocalVariableFromChildElement() 
        throws GNLDataModelException {
    }
    protected void setLocalVariableFromAttribute()
        throws GNLDataModelException {
        
        UserAttrList userAttributes = getXWandUserAttrList();
        test = userAttributes.getValue(
            NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "test");
        isTestSpecified = false;
        if(test != null) {
            isTestSpecified = true;
        } else {
            // A missing test is reported, not thrown, so loading continues with test null and the
            // flag false, and setResourceElement will then omit the attribute.
            gnlGenericLink.reportLoadError(
                4097,
                new Object[] {"equalityDefinition", 
                              "http://xbrl.org/2008/variable",
                              "test", 
                              NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }
    }
    
    /**
        test属性を設定する．
        
        @param test test属性の文字列
     */
    public void setTest(String test) {
        // Rejecting null keeps the rule that a set flag means a non-null test, which
        // setResourceElement relies on when it writes the value.
        if(test == null) throw new NullPointerException();
        this.isTestSpecified = true;
        this.test  = test;
    }
    
    public static Element getDefaultResourceElement(Linkbase ownerLinkbase,
        Document factory) {
        Element element = Utility.createElementNS(ownerLinkbase, factory, 
            "http://xbrl.org/2008/variable", "equalityDefinition");
        // Gives the template a placeholder test value so the new element always has the attribute;
        // this object's own test field is not involved.
        element.setAttributeNS(null, "test", "dummy");
        return element;
    }
    /**
     * Resets nothing; test and its flag keep their values.
     */
    public void clearAll() {
    }
    public void setResourceElement(Linkbase ownerLinkbase, Document factory, Element element) {

        if(isTestSpecified) {
            // Only adds or overwrites; when the flag is false, an existing test attribute on the
            // caller's element is left as it is.
            element.setAttributeNS(null, "test", test);
        }
    }
    public Element getCurrentResourceElement(Linkbase ownerLinkbase, Document factory) {
        Element element = Utility.createElementNS(ownerLinkbase, factory, 
            "http://xbrl.org/2008/variable", "equalityDefinition");
        setResourceElement(ownerLinkbase, factory, element);
        return element;
    }
}
