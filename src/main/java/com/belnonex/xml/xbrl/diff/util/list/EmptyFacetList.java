package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;

/**
 * This class provides the empty FacetList.
 */
public final class EmptyFacetList implements FacetList {

    /**
     * The Facet specified is included in this list.
     * 
     * @param  facet 	An Facet in a facet list.
     * @return false.
     */
	public boolean contains(final Facet facet) {
		// False for any argument, null included; nothing is compared.
		return false;
	}

    /**
     * Returns the Facet at the specified position.
     *
     * @param  index 	An index.
     * @return 		an Facet at the position indicated by the index.
     * @exception 	java.lang.IndexOutOfBoundsException
     *					if index < 0 or index >= size().
     */
	public Facet get(final int index) {
		// Every index throws, including 0, because size() is 0.
		throw new java.lang.IndexOutOfBoundsException();
	}

    /**
     * Returns the number of elements in this list.
     *
     * @return 		the number of elements in this list.
     */
	public int size() {
		// Constant 0, so iteration up to size() never reaches get.
		return 0;
	}
}
