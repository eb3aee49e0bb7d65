package com.belnonex.xml.xbrl.xwand.common.impl;

import org.w3c.dom.DocumentFragment;

/**
 * The interface that holds elements in a XBRLDocument.
 */
public interface DocumentFragmentHolder {

    /**
     * Get DOM elements as a DocumentFragment.
     * @return this object's elements as a DocumentFragment instance.
     */
    public DocumentFragment getElements();

    /**
     * Set DOM elements as a DocumentFragment.
     * @param elements a DOM fragment tree.
     */
    public void setElements(DocumentFragment elements);

    /**
     * Get DOM elements as text.
     * @return this object's elements as a XML fragment String.
     */
    public String getElementsAsString();

    /**
     * Set DOM elements as text.
     * @param elements a XML fragment String.
     */
    public void setElementsAsString(String elements);

    /**
     * Tests if this object has elements.
     * @return if this object has elements
     */
    public boolean hasElements();

    /**
     * Tests if this object has text.
     * @return if this object has text
     */
    public boolean hasString();

}
