package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetImpl;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class corresponds to XBRL Formula 1.0 existence asserstion resource
 * element. Normally, an instance of this class belongs to
 * <code>FLAssertionSetImpl</code> object.
 */
public class FLExistenceAssertionImpl extends FLVariableSetAssertionImpl implements FLExistenceAssertion {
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
    public FLExistenceAssertionImpl(XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
        // The owner link is handed up unchanged. The test attribute is read later by
        // setLocalVariableFromAttribute, not here.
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
     * @return    0 (existence assertion)
     */
    public short getVariableSetAssertionType() {
        // Type code 0 marks an existence assertion. FLValueAssertionImpl returns 1, so the two
        // must stay distinct.
        return 0;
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
        // test is optional here. A missing attribute only clears the flag and reports no load
        // error, unlike the value assertion.
        isTestSpecified = false;
        if (test != null) { 
            isTestSpecified = true;
        }
    }
    
    /**
     * gets the local name of element
     */
    public String getElementLocalName() {
        return "existenceAssertion";
    }
    /**
     * gets the namespace of element
     */
    public String getNamespaceURI() {
        return "http://xbrl.org/2008/assertion/existence";
    }
    /**
     * Sets the local variables from child elements of the resource element.
     * @throws    GNLDataModelException    on error
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        // no effect.
    }
    
    // Setter methods
    /**
     * Sets the test property.
     * @param    test    the test property
     */
    public void setTest(String test) {
        if (test == null) {
            // null is refused, so after any call to this setter isTestSpecified stays true and the
            // attribute is always written out.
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
                "http://xbrl.org/2008/assertion/existence", "existenceAssertion");
        FLVariableSetImpl.setDefaultResourceElement(linkbase, doc, ret);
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
        // The attribute is emitted only when specified, so a resource loaded without test is
        // written back without it.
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
                 "http://xbrl.org/2008/assertion/existence", "existenceAssertion");

        // Inherited attributes go on first and test goes last. The explicit super call keeps the
        // dispatch from landing back on this override.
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
     * Change reference variable name.
     * @param oldName
     * @param newName
     * @return true if any reference was changed
     */
    public boolean changeReferenceVariableName(QName oldName, QName newName) {
        boolean changed = false;
        // The superclass rename runs unconditionally before test is examined, so both places are
        // renamed. Combining them with a short-circuit || would skip test.
        if (super.changeReferenceVariableName(oldName, newName)) {
            changed = true;
        }
        // test may be null when unspecified. A null result is taken as nothing replaced and leaves
        // test and the flag untouched.
        String newString = ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), test, oldName, newName);
        if (newString != null) {
            test = newString;
            changed = true;
        }
        return changed;
    }

    
}
