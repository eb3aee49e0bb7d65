/*
 * Shared base for max and min. The constructor sets isMax from the local name, and
 * MaxMinFunctionExpr scans the sequence, asking compareValues whether each new item should replace
 * the current extreme. compareValues answers TRUE to replace and FALSE to keep. It answers null
 * after reporting an error for values it cannot compare, which ends the scan with an empty
 * sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.AtomicYearMonthDurationValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

abstract class MaxMinFunction extends CodepointCollationFunction {
	private static String [] argTypes
		= { "xs:anyAtomicType*", "xs:string" };
	private final boolean isMax;

	MaxMinFunction (String localName, ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super (localName, elemNSMap, argTypes, 1, 2);
		// Any other local name, such as min, selects minimum behaviour.
		isMax = "max".equals (localName);
	}

	/**
	 * Decides whether candidate v2 replaces the current result v1. In the branches below, max
	 * answers TRUE only when v1 compares below v2, and min only when v1 compares above, so ties
	 * keep the earlier value. Example for max: v1 = 3 and v2 = 5 give cmpValue < 0 and TRUE. Pairs
	 * no branch accepts reach the error report at the end.
	 */
	protected AtomicBooleanValue compareValues (
					AtomicValue v1, AtomicValue v2,
					ExprContext context)
			throws XPathException {
		int primType1 = v1.getXPathPrimTypeId();
		int primType2 = v2.getXPathPrimTypeId();
		int cmpValue;
		if (v1.isNumeric()) {
			// Numeric pairs are decided wholly by numericCompare, which receives isMax. A numeric
			// v1 with a non-numeric v2 falls out to the error.
			if (v2.isNumeric())
				return AtomicNumericValue.numericCompare (
						(AtomicNumericValue) v1, (AtomicNumericValue) v2, isMax)
					? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
		}
		else {
			switch (primType1) {
			case 2:
				// An anyURI candidate is promoted to a string and the pair compared again, so
				// strings and anyURI values can be mixed in one sequence.
				if (primType2 == 18)
					return compareValues (v1,
							((AtomicAnyURIValue) v2).promoteToString(),
							context);
				if (primType2 == 2) {
					cmpValue = ((AtomicStringValue) v1)
						.compareTo ((AtomicStringValue) v2);
					return isMax // max(s1,s2) = s1 only if s1>s2
						? (cmpValue < 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE
										  // min(s1,s2) = s1 only if s1<s2
						: (cmpValue > 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 18:
				// The mirror case: an anyURI current value is promoted to a string before
				// recursing.
				if (primType2 == 2)
					return compareValues (
							((AtomicAnyURIValue) v1).promoteToString(), v2,
							context);
				if (primType2 == 18) {
					cmpValue = ((AtomicAnyURIValue) v1)
						.compareTo ((AtomicAnyURIValue) v2);
					return isMax // see based-on-string part above
						? (cmpValue < 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE
						: (cmpValue > 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 3:
				if (primType2 == 3) {
					cmpValue = ((AtomicBooleanValue) v1)
						.compareTo ((AtomicBooleanValue) v2);
					return isMax
						? (cmpValue < 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE
						: (cmpValue > 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 8:
			case 9:
			case 10:
				if (primType2 == primType1) {
					// Both values must carry the same type id; the context's fallback time zone is
					// passed to the comparison.
					cmpValue = ((AtomicDateTimeValue) v1).compareTo (
							(AtomicDateTimeValue) v2,
							context.getFallbackTimeZone());
					return isMax
						? (cmpValue < 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE
						: (cmpValue > 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 47:
				// durations that cannot be compared never replace the
				// current value
				if (primType2 == primType1) {
					try {
						cmpValue = ((AtomicYearMonthDurationValue) v1)
							.compareTo ((AtomicYearMonthDurationValue) v2);
					}
					catch (RuntimeException e) {
						return AtomicBooleanValue.FALSE;
					}
					return isMax
						? (cmpValue < 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE
						: (cmpValue > 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 48:
				// As in the year-month case, a RuntimeException from the comparison keeps the
				// current value. Differing ids fall through to the error below.
				if (primType2 == primType1) {
					try {
						cmpValue = ((AtomicDayTimeDurationValue) v1)
							.compareTo ((AtomicDayTimeDurationValue) v2);
					}
					catch (RuntimeException e) {
						return AtomicBooleanValue.FALSE;
					}
					return isMax
						? (cmpValue < 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE
						: (cmpValue > 0)
							? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				// else, fall through to error below
			}
		}

		(new XPathFuncException (24,
				new String [] { m_name.getLocalPart(), m_name.getNamespace() },
				new ArrayItemIterator (new Item [] { v1, v2 } ), (Exception) null))
			.report (context);
		// Reached only if report returns; null tells MaxMinFunctionExpr to stop and return an
		// empty sequence.
		return null;
	}

	protected static class MaxMinFunctionExpr
			extends ConvertibleItemIteratorFunctionExpr {

		private final ItemIteratorExpr sequenceExpr;
		private final StringExpr collationExpr;
		private final MaxMinFunction function;

		MaxMinFunctionExpr (ItemIteratorExpr sequenceExpr,
				StringExpr collationExpr, MaxMinFunction function) {
			this.sequenceExpr = sequenceExpr;
			this.collationExpr = collationExpr;
			this.function = function;
		}

		public ItemIterator eval (Item contextItem, ExprContext context)
				throws XPathException {
			// The collation is checked before the sequence is evaluated, so an invalid collation
			// is reported even when the sequence is empty.
			checkCollation (collationExpr.eval (contextItem, context), context);

			// Returns the first value found to be maximal/minimal.

			ItemIterator items = sequenceExpr.eval (contextItem, context);
			AtomicValue maxAtomicValue = null;
			AtomicValue newAtomicValue;
			AtomicBooleanValue result;
			while ((newAtomicValue = (AtomicValue) items.next()) != null) {
				// The first item becomes the current result without any comparison, so a one-item
				// sequence is returned as it is. Later items replace it only on a TRUE answer.
				if (maxAtomicValue == null)
					maxAtomicValue = newAtomicValue;
				else if ((result = function.compareValues (
							maxAtomicValue, newAtomicValue, context))
						== null)
					return NullItemIterator.getInstance();
				else if (result.booleanValue())
					maxAtomicValue = newAtomicValue;
			}

			// An empty sequence yields an empty result.
			return maxAtomicValue != null
					? maxAtomicValue.toItemIterator()
					: NullItemIterator.getInstance();
		} 
	}
}
