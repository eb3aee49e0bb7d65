package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;

/**
 * A <code>FacetHolder</code>
 * is an object that can have a set of facets.
 */
public interface FacetHolder {

    /**
     * Returns a <code>FacetList</code> object that contains
     * all the <code>Facet</code>s for this type.
     *
     * @return a <code>FacetList</code> object that contains the <code>Facet</code>s
     */
    FacetList getFacets();

    /**
     * Adds a <code>Facet</code> object to
     * the end of <code>FacetList</code>.
     *
     * @param facet a <code>Facet</code> object
     *
     * @throws NullPointerException if facet is null
     * @throws XBRLDataException a logical error in the XBRL XML.
     */
    void addFacet(Facet facet);

    /**
     * Inserts a <code>Facet</code> object before
     * the specified <code>Facet</code>.
     *
     * @param facet a <code>Facet</code> object
     * @param before a <code>Facet</code> object
     *
     * @throws NullPointerException if facet is null
     * @throws XBRLDataException a logical error in the XBRL XML.
     */
    void insertFacet(Facet facet, Facet before);

    /**
     * Removes a <code>Facet</code> object from the set.
     *
     * @param facet a <code>Facet</code> object
     *
     * @return true if removal was successful
     */
    boolean removeFacet(Facet facet);
}
