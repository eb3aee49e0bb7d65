package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.Resource;

import org.w3c.dom.DocumentFragment;

/**
 * Interface to editing resources used in user-defined links(generic links).
 *
 * @xwand.apidevelop
 */
public interface UserResource extends Resource {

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
     * Gets the base URI of external schema files imported from child nodes ( if
     * exist ).
     *
     * @return the base URI of external schema files imported from child nodes (
     *         if exist )
     */
    String getBaseURI();

    /**
     * Sets the base URI of external schema files imported from child nodes ( if
     * exist ).
     *
     * @param baseURI
     *            base URI of external schema files imported from child nodes (
     *            if exist ).
     */
    void setBaseURI(String baseURI);

    /**
     * Gets the child nodes of this element.
     *
     * @return the child nodes of this element.
     * @see #setChildNodes
     */
    DocumentFragment getChildNodes();

    /**
     * Sets the child nodes of this element.
     *
     * @param childNodes
     *            child nodes of this element.
     * @see #getChildNodes
     */
    void setChildNodes(DocumentFragment childNodes);

    /**
     * Sets the child nodes of this element.
     *
     * @param frag
     *            child nodes of this element.
     * @param optSchemaTest
     *            if <code>true</code> has been specified as this value, the XBRL
     *            validation is not required.
     * @see #getChildNodes
     */
    void setChildNodes(DocumentFragment frag, boolean optSchemaTest);

    /**
     * Validates the children of this UserResource with schema, when it
     * has a schema implementation.
     *
     * @throws XBRLSchemaValidationException
     *             if implementation is available and the children are invalid.
     * @xwand.see #setChildNodes(DocumentFragment, boolean)
     */
    void validateChildNodes();

    /**
     * Gets the child nodes of this element as string.
     *
     * @return the child nodes of this resource as string.
     * @see #setChildNodesAsString
     */
    String getChildNodesAsString();

    /**
     * Sets the child nodes of this element from Well-Formed XML string.
     *
     * @param XMLText
     *            child nodes of this element.
     * @see #getChildNodesAsString
     */
    void setChildNodesAsString(String XMLText);

}
