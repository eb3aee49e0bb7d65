/*
 * Shared base for the length and maxLength facets: their lexical form must be a
 * nonNegativeInteger, and validateAffinity decides from the variety code of the base simple type
 * whether such a facet may apply to it. For one variety code the base's primitive type id must be
 * among LENGTH_AFFILIATES; one other code is accepted, two are reported as affinity errors, and
 * any other code is an internal error.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * A base class of <code>Length</code> and <code>MaxLength</code> to provide
 * same abilities and functionalities.
 */
abstract class LengthBaseImpl extends FacetImpl {

	private static final long serialVersionUID = -7584921385735762153L;

	/**
	 * Primitive type ids accepted by the affinity check, exposed to the superclass through
	 * getAffiliatedPrimitiveTypeIds.
	 */
	private static final int LENGTH_AFFILIATES[] = {
			2, 16, 17, 18, 19, 20
	};

	/**
	 * Constructor.
	 */
	protected LengthBaseImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateSyntax(java.lang.String)
	 */
	protected final String validateSyntax(String value) throws XBRLDataException {
		return getValidator().validate(value,
				"http://www.w3.org/2001/XMLSchema",
				"nonNegativeInteger");
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateAffinity(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
	 */
	protected final void validateAffinity(DerivedTypeInt baseType)
			throws XBRLDataException {
		// baseType is dereferenced without a null check, so callers must supply one; a base
		// without a schema node (-1) is accepted without further checks.
		ValidationInfo vinfo = baseType.getBaseSimpleTypeInfo();
		int btid = vinfo.getNode();
		if (btid == -1) {
			// no problem
			return;
		}
		SchemaCorpus schemaGraph = vinfo.getSchemaCorpus();
		switch (schemaGraph.getVarietyOfSimpleType(btid)) {
		case 2:
			int ptid = getPrimitiveTypeIdOfAtomic(btid, schemaGraph);
			if (!isAffiliatedPrimitiveTypeId(ptid)) {
				reportFacetTypeAffinityErrorWrtBaseType(baseType);
			}
			break;
		case 3:
			// no value check
			break;
		case 1:
		case 4:
			reportFacetTypeAffinityErrorWrtBaseType(baseType);
			break;
		// Any variety code outside 1 to 4 throws INTERNAL_ERROR with the concrete class name as
		// its parameter.
		default:
			throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR,
					new String[] { getClass().getName() }, null);
		}
	}

	/**
	 * Affinity values
	 */
	protected int[] getAffiliatedPrimitiveTypeIds() {
		return LENGTH_AFFILIATES;
	}

}
