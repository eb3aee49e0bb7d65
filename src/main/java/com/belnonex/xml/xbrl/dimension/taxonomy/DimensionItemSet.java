package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * The dimension items of a taxonomy set.
 */
public interface DimensionItemSet {

    /**
     * @return every dimension item
     */
    public DimensionItemList getDimensionItems();

    /**
     * @return the explicit dimension items
     */
    public DimensionItemList getExplicitDimensionItems();

    /**
     * @param xlinkRole role of the dimensions; null gives all
     * @return the explicit dimension items of the role
     */
    public DimensionItemList getExplicitDimensionItems(String xlinkRole);

    /**
     * @param ed element declaration of the dimension
     * @return the explicit dimension items of the element, one a role
     */
    public DimensionItemList getExplicitDimensionItems(ElementDecl ed);

    /**
     * @return the typed dimension items
     */
    public DimensionItemList getTypedDimensionItems();

    /**
     * @param xlinkRole role of the dimension; null takes the first one
     * @param dimensionItem element declaration of the dimension
     * @return the explicit dimension, or null
     */
    public ExplicitDimensionItem getExplicitDimensionItem(String xlinkRole, ElementDecl dimensionItem);

    /**
     * @param ed element declaration of the dimension
     * @return the typed dimension, or null
     */
    public TypedDimensionItem getTypedDimensionItem(ElementDecl ed);

    /**
     * @param ed element declaration of the dimension
     * @return element declaration of the default member, or null
     */
    public ElementDecl getDefaultDomainMemberDecl(ElementDecl ed);
}
