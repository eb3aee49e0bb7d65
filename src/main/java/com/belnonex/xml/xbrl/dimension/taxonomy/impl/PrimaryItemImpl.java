package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.io.Serializable;

/**
 * A primary item: a node of a domain-member network with has-hypercube relationships,
 * its own or inherited. Its child primary items are also its children as domain members.
 */
public class PrimaryItemImpl extends DomainMemberImpl implements PrimaryItem, Serializable {

    private static final HasHypercubeRelationshipList EMPTY_LIST = new HasHypercubeRelationshipListImpl(0);

    private PrimaryItemListImpl childPrimaryItems;

    /** Own has-hypercube relationships. */
    private HasHypercubeRelationshipList hasHypercubeRelationships;

    /** Own and inherited has-hypercube relationships. */
    private HasHypercubeRelationshipList inheritedHasHypercubeRelationships;

    /**
     * @param dimensionalTaxonomy the model being built (not kept)
     * @param relationLink relation link of the primary item element
     * @param xlinkRole role of the extended link
     * @param usable xbrldt:usable of the arc to this item
     * @param userAttrs attributes of the arc to this item, null for a root
     */
    public PrimaryItemImpl(DimensionalTaxonomy dimensionalTaxonomy, RelationLink relationLink, String xlinkRole,
            boolean usable, UserAttrList userAttrs) {
        super(dimensionalTaxonomy, relationLink, xlinkRole, usable, userAttrs);
        this.childPrimaryItems = new PrimaryItemListImpl(5);
        this.hasHypercubeRelationships = EMPTY_LIST;
        this.inheritedHasHypercubeRelationships = EMPTY_LIST;
    }

    public PrimaryItem getParentPrimaryItem() {
        return (PrimaryItem) getParent();
    }

    public PrimaryItemList getChildPrimaryItems() {
        return childPrimaryItems;
    }

    /**
     * Appends a child primary item and makes this item its parent.
     */
    public void addChildInternal(PrimaryItemImpl child) {
        super.addChildInternal(child);
        childPrimaryItems.add(child);
    }

    public HasHypercubeRelationshipList getHasHypercubeRelationships() {
        return hasHypercubeRelationships;
    }

    public void setHasHypercubeRelationships(HasHypercubeRelationshipList hasHypercubeRelationships) {
        this.hasHypercubeRelationships = hasHypercubeRelationships;
    }

    public HasHypercubeRelationshipList getInheritedHasHypercubeRelationships() {
        return inheritedHasHypercubeRelationships;
    }

    public void setInheritedHasHypercubeRelationships(HasHypercubeRelationshipList inheritedHasHypercubeRelationships) {
        this.inheritedHasHypercubeRelationships = inheritedHasHypercubeRelationships;
    }
}
