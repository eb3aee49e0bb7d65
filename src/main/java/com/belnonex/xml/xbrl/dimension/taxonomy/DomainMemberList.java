package com.belnonex.xml.xbrl.dimension.taxonomy;

/**
 * List of {@link DomainMember}.
 */
public interface DomainMemberList {

    /**
     * @param index position in this list
     * @return the DomainMember at index
     */
    public DomainMember get(int index);

    /**
     * @return number of elements
     */
    public int size();
}
