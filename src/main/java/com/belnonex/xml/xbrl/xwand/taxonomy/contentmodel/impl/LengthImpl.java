/*
 * Implements the length facet: the value is parsed as a nonNegativeInteger with the base type's
 * validator, and when the base type itself has a length facet the new value must equal it. The
 * parsed decimal is returned, or null when there was no value, no base type or no typed result.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

/**
 * An implementation of <code>Length</code>.
 */
public final class LengthImpl extends LengthBaseImpl implements Length {

	private static final long serialVersionUID = 5110463800546999862L;

	/**
	 * Constructor.
	 */
	public LengthImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateValue(java.lang.String,
	 *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
	 */
	protected Object validateValue(String value, DerivedTypeInt baseType)
			throws XBRLDataException {
		AtomicTypedValue nni = null;
		// Both the value and the base type are needed; if either is null nothing is checked and
		// null is returned.
		if ((value != null) && (baseType != null)) {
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
					int lfv = schemaGraph.getLengthFacetValueOfSimpleType(btid);
					int val = ((XSDecimal) nni.getValue()).getValue().intValue();
					// A negative length from the corpus means the base has no length facet.
					// Example: base length 10 and value 8 gives 10 != 8 and is reported, while 10
					// passes; unlike maxLength, a smaller value is also reported.
					if (lfv >= 0 && lfv != val) {
						reportFacetValueErrorWrtBaseType(value, baseType);
					}
				}
			}
		}
		// Returns the decimal inside the typed value, which FacetListImpl casts to XSDecimal.
		return (nni != null) ? nni.getValue() : null;
	}

	public short getFacetType() {
		return Facet.FACET_TYPE_LENGTH;
	}

}
