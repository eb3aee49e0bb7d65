package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A primary item: a domain member with has-hypercube relationships, directly or
 * inherited from its domain-member ancestors.
 */
public interface PrimaryItem extends DomainMember {

    /**
     * @return element declaration of the primary item
     */
    public ElementDecl getElementDecl();

    /**
     * @return the parent primary item, or null for a root
     */
    public PrimaryItem getParentPrimaryItem();

    /**
     * @return the child primary items
     */
    public PrimaryItemList getChildPrimaryItems();

    /**
     * @return the has-hypercube relationships of this primary item itself
     */
    public HasHypercubeRelationshipList getHasHypercubeRelationships();

    /**
     * @return the own and the inherited has-hypercube relationships
     */
    public HasHypercubeRelationshipList getInheritedHasHypercubeRelationships();
}
