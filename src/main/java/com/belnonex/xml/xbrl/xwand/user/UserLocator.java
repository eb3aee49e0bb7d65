package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * Interface to editing locators used in user-defined links(generic links).
 * 
 * @xwand.apidevelop
 */
public interface UserLocator extends Locator {

    /**
     * Gets the namespace URI of this element.
     * 
     * @return the namespace URI of this element.
     */
    String getNamespaceURI();

    /**
     * Gets the local name of this element.
     * 
     * @return the local name of this element.
     */
    String getLocalName();

    /**
     * Sets the namespace URI and the local name of this element.
     * 
     * @param namespaceURI
     *            namespace URI of this element.
     * @param localName
     *            local name of this element.
     */
    void setName(String namespaceURI, String localName);

    /**
     * Gets the list of namespace-qualified attributes.
     * 
     * @return a UserAttrList
     */
    UserAttrList getUserAttrs();

    /**
     * Gets the namespace prefix map of this locator. This value is not saved
     * with this work but used by <code>save</code> or <code>saveToString</code>
     * API. If this value is <code>null</code>, then the namespace prefixes of
     * this locator are automatically generated.
     * 
     * @return the namespace prefix map of this locator, or <code>null</code>
     * 
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#save(String,String,
     *      short, short)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#saveToString(
     *      RelationLinkModel, short, String, short, short)
     */

    NamespacePrefixMap getNamespacePrefixMap();
}
