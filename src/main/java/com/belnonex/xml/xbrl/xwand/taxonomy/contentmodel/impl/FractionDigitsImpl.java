/*
 * Implements the fraction-digits facet: its lexical form must be a nonNegativeInteger, and its
 * value is parsed with the base type's validator and then checked against the base type's own
 * total-digits and fraction-digits facets read from the schema corpus. It returns the parsed
 * decimal, which FacetListImpl later casts to XSDecimal when comparing it with a total-digits
 * facet.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

/**
 * An implementation of <code>FractionDigits</code>.
 */
public final class FractionDigitsImpl extends DigitsFacetBaseImpl implements
		FractionDigits {

	private static final long serialVersionUID = -840104032782603626L;

	/**
	 * Constructor.
	 */
	public FractionDigitsImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.DigitsFacetBaseImpl#validateSyntax(java.lang.String)
	 */
	protected String validateSyntax(String value) throws XBRLDataException {
		return getValidator().validate(value,
				"http://www.w3.org/2001/XMLSchema",
				"nonNegativeInteger");
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.DigitsFacetBaseImpl#validateValue(java.lang.String,
	 *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
	 */
	protected final Object validateValue(String value, DerivedTypeInt baseType) {
		// value is not checked without base type.
		AtomicTypedValue nni = null;
		// Without a base type or a value there is nothing to compare against, so null is returned
		// and no range check is made.
		if ((baseType == null) || (value == null)) {
			return null;
		}
		ValidationInfo vinfo = baseType.getBaseSimpleTypeInfo();
		XBRLValidator validator = vinfo.getValidator();
		SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
		// The parsed result is collected in info; when no typed value is produced, the range
		// checks are skipped and null is returned.
		validator.validate(value, "http://www.w3.org/2001/XMLSchema",
				"nonNegativeInteger", info, null);
		nni = (AtomicTypedValue) info.getTypedValue();
		// Verifies range.
		if (nni != null) {
			int btid = vinfo.getNode();
			if (btid != -1) {
				SchemaCorpus schemaGraph = vinfo.getSchemaCorpus();
				int tdv = schemaGraph.getTotalDigitsFacetValueOfSimpleType(btid);
				int fdv = schemaGraph.getFractionDigitsFacetValueOfSimpleType(btid);
				int val = ((XSDecimal) nni.getValue()).getValue().intValue();
				// A negative value from the corpus means the base type has no such facet, so no
				// limit applies. Example: base totalDigits 5, fractionDigits 2 and a value of 3
				// passes the first check (3 <= 5) but is reported by the second (3 > 2).
				if (tdv >= 0 && val > tdv) {
					reportFacetValueErrorWrtBaseType(value, baseType);
				}
				if (fdv >= 0 && val > fdv) {
					reportFacetValueErrorWrtBaseType(value, baseType);
				}
			}
		}
		// Returns the decimal inside the typed value rather than the typed value itself.
		return (nni != null) ? nni.getValue() : null;
	}

	public short getFacetType() {
		return Facet.FACET_TYPE_FRACTION_DIGITS;
	}

}
