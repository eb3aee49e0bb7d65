package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A hypercube (an element of the xbrldt:hypercubeItem substitution group)
 * with its dimensions.
 */
public interface Hypercube extends XLinkRoleHolder {

    /**
     * @return element declaration of the hypercube
     */
    public ElementDecl getElementDecl();

    /**
     * @return the hypercube-dimension relationships
     */
    public HypercubeDimensionRelationshipList getHypercubeDimensionRelationships();
}
