/*
 * Wraps one possibly null atomic value so it can be read as a string, boolean, number or item
 * sequence. A null value gives null from the boolean and number conversions, an empty iterator
 * from the sequence conversion, and false from every type check.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

public final class AtomicValueVariant extends AbstractVariant {

	private final AtomicValue value;

	public AtomicValueVariant(AtomicValue value) {
		this.value = value;
	}

	public AtomicStringValue convertToString()
		throws XPathException {

		return AtomicStringValue.valueOf(value);
	}

	/**
	 * A value that is already boolean is returned as it is. Any other value is cast through the
	 * vanilla schema corpus, and a null value yields null.
	 */
	public AtomicBooleanValue convertToBoolean(ExprContext context)
		throws XPathException {

		if (value != null) {
			// Primitive type id 3 is xs:boolean
			if (value.getXPathPrimTypeId() == 3) {
				return (AtomicBooleanValue)value;
			} else {
				SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
				try {
					// The target type is primitive id 3 of the corpus's first schema, the same
					// boolean id checked above. A failed cast is reported as expression error 9,
					// carrying the value's string, and null is returned if reporting does not
					// throw.
					return (AtomicBooleanValue)value.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 3), corpus);
				} catch (XPathDataModelException e) {
					(new XPathExprException(
						9,
						new String[] { value.getStringValue() },
						e.getQNameValue(),
						value.toItemIterator(),
						e
					)).report(context);
					return null;
				}
			}
		} else {
			return null;
		}
	}

	public AtomicNumericValue convertToNumber()
		throws XPathException {

		return value != null ? AtomicNumericValue.numericValueOf(value) : null;
	}

	public ItemIterator convertToItemIterator() {
		// Null maps to the shared empty iterator, so callers can always iterate the result.
		return value != null ? value.toItemIterator() : NullItemIterator.getInstance();
	}

	public boolean isBoolean() {
		return value != null && value.getXPathPrimTypeId() == 3;
	}

	public boolean isNumeric() {
		return value != null && value.isNumeric();
	}

	public boolean isString() {
		return value != null && value.isStringy();
	}
}
