/*
 * Pairs a has-hypercube relationship with the dimension items of its hypercube; DimensionInfo and
 * DimensionLinkroleInfo read both values.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;

/**
 * This class holds information of dimensions related to one hypercube.
 */
public class DimensionHypercubeInfo {

    private final HasHypercubeRelationship hasHypercubeRelationship;
    private final DimensionItem[] dimItems;

    public DimensionHypercubeInfo(HasHypercubeRelationship hasHypercubeRelationship, DimensionItem[] dimItems) {
        this.hasHypercubeRelationship = hasHypercubeRelationship;
        this.dimItems = dimItems;
    }

    public HasHypercubeRelationship getHasHypercubeRelationship() {
        return hasHypercubeRelationship;
    }

    public DimensionItem[] getDimItems() {
        return dimItems;
    }

    /**
     * Asks the relationship on every call rather than storing the answer, so a null relationship
     * makes this throw.
     */
    public boolean isClosed() {
        return hasHypercubeRelationship.isClosed();
    }
}
