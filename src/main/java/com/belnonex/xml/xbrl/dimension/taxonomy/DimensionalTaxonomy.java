package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * XBRL Dimensions model of a taxonomy set: primary items, hypercubes,
 * dimensions and domain members.
 */
public interface DimensionalTaxonomy {

    /**
     * @return the taxonomy set this model was built from
     */
    public TaxonomySet getTaxonomySet();

    /**
     * @param xlinkRole role of the root primary items searched; null searches all
     * @param primaryItem element declaration of the primary item
     * @return the first primary item found, or null
     */
    public PrimaryItem getPrimaryItem(String xlinkRole, ElementDecl primaryItem);

    /**
     * @param ed element declaration
     * @return every primary item of the element, at any depth
     */
    public PrimaryItemList getPrimaryItems(ElementDecl ed);

    /**
     * @return the root primary items
     */
    public PrimaryItemList getRootPrimaryItems();

    /**
     * @param xlinkRole extended link role; null gives every root
     * @return the root primary items of the role
     */
    public PrimaryItemList getRootPrimaryItems(String xlinkRole);

    /**
     * @return the root domain members
     */
    public RootDomainMemberSet getRootDomainMemberSet();

    /**
     * @return the hypercubes
     */
    public HypercubeSet getHypercubeSet();

    /**
     * @return the dimension items
     */
    public DimensionItemSet getDimensionItemSet();
}
