/*
 * Base class for facets whose value is typed by the base simple type itself rather than by a fixed
 * schema type, so syntax checking passes text through unchanged. validateValue parses the text
 * with the corpus validator for the base type's node, reporting an error if parsing fails, and
 * validateValueForExclusive compares the text against a value stored in the corpus.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.TypedValue;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;

abstract class ValueFacetImpl extends
		FacetImpl {
	private static final long serialVersionUID = 1774643008209129183L;

	protected ValueFacetImpl(XMLSchema ownerXMLSchema) {
		super(ownerXMLSchema);
	}

	protected final String validateSyntax(String value) {
		return value;
	}

	/**
	 * Returns null when the caller or value is null, the base type's node is -1, or no typed value
	 * results; a list-typed value returns the normalized string, an atomic one its parsed value.
	 */
	protected Object validateValue(String value,
			DerivedTypeInt caller) throws XBRLDataException {
		Object result = null;
		// 親が変更されていたら何もせず
		if (caller != null && value != null && !isBaseTypeModified(caller)) {
			ValidationInfo baseTypeInfo = caller.getBaseSimpleTypeInfo();
			int node = baseTypeInfo.getNode();
			if (node != -1) {
				SchemaCorpus schemaCorpus = baseTypeInfo.getSchemaCorpus();
				SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
				SimpleTypeValidator validator = schemaCorpus.getSimpleTypeValidator();
				String normalizedValue = null;
				try {
					// On failure the error is reported and the method continues, reading whatever
					// typed value info holds.
					normalizedValue = validator.validate(value, node, info);
				} catch (SchemaValidatorException e) {
					reportFacetValueErrorWrtBaseType(value, caller);
				}
				TypedValue typedValue = info.getTypedValue();
				if (typedValue != null)
					result = typedValue.isList() ? normalizedValue : ((AtomicTypedValue) typedValue).getValue();
			}
		}
		return result;
	}

	/**
	 * The variant's type id picks the Java number type used to parse and compare; a -1 handle, an
	 * unrecognised type id, text that fails to parse, or an unequal value all yield null. caller
	 * must not be null.
	 */
	protected final Object validateValueForExclusive(String value,
			DerivedTypeInt caller, int baseValueCNO) throws XBRLDataException {
		ValidationInfo baseTypeInfo = caller.getBaseSimpleTypeInfo();
		int node = baseTypeInfo.getNode();
		if (node != -1) {
			SchemaCorpus schemaCorpus = baseTypeInfo.getSchemaCorpus();
			if (baseValueCNO != -1) {
				int btid = schemaCorpus.getTypeOfVariant(baseValueCNO);
				try {
					// returns the parsed value only if it equals the stored variant value
					if (btid == 4) {
						// compareTo ignores scale, so text 1.50 matches a stored 1.5.
						if (new java.math.BigDecimal(value).compareTo(schemaCorpus.getDecimalValueOfVariant(baseValueCNO)) == 0)
							return XSDecimal.parse(value, schemaCorpus, node);
					} else if (btid == 5) {
						if (Integer.parseInt(value) == schemaCorpus.getIntValueOfVariant(baseValueCNO))
							return new Integer(value);
					} else if (btid == 6) {
						if (Long.parseLong(value) == schemaCorpus.getLongValueOfVariant(baseValueCNO))
							return new Long(value);
					} else if (btid == 3) {
						if (Double.parseDouble(value) == schemaCorpus.getDoubleValueOfVariant(baseValueCNO))
							return new Double(value);
					} else if (btid == 2) {
						if (Float.parseFloat(value) == schemaCorpus.getFloatValueOfVariant(baseValueCNO))
							return new Float(value);
					}
				} catch (NumberFormatException e) {
				} catch (SchemaValidatorException e) {
				}
			}
		}
		return null;
	}
}
