package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link DimensionDomainRelationship}.
 */
public interface DimensionDomainRelationshipList {

    /**
     * @param index position in this list
     * @return the DimensionDomainRelationship at index
     */
    public DimensionDomainRelationship get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
