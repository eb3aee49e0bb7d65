/*
 * Implements the maxLength facet: the value is parsed as a nonNegativeInteger with the base type's
 * validator and, when the base type already has a maxLength facet, it must not exceed that limit.
 * The parsed decimal is returned, or null when there was no value, no base type or no typed
 * result.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

/**
 * An implementation of <code>MaxLength</code>.
 */
public final class MaxLengthImpl extends LengthBaseImpl implements MaxLength {

	private static final long serialVersionUID = -2031824371284342507L;

	/**
	 * Constructor.
	 */
	public MaxLengthImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateValue(java.lang.String,
	 *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
	 */
	protected Object validateValue(String value, DerivedTypeInt baseType)
			throws XBRLDataException {
		AtomicTypedValue nni = null;
		// Both the base type and the value are needed; if either is null nothing is checked and
		// null is returned.
		if ((baseType != null) && (value != null)) {
			ValidationInfo vinfo = baseType.getBaseSimpleTypeInfo();
			XBRLValidator validator = vinfo.getValidator();
			SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
			validator.validate(value, "http://www.w3.org/2001/XMLSchema",
					"nonNegativeInteger", info, null);
			nni = (AtomicTypedValue) info.getTypedValue();
			// Verifies range.
			if (nni != null) {
				int btid = vinfo.getNode();
				if (btid != -1) {
					SchemaCorpus schemaGraph = vinfo.getSchemaCorpus();
					int mlfv = schemaGraph.getMaxLengthFacetValueOfSimpleType(btid);
					int val = ((XSDecimal) nni.getValue()).getValue().intValue();
					// A negative limit means the base has no maxLength facet. Example: base
					// maxLength 10 and value 12 gives 12 > 10 and is reported, while 10 or 7
					// passes, since a restriction may only narrow the limit.
					if (mlfv >= 0 && val > mlfv) {
						reportFacetValueErrorWrtBaseType(value, baseType);
					}
				}
			}
		}
		// Returns the decimal inside the typed value, which FacetListImpl casts to XSDecimal when
		// comparing it with a minLength facet.
		return (nni != null) ? nni.getValue() : null;
	}

	public short getFacetType() {
		return Facet.FACET_TYPE_MAX_LENGTH;
	}

}
