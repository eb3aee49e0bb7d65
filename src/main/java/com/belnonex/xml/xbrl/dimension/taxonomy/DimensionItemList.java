package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link DimensionItem}.
 */
public interface DimensionItemList {

    /**
     * @param index position in this list
     * @return the DimensionItem at index
     */
    public DimensionItem get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
