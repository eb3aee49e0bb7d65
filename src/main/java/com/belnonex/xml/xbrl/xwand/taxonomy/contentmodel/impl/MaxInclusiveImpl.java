/*
 * Implements the maxInclusive facet; all parsing and checking of its value comes from
 * MaxMinValueFacetImpl, and this class only reports its own facet type code to that logic and to
 * FacetListImpl.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;

/**
 * An implementation of <code>MaxInclusive</code>.
 */
public final class MaxInclusiveImpl extends MaxMinValueFacetImpl implements
		MaxInclusive {

	private static final long serialVersionUID = -1753619642653527362L;

	/**
	 * Constructor.
	 */
	public MaxInclusiveImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#getFacetType()
	 */
	public short getFacetType() {
		return Facet.FACET_TYPE_MAX_INCLUSIVE;
	}

}
