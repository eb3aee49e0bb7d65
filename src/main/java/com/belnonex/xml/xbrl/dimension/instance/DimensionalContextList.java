package com.belnonex.xml.xbrl.dimension.instance;

/**
 * List of {@link DimensionalContext}.
 */
public interface DimensionalContextList {

    /**
     * @param index position in this list
     * @return the DimensionalContext at index
     */
    public DimensionalContext get(int index);

    /**
     * @return number of elements
     */
    public int size();

    /**
     * @param dcontext a dimensional context
     * @return true if this list holds it
     */
    public boolean contains(DimensionalContext dcontext);
}
