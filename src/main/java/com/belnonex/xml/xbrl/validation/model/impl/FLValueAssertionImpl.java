package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetImpl;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class corresponds to XBRL Formula 1.0 value asserstion resource
 * element. Normally, an instance of this class belongs to
 * <code>FLAssertionSetImpl</code> object.
 */
public class FLValueAssertionImpl extends FLVariableSetAssertionImpl implements FLValueAssertion {
    /**
     * Variable for property test.
     */
    private String test;
    /**
     * Variable for property isTestSpecified.
     */
    private boolean isTestSpecified;
    
    /**
     * Constructor.
     * @param    owner                the XWand property linkage object
     * @param    gnlGenericLink        the owner generic link
     * @throws    GNLDataModelException    on error
     */
    public FLValueAssertionImpl(XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
        // The owner link is handed up unchanged. test is read later by
        // setLocalVariableFromAttribute.
        super(owner, gnlGenericLink);
    }
    
    // getter methods
    /**
     * Getter for test property.
     * @return    test property
     */
    public String getTest() {
        return test;
    }
    /**
     * Getter for test property.
     * @return    true: test property is specified explicitly.
     *            false: test property is not specified explicitly.
     */
    public boolean isTestSpecified() {
        return isTestSpecified;
    }
    /**
     * Gets the assertion type of this variable set.
     * @return    1 (value assertion)
     */
    public short getVariableSetAssertionType() {
        // Type code 1 marks a value assertion, distinct from the existence assertion's 0.
        return 1;
    }
    /**
     * Sets the local variable from XWand object.
     * @throws    GNLdataModelException    on error
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        UserAttrList userAttrList = getXWandUserAttrList();
        super.setLocalVariableFromAttribute(userAttrList);
        // test
        test = userAttrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "test");
        // Unlike the existence assertion, test is required here. Its absence is reported as error
        // 4097 and the resource still loads with test null.
        isTestSpecified = false;
        if (test != null) { 
            isTestSpecified = true;
        } else {
            // missing attr
            gnlGenericLink.reportLoadError(
                    4097,
                    new Object[] {"valueAssertion", "http://xbrl.org/2008/assertion/value",
                        "test", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }
    }
    /**
     * Sets the local variables from child elements of the resource element.
     * @throws    GNLDataModelException    on error
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        // no effect.
    }
    /**
     * gets the local name of element
     */
    public String getElementLocalName() {
        // Must match the local name used in getDefaultResourceElement and
        // getCurrentResourceElement.
        return "valueAssertion";
    }
    /**
     * gets the namespace of element
     */
    public String getNamespaceURI() {
        return "http://xbrl.org/2008/assertion/value";
    }
    // Setter methods
    /**
     * Sets the test property.
     * @param    test    the test property
     */
    public void setTest(String test) {
        // null is refused, so after any call isTestSpecified is true and the attribute will be
        // written.
        if (test == null) {
            throw new NullPointerException();
        }
        isTestSpecified = true;
        this.test = test;
    }
    
    // resource manipulation methods

    /**
     * Gets the default resource element root.
     * @param linkbase  owner linkbase
     * @param doc       document
     * @return  Element
     */
    public static Element getDefaultResourceElement(Linkbase linkbase, Document doc) {
        Element ret = Utility.createElementNS(linkbase, doc, 
                "http://xbrl.org/2008/assertion/value", "valueAssertion");
        FLVariableSetImpl.setDefaultResourceElement(linkbase, doc, ret);
        // The default element carries a test attribute because loading a valueAssertion without
        // one reports error 4097.
        ret.setAttributeNS(null, "test", "dummy");
        return ret;
    }
    /**
     * Reflect this resource to the resource as XML element. The resource element is
     * supplied as root element.
     * @param linkbase  owner linkbase
     * @param doc       document
     * @param    resourceElement    the resource element
     */
    public void setResourceElement(Linkbase linkbase, Document doc, Element resourceElement) {
        // Only a resource loaded without test, and never given one since, is written without the
        // attribute.
        if (isTestSpecified) {
            resourceElement.setAttributeNS(null, "test", test);
        }
    }
    /**
     * Reflect this resource to the resource as XML element. The returned
     * element is the root of the resource elements.
     * @param linkbase  owner linkbase
     * @param doc       document
     */
    public Element getCurrentResourceElement(Linkbase linkbase, Document doc) {
        // Create root element
        Element element = Utility.createElementNS(linkbase, doc, 
                 "http://xbrl.org/2008/assertion/value", "valueAssertion");

        // Inherited attributes are written before test. The explicit super call reaches the
        // parent's version rather than this class's override.
        super.setResourceElement(linkbase, doc, element);

        setResourceElement(linkbase, doc, element);
        
        return element;
    }
    /**
     * Clears all resource properties set empty(null or equivalent).
     */
    public void clearAll() {
        super.clearAll();
    }
    /**
     * Set default values
     */
    protected void setDefaultLocalVariable() {
        super.setDefaultLocalVariable();
        // The default test is "." and is marked specified, so a newly created assertion writes
        // test="." out.
        isTestSpecified = true;
        test = ".";
    }

    /**
     * Change reference variable name.
     * @param oldName
     * @param newName
     * @return true if any reference was changed
     */
    public boolean changeReferenceVariableName(QName oldName, QName newName) {
        boolean changed = false;
        // The superclass rename always runs, and test is still processed afterwards. Merging the
        // two with || would skip test whenever the first reports a change.
        if (super.changeReferenceVariableName(oldName, newName)) {
            changed = true;
        }
        // test may be null if the attribute was missing. A null result means nothing was replaced
        // and test is kept.
        String newString = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), test, oldName, newName);
        if (newString != null) {
            test = newString;
            changed = true;
        }
        return changed;
    }

}
