/*
 * Pairs a has-hypercube relationship with the dimension items of its hypercube, both held as
 * given; isClosed delegates to the relationship, and DimensionInfo uses it to detect open
 * hypercubes.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;

/**
 * A class representing dimension & hypercube information
 */
public class DimensionHypercubeInfo {
    private final HasHypercubeRelationship hhcArc;
    private final DimensionItem[] dimItems;

    public DimensionHypercubeInfo(HasHypercubeRelationship hhcArc, DimensionItem[] dimItems) {
        this.hhcArc = hhcArc;
        this.dimItems = dimItems;
    }

    public HasHypercubeRelationship getHasHypercubeRelationship() {
        return hhcArc;
    }

    public DimensionItem[] getDimItems() {
        return dimItems;
    }

    public boolean isClosed() {
        return hhcArc.isClosed();
    }

}
