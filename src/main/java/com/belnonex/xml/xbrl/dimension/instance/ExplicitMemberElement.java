package com.belnonex.xml.xbrl.dimension.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * An xbrldi:explicitMember element.
 */
public interface ExplicitMemberElement extends DomainMemberElement {

    /**
     * @return element declaration of the member the content names
     */
    public ElementDecl getDomainMemberDecl();
}
