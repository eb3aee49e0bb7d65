package com.belnonex.xml.xbrl.dimension.instance;

import org.w3c.dom.Element;

/**
 * A child element of a segment or scenario.
 */
public interface ContextSubElement {

    /**
     * @return EXPLICIT_MEMBER, TYPED_MEMBER or OTHER
     */
    public ContextSubElementType getType();

    /**
     * @return the element itself
     */
    public Element getElement();
}
