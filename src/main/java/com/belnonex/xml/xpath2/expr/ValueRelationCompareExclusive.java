/*
 * Implements lt and gt on single atoms: m_ascending true tests whether atom1 sorts before atom2,
 * and false tests whether it sorts after. Numeric pairs go to AtomicNumericValue.numericCompare.
 * Other pairs are dispatched on atom1's primitive type id and compared only with the same id, or
 * string against anyURI after promotion. Any other pair reports error 23 with the mnemonic and
 * both atoms, and null is returned.
 */
package com.belnonex.xml.xpath2.expr;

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
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueRelationCompareExclusive extends ValueRelation {
	/**
	 * This is the direction flag: true turns each compareTo result into comp < 0, and false turns
	 * it into comp > 0.
	 */
	private final boolean m_ascending;

	private final String m_mnemonic;

	ValueRelationCompareExclusive(boolean ascending) {
		this(ascending, ascending ? MNEMONIC_LT : MNEMONIC_GT);
	}

	/**
	 * This constructor is protected so a subclass can pair a direction with another mnemonic;
	 * ValueRelationCompareInclusive passes the reversed direction with le or ge.
	 */
	protected ValueRelationCompareExclusive(boolean ascending, String mnemonic) {
		m_ascending = ascending;
		m_mnemonic = mnemonic;
	}

	public AtomicBooleanValue relate(AtomicValue atom1, AtomicValue atom2,
			ExprContext context) throws XPathException {
		AtomicBooleanValue result = null;
		int t1 = atom1.getXPathPrimTypeId();
		int t2 = atom2.getXPathPrimTypeId();
		// A numeric atom1 with a non-numeric atom2 leaves result null, so the pair falls through
		// to the error report.
		if (atom1.isNumeric()) {
			if (atom2.isNumeric()) {
				boolean pred = AtomicNumericValue.numericCompare(
						(AtomicNumericValue) atom1, (AtomicNumericValue) atom2,
						m_ascending);
				result = pred ? AtomicBooleanValue.TRUE
						: AtomicBooleanValue.FALSE;
			}
		} else {
			switch (t1) {
			case 2:
				if (t2 == 18) {
					// Promote anyURI to string
					int comp = ((AtomicStringValue) atom1)
							.compareTo(((AtomicAnyURIValue) atom2).promoteToString());
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				} else if (t2 == 2) {
					// For example, "abc" against "abd" gives comp < 0, so lt yields TRUE and gt
					// yields FALSE.
					int comp = ((AtomicStringValue) atom1)
							.compareTo((AtomicStringValue) atom2);
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 3:
				if (t2 == 3) {
					int comp = ((AtomicBooleanValue) atom1)
							.compareTo((AtomicBooleanValue) atom2);
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			// The three date-time ids are compared only against the same id, passing the context's
			// fallback time zone to compareTo.
			case 8:
			case 9:
			case 10:
				if (t2 == t1) {
					int comp = ((AtomicDateTimeValue) atom1).compareTo(
							(AtomicDateTimeValue) atom2, context
									.getFallbackTimeZone());
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			// This mirrors the id 2 branch: the anyURI side is promoted, so the string compareTo
			// applies whichever operand is the URI.
			case 18:
				if (t2 == 2) {
					// Promote anyURI to string
					int comp = ((AtomicAnyURIValue) atom1).promoteToString()
							.compareTo((AtomicStringValue) atom2);
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				} else if (t2 == 18) {
					int comp = ((AtomicAnyURIValue) atom1)
							.compareTo((AtomicAnyURIValue) atom2);
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 47:
				if (t2 == t1) {
					int comp = ((AtomicYearMonthDurationValue) atom1)
							.compareTo((AtomicYearMonthDurationValue) atom2);
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			case 48:
				if (t2 == t1) {
					int comp = ((AtomicDayTimeDurationValue) atom1)
							.compareTo((AtomicDayTimeDurationValue) atom2);
					boolean pred = m_ascending ? comp < 0 : comp > 0;
					result = pred ? AtomicBooleanValue.TRUE
							: AtomicBooleanValue.FALSE;
				}
				break;
			default:
				break;
			}
		}
		// This is reached for any unsupported pairing. The error goes through report(context), and
		// if that returns, the caller receives null.
		if (result == null) {
			/* invalid operands */
			new XPathExprException(23,
					new String[] { m_mnemonic }, new ArrayItemIterator(
							new Item[] { atom1, atom2 }), (Exception) null)
					.report(context);
		}
		return result;
	}

	protected String getMnemonic() {
		return m_mnemonic;
	}
}
