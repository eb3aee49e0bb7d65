package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A dimension (an element of the xbrldt:dimensionItem substitution group).
 */
public interface DimensionItem {

    /**
     * @return element declaration of the dimension
     */
    public ElementDecl getElementDecl();

    /**
     * @return {@link DimensionItemType#EXPLICIT} or {@link DimensionItemType#TYPED}
     */
    public DimensionItemType getType();
}
