/*
 * Implements the totalDigits facet: its text must be a positiveInteger, and its value may not
 * exceed the totalDigits already set on the base simple type. Syntax checking uses the facet's own
 * validator, while value checking uses the base type's validator and schema corpus taken from the
 * caller.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

public final class TotalDigitsImpl extends DigitsFacetBaseImpl implements
		TotalDigits {
	private static final long serialVersionUID = 1956110322683188392L;

	public TotalDigitsImpl(XMLSchema ownerXMLSchema) {
		super(ownerXMLSchema);
	}

	protected String validateSyntax(String value) throws XBRLDataException {
		XBRLValidator validator = getValidator();
		String namespaceURI = "http://www.w3.org/2001/XMLSchema";
		String localName = "positiveInteger";
		return validator.validate(value, namespaceURI, localName);
	}

	/**
	 * Returns null when caller or value is null or the text does not yield a typed value;
	 * otherwise returns the parsed number even if a base-type error was reported.
	 */
	protected Object validateValue(String value,
			DerivedTypeInt caller) throws XBRLDataException {
		AtomicTypedValue result = null;
		if (caller != null && value != null) {
			ValidationInfo baseTypeInfo = caller.getBaseSimpleTypeInfo();
			XBRLValidator validator = baseTypeInfo.getValidator();
			SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
			String namespaceURI = "http://www.w3.org/2001/XMLSchema";
			String localName = "positiveInteger";
			validator.validate(value, namespaceURI, localName, info, null);
			result = (AtomicTypedValue) info.getTypedValue();
			if (result != null) {
				int node = baseTypeInfo.getNode();
				if (node != -1) {
					SchemaCorpus sc = baseTypeInfo.getSchemaCorpus();
					int baseValue = sc.getTotalDigitsFacetValueOfSimpleType(node);
					int digits = ((XSDecimal) result.getValue()).getValue()
							.intValue();
					// A negative base value skips the check; for example with base totalDigits 5,
					// a value of 7 is reported while 5 or 3 passes.
					if (baseValue >= 0 && digits > baseValue)
						reportFacetValueErrorWrtBaseType(value, caller);
				}
			}
		}
		return (result != null) ? result.getValue() : null;
	}

	public short getFacetType() {
		return Facet.FACET_TYPE_TOTAL_DIGITS;
	}
}
