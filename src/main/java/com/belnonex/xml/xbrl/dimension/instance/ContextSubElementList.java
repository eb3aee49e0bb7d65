package com.belnonex.xml.xbrl.dimension.instance;

/**
 * List of {@link ContextSubElement}.
 */
public interface ContextSubElementList {

    /**
     * @param index position in this list
     * @return the ContextSubElement at index
     */
    public ContextSubElement get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
