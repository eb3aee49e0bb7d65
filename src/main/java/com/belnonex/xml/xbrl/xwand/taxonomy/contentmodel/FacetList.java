/*
 * Lists facets through indexed get, size and a membership test.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface FacetList
{
    // Methods
    public Facet get(int index);
    public int size();
    public boolean contains(Facet facet);
}
