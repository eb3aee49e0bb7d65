package com.belnonex.xml.xbrl.dimension.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * An xbrldi:explicitMember or xbrldi:typedMember element.
 */
public interface DomainMemberElement extends ContextSubElement {

    /**
     * @return element declaration of the dimension the dimension attribute names
     */
    public ElementDecl getDimensionItemDecl();
}
