package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;

import java.util.HashSet;

/**
 * The attribute list implementation class of the locator in the user-defined
 * link. ( UserAttrListImpl with an anchor element )
 * 
 */
public final class UserLocatorAttrListImpl extends UserAttrListImpl {

    private static final long serialVersionUID = 1160764347984824604L;

    /**
     * These hold reserved local names. phLNSet covers unqualified attributes, and phXmlLNSet
     * covers attributes in the xml namespace.
     */
    private static final HashSet phLNSet;

    private static final HashSet phXmlLNSet;

    private static final HashSet okLNSet;
    static {
        phLNSet = new HashSet();
        phLNSet.add("id");

        phXmlLNSet = new HashSet();
        phXmlLNSet.add("lang");

        okLNSet = new HashSet();
        okLNSet.add("id");
    }

    private UserLocatorImpl m_loc;

    /**
     * Constructor.
     * 
     * @param loc
     *            the locator to which this belongs.
     */
    public UserLocatorAttrListImpl(UserLocatorImpl loc) {
        super();
        m_loc = loc;
    }

    /**
     * Tests whether the specified way is a settable XML attribute.
     * 
     * @param namespaceURI
     *            namespace name of an XML attribute.
     * @param localName
     *            local name of an XML attribute.
     * @return <code>true</code> when the specified way is a settable XML
     *         attribute, otherwise <code>false</code>.
     * @see #removeAttribute(String, String)
     * @see #setAttribute(String, String, String)
     */
    public boolean isSettableAttribute(String namespaceURI, String localName) {
        boolean ret;
        // Unqualified id, xml:lang and every xlink-namespace attribute are never settable. All
        // other names are decided by the superclass.
        if (
        // no-namespace attributes
        (isEmpty(namespaceURI) && localName != null
                && phLNSet.contains(localName))
        // namespace-qualified attributes with xml NS
                || (XBRLStringManager.isXmlNsURI(namespaceURI)
                        && localName != null && phXmlLNSet.contains(localName))
                // namespace-qualified attributes with xlink NS
                || (XBRLStringManager.isXLinkNsURI(namespaceURI))) {
            ret = false;
        } else {
            ret = super.isSettableAttribute(namespaceURI, localName);
        }
        return ret;
    }

    /**
     * Tests whether the specified way is a valid XML attribute.
     * 
     * @param namespaceURI
     *            namespace name of an XML attribute.
     * @param localName
     *            local name of an XML attribute.
     * @return <code>true</code> when the specified way is a valid XML
     *         attribute, otherwise <code>false</code>.
     */
    public boolean isValidAttribute(String namespaceURI, String localName) {
        return isValidAttribute_int(namespaceURI, localName);
    }

    /**
     * Gets the namespace URI of the owner element.
     * 
     * @return the namespace URI of the owner element.
     */
    protected String getOwnerNamespaceURI() {
        // The owner's name is read from the locator on each call, so renaming the locator changes
        // later attribute checks.
        return m_loc.getNamespaceURI();
    }

    /**
     * Gets the local name of the owner element.
     * 
     * @return the local name of the owner element.
     */
    protected String getOwnerLocalName() {
        return m_loc.getLocalName();
    }

    /**
     * Gets XBRLDataProperties.
     * 
     * @return the object of XBRLDataProperties.
     */
    protected XBRLDataProperties getDataProperties() {
        // Normalization settings and the validator always come from the owning locator.
        return m_loc.getDataProperties();
    }

    /**
     * Gets XBRLValidator.
     * 
     * @return the object of XBRLValidator.
     */
    protected XBRLValidator getValidator() {
        return m_loc.getValidator();
    }

    /**
     * Gets the document which have the owner element.
     * 
     * @return the document which have the owner element.
     */
    protected XBRLDocument getOwnerDocument() {
        return m_loc.getOwnerDocument();
    }
}
