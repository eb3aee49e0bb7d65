package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link PrimaryItem}.
 */
public interface PrimaryItemList {

    /**
     * @param index position in this list
     * @return the PrimaryItem at index
     */
    public PrimaryItem get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
