package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Gives the member elements to use for a dimension when contexts are created.
 */
public interface DomainMemberElementResolver
{
    /**
     * @param dimensionDecl element declaration of a dimension
     * @return the member elements, or null to use every usable member of the dimension's domains
     */
    public ContextSubElement[] getDomainMemberElements(ElementDecl dimensionDecl);
}
