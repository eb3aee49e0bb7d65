package com.belnonex.xml.xbrl.dimension.instance;

import org.w3c.dom.Element;

/**
 * An xbrldi:typedMember element.
 */
public interface TypedMemberElement extends DomainMemberElement {

    /**
     * @return the child element holding the typed value
     */
    public Element getTypedDomainElement();
}
