/*
 * A label resource whose content is held as DOM nodes, with a matching accessor for the same
 * content as a string.
 */
package com.belnonex.xml.xbrl.ver.gnl;

import com.belnonex.xml.xbrl.ver.common.XMLAttributeHolder;

import org.w3c.dom.DocumentFragment;

public interface GenericLabel extends GenericResource, XMLAttributeHolder  {

    DocumentFragment getLabelElements();

    
    void setLabelElements(DocumentFragment fragment);

    
    /**
     * Gives the same label content as getLabelElements, but as a string.
     */
    String getLabelElementsAsString();

    
    void setLabelElementsAsString(String strVal);

}
