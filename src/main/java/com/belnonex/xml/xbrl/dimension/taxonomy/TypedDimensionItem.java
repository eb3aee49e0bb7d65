package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A typed dimension (with xbrldt:typedDomainRef).
 */
public interface TypedDimensionItem extends DimensionItem {

    /**
     * @return element declaration that xbrldt:typedDomainRef points to
     */
    public ElementDecl getDomainElementDecl();
}
