/*
 * Implements the maxExclusive facet. When the base type already carries a maxExclusive facet it
 * first tries validateValueForExclusive with that facet; a non-null result is returned directly.
 * Otherwise, including when that attempt yields null, it falls back to the generic value check of
 * MaxMinValueFacetImpl.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * An implementation of <code>MaxExclusive</code>.
 */
public final class MaxExclusiveImpl extends MaxMinValueFacetImpl implements
		MaxExclusive {

	private static final long serialVersionUID = -1684894400429670506L;

	/**
	 * Constructor.
	 */
	public MaxExclusiveImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#getFacetType()
	 */
	public short getFacetType() {
		return Facet.FACET_TYPE_MAX_EXCLUSIVE;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MaxMinValueFacetImpl#validateValue(java.lang.String,
	 *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
	 */
	protected final Object validateValue(String value, DerivedTypeInt baseType)
			throws XBRLDataException {
		// baseType is dereferenced without a null check, so it must be supplied; a base with no
		// schema node (-1) goes straight to the generic check.
		ValidationInfo vinfo = baseType.getBaseSimpleTypeInfo();
		int btid = vinfo.getNode();
		if (btid != -1) {
			SchemaCorpus schemaGraph = vinfo.getSchemaCorpus();
			// Adds special handling if base type has a maxExclusive facet.
			int fev = schemaGraph.getMaxExclusiveFacetOfSimpleType(btid);
			if (fev != -1) {
				Object gotValue = validateValueForExclusive(value, baseType, fev);
				if (gotValue != null) {
					return gotValue;
				}
			}
		}
		return super.validateValue(value, baseType);
	}

}
