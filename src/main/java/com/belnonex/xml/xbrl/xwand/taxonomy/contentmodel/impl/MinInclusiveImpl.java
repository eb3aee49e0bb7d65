/*
 * Facet for an inclusive lower bound whose only own behaviour is reporting its facet type;
 * affinity with the base type and value handling come from its superclasses, including
 * MaxMinValueFacetImpl.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;

public final class MinInclusiveImpl extends MaxMinValueFacetImpl
									implements MinInclusive {
	private static final long serialVersionUID = -6034532880336278678L;

    public MinInclusiveImpl(XMLSchema schema) {
        super(schema);
    }

    public short getFacetType() {
        return Facet.FACET_TYPE_MIN_INCLUSIVE;
    }
}
