package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * A hypercube of one extended link role with its dimensions.
 */
public class HypercubeImpl implements Hypercube, Serializable {

    private ElementDecl elementDecl;

    /** XLink role, null for a hypercube no arc uses. */
    private String xlinkRole;

    private HypercubeDimensionRelationshipList dimensionRelationships;

    /**
     * Hypercube whose dimensions are set later.
     */
    public HypercubeImpl(DimensionalTaxonomy dimensionalTaxonomy, ElementDecl elementDecl, String xlinkRole) {
        this(dimensionalTaxonomy, elementDecl, xlinkRole, new HypercubeDimensionRelationshipListImpl(0));
    }

    /**
     * @param dimensionalTaxonomy the model being built (not kept)
     * @param elementDecl ElementDecl of the hypercube
     * @param xlinkRole role of the extended link
     * @param dimensionRelationships the hypercube-dimension relationships
     */
    public HypercubeImpl(DimensionalTaxonomy dimensionalTaxonomy, ElementDecl elementDecl, String xlinkRole,
            HypercubeDimensionRelationshipList dimensionRelationships) {
        this.elementDecl = elementDecl;
        this.xlinkRole = xlinkRole;
        this.dimensionRelationships = dimensionRelationships;
    }

    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public HypercubeDimensionRelationshipList getHypercubeDimensionRelationships() {
        return dimensionRelationships;
    }

    public void setHypercubeDimensionRelationships(HypercubeDimensionRelationshipList dimensionRelationships) {
        this.dimensionRelationships = dimensionRelationships;
    }

    public String toString() {
        return String.valueOf(elementDecl);
    }
}
