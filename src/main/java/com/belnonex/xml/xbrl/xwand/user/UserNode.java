package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import org.w3c.dom.Node;

/**
 * Interface to unresolve an URI reference that points to a node in any XBRL
 * document.
 * 
 * @xwand.apidevelop
 */
public interface UserNode extends Anchor {

    /**
     * Gets the DOM node according to the URI reference.
     * 
     * @return the DOM node according to the URI reference.
     */
    Node getNode();

    /**
     * Sets the DOM node according to the URI reference.
     * 
     * @param node
     *            DOM node according to the URI reference.
     */
    void setNode(Node node);

    /**
     * Gets the URI fragment part of XBRL document.
     * 
     * @return the URI fragment part of XBRL document.
     */
    String getFragmentIdentifier();

    /**
     * Sets the URI fragment part of XBRL document.
     * 
     * <pre><b>About XPointer</b>
     *   Currently, this implementation has full support for only XPointer 
     *   Framework, Element() Scheme. But, the other XPointer schemes are not 
     *   supported full, so you cannot get or set the ownerDocument of such a 
     *    UserNode with the other schemes.
     *   You can specify only one sub-resource scheme.</pre>
     * 
     * @param fragmentIdentifier
     *            URI fragment part of XBRL document.
     */
    void setFragmentIdentifier(String fragmentIdentifier);

    /**
     * Gets the owner document of the DOM node according to the URI reference.
     * 
     * @return the owner document of the DOM node according to the URI
     *         reference.
     * @see #setOwnerDocument
     */
    XBRLDocument getOwnerDocument();

    /**
     * Sets the owner document of the DOM node according to the URI reference.
     * 
     * @param doc
     *            owner document of the DOM node according to the URI reference.
     * @see #getOwnerDocument
     */
    void setOwnerDocument(XBRLDocument doc);
}
