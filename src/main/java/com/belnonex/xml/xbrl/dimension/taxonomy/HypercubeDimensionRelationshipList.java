package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link HypercubeDimensionRelationship}.
 */
public interface HypercubeDimensionRelationshipList {

    /**
     * @param index position in this list
     * @return the HypercubeDimensionRelationship at index
     */
    public HypercubeDimensionRelationship get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
