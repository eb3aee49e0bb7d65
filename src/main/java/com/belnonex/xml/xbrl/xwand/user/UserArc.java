package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;

/**
 * Interface to editing arcs used in user-defined links (generic links).
 * 
 * @xwand.apidevelop
 */
public interface UserArc extends Arc {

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
     * Returns whether this link has a generic type.
     * 
     * @return <code>true</code> when this link has a generic type, otherwise
     *         <code>false</code>.
     * 
     * @xwand.see UserLocator
     */
    boolean isGeneric();

    /**
     * Gets the namespace prefix map of this arc. This value is not saved with
     * this work but used by <code>save</code> or <code>saveToString</code>
     * API. If this value is <code>null</code>, then the namespace prefixes of
     * this arc are automatically generated.
     * 
     * @return the namespace prefix map of this arc, or <code>null</code>
     * 
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#save(String,String,
     *      short, short)
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#saveToString(
     *      RelationLinkModel, short, String, short, short)
     */

    NamespacePrefixMap getNamespacePrefixMap();
}
