/*
 * Implements the whiteSpace facet: the text must be preserve, replace or collapse, the base type's
 * variety decides whether the facet may appear at all, and a value looser than the base type's
 * whiteSpace is reported. Value and affinity checks use the caller's base type info and skip work
 * when its node is -1.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.TypedValue;

public final class WhiteSpaceImpl extends FacetImpl implements WhiteSpace {
	private static final long serialVersionUID = 2781058887698701811L;
	/**
	 * Primitive type ids accepted for atomic base types, returned by
	 * getAffiliatedPrimitiveTypeIds.
	 */
	private static final int[] WHITESPACE_AFFILIATES = { 2, 3, 4, 5, 6, 7, 8,
			9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	public WhiteSpaceImpl(XMLSchema ownerXMLSchema) {
		super(ownerXMLSchema);
	}

	protected String validateSyntax(String value) throws XBRLDataException {
		return getValidator().validateWhiteSpace(value);
	}

	protected final void validateAffinity(DerivedTypeInt caller) throws XBRLDataException {
		ValidationInfo baseTypeInfo = caller.getBaseSimpleTypeInfo();
		int node = baseTypeInfo.getNode();
		if (node != -1) {
			SchemaCorpus schemaCorpus = baseTypeInfo.getSchemaCorpus();
			int bvariety = schemaCorpus.getVarietyOfSimpleType(node);
			boolean validity = false;
			// Varieties 1 and 4 leave validity false and so always report an affinity error; 3
			// always passes; 2 passes only if its primitive type id is in the affiliated list; any
			// other variety is an internal error.
			switch (bvariety) {
			case 1:
			case 4:
				break;
			case 2:
				int btid = getPrimitiveTypeIdOfAtomic(node, schemaCorpus);
				validity = isAffiliatedPrimitiveTypeId(btid);
				break;
			case 3:
				validity = true;
				break;
			default:
				throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, new String[] { this
						.getClass().getName() }, null);
			}
			if (!validity) {
				reportFacetTypeAffinityErrorWrtBaseType(caller);
			}
		}
	}

	protected Object validateValue(String value, DerivedTypeInt caller)
			throws XBRLDataException {
		TypedValue result = null;
		if (caller != null && value != null) {
			ValidationInfo baseTypeInfo = caller.getBaseSimpleTypeInfo();
			XBRLValidator validator = baseTypeInfo.getValidator();
			SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
			validator.validateWhiteSpace(value, info, null);
			result = info.getTypedValue();
			// Text other than the three keywords keeps -1, which matches no case below, so no
			// base-type error is raised.
			int vn = -1;
			if ("preserve".equals(value)) {
				vn = 0;
			} else if ("collapse".equals(value)) {
				vn = 2;
			} else if ("replace".equals(value)) {
				vn = 1;
			}
			int node = baseTypeInfo.getNode();
			if (node != -1) {
				int baseWhiteSpaceValue = baseTypeInfo.getSchemaCorpus()
						.getWhitespaceFacetValueOfSimpleType(node);
				if (baseWhiteSpaceValue != -1) {
					boolean wfvError = false;
					// preserve (0) also falls through to the check for replace (1)
					switch (vn) {
					// For example, preserve over a base value of 2 passes the first test, falls
					// into case 1 and is reported; collapse never is.
					case 0:
						if (baseWhiteSpaceValue == 1) {
							wfvError = true;
						}
					case 1:
						if (baseWhiteSpaceValue == 2) {
							wfvError = true;
						}
					}
					if (wfvError) {
						reportFacetValueErrorWrtBaseType(value, caller);
					}
				}
			}
		}
		// Returns the typed value from the whiteSpace validation, or null if none was produced.
		return (result != null) ? ((AtomicTypedValue) result).getValue() : null;
	}

	public short getFacetType() {
		return Facet.FACET_TYPE_WHITE_SPACE;
	}

	protected int[] getAffiliatedPrimitiveTypeIds() {
		return WHITESPACE_AFFILIATES;
	}
}
