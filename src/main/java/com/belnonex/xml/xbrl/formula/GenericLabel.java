package com.belnonex.xml.xbrl.formula;

import org.w3c.dom.DocumentFragment;

/**
 * Represents resource information of {@code gen:label}.
 */
public interface GenericLabel extends ResourceInformation{
    /**
     * Returns the label elements.
     */
    public DocumentFragment getLabelElements();

    /**
     * Returns the label elements as a string.
     */
    public String getLabelElementsAsString();
}
