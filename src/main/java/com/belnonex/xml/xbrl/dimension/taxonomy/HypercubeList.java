package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link Hypercube}.
 */
public interface HypercubeList {

    /**
     * @param index position in this list
     * @return the Hypercube at index
     */
    public Hypercube get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
