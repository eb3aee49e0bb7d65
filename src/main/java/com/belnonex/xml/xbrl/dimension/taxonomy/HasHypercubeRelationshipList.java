package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link HasHypercubeRelationship}.
 */
public interface HasHypercubeRelationshipList {

    /**
     * @param index position in this list
     * @return the HasHypercubeRelationship at index
     */
    public HasHypercubeRelationship get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
